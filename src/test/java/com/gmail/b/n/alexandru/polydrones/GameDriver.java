package com.gmail.b.n.alexandru.polydrones;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.ArenaSystem;

import java.nio.IntBuffer;
import java.util.HashMap;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

/**
 * Runs the game as the desktop does, on libGDX's headless backend with a mocked GL: a 1280x720
 * screen, frames of 1/30 s, clicks and keys sent to the input processor of the current screen.
 */
public class GameDriver {

    public static final float FRAME = 1 / 30f;

    public static PolyDrones game;
    public static Input input;
    private static final HashMap<String, Preferences> preferences = new HashMap<>();

    static {
        GdxNativesLoader.load();
        Gdx.files = new HeadlessFiles();
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return 1280; }
            @Override public int getHeight() { return 720; }
            @Override public int getBackBufferWidth() { return 1280; }
            @Override public int getBackBufferHeight() { return 720; }
            @Override public float getDeltaTime() { return FRAME; }
            @Override public BufferFormat getBufferFormat() { return new BufferFormat(8, 8, 8, 8, 16, 0, 0, false); }
        };
        // Stub only: a match makes millions of GL calls, none of them to be verified.
        Gdx.gl = Gdx.gl20 = mock(GL20.class, withSettings().stubOnly().defaultAnswer(invocation -> {
            String name = invocation.getMethod().getName();
            if (name.startsWith("glCreate") || name.startsWith("glGen")) return 1;
            if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
            if (name.equals("glGetIntegerv") && (int) invocation.getArgument(0) == GL20.GL_MAX_TEXTURE_IMAGE_UNITS)
                ((IntBuffer) invocation.getArgument(1)).put(0, 16);
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int parameter = invocation.getArgument(1);
                if (parameter == GL20.GL_COMPILE_STATUS || parameter == GL20.GL_LINK_STATUS)
                    ((IntBuffer) invocation.getArgument(2)).put(0, 1);
            }
            if (invocation.getMethod().getReturnType() == String.class) return "";
            return invocation.getMethod().getReturnType() == boolean.class ? false : null;
        }));
        ShaderProgram.pedantic = false;
        Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
        Gdx.input = input = mock(Input.class);
        Application application = mock(Application.class);
        when(application.getApplicationListener()).thenAnswer(invocation -> game);
        when(application.getType()).thenReturn(Application.ApplicationType.Desktop);
        when(application.getPreferences(org.mockito.ArgumentMatchers.anyString())).thenAnswer(invocation ->
                preferences.computeIfAbsent(invocation.getArgument(0), name -> new HeadlessPreferences(Gdx.files.local(".prefs/" + name))));
        Gdx.app = application;
    }

    /**
     * A new start of the program on the army in db.txt (none when army is null), run until the
     * main menu shows.
     */
    public static void start(String army) {
        if (army == null) Gdx.files.local("db.txt").delete();
        else Gdx.files.local("db.txt").writeString(army, false);
        // A new process: nothing stays of the last run but its files.
        preferences.clear();
        Assets.greenSquadIndex = -1;
        Assets.redSquadIndex = -1;
        // The last run's exit released its match.
        if (Screens.gameScreen != null) Screens.gameScreen.dispose();
        Screens.gameScreen = null;
        game = new PolyDrones();
        game.create();
        for (int i = 0; i < 600 && Screens.currentScreen != Screens.menuScreen; i++) frame();
        step(1.5f);
    }

    public static void frame() {
        game.render();
    }

    public static void step(float seconds) {
        for (float t = 0; t < seconds; t += FRAME) frame();
    }

    public static Stage stage() {
        return Screens.currentScreen.stage;
    }

    private static InputProcessor processor() {
        return Screens.currentScreen.getInputProcessor();
    }

    /**
     * A touch and release at the centre of the actor, in screen pixels.
     */
    public static void click(Actor actor) {
        clickAt(actor, actor.getWidth() / 2, actor.getHeight() / 2);
    }

    /**
     * A touch and release at a point of the actor, scrolled into view first as a player drags
     * the list.
     */
    public static void clickAt(Actor actor, float x, float y) {
        for (Actor pane = actor; pane != null; pane = pane.getParent()) {
            if (pane instanceof ScrollPane) {
                Vector2 corner = actor.localToActorCoordinates(((ScrollPane) pane).getActor(), new Vector2());
                ((ScrollPane) pane).scrollTo(corner.x, corner.y, actor.getWidth(), actor.getHeight());
                ((ScrollPane) pane).updateVisualScroll();
                // The pane places its rows when it is drawn.
                frame();
            }
        }
        press(actor, x, y);
        step(1.2f);
    }

    /**
     * A touch and release with no time after it.
     */
    public static void press(Actor actor, float x, float y) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(x, y));
        stage().stageToScreenCoordinates(point);
        processor().touchDown((int) point.x, (int) point.y, 0, 0);
        processor().touchUp((int) point.x, (int) point.y, 0, 0);
    }

    /**
     * Typing at the end of the focused field.
     */
    public static void type(String text) {
        processor().keyDown(Input.Keys.END);
        for (char c : text.toCharArray()) processor().keyTyped(c);
    }

    /**
     * A new start that keeps the files of the last run.
     */
    public static void restart() {
        start(Gdx.files.local("db.txt").exists() ? Gdx.files.local("db.txt").readString() : null);
    }

    /**
     * Escape held for one frame, then the transition.
     */
    public static void back() {
        when(input.isKeyPressed(anyInt())).thenAnswer(invocation -> (int) invocation.getArgument(0) == Input.Keys.ESCAPE);
        frame();
        when(input.isKeyPressed(anyInt())).thenReturn(false);
        step(1.5f);
    }

    public static <T extends Actor> Array<T> all(Group group, Class<T> type) {
        Array<T> found = new Array<>();
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group) found.addAll(all((Group) actor, type));
        }
        return found;
    }

    /**
     * The texts of the list's rows, top to bottom, headers included.
     */
    public static Array<String> rows() {
        Array<String> texts = new Array<>();
        for (TextField field : all(stage().getRoot(), TextField.class)) texts.add(field.getText());
        return texts;
    }

    /**
     * The row whose name field reads text.
     */
    public static Stack row(String text) {
        for (TextField field : all(stage().getRoot(), TextField.class)) {
            if (field.getText().equals(text)) {
                Actor actor = field;
                while (!(actor instanceof Stack)) actor = actor.getParent();
                return (Stack) actor;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows());
    }

    public static void clickRow(String text) {
        click(nameField(row(text)));
    }

    public static Slider slider(String row) {
        return all(row(row), Slider.class).first();
    }

    /**
     * Closes an open row: a click on its edge, away from its controls.
     */
    public static void closeRow(String text) {
        clickAt(row(text), 2, 2);
    }

    public static TextField nameField(Stack row) {
        return all(row, TextField.class).first();
    }

    /**
     * A click on the label of an icon of the row, e.g. "Delete" or "Drones".
     */
    public static void clickIcon(Stack row, String label) {
        for (Label candidate : all(row, Label.class)) {
            if (candidate.getText().toString().equals(label)) {
                click(candidate);
                return;
            }
        }
        throw new AssertionError("no icon " + label);
    }

    /**
     * The last button in the group that shows the texture: in a match, the newest ring's.
     */
    public static Button button(Group group, Texture texture) {
        Button found = null;
        for (Button button : all(group, Button.class)) {
            Drawable drawable = button instanceof ImageButton ? ((ImageButton) button).getStyle().imageUp : button.getStyle().up;
            if (drawable instanceof SpriteDrawable && ((SpriteDrawable) drawable).getSprite().getTexture() == texture)
                found = button;
        }
        if (found == null) throw new AssertionError("no button with that icon");
        return found;
    }

    public static Button button(Texture texture) {
        return button(stage().getRoot(), texture);
    }

    public static Array<String> labels() {
        Array<String> texts = new Array<>();
        for (Label label : all(stage().getRoot(), Label.class)) texts.add(label.getText().toString());
        return texts;
    }

    /**
     * The texts of the message dialogs shown.
     */
    public static Array<String> messages() {
        Array<String> texts = new Array<>();
        for (Dialog dialog : all(stage().getRoot(), Dialog.class))
            for (Label label : all(dialog, Label.class))
                if (label.getText().length > 0) texts.add(label.getText().toString());
        return texts;
    }

    /**
     * An army of a green and a red squad, each given as its drones' XML.
     */
    public static String army(String greenDrones, String redDrones) {
        return "<squads><squad id=\"Greens\" team=\"1\" points=\"100\">" + greenDrones + "</squad>"
                + "<squad id=\"Reds\" team=\"2\" points=\"100\">" + redDrones + "</squad></squads>";
    }

    /**
     * A drone whose range grid is the 5x5 square around the centre; skills as skill elements.
     */
    public static String drone(String name, int health, int damage, int armor, int accuracy, int evasion, String skills) {
        StringBuilder grid = new StringBuilder();
        for (int i = 1; i <= 5; i++)
            for (int j = 1; j <= 5; j++)
                grid.append("<item i=\"").append(i).append("\" j=\"").append(j).append("\" action=\"1\"/>");
        return "<drone id=\"" + name + "\" points=\"0\"><Health>" + health + "</Health><Damage>" + damage + "</Damage><Armor>" + armor
                + "</Armor><Accuracy>" + accuracy + "</Accuracy><Evasion>" + evasion + "</Evasion><grids>" + grid
                + "</grids><skills>" + skills + "</skills></drone>";
    }

    public static String skill(int type, String stats) {
        return "<skill type=\"" + type + "\" points=\"0\"><stats " + stats + "/></skill>";
    }

    public static World world() {
        return Screens.gameScreen.world;
    }

    public static Entity droneOf(int team, int index) {
        return world().squads.get(team).getDrone(index);
    }

    public static int health(Entity drone) {
        return Mappers.statsComponentMapper.get(drone).parameters.get(0);
    }

    /**
     * A click on the message shown, which closes it.
     */
    public static void dismiss() {
        click(all(stage().getRoot(), Dialog.class).first());
    }

    public static void confirm() {
        click(button(Assets.confirmTexture));
    }

    public static void endTurn() {
        click(button(Assets.turnTexture));
    }

    /**
     * Play, then each side places its drones on the tiles given and ends its turn: the game phase,
     * green to play.
     */
    public static void startMatch(String army, int[][] greenTiles, int[][] redTiles) {
        start(army);
        clickRow("Play");
        dismiss();
        for (int[] tile : greenTiles) {
            tapTile(tile[0], tile[1]);
            confirm();
        }
        endTurn();
        for (int[] tile : redTiles) {
            tapTile(tile[0], tile[1]);
            confirm();
        }
        endTurn();
        dismiss();
    }

    /**
     * A tap on the own drone, the icon of its ring, a tap on the target tile and confirm, then
     * time for the action to play.
     */
    public static void act(int[] drone, Texture icon, int[] target) {
        tapTile(drone[0], drone[1]);
        click(button(icon));
        tapTile(target[0], target[1]);
        confirm();
        step(5);
    }

    /**
     * A tap on the tile at (i, j), handed to the phase as the arena point under it.
     */
    public static void tapTile(int i, int j) {
        Vector3 location = Mappers.transformComponentMapper.get(ArenaSystem.getTile(i, j)).location;
        Screens.gameScreen.world.phase.handleAction(location.cpy());
        step(0.6f);
    }
}
