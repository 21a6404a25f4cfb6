/*
 * Binds a comment thread to list rows: index 0 is the parent comment and every later index is a
 * reply to it, so position decides the long-press dialog data, the tap action and how the name
 * line is built. getView inflates or reuses a row, caches its views in a ViewHolder, and then
 * either shows a deleted marker (parent only) or calls setUndeletedView, which fills avatar, name,
 * text, mentions, emoji, photo grid and time and installs listeners. Tap and long-press handlers
 * call back into the hosting FriendSubCommentActivity when the context is one, and compare ids
 * with the logged-in user to set ownership flags. mCurPhotoUserId is set by the caller and read
 * only when a long press fires. Every method first asks PatchProxy whether a redirect exists for
 * its own index and, if so, returns the dispatched result instead of running its body.
 */
package com.bellaza.infashion.friend.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.activity.FriendSubCommentActivity;
import com.bellaza.infashion.friend.base.FriendBaseAdapter;
import com.bellaza.infashion.friend.dialog.FriendPhotoDetailCommentLongClickDialog;
import com.bellaza.infashion.friend.util.ShowSthUtil;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment.BeanFriendCommentItem;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment.BeanFriendCommentReplyPhoto;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FriendSubCommentAdapter extends FriendBaseAdapter {
	/**
	 * Static and shared by all instances; while it holds no redirect, each PatchProxy.isSupport
	 * check fails and the normal body runs.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * The caller's list is kept by reference, not copied, so later changes to it show up in
	 * getCount and getItem.
	 */
	private List<BeanFriendCommentItem> mDataList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * Starts empty, so photoIsMine stays false in both long-press dialogs until setCurPhotoUserId
	 * is called with the photo owner's id.
	 */
	private String mCurPhotoUserId = "";

	public FriendSubCommentAdapter(Context context, List<BeanFriendCommentItem> list) {
		super(context);
		this.mContext = context;
		this.mDataList = list;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	public void setCurPhotoUserId(String userId) {
		this.mCurPhotoUserId = userId;
	}
	/**
	 * Hands back the same list object the adapter reads from, so edits through it change what the
	 * rows show.
	 */
	public List<BeanFriendCommentItem> getList(){
		return mDataList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows rather than throwing.
		return PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8801, new Class[]{}, Integer.TYPE)?
				((Integer)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, false , 8801,new Class[0], Integer.TYPE)).intValue(): mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list yields null; a position outside the list still throws from List.get.
		return  PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8802, new Class[]{Integer.TYPE}, Object.class)?
				PatchProxy.accessDispatch(new Object[]{new Integer(position)},this,changeQuickRedirect,false,8802,new Class[]{Integer.TYPE},Object.class):mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable across inserts or removals.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8803, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8803, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
		}
		// Only a freshly inflated row builds a ViewHolder; a recycled row reuses the one stored in
		// its tag, so the findViewById lookups run once per row view.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.friend_item_comment, parent, false);
			holder = new ViewHolder(convertView);
			applyFont(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BeanFriendCommentItem data = (BeanFriendCommentItem) getItem(position);
		// Only the parent row can show the deleted marker; replies are always drawn through
		// setUndeletedView whatever their is_delete value.
		if (position == 0) {
			if (data.is_delete) {
				holder.tvDeleteTag.setVisibility(View.VISIBLE);
				// INVISIBLE keeps the avatar's space so the deleted marker stays aligned, while
				// the other parts collapse with GONE.
				holder.civAvatar.setVisibility(View.INVISIBLE);
				holder.tvUserName.setVisibility(View.GONE);
				holder.tvComment.setVisibility(View.GONE);
				holder.ivEmoji.setVisibility(View.GONE);
				holder.gvPhoto.setVisibility(View.GONE);
				holder.tvUpdateTime.setVisibility(View.GONE);
				// Both listeners are cleared because a recycled row may still carry handlers bound
				// to another comment.
				holder.vCommentContent.setOnLongClickListener(null);
				holder.vCommentContent.setOnClickListener(null);
			} else {
				// The marker is hidden explicitly since a recycled row may have had it shown for a
				// deleted parent.
				holder.tvDeleteTag.setVisibility(View.GONE);
				setUndeletedView(holder, data, position);
			}
		} else {
			holder.tvDeleteTag.setVisibility(View.GONE);
			setUndeletedView(holder, data, position);
		}

		return convertView;
	}

	/**
	 * Every part is set to a definite visibility and value on each call, which a recycled row
	 * needs so no state from an earlier comment is left showing.
	 */
	private void setUndeletedView(ViewHolder holder, final BeanFriendCommentItem data, int position) {
		if(PatchProxy.isSupport(new Object[]{holder, data, new Integer(position)}, this, changeQuickRedirect, false, 8804, new Class[]{ViewHolder.class, BeanFriendCommentItem.class, Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{holder, data, new Integer(position)}, this, changeQuickRedirect, false, 8804, new Class[]{ViewHolder.class, BeanFriendCommentItem.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		//长按事件
		if (position == 0) {
			// The parent row's dialog data uses its own id as the comment id; replies pass the
			// parent id plus their own id as a sub id.
			setParentCommentLongClick(holder.vCommentContent, data);
		} else {
			setSubCommentLongClick(holder.vCommentContent, data);
		}
		//点击事件
		setCommentClick(holder.vCommentContent, data, position);
		//头像
		if (!TextUtils.isEmpty(data.user_avatar)) {
			holder.civAvatar.setHeadIcon(data.user_avatar);
			HeadViewUtil.handleVip(holder.civAvatar, data.in_verified, data.is_talent);
			holder.civAvatar.setVisibility(View.VISIBLE);
			holder.civAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect, false, 8811, new Class[]{View.class},Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,8811, new Class[]{View.class}, Void.TYPE);
						return;
					}
					// gotoUserDetail ignores an empty user_id, so tapping such an avatar does
					// nothing.
					gotoUserDetail(data.user_id);
				}
			});
		} else {
			holder.civAvatar.setVisibility(View.GONE);
		}
		//用户名与回复用户名
		setUserName(data, holder.tvUserName, position);
		//评论内容
		if (!TextUtils.isEmpty(data.content)) {
			holder.tvComment.setText(data.content);
			holder.tvComment.setVisibility(View.VISIBLE);
		} else {
			holder.tvComment.setVisibility(View.GONE);
		}
		//AT人
		if (data.at_users != null && data.at_users.size() > 0) {
			// Runs after the plain text is set and replaces it with mention-aware text, making the
			// view visible even when content was empty.
			PostUtils.handleContentWithAtFriends(mContext, holder.tvComment, data.content, data.at_users);
			holder.tvComment.setVisibility(View.VISIBLE);
		}
		//Emoji
		if (!TextUtils.isEmpty(data.content_pic)) {
			ImageLoaderHelper.loadImage(holder.ivEmoji, data.content_pic);
			holder.ivEmoji.setVisibility(View.VISIBLE);
		} else {
			holder.ivEmoji.setVisibility(View.GONE);
		}
		//GridView Photo一行三个
		if (data.reply_pics != null && data.reply_pics.size() > 0) {
			// The reply pictures are copied into a new list and a new grid adapter is built on
			// every bind.
			List<BeanFriendCommentReplyPhoto> photoList = new ArrayList<BeanBaseFriendComment.BeanFriendCommentReplyPhoto>();
			photoList.addAll(data.reply_pics);
			// Each grid cell is a third of the screen width left after 111dp; on a 1080px screen
			// where dip2px returns 333, w = (1080 - 333) / 3 = 249px.
			int dividing = DisplayUtil.dip2px(mContext, 111);
			int w = (DisplayUtil.getScreenWidth(mContext) - dividing) / 3;
			FriendCommentReplyPhotoAdapter photoAdapter = new FriendCommentReplyPhotoAdapter(mContext, photoList, w);
			holder.gvPhoto.setAdapter(photoAdapter);
			holder.gvPhoto.setVisibility(View.VISIBLE);
			// Called after setAdapter because the height is computed from the adapter's views.
			setGridViewHeight(holder.gvPhoto);
		} else {
			holder.gvPhoto.setVisibility(View.GONE);
		}

		//更新日期
		if (!TextUtils.isEmpty(data.created_at)) {
			holder.tvUpdateTime.setText(data.created_at);
			holder.tvUpdateTime.setVisibility(View.VISIBLE);
		} else {
			holder.tvUpdateTime.setVisibility(View.GONE);
		}
	}

	private void setCommentClick(View v, final BeanFriendCommentItem data, final int position) {
		if(PatchProxy.isSupport(new Object[]{v, data, new Integer(position)}, this, changeQuickRedirect, false, 8805, new Class[]{View.class, BeanFriendCommentItem.class, Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{v, data, new Integer(position)}, this, changeQuickRedirect, false, 8805, new Class[]{View.class, BeanFriendCommentItem.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,8812,new Class[]{View.class},Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,8812,new Class[]{View.class},Void.TYPE);
					return;
				}
				// Tapping the parent asks the activity to target the parent comment; tapping a
				// reply fills the comment box instead.
				if (position == 0) {
					if (mContext instanceof FriendSubCommentActivity) {
						FriendSubCommentActivity commentActivity = (FriendSubCommentActivity) mContext;
						commentActivity.setReplyToParentComment();
					}
				} else if (position > 0) {
					// The item is fetched again at tap time by position, not taken from the
					// captured data.
					BeanFriendCommentItem item = (BeanFriendCommentItem) getItem(position);
					if (item != null) {
						CommentInfo commentInfo = new CommentInfo();
						commentInfo.photo_id = item.photo_id;
						// comment_id takes the reply's photo_comment_id, so the new reply attaches
						// to the same parent thread while user_name and user_id name the person
						// answered.
						commentInfo.comment_id = item.photo_comment_id;
						commentInfo.user_name = item.user_name;
						commentInfo.user_id = item.user_id;
						if (mContext instanceof FriendSubCommentActivity) {
							((FriendSubCommentActivity) mContext).mCommentBox.setCurCommentInfo(commentInfo, true);
							((FriendSubCommentActivity) mContext).mCommentBox.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
	}

	private void setParentCommentLongClick(View v, final BeanFriendCommentItem data) {
		if(PatchProxy.isSupport(new Object[]{v, data}, this, changeQuickRedirect, false, 8806, new Class[]{View.class, BeanFriendCommentItem.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{v, data}, this, changeQuickRedirect, false, 8806, new Class[]{View.class, BeanFriendCommentItem.class}, Void.TYPE);
			return;
		}
		v.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,8813,new Class[]{View.class},Boolean.TYPE)){
					return (Boolean) PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,8813,new Class[]{View.class},Boolean.TYPE);
				}
				FriendPhotoDetailCommentLongClickDialog.CommentData commentData = new FriendPhotoDetailCommentLongClickDialog.CommentData();
				commentData.pid = data.photo_id;
				commentData.cid = data.id;
				commentData.content = data.content;
				commentData.is_zan = data.is_zan;
				commentData.commentUserid = data.user_id;
				// photoIsMine is true only when a non-empty photo owner id equals the logged-in
				// user's id.
				if (!TextUtils.isEmpty(mCurPhotoUserId)) {
					if (mCurPhotoUserId.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {//本条微博或私密分享属于自己
						commentData.photoIsMine = true;
					} else {
						commentData.photoIsMine = false;
					}
				} else {
					commentData.photoIsMine = false;
				}
				// commentIsMine needs a non-empty user_id equal to the logged-in user's id; an
				// empty id always gives false.
				if(!TextUtils.isEmpty(data.user_id) && data.user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)){//这条评论是自己的
					commentData.commentIsMine = true;
				}else{
					commentData.commentIsMine = false;
				}
				ShowSthUtil.showLongClickDialog(mContext, commentData);
				// Returning true consumes the press, so the click listener from
				// setCommentClick does not fire when the finger lifts.
				return true;
			}
		});
	}

	private void setSubCommentLongClick(View v, final BeanFriendCommentItem data) {
		if(PatchProxy.isSupport(new Object[]{v, data}, this, changeQuickRedirect, false, 8807, new Class[]{View.class, BeanFriendCommentItem.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{v, data}, this, changeQuickRedirect, false, 8807, new Class[]{View.class, BeanFriendCommentItem.class}, Void.TYPE);
			return;
		}
		v.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,8814,new Class[]{View.class},Boolean.TYPE)){
					return (Boolean) PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,8814,new Class[]{View.class},Boolean.TYPE);
				}
				FriendPhotoDetailCommentLongClickDialog.CommentData commentData = new FriendPhotoDetailCommentLongClickDialog.CommentData();
				commentData.pid = data.photo_id;
				// For a reply, cid is the parent comment's id and subCid the reply's own id,
				// unlike the parent handler where cid is the comment's own id and no subCid is
				// set.
				commentData.cid = data.photo_comment_id;
				commentData.subCid = data.id;
				commentData.content = data.content;
				commentData.is_zan = data.is_zan;
				commentData.commentUserid = data.user_id;
				if (!TextUtils.isEmpty(mCurPhotoUserId)) {
					if (mCurPhotoUserId.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {//本条微博或私密分享属于自己
						commentData.photoIsMine = true;
					} else {
						commentData.photoIsMine = false;
					}
				} else {
					commentData.photoIsMine = false;
				}
				if(!TextUtils.isEmpty(data.user_id) && data.user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)){//这条评论是自己的
					commentData.commentIsMine = true;
				}else{
					commentData.commentIsMine = false;
				}
				ShowSthUtil.showLongClickDialog(mContext, commentData);
				// Returning true consumes the press, so the tap listener does not also fire.
				return true;
			}
		});
	}

	private void gotoUserDetail(String userid) {
		if(PatchProxy.isSupport(new Object[]{userid}, this, changeQuickRedirect, false, 8808, new Class[]{String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{userid}, this, changeQuickRedirect, false, 8808, new Class[]{String.class}, Void.TYPE);
			return;
		}
		// An empty id means there is no profile to open, so nothing is launched.
		if (TextUtils.isEmpty(userid)) {
			return;
		}
		LauncherFacade.DIARY.launchDiary(mContext, userid);
	}

	/**
	 * Sets the grid's height by hand from its items' measured heights instead of leaving it to the
	 * GridView.
	 */
	private void setGridViewHeight(GridView gridView) {
		if(PatchProxy.isSupport(new Object[]{gridView}, this, changeQuickRedirect, false, 8809, new Class[]{GridView.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{gridView}, this, changeQuickRedirect, false, 8809, new Class[]{GridView.class}, Void.TYPE);
			return;
		}
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// getView is passed a null convertView, so a new item view is built just for measuring.
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, gridView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 累加每行第一个子项的高度
			if (i == 0 || i == 3 || i == 6) {
				totalHeight += listItem.getMeasuredHeight();
			}
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// One pixel per item after the first is added on top; for 5 items each measuring 249px,
		// rows 0 and 3 give 498, plus 4 makes 502.
		params.height = totalHeight + (listAdapter.getCount() -1);
		gridView.setLayoutParams(params);
	}

	private void setUserName(final BeanFriendCommentItem item, TextView tvUserName, final int position) {
		if(PatchProxy.isSupport(new Object[]{item, tvUserName, new Integer(position)}, this, changeQuickRedirect, false, 8810, new Class[]{BeanFriendCommentItem.class, TextView.class, Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{item, tvUserName, new Integer(position)}, this, changeQuickRedirect, false, 8810, new Class[]{BeanFriendCommentItem.class, TextView.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		if (item == null || tvUserName == null) {
			return;
		}
		if (position == 0) {
			// The parent shows "user replied to user" only when re_user_id is non-empty and not
			// "0"; otherwise just the commenter's alias.
			if (!TextUtils.isEmpty(item.re_user_id) && !"0".equals(item.re_user_id)) {
				final String userName = AliasUtil.getAliasName(item.user_id, item.user_name);
				final String atName = AliasUtil.getAliasName(item.re_user_id, item.re_user_name);
				// Names are HTML-escaped before Html.fromHtml, so markup characters in a name show
				// as text instead of changing the formatting.
				tvUserName.setText(Html.fromHtml(String.format(mContext.getString(R.string.friend_sub_comment_name_1), escapeText(userName), escapeText(atName))));
			} else {
				String userName = AliasUtil.getAliasName(item.user_id, item.user_name);
				tvUserName.setText(userName);
			}
		} else {
			// The plain alias is set first and is kept unless the checks below replace it.
			tvUserName.setText(AliasUtil.getAliasName(item.user_id, item.user_name));
			// Replies skip the "0" check the parent uses and also need the parent row's user_id to
			// be non-empty before showing the replied-to name.
			if (!TextUtils.isEmpty(item.re_user_id)) {
				BeanFriendCommentItem parentItem = (BeanFriendCommentItem) getItem(0);
				if (!TextUtils.isEmpty(parentItem.user_id)) {
					final String userName = AliasUtil.getAliasName(item.user_id, item.user_name);
					final String atName = AliasUtil.getAliasName(item.re_user_id, item.re_user_name);
					tvUserName.setText(Html.fromHtml(String.format(mContext.getString(R.string.friend_sub_comment_name_1), escapeText(userName), escapeText(atName))));
				}
			}
		}
		tvUserName.setVisibility(View.VISIBLE);
	}

	/**
	 * Holds the row's child views so binding does not search the layout again on each reuse.
	 */
	private class ViewHolder {
		final TextView tvDeleteTag;
		final View vCommentContent;
		final HeadView civAvatar;
		final TextView tvUserName;
		final TextView tvComment;
		final CommonAsyncImageView ivEmoji;
		final GridView gvPhoto;
		final TextView tvUpdateTime;

		public ViewHolder(View v) {
			tvDeleteTag = (TextView) v.findViewById(R.id.tv_friend_item_comment_delete_tag);
			vCommentContent = v.findViewById(R.id.ll_friend_item_comment_content);
			civAvatar = (HeadView) v.findViewById(R.id.civ_friend_item_comment_user_avatar);
			tvUserName = (TextView) v.findViewById(R.id.tv_friend_item_comment_user_name);
			tvComment = (TextView) v.findViewById(R.id.tv_friend_item_comment_content);
			ivEmoji = (CommonAsyncImageView) v.findViewById(R.id.iv_friend_item_comment_emoji);
			gvPhoto = (GridView) v.findViewById(R.id.gv_friend_item_comment_photo);
			tvUpdateTime = (TextView) v.findViewById(R.id.tv_friend_item_comment_update_time);
		}
	}

	/**
	 * A null name passes through unchanged; any other string has its HTML special characters
	 * encoded.
	 */
	private static String escapeText(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}
}
