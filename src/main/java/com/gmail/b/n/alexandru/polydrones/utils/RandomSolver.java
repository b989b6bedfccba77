package com.gmail.b.n.alexandru.polydrones.utils;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;

import java.util.Random;

public class RandomSolver {
    private static Random random = new Random();

    /**
     * Rolls against the effect's chance parameter (times 10)
     * @return true if successful
     */
    public static boolean isSuccessful(Entity effect){
        return isSuccessful((int)Mappers.parametersComponentMapper.get(effect).parameters.get(DroneSpecs.CHANCE) * SkillSystem.PERCENT_SCALE);
    }

    /**
     * Rolls against the difference between the defender's and the attacker's percentages
     * @param accuracy the attacker's percentage
     * @param evasion the defender's percentage
     * @return true if successful
     */
    public static boolean isSuccessful(int accuracy, int evasion){
        // Rolls 1..100 and must beat evasion minus accuracy. With evasion 30 and accuracy 10 it
        // needs more than 20, an 80% chance. If accuracy is at least evasion, the roll always
        // succeeds.
        return random.nextInt(100) + 1 > evasion - accuracy;
    }

    /**
     * Generates a random integer in the range [0, 100)
     * @param chance the chance to pass
     * @return true if successful
     */
    public static boolean isSuccessful(int chance){
        // A chance of 0 or less never passes; 100 or more always passes.
        return random.nextInt(100) < chance;
    }

    /**
     * Generates a random integer
     * @param upperExclusive the range
     * @return [0, upperExclusive)
     */
    public static int getRandomNumber(int upperExclusive){
        // upperExclusive must be positive, or Random.nextInt throws IllegalArgumentException.
        return random.nextInt(upperExclusive);
    }
}
