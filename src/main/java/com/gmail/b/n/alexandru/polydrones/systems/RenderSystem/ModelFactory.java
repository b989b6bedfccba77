package com.gmail.b.n.alexandru.polydrones.systems.RenderSystem;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;

/**
 * Builds the models that RenderSystem draws on its own.
 */
public class ModelFactory {

    /**
     * A square from -1 to 1 in x and y, two triangles with positions and texture coordinates, so
     * that a full-screen pass covers the whole screen.
     */
    public static ModelInstance getSquareModelInstance() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.begin();
        MeshPartBuilder builder = modelBuilder.part("square", GL20.GL_TRIANGLES,
                VertexAttributes.Usage.Position | VertexAttributes.Usage.TextureCoordinates, new Material());
        builder.rect(-1f, -1f, 0f, 1f, -1f, 0f, 1f, 1f, 0f, -1f, 1f, 0f, 0f, 0f, 1f);

        return new ModelInstance(modelBuilder.end());
    }
}
