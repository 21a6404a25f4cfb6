/*
 * Feeds an ExpandableListView with topic groups and their topic rows, where entry i of groupList
 * is the header for the rows in childList.get(i). Regular rows show a cover, name, counts and a
 * NEW badge. A group with ten or more children shows a "more" row for any entry with an empty id.
 * Tapping a row logs statistics, opens the tag detail route and clears that item's is_new flag,
 * after which checkNewAllRead recomputes the group's ifshowread; the header's read button and the
 * more row only post EventBus events. Most methods first ask PatchProxy whether
 * changeQuickRedirect handles the call, returning its result if so, and run their own body only
 * otherwise.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.usercenter.bean.BeanDataMyTopicGroupItem;
import com.bellaza.infashion.usercenter.bean.BeanDataMyTopicItem;
import com.bellaza.infashion.usercenter.dialog.SetReadDialog;
import com.bellaza.infashion.usercenter.event.AddmoreTopicEvent;
import com.bellaza.infashion.usercenter.event.SetReadAllEvent;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExanpTopicAdapter extends BaseExpandableListAdapter {
	/**
	 * Static and shared by all instances; passed to every PatchProxy check in this class and in
	 * its anonymous listeners.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Parallel lists that must keep the same length and order. The constructor stores the caller's
	 * lists as given, so the caller's later edits show after notifyDataSetChanged.
	 */
	private List<BeanDataMyTopicGroupItem> groupList;
	private List<List<BeanDataMyTopicItem>> childList;
	private Context mContext;
	/**
	 * getChildView compares this only against 1, so any value other than 1 behaves like 0.
	 */
	private int shownew = 0;//0表示显示，1不显示
	private boolean firstshowtopicTip = true;

	/**
	 * Only rows built afterwards see the new value; nothing is refreshed here, so the caller must
	 * trigger notifyDataSetChanged for visible rows to change.
	 */
	public void setShowNew(int show) {
		this.shownew = show;
	}

	public ExanpTopicAdapter(Context context, List<BeanDataMyTopicGroupItem> group, List<List<BeanDataMyTopicItem>> childs) {
		this.groupList = group;
		this.childList = childs;
		this.mContext = context;
	}

	@Override
	public int getGroupCount() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21843, new Class[]{}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21843, new Class[]{}, Integer.TYPE)).intValue();
		} else {
			// A null groupList counts as zero groups rather than throwing.
			int count = 0;
			if (groupList != null) {
				count = groupList.size();
			}
			return count;
		}

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (PatchProxy.isSupport(new Object[]{new Integer(groupPosition)}, this, changeQuickRedirect, false, 21844, new Class[]{Integer.TYPE}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(groupPosition)}, this, changeQuickRedirect, false, 21844, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
		} else {
			int count = 0;
			// Only the outer list is null-checked, so groupPosition must be a valid index holding
			// a non-null inner list.
			if (childList != null) {
				count = childList.get(groupPosition).size();
			}
			return count;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (PatchProxy.isSupport(new Object[]{new Integer(groupPosition)}, this, changeQuickRedirect, false, 21845, new Class[]{Integer.TYPE}, Object.class)) {
			return PatchProxy.accessDispatch(new Object[]{new Integer(groupPosition)}, this, changeQuickRedirect, false, 21845, new Class[]{Integer.TYPE}, Object.class);
		} else {
			return groupList.get(groupPosition);
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (PatchProxy.isSupport(new Object[]{new Integer(groupPosition), new Integer(childPosition)}, this, changeQuickRedirect, false, 21846, new Class[]{Integer.TYPE, Integer.TYPE}, Object.class)) {
			return PatchProxy.accessDispatch(new Object[]{new Integer(groupPosition), new Integer(childPosition)}, this, changeQuickRedirect, false, 21846, new Class[]{Integer.TYPE, Integer.TYPE}
					, Object.class);
		} else {
			return childList.get(groupPosition).get(childPosition);
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every id is 0; with hasStableIds returning false the list does not rely on these ids to
		// track items.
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

	/**
	 * Clears is_new on every child of the group and hides that group's read button, then refreshes
	 * the list once. The position must be valid in both lists.
	 */
	public void setNewAllRead(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21847, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21847, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		int childSize = childList.get(position).size();
		for (int i = 0; i < childSize; i++) {
			BeanDataMyTopicItem mItem = childList.get(position).get(i);
			mItem.is_new = false;
		}
		BeanDataMyTopicGroupItem groupItem = groupList.get(position);
		groupItem.ifshowread = false;
		notifyDataSetChanged();
	}

	/**
	 * 有已读操作，检查是都还有未读的
	 *
	 * @param position
	 */
	private void checkNewAllRead(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21848, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21848, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// Unlike setNewAllRead, this recomputes the flag from the remaining children. For example,
		// with A new and B not new, reading A leaves none new, so ifshowread becomes false and the
		// read button disappears on the refresh.
		List<BeanDataMyTopicItem> listItem = childList.get(position);
		BeanDataMyTopicGroupItem groupItem = groupList.get(position);
		groupItem.ifshowread = hasUnreadNewInChild(listItem);
		notifyDataSetChanged();
	}

	/**
	 * Returns true at the first child with is_new set; a null or empty list gives false. For
	 * [false, true, false], the loop stops at the second item and returns true.
	 */
	private boolean hasUnreadNewInChild(List<BeanDataMyTopicItem> list) {
		boolean hasUnRead = false;
		if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 21849, new Class[]{List.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 21849, new Class[]{List.class}, Boolean.TYPE)).booleanValue();
		} else if (list != null && !list.isEmpty()) {
			for (BeanDataMyTopicItem item : list) {
				if (item.is_new) {
					hasUnRead = true;
					break;
				}
			}

		}
		return hasUnRead;
	}

	public int getItemType(int groupPosition, int childPosition) {
		if (PatchProxy.isSupport(new Object[]{new Integer(groupPosition), new Integer(childPosition)}, this, changeQuickRedirect, false, 21850, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(groupPosition), new Integer(childPosition)}, this, changeQuickRedirect, false, 21850, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
		} else {
			// Both conditions are needed. In a group of 11 whose last entry has an empty or null
			// id, that entry yields 2 and the others 1. A group of 5 with an id-less entry still
			// yields 1 for it.
			if (childList.get(groupPosition).size() >= 10 && TextUtils.isEmpty(childList.get(groupPosition).get(childPosition).id)) {
				//最后一个
				return 2;
			} else {
				//常规的处理
				return 1;
			}
		}
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The boolean is boxed as a Byte of 1 or 0 in the argument array handed to PatchProxy.
		if (PatchProxy.isSupport(new Object[]{new Integer(groupPosition), new Byte(isExpanded ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 21851, new Class[]{Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{new Integer(groupPosition), new Byte(isExpanded ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 21851, new Class[]{Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class);
		} else {
			// A new header is inflated on every call with a null parent, and convertView is not
			// reused, so no state from an earlier group carries over.
			View groupConView = LayoutInflater.from(mContext).inflate(R.layout.exan_adapter_topic_group_item, null);
			FontUtil.apply(groupConView);
			TextView topic_title = (TextView) groupConView.findViewById(R.id.uc_topic_title);
			TextView topic_read = (TextView) groupConView.findViewById(R.id.uc_manager_topic_read);
			topic_title.setText(groupList.get(groupPosition).title);
			// ifshowread controls whether the read-all control is visible; setNewAllRead and
			// checkNewAllRead are the methods here that update it.
			boolean showread = groupList.get(groupPosition).ifshowread;
			if (showread) {
				topic_read.setVisibility(View.VISIBLE);
			} else {
				topic_read.setVisibility(View.GONE);
			}
			topic_read.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21853, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21853, new Class[]{View.class}, Void.TYPE);
						return;
					}
					// The data is not changed here; the group index is posted, and whatever
					// subscribes to SetReadAllEvent decides what to mark read.
					EventBus.getDefault().post(new SetReadAllEvent(groupPosition));
				}
			});
			return groupConView;
		}
	}


	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[]{new Integer(groupPosition), new Integer(childPosition), new Byte(isLastChild ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 21852, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{new Integer(groupPosition), new Integer(childPosition), new Byte(isLastChild ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 21852, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class);
		} else {
			// Read before the type switch; only the regular-row branch uses it.
			final BeanDataMyTopicItem beanCurrent = childList.get(groupPosition).get(childPosition);
			Holder holder;
			Holder2 holder2;
			// Type 1 builds a regular topic row and type 2 the more row; any other value returns
			// convertView as passed in.
			int type = getItemType(groupPosition, childPosition);
			switch (type) {
				case 1:
					//常规topic展示
					convertView = LayoutInflater.from(mContext).inflate(R.layout.exan_adapter_topic_child_item, null);
					FontUtil.apply(convertView);
					holder = new Holder();
					holder.topicName = (TextView) convertView.findViewById(R.id.uc_tv_topic_title);
					holder.topicImage = (CommonAsyncImageView) convertView.findViewById(R.id.uc_iv_hot_topic_pic);
					holder.picCount = (TextView) convertView.findViewById(R.id.uc_tv_hot_topic_pic_count);
					holder.readCount = (TextView) convertView.findViewById(R.id.uc_tv_hot_topic_read_count);
					holder.iconNew = (TextView) convertView.findViewById(R.id.uc_topic_icon_new);
					holder.tipImageView = (ImageView) convertView.findViewById(R.id.uc_topic_tip3);
					// Both positions and the bean are stored in the tag, so the click and
					// long-click listeners read them back from the clicked view.
					holder.childPosition = childPosition;
					holder.groupPosition = groupPosition;
					holder.itembean = beanCurrent;
					convertView.setTag(holder);
                    ImageLoaderHelper.loadImage(holder.topicImage, beanCurrent.cover_url,mConfig);
					holder.topicName.setText(beanCurrent.name);
					holder.readCount.setText(beanCurrent.view_count);
					holder.picCount.setText(beanCurrent.photo_count);
					// When shownew is 1 the badge is left at whatever visibility the inflated
					// layout gives it.
					if (shownew != 1) {
						if (beanCurrent.is_new) {
							InViewUtil.setRoundBtnBg(mContext, holder.iconNew, R.color.rcolor_ec584d_100);
							holder.iconNew.setText("NEW");
							holder.iconNew.setVisibility(View.VISIBLE);
						} else {
							holder.iconNew.setVisibility(View.GONE);
						}
					}

					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21854, new Class[]{View.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21854, new Class[]{View.class}, Void.TYPE);
								return;
							}
							final Holder mh = (Holder) v.getTag();
							// The group's type string picks the statistics event. For favorite and
							// collection groups, male users also log a gender-specific event. Any
							// other type logs nothing but still navigates.
							if ("admin".equals(groupList.get(mh.groupPosition).type)) {
								//管理员身份
								StatisticsUtil.Umeng.onEvent(mContext, R.string.um_mytag_managed20);
							} else if ("favorite".equals(groupList.get(mh.groupPosition).type)) {
								//访问过的数据类型
								if (GenderUtil.isMale(mContext)) {
									StatisticsUtil.Umeng.onEvent(R.string.um_hottopic_mine_favoir_man);
								}
								StatisticsUtil.Umeng.onEvent(mContext, R.string.um_mytag_favorited20);
							} else if ("collection".equals(groupList.get(mh.groupPosition).type)) {
								//参与过
								if (GenderUtil.isMale(mContext)) {
									StatisticsUtil.Umeng.onEvent(R.string.um_hottopic_mine_participated_man);
								}
								StatisticsUtil.Umeng.onEvent(mContext, R.string.um_mytag_participated20);
							}
							// Navigation happens for every group type and passes the topic id as
							// tag_id.
							Router.buildParams().withString("tag_id", mh.itembean.id).toActivity(mContext, "tag/detial");
							// The badge is hidden at once. The group is rechecked only when the
							// item was still new, so repeat taps cause no extra
							// notifyDataSetChanged.
							mh.iconNew.setVisibility(View.GONE);
							if (mh.itembean.is_new) {
								mh.itembean.is_new = false;
								checkNewAllRead(mh.groupPosition);
							}
						}
					});

					convertView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21855, new Class[]{View.class}, Boolean.TYPE)) {
								return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21855, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
							} else {
							/*
							这里要判断是否是访问过的，如果是的话就显示出标记不再访问对话框
							 */
								final Holder mh = (Holder) v.getTag();
								// Only favorite groups open SetReadDialog, which receives the
								// bean, both positions and the group type.
								if ("favorite".equals(groupList.get(mh.groupPosition).type)) {
									new SetReadDialog(mContext, R.style.usercenter_my_dialog, mh.itembean,
											mh.groupPosition, mh.childPosition, groupList.get(mh.groupPosition).type).show();
								}
								// The tip is hidden and true is returned for every group type,
								// which consumes the long press so the click listener does not
								// also fire.
								mh.tipImageView.setVisibility(View.GONE);
								return true;
							}
						}
					});
					break;
				case 2:
					//最后一个更多按钮
					convertView = LayoutInflater.from(mContext).inflate(R.layout.exanp_adapter_topic_more_item, null);
					FontUtil.apply(convertView);
					// The tag goes on the more TextView rather than the row, because the click
					// listener is attached to that TextView and reads the holder from it.
					holder2 = new Holder2();
					holder2.more = (TextView) convertView.findViewById(R.id.uc_manager_topic_more);
					holder2.groupPosition = groupPosition;
					holder2.childPosition = childPosition;
					holder2.more.setTag(holder2);
					holder2.more.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21856, new Class[]{View.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21856, new Class[]{View.class}, Void.TYPE);
								return;
							}
							Holder2 mh2 = (Holder2) v.getTag();
							// Both positions are sent, so a subscriber knows which group asked for
							// more and where its more row sits.
							EventBus.getDefault().post(new AddmoreTopicEvent(mh2.groupPosition, mh2.childPosition));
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
	 * Ties a regular row's views to its bean and positions; it is stored as the row's tag for the
	 * listeners in getChildView.
	 */
	private class Holder {
		public int groupPosition;
		public int childPosition;
		public CommonAsyncImageView topicImage;
		public TextView topicName;
		public TextView picCount;
		public TextView readCount;
		public TextView iconNew;
		public ImageView tipImageView;
		public BeanDataMyTopicItem itembean;
	}

	/**
	 * Holds the more row's positions; it is set as the tag of the more TextView.
	 */
	private class Holder2 {
		public int groupPosition;
		public int childPosition;
		public TextView more;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false leaves child rows unselectable by the list itself; taps are handled only
		// by the listeners set on each row.
		return false;
	}
    /**
     * Options shared by every cover load: bussiness_default_photo as the default image and
     * CENTER_CROP scaling. It is a field initializer, so it is ready before any getChildView call.
     */
    private CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance()
            .defaultImage(R.drawable.bussiness_default_photo).scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

}
