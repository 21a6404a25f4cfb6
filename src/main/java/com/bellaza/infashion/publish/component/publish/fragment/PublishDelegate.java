/*
 * Abstract base for publish-screen delegates that holds a Context, a PublishView and an optional
 * from string, while subclasses implement the navigation and publish actions. The bus, onDestroy
 * and onActivityResult hooks do nothing here, so subclasses override them as needed.
 * shouldOpenNewTopic stores the first topic's tag id in newOpenThemeId, which subclasses can read
 * afterwards.
 */
package com.bellaza.infashion.publish.component.publish.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;

import java.util.List;

public abstract class PublishDelegate {

	private Context context;
	protected PublishView view;
	protected String from;
	protected String newOpenThemeId = "";
	protected String publishProtocol;
	/**
	 * This constructor leaves from null, so shouldOpenNewTopic always returns false for a delegate
	 * built this way.
	 */
	public PublishDelegate(Context context, PublishView view) {
		this.context = context;
		this.view = view;
	}

	public PublishDelegate(Context context, PublishView view, String from) {
		this.context = context;
		this.view = view;
		this.from = from;
	}

	public void registerBus() {

	}

	public void unregisterBus() {

	}

	public Context getContext() {
		if (this.context == null) {
			throw new NullPointerException("Context can not be null");
		}

		return this.context;
	}

	/**
	 * Throws NullPointerException whenever the context is not a FragmentActivity, which includes a
	 * null context.
	 */
	public FragmentActivity getActivity() {
		if (!(this.context instanceof FragmentActivity)) {
			throw new NullPointerException("no attached activity");
		}

		return (FragmentActivity)this.context;
	}

	public void toastShort(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public boolean shouldOpenNewTopic(List<BeanPublishTag> topics) {
		// Resetting first means a null or empty topic list leaves newOpenThemeId empty rather than
		// holding a stale id from an earlier call.
		newOpenThemeId = "";
		if (topics != null && topics.size() > 0) {
			newOpenThemeId = topics.get(0).tag_id;
		}
		// Example: with from set to "vooha_theme" and a first tag_id of "12", this returns true;
		// the same list with any other from value, or with a blank tag_id, returns false.
		if (("publish_open_theme".equals(from) || "vooha_theme".equals(from)) && !TextUtils.isEmpty(newOpenThemeId)) {
			return true;
		}else {
			return false;
		}
	}

	public abstract void gotoSetting();

	public abstract void gotoSearchLocation();

	public abstract void gotoPublish(String desc);

	public abstract void republish();

	public abstract void goBack(boolean backEditPaster);

	public abstract void gotoPreviewClicked(View v, int idx);

	public abstract void gotoNext();

	public abstract void quit();

	public void onDestroy() {

	}

	public void onActivityResult(int reqCode, int resultCode, Intent data) {

	}

	/*是否检测主题标签*/
	public boolean intentCheckThemeAtyTags(){
		return true;
	}
}
