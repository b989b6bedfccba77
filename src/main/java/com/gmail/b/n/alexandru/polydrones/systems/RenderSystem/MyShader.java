/*
 * Draws the lit scene pass with a shadow lookup. Each mesh gets model, view, model-view,
 * model-view-projection and normal matrices, its diffuse color and an optional diffuse texture.
 * Each begin supplies the light position, a light transform, the shadow frame buffer's color
 * texture and the camera far plane. As in the glow shader, it is built for one sample renderable
 * whose bone count and bone-weight attributes become GLSL defines ahead of the vertex source. The
 * order is constructor, init, begin, render per renderable, then end. Its own program, camera and
 * context fields hide those of BaseShader, so every method here uses these.
 */
package com.gmail.b.n.alexandru.polydrones.systems.RenderSystem;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.shaders.BaseShader;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class MyShader extends BaseShader {

    private RenderContext context;
    private ShaderProgram program;
    private Camera camera;
    private Renderable renderable;
    private Matrix4 normalMatrix;

    private boolean hasBones = false;
    private float[] bones;
    private Matrix4 idtMatrix = new Matrix4();
    private int numBones = 0;
    private String prefix = "";

    /**
     * Both are set only by the three-argument constructor, and begin dereferences
     * shadowFrameBuffer and sends lightTrans, so begin needs that constructor.
     */
    private FrameBuffer shadowFrameBuffer;
    private Matrix4 lightTrans;

    int u_texture;
    int u_MVP;
    int u_MV;
    int u_N;
    int u_V;
    int u_M;
    int u_color;
    int u_bones;
    int u_lightPos;

    int u_lightTrans;
    int u_depthMap;


    int u_cameraFar;
    int u_lightPositionF;


    /**
     * Reused across render calls instead of being allocated per renderable.
     */
    private Matrix4 MVP = new Matrix4();
    private Matrix4 MV = new Matrix4();


    public MyShader(Renderable renderable) {
        super();

        this.renderable = renderable;

        if (renderable.bones != null) {
            hasBones = true;
            numBones = renderable.bones.length;
        }

        // Called after numBones is set, because the numBones define depends on it.
        prefix = createPrefix(renderable);

        String vert = Gdx.files.internal("shaders/vertexShader.glsl").readString();
        String frag = Gdx.files.internal("shaders/fragmentShader.glsl").readString();

        program = new ShaderProgram(prefix + vert, frag);

        if (!program.isCompiled()) {
            throw new GdxRuntimeException(program.getLog());
        }
    }

    public MyShader(Renderable renderable, FrameBuffer shadowFrameBuffer, Matrix4 lightTrans) {
        this(renderable);

        this.shadowFrameBuffer = shadowFrameBuffer;
        this.lightTrans = lightTrans;
    }

    @Override
    public void init() {
        // Created here rather than at declaration, so render depends on init having run first.
        normalMatrix = new Matrix4();

        u_MVP = program.getUniformLocation("u_MVP");
        u_MV = program.getUniformLocation("u_MV");
        u_M = program.getUniformLocation("u_M");
        u_V = program.getUniformLocation("u_V");
        u_N = program.getUniformLocation("u_N");

        u_lightPos = program.getUniformLocation("u_lightPosition");

        u_color = program.getUniformLocation("u_color");

        u_texture = program.getUniformLocation("u_texture");

        if (hasBones) {
            bones = new float[numBones * 16];
            // Passing true for pedantic makes the lookup fail if the program has no u_bones
            // uniform.
            u_bones = program.fetchUniformLocation("u_bones", true);
        }

        u_lightTrans = program.getUniformLocation("u_lightTransform");
        u_depthMap = program.getUniformLocation("u_depthMap");

        u_cameraFar = program.getUniformLocation("u_cameraFar");

        u_lightPositionF = program.getUniformLocation("u_lightPositionF");
    }

    public String createPrefix(Renderable renderable) {
        String prefix = "";

        final int n = renderable.meshPart.mesh.getVertexAttributes().size();

        for (int i = 0; i < n; i++) {

            final VertexAttribute attr = renderable.meshPart.mesh.getVertexAttributes().get(i);
            if (attr.usage == VertexAttributes.Usage.BoneWeight)
                prefix += "#define boneWeight" + attr.unit + "Flag\n";
        }

        // Without bones, only the bone-weight flags are emitted; with 2 bones, the prefix also
        // gets a "#define numBones 2" line.
        if (renderable.bones == null || numBones <= 0) return prefix;

        prefix += "#define numBones " + numBones + "\n";

        return prefix;
    }

    @Override
    public int compareTo(Shader other) {
        return 0;
    }

    @Override
    public boolean canRender(Renderable instance) {
        // numBones is fixed in the compiled source, so a program is limited to renderables whose
        // skinning matches the one it was built for.
        return (instance.bones != null && hasBones) || (instance.bones == null && !hasBones);
    }

    @Override
    public void begin(Camera camera, RenderContext context) {
        this.camera = camera;
        this.context = context;

        program.begin();

        program.setUniformf(u_lightPos, RenderSystem.LIGHT_POSITION.x, RenderSystem.LIGHT_POSITION.y, RenderSystem.LIGHT_POSITION.z);

        // The same light position is sent under a second uniform name as well.
        program.setUniformf(u_lightPositionF, RenderSystem.LIGHT_POSITION.x, RenderSystem.LIGHT_POSITION.y, RenderSystem.LIGHT_POSITION.z);

        program.setUniformMatrix(u_lightTrans, lightTrans);

        // Bound once per begin, so every renderable drawn before end samples the same shadow
        // texture.
        shadowFrameBuffer.getColorBufferTexture().bind(1);
        program.setUniformi(u_depthMap, 1);

        // Gives the program the far-plane distance of the current camera.
        program.setUniformf(u_cameraFar, camera.far);

        context.setDepthTest(GL20.GL_LEQUAL);
        // Back faces are culled, so meshes must wind their front faces the way GL expects.
        context.setCullFace(GL20.GL_BACK);
    }

    @Override
    public void render(Renderable renderable) {

        if (hasBones) {
            for (int i = 0; i < bones.length; i++) {
                final int idx = i / 16;
                bones[i] = (renderable.bones == null || idx >= renderable.bones.length || renderable.bones[idx] == null) ?
                        idtMatrix.val[i % 16] : renderable.bones[idx].val[i % 16];
            }

            program.setUniformMatrix4fv(u_bones, bones, 0, bones.length);
        }

        // mulLeft puts camera.combined on the left, giving combined × world, which takes vertices
        // from model space to clip space; MV is likewise view × world.
        MVP.set(renderable.worldTransform).mulLeft(camera.combined);
        MV.set(renderable.worldTransform).mulLeft(camera.view);


        program.setUniformMatrix(u_MVP, MVP);
        program.setUniformMatrix(u_MV, MV);
        program.setUniformMatrix(u_M, renderable.worldTransform);
        program.setUniformMatrix(u_V, camera.view);
        // The inverse transpose of view × world maps normals into view space correctly, even when
        // the world transform scales unevenly.
        program.setUniformMatrix(u_N,
                normalMatrix.set(camera.view).mul(renderable.worldTransform)
                        .inv().tra());

        Color color = ((ColorAttribute)renderable.material.get(ColorAttribute.Diffuse)).color;
        program.setUniformf(u_color, color.r, color.g, color.b);

        // u_texture is set only when the material has a diffuse texture. Unit 2 keeps it off the
        // shadow map on unit 1.
        if (renderable.material.get(TextureAttribute.Diffuse) != null) {

            ((TextureAttribute)renderable.material.get(TextureAttribute.Diffuse)).
                    textureDescription.texture.bind(2);
            program.setUniformi(u_texture, 2);
        }

        renderable.meshPart.mesh.render(program,
                renderable.meshPart.primitiveType,
                renderable.meshPart.offset,
                renderable.meshPart.size);
    }

    @Override
    public void end() {
        // Closes the program that begin opened.
        program.end();
    }

    @Override
    public void dispose() {
        // Releases the compiled program; the shader cannot draw afterwards.
        program.dispose();
    }
}
