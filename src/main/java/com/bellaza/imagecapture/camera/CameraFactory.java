/*
 * Builds CameraInterface instances around a new JYCameraFirst for the given Context. The result is
 * wrapped either in CameraCommander or in CameraCommanderThread, which runs commands on its own
 * thread. Each call makes a fresh object, and neither method caches one.
 */
package com.bellaza.imagecapture.camera;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description: 相机创建工厂
 *
 */

public class CameraFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final static String[] problemModels = new String[]{
            "F103",
            "Redmi Note 3",
    };

    /**
     * 创建一个相机(半相机)
     *
     * @return 相机
     */
    public static CameraInterface createCamera(Context context) {
        // Static patch check: the receiver is null because the method is static, and a matching
        // patch supplies the result instead.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5551, new Class[]{Context.class}, CameraInterface.class)) {
            return (CameraInterface) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5551, new Class[]{Context.class}, CameraInterface.class);
        } else {
            return new CameraCommander(new JYCameraFirst(context));
        }
    }

    /**
     * 创建一个相机(半相机)，线程隔离
     *
     * @return 相机
     */
    public static CameraInterface createCameraThread(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5552, new Class[]{Context.class}, CameraInterface.class)) {
            return (CameraInterface) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5552, new Class[]{Context.class}, CameraInterface.class);
        } else {
            // Each call starts a new HandlerThread inside CameraCommanderThread. That thread keeps
            // running until quit is called on the returned camera.
            return new CameraCommanderThread((new JYCameraFirst(context)));
        }
    }
}
