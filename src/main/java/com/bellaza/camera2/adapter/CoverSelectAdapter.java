/*
 * Shows a list of bitmaps as tappable images and marks one position as selected by showing a frame
 * image on that row. Callers hand over the bitmap list with setData, getItemCount reports its
 * length, and onBindViewHolder draws each bitmap and shows the frame only where the position
 * equals selectPosition. A tap only reports the tapped position to OnItemClickListener, and the
 * selection changes only through setSelectPosition, which rebinds every row. Each guarded method
 * first asks PatchProxy whether a replacement is registered in changeQuickRedirect and, if so,
 * returns that result instead of running its own body.
 */
package com.bellaza.camera2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.camera.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CoverSelectAdapter extends RecyclerView.Adapter {

	private Context context;
	private List<Bitmap> data;
	private OnItemClickListener onItemClickListener;

	/**
	 * Starts at 0, so the first item shows the frame before any call to setSelectPosition.
	 */
	private int selectPosition;

	public CoverSelectAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list reference and sends no notify, so the RecyclerView only picks up new
	 * bitmaps after a later refresh such as setSelectPosition.
	 */
	public void setData(List<Bitmap> data) {
		this.data = data;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 3584
				, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 3584
					, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.video_cover_item, parent, false);
			return new CoverHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 3585
				, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 3585
					, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
		} else {
			CoverHolder coverHolder = ((CoverHolder) holder);
			// INVISIBLE rather than GONE keeps the frame's space, so selected and unselected rows
			// lay out the same.
			if (position == selectPosition) {
				coverHolder.mBackground.setVisibility(View.VISIBLE);
			} else {
				coverHolder.mBackground.setVisibility(View.INVISIBLE);
			}
			((CoverHolder) holder).mContentImage.setImageBitmap(data.get(position));
			// The listener is replaced on every bind, so a recycled holder always reports the
			// position from its latest bind.
			coverHolder.mContentImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3588
							, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3588
								, new Class[]{View.class}, Void.TYPE);
					} else if (onItemClickListener != null) {
						onItemClickListener.onItemClick(position);
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3586
				, new Class[0], Integer.TYPE)) {
			return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3586
					, new Class[0], Integer.TYPE);
		} else {
			// A null list gives zero rows, so the adapter can be attached before setData is
			// called.
			return data == null ? 0 : data.size();
		}
	}

	public static class CoverHolder extends RecyclerView.ViewHolder {
		public ImageView mContentImage;
		public ImageView mBackground;

		public CoverHolder(View itemView) {
			super(itemView);
			mContentImage = (ImageView) itemView.findViewById(R.id.image_content);
			mBackground = (ImageView) itemView.findViewById(R.id.image_select_rect);
		}

	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		if (PatchProxy.isSupport(new Object[]{new Integer(selectPosition)}, this, changeQuickRedirect, false, 3587
				, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(selectPosition)}, this, changeQuickRedirect, false, 3587
					, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			this.selectPosition = selectPosition;
			// Rebinds all rows so the old frame is hidden and the new one shown; there is no range
			// check, so a value like -1 just leaves no frame visible.
			notifyDataSetChanged();
		}
	}

	public interface OnItemClickListener {
		public void onItemClick(int position);
	}
	/**
	 * Static, so one value is consulted by every instance and by the click listeners in each
	 * guarded method.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;


}
