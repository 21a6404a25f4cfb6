/*
 * Contract between a SpliceLayout and the image items it lays out: the item count, a view for each
 * position, lookup by position, and edits made in place such as swapping two positions.
 */
package mobi.brinotro.splicelayout.views.datasource;

import android.view.View;

import java.util.List;

import mobi.brinotro.splicelayout.bean.InnerImageItem;
import mobi.brinotro.splicelayout.views.SpliceLayout;

public interface SpliceDataSource {
    void addItem(InnerImageItem item);

    void delItem(InnerImageItem item);

    int getViewCount();

    View getView(int position, SpliceLayout parent);

    void swapItems(int from, int to);

    InnerImageItem getItem(int position);

    List<InnerImageItem> getList();
}
