package com.bellaza.codec.render.ogl;

/*方便resource管理,JUST used in opengl rendering thread*/
public interface IGLNode{
    /**
     * Acquires GL objects or looks up locations in the current context.
     */
    void prepare(IGLEnv env);
    void release(IGLEnv env);
}
