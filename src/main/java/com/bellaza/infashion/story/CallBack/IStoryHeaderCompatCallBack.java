/*
 * Contract for a story header component: it exposes its root view, takes cover, location, date,
 * title and description (the last two with a force flag), returns name and date text, and
 * refreshes from a BeanStoryCover.
 */
package com.bellaza.infashion.story.CallBack;

import android.view.View;

import com.bellaza.infashion.lib.bean.story.BeanStoryCover;
import com.bellaza.infashion.story.widget.StoryAutoGroupHintView;

import java.util.Date;

public interface IStoryHeaderCompatCallBack {
    View getView();

    void setCover(String cover);

    void setLocation(String location);

    void setDate(Date date);

    void setStoryTitle(String storyTitle, boolean isForce);

    void setStoryDesc(String storyDesc, boolean isForce);

    String getStoryName();

    String getDate();

    StoryAutoGroupHintView getStoryAutoGroupHintView();

    void refresh(BeanStoryCover beanStoryCover);
}
