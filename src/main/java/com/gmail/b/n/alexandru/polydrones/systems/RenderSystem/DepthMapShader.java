/*
 * Draws renderables into the shadow map using the depth-map GLSL pair, one shader instance for
 * each kind of renderable. The constructor builds the program from a prefix of defines taken from
 * the first renderable's bone weights and bone count. init must run before begin, because it looks
 * up the uniform locations and sizes the bone array. begin sets the light camera's matrices,
 * position and far plane once per pass. render then uploads each renderable's bone matrices and
 * model transform and draws its mesh part, and end releases the program.
 */
package com.gmail.b.n.alexandru.polydrones.systems.RenderSystem;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.shaders.BaseShader;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Renders objects into the shadow map: each fragment's distance to the light camera, divided by
 * its far plane, packed into the four color channels. MyShader's fragment shader unpacks it from
 * u_depthMap and compares it with its own distance over u_cameraFar.
 */
public class DepthMapShader extends BaseShader {

    private Renderable renderable;

    private boolean hasBones = false;
    private float[] bones;
    private Matrix4 idtMatrix = new Matrix4();
    private int numBones = 0;
    private String prefix;

    int u_bones = 0;
    int u_P;
    int u_V;
    int u_M;
    int u_lightPosition;
    int u_cameraFar;

    public DepthMapShader(Renderable renderable) {
        this.renderable = renderable;

        // A renderable with a bone array marks this shader as skinned, and canRender then accepts
        // only renderables that also have bones.
        if (renderable.bones != null) {
            hasBones = true;
            numBones = renderable.bones.length;
        }

        // Must run after numBones is set above, because createPrefix reads that field.
        prefix = createPrefix(renderable);

        String vert = Gdx.files.internal("shaders/depthMapVertexShader.glsl").readString();
        String frag = Gdx.files.internal("shaders/depthMapFragmentShader.glsl").readString();

        // Only the vertex source gets the prefix, and a failed compile throws with the driver's
        // log.
        program = new ShaderProgram(prefix + vert, frag);
        if (!program.isCompiled()) {
            throw new GdxRuntimeException(program.getLog());
        }
    }

    @Override
    public void init() {
        u_P = program.getUniformLocation("u_P");
        u_V = program.getUniformLocation("u_V");
        u_M = program.getUniformLocation("u_M");
        u_lightPosition = program.getUniformLocation("u_lightPosition");
        u_cameraFar = program.getUniformLocation("u_cameraFar");

        if (hasBones) {
            // Each 4x4 matrix takes sixteen floats, so three bones need an array of 48 values.
            bones = new float[numBones * 16];
            // Passing true makes a missing u_bones uniform throw instead of returning -1.
            u_bones = program.fetchUniformLocation("u_bones", true);
        }
    }

    @Override
    public void begin(Camera camera, RenderContext context) {
        // The camera is the light camera of the shadow pass.
        this.camera = camera;
        this.context = context;

        program.begin();

        program.setUniformMatrix(u_P, camera.projection);
        program.setUniformMatrix(u_V, camera.view);
        program.setUniformf(u_lightPosition, camera.position.x, camera.position.y, camera.position.z);
        program.setUniformf(u_cameraFar, camera.far);

        // LEQUAL lets a fragment at a depth equal to the stored one still pass, and back faces are
        // culled.
        context.setDepthTest(GL20.GL_LEQUAL);
        context.setCullFace(GL20.GL_BACK);
    }

    @Override
    public void render(Renderable renderable) {
        if (hasBones) {
            for (int i = 0; i < bones.length; i++) {
                // Float i belongs to bone i / 16 at element i % 16, so i = 37 is element 5 of bone
                // 2.
                final int idx = i / 16;
                // Slots that the current renderable lacks, or whose matrix is null, get the
                // identity, which leaves the vertices weighted to them unmoved.
                bones[i] = (renderable.bones == null || idx >= renderable.bones.length || renderable.bones[idx] == null) ?
                        idtMatrix.val[i % 16] : renderable.bones[idx].val[i % 16];
            }

            program.setUniformMatrix4fv(u_bones, bones, 0, bones.length);
        }

        program.setUniformMatrix(u_M, renderable.worldTransform);

        renderable.meshPart.mesh.render(program,
                renderable.meshPart.primitiveType,
                renderable.meshPart.offset,
                renderable.meshPart.size);
    }

    @Override
    public void end() {
        program.end();
    }

    /**
     * One define per BoneWeight attribute, and numBones when bones exist, as in GlowShader.
     */
    public String createPrefix(Renderable renderable) {
        String prefix = "";

        final int n = renderable.meshPart.mesh.getVertexAttributes().size();

        for (int i = 0; i < n; i++) {

            final VertexAttribute attr = renderable.meshPart.mesh.getVertexAttributes().get(i);
            if (attr.usage == VertexAttributes.Usage.BoneWeight)
                prefix += "#define boneWeight" + attr.unit + "Flag\n";
        }

        // A renderable without bones gets only the weight defines and no numBones define.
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
        // Accepts a renderable when it and this shader agree on having bones, and does not compare
        // the bone counts.
        return (instance.bones != null && hasBones) || (instance.bones == null && !hasBones);
    }
}
