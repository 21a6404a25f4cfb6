/*
 * Fragment that lists related tags in a TagListView and opens a tag's detail route through Router
 * when one is tapped. initView finds the list view and installs the click handler. setList passes
 * tags on only after initView has set mTagListView; before that the call is ignored and mTags
 * keeps its old value. Each method with a body first checks PatchProxy for a replacement, as in
 * the other classes.
 */
package com.bellaza.infashion.module.tag.relationtopic;

import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TagRelationFragment extends BaseFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TagListView mTagListView;
    /**
     * Starts empty and is replaced by the list given to setList, stored by reference rather than
     * copied.
     */
    private List<Tag> mTags = new ArrayList<Tag>();

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 16254, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 16254, new Class[]{ViewGroup.class}, View.class);
        } else {
            // attachToRoot is false, so the container only supplies layout parameters and the
            // returned view is not added to it here.
            return mInflater.inflate(R.layout.tag_fragment_about, container, false);
        }
    }

    public static TagRelationFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 16255, new Class[0], TagRelationFragment.class)) {
            return (TagRelationFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 16255, new Class[0], TagRelationFragment.class);
        } else {
            return new TagRelationFragment();
        }
    }

    public void setList(List<Tag> tags) {
        if (PatchProxy.isSupport(new Object[]{tags}, this, changeQuickRedirect, false, 16256, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tags}, this, changeQuickRedirect, false, 16256, new Class[]{List.class}, Void.TYPE);
        } else if (mTagListView != null) {
            // Runs only once mTagListView exists, so the list is never stored without also being
            // handed to the view.
            mTags = tags;
            mTagListView.addTags(mTags);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16257, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16257, new Class[0], Void.TYPE);
        } else {
            // The layout inflated in inflateFragment must contain this id, and setList depends on
            // this assignment having run.
            mTagListView = (TagListView) findViewById(R.id.tag_hottest_relative_topic);
            mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTagClick(TagView view, Tag tag) {
                    if (PatchProxy.isSupport(new Object[]{view, tag}, this, changeQuickRedirect, false, 16258, new Class[]{TagView.class, Tag.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, tag}, this, changeQuickRedirect, false, 16258, new Class[]{TagView.class, Tag.class}, Void.TYPE);
                    } else {
                        // Passes the tapped tag's id under the key "tag_id" to the "tag/detial"
                        // route, with getActivitySafely supplying the activity.
                        Router.buildParams()
                                .withString("tag_id", tag.getId())
                                .toActivity(getActivitySafely(),
                                        "tag/detial");
                    }
                }
            });
        }
    }
}
