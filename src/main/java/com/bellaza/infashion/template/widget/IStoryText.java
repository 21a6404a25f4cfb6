/*
 * Contract for a story text widget: getType returns one of the five type constants, and the widget
 * can take a new bean or new content and report its current text.
 */
package com.bellaza.infashion.template.widget;

import com.bellaza.infashion.template.bean.BeanTextExt;

public interface IStoryText
{
    int TYPE_TITLE = 0; //标题
    int TYPE_LOCATION = 1; //位置
    int TYPE_TIME = 2; //时间
    int TYPE_DESC = 3; //描述
    int TYPE_AUTHOR = 4; //作者

    int getType();

    void updateTextBean(BeanTextExt beanTextExt);
    void updateText(String content);

    String getStoryText();
}
