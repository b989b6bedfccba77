/*
 * Draws every entity that has a RenderComponent and is not hidden. During update, the base class
 * calls processEntity for each such entity, which adds it to renderQueue. The queue is then drawn
 * twice: first from a fixed light camera into an off-screen depth target, then to the screen with
 * the player camera, using a shader that is given that depth target and the light's combined
 * matrix. The queue is cleared at the end of each update. A second chain of passes draws the
 * queue's glow into a small target, blurs it horizontally and then vertically, and gives the
 * result and the main framebuffer to a final shader drawn on a square. Static helpers swap
 * materials, pick a model per skill type and remove the render component.
 */
package com.gmail.b.n.alexandru.polydrones.systems.RenderSystem;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.utils.BaseShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.ShaderProvider;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.components.CameraComponent;
import com.gmail.b.n.alexandru.polydrones.components.RenderComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.systems.CameraSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;

public class RenderSystem extends IteratingSystem {

    /**
     * Side in pixels of the square shadow depth target; the light camera's viewport uses the same
     * size so one camera pixel maps to one depth texel.
     */
    public static final int DEPTH_MAP_SIZE = 1024;
    /**
     * Side in pixels of the square glow and blur targets, a quarter of the depth map's side.
     */
    public static final int GLOW_MAP_SIZE = 256;

    /**
     * With the look-at point at the origin, the light camera looks straight down from 0.5 units
     * above it.
     */
    public static final Vector3 LIGHT_POSITION = new Vector3(0.0f, 0.5f, 0.0f);
    public static final Vector3 LIGHT_LOOK_AT_POSITION = new Vector3(0.0f, 0.0f, 0.0f);

    /**
     * Quad model drawn by the blur and final passes, whose shaders are handed framebuffers instead
     * of drawing scene entities.
     */
    private ModelInstance square;

    /**
     * Holds only the current frame's visible entities: processEntity fills it during super.update
     * and update clears it after drawing.
     */
    private Array<Entity> renderQueue;

    private Camera camera;

    private ModelBatch modelBatch;

    private ModelBatch depthMapModelBatch;
    private ModelBatch glowModelBatch;

    private ModelBatch horizontalBlurModelBatch;
    private ModelBatch verticalBlurModelBatch;
    private ModelBatch finalModelBatch;

    private FrameBuffer horizontalBlurFrameBuffer;
    private FrameBuffer verticalBlurFrameBuffer;
    private FrameBuffer glowFrameBuffer;
    private FrameBuffer mainFrameBuffer;
    private FrameBuffer shadowFrameBuffer;

    private ShaderProvider mainShaderProvider;

    private ShaderProvider horizontalBlurShaderProvider;
    private ShaderProvider verticalBlurShaderProvider;
    private ShaderProvider glowShaderProvider;
    private ShaderProvider finalShaderProvider;

    private Camera lightCamera;

    public RenderSystem() {
        super(Family
                .all(RenderComponent.class)
                .get());

        square = ModelFactory.getSquareModelInstance();

        renderQueue = new Array<>();

        // The camera entity in CameraSystem must already exist and carry a CameraComponent when
        // this system is built, or the mapper returns null and this line throws.
        CameraComponent cameraComponent = Mappers.cameraComponentMapper.get(CameraSystem.camera);
        camera = cameraComponent.camera;

        // The providers below only reach the framebuffers and light camera inside createShader,
        // which the batches call when a renderable is first drawn, not here.
        initializeFrameBuffers();
        initializeGlow();
        initializeBlur();
        initializeShadow();
        initializeMain();
        initializeFinal();
    }

    public void initializeFrameBuffers() {
        // The glow and blur targets use 16-bit RGBA4444 at 256x256; of these, only the vertical
        // blur target has no depth attachment.
        horizontalBlurFrameBuffer = new FrameBuffer(Pixmap.Format.RGBA4444, GLOW_MAP_SIZE, GLOW_MAP_SIZE, true);
        verticalBlurFrameBuffer = new FrameBuffer(Pixmap.Format.RGBA4444, GLOW_MAP_SIZE, GLOW_MAP_SIZE, false);
        glowFrameBuffer = new FrameBuffer(Pixmap.Format.RGBA4444, GLOW_MAP_SIZE, GLOW_MAP_SIZE, true);
        shadowFrameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, DEPTH_MAP_SIZE, DEPTH_MAP_SIZE, true);
        // Sized from the window at construction time.
        mainFrameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    public void initializeBlur() {
        horizontalBlurShaderProvider = new BaseShaderProvider() {
            @Override
            protected Shader createShader(Renderable renderable) {
                // 0: horizontal pass
                return new BlurShader(glowFrameBuffer, 0);
            }
        };
        horizontalBlurModelBatch = new ModelBatch(horizontalBlurShaderProvider);

        verticalBlurShaderProvider = new BaseShaderProvider() {
            @Override
            protected Shader createShader(Renderable renderable) {
                // 1: vertical pass
                return new BlurShader(horizontalBlurFrameBuffer, 1);
            }
        };
        verticalBlurModelBatch = new ModelBatch(verticalBlurShaderProvider);
    }

    public void initializeFinal() {
        finalShaderProvider = new BaseShaderProvider() {
            @Override
            protected Shader createShader(Renderable renderable) {
                // Receives both the blurred glow and the main framebuffer, so those passes must
                // have drawn before renderFinal.
                return new FinalShader(verticalBlurFrameBuffer, mainFrameBuffer);
            }
        };
        finalModelBatch = new ModelBatch(finalShaderProvider);
    }

    public void initializeGlow() {
        glowShaderProvider = new BaseShaderProvider() {
            @Override
            protected Shader createShader(Renderable renderable) {
                return new GlowShader(renderable);
            }
        };
        glowModelBatch = new ModelBatch(glowShaderProvider);
    }

    public void initializeShadow() {
        // Vertical field of view of 117 degrees over a square viewport matching the depth map;
        // near and far reuse the game's camera constants.
        lightCamera = new PerspectiveCamera(117, DEPTH_MAP_SIZE, DEPTH_MAP_SIZE);
        lightCamera.near = Assets.CAMERA_NEAR;
        lightCamera.far = Assets.CAMERA_FAR;
        lightCamera.position.set(LIGHT_POSITION);
        lightCamera.lookAt(LIGHT_LOOK_AT_POSITION);
        // The light never moves, so its combined matrix is computed once here and not per frame.
        lightCamera.update();

        depthMapModelBatch = new ModelBatch(new DefaultShaderProvider() {
            @Override
            protected Shader createShader(Renderable renderable) {
                // Although a DefaultShaderProvider is extended, every renderable gets a
                // DepthMapShader because createShader is overridden.
                return new DepthMapShader(renderable);
            }
        });
    }

    public void initializeMain() {
        mainShaderProvider = new BaseShaderProvider() {
            @Override
            protected Shader createShader(Renderable renderable) {
                // Handing over the depth target and the light's projection-view matrix lets the
                // shader place each fragment in the light's view.
                return new MyShader(renderable, shadowFrameBuffer, lightCamera.combined);
            }
        };

        modelBatch = new ModelBatch(mainShaderProvider);
    }

    @Override
    public void update(float deltaTime) {
        // The shadow pass must run before the main pass so that the depth target holds this
        // frame's depths when the main shader reads them; clearing afterwards stops entities from
        // piling up across frames.
        super.update(deltaTime);
        renderShadow();
        renderMain();
        renderQueue.clear();
    }

    private void renderBlur() {
        renderHorizontalBlur();
        renderVerticalBlur();
    }

    private void renderHorizontalBlur() {
        horizontalBlurFrameBuffer.begin();
        // Cleared to opaque black before each off-screen pass so the previous frame's contents do
        // not leak into it.
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        horizontalBlurModelBatch.begin(camera);
        horizontalBlurModelBatch.render(square);
        horizontalBlurModelBatch.end();
        horizontalBlurFrameBuffer.end();
    }

    private void renderVerticalBlur() {
        verticalBlurFrameBuffer.begin();
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        verticalBlurModelBatch.begin(camera);
        verticalBlurModelBatch.render(square);
        verticalBlurModelBatch.end();
        verticalBlurFrameBuffer.end();
    }

    private void renderGlow() {
        glowFrameBuffer.begin();
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        glowModelBatch.begin(camera);
        for (Entity entity : renderQueue) {
            glowModelBatch.render(Mappers.renderComponentMapper.get(entity).modelInstance);
        }
        glowModelBatch.end();
        glowFrameBuffer.end();
    }

    private void renderShadow() {
        shadowFrameBuffer.begin();
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        depthMapModelBatch.begin(lightCamera);
        // Drawn from lightCamera rather than the player camera, so the target records depth as
        // seen from the light.
        for (Entity entity : renderQueue) {
            depthMapModelBatch.render(Mappers.renderComponentMapper.get(entity).modelInstance);
        }
        depthMapModelBatch.end();
        shadowFrameBuffer.end();
    }

    private void renderMain() {
        Gdx.gl.glClearColor(0.992f, 0.986f, 1f, 1.0f);
        // The coverage bit is added only when the backbuffer uses coverage sampling. This pass
        // draws to the screen, not into mainFrameBuffer.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0)
                | GL20.GL_DEPTH_BUFFER_BIT);
        modelBatch.begin(camera);
        for (Entity entity : renderQueue) {
            modelBatch.render(Mappers.renderComponentMapper.get(entity).modelInstance);
        }
        modelBatch.end();
    }

    private void renderFinal() {
        // Clears to blue, then covers the view with the square.
        Gdx.gl.glClearColor(0.0f, 0.0f, 1.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        finalModelBatch.begin(camera);
        finalModelBatch.render(square);
        finalModelBatch.end();
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {

        RenderComponent renderComponent = Mappers.renderComponentMapper.get(entity);

        // The hide flag is read every frame, so changing it takes effect from the next update in
        // all passes.
        if (!renderComponent.hide) {
            renderQueue.add(entity);
        }
    }

    public static void setTileMaterial(Entity tile, String materialName) {
        // Replaces the material of the first part of the tile model's first node with a named
        // material from the loaded arena model; the tile model needs at least one node with one
        // part.
        Mappers.renderComponentMapper.get(tile).modelInstance.nodes.get(0).parts.get(0).material =
                Assets.manager.get(Assets.ARENA_MODEL_PATH, Model.class).getMaterial(materialName);
    }

    /**
     * Maps the skill's parameter id to its loaded model. An id that matches no case returns null,
     * and each model path must already be loaded in the asset manager.
     */
    public static Model getModel(Entity skill) {

        Model model = null;

        int type = Mappers.parametersComponentMapper.get(skill).id;

        switch (type) {
            case SkillSystem.BUFF:
                model = Assets.manager.get(Assets.BUFF_MODEL_PATH, Model.class);
                break;
            case SkillSystem.CRIPPLE:
                model = Assets.manager.get(Assets.CRIPPLE_MODEL_PATH, Model.class);
                break;
            case SkillSystem.HEAL:
                model = Assets.manager.get(Assets.HEAL_MODEL_PATH, Model.class);
                break;
            case SkillSystem.IMMUNE:
                model = Assets.manager.get(Assets.IMMUNE_MODEL_PATH, Model.class);
                break;
            case SkillSystem.SILENCE:
                model = Assets.manager.get(Assets.SILENCE_MODEL_PATH, Model.class);
                break;
            case SkillSystem.STEALTH:
                model = Assets.manager.get(Assets.STEALTH_MODEL_PATH, Model.class);
                break;
            case SkillSystem.STUN:
                model = Assets.manager.get(Assets.STUN_MODEL_PATH, Model.class);
                break;
            case SkillSystem.BASH:
                model = Assets.manager.get(Assets.BASH_MODEL_PATH, Model.class);
                break;
            case SkillSystem.CRITICAL:
                model = Assets.manager.get(Assets.CRITICAL_MODEL_PATH, Model.class);
                break;
            case SkillSystem.HEALTH_REGENERATION:
                model = Assets.manager.get(Assets.HEALTH_REGEN_MODEL_PATH, Model.class);
                break;
            case SkillSystem.LIFE_STEAL:
                model = Assets.manager.get(Assets.LIFE_STEAL_MODEL_PATH, Model.class);
                break;
            case SkillSystem.POISON:
                model = Assets.manager.get(Assets.POISON_MODEL_PATH, Model.class);
                break;
            case SkillSystem.RESIST:
                model = Assets.manager.get(Assets.RESIST_MODEL_PATH, Model.class);
                break;
        }

        return model;
    }

    public static void hide(Entity entity, boolean hide) {
    }

    public static void makeTransparent(Entity drone, boolean value) {
        // Swaps the cube node's first part between the cube model's "stealth" and "normal"
        // materials.
        Mappers.renderComponentMapper.get(drone).modelInstance.getNode(Assets.CUBE_NODE_ID).parts.get(0).material =
                Assets.manager.get(Assets.CUBE_MODEL_PATH, Model.class).getMaterial(value ? "stealth" : "normal");
    }

    public static void remove(Entity entity) {
        // Without the RenderComponent the entity leaves this system's family, so processEntity no
        // longer queues it and no pass draws it.
        entity.remove(RenderComponent.class);
    }

}
