/*
 * Describes one squad: a list of drone specs, a team and a points total that addPoints keeps
 * between 0 and MAXIMUM_POINTS. Each addPoints call notifies the single registered PointsListener.
 * Removing a drone refunds its cost through addPoints before dropping it from the list. The copy
 * constructor deep-copies drones through the DroneSpecs copy constructor but leaves team at its
 * default and registers no listener.
 */
package com.gmail.b.n.alexandru.polydrones.specs.models;

import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.specs.PointsListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SquadSpecs extends Specs {
    public static final int SQUAD_NAME = 1;
    public static final int POINTS = 2;
    public static final int ONE_POINT = 1;
    public static final int MAXIMUM_POINTS = 150;
    /**
     * Maps the POINTS and SQUAD_NAME keys to their labels.
     */
    public static HashMap<Integer, String> parametersID = new HashMap<Integer, String>();
    public int team = Assets.NEUTRAL;
    private ArrayList<Specs> squadSpecs;
    private int squadPoints = 0;
    private PointsListener pointsListener;

    static {
        parametersID.put(POINTS, "Sq Re Points");
        parametersID.put(SQUAD_NAME, "Squad Name");
    }

    public SquadSpecs() {
        super();
        id = new String();
        squadSpecs = new ArrayList<Specs>();
    }

    public SquadSpecs(SquadSpecs squad) {
        this();

        id = squad.id;
        squadPoints = squad.squadPoints;

        for (Specs specs : squad.collection()) {
            add(new DroneSpecs((DroneSpecs) specs));
        }
    }

    /**
     * @param points                   Added points
     * @return Actual points added
     */
    public int addPoints(int points) {

        int actualPointsAdded;

        // Clamps the total to [0, MAXIMUM_POINTS]. With 140 held, adding 20 gives 20 - 10 = 10 and
        // a total of 150; with 5 held, adding -12 gives -12 - (-7) = -5 and a total of 0.
        if (squadPoints + points > MAXIMUM_POINTS) {
            actualPointsAdded = points - (squadPoints + points - MAXIMUM_POINTS);
        } else if (squadPoints + points < 0) {
            actualPointsAdded = points - (squadPoints + points);
        } else {
            actualPointsAdded = points;
        }

        squadPoints += actualPointsAdded;

        // The listener is called even when the clamped change is 0.
        if (pointsListener != null) {
            pointsListener.pointsValueChanged();
        }

        return actualPointsAdded;
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void addListener(PointsListener listener) {
        pointsListener = listener;
    }

    public int getPoints() {
        return squadPoints;
    }

    public void set(int index, DroneSpecs specs) {
        squadSpecs.set(index, specs);
    }

    public int indexOf(Object o) {
        return squadSpecs.indexOf(o);
    }

    /**
     * Returns the same live list as collection().
     */
    public ArrayList<Specs> getSquadSpecs() {return squadSpecs;}

    public ArrayList<Specs> collection() {
        return squadSpecs;
    }

    public Specs get(int index) {return squadSpecs.get(index);}

    public boolean contains(Object o) {
        return squadSpecs.contains(o);
    }

    public void add(DroneSpecs specs) {
        squadSpecs.add(specs);
    }

    public void remove(Object o) {

        // Refund mirrors the cost: skill parameters with TURN weighted 5, every drone parameter at
        // 1, one per set grid cell but the centre, which is set from the start and never charged.
        // One skill with TURN 2 and HEALTH 4, no drone stats and only the centre cell give 10 + 4
        // = 14.
        int pointsToRemove = 0;

        // The cast throws ClassCastException for anything but a DroneSpecs.
        DroneSpecs droneSpecs = ((DroneSpecs) o);
        for (Specs specs : droneSpecs.collection()) {
            for (Integer key : ((SkillSpecs) specs).parameters.keySet()) {
                int flag = (key == DroneSpecs.TURN) ? 5 : 1;
                pointsToRemove += flag * ((SkillSpecs) specs).parameters.get(key);
            }
        }

        for (Integer key : droneSpecs.keySet()) {
            pointsToRemove += droneSpecs.get(key);
        }

        for (int row = 0; row < DroneSpecs.GRID_SIZE; row++) {
            for (int column = 0; column < DroneSpecs.GRID_SIZE; column++) {
                if (droneSpecs.actionGrid[row][column] && (row != 3 || column != 3))
                    ++pointsToRemove;
            }
        }

        // The refund goes through addPoints, so the total stops at 0, and it is taken whether or
        // not o is in the list.
        addPoints(-pointsToRemove);

        squadSpecs.remove(o);
    }

    @Override
    public String toString() {
        return id;
    }
}
