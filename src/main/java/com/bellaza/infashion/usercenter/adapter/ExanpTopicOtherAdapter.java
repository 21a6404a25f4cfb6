/*
 * Feeds an expandable list of the user's topic groups. Each group row shows its title and, when
 * ifshowread is set, a read-all button. Children are topic rows with cover, name, counts and a NEW
 * badge, except that in a group of more than nine children the last child is drawn as a more row.
 * Read-all and more taps are posted to EventBus and not acted on here. Topic taps log a Umeng
 * event and open the tag detail page. setNewAllRead changes the beans in the lists it was given,
 * not copies.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.usercenter.bean.BeanDataMyTopicGroupItem;
import com.bellaza.infashion.usercenter.bean.BeanDataMyTopicItem;
import com.bellaza.infashion.usercenter.event.AddmoreTopicEvent;
import com.bellaza.infashion.usercenter.event.SetReadAllEvent;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExanpTopicOtherAdapter extends BaseExpandableListAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private Context mContext;
	private List<BeanDataMyTopicGroupItem> groupList;
	/**
	 * Parallel to groupList: entry i holds the children of group i, and every child lookup indexes
	 * both lists by the same group position.
	 */
	private List<List<BeanDataMyTopicItem>> childList;
	private int shownew = 0;//是否显示new标记
	private boolean firstshowtopicTip=true;
	private CommonImageLoaderConfig mConfig;
	
	public ExanpTopicOtherAdapter(Context context,List<BeanDataMyTopicGroupItem> group,List<List<BeanDataMyTopicItem>> child) {
		// One config serves every cover image: center-cropped, with the business default photo set
		// as the default image.
		mConfig = CommonImageLoaderConfig.newInstance().defaultImage(R.drawable.bussiness_default_photo).scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
		this.groupList = group;
		this.childList = child;
		this.mContext = context;
	}

	/**
	 * With any value other than 1, getChildView shows or hides the NEW badge from each item's
	 * is_new. With 1, the badge keeps its visibility from the inflated layout. This takes effect
	 * on the next redraw, since it does not call notifyDataSetChanged.
	 */
	public void setShowNew(int show) {
		shownew = show;
	}

	@Override
	public int getGroupCount() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23203, new Class[]{}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23203, new Class[]{}, Integer.TYPE));
		} else {
			// A null group list reads as an empty list.
			if (groupList != null) {
	            return groupList.size();
	        }
	        return 0;
    	}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (PatchProxy.isSupport(new Object[]{groupPosition}, this, changeQuickRedirect, false, 23204, new Class[]{int.class}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition)}, this, changeQuickRedirect, false, 23204, new Class[]{int.class}, Integer.TYPE));
		} else {
			// Only a null outer list gives 0; the inner list at groupPosition is read directly.
			if (childList != null) {
	            return childList.get(groupPosition).size();
	        }
	        return 0;
    	}
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (PatchProxy.isSupport(new Object[]{groupPosition}, this, changeQuickRedirect, false, 23205, new Class[]{int.class}, Object.class)) {
			return ((Object) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition)}, this, changeQuickRedirect, false, 23205, new Class[]{int.class}, Object.class));
		} else {
			return groupList.get(groupPosition);
    	}		
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (PatchProxy.isSupport(new Object[]{groupPosition, childPosition}, this, changeQuickRedirect, false, 23206, new Class[]{int.class, int.class}, Object.class)) {
			return ((Object) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition), Integer.valueOf(childPosition)}, this, changeQuickRedirect, false, 23206, new Class[]{int.class, int.class}, Object.class));
		} else {
			return childList.get(groupPosition).get(childPosition);
    	}		
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and child gets id 0, in line with hasStableIds returning false.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	
	
	@Override
	public int getChildTypeCount() {
		
		return 2;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; taps are handled by the click listeners that getChildView
		// sets on each row.
		return false;
	}

	
	/**
	 * Marks a whole group as read: each child's is_new is cleared and the group's read-all button
	 * is turned off. notifyDataSetChanged then redraws, so the badges and the button disappear.
	 */
	public void setNewAllRead(int groupPosition) {
		if (PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition)}, this, changeQuickRedirect, false, 23207, new Class[]{int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition)}, this, changeQuickRedirect, false, 23207, new Class[]{int.class}, Void.TYPE);
		} else {
			for (int i = 0; i < childList.get(groupPosition).size(); i++) {
				childList.get(groupPosition).get(i).is_new=false;
			}
			groupList.get(groupPosition).ifshowread=false;
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns 2 for the more row and 1 for a topic row. Example: a group of 10 children gives 2 at
	 * childPosition 9 and 1 at 0 to 8, while a group of 9 gives 1 everywhere, so no more row
	 * appears.
	 */
	public int getItemType(int groupPosition,int childPosition){
		if (PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition), Integer.valueOf(childPosition)}, this, changeQuickRedirect, false, 23208, new Class[]{int.class, int.class}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition), Integer.valueOf(childPosition)}, this, changeQuickRedirect, false, 23208, new Class[]{int.class, int.class}, Integer.TYPE));
		} else {
			if(childList.get(groupPosition).size()-1 == childPosition&&childList.get(groupPosition).size()>9){
				return 2;
			}
			return 1;
    	}		
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition), new Byte(isExpanded ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 23209, new Class[]{int.class, boolean.class, View.class, ViewGroup.class}, View.class)) {
			return ((View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition), new Byte(isExpanded ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 23209, new Class[]{int.class, boolean.class, View.class, ViewGroup.class}, View.class));
		} else {

			// A new group view is inflated on every call and convertView is not reused, so the
			// listener below is always attached to a fresh button.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.exan_adapter_topic_group_item, null);
			FontUtil.apply(convertView);
	        TextView title = (TextView) convertView.findViewById(R.id.uc_topic_title);
	        TextView read =  (TextView) convertView.findViewById(R.id.uc_manager_topic_read);
	        title.setText(groupList.get(groupPosition).title);
	        if (groupList.get(groupPosition).ifshowread) {
				read.setVisibility(View.VISIBLE);
			}else {
				read.setVisibility(View.GONE);
			}
	        read.setOnClickListener(new View.OnClickListener(){
	        	@Override
	        	@Instrumented
	        	public void onClick(View v) {
	        		VdsAgent.onClick(this, v);
	            	if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23211, new Class[]{View.class}, Void.TYPE)) {
	        			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23211, new Class[]{View.class}, Void.TYPE);
	        		} else {
	        			// The captured groupPosition names the group whose button was tapped;
	        			// whatever subscribes on the default EventBus does the marking.
	        			EventBus.getDefault().post(new SetReadAllEvent(groupPosition));
	            	}
				}	        	
	        });
	        return convertView;
    	}
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition), Integer.valueOf(childPosition), new Byte(isLastChild ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 23210, new Class[]{int.class, int.class, boolean.class, View.class, ViewGroup.class}, View.class)) {
			return ((View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition), Integer.valueOf(childPosition), new Byte(isLastChild ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 23210, new Class[]{int.class, int.class, boolean.class, View.class, ViewGroup.class}, View.class));
		} else {
	         // The item is fetched before the type check, so even the more row needs a real child
	         // at this position.
	         final BeanDataMyTopicItem item = childList.get(groupPosition).get(childPosition);
	         int type = getItemType(groupPosition, childPosition);
	         switch (type) {
	 		case 1:
	 			// Topic row: built fresh on each call, with a Holder tagged on the view that
	 			// carries the positions and bean the click handler reads back.
	 			convertView = LayoutInflater.from(mContext).inflate(R.layout.exan_adapter_topic_child_item, null);
				FontUtil.apply(convertView);
				Holder holder  = new Holder();
			    holder.topicName = (TextView) convertView.findViewById(R.id.uc_tv_topic_title);
			    holder.topicImage = (CommonAsyncImageView) convertView.findViewById(R.id.uc_iv_hot_topic_pic);
		        holder.picCount = (TextView) convertView.findViewById(R.id.uc_tv_hot_topic_pic_count);
		        holder.readCount = (TextView) convertView.findViewById(R.id.uc_tv_hot_topic_read_count);
	        	holder.iconNew = (TextView) convertView.findViewById(R.id.uc_topic_icon_new);
	        	holder.tipImageView = (ImageView) convertView.findViewById(R.id.uc_topic_tip3);
	        	holder.childPosition = childPosition;
	        	holder.groupPosition = groupPosition;
	        	holder.itembean=item;
	        	convertView.setTag(holder);
		        ImageLoaderHelper.loadImage(holder.topicImage, item.cover_url, mConfig);
		        holder.topicName.setText(item.name);
		        holder.readCount.setText(item.view_count);
		        holder.picCount.setText(item.photo_count);
		        if (shownew!=1) {
					if (item.is_new) {
						holder.iconNew.setText("NEW");
						holder.iconNew.setVisibility(View.VISIBLE);		
					}else{
						holder.iconNew.setVisibility(View.GONE);		
					}
				}
		        convertView.setOnClickListener(new View.OnClickListener() {
		        	@Override
		        	@Instrumented
		        	public void onClick(View v) {
		        		VdsAgent.onClick(this, v);
                    	if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23212, new Class[]{View.class}, Void.TYPE)) {
		    				PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23212, new Class[]{View.class}, Void.TYPE);
		    			} else {
		        			Holder holder=(Holder) v.getTag();
		        			// The holder comes from the tapped row's tag, and its group's type
		        			// picks the Umeng event: admin, favorite and collection each map to
		        			// one event id, and any other type logs nothing.
		        			String type=groupList.get(holder.groupPosition).type;
		                	if ("admin".equals(type)) {
		            			StatisticsUtil.Umeng.onEvent(mContext, R.string.um_mytag_managed20);
							}else if ("favorite".equals(type)) {
								StatisticsUtil.Umeng.onEvent(mContext, R.string.um_mytag_favorited20);
							}else if ("collection".equals(type)) {
								StatisticsUtil.Umeng.onEvent(mContext, R.string.um_mytag_participated20);
							}

		                	// Opens the tag detail route with this topic's id as tag_id.
		                	Router.buildParams().withString("tag_id", holder.itembean.id).toActivity(mContext, "tag/detial");
		                	// The badge is hidden at once and is_new is cleared in the bean, so a
		                	// later redraw with shownew other than 1 keeps it hidden without a
		                	// reload.
		                	holder.iconNew.setVisibility(View.GONE);
		                	if (holder.itembean.is_new) {
		                		holder.itembean.is_new=false;
							}
	        			}
					}
				});
		        break;
		        
	 		case 2:
	 			// More row: its button is tagged with a Holder2 so the listener learns which group
	 			// and child were tapped.
	 			convertView = LayoutInflater.from(mContext).inflate(R.layout.exanp_adapter_topic_more_item, null);
	        	FontUtil.apply(convertView);
	        	Holder2 holder2 = new Holder2();
	        	holder2.more = (TextView) convertView.findViewById(R.id.uc_manager_topic_more);
	        	holder2.groupPosition = groupPosition;
	        	holder2.childPosition = childPosition;
	        	holder2.more.setTag(holder2);
	        	holder2.more.setOnClickListener(new View.OnClickListener(){
	        	@Override
	        	@Instrumented
	        	public void onClick(View v) {
	        		VdsAgent.onClick(this, v);
                	if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23213, new Class[]{View.class}, Void.TYPE)) {
            			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23213, new Class[]{View.class}, Void.TYPE);
            		} else {
    	        	Holder2 holder2=(Holder2) v.getTag();
    	        		// Posts the group and child positions on the default EventBus; loading
    	        		// more topics is left to the subscriber.
    	        		EventBus.getDefault().post(new AddmoreTopicEvent(holder2.groupPosition, holder2.childPosition));
                	}
				}
				});
		        break;
		        default:
		        	break;
	         }
	        return convertView;	
    	}      
	}
	/**
	 * Per-row state for a topic child, stored as the view's tag so the click listener can recover
	 * its positions and bean.
	 */
	private class Holder{
		public CommonAsyncImageView topicImage;
		public TextView topicName;
		public TextView readCount;
		public TextView picCount;
		public TextView iconNew;
		public ImageView tipImageView;
		public	int groupPosition;
		public	int childPosition;
		public	BeanDataMyTopicItem itembean;
	}
	/**
	 * Per-row state for the more row, tagged on its button.
	 */
	private class Holder2{
		public	int groupPosition;
		public	int childPosition;
		public TextView more;
	}
}
