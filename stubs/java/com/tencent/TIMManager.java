// Stand-in for the Tencent IM SDK (com.tencent.TIMManager): IM SDK settings (log level).
package com.tencent;

public class TIMManager {
    private static TIMManager instance;
    private TIMLogLevel logLevel = TIMLogLevel.INFO;

    public static synchronized TIMManager getInstance() {
        if (instance == null) {
            instance = new TIMManager();
        }
        return instance;
    }

    public void setLogLevel(TIMLogLevel level) {
        this.logLevel = level;
    }

    public TIMLogLevel getLogLevel() {
        return logLevel;
    }
}
