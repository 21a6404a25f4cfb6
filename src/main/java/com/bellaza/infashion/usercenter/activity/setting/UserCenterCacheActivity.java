/*
 * Shows the size of two cache groups, a resource group and a media group, and clears either one
 * when its row is tapped. onCreate binds the views, then asks CacheUtil for both sizes, and each
 * size callback stores its text in res or media and shows it. A tap on a row first asks for
 * confirmation through ReeditDialog when PublishHelper holds at least one pending photo; otherwise
 * it clears at once. Each clear shows a progress dialog and deletes through CacheUtil. Its result
 * callback logs the old size, recalculates both sizes and shows a success toast. Every method, the
 * anonymous listeners included, first lets PatchProxy divert the call to an installed patch.
 */
package com.bellaza.infashion.usercenter.activity.setting;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.publish.story.StoryDBUtil;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.CacheUtil;
import com.bellaza.infashion.lib.util.CacheUtil.OnCalculateMediaListener;
import com.bellaza.infashion.lib.util.CacheUtil.OnCalculateResListener;
import com.bellaza.infashion.lib.util.CacheUtil.OnResultListener;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.usercenter.dialog.ReeditDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserCenterCacheActivity extends BaseActivity implements OnClickListener {
	/**
	 * Patch redirect passed to every PatchProxy check in this class.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private TextView mTvRes;
	private TextView mTvMedia;
	private LinearLayout mLlRes;
	private LinearLayout mLlMedia;
	/**
	 * Holds the confirmation dialog of the latest tap that needed one; each such tap builds a new
	 * dialog, and its listeners dismiss whatever this field holds when they run.
	 */
	private ReeditDialog mDialogReEdit;
	/**
	 * Last non-empty size text for the resource group. It is sent as the "volume" value of the
	 * resource clean event, then set to "0.0M" before the sizes are recalculated.
	 */
	private String res;
	/**
	 * Last non-empty size text for the media group, used like res for the media clean event.
	 */
	private String media;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When PatchProxy reports a patch for this method, the patch runs in place of the body
		// below; the same guard opens every method in this class.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21690, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21690, new Class[]{Bundle.class}, Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_my_cache);
			// Views must be bound before initCacheSize, because its callbacks write to mTvRes and
			// mTvMedia.
			initView();
			// InFolder is initialised with this activity before either size calculation starts.
			InFolder.init(this);
			initCacheSize();
		}
	}

	private void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21691, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21691, new Class[0], Void.TYPE);
		} else {
			mTvRes = (TextView) findViewById(R.id.tv_usercenter_cache_res);
			mTvMedia = (TextView) findViewById(R.id.tv_usercenter_cache_media);
			mLlRes = (LinearLayout) findViewById(R.id.ll_usercenter_cache_res);
			mLlRes.setOnClickListener(this);
			mLlMedia = (LinearLayout) findViewById(R.id.ll_usercenter_cache_media);
			mLlMedia.setOnClickListener(this);
			findViewById(R.id.iv_usercenter_setting_back).setOnClickListener(this);
		}
	}

	private void initCacheSize() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21692, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21692, new Class[0], Void.TYPE);
		} else {
			// The boolean result is not consulted: only a non-empty Msize updates res and the
			// label. A null or empty text leaves both as they were, so the label keeps its earlier
			// value.
			CacheUtil.calculateResource(new OnCalculateResListener() {
				@Override
				public void getResSize(boolean result, String Msize) {
					if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), Msize}, this, changeQuickRedirect, false, 21694, new Class[]{boolean.class, String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), Msize}, this, changeQuickRedirect, false, 21694, new Class[]{boolean.class, String.class}, Void.TYPE);
					} else {
						if (!TextUtils.isEmpty(Msize)) {
							res = Msize;
							mTvRes.setText(Msize);
						}
					}
				}
			});

			CacheUtil.calculateMedia(new OnCalculateMediaListener() {
				@Override
				public void getMediaSize(boolean result, String Msize) {
					if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), Msize}, this, changeQuickRedirect, false, 21695, new Class[]{boolean.class, String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), Msize}, this, changeQuickRedirect, false, 21695, new Class[]{boolean.class, String.class}, Void.TYPE);
					} else {
						if (!TextUtils.isEmpty(Msize)) {
							media = Msize;
							mTvMedia.setText(Msize);
						}
					}
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 21693, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 21693, new Class[]{View.class}, Void.TYPE);
		} else {
			// Back closes the screen and each row clears its own group; any other view id does
			// nothing.
			int id = view.getId();
			if (id == R.id.iv_usercenter_setting_back) {
				finish();
			} else if (id == R.id.ll_usercenter_cache_res) {
				final PublishHelper publishHelper = PublishHelper.getInstance();
				// Confirmation is asked only when the photo list is non-null and holds at least
				// one entry; a null or empty list clears straight away.
				if (publishHelper.getBeanPublishPhotos() != null && publishHelper.getBeanPublishPhotos().size() >= 1) {
					mDialogReEdit = new ReeditDialog(this, R.style.dialog_style_common);
					mDialogReEdit.setConfirmButtonClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 21697, new Class[]{View.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 21697, new Class[]{View.class}, Void.TYPE);
							} else {
								// A confirmed resource clear removes the story's completed images,
								// story preferences, dirty story database rows, publish
								// preferences and the local sticker template value, then deletes
								// the resource files.
								mDialogReEdit.dismiss();
								getRefreshDialog().showDialog("正在清除中...");
								StoryHelper storyHelper = StoryHelper.getInstance();
								storyHelper.deleteCompleteImages(storyHelper.getStory());
								storyHelper.resetSharePreference();
								StoryDBUtil storyDBUtil = new StoryDBUtil(getApplicationContext());
								storyDBUtil.deleteDirtyData();
								publishHelper.resetSharePreference();
								// Writes an empty string under the local sticker template key of
								// this preference store.
								SpStore stickertemplatePref = new SpStore(UserCenterCacheActivity.this, "com.bellaza.infashion.stickertemplate");
								stickertemplatePref.put("stickertemplate_local", "");
								CacheUtil.deleteRes(new OnResultListener() {
									@Override
									public void onResult() {
										if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21698, new Class[0], Void.TYPE)) {
											PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21698, new Class[0], Void.TYPE);
										} else {
											ContentValues contentValues = new ContentValues();
											// Logs the size that was shown before clearing, so res
											// must be read before it is reset. For example, a
											// label of "12.5M" is sent as volume "12.5M".
											contentValues.put("volume", res);
											StatisticsUtil.ALL.onEvent(R.string.um_client_catheclean_resourcebag_30, contentValues);
											// "0.0M" stays only until the recalculation callback
											// returns a non-empty size, which replaces both it and
											// the label.
											res = "0.0M";
											initCacheSize();
											// The progress dialog is closed only after the
											// recalculation has been started.
											getRefreshDialog().dismissDialog();
											ToastUtil.showTextShort(UserCenterCacheActivity.this, "清除成功");
										}
									}
								});
							}
						}
					});
					// Cancel only closes the dialog; nothing is deleted.
					mDialogReEdit.setCancelButtonClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 21699, new Class[]{View.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 21699, new Class[]{View.class}, Void.TYPE);
							} else {
								mDialogReEdit.dismiss();
							}
						}
					});
					mDialogReEdit.show();
				} else {
					// Runs the same steps as the confirmed path except
					// PublishHelper.resetSharePreference, which this path does not call.
					getRefreshDialog().showDialog("正在清除中...");
					StoryHelper storyHelper = StoryHelper.getInstance();
					storyHelper.deleteCompleteImages(storyHelper.getStory());
					storyHelper.resetSharePreference();
					StoryDBUtil storyDBUtil = new StoryDBUtil(getApplicationContext());
					storyDBUtil.deleteDirtyData();
					SpStore stickertemplatePref = new SpStore(UserCenterCacheActivity.this, "com.bellaza.infashion.stickertemplate");
					stickertemplatePref.put("stickertemplate_local", "");
					CacheUtil.deleteRes(new OnResultListener() {
						@Override
						public void onResult() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21696, new Class[0], Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21696, new Class[0], Void.TYPE);
							} else {
								ContentValues contentValues = new ContentValues();
								contentValues.put("volume", res);
								StatisticsUtil.ALL.onEvent(R.string.um_client_catheclean_resourcebag_30, contentValues);
								res = "0.0M";
								initCacheSize();
								getRefreshDialog().dismissDialog();
								ToastUtil.showTextShort(UserCenterCacheActivity.this, "清除成功");
							}
						}
					});
				}
			} else if (id == R.id.ll_usercenter_cache_media) {
				final PublishHelper publishHelper2 = PublishHelper.getInstance();
				// Same confirmation rule as the resource row: at least one photo in a non-null
				// list.
				if (publishHelper2.getBeanPublishPhotos() != null && publishHelper2.getBeanPublishPhotos().size() >= 1) {
					mDialogReEdit = new ReeditDialog(this, R.style.dialog_style_common);
					mDialogReEdit.setConfirmButtonClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 21701, new Class[]{View.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 21701, new Class[]{View.class}, Void.TYPE);
							} else {
								// A confirmed media clear resets only the publish preferences
								// before deleting the media files; story data and the sticker
								// template are left untouched.
								mDialogReEdit.dismiss();
								getRefreshDialog().showDialog("正在清除中...");
								publishHelper2.resetSharePreference();
								CacheUtil.deleteMedia(new OnResultListener() {
									@Override
									public void onResult() {
										if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21702, new Class[0], Void.TYPE)) {
											PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21702, new Class[0], Void.TYPE);
										} else {
											ContentValues contentValues = new ContentValues();
											// Logs the media size text held before clearing under
											// the media clean event, before media is reset.
											contentValues.put("volume", media);
											StatisticsUtil.ALL.onEvent(R.string.um_client_catheclean_imagetextvideo_30, contentValues);
											media = "0.0M";
											initCacheSize();
											getRefreshDialog().dismissDialog();
											ToastUtil.showTextShort(UserCenterCacheActivity.this, "清除成功");
										}
									}
								});
							}
						}
					});
					mDialogReEdit.setCancelButtonClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 21703, new Class[]{View.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 21703, new Class[]{View.class}, Void.TYPE);
							} else {
								mDialogReEdit.dismiss();
							}
						}
					});
					mDialogReEdit.show();
				} else {
					// Without pending photos the media files are deleted directly, with no
					// preference reset.
					getRefreshDialog().showDialog("正在清除中...");
					CacheUtil.deleteMedia(new OnResultListener() {
						@Override
						public void onResult() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21700, new Class[0], Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21700, new Class[0], Void.TYPE);
							} else {
								ContentValues contentValues = new ContentValues();
								contentValues.put("volume", media);
								StatisticsUtil.ALL.onEvent(R.string.um_client_catheclean_imagetextvideo_30, contentValues);
								// Like res, this placeholder is replaced as soon as the
								// recalculated media size comes back non-empty.
								media = "0.0M";
								initCacheSize();
								getRefreshDialog().dismissDialog();
								ToastUtil.showTextShort(UserCenterCacheActivity.this, "清除成功");
							}
						}
					});
				}
			}
		}
	}
}
