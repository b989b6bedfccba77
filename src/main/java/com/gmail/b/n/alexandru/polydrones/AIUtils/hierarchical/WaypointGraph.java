/*
 * Graph contract that adds building from a Model whose nodes are waypoints, plus lookup by index
 * and by nearest position.
 */
package com.gmail.b.n.alexandru.polydrones.AIUtils.hierarchical;

import com.badlogic.gdx.ai.pfa.indexed.IndexedGraph;
import com.badlogic.gdx.ai.pfa.indexed.IndexedNode;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;

public interface WaypointGraph<N extends IndexedNode<N>> extends IndexedGraph<N> {


    N getNode(int index);

    void load(Model graph);

    N getNode(Vector3 position);

}
