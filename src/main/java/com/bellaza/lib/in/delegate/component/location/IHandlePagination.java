/*
 * Declares per-index page counter operations (read, reset, step up, step down) and a hook that
 * starts loading a given page for an index.
 */
package com.bellaza.lib.in.delegate.component.location;

/**
 * 多页处理逻辑接口
 */
public interface IHandlePagination {
    public int fetch(int index);

    public void reset(int index);

    public void increase(int index);

    public void launchPaginationTask(int pagination, int index);

    public int getPagination(int index);

    public void decreasePagination(int index);
}
