/*
 * Drives a drop-down folder menu for a photo picker. A background task queries device photos
 * through PhotoQueryUtil, keeps those whose path is non-empty and does not end in gif, and wraps
 * each as a GalleryItem. It then groups them by folder, sorts the folders with
 * sortFolderByPhotoCountGen and puts a one-item story entry first. The resulting entries feed the
 * inner RecyclerView adapter, whose rows show a folder's name, count and first image. Choosing a
 * row sets mCurrentFolder, renames the indicator text and hands that folder's items to every
 * registered IGalleryDataChangedListener, while onUserTakePicture and resfreshList rebuild the
 * same list from mPhotoItems. The host Activity is cast to PhotoSelectActivity for progress
 * display and the one-time automatic click.
 */
package com.bellaza.infashion.print.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.callback.IGalleryDataChangedListener;
import com.bellaza.infashion.lib.event.album.AlbumTakePhotoEvent;
import com.bellaza.infashion.lib.function.photoquery.MediaBean;
import com.bellaza.infashion.lib.function.photoquery.PhotoBean;
import com.bellaza.infashion.lib.function.photoquery.PhotoQueryUtil;
import com.bellaza.infashion.print.activity.PhotoSelectActivity;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PrintGalleryMenu {
	/**
	 * Row selected automatically after loading when the host asks for it; index 0 holds the story
	 * entry, so 1 is the first entry produced by the folder sort.
	 */
	private final static int DEFAULT_CLICK_POSITION = 1;
	/**
	 * Read by PatchProxy.isSupport at the top of each guarded method; a guarded method runs its
	 * own body only when isSupport returns false.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private Activity mContext;
	/**
	 * Key of the row chosen last. It stays null until a row tap or clickMenuPos, and while it is
	 * empty the refresh paths send mPhotoItems as a first load instead of one folder's items.
	 */
	String mCurrentFolder;
	private TextView mMenuIndicator;
	private RecyclerView mGalleryMenuView;
	private FolderAdapter mFolderAdapter;
	private PhotoQueryUtil mPhotoUtil;
	/**
	 * Flat list of every kept photo; pictures taken in the app are inserted at index 0, and the
	 * list is regrouped into mPhotoFolderMap on each rebuild.
	 */
	private List<GalleryItem> mPhotoItems;
	/**
	 * Folder key to its photos; onUserTakePicture and resfreshList also map the story title to the
	 * one-item story list.
	 */
	private Map<String, List<GalleryItem>> mPhotoFolderMap;
	/**
	 * Listeners told about each load or folder change; the constructors add the host when it
	 * implements the interface, and setOnGalleryDataChangedListener skips duplicates.
	 */
	private List<IGalleryDataChangedListener> mListener = new ArrayList<IGalleryDataChangedListener>();
	private LayoutInflater mInflater;

	/**
	 * Views are looked up in the activity's own layout, so the activity must already hold a
	 * content view containing R.id.album and R.id.gallery_menu.
	 */
	public PrintGalleryMenu(Activity context) {
		mContext = context;
		if (context instanceof IGalleryDataChangedListener) {
			mListener.add((IGalleryDataChangedListener) context);
		}
		initialize();
	}

	/**
	 * Views come from fragment.getView(), so this must run after the fragment has created its
	 * view; before that getView() returns null.
	 */
	public PrintGalleryMenu(Fragment fragment) {
		mContext = fragment.getActivity();
		if (fragment instanceof IGalleryDataChangedListener) {
			mListener.add((IGalleryDataChangedListener) fragment);
		}
		initialize(fragment);
	}

	private void initialize() {
		// When PatchProxy.isSupport reports a redirect, accessDispatch runs with the same
		// arguments and the body below is skipped; the other guarded methods follow the same
		// pattern.
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16919, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16919, new Class[0], Void.TYPE);
		} else {
			mInflater = LayoutInflater.from(mContext);
			mMenuIndicator = (TextView) mContext.findViewById(R.id.album);
			mGalleryMenuView = (RecyclerView) mContext.findViewById(R.id.gallery_menu);
			mGalleryMenuView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
			mFolderAdapter = new FolderAdapter();
			mGalleryMenuView.setAdapter(mFolderAdapter);

			mPhotoUtil = new PhotoQueryUtil(new Handler(), mContext);
			// Keeps a bean only if its path is non-empty and does not end with the lowercase
			// suffix gif, so a.jpg is kept and a.gif is dropped.
			mPhotoUtil.setmFilterRule(new PhotoQueryUtil.FilterRule() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public boolean shouldKeep(MediaBean bean) {
					if(PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 16933, new Class[]{MediaBean.class}, Boolean.TYPE)) {
						return (Boolean) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 16933, new Class[]{MediaBean.class}, Boolean.TYPE);
					} else {
						String path = bean.getPath();
						if(!TextUtils.isEmpty(path) && !path.endsWith("gif")) {
							return true;
						} else {
							return false;
						}
					}
				}
			});
			// A tap on the RecyclerView itself, outside any row, closes the menu; row taps are
			// handled by the listener set in FolderViewHolder.
			mGalleryMenuView.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16934, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16934, new Class[]{View.class}, Void.TYPE);
					} else {
						hideFolders();
					}
				}
			});
		}
	}

	/**
	 * Same setup as initialize(), except that the views are found under the fragment's root view.
	 */
	private void initialize(Fragment fragment) {
		if(PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 16920, new Class[]{Fragment.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 16920, new Class[]{Fragment.class}, Void.TYPE);
		} else {
			mInflater = LayoutInflater.from(mContext);
			View v = fragment.getView();
			mMenuIndicator = (TextView) v.findViewById(R.id.album);
			mGalleryMenuView = (RecyclerView) v.findViewById(R.id.gallery_menu);
			mGalleryMenuView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
			mFolderAdapter = new FolderAdapter();
			mGalleryMenuView.setAdapter(mFolderAdapter);

			mPhotoUtil = new PhotoQueryUtil(new Handler(), mContext);
			mPhotoUtil.setmFilterRule(new PhotoQueryUtil.FilterRule() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public boolean shouldKeep(MediaBean bean) {
					if(PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 16935, new Class[]{MediaBean.class}, Boolean.TYPE)) {
						return (Boolean) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 16935, new Class[]{MediaBean.class}, Boolean.TYPE);
					} else {
						String path = bean.getPath();
						if(!TextUtils.isEmpty(path) && !path.endsWith("gif")) {
							return true;
						} else {
							return false;
						}
					}
				}
			});
			mGalleryMenuView.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16936, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16936, new Class[]{View.class}, Void.TYPE);
					} else {
						hideFolders();
					}
				}
			});
		}
	}

	/**
	 * Adds a listener at most once, so a host already added by a constructor is not notified
	 * twice.
	 */
	public void setOnGalleryDataChangedListener(IGalleryDataChangedListener listener) {
		if(PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 16921, new Class[]{IGalleryDataChangedListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 16921, new Class[]{IGalleryDataChangedListener.class}, Void.TYPE);
		} else if (!mListener.contains(listener)) {
			mListener.add(listener);
		}
	}

	/**
	 * Public entry point for loading; it only delegates to initData.
	 */
	public void init() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16922, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16922, new Class[0], Void.TYPE);
		} else {
			initData();
		}
	}

	/**
	 * Shows the host's progress indicator, then runs LoadDataTask on the shared thread pool so the
	 * media query stays off the main thread; onPostExecute hides the progress again. The cast
	 * requires the host to be a PhotoSelectActivity.
	 */
	public void initData() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16923, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16923, new Class[0], Void.TYPE);
		} else {
			((PhotoSelectActivity)mContext).showProgress();
			new LoadDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * For every listener in registration order, firstCreate picks onFirstGalleryDataChanged for a
	 * full first load, or onGalleryDataChanged for a folder switch or refresh.
	 */
	private void notifyListeners(List<GalleryItem> items, boolean firstCreate) {
		if(PatchProxy.isSupport(new Object[]{items, new Byte(firstCreate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16924, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{items, new Byte(firstCreate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16924, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
		} else {
			for (IGalleryDataChangedListener l : mListener) {
				if (firstCreate) {
					l.onFirstGalleryDataChanged(items);
				} else {
					l.onGalleryDataChanged(items);
				}
			}
		}
	}

	/**
	 * Wraps each PhotoBean in a GalleryItem, keeping the input order; an empty input gives an
	 * empty list.
	 */
	private List<GalleryItem> convert(List<PhotoBean> items) {
		if(PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 16925, new Class[]{List.class}, List.class)) {
			return (List<GalleryItem>) PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 16925, new Class[]{List.class}, List.class);
		} else {
			List<GalleryItem> list = new ArrayList<GalleryItem>();
			for (PhotoBean item : items) {
				list.add(new GalleryItem(item));
			}
			return list;
		}
	}

	/**
	 * Puts a just-taken photo at the front of mPhotoItems with both dates set to now, then
	 * rebuilds folders, sort order and story entry the same way resfreshList does. An event that
	 * is null or has an empty path is ignored, and mPhotoItems must already be loaded.
	 */
	public void onUserTakePicture(AlbumTakePhotoEvent event) {
		if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16926, new Class[]{AlbumTakePhotoEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16926, new Class[]{AlbumTakePhotoEvent.class}, Void.TYPE);
		} else {
			if (event != null && !TextUtils.isEmpty(event.path)) {
				GalleryItem newItem = new GalleryItem(event.path);
				newItem.setDataTaken(System.currentTimeMillis());
				newItem.setDateCreate(System.currentTimeMillis());
				mPhotoItems.add(0, newItem);
				// Regrouping from the full list raises the new photo's folder count by one, so
				// that row may change place in the sorted order.
				mPhotoFolderMap = mPhotoUtil.dividePhotosByFolderGen(mPhotoItems);

				List<Map.Entry<String, List<GalleryItem>>> sortedPhotoFolderMap = mPhotoUtil.sortFolderByPhotoCountGen(mPhotoFolderMap);
				List<GalleryItem> list = new ArrayList<GalleryItem>();
				// Story shortcut: a one-item list holding a blank GalleryItem with fromWhere set
				// to 100, keyed by the localized story title.
				GalleryItem galleryItem = new GalleryItem();
				galleryItem.fromWhere = 100;
				list.add(galleryItem);
				Map<String, List<GalleryItem>> getStory = new HashMap<String, List<GalleryItem>>();
				getStory.put(mContext.getResources().getString(R.string.diary_str_story_in), list);
				// A single-key HashMap's entry set is copied into a list to obtain a Map.Entry
				// that can be prepended; index 0 is its only entry.
				List<Map.Entry<String, List<GalleryItem>>> galleryItems = new LinkedList<Map.Entry<String, List<GalleryItem>>>(getStory.entrySet());

				sortedPhotoFolderMap.add(0, galleryItems.get(0));
				mPhotoFolderMap.put(mContext.getResources().getString(R.string.diary_str_story_in), list);
				mFolderAdapter.setEntries(sortedPhotoFolderMap);
				if (mListener != null) {
					// With no folder chosen yet, the whole list goes out as a first load;
					// otherwise only the current folder's items, looked up by key in the rebuilt
					// map.
					if (TextUtils.isEmpty(mCurrentFolder)) {
						notifyListeners(mPhotoItems, true);
					} else {
						List<GalleryItem> items = mPhotoFolderMap.get(mCurrentFolder);
						notifyListeners(items, false);
					}
				}
			}
		}
	}

	/**
	 * Re-queries all photos and replaces mPhotoItems only; the rows and listeners stay as they
	 * were until resfreshList runs.
	 */
	public void refreshItems() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16927, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16927, new Class[0], Void.TYPE);
		} else {
			mPhotoItems = convert(mPhotoUtil.getAllPhotos());
		}
	}

	/**
	 * Like onUserTakePicture, this one also stores the story entry in mPhotoFolderMap
	 * under its title. That way, when mCurrentFolder is the story title, the lookup below finds
	 * the one-item story list.
	 */
	public void resfreshList() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16928, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16928, new Class[0], Void.TYPE);
		} else {
			// Regroups whatever mPhotoItems holds now, so refreshItems has to run first for newly
			// stored photos to appear.
			mPhotoFolderMap = mPhotoUtil.dividePhotosByFolderGen(mPhotoItems);
			List<Map.Entry<String, List<GalleryItem>>> sortedPhotoFolderMap = mPhotoUtil.sortFolderByPhotoCountGen(mPhotoFolderMap);
			List<GalleryItem> list = new ArrayList<GalleryItem>();
			GalleryItem galleryItem = new GalleryItem();
			galleryItem.fromWhere = 100;
			list.add(galleryItem);
			Map<String, List<GalleryItem>> getStory = new HashMap<String, List<GalleryItem>>();
			getStory.put(mContext.getResources().getString(R.string.diary_str_story_in), list);
			List<Map.Entry<String, List<GalleryItem>>> galleryItems = new LinkedList<Map.Entry<String, List<GalleryItem>>>(getStory.entrySet());

			sortedPhotoFolderMap.add(0, galleryItems.get(0));
			mPhotoFolderMap.put(mContext.getResources().getString(R.string.diary_str_story_in), list);
			mFolderAdapter.setEntries(sortedPhotoFolderMap);
			if (mListener != null) {
				if (TextUtils.isEmpty(mCurrentFolder)) {
					notifyListeners(mPhotoItems, true);
				} else {
					List<GalleryItem> items = mPhotoFolderMap.get(mCurrentFolder);
					notifyListeners(items, false);
				}
			}
		}
	}

	/**
	 * Reports visibility only; during the hide animation the list still counts as showing, because
	 * GONE is set only when that animation ends.
	 */
	public boolean isShowing() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16929, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16929, new Class[0], Boolean.TYPE);
		} else {
			return mGalleryMenuView.getVisibility() == View.VISIBLE ? true : false;
		}
	}

	/**
	 * Rebinds the rows, marks the indicator selected, makes the list visible and slides it in with
	 * slide_in_down.
	 */
	public void showFolders() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16930, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16930, new Class[0], Void.TYPE);
		} else {
			mFolderAdapter.notifyDataSetChanged();
			mMenuIndicator.setSelected(true);
			mGalleryMenuView.setVisibility(View.VISIBLE);
			final Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_down);
			mGalleryMenuView.startAnimation(anim);
		}
	}

	/**
	 * The indicator loses its selected state at once, but the list stays visible until the
	 * slide-out animation ends so the animation can be seen.
	 */
	public void hideFolders() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16931, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16931, new Class[0], Void.TYPE);
		} else {
			mMenuIndicator.setSelected(false);
			final Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_up);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16937, new Class[]{Animation.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16937, new Class[]{Animation.class}, Void.TYPE);
					} else {
						mGalleryMenuView.setVisibility(View.GONE);
					}
				}
			});
			mGalleryMenuView.startAnimation(anim);
		}
	}

	/**
	 * Selection after loading. Choosing the folder already current closes the menu; otherwise the
	 * indicator is renamed and listeners receive that folder's items. Unlike a row tap, this path
	 * does not hide the menu.
	 */
	private void clickMenuPos(int position) {
		if(PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 16932, new Class[]{int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 16932, new Class[]{int.class}, Void.TYPE);
		} else {
			final int pos = position;
			String preFolder = mCurrentFolder;
			mCurrentFolder = mFolderAdapter.getEntries().get(pos).getKey();
			// A null preFolder means nothing was chosen before, so the first call always takes the
			// selecting branch.
			if (preFolder != null && mCurrentFolder.equals(preFolder)) {
				hideFolders();
			} else {
				List<GalleryItem> items = mFolderAdapter.getEntries().get(pos).getValue();
				// Display name is the key's last path segment, so /sdcard/DCIM/Camera shows
				// Camera; a last segment of all is replaced by a fixed label.
				File file = new File(mCurrentFolder);
				String name = file.getName();
				if ("all".equals(name)) {
					name = "相机胶卷";
				}
				mMenuIndicator.setText(name);
				if (mListener != null) {
					notifyListeners(items, false);
				}
			}
		}
	}

	/**
	 * Returns the live field, so a caller's changes to it also affect the next regrouping.
	 */
	public List<GalleryItem> getLists() {
		return mPhotoItems;
	}

	/**
	 * Holds the sorted folder entries, with the story entry first, and binds each one to a menu
	 * row.
	 */
	private class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Starts empty, so the menu has no rows before the first load finishes.
		 */
		List<Map.Entry<String, List<GalleryItem>>> entries = new ArrayList<Map.Entry<String, List<GalleryItem>>>();

		public FolderAdapter() {
		}

		public List<Map.Entry<String, List<GalleryItem>>> getEntries() {
			return entries;
		}

		/**
		 * Takes the caller's list by reference and redraws every row.
		 */
		public void setEntries(List<Map.Entry<String, List<GalleryItem>>> entries) {
			if(PatchProxy.isSupport(new Object[]{entries}, this, changeQuickRedirect, false, 16941, new Class[]{List.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{entries}, this, changeQuickRedirect, false, 16941, new Class[]{List.class}, Void.TYPE);
			} else {
				this.entries = entries;
				notifyDataSetChanged();
			}
		}

		@Override
		public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if(PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16942, new Class[]{ViewGroup.class, int.class}, FolderViewHolder.class)) {
				return (FolderViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16942, new Class[]{ViewGroup.class, int.class}, FolderViewHolder.class);
			} else {
				// attachToRoot is false because RecyclerView attaches the row view itself.
				View view = mInflater.inflate(R.layout.write_story_menu_item, parent, false);
				return new FolderViewHolder(view);
			}
		}

		@Override
		public void onBindViewHolder(FolderViewHolder holder, int position) {
			if(PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16943, new Class[]{FolderViewHolder.class, int.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16943, new Class[]{FolderViewHolder.class, int.class}, Void.TYPE);
			} else {
				Map.Entry<String, List<GalleryItem>> entry = entries.get(position);
				String path = entry.getKey();
				String name = entry.getKey();
				// A key is a folder path, the literal all, or the story title; name becomes the
				// last path segment for any key except all, which gets a fixed label.
				if (!entry.getKey().equals("all")) {
					File file = new File(path);
					name = file.getName();
				}
				else {
					name = "所有图片";
				}
				// The count shown is the list size, so a folder of 12 photos shows 12.
				int listSize = entry.getValue().size();

				String countStr = String.valueOf(listSize);
				// The first entry is the story shortcut rather than a real folder
				if (listSize > 0 && position == 0) {
					holder.mTvName.setText(entry.getKey());
					holder.mTvCount.setText("");
					holder.mIvImage.setScaleType(ImageView.ScaleType.CENTER);
					holder.mIvImage.setImageResource(R.drawable.story_in_pic_icon);
				} else {
					if (listSize > 0) {
						// Thumbnail is the folder's first photo, loaded by Glide with a
						// placeholder while it loads; an empty list loads no image.
						String pathObj = entry.getValue().get(0).getPath();
						holder.mIvImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
						GlideApp.with(mContext).load(pathObj)
								.placeholder(R.drawable.bussiness_default_photo).into(holder.mIvImage);
					}
					holder.mTvName.setText(name);
					holder.mTvCount.setText(countStr + "");
				}
			}
		}

		@Override
		public int getItemCount() {
			if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16944, new Class[0], int.class)) {
				return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16944, new Class[0], Integer.TYPE);
			} else {
				return entries.size();
			}
		}
	}

	/**
	 * Caches the row's image, name and count views, and handles taps on the row.
	 */
	class FolderViewHolder extends RecyclerView.ViewHolder {
		ImageView mIvImage;
		TextView mTvName;
		TextView mTvCount;

		public FolderViewHolder(View itemView) {
			super(itemView);
			mIvImage = (ImageView) itemView.findViewById(R.id.id_dir_item_image);
			mTvName = (TextView) itemView.findViewById(R.id.id_dir_item_name);
			mTvCount = (TextView) itemView.findViewById(R.id.id_dir_item_count);
			itemView.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16945, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16945, new Class[]{View.class}, Void.TYPE);
					} else {
						final int pos = getAdapterPosition();
						// getAdapterPosition() returns NO_POSITION while the row is being removed
						// or before layout has settled, and the tap is then ignored.
						if (pos == RecyclerView.NO_POSITION) {
							return;
						}
						// Same selection rule as clickMenuPos, except that a new choice also
						// closes the menu afterwards.
						String preFolder = mCurrentFolder;
						mCurrentFolder = mFolderAdapter.getEntries().get(pos).getKey();
						if (preFolder != null && mCurrentFolder.equals(preFolder)) {
							hideFolders();
						} else {
							List<GalleryItem> items = mFolderAdapter.getEntries().get(pos).getValue();
							File file = new File(mCurrentFolder);
							String name = file.getName();
							if ("all".equals(name)) {
								name = "相机胶卷";
							}
							mMenuIndicator.setText(name);
							if (mListener != null) {
								notifyListeners(items, false);
							}
							hideFolders();
						}
					}
				}
			});
		}
	}

	/**
	 * Draws a light grey bar under each child and reserves the same space through getItemOffsets;
	 * onDraw always uses the horizontal-bar form.
	 */
	private static class DividerItemDecoration extends RecyclerView.ItemDecoration {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Height in pixels of both the drawn bar and the bottom offset; since both read it,
		 * changing it keeps them in step.
		 */
		public int mDividerHeight = 2;
		private int mOrientation;

		private Paint mPaint;

		public DividerItemDecoration(Context context) {
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setColor(0xffECECEC);
			mPaint.setStyle(Paint.Style.FILL);
		}

		public void setOrientation(int orientation) {
			mOrientation = orientation;
		}

		@Override
		public void onDraw(Canvas c, RecyclerView parent) {
			if(PatchProxy.isSupport(new Object[]{c, parent}, this, changeQuickRedirect, false, 16938, new Class[]{Canvas.class, RecyclerView.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{c, parent}, this, changeQuickRedirect, false, 16938, new Class[]{Canvas.class, RecyclerView.class}, Void.TYPE);
			} else {
				drawHorizontal(c, parent);
			}
		}

		private void drawHorizontal(Canvas c, RecyclerView parent) {
			if(PatchProxy.isSupport(new Object[]{c, parent}, this, changeQuickRedirect, false, 16939, new Class[]{Canvas.class, RecyclerView.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{c, parent}, this, changeQuickRedirect, false, 16939, new Class[]{Canvas.class, RecyclerView.class}, Void.TYPE);
			} else {
				final int left = parent.getPaddingLeft();
				// The bar spans the padded width, so a width of 720 with 16 padding on each side
				// draws from x 16 to 704.
				final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
				final int childCount = parent.getChildCount();

				for (int i = 0; i < childCount; i++) {
					final View child = parent.getChildAt(i);
					final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
					// Starts below the child's bottom margin, so with bottom 200, margin 0 and
					// height 2 the bar covers y 200 to 202.
					final int top = child.getBottom() + params.bottomMargin;
					final int bottom = top + mDividerHeight;
					if (mPaint != null) {
						c.drawRect(left, top, right, bottom, mPaint);
					}
				}
			}
		}

		@Override
		public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
			if(PatchProxy.isSupport(new Object[]{outRect, new Integer(itemPosition), parent}, this, changeQuickRedirect, false, 16940, new Class[]{Rect.class, int.class, RecyclerView.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{outRect, new Integer(itemPosition), parent}, this, changeQuickRedirect, false, 16940, new Class[]{Rect.class, int.class, RecyclerView.class}, Void.TYPE);
			} else {
				// Adds mDividerHeight below every item, so the bar drawn in onDraw does not
				// overlap the next row.
				outRect.set(0, 0, 0, mDividerHeight);
			}
		}
	}

	/**
	 * Queries and groups photos on a worker thread, then installs the rows and notifies listeners
	 * on the main thread.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, List<Map.Entry<String, List<GalleryItem>>>> {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public List<Map.Entry<String, List<GalleryItem>>> doInBackground(Void... params) {
			if(PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 16946, new Class[]{Void[].class}, List.class)) {
				return (List<Map.Entry<String, List<GalleryItem>>>) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 16946, new Class[]{Void[].class}, List.class);
			} else {
				List<PhotoBean> allPhotos = mPhotoUtil.getAllPhotos();
				// mPhotoItems and mPhotoFolderMap are assigned here on the worker thread, before
				// the sorted entries are returned.
				mPhotoItems = convert(allPhotos);
				mPhotoFolderMap = mPhotoUtil.dividePhotosByFolderGen(mPhotoItems);
				List<GalleryItem> list = new ArrayList<GalleryItem>();
				GalleryItem galleryItem = new GalleryItem();
				galleryItem.fromWhere = 100;
				list.add(galleryItem);
				Map<String, List<GalleryItem>> getStory = new HashMap<String, List<GalleryItem>>();
				getStory.put(mContext.getResources().getString(R.string.diary_str_story_in), list);
				List<Map.Entry<String, List<GalleryItem>>> galleryItems = new LinkedList<Map.Entry<String, List<GalleryItem>>>(getStory.entrySet());
				List<Map.Entry<String, List<GalleryItem>>> sorted = mPhotoUtil.sortFolderByPhotoCountGen(mPhotoFolderMap);
				// Put the story entry ahead of the sorted folders
				sorted.add(0, galleryItems.get(0));
				return sorted;
			}
		}

		@Override
		public void onPostExecute(List<Map.Entry<String, List<GalleryItem>>> entries) {
			if(PatchProxy.isSupport(new Object[]{entries}, this, changeQuickRedirect, false, 16947, new Class[]{List.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{entries}, this, changeQuickRedirect, false, 16947, new Class[]{List.class}, Void.TYPE);
			} else {
				// If the activity is finishing, all UI work is skipped, including hiding the
				// progress indicator.
				if(!((PhotoSelectActivity)mContext).isFinishing()){
					mFolderAdapter.setEntries(entries);
					// When the host requests it, the flag is cleared first so the automatic click
					// happens only once, and row 1 is selected instead of sending the full list;
					// otherwise listeners get the full list as a first load.
					if(((PhotoSelectActivity)mContext).getmIsNeedClickMenu()){
						((PhotoSelectActivity)mContext).setmIsNeedClickMenu(false);
						clickMenuPos(DEFAULT_CLICK_POSITION);
					}else if (mListener != null) {
						notifyListeners(mPhotoItems, true);
					}
					((PhotoSelectActivity)mContext).hideProgress();
				}
			}
		}
	}
}
