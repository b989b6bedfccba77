/*
 * Keeps one square icon decal per effect entity on a drone and lays the icons out as a centred row
 * above it, tilted toward the camera. addEffect and removeEffect change the map and redo the
 * layout at once, and update redoes it so the row follows the drone. The camera is read from
 * CameraSystem.camera in the constructor, so that entity must exist first. Nothing here draws the
 * decals; callers read them from the public map.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.components.CameraComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.systems.CameraSystem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TitleEffects {
    private static final Vector3 VERTICAL_OFFSET = new Vector3(0, 0.18f, -0.025f);
    private static final float EFFECT_OFFSET = 0.042f;
    private static final float SIZE = 0.04f;
    public Map<Entity, Decal> decals = new ConcurrentHashMap<>();
    private Entity drone;
    /**
     * Static, so all instances share it as scratch space; each layout overwrites it from the
     * drone's location before use.
     */
    private static Vector3 baseLocation = new Vector3();
    private Matrix4 lookAtTransform = new Matrix4();
    private Quaternion lookAtRotation = new Quaternion();
    private CameraComponent cameraComponent;

    public TitleEffects(Entity drone) {
        this.drone = drone;
        this.cameraComponent = Mappers.cameraComponentMapper.get(CameraSystem.camera);
    }

    public void addEffect(Entity effect) {
        decals.put(effect, getDecal(effect));
        computeDecalsTransform();
    }

    public void removeEffect(Entity effect) {
        decals.remove(effect);
        computeDecalsTransform();
    }

    public void update() {
        computeDecalsTransform();
    }

    private void computeDecalsTransform() {
        if(decals.size() > 0) {
            baseLocation.set(Mappers.transformComponentMapper.get(drone).location);
            baseLocation.add(VERTICAL_OFFSET);

            // Shifts the first icon left by half the row width: with 3 icons the offset is
            // -((3-1)*0.042)/2 = -0.042, so icons land at x -0.042, 0 and +0.042 around the drone;
            // one icon gives 0.
            float leftOffset = computeLeftOffset(decals.size());
            baseLocation.x += leftOffset;

            lookAtTransform.setToLookAt(cameraComponent.camera.position, cameraComponent.camera.up);
            // Keeps only the look-at rotation's pitch, negated, so the icons tilt toward the
            // camera without yaw or roll.
            lookAtRotation.setEulerAngles(0, -lookAtTransform.getRotation(lookAtRotation).getPitch(), 0);

            // Left-to-right order follows ConcurrentHashMap iteration, which is not insertion
            // order, so icons can change places when the set changes.
            for(Decal decal : decals.values()) {
                decal.setPosition(baseLocation);
                decal.setRotation(lookAtRotation);

                baseLocation.x += EFFECT_OFFSET;
            }
        }
    }

    private float computeLeftOffset(int nrEffects) {
        return -((nrEffects - 1) * EFFECT_OFFSET) / 2;
    }

    private Decal getDecal(Entity effect) {
        int effectKey = Mappers.parametersComponentMapper.get(effect).id;
        TextureRegion textureRegion = new TextureRegion(Assets.getInGameMenuButtonTexture(effectKey));
        Decal decal = Decal.newDecal(SIZE, SIZE, textureRegion, true);

        return decal;
    }
}
