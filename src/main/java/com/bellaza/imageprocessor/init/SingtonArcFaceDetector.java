/*
 * Lazily built, process-wide face detector: the holder class creates the single instance on the
 * first INSTANCE call. init(context) queues construction of a FaceDetector with second argument 0
 * on InstanceLoader's worker, and callers get the detector through getValue, which blocks until
 * that construction finishes. All three face detector singletons and the filter tool share that
 * one worker thread, so their inits run one after another.
 */
package com.bellaza.imageprocessor.init;

import android.content.Context;

import com.bellaza.infashion.lib.face.FaceDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Arc Face init
 */
public class SingtonArcFaceDetector extends LazyInitializer<FaceDetector> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SingtonArcFaceDetector() {

    }

    public static SingtonArcFaceDetector INSTANCE() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6099, new Class[0], SingtonArcFaceDetector.class)) {
            return (SingtonArcFaceDetector) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6099, new Class[0], SingtonArcFaceDetector.class);
        }
        return SingletonHolder.instance;
    }

    /**
     * Each call queues a new construction, and the last to finish replaces the stored detector.
     * The context is held by the queued action until it runs.
     */
    public void init(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 6098, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 6098, new Class[]{Context.class}, Void.TYPE);
        } else {
            super.init(new IInitAction<FaceDetector>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public FaceDetector invoke() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6100, new Class[0], FaceDetector.class)) {
                        return (FaceDetector) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6100, new Class[0], FaceDetector.class);
                    }
                    return new FaceDetector(context, 0);
                }
            });
        }
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static SingtonArcFaceDetector instance = new SingtonArcFaceDetector();
    }
}
