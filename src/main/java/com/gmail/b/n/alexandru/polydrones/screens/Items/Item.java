/*
 * Base for one menu row: a Stack holding a background image under a table whose left cell is an
 * empty leftTable for subclasses and whose right cell is a read-only text field showing the id.
 * The constructor runs initialize, then layout, then clears the field's backgrounds, so the field
 * exists before layout places it. The sign field, toggled by flipSign, decides whether
 * showControls and the fade helpers reveal controls (1) or hide them (any other value). remove
 * detaches every actor and nulls the fields.
 */
package com.gmail.b.n.alexandru.polydrones.screens.Items;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.screens.MenuScreen;
import com.gmail.b.n.alexandru.polydrones.specs.models.Specs;

public class Item {

    public static final int DRONE = 1;
    public static final int SQUAD = 2;
    public static final int SLIDER = 3;
    public static final int RANGE = 4;
    public static final int MENU = 5;
    public static final int SKILL = 6;
    public static final int VOLUME = 7;

    /**
     * These sizes are read from Gdx.graphics when the class is first loaded, so that must happen
     * after the graphics backend exists, and they don't follow later resizes. Integer division
     * applies, e.g. on 1920x1080 ITEM_HEIGHT = (1080 - 2) / 3 = 359, BUTTON_HEIGHT = 108,
     * BUTTON_WIDTH = 213, TEXT_FIELD_WIDTH = 240.
     */
    public static final int ITEM_WIDTH = Gdx.graphics.getWidth();


    public static final int SEPARATOR_HEIGHT = 1;
    public static final int ITEM_HEIGHT = (Gdx.graphics.getHeight() - 2 * SEPARATOR_HEIGHT) / 3;
    public static final int BUTTON_HEIGHT = Gdx.graphics.getHeight() / 10;
    public static final int BUTTON_WIDTH = Gdx.graphics.getWidth() / 9;
    public static final int BUTTON_WIDTH_2 = Gdx.graphics.getWidth() / 11;
    public static final int TEXT_FIELD_WIDTH = ITEM_WIDTH / 8;

    public static final int PAD = Gdx.graphics.getWidth() / 43;

    protected Table leftTable;

    private boolean empty;

    public Image separator = new Image(Assets.separatorTexture);

    protected Stack stack = new Stack();
    /**
     * Starts at -1, so controls begin hidden; the first flipSign makes it 1 and the next
     * showControls or fade call reveals them, a second flip hides them again.
     */
    public int sign = -1;
    public String id = "--id--";

    protected MenuScreen.Animated parent;
    protected Image image;

    protected Table table;
    protected TextField textField;

    protected Specs specs;

    public Item(String id, MenuScreen.Animated parent, Specs specs, Texture texture) {

        image = new Image(texture);

        initialize(id, parent, specs);

        layout();

        // These style edits need the field built by initialize; they clear all three backgrounds
        // so only the text shows over the row image.
        textField.getStyle().background = null;
        textField.getStyle().disabledBackground = null;
        textField.getStyle().focusedBackground = null;
    }

    public Item(String id, MenuScreen.Animated parent, Specs specs) {

        this(id, parent, specs, Assets.itemBgTexture);
    }

    protected void initialize(String id, MenuScreen.Animated parent, Specs specs) {

        this.id = id;

        textField = new TextField(id, Assets.manager.get(Assets.SKIN_PATH, Skin.class));
        textField.getStyle().font = Assets.skinFont;
        textField.setDisabled(true);
        // The field starts disabled and untouchable, showing the id but taking no input until
        // showControls runs with sign 1.
        textField.setTouchable(Touchable.disabled);

        this.specs = specs;
        this.parent = parent;
    }

    /**
     * Only the root stack's touchability changes; in scene2d a disabled group returns no hit, so
     * none of its children receive touches either.
     */
    public void enable(boolean enable) {

        if(enable){
            stack.setTouchable(Touchable.enabled);
        } else {
            stack.setTouchable(Touchable.disabled);
        }
    }

    public void flipSign(){
        sign = sign * -1;
    }

    protected void setSpecsId(String id){
        specs.id = id;
    }

    protected void layout() {

        stack.add(image);

        table = new Table();

        leftTable = new Table();

        table.add(leftTable).expand();
        table.add(textField).height(BUTTON_HEIGHT).width(TEXT_FIELD_WIDTH).right().pad(PAD).expand();

        stack.add(table);
    }

    public Actor getActor() {
        return stack;
    }

    public void addListener(ClickListener listener) {
        stack.addListener(listener);
    }

    public MenuScreen.Animated getParent(){
        return parent;
    }

    public void showControls(){

        if(sign == 1){
            textField.setDisabled(false);
            textField.setTouchable(Touchable.enabled);
        } else {
            textField.setDisabled(true);
            textField.setTouchable(Touchable.disabled);
        }
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }

    /**
     * Revealing sets alpha to 0, fades in over 0.5 s and only then enables touch, so a
     * half-visible control can't be clicked; hiding disables touch first and then fades out, so
     * clicks stop at once.
     */
    protected void fadeActor(final Actor actor) {

        if(sign == 1){
            actor.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.fadeIn(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    actor.setTouchable(Touchable.enabled);
                }
            })));
        } else {
            actor.addAction(Actions.sequence(Actions.run(new Runnable() {
                @Override
                public void run() {
                    actor.setTouchable(Touchable.disabled);
                }
            }), Actions.fadeOut(0.5f)));
        }
    }

    protected void fadeIcon(final IconButton icon){
        if(sign == 1){
            icon.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.fadeIn(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    icon.setTouchable(Touchable.enabled);
                }
            })));
        } else {
            icon.addAction(Actions.sequence(Actions.run(new Runnable() {
                @Override
                public void run() {
                    icon.setTouchable(Touchable.disabled);
                }
            }), Actions.fadeOut(0.5f)));
        }
    }

    /**
     * The fade runs on just the image or just the label chosen by which, while touchability still
     * changes for the whole icon table.
     */
    protected void fadeIcon(final IconButton icon, int which){
        if(sign == 1){
            icon.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.fadeIn(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() { icon.setTouchable(Touchable.enabled); }
            })), which);
        } else {
            icon.addAction(Actions.sequence(Actions.run(new Runnable() {
                @Override
                public void run() {
                    icon.setTouchable(Touchable.disabled);
                }
            }), Actions.fadeOut(0.5f)), which);
        }
    }

    /**
     * Keeps the id field and the shown text in step; setText below changes only the shown text.
     */
    public void setId(String id){
        this.id = id;
        textField.setText(id);
    }

    public float getHeight(){
        return stack.getHeight();
    }

    /**
     * Calls after this would hit null fields, so subclasses call super.remove() first and then
     * remove their own actors, which they still hold.
     */
    public void remove() {

        parent = null;

        textField.remove();
        image.remove();
        table.remove();
        leftTable.remove();
        stack.remove();
        separator.remove();

        image = null;
        stack = null;
        separator = null;
        textField = null;
        table = null;
        leftTable = null;
        specs = null;
    }

    public void delete(){

        //do nothing
    }

    public Specs getSpecs(){
        return specs;
    }

    public void setSpecs(Specs specs){

        this.specs = specs;
    }

    public void setText(String text){
        textField.setText(text);
    }

}
