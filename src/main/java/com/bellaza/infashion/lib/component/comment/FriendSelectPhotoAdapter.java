/*
 * Shows the photos a user has picked as a grid of local images, each with a delete button,
 * followed by one footer cell that acts as an add-photo button. The adapter keeps a reference to
 * the caller's path list and works on it directly. Deleting a photo removes its path from that
 * list, refreshes the view, and posts FriendHideSelectedListEvent once the list is empty. Tapping
 * the footer calls ICommentInput.gotoSelectPhoto, and the footer is shown only while fewer than
 * nine photos are selected.
 */
package com.bellaza.infashion.lib.component.comment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.busevent.friend.FriendHideSelectedListEvent;
import com.bellaza.infashion.lib.view.ICommentInput;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 已选照片列表适配器
 */
public class FriendSelectPhotoAdapter extends RecyclerViewAdapterWithHeaderFooter{
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * The caller's own list, not a copy: deletions here change it, and getList returns the same
	 * object.
	 */
	private List<String> mList;
	private ICommentInput mCommentInputView;

	public FriendSelectPhotoAdapter(Activity activity, List<String> list, ICommentInput commentInputView){
		super(activity);
		mList = list;
		mCommentInputView = commentInputView;
	}

	public List<String> getList() {
		return mList;
	}

	@Override
	public int getItemCount() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,9635,new Class[0],Integer.TYPE)){
			return (Integer)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,9635,new Class[0],Integer.TYPE);
		}
		// One extra slot for the footer, since useFooter returns true and useHeader false; for
		// example, three photos give four cells.
		return mList.size() + 1;
	}

	@Override
	public int getBasicItemType(int position) {
		// Every photo cell shares one view type.
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		if(PatchProxy.isSupport(new Object[]{parent,new Integer(viewType)},this,changeQuickRedirect,false,9636,new Class[]{ViewGroup.class,Integer.TYPE},RecyclerView.ViewHolder.class)){
			return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent,new Integer(viewType)},this,changeQuickRedirect,false,9636,new Class[]{ViewGroup.class,Integer.TYPE},RecyclerView.ViewHolder.class);
		}
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_item_select_photo, parent, false);
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
		if(PatchProxy.isSupport(new Object[]{holder,new Integer(position)},this,changeQuickRedirect,false,9637,new Class[]{RecyclerView.ViewHolder.class,Integer.TYPE},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{holder,new Integer(position)},this,changeQuickRedirect,false,9637,new Class[]{RecyclerView.ViewHolder.class,Integer.TYPE},Void.TYPE);
			return;
		}
		final ViewHolder viewHolder = (ViewHolder) holder;
		String path = "file://" + mList.get(position);
		GlideApp.with(mActivity).load(path).placeholder(R.drawable.bussiness_default_photo).fitCenter().into(viewHolder.ivPhoto);

		viewHolder.ivDelete.setVisibility(View.VISIBLE);
		// The position is stored at bind time and read back on click. Because notifyDataSetChanged
		// rebinds the visible cells after each delete, the tags are refreshed to the new
		// positions.
		viewHolder.ivDelete.setTag(position);
		viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,9641,new Class[]{View.class},Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,9641,new Class[]{View.class},Void.TYPE);
					return;
				}
				// Keeping pos as a primitive int makes the next line call remove(int index); as an
				// Integer, it would call remove(Object) and look for a matching path instead.
				int pos = (Integer) v.getTag();

				mList.remove(pos);
				notifyDataSetChanged();
				// Reached only when the last remaining photo is deleted.
				if(mList.size() == 0){
					EventBus.getDefault().post(new FriendHideSelectedListEvent(0));		// 图片已全部删除，隐藏已选列表
				}
			}
		});
	}



	@Override
	public int getBasicItemCount() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,9640,new Class[0],Integer.TYPE)){
			return (Integer)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,9640,new Class[0],Integer.TYPE);
		}
		// Counts photos only; the footer is added separately in getItemCount.
		return mList.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public boolean useFooter() {
		return true;
	}

	@Override
	public boolean useHeader() {
		return false;
	}

	@Override
	public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
		if(PatchProxy.isSupport(new Object[]{parent,new Integer(viewType)},this,changeQuickRedirect,false,9638,new Class[]{ViewGroup.class,Integer.TYPE},RecyclerView.ViewHolder.class)){
			return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent,new Integer(viewType)},this,changeQuickRedirect,false,9638,new Class[]{ViewGroup.class,Integer.TYPE},RecyclerView.ViewHolder.class);
		}
		// The footer reuses the photo cell layout. Only its ivPhoto is set up in onBindFooterView.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_item_select_photo, parent, false);
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
		if(PatchProxy.isSupport(new Object[]{holder,new Integer(position)},this,changeQuickRedirect,false,9639,new Class[]{RecyclerView.ViewHolder.class,Integer.TYPE},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{holder,new Integer(position)},this,changeQuickRedirect,false,9639,new Class[]{RecyclerView.ViewHolder.class,Integer.TYPE},Void.TYPE);
			return;
		}
		ViewHolder viewHolder = (ViewHolder) holder;
		// The add icon is set as a background, not through Glide, so no image request is made for
		// the footer.
		viewHolder.ivPhoto.setBackgroundResource(R.drawable.business_comment_add_photo_icon);
		viewHolder.ivPhoto.setContentDescription(mActivity.getString(R.string.business_comment_add_photo));
		// Nine is the cap: with eight photos the add button stays visible and clickable, but with
		// nine it is hidden.
		if(mList.size() < 9){
			viewHolder.ivPhoto.setVisibility(View.VISIBLE);
			viewHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,9642,new Class[]{View.class},Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,9642,new Class[]{View.class},Void.TYPE);
						return;
					}
					mCommentInputView.gotoSelectPhoto();
				}
			});
		}else{
			viewHolder.ivPhoto.setVisibility(View.GONE);
		}
	}

	/**
	 * Used for both photo cells and the footer cell, since both inflate the same layout.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder{

		public ImageView ivPhoto;
		public ImageView ivDelete;

		public ViewHolder(View itemView) {
			super(itemView);
			ivPhoto = (ImageView) itemView.findViewById(R.id.iv_selected_photo);
			ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete_selected_photo);
		}
	}
}
