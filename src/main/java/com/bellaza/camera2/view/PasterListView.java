/*
 * Shows one tab of a sticker picker as a five-column grid and takes each sticker from remote zip
 * to applied effect. Tab 0 lists the stickers StickerManager2 keeps locally and shows a tip text
 * when that list is empty; every other tab hands its fetch to the LivePasterView parent and can be
 * refilled through resetDatas. A tap, clickPaster or autoDownloadPaster checks whether the
 * sticker's zip and its unzip folder exist, then downloads, unzips or converts it. The result goes
 * either to the parent's fetched listener or to the activity as an ICameraProvider. While a
 * download or unzip runs, the item's statusLocal is 2 until the callback sets it back to 0, and
 * successful downloads are copied into the local list tab 0 shows. Each method first asks
 * PatchProxy whether a redirect is registered for its id and, if so, dispatches there instead of
 * running its body.
 */
package com.bellaza.camera2.view;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.camera.event.StopDelayEvent;
import com.bellaza.camera2.adapter.PasterAdapter;
import com.bellaza.imageprocess.manager.StickerManager2;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateRemote;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateRemoteList;
import com.bellaza.imageprocessor.sticker.impl.StickerConvert;
import com.bellaza.imageprocessor.sticker.interfaces.IPreparedListener;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.delegate.indialog.TipDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PasterListView extends FrameLayout {

	/**
	 * Static, so one redirect table serves every instance; each method's PatchProxy.isSupport
	 * check reads it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private Activity activity;
	private PasterAdapter adapter;
	/**
	 * True from initViews until getData has run once; isNeedLoadData combines it with the tab
	 * index.
	 */
	private boolean needLoad;
	private final int spanCount = 5;
	/**
	 * Tab index inside the parent: 0 is the local tab, where the adapter uses mode 1; any other
	 * value is a remote category, where it uses mode 0.
	 */
	private int position;
	private LivePasterView parent;
	/**
	 * Created in initViews but attached to this frame only while tab 0 has no stickers.
	 */
	private TextView tipView;

	/**
	 * initViews must run before getData, because getData uses the adapter and tipView. Only tab 1
	 * loads at construction; the other tabs wait for the caller to check isNeedLoadData.
	 */
	public PasterListView(@NonNull Activity context, int position, LivePasterView parent) {
		super(context);
		this.parent = parent;
		initViews(context, position);
		if (position == 1) {
			getData();
		}
	}

	/**
	 * Tab 0 always answers true so its local list is re-read every time, since downloads from
	 * other tabs add to it. Remote tabs answer true only until their first getData.
	 */
	public boolean isNeedLoadData() {
		return needLoad || (position == 0);
	}

	/**
	 * Tab 0 is filled synchronously from the manager's local list. Remote tabs only pass the
	 * request to the parent. needLoad is cleared as soon as the request is made, not when data
	 * arrives.
	 */
	public void getData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4094, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4094, new Class[0], Void.TYPE);
		} else {
			if (position == 0) {
				BeanStickerTemplateRemoteList list = StickerManager2.getInstance().getLocaList();
				// Mode 1 makes a header click open the delete view instead of the batch download
				// prompt.
				adapter.setMode(1);
				if (list.templates.isEmpty()) {
					adapter.setIsUserHeader(false);
					// The getParent check keeps repeated reloads of an empty list from adding the
					// same tip view twice, which Android rejects because a view can have only one
					// parent.
					if (tipView.getParent() == null) {
						LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						params.gravity = Gravity.CENTER;
						addView(tipView, params);
					}
				} else {
					adapter.setIsUserHeader(true);
					if (tipView.getParent() != null) {
						removeView(tipView);
					}
				}
				adapter.resetDatas(list.templates);

			} else {
				adapter.setMode(0);
				// The parent gets this view and its tab index; this method itself puts nothing
				// into the adapter for remote tabs.
				parent.getPasterLive(this, position);
			}
			needLoad = false;
		}
	}

	/**
	 * Builds the RecyclerView that fills the frame, the adapter with header and footer, the click
	 * handling and the tip text. It marks the tab as needing a load.
	 */
	private void initViews(Activity context, int position) {
		if (PatchProxy.isSupport(new Object[]{context, new Integer(position)}, this, changeQuickRedirect, false, 4095, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Integer(position)}, this, changeQuickRedirect, false, 4095, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		activity = context;
		this.position = position;
		needLoad = true;
		RecyclerView recyclerView = new RecyclerView(activity);
		addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
		adapter = new PasterAdapter(getContext(), position);
		// Header and footer start enabled; getData turns the header off only when tab 0 is empty.
		adapter.setIsUserHeader(true);
		adapter.setIsUserFooter(true);
		adapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener() {

			@Override
			public void onHeaderViewClick() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4112, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4112, new Class[0], Void.TYPE);
				} else {
					if (adapter.getMode() == 0) {
						ContentValues values = new ContentValues();
						// This values object is shared with both dialog listeners, which add a
						// "type" key: "1" on cancel and "0" on confirm, before logging the popup
						// event.
						values.put("tab_type", parent.getTabId(position));
						StatisticsUtil.ALL.onEvent(R.string.um_client_camera_pic_paster_batchdown, values);
						// When nothing is left to fetch, a short toast replaces the confirmation
						// dialog.
						if (isAllDownloaded()) {
							ToastUtil.showTextShort(activity, "当前分类的贴纸已全部下载");
						} else {
							final TipDialog dialog = new TipDialog(activity);
							dialog.setDesc("是否一键下载本类贴纸？").setCancelListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4115, new Class[]{View.class}, Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4115, new Class[]{View.class}, Void.TYPE);
									} else {
										dialog.dismiss();
										values.put("type", "1");
										StatisticsUtil.ALL.onEvent(R.string.um_client_camera_pic_paster_batchdown_popup, values);
									}

								}
							}).setConfirmListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4114, new Class[]{View.class}, Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4114, new Class[]{View.class}, Void.TYPE);
									} else {
										values.put("type", "0");
										StatisticsUtil.ALL.onEvent(R.string.um_client_camera_pic_paster_batchdown_popup, values);
										// The batch download starts before the dialog closes;
										// downloadAllPasters marks the items busy and refreshes
										// the grid itself.
										downloadAllPasters();
										dialog.dismiss();
									}

								}
							}).show();
						}
					} else if (adapter.getMode() == 1) {
						// On the local tab the header hands control to the parent's delete view.
						parent.showDeletePasterView();
						StatisticsUtil.ALL.onEvent(R.string.um_client_camera_pic_paster_batchdel_btn);
					}
					// Posted after either branch, including when only the toast was shown.
					EventBus.getDefault().post(new StopDelayEvent());
				}

			}

			@Override
			public void onFooterViewClick() {
			}

			@Override
			public void onItemClick(int position) {
				if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4113, new Class[]{Integer.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4113, new Class[]{Integer.TYPE}, Void.TYPE);
				} else {
					// Tapping the selected sticker does nothing, so it is neither re-applied nor
					// counted again.
					if (adapter.getSelectedPos() == position) {
						return;
					}
					final BeanStickerTemplateRemote beanRemote = adapter.getItem(position);
					// 清除新贴纸标记
					if (beanRemote.is_new) {
						beanRemote.is_new = false;
						adapter.notifyDataSetChanged();
						StickerManager2.getInstance().putStickerIsNew(beanRemote.id, true);
					}
					// 生成下载的zip地址
					String path = StickerManager2.generateStickerZipPathExt(String.valueOf(beanRemote.from), String.valueOf(beanRemote.url));
					// Three outcomes. If the zip is missing and from is not 1, the sticker is only
					// downloaded, not applied. If the zip exists, or from is 1, and the unzip
					// folder is missing, the item is selected and unzipped, then applied when
					// done. If the unzip folder already exists, it is applied now. A fresh remote
					// sticker with from 0 takes the first path; tapping it again after the
					// download takes the second.
					if (!StickerManager2.fileIsExists(path) && beanRemote.from != 1) {
						// 下载zip
						downloadPaster(beanRemote, position, path);
					} else {
						// 解压zip
						String unzipPath = StickerManager2.generateStickerUnZipPathExt(String.valueOf(beanRemote.from), String.valueOf(beanRemote.url));
						if (!StickerManager2.fileIsExists(unzipPath)) {
							// Selection is set before unzipping because unzipAndApply applies the
							// result only if this item is still the selected one when the unzip
							// ends.
							adapter.setSelection(position);
							unzipAndApply(beanRemote, path, unzipPath);
						} else {
							applyLocalPaster(beanRemote, position, unzipPath);
						}
					}
					StatisticsUtil.Umeng.onEvent(R.string.um_each_dypaster_click);
					// A failure while posting statistics is printed and ignored, so the tab click
					// event below is still logged.
					try {
						ContentValues contentValues = new ContentValues();
						contentValues.put("created_at", "" + System.currentTimeMillis());
						contentValues.put("id", beanRemote.id);
						contentValues.put("paster_id", beanRemote.id);
						StatisticsUtil.post(activity, R.string.um_each_dypaster_click, contentValues);
					} catch (Exception exception) {

						exception.printStackTrace();
					}
					ContentValues values = new ContentValues();
					values.put("tab_type", parent.getTabId(PasterListView.this.position));
					values.put("dypaster_id", beanRemote.id);
					StatisticsUtil.ALL.onEvent(R.string.um_client_camera_pic_paster_every_click, values);
				}

			}
		});
		recyclerView.setAdapter(adapter);
		// The tip is configured here but attached only by getData.
		tipView = new TextView(activity);
		tipView.setTextSize(12);
		tipView.setTextColor(Color.WHITE);
		tipView.setText("下载使用贴纸，更好地享受拍照乐趣");
	}

	/**
	 * Only items in state 0 are checked, so items already downloading (state 2) count as done, and
	 * an empty list gives true. For example, items [state 0 with zip, state 2 without zip] give
	 * true, while [state 0 without zip] returns false at once.
	 */
	private boolean isAllDownloaded() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4096, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4096, new Class[0], Boolean.TYPE)).booleanValue();
		} else {
			for (BeanStickerTemplateRemote bean : adapter.getDatas()) {
				if (bean.statusLocal == 0) {
					String path = StickerManager2.generateStickerZipPathExt(bean.from + "", bean.url);
					if (!StickerManager2.fileIsExists(path)) {
						return false;
					}
				}

			}
			return true;
		}
	}

	/**
	 * Marks the item busy and fetches its zip. The result comes through onZipped, and onDownloaded
	 * is ignored. The sticker is not selected or applied afterwards; the user taps it again.
	 */
	private void downloadPaster(final BeanStickerTemplateRemote remote, final int position, String path) {
		if (PatchProxy.isSupport(new Object[]{remote, new Integer(position), path}, this, changeQuickRedirect, false, 4097, new Class[]{BeanStickerTemplateRemote.class, Integer.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{remote, new Integer(position), path}, this, changeQuickRedirect, false, 4097, new Class[]{BeanStickerTemplateRemote.class, Integer.TYPE, String.class}, Void.TYPE);
			return;
		}
		// The status is written through adapter.getItem(position), which is the same object as
		// remote only while the list has not been replaced.
		adapter.getItem(position).statusLocal = 2;
		adapter.notifyDataSetChanged();
		StickerManager2.getInstance().downloadZip(remote.url, String.valueOf(remote.id), path, new IPreparedListener() {

			@Override
			public void onDownloaded(int code, String path) {
			}

			@Override
			public void onZipped(int code, String path) {
				if (PatchProxy.isSupport(new Object[]{new Integer(code), path}, this, changeQuickRedirect, false, 4117, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(code), path}, this, changeQuickRedirect, false, 4117, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
					return;
				}
				// Both outcomes restore state 0, but only success copies the sticker to the local
				// list. After a failure the zip check on the next tap leads to a new download.
				if (code == StickerManager2.CODE_UNZIP_SUCCESS) {
					adapter.getItem(position).statusLocal = 0;// 状态还原
					addToLocalList(remote);
				} else {
					adapter.getItem(position).statusLocal = 0;
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * contains relies on BeanStickerTemplateRemote.equals, so a sticker already present is
	 * skipped. The copy gets tab 0's id as type_id, which leaves the bean shown in the remote tab
	 * unchanged. It is inserted at index 0 so the newest appears first, then the list is
	 * persisted.
	 */
	private void addToLocalList(BeanStickerTemplateRemote bean) {
		if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 4098, new Class[]{BeanStickerTemplateRemote.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 4098, new Class[]{BeanStickerTemplateRemote.class}, Void.TYPE);
		} else {
			BeanStickerTemplateRemoteList localList = StickerManager2.getInstance().getLocaList();
			if (!localList.templates.contains(bean)) {
				BeanStickerTemplateRemote newBean;
				try {
					newBean = (BeanStickerTemplateRemote) bean.clone();
					newBean.type_id = parent.getTabId(0);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
					// If cloning fails, the original bean is added with its own type_id.
					newBean = bean;
				}
				localList.templates.add(0, newBean);
				StickerManager2.getInstance().saveSpLocalList();
			}
		}
	}

	/**
	 * Used by autoDownloadPaster. Only stickers with from 0 are unzipped; for other values nothing
	 * happens. The item shows state 2 until the callback.
	 */
	private void unzipPaster(final BeanStickerTemplateRemote remote, String zipPath, final String unzipPath, final int position) {
		if (PatchProxy.isSupport(new Object[]{remote, zipPath, unzipPath, new Integer(position)}, this, changeQuickRedirect, false, 4099, new Class[]{BeanStickerTemplateRemote.class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{remote, zipPath, unzipPath, new Integer(position)}, this, changeQuickRedirect, false, 4099, new Class[]{BeanStickerTemplateRemote.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		if (remote.from == 0) {
			remote.statusLocal = 2;
			adapter.notifyDataSetChanged();
			StickerManager2.getInstance().unzip(remote.id + "", zipPath, unzipPath, new IPreparedListener() {

				@Override
				public void onDownloaded(int code, String path) {
				}

				@Override
				public void onZipped(int code, String path) {
					if (PatchProxy.isSupport(new Object[]{new Integer(code), path}, this, changeQuickRedirect, false, 4118, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{new Integer(code), path}, this, changeQuickRedirect, false, 4118, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
						return;
					}
					try {
						if (code == StickerManager2.CODE_UNZIP_SUCCESS) {
							remote.statusLocal = 0;
						} else {
							remote.statusLocal = 0;
						}
						adapter.notifyDataSetChanged();
						// 应用贴纸
						applyPasterGuide(remote, position, unzipPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Selects the item, converts it to a local template and passes the template to the activity,
	 * which must implement ICameraProvider for the cast to hold.
	 */
	private void applyPasterGuide(BeanStickerTemplateRemote remote, int position, String unzipPath) {
		if (PatchProxy.isSupport(new Object[]{remote, new Integer(position), unzipPath}, this, changeQuickRedirect, false, 4100, new Class[]{BeanStickerTemplateRemote.class, Integer.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{remote, new Integer(position), unzipPath}, this, changeQuickRedirect, false, 4100, new Class[]{BeanStickerTemplateRemote.class, Integer.TYPE, String.class}, Void.TYPE);
			return;
		}
		adapter.setSelection(position);
		StickerManager2.getInstance().convertRemoteToLocal(remote, unzipPath, new StickerConvert() {
			@Override
			public void convertTo(BeanStickerTemplateLocal bean) {
				if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 4119, new Class[]{BeanStickerTemplateLocal.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 4119, new Class[]{BeanStickerTemplateLocal.class}, Void.TYPE);
					return;
				}
				// Conversion reports back later, so a finished or finishing activity is skipped
				// rather than given a template.
				if (activity == null || activity.isFinishing()) {
					return;
				}
				((ICameraProvider) activity).setPasterGuide(bean);
			}
		});
	}

	/**
	 * Used by autoDownloadPaster. On success it applies the sticker to the activity, clears its
	 * new flag and copies it to the local list; on failure it only restores state 0.
	 */
	private void downloadPasterAndApply(final BeanStickerTemplateRemote remote, final int position, String path) {
		if (PatchProxy.isSupport(new Object[]{remote, new Integer(position), path}, this, changeQuickRedirect, false, 4101, new Class[]{BeanStickerTemplateRemote.class, Integer.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{remote, new Integer(position), path}, this, changeQuickRedirect, false, 4101, new Class[]{BeanStickerTemplateRemote.class, Integer.TYPE, String.class}, Void.TYPE);
			return;
		}
		adapter.getItem(position).statusLocal = 2;
		adapter.notifyDataSetChanged();
		StickerManager2.getInstance().downloadZip(remote.url, String.valueOf(remote.id), path, new IPreparedListener() {

			@Override
			public void onDownloaded(int code, String path) {
			}

			@Override
			public void onZipped(int code, String path) {
				if (PatchProxy.isSupport(new Object[]{new Integer(code), path}, this, changeQuickRedirect, false, 4120, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(code), path}, this, changeQuickRedirect, false, 4120, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
					return;
				}
				if (code == StickerManager2.CODE_UNZIP_SUCCESS) {
					adapter.getItem(position).statusLocal = 0;// 状态还原
					// The bean is re-read from the adapter at this index, so if the list was
					// replaced meanwhile, it is whatever now sits there.
					BeanStickerTemplateRemote bean = adapter.getItem(position);
					String unzipPath = StickerManager2.generateStickerUnZipPathExt(String.valueOf(bean.from), String.valueOf(bean.url));
					applyPasterGuide(bean, position, unzipPath);
					if (bean.is_new) {
						bean.is_new = false;
						adapter.notifyDataSetChanged();
						StickerManager2.getInstance().putStickerIsNew(bean.id, true);
					}
					addToLocalList(bean);
				} else {
					adapter.getItem(position).statusLocal = 0;
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Used by clickPaster. After a successful download it calls clickPaster again; this time the
	 * zip exists, so the second pass either selects and unzips or applies directly.
	 */
	private void downloadPasterAndClick(final BeanStickerTemplateRemote remote, final int position, String path) {
		if (PatchProxy.isSupport(new Object[]{remote, new Integer(position), path}, this, changeQuickRedirect, false, 4102, new Class[]{BeanStickerTemplateRemote.class, Integer.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{remote, new Integer(position), path}, this, changeQuickRedirect, false, 4102, new Class[]{BeanStickerTemplateRemote.class, Integer.TYPE, String.class}, Void.TYPE);
			return;
		}
		adapter.getItem(position).statusLocal = 2;
		adapter.notifyDataSetChanged();
		StickerManager2.getInstance().downloadZip(remote.url, String.valueOf(remote.id), path, new IPreparedListener() {

			@Override
			public void onDownloaded(int code, String path) {
			}

			@Override
			public void onZipped(int code, String path) {
				if (PatchProxy.isSupport(new Object[]{new Integer(code), path}, this, changeQuickRedirect, false, 4121, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(code), path}, this, changeQuickRedirect, false, 4121, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
					return;
				}
				if (code == StickerManager2.CODE_UNZIP_SUCCESS) {
					adapter.getItem(position).statusLocal = 0;// 状态还原
					// The re-click is skipped when the activity is gone, but the sticker is still
					// added to the local list.
					if (activity != null && !activity.isFinishing()) {
						clickPaster(position);
					}
					addToLocalList(remote);
				} else {
					adapter.getItem(position).statusLocal = 0;
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Selects a sticker by index from outside the grid. Unlike a tap, it downloads through
	 * downloadPasterAndClick so the sticker is applied once ready. It does not clear the new flag
	 * or log the tab click event, and it notifies parent.mPasterItemClickListener. An index at or
	 * past the list size is ignored.
	 */
	public void clickPaster(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4103, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4103, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		if (adapter.getSelectedPos() == position) {
			return;
		}
		if (adapter.getDatas().size() > position) {
			final BeanStickerTemplateRemote beanRemote = adapter.getItem(position);
			String path = StickerManager2.generateStickerZipPathExt(String.valueOf(beanRemote.from), String.valueOf(beanRemote.url));
			if (!StickerManager2.fileIsExists(path) && beanRemote.from != 1) {
				downloadPasterAndClick(beanRemote, position, path);
			} else {
				String unzipPath = StickerManager2.generateStickerUnZipPathExt(String.valueOf(beanRemote.from), String.valueOf(beanRemote.url));
				if (!StickerManager2.fileIsExists(unzipPath)) {
					adapter.setSelection(position);
					unzipAndApply(beanRemote, path, unzipPath);
				} else {
					applyLocalPaster(beanRemote, position, unzipPath);
				}
			}
			StatisticsUtil.Umeng.onEvent(R.string.um_each_dypaster_click);
			try {
				ContentValues contentValues = new ContentValues();
				contentValues.put("created_at", "" + System.currentTimeMillis());
				contentValues.put("id", beanRemote.id);
				contentValues.put("paster_id", beanRemote.id);
				StatisticsUtil.post(activity, R.string.um_each_dypaster_click, contentValues);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The listener is told right after branching, before any download or unzip has
			// finished.
			if (parent.mPasterItemClickListener != null) {
				parent.mPasterItemClickListener.onPasterItemClicked(position);
			}
		}
	}

	/**
	 * Selects the item, converts it to a local template and delivers it with its index through the
	 * parent's fetched listener; nothing is delivered if that listener is null.
	 */
	private void applyLocalPaster(BeanStickerTemplateRemote remote, final int position, String unzipPath) {
		if (PatchProxy.isSupport(new Object[]{remote, new Integer(position), unzipPath}, this, changeQuickRedirect, false, 4104, new Class[]{BeanStickerTemplateRemote.class, Integer.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{remote, new Integer(position), unzipPath}, this, changeQuickRedirect, false, 4104, new Class[]{BeanStickerTemplateRemote.class, Integer.TYPE, String.class}, Void.TYPE);
			return;
		}
		adapter.setSelection(position);
		StickerManager2.getInstance().convertRemoteToLocal(remote, unzipPath, new StickerConvert() {
			@Override
			public void convertTo(BeanStickerTemplateLocal bean) {
				if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 4122, new Class[]{BeanStickerTemplateLocal.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 4122, new Class[]{BeanStickerTemplateLocal.class}, Void.TYPE);
					return;
				}
				if (parent.mPasterFetchedListener != null) {
					parent.mPasterFetchedListener.onPasterFetched(bean, position);
				}
			}
		});
	}

	/**
	 * Only stickers with from 0 are unzipped. On success the sticker is applied only if its index
	 * still equals the selected index. If the user taps A at index 2 and then B at index 5 before
	 * A finishes, A is unzipped but not applied.
	 */
	private void unzipAndApply(final BeanStickerTemplateRemote remote, String zipPath, final String unzipPath) {
		if (PatchProxy.isSupport(new Object[]{remote, zipPath, unzipPath}, this, changeQuickRedirect, false, 4105, new Class[]{BeanStickerTemplateRemote.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{remote, zipPath, unzipPath}, this, changeQuickRedirect, false, 4105, new Class[]{BeanStickerTemplateRemote.class, String.class, String.class}, Void.TYPE);
			return;
		}
		if (remote.from == 0) {
			StickerManager2.getInstance().unzip(remote.id + "", zipPath, unzipPath, new IPreparedListener() {

				@Override
				public void onDownloaded(int code, String path) {
				}

				@Override
				public void onZipped(int code, String path) {
					if (PatchProxy.isSupport(new Object[]{new Integer(code), path}, this, changeQuickRedirect, false, 4123, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{new Integer(code), path}, this, changeQuickRedirect, false, 4123, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
						return;
					}
					try {
						if (code == StickerManager2.CODE_UNZIP_SUCCESS) {
							remote.statusLocal = 0;
							if (adapter.getDatas().indexOf(remote) == adapter.getSelectedPos()) {
								applyLocalPaster(remote, adapter.getSelectedPos(), unzipPath);
							}
						} else {
							remote.statusLocal = 0;
						}
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Unlike a tap, this has no from != 1 check, so any missing zip is downloaded. It applies
	 * through the activity's paster guide rather than the fetched listener and does not notify the
	 * item click listener.
	 */
	public void autoDownloadPaster(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4106, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4106, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		if (adapter.getSelectedPos() == position) {
			return;
		}
		if (adapter.getDatas().size() > position) {
			final BeanStickerTemplateRemote beanRemote = adapter.getItem(position);
			String path = StickerManager2.generateStickerZipPathExt(String.valueOf(beanRemote.from), String.valueOf(beanRemote.url));
			if (StickerManager2.fileIsExists(path)) {
				String unzipPath = StickerManager2.generateStickerUnZipPathExt(String.valueOf(beanRemote.from), String.valueOf(beanRemote.url));
				if (!StickerManager2.fileIsExists(unzipPath)) {
					unzipPaster(beanRemote, path, unzipPath, position);
				} else {
					applyPasterGuide(beanRemote, position, unzipPath);
				}
			} else {
				downloadPasterAndApply(beanRemote, position, path);
			}

			StatisticsUtil.Umeng.onEvent(R.string.um_each_dypaster_click);
			try {
				ContentValues contentValues = new ContentValues();
				contentValues.put("created_at", "" + System.currentTimeMillis());
				contentValues.put("id", beanRemote.id);
				contentValues.put("paster_id", beanRemote.id);
				StatisticsUtil.post(activity, R.string.um_each_dypaster_click, contentValues);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Ignored until initViews has created the adapter.
	 */
	public void resetDatas(List<BeanStickerTemplateRemote> list) {
		if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 4107, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 4107, new Class[]{List.class}, Void.TYPE);
		} else {
			if (adapter != null) {
				adapter.resetDatas(list);
			}
		}
	}

	/**
	 * Tab 0 re-reads the local list, along with its header and tip state, instead of only
	 * redrawing.
	 */
	public void notifyDataSetChanged() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4108, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4108, new Class[0], Void.TYPE);
		} else {
			if (adapter != null) {
				if (position == 0) {
					getData();
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Builds one DownloadItem for each sticker whose zip is missing and marks each of those busy.
	 * For example, 3 stickers with one zip present give 2 items and 2 stickers in state 2.
	 */
	private void downloadAllPasters() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4109, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4109, new Class[0], Void.TYPE);
		} else {
			ArrayList s = new ArrayList();

			ArrayList downloadItems = new ArrayList();

			for (BeanStickerTemplateRemote bean : adapter.getDatas()) {
				String path = StickerManager2.generateStickerZipPathExt(String.valueOf(bean.from), String.valueOf(bean.url));
				if (!StickerManager2.fileIsExists(path)) {
					bean.statusLocal = 2;
					s.add(bean);
					// Files are written under the zip path plus ".download", the suffix
					// cancelDownloadZips deletes.
					path = StickerManager2.generateStickerZipPathExt(String.valueOf(bean.from), String.valueOf(bean.url)) + ".download";
					downloadItems.add(new BatchFileDownLoader.DownloadItem(bean.id + "", bean.url, path));
				}
			}

			StickerManager2.getInstance().downloadZips(downloadItems, new IPreparedListener() {

				@Override
				public void onDownloaded(int code, String pasterId) {
					if (PatchProxy.isSupport(new Object[]{new Integer(code), pasterId}, this, changeQuickRedirect, false, 4124, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{new Integer(code), pasterId}, this, changeQuickRedirect, false, 4124, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
						return;
					}
					// Results arrive by the id string given as the first DownloadItem argument; a
					// sticker no longer in the adapter yields null and is ignored.
					BeanStickerTemplateRemote bean = adapter.getItem(pasterId);
					if (bean != null) {
						// Here success is read from onDownloaded with CODE_DOWNLOAD_SUCCESS,
						// whereas single downloads read onZipped with the unzip code.
						if (code == StickerManager2.CODE_DOWNLOAD_SUCCESS) {
							bean.statusLocal = 0;// 状态还原
							bean.is_new = false;
							StickerManager2.getInstance().putStickerIsNew(bean.id, true);
							addToLocalList(bean);
						} else {
							bean.statusLocal = 0;
						}
						// Only the finished item is redrawn, not the whole grid.
						adapter.notifyItemChanged(bean);
					}
				}

				@Override
				public void onZipped(int code, String path) {
				}
			});
			// Refreshes right after the batch starts so every marked item shows its busy state.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Deletes every ".download" file in the paster folder and sets every item in state 2 back to
	 * 0. Nothing happens before the adapter exists or when the folder path is empty.
	 */
	public void cancelDownloadZips() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4110, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4110, new Class[0], Void.TYPE);
		} else {
			if (adapter != null && !TextUtils.isEmpty(InFolder.FOLDER_PASTER_LIVE)) {
				File file = new File(InFolder.FOLDER_PASTER_LIVE);
				if (file.isDirectory()) {
					File[] listFiles = file.listFiles(new FilenameFilter() {
						@Override
						public boolean accept(File dir, String name) {
							if (PatchProxy.isSupport(new Object[]{dir, name}, this, changeQuickRedirect, false, 4116, new Class[]{File.class, String.class}, Boolean.TYPE)) {
								return ((Boolean) PatchProxy.accessDispatch(new Object[]{dir, name}, this, changeQuickRedirect, false, 4116, new Class[]{File.class, String.class}, Boolean.TYPE)).booleanValue();
							} else {
								return name.endsWith(".download");
							}
						}
					});
					// listFiles returns null when the directory cannot be read.
					if (listFiles != null) {
						for (File f : listFiles) {
							f.delete();
						}
					}
				}

				// This also resets items busy with single downloads or unzips, not just batch
				// items.
				for (BeanStickerTemplateRemote bean : adapter.getDatas()) {
					if (bean.statusLocal == 2) {
						bean.statusLocal = 0;
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Index -1 leaves no item selected, so the previously selected sticker passes the
	 * selected-index guards again.
	 */
	public void clearSelect() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4111, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4111, new Class[0], Void.TYPE);
		} else {
			adapter.setSelection(-1);
		}
	}

}
