/*
 * Estimates the remaining path cost from a node to the goal as the distance that
 * ChebyshevSystem.getEuclideanDistance reports between their two locations.
 */
package com.gmail.b.n.alexandru.polydrones.AIUtils.indexed;

import com.badlogic.gdx.ai.pfa.Heuristic;
import com.gmail.b.n.alexandru.polydrones.systems.ChebyshevSystem;

public class WaypointHeuristic implements Heuristic<WaypointNode> {

    @Override
    public float estimate(WaypointNode node, WaypointNode endNode) {
        return ChebyshevSystem.getEuclideanDistance(node.location, endNode.location);
    }

}
