/*
 * Hosts the all-comments screen. onCreate drops the title bar, inflates the layout and places a
 * StoryAllCommentFrg in R.id.root through addFragment. addFragment tags each fragment with its
 * class name and can also push it onto the back stack.
 */
package com.bellaza.infashion.story.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.story.fragments.StoryAllCommentFrg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *
 * 全部评论页面
 */
public class StoryAllCommentActivity extends BaseActivity{
	public static ChangeQuickRedirect changeQuickRedirect;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21192, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21192, new Class[]{Bundle.class}, Void.TYPE);
		} else {
			// The no-title feature has to be requested before any content is set, so this call
			// comes before super.onCreate and setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_story_all_comment);
			// On recreation, the FragmentManager restores the earlier fragment itself. Adding the
			// fragment only on a fresh start keeps a second copy out of R.id.root.
			if (savedInstanceState == null) {
				addFragment(R.id.root, new StoryAllCommentFrg(), false);
			}
		}
	}

	@Override
	public void addFragment(int id, Fragment fragment, boolean addToStack) {
		if (PatchProxy.isSupport(new Object[]{new Integer(id), fragment, new Byte(addToStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21193, new Class[]{int.class, Fragment.class, boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(id), fragment, new Byte(addToStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21193, new Class[]{int.class, Fragment.class, boolean.class}, Void.TYPE);
		} else {
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			// The fragment's full class name is used as the tag, so findFragmentByTag with that
			// name returns this fragment.
			tx.add(id, fragment, fragment.getClass().getName());
			if (addToStack) {
				tx.addToBackStack(fragment.getClass().getSimpleName());
			}
			try {
				// commitAllowingStateLoss lets the add go ahead even after the activity state has
				// been saved, but that change may be lost on restore.
				tx.commitAllowingStateLoss();
			} catch (IllegalStateException e) {
			}
		}
	}
}
