/*
 * Binds a list of sticker-play photo posts to list rows. Each row shows the poster's name and
 * avatar, a photo scaled to the screen width, like and comment counts, and the liked and collected
 * state. Taps on a row's views go through one listener class, which opens a profile, the share
 * dialog or the photo detail, or starts a one-key sticker use. A single tap on the photo opens a
 * one-photo gallery and a double tap toggles the like. The like and collect toggles update the
 * item and the row at once and then send a request. A failed collect restores the item and rebinds
 * the list. The context passed in must be an Activity, because the constructor casts it.
 */
package com.bellaza.infashion.module.simpleplay.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.bean.akeyuse.BeanAKeyUse;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.busevent.square.SimplePlayStickerUseEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.util.AKeyUseUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.simpleplay.bean.BeanBaseCommon;
import com.bellaza.infashion.module.simpleplay.bean.BeanDataStickerPlay;
import com.bellaza.infashion.module.simpleplay.dialog.FirstShowCollectDialog;
import com.bellaza.infashion.module.simpleplay.util.SimplePlayConstants;
import com.bellaza.infashion.module.simpleplay.util.SimplePlayInfo;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.app.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StickerPlayAdapter extends BaseAbsAdapter<BeanDataStickerPlay>{
	/**
	 * Shared loader, used only for the avatar; the main photo goes through ImageLoaderHelper with
	 * mConfig.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private float density;
	/**
	 * Photo width in pixels: the screen width minus a 10dp margin on each side. On a 1080px-wide
	 * screen at density 3 this is 1080 - 60 = 1020.
	 */
	private int with;
	/**
	 * Shows the loading dialog while a one-key use runs; gotoUse hides it again on each of its
	 * exits.
	 */
	private ShowSthUtil mShowthUtil = new ShowSthUtil(mContext);
	/**
	 * Photo options: the same placeholder is used while loading and on failure, and the image is
	 * center-cropped into the resized view.
	 */
	private CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance()
					.defaultImage(R.drawable.square_default_photo).failedImage(R.drawable.square_default_photo)
					.scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
	/**
	 * Reads the density first, because the margin in the width depends on it.
	 */
	public StickerPlayAdapter(Context context) {
		super(context);
		DisplayMetrics diet = new DisplayMetrics();
		density =  context.getResources().getDisplayMetrics().density;
		with = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - (int) (10 * 2 * density);
	}

	/**
	 * Views are recycled, so every bind resets the text, selected states and all listeners from
	 * the current item. Otherwise a reused row would keep the last item's state and click targets.
	 */
	@Override
	public void convert(BaseAbsViewHolder helper, BeanDataStickerPlay item, int position) {
		final StickerPlayHolder holder = (StickerPlayHolder) helper;
		holder.mTvName.setText(item.uname);
		mImageLoader.displayImage(item.uavatar, holder.mCirAvater, ImageLoaderConfig.optionsAvatar);
		// A missing or empty size, or a width of "0", is skipped so the height calculation never
		// fails or divides by zero. In that case the layout's own size is kept.
		if(!TextUtils.isEmpty(item.img_width) && !TextUtils.isEmpty(item.img_height) && !"0".equals(item.img_width)){
			ViewGroup.LayoutParams params =  holder.mIvPic.getLayoutParams();
			params.width = with;
			// The height keeps the image's aspect ratio at the fixed width. Multiplying before
			// dividing keeps integer precision: with width 1020 and an 600x800 image, 1020 * 800 /
			// 600 = 1360.
			int high = with *Integer.valueOf(item.img_height) / Integer.valueOf(item.img_width);
			params.height = high;
			holder.mIvPic.setLayoutParams(params);
			// The like-animation overlay is given the same size as the photo so the animation
			// covers it.
			holder.animatorView.reLayout(with, high);
		}
		ImageLoaderHelper.loadImage(holder.mIvPic, item.url_origin, mConfig);
		// Empty counts are shown as "0" rather than blank.
		if(!TextUtils.isEmpty(item.zan_count)){
			holder.mTvZanCount.setText(item.zan_count);
		}else{
			holder.mTvZanCount.setText("0");
		}
		if(!TextUtils.isEmpty(item.comment_count)){
			holder.mTvCommentCount.setText(item.comment_count);
		}else{
			holder.mTvCommentCount.setText("0");
		}
		// The selected state picks the icon's active drawable for liked or collected.
		if(item.is_zan){
			holder.mIvZan.setSelected(true);
		}else{
			holder.mIvZan.setSelected(false);
		}
		if(item.is_collect){
			holder.mIvCollected.setSelected(true);
		}else{
			holder.mIvCollected.setSelected(false);
		}
		// Each clickable view gets its own ItemClick tied to this holder and item. onClick picks
		// the action by the view's id, so one class serves all nine views.
		holder.mIvComment.setOnClickListener(new ItemClick(holder,item));
		holder.mIvShare.setOnClickListener(new ItemClick(holder,item));
		holder.mIvCollected.setOnClickListener(new ItemClick(holder,item));
		holder.mTvStickerUser.setOnClickListener(new ItemClick(holder,item));
		holder.mCirAvater.setOnClickListener(new ItemClick(holder,item));
		holder.mIvZan.setOnClickListener(new ItemClick(holder,item));
		holder.mTvName.setOnClickListener(new ItemClick(holder,item));
		holder.mTvZanCount.setOnClickListener(new ItemClick(holder,item));
		holder.mTvCommentCount.setOnClickListener(new ItemClick(holder,item));
		// The detector tells single from double taps on the photo. A double tap calls the same
		// toggle as the like button, so it can also remove a like.
		holder.mIvPic.setOnTouchListener(new  DoubleClickDetector(holder.mIvPic,new DoubleClickDetector.OnCustomClickListener() {
			@Override
			public void onSingleClick() {
				goToPreView(holder,item);
			}
			
			@Override
			public void onDoubleClick() {
				goToZan(holder,item);
			}
		}));
	}

	/**
	 * Each call inflates a fresh row layout and wraps it in a new holder.
	 */
	@Override
	public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
		return new StickerPlayHolder(mContext,parent, R.layout.simpleplay_stickerplay_list_adapter, position);
	}
	
	/**
	 * Looks up the row's child views once, when the holder is built, so binding needs no further
	 * view lookups.
	 */
	private class StickerPlayHolder extends BaseAbsViewHolder{
		public TextView mTvName ;
		public CircleImageView mCirAvater;
		public ImageView mIvShare;
		public CommonAsyncImageView mIvPic;
		public ImageView mIvZan;
		public TextView mTvZanCount;
		public ImageView mIvComment;
		public TextView mTvCommentCount;
		public ImageView mIvCollected;
		public TextView mTvStickerUser;
		public InZanAnimatorView animatorView;
		public StickerPlayHolder(Context con,ViewGroup parent, int itemLayoutId,int selectorPosition) {
			super(con, parent, itemLayoutId, selectorPosition);
			mTvName = (TextView) mConvertView.findViewById(R.id.sp_list_name);
			mCirAvater = (CircleImageView) mConvertView.findViewById(R.id.sp_list_avatar);
			mIvShare = (ImageView) mConvertView.findViewById(R.id.sp_list_share);
			mIvPic = (CommonAsyncImageView) mConvertView.findViewById(R.id.sp_list_image);
			mIvZan = (ImageView) mConvertView.findViewById(R.id.sp_list_zan);
			mTvZanCount = (TextView) mConvertView.findViewById(R.id.sp_list_zan_count);
			mIvComment = (ImageView) mConvertView.findViewById(R.id.sp_list_comment);
			mTvCommentCount = (TextView) mConvertView.findViewById(R.id.sp_list_comment_count);
			mIvCollected = (ImageView) mConvertView.findViewById(R.id.sp_list_collected);
			mTvStickerUser = (TextView) mConvertView.findViewById(R.id.sp_list_sticker_use);
			animatorView = (InZanAnimatorView) mConvertView.findViewById(R.id.sp_list_zan_anima);
		}
	}
	
	/**
	 * Keeps the holder and item from bind time, so a click acts on the item the row showed when it
	 * was bound.
	 */
	private class ItemClick implements View.OnClickListener{
		private StickerPlayHolder holder;
		private BeanDataStickerPlay item;
		public ItemClick(StickerPlayHolder spholder,BeanDataStickerPlay spItem) {
			holder = spholder;
			item = spItem;
		}
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The avatar and the name both open the poster's page, passing the uid extra.
			if(id == R.id.sp_list_avatar){
				 Intent intent = new Intent();
				 intent.putExtra("uid", item.uid);
				 intent.setClass(mContext, InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
				 InLauncher.startActivity(mContext, intent);
			}else if(id == R.id.sp_list_share){
				// Shares the item's title, text, image URL and link through the common share
				// dialog.
				ShareInfo shareinfo = new ShareInfo();
				shareinfo.mTitle = item.share_title;
				shareinfo.mContent = item.share_text;
				shareinfo.mImgUrl = item.url;
				shareinfo.mDownLoadUrl = item.share_link;
				shareinfo.mType = 2; 
				ShowSthUtil.showShareDialog(mContext, shareinfo);
			}else if(id == R.id.sp_list_zan || id == R.id.sp_list_zan_count){
				goToZan(holder,item);
			}else if(id == R.id.sp_list_comment || id == R.id.sp_list_comment_count){
				gotoPhotoDetail(mContext,item.pid,item.uid);
			}else if(id == R.id.sp_list_collected){
				goToCollected(holder,item);
			}else if(id == R.id.sp_list_sticker_use){
				// The dialog is shown before the input checks in gotoUse, so each exit there must
				// hide it.
				mShowthUtil.showLoadingDialog();
				gotoUse(item.pid,item.pcid);
			}else if(id == R.id.sp_list_name){
				Intent intent = new Intent();
				intent.putExtra("uid", item.uid);
				intent.setClass(mContext, InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
				InLauncher.startActivity(mContext, intent);
			}
		}
	};
	
	/**
	 * Returns early, hiding the dialog, when pid or pcid is empty. Otherwise it hands both to
	 * AKeyUseUtil and reacts in the listener.
	 */
	private void gotoUse(String pid,String pcid){
		if(TextUtils.isEmpty(pid)){
			mShowthUtil.hideLoadingDialog();
			return;
		}
		if(TextUtils.isEmpty(pcid)){
			mShowthUtil.hideLoadingDialog();
			return;
		}
		AKeyUseUtil.AKeyUserInfo info = new AKeyUseUtil.AKeyUserInfo();
		info.pid = pid;
		info.pcid = pcid;
		AKeyUseUtil.use(mContext,
				info, 
				new AKeyUseUtil.DefaultAKeyUseListener(){
			@Override
			public boolean onSuccess(BeanAKeyUse bean) {
				mShowthUtil.hideLoadingDialog();
				// Two seconds after success, a SimplePlayStickerUseEvent is posted on the EventBus
				// through a Handler created in onSuccess.
				new Handler().postDelayed(new Runnable(){

					@Override
					public void run() {
						EventBus.getDefault().post(new SimplePlayStickerUseEvent());
					}
					
				}, 2000);
				// Returning the superclass result keeps the default listener's handling of
				// success.
				return super.onSuccess(bean);
			}
			
			@Override
			public void onFailure(int errorCode) {
				// On failure, the dialog is hidden and a short download-failed toast is shown.
				mShowthUtil.hideLoadingDialog();
				ToastUtil.showTextShort(mContext,
						mContext.getString(R.string.business_download_failed));
			}
		});
	}
	/**
	 * Opens the photo detail screen with photo_id and user_id extras. The comment icon and the
	 * comment count both use it.
	 */
	private void gotoPhotoDetail(Context context,String photoid, String userId){
		Intent intent = new Intent(context,InConfig.InActivity.PHOTO_DETAIL.getActivityClass());
		intent.putExtra("photo_id", photoid);
		intent.putExtra("user_id", userId);
		InLauncher.startActivity(context, intent);
	}
	
	/**
	 * Optimistic toggle: the item, the icon and the count change before the request is sent. The
	 * count is parsed from zan_count, with empty read as 0. For example, an unliked "5" becomes
	 * "6" and sends "zan", and a liked "5" becomes "4" and sends "cancel". Only the new like plays
	 * the animation.
	 */
	private void goToZan(final StickerPlayHolder holder, final BeanDataStickerPlay item){
		String action = null;
		if(item.is_zan){
			item.is_zan = false;
			action = "cancel";
			holder.mIvZan.setSelected(false);
			int i = TextUtils.isEmpty(item.zan_count) ? 0 : Integer.valueOf(item.zan_count);
			i--;
			item.zan_count = String.valueOf(i);
			holder.mTvZanCount.setText(item.zan_count);
		}else{
			item.is_zan = true;
			action = "zan";
			holder.mIvZan.setSelected(true);
			int i = TextUtils.isEmpty(item.zan_count) ? 0 : Integer.valueOf(item.zan_count);
			i++;
			item.zan_count = String.valueOf(i);
			holder.mTvZanCount.setText(item.zan_count);
			holder.animatorView.showZanAnimator();
		}

		// The request carries the uid, pid and action. No completion listener is set, so the local
		// toggle stays whatever the server answers.
		HttpLauncher task = new HttpLauncher(mContext, 0,Constants.Link.HOST,"client/photo/zan");
		task.putParam("uid", item.uid);
		task.putParam("pid", item.pid);
		task.putParam("action", action);
		task.excute();
	}
	
	/**
	 * The status is "cancel" when removing a collect and empty when adding one. The action
	 * parameter is sent only when it is non-empty.
	 */
	private void goToCollected(final StickerPlayHolder holder, final BeanDataStickerPlay item){
		String status = "";

		if(item.is_collect){
			item.is_collect = false;
			status = "cancel";
			holder.mIvCollected.setSelected(false);
		}else{
			item.is_collect = true;
			status = "";
			holder.mIvCollected.setSelected(true);
		}

		HttpLauncher task = new HttpLauncher(mContext, 0,SimplePlayConstants.HOST,"client/photo/collect");
		task.putParam("pid", item.pid);
		task.putParam("uid", item.uid);
		if(!TextUtils.isEmpty(status)){
			task.putParam("action", status);
		}
		task.excute(BeanBaseCommon.class);
		// A final copy lets the listener tell whether this call was an add (empty) or a removal.
		final String finalStatus = status;
		task.setOnCompleteListener(new HttpCore.OnCompleteListener(){

			@Override
			public void doSuccess(Object object) {
				BeanBaseCommon base = (BeanBaseCommon) object;
				// When the server reports success on an add, the one-time intro dialog is shown on
				// the first add, and a toast on later adds.
				if(base.succ){
					if(TextUtils.isEmpty(finalStatus)){
						if(SimplePlayInfo.get(mContext).getSimplePlayInfo().ifFirstShowCollected){
							FirstShowCollectDialog dialog = new FirstShowCollectDialog(mContext, R.style.simpleplay_my_dialog);
			        		dialog.show();
			        		// After show, the dialog's window is stretched to the full screen
			        		// width and height.
			        		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			        		p.width = DisplayUtil.getScreenWidth(mContext) ;
			        		p.height = DisplayUtil.getScreenHeight(mContext);
			        		dialog.getWindow().setAttributes(p);
			        		// The first-time flag is cleared and saved, so the dialog appears only
			        		// once.
			        		SimplePlayInfo.get(mContext).getSimplePlayInfo().ifFirstShowCollected = false;
			        		SimplePlayInfo.get(mContext).saveDataToPreferences();
						}else{
							ToastUtil.showTextShort(mContext, R.string.simpleplay_collected_success);
						}
						// Records in preferences that a new favourite was added.
						SpStore store = new SpStore(mContext, "add_new_play_favourite");
						store.putBoolean("has_new_play_favourite_add", true);
					}else{
						ToastUtil.showTextShort(mContext, R.string.simpleplay_uncollected);
					}
				}else{
					// The holder may show another row by now, so the row is rebound from the item.
					item.is_collect = !TextUtils.isEmpty(finalStatus);
					notifyDataSetChanged();
				}
			}

			@Override
			public void doFailure(int code, String reponse) {
				// On a network failure the item is restored in the same way as an unsuccessful
				// reply, and a failure toast is shown.
				item.is_collect = !TextUtils.isEmpty(finalStatus);
				notifyDataSetChanged();
				ToastUtil.showTextShort(mContext, R.string.simpleplay_collected_failed);
			}

		});
	
	}
	
	/**
	 * Wraps this one post as a single-entry gallery list and opens the gallery at index 0. The
	 * list's name, user, number, URLs and size fields come from the item, so the gallery shows the
	 * same photo the row did.
	 */
	private void  goToPreView(final StickerPlayHolder holder, final BeanDataStickerPlay item){
		List<BeanPhotoGalleryData> ArrayData = new ArrayList<BeanPhotoGalleryData>();

		BeanPhotoGalleryData itemdata = new BeanPhotoGalleryData();
		itemdata.parent_id = item.pid;
		itemdata.user_id = item.uid; 
		itemdata.userName = item.uname;
		itemdata.inNumber = item.number;
		itemdata.url = item.url;
		itemdata.origin_url = item.url_origin;
		itemdata.photoItem.pcid = item.pcid;
		itemdata.photoItem.url = item.url;
		itemdata.photoItem.url_middle = item.url_middle;
		itemdata.photoItem.url_origin = item.url_origin;
		itemdata.photoItem.img_height = item.img_height;
		itemdata.photoItem.img_width = item.img_width;
		itemdata.photoItem.akey = true;
		ArrayData.add(itemdata);

		LauncherFacade.PHOTO.launchImageGalleryForPhoto(mContext,0,ArrayData);

	}
}
