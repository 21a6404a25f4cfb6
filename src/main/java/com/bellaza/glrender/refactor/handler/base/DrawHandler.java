/*
 * Base of a chain of draw steps. Each handler holds its successor and the mPasterSwitchFetch that
 * subclasses query, and each subclass's handleDraw decides for itself whether and when to call the
 * successor.
 */
package com.bellaza.glrender.refactor.handler.base;

import com.bellaza.glrender.refactor.handler.interfaces.IPasterSwitchFetch;
import com.meituan.robust.ChangeQuickRedirect;

import javax.microedition.khronos.opengles.GL10;

/**
 * 渲染处理链的基类，处理完成后交给后继处理者
 *
 */
abstract public class DrawHandler<Output> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Uses the raw type, so handlers of any Output can be chained.
     */
    protected DrawHandler successor;
    protected IPasterSwitchFetch mPasterSwitchFetch;

    public DrawHandler getSuccessor() {
        return successor;
    }

    public void setSuccessor(DrawHandler successor) {
        this.successor = successor;
    }

    public void setPasterSwitchFetch(IPasterSwitchFetch passerSwitchFetch) {
        this.mPasterSwitchFetch = passerSwitchFetch;
    }

    /**
     * 处理渲染逻辑
     */
    public abstract Output handleDraw(GL10 gl);
}
