/*
 * Fragment that shows a message from the static messageToShow field, with a back button that
 * finishes the hosting activity. inflateFragment builds and stores the root view, and initView
 * then fills in the message text and wires up the button. initView depends on mRootView, so it
 * must run after inflateFragment has returned.
 */
package com.bellaza.infashion.story.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description: 故事被删除页面
 */
public class StoryDeletedFrag extends BaseFragment{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so one value is shared by every instance and must be assigned before initView runs;
     * otherwise this default text is shown.
     */
    public static String messageToShow = "故事集出错";
    private View mRootView;

    @Override
    public View inflateFragment(ViewGroup container) {
        if(PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 20436, new Class[]{ViewGroup.class}, View.class)){
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 20436, new Class[]{ViewGroup.class}, View.class);
        }
        // attachToRoot is false, so the view is returned to the caller rather than added to the
        // container here; it is kept in mRootView for initView.
        mRootView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_story_deleted, container, false);
        return mRootView;
    }

    @Override
    public void initView() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20437, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20437, new Class[0], Void.TYPE);
            return;
        }
        ((TextView)mRootView.findViewById(R.id.story_delete_msg)).setText(messageToShow);
        // The back button only finishes the activity and sends no result.
        mRootView.findViewById(R.id.story_detail_title_back_btn).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20438, new Class[]{View.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20438, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                getActivitySafely().finish();
            }
        });
    }
}
