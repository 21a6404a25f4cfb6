package com.bellaza.infashion.lib.component.photopicker.core;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellaza.infashion.lib.R;
import com.bellaza.infashion.lib.component.photopicker.util.CommonAdapter;
import com.bellaza.infashion.lib.component.photopicker.util.RefreshCountEvent;
import com.bellaza.infashion.lib.component.photopicker.util.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

public class PhotoPickerAdapter extends CommonAdapter<String>
{
	private String mDirPath;
	private int width;
	private int mMaxCount;
	private String limitText;
	private int rippleColor;
	private LaunchCameraListener launchCameraListener;
	private OnGetCountListener onGetCountListener;
	
	/**
	 * Static, so every adapter instance reads and changes the same selection. It holds full paths
	 * built by makePath, not bare item names.
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();

	public void setLaunchCameraListener(LaunchCameraListener launchCameraListener) {
		this.launchCameraListener = launchCameraListener;
	}
	
	public void setOnGetCountListener(OnGetCountListener onGetCountListener) {
		this.onGetCountListener = onGetCountListener;
	}

	public PhotoPickerAdapter(Context context, List<String> mDatas,
			int itemLayoutId, String mDirPath, int maxCount)
	{
		super(context, mDatas, itemLayoutId);
		this.mDirPath = mDirPath;
		// A square cell is one third of the screen width, for example 1080 px wide gives 360 px.
		width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
		limitText = context.getString(R.string.text_pick_one_picture_at_most);
		rippleColor = context.getResources().getColor(R.color.ripple);
		mMaxCount = maxCount;
		// The maximum count is substituted into the localized message that is shown when the limit
		// is reached.
		limitText = String.format(limitText, mMaxCount);
	}

	@Override
	public void convert(final ViewHolder helper, final String item)
	{
		final ImageView view = helper.getView(R.id.v_item);
		final ImageView mImageView = helper.getView(R.id.id_item_image);
		final ImageView mSelect = helper.getView(R.id.id_item_select);

		ViewGroup.LayoutParams params = mImageView.getLayoutParams();
		params.width = width;
		params.height = width;
		mImageView.setLayoutParams(params);
		// Cell views are recycled, so an earlier dim filter is cleared here. The selected state is
		// applied again further down.
		mImageView.setColorFilter(null);

		String prefix = "file://";
		//"-1" 表示拍照入口
		if("-1".equals(item)){
			// 设置拍照按钮图片
			prefix = "drawable://";
			helper.setImageByUrl(R.id.id_item_image,
					prefix,String.valueOf(R.drawable.busniness_lib_photopicker_button_launch_camera));
			// 设置no_selected
			helper.setImageResource(R.id.id_item_select,
					R.drawable.busniness_non_point);
			// 设置图片点击事件
			mImageView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					launchCameraListener.launch();
				}
			});
		}else{
			final String path = makePath(mDirPath, item);
			// 设置no_pic
			helper.setImageResource(R.id.id_item_image,
					R.drawable.busniness_lib_photopicker_placeholder_photo);
			// 设置no_selected
			helper.setImageResource(R.id.id_item_select,
					R.drawable.busniness_lib_photopicker_icon_select_normal);
			// 设置图片
			helper.setImageByUrl(R.id.id_item_image, prefix, path);
			mImageView.setOnClickListener(new View.OnClickListener()
			{;
				@Override
				public void onClick(View v)
				{
					// 已经选择过该图片
					int exist = checkExist(item);
					// The match is removed by its index, so only the first equal path is dropped.
					if (exist != -1)
					{
						mSelectedImage.remove(exist);
						mSelect.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_normal);
						mImageView.setColorFilter(null);
						EventBus.getDefault().post(new RefreshCountEvent(false));
					} else
					// 未选择该图片
					{
						// With no count listener, the count stays 0. With a positive maximum, the
						// limit check then never blocks.
						int count = 0;
						if(onGetCountListener != null){
							count = onGetCountListener.getCount();
						}
						// With a maximum of 1 and a count of 1, the old selection is cleared and
						// the new path is added, so the pick is replaced. With a maximum of 9 and
						// a count of 9, a toast is shown and nothing is added.
						if (count >= mMaxCount)
						{
							//最大数量为1时，点击后清空之前选择的项
							if(mMaxCount == 1){
								reset();
							}else{
								Toast.makeText(mContext, limitText, Toast.LENGTH_SHORT)
								.show();
								return;
							}
						}
						mSelectedImage.add(path);
						mSelect.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_pressed);
						mImageView.setColorFilter(Color
								.parseColor("#77000000"));
						EventBus.getDefault().post(new RefreshCountEvent(true));
					}

				}

			});
			// 已选中则显示选中状态
			if (checkExist(item) != -1)
			{
				// Rebinding restores the pressed icon and the dimming for paths already in the
				// shared list.
				mSelect.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_pressed);
				mImageView.setColorFilter(Color.parseColor("#77000000"));
			}
		}
	}
	/**
	 * 检查该图片是否存在于已选列表中
	 * 
	 * @param item
	 * @return exist :index，不存在时为 -1
	 */
	private int checkExist(String item)
	{
		// The result stays -1 when no entry matches. Empty stored entries are skipped rather than
		// compared.
		int exist = -1;
		int count = mSelectedImage.size();
		for (int i = 0; i < count; i++)
		{
			final String path = makePath(mDirPath, item);
			String current = mSelectedImage.get(i);
			if(TextUtils.isEmpty(current)){
				continue;
			}
			// A stored path equal to this item's path counts as a match. The first such index
			// is returned.
			if (current.equals(path))
			{
				exist = i;
				break;
			}
		}
		return exist;
	}
	
	/**
	 * 构建图片完整路径
	 */
	private String makePath(String mDirPath, String item)
	{
		// With a directory of "/photos" and an item of "a.jpg", the path is "/photos/a.jpg". A
		// null or empty directory leaves the item as it is.
		String path = TextUtils.isEmpty(mDirPath) ? item : mDirPath + "/" + item;
		return path;
	}
	
	/**
	 * 清空选择
	 */
	private void reset(){
		mSelectedImage.clear();
		int count = mDatas.size();
		for (int i = 0; i < count; i++){
		}
		// The data is refreshed so that visible cells rebind and drop the pressed state of the
		// cleared selections.
		notifyDataSetChanged();
	}
	
	/**
	 * Called only when the camera tile is clicked.
	 */
	public interface LaunchCameraListener{
		void  launch();
	}
	
	/**
	 * Supplies the current selected count that is checked against mMaxCount before an add.
	 */
	public interface OnGetCountListener{
		int getCount();
	}
}
