/*
 * Plays whole matches through GameDriver, from the menu's Play row through placement and the game
 * phase to the match's end, and checks the world's state after each step. Each test starts a new
 * run on an army written to db.txt. match places one green drone on GREEN_TILE and one red drone
 * on RED_TILE, so the game phase begins with green to play. Tiles are given as {i, j} pairs and
 * turned into arena locations through ArenaSystem.
 */
package com.gmail.b.n.alexandru.polydrones;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.phases.Phases;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.ArenaSystem;
import com.gmail.b.n.alexandru.polydrones.systems.CameraSystem;
import com.gmail.b.n.alexandru.polydrones.systems.DroneSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import org.junit.Test;

import static com.gmail.b.n.alexandru.polydrones.GameDriver.*;
import static org.junit.Assert.*;

/**
 * The jobs of a match, from placing to its end.
 */
public class MatchJobsTest {

    /**
     * The two tiles share i and lie two apart in j, inside the ±2 square that GameDriver.drone's
     * 5x5 grid covers.
     */
    static final int[] GREEN_TILE = {3, 8};
    static final int[] RED_TILE = {3, 6};

    static Vector3 location(Entity entity) {
        return Mappers.transformComponentMapper.get(entity).location;
    }

    static Vector3 tileLocation(int[] tile) {
        return location(ArenaSystem.getTile(tile[0], tile[1]));
    }

    static void match(String green, String red) {
        startMatch(army(green, red), new int[][]{GREEN_TILE}, new int[][]{RED_TILE});
    }

    @Test
    public void placingPutsEachDroneOnItsTileThenTheGamePhaseStartsWithGreen() {
        // R1's points become 37 so that the score label checked at the end can be told apart from
        // other numbers.
        start(army(drone("G1", 10, 5, 0, 5, 0, ""), drone("R1", 10, 5, 0, 5, 0, "").replace("points=\"0\"", "points=\"37\"")));
        clickRow("Play");
        dismiss();
        tapTile(GREEN_TILE[0], GREEN_TILE[1]);
        confirm();
        // droneOf(1, 0) is green's first drone, and placing must have added it to the engine.
        Entity g1 = droneOf(1, 0);
        assertTrue(world().engine.getEntities().contains(g1, true));
        assertTrue(location(g1).epsilonEquals(tileLocation(GREEN_TILE), 0.001f));
        assertTrue(ArenaSystem.tileIsOccupied(ArenaSystem.getTile(GREEN_TILE[0], GREEN_TILE[1])));
        assertEquals(1f, Mappers.healthBarComponentMapper.get(g1).value, 0f);
        ColorAttribute colour = (ColorAttribute) Mappers.renderComponentMapper.get(g1).modelInstance.getMaterial("Material").get(ColorAttribute.Diffuse);
        assertEquals(1f, colour.color.g, 0f);

        endTurn();
        // Ending green's placing turn hands control to player 2.
        assertEquals(2, world().turnSystem.activePlayer);
        tapTile(RED_TILE[0], RED_TILE[1]);
        confirm();
        assertTrue(location(droneOf(2, 0)).epsilonEquals(tileLocation(RED_TILE), 0.001f));
        endTurn();
        assertEquals("[Game Phase]", messages().toString());
        assertEquals(1, world().turnSystem.activePlayer);
        assertSame(Phases.gamePhase, world().phase);
        // The game phase starts green with three actions, and the later tests expect two left
        // after one action.
        assertEquals(3, world().actionManager.actionCounter);
        // The scoreboard shows each player's score beside its light.
        world().players.get(1).addScore(droneOf(2, 0));
        // Scoring R1 for player 1 puts its 37 points on a label.
        assertTrue(labels().contains("37", false));
    }

    @Test
    public void aTapOnTheArenaReachesThePhaseAsTheArenaPointUnderIt() {
        start(army(drone("G1", 10, 5, 0, 5, 0, ""), drone("R1", 10, 5, 0, 5, 0, "")));
        clickRow("Play");
        dismiss();
        // project counts y up from the bottom while touch input counts down from the top of the
        // 720-pixel screen, so a tile projected at y = 300 is touched at 420.
        Vector3 screen = Mappers.cameraComponentMapper.get(CameraSystem.camera).camera.project(tileLocation(GREEN_TILE).cpy());
        InputProcessor processor = Screens.gameScreen.getInputProcessor();
        processor.touchDown((int) screen.x, 720 - (int) screen.y, 0, 0);
        processor.touchUp((int) screen.x, 720 - (int) screen.y, 0, 0);
        step(0.6f);
        // During placing, a tap marks the tile active, and confirm then places the drone on it.
        assertTrue(Mappers.tileComponentMapper.get(ArenaSystem.getTile(GREEN_TILE[0], GREEN_TILE[1])).active);
        confirm();
        assertTrue(location(droneOf(1, 0)).epsilonEquals(tileLocation(GREEN_TILE), 0.001f));

        // Beside the arena nothing happens.
        processor.touchDown(5, 400, 0, 0);
        processor.touchUp(5, 400, 0, 0);
        step(0.6f);
        for (Entity tile : Mappers.arenaComponentMapper.get(ArenaSystem.arena).tiles)
            assertFalse(Mappers.tileComponentMapper.get(tile).active);
    }

    @Test
    public void moveWalksTheDroneToTheChosenTileForOneAction() {
        match(drone("G1", 10, 5, 0, 5, 0, ""), drone("R1", 10, 5, 0, 5, 0, ""));
        tapTile(GREEN_TILE[0], GREEN_TILE[1]);
        assertTrue(labels().contains("G1", false));
        click(button(Assets.moveTexture));
        // The move highlights (5, 8), two tiles from the drone in i, and leaves (6, 8), three
        // tiles away, inactive.
        assertTrue(Mappers.tileComponentMapper.get(ArenaSystem.getTile(5, 8)).active);
        assertFalse(Mappers.tileComponentMapper.get(ArenaSystem.getTile(6, 8)).active);
        int[] target = {5, 8};
        tapTile(target[0], target[1]);
        // A planned path holds at least a start waypoint and an end waypoint.
        assertTrue(Mappers.agentComponentMapper.get(droneOf(1, 0)).waypoints.size >= 2);
        confirm();
        // Five seconds, 150 frames at 1/30 s each, give the walk time to finish.
        step(5);
        assertTrue(location(droneOf(1, 0)).epsilonEquals(tileLocation(target), 0.01f));
        assertTrue(ArenaSystem.tileIsOccupied(ArenaSystem.getTile(5, 8)));
        // Leaving its old tile frees that tile.
        assertFalse(ArenaSystem.tileIsOccupied(ArenaSystem.getTile(3, 8)));
        assertEquals(2, world().actionManager.actionCounter);
    }

    @Test
    public void attackLowersTheTargetsHealthByDamageLessArmor() {
        match(drone("G1", 10, 10, 0, 10, 0, ""), drone("R1", 10, 5, 20, 0, 0, ""));
        act(GREEN_TILE, Assets.attackTexture, RED_TILE);
        Entity r1 = droneOf(2, 0);
        // 10 damage against 20 armor.
        assertEquals(2, health(r1));
        // The bar shows the fraction of health left, and 2 of 10 is 0.2.
        assertEquals(0.2f, Mappers.healthBarComponentMapper.get(r1).value, 0.001f);
        assertEquals(2, world().actionManager.actionCounter);
    }

    @Test
    public void castStunPutsItsIconOverTheTargetAndStopsIt() {
        match(drone("G1", 10, 5, 0, 5, 0, skill(SkillSystem.STUN, "Turns=\"1\"")), drone("R1", 10, 5, 0, 5, 0, ""));
        act(GREEN_TILE, Assets.stunTexture, RED_TILE);
        Entity r1 = droneOf(2, 0);
        // A stunned drone can neither attack nor move, and its single decal is the stun icon.
        assertFalse(DroneSystem.canAttack(r1));
        assertFalse(DroneSystem.canMove(r1));
        assertEquals(1, Mappers.skillComponentMapper.get(r1).titleEffects.decals.size());
        assertEquals(2, world().actionManager.actionCounter);
    }

    @Test
    public void endTurnEndsRunOutEffectsPassesTheTurnAndRefillsTheActions() {
        match(drone("G1", 10, 5, 0, 5, 0, skill(SkillSystem.STUN, "Turns=\"1\"")), drone("R1", 10, 5, 0, 5, 0, ""));
        act(GREEN_TILE, Assets.stunTexture, RED_TILE);
        Entity r1 = droneOf(2, 0);
        endTurn();
        assertEquals(2, world().turnSystem.activePlayer);
        // Passing the turn refills red's actions to three.
        assertEquals(3, world().actionManager.actionCounter);
        // A one-turn stun still holds during red's turn and has run out once green's next turn
        // begins, and its icon goes with it.
        assertFalse(DroneSystem.canAttack(r1));
        endTurn();
        assertEquals(1, world().turnSystem.activePlayer);
        assertTrue(DroneSystem.canAttack(r1));
        assertEquals(0, Mappers.skillComponentMapper.get(r1).titleEffects.decals.size());
    }

    @Test
    public void endOfMatchShowsTheWinnerAndReturnsToTheMenu() {
        // R1 has 5 health and no armor, so the test relies on G1's single attack for 10 removing
        // it.
        match(drone("G1", 10, 10, 0, 10, 0, ""), drone("R1", 5, 5, 0, 0, 0, ""));
        Entity r1 = droneOf(2, 0);
        act(GREEN_TILE, Assets.attackTexture, RED_TILE);
        // Losing its only drone empties the red squad, takes the entity out of the engine and
        // frees its tile, and the match ends with a green win.
        assertEquals(0, world().squads.get(2).drones.size());
        assertFalse(world().engine.getEntities().contains(r1, true));
        assertFalse(ArenaSystem.tileIsOccupied(ArenaSystem.getTile(RED_TILE[0], RED_TILE[1])));
        assertEquals("[Green WIN! GG!]", messages().toString());
        dismiss();
        assertSame(Screens.menuScreen, Screens.currentScreen);
    }

    @Test
    public void inGameMenuResumesAndEnds() {
        match(drone("G1", 10, 5, 0, 5, 0, ""), drone("R1", 10, 5, 0, 5, 0, ""));
        click(button(Assets.menuTexture));
        assertSame(Screens.menuScreen, Screens.currentScreen);
        // During a match the menu lists Resume, End and Settings in place of Play, Squads and
        // Settings.
        assertEquals("[Resume, End, Settings]", rows().toString());
        clickRow("Resume");
        assertSame(Screens.gameScreen, Screens.currentScreen);

        click(button(Assets.menuTexture));
        clickRow("Settings");
        // Escape from Settings goes back to the in-match menu and not to the main one.
        back();
        assertEquals("[Resume, End, Settings]", rows().toString());
        clickRow("End");
        assertSame(Screens.menuScreen, Screens.currentScreen);
        assertEquals("[Play, Squads, Settings]", rows().toString());
    }

    /**
     * Each ended match releases its Bullet world: the collections after it finalize nothing that a
     * world still walks, and this JVM lives on.
     */
    @Test
    public void eightMatchesInOneRun() {
        // One army serves all eight matches, and each match is ended from the in-game menu right
        // after green's placing.
        start(army(drone("G1", 10, 5, 0, 5, 0, ""), drone("R1", 10, 5, 0, 5, 0, "")));
        for (int i = 0; i < 8; i++) {
            clickRow("Play");
            dismiss();
            tapTile(GREEN_TILE[0], GREEN_TILE[1]);
            confirm();
            click(button(Assets.menuTexture));
            clickRow("End");
            // Forcing a collection and finalization after every match runs the finalizers while
            // the run goes on, not at some later point.
            System.gc();
            System.runFinalization();
        }
        assertEquals("[Play, Squads, Settings]", rows().toString());
    }

    @Test
    public void cameraPansOnADragAndZoomsOnAPinch() {
        match(drone("G1", 10, 5, 0, 5, 0, ""), drone("R1", 10, 5, 0, 5, 0, ""));
        Vector3 position = Mappers.cameraComponentMapper.get(CameraSystem.camera).camera.position;
        Vector3 before = position.cpy();
        InputProcessor processor = Screens.gameScreen.getInputProcessor();
        processor.touchDown(640, 600, 0, 0);
        // The drag moves 100 pixels to the right in steps of 10, and must move the camera more
        // than 0.2 units toward negative x while y stays the same.
        for (int x = 650; x <= 740; x += 10) processor.touchDragged(x, 600, 0);
        processor.touchUp(740, 600, 0, 0);
        assertTrue(position.x < before.x - 0.2f);
        assertEquals(before.y, position.y, 0.001f);

        before.set(position);
        processor.touchDown(600, 600, 0, 0);
        // The second pointer starts 80 pixels from the first, and dragging it out to 880 widens
        // the pinch to 280 pixels.
        processor.touchDown(680, 600, 1, 0);
        for (int x = 690; x <= 880; x += 10) processor.touchDragged(x, 600, 1);
        processor.touchUp(880, 600, 1, 0);
        processor.touchUp(600, 600, 0, 0);
        // Spreading the fingers moves the camera toward the arena.
        assertTrue(position.y < before.y - 0.05f);
    }
}
