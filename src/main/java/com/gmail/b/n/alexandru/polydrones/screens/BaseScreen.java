package com.gmail.b.n.alexandru.polydrones.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

/**
 * Base of every screen: a stage sized to the window in pixels, with one table filling it.
 */
public class BaseScreen implements Screen {

    public String id = "BaseScreen";

    public Stage stage = new Stage(new ScreenViewport());

    protected Table baseScreenTable = new Table();

    private boolean disposed = false;

    public BaseScreen() {
        baseScreenTable.setFillParent(true);
        stage.addActor(baseScreenTable);
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.992f, 0.986f, 1f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    /**
     * The game screen is disposed when its match is ended, and again with every screen on exit:
     * the stage is released once.
     */
    @Override
    public void dispose() {
        if (!disposed) {
            stage.dispose();
        }
        disposed = true;
    }

    /**
     * The processor that Screens.setScreen hands to Gdx.input.
     */
    public InputProcessor getInputProcessor() {
        return stage;
    }
}
