/*
 * A panel view pinned to the bottom of its parent that lets the user pick a color for a text item
 * from a horizontal swatch list. A ShowColorSelectorEvent with a non-empty color list opens the
 * panel through mCenter and loads the colors into the adapter. After that it preselects and
 * centers the text's current color once the view has processed the post. Tapping a swatch centers
 * it and posts an ArtTextChangeColorEvent with the chosen color on the default EventBus. The back
 * button or a HidPasterRecEvent closes the panel, and onClosed posts a HideBottomBarEvent.
 */
package com.bellaza.infashion.publish2.component.function.arttext;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.publish.component.arttext.event.ArtTextChangeColorEvent;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.HideBottomBarEvent;
import com.bellaza.infashion.publish2.event.dataevent.HidPasterRecEvent;
import com.bellaza.infashion.publish2.event.dataevent.ShowColorSelectorEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WordColorSelectorComponent extends ViewComponent implements IHolderComponent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HorizontalRecyclerView mWordRecyclerView;
    private LinearLayoutManager layoutManager;
    private WordColorSelectorAdapter mColorAdapter;
    private Activity mActivity;
    private TextView mVBack;

    public WordColorSelectorComponent(Context context) {
        this(context, null);
    }

    public WordColorSelectorComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException during construction.
        mActivity = (Activity) context;
        initialize();
    }

    public void initialize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18563, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18563, new Class[0], Void.TYPE);
            return;
        }
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18564, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18564, new Class[0], Void.TYPE);
            return;
        }
        // The layout must be inflated into this view before the findViewById lookups below can
        // find the list and back button.
        inflate(getContext(), R.layout.publish_layout_word_select_color_component, this);
        // Full width, with height taken from the content, anchored to the parent's bottom edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);

        mWordRecyclerView = (HorizontalRecyclerView) findViewById(R.id.publish_word_component_hrv);
        // Kept in a field because each smoothScrollToCenter call takes this same manager.
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mWordRecyclerView.setLayoutManager(layoutManager);

        mColorAdapter = new WordColorSelectorAdapter(mActivity);
        mWordRecyclerView.setAdapter(mColorAdapter);
        mColorAdapter.setOnItemClickListener(new WordColorSelectorAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onItemClick(int position, String color) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position), color}, this, changeQuickRedirect, false, 18567, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position), color}, this, changeQuickRedirect, false, 18567, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    // By the time this runs, the adapter has already moved the highlight to this
                    // position, so the code only scrolls and announces the color.
                    mWordRecyclerView.smoothScrollToCenter(position, layoutManager);
                    EventBus.getDefault().post(new ArtTextChangeColorEvent(color));
                }
            }
        });

        // The back control closes the panel in the same way as a HidPasterRecEvent.
        mVBack = (TextView) findViewById(R.id.publish_word_component_iv_back);
        mVBack.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18568, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18568, new Class[]{View.class}, Void.TYPE);
                } else {
                    close(true);
                }
            }
        });
    }

    /**
     * The swatches come only from ShowColorSelectorEvent, and this component keeps no per-photo
     * state, so these source and lifecycle callbacks do nothing.
     */
    @Override
    public void onSourceChange(BeanPublishPhoto source) {
    }

    @Override
    public void onSourceSave(BeanPublishPhoto sourcePhoto) {
    }

    @Override
    public void unregister() {
    }

    @Override
    public void onOpened(BeanPublishPhoto sourcePhoto) {
    }

    @Override
    public void onClosed(boolean isDestroy) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDestroy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18565, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDestroy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18565, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Closes through the superclass with true whatever isDestroy is, and only then posts
            // HideBottomBarEvent with this view's context.
            super.close(true);
            EventBus.getDefault().post(new HideBottomBarEvent(getContext(), true, false));
        }
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18566, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18566, new Class[]{ComponentEvent.class}, Void.TYPE);
        } else if (event instanceof ShowColorSelectorEvent) {
            // Logged before the checks below, so requests that return early are counted too.
            StatisticsUtil.ALL.onEvent(R.string.um_client_wanzi_selectcolor_click);
            final TextInfo textInfo = ((ShowColorSelectorEvent) event).textInfo;
            final List<String> colors = textInfo.colors;
            // With no adapter, or a null or empty color list, the panel is not opened and the
            // adapter keeps its previous data.
            if (mColorAdapter == null || colors == null || colors.size() <= 0) return;
            // Opens the panel first, then swaps in the new colors; resetDatas also clears any
            // earlier highlight.
            mCenter.open(WordColorSelectorComponent.this);
            mColorAdapter.resetDatas(colors);
            // Selecting and scrolling are deferred to the view's message queue, so they run after
            // the list has been refreshed with the new colors. textInfo and colors are final so
            // the runnable can capture them.
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18569, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18569, new Class[0], Void.TYPE);
                    } else {
                        // With no current color, the list is shown with nothing highlighted,
                        // because resetDatas left the selection at -1.
                        if (TextUtils.isEmpty(textInfo.thisColor))
                            return;
                        for (int i = 0; i < colors.size(); i++) {
                            // Matching uses exact string equality and stops at the first match.
                            // For example, a thisColor of "#ffffff" does not match "#FFFFFF", so
                            // nothing is preselected. Preselection calls setSelection directly, so
                            // it logs no click statistic and posts no ArtTextChangeColorEvent.
                            if (textInfo.thisColor.equals(colors.get(i))) {
                                mColorAdapter.setSelection(i);
                                mWordRecyclerView.smoothScrollToCenter(i, layoutManager);
                                break;
                            }
                        }
                    }
                }
            });
        } else if (event instanceof HidPasterRecEvent) {
            close(true);
        }
    }
}
