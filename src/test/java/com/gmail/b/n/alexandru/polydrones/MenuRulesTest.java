/*
 * Checks the squad budget of 150 points in the menus: a slider cannot pass it, a Turns step that
 * would pass it is not taken, and deleting a drone gives back what its stats and range cost.
 */
package com.gmail.b.n.alexandru.polydrones;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.gmail.b.n.alexandru.polydrones.specs.models.SquadSpecs;
import org.junit.Test;

import static com.gmail.b.n.alexandru.polydrones.GameDriver.*;
import static org.junit.Assert.assertEquals;

/**
 * The 150-point budget and its refunds.
 */
public class MenuRulesTest {

    private static SquadSpecs squad() {
        return (SquadSpecs) Assets.armySpecs.get(0);
    }

    @Test
    public void aSliderStopsAtTheBudget() {
        MenuJobsTest.newDrone();
        // With 145 already spent, only 5 damage steps fit before 150, so the slider stops at 5.
        squad().addPoints(145);
        clickIcon(row("Name"), "Stats");
        clickRow("Damage");
        slider("Damage").setValue(10);
        assertEquals(5f, slider("Damage").getValue(), 0f);
        assertEquals(150, squad().getPoints());
    }

    @Test
    public void aTurnsStepThatIsNotBoughtCostsNothing() {
        MenuJobsTest.newDrone();
        squad().addPoints(148);
        clickIcon(row("Name"), "Skills");
        clickRow("Stun");
        clickIcon(row("Stun"), "Activate");
        clickIcon(row("Stun"), "Edit");
        clickRow("Turns");
        // At 148 the first Turns step cannot be afforded, so the slider stays at 0 and nothing is
        // charged.
        slider("Turns").setValue(1);
        assertEquals(0f, slider("Turns").getValue(), 0f);
        assertEquals(148, squad().getPoints());
    }

    @Test
    public void deletingADroneRefundsWhatItCost() {
        MenuJobsTest.newDrone();
        click(nameField(row("Name")));
        type("\b\b\b\bFirst\r");
        clickIcon(row("First"), "Stats");
        clickRow("Health");
        slider("Health").setValue(5);
        back();

        clickRow("Empty");
        clickIcon(row("Name"), "Stats");
        clickRow("Armor");
        slider("Armor").setValue(2);
        closeRow("Armor");
        clickRow("Range");
        clickIcon(row("Range"), "Grid");
        click(all(stage().getRoot(), TextButton.class).get(2 * 7 + 3));
        // First has 5 health, and the second drone has 2 armor plus the range cell (2,3) next to
        // the centre, so the total is 5 + 2 + 1 = 8.
        assertEquals(8, squad().getPoints());

        back();
        back();
        clickRow("Name");
        clickIcon(row("Name"), "Delete");
        assertEquals(1, squad().collection().size());
        // Deleting the second drone refunds its 3, leaving First's 5.
        assertEquals(5, squad().getPoints());
    }
}
