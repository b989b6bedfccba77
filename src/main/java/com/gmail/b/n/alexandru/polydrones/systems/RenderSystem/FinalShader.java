/*
 * Composites two frame-buffer color textures, the main scene and the glow map, by drawing meshes
 * with a program that receives both as samplers. The constructor captures both textures and
 * compiles the shader pair. init caches the two sampler uniforms, and begin binds the main texture
 * to unit 3 and the glow map to unit 4. Each render call then only issues the draw.
 */
package com.gmail.b.n.alexandru.polydrones.systems.RenderSystem;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.shaders.BaseShader;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class FinalShader extends BaseShader {

    private int u_glowMap;
    private int u_main;

    private Texture glowMapTexture;
    private Texture mainTexture;

    private FrameBuffer glowMapFrameBuffer;
    private FrameBuffer mainFrameBuffer;


    public FinalShader(FrameBuffer glowMapFrameBuffer, FrameBuffer mainFrameBuffer) {
        super();

        this.glowMapFrameBuffer = glowMapFrameBuffer;
        this.mainFrameBuffer = mainFrameBuffer;

        // Read once here; begin binds these same texture objects every frame.
        glowMapTexture = glowMapFrameBuffer.getColorBufferTexture();
        mainTexture = mainFrameBuffer.getColorBufferTexture();

        String vert = Gdx.files.internal("shaders/finalVertexShader.glsl").readString();
        String frag = Gdx.files.internal("shaders/finalFragmentShader.glsl").readString();

        program = new ShaderProgram(vert, frag);
        if (!program.isCompiled()) {
            throw new GdxRuntimeException(program.getLog());
        }
    }

    @Override
    public void init() {
        u_glowMap = program.getUniformLocation("u_glowMap");
        u_main = program.getUniformLocation("u_main");
    }

    @Override
    public void render(Renderable renderable) {
        renderable.meshPart.mesh.render(program,
                renderable.meshPart.primitiveType,
                renderable.meshPart.offset,
                renderable.meshPart.size);
    }

    @Override
    public int compareTo(Shader other) {
        return 0;
    }

    @Override
    public void begin(Camera camera, RenderContext context) {

        program.begin();

        // Units 3 and 4 stay clear of units 1 and 2, which the blur and scene shaders bind, and
        // each setUniformi value must match its bind unit.
        mainTexture.bind(3);
        program.setUniformi(u_main, 3);

        glowMapTexture.bind(4);
        program.setUniformi(u_glowMap, 4);

        // With GL_LEQUAL a fragment at equal depth also passes the test.
        context.setDepthTest(GL20.GL_LEQUAL);
    }

    @Override
    public boolean canRender(Renderable instance) {
        return true;
    }
}
