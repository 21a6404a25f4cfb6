/*
 * Inflates the video_option layout and fills it from a photo detail. This covers the user info,
 * the like, comment and collect counts with their selected states, and a description built from
 * the text, mentioned users and tags. The constructor runs initView and then initListener. Clicks
 * on the three option views only log a statistics event keyed by video_id and post EventBus
 * events. The counts and selected states change only when setData is called again.
 */
package com.bellaza.infashion.photo.component.widget;

import android.content.ContentValues;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.widget.comment.event.PhotoCommentBoxEvent;
import com.bellaza.infashion.photo.event.ScrollToCommentEvent;
import com.bellaza.infashion.photo.event.VideoCollectEvent;
import com.bellaza.infashion.photo.event.VideoLikeEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * Like, comment and collect options with the description of a video.
 */
public class OptionComponent extends FrameLayout implements View.OnClickListener{
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context mContext;
	private UserInfoLayout mUil;
	private TextView mTvLike;
	private TextView mTvComment;
	private TextView mTvCollect;
	private TextView mTvDesc;
	private BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail mData;

	public OptionComponent(Context context) {
		this(context,null);
	}

	public OptionComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// initListener uses the text views that initView finds, so initView must run first.
		initView();
		initListener();
	}

	private void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16741, new Class[0], void.class)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16741, new Class[0], void.class);
		}else {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.video_option, this);
			mUil = (UserInfoLayout) view.findViewById(R.id.uil_video_user);
			mTvLike = (TextView) view.findViewById(R.id.tv_video_option_like);
			mTvComment = (TextView) view.findViewById(R.id.tv_video_option_comment);
			mTvCollect = (TextView) view.findViewById(R.id.tv_video_option_collect);
			mTvDesc = (TextView) view.findViewById(R.id.tv_video_option_desc);

		}
	}

	private void initListener() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16742, new Class[0], void.class)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16742, new Class[0], void.class);
		}else {
			mTvLike.setOnClickListener(this);
			mTvComment.setOnClickListener(this);
			mTvCollect.setOnClickListener(this);
		}
	}

	public void setData(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data) {
		if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16743, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16743, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, void.class);
		}else {
			// mUil receives the data even when it is null. For null data the other views keep
			// whatever they already show.
			mData = data;
			mUil.setData(mData);
			if (mData != null) {
				// A count is shown unless it equals "0", in which case the label is shown instead.
				// For example, "12" shows 12 and "0" shows the label. A null or empty count passes
				// this check and is set as it is.
				if (mData.zan_info != null && !TextUtils.equals("0", mData.zan_info.zan_count)) {
					mTvLike.setText(mData.zan_info.zan_count);
				} else {
					mTvLike.setText("点赞");
				}
				// The selected state comes from is_zan, even when zan_info is null.
				mTvLike.setSelected(mData.is_zan);

				if (mData.photo_info != null && !TextUtils.equals("0", mData.photo_info.comment_count)) {
					mTvComment.setText(mData.photo_info.comment_count);
				} else {
					mTvComment.setText("评论");
				}

				// The collect count also falls back to the label when it is null or empty, not
				// only when it is "0".
				if (mData.photo_info != null && !TextUtils.isEmpty(mData.photo_info.collect_count) && !TextUtils.equals("0", mData.photo_info.collect_count)) {
					mTvCollect.setText(mData.photo_info.collect_count);
				} else {
					mTvCollect.setText("收藏");
				}

				mTvCollect.setSelected(mData.is_collect);

				// The text is cleared first, so that with no photo_info, and no tags, the
				// description ends empty. LinkMovementMethod lets clickable spans appended below
				// respond to taps.
				mTvDesc.setText("");
				mTvDesc.setMovementMethod(LinkMovementMethod.getInstance());
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				// The description is built in this order: desc, then mentioned users, then each
				// tag as "#name# ". For example, desc "Hi" with tags a and b and no users gives
				// "Hi#a# #b# ".
				if (mData.photo_info != null) {
					if (!TextUtils.isEmpty(mData.photo_info.desc)) {
						ssb.append(mData.photo_info.desc);
					} else {
						ssb.append("");
					}
					mTvDesc.setText(ssb);
				}
				// Mentioned users are added only when photo_info is also present, so they always
				// follow a description that has been set.
				if (mData.at_users != null && mData.at_users.size() > 0 && mData.photo_info != null) {
					ssb.append(PostUtils.atUsers(mContext, mData.at_users));
					mTvDesc.setText(ssb);
				}
				// Tags do not depend on photo_info. Without it, the text holds only the tags.
				if (mData.attached_tag_info != null) {
					for (int i = 0; i < mData.attached_tag_info.size(); i++) {
						ssb.append("#").append(mData.attached_tag_info.get(i).tag_name).append("# ");
					}
					mTvDesc.setText(ssb);
				}
			}
		}
	}



	/**
	 * Each branch does nothing until setData has supplied data with photo_info. The events carry
	 * photo_info.id for handlers elsewhere.
	 */
	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16744, new Class[]{View.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16744, new Class[]{View.class}, void.class);
		}else {
			int id = v.getId();
			ContentValues values;
			if (id == R.id.tv_video_option_like) {
				if (mData != null && mData.photo_info != null) {
					values = new ContentValues();
					values.put("video_id", mData.photo_info.id);
					StatisticsUtil.ALL.onEvent(R.string.um_client_detailpage_fullscreen_zan, values);
					EventBus.getDefault().post(new VideoLikeEvent(mData.photo_info.id));
				}
			} else if (id == R.id.tv_video_option_comment) {
				if (mData != null && mData.photo_info != null) {
					values = new ContentValues();
					values.put("video_id", mData.photo_info.id);
					StatisticsUtil.ALL.onEvent(R.string.um_client_detailpage_fullscreen_comment, values);
					// A comment click posts two events in order: first the scroll request with the
					// id, then a PhotoCommentBoxEvent with no id.
					EventBus.getDefault().post(new ScrollToCommentEvent(mData.photo_info.id));
					EventBus.getDefault().post(new PhotoCommentBoxEvent());
				}
			} else if (id == R.id.tv_video_option_collect) {
				if (mData != null && mData.photo_info != null) {
					values = new ContentValues();
					values.put("video_id", mData.photo_info.id);
					StatisticsUtil.ALL.onEvent(R.string.um_client_detailpage_fullscreen_collect, values);
					EventBus.getDefault().post(new VideoCollectEvent(mData.photo_info.id));
				}
			}
		}
	}
}
