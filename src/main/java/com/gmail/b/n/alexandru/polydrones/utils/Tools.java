/*
 * Static helpers for capped and floored arithmetic, approximate float and vector equality,
 * choosing the nearer of two points, removing an index from a string array, logging under one tag,
 * and testing whether a moving drone has ended up farther from its target than where it started.
 */
package com.gmail.b.n.alexandru.polydrones.utils;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.SquadSpecs;

import java.util.ArrayList;

public class Tools {
    /**
     * Caps the sum at limit. For example, (70, 50, 100) gives 100, and (30, 20, 100) gives 50.
     */
    public static int addWithinLimit(int number1, int number2, int limit){
        return number1 + number2 < limit ? number1 + number2 : limit;
    }

    /**
     * Floors the difference at limit. For example, (10, 30, 0) gives 0, and (50, 20, 0) gives 30.
     */
    public static int subtractWithinLimit(int number1, int number2, int limit){
        return number1 - number2 >= limit ? number1 - number2 : limit;
    }

    public static boolean epsilonEquals(Vector3 v1, Vector3 v2, float eps){
        // cpy keeps v1 unchanged. The comparison is inclusive, unlike the float overload, which
        // uses a strict less-than.
        return v1.cpy().sub(v2).len() <= eps;
    }

    public static boolean epsilonEquals(float f1, float f2, float eps){
        return Math.abs(f1 - f2) < eps;
    }

    public static boolean isNearer(Vector3 v1, Vector3 v2, Vector3 v3) {
        // A null v3 means there is no current best yet, so v1 wins. Otherwise v1 wins only if it
        // is strictly closer to v2 than v3 is.
        return (v3 == null) ? true : v1.dst(v2) < v3.dst(v2);
    }

    /**
     * Returns a new array. A position outside the range gives an unchanged copy.
     */
    public static Array<String> removeElement(Array<String> array, int position){
        Array<String> newArray = new Array<String>();
        for(int i = 0; i < array.size; i++){
            if(i != position){
                newArray.add(array.get(i));
            }
        }
        return newArray;
    }

    public static void printArray(ArrayList<SquadSpecs> squads){
        Gdx.app.log("PolydronesTAG", "A-R-R-A-Y");
        for(SquadSpecs specs : squads){
            Gdx.app.log("PolydronesTAG", specs.toString());
        }
    }

    public static void printDornesArray(ArrayList<DroneSpecs> drones){
        Gdx.app.log("PolydronesTAG", "DRONES_A-R-R-A-Y");
        for(DroneSpecs specs : drones){
            Gdx.app.log("PolydronesTAG", specs.toString());
        }
    }

    public static boolean hasOvershotItsTarget(Entity drone, Entity target){
        Vector3 location = Mappers.transformComponentMapper.get(drone).location;
        Vector3 oldLocation = Mappers.transformComponentMapper.get(drone).oldLocation;
        Vector3 targetLocation = Mappers.transformComponentMapper.get(target).location;
        float dst1 = Vector3.dst(oldLocation.x, oldLocation.y, oldLocation.z,
                                 targetLocation.x, targetLocation.y, targetLocation.z);
        float dst2 = Vector3.dst(location.x, location.y, location.z,
                                 targetLocation.x, targetLocation.y, targetLocation.z);
        // For example, starting 5 units from the target and now 5.5 units away returns true only
        // when Assets.EPSILON is below 0.5.
        return dst2 > (dst1 + Assets.EPSILON);
    }

    public static void print(String text){
        Gdx.app.log("PolydronesTAG", text);
    }

}
