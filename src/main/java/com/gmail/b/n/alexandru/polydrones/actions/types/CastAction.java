/*
 * Queued skill cast from the "caster" parameter onto the "target" parameter. If the caster can
 * cast, it breaks stealth, plays the cast animation, aims at the target and builds an effect from
 * its selected skill. Unless the target resists, the effect is attached, its active callback runs
 * with the caster, and it joins the engine; otherwise the target's resist effect runs its passive
 * callback.
 */
package com.gmail.b.n.alexandru.polydrones.actions.types;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.actions.Action;
import com.gmail.b.n.alexandru.polydrones.actions.ActionManager;
import com.gmail.b.n.alexandru.polydrones.components.SkillComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.AnimationSystem;
import com.gmail.b.n.alexandru.polydrones.systems.AudioSystem;
import com.gmail.b.n.alexandru.polydrones.systems.DroneSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.TargetSystem;

public class CastAction extends Action
{
	public CastAction(ActionManager actionManager, Entity drone)
	{
		super(actionManager, drone);
	}
	
	@Override
	public void execute() 
	{	
		super.execute();
		
		Entity caster = (Entity)parameters.get("caster");
		Entity target = (Entity)parameters.get("target");

		if(DroneSystem.canCast(caster))
		{
			DroneSystem.breakStealth(caster);
			AnimationSystem.setAnimation(caster, AnimationSystem.CAST);

			SkillComponent casterSkillComponent = Mappers.skillComponentMapper.get(caster);
			SkillComponent targetSkillComponent = Mappers.skillComponentMapper.get(target);

			TargetSystem.setTarget(caster, target);

			// The effect is built before the resist check, so it exists even when resisted, but it
			// is then neither attached nor added to the engine.
			Entity effect = SkillSystem.createEffect(casterSkillComponent.selectedSkill, target);

			if(!SkillSystem.resistedSkill(target))
			{
				SkillSystem.addEffect(target, effect);
				Mappers.callbackComponentMapper.get(effect).callbacks.get(SkillSystem.ACTIVE_CALLBACK).call(caster);
				// Joins the engine only after its active callback has run on the caster.
				Screens.gameScreen.world.engine.addEntity(effect);
			}
			else
			{
				// The target must already hold a resist effect under SkillSystem.RESIST; its
				// passive callback receives the target, not the caster.
				Entity resistEffect = targetSkillComponent.effects.get(SkillSystem.RESIST);
				Mappers.callbackComponentMapper.get(resistEffect).callbacks.get(SkillSystem.PASSIVE_CALLBACK).call(target);
			}

			AudioSystem.play(AudioSystem.castSound);
		}
	}
}
