package com.bellaza.glrender.refactor.handler;

import com.bellaza.glrender.refactor.handler.base.DrawHandler;

import javax.microedition.khronos.opengles.GL10;

/**
 * 渲染处理链的入口: the first link of a renderer's draw chain; it only starts the chain.
 */
public class EntranceHandler extends DrawHandler<Void> {

    @Override
    public Void handleDraw(GL10 gl) {
        if (getSuccessor() != null) {
            getSuccessor().handleDraw(gl);
        }
        return null;
    }
}
