/*
 * Turns a loaded data source into a danmaku list and releases the source once parsing is done.
 * Subclasses supply parse(), which reads mDataSource, so load must be called first.
 */
package com.bellaza.livecam.danmaku;

import com.bellaza.livecam.danmaku.interfaces.IDataSource;
import com.bellaza.livecam.danmaku.interfaces.ILiveDanmakus;

/**
 * 解析弹幕
 */
public abstract class BaseCommentParser {
    private ILiveDanmakus danmakus;
    protected IDataSource<?> mDataSource;

    public BaseCommentParser load(IDataSource<?> dataSource) {
        mDataSource = dataSource;
        return this;
    }

    /**
     * 解析弹幕
     */
    public abstract ILiveDanmakus parse();

    /**
     * A null parse result is not cached, so a later call parses again with mDataSource already
     * released.
     */
    public ILiveDanmakus getDanmakus() {
        if (null != danmakus) {
            return danmakus;
        } else {
            danmakus = parse();
            releaseDataSource(); //解析弹幕完成后释放数据源
            return danmakus;
        }
    }

    protected void releaseDataSource() {
        if (null != mDataSource) {
            mDataSource.release();
        }
        mDataSource = null;
    }

    public void release() {
        releaseDataSource();
    }
}
