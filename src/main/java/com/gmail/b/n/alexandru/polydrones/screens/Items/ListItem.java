/*
 * Builds an editable list row on top of Item. Its Delete icon stays hidden until showControls
 * fades it in, and a click on it asks the parent list to delete the row. Keys typed into the name
 * field rename the row and its specs, while Enter hides the on-screen keyboard and scrolls the
 * list back. Touching the field shows the keyboard, sets the menu screen's keyboardIsVisible flag
 * and scrolls the row above it. The parent must be a MenuScreen.AnimatedList, since each listener
 * casts it to one.
 */
package com.gmail.b.n.alexandru.polydrones.screens.Items;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.screens.MenuScreen;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.specs.models.Specs;
import com.gmail.b.n.alexandru.polydrones.systems.AudioSystem;

/**
 * Row of an editable list (squads, drones): a Delete icon that removes the row and its specs, and
 * a text field that renames them.
 */
public class ListItem extends Item {

    private IconButton deleteIcon;

    public ListItem(String id, MenuScreen.Animated parent, Specs specs) {
        super(id, parent, specs);

        // leftTable is inherited from Item, so the icon sits in the row's left side.
        deleteIcon = getInitializedIcon(Assets.DELETE, "Delete", leftTable);
        deleteIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AudioSystem.play(AudioSystem.buttonSound);
                ((MenuScreen.AnimatedList) ListItem.this.parent).deleteItem(ListItem.this);
            }
        });

        // What is typed names the row and its specs.
        textField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Carriage return and line feed both count as Enter, and Enter only closes the
                // keyboard and does not rename.
                if (c == '\r' || c == '\n') {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    Screens.menuScreen.keyboardIsVisible = false;
                    ((MenuScreen.AnimatedList) ListItem.this.parent).scrollBackAfterKeyboardExists();
                } else {
                    // The row takes the whole field text, not the typed character c, so its id and
                    // its specs' id always equal what the field shows.
                    ListItem.this.id = textField.getText();
                    setSpecsId(textField.getText());
                }
            }
        });

        // A touch on the field brings up the keyboard, and the row scrolls above it.
        textField.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.input.setOnscreenKeyboardVisible(true);
                Screens.menuScreen.keyboardIsVisible = true;
                ((MenuScreen.AnimatedList) ListItem.this.parent).scrollAboveKeyboard();
            }
        });
    }

    /**
     * The icon starts invisible and untouchable; showControls() fades it in.
     */
    protected IconButton getInitializedIcon(int imageId, String label, Table table) {
        IconButton icon = new IconButton(imageId, label);
        // An alpha action with no duration makes the icon transparent on its next act, and
        // disabling touch keeps the hidden icon from catching clicks until it is faded in.
        icon.addAction(Actions.alpha(0.0f));
        icon.setTouchable(Touchable.disabled);
        icon.addTo(table);

        return icon;
    }

    @Override
    public void showControls() {
        super.showControls();
        fadeIcon(deleteIcon);
    }

    @Override
    public void remove() {
        super.remove();
        // super.remove handles the row's own actors, and the icon added here has to be removed as
        // well.
        deleteIcon.remove();
    }
}
