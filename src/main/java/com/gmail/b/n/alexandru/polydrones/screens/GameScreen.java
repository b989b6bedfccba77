/*
 * Builds and runs the in-match screen: a scene2d layout with a menu button, a two-player
 * scoreboard and an end-turn button along the top, and the selected drone's name, stat icons with
 * values and three action spheres along the bottom. Each frame it steps the World's entity engine,
 * then acts and draws the stage, then advances open context menus and drops those whose close
 * animation has ended. Input goes to the stage first and then to a gesture detector that is added
 * on the first show. Other code drives the displays through updateLabels, resetLabels,
 * updateScore, update and the context-menu methods. Ending a turn flips the scoreboard light, ends
 * the turn, may reset the phase and clears the bottom panel.
 */
package com.gmail.b.n.alexandru.polydrones.screens;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.World;
import com.gmail.b.n.alexandru.polydrones.actions.ActionManager;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.phases.GamePhase;
import com.gmail.b.n.alexandru.polydrones.phases.Phases;
import com.gmail.b.n.alexandru.polydrones.phases.PlacingPhase;
import com.gmail.b.n.alexandru.polydrones.screens.InGameMenu.ContextMenu;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.ArenaSystem;
import com.gmail.b.n.alexandru.polydrones.systems.AudioSystem;
import com.gmail.b.n.alexandru.polydrones.systems.InputSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GameScreen extends BaseScreen {

    /**
     * All size constants are computed once, when the class is first loaded, from the screen size
     * at that moment using integer division, so they do not follow later resizes. For a 1080x720
     * screen, PAD_TOP is 30, TOP_BUTTON_WIDTH is 120 and TOP_BUTTON_HEIGHT is 72.
     */
    private static final int PAD_TOP = Gdx.graphics.getHeight() / 24;

    public static final int TOP_BUTTON_WIDTH = Gdx.graphics.getWidth() / 9;
    public static final int TOP_BUTTON_HEIGHT = Gdx.graphics.getHeight() / 10;

    public static final int DRONE_NAME_WIDTH = Gdx.graphics.getWidth() / 7;
    public static final int DRONE_NAME_HEIGHT = Gdx.graphics.getHeight() / 15;

    /**
     * On a 1080-pixel-wide screen a stat icon is 40 pixels wide and its value is 20. PAD_RIGHT and
     * PAD_LEFT each add 20 on either side of the icon.
     */
    public static final int STATS_IMAGE_WIDTH = Gdx.graphics.getWidth() / 27;
    public static final int STATS_IMAGE_HEIGHT = Gdx.graphics.getHeight() / 15;

    public static final int STATS_LABEL_WIDTH = Gdx.graphics.getWidth() / 54;
    public static final int STATS_LABEL_HEIGHT = Gdx.graphics.getHeight() / 15;

    public static final int PAD_RIGHT = Gdx.graphics.getWidth() / 54;
    public static final int PAD_LEFT = Gdx.graphics.getWidth() / 54;

    public static final int PAD_BOTTOM = Gdx.graphics.getHeight() / 30;

    private ScoreBoard scoreBoard = new ScoreBoard();
    private ActionsUI actionsUI = new ActionsUI();

    /**
     * Set on the first show, so the world is initialized and the gesture detector added only once,
     * however often the screen is shown again after visiting the menu.
     */
    private boolean locked = false;

    /**
     * Holds one icon and one value label per key of DroneSpecs.statsKeys. The constructor fills
     * both maps before applyLayout reads them, and resetLabels and updateLabels assume every key
     * is present.
     */
    private HashMap<Integer, Image> statsImages = new HashMap<Integer, Image>();

    private ArrayList<Label> actions = new ArrayList<Label>();

    private HashMap<Integer, Label> statsLabels = new HashMap<Integer, Label>();
    /**
     * Stays empty until updateLabels fills it for a selected drone; resetLabels empties it again.
     */
    private Label droneName = new Label("", new Label.LabelStyle(Assets.skinFont, Color.BLACK));

    /**
     * Processors are asked in the order they were added: the stage first, then the gesture
     * detector added in show. A touch that a UI actor handles therefore does not reach the gesture
     * input.
     */
    public InputMultiplexer inputMultiplexer = new InputMultiplexer();

    /**
     * Holds menus that are open or still playing their close animation; render removes each one
     * once its closeAnimationFinished is set.
     */
    private ArrayList<ContextMenu> contextMenus;

    private ImageButton menuButton;

    public World world;

    private ImageButton endTurnButton;

    /****************************************************
     * GameScreen Constructor
     ****************************************************/
    public GameScreen() {
        super();

        // The stage is registered before anything else, so it stays the first processor in the
        // multiplexer.
        inputMultiplexer.addProcessor(stage);

        contextMenus = new ArrayList<ContextMenu>();

        menuButton = new ImageButton(new SpriteDrawable(new Sprite(Assets.menuTexture)));
        world = new World();
        Sprite sprite = new Sprite(Assets.turnTexture);
        SpriteDrawable sd = new SpriteDrawable(new Sprite(sprite));
        endTurnButton = new ImageButton(sd);

        // Set the ClickListener for the menu button
        menuButton.addListener(new ClickListener() {

            @Override
            // Play the button sound and open menu Screen
            public void clicked(InputEvent event, float x, float y) {
                // The menu screen replaces this one, but locked stays set, so coming back later
                // resumes the current match instead of starting a new one.
                AudioSystem.play(AudioSystem.buttonSound);
                Screens.setScreen(Screens.menuScreen);
            }
        });

        // Set the ClickListener for the endTurnButton

        endTurnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each end of turn switches the lit scoreboard light to the other player before
                // the turn system advances. A disabled button does nothing.
                super.clicked(event, x, y);
                if (endTurnButton.isDisabled())
                    return;
                AudioSystem.play(AudioSystem.buttonSound);
                scoreBoard.switchPlayer();
                Screens.gameScreen.world.turnSystem.endTurn();
                // The check compares exact classes, so any other phase object, including a
                // subclass of either class, is replaced by Phases.gamePhase. A placing phase is
                // kept across turns.
                if (!world.phase.getClass().equals(GamePhase.class) && !world.phase.getClass().equals(PlacingPhase.class))
                    world.setPhase(Phases.gamePhase);
                // Closes open menus, deactivates tiles and resets the bottom panel to zeros and an
                // empty name, so nothing from the previous selection carries into the next turn.
                closeContextMenus();
                resetLabels();
            }
        });

        // Both maps must be filled before applyLayout, which looks up every key in each of them.
        createStatsLabels();
        createStatsImages();

        applyLayout();
    }

    /****************************************************
     * Enables or disables the end turn button
     * @param value
     * true if the button should be locked, false otherwise
     ****************************************************/
    public void setDisabledEndTurnButton(boolean value) {
        // The end-turn listener tests isDisabled itself, so while this is true a click plays no
        // sound and does not end the turn.
        endTurnButton.setDisabled(value);
    }

    /****************************************************
     * Updates the actions counter (3 images of spheres)
     * @param actionManager
     * The object keeping the action count
     ****************************************************/
    public void update(ActionManager actionManager) {
        // Forwards to ActionsUI, which only changes the spheres for counter values 0 to 3.
        actionsUI.update(actionManager);
    }

    /**
     * Creates one icon per stat key, textured by Assets.getStatsTexture, in the order of
     * DroneSpecs.statsKeys.
     */
    public void createStatsImages() {

        for (int key : DroneSpecs.statsKeys) {
            Image img = new Image(Assets.getStatsTexture(key));
            statsImages.put(key, img);
        }
    }

    /**
     * All labels share one style and start at "0", the same text that resetLabels restores.
     */
    public void createStatsLabels() {
        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.skinFont, Color.BLACK);
        for (int key : DroneSpecs.statsKeys) {
            Label label = new Label("0", labelStyle);
            statsLabels.put(key, label);
        }

    }

    public void resetLabels() {
        // Assumes a label exists for every key; a key missing from statsLabels would make get
        // return null and setText would fail.
        for (int key : DroneSpecs.statsKeys)
            statsLabels.get(key).setText("0");
        droneName.setText("");
    }

    public void updateLabels(Entity entity) {
        // The entity must carry both a stats component and a drone component. Each stat value is
        // turned into text by string concatenation.
        for (int key : DroneSpecs.statsKeys)
            statsLabels.get(key).setText("" + Mappers.statsComponentMapper.get(entity).parameters.get(key));
        droneName.setText("" + Mappers.droneComponentMapper.get(entity).name);
    }

    public void updateScore() {
        // Green's score goes to the left label and red's to the right, matching the order in which
        // ScoreBoard.addToTable places them.
        scoreBoard.setScore(world.players.get(Assets.GREEN).getScore(),
                world.players.get(Assets.RED).getScore());
    }

    /**
     * Builds two rows in baseScreenTable. The top row has three sub-tables that each expand and
     * fill, giving the menu button, scoreboard and end-turn button equal shares. The bottom row
     * puts the drone name, then an icon and value per stat, then the three spheres, all in one
     * table row.
     */
    public void applyLayout() {
        Table top = new Table();
        Table bottom = new Table();

        Table t1 = new Table();
        // Set up menuButton button
        t1.add(menuButton).size(TOP_BUTTON_WIDTH, TOP_BUTTON_HEIGHT).left().top().expand().pad(PAD_TOP);

        Table t2 = new Table();
        scoreBoard.addToTable(t2);

        Table t3 = new Table();

        // Set up endTurn button
        t3.add(endTurnButton).size(TOP_BUTTON_WIDTH, TOP_BUTTON_HEIGHT).top().right().expand().pad(PAD_TOP);

        // Set up top layout
        top.add(t1).top().expand().fill();
        top.add(t2).top().expand().fill();
        top.add(t3).top().expand().fill();

        droneName.setBounds(0, 0, DRONE_NAME_WIDTH, DRONE_NAME_HEIGHT);
        droneName.setSize(DRONE_NAME_WIDTH, DRONE_NAME_HEIGHT);
        // With ellipsis on, a name too wide for its fixed cell is cut short and ended with dots
        // instead of widening the layout.
        droneName.setEllipsis(true);
        bottom.add(droneName).size(DRONE_NAME_WIDTH, DRONE_NAME_HEIGHT).center().expand().fill().padBottom(PAD_BOTTOM);

        applyStatsImagesLayout(bottom);

        actionsUI.addToTable(bottom);

        // The top row expands and fills its space, while the bottom row only expands, so its cells
        // keep their set sizes and sit at the bottom.
        baseScreenTable.add(top).top().expand().fill();
        baseScreenTable.row();
        baseScreenTable.add(bottom).bottom().expand();

    }

    /**
     * Adds each stat as two cells, icon then value, so n keys produce 2n cells in the same row.
     * The icon is padded on both sides; the value is padded only at the bottom.
     */
    public void applyStatsImagesLayout(Table t) {
        for (int key : DroneSpecs.statsKeys) {
            t.add(statsImages.get(key)).size(STATS_IMAGE_WIDTH, STATS_IMAGE_HEIGHT).padRight(PAD_RIGHT).padLeft(PAD_LEFT).padBottom(PAD_BOTTOM);
            t.add(statsLabels.get(key)).size(STATS_LABEL_WIDTH, STATS_LABEL_HEIGHT).padBottom(PAD_BOTTOM);
        }
    }

    /****************************************************
     * Show method for GameScreen. On the first call initializes the world and adds the gesture input
     * to the InputMultiplexer
     ****************************************************/

    @Override
    public void show() {
        // Everything in this block runs only on the first show; later shows keep the current world
        // and input setup.
        if (!locked) {
            world.initialize();

            inputMultiplexer.addProcessor(new GestureDetector(new InputSystem()));
            locked = true;
            // The placing-phase message appears only once, and the dialog removes itself when
            // clicked.
            stage.addActor(PopUps.getMessageDialog("Placing Phase"));
        }
        // Music is swapped on every show, not only the first.
        AudioSystem.stop(AudioSystem.pianoMusic);
        AudioSystem.play(AudioSystem.ambientMusic);

        // alpha(0) hides the stage at once, and fadeIn then brings it to full opacity over 0.4
        // seconds.
        stage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(.4f)));
        // Fade in the stage
    }

    /****************************************************
     * Implements the render method for Game Screen
     * @param deltaTime
     * time between last frame and the current one
     ****************************************************/
    @Override
    public void render(float deltaTime) {
        // The engine advances by the deltaTime passed in, while the stage acts on
        // Gdx.graphics.getDeltaTime(), the frame time reported by libGDX.
        world.engine.update(deltaTime);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();

        // An explicit iterator lets finished menus be removed during the loop; removing through
        // the list inside a for-each would throw ConcurrentModificationException.
        Iterator<ContextMenu> iterator = contextMenus.iterator();

        while (iterator.hasNext()) {
            ContextMenu contextMenu = iterator.next();

            // Each menu is advanced by the same deltaTime the engine used.
            contextMenu.update(deltaTime);
            if (contextMenu.closeAnimationFinished)
                iterator.remove();
        }
    }

    /**
     * Ending the match, and the exit, release its world with the stage.
     */
    @Override
    public void dispose() {
        super.dispose();
        world.dispose();
    }

    public void addContextMenu(ContextMenu contextMenu) {
        // Existing menus are told to close first, so a new menu starts alone. The closed ones stay
        // in contextMenus, animating, until render drops them.
        closeContextMenus();
        // Each button of the menu is added as its own stage actor, not placed in a table.
        for (Button button : contextMenu.collection()) {
            stage.addActor(button);
        }
        contextMenus.add(contextMenu);

        AudioSystem.play(AudioSystem.contextMenuSound);
    }

    public void removeContextMenu(ContextMenu contextMenu) {
        // Removes the menu from the update list at once, without waiting for its close animation.
        contextMenus.remove(contextMenu);
    }

    public void closeContextMenus() {
        for (ContextMenu contextMenu : contextMenus)
            contextMenu.close();
        // Every arena tile is deactivated here, even when no menu was open.
        ArenaSystem.activateAllTiles(false);
    }

    /**
     * @return The input processor for the GameScreen. The InputMultiplexer that contains the input processes of the game
     */
    @Override
    public InputProcessor getInputProcessor() {
        // Screens.setScreen installs this multiplexer, so both the stage and the gesture detector
        // receive input while this screen is current.
        return inputMultiplexer;
    }

    /**
     * Shows the remaining actions as three sphere images, all empty at the start. update reacts to
     * one counter value at a time: 0, 1 and 2 each empty one sphere (first, second, third), and 3
     * sets all three to the full drawables. Other values change nothing, so as the counter falls
     * 3, 2, 1, 0 the spheres empty from the third to the first.
     */
    public class ActionsUI {

        public final int ACTION_IMAGE_WIDTH = Gdx.graphics.getWidth() / 27;
        public final int ACTION_IMAGE_HEIGHT = Gdx.graphics.getHeight() / 15;

        public final int PAD_LEFT_BIG = Gdx.graphics.getWidth() / 14;
        public final int PAD_LEFT_SMALL = Gdx.graphics.getWidth() / 108;

        public final int PAD_BOTTOM = Gdx.graphics.getHeight() / 30;

        // The 3 sphere images
        private Image firstActionImage = new Image();
        private Image secondActionImage = new Image();
        private Image thirdActionImage = new Image();

        // The 6 different textures for Image depending on the actions credits
        private SpriteDrawable firstEmptySpriteDrawable = new SpriteDrawable(new Sprite(Assets.actionsEmptyTexture));
        private SpriteDrawable secondEmptySpriteDrawable = new SpriteDrawable(new Sprite(Assets.actionsEmptyTexture));
        private SpriteDrawable thirdEmptySpriteDrawable = new SpriteDrawable(new Sprite(Assets.actionsEmptyTexture));

        /**
         * The full drawables are built from actionsHalfTexture.
         */
        private SpriteDrawable firstFullSpriteDrawable = new SpriteDrawable(new Sprite(Assets.actionsHalfTexture));
        private SpriteDrawable secondFullSpriteDrawable = new SpriteDrawable(new Sprite(Assets.actionsHalfTexture));
        private SpriteDrawable thirdFullSpriteDrawable = new SpriteDrawable(new Sprite(Assets.actionsHalfTexture));

        /****************************************************
         * Default Constructor UI Actions (Spheres)
         ****************************************************/
        public ActionsUI() {
            firstActionImage.setDrawable(firstEmptySpriteDrawable);
            secondActionImage.setDrawable(secondEmptySpriteDrawable);
            thirdActionImage.setDrawable(thirdEmptySpriteDrawable);
        }

        public void update(ActionManager actionManager) {
            // Only the sphere for the current count changes; the others keep their drawables from
            // earlier calls. The display therefore matches the counter only if update runs after
            // each single-step change.
            switch (actionManager.actionCounter) {
                case 0:
                    firstActionImage.setDrawable(firstEmptySpriteDrawable);
                    break;
                case 1:
                    secondActionImage.setDrawable(secondEmptySpriteDrawable);
                    break;
                case 2:
                    thirdActionImage.setDrawable(thirdEmptySpriteDrawable);
                    break;
                case 3:
                    firstActionImage.setDrawable(firstFullSpriteDrawable);
                    secondActionImage.setDrawable(secondFullSpriteDrawable);
                    thirdActionImage.setDrawable(thirdFullSpriteDrawable);
                    break;
            }
        }

        /****************************************************
         * Method to add actions UI on the Screen
         * @param t
         * refernce to table in which to apply the layout
         ****************************************************/
        public void addToTable(Table t) {
            // On a 1080-pixel-wide screen the first sphere gets a left pad of 77 pixels, against
            // 10 for the others, which sets the spheres apart from the stat cells before them.
            t.add(firstActionImage).size(ACTION_IMAGE_WIDTH, ACTION_IMAGE_HEIGHT).bottom().expand().fill().padLeft(PAD_LEFT_BIG).padBottom(PAD_BOTTOM);
            t.add(secondActionImage).size(ACTION_IMAGE_WIDTH, ACTION_IMAGE_HEIGHT).bottom().expand().fill().padLeft(PAD_LEFT_SMALL).padBottom(PAD_BOTTOM);
            t.add(thirdActionImage).size(ACTION_IMAGE_WIDTH, ACTION_IMAGE_HEIGHT).bottom().expand().fill().padLeft(PAD_LEFT_SMALL).padBottom(PAD_BOTTOM);
        }
    }

    /**
     * Shows both scores around two lights, green then red, with exactly one of them lit. The green
     * flag names the side to light on the next switch, not the side lit now.
     */
    public class ScoreBoard {

        private Image greenImage = new Image();
        private Image redImage = new Image();

        private boolean green = true;

        public final int IMAGE_WIDTH = Gdx.graphics.getWidth() / 18;
        public final int IMAGE_HEIGHT = Gdx.graphics.getHeight() / 15;

        public final int PAD = Gdx.graphics.getHeight() / 30;

        private SpriteDrawable greenOffSpriteDrawable = new SpriteDrawable(new Sprite(Assets.greenOffTexture));
        private SpriteDrawable greenOnSpriteDrawable = new SpriteDrawable(new Sprite(Assets.greenOnTexture));

        private SpriteDrawable redOffSpriteDrawable = new SpriteDrawable(new Sprite(Assets.redOffTexture));
        private SpriteDrawable redOnSpriteDrawable = new SpriteDrawable(new Sprite(Assets.redOnTexture));

        private Label greenScoreLabel = new Label("0", Assets.manager.get(Assets.SKIN_PATH, Skin.class));
        private Label redScoreLabel = new Label("0", Assets.manager.get(Assets.SKIN_PATH, Skin.class));

        /**
         * Calling switchPlayer once from the start state lights green and sets green to false, so
         * the first end-turn click lights red.
         */
        private ScoreBoard() {
            switchPlayer();
        }

        public void switchPlayer() {
            if (green) {
                greenImage.setDrawable(greenOnSpriteDrawable);
                redImage.setDrawable(redOffSpriteDrawable);
                green = false;
            } else {
                greenImage.setDrawable(greenOffSpriteDrawable);
                redImage.setDrawable(redOnSpriteDrawable);
                green = true;
            }
        }

        public void setScore(int greenPoints, int redPoints) {
            // The labels show whatever scores updateScore last passed in; nothing is recalculated
            // here.
            greenScoreLabel.setText("" + greenPoints);
            redScoreLabel.setText("" + redPoints);
        }

        /**
         * Adds four cells in order: green score, green light, red light, red score. All sit at the
         * top with PAD above them.
         */
        public void addToTable(Table table) {
            table.add(greenScoreLabel).top().expandY().padTop(PAD);
            table.add(greenImage).size(IMAGE_WIDTH, IMAGE_HEIGHT).top().expandY().padTop(PAD);
            table.add(redImage).size(IMAGE_WIDTH, IMAGE_HEIGHT).top().expandY().padTop(PAD);
            table.add(redScoreLabel).top().expandY().padTop(PAD);

        }
    }

}
