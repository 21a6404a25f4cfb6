/*
 * Wraps a base context but serves assets, resources and theme from Small.getContext(), while every
 * other call still goes to the base context.
 */
package net.jaltador.small;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

public class SmallContext extends ContextWrapper {

    public SmallContext(Context base) {
        super(base);
    }

    /**
     * Looked up on each call, so it follows whatever context Small holds then.
     */
    @Override
    public AssetManager getAssets() {
        return Small.getContext().getAssets();
    }

    @Override
    public Resources getResources() {
        return Small.getContext().getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        return Small.getContext().getTheme();
    }
}
