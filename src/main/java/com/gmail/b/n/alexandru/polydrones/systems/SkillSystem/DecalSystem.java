/*
 * Each update gathers the title-effect decals of every SkillComponent entity into one shared batch
 * and then draws them together.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.gmail.b.n.alexandru.polydrones.components.SkillComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.systems.CameraSystem;

/**Updates decalBatch based on all SkillComponent decals*/
public class DecalSystem extends IteratingSystem {
	public DecalBatch decalBatch;

	public DecalSystem() {
		super(Family.all(SkillComponent.class).get());

		// The camera is read from CameraSystem.camera at construction, so that entity must already
		// hold a camera component when this system is built.
		decalBatch = new DecalBatch(new CameraGroupStrategy(Mappers.cameraComponentMapper.get(CameraSystem.camera).camera));
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		// Flushing after super.update draws the decals that processEntity just added, and libGDX
		// then clears the batch, so decals are re-added every frame.
		decalBatch.flush();
	}

	@Override
	protected void processEntity(Entity entity, float deltaTime) {
		final SkillComponent skillComponent = Mappers.skillComponentMapper.get(entity);

		for (Decal decal : skillComponent.titleEffects.decals.values()) {
			decalBatch.add(decal);
		}
	}
}
