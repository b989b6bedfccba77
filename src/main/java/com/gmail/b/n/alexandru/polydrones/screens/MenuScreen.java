/*
 * Builds the main menu as a tree of nodes, each either a scrolling list of items or a grid of
 * toggle buttons, with one node shown at a time in a shared Stack. AnimatedListTree holds the
 * current node and the parent links that the back key walks. It also runs a cross-fade that adds
 * the new node to the Stack, fades out the old one and only then removes it. Tapping an item
 * stores its specs in SpecsTree, and the next list rebuilds its items from SpecsTree each time it
 * is shown. backButtonIsLocked and transitionFinished stop a second navigation from starting while
 * a fade is still running.
 */
package com.gmail.b.n.alexandru.polydrones.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.screens.Actions.CustomActions;
import com.gmail.b.n.alexandru.polydrones.screens.Items.DroneItem;
import com.gmail.b.n.alexandru.polydrones.screens.Items.Item;
import com.gmail.b.n.alexandru.polydrones.screens.Items.RangeItem;
import com.gmail.b.n.alexandru.polydrones.screens.Items.SkillItem;
import com.gmail.b.n.alexandru.polydrones.screens.Items.SliderItem;
import com.gmail.b.n.alexandru.polydrones.screens.Items.SquadItem;
import com.gmail.b.n.alexandru.polydrones.screens.Items.TitleItem;
import com.gmail.b.n.alexandru.polydrones.screens.Items.VolumeItem;
import com.gmail.b.n.alexandru.polydrones.specs.PointsListener;
import com.gmail.b.n.alexandru.polydrones.specs.SpecsTree;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.SkillSpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.Specs;
import com.gmail.b.n.alexandru.polydrones.specs.models.SquadSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.AudioSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.utils.FileHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen shell that owns a single Stack cell in the base table, which every menu node is added to
 * and removed from; the node tree is built on the first show.
 */
public class MenuScreen extends BaseScreen{

    /**
     * Static, so the tree made by the latest MenuScreen constructor replaces any earlier one for
     * every instance.
     */
    private static AnimatedListTree animatedListTree;
    /**
     * Set when the back key starts a navigation and cleared only when a transition completes;
     * isKeyPressed stays true on every frame the key is held, so without this goBack would fire
     * again each frame.
     */
    private boolean backButtonIsLocked = false;
    /**
     * Read by focusItem, which hides the onscreen keyboard when this is true; nothing in this
     * class sets it.
     */
    public boolean keyboardIsVisible = false;
    /**
     * Guards the one-time tree build, so coming back to this screen keeps the current node and its
     * state.
     */
    private boolean initialized = false;
    /**
     * Every node's container is added to and removed from this Stack, so an old and a new node
     * overlap here during a cross-fade.
     */
    private Stack menuScreenStack;

    /**
     * Only creates the empty tree and places the Stack in the base table; the nodes themselves are
     * built on the first show.
     */
    public MenuScreen(){
        animatedListTree = new AnimatedListTree();
        menuScreenStack = new Stack();
        baseScreenTable.add(menuScreenStack).expand();
    }

    @Override
    public void render(float delta){
        super.render(delta);

        // Key code 4 is the Android back key; Escape does the same on the desktop.
        if(!backButtonIsLocked && (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE))){
            // Locking before goBack means the key, still held on the frames that follow, is
            // ignored until the end of the transition clears the lock.
            backButtonIsLocked = true;
            animatedListTree.goBack();
        }

        // Runs each frame while this screen renders, keeping the piano track on and the ambient
        // track off in the menu.
        AudioSystem.play(AudioSystem.pianoMusic);
        AudioSystem.stop(AudioSystem.ambientMusic);
    }

    @Override
    public void show(){
        super.show();

        if(!initialized){
            animatedListTree.initialize();
            initialized = true;
        }
    }

    /**
     * Base for a menu node. Subclasses build their actors in initialize, tear them down in reset,
     * and attach or detach their container to the shared Stack in begin and end. A null previous
     * makes the node a root that the back key can't leave.
     */
    public abstract class Animated{

        /**
         * Node type ids; they are also the keys of AnimatedListTree.animatedLists and choose what
         * AnimatedList.initialize builds.
         */
        public static final int MENU_LIST = 1;
        public static final int SQUAD_LIST = 2;
        public static final int DRONE_LIST = 3;
        public static final int SKILLS_LIST = 4;
        public static final int STATS_LIST = 5;
        public static final int RANGE = 6;
        public static final int SKILL_PARAMETERS_LIST = 7;
        public static final int MULTIPLAYER_LIST = 8;
        public static final int DURING_GAME_MENU_LIST = 9;
        public static final int SETTINGS_MENU_LIST = 10;

        /**
         * Flipped by toggleFocus when a focus animation ends; AnimatedList uses it to turn flick
         * scrolling off while an item is expanded.
         */
        public boolean focused = false;
        public AnimatedListTree animatedListTree;

        /**
         * The parent used by goBack; for the settings node it is reassigned at runtime, so back
         * returns to whichever menu opened it.
         */
        public Animated previous;

        public Animated(AnimatedListTree animatedListTree){
            this.animatedListTree = animatedListTree;
        }

        void toggleFocus(){
            focused = !focused;
        }

        abstract void initialize();
        abstract void reset();
        abstract void begin(Stack stack);
        abstract void end(Stack stack);

        /**
         * The actor that fades during a swap; it has to be the same actor that begin adds to the
         * Stack.
         */
        abstract Actor getActorContainer();
        abstract int size();
        abstract Item getItem(int i);
        /**
         * Compared against the type constants by setAnimated; AnimatedRange returns 0, which
         * matches none of them.
         */
        abstract int getType();
    }

    /**
     * Navigation controller that holds the shown node, the map from type id to node, and the
     * transition guard.
     */
    public class AnimatedListTree{
        /**
         * Updated as soon as a swap starts, not when its fade ends, so the next request already
         * sees the new node.
         */
        private Animated current;

        /**
         * One node per type id; nodes are created once and rebuilt in place by initialize each
         * time they are shown.
         */
        public HashMap<Integer, Animated> animatedLists = new HashMap<>();

        /**
         * False from the start of a swap until the new node's fade-in ends; swapAnimated ignores
         * any request while it is false.
         */
        private boolean transitionFinished = true;

        /**
         * Creates all ten nodes, links each to its parent for the back key, registers them by type
         * and then shows the main menu. The main menu, the in-game menu and the multiplayer parent
         * aside, every node gets a parent; the main menu and in-game menu have none, so back does
         * nothing on them.
         */
        private void initialize(){
            // Creating the nodes.
            AnimatedList menuList = new AnimatedList(Animated.MENU_LIST, this);
            AnimatedList squadList = new AnimatedList(Animated.SQUAD_LIST, this);
            AnimatedList droneList = new AnimatedList(Animated.DRONE_LIST, this);
            AnimatedList skillsList = new AnimatedList(Animated.SKILLS_LIST, this);
            AnimatedList statsList = new AnimatedList(Animated.STATS_LIST, this);
            AnimatedList skillParametersList = new AnimatedList(Animated.SKILL_PARAMETERS_LIST, this);
            AnimatedRange range = new AnimatedRange(this);
            AnimatedList multiplayerList = new AnimatedList(Animated.MULTIPLAYER_LIST, this);
            AnimatedList duringGameMenuList = new AnimatedList(Animated.DURING_GAME_MENU_LIST, this);
            AnimatedList settingsMenuList = new AnimatedList(Animated.SETTINGS_MENU_LIST, this);

            // Building the tree.
            squadList.previous = menuList;
            droneList.previous = squadList;
            skillsList.previous = droneList;
            // Skills and stats are siblings, both leading back to the drone list.
            statsList.previous = droneList;
            range.previous = statsList;
            skillParametersList.previous = skillsList;
            multiplayerList.previous = menuList;
            // This parent is only the starting value; the Play and End handlers switch it between
            // the main menu and the in-game menu.
            settingsMenuList.previous = menuList;

            // Adding the nodes to the lists map.
            animatedLists.put(Animated.MENU_LIST, menuList);
            animatedLists.put(Animated.SQUAD_LIST, squadList);
            animatedLists.put(Animated.DRONE_LIST, droneList);
            animatedLists.put(Animated.SKILLS_LIST, skillsList);
            animatedLists.put(Animated.STATS_LIST, statsList);
            animatedLists.put(Animated.RANGE, range);
            animatedLists.put(Animated.SKILL_PARAMETERS_LIST, skillParametersList);
            animatedLists.put(Animated.MULTIPLAYER_LIST, multiplayerList);
            animatedLists.put(Animated.DURING_GAME_MENU_LIST, duringGameMenuList);
            animatedLists.put(Animated.SETTINGS_MENU_LIST, settingsMenuList);

            // Setting the current animated.
            setAnimated(animatedLists.get(Animated.MENU_LIST));
        }

        /**
         * Returns null for a type id that was never registered, as HashMap.get does.
         */
        private Animated getAnimated(int type){
            return animatedLists.get(type);
        }

        /**
         * Rebuilds the target node and shows it. Leaving the squad list for the main menu writes
         * the specs out first. Opening the in-game menu from anywhere but settings happens at
         * once: the old node is ended, the new one begun and both guards released, with no fade.
         * Every other change goes through swapAnimated.
         */
        public void setAnimated(Animated current){
            if(current.getType() == Animated.MENU_LIST){
                if(this.current!=null) {
                    if (this.current.getType() == Animated.SQUAD_LIST) {
                        // Runs only on the step from the squad list back to the main menu.
                        SpecsTree.saveSpecs();
                    }
                }
            }

            // initialize runs even when swapAnimated then drops the request because a fade is
            // still running, so the target can be rebuilt without being shown.
            current.initialize();

            if(current.getType() == Animated.DURING_GAME_MENU_LIST){
                if(this.current.getType() != Animated.SETTINGS_MENU_LIST){
                    // The old node is ended before the new one begins, so on this path the two
                    // never share the Stack.
                    this.current.end(menuScreenStack);
                    this.current = current;
                    this.current.begin(menuScreenStack);

                    backButtonIsLocked = false;
                    transitionFinished = true;
                }
                else{
                    swapAnimated(this.current, current);
                }
            }
            else {
                swapAnimated(this.current, current);
            }
        }

        /**
         * Cross-fades from oldAnimated to newAnimated, one second each way, with both fades
         * running at the same time. The new node is added to the Stack at once and faded in from
         * transparent. The old one leaves the Stack only after its fade-out, through the run
         * action. Only the end of the fade-in clears the back lock and the transition guard.
         */
        public void swapAnimated(Animated oldAnimated, Animated newAnimated){
            if(transitionFinished){
                transitionFinished = false;

                // current switches before the fade starts, so the next request already sees the
                // new node.
                current = newAnimated;

                if(oldAnimated != null){
                    oldAnimated.getActorContainer().addAction(Actions.sequence(
                            Actions.fadeOut(1.0f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Removal waits for the fade so the old node stays visible
                                    // while it fades out.
                                    oldAnimated.end(menuScreenStack);
                                }
                            })));
                }

                newAnimated.begin(menuScreenStack);

                // Forces transparency first, because a freshly built scroll pane starts opaque,
                // while the range's reused table keeps whatever alpha its last fade-out left.
                newAnimated.getActorContainer().addAction(Actions.sequence(
                        Actions.alpha(0.0f),
                        Actions.fadeIn(1.0f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                backButtonIsLocked = false;
                                transitionFinished = true;
                            }
                        })
                ));
            }
        }

        /**
         * Steps to the parent of the current node. Leaving settings saves the volume first,
         * whether or not a parent exists; with no parent the node stays as it is.
         */
        public void goBack(){
            if(current.equals(animatedLists.get(Animated.SETTINGS_MENU_LIST))){
                FileHandler.saveVolume();
            }

            if(current.previous != null){
                setAnimated(current.previous);
            }
        }

        /**
         * Appends the specs of every squad list item, in list order, to Assets.armySpecs; the cast
         * needs each item's specs to be a SquadSpecs or null.
         */
        public void saveAllSpecs(){
            AnimatedList animatedList = (AnimatedList)animatedLists.get(Animated.SQUAD_LIST);

            for(int i = 0; i < animatedList.size(); i++){
                Specs specs = animatedList.getItem(i).getSpecs();
                Assets.armySpecs.add((SquadSpecs) specs);
            }
        }
    }

    /**
     * A node showing a vertical list of items in a scroll pane, split into a title table, a middle
     * table of items and a bottom table. Tapping an item toggles its focus, which expands it with
     * an animation and points SpecsTree at its specs. The drone and squad lists keep one empty
     * item at the end, which becomes a real entry when tapped.
     */
    public class AnimatedList extends Animated {
        /**
         * Seconds for the scroll, expand, collapse and delete animations, shorter than the
         * one-second node cross-fade.
         */
        public static final float DURATION = 0.25f;

        private static final int NUMBER_OF_VISIBLE_ITEMS = 1;

        /**
         * Items in display order; layout uses this order to find the first item, and
         * getFocusedItemScrollY sums their heights.
         */
        private ArrayList<Item> items = new ArrayList<>();

        private ScrollPane scrollPane;

        /**
         * The one-pixel line placed above the first middle item, separate from each item's own
         * separator.
         */
        private Image separator;

        /**
         * Holds the top, middle and bottom tables in three rows and is the scroll pane's content.
         */
        private Table parentTable;

        private Table topTable;
        private Table middleTable;
        private Table bottomTable;

        private Item topItem;
        private Item bottomItem;

        /**
         * Index into items of the last item passed to focusItem, or -1 when there is none; it
         * comes from items.indexOf, so it is also -1 if that item isn't in the list.
         */
        private int focusedItemIndex = -1;

        /**
         * The expanded item, or null; while it is set, taps on other items are ignored.
         */
        private Item focusedItem;
        /**
         * Node type id, fixed at construction; it picks the content built in initialize and the
         * specs kind used in unlockEmptyItem.
         */
        protected int type;

        public AnimatedList(int type, AnimatedListTree animatedListTree) {
            super(animatedListTree);
            this.type = type;
        }

        @Override
        public void reset(){
            clear();

            if(separator != null){
                separator.remove();
                separator = null;
            }

            if(topItem != null){
                topItem.remove();
                topItem = null;
            }

            if(bottomItem != null){
                bottomItem.remove();
                bottomItem = null;
            }

            // Each container is cleared and detached, then all the references are dropped, so the
            // next initializeLayout creates new actors.
            if(parentTable != null) {
                parentTable.clear();
                parentTable.remove();
            }

            if(topTable != null){
                topTable.clear();
                topTable.remove();
            }

            if(middleTable != null){
                middleTable.clear();
                middleTable.remove();
            }

            if(bottomTable != null){
                bottomTable.clear();
                bottomTable.remove();
            }

            if(scrollPane != null){
                scrollPane.clear();
                scrollPane.remove();
            }

            parentTable = null;
            topTable = null;
            middleTable = null;
            bottomTable = null;
            scrollPane = null;

            // Focus goes back to none; focused is set directly instead of through toggleFocus,
            // which would touch the scroll pane that is now null.
            focusedItemIndex = -1;
            focused = false;
            focusedItem = null;
        }

        /**
         * Builds a new separator, the three tables and a scroll pane over them; it has to run
         * after reset and before any item or title is added.
         */
        public void initializeLayout(){
            separator = new Image(Assets.separatorTexture);

            parentTable = new Table();

            topTable = new Table();
            middleTable = new Table();
            bottomTable = new Table();

            scrollPane = new ScrollPane(parentTable);

            parentTable.add(topTable);
            parentTable.row();
            parentTable.add(middleTable);
            parentTable.row();
            parentTable.add(bottomTable);
        }

        /**
         * Rebuilds the list for its type from current data. Lists below the main menus read
         * SpecsTree, so whatever opens them must set the right specs there first.
         */
        public void initialize() {
            reset();
            initializeLayout();

            if(type == MENU_LIST){
                // Creating the menu items.
                final Item playItem = new Item("Play", this, null);
                Item squadsItem = new Item("Squads", this, null);
                Item settingsItem = new Item("Settings", this, null);

                // Adding listeners.
                playItem.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        AudioSystem.play(AudioSystem.buttonSound);
                        // Team indexes are found right before the check, so the check judges the
                        // current army.
                        Assets.findTeamIndexes();

                        if (Assets.teamIndexesAreLegal()) {
                            // From the main menu this takes setAnimated's instant path, so the
                            // in-game menu is in place before the game screen takes over.
                            animatedListTree.setAnimated(animatedListTree.getAnimated(Animated.DURING_GAME_MENU_LIST));
                            // From now on, back from settings returns to the in-game menu.
                            animatedListTree.getAnimated(Animated.SETTINGS_MENU_LIST).previous
                                    = animatedListTree.getAnimated(Animated.DURING_GAME_MENU_LIST);

                            Screens.gameScreen = new GameScreen();
                            Screens.setScreen(Screens.gameScreen);
                        } else {
                            // The dialog is shown on the stage instead of starting the game, and
                            // the tree stays on the main menu.
                            stage.addActor(PopUps.getMessageDialog("Oups! Create two squads and assign\n" +
                                    "      them to green and red player!"));
                        }
                    }
                });
                squadsItem.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        AudioSystem.play(AudioSystem.buttonSound);
                        // The army becomes the current specs, so the squad list, which reads
                        // SpecsTree's army specs, lists its squads.
                        SpecsTree.setSpecs(Assets.armySpecs);
                        animatedListTree.setAnimated(animatedListTree.getAnimated(Animated.SQUAD_LIST));
                    }
                });
                settingsItem.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        AudioSystem.play(AudioSystem.buttonSound);
                        animatedListTree.setAnimated(animatedListTree.getAnimated(Animated.SETTINGS_MENU_LIST));
                    }
                });

                // Adding items to the layout.
                addItem(playItem);
                addItem(squadsItem);
                addItem(settingsItem);
            }
            else if(type == DURING_GAME_MENU_LIST){
                // Creating the menu items.
                Item resumeItem = new Item("Resume", this, null);
                final Item endGameItem = new Item("End", this, null);
                final Item settingsItem = new Item("Settings", this, null);

                // Adding listeners.
                resumeItem.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        AudioSystem.play(AudioSystem.buttonSound);
                        // Returns to the existing game screen; the tree stays on the in-game menu.
                        Screens.setScreen(Screens.gameScreen);
                    }
                });

                endGameItem.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        AudioSystem.play(AudioSystem.buttonSound);
                        // The game screen is disposed before going back, and the settings parent
                        // is switched to the main menu afterwards.
                        Screens.gameScreen.dispose();

                        // This change goes through swapAnimated, since only opening the in-game
                        // menu skips the fade.
                        animatedListTree.setAnimated(animatedListTree.getAnimated(Animated.MENU_LIST));
                        animatedListTree.getAnimated(Animated.SETTINGS_MENU_LIST).previous
                                = animatedListTree.getAnimated(Animated.MENU_LIST);
                    }
                });

                settingsItem.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        AudioSystem.play(AudioSystem.buttonSound);
                        animatedListTree.setAnimated(animatedListTree.getAnimated(Animated.SETTINGS_MENU_LIST));
                    }
                });

                // Adding items to the layout.
                addItem(resumeItem);
                addItem(endGameItem);
                addItem(settingsItem);
            }
            else if(type == SETTINGS_MENU_LIST){
                // Creating the menu items
                Item musicVolumeItem = getNewItem("Music", Item.VOLUME, null, AudioSystem.MUSIC_VOLUME);
                Item ambientVolumeItem = getNewItem("Ambient", Item.VOLUME, null, AudioSystem.AMBIENT_VOLUME);
                Item effectsVolumeItem = getNewItem("Effects", Item.VOLUME, null, AudioSystem.EFFECTS_VOLUME);

                // Setting the volume sliders values.
                ((VolumeItem)musicVolumeItem).setVolume(AudioSystem.musicVolume);
                ((VolumeItem)ambientVolumeItem).setVolume(AudioSystem.ambientVolume);
                ((VolumeItem)effectsVolumeItem).setVolume(AudioSystem.effectsVolume);

                // Adding items to the layout.
                addItem(musicVolumeItem);
                addItem(ambientVolumeItem);
                addItem(effectsVolumeItem);

                // Initialize the top and bottom items.
                initializeTopItem("SETTINGS");
                initializeBottomItem("SETTINGS");
            }
            else if(type == STATS_LIST){
                // Creating the menu items.
                Item healthSliderItem = getNewItem("Health", Item.SLIDER, SpecsTree.getSpecs(SpecsTree.DRONE), DroneSpecs.HEALTH);
                Item damageSliderItem = getNewItem("Damage", Item.SLIDER, SpecsTree.getSpecs(SpecsTree.DRONE), DroneSpecs.DAMAGE);
                Item armorSliderItem = getNewItem("Armor", Item.SLIDER, SpecsTree.getSpecs(SpecsTree.DRONE), DroneSpecs.ARMOR);
                Item accuracySliderItem = getNewItem("Accuracy", Item.SLIDER, SpecsTree.getSpecs(SpecsTree.DRONE), DroneSpecs.ACCURACY);
                Item evasionSliderItem = getNewItem("Evasion", Item.SLIDER, SpecsTree.getSpecs(SpecsTree.DRONE), DroneSpecs.EVASION);

                // Adding listeners.
                ((SliderItem)healthSliderItem).addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        ((SliderItem)healthSliderItem).updateSlider();
                    }
                });

                ((SliderItem)damageSliderItem).addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        ((SliderItem)damageSliderItem).updateSlider();
                    }
                });

                ((SliderItem)armorSliderItem).addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        ((SliderItem)armorSliderItem).updateSlider();
                    }
                });

                ((SliderItem)accuracySliderItem).addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        ((SliderItem)accuracySliderItem).updateSlider();
                    }
                });

                ((SliderItem)evasionSliderItem).addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        ((SliderItem)evasionSliderItem).updateSlider();
                    }
                });

                // Adding items to the layout.
                addItem(healthSliderItem);
                addItem(damageSliderItem);
                addItem(armorSliderItem);
                addItem(accuracySliderItem);
                addItem(evasionSliderItem);

                Item actionRangeItem = getNewItem("Range", Item.RANGE, SpecsTree.getSpecs(SpecsTree.DRONE));

                ((RangeItem)actionRangeItem).addClickListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        ((AnimatedRange)(animatedListTree.getAnimated(Animated.RANGE))).setGrid(((DroneSpecs)SpecsTree.getSpecs(SpecsTree.DRONE)).actionGrid);
                        animatedListTree.setAnimated(animatedListTree.getAnimated(Animated.RANGE));
                        AudioSystem.play(AudioSystem.buttonSound);
                    }
                });

                addItem(actionRangeItem);

                // Initialize the top and bottom items.
                initializeTopItem("STATS");
                initializeBottomItem("STATS");
            }
            else if(type == DRONE_LIST){
                // Creating the drone items.
                for(Specs specs : SpecsTree.getSpecs(SpecsTree.SQUAD).collection()){
                    addItem(getNewItem(specs.id, Item.DRONE, specs));
                }

                // Initialize the top and bottom items.
                initializeTopItem("DRONES");
                // The title and bottom items go to their own tables, so the empty item added after
                // them still ends the middle list.
                initializeBottomItem("DRONES");

                // Add the first empty item.
                fillWithEmptyItems(Item.DRONE);
            }
            else if(type == SQUAD_LIST){
                // Creating the squad items.
                for(Specs specs : SpecsTree.getSpecs(SpecsTree.ARMY).collection()){
                    addItem(getNewItem(specs.id, Item.SQUAD, specs));
                }

                // Initialize the top and bottom items.
                initializeTopItem("SQUADS");
                initializeBottomItem("SQUADS");

                // Add the first empty item.
                fillWithEmptyItems(Item.SQUAD);
            }
            else if(type == SKILLS_LIST){
                Specs droneSpecs = SpecsTree.getSpecs(SpecsTree.DRONE);

                // One item per known skill, in skillsID key order; a skill the drone already has
                // is shown active and carries that skill's specs, while the others only hold the
                // drone specs.
                for(int key : SkillSystem.skillsID.keySet()){
                    Item item = getNewItem(SkillSystem.skillsID.get(key), Item.SKILL, droneSpecs, key);
                    if(((DroneSpecs)droneSpecs).contains(key)){
                        ((SkillItem)item).setUIActive(true);
                        ((SkillItem)item).setSkillSpecs((SkillSpecs) ((DroneSpecs)droneSpecs).getSkill(key));
                    }

                    item.showControls();
                    addItem(item);
                }

                // Initialize the top and bottom items.
                initializeTopItem("SKILLS");
                initializeBottomItem("SKILLS");
            }
            else if(type == SKILL_PARAMETERS_LIST){
                // The skill chosen in the skills list is read back from SpecsTree; the cast needs
                // it to be a SkillSpecs.
                final SkillSpecs skillSpecs = (SkillSpecs)SpecsTree.getSpecs(SpecsTree.SKILL);

                // Buff skills get one slider per drone stat, bound to the skill's specs rather
                // than the drone's.
                if(skillSpecs.type == SkillSystem.BUFF){
                    final Item healthItem = getNewItem("Health", Item.SLIDER, skillSpecs, DroneSpecs.HEALTH);
                    final Item damageItem = getNewItem("Damage", Item.SLIDER, skillSpecs, DroneSpecs.DAMAGE);
                    final Item armorItem = getNewItem("Armor", Item.SLIDER, skillSpecs, DroneSpecs.ARMOR);
                    final Item accuracyItem = getNewItem("Accuracy", Item.SLIDER, skillSpecs, DroneSpecs.ACCURACY);
                    final Item evasionItem = getNewItem("Evasion", Item.SLIDER, skillSpecs, DroneSpecs.EVASION);

                    // Adding listeners.
                    ((SliderItem)healthItem).addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            ((SliderItem)healthItem).updateSlider();
                        }
                    });

                    ((SliderItem)damageItem).addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            ((SliderItem)damageItem).updateSlider();
                        }
                    });

                    ((SliderItem)armorItem).addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            ((SliderItem)armorItem).updateSlider();
                        }
                    });

                    ((SliderItem)accuracyItem).addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            ((SliderItem)accuracyItem).updateSlider();
                        }
                    });

                    ((SliderItem)evasionItem).addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            ((SliderItem)evasionItem).updateSlider();
                        }
                    });

                    // Adding items to the layout.
                    addItem(healthItem);
                    addItem(damageItem);
                    addItem(armorItem);
                    addItem(accuracyItem);
                    addItem(evasionItem);
                }

                // Add the value slider when flag bit 1 is set.
                if((skillSpecs.flag & SkillSpecs.VALUE_FLAG) == SkillSpecs.VALUE_FLAG){
                    // Each flag test needs every bit of its mask set, and the three tests are
                    // independent, so a skill can show any mix of value, turns and chance sliders
                    // after any buff sliders.
                    Item valueItem = getNewItem("Value", Item.SLIDER, skillSpecs, DroneSpecs.VALUE);

                    ((SliderItem)valueItem).addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            ((SliderItem)valueItem).updateSlider();
                        }
                    });

                    addItem(valueItem);
                }

                // Add the turns slider when flag bit 2 is set.
                if((skillSpecs.flag & SkillSpecs.TURNS_FLAG) == SkillSpecs.TURNS_FLAG){
                    final Item turnsItem = getNewItem("Turns", Item.SLIDER, skillSpecs, DroneSpecs.TURN);

                    ((SliderItem)turnsItem).addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            ((SliderItem)turnsItem).updateSlider();
                        }
                    });

                    addItem(turnsItem);
                }

                // Add the chance slider when flag bit 4 is set.
                if((skillSpecs.flag & SkillSpecs.CHANCE_FLAG) == SkillSpecs.CHANCE_FLAG){
                    Item chanceItem = getNewItem("Chance", Item.SLIDER, skillSpecs, DroneSpecs.CHANCE);

                    ((SliderItem)chanceItem).addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            ((SliderItem)chanceItem).updateSlider();
                        }
                    });

                    addItem(chanceItem);
                }

                // Initialize the top and bottom items.
                initializeTopItem("SKILL PARAMETERS");
                initializeBottomItem("SKILL PARAMETERS");
            }
            else if(type == MULTIPLAYER_LIST){

            }
        }

        /**
         * Creates the title item and puts it, after a separator, in the top table. Squads and
         * settings get a plain title; every other list gets a TitleItem showing the current
         * squad's points, kept up to date by a listener on those squad specs.
         */
        private void initializeTopItem(String name){
            // For settings and squads a points title item is not needed.
            if(name.equals("SQUADS") || name.equals("SETTINGS")){
                topItem = new Item(name, this, null, Assets.itemBgTextureDark);
            }
            // But for the other lists we have a title item.
            else{
                SquadSpecs squadSpecs = (SquadSpecs) SpecsTree.getSpecs(SpecsTree.SQUAD);
                topItem = new TitleItem(name, this, squadSpecs.getPoints(), Assets.itemBgTextureDark);
                // A new listener is registered on every rebuild; it reads the topItem field when
                // fired, so it updates this list's latest title and not the one made here.
                squadSpecs.addListener(new PointsListener() { // A list with an attached title needs a points listener.
                    @Override
                    public void pointsValueChanged() {
                        ((TitleItem)topItem).setPoints(squadSpecs.getPoints());
                    }
                });
            }

            // Add the separator to top table.
            addSeparatorToTable(topItem.separator, topTable);
            // Add the top item to top table.
            addItemToTable(topItem, topTable);
        }

        /**
         * The bottom item goes in before its separator, the reverse of the top table, so a line
         * closes the list.
         */
        private void initializeBottomItem(String name){
            // Creating the bottomItem.
            bottomItem = new Item(name, this, null, Assets.itemBgTextureDark);

            // Adding the bottom item to the bottom table.
            addItemToTable(bottomItem, bottomTable);
            // Adding the separator to the bottom table.
            addSeparatorToTable(bottomItem.separator, bottomTable);
        }

        /**
         * Adds the scroll pane to the Stack; initialize must have run, or the pane doesn't exist
         * yet.
         */
        public void begin(Stack stack){
            stack.add(scrollPane);
        }

        public void end(Stack stack){
            stack.removeActor(scrollPane);
        }

        public void layout(Item item){
            // Adds the item followed by its separator; the first item also gets a leading separator.

            int index = items.indexOf(item);
            // indexOf needs the item to be in items already, which both addItem and the relayout
            // in deleteItem make sure of.
            if(index == 0) {
                addSeparatorToTable(separator, middleTable);
            }

            addItemToTable(item, middleTable);
            addSeparatorToTable(item.separator, middleTable);
        }

        private void addSeparatorToTable(Image separator, Table table){
            // Separators are one pixel high and one item wide; getFocusedItemScrollY counts each
            // of them as 1.
            table.add(separator).width(Item.ITEM_WIDTH).height(1f);
            table.row();
        }

        private void addItemToTable(Item item, Table table){
            // Items start in a fixed ITEM_WIDTH by ITEM_HEIGHT cell; scaling changes the cell's
            // size later.
            table.add(item.getActor()).width(Item.ITEM_WIDTH).height(Item.ITEM_HEIGHT);
            table.row();
        }

        /**
         * Scrolls so the focused item sits one ITEM_HEIGHT above its centered spot, leaving room
         * for the onscreen keyboard.
         */
        public void scrollAboveKeyboard(){
            stage.addAction(CustomActions.scrollTo(this, getFocusedItemScrollY() + Item.ITEM_HEIGHT, AnimatedList.DURATION));
        }

        /**
         * Returns to the centered spot once the keyboard is gone.
         */
        public void scrollBackAfterKeyboardExists(){
            stage.addAction(CustomActions.scrollTo(this, getFocusedItemScrollY(), AnimatedList.DURATION));
        }

        public void disableTouch(boolean disable){
            if(disable){
                scrollPane.setTouchable(Touchable.disabled);
            }
            else{
                scrollPane.setTouchable(Touchable.enabled);
            }
        }

        /**
         * Returns the scroll offset that centers the focused item: the item's top measured from
         * the list start, minus half the screen height left around it. It needs focusedItemIndex
         * to be 0 or more. Example, with every item 100 high and a screen of 800: index 2 gives
         * 101 + 101 + 101 = 303, and 303 - (800 - 100 - 2) / 2 = 303 - 349 = -46.
         */
        public int getFocusedItemScrollY(){
            int focusedItemY = Item.ITEM_HEIGHT + 1; // Adding the separator and top item off-sets.

            for(int i = 0; i < focusedItemIndex; i++){
                focusedItemY+=1; // Adding a separator off-set.
                focusedItemY+=items.get(i).getHeight(); // Adding an item off-set.
            }

            // The 2 covers the one-pixel separators above and below the focused item.
            focusedItemY -= (Gdx.graphics.getHeight() - items.get(focusedItemIndex).getHeight() - 2)  / 2;

            return focusedItemY;
        }

        /**
         * Overload for items that need no key; -1 stands for no key.
         */
        private Item getNewItem(String id, int type, Specs specs){
            return getNewItem(id, type, specs, -1);
        }

        /**
         * Makes the item subclass for type, passing key only to slider, skill and volume items,
         * and attaches the tap handler that toggles focus. MENU and unknown types both give a
         * plain Item.
         */
        private Item getNewItem(String id, int type, Specs specs, int key){
            Item item;

            switch(type){
                case Item.DRONE:
                    item = new DroneItem(id, this, specs);
                    break;
                case Item.SQUAD:
                    item = new SquadItem(id, this, specs);
                    break;
                case Item.SLIDER:
                    item = new SliderItem(id, this, specs, key);
                    break;
                case Item.RANGE:
                    item = new RangeItem(id, this, specs);
                    break;
                case Item.MENU:
                    item = new Item(id, this, specs);
                    break;
                case Item.SKILL:
                    item = new SkillItem(id, this, specs, key);
                    break;
                case Item.VOLUME:
                    item = new VolumeItem(id, this, key);
                    break;
                default:
                    item = new Item(id, this, specs);
                    break;
            }

            final Item aux = item;
            item.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // A tap that another listener already marked as handled doesn't also toggle
                    // focus.
                    if (!event.isHandled())
                        focusItem(aux);
                }
            });

            return item;
        }

        /**
         * Collapses the item's cell to zero height while scrolling to keep focus in view. It then
         * drops the item from items and its specs from SpecsTree, rebuilds the middle table from
         * the remaining items and turns touch back on. Cleanup clears focusedItem, and toggleFocus
         * flips focused, matching the toggle made when the item was expanded.
         */
        public void deleteItem(final Item item){
            // The cell is found through the item's parent list, so it is looked up before anything
            // is removed.
            final Cell cell = ((AnimatedList)item.getParent()).getTable().getCell(item.getActor());

            item.showControls();
            item.delete();

            stage.addAction(Actions.sequence(
                            // Disable touch so that we don't click when items are scaling.
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    scrollPane.setTouchable(Touchable.disabled);
                                }
                            }),
                            Actions.parallel(
                                    // Scale the item (collapse).
                                    CustomActions.scaleCellBy(cell, 0f, -1f, AnimatedList.DURATION, (ScrollPane) getActorContainer(), parentTable),

                                    // Adjust the scroll at the same time.
                                    CustomActions.scrollToFocused(this, AnimatedList.DURATION)
                            ),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    items.remove(item);
                                    SpecsTree.delete(item.getSpecs());
                                    item.remove();

                                    focusedItem = null;

                                    // Reset the table.
                                    middleTable.reset();

                                    // Re-layout all items without the deleted one.
                                    for(Item i : items){
                                        layout(i);
                                    }
                                }
                            }),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Reset touch events.
                                    scrollPane.setTouchable(Touchable.enabled);
                                    // Touch comes back only after the rebuild, so no tap lands on
                                    // a half-rebuilt table.
                                    toggleFocus();
                                }
                            })
                    ));
        }

        /**
         * A placeholder named Empty with no specs; tapping it turns it into a real entry.
         */
        private Item getEmptyItem(int type){
            Item item = getNewItem("Empty", type, null);
            item.setEmpty(true);

            return item;
        }

        /**
         * Turns the placeholder into a real entry named Name and has SpecsTree create its specs
         * under the kind derived from this list's type. It then appends a new placeholder of the
         * same item class, so the list keeps ending with one empty item.
         */
        private void unlockEmptyItem(Item item){
            item.setId("Name");
            item.setEmpty(false);

            SpecsTree.addNewSpecs(item, SpecsTree.translateType(type));

            addItem(getEmptyItem(getType(item)));
        }

        /**
         * Matches the exact class, so any other class, a subclass included, gives -1.
         */
        private int getType(Item item){
            return item.getClass().equals(SquadItem.class) ? Item.SQUAD : item.getClass().equals(DroneItem.class) ? Item.DRONE : -1;
        }

        /*
            How the item scaling works:
            First the table scales the item, therefore moving the other components towards it accordingly.
            Second the scrollPane adjusts the scroll accordingly.
            Third the item is focused.
         */
        private void scaleItem(final Item item){
            // The cell is looked up in the parent list's middle table, the same table that layout
            // fills.
            final Cell cell = ((AnimatedList)item.getParent()).getTable().getCell(item.getActor());

            stage.addAction(Actions.sequence(
                            // Disable touch so that we don't click when items are scaling.
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    scrollPane.setTouchable(Touchable.disabled);
                                }
                            }),
                            Actions.parallel(
                                    // Scale the item (expand or reduce).
                                    CustomActions.scaleCellBy(cell, 0f, item.sign == 1 ? 1.0f : -0.5f, AnimatedList.DURATION, (ScrollPane) getActorContainer(), parentTable),

                                    // Adjust the scroll at the same time.
                                    CustomActions.scrollToFocused(this, AnimatedList.DURATION)
                            ),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Reset touch events.
                                    scrollPane.setTouchable(Touchable.enabled);
                                    // focused changes only here, after the animation, so flick
                                    // scrolling switches at the end of the expand or collapse.
                                    toggleFocus();
                                }
                            })
                    ));
        }

        /**
         * Toggles focus on item, but only when nothing is focused or item is the focused one, so a
         * second item can't open while another is open. Opening sets focusedItem and closing
         * clears it; both paths flip the sign, animate and record the index.
         */
        private void focusItem(Item item){
            if(focusedItem == null || focusedItem.equals(item)){
                focusedItem = focusedItem == null ? item : null;

                // An empty placeholder is unlocked first, so it has specs before the next step
                // makes them current.
                if(item.isEmpty()){
                    unlockEmptyItem(item);
                }

                // Makes the item's specs current, so the child list opened from here reads them.
                if(item.getSpecs() != null){
                    SpecsTree.setSpecs(item.getSpecs());
                }

                if(Screens.menuScreen.keyboardIsVisible){
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }

                item.flipSign();

                scaleItem(item);

                item.showControls();

                // Recorded when closing too, so it keeps pointing at the last item touched.
                focusedItemIndex = items.indexOf(item);

                AudioSystem.play(AudioSystem.buttonSound);
            }
        }

        @Override
        public void toggleFocus(){
            super.toggleFocus();
            scrollPane.setFlickScroll(!focused);
        }

        /**
         * Appends to items before layout, since layout needs the item's index.
         */
        public void addItem(Item item){
            items.add(item);
            layout(item);
        }

        /**
         * Adds the first placeholder; unlockEmptyItem adds each later one.
         */
        private void fillWithEmptyItems(int type){
            // Here we assume the items are full.
            addItem(getEmptyItem(type));
        }

        /**
         * Returns the middle table, where the item cells live; scaleItem and deleteItem find cells
         * here.
         */
        public Table getTable(){
            return middleTable;
        }

        /**
         * Detaches every item and its actor from the middle table and empties the list; separators
         * and the top and bottom items are left for reset.
         */
        public void clear(){
            for(Item item : items){
                item.remove();
                middleTable.removeActor(item.getActor());
            }

            items.clear();
        }

        public int size(){
            return items.size();
        }

        public int getType(){
            return type;
        }

        @Override
        public Actor getActorContainer() {
            return scrollPane;
        }

        public Item getItem(int i){
            return items.get(i);
        }
    }

    /**
     * A node that edits a drone's action grid as a square of toggle buttons around a fixed center
     * cell. Checked cells cost points from the current squad, and only cells next to a checked one
     * are shown. Unchecking a cell also clears every checked cell no longer linked to the center
     * through checked neighbours. The center button shows the squad's points and can't be tapped.
     */
    public class AnimatedRange extends Animated{
        /**
         * The drone's own action grid array, stored by setGrid without a copy, so every toggle
         * writes straight into the drone specs.
         */
        private boolean[][] grid;

        /**
         * Button size is a fraction of the screen size, taken once when the node is created.
         */
        private final int BUTTON_WIDTH = Gdx.graphics.getWidth()/14;
        private final int BUTTON_HEIGHT = Gdx.graphics.getHeight()/8;

        private Table parentTable;
        private Table buttonsTable;
        private Button[][] buttons;

        /**
         * Scratch marks for isConnected's search; they must be cleared before each search from a
         * new start cell.
         */
        private boolean[][] gridVisited;
        /**
         * Row and column of the center cell, the root that every checked cell has to connect to.
         */
        private int centerLocation;

        /**
         * The eight offsets to a cell's surrounding cells, diagonals included.
         */
        private Vector2[] neighbours;

        public AnimatedRange(AnimatedListTree animatedListTree){
            super(animatedListTree);

            parentTable = new Table();
            buttonsTable = new Table();
            buttons = new Button[DroneSpecs.GRID_SIZE][DroneSpecs.GRID_SIZE];
            gridVisited = new boolean[DroneSpecs.GRID_SIZE][DroneSpecs.GRID_SIZE];
            centerLocation = 3;

            neighbours = new Vector2[8];
            neighbours[0] = new Vector2(-1, -1);
            neighbours[1] = new Vector2(-1, 0);
            neighbours[2] = new Vector2(-1, 1);
            neighbours[3] = new Vector2(0, -1);
            neighbours[4] = new Vector2(0, 1);
            neighbours[5] = new Vector2(1, -1);
            neighbours[6] = new Vector2(1, 0);
            neighbours[7] = new Vector2(1, 1);

            // buttonsTable is reused for the node's whole lifetime; reset only clears its cells.
            parentTable.add(buttonsTable).center().expand();
        }

        /**
         * Empties the table and the button array and clears the search marks, ready for
         * fillButtons.
         */
        void reset() {
            buttonsTable.clear();

            clearButtons();
            clearVisitedGrid();
        }

        /**
         * Writes the squad's current point total as the center button's text.
         */
        private void updateScore(){
            ((TextButton)buttons[centerLocation][centerLocation]).setText(((SquadSpecs)SpecsTree.getSpecs(SpecsTree.SQUAD)).getPoints() + "");
        }

        /**
         * Must be called before this node is initialized, since initialize reads the grid.
         */
        public void setGrid(boolean[][] grid){
            this.grid = grid;
        }

        /**
         * Removes and nulls every button. A null first cell means fillButtons hasn't run yet, as
         * on the first initialize, so there is nothing to remove.
         */
        public void clearButtons(){
            boolean buttonsArrayIsNull = false;

            if(buttons[0][0] == null){
                buttonsArrayIsNull = true;
            }

            if(!buttonsArrayIsNull) {
                for (int i = 0; i < DroneSpecs.GRID_SIZE; i++) {
                    for (int j = 0; j < DroneSpecs.GRID_SIZE; j++) {
                        buttons[i][j].remove();
                        buttons[i][j] = null;
                    }
                }
            }
        }

        /**
         * Shows and checks each cell that is true in the grid and reveals its neighbours. Checking
         * a button from code isn't a click, so buttonClicked doesn't run and the points stay as
         * they are.
         */
        private void mirrorGridWithButtons(){
            for(int i = 0; i < DroneSpecs.GRID_SIZE; i++){
                for(int j = 0; j < DroneSpecs.GRID_SIZE; j++){
                    if(grid[i][j]){
                        buttons[i][j].setDisabled(false);
                        buttons[i][j].setVisible(true);
                        buttons[i][j].setChecked(true);
                        enableNeighbours(i, j);
                    }
                }
            }
        }

        @Override
        void begin(Stack stack) {
            stack.add(parentTable);
        }

        @Override
        void end(Stack stack) {
            stack.removeActor(parentTable);
        }

        @Override
        int getType() {
            return 0;
        }

        @Override
        Actor getActorContainer() {
            return parentTable;
        }

        /**
         * The range holds no items, so size and getItem report none.
         */
        @Override
        int size() {
            return 0;
        }

        @Override
        Item getItem(int i) {
            return null;
        }

        /**
         * Rebuilds the buttons from the grid each time the node is shown: reset, create hidden
         * buttons, mirror the grid, lock the center, then show the points. Mirroring needs the
         * buttons to exist, and the score text needs the center button.
         */
        @Override
        void initialize() {
            reset();
            fillButtons();
            mirrorGridWithButtons();
            disableTouchableMiddleButton();
            updateScore();
        }

        private void fillButtons(){
            for(int i = 0; i < DroneSpecs.GRID_SIZE; i++){
                for(int j = 0; j < DroneSpecs.GRID_SIZE; j++){
                    // Every cell starts as a hidden, disabled toggle; mirrorGridWithButtons and
                    // enableNeighbours reveal the reachable ones.
                    Button button = new TextButton("", Assets.manager.get(Assets.SKIN_PATH, Skin.class), "toggle");

                    button.setDisabled(true);
                    button.setVisible(false);

                    buttons[i][j] = button;

                    // Fixed copies of the loop indices, so each listener reports its own cell.
                    final int iAux = i;
                    final int jAux = j;

                    button.addListener(new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);

                            buttonClicked(iAux, jAux);
                        }
                    });

                    buttonsTable.add(button).width(BUTTON_WIDTH).height(BUTTON_HEIGHT);
                }

                // Ends one grid row, so buttons[i] is row i of the table.
                buttonsTable.row();
            }

            ((TextButton)buttons[centerLocation][centerLocation]).getLabel().setStyle(new Label.LabelStyle(Assets.skinFont, Color.BLACK));
        }

        /**
         * The center can't be toggled, so its grid value can't be changed from here.
         */
        private void disableTouchableMiddleButton(){
            buttons[centerLocation][centerLocation].setTouchable(Touchable.disabled);
        }

        /**
         * Reveals the in-bounds cells around (i, j) without checking them.
         */
        private void enableNeighbours(int i, int j){
            for(Vector2 p : neighbours){
                enableNeighbour((int)p.x + i, (int)p.y + j);
            }
        }

        private void enableNeighbour(int i, int j){
            if(neighbourExists(i, j)){
                buttons[i][j].setDisabled(false);
                buttons[i][j].setVisible(true);
            }
        }

        /**
         * Bounds test used before any offset cell is read.
         */
        private boolean neighbourExists(int i, int j){
            return i >= 0 && i < DroneSpecs.GRID_SIZE && j >= 0 && j < DroneSpecs.GRID_SIZE;
        }

        /**
         * Runs after the toggle button's own click handling has flipped its checked state, so
         * isChecked gives the new state. Below the point limit the cell follows the button:
         * checking costs one point and reveals neighbours, while unchecking refunds one point and
         * prunes cells cut off from the center. At the limit a click can only remove: a checked
         * cell is cleared and pruned, and the button is always unchecked.
         */
        private void buttonClicked(int i, int j){
            boolean pointsExists;

            // Example at the limit: tapping an unchecked visible cell checks the button, the grid
            // stays false, and setChecked(false) undoes the check, so the points don't change.
            if(((SquadSpecs)SpecsTree.getSpecs(SpecsTree.SQUAD)).getPoints() < SquadSpecs.MAXIMUM_POINTS) {
                pointsExists = true;
            }
            else{
                pointsExists = false;
            }

            if(pointsExists){
                // The grid is flipped before removePath, so the pruning search already treats this
                // cell as off.
                grid[i][j] = !grid[i][j];

                if (buttons[i][j].isChecked()){
                    enableNeighbours(i, j);
                    ((SquadSpecs)SpecsTree.getSpecs(SpecsTree.SQUAD)).addPoints(SquadSpecs.ONE_POINT);
                }
                else{
                    // Example: the center, A and B in a line with A and B checked; unchecking A
                    // leaves B unconnected, so removePath takes one point for B and the next line
                    // takes one for A, two in total.
                    removePath();
                    ((SquadSpecs)SpecsTree.getSpecs(SpecsTree.SQUAD)).addPoints(-SquadSpecs.ONE_POINT);
                }
            }
            else{
                if(grid[i][j]) {
                    grid[i][j] = false;
                    ((SquadSpecs)SpecsTree.getSpecs(SpecsTree.SQUAD)).addPoints(-SquadSpecs.ONE_POINT);
                    removePath();
                }
                buttons[i][j].setChecked(false);
            }

            // Refreshed after every click, refused ones included.
            updateScore();
        }

        /**
         * Clears every checked cell that no longer links to the center and subtracts one point per
         * cleared cell in a single addPoints call. It then hides and disables each unchecked cell
         * that has no checked neighbour.
         */
        private void removePath(){
            int points = 0;

            for(int i = 0; i < DroneSpecs.GRID_SIZE; i++){
                for(int j = 0; j < DroneSpecs.GRID_SIZE; j++){
                    if(grid[i][j]){
                        // Each start cell gets a fresh search because isConnected leaves its marks
                        // behind.
                        clearVisitedGrid();
                        if(!isConnected(i, j)){
                            points--;
                            buttons[i][j].setChecked(false);
                            // Cleared cells are already off for the searches of later cells in the
                            // same scan.
                            grid[i][j] = false;
                        }
                    }
                }
            }

            ((SquadSpecs)SpecsTree.getSpecs(SpecsTree.SQUAD)).addPoints(points);

            for(int i = 0; i < DroneSpecs.GRID_SIZE; i++){
                for(int j = 0; j < DroneSpecs.GRID_SIZE; j++){
                    // Uses the grid after pruning, so cells that were only next to removed cells
                    // disappear too.
                    if(!hasCheckedNeighbours(i, j)){
                        if(!grid[i][j]) {
                            buttons[i][j].setDisabled(true);
                            buttons[i][j].setVisible(false);
                        }
                    }
                }
            }
        }

        /**
         * Depth-first search over checked cells that returns true when the center is reached, and
         * true at once if (i, j) is the center. Marks stay set across branches, so each cell is
         * tried at most once per search, and the caller clears them between searches.
         */
        private boolean isConnected(int i, int j){
            boolean answer = true;

            gridVisited[i][j] = true;

            if(i != centerLocation || j != centerLocation) {
                answer = false;

                for (Vector2 p : neighbours) {
                    // A step is taken only to an in-bounds, unvisited, checked cell; the first
                    // branch that reaches the center ends the search.
                    if(neighbourExists((int) p.x + i, (int) p.y + j) &&
                            !gridVisited[(int)p.x + i][(int)p.y + j] &&
                            grid[(int)p.x + i][(int)p.y + j]) {
                        answer = isConnected((int) p.x + i, (int) p.y + j);
                        if(answer){
                            return answer;
                        }
                    }
                }
            }

            return answer;
        }

        private void clearVisitedGrid(){
            for(int i = 0; i < DroneSpecs.GRID_SIZE; i++){
                for(int j = 0; j < DroneSpecs.GRID_SIZE; j++){
                    gridVisited[i][j] = false;
                }
            }
        }

        /**
         * Checks the grid, not the button state, for any checked cell among the up to eight
         * in-bounds neighbours.
         */
        private boolean hasCheckedNeighbours(int i, int j){
            boolean hasChecked = false;

            for(Vector2 p : neighbours){
                if(neighbourExists((int)p.x + i, (int)p.y + j)) {
                    if (grid[(int) p.x + i][(int) p.y + j]) {
                        hasChecked = true;
                        break;
                    }
                }
            }

            return hasChecked;
        }
    }
}
