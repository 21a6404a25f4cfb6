/*
 * Binds a list of photos to image tiles in a RecyclerView; tapping a tile whose photo has an id
 * logs an analytics event and opens another user's diary page with mUid and the photo id,
 * otherwise a toast says the jump is not possible. setList swaps the backing list and asks for
 * every row to be redrawn.
 */
package com.bellaza.infashion.login.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.login.R;
import com.bellaza.infashion.login.bean.BeanPhoto;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    /**
     * Read when a tile is clicked, not when it is bound, so the value current at click time goes
     * into the Intent.
     */
    public String mUid;

    private ArrayList<BeanPhoto> mPhotos;
    private CommonImageLoaderConfig config;

    public RecyclerAdapter(ArrayList<BeanPhoto> photos) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        mPhotos = photos != null ? photos : new ArrayList<>();
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listview_recommend_recyclerview_photo, null);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Rebuilt on every bind and stored in the shared field, each time overwriting the last
        // value.
        config = CommonImageLoaderConfig.newInstance().defaultImage(R.drawable.bussiness_default_photo).scaleType(
                CommonImageLoaderConfig.ScaleType.CENTER_CROP);
        ImageLoaderHelper.loadImage(viewHolder.mImageView, mPhotos.get(position).photo_url, config);
        viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; the click reads whatever list mPhotos
                // holds at that index when the tap happens.
                if (mPhotos.get(position).id != null) {
                    StatisticsUtil.Umeng.onEvent(v.getContext(), R.string.um_Log_in_Click_the_picture20);
                    Intent photoIntent = new Intent(v.getContext(), InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
                    photoIntent.putExtra("uid", mUid);
                    photoIntent.putExtra("photo_id", mPhotos.get(position).id);
                    InLauncher.startActivity(v.getContext(), photoIntent);
                } else {
                    ToastUtil.showTextLong(viewHolder.mImageView.getContext(), R.string.login_text_can_not_jump);
                }
            }
        });
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    public void setList(ArrayList<BeanPhoto> beanPhotos) {
        // Like the constructor, null becomes an empty list before the redraw request.
        mPhotos = beanPhotos != null ? beanPhotos : new ArrayList<>();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CommonAsyncImageView mImageView;

        public ViewHolder(View view) {
            super(view);
            mImageView = (CommonAsyncImageView) view.findViewById(R.id.login_iv_pic);
        }
    }
}
