/*
 * Shows a horizontal list of story themes in a dialog and reports the user's choice over the
 * default EventBus. setStoryThemeInfo loads the list and marks the preselected item. The item
 * click listener then moves the selection mark, posts a choose-theme event with the theme id, and
 * records a statistics event. The edit entry posts a start-edit event and closes the dialog, and
 * dismiss unregisters the dialog from EventBus. Every method first checks PatchProxy, and if a
 * patch is installed in changeQuickRedirect, that patch runs in place of the body.
 */
package com.bellaza.infashion.story.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.base.dialog.BaseDialog;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.noscrollrecycler.DividerItemDecoration;
import com.bellaza.infashion.story.adapter.base.StoryThemeAdapter;
import com.bellaza.infashion.story.events.ThemeChooseDialogEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ThemeChooseDialog extends BaseDialog {

    private static final String TAG = "ThemeChooseDialog";
    /**
     * Patch hook read by every PatchProxy check in this class; while it holds no patch, the normal
     * method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private RecyclerView mRecyclerView;
    private StoryThemeAdapter adapter;

    /**
     * Index of the theme currently marked selected in the adapter's list, or -1 when none is
     * marked.
     */
    private int mLastSelected = -1;

    public ThemeChooseDialog(Context context) {
        super(context);
        init(context);
    }

    public ThemeChooseDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * Marks lastSelected only when it lies inside data: with 3 themes, 0 to 2 is accepted and 3 or
     * -1 is ignored, leaving mLastSelected unchanged. Flags already set in data are not cleared,
     * and the list reaches the adapter even when null.
     */
    public void setStoryThemeInfo(List<StoryThemeAdapter.StoryThemeInfo> data, int lastSelected){
        if(PatchProxy.isSupport(new Object[]{data, lastSelected}, this, changeQuickRedirect, false, 20373, new Class[]{List.class, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{data, lastSelected}, this, changeQuickRedirect, false, 20373, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if(data != null && lastSelected >= 0 && lastSelected < data.size()){
            data.get(lastSelected).isSelected = true;
            mLastSelected = lastSelected;
        }
        adapter.resetDatas(data);
    }

    private void init(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 20374, new Class[]{Context.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 20374, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        mContext = context;
        // The adapter must exist before initView attaches it to the RecyclerView and before
        // setListeners installs the click listener on it.
        adapter = new StoryThemeAdapter(mContext);
        initView();
        setListeners();
        if (!EventBus.getDefault().isRegistered(context)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20375, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20375, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.dialog_story_theme_choose);

        // The hide button only closes the dialog and posts no event.
        findViewById(R.id.btn_story_theme_choose_dialog_hide).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20378, new Class[]{View.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20378, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dismiss();
            }
        });

        findViewById(R.id.story_edit_ll).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20379, new Class[]{View.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20379, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The no-argument event keeps eventType at EVENT_START_EDIT_ACTIVITY, and it is
                // posted before the dialog closes.
                EventBus.getDefault().post(new ThemeChooseDialogEvent());
                dismiss();
                StatisticsUtil.ALL.onEvent(R.string.um_client_story_template_edit_click);
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.story_theme_choose_rv);
        mRecyclerView.setAdapter(adapter);
        // Horizontal, non-reversed layout, so the themes scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        Drawable decor = mContext.getResources().getDrawable(R.drawable.story_theme_choose_decoration);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(decor, true, true));
        InViewUtil.setHollowRoundBtnBgColor(mContext, findViewById(R.id.story_edit_ll), Color.parseColor("#33ffffff"), 1, 98);
    }

    private void setListeners() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20376, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20376, new Class[0], Void.TYPE);
            return;
        }
        adapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int realPosition) {
                if(PatchProxy.isSupport(new Object[]{realPosition}, this, changeQuickRedirect, false, 20380, new Class[]{Integer.TYPE}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{realPosition}, this, changeQuickRedirect, false, 20380, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Tapping the theme that is already selected does nothing, so no duplicate choose
                // event is posted.
                if(mLastSelected == realPosition){
                    return;
                }
                List<StoryThemeAdapter.StoryThemeInfo> themes = adapter.getDatas();
                if(themes == null || themes.isEmpty()){
                    return;
                }
                // The bounds check covers a list that setStoryThemeInfo replaced with a shorter
                // one after the index was stored.
                if(mLastSelected > -1 && mLastSelected < themes.size()){
                    themes.get(mLastSelected).isSelected = false;
                }
                StoryThemeAdapter.StoryThemeInfo curTheme = themes.get(realPosition);
                curTheme.isSelected = true;
                mLastSelected = realPosition;
                // A full refresh redraws both the item losing its mark and the item gaining it.
                adapter.notifyDataSetChanged();
                // Carries EVENT_CHOOSE_THEME and the theme id; the dialog stays open so the user
                // can keep switching.
                EventBus.getDefault().post(new ThemeChooseDialogEvent(curTheme.id));

                ContentValues cv = new ContentValues();
                // The statistics key is template_id, but the value recorded is the theme's name,
                // not its id.
                cv.put("template_id", curTheme.name);
                StatisticsUtil.ALL.onEvent(R.string.um_client_story_template_click, cv);
            }

            @Override
            public void onHeaderViewClick() {
            }

            @Override
            public void onFooterViewClick() {
            }
        });
    }

    @Override
    public void dismiss() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20377, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20377, new Class[0], Void.TYPE);
            return;
        }
        // Unregistering only when registered avoids calling unregister for a dialog that was never
        // registered.
        super.dismiss();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
