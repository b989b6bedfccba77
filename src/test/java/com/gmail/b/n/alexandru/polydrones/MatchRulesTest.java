/*
 * Plays short matches through the game driver and checks the turn rules: three actions a turn, a
 * draw between empty squads, poison that ticks at the start of the poisoned side's turn even after
 * its owner is gone, an end of turn that waits for a walk, and the health bar after a full heal.
 * Each test builds drones with match or startMatch, acts with act and endTurn, then reads health,
 * squads and messages from the world.
 */
package com.gmail.b.n.alexandru.polydrones;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.gmail.b.n.alexandru.polydrones.components.HealthBarComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import org.junit.Test;

import static com.gmail.b.n.alexandru.polydrones.GameDriver.*;
import static com.gmail.b.n.alexandru.polydrones.MatchJobsTest.GREEN_TILE;
import static com.gmail.b.n.alexandru.polydrones.MatchJobsTest.RED_TILE;
import static com.gmail.b.n.alexandru.polydrones.MatchJobsTest.match;
import static org.junit.Assert.*;

/**
 * The rules a match rests on: actions a turn, effects that tick, the end of turn and of the match.
 */
public class MatchRulesTest {

    /**
     * Poison with a value of 3, which the tests below see come off once a turn, as in 9 to 6 to 3.
     */
    private static final String POISON = skill(SkillSystem.POISON, "Value=\"3\" Turns=\"3\" Chance=\"10\"");

    @Test
    public void aTurnHasThreeActions() {
        match(drone("G1", 10, 1, 0, 10, 0, ""), drone("R1", 10, 5, 0, 0, 0, ""));
        // G1 has damage 1 and R1 health 10, so four attacks that all took effect would leave 6;
        // the expected 7 means the fourth is refused, and the counter is back at 0.
        for (int i = 0; i < 4; i++) act(GREEN_TILE, Assets.attackTexture, RED_TILE);
        assertEquals(7, health(droneOf(2, 0)));
        assertEquals(0, world().actionManager.actionCounter);
    }

    @Test
    public void twoEmptySquadsDraw() {
        // Both squads are empty, so Play starts a match with no drones, and the first end of turn
        // declares the draw.
        start(army("", ""));
        clickRow("Play");
        dismiss();
        endTurn();
        assertTrue(messages().contains("Draw!", false));
    }

    @Test
    public void aPoisonTickThatKillsAtTurnStartEndsTheMatch() {
        match(drone("G1", 10, 1, 0, 10, 0, POISON), drone("R1", 3, 5, 0, 0, 0, ""));
        act(GREEN_TILE, Assets.attackTexture, RED_TILE);
        // The hit of 1 leaves R1 at 2, so the match can only end through the poison tick at Red's
        // turn start.
        assertEquals(2, health(droneOf(2, 0)));
        endTurn();
        assertEquals(0, world().squads.get(2).drones.size());
        assertTrue(messages().contains("Green WIN! GG!", false));
    }

    @Test
    public void poisonKeepsTickingAfterItsOwnerDied() {
        startMatch(army(drone("G1", 1, 1, 0, 10, 0, POISON) + drone("G2", 10, 1, 0, 0, 0, ""), drone("R1", 10, 5, 0, 10, 0, "")),
                new int[][]{GREEN_TILE, {8, 9}}, new int[][]{RED_TILE});
        act(GREEN_TILE, Assets.attackTexture, RED_TILE);
        endTurn();
        // Red's turn begins with a tick of 3, taking R1 from 9 after the hit to 6 now.
        assertEquals(6, health(droneOf(2, 0)));
        act(RED_TILE, Assets.attackTexture, GREEN_TILE);
        // R1's attack kills G1, which had 1 health, leaving only G2 in the green squad.
        assertEquals(1, world().squads.get(1).drones.size());
        endTurn();
        endTurn();
        // Two more ends of turn bring Red's next start and a second tick, 6 to 3, though the
        // poisoner is dead.
        assertEquals(3, health(droneOf(2, 0)));
    }

    @Test
    public void aDisabledEndTurnDoesNothing() {
        match(drone("G1", 10, 1, 0, 10, 0, ""), drone("R1", 10, 5, 0, 0, 0, ""));
        tapTile(GREEN_TILE[0], GREEN_TILE[1]);
        click(button(Assets.moveTexture));
        tapTile(5, 6);
        confirm();
        // The walk is still playing: the end of turn waits, and the button is disabled.
        Button endTurn = button(Assets.turnTexture);
        press(endTurn, endTurn.getWidth() / 2, endTurn.getHeight() / 2);
        press(endTurn, endTurn.getWidth() / 2, endTurn.getHeight() / 2);
        // There are two presses while the walk plays, then six steps; player 2 being active means
        // the presses together passed the turn once.
        step(6);
        assertEquals(2, world().turnSystem.activePlayer);
    }

    @Test
    public void aHealToFullLeavesAFullHealthBar() {
        match(drone("G1", 10, 1, 0, 10, 0, skill(SkillSystem.HEAL, "Value=\"10\"")), drone("R1", 10, 6, 0, 10, 0, ""));
        endTurn();
        act(RED_TILE, Assets.attackTexture, GREEN_TILE);
        Entity g1 = droneOf(1, 0);
        // R1 hits G1 for 6 of its 10.
        assertEquals(4, health(g1));
        endTurn();
        act(GREEN_TILE, Assets.healTexture, GREEN_TILE);
        // A heal of 10 on 4 health stops at the maximum of 10.
        assertEquals(10, health(g1));
        HealthBarComponent bar = Mappers.healthBarComponentMapper.get(g1);
        // The bar is full: the health part has the whole width, and the damage and background
        // parts have none.
        assertEquals(0.12f, bar.healthDecal.getWidth(), 0.0001f);
        assertEquals(0f, bar.damageDecal.getWidth(), 0.0001f);
        assertEquals(0f, bar.backgroundDecal.getWidth(), 0.0001f);
    }
}
