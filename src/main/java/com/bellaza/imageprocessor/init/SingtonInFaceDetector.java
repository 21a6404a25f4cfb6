/*
 * Lazily built face detector singleton. It differs from SingtonArcFaceDetector and
 * SingtonSTFaceDetector only in passing 2 as FaceDetector's second constructor argument.
 * init(context) queues construction on InstanceLoader's shared worker thread, and getValue blocks
 * until it finishes.
 */
package com.bellaza.imageprocessor.init;

import android.content.Context;

import com.bellaza.infashion.lib.face.FaceDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 单例人脸检测器
 */
public class SingtonInFaceDetector extends LazyInitializer<FaceDetector> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SingtonInFaceDetector INSTANCE() {
        // The holder class creates the instance on first access to INSTANCE, and class
        // initialisation makes that creation happen once.
        return SingleInstance.instance;
    }

    public void init(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 6103, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 6103, new Class[]{Context.class}, Void.TYPE);
        } else {
            super.init(new IInitAction<FaceDetector>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public FaceDetector invoke() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6104, new Class[0], FaceDetector.class)) {
                        return (FaceDetector) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6104, new Class[0], FaceDetector.class);
                    }
                    // This runs on the worker thread. An exception here is printed by
                    // InstanceLoader and leaves the stored value null.
                    return new FaceDetector(context, 2);
                }
            });
        }
    }

    private static class SingleInstance {
        static SingtonInFaceDetector instance = new SingtonInFaceDetector();
    }
}
