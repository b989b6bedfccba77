package com.gmail.b.n.alexandru.polydrones.screens.Items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.screens.MenuScreen;
import com.gmail.b.n.alexandru.polydrones.specs.SpecsTree;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.KeyValueAble;
import com.gmail.b.n.alexandru.polydrones.specs.models.Specs;
import com.gmail.b.n.alexandru.polydrones.specs.models.SquadSpecs;

/**
 * Integer slider from 0 to 10 in steps of 1, bound to one key of a KeyValueAble specs. Each change
 * is paid from the squad's points.
 */
public class SliderItem extends Item {

    private static final float SLIDER_STEP = 1f;
    private static final float MAXIMUM_SLIDER_VALUE = 10.0f;

    private Label sliderValueLabel;

    private Slider slider;
    private int key = -1;

    private int oldValue = 0;

    public SliderItem(String id, MenuScreen.Animated parent, Specs specs, int key) {
        super(id, parent, specs);

        slider  = new Slider(0.0f, MAXIMUM_SLIDER_VALUE, SLIDER_STEP, false, Assets.manager.get(Assets.SKIN_PATH, Skin.class));
        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.skinFont, Color.BLACK);
        sliderValueLabel = new Label("", labelStyle);

        this.key = key;

        // Integer math: 1920 / 8 * 6 = 1440. The label gets the width left after the text field
        // and PAD.
        float sliderWidth = ITEM_WIDTH / 8 * 6;
        float sliderLabelWidth = ITEM_WIDTH - sliderWidth - textField.getWidth() - PAD;

        leftTable.add(slider).width(sliderWidth).left().expand().pad(PAD);
        leftTable.add(sliderValueLabel).width(sliderLabelWidth).right().expand();

        // specs must implement KeyValueAble. oldValue is the baseline that updateSlider() measures
        // changes against.
        slider.setValue(((KeyValueAble)specs).get(key));
        oldValue = (int)slider.getValue();

        // With the knob drawables removed, only the background and the knobBefore fill show, drawn
        // as a bar ITEM_HEIGHT / 3 tall.
        slider.getStyle().knob = null;
        slider.getStyle().knobDown = null;
        slider.getStyle().knobOver = null;
        slider.getStyle().background.setMinHeight(ITEM_HEIGHT/3);
        slider.getStyle().knobBefore.setMinHeight(ITEM_HEIGHT/3);
        slider.setTouchable(Touchable.disabled);

        slider.addAction(Actions.alpha(0.0f));
        sliderValueLabel.setText(""+(int)slider.getValue());
    }

    @Override
    public void remove() {
        super.remove();
        slider.remove();
        sliderValueLabel.remove();

        slider = null;
        sliderValueLabel = null;
    }

    public void addListener(ChangeListener listener){
        slider.addListener(listener);
    }

    public void updateSlider(){

        // diff is in slider steps and can be negative.
        int diff = (int)slider.getValue() - oldValue;

        SquadSpecs squadSpecs = (SquadSpecs)SpecsTree.getSpecs(SpecsTree.SQUAD);

        int multiply = 1;

        // each step of TURN costs five squad points
        if(key == DroneSpecs.TURN){
            multiply = 5;
        }

        // diff becomes whatever addPoints returns, converted back to steps. Integer division drops
        // a partial step, e.g. 12 / 5 = 2, and the points granted for it go back to the squad.
        int granted = squadSpecs.addPoints(diff * multiply);
        diff = granted / multiply;
        squadSpecs.addPoints(diff * multiply - granted);

        sliderValueLabel.setText("" + (oldValue + diff));

        ((KeyValueAble)specs).put(key, oldValue + diff);

        // The label, specs and slider all take oldValue + diff, so the slider moves back when
        // fewer steps are granted than were asked for. oldValue is set first, so the change that
        // setValue fires finds nothing left to pay.
        oldValue += diff;
        slider.setValue(oldValue);
    }

    @Override
    public void showControls(){

        fadeActor(slider);
    }
}
