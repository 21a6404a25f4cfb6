/*
 * Shows one user's photos as a row of image cells and opens the photo detail screen when a cell is
 * tapped. The owner supplies the photos through the constructor or setList and sets the public
 * mUid, which every tap passes along with the photo's id; EretarAdapter sets mUid before binding
 * the list. A null list becomes an empty one, so the count is 0 and nothing is drawn. Each cell
 * loads the photo's url_middle through ImageLoaderHelper with one shared config. The list,
 * creation, binding and count methods and the click listener first check PatchProxy for a redirect
 * of their id.
 */
package com.bellaza.infashion.module.square.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.square.bean.BeanPhoto;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class EretarRecyclerAdapter extends RecyclerView.Adapter<EretarRecyclerAdapter.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One config serves all cells: the default photo shows while loading and on failure, and
     * images are center-cropped to fill the cell.
     */
    CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance()
            .defaultImage(R.drawable.bussiness_default_photo).failedImage(R.drawable.bussiness_default_photo)
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
    private ArrayList<BeanPhoto> mPhotos;
    /**
     * User id handed to the photo detail screen; it is null until the owner sets it.
     */
    public String mUid;

    public EretarRecyclerAdapter(ArrayList<BeanPhoto> photos) {
        mPhotos = photos == null ? new ArrayList<BeanPhoto>() : photos;
    }

    public void setList(ArrayList<BeanPhoto> photos) {
        if (PatchProxy.isSupport(new Object[]{photos}, this, changeQuickRedirect, false, 16291, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photos}, this, changeQuickRedirect, false, 16291, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        // Null is turned into an empty list so getItemCount and binding need no null check; then
        // every cell is redrawn.
        mPhotos = photos == null ? new ArrayList<BeanPhoto>() : photos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 16292, new Class[]{ViewGroup.class, int.class}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 16292, new Class[]{ViewGroup.class, int.class}, ViewHolder.class);
        }
        // Inflated without a parent; FontUtil.apply runs before the holder finds its image view.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.square_listview_eretar_recyclerview_photo, null);
        FontUtil.apply(itemView);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 16293, new Class[]{ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 16293, new Class[]{ViewHolder.class, int.class}, Void.TYPE);
            return;
        }
        // Loads the medium-size url of the photo at this position, and the shared config decides
        // what shows while it loads.
        ImageLoaderHelper.loadImage(viewHolder.mImageView, mPhotos.get(position).url_middle, mConfig);
        viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16295, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16295, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The listener captured the bind position but reads mPhotos when tapped; a photo
                // without an id cannot be opened, so a toast replaces the launch.
                if (mPhotos.get(position).id != null) {
                    LauncherFacade.PHOTO.launchPhotoDetail(v.getContext(), mUid, mPhotos.get(position).id);
                } else {
                    ToastUtil.showTextLong(viewHolder.mImageView.getContext(), R.string.square_text_can_not_jump);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16294, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16294, new Class[0], Integer.TYPE);
        }
        return mPhotos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CommonAsyncImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looks up the image view once per inflated cell.
            mImageView = (CommonAsyncImageView) itemView.findViewById(R.id.login_iv_pic);
        }
    }
}
