package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;

/**
 * Turns the gestures on the arena into game input: a tap hands the arena point under it to the
 * current phase, a pan moves the camera and a pinch zooms it.
 */
public class InputSystem extends GestureDetector.GestureAdapter {

    /**
     * Camera units per pixel of pinch distance.
     */
    private static final float ZOOM_SCALE = 0.001f;

    private float lastDistance = 0;

    private Vector3 rayFrom = new Vector3();
    private Vector3 rayTo = new Vector3();

    @Override
    public boolean tap(float x, float y, int count, int button) {
        Camera camera = Mappers.cameraComponentMapper.get(CameraSystem.camera).camera;
        Ray ray = camera.getPickRay(x, y);
        rayFrom.set(ray.origin);
        rayTo.set(ray.direction).scl(camera.far).add(rayFrom);

        ClosestRayResultCallback callback = new ClosestRayResultCallback(rayFrom, rayTo);
        callback.setCollisionFilterGroup(CollisionSystem.ARENA_FLAG);
        callback.setCollisionFilterMask(Screens.gameScreen.world.collisionSystem.getRayCollisionMask());
        CollisionSystem.collisionWorld.rayTest(rayFrom, rayTo, callback);

        // A tap beside the arena does nothing.
        if (callback.hasHit()) {
            Vector3 point = new Vector3();
            callback.getHitPointWorld(point);
            Screens.gameScreen.world.phase.handleAction(point);
        }
        callback.dispose();

        return true;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        CameraSystem.moveCamera(deltaX, deltaY);
        return true;
    }

    /**
     * The camera moves by the change of distance since the last call of the same pinch.
     */
    @Override
    public boolean zoom(float initialDistance, float distance) {
        if (lastDistance == 0) {
            lastDistance = initialDistance;
        }
        CameraSystem.zoomCamera((distance - lastDistance) * ZOOM_SCALE);
        lastDistance = distance;
        return true;
    }

    @Override
    public void pinchStop() {
        lastDistance = 0;
    }
}
