/*
 * Floating text label positioned relative to its entity in world units. A TITLE glyph stays at a
 * fixed offset, while DAMAGE_HEAL, CRITICAL, RESIST and MISS glyphs rise on each update from their
 * start height until their end height, then notify the listener. Setting the text measures it with
 * the shared bitmap font and recentres the label horizontally.
 */
package com.gmail.b.n.alexandru.polydrones.systems.TextSystem;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.Assets;

public class Glyph {
    public static final int TITLE = 21001;
    public static final int DAMAGE_HEAL = 21002;
    public static final int CRITICAL = 21003;
    public static final int RESIST = 21004;
    public static final int MISS = 21005;

    public String text;
    public int type;
    public Vector3 relativePosition;

    public static Vector3 TITLE_GLYPH_POSITION = new Vector3(0, 0.2f, -0.025f);

    private static final float RISING_SPEED_FACTOR = 0.1f;

    public static Vector3 RISING_GLYPH_START_POSITION = new Vector3(0, 0.1f, -0.025f);
    public static Vector3 RISING_GLYPH_END_POSITION = new Vector3(0, 0.3f, -0.025f);

    public static Vector3 DAMAGE_HEAL_GLYPH_START_POSITION = new Vector3(0, 0.1f, -0.025f);
    public static Vector3 CRITICAL_GLYPH_START_POSITION = new Vector3(0, 0.15f, -0.025f);
    public static Vector3 RESIST_GLYPH_START_POSITION = new Vector3(0, 0.1f, -0.025f);
    public static Vector3 MISS_GLYPH_START_POSITION = new Vector3(0, 0.1f, -0.025f);

    public static Vector3 DAMAGE_HEAL_GLYPH_END_POSITION = new Vector3(0, 0.3f, -0.025f);
    public static Vector3 CRITICAL_GLYPH_END_POSITION = new Vector3(0, 0.35f, -0.025f);
    public static Vector3 RESIST_GLYPH_END_POSITION = new Vector3(0, 0.3f, -0.025f);
    public static Vector3 MISS_GLYPH_END_POSITION = new Vector3(0, 0.3f, -0.025f);

    public float textLength;

    private GlyphAnimationListener glyphAnimationListener;

    public Glyph(String text, int type) {
        this.type = type;
        // Must run before setText, because centring writes into relativePosition; an unknown type
        // yields null here, and the constructor then throws a NullPointerException.
        relativePosition = getRelativePosition(type);

        setText(text);
    }

    /**
     * Copies the static start vector so each glyph moves its own position instead of shifting the
     * shared constant for every glyph of that type.
     */
    private Vector3 getRelativePosition(int type) {
        Vector3 vector;

        switch (type) {
            case TITLE:
                vector = new Vector3(TITLE_GLYPH_POSITION);
                break;
            case DAMAGE_HEAL:
                vector = new Vector3(DAMAGE_HEAL_GLYPH_START_POSITION);
                break;
            case CRITICAL:
                vector = new Vector3(CRITICAL_GLYPH_START_POSITION);
                break;
            case RESIST:
                vector = new Vector3(RESIST_GLYPH_START_POSITION);
                break;
            case MISS:
                vector = new Vector3(MISS_GLYPH_START_POSITION);
                break;
            default:
                vector = null;
        }

        return vector;
    }

    /**
     * TITLE glyphs never move, and types outside the listed ones are ignored.
     */
    public void update(float deltaTime) {
        switch (type) {
            case TITLE:
                break;
            case DAMAGE_HEAL:
                updateGlyph(deltaTime, DAMAGE_HEAL_GLYPH_END_POSITION);
                break;
            case CRITICAL:
                updateGlyph(deltaTime, CRITICAL_GLYPH_END_POSITION);
                break;
            case RESIST:
                updateGlyph(deltaTime, RESIST_GLYPH_END_POSITION);
                break;
            case MISS:
                updateGlyph(deltaTime, MISS_GLYPH_END_POSITION);
                break;
        }
    }

    private void updateGlyph(float deltaTime, Vector3 endPosition) {
        // Rises 0.1 per unit of deltaTime: DAMAGE_HEAL goes from 0.1 to 0.3 and CRITICAL from 0.15
        // to 0.35, a rise of 0.2 taking 2 in summed deltaTime; the last step can overshoot the
        // end.
        if (relativePosition.y < endPosition.y) {
            relativePosition.y += RISING_SPEED_FACTOR * deltaTime;
        } else {
            // Fires on every update once the end is reached, not just once, so the listener must
            // tolerate repeats or remove the glyph.
            if(glyphAnimationListener != null) {
                glyphAnimationListener.animationEnded();
            }
        }

    }

    public void setText(String text) {
        this.text = text;

        computeTextLength();
        centerText();
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void addAnimationListener(GlyphAnimationListener glyphAnimationListener) {
        this.glyphAnimationListener = glyphAnimationListener;
    }

    public void computeTextLength() {
        GlyphLayout glyphLayout = new GlyphLayout();
        glyphLayout.setText(Assets.bitmapFont, text);

        // Layout width is in font units; FONT_SCALE 0.00025 turns it into world units, so 400 font
        // units become 0.1.
        textLength = glyphLayout.width * TextSystem.FONT_SCALE;
    }

    public void centerText() {
        // Resets x before subtracting so repeated calls don't accumulate; with textLength 0.1 the
        // label starts at x = -0.05, centring it on the entity.
        relativePosition.x = 0;
        relativePosition.x -= textLength / 2;
    }

    public interface GlyphAnimationListener {
        void animationEnded();
    }
}
