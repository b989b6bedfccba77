/*
 * Queued attack using the "attacker" and "target" entities from parameters. If the attacker may
 * attack and the target may be attacked, it breaks the attacker's stealth, aims it at the target,
 * starts the attack animation and plays the throw sound.
 */
package com.gmail.b.n.alexandru.polydrones.actions.types;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.actions.Action;
import com.gmail.b.n.alexandru.polydrones.actions.ActionManager;
import com.gmail.b.n.alexandru.polydrones.systems.AnimationSystem;
import com.gmail.b.n.alexandru.polydrones.systems.AudioSystem;
import com.gmail.b.n.alexandru.polydrones.systems.DroneSystem;
import com.gmail.b.n.alexandru.polydrones.systems.TargetSystem;

public class AttackAction extends Action
{
	public AttackAction(ActionManager actionManager, Entity drone)
	{
		super(actionManager, drone);
	}
	
	@Override
	public void execute() 
	{
		// Records this as the drone's current action before the checks, so it is set even when the
		// attack is refused.
		super.execute();
		
		Entity attacker = (Entity)parameters.get("attacker");
		Entity target = (Entity)parameters.get("target");

		if(DroneSystem.canAttack(attacker) && DroneSystem.canBeAttacked(target))
		{
			DroneSystem.breakStealth(attacker);
			TargetSystem.setTarget(attacker, target);

			AnimationSystem.setAnimation(attacker, AnimationSystem.ATTACK);
			AudioSystem.play(AudioSystem.throwSound);
		}
	}

}
