/*
 * Binds one story entry's photos to a six-picture layout with a like animation, and sends taps on
 * to liking, the story image gallery or a tag's detail screen. initView must run first, because it
 * finds the two views that setDataToView and likeAction use. setDataToView turns each photo into a
 * gallery entry carrying the user fields given to the constructor, then resizes the like animation
 * to the photo layout's measured size. A like plays the local animation and, when a toolbar action
 * is set, also passes the like on to it. convertFromBusinessTag maps server tag records to TagBean
 * objects for a TagLayer.
 */
package com.bellaza.infashion.photo.story;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.widget.splicelayout.views.wrapper.SixPicLayout;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagLayer;
import com.bellaza.infashion.photo.R;
import com.bellaza.infashion.photo.component.base.BaseComponent;
import com.bellaza.infashion.photo.component.interfaces.PhotoCellAction;
import com.bellaza.infashion.photo.component.interfaces.PhotoToolBarAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 回忆录照片预览
 * 
 */
public class PhotoStoryCell extends BaseComponent<BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo> implements PhotoCellAction{
	
	private SixPicLayout mSixPiclayout;
	private InZanAnimatorView mInZanAnimatorView;
	private PhotoToolBarAction mToolBarAction;
	/**
	 * These three values are copied into every gallery entry built by setDataToView; mUserId also
	 * goes to the gallery launch.
	 */
	private String mUserNumber;
	private String mUserName;
	private String mUserId;
	
	/**
	 * The action may stay null; gotoLike checks for that before passing a like on.
	 */
	public void setPhotoToolBarAction(PhotoToolBarAction mToolBarAction) {
		this.mToolBarAction = mToolBarAction;
	}
	
	public PhotoStoryCell(Context content, View vParent,String userId,String userName,String userNumber) {
		super(content, vParent);
		this.mUserName = userName;
		this.mUserNumber = userNumber;
		this.mUserId = userId;
	}

	@Override
	public void setDataToView(final BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo photo_info) {
		List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> photos = photo_info.photos;
		// A null or empty photo list leaves the cell as it was, including the size of the like
		// animation.
		if (photos != null && photos.size() > 0) {
			// Entries keep the order of photos, one per photo, so an entry's position in this list
			// equals the photo's index.
			final List<BeanPhotoGalleryData> list = new ArrayList<BeanPhotoGalleryData>();
			for(int i = 0; i < photos.size(); i++){	
				BeanPhotoGalleryData beanPhotoGalleryData = new BeanPhotoGalleryData();
				beanPhotoGalleryData.user_id = photo_info.user_id;
				beanPhotoGalleryData.url = photos.get(i).url;
				beanPhotoGalleryData.origin_url = photos.get(i).url_origin;
				beanPhotoGalleryData.bak_url = photos.get(i).bak_url;
				beanPhotoGalleryData.parent_id = photo_info.id;
				beanPhotoGalleryData.photoItem = photos.get(i);
				beanPhotoGalleryData.userName = mUserName;
				beanPhotoGalleryData.inNumber = mUserNumber;
				beanPhotoGalleryData.user_id = mUserId;
	        	
				list.add(beanPhotoGalleryData);
			}
			// The size comes from the photo layout's last measure pass, so the animation covers
			// the same area as the pictures.
			mInZanAnimatorView.reLayout(mSixPiclayout.getMeasuredWidth(),mSixPiclayout.getMeasuredHeight());
		}
	}

	@Override
	public void initView() {
		// 点赞控件
    	mInZanAnimatorView = (InZanAnimatorView) mVParent.findViewById(R.id.id_in_zan_animatorview);
    	// 照片显示
    	mSixPiclayout = (SixPicLayout) mVParent.findViewById(R.id.sixpic_layout);
	}
	
	/**
	 * 跳转点赞请求
	 * 
	 */
	private void gotoLike() {
		// The local animation runs first; the toolbar only hears about the like when an action was
		// set through setPhotoToolBarAction.
		likeAction();
		
		if(null != mToolBarAction){
			mToolBarAction.likeAction();
		}
	}
	
	@Override
	public void likeAction() {
		//点赞操作
		mInZanAnimatorView.showZanAnimator();
	}
	
	/**
	 * 进入图片预览界面
	 * 
	 */
	private void gotoPhotoPreview(int index, List<BeanPhotoGalleryData> list) {
		// The gallery opens at index within the whole list, tied to this cell's user id.
		LauncherFacade.PHOTO.launchImageGalleryForStory(mContext, index, mUserId, list);
	}
	
	/**
	 * 进入标签详情界面
	 * 
	 * @param tagId
	 */
	private void gotoTagDetail(String tagId) {
		// The target screen class is looked up from the config, and the tag id travels as the
		// "tag_id" extra.
		Class<?> clazz = InConfig.InActivity.TAG_DETAIL.getActivityClass();
		Intent intent = new Intent(mContext, clazz);
		intent.putExtra("tag_id", tagId);
		InLauncher.startActivity(mContext, intent);
	}
	
	/**
	 * 点击监听
	 * 
	 */
	private class ClickPhotoListener implements DoubleClickDetector.OnCustomClickListener {

		/**
		 * index is the tapped photo's position in list and is passed unchanged to the gallery.
		 */
		private int index;
		private List<BeanPhotoGalleryData> list;
		
		public ClickPhotoListener(int index, List<BeanPhotoGalleryData> list) {
			this.index = index;
			this.list = list;
		}

		@Override
		public void onDoubleClick() {
			// A double tap counts as a like, the same path as the toolbar like.
			gotoLike();
		}

		@Override
		public void onSingleClick() {
			
			// A single tap logs a statistics event before opening the gallery at the tapped photo.
			StatisticsUtil.Umeng.onEvent(mContext, R.string.um_detailspic_datu);
			gotoPhotoPreview(index, list);
		}
	}
	
	/**
	 * Tapping a tag in a TagLayer opens that tag's detail screen by its id.
	 */
	private TagLayer.OnTagActionListener mOnTagActionListener = new TagLayer.OnTagActionListener() {
		@Override
		public void onItemClick(TagBean tag) {
			gotoTagDetail(tag.id);
		}
	};
	
	/**
	 * businessTags must not be null; one TagBean is made per record, in input order.
	 */
	public List<TagBean> convertFromBusinessTag(Context context, 
			List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> businessTags) {
		List<TagBean> tags = new ArrayList<TagBean>();
		for (BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo beanTag: businessTags) {
			TagBean tag = new TagBean();
			tag.id = beanTag.tag_id;
			tag.content = beanTag.tag_name;
			// Any direction other than the string "0", null included, marks the tag as mirrored:
			// "0" gives false, "1" gives true.
			tag.isMirror = !"0".equals(beanTag.direction);
			// Coordinates and size are copied as given, so every record needs a non-null coord.
			tag.x = beanTag.coord.x;
			tag.y = beanTag.coord.y;
			tag.w = beanTag.coord.w;
			tag.h = beanTag.coord.h;
			// The icon is chosen by the tag's type through TagResourceFinder, using the passed
			// context.
			tag.icon = TagResourceFinder.findIconDrawable(context, beanTag.type);
			tags.add(tag);
		}
		return tags;
		
	}

}
