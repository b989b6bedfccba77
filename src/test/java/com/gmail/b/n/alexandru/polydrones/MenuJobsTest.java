/*
 * Drives the menus from a fresh start and checks both what the rows show and what lands in the
 * army specs. It covers creating, renaming, teaming and deleting squads and drones; paying stats,
 * range cells and skill turns from the squad points; saving the army on the way back and loading
 * it at the next start; storing volumes; and opening a match. Rows are read as text with the
 * section title at both ends. Each test starts over with start, and restart checks what survives a
 * new start. newDrone is shared with the budget tests.
 */
package com.gmail.b.n.alexandru.polydrones;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.SkillSpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.SquadSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.AudioSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import org.junit.Test;

import static com.gmail.b.n.alexandru.polydrones.GameDriver.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.verify;

/**
 * The jobs of the menus, from the start to Play.
 */
public class MenuJobsTest {

    /**
     * Returns the army entry at index, cast to a squad; index 0 is the first squad made or loaded.
     */
    private static SquadSpecs squad(int index) {
        return (SquadSpecs) Assets.armySpecs.get(index);
    }

    /**
     * The first label in a section's title row holds the squad's points as text.
     */
    private static String titlePoints(String title) {
        return all(row(title), Label.class).first().getText().toString();
    }

    /**
     * Squads, a new squad, its Drones, a new drone: the drone's row is open.
     */
    static DroneSpecs newDrone() {
        // With no army given, the squads list holds only the Empty row.
        start(null);
        clickRow("Squads");
        clickRow("Empty");
        clickIcon(row("Name"), "Drones");
        clickRow("Empty");
        // The new squad is the only one, so its first entry is the drone just made.
        return (DroneSpecs) squad(0).get(0);
    }

    @Test
    public void startShowsTheMainMenu() {
        start(null);
        assertSame(Screens.menuScreen, Screens.currentScreen);
        assertEquals("[Play, Squads, Settings]", rows().toString());
    }

    @Test
    public void squadsListCreatesRenamesTeamsAndDeletesSquads() {
        start(null);
        clickRow("Squads");
        clickRow("Empty");
        // Empty makes a squad called Name, and the SQUADS title appears at both ends of the rows.
        assertEquals("[SQUADS, Name, Empty, SQUADS]", rows().toString());

        click(nameField(row("Name")));
        // Four backspaces clear the four letters of Name before Alpha is typed, and Enter commits
        // it.
        type("\b\b\b\bAlpha\r");
        assertEquals("Alpha", squad(0).id);
        click(button(row("Alpha"), Assets.greenOffTexture));
        assertEquals(Assets.GREEN, squad(0).team);
        closeRow("Alpha");

        // A second squad takes green from the first.
        clickRow("Empty");
        click(button(row("Name"), Assets.greenOffTexture));
        // Only one squad holds green, so the first falls back to neutral.
        assertEquals(Assets.NEUTRAL, squad(0).team);
        assertEquals(Assets.GREEN, squad(1).team);
        click(button(row("Name"), Assets.redOffTexture));
        assertEquals(Assets.RED, squad(1).team);
        closeRow("Name");

        clickRow("Alpha");
        clickIcon(row("Alpha"), "Delete");
        // Deleting Alpha leaves only the second squad, now at index 0.
        assertEquals("[SQUADS, Name, Empty, SQUADS]", rows().toString());
        assertEquals(1, Assets.armySpecs.collection().size());
        assertEquals("Name", squad(0).id);
    }

    @Test
    public void dronesListCreatesRenamesAndDeletesDrones() {
        start(null);
        clickRow("Squads");
        clickRow("Empty");
        clickIcon(row("Name"), "Drones");
        assertEquals("[DRONES, Empty, DRONES]", rows().toString());
        // A squad with no drones has spent 0 points.
        assertEquals("0", titlePoints("DRONES"));

        clickRow("Empty");
        assertEquals(1, squad(0).collection().size());
        click(nameField(row("Name")));
        type("\b\b\b\bScout\r");
        assertEquals("Scout", squad(0).get(0).id);

        // Delete on the drone's row removes it from both the squad and the list.
        clickIcon(row("Scout"), "Delete");
        assertEquals("[DRONES, Empty, DRONES]", rows().toString());
        assertEquals(0, squad(0).collection().size());
    }

    @Test
    public void statsSlidersArePaidFromTheSquadPoints() {
        DroneSpecs drone = newDrone();
        clickIcon(row("Name"), "Stats");
        assertEquals("[STATS, Health, Damage, Armor, Accuracy, Evasion, Range, STATS]", rows().toString());

        clickRow("Health");
        slider("Health").setValue(4);
        closeRow("Health");
        clickRow("Evasion");
        slider("Evasion").setValue(10);
        // Each slider step costs a point: 4 health plus 10 evasion is 14, both in the specs and in
        // the title.
        assertEquals(4, drone.get(DroneSpecs.HEALTH));
        assertEquals(10, drone.get(DroneSpecs.EVASION));
        assertEquals(14, squad(0).getPoints());
        assertEquals("14", titlePoints("STATS"));

        slider("Evasion").setValue(7);
        // Lowering evasion from 10 to 7 refunds 3, taking the total from 14 to 11.
        assertEquals(11, squad(0).getPoints());
    }

    @Test
    public void rangeGridChargesCellsNextToTheShapeAndRefundsCutOffOnes() {
        DroneSpecs drone = newDrone();
        clickIcon(row("Name"), "Stats");
        clickRow("Range");
        clickIcon(row("Range"), "Grid");
        Array<TextButton> cells = all(stage().getRoot(), TextButton.class);
        // The grid is 7 by 7 and read row by row, so cell (r, c) is index r*7+c and (3,3) is the
        // centre.
        assertEquals(49, cells.size);
        // Only the ring around the centre can be chosen at first.
        assertTrue(cells.get(3 * 7 + 4).isVisible());
        assertFalse(cells.get(3 * 7 + 5).isVisible());

        click(cells.get(3 * 7 + 4));
        click(cells.get(3 * 7 + 5));
        assertTrue(drone.actionGrid[3][5]);
        // Each chosen cell costs 1: two cells make 2 points, which the centre cell also shows.
        assertEquals(2, squad(0).getPoints());
        assertEquals("2", cells.get(3 * 7 + 3).getText().toString());

        // Clearing (3,4) cuts (3,5) off from the centre.
        click(cells.get(3 * 7 + 4));
        assertFalse(drone.actionGrid[3][4]);
        assertFalse(drone.actionGrid[3][5]);
        assertFalse(cells.get(3 * 7 + 5).isVisible());
        // Both cells' points come back with them.
        assertEquals(0, squad(0).getPoints());
        // The centre stays set whatever is cleared.
        assertTrue(drone.actionGrid[3][3]);
    }

    @Test
    public void skillsListActivatesEditsAndDeactivatesSkills() {
        DroneSpecs drone = newDrone();
        clickIcon(row("Name"), "Skills");
        Array<String> skills = rows();
        skills.sort();
        // Sorting puts the two SKILLS titles among the skill names.
        assertEquals("[Bash, Buff, Cripple, Critical, Heal, Immune, Life Steal, Poison, Regen, Resist, SKILLS, SKILLS, Silence, Stealth, Stun]",
                skills.toString());

        clickRow("Buff");
        clickIcon(row("Buff"), "Activate");
        assertEquals(1, drone.collection().size());
        assertEquals(SkillSystem.BUFF, ((SkillSpecs) drone.collection().get(0)).type);
        clickIcon(row("Buff"), "Edit");
        assertEquals("[SKILL PARAMETERS, Health, Damage, Armor, Accuracy, Evasion, Turns, SKILL PARAMETERS]", rows().toString());
        clickRow("Turns");
        slider("Turns").setValue(2);
        // Setting Turns to 2 charges the squad, and the test expects 10 points.
        assertEquals(10, squad(0).getPoints());
        assertEquals(2, ((SkillSpecs) drone.collection().get(0)).get(DroneSpecs.TURN));

        // Back leaves the parameters for the skills list, where Buff is opened again.
        back();
        clickRow("Buff");
        clickIcon(row("Buff"), "Deactivate");
        assertEquals(0, drone.collection().size());
        // Deactivating removes the skill and refunds all it cost.
        assertEquals(0, squad(0).getPoints());

        closeRow("Buff");
        clickRow("Heal");
        clickIcon(row("Heal"), "Activate");
        clickIcon(row("Heal"), "Edit");
        // Heal has a single Value parameter, unlike Buff's six.
        assertEquals("[SKILL PARAMETERS, Value, SKILL PARAMETERS]", rows().toString());
    }

    @Test
    public void backFromTheSquadsListSavesTheArmyAndTheNextStartLoadsIt() {
        // The numbers after each drone's name are read back below as health (7), damage (3),
        // accuracy (5) and, for R1, evasion (6).
        start(army(drone("G1", 7, 3, 2, 5, 1, skill(105, "Value=\"3\" Turns=\"2\" Chance=\"4\"")), drone("R1", 9, 4, 0, 0, 6, "")));
        clickRow("Squads");
        clickRow("Greens");
        click(nameField(row("Greens")));
        // Six backspaces clear the six letters of Greens.
        type("\b\b\b\b\b\bLeaves\r");
        back();
        // Back from the squads list writes the army to db.txt with the new name.
        assertTrue(Gdx.files.local("db.txt").readString().contains("Leaves"));

        // The next start reads the army back, and the asserts cover names, teams, points, stats,
        // range grid and the skill's parameters.
        restart();
        assertEquals(2, Assets.armySpecs.collection().size());
        assertEquals("Leaves", squad(0).id);
        assertEquals(Assets.GREEN, squad(0).team);
        assertEquals(Assets.RED, squad(1).team);
        assertEquals(100, squad(0).getPoints());
        DroneSpecs g1 = (DroneSpecs) squad(0).get(0);
        assertEquals("G1", g1.id);
        assertEquals(7, g1.get(DroneSpecs.HEALTH));
        assertEquals(3, g1.get(DroneSpecs.DAMAGE));
        assertEquals(5, g1.get(DroneSpecs.ACCURACY));
        assertTrue(g1.actionGrid[1][5]);
        assertFalse(g1.actionGrid[0][3]);
        SkillSpecs poison = (SkillSpecs) g1.getSkill(105);
        assertEquals(3, poison.get(DroneSpecs.VALUE));
        assertEquals(2, poison.get(DroneSpecs.TURN));
        assertEquals(4, poison.get(DroneSpecs.CHANCE));
        assertEquals(6, ((DroneSpecs) squad(1).get(0)).get(DroneSpecs.EVASION));
    }

    @Test
    public void settingsVolumesAreStoredAndAppliedAtTheNextStart() {
        start(null);
        clickRow("Settings");
        clickRow("Ambient");
        slider("Ambient").setValue(0.3f);
        closeRow("Ambient");
        clickRow("Music");
        slider("Music").setValue(0.6f);
        // The music volume is applied as soon as the slider moves.
        assertEquals(0.6f, AudioSystem.musicVolume, 0.001f);
        back();
        assertEquals("[Play, Squads, Settings]", rows().toString());

        // After restart the stored volumes are set on both tracks, which verify checks on the
        // mocked music.
        restart();
        assertEquals(0.3f, AudioSystem.ambientVolume, 0.001f);
        assertEquals(0.6f, AudioSystem.musicVolume, 0.001f);
        verify(AudioSystem.ambientMusic).setVolume(AudioSystem.ambientVolume);
        verify(AudioSystem.pianoMusic).setVolume(AudioSystem.musicVolume);
    }

    @Test
    public void playOpensTheMatchWithAGreenAndARedSquad() {
        start(army(drone("G1", 5, 5, 0, 5, 0, ""), drone("R1", 5, 5, 0, 5, 0, "")));
        clickRow("Play");
        // With a green and a red squad, Play switches to the game screen in its placing phase.
        assertSame(Screens.gameScreen, Screens.currentScreen);
        assertEquals("[Placing Phase]", messages().toString());
    }

    @Test
    public void playWithoutTwoTeamsShowsOups() {
        start(null);
        clickRow("Squads");
        clickRow("Empty");
        click(button(row("Name"), Assets.greenOffTexture));
        back();
        // A green squad alone is not enough, so Play stays on the menu and shows the Oups message.
        clickRow("Play");
        assertSame(Screens.menuScreen, Screens.currentScreen);
        assertTrue(messages().first().startsWith("Oups! Create two squads"));
    }
}
