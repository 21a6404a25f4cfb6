/*
 * Shows the author row over a full-screen video: avatar with a verify icon, a shortened name, the
 * post time and a follow button. setData is the only entry point; it hides the whole layout unless
 * the detail bean has photo, video and user parts and VideoUtil rates the cover size as full
 * screen, then binds the views and hands off to setFollowBtn. A follow tap logs a statistics
 * event, hides the button, sends the follow request through HttpUtil and posts a
 * FriendRefreshFollowBtnEvent on the default EventBus so other listeners can update.
 */
package com.bellaza.infashion.photo.component.widget;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanDataFriendVideoDetailPhotoInfo;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailUserInfo;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshFollowBtnEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.VideoUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.photo.util.HttpUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class UserInfoLayout extends FrameLayout {
	/**
	 * Read by the PatchProxy.isSupport checks at the head of the methods below; whenever a check
	 * succeeds, the call goes through PatchProxy.accessDispatch and the method's own body is
	 * skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context mContext;
	private View mRoot;
	private HeadView mHvAvatar;
	private TextView mTvName;
	private TextView mTvTime;
	private TextView mTvWatch;

	public UserInfoLayout(Context context) {
		this(context, null);
	}

	public UserInfoLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		// With a non-null root, inflate attaches the layout to this view and returns that root, so
		// mRoot is this FrameLayout itself.
		mRoot = LayoutInflater.from(context).inflate(R.layout.layout_user_info, this);
		// Must run after inflation, because it looks up the child views by id inside the inflated
		// layout.
		initView();
	}
	
	private void initView(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16749, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16749, new Class[0], Void.TYPE);
			return;
		}
		mHvAvatar = (HeadView)mRoot.findViewById(R.id.hv_video_user_avatar);
		mTvName = (TextView)mRoot.findViewById(R.id.tv_video_user_name);
		mTvTime = (TextView)mRoot.findViewById(R.id.tv_video_user_time);
		mTvWatch = (TextView)mRoot.findViewById(R.id.tv_video_user_watch);
	}

	/**
	 * The bean is captured as final so the avatar click listener can read its user id when the
	 * click happens.
	 */
	public void setData(final BeanDataFriendPhotoDetail data) {
		if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16750, new Class[]{BeanDataFriendPhotoDetail.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16750, new Class[]{BeanDataFriendPhotoDetail.class}, Void.TYPE);
			return;
		}
		// Any missing part hides the layout and returns, so views bound by an earlier call keep
		// their old contents, just out of sight.
		if(data == null || data.photo_info == null
				|| data.photo_info.video == null || data.user_info == null){
			setVisibility(View.GONE);
			return;
		}
		final BeanFriendPhotoDetailUserInfo userInfo = data.user_info;
		BeanDataFriendVideoDetailPhotoInfo video = data.photo_info.video;
		// Decided from the cover width and height only; a video that is not full screen returns
		// before any view is bound.
		boolean isFull = VideoUtil.isFullScreen(mContext, video.cover_width, video.cover_height);
		if(isFull){
			setVisibility(View.VISIBLE);
		}else{
			setVisibility(View.GONE);
			return;
		}
		mHvAvatar.setHeadIcon(userInfo.avatar);
		mHvAvatar.setVipIcon(userInfo.verify_type);
		mHvAvatar.setOnClickListener(new OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onClick(View view) {
				if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16752, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16752, new Class[]{View.class}, Void.TYPE);
					return;
				}
				// Reads data.user_info when the click happens, so it uses that field's value at
				// click time, not at bind time.
				LauncherFacade.DIARY.launchDiary(mContext, data.user_info.id, "");
			}
		});
		// The name is passed through StringLimit with a limit of 8 before it is shown.
		String name = EditTextUtil.StringLimit(userInfo.name, 8);
		mTvName.setText(name);

		if (!TextUtils.isEmpty(data.photo_info.format_time)) {
			mTvTime.setText(data.photo_info.format_time);
		} else {
			// A single space, not empty text, overwrites any time left from an earlier bind.
			mTvTime.setText(" ");
		}
		
		setFollowBtn(userInfo, data.photo_info.id);
	}
	
	/**
	 * Both arguments are final because the click listener below captures them. Every branch sets
	 * the button's visibility, so a reused layout never keeps the state from an earlier bind.
	 */
	private void setFollowBtn(final BeanFriendPhotoDetailUserInfo userInfo, final String photo_id){
		if (PatchProxy.isSupport(new Object[]{userInfo, photo_id}, this, changeQuickRedirect, false, 16751, new Class[]{BeanFriendPhotoDetailUserInfo.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{userInfo, photo_id}, this, changeQuickRedirect, false, 16751, new Class[]{BeanFriendPhotoDetailUserInfo.class, String.class}, Void.TYPE);
			return;
		}
		String watch_type = userInfo.watch_type;
		
		// The button stays hidden when watch_type is empty or when this user's id equals the
		// logged-in user's id.
		if(!TextUtils.isEmpty(watch_type) && !TextUtils.equals(LoginPrefs.getInstance(mContext).getLoginData().id, userInfo.id)){
			// Only the exact string "-1" shows the button; any other non-empty value hides it.
			if("-1".equals(watch_type)) {
				mTvWatch.setVisibility(VISIBLE);
				InViewUtil.setSolidRoundBgIgnoreGender(mContext, mTvWatch, R.color.dcolor_ff4338_100, 100);
				mTvWatch.setOnClickListener(new OnClickListener() {
					public static ChangeQuickRedirect changeQuickRedirect;
					@Override
					public void onClick(View v) {
						if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16753, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16753, new Class[]{View.class}, Void.TYPE);
							return;
						}
						ContentValues cv = new ContentValues();
						cv.put("video_id", photo_id);
						StatisticsUtil.ALL.onEvent(R.string.um_client_detailpage_fullscreen_video_follow, cv);
						
						// Hidden at once, before the request is sent; nothing here shows it again
						// if the request fails.
						mTvWatch.setVisibility(GONE);
						HttpUtil.requestInterestUserWatch(mContext, null, userInfo.id);
						// Carries type "1" with the photo id and user id, so subscribers can match
						// the photo and user whose follow state changed.
						FriendRefreshFollowBtnEvent event = new FriendRefreshFollowBtnEvent();
						event.type = "1";
						event.pid = photo_id;
						event.uid = userInfo.id;
						EventBus.getDefault().post(event);
					}
				});
			} else {
				mTvWatch.setVisibility(GONE);
			}
		}else {
			mTvWatch.setVisibility(GONE);
		}
	}
}
