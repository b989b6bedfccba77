/*
 * Creates a perspective camera entity and lets other code pan and zoom it through static methods.
 * The constructor stores both the entity and its camera in static fields, so moveCamera,
 * zoomCamera and getCameraWorldAngle need a CameraSystem to exist first. Each change calls update
 * right away, and processEntity does nothing.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.components.CameraComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.utils.BulletSteeringUtils;

public class CameraSystem extends IteratingSystem {

    public static Entity camera;

    private static final float SCALE = 0.004f;

    private static PerspectiveCamera cameraObj;

    private static Vector3 v = new Vector3();

    public CameraSystem() {
        super(Family.all(CameraComponent.class).get());
        camera = buildCamera();
    }

    public Entity buildCamera() {
        Entity camera = Screens.gameScreen.world.engine.createEntity();
        CameraComponent cameraComponent = Screens.gameScreen.world.engine.createComponent(CameraComponent.class);
        // A 67 degree vertical field of view with the viewport at the current screen size, placed
        // above and in front of the origin and looking down at it.
        cameraComponent.camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        cameraComponent.camera.position.set(0f, 0.75f, 0.9f);
        cameraComponent.camera.lookAt(0, -0.6f, 0);
        cameraComponent.camera.near = Assets.CAMERA_NEAR;
        cameraComponent.camera.far = Assets.CAMERA_FAR;
        cameraComponent.camera.update();
        camera.add(cameraComponent);

        cameraObj = cameraComponent.camera;

        return camera;
    }

    /**
     * Converts the camera position to an angle with BulletSteeringUtils.vectorToAngle, turns
     * radians into degrees and truncates toward zero.
     */
    public static int getCameraWorldAngle() {
        return (int) (MathUtils.radiansToDegrees * BulletSteeringUtils.vectorToAngle(Mappers.cameraComponentMapper.get(camera).camera.position));
    }

    /**
     * Pans in the x-z plane only, against the input: each unit of d1 or d2 moves the camera 0.004
     * the other way, so d1 = 100 shifts x by -0.4. The local v is the live position vector.
     */
    public static void moveCamera(float d1, float d2) {
        Vector3 v = cameraObj.position;
        cameraObj.position.set(v.x + (d1 * -SCALE), v.y, v.z + (d2 * -SCALE));
        cameraObj.update();
    }

    /**
     * Moves along the view direction scaled by amount, so positive amounts move forward; the
     * static v is reused to avoid allocating.
     */
    public static void zoomCamera(float amount) {
        v.set(cameraObj.direction).scl(amount);
        cameraObj.translate(v);
        cameraObj.update();
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {

    }
}
