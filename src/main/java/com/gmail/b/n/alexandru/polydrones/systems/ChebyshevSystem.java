/*
 * Distance helpers on transform locations; isInRange uses Chebyshev distance over x and z, so a
 * diagonal tile counts as one step just like a straight one.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;

public class ChebyshevSystem extends EntitySystem {

    public static boolean isInRange(Entity drone, Entity target, int rangeType) {
        // The limit is the drone's range parameter at rangeType times TILE_WIDTH plus EPSILON;
        // with range 2 and width 0.1, a target offset by (0.2, 0.1) has distance 0.2 and is in
        // range.
        return getChebyshevDistance(drone, target) <= (Mappers.statsComponentMapper.get(drone).parameters.get(rangeType).intValue() * Assets.TILE_WIDTH + Assets.EPSILON);
    }

    public static float getEuclideanDistance(Entity e1, Entity e2) {
        Vector3 v1 = Mappers.transformComponentMapper.get(e1).location;
        Vector3 v2 = Mappers.transformComponentMapper.get(e2).location;
        return getEuclideanDistance(v1, v2);
    }

    /**
     * Includes y, unlike the Chebyshev distance.
     */
    public static float getEuclideanDistance(Vector3 v1,Vector3 v2) {
        return Vector3.dst(v1.x, v1.y, v1.z, v2.x, v2.y, v2.z);
    }

    public static float getChebyshevDistance(Entity e1, Entity e2) {
        Vector3 v1 = Mappers.transformComponentMapper.get(e1).location;
        Vector3 v2 = Mappers.transformComponentMapper.get(e2).location;
        return getChebyshevDistance(v1, v2);
    }

    /**
     * Ignores y and takes the larger of the x and z gaps.
     */
    public static float getChebyshevDistance(Vector3 v1, Vector3 v2) {
        return Math.max(Math.abs(v2.x - v1.x), Math.abs(v2.z - v1.z));
    }
}
