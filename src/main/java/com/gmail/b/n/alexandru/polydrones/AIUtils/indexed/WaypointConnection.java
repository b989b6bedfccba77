/*
 * A directed edge from one waypoint node to another, weighted by the straight-line distance
 * between the two node locations.
 */
package com.gmail.b.n.alexandru.polydrones.AIUtils.indexed;

import com.badlogic.gdx.ai.pfa.DefaultConnection;
import com.badlogic.gdx.math.Vector3;

public class WaypointConnection extends DefaultConnection<WaypointNode> {

    public float cost;

    public WaypointConnection(WaypointNode fromNode, WaypointNode toNode) {
        super(fromNode, toNode);
        // The cost is measured once, here; later moves of either location do not change it.
        this.cost = computeCost(fromNode.location, toNode.location);
    }

    @Override
    public float getCost() {
        return cost;
    }

    public float computeCost(Vector3 v1, Vector3 v2){
        return Vector3.dst(v1.x, v1.y, v1.z, v2.x, v2.y, v2.z);
    }

}
