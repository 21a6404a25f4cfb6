/*
 * Binds the cells of a nearby row's photo grid. Each cell is resized to a square of the pixel
 * width given by the parent adapter and loads its image with center-crop and a placeholder for the
 * default and failed states. Tapping a cell with a url opens the photo detail page, passing the
 * photo id and the owning user id. The width and user id are set once in the constructor, so each
 * row needs its own instance.
 */
package com.bellaza.infashion.module.square.men.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.men.bean.BeanBaseSquareNearyby;

/**
 * @Description: 广场附近的人照片适配器
 */
public class SquareNearbyPhotoAdapter extends BaseAbsAdapter<BeanBaseSquareNearyby.BeanSquareNearbyPhoto> {

  /**
   * This is passed as "user_id" with every photo detail request and may be an empty string.
   */
  private String mUserId;
  //适配器数据项宽度
  private int mItemWidth;
  /**
   * This single config is shared by all cells, so every image uses the same scale type and
   * placeholders.
   */
  private CommonImageLoaderConfig mImageLoaderConfig;


  /**
   * The width is in pixels and is used for both sides of each cell.
   */
  public SquareNearbyPhotoAdapter(Context context, int width, String userId) {
    super(context);
    mItemWidth = width;
    mUserId = userId;

    mImageLoaderConfig = CommonImageLoaderConfig.newInstance()
        .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
        .defaultImage(R.drawable.bussiness_default_photo)
        .failedImage(R.drawable.bussiness_default_photo);
  }

  @Override
  public void convert(BaseAbsViewHolder helper, final BeanBaseSquareNearyby.BeanSquareNearbyPhoto item, int position) {
    if (item == null) {
      return;
    }
    InterestedPhotoViewHolder viewHolder = (InterestedPhotoViewHolder) helper;
    if (!TextUtils.isEmpty(item.url)) {
      // Height is set equal to width, so a width of 350 gives a 350 x 350 cell.
      ViewGroup.LayoutParams lparams = viewHolder.ivPhoto.getLayoutParams();
      //小格子的宽高相同
      lparams.width = mItemWidth;
      lparams.height = mItemWidth;
      viewHolder.ivPhoto.setLayoutParams(lparams);

      // The url is loaded only after the size is applied, so the image is laid out at the final
      // cell size.
      ImageLoaderHelper.loadImage(viewHolder.ivPhoto, item.url, mImageLoaderConfig);

      //点击进入照片详情
      viewHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          gotoPhotoDetail(item.pid);
        }
      });

    } else {
      // An empty url is still passed through the same config, whose default and failed images are
      // the placeholder.
      ImageLoaderHelper.loadImage(viewHolder.ivPhoto, "", mImageLoaderConfig);
    }
  }

  /**
   * 进入用户详情
   */
  private void gotoUserDetail(String userId) {
    if (!TextUtils.isEmpty(userId)) {
      StatisticsUtil.Umeng.onEvent(R.string.um_near_centre_man);
      try {
        ContentValues cv = new ContentValues();
        cv.put("uid", LoginPrefs.getInstance(mContext).getLoginData().id);
        cv.put("user_id", userId);
        cv.put("created_at", Long.valueOf(System.currentTimeMillis()));
        StatisticsUtil.post(mContext, R.string.um_near_centre_man, cv);
      } catch (Exception e) {
        e.printStackTrace();
      }

      Intent intent = new Intent(mContext, InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
      intent.putExtra("uid", userId);
      InLauncher.startActivity(mContext, intent);
    }
  }

  /**
   * 进入照片详情页面
   */
  private void gotoPhotoDetail(String pid) {
    // An empty photo id does nothing.
    if (!TextUtils.isEmpty(pid)) {
      Intent intent = new Intent(mContext, InConfig.InActivity.PHOTO_DETAIL.getActivityClass());
      intent.putExtra("photo_id", pid);
      intent.putExtra("user_id", mUserId);
      InLauncher.startActivity(mContext, intent);
    }
  }

  @Override
  public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
    // Returns the holder type that convert casts to.
    return new InterestedPhotoViewHolder(mContext, parent, R.layout.square_for_men_nearby_photo_item, position);
  }

  private class InterestedPhotoViewHolder extends BaseAbsViewHolder {
    /**
     * These run after the superclass constructor, so the layout's views can already be found.
     */
    public CommonAsyncImageView ivPhoto = (CommonAsyncImageView) getConvertView().findViewById(R.id.iv_photo);
    public TextView tvPhotoNum = (TextView) getConvertView().findViewById(R.id.tv_photo_num);

    public InterestedPhotoViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
      super(context, parent, layoutId, position);
    }
  }
}
