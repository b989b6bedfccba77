/*
 * Shows a row with a points number on the default or a given background, with no specs attached;
 * setPoints rewrites the number in place.
 */
package com.gmail.b.n.alexandru.polydrones.screens.Items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.screens.MenuScreen;

public class TitleItem extends Item {

    private Label pointsLabel;

    public TitleItem(String id, MenuScreen.Animated parent, int points) {
        this(id, parent, points, Assets.itemBgTexture);
    }

    public TitleItem(String id, MenuScreen.Animated parent, int points, Texture texture) {
        super(id, parent, null, texture);
        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.skinFont, Color.BLACK);
        pointsLabel = new Label("" + points, labelStyle);
        leftTable.add(pointsLabel);
    }

    public void setPoints(int points) {
        pointsLabel.setText("" + points);
    }

    @Override
    public void remove() {
        super.remove();
        pointsLabel.remove();
        // Nulled after removal, so setPoints must not be called once the item has been removed.
        pointsLabel = null;
    }
}
