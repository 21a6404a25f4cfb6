package com.bellaza.glrender.base.interfaces;

/**
 * One drawing step of a simple renderer, following the surface life cycle: created, resized,
 * drawn each frame, destroyed.
 */
public interface IDrawAction<Env, Config> {

    void createAction(Env gl, Config config);

    void changeAction(Env gl, int width, int height);

    void drawAction(Env gl);

    void destoryAction();
}
