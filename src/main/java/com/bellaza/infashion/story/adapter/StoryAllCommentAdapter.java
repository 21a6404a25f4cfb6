/*
 * Backs a list of story comments: each row shows a section title, the commenter's avatar, name,
 * text, emoji, photo grid and time, plus a nested list of sub-comments. getView recycles rows
 * through ViewHolder and then fills them. It shows either a deleted placeholder or the full
 * content (setUndeletedView), and always refreshes the dividers and sub-comments. Section headers
 * come from SectionIndexer, where the first character of a comment's title is its section, so rows
 * sharing a title form one group. The adapter shares mStoryUserId, the story owner's id, with the
 * dialogs and click callbacks, which compare it against the logged-in user.
 */
package com.bellaza.infashion.story.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellaza.infashion.diary.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment.BeanFriendCommentItem;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment.BeanFriendCommentReplyPhoto;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment.BeanFriendSubComment;
import com.bellaza.infashion.lib.config.ImageLoaderConfig;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.dialog.StoryDetailCommentLongClickDialog;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.AnimateFirstDisplayListener;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.ShowSthUtil;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.view.NoScrollListView;
import com.bellaza.infashion.lib.widget.comment.PhotoDetailCommentLongClickDialog;
import com.bellaza.infashion.story.StoryConstants;
import com.bellaza.infashion.story.adapter.base.StoryBaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class StoryAllCommentAdapter extends StoryBaseAdapter implements SectionIndexer {
	private ImageLoadingListener mAnimateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Story owner's id; stays empty until setStoryUserId is called, and while empty the ownership
	 * checks in the click handlers always yield photoIsMine false.
	 */
	private String mStoryUserId = "";
	private Context mContext;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list appear on the next
	 * notifyDataSetChanged.
	 */
	private List<BeanFriendCommentItem> mDataList;
	private LayoutInflater mLayoutInflater;

	public StoryAllCommentAdapter(Context context, List<BeanFriendCommentItem> list) {
		super(context);
		mContext = context;
		mDataList = list;

		mLayoutInflater = LayoutInflater.from(context);
	}

	public void setStoryUserId(String uid) {
		mStoryUserId = uid;
	}

	public List<BeanFriendCommentItem> getList() {
		return mDataList;
	}
	
	/**
	 * Only controls the header on the first row of a section; other rows hide their header
	 * regardless.
	 */
	private boolean mShowTitle;
	
	public void setShowTitle(boolean show){
		mShowTitle = show;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows instead of failing.
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDataList != null ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate and look up child views only for a fresh row; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.story_item_comment, parent, false);
			holder = new ViewHolder(convertView);
			// Fonts are applied once per inflated view, so recycled rows keep the fonts they
			// already have.
			applyFont(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final BeanFriendCommentItem data = (BeanFriendCommentItem) getItem(position);
		
		// A new listener is attached on every bind so the click always reports this position's
		// comment, not the one the recycled row showed before.
		holder.vContent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					mCommentClickListener.clickedComment(mStoryUserId, data);
			}
		});

		// With no title, the section is 0 and getPositionForSection(0) finds no match and returns
		// -1, so the header stays hidden.
		int section = getSectionForPosition(position);
		// 设置titile
		setRealTitle(holder.tvTitle, data.title);
		//根据position获取该列首位置的position
		if (position == getPositionForSection(section)) {
			// 设置title可见
			holder.tvTitle.setVisibility(View.VISIBLE);
			// For the first row of a section, the header is shown only when setShowTitle(true) was
			// called. Example: titles [hot, hot, latest] give a header at rows 0 and 2 only.
			if(mShowTitle){
				holder.tvTitle.setVisibility(View.VISIBLE);
			}else{
				holder.tvTitle.setVisibility(View.GONE);
			}
		} else {
			// 设置title不可见
			holder.tvTitle.setVisibility(View.GONE);
		}

		// A deleted comment keeps its row and its sub-comments but hides every personal field; the
		// avatar is INVISIBLE, not GONE, so the row keeps its indent.
		if (data.is_delete) {
			holder.tvDeleteTag.setVisibility(View.VISIBLE);
			
			holder.civAvatar.setVisibility(View.INVISIBLE);
			holder.tvUserName.setVisibility(View.GONE);
			holder.ctvLikeBtn.setVisibility(View.GONE);
			holder.tvComment.setVisibility(View.GONE);
			holder.ivEmoji.setVisibility(View.GONE);
			holder.gvPhoto.setVisibility(View.GONE);
			holder.tvUpdateTime.setVisibility(View.GONE);

			// The last row swaps the normal divider for lastDivider; every other row resets both,
			// because a recycled view may have been the last row before.
			if(position == getCount() -1){
				holder.divider.setVisibility(View.INVISIBLE);
				holder.lastDivider.setVisibility(View.VISIBLE);
			}else{
				holder.divider.setVisibility(View.VISIBLE);
				holder.lastDivider.setVisibility(View.GONE);
			}

			setSubComment(holder, data);
		} else {
			holder.tvDeleteTag.setVisibility(View.GONE);
			
			setUndeletedView(holder, data);
			
			if(position == getCount() -1){
				holder.divider.setVisibility(View.INVISIBLE);
				holder.lastDivider.setVisibility(View.VISIBLE);
			}else{
				holder.divider.setVisibility(View.VISIBLE);
				holder.lastDivider.setVisibility(View.GONE);
			}

			setSubComment(holder, data);
		}
		return convertView;
	}

	/**
	 * Fills every content field for a comment that is not deleted; each field is shown or hidden
	 * on every call because the row may be recycled from a different comment.
	 */
	private void setUndeletedView(ViewHolder holder, BeanFriendCommentItem data) {
		setContent(holder.vCommentContent, data);
		// 评论用户头像
		if (!TextUtils.isEmpty(data.user_avatar)) {
			mImageLoader.displayImage(data.user_avatar, holder.civAvatar, ImageLoaderConfig.optionsAvatar, mAnimateFirstListener);
			holder.civAvatar.setVisibility(View.VISIBLE);
			// The comment is stored in the tag so the shared click handler reads the item
			// currently bound to this view.
			holder.civAvatar.setTag(data);
			holder.civAvatar.setOnClickListener(new OnClickListener() {// 头像点击事件

						@Override
						public void onClick(View v) {
							BeanFriendCommentItem data = (BeanFriendCommentItem) v.getTag();
							gotoUserDetail(data.user_id);
						}
					});
		} else {
			holder.civAvatar.setVisibility(View.INVISIBLE);
		}
		// 评论用户昵称
		if (!TextUtils.isEmpty(data.user_name)) {
			// A re_user_id that is empty or "0" means a top-level comment; otherwise the name
			// reads as a reply from one user to another.
			if (!TextUtils.isEmpty(data.re_user_id) && !"0".equals(data.re_user_id)) {
				String userName = AliasUtil.getAliasName(data.user_id, data.user_name);
				String reUserName = AliasUtil.getAliasName(data.re_user_id, data.re_user_name);
				// Both names are HTML-escaped before formatting because the result goes through
				// Html.fromHtml, so markup characters in a name show as literal text.
				String name = String.format(mContext.getString(R.string.story_sub_comment_name_1), escapeText(userName), escapeText(reUserName));
				holder.tvUserName.setText(Html.fromHtml(name));
			} else {
				String userName = AliasUtil.getAliasName(data.user_id, data.user_name);
				holder.tvUserName.setText(userName);
			}
			holder.tvUserName.setTag(data);
			holder.tvUserName.setOnClickListener(new OnClickListener() {// 用户名点击事件

				@Override
				public void onClick(View v) {
					BeanFriendCommentItem data = (BeanFriendCommentItem) v.getTag();
					gotoUserDetail(data.user_id);
				}
			});
			holder.tvUserName.setVisibility(View.VISIBLE);
		} else {
			holder.tvUserName.setVisibility(View.GONE);
		}
		// The like button always opens the action dialog here; the count toggle in setLikeButton
		// is not what gets attached.
		setLikeButtonDialog(data, holder.ctvLikeBtn);
		// 评论的文字
		if (!TextUtils.isEmpty((data.content))) {
			holder.tvComment.setText(data.content);
			holder.tvComment.setVisibility(View.VISIBLE);
		} else {
			holder.tvComment.setVisibility(View.GONE);
		}
		// @好友的处理
		if (data.at_users != null && data.at_users.size() > 0) {
			PostUtils.handleContentWithAtFriends(mContext, holder.tvComment, data.content, data.at_users);
			holder.tvComment.setVisibility(View.VISIBLE);
		}
		// 动态图表情
		if (!TextUtils.isEmpty(data.content_pic)) {
			mImageLoader.displayImage(data.content_pic, holder.ivEmoji, ImageLoaderConfig.optionsNone, mAnimateFirstListener);
			holder.ivEmoji.setVisibility(View.VISIBLE);
		} else {
			holder.ivEmoji.setVisibility(View.GONE);
		}
		// 评论中的照片
		if (data.reply_pics != null && data.reply_pics.size() > 0) {
			// The photos are copied into a new list so the grid adapter does not hold
			// data.reply_pics itself.
			List<BeanFriendCommentReplyPhoto> list = new ArrayList<BeanFriendCommentReplyPhoto>();
			list.addAll(data.reply_pics);
			int blank = 111;
			int divider = DisplayUtil.dip2px(mContext, blank);
			// Three columns share the screen width less 111dp of margin. Example: if 111dp
			// converts to 333px on a 1080px screen, each cell is (1080 - 333) / 3 = 249px.
			int itemWidth = (DisplayUtil.getScreenWidth(mContext) - divider) / 3;
			StoryCommentReplyPhotoAdapter adapter = new StoryCommentReplyPhotoAdapter(mContext, list, itemWidth);
			holder.gvPhoto.setAdapter(adapter);
			holder.gvPhoto.setVisibility(View.VISIBLE);
			// The grid sits inside a list row and cannot scroll, so its height is set explicitly
			// after the adapter is attached.
			setGridViewHeight(holder.gvPhoto);
		} else {
			holder.gvPhoto.setVisibility(View.GONE);
		}
		// 评论的创建时间
		if (!TextUtils.isEmpty(data.created_at)) {
			holder.tvUpdateTime.setText(data.created_at);
			holder.tvUpdateTime.setVisibility(View.VISIBLE);
		} else {
			holder.tvUpdateTime.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Wires the comment body: a short tap goes to the click listener. The long-click handler
	 * builds dialog data with ownership flags, then returns false, so the long press is reported
	 * as not consumed.
	 */
	private void setContent(View view, final BeanFriendCommentItem data) {

		view.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				PhotoDetailCommentLongClickDialog.CommentData comment = new PhotoDetailCommentLongClickDialog.CommentData();
				comment.pid = data.photo_id;
				comment.cid = data.id;
				comment.content = data.content;
				comment.commentUserid = data.user_id;
				comment.is_zan = data.is_zan;

				// The photo counts as the viewer's own only when the story owner id is set and
				// matches the logged-in user's id.
				if (!TextUtils.isEmpty(mStoryUserId) && mStoryUserId.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
					comment.photoIsMine = true;
				} else {
					comment.photoIsMine = false;
				}
				if (!TextUtils.isEmpty(data.user_id) && data.user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
					comment.commentIsMine = true;
				} else {
					comment.commentIsMine = false;
				}
				return false;
			}
		});
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCommentClickListener.clickedComment(mStoryUserId, data);
			}
		});
	}

	/**
	 * Empty user ids are ignored, so rows without a user id open nothing; otherwise the other-user
	 * diary screen opens with the id under "uid".
	 */
	private void gotoUserDetail(String userid) {
		if (!TextUtils.isEmpty(userid)) {
			Intent intent = new Intent(mContext, InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
			intent.putExtra("uid", userid);
			InLauncher.startActivity(mContext, intent);
		}
	}

	/**
	 * Builds the nested sub-comment list; a recycled row loses its old sub-comments because a
	 * fresh adapter is set or the list is hidden.
	 */
	private void setSubComment(ViewHolder holder, BeanFriendCommentItem data) {
		if (data.comment_items != null && data.comment_items.size() > 0) {
			List<BeanFriendSubComment> list = new ArrayList<BeanFriendSubComment>();
			list.addAll(data.comment_items);
			// reply_count must be a decimal integer string when it is not empty. Example:
			// reply_count "7" with 3 sub-comments gives [c0, c1, hint, c2]; with only 2
			// sub-comments no hint is inserted.
			if (!TextUtils.isEmpty(data.reply_count)) {
				if (Integer.valueOf(data.reply_count) > 4) {
					BeanFriendSubComment item = new BeanFriendSubComment();
					item.content = String.format(mContext.getString(R.string.story_sub_comment_reply_hint), data.reply_count);
					if (list.size() > 2) {
						list.add(2, item);
					}
				}
			}
			// The copied list holds the same sub-comment objects as data.comment_items, so
			// topic_id is also written onto the originals, and onto the inserted hint item.
			for (BeanFriendSubComment item : list) {
				item.topic_id = data.topic_id;
			}
			StoryPhotoDetailSubCommentAdapter adapter = new StoryPhotoDetailSubCommentAdapter(mContext, list, data);
			adapter.setCurPhotoUserId(mStoryUserId);
			holder.lvSubComment.setAdapter(adapter);
			holder.lvSubComment.setVisibility(View.VISIBLE);
		} else {
			holder.lvSubComment.setVisibility(View.GONE);
		}
		// Runs even when the list is hidden, so a list that still has an adapter is re-measured
		// against whatever that adapter holds.
		setSubCommentListViewHeight(holder.lvSubComment);
	}

	/**
	 * 点击按钮时弹出评论操作对话框
	 * 
	 * @param item
	 * @param ctvLike
	 */
	private void setLikeButtonDialog(final BeanFriendCommentItem item, CheckedTextView ctvLike) {
		// Does nothing for a null item or button, leaving the button in whatever state the
		// recycled row had.
		if (item == null || ctvLike == null) {
			return;
		}
		ctvLike.setVisibility(View.VISIBLE);
		ctvLike.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StoryDetailCommentLongClickDialog.CommentData comment = new StoryDetailCommentLongClickDialog.CommentData();
				comment.pid = item.photo_id;
				comment.cid = item.id;
				comment.content = item.content;
				comment.commentUserid = item.user_id;
				comment.is_zan = item.is_zan;
				comment.gid = item.group_id;
				comment.sid = item.story_id;
				// Unlike the long-click data, this dialog also gets group, story and owner ids.
				comment.uid = mStoryUserId;

				if (!TextUtils.isEmpty(mStoryUserId) && mStoryUserId.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
					comment.photoIsMine = true;
				} else {
					comment.photoIsMine = false;
				}
				if (!TextUtils.isEmpty(item.user_id) && item.user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
					comment.commentIsMine = true;
				} else {
					comment.commentIsMine = false;
				}
				ShowSthUtil.showStoryLongClickDialog(mContext, comment);
			}
		});
	}

	/**
	 * Desc:点赞操作
	 * 
	 * @param item
	 * @param ctvLike
	 */
	private void setLikeButton(final BeanFriendCommentItem item, CheckedTextView ctvLike) {
		if (item == null || ctvLike == null) {
			return;
		}
		// 点赞人数处理
		if (!TextUtils.isEmpty(item.zan_count)) {
			ctvLike.setText(item.zan_count);
			ctvLike.setVisibility(View.VISIBLE);
			ctvLike.setChecked(item.is_zan);
			ctvLike.setTag(item);
			ctvLike.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckedTextView ctv = (CheckedTextView) v;
					ctv.setChecked(!ctv.isChecked());
					// 修改数据
					BeanFriendCommentItem item = (BeanFriendCommentItem) v.getTag();
					if (item != null) {
						// A count that does not parse is logged and treated as 0.
						int count = 0;
						if (!TextUtils.isEmpty(item.zan_count)) {
							try {
								count = Integer.valueOf(item.zan_count);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						// Un-liking never goes below zero. Example: zan_count "5" with is_zan true
						// becomes "4", and "cancel" is sent; "0" stays "0".
						if (item.is_zan) {
							if (count == 0) {
								item.zan_count = String.valueOf(count);
							} else if (count > 0) {
								item.zan_count = String.valueOf(count - 1);
							}
							item.is_zan = false;
							commentLikeTask(item.id, item.photo_id, "cancel", item.user_id);
						} else {
							StatisticsUtil.Umeng.onEvent(mContext, R.string.um_pic_commentzan);
							StatisticsUtil.post(mContext, R.string.um_pic_commentzan);
							item.zan_count = String.valueOf(count + 1);
							item.is_zan = true;
							commentLikeTask(item.id, item.photo_id, "zan", item.user_id);
						}
						// 同步列表中相同评论的点赞状态
						for (BeanFriendCommentItem item_Comment : mDataList) {
							if (item_Comment.id.equals(item.id)) {
								item_Comment.is_zan = item.is_zan;
								item_Comment.zan_count = item.zan_count;
							}
						}
						notifyDataSetChanged();
					}
				}
			});
		} else {
			ctvLike.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends a like or cancel for one comment to client/comment/zan; empty arguments are simply
	 * omitted from the request.
	 */
	private void commentLikeTask(String comment_id, String photo_id, String action, String user_id) {
		HttpLauncher task = new HttpLauncher(mContext, 0, StoryConstants.Link.HOST, "client/comment/zan");
		if (!TextUtils.isEmpty(comment_id)) {
			task.putParam("cid", comment_id);
		}
		if(!TextUtils.isEmpty(photo_id))
		{
			task.putParam("pid", photo_id);
		}
		if (!TextUtils.isEmpty(user_id)) {
			task.putParam("uid", user_id);
		}
		if (!TextUtils.isEmpty(action)) {
			task.putParam("action", action);
		}
		task.excute();
	}


	/**
	 * Desc: 设置comment头部文字提示
	 * 
	 * @param tv
	 * @param title
	 */
	private void setRealTitle(TextView tv, String title) {
		// Only "hot" and "latest" produce header text; any other value sets empty text and leaves
		// the color and drawables as they were.
		String realTitle = "";
		if (!TextUtils.isEmpty(title)) {
			if ("hot".equals(title)) {
				realTitle = mContext.getString(R.string.story_photo_detail_hot_comment);
				tv.setTextColor(mContext.getResources().getColor(R.color.rcolor_ec584d_100));
				Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.story_photo_detail_hot_comment_left_icon);
				// setCompoundDrawables draws with the bounds as given, so bounds are set to the
				// drawable's minimum size first or the icon would not appear at a usable size.
				drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());

				Drawable drawableRight = mContext.getResources().getDrawable(R.drawable.story_photo_detail_hot_comment_right_icon);
				drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
				tv.setCompoundDrawables(drawableLeft, null, drawableRight, null);
			} else if ("latest".equals(title)) {
				realTitle = mContext.getString(R.string.story_photo_detail_latest_comment);
				tv.setTextColor(mContext.getResources().getColor(R.color.rcolor_5f5f5f_100));
				Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.story_photo_detail_other_comment_left_icon);
				drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
				tv.setCompoundDrawables(drawableLeft, null, null, null);

			}
		}
		tv.setText(realTitle);
	}

	/**
	 * Desc:根据所有子项计算二级评论列表的高度
	 * 
	 * @param listView
	 */
	private void setSubCommentListViewHeight(NoScrollListView listView) {
		// 获取LISTVIEW的适配器
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// 获取每一项的VIEW
				// 计算每一项的高度和宽度
				View listItem = listAdapter.getView(i, null, listView);
				// UNSPECIFIED in both directions lets each item report its natural height,
				// unconstrained by the parent.
				listItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();// 获得params

			// 重新设置LAYOUTPARAM的高度
			params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Height is the sum of the first item of rows one to three (indexes 0, 3, 6), plus count - 1
	 * pixels. Example: five 100px photos give rows at i = 0 and 3, so 200 + 4 = 204.
	 */
	private void setGridViewHeight(GridView gridView) {
		// 获取GridView的适配器
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// 获取每一项的VIEW
				// 计算每一项的高度和宽度
				View listItem = listAdapter.getView(i, null, gridView);
				listItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				// 每行三列，只累加每行首项的高度
				if (i == 0 || i == 3 || i == 6) {
					totalHeight += listItem.getMeasuredHeight();
				}
			}
			ViewGroup.LayoutParams params = gridView.getLayoutParams();// 获得params

			// 重新设置LAYOUTPARAM的高度
			params.height = totalHeight + (listAdapter.getCount() -1);
			gridView.setLayoutParams(params);
		}
	}

	/**
	 * Copies only the like flag onto each row with the same comment id; the displayed count is not
	 * changed here.
	 */
	public void setCommentZan(PhotoDetailCommentLongClickDialog.CommentData commentdata) {
		for (BeanFriendCommentItem item_Comment : mDataList) {
			if (item_Comment.id.equals(commentdata.cid)) {
				item_Comment.is_zan = commentdata.is_zan;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views once at inflation so later binds skip findViewById.
	 */
	private class ViewHolder {
		final View vContent;
		final TextView tvTitle;
		final TextView tvDeleteTag;

		final View vCommentContent;
		
		final CircleImageView civAvatar;
		final TextView tvUserName;
		final CheckedTextView ctvLikeBtn;
		final TextView tvComment;
		final ImageView ivEmoji;
		final GridView gvPhoto;
		final TextView tvUpdateTime; // 评论的时间
		final NoScrollListView lvSubComment; // 二级评论

		View divider;
		View lastDivider;

		public ViewHolder(View view) {
			vContent = view.findViewById(R.id.layout_content);
			tvTitle = (TextView) view.findViewById(R.id.tv_friend_item_comment_title);
			tvDeleteTag = (TextView) view.findViewById(R.id.tv_friend_item_comment_delete_tag);
			
			vCommentContent = view.findViewById(R.id.ll_friend_item_comment_content);
			
			civAvatar = (CircleImageView) view.findViewById(R.id.civ_friend_item_comment_user_avatar);
			tvUserName = (TextView) view.findViewById(R.id.tv_friend_item_comment_user_name);
			ctvLikeBtn = (CheckedTextView) view.findViewById(R.id.ctv_friend_item_comment_like_btn);
			tvComment = (TextView) view.findViewById(R.id.tv_friend_item_comment_content);
			ivEmoji = (ImageView) view.findViewById(R.id.iv_friend_item_comment_emoji);
			gvPhoto = (GridView) view.findViewById(R.id.gv_friend_item_comment_photo);
			tvUpdateTime = (TextView) view.findViewById(R.id.tv_friend_item_comment_update_time);
			lvSubComment = (NoScrollListView) view.findViewById(R.id.lv_friend_item_comment_sub_comment);

			divider = view.findViewById(R.id.story_comment_item_divider);
			lastDivider = view.findViewById(R.id.story_comment_last_divider);
		}
	}

	/**
	 * Sizes the photo grid from its own measured width instead of the screen width: (width - 12dp)
	 * / 3 per cell, then sets the adapter and height. It must run after layout, when getWidth is
	 * no longer 0.
	 */
	private class GetWidth implements Runnable {
		private GridView mGridView;
		private List<BeanFriendCommentReplyPhoto> mList;

		public GetWidth(GridView view, List<BeanFriendCommentReplyPhoto> list) {
			this.mGridView = view;
			this.mList = list;
		}

		@Override
		public void run() {
			int width = mGridView.getWidth();
			int divider = DisplayUtil.dip2px(mContext, 12);
			int itemWidth = (width - divider) / 3;
			StoryCommentReplyPhotoAdapter adapter = new StoryCommentReplyPhotoAdapter(mContext, mList, itemWidth);
			mGridView.setAdapter(adapter);
			mGridView.setVisibility(View.VISIBLE);
			setGridViewHeight(mGridView);
		}

	}

	@Override
	public Object[] getSections() {
		// No section labels are exposed; sections exist only as title first-character codes for
		// header placement.
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
				String title = mDataList.get(i).title;
				if (!TextUtils.isEmpty(title) && title.length() > 0) {
					char firstChar = title.charAt(0);
					if (firstChar == sectionIndex) {
						return i;
					}
				}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// A row with no title maps to section 0, a code that no titled row produces.
		char c = 0;
		if(mDataList != null){
			String title = mDataList.get(position).title;
			if (!TextUtils.isEmpty(title) && title.length() > 0) {
				c = title.charAt(0);
			}
		}
		return c;
	}
	
	private CommentClickedListener mCommentClickListener;
	
	public void setCommentClickListener(CommentClickedListener listener){
		mCommentClickListener = listener;
	}
	
	public interface CommentClickedListener{
				public void clickedComment(String uid, BeanFriendCommentItem data);
	}

	/**
	 * Null passes through unchanged; other text is HTML-encoded so it can be placed inside a
	 * format string that is later rendered with Html.fromHtml.
	 */
	private static String escapeText(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}
}
