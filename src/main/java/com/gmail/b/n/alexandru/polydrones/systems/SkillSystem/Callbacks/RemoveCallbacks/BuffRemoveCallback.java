/*
 * Undoes a buff on a target. The amounts stored in the buff effect's parameters are subtracted
 * from each stat key, then the stats are applied and the health bar refreshed. Last, the effect is
 * dropped from the title effects and removed from the engine.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.components.StatsComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.HealthBarSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Components.ParametersComponent;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;
import com.gmail.b.n.alexandru.polydrones.systems.StatsSystem;

public class BuffRemoveCallback implements Callback {
    @Override
    public void call(Entity target) {
        Entity skillEffect = Mappers.skillComponentMapper.get(target).effects.remove(SkillSystem.getEffectKey(SkillSystem.BUFF));
        ParametersComponent pc = Mappers.parametersComponentMapper.get(skillEffect);
        StatsComponent sc = Mappers.statsComponentMapper.get(target);
        for (int key : DroneSpecs.statsKeys) {
            // life: lower the max and clamp the current value down to the pre-buff max
            if (key == DroneSpecs.HEALTH) {
                int lifeToSubtract = (int) pc.parameters.get(key);
                int currentLife = sc.parameters.get(key).intValue();

                // Worked example: a max of 150 that includes a 50 buff gives initialLife 100. A
                // current value of 140 is above that, so 40 is subtracted, leaving 100 before the
                // max falls to 100. A current value of 80 would be left as it is.
                int initialLife = sc.maxParameters.get(key).intValue() - lifeToSubtract;

                if (currentLife > initialLife) {
                    StatsSystem.subtract(key, currentLife - initialLife);
                }

                StatsSystem.subtractMax(key, (int) pc.parameters.get(key));
            } else {
                StatsSystem.subtract(key, (int) pc.parameters.get(key));
            }
        }

        // apply comes after the loop, so it follows every subtraction, and the health bar is
        // updated from the result.
        StatsSystem.apply(target);

        HealthBarSystem.updateValue(target);

        Mappers.skillComponentMapper.get(target).titleEffects.removeEffect(skillEffect);

        Screens.gameScreen.world.engine.removeEntity(skillEffect);
    }
}
