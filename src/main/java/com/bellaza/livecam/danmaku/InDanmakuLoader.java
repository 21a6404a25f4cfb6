/*
 * A lazily created shared loader wraps each loaded URI or stream in an AndroidFileSource and keeps
 * only the latest one. Every load therefore replaces the source that getDataSource returns to all
 * callers.
 */
package com.bellaza.livecam.danmaku;

import java.io.InputStream;

/**
 * 弹幕数据加载器
 */
public class InDanmakuLoader implements ILoader {
    // cached instance
    private static InDanmakuLoader instance;
    private AndroidFileSource dataSource;

    private InDanmakuLoader() {
    }

    public static InDanmakuLoader instance() {
        if (null == instance) {
            instance = new InDanmakuLoader();
        }
        return instance;
    }

    @Override
    public void load(String uri) throws Exception {
        try {
            dataSource = new AndroidFileSource(uri);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    @Override
    public void load(InputStream stream) {
        dataSource = new AndroidFileSource(stream);
    }

    /**
     * 获取加载后的数据源
     */
    @Override
    public AndroidFileSource getDataSource() {
        // Null until the first load.
        return dataSource;
    }
}
