/*
 * Ashley system that draws each glyph in the TextComponent of every matching entity as world-space
 * text facing the camera, then advances that glyph's animation. Per glyph it builds a matrix from
 * the entity's location, the glyph's offset and a camera-derived pitch, and draws through a
 * SpriteBatch whose projection is the camera matrix times that matrix. Static helpers add glyphs
 * to a component: rising glyphs remove themselves when their animation ends, and a title glyph
 * replaces the previous one. The camera is read at construction, so CameraSystem.camera must
 * already carry a camera component.
 */
package com.gmail.b.n.alexandru.polydrones.systems.TextSystem;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.components.CameraComponent;
import com.gmail.b.n.alexandru.polydrones.components.TextComponent;
import com.gmail.b.n.alexandru.polydrones.components.TransformComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.systems.CameraSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;

import java.util.ArrayList;
import java.util.HashMap;

public class TextSystem extends IteratingSystem {
    /**
     * World units per font unit, also used by Glyph to measure text, and applied as the scale of
     * each glyph's matrix.
     */
    public static final float FONT_SCALE = 0.00025f;

    public static final int TITLE = 4370;
    public static final int DAMAGE = 4371;
    public static final int HEALTH = 4372;
    public static final int CHANCE = 4373;

    public static final Vector3 STATIC_DISPLACEMENT = new Vector3(0, 0.2f, -0.025f);
    public static final Vector3 DYNAMIC_DISPLACEMENT = new Vector3(0, 0, 0);
    public static final Vector3 DYNAMIC_END_POINT = new Vector3(0, 0, 0);

    /**
     * Maps a skill id to its status word; the static block fills it and computeGlyphsWidth
     * measures these strings.
     */
    public static HashMap<Integer, String> glyphs = new HashMap<>();
    public static HashMap<Integer, Float> glyphsWidths = new HashMap<>();

    public static final float DYNAMIC_SPEED = 0.0f;

    private Matrix4 lookAtTransform = new Matrix4();
    private Quaternion lookAtRotation = new Quaternion();
    public SpriteBatch spriteBatch = new SpriteBatch();
    public Matrix4 transform = new Matrix4();
    public Matrix4 tmpMat4 = new Matrix4();
    public Camera camera = Mappers.cameraComponentMapper.get(CameraSystem.camera).camera;

    public ArrayList<Entity> queue = new ArrayList<>();

    static {
        glyphs.put(SkillSystem.SILENCE, "SILENCED");
        glyphs.put(SkillSystem.BASH, "BASHED");
        glyphs.put(SkillSystem.BUFF, "BUFFED");
        glyphs.put(SkillSystem.CRIPPLE, "CRIPPLED");
        glyphs.put(SkillSystem.IMMUNE, "IMMUNE");
        glyphs.put(SkillSystem.STEALTH, "STEALTH");
        glyphs.put(SkillSystem.POISON, "POISONED");
    }


    public TextSystem() {
        super(Family.all(TextComponent.class).get());
    }

    /**
     * Needs Assets.bitmapFont loaded; a word laid out 400 font units wide is stored as 400 *
     * 0.00025 = 0.1.
     */
    public void computeGlyphsWidth() {
        GlyphLayout glyphLayout = new GlyphLayout();

        for(int key : glyphs.keySet()) {
            glyphLayout.setText(Assets.bitmapFont, glyphs.get(key));

            glyphsWidths.put(key, glyphLayout.width * FONT_SCALE);
        }
    }

    @Override
    protected void processEntity(Entity parentEntity, float deltaTime) {
        TextComponent textComponent = Mappers.textComponentMapper.get(parentEntity);

        // Drawing comes before update, so each frame shows the position set by the previous
        // update.
        for(final int key : textComponent.glyphs.keySet()) {
            computeGlyphLocation(parentEntity, textComponent.glyphs.get(key), transform);
            renderGlyph(textComponent.glyphs.get(key), transform);
            textComponent.glyphs.get(key).update(deltaTime);
        }
    }

    /**
     * Rising glyphs are keyed by their type, so a new glyph replaces one of the same type that is
     * still rising; the listener removes by that same key.
     */
    public static void addRisingGlyph(String text, final Entity target, final int type) {
        final TextComponent textComponent = Mappers.textComponentMapper.get(target);

        Glyph glyph = new Glyph(text, type);
        glyph.addAnimationListener(new Glyph.GlyphAnimationListener() {
            @Override
            public void animationEnded() {
                textComponent.glyphs.remove(type);
            }
        });

        textComponent.glyphs.put(type, glyph);
    }

    /**
     * Every listed skill id gets the same title glyph; any other id adds nothing.
     */
    public static void addGlyphs(TextComponent textComponent, int skillID) {
        switch (skillID) {
            case SkillSystem.BASH:
                addTitleGlyph(textComponent, skillID);
                break;
            case SkillSystem.BUFF:
                addTitleGlyph(textComponent, skillID);
                break;
            case SkillSystem.CRIPPLE:
                addTitleGlyph(textComponent, skillID);
                break;
            case SkillSystem.IMMUNE:
                addTitleGlyph(textComponent, skillID);
                break;
            case SkillSystem.POISON:
                addTitleGlyph(textComponent, skillID);
                break;
            case SkillSystem.SILENCE:
                addTitleGlyph(textComponent, skillID);
                break;
            case SkillSystem.STEALTH:
                addTitleGlyph(textComponent, skillID);
                break;
            case SkillSystem.STUN:
                addTitleGlyph(textComponent, skillID);
                break;
        }
    }

    /**
     * Keyed by Glyph.TITLE, so an entity shows at most one title, and a new one replaces it.
     */
    public static void addTitleGlyph(TextComponent textComponent, int skillID) {
        Glyph glyph = new Glyph(SkillSystem.skillsID.get(skillID), Glyph.TITLE);

        textComponent.glyphs.put(Glyph.TITLE, glyph);
    }

    private void computeGlyphLocation(Entity entity, Glyph glyph, Matrix4 transform) {
        TransformComponent transformComponent = Mappers.transformComponentMapper.get(entity);

        CameraComponent cameraComponent = Mappers.cameraComponentMapper.get(CameraSystem.camera);

        lookAtTransform.setToLookAt(cameraComponent.camera.position, cameraComponent.camera.up);
        // Keeps only the negated pitch of the camera look-at, so text tilts toward the camera
        // without yaw or roll.
        lookAtRotation.setEulerAngles(0, -lookAtTransform.getRotation(lookAtRotation).getPitch(), 0);

        // Matrix4 methods post-multiply, so the rotation applies to the text first, then the
        // FONT_SCALE scale, then the translation to the entity location plus glyph offset; the
        // offset is thus in world units and not rotated.
        transform.idt()
                .scl(FONT_SCALE)
                .setTranslation(transformComponent.location)
                .trn(glyph.relativePosition)
                .rotate(lookAtRotation);
    }

    private void renderGlyph(Glyph glyph, Matrix4 transform) {
        // Each glyph needs its own projection, so the batch is begun and ended per glyph; drawing
        // at (0, 0) puts the text's origin at the matrix's anchor.
        spriteBatch.setProjectionMatrix(tmpMat4.set(camera.combined).mul(transform));
        spriteBatch.begin();
        Assets.bitmapFont.draw(spriteBatch, glyph.text, 0.0f, 0.0f);
        spriteBatch.end();
    }
}
