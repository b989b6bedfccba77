/*
 * Holds shared settings as static fields. These are asset paths for models, decals, the skin and
 * UI images, material and node names, physics, camera and stat limits, and the integer team ids.
 * Assets extends this class, so its loaders refer to the paths without a class prefix.
 */
package com.gmail.b.n.alexandru.polydrones;

import com.badlogic.gdx.math.Vector3;

/**
 * All members are static, so subclassing only lets subclasses such as Assets name them
 * unqualified.
 */
public class Constants {
    public static final String tag = "PolydronesTAG";
    /**
     * The three Vector3 fields are final references to mutable objects; calling set on one changes
     * the value seen by every user.
     */
    public static final Vector3 DRONE_TEST_START_POSITION = new Vector3();
    public static final Vector3 HEALTH_BAR_OFFSET = new Vector3(0, 0.16f, 0);
    public static final Vector3 ARENA_START_POSITION = new Vector3();

    /**
     * Not final and without an initializer, so it holds 0f until some code assigns it.
     */
    public static float MAX_NEIGHBOUR_DISTANCE;

    /**
     * Also mutable and 0f until assigned.
     */
    public static float TILE_WIDTH;

    //Misc
    public static final float BOUNDING_RADIUS = 0.3f;
    public static final float EPSILON = 0.01f;
    public static final float STEP_HEIGHT = 0.35f;
    public static final float DECAL_WIDTH = 0.12f;
    public static final float DECAL_HEIGHT = 0.012f;
    //Physics Constants
    public static final float GRAVITATIONAL_ACCELERATION = 0.098f;
    //Shooting
    public static final float PROJECTILE_SPEED = 0.4f;
    /**
     * Camera
     */
    public static final float CAMERA_FAR = 7f;
    public static final float CAMERA_NEAR = 0.01f;

    //Stats
    public static final int MIN_STATS = 0;
    public static final int MAX_STATS = 100;

    //File
    public static final String FILE_PATH = "db.txt";
    public static final int LEVELS = 2;
    //Paths
    public static final int NUMBER_OF_PATHS = 1;

    //Model Paths
    public static final String ARENA_MODEL_PATH = "drones/g3db/arena.g3db";
    /**
     * The only model path pointing at an .obj file; the rest are .g3db.
     */
    public static final String ARENA_COLLISION_PATH = "drones/obj/arena_collision.obj";
    public static final String CUBE_MODEL_PATH = "drones/g3db/cube.g3db";
    public static final String CUBE_MAP_MODEL_PATH = "drones/g3db/cubemap.g3db";
    public static final String TEST_PATH = "drones/g3db/test.g3db";
    public static final String CURSOR_MODEL_PATH = "drones/g3db/cursor.g3db";
    public static final String PROJECTILE_MODEL_PATH = "drones/g3db/projectile.g3db";

    //Health Bar Decal Paths
    public static final String HEALTH_BAR_RED_PATH = "drones/hb/bar_red.png";
    public static final String HEALTH_BAR_GREEN_PATH = "drones/hb/bar_green.png";
    public static final String HEALTH_BAR_BACKGROUND_PATH = "drones/hb/bar_background.png";
    public static final String HEALTH_BAR_WHITE_PATH = "drones/hb/bar_white.png";

    //Buff Models
    public static final String BUFF_MODEL_PATH = "drones/g3db/buff.g3db";
    public static final String CRIPPLE_MODEL_PATH = "drones/g3db/cripple.g3db";
    public static final String HEAL_MODEL_PATH = "drones/g3db/heal.g3db";
    public static final String IMMUNE_MODEL_PATH = "drones/g3db/immune.g3db";
    public static final String POISON_MODEL_PATH = "drones/g3db/poison.g3db";
    public static final String RESIST_MODEL_PATH = "drones/g3db/resist.g3db";
    public static final String SILENCE_MODEL_PATH = "drones/g3db/silence.g3db";
    public static final String STUN_MODEL_PATH = "drones/g3db/stun.g3db";
    public static final String STEALTH_MODEL_PATH = "drones/g3db/stealth.g3db";
    //Passive Models
    public static final String CRITICAL_MODEL_PATH = "drones/g3db/critical.g3db";
    public static final String HEALTH_REGEN_MODEL_PATH = "drones/g3db/health_regen.g3db";
    public static final String BASH_MODEL_PATH = "drones/g3db/bash.g3db";
    public static final String LIFE_STEAL_MODEL_PATH = "drones/g3db/life_steal.g3db";

    //Skin path
    public static final String SKIN_PATH = "ui/gdx-skins-master/metal/skin/metal-ui.json";
    public static final String ITEM_BG_PATH = "ui/main/item.png";
    //Materials
    public static final String MATERIAL_GREEN = "Green";
    public static final String MATERIAL_RED = "Red";
    public static final String MATERIAL_TILE_ON = "On";
    public static final String MATERIAL_TILE_OFF = "Off";
    public static final String CUBE_NODE_ID = "Cube.007";
    public static final String SEPARATOR_PATH = "ui/main/separator.png";

    /**
     * Team ids compared against SquadSpecs.team in Assets.findTeamIndexes; NEUTRAL matches neither
     * branch there and is skipped.
     */
    public static final int GREEN = 1;
    public static final int RED = 2;
    public static final int NEUTRAL = 3;
}
