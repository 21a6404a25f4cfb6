/*
 * Runs an AsyncTask whose callbacks receive a target object held only through a WeakReference, so
 * a running task does not keep that target from being garbage collected. The final framework
 * callbacks fetch the target each time and forward to the target-taking overloads only while it is
 * still reachable. Subclasses implement doInBackground(target, params) and onPostExecute(target,
 * result), and may override the empty onPreExecute(target).
 */
package com.bellaza.infashion.lib.function;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget>
        extends AsyncTask<Params, Progress, Result> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected WeakReference<WeakTarget> mTarget;

    public WeakAsyncTask(WeakTarget target) {
        mTarget = new WeakReference<WeakTarget>(target);
    }

    @Override
    public final void onPreExecute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10265, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10265, new Class[0], Void.TYPE);
            return;
        }
        final WeakTarget target = mTarget.get();
        if (target != null) {
            onPreExecute(target);
        }
    }

    @Override
    public final Result doInBackground(Params... params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 10266, new Class[]{Object[].class}, Object.class)) {
            return (Result) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 10266, new Class[]{Object[].class}, Object.class);
        }
        // The local variable keeps the target reachable for the whole background run; if it was
        // already collected, no work is done and null is returned.
        final WeakTarget target = mTarget.get();
        return target != null ? doInBackground(target, params) : null;
    }

    @Override
    public final void onPostExecute(Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 10267, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 10267, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // If the target is gone by now, the result is dropped without calling
        // onPostExecute(target, result).
        final WeakTarget target = mTarget.get();
        if (target != null) {
            onPostExecute(target, result);
        }
    }

    public void onPreExecute(WeakTarget target) {
    }

    public abstract Result doInBackground(WeakTarget target, Params... params);

    public abstract void onPostExecute(WeakTarget target, Result result);
}
