/*
 * Binds cards of an attention feed onto reused view holders: photo posts ("flow" items) with a
 * photo grid, tags, likers, comments and a more menu, and pushed picture cards with close and open
 * actions. handleFlowItem is the main entry; it fills every part of a StoryHolder from the
 * BeanItem in CardItemData.data and delegates comments, header, state text and relation label to
 * the smaller setters below. Like, collect, delete and relation actions change the item bean in
 * place first, then either refresh or shrink whichever adapter the constructor kept, and send
 * their server requests. mContext is read by most methods, so it must be set before any binding or
 * click handler runs.
 */
package com.bellaza.infashion.attention.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bellaza.infashion.attention.adapter.AttentionAdapter;
import com.bellaza.infashion.attention.events.UpdateFriendRelationEvent;
import com.bellaza.infashion.attention.fragment.AttentionFragment;
import com.bellaza.infashion.attention.holder.AttentionCardItemHolder;
import com.bellaza.infashion.attention.holder.FlowHolder;
import com.bellaza.infashion.attention.holder.StoryHolder;
import com.bellaza.infashion.attention.popupwindow.AttentionMenuPopupBean;
import com.bellaza.infashion.attention.popupwindow.AttentionMenuPopupWindow;
import com.bellaza.infashion.friend.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.component.menu.InMenuAdapterFriend;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.config.ImageLoaderConfig;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.copy.util.CopyUtil;
import com.bellaza.infashion.lib.dialog.CommonReportDialog;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.view.AnimatingView;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.webview.BrowserForNativeAvtivity;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.card.BaseCardItemHolder;
import com.bellaza.infashion.lib.widget.card.BaseCardListViewAdapter;
import com.bellaza.infashion.lib.widget.card.BaseCardListViewAdapterRecyclerView;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.FriendCardListCommentEvent;
import com.bellaza.infashion.lib.widget.card.HttpUtil;
import com.bellaza.infashion.lib.widget.card.NinePhotoHelper;
import com.bellaza.infashion.attention.adapter.AttentionTagAdapter;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.card.pref.MagicPrefs;
import com.bellaza.infashion.lib.widget.card.view.FriendCardPhotoCell;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.popupwindow.ArrowBg;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagHelper2;
import com.bellaza.infashion.lib.widget.tag.TagItem;
import com.bellaza.infashion.lib.widget.tag.TagLayer;
import com.bellaza.infashion.lib.widget.tag.TagLayout;
import com.bellaza.infashion.lib.widget.tag.TagView2;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a reference to at most one adapter, either list-based or RecyclerView-based; every method
 * that changes list contents checks mBaseAdapter first and falls back to mBaseAdapterRecyclerView.
 */
public class FlowHelper {
	/**
	 * Used for the photo grid cells: centre-cropped, with the same placeholder while loading and
	 * after a failed load.
	 */
	protected final CommonImageLoaderConfig						mConfig	= CommonImageLoaderConfig.newInstance().scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP).defaultImage(R.drawable.rcolor_default_photo_placeholder).failedImage(R.drawable.rcolor_default_photo_placeholder);

	/**
	 * Set only when the constructor receives a BaseCardListViewAdapter; it is then null for the
	 * RecyclerView path, and the reverse holds for the next field.
	 */
	protected BaseCardListViewAdapter mBaseAdapter;
	protected BaseCardListViewAdapterRecyclerView mBaseAdapterRecyclerView;
	protected Context 											mContext;
	protected int												mType	= 0;
	protected String											mLikeStateChangedPhotoId;

	/**
	 * Circle-cropped avatar style used for the small liker avatars under a post.
	 */
	private CommonImageLoaderConfig								mAvatarConfig	= CommonImageLoaderConfig.newInstance()
			.asCircle()
			.defaultImage(R.drawable.bussiness_default_avatar)
			.failedImage(R.drawable.bussiness_default_avatar)
			.scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

	/**
	 * Opens the tag detail page for a TagBean; the grid cells below use TagLayout's own click
	 * listener instead of this one.
	 */
	protected TagLayer.OnTagActionListener						mOnTagActionListener	= new TagLayer.OnTagActionListener() {
		@Override
		public void onItemClick(TagBean bean) {
			gotoTagDetail(bean.id);
		}
	};

	/**
	 * The from argument is accepted but not kept; construction is the same as the one-argument
	 * form.
	 */
	public FlowHelper(Object adapter, String from) {
		this(adapter);
	}
	
	/**
	 * A RecyclerView adapter is cast to BaseCardListViewAdapterRecyclerView, so callers on that
	 * path must pass that subtype; any other object leaves both adapter fields null, and later
	 * refresh and remove calls then do nothing.
	 */
	public FlowHelper(Object adapter) {
		if(adapter instanceof BaseCardListViewAdapter){
			this.mBaseAdapter = (BaseCardListViewAdapter) adapter;
		} else if(adapter instanceof RecyclerView.Adapter){
			this.mBaseAdapterRecyclerView = (BaseCardListViewAdapterRecyclerView) adapter;
		}
	}
	
	public void setLikeStateChangedPhotoId(String photoId) {
		this.mLikeStateChangedPhotoId = photoId;
	}

	/**
	 * Passes photo and owner ids as the "photo_id" and "user_id" extras, starts the page, then
	 * records the detail-view statistics event.
	 */
	protected void gotoPhotoDetail(Context context, String photoId, String userId) {
		Intent intent = new Intent(context, InConfig.InActivity.PHOTO_DETAIL.getActivityClass());
		intent.putExtra("photo_id", photoId);
		intent.putExtra("user_id", userId);
		InLauncher.startActivity(context, intent);
		StatisticsUtil.Umeng.onEvent(R.string.um_watch_photodetail20);
	}

	/**
	 * Builds TagBean objects for a tag layer. The list must be non-null and every entry must have
	 * a coord; an empty list yields an empty list. A direction of "0" gives an unmirrored tag,
	 * while any other value, null included, sets isMirror.
	 */
	public List<TagBean> convertFromBussinessTag(Context context, List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tagInfos) {
		List<TagBean> list = new ArrayList<TagBean>();
		TagBean tag = null;
		for (BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo tagInfo : tagInfos) {
			tag = new TagBean();
			tag.id = tagInfo.tag_id;
			tag.content = tagInfo.tag_name;
			tag.isMirror = !"0".equals(tagInfo.direction);
			tag.x = tagInfo.coord.x;
			tag.y = tagInfo.coord.y;
			tag.w = tagInfo.coord.w;
			tag.h = tagInfo.coord.h;
			tag.icon = TagResourceFinder.findIconDrawable(context, tagInfo.type);
			list.add(tag);
		}
		return list;
	}
	
	/**
	 * Unlike the overload above, this returns null rather than an empty list for null or empty
	 * input, and it maps direction "0" to TagView2.TYPE.LEFT and anything else to RIGHT.
	 */
	public List<TagItem> convertFromBussinessTag(List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tagInfos) {
		List<TagItem> list = null;
		if(tagInfos != null && tagInfos.size() > 0){
			list = new ArrayList<TagItem>();
			TagItem tag = null;
			for (BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo tagInfo : tagInfos) {
				tag = new TagItem();
				tag.setTagId(tagInfo.tag_id);
				tag.setContent(tagInfo.tag_name);
				tag.setType("0".equals(tagInfo.direction) ? TagView2.TYPE.LEFT:TagView2.TYPE.RIGHT);
				tag.setIconResId(TagResourceFinder.findIconResId(tagInfo.type));
				tag.x = tagInfo.coord.x;
				tag.y = tagInfo.coord.y;
				tag.w = tagInfo.coord.w;
				tag.h = tagInfo.coord.h;
				list.add(tag);
			}
		}
		return list;
	}

	/**
	 * Binds one photo post. data.data must be a BeanFriendData.BeanItem with non-null photo_info,
	 * photo list and user_info. showOpBar becomes true if the post has likers or comments, and it
	 * decides at the end whether the like/comment bar is shown.
	 */
	protected void handleFlowItem(final Context context, final StoryHolder holder, final CardItemData data, final int position) {
		final BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) data.data;
		boolean showOpBar = false;

        // 处理9图
		List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> photos = item.photo_info.photos;
		// The photo count drives the number of grid cells shown, the choice of large or middle
		// image URLs, and the gallery list below.
		int size = photos.size();
		
		if(holder.flow.nineCellLayout != null){
			// Cells are only ever added, never removed; if the holder was last used for a post
			// with more photos, the spare cells stay attached and are hidden by the clearing loop
			// further down.
			if(size > holder.flow.nineCellLayout.getChildCount()){
				int addCount = size - holder.flow.nineCellLayout.getChildCount();
				for(int i=0; i<addCount; i++){
					holder.flow.nineCellLayout.addView(new FriendCardPhotoCell(mContext));
				}
			}
			
			// A single photo gets an aspect ratio from the server's width and height strings,
			// where both empty text and the literal "null" count as missing. For example, width
			// "600" and height "900" give a ratio of 900/600 = 1.5. The ratio is applied only when
			// both values are positive.
			if(size == 1){
				String sw = photos.get(0).img_width;
				String sh = photos.get(0).img_height;
				int width = 0;
				int height = 0;
				if(!TextUtils.isEmpty(sw) && !"null".equals(sw)){
					width = Integer.valueOf(sw); 
				}
				if(!TextUtils.isEmpty(sh) && !"null".equals(sh)){
					height = Integer.valueOf(sh); 
				}
				
				if(width > 0 && height > 0){
					float ratio = (float)height / width;
					holder.flow.nineCellLayout.setAspectRatio(ratio);
				}
			}
			holder.flow.nineCellLayout.setCount(size);

			// One gallery entry per photo, all sharing the owner fields. The same list is handed
			// to each cell's ClickPhotoListener, so a single tap on cell i opens the gallery at
			// index i.
			List<BeanPhotoGalleryData> list = new ArrayList<BeanPhotoGalleryData>();
			int i = 0;
			for (i = 0; i < photos.size(); i++) {
				BeanPhotoGalleryData d = new BeanPhotoGalleryData();
				d.url = photos.get(i).url;
				d.origin_url = photos.get(i).url_origin;
				d.bak_url = photos.get(i).bak_url;
				d.user_id = item.user_info.id;
				d.parent_id = item.photo_info.id;
				d.photoItem = photos.get(i);
				d.user_id = item.user_info.id;
				d.userName = item.user_info.name;
				d.inNumber = item.user_info.number;
				list.add(d);
			}

			// Measures the grid at exactly screen width with unconstrained height, so that
			// getChildWidthAndHeight and the grid's measured size used later (tag placement and
			// zan.reLayout) hold values for this post before the real layout pass.
			holder.flow.nineCellLayout.measure(MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(context), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

			// 清空复用格子中的图片，隐藏多余的格子
			for (i = 0; i < holder.flow.nineCellLayout.getChildCount(); i++) {
				View child = holder.flow.nineCellLayout.getChildAt(i);
				if (child != null) {
					ImageView image = (ImageView) child.findViewById(R.id.iv);
					if (image != null) {
						image.setImageDrawable(null);
					}
					// Cells past the photo count are hidden; cells below it are made visible again
					// in the next loop, since a reused holder may have hidden them earlier.
					if (i >= size) {
						child.setVisibility(View.GONE);
					}
				}
			}
			for (i = 0; i < size; i++) {
				View child = holder.flow.nineCellLayout.getChildAt(i);
				child.setVisibility(View.VISIBLE);

				CommonAsyncImageView image = (CommonAsyncImageView) child.findViewById(R.id.iv);
				final TagLayout tagLayout = (TagLayout) child.findViewById(R.id.tag_layer);

				// NinePhotoHelper.isLarge decides per index and count whether the full url or
				// url_middle is loaded.
				ImageLoaderHelper.loadImage(image, Uri.parse(NinePhotoHelper.isLarge(size, i) ? photos.get(i).url : photos.get(i).url_middle), mConfig);

				// A double tap likes the post through gotoLike, with the fav button and the zan
				// animator; a single tap opens the gallery at this index.
				child.setOnTouchListener(new DoubleClickDetector(child, new ClickPhotoListener(i, list, holder.flow.fav, holder.flow.zan, item)));

				final List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tagInfos = photos.get(i).tag_info;
				List<TagItem> tagItems = convertFromBussinessTag(tagInfos);
				// Tags are positioned against this cell's size from the measure pass above, so
				// that pass has to run before this loop.
				int[] vWH = holder.flow.nineCellLayout.getChildWidthAndHeight(i);
				TagHelper2.tag(mContext, tagItems, tagLayout, vWH[0], vWH[1]);

				// The listener's own item parameter is a TagItem, which hides the outer post item;
				// only the tag id is used.
				tagLayout.setOnTagClickListener(new TagLayout.OnTagClickListener() {
					@Override
					public void onTagClick(TagItem item) {
						gotoTagDetail(item.getTagId());
					}
				});
			}
		}

		// Opens the poster's diary page using photo_info.user_id; the same listener is attached to
		// the avatar and the name.
		View.OnClickListener goToDairy = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
				intent.putExtra("uid", item.photo_info.user_id);
				InLauncher.startActivity(context, intent);
			}
		};

		//用户头像
		holder.flow.head.setOnClickListener(goToDairy);
		setUserHeadIcon(item, holder.flow.head);
		//用户名
		holder.flow.name.setOnClickListener(goToDairy);
		//本人的照片直接使用LoginPrefs中的昵称
		if(item.photo_info.is_user_own) {
			holder.flow.name.setText(LoginPrefs.getInstance(context).getLoginData().name);
		} else {
			holder.flow.name.setText(AliasUtil.getAliasName(item.user_info.id, item.user_info.name));
		}

		// Does nothing in this class; as a protected hook it leaves the name view unchanged unless
		// a subclass overrides it.
		setUserLevel(item, holder.flow.name);
		setItemState(item, holder.flow.time, holder.flow.loc, holder.flow.privacy);
		
		//描述（带有艾特信息）
        if(!TextUtils.isEmpty(item.photo_info.desc)) {
        	// Plain description first; the at-user block below may replace this text.
        	holder.flow.desc.setText(item.photo_info.desc);
            holder.flow.desc.setVisibility(View.VISIBLE);
        } else {
        	holder.flow.desc.setVisibility(View.GONE);
        }
		// When mentioned users exist, PostUtils re-renders the description with its mention
		// handling and forces the view visible, even if the plain description was empty and hidden
		// just above.
		if(item.at_users != null && item.at_users.size() > 0 && item.photo_info != null)
		{
			PostUtils.handleContentWithAtFriends(mContext, holder.flow.desc, item.photo_info.desc, item.at_users);
			holder.flow.desc.setVisibility(View.VISIBLE);
		}

		// Offers the copy dialog only for non-empty text. Returning true consumes the long press,
		// so the click listener below does not also open the detail page.
		holder.flow.desc.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(!TextUtils.isEmpty(item.photo_info.desc)) {
                	CopyUtil.showCopyDialog(mContext, item.photo_info.desc);
                }
                return true;
            }
        });

		holder.flow.desc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPhotoDetail(mContext,item.photo_info.id,item.photo_info.user_id);
			}
		});
		
		//tag
        if(item.attached_tag_info != null && item.attached_tag_info.size() > 0)
        {
            // A new horizontal adapter and layout manager are set on every bind, so a reused
            // holder never keeps the previous post's tags.
            AttentionTagAdapter tagAdapter = new AttentionTagAdapter(context, item.attached_tag_info);
			LinearLayoutManager tagLayoutManager = new LinearLayoutManager(mContext);
			tagLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.flow.rvTagList.setLayoutManager(tagLayoutManager);
			holder.flow.rvTagList.setAdapter(tagAdapter);
			holder.flow.rvTagList.setVisibility(View.VISIBLE);
        } else {
			holder.flow.rvTagList.setVisibility(View.GONE);
        }

		//赞
		holder.flow.layoutLikeUsers.setVisibility(View.GONE);
		// The count text and all avatar slots are hidden first, because the holder is reused and
		// the previous post may have had more likers.
		holder.flow.atCount.setVisibility(View.GONE);
		for(int i=0; i < holder.flow.layoutLikeUserAvatars.getChildCount(); i++) {
			holder.flow.layoutLikeUserAvatars.getChildAt(i).setVisibility(View.GONE);
		}
		if(item.zan_info != null && item.zan_info.zan_items != null && item.zan_info.zan_items.size() > 0) {
			CommonAsyncImageView ivAvatar;
			showOpBar = true;
			holder.flow.layoutLikeUsers.setVisibility(View.VISIBLE);
			// The count text is the server's zan_count followed by a string resource. Tapping it
			// opens the liker list for this photo; with no count text the view stays hidden.
			if(!TextUtils.isEmpty(item.zan_info.zan_count)) {
				holder.flow.atCount.setText(item.zan_info.zan_count + mContext.getString(R.string.attention_zan));
				holder.flow.atCount.setVisibility(View.VISIBLE);
				holder.flow.atCount.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
						Intent intent= new Intent(context, InConfig.InActivity.FRIEND_LIKE_LIST.getActivityClass());
						intent.putExtra("photo_id", item.photo_info.id);
						intent.putExtra("user_id", item.photo_info.user_id);
                        InLauncher.startActivity(context, intent);
                    }
                });
			} else {
				holder.flow.atCount.setVisibility(View.GONE);
			}
			// The i <= 6 bound shows at most seven avatars: with ten likers only indices 0 to 6
			// are filled. The avatar container needs at least that many CommonAsyncImageView
			// children.
			for(int i=0; i < item.zan_info.zan_items.size() && i <= 6; i++) {
				ivAvatar = (CommonAsyncImageView) holder.flow.layoutLikeUserAvatars.getChildAt(i);
				ivAvatar.setVisibility(View.VISIBLE);
				ImageLoaderHelper.loadImage(ivAvatar, item.zan_info.zan_items.get(i).user_avatar, mAvatarConfig);
				// With no user id the listener is cleared, so a reused avatar cannot keep opening
				// the previous liker's diary.
				if(!TextUtils.isEmpty(item.zan_info.zan_items.get(i).user_id)) {
					ivAvatar.setOnClickListener(new GotoDiaryListener(context, item.zan_info.zan_items.get(i).user_id));
				} else {
					ivAvatar.setOnClickListener(null);
				}
			}
		}

		//评论
        if (setCommentList(item, holder.flow.commentHolder)) {
        	showOpBar = true;
        }

		// The menu is rebuilt on each tap. data.from 2 gives type 0 with share, magic, privacy and
		// delete; data.from 1 gives type 1 with share, magic, collect and report; any other value
		// gives type 0 with an empty list. The runnables are handed to adapter.setParams in
		// exactly this order.
		OnClickListener moreClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				final List<Runnable> menuClicks = new ArrayList<Runnable>();
				int type = 0;
				boolean showMagic = true;//是否显示魔法页图标

				// showMagic is false when the post has no magic page; it is passed to setParams
				// for two arguments.
				if(TextUtils.isEmpty(item.magic_page)){
					showMagic = false;
				}

				// Opening the menu on either known source removes the animating badge from
				// moreAnim at once.
				if(data.from == 2){
					//移除魔法页图标
					holder.flow.moreAnim.removeAllViews();

					type = 0;

					Runnable share = new Runnable() {
						//分享
						@Override
						public void run() {
							ShareInfo shareInfo = new ShareInfo();
							shareInfo.mPhotoInfo = item.photo_info;
							shareInfo.mUserInfo = item.user_info;
							shareInfo.mType = 1;
							ShowSthUtil.showShareDialog(context, shareInfo);
						}
					};
					menuClicks.add(share);


					Runnable magic = new Runnable() {
						//魔法页
						@Override
						public void run() {
							// If the post has no magic page URL, the intent is built but never
							// started, so tapping this entry does nothing.
							String url = item.magic_page;
							Intent intent = new Intent(context, BrowserForNativeAvtivity.class);
							if (url != null && !"".equals(url)) {
								intent.putExtra("webview_url", url);
								intent.putExtra("webview_title", "魔法页");
								intent.putExtra("ifshowshare", false);
								InLauncher.startActivity(context, intent);
							}
						}
					};
					menuClicks.add(magic);

					Runnable privacy = new Runnable() {
						//隐私
						@Override
						public void run() {
							Intent intent = new Intent(context, InConfig.InActivity.PHOTO_PRIVACY.getActivityClass());
							intent.putExtra("type", item.photo_info.is_private);
							intent.putExtra("photo_id", item.photo_info.id);
							intent.putExtra("user_id", item.photo_info.user_id);
							InLauncher.startActivity(context, intent);
						}
					};
					menuClicks.add(privacy);


					Runnable delete = new Runnable() {
						//删除
						@Override
						public void run() {

							// On a successful reply the card is removed from whichever adapter is
							// set, and the photo id is added to BigObject.sNeedRemovePhotoIds when
							// that list exists. A reply with succ false, or a failed request,
							// leaves the list unchanged.
							HttpCore.OnCompleteListener completeListener = new HttpCore.OnCompleteListener() {
								@Override
								public void doSuccess(Object object) {
									BaseBean base = (BaseBean) object;
									if (base.succ) {
										if (null != mBaseAdapter) {
											mBaseAdapter.removeItem(data);
										} else if (null != mBaseAdapterRecyclerView) {
											mBaseAdapterRecyclerView.removeItem(data);
										}
										if (BigObject.sNeedRemovePhotoIds != null) {
											BigObject.sNeedRemovePhotoIds.add(item.photo_info.id);
										}
									}
								}

								@Override
								public void doFailure(int code, String reponse) {

								}
							};

							HttpUtil.requestPhotoDelete(context, completeListener, item.photo_info.id);
						}
					};
					menuClicks.add(delete);


				}else if(data.from == 1){
					//移除魔法页图标
					holder.flow.moreAnim.removeAllViews();

					type = 1;

					Runnable share = new Runnable() {
						//分享
						@Override
						public void run() {
							ShareInfo shareInfo = new ShareInfo();
							shareInfo.mPhotoInfo = item.photo_info;
							shareInfo.mUserInfo = item.user_info;
							shareInfo.mType = 1;
							ShowSthUtil.showShareDialog(context, shareInfo);
						}
					};
					menuClicks.add(share);


					Runnable magic = new Runnable() {
						//魔法页
						@Override
						public void run() {
							String url = item.magic_page;
							Intent intent = new Intent(context, BrowserForNativeAvtivity.class);
							if (url != null && !"".equals(url)) {
								intent.putExtra("webview_url", url);
								intent.putExtra("webview_title", "魔法页");
								intent.putExtra("ifshowshare", false);
								InLauncher.startActivity(context, intent);
							}
						}
					};
					menuClicks.add(magic);

					// The collect flag is flipped locally before the request. The request argument
					// is the negation of the flipped flag, which equals the value before the tap.
					Runnable fav = new Runnable() {
						@Override
						public void run() {
							item.is_collect = !item.is_collect;
							HttpCore.OnCompleteListener completeListener = new HttpCore.OnCompleteListener() {
								@Override
								public void doSuccess(Object object) {
									// Shows the server's message text as a short toast.
									if (object != null) {
										BaseBean bean = (BaseBean) object;
										String msg = "";
										if (bean != null) {
											msg = bean.msg;
											}
										ToastUtil.showTextShort(context, msg);
									}
								}

								@Override
								public void doFailure(int code, String reponse) {
									// The request failed, so the flag flipped above goes back.
									item.is_collect = !item.is_collect;
									ToastUtil.showTextShort(context, R.string.friend_card_hint_collect_fallure);
								}
							};

							HttpUtil.requestPhotoCollect(context, completeListener, item.photo_info.user_id, item.photo_info.id, !item.is_collect);
							}
					};
					menuClicks.add(fav);

					Runnable report = new Runnable() {
						@Override
						public void run() {
							// Opens the report dialog configured with the "photo" kind and this
							// photo's id.
							CommonReportDialog.build(mContext).configParam("photo", item.photo_info.id).show();
						}
					};
					menuClicks.add(report);
				}



				//标记魔法页已展示
				boolean isDisplayed = MagicPrefs.getInstance(mContext).isPhotoMagicPageDisplayed(item.photo_info.id);
				if(!isDisplayed){
					MagicPrefs.getInstance(mContext).addPhotoMagicPageDisplayedId(item.photo_info.id);
				}

				// The menu is a shared singleton keyed by 14. Its adapter is created on first use
				// and reused afterwards, and setParams overwrites its content on every open.
				InMenuAdapterFriend adapter = (InMenuAdapterFriend) InMenuOptimized.getInstance().getAdapter(14);
				if (adapter == null) {
					adapter = new InMenuAdapterFriend(mContext);
					InMenuOptimized.getInstance().addAdapter(14, adapter);
				}
				adapter.setParams(type, menuClicks, showMagic, showMagic, item.is_collect);
				InMenuOptimized.getInstance().showMenu(14);
			}
		};

		//更多
		if(holder.flow != null && holder.flow.moreAnim != null) {
			// Clears any badge left by the previous post bound to this reused holder.
			holder.flow.moreAnim.removeAllViews();
		}

		// The animating badge is added only when the post has a magic page that MagicPrefs has not
		// yet marked as displayed.
		boolean isDisplayed = MagicPrefs.getInstance(mContext).isPhotoMagicPageDisplayed(item.photo_info.id);
		if(!TextUtils.isEmpty(item.magic_page) && !isDisplayed) {
			AnimatingView animatingView = new AnimatingView(context);
			animatingView.setmAnimateEnabled(true);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			holder.flow.moreAnim.addView(animatingView, lp);
		}

		holder.flow.more.setBackgroundDrawable(null);
		holder.flow.more.setOnClickListener(moreClick);

		//评论
		holder.flow.recomment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts the comment event with this photo's id and owner. The statistics event is
				// chosen from the static AttentionFragment.sRequestFeedType: "friend", "interest",
				// or a default event for any other value.
				EventBus.getDefault().post(new FriendCardListCommentEvent(item.photo_info.id, item.photo_info.user_id, 0));
				ContentValues cv;
				cv = new ContentValues();
				cv.put("token", LoginPrefs.getInstance(mContext).getLoginData()._token);
				cv.put("photo_id", item.photo_info.id);
				if("friend".equals(AttentionFragment.sRequestFeedType)){
					StatisticsUtil.Umeng.onEvent(R.string.um_watch_friend_comment20);
					StatisticsUtil.post(mContext, R.string.um_watch_friend_comment20, cv);
				} else if("interest".equals(AttentionFragment.sRequestFeedType)){
					StatisticsUtil.Umeng.onEvent(R.string.um_watch_subscription_comment20);
					StatisticsUtil.post(mContext, R.string.um_watch_subscription_comment20, cv);
				} else{
					StatisticsUtil.Umeng.onEvent(R.string.um_watch_comment20);
					StatisticsUtil.post(mContext, R.string.um_watch_comment20, cv);
				}
			}
		});

		//喜欢
		if (item.is_zan) {
			// The fav button's selected state mirrors is_zan; gotoLike later toggles from this
			// state.
			holder.flow.fav.setSelected(true);
		} else {
			holder.flow.fav.setSelected(false);
		}

		//礼物区域
        if(item.show_gift) {
            // The gift view and its placeholder are shown or hidden together.
            holder.flow.gift.setVisibility(View.VISIBLE);
            holder.flow.gift_perch.setVisibility(View.VISIBLE);
            holder.flow.gift.setClickUrl(item.gift_url, 1);
        } else {
            holder.flow.gift.setVisibility(View.GONE);
            holder.flow.gift_perch.setVisibility(View.GONE);
        }

		setRelationType(item, holder.flow.relationType);

		//点赞动画区域与九图大小一致
		holder.flow.zan.reLayout(holder.flow.nineCellLayout.getMeasuredWidth(), holder.flow.nineCellLayout.getMeasuredHeight());
		// The like area is resized to the grid's measured size from the earlier measure pass;
		// tapping fav then likes or unlikes through gotoLike.
		holder.flow.fav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoLike(holder.flow.fav, holder.flow.zan, item);
			}
		});

		//点赞与评论栏
		if (showOpBar) {
			// The bar is shown only when likers or comments were bound above. Tapping it opens the
			// photo detail page, and the listener is cleared when the bar is hidden.
			holder.flow.opBar.setVisibility(View.VISIBLE);
			holder.flow.opBar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoPhotoDetail(context, item.photo_info.id, item.photo_info.user_id);
				}
			});
		} else {
			holder.flow.opBar.setVisibility(View.GONE);
			holder.flow.opBar.setOnClickListener(null);
		}

		// A tap anywhere else on the card opens the photo detail page.
		holder.flow.itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPhotoDetail(mContext, item.photo_info.id, item.photo_info.user_id);
			}
		});
	}

	/**
	 * feed_type "friend" gives a selected label, "interest" an unselected one, and any other value
	 * hides it. The viewer's own photos always hide it. A click opens the relation popup with 0
	 * for "friend" and 1 for every other type.
	 */
	public void setRelationType(final BeanFriendInfoFlow.BeanFriendData.BeanItem item, final TextView relationType) {
		if ("friend".equals(item.feed_type)) {
			relationType.setSelected(true);
			relationType.setText(R.string.attention_type_friend);
			relationType.setVisibility(View.VISIBLE);
		} else if ("interest".equals(item.feed_type)) {
			relationType.setSelected(false);
			relationType.setText(R.string.attention_type_interest);
			relationType.setVisibility(View.VISIBLE);
		} else {
			relationType.setVisibility(View.GONE);
		}

		if (item.photo_info.is_user_own) {
			relationType.setVisibility(View.GONE);
		}

		relationType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("friend".equals(item.feed_type)) {
					showRelationPopWindow(0, relationType, item);
				} else {
					showRelationPopWindow(1, relationType, item);
				}
			}
		});
	}

	/**
	 * 跳转到图片预览界面
	 * @param position
	 * @param dataList
	 */
	protected void gotoPhotoPreview(int position, List<BeanPhotoGalleryData> dataList) {
		// Passes the tapped index and the full gallery list from handleFlowItem to the photo
		// gallery launcher.
		LauncherFacade.PHOTO.launchImageGalleryForPhoto(mContext, position, dataList);
	}

	/**
	 * Updates the like state on the spot. The button's toggled selected state becomes is_zan;
	 * liking raises zan_count by one and moves the viewer to the front of zan_items, while
	 * unliking lowers it and removes the viewer. The list is then refreshed and a request with
	 * action "zan" or "cancel" is sent. Null check or item makes it return before anything
	 * changes.
	 */
	protected void gotoLike(View check, InZanAnimatorView animatorView, BeanFriendInfoFlow.BeanFriendData.BeanItem item) {
		if (check == null || item == null) {
			return;
		}
		String action = null;
		check.setSelected(!check.isSelected());
		item.is_zan = check.isSelected();
		if (check.isSelected()) {
			// A missing zan_info is created with count "0", so the first like reads "1".
			if (item.zan_info == null) {
				item.zan_info = new BeanFriendInfoFlow.BeanFriendData.BeanZanInfo();
				item.zan_info.zan_count = "0";
			}
			action = "zan";
			try {
				// For example, zan_count "4" becomes "5". A non-numeric count throws here, before
				// the list is touched, so the count and the avatars stay as they were while is_zan
				// and the request still go ahead.
				int count = Integer.valueOf(item.zan_info.zan_count);
				count++;
				item.zan_info.zan_count = String.valueOf(count);
				BeanFriendInfoFlow.BeanFriendData.BeanZanItem zanItem = new BeanFriendInfoFlow.BeanFriendData.BeanZanItem();
				zanItem.user_id = LoginPrefs.getInstance(mContext).getLoginData().id;
				zanItem.user_avatar = LoginPrefs.getInstance(mContext).getLoginData().avatar;
				if (item.zan_info.zan_items == null) {
					item.zan_info.zan_items = new ArrayList<BeanFriendInfoFlow.BeanFriendData.BeanZanItem>();
				}
				// If the viewer already has an entry, that entry replaces the new one, so the
				// remove-then-insert below moves it to the front instead of adding a duplicate;
				// when several match, the last one wins.
				for (BeanFriendInfoFlow.BeanFriendData.BeanZanItem it : item.zan_info.zan_items) {
					if (TextUtils.equals(it.user_id, zanItem.user_id)) {
						zanItem = it;
					}
				}
				item.zan_info.zan_items.remove(zanItem);
				item.zan_info.zan_items.add(0, zanItem);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The animation and the statistics event run only on like, never on unlike.
			animatorView.showZanAnimator();
			ContentValues cv;
			cv = new ContentValues();
			cv.put("token", LoginPrefs.getInstance(mContext).getLoginData()._token);
			cv.put("created_at", System.currentTimeMillis());
			if("friend".equals(AttentionFragment.sRequestFeedType)){
				StatisticsUtil.Umeng.onEvent(R.string.um_watch_friend_zan20);
				StatisticsUtil.post(mContext, R.string.um_watch_friend_zan20, cv);
			} else if("interest".equals(AttentionFragment.sRequestFeedType)){
				StatisticsUtil.Umeng.onEvent(R.string.um_watch_subscription_zan20);
				StatisticsUtil.post(mContext, R.string.um_watch_subscription_zan20, cv);
			}  else{
				StatisticsUtil.Umeng.onEvent(R.string.um_watch_zan20);
				StatisticsUtil.post(mContext, R.string.um_watch_zan20, cv);
			}
		} else {
			// On unlike, a null zan_info or zan_items throws inside the try and is caught, so only
			// is_zan and the button state change before the refresh and request.
			action = "cancel";
			try {
				int count = Integer.valueOf(item.zan_info.zan_count);
				count--;
				item.zan_info.zan_count = String.valueOf(count);
				boolean has = false;
				int index = 0;
				// Only the first entry matching the logged-in user id is removed.
				for (int i = 0; i < item.zan_info.zan_items.size(); i++) {
					if (TextUtils.equals(item.zan_info.zan_items.get(i).user_id, LoginPrefs.getInstance(mContext).getLoginData().id)) {
						has = true;
						index = i;
						break;
					}
				}
				if (has) {
					item.zan_info.zan_items.remove(index);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The whole list is refreshed so the count text and avatars are rebound from the changed
		// bean.
		if (mBaseAdapter != null) {
			mBaseAdapter.notifyDataSetChanged();
		} else if (mBaseAdapterRecyclerView != null) {
			mBaseAdapterRecyclerView.notifyDataSetChanged();
		}
		// The request has no completion listener, so the local change stays whatever the server
		// answers.
		HttpLauncher task = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/photo/zan");
		task.putParam("uid", item.photo_info.user_id);
		task.putParam("pid", item.photo_info.id);
		task.putParam("action", action);
		task.excute();
	}

	/**
	 * 设置评论列表（最多显示3条），有评论项时返回true
	 * @param item
	 * @param holder
	 * @return
	 */
	protected boolean setCommentList(final BeanFriendInfoFlow.BeanFriendData.BeanItem item, FlowHolder.CommentHolder holder) {
        boolean showOpBar = false;
		int commentCount = 0;
        if(item.comment_info != null && item.comment_info.comment_items != null) {
        	commentCount = item.comment_info.comment_items.size();
		}
    	if(commentCount != 0) {
    		showOpBar = true;
    		holder.layoutComment.setVisibility(View.VISIBLE);

    		holder.layoutComment1.setVisibility(View.GONE);
    		holder.layoutComment2.setVisibility(View.GONE);
    		holder.layoutComment3.setVisibility(View.GONE);

    		BeanBaseFriendComment.BeanFriendCommentItem commentItem;
			String name, content, tag;
    		for (int i = 0; i < item.comment_info.comment_items.size(); i++) {
    			commentItem = item.comment_info.comment_items.get(i);
    			if (i == 0) {
    				holder.layoutComment1.setVisibility(View.VISIBLE);

					// Shows an alias, if one is set, instead of the commenter's server name.
					name = AliasUtil.getAliasName(commentItem.user_id, commentItem.user_name);
    				holder.commentUserName1.setText(name);
    				content = commentItem.content;
					holder.commentContent1.setText(content);

					// tag is a string resource used as a marker. Content that equals it exactly is
					// shown as empty text, and commentPic repeats it attach_count times:
					// attach_count "2" shows it twice, "0" hides the view. Non-numeric counts are
					// caught and leave commentPic as it was.
					tag = mContext.getString(R.string.friend_flow_photo_tag);
					if (!TextUtils.isEmpty(content) && content.equals(tag)) {
						//配图评论，无文字
						content = content.replace(tag, "");
						holder.commentContent1.setText(content);
					}

					if(commentItem.at_users != null && commentItem.at_users.size() > 0)
					{
						PostUtils.handleContentWithAtFriends(mContext, holder.commentContent1, content, commentItem.at_users);
					}

					if(!TextUtils.isEmpty(commentItem.attach_count)) {
						try {
							int count = Integer.valueOf(commentItem.attach_count);
							if(count == 0) {
								holder.commentPic1.setVisibility(View.GONE);
							} else {
								StringBuilder sb = new StringBuilder();
								for(int j=0; j < count; j++) {
									sb.append(tag);
								}
								holder.commentPic1.setText(sb.toString());
								holder.commentPic1.setVisibility(View.VISIBLE);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						holder.commentPic1.setVisibility(View.GONE);
					}

					// A comment picture is loaded through Universal Image Loader and sized from
					// pic_width and pic_height, which must be numeric whenever content_pic is set.
					if(TextUtils.isEmpty(commentItem.content_pic)) {
						holder.ivCommentEmoji1.setVisibility(View.GONE);
					} else {
						ImageLoader.getInstance().displayImage(commentItem.content_pic, holder.ivCommentEmoji1, ImageLoaderConfig.optionsPhoto);
						holder.ivCommentEmoji1.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams lp = holder.ivCommentEmoji1.getLayoutParams();
						lp.width = Integer.valueOf(commentItem.pic_width);
						lp.height = Integer.valueOf(commentItem.pic_height);
					}
    			} else if (i == 1) {
    				// Second row, filled by the same steps as the first.
    				holder.layoutComment2.setVisibility(View.VISIBLE);
    				name = AliasUtil.getAliasName(commentItem.user_id, commentItem.user_name);
    				holder.commentUserName2.setText(name);
    				content = commentItem.content;
    				holder.commentContent2.setText(content);

					tag = mContext.getString(R.string.friend_flow_photo_tag);
					if (!TextUtils.isEmpty(content) && content.equals(tag)) {
						//配图评论，无文字
						content = content.replace(tag, "");
						holder.commentContent2.setText(content);
					}

					if(commentItem.at_users != null && commentItem.at_users.size() > 0)
					{
						PostUtils.handleContentWithAtFriends(mContext, holder.commentContent2, content, commentItem.at_users);
					}

					if(!TextUtils.isEmpty(commentItem.attach_count)) {
						try {
							int count = Integer.valueOf(commentItem.attach_count);
							if(count == 0) {
								holder.commentPic2.setVisibility(View.GONE);
							} else {
								StringBuilder sb = new StringBuilder();
								for(int j=0; j < count; j++) {
									sb.append(tag);
								}
								holder.commentPic2.setText(sb.toString());
								holder.commentPic2.setVisibility(View.VISIBLE);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						holder.commentPic2.setVisibility(View.GONE);
					}

					if(TextUtils.isEmpty(commentItem.content_pic)) {
						holder.ivCommentEmoji2.setVisibility(View.GONE);
					} else {
						ImageLoader.getInstance().displayImage(commentItem.content_pic, holder.ivCommentEmoji2, ImageLoaderConfig.optionsPhoto);
						holder.ivCommentEmoji2.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams lp = holder.ivCommentEmoji2.getLayoutParams();
						lp.width = Integer.valueOf(commentItem.pic_width);
						lp.height = Integer.valueOf(commentItem.pic_height);
					}
    			} else if (i == 2) {
    				// Third row, filled by the same steps as the first.
    				holder.layoutComment3.setVisibility(View.VISIBLE);
    				name = AliasUtil.getAliasName(commentItem.user_id, commentItem.user_name);
    				holder.commentUserName3.setText(name);
    				content = commentItem.content;
    				holder.commentContent3.setText(content);

					tag = mContext.getString(R.string.friend_flow_photo_tag);
					if (!TextUtils.isEmpty(content) && content.equals(tag)) {
						//配图评论，无文字
						content = content.replace(tag, "");
						holder.commentContent3.setText(content);
					}

					if(commentItem.at_users != null && commentItem.at_users.size() > 0)
					{
						PostUtils.handleContentWithAtFriends(mContext, holder.commentContent3, content, commentItem.at_users);
					}

					if(!TextUtils.isEmpty(commentItem.attach_count)) {
						try {
							int count = Integer.valueOf(commentItem.attach_count);
							if(count == 0) {
								holder.commentPic3.setVisibility(View.GONE);
							} else {
								StringBuilder sb = new StringBuilder();
								for(int j=0; j < count; j++) {
									sb.append(tag);
								}
								holder.commentPic3.setText(sb.toString());
								holder.commentPic3.setVisibility(View.VISIBLE);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						holder.commentPic3.setVisibility(View.GONE);
					}

					if(TextUtils.isEmpty(commentItem.content_pic)) {
						holder.ivCommentEmoji3.setVisibility(View.GONE);
					} else {
						ImageLoader.getInstance().displayImage(commentItem.content_pic, holder.ivCommentEmoji3, ImageLoaderConfig.optionsPhoto);
						holder.ivCommentEmoji3.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams lp = holder.ivCommentEmoji3.getLayoutParams();
						lp.width = Integer.valueOf(commentItem.pic_width);
						lp.height = Integer.valueOf(commentItem.pic_height);
					}
    			} else {
    				// Only three rows exist, so any comments past index 2 are not shown.
    				break;
    			}
    		}
    		
			// The "more" row is hidden unless the server's total exceeds three. For example,
			// comment_count "12" shows the formatted resource string, rendered as HTML, containing
			// 12.
			holder.layoutCommentMore.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(item.comment_info.comment_count) && Integer.valueOf(item.comment_info.comment_count) > 3) {
				holder.layoutCommentMore.setVisibility(View.VISIBLE);
				String moreComment = String.format(mContext.getString(R.string.friend_card_flow_more_comment), item.comment_info.comment_count);
				holder.commentMore.setText(Html.fromHtml(moreComment));
			}
    	} else {
    		// With no comments the block is hidden, and the method returns false, so the comments
    		// alone do not cause the op bar to show.
    		holder.layoutComment.setVisibility(View.GONE);
    	}

		return showOpBar;
	}

	/**
	 * 设置用户头像
	 * @param item
	 * @param holder
	 */
	protected void setUserHeadIcon(BeanFriendInfoFlow.BeanFriendData.BeanItem item, HeadView holder) {
		// Loads the avatar, then applies the verified and talent badges through HeadViewUtil.
		holder.setHeadIcon(item.user_info.avatar);
		HeadViewUtil.handleVip(holder, item.user_info.in_verified, item.user_info.is_talent);
	}

	/**
	 * 设置用户等级，默认不处理
	 * @param item
	 * @param tvName
	 */
	protected void setUserLevel(BeanFriendInfoFlow.BeanFriendData.BeanItem item, TextView tvName) {

	}

	/**
	 * Uses mContext rather than a passed context, so it depends on that field being set.
	 */
	protected void gotoTagDetail(String tagId) {
		Intent intent;
		Class<?> clazz;
		clazz = InConfig.InActivity.TAG_DETAIL.getActivityClass();
		intent = new Intent(mContext, clazz);
		intent.putExtra("tag_id", tagId);
		InLauncher.startActivity(mContext, intent);
	}

	/**
	 * Opens a user's diary page; does nothing if the context is null or the user id is empty.
	 */
	protected class GotoDiaryListener implements OnClickListener {
		protected Context context;
		protected String   userId;

		public GotoDiaryListener(Context context, String userId) {
			this.context = context;
			this.userId = userId;
		}

		@Override
		public void onClick(View v) {
			if (context != null && !TextUtils.isEmpty(userId)) {
				Intent intent = new Intent(context, InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
				intent.putExtra("uid", userId);
				InLauncher.startActivity(context, intent);
			}
		}
	}

	/**
	 * Adapter from DoubleClickDetector callbacks to this helper: a double tap runs gotoLike on the
	 * stored fav view and animator, and a single tap opens the gallery at position within
	 * dataList.
	 */
	protected class ClickPhotoListener implements DoubleClickDetector.OnCustomClickListener {
		protected int       position;
		protected List<BeanPhotoGalleryData>  dataList;
		protected View      zanView;
		protected InZanAnimatorView animatorView;
		protected BeanFriendInfoFlow.BeanFriendData.BeanItem item;

		public ClickPhotoListener(int position, List<BeanPhotoGalleryData> dataList, View zanView, InZanAnimatorView animatorView, BeanFriendInfoFlow.BeanFriendData.BeanItem item) {
			this.position = position;
			this.dataList = dataList;
			this.animatorView = animatorView;
			this.zanView = zanView;
			this.item = item;
		}

		@Override
		public void onDoubleClick() {
			gotoLike(zanView, animatorView, item);
		}

		@Override
		public void onSingleClick() {
			gotoPhotoPreview(position, dataList);
		}
	}

	/**
	 * 根据父容器尺寸调整卡片高度，不足时上下留白居中
	 * @param parentWidth
	 * @param parentHeight
	 * @param context
	 * @param holder
	 */
	protected void handleFlowItemHeight(int parentWidth, int parentHeight, Context context, BaseCardItemHolder holder) {
		View convertView = holder.getConvertView();

		// clear parent padding
		holder.flow.wrapper.setPadding(0, 0, 0, 0);

		convertView.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int w = convertView.getMeasuredWidth();
		int h = convertView.getMeasuredHeight();

		if(h < parentHeight) {
			// For example, parentHeight 1000 and a measured height of 800 give 100 on each side; a
			// height of 799 gives 201 / 2 = 100, so the content stands one pixel short of the
			// parent.
			int p = (parentHeight - h) / 2;
			holder.flow.wrapper.setPadding(0, p, 0, p);
			// Existing layout params are changed in place; if the view has none, only the padding
			// changes.
			ViewGroup.LayoutParams lp = convertView.getLayoutParams();
			if (lp != null) {
				lp.width = w;
				lp.height = parentHeight;
			}
		} else {
			ViewGroup.LayoutParams lp = convertView.getLayoutParams();
			if (lp != null) {
				lp.width = w;
				lp.height = h;
			}
		}
	}
	
	/**
	 * Unlike the flow version, this adds no padding. It installs new AbsListView.LayoutParams only
	 * when the card is shorter than the parent, and a taller card keeps its current params. The
	 * parent height is passed as the size of an UNSPECIFIED spec, which does not limit the
	 * measured height.
	 */
	protected void handlePushItemHeight(int parentWidth, int parentHeight, Context context, AttentionCardItemHolder holder) {
		View convertView = holder.getConvertView();

		convertView.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.UNSPECIFIED));
		int w = convertView.getMeasuredWidth();
		int h = convertView.getMeasuredHeight();
		if(h < parentHeight) {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, parentHeight);
			convertView.setLayoutParams(lp);
		}
	}
	
	/**
	 * Binds a pushed picture card; data.data must be a BeanPushBox. With a null item or photo_info
	 * nothing is bound and no listeners are set. The picture view is the first child of
	 * holder.push.cell.
	 */
	protected void handlePushItem(final Context context, final AttentionCardItemHolder holder, final CardItemData data, final int position) {
		final BeanFriendInfoFlow.BeanFriendData.BeanPushBox item = (BeanFriendInfoFlow.BeanFriendData.BeanPushBox) data.data;
		if(item != null && item.photo_info != null){
			ImageView image = (ImageView) holder.push.cell.getChildAt(0);
			
			Glide.with(mContext)
			.load(item.photo_info.pic)
			.centerCrop()
			.transition(DrawableTransitionOptions.withCrossFade())
			.into(image);
			
			holder.push.btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Closing works only on the RecyclerView path, and the adapter must be an
					// AttentionAdapter. The picture URL is added to its mClosePush list before the
					// card is removed. The close statistics event is recorded in either case.
					if (mBaseAdapterRecyclerView != null) {
						AttentionAdapter adapter = (AttentionAdapter) mBaseAdapterRecyclerView;
						adapter.mClosePush.add(item.photo_info.pic);
						mBaseAdapterRecyclerView.removeItem(data);
					}

					StatisticsUtil.Umeng.onEvent(R.string.um_watch_ads_close20);
				}
			});
			
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the push target URL through H5AnalyzeUtils, then records click
					// statistics with the login token and a timestamp.
					H5AnalyzeUtils.gotoPage(mContext, item.photo_info.url, "");
					ContentValues cv;
					cv = new ContentValues();
					cv.put("token", LoginPrefs.getInstance(mContext).getLoginData()._token);
					cv.put("created_at", System.currentTimeMillis());
					StatisticsUtil.Umeng.onEvent(R.string.um_watch_ads_click20);
					StatisticsUtil.post(mContext, R.string.um_watch_ads_click20, cv);
				}
			});
			
			// The appear event is recorded on every bind of a push card, so rebinding the same
			// card records it again.
			StatisticsUtil.Umeng.onEvent(R.string.um_watch_ads_appear20);
		}
	}


	/**
	 * Shows a two-entry popup under the relation label. Entry 0 switches the relation and entry 1
	 * cancels following. relationType 0 offers "interest" in blue and 1 offers "friend" in red.
	 * Nothing is shown unless mContext is an Activity.
	 */
	public void showRelationPopWindow(final int relationType,final View anchorView, final BeanFriendInfoFlow.BeanFriendData.BeanItem dataItem) {

		if (mContext != null && mContext instanceof Activity) {
			Activity activityFrom = (Activity) mContext;
			List<AttentionMenuPopupBean> menuPopupBeanList = new ArrayList<AttentionMenuPopupBean>();
			AttentionMenuPopupBean beanChange = new AttentionMenuPopupBean();
			beanChange.menuName = mContext.getString(R.string.attention_subscribe_change);
			if (relationType == 0) {
				beanChange.menuDesc = mContext.getString(R.string.attention_type_interest);
				beanChange.colorType = AttentionMenuPopupBean.COLOR_TYPE.BLUE;
			} else {
				beanChange.menuDesc = mContext.getString(R.string.attention_type_friend);
				beanChange.colorType = AttentionMenuPopupBean.COLOR_TYPE.RED;
			}
			AttentionMenuPopupBean beanCancel = new AttentionMenuPopupBean();
			beanCancel.menuName = mContext.getString(R.string.attention_subscribe_cancel);

			menuPopupBeanList.add(beanChange);
			menuPopupBeanList.add(beanCancel);
			final int popWindowWidth = DisplayUtil.dip2px(mContext, 145);
			final AttentionMenuPopupWindow menuPopupWindow = new AttentionMenuPopupWindow(activityFrom, menuPopupBeanList, popWindowWidth);
			menuPopupWindow.getLvPopMenu().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position) {
						case 0:
							// The bean's feed_type and the label text change at once, before the
							// server request, so the card shows the new relation right away.
							if (relationType == 0) {
								dataItem.feed_type = "interest";
								((TextView) anchorView).setText(R.string.attention_type_interest);
								changeToSubscribe(dataItem);
							} else {
								dataItem.feed_type = "friend";
								((TextView) anchorView).setText(R.string.attention_type_friend);
								changeToFriend(dataItem);
							}
							menuPopupWindow.dismiss();
							StatisticsUtil.Umeng.onEvent(R.string.um_watch_icon_change20);
							break;
						case 1:
							cancelAttention(dataItem);
							menuPopupWindow.dismiss();
							StatisticsUtil.Umeng.onEvent(R.string.um_watch_icon_notwatch20);
							break;
					}
				}
			});
			int[] locationInScreen = new int[2];
			// Despite the variable name, getLocationInWindow fills window coordinates, which
			// showAtLocation below uses as its origin.
			anchorView.getLocationInWindow(locationInScreen);
			int popWindowOffset = DisplayUtil.dip2px(activityFrom, 28);


			ArrowBg arrowBg = new ArrowBg(DisplayUtil.dip2px(activityFrom, 5), DisplayUtil.dip2px(activityFrom, 20), DisplayUtil.dip2px(activityFrom, 9), DisplayUtil.dip2px(activityFrom, 5));
			menuPopupWindow.setBackgroundDrawable(arrowBg);
			// The popup's right part sits near the anchor's left edge and below its top. For
			// example, at density 1 the width is 145 and the offset 28, so x = anchorX - 145 + 39
			// and y = anchorY + 28.
			menuPopupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, locationInScreen[0] - popWindowWidth + (int) (popWindowOffset * 1.4), locationInScreen[1] + popWindowOffset);

			StatisticsUtil.Umeng.onEvent(R.string.um_watch_icon_click20);
		}

	}

	/**
	 * Fills the time, location and privacy views. Location is hidden when empty or the literal
	 * "null". Privacy appears only on the viewer's own photos: "0" hides it, "1" shows the myself
	 * icon with text, "2" and "3" show the friend icon with no text, and any other value hides it.
	 */
	public void setItemState(final BeanFriendInfoFlow.BeanFriendData.BeanItem item, final TextView time, final TextView loc,final TextView privacy){
		time.setText(item.photo_info.format_time);
		if (TextUtils.isEmpty(item.photo_info.location)|| "null".equals(item.photo_info.location)) {
			loc.setVisibility(View.GONE);
		} else {
			loc.setText(item.photo_info.location);
			loc.setVisibility(View.VISIBLE);
		}
		if(!item.photo_info.is_user_own){
			privacy.setVisibility(View.GONE);
		}else{
			privacy.setVisibility(View.VISIBLE);
			//隐私 0 公开 1 仅自己
			if("0".equals(item.photo_info.is_private)){
				privacy.setVisibility(View.GONE);
			}else if("1".equals(item.photo_info.is_private)){
				Drawable drawable = privacy.getContext().getResources().getDrawable(R.drawable.friend_photo_detail_privacy_myself_icon);
				privacy.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				privacy.setText(R.string.friend_privacy_set_myself);
			}else if("2".equals(item.photo_info.is_private)){
				Drawable drawable = privacy.getContext().getResources().getDrawable(R.drawable.friend_photo_detail_privacy_friend_icon);
				privacy.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				privacy.setText("");
			}else if("3".equals(item.photo_info.is_private)){
				Drawable drawable = privacy.getContext().getResources().getDrawable(R.drawable.friend_photo_detail_privacy_friend_icon);
				privacy.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				privacy.setText("");
			}else{
				privacy.setVisibility(View.GONE);
			}

			// Story update and story create feeds get no privacy listener; all other sources open
			// the privacy page for this photo, using the time view's context.
			if("story_update".equals(item.feed_from) ){
				privacy.setOnClickListener(null);
			}else if("story_create".equals(item.feed_from)){
				privacy.setOnClickListener(null);
			}else {
				privacy.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(time.getContext(), InConfig.InActivity.PHOTO_PRIVACY.getActivityClass());
						intent.putExtra("type", item.photo_info.is_private);
						intent.putExtra("photo_id", item.photo_info.id);
						intent.putExtra("user_id", item.photo_info.user_id);
						InLauncher.startActivity(time.getContext(), intent);
					}
				});
			}
		}

	}

	/**
	 * Requests the "interest" relation and at once posts an UpdateFriendRelationEvent with code 1,
	 * without waiting for the server reply.
	 */
	private void changeToSubscribe(BeanFriendInfoFlow.BeanFriendData.BeanItem dataItem) {
		com.bellaza.infashion.attention.util.HttpUtil.requestChangeRelation(mContext, dataItem.user_info.id, "interest");
		EventBus.getDefault().post(new UpdateFriendRelationEvent(dataItem.user_info.id, 1));
	}

	/**
	 * Same as the method above, with "friend" and event code 2.
	 */
	private void changeToFriend(BeanFriendInfoFlow.BeanFriendData.BeanItem dataItem) {
		com.bellaza.infashion.attention.util.HttpUtil.requestChangeRelation(mContext, dataItem.user_info.id, "friend");
		EventBus.getDefault().post(new UpdateFriendRelationEvent(dataItem.user_info.id, 2));
	}

	/**
	 * Sends a "cancel" watch request that includes the current feed_type, with empty callbacks.
	 * The event with code 0 is posted at once, whatever the request's outcome.
	 */
	private void cancelAttention(BeanFriendInfoFlow.BeanFriendData.BeanItem dataItem) {
		com.bellaza.infashion.attention.util.HttpUtil.requestUserWatch(mContext, new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object object) {
			}

			@Override
			public void doFailure(int code, String response) {
			}
		}, dataItem.user_info.id, "cancel", dataItem.feed_type);
		EventBus.getDefault().post(new UpdateFriendRelationEvent(dataItem.user_info.id, 0));
	}

}
