/*
 * Builds an Intent that opens the activity the Router maps to "component/browser", with its extras
 * filled in through chained setters. Call create(context) first, chain any setters, then call
 * build(). Each setter writes straight into one shared Intent and returns the same builder, so a
 * later call with the same key overwrites the earlier value. Every public method except build
 * first asks PatchProxy whether a hot patch replaces it, and if so returns the patched result
 * instead.
 */
package com.bellaza.infashion.lib.webview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class H5IntentBuilder {
    /**
     * Static hook that PatchProxy reads in every patch check; while it is null the checks fail and
     * each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The one Intent that all setters change; build hands out this same object rather than a copy,
     * so setter calls made after build still change it.
     */
    private final Intent mIntent = new Intent();

    /**
     * Private, so instances come only from create. The share extra is written as false up front,
     * so the browser receives an explicit false unless setShareEnabled(true) is called later.
     */
    private H5IntentBuilder(Context context) {
        mIntent.putExtra("ifshowshare", false);
        // The Router resolves the class name when the builder is constructed, and the context
        // given to create supplies the package half of the ComponentName.
        mIntent.setComponent(new ComponentName(context, Router.getActivityClassName("component/browser")));
    }

    public static final H5IntentBuilder create(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12827, new Class[]{Context.class}, H5IntentBuilder.class)) {
            return (H5IntentBuilder) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12827, new Class[]{Context.class}, H5IntentBuilder.class);
        } else {
            return new H5IntentBuilder(context);
        }

    }

    public final H5IntentBuilder setAction(String action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 12828, new Class[]{String.class}, H5IntentBuilder.class)) {
            return (H5IntentBuilder) PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 12828, new Class[]{String.class}, H5IntentBuilder.class);
        } else {
            mIntent.setAction(action);
            return this;
        }
    }

    /**
     * Replaces all flags already on the Intent, while addFlags ORs new bits into the existing
     * ones; for example, addFlags(FLAG_ACTIVITY_NEW_TASK) followed by
     * setFlag(FLAG_ACTIVITY_CLEAR_TOP) leaves only CLEAR_TOP set.
     */
    public final H5IntentBuilder setFlag(int flags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 12829, new Class[]{int.class}, H5IntentBuilder.class)) {
            return (H5IntentBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 12829, new Class[]{int.class}, H5IntentBuilder.class);
        } else {
            mIntent.setFlags(flags);
            return this;
        }
    }

    public final H5IntentBuilder addFlags(int flags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 12830, new Class[]{int.class}, H5IntentBuilder.class)) {
            return (H5IntentBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 12830, new Class[]{int.class}, H5IntentBuilder.class);
        } else {
            mIntent.addFlags(flags);
            return this;
        }
    }

    public final H5IntentBuilder setUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 12831, new Class[]{String.class}, H5IntentBuilder.class)) {
            return (H5IntentBuilder) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 12831, new Class[]{String.class}, H5IntentBuilder.class);
        } else {
            mIntent.putExtra("webview_url", url);
            return this;
        }
    }

    public final H5IntentBuilder setShareEnabled(boolean enabled) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the Object array that
        // PatchProxy takes, while the declared parameter type stays boolean.class.
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12832, new Class[]{boolean.class}, H5IntentBuilder.class)) {
            return (H5IntentBuilder) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12832, new Class[]{boolean.class}, H5IntentBuilder.class);
        } else {
            mIntent.putExtra("ifshowshare", enabled);
            return this;
        }
    }

    public final H5IntentBuilder setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 12833, new Class[]{String.class}, H5IntentBuilder.class)) {
            return (H5IntentBuilder) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 12833, new Class[]{String.class}, H5IntentBuilder.class);
        } else {
            mIntent.putExtra("webview_title", title);
            return this;
        }
    }

    public final H5IntentBuilder setShowToolbar(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12834, new Class[]{boolean.class}, H5IntentBuilder.class)) {
            return (H5IntentBuilder) PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12834, new Class[]{boolean.class}, H5IntentBuilder.class);
        } else {
            mIntent.putExtra("ifshowtoolsbar", show);
            return this;
        }
    }

    /**
     * Uses the activity_url key, which is separate from webview_url, so both addresses can travel
     * on one Intent.
     */
    public final H5IntentBuilder setPasterProtocolUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 12835, new Class[]{String.class}, H5IntentBuilder.class)) {
            return (H5IntentBuilder) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 12835, new Class[]{String.class}, H5IntentBuilder.class);
        } else {
            mIntent.putExtra("activity_url", url);
            return this;
        }
    }

    public final H5IntentBuilder setWebViewString(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 12836, new Class[]{String.class}, H5IntentBuilder.class)) {
            return (H5IntentBuilder) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 12836, new Class[]{String.class}, H5IntentBuilder.class);
        } else {
            mIntent.putExtra("webview_string", str);
            return this;
        }
    }

    /**
     * Has no patch check and can be called more than once; every call returns the identical Intent
     * instance.
     */
    public final Intent build() {
        return mIntent;
    }
}
