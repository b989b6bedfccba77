/*
 * Represents a directed edge between two waypoint nodes. Its cost is fixed at construction as the
 * distance between node locations. The four-argument constructor links one pair of nodes but
 * measures the distance between a second pair.
 */
package com.gmail.b.n.alexandru.polydrones.AIUtils.hierarchical;

import com.badlogic.gdx.ai.pfa.DefaultConnection;

public class HierarchicalWaypointConnection extends DefaultConnection<HierarchicalWaypointNode> {

    /**
     * This value is computed once, so later moves of a node's location vector are not reflected in
     * getCost.
     */
    float cost;

    public HierarchicalWaypointConnection(HierarchicalWaypointNode fromNode, HierarchicalWaypointNode toNode) {
        super(fromNode, toNode);
        cost = computeCost(fromNode, toNode);
    }

    public HierarchicalWaypointConnection(HierarchicalWaypointNode fromNode, HierarchicalWaypointNode toNode, HierarchicalWaypointNode costFromNode, HierarchicalWaypointNode costToNode){
        super(fromNode, toNode);
        cost = computeCost(costFromNode, costToNode);
    }

    @Override
    public float getCost() {
        return cost;
    }

    private float computeCost(HierarchicalWaypointNode n1, HierarchicalWaypointNode n2) {
        return n1.location.dst(n2.location);
    }

    @Override
    public String toString() {
        return "cost: " + cost;
    }
}
