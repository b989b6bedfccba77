/*
 * Keeps an ordered list of squad specs plus the index of a selected squad. The copy constructor
 * deep-copies each squad through the SquadSpecs copy constructor, so every element must be a
 * SquadSpecs or the cast fails.
 */
package com.gmail.b.n.alexandru.polydrones.specs.models;

import java.util.ArrayList;

public class ArmySpecs extends Specs {
    private ArrayList<Specs> armySpecs = new ArrayList<Specs>();
    private int selectedSquad;

    public ArmySpecs() {
        super();
    }

    public ArmySpecs(ArmySpecs otherArmySpecs) {
        this();

        // Each copied squad gets the source's id, points and drone copies, but its team falls back
        // to the default and no points listener is carried over.
        for (Specs specs : otherArmySpecs.collection()) {
            add(new SquadSpecs((SquadSpecs) specs));
        }
    }

    public void setSelectedSquad(int selectedDrone) {
        this.selectedSquad = selectedDrone;
    }

    /**
     * Nothing checks selectedSquad here, so an index outside the list throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public Specs getSelectedSquad() {
        return armySpecs.get(selectedSquad);
    }

    public int indexOf(Object o) {
        return armySpecs.indexOf(o);
    }

    public void add(SquadSpecs specs) {
        armySpecs.add(specs);
    }

    public Specs get(int index) {
        return armySpecs.get(index);
    }

    public void setTeam(int playerID, int armyIndex) {
        if (indexIsLegal(armyIndex))
            ((SquadSpecs) get(armyIndex)).team = playerID;
    }

    private boolean indexIsLegal(int rosterIndex) {
        return rosterIndex >= 0 && rosterIndex < collection().size();
    }

    public void set(int index, SquadSpecs specs) {
        armySpecs.set(index, specs);
    }

    public void remove(Object o) {
        armySpecs.remove(o);
    }

    public ArrayList<Specs> collection() {
        return armySpecs;
    }

    public boolean contains(Object o) {
        return armySpecs.contains(o);
    }

    public void clear() {
        armySpecs.clear();
    }
}
