/*
 * Contract between a SpliceLayout and its content: the number of cells, a view for each position,
 * and access to and edits of the backing BeanStoryNodeImage list, including swapping two
 * positions.
 */
package com.bellaza.infashion.lib.widget.splicelayout.views.datasource;

import android.view.View;

import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.widget.splicelayout.views.SpliceLayout;

import java.util.List;

public interface SpliceDataSource {

    int getViewCount();

    //返回一个View对象
    View getView(int position , SpliceLayout spliceLayout);

    BeanStoryNodeImage getItem(int position);

    List<BeanStoryNodeImage> getList();

    void addItem(BeanStoryNodeImage item);

    void delItem(BeanStoryNodeImage item);

    void swapItems(int position , int position1);
}
