/*
 * Loads danmaku data from a URI or a stream and exposes it as a data source.
 */
package com.bellaza.livecam.danmaku;

import com.bellaza.livecam.danmaku.interfaces.IDataSource;

import java.io.InputStream;

/**
 * 加载弹幕数据
 */
public interface ILoader {

    void load(String uri) throws Exception;

    void load(InputStream stream) throws Exception;

    IDataSource<?> getDataSource();
}
