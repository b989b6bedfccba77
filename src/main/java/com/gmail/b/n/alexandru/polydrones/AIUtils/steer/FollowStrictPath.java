/*
 * A gdx-ai steering behavior for a Vector3 steerable, built from an owner and a line path; the
 * owner is passed on to the SteeringBehavior base class.
 */
package com.gmail.b.n.alexandru.polydrones.AIUtils.steer;

import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.SteeringBehavior;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.math.Vector3;

public class FollowStrictPath extends SteeringBehavior<Vector3> {

    public FollowStrictPath(Steerable<Vector3> owner, LinePath<Vector3> linePath) {
        super(owner);
    }

    @Override
    protected SteeringAcceleration<Vector3> calculateRealSteering(SteeringAcceleration<Vector3> steering) {
        return null;
    }

}
