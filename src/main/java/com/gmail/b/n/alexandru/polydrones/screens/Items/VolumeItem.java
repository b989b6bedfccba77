/*
 * Shows one volume setting as a slider from 0 to 1 in steps of 0.1, next to a label with the value
 * times ten. The key passed in picks which AudioSystem volume is read at construction and written
 * on every slider change. The slider starts hidden and untouchable until showControls fades it in.
 */
package com.gmail.b.n.alexandru.polydrones.screens.Items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.screens.MenuScreen;
import com.gmail.b.n.alexandru.polydrones.systems.AudioSystem;

public class VolumeItem extends Item {

    private static final float MAXIMUM_SLIDER_VALUE = 1;
    private static final float SLIDER_STEP = 0.1f;

    private Slider slider;
    private Label sliderValueLabel;

    /**
     * Names the volume channel for AudioSystem.getVolume and setVolume; it is -1 only until the
     * constructor sets it.
     */
    private int key = -1;

    public VolumeItem(String id, MenuScreen.Animated parent, int key) {
        super(id, parent, null);

        slider = new Slider(0, MAXIMUM_SLIDER_VALUE, SLIDER_STEP, false, Assets.manager.get(Assets.SKIN_PATH, Skin.class));
        this.key = key;

        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.skinFont, Color.BLACK);
        sliderValueLabel = new Label("", labelStyle);

        // The slider takes six eighths of the row, and the label gets what is left after the text
        // field and one PAD; for a width of 800 the slider is 600 wide.
        float sliderWidth = ITEM_WIDTH / 8 * 6;
        float labelWidth = ITEM_WIDTH - sliderWidth - textField.getWidth() - PAD;
        leftTable.add(slider).width(sliderWidth).left().expand().pad(PAD);
        leftTable.add(sliderValueLabel).width(labelWidth).right().expand();

        // Without knob drawables the bar is drawn from the background and the knobBefore fill
        // alone, both raised to a third of the row height.
        slider.getStyle().knob = null;
        slider.getStyle().knobDown = null;
        slider.getStyle().knobOver = null;
        slider.getStyle().background.setMinHeight(ITEM_HEIGHT / 3);
        slider.getStyle().knobBefore.setMinHeight(ITEM_HEIGHT / 3);
        slider.setTouchable(Touchable.disabled);
        slider.addAction(Actions.alpha(0f));
        // Set before the listener is attached, so the label is filled by hand here and the volume
        // is not written back during construction.
        slider.setValue(AudioSystem.getVolume(key));
        // Truncated to whole steps, e.g. 0.5 shows as 5.
        sliderValueLabel.setText("" + (int) (slider.getValue() * 10));

        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                updateSlider();
            }
        });
    }

    /**
     * Slider.setValue fires a change event when the value changes, so this also refreshes the
     * label and stores the volume through updateSlider.
     */
    public void setVolume(float volume) {
        slider.setValue(volume);
    }

    @Override
    public void remove() {
        super.remove();
        slider.remove();
        sliderValueLabel.remove();
        slider = null;
        sliderValueLabel = null;
    }

    public void updateSlider() {
        float value = slider.getValue();
        sliderValueLabel.setText("" + (int) (10 * value));
        AudioSystem.setVolume(key, value);
    }

    @Override
    public void showControls() {
        fadeActor(slider);
    }
}
