/*
 * Fluent builder that gathers extras, flags and a transition, then starts an activity by route
 * path. buildIntent resolves the path through Router, either as a plain route or as a "://" uri
 * parsed by the configured parser. A uri's query parameters become string extras, and extras added
 * on the builder are laid over them. When no class matches, the not-found handler is called and
 * nothing starts.
 */
package com.bellaza.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 路由参数：收集 Intent 的 extras、flags 和转场动画，再按路由地址启动 Activity。
 */
public class ParamBuilder {

    private final Bundle extras = new Bundle();
    private int flags = 0;
    /**
     * -1 means no transition was set; overrideTransition checks only enterAnim.
     */
    private int enterAnim = -1;
    private int exitAnim = -1;

    public ParamBuilder withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public ParamBuilder withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public ParamBuilder withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public ParamBuilder withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public ParamBuilder withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public ParamBuilder withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        extras.putParcelableArrayList(key, value);
        return this;
    }

    public ParamBuilder withStringArrayList(String key, ArrayList<String> value) {
        extras.putStringArrayList(key, value);
        return this;
    }

    public ParamBuilder withBundle(String key, Bundle value) {
        extras.putBundle(key, value);
        return this;
    }

    /**
     * Enter and exit animations, applied right after the start when the context is an Activity.
     */
    public ParamBuilder withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    /**
     * Replaces the intent flags, like Intent.setFlags.
     */
    public ParamBuilder setFlag(int flag) {
        // Applied with addFlags in buildIntent; 0 adds nothing.
        this.flags = flag;
        return this;
    }

    /**
     * Starts the activity of path. An unknown path goes to the not-found handler.
     */
    public void toActivity(Context context, String path) {
        Intent intent = buildIntent(context, path);
        if (intent == null) {
            return;
        }
        // A non-Activity context has no task of its own to start into, so it needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        overrideTransition(context);
    }

    public void toActivityForResult(Activity activity, String path, int requestCode) {
        Intent intent = buildIntent(activity, path);
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
        overrideTransition(activity);
    }

    /**
     * Null when the path is unknown; the not-found handler has then been told.
     */
    private Intent buildIntent(Context context, String path) {
        String protocol = null;
        String routePath = path;
        Bundle uriExtras = null;
        if (path != null && path.contains("://")) {
            protocol = path;
            android.net.Uri uri = android.net.Uri.parse(path);
            // routePath is null without a configured parser, and then findActivityClassName
            // returns null, so a uri path goes to the not-found handler.
            routePath = Router.parsePath(uri);
            uriExtras = new Bundle();
            // Opaque uris are skipped, since getQueryParameterNames throws for them.
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    uriExtras.putString(name, uri.getQueryParameter(name));
                }
            }
        }
        String className = Router.findActivityClassName(routePath);
        if (className == null) {
            // Both the raw path and, for uris, the protocol string are passed.
            Router.onActivityNotFound(context, path, protocol);
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        if (uriExtras != null) {
            intent.putExtras(uriExtras);
        }
        // The builder's extras are added after the query extras, so a key set in both keeps the
        // builder's value, e.g. withString("id","7") beats "?id=3".
        intent.putExtras(extras);
        if (flags != 0) {
            intent.addFlags(flags);
        }
        return intent;
    }

    private void overrideTransition(Context context) {
        if (enterAnim != -1 && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim == -1 ? 0 : exitAnim);
        }
    }
}
