/*
 * Wraps native bspatch, loaded at class init, to apply diff patches.
 */
package net.jaltador.small.util;

/**
 * 差分算法，合成升级包
 *
 */
public class BsDiffUtil {

    static {
        System.loadLibrary("bspatch");
    }

    public static native int bspatch(String oldPath, String newPath, String difPath);
}
