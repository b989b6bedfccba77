/*
 * A pathfinding node that holds its graph index, a world location and its outgoing connections;
 * WaypointGraph creates one per arena tile and fills in the connections once all nodes exist.
 */
package com.gmail.b.n.alexandru.polydrones.AIUtils.indexed;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.ai.pfa.indexed.IndexedNode;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public class WaypointNode implements IndexedNode<WaypointNode> {

    private int index;
    /**
     * Holds the given reference, not a copy, so it follows any change to the vector passed in.
     */
    public Vector3 location;
    private Array<Connection<WaypointNode>> connections;

    public WaypointNode(int index, Vector3 location, int connectionsCapacity) {
        this.index = index;
        this.location = location;
        // The capacity only sets the array's initial size; adding more connections grows it.
        this.connections = new Array<Connection<WaypointNode>>(connectionsCapacity);
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public Array<Connection<WaypointNode>> getConnections() {
        return connections;
    }

    public void addConnection(Connection<WaypointNode> connection){
        connections.add(connection);
    }

}
