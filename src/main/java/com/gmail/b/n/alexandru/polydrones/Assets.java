/*
 * Loads the game's shared UI and 3D resources and holds them in static fields. These are fonts
 * generated from one TrueType file, a scene2d skin, textures created directly from internal files,
 * and models queued on a shared AssetManager. load() runs the steps in a fixed order and sets
 * finishedLoading last. The manager's load calls only queue work, so queued models and the skin
 * copy become usable once the manager has been updated to completion. Integer keys map to textures
 * through switch getters that return null for unknown keys. dispose() releases the textures,
 * fonts, skin, manager and audio.
 */
package com.gmail.b.n.alexandru.polydrones;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.ObjectMap;
import com.gmail.b.n.alexandru.polydrones.specs.models.ArmySpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.SquadSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.AudioSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.utils.FileHandler;

/**
 * Loads assets, holds caches of all sorts of models and their textures.
 */
public class Assets extends Constants {
    /**
     * Shared loader that loadSkin and loadModels only enqueue into; dispose() releases whatever it
     * has loaded.
     */
    public static AssetManager manager = new AssetManager();
    /**
     * Set true as the final step of load(), after every step has returned; models queued on
     * manager may still be pending at that moment.
     */
    public static boolean finishedLoading = false;
    //Specs
    public static ArmySpecs armySpecs = new ArmySpecs();
    //Skin and fonts
    public static Skin skin;
    /**
     * Created during class initialization, so the font file must be readable through Gdx.files
     * before Assets is first touched; all three fonts are generated from it.
     */
    public static FreeTypeFontGenerator fontGenerator =
            new FreeTypeFontGenerator(Gdx.files.internal("fonts/Open_Sans/OpenSans-Bold.ttf"));
    /**
     * One parameter object reused for all three fonts; loadFonts mutates it between generateFont
     * calls, so any setting not reset carries over to the next font.
     */
    public static FreeTypeFontGenerator.FreeTypeFontParameter parameter =
            new FreeTypeFontGenerator.FreeTypeFontParameter();
    /**
     * Large 128-pixel font with a gray border, handed to the queued skin under the name "font".
     */
    public static BitmapFont bitmapFont;
    /**
     * Borderless, sized to one fortieth of the screen width; a 1920-pixel-wide screen gives size
     * 48.
     */
    public static BitmapFont skinFont;
    /**
     * Borderless, sized to one fifty-fourth of the screen width; a 1920-pixel screen gives 1920 /
     * 54 = 35 after integer division.
     */
    public static BitmapFont iconFont;
    //Thumbnails
    public static Texture
    ///Items
    itemBgTexture,
            itemBgTextureDark,
            separatorTexture,
            healthTexture,
            damageTexture,
            armorTexture,
            evasionTexture,
            accuracyTexture,
            menuTexture,
            greenOffTexture,
            greenOnTexture,
            redOffTexture,
            redOnTexture,
            actionsFullTexture,
            actionsHalfTexture,
            actionsEmptyTexture,
            turnTexture,

    /**
     * Buff Textures
     */
    buffTexture,
            crippleTexture,
            healTexture,
            immuneTexture,
            poisonTexture,
            resistTexture,
            silenceTexture,
            stealthTexture,
            stunTexture,

    /**
     * Passive Skill Textures
     */
    criticalTexture,
            healthRegenerationTexture,
            bashTexture,
            lifeStealTexture,

    /**
     * Main Menu buttons and screen buttons
     */
    attackTexture,
            cancelTexture,
            confirmTexture,
            dronesTexture,
            moveTexture,
            skillsTexture,
            statsTexture,
            emptyTexture,
            gridTexture,
            deleteTexture,
            editTexture,


    /**
     * Health Bar
     */
    healthGreenDecalTexture,
            healthRedDecalTexture,
            damageDecalTexture,
            backgroundDecalTexture;

    //Indexes
    public static final int
            //Items
    BACKGROUND_DECAL = 3894,
            DAMAGE_DECAL = 3893,
            GREEN_DECAL = 3892,
            RED_DECAL = 3891,

    /**
     * Main Menu and In Game Menu
     */
    MOVE = 10201,
            ATTACK = 10202,
            CONFIRM = 10203,
            CANCEL = 10204,
            DRONES = 10205,
            SKILLS = 10206,
            STATS = 10207,
            EMPTY = 10208,
            DELETE = 10209,
            EDIT = 10210,
            GRID = 10211;

    /**
     * -1 means no squad of that team was found. findTeamIndexes resets both before it scans.
     */
    public static int greenSquadIndex = -1;
    public static int redSquadIndex = -1;

    /**
     * loadFonts must run before loadSkin because the skin parameter captures bitmapFont. The skin
     * field is built directly here from SKIN_PATH, separately from the copy that loadSkin queues
     * on manager. Textures are created synchronously, so they are ready when this returns, while
     * skin and models are only queued.
     */
    public static void load() {
        skin = new Skin(Gdx.files.internal(SKIN_PATH));
        FileHandler.load();
        FileHandler.loadVolume();
        loadFonts();
        loadSkin();
        loadModels();
        loadTextures();
        AudioSystem.loadFiles();
        // Raised only after every call above returns without throwing; an exception in any step
        // leaves it false.
        finishedLoading = true;
    }

    /**
     * Scans every squad in armySpecs in order and records the index of the last squad whose team
     * is GREEN or RED. Later matches overwrite earlier ones, so squads [GREEN, RED, GREEN] give
     * green 2 and red 1. Squads with any other team, such as NEUTRAL, are ignored. Each element is
     * cast to SquadSpecs.
     */
    public static void findTeamIndexes() {
        // Reset first so that a team absent from the current collection reports -1 instead of an
        // index left over from an earlier scan.
        greenSquadIndex = -1;
        redSquadIndex = -1;
        for (int i = 0; i < armySpecs.collection().size(); i++) {
            int team = ((SquadSpecs) armySpecs.get(i)).team;
            if (team == GREEN)
                greenSquadIndex = i;
            else if (team == RED)
                redSquadIndex = i;
        }
    }

    /**
     * True only when the last findTeamIndexes run, or a direct assignment, found one GREEN and one
     * RED squad at different indexes. It reflects the collection only as of that scan.
     */
    public static boolean teamIndexesAreLegal() {
        return redSquadIndex != -1 && greenSquadIndex != -1 && redSquadIndex != greenSquadIndex;
    }

    public static void loadFonts() {
        // The large font is rendered at 128 pixels with a 2-pixel gray border and mipmaps, so the
        // MipMapLinearNearest min filter can sample smaller levels when it is drawn scaled down.
        parameter.size = 128;
        parameter.borderColor = Color.GRAY;
        parameter.borderWidth = 2;
        parameter.genMipMaps = true;
        parameter.minFilter = Texture.TextureFilter.MipMapLinearNearest;
        parameter.magFilter = Texture.TextureFilter.Linear;
        // Only these characters get glyphs, and the set carries over to all three fonts; text with
        // other characters, such as accented letters, has no glyphs in any of them.
        parameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                "1234567890!@#$%^&*()_+-={}[]:;'\"\\<>,.?/|`~";
        bitmapFont = fontGenerator.generateFont(parameter);
        // The border is switched off for the two later fonts, while the mipmaps, filters and
        // character set from the first font stay in effect.
        parameter.borderWidth = 0;
        // Size depends on the current screen width, so this needs Gdx.graphics initialized; a
        // later resize does not regenerate the font.
        parameter.size = Gdx.graphics.getWidth() / 40;
        skinFont = fontGenerator.generateFont(parameter);
        parameter.size = Gdx.graphics.getWidth() / 54;
        iconFont = fontGenerator.generateFont(parameter);
    }

    /**
     * Creates each texture synchronously from internal files. Those built with the true flag get
     * mipmaps and then setFilterTexture; the rest keep the default filters.
     */
    public static void loadTextures() {
        ///Items And Stats
        itemBgTexture = new Texture(Gdx.files.internal(ITEM_BG_PATH));
        // These item and toggle images are created without mipmaps, so they are not passed to
        // setFilterTexture.
        itemBgTextureDark = new Texture(Gdx.files.internal("ui/main/item_bg_dark.png"));
        separatorTexture = new Texture(Gdx.files.internal(SEPARATOR_PATH));
        healthTexture = new Texture(Gdx.files.internal("ui/main/health.png"), true);
        damageTexture = new Texture(Gdx.files.internal("ui/main/damage.png"), true);
        armorTexture = new Texture(Gdx.files.internal("ui/main/armor.png"), true);
        evasionTexture = new Texture(Gdx.files.internal("ui/main/evasion.png"), true);
        accuracyTexture = new Texture(Gdx.files.internal("ui/main/accuracy.png"), true);
        setFilterTexture(healthTexture);
        setFilterTexture(damageTexture);
        setFilterTexture(armorTexture);
        setFilterTexture(evasionTexture);
        setFilterTexture(accuracyTexture);
        menuTexture = new Texture(Gdx.files.internal("ui/main/menu.png"), true);
        greenOffTexture = new Texture(Gdx.files.internal("ui/main/green_off.png"));
        greenOnTexture = new Texture(Gdx.files.internal("ui/main/green_on.png"));
        redOffTexture = new Texture(Gdx.files.internal("ui/main/red_off.png"));
        redOnTexture = new Texture(Gdx.files.internal("ui/main/red_on.png"));
        actionsFullTexture = new Texture(Gdx.files.internal("ui/main/actions_full.png"), true);
        actionsHalfTexture = new Texture(Gdx.files.internal("ui/main/actions_half.png"), true);
        actionsEmptyTexture = new Texture(Gdx.files.internal("ui/main/actions_empty.png"), true);
        turnTexture = new Texture(Gdx.files.internal("ui/main/turn.png"), true);
        setFilterTexture(menuTexture);
        setFilterTexture(actionsFullTexture);
        setFilterTexture(actionsHalfTexture);
        setFilterTexture(actionsEmptyTexture);
        setFilterTexture(turnTexture);

        ///Player Actions & Misc Textures
        attackTexture = new Texture(Gdx.files.internal("ui/main/icons/attack.png"), true);
        bashTexture = new Texture(Gdx.files.internal("ui/main/icons/bash.png"), true);
        buffTexture = new Texture(Gdx.files.internal("ui/main/icons/buff.png"), true);
        cancelTexture = new Texture(Gdx.files.internal("ui/main/icons/cancel.png"), true);
        crippleTexture = new Texture(Gdx.files.internal("ui/main/icons/cripple.png"), true);
        criticalTexture = new Texture(Gdx.files.internal("ui/main/icons/critical.png"), true);
        dronesTexture = new Texture(Gdx.files.internal("ui/main/icons/drones.png"), true);
        healTexture = new Texture(Gdx.files.internal("ui/main/icons/heal.png"), true);
        healthRegenerationTexture = new Texture(Gdx.files.internal("ui/main/icons/health_regen.png"), true);
        immuneTexture = new Texture(Gdx.files.internal("ui/main/icons/immune.png"), true);
        lifeStealTexture = new Texture(Gdx.files.internal("ui/main/icons/life_steal.png"), true);
        poisonTexture = new Texture(Gdx.files.internal("ui/main/icons/poison.png"), true);
        resistTexture = new Texture(Gdx.files.internal("ui/main/icons/resist.png"), true);
        silenceTexture = new Texture(Gdx.files.internal("ui/main/icons/silence.png"), true);
        skillsTexture = new Texture(Gdx.files.internal("ui/main/icons/skills.png"), true);
        statsTexture = new Texture(Gdx.files.internal("ui/main/icons/stats.png"), true);
        stealthTexture = new Texture(Gdx.files.internal("ui/main/icons/stealth.png"), true);
        moveTexture = new Texture(Gdx.files.internal("ui/main/icons/move.png"), true);
        confirmTexture = new Texture(Gdx.files.internal("ui/main/icons/confirm.png"), true);
        stunTexture = new Texture(Gdx.files.internal("ui/main/icons/stun.png"), true);
        emptyTexture = new Texture(Gdx.files.internal("ui/main/icons/empty.png"), true);
        gridTexture = new Texture(Gdx.files.internal("ui/main/icons/grid.png"), true);
        editTexture = new Texture(Gdx.files.internal("ui/main/icons/edit.png"), true);
        deleteTexture = new Texture(Gdx.files.internal("ui/main/icons/delete.png"), true);
        // Every icon above was created with the mipmap flag, which the MipMapLinearLinear
        // minification filter in setFilterTexture relies on.
        setFilterTexture(attackTexture);
        setFilterTexture(bashTexture);
        setFilterTexture(buffTexture);
        setFilterTexture(cancelTexture);
        setFilterTexture(crippleTexture);
        setFilterTexture(criticalTexture);
        setFilterTexture(dronesTexture);
        setFilterTexture(healTexture);
        setFilterTexture(healthRegenerationTexture);
        setFilterTexture(immuneTexture);
        setFilterTexture(lifeStealTexture);
        setFilterTexture(poisonTexture);
        setFilterTexture(resistTexture);
        setFilterTexture(silenceTexture);
        setFilterTexture(skillsTexture);
        setFilterTexture(statsTexture);
        setFilterTexture(stealthTexture);
        setFilterTexture(moveTexture);
        setFilterTexture(confirmTexture);
        setFilterTexture(stunTexture);
        setFilterTexture(emptyTexture);
        setFilterTexture(gridTexture);
        setFilterTexture(editTexture);
        setFilterTexture(deleteTexture);

        ///Health Bar Textures
        healthGreenDecalTexture = new Texture(Gdx.files.internal(HEALTH_BAR_GREEN_PATH));
        // The four health bar decal textures use paths from Constants, have no mipmaps and are
        // looked up by getHealthBarTexture.
        healthRedDecalTexture = new Texture(Gdx.files.internal(HEALTH_BAR_RED_PATH));
        damageDecalTexture = new Texture(Gdx.files.internal(HEALTH_BAR_WHITE_PATH));
        backgroundDecalTexture = new Texture(Gdx.files.internal(HEALTH_BAR_BACKGROUND_PATH));
    }

    /**
     * Only for textures created with mipmaps. Magnification has no mipmaps, so it is linear.
     */
    public static void setFilterTexture(Texture texture) {
        // Minification blends linearly within and between mipmap levels, which smooths icons drawn
        // smaller than their source images.
        texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
    }


    /**
     * 2D Scene Getters
     */
    public static SpriteDrawable getDrawable(int key) {
        // Wraps the texture in a new Sprite on every call, so the key must be one that
        // getInGameMenuButtonTexture maps; for other keys that method returns null.
        return new SpriteDrawable(new Sprite(getInGameMenuButtonTexture(key)));
    }

    public static Texture getInGameMenuButtonTexture(int key) {
        // Menu keys from this class and skill ids from SkillSystem share one switch. Java requires
        // every case label to be a distinct compile-time constant, so a SkillSystem id equal to a
        // menu key would fail to compile.
        switch (key) {
            case CONFIRM:
                return confirmTexture;
            case CANCEL:
                return cancelTexture;
            case ATTACK:
                return attackTexture;
            case MOVE:
                return moveTexture;
            case SKILLS:
                return skillsTexture;
            case DRONES:
                return dronesTexture;
            case STATS:
                return statsTexture;
            case EMPTY:
                return emptyTexture;
            case DELETE:
                return deleteTexture;
            case EDIT:
                return editTexture;
            case GRID:
                return gridTexture;
            // Active buff ids
            case SkillSystem.BUFF:
                return buffTexture;
            case SkillSystem.CRIPPLE:
                return crippleTexture;
            case SkillSystem.HEAL:
                return healTexture;
            case SkillSystem.IMMUNE:
                return immuneTexture;
            case SkillSystem.SILENCE:
                return silenceTexture;
            case SkillSystem.STEALTH:
                return stealthTexture;
            case SkillSystem.STUN:
                return stunTexture;
            // Passive skill ids
            case SkillSystem.BASH:
                return bashTexture;
            case SkillSystem.CRITICAL:
                return criticalTexture;
            case SkillSystem.HEALTH_REGENERATION:
                return healthRegenerationTexture;
            case SkillSystem.LIFE_STEAL:
                return lifeStealTexture;
            case SkillSystem.POISON:
                return poisonTexture;
            case SkillSystem.RESIST:
                return resistTexture;
            // Any other key, including stat and decal keys, returns null, so callers must check
            // for it before drawing.
            default:
                return null;
        }
    }

    /**
     * Maps DroneSpecs stat keys to their mipmapped stat icons; any other key returns null.
     */
    public static Texture getStatsTexture(int key) {
        switch (key) {
            case DroneSpecs.HEALTH:
                return healthTexture;
            case DroneSpecs.DAMAGE:
                return damageTexture;
            case DroneSpecs.ARMOR:
                return armorTexture;
            case DroneSpecs.ACCURACY:
                return accuracyTexture;
            case DroneSpecs.EVASION:
                return evasionTexture;
            default:
                return null;
        }
    }

    /**
     * Selects one of the four health bar decal textures by the decal keys declared above; any
     * other key returns null.
     */
    public static Texture getHealthBarTexture(int key) {
        switch (key) {
            case Assets.RED_DECAL:
                return healthRedDecalTexture;
            case Assets.GREEN_DECAL:
                return healthGreenDecalTexture;
            case Assets.BACKGROUND_DECAL:
                return backgroundDecalTexture;
            case Assets.DAMAGE_DECAL:
                return damageDecalTexture;
            default:
                return null;
        }
    }

    /**
     * Skin
     */
    private static void loadSkin() {
        // Passes bitmapFont to SkinLoader under the name "font", so the skin JSON can refer to it
        // by that name. bitmapFont must already be generated at this point.
        ObjectMap<String, Object> fontMap = new ObjectMap<String, Object>();
        fontMap.put("font", bitmapFont);
        SkinLoader.SkinParameter parameter = new SkinLoader.SkinParameter(fontMap);
        // Only queues the skin; the instance the manager loads is separate from the skin field
        // assigned in load().
        manager.load(SKIN_PATH, Skin.class, parameter);
    }

    /**
     * Models
     */
    private static void loadModels() {
        // Each model is only queued, keyed by its path string. AssetManager loads them as it is
        // updated, and they are looked up afterwards by the same path constants.
        manager.load(CUBE_MAP_MODEL_PATH, Model.class);
        manager.load(ARENA_MODEL_PATH, Model.class);
        manager.load(CUBE_MODEL_PATH, Model.class);
        // The collision mesh is a Wavefront .obj file rather than .g3db, but it is still loaded as
        // a Model.
        manager.load(ARENA_COLLISION_PATH, Model.class);
        manager.load(TEST_PATH, Model.class);
        manager.load(PROJECTILE_MODEL_PATH, Model.class);
        manager.load(BUFF_MODEL_PATH, Model.class);
        manager.load(CRIPPLE_MODEL_PATH, Model.class);
        manager.load(HEAL_MODEL_PATH, Model.class);
        manager.load(IMMUNE_MODEL_PATH, Model.class);
        manager.load(POISON_MODEL_PATH, Model.class);
        manager.load(RESIST_MODEL_PATH, Model.class);
        manager.load(SILENCE_MODEL_PATH, Model.class);
        manager.load(STUN_MODEL_PATH, Model.class);
        manager.load(CRITICAL_MODEL_PATH, Model.class);
        manager.load(HEALTH_REGEN_MODEL_PATH, Model.class);
        manager.load(BASH_MODEL_PATH, Model.class);
        manager.load(LIFE_STEAL_MODEL_PATH, Model.class);
        manager.load(STEALTH_MODEL_PATH, Model.class);
        manager.load(CURSOR_MODEL_PATH, Model.class);
    }

    /**
     * Disposes and clears everything.
     */
    public static void dispose() {
        //Player Menu
        itemBgTexture.dispose();
        // Every field is dereferenced without a null check, so this assumes load() has run.
        itemBgTextureDark.dispose();
        separatorTexture.dispose();
        healthTexture.dispose();
        damageTexture.dispose();
        armorTexture.dispose();
        evasionTexture.dispose();
        accuracyTexture.dispose();
        menuTexture.dispose();
        greenOffTexture.dispose();
        greenOnTexture.dispose();
        redOffTexture.dispose();
        redOnTexture.dispose();
        actionsFullTexture.dispose();
        actionsHalfTexture.dispose();
        actionsEmptyTexture.dispose();
        turnTexture.dispose();
        //Fonts
        fontGenerator.dispose();
        // Each font and the generator are disposed here. The generator is a static created once at
        // class initialization, so fonts cannot be generated from it again after this.
        bitmapFont.dispose();
        skinFont.dispose();
        iconFont.dispose();
        skin.dispose();
        //Textures
        healthTexture.dispose();
        damageTexture.dispose();
        armorTexture.dispose();
        evasionTexture.dispose();
        accuracyTexture.dispose();
        attackTexture.dispose();
        bashTexture.dispose();
        buffTexture.dispose();
        cancelTexture.dispose();
        crippleTexture.dispose();
        criticalTexture.dispose();
        dronesTexture.dispose();
        healTexture.dispose();
        healthRegenerationTexture.dispose();
        immuneTexture.dispose();
        lifeStealTexture.dispose();
        poisonTexture.dispose();
        resistTexture.dispose();
        silenceTexture.dispose();
        skillsTexture.dispose();
        statsTexture.dispose();
        stealthTexture.dispose();
        moveTexture.dispose();
        confirmTexture.dispose();
        stunTexture.dispose();
        emptyTexture.dispose();
        gridTexture.dispose();
        editTexture.dispose();
        deleteTexture.dispose();
        healthGreenDecalTexture.dispose();
        healthRedDecalTexture.dispose();
        damageDecalTexture.dispose();
        // The manager disposal that follows releases every model and the queued skin it loaded.
        backgroundDecalTexture.dispose();
        //Asset Manager
        manager.dispose();
        //Audio
        AudioSystem.dispose();
    }

}
