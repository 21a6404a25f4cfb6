/*
 * A plain View that adds setTags, which takes one list of TagBeanWrapper per entry, and reset.
 * Both methods have empty bodies, so neither one changes any state or what is drawn.
 */
package mobi.brinotro.tagimagelayout.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import mobi.brinotro.tagimagelayout.data.TagBeanWrapper;

public class MultiTagView extends View {
    public MultiTagView(Context context) {
        super(context);
    }

    public MultiTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTags(List<List<TagBeanWrapper>> tags) {

    }

    public void reset() {

    }
}
