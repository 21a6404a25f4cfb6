/*
 * Shows a row of chosen photo paths behind a fixed first cell that opens the photo picker. The
 * list always keeps the placeholder "temp" at index 0, and addItems rebuilds the list around it.
 * onBindViewHolder draws position 0 from a drawable resource and every other position from its
 * path, each with a 5-pixel corner radius. Tapping the first cell passes the current paths,
 * without the placeholder, to the picker.
 */
package com.bellaza.app.square.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.facade.LauncherFacade;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.PhotoViewHolder> {

    private Activity activity;
    /**
     * Index 0 holds the placeholder. Photo i of the caller's list therefore sits at index i + 1,
     * and getItemCount is one more than the number of photos.
     */
    private List<String> photos;

    public PhotoSelectAdapter(Activity activity) {
        this.activity = activity;
        this.photos = new ArrayList<>();
        this.photos.add("temp");
    }

    /**
     * Replaces rather than appends: it clears the list, restores the placeholder, then adds the
     * new paths. For example, two paths give three cells.
     */
    public void addItems(List<String> tempPhotos) {
        photos.clear();
        photos.add("temp");
        photos.addAll(tempPhotos);
        notifyDataSetChanged();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_item_publish_photo_select, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        if (position == 0) {
            // The custom target wraps the decoded bitmap in a RoundedBitmapDrawable before setting
            // it, so the image is drawn with rounded corners.
            Glide.with(activity).asBitmap().load(R.drawable.square_icon_discover_photo_select).into(new BitmapImageViewTarget(holder.photoView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                    roundedBitmap.setCornerRadius(5f);
                    getView().setImageDrawable(roundedBitmap);
                }
            });
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转至相册选择页
                    ArrayList<String> imgs = null;
                    // With only the placeholder present, imgs stays null rather than an empty
                    // list. Otherwise it copies index 1 onward, so the placeholder plus three
                    // paths yields those three paths.
                    if(photos.size() > 1){
                        imgs = new ArrayList<String>();
                        for(int i = 1; i< photos.size() ; i++){
                            imgs.add(photos.get(i));
                        }
                    }
                    // The picker is launched for a result through activity, so any picked paths
                    // come back to that activity rather than to this adapter. The adapter sees
                    // them only when addItems is called.
                    LauncherFacade.PHOTOPICKER.launchPhotoPickerForResult(activity, "finish", 9, null, imgs, 1011);
                }
            });
        } else {
            String path = photos.get(position);
            // Clears any listener a recycled first cell may have left, so tapping a photo cell
            // opens nothing.
            holder.photoView.setOnClickListener(null);
            Glide.with(activity).asBitmap().load(path).into(new BitmapImageViewTarget(holder.photoView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                    roundedBitmap.setCornerRadius(5f);
                    getView().setImageDrawable(roundedBitmap);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static final class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_square_photo_select);
        }
    }
}
