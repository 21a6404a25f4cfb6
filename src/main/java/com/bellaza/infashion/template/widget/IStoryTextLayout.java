/*
 * Lets the owner of a text widget push new content into it.
 */
package com.bellaza.infashion.template.widget;

public interface IStoryTextLayout{
    /**
     * 更新参数
     */
    void updateText(IStoryText storyText, String content);
}
