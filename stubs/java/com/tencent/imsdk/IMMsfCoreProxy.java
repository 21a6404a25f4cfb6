// Stand-in for the Tencent IM SDK (com.tencent.imsdk.IMMsfCoreProxy): IM core switches (crash report debug mode).
package com.tencent.imsdk;

public class IMMsfCoreProxy {
    private static final IMMsfCoreProxy instance = new IMMsfCoreProxy();
    private boolean buglyDebugMode;

    public static IMMsfCoreProxy get() {
        return instance;
    }

    public void enableBuglyDebugMode(boolean debug) {
        buglyDebugMode = debug;
    }

    public boolean isBuglyDebugMode() {
        return buglyDebugMode;
    }
}
