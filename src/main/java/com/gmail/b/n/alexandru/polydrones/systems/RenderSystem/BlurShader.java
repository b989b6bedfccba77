/*
 * Draws meshes with a blur program that samples one frame buffer's color texture along an axis
 * chosen at construction. The constructor compiles the GLSL pair and fetches the texture. init
 * then caches the two uniform locations, so it must run before begin, which binds the texture and
 * sets the uniforms; render only issues the draw call.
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

public class BlurShader extends BaseShader {

    private Texture texture;
    /**
     * Sent to the program as u_orientation; HORIZONTAL (0) or VERTICAL (1), not range-checked
     * here.
     */
    private int orientation;

    private int u_texture;
    private int u_orientation;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public BlurShader(FrameBuffer frameBuffer, int orientation) {
        super();


        // Fetched once, so begin binds this same texture object on every frame.
        texture = frameBuffer.getColorBufferTexture();

        String vert = Gdx.files.internal("shaders/blurVertexShader.glsl").readString();
        String frag = Gdx.files.internal("shaders/blurFragmentShader.glsl").readString();

        program = new ShaderProgram(vert, frag);
        if (!program.isCompiled()) {
            // A compile failure stops construction, with the driver's log as the message.
            throw new GdxRuntimeException(program.getLog());
        }

        this.orientation = orientation;
    }

    @Override
    public void init() {
        u_texture = program.getUniformLocation("u_texture");
        u_orientation = program.getUniformLocation("u_orientation");
    }

    @Override
    public void begin(Camera camera, RenderContext context) {

        program.begin();

        // Bound to unit 1, and u_texture is given 1, so the two numbers must change together.
        texture.bind(1);
        program.setUniformi(u_texture, 1);
        program.setUniformi(u_orientation, orientation);

        context.setDepthTest(GL20.GL_LEQUAL);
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
        // Returning 0 here and true in canRender lets this shader take any renderable and rank
        // level with every other shader.
        return 0;
    }

    @Override
    public boolean canRender(Renderable instance) {
        return true;
    }
}
