package com.gmail.b.n.alexandru.polydrones.AIUtils.hierarchical;

import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.ai.pfa.SmoothableGraphPath;
import com.badlogic.gdx.math.Vector3;

/**
 * A node path whose nodes are placed at their locations, so a PathSmoother can drop nodes from it.
 */
public class WaypointSmoothableGraphPath<N extends WaypointNode<N>> extends DefaultGraphPath<N> implements SmoothableGraphPath<N, Vector3> {

    @Override
    public Vector3 getNodePosition(int index) {
        return nodes.get(index).location;
    }

    @Override
    public void swapNodes(int index1, int index2) {
        nodes.set(index1, nodes.get(index2));
    }

    @Override
    public void truncatePath(int newLength) {
        nodes.truncate(newLength);
    }
}
