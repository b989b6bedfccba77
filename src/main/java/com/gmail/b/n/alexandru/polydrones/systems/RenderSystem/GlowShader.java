/*
 * Renders the glow map by drawing each mesh with separate projection, view and model matrices.
 * Only materials whose diffuse color has a red or green channel of exactly 1 are written in color;
 * the rest become transparent black. A shader is built for one sample renderable, whose bone count
 * and bone-weight attributes become GLSL defines prepended to the vertex source. canRender
 * therefore accepts only renderables whose skinned or unskinned state matches. Calls run
 * constructor, init, begin, then render for each renderable.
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
import com.badlogic.gdx.graphics.g3d.shaders.BaseShader;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class GlowShader extends BaseShader {

    private Renderable renderable;

    private boolean hasBones = false;
    private float[] bones;
    private Matrix4 idtMatrix = new Matrix4();
    private int numBones = 0;
    private String prefix;

    int u_bones = 0;
    int u_P;
    int u_M;
    int u_V;
    int u_color;

    public GlowShader(Renderable renderable) {
        this.renderable = renderable;

        if (renderable.bones != null) {
            hasBones = true;
            numBones = renderable.bones.length;
        }

        // Must come after numBones is set, since createPrefix reads it to emit the numBones
        // define.
        prefix = createPrefix(renderable);

        String vert = Gdx.files.internal("shaders/glowVertexShader.glsl").readString();
        String frag = Gdx.files.internal("shaders/glowFragmentShader.glsl").readString();

        program = new ShaderProgram(prefix + vert, frag);
        if (!program.isCompiled()) {
            throw new GdxRuntimeException(program.getLog());
        }
    }

    @Override
    public void init() {
        u_P = program.getUniformLocation("u_P");
        u_M = program.getUniformLocation("u_M");
        u_V = program.getUniformLocation("u_V");
        u_color = program.getUniformLocation("u_color");

        if (hasBones) {
            // One 4x4 matrix per bone at 16 floats each; with 3 bones this is 48 floats.
            bones = new float[numBones * 16];
            // Passing true for pedantic makes the lookup fail if the program has no u_bones
            // uniform.
            u_bones = program.fetchUniformLocation("u_bones", true);
        }
    }

    @Override
    public void begin(Camera camera, RenderContext context) {
        this.camera = camera;
        this.context = context;

        program.begin();

        context.setDepthTest(GL20.GL_LEQUAL);
    }

    @Override
    public void render(Renderable renderable) {

        // Assumes each material carries a diffuse ColorAttribute; the cast and field access have
        // no fallback.
        Color color = ((ColorAttribute)renderable.material.get(ColorAttribute.Diffuse)).color;

        if (hasBones) {
            for (int i = 0; i < bones.length; i++) {
                // Flat index i maps to bone i / 16 and element i % 16, so i = 20 is element 4 of
                // bone 1. A missing or null bone supplies the identity value instead.
                final int idx = i / 16;
                bones[i] = (renderable.bones == null || idx >= renderable.bones.length || renderable.bones[idx] == null) ?
                        idtMatrix.val[i % 16] : renderable.bones[idx].val[i % 16];
            }

            program.setUniformMatrix4fv(u_bones, bones, 0, bones.length);
        }

        program.setUniformMatrix(u_P, camera.projection);
        program.setUniformMatrix(u_V, camera.view);
        program.setUniformMatrix(u_M, renderable.worldTransform);

        // only materials with a full red or green channel show up in the glow map
        if (color.r == 1 || color.g == 1) {
            // For example, (1, 0.5, 0) is sent as (1, 0.5, 0, 1), while (0.9, 0.9, 0.9) becomes
            // (0, 0, 0, 0).
            program.setUniformf(u_color, color.r, color.g, color.b, 1f);
        } else {
            program.setUniformf(u_color, 0f, 0f, 0f, 0f);
        }

        renderable.meshPart.mesh.render(program,
                renderable.meshPart.primitiveType,
                renderable.meshPart.offset,
                renderable.meshPart.size);
    }

    public String createPrefix(Renderable renderable) {
        String prefix = "";

        final int n = renderable.meshPart.mesh.getVertexAttributes().size();

        for (int i = 0; i < n; i++) {

            final VertexAttribute attr = renderable.meshPart.mesh.getVertexAttributes().get(i);
            // One define per bone-weight attribute, keyed by unit: units 0 and 1 give
            // boneWeight0Flag and boneWeight1Flag lines.
            if (attr.usage == VertexAttributes.Usage.BoneWeight)
                prefix += "#define boneWeight" + attr.unit + "Flag\n";
        }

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
        // True only when the instance and the renderable this shader was built from both have
        // bones, or both lack them.
        return (instance.bones != null && hasBones) || (instance.bones == null && !hasBones);
    }

    /**
     * BaseShader.dispose only drops the program, so the program is released here first.
     */
    @Override
    public void dispose() {
        program.dispose();
        super.dispose();
    }
}
