/*
 * Holds a position vector and an orientation angle for gdx-ai steering, and converts between
 * angles and vectors through BulletSteeringUtils.
 */
package com.gmail.b.n.alexandru.polydrones.utils;

import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.math.Vector3;

/**
 * A position and an orientation, the Location that steering behaviours work with.
 */
public class BulletLocation implements Location<Vector3> {

    private Vector3 position = new Vector3();
    private float orientation;

    @Override
    public Vector3 getPosition() {
        // The stored vector itself is returned, so a caller that changes it moves this location.
        return position;
    }

    @Override
    public float getOrientation() {
        return orientation;
    }

    @Override
    public void setOrientation(float orientation) {
        this.orientation = orientation;
    }

    @Override
    public Location<Vector3> newLocation() {
        // A new location starts at the origin with orientation 0.
        return new BulletLocation();
    }

    @Override
    public float vectorToAngle(Vector3 vector) {
        return BulletSteeringUtils.vectorToAngle(vector);
    }

    @Override
    public Vector3 angleToVector(Vector3 outVector, float angle) {
        return BulletSteeringUtils.angleToVector(outVector, angle);
    }
}
