/*
 * Waypoint node for the hierarchical graph that adds the index an indexed pathfinder uses to
 * address per-node records. Its connection array is created with the neighbour-count capacity
 * computed by the graph, so filling it needs no growth. toString reports the index, the connection
 * count and each connection's cost.
 */
package com.gmail.b.n.alexandru.polydrones.AIUtils.hierarchical;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public class HierarchicalWaypointNode extends WaypointNode<HierarchicalWaypointNode>{

    public int index;

    HierarchicalWaypointNode(Vector3 location, int type, int index, int connectionsCapacity) {
        super(location, type, new Array<Connection<HierarchicalWaypointNode>>(connectionsCapacity));
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public HierarchicalWaypointNode getLowerLevelNode() {
        return null; // not implemented
    }

    public int getUpperLevelIndex() {
        return -1; // not implemented
    }

    @Override
    public String toString() {
        String result;
        result = "";
        result += "index: " + index + "\n";
        result += "connections.size: " + connections.size + "--->";
        for (Connection connection : connections) {
            result += " " + connection.toString() + " ";
        }
        return result;
    }
}
