package com.gmail.b.n.alexandru.polydrones.utils;

import com.badlogic.gdx.math.Vector3;

/**
 * Utility methods for Bullet Steering/Linear Motion calculations.
 */
public final class BulletSteeringUtils {
	private BulletSteeringUtils() {
	}

	/**
	 * Angle in the x-z plane, with y ignored. Adds a quarter turn, so (1,0,0) gives PI/2.
	 */
	public static float vectorToAngle(Vector3 vector) {
		return (float)Math.atan2(-vector.z, vector.x) + (float)Math.PI / 2;
	}

	/**
	 * Writes into outVector and returns it; y is always zeroed. The inverse of vectorToAngle, so
	 * PI/2 gives (1,0,0).
	 */
	public static Vector3 angleToVector(Vector3 outVector, float angle) {
		outVector.z = (float)Math.cos(angle);
		outVector.y = 0;
		outVector.x = (float)Math.sin(angle);
		return outVector;
	}
}
