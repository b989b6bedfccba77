/*
 * Estimates the remaining A* cost as ChebyshevSystem.getEuclideanDistance between the two node
 * locations, for any WaypointNode subtype.
 */
package com.gmail.b.n.alexandru.polydrones.AIUtils.hierarchical;

import com.badlogic.gdx.ai.pfa.Heuristic;
import com.gmail.b.n.alexandru.polydrones.systems.ChebyshevSystem;

public class HierarchicalWaypointHeuristic<N extends WaypointNode> implements Heuristic<N>{
    @Override
    public float estimate(N node, N endNode) {
        return ChebyshevSystem.getEuclideanDistance(node.location, endNode.location);
    }
}
