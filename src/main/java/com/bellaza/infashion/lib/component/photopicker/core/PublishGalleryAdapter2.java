/*
 * Binds a grid of gallery images for picking photos. The item "-1" becomes a camera tile that
 * calls the LaunchCameraListener, and every other item is a file name joined to mDirPath and shown
 * through Universal Image Loader. Taps add or remove a path in the static mSelectedImage list,
 * which all instances share, then update the tick icon and dark overlay and post a
 * RefreshCountEvent. setLaunchCameraListener must be called before the camera tile is tapped.
 * setPrePaths supplies paths whose count is subtracted before the selection is checked against
 * mLeftCount.
 */
package com.bellaza.infashion.lib.component.photopicker.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellaza.infashion.lib.R;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.component.photopicker.util.RefreshCountEvent;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

public class PublishGalleryAdapter2 extends BaseAbsAdapter<String>
{

	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private String mDirPath;

	/**
	 * Static, so the selection outlives any one adapter and is shared by every instance; entries
	 * are full paths built by makePath.
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();
	private LaunchCameraListener launchCameraListener;
	private List<String> mPrePaths;

	/**
	 * Static so the static ViewHolder can size its cell; each constructor call sets it to one
	 * third of the screen width, e.g. 1080 px gives 360 px squares.
	 */
	private static int width;
	private String limitText;
	private int mLeftCount;


	public PublishGalleryAdapter2(Context context, List<String> datas, String dirPath, int leftCount)
	{
		super(context);
		// Images decode with power-of-two subsampling in RGB_565 and are cached in memory and on
		// disk; the same placeholder shows while loading, for an empty URI and on failure.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.busniness_lib_photopicker_placeholder_photo)
				.showImageForEmptyUri(R.drawable.busniness_lib_photopicker_placeholder_photo)
				.showImageOnFail(R.drawable.busniness_lib_photopicker_placeholder_photo)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		mImageLoader = ImageLoader.getInstance();


		mDatas = datas;
		this.mDirPath = dirPath;
		width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
		this.limitText = context.getString(R.string.text_pick_one_picture_at_most);
		this.mLeftCount = leftCount;
		this.limitText = String.format(limitText, 9);
	}

	public void setLaunchCameraListener(LaunchCameraListener l)
	{
		this.launchCameraListener = l;
	}

	@Override
	public void convert(BaseAbsViewHolder helper, final String item, int position)
	{
		// The cast holds because getViewHolder only ever creates this ViewHolder subclass.
		final ViewHolder holder = (ViewHolder) helper;
		long startTime = System.currentTimeMillis();
		String http = "file://";
		if ("-1".equals(item))
		{
			http = "drawable://";
			setImageByUrl(holder.vItem, http, String.valueOf(R.drawable.busniness_lib_photopicker_button_launch_camera));
			holder.vSelected.setImageResource(R.drawable.busniness_non_point);
			holder.vItem.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					PublishGalleryAdapter2.this.launchCameraListener.launch();
				}
			});
		}
		else
		{
			final String path = makePath(mDirPath, item);
			// The tick icon is reset first because views may be reused; the pressed look is
			// reapplied further down only if the item is already selected.
			holder.vSelected.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_normal);
			setImageByUrl(holder.vItem, http, path);
			holder.vItem.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// checkExist gives the index of the first selected entry containing this
					// item's path, or -1.
					int pos = checkExist(item);
					if (pos != -1)
					{
						mSelectedImage.remove(pos);
						holder.vSelected.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_normal);
						holder.vItem.setColorFilter(null);
						EventBus.getDefault().post(new RefreshCountEvent(false));
					}
					else
					{
						// Only new picks count: with 5 entries, 2 of them prepaths, and mLeftCount
						// 3, count is 3 and the limit is hit.
						int count = mSelectedImage.size();
						if (mPrePaths != null)
						{
							count -= mPrePaths.size();
						}
						if (count >= mLeftCount)
						{
							Toast.makeText(mContext, limitText, Toast.LENGTH_SHORT)
									.show();
							// With a limit of one, a new tap replaces the old pick: the selection
							// is cleared, the grid redrawn and this path added below; with a
							// larger limit the tap stops after the toast.
							if (mLeftCount == 1)
							{
								reset();
							}
							else
							{
								return;
							}
						}
						EventBus.getDefault().post(new RefreshCountEvent(true));
						mSelectedImage.add(path);
						holder.vSelected.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_pressed);
						holder.vItem.setColorFilter(Color.parseColor("#77000000"));
					}
				}
			});

			// Restores the selected look for a cell whose path is already in mSelectedImage.
			if (checkExist(item) != -1)
			{
				holder.vSelected.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_pressed);
				holder.vItem.setColorFilter(Color.parseColor("#77000000"));
			}
			// Measures how long binding this cell took and logs it at error level.
			long interval = System.currentTimeMillis() - startTime;
			Log.e("setImageByUrl", "interval:>>>> " + interval);
		}
	}


	@Override
	public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = new ViewHolder(mContext, parent, R.layout.busniness_lib_photopicker_item_photo, position);
		return holder;
	}

	public interface LaunchCameraListener
	{
		void launch();
	}


	public void setPrePaths(List<String> paths)
	{
		this.mPrePaths = paths;
	}

	/**
	 * A linear scan that matches by substring, so an entry counts if it contains the path
	 * anywhere; empty entries are skipped.
	 */
	private int checkExist(String item)
	{
		int i = -1;
		int count = mSelectedImage.size();

		for (int j = 0; j < count; j++)
		{
			String path = makePath(mDirPath, item);

			String currentPath = mSelectedImage.get(j);
			if (!TextUtils.isEmpty(currentPath))
			{
				if (currentPath.contains(path))
				{
					i = j;
					break;
				}
			}
		}
		return i;
	}

	/**
	 * With no directory the name is used as is; otherwise dir "/sdcard/DCIM" and name "a.jpg" give
	 * "/sdcard/DCIM/a.jpg".
	 */
	private String makePath(String dir, String name)
	{
		if (TextUtils.isEmpty(dir))
		{
			return name;
		}
		return dir + "/" + name;
	}

	/**
	 * Clears the shared selection for every instance and rebinds the visible cells so their ticks
	 * match the empty list.
	 */
	private void reset()
	{
		mSelectedImage.clear();
		this.notifyDataSetChanged();
	}


	private static class ViewHolder extends BaseAbsViewHolder
	{

		public CommonAsyncImageView vItem;
		public ImageView vItemCover;
		public ImageButton vSelected;

		/**
		 * Sizes the image view to a width-by-width square using the static width, so an adapter
		 * must be constructed before any holder.
		 */
		public ViewHolder(Context context, ViewGroup parent, int layoutId, int position)
		{
			super(context, parent, layoutId, position);
			vItem = (CommonAsyncImageView) mConvertView.findViewById(R.id.id_item_image);
			ViewGroup.LayoutParams layoutParams = vItem.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = width;
			vItem.setLayoutParams(layoutParams);
			vItem.setColorFilter(null);

			vItemCover = (ImageView) mConvertView.findViewById(R.id.v_item);
			vSelected = (ImageButton) mConvertView.findViewById(R.id.id_item_select);
		}
	}

	/**
	 * Loads only when the URL contains a slash, or for the drawable scheme, whose resource-id URL
	 * has none; otherwise the view is left as it is, e.g. a bare "a.jpg" with an empty mDirPath.
	 */
	public void setImageByUrl(CommonAsyncImageView imageView, String prefix, String url)
	{
		if ((!TextUtils.isEmpty(url)
				&& url.contains("/")) || "drawable://".equals(prefix))
		{
			mImageLoader.displayImage(prefix + url, imageView, mOptions);
		}
	}
}
