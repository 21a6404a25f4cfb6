/*
 * Render-surface lifecycle callbacks: creation with its config, size change, and teardown, generic
 * over environment and config types.
 */
package com.bellaza.glrender.refactor.handler.interfaces;

public interface ISurfaceAction<Env, Config> {

    void createAction(Env gl, Config config);

    void changeAction(Env gl, int width, int height);

    void destroyAction();

}
