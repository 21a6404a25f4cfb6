/*
 * Callback contract: onSuccess hands over a list of BeanStoryDate, while onFailed signals failure
 * and carries no data.
 */
package com.bellaza.infashion.lib.storymanager;

import java.util.List;

public interface IStoryManagerGps {
    public void onSuccess(List<BeanStoryDate> data);
    public void onFailed();
}
