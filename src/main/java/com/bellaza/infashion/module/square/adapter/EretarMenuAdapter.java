/*
 * Feeds tag names to a list view and highlights the row at mPosition with a gray background and
 * one text color, while the other rows get a transparent background and a second color. Rows are
 * recycled through a Holder kept in the view's tag. A tap records the row as mPosition and posts
 * an EretarEvent of type 0 with that position, the same event class that EretarAdapter posts with
 * type 1 for follow changes.
 */
package com.bellaza.infashion.module.square.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.square.bean.BeanDataEretarType;
import com.bellaza.infashion.module.square.event.EretarEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 达人秀-标签菜单
 */
public class EretarMenuAdapter extends BaseAdapter{
	public static ChangeQuickRedirect changeQuickRedirect;
	private Activity mActivity;
	private ArrayList<BeanDataEretarType> mList;
	/**
	 * Index of the highlighted tag, starting at the first row; it is public and is also written by
	 * the click listener.
	 */
	public int mPosition =0;
	public EretarMenuAdapter(Activity activity,ArrayList<BeanDataEretarType> list){
		mActivity = activity ;
		mList = list ;
	}
	@Override
	public int getCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16288, new Class[0], Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16288, new Class[0], Integer.TYPE);
		}
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position),convertView,parent}, this, changeQuickRedirect, false, 16289, new Class[]{int.class,View.class,ViewGroup.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position),convertView,parent}, this, changeQuickRedirect, false, 16289, new Class[]{int.class,View.class,ViewGroup.class}, View.class);
		}
		Holder holder = null ;
		// A row is inflated only when no recycled view is offered; otherwise the Holder stored in
		// the view's tag supplies the TextView without another lookup.
		if(convertView == null){
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.square_listview_child_tag_menu, null);
			FontUtil.apply(convertView);
			holder = new Holder();
			holder.mTvName = (TextView) convertView.findViewById(R.id.square_tv_tag_menu);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
	
		String name = mList.get(position).name;
		if(name != null){
			holder.mTvName.setText(name);
		}
		// Both branches set background and text color, so a recycled view that was highlighted is
		// reset when it now shows another tag.
		if(mPosition == position){
			holder.mTvName.setBackgroundColor(Color.GRAY);
			holder.mTvName.setTextColor(mActivity.getResources().getColor(R.color.rcolor_26252c_100));
		} else {
			holder.mTvName.setBackgroundColor(Color.TRANSPARENT);
			holder.mTvName.setTextColor(mActivity.getResources().getColor(R.color.rcolor_888888_100));
		}
		holder.mTvName.setTag(position);
		holder.mTvName.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16290, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16290, new Class[]{View.class}, Void.TYPE);
					return;
				}
				EretarEvent event = new EretarEvent();
				event.type = 0;
				event.position = position;
				// mPosition is updated before the event is posted, so a subscriber that redraws
				// the list sees the new selection.
				mPosition = position;
				EventBus.getDefault().post(event);
			}
		});
		return convertView;
	}
	
	public class Holder{
		TextView mTvName;
	}
}
