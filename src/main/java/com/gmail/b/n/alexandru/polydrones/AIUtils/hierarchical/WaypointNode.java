/*
 * Base waypoint holding a location, a type tag and its outgoing connections, while subclasses
 * supply getIndex. The self-referential generic lets getConnections return connections typed to
 * the concrete node class.
 */
package com.gmail.b.n.alexandru.polydrones.AIUtils.hierarchical;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.ai.pfa.indexed.IndexedNode;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public abstract class WaypointNode<N extends WaypointNode<N>> implements IndexedNode<N> {

    /**
     * Stored by reference; the graph passes model node translations in directly.
     */
    public Vector3 location;
    int type;
    Array<Connection<N>> connections;

    WaypointNode(Vector3 location, int type, Array<Connection<N>> connections) {
        this.location = location;
        this.type = type;
        this.connections = connections;
    }

    @Override
    public Array<Connection<N>> getConnections() {
        return connections;
    }

    @Override
    public abstract int getIndex();
}
