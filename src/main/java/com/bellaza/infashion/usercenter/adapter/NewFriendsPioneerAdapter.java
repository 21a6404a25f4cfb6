/*
 * Shows a list of pioneer friends in a RecyclerView, where each row displays only the item's
 * avatar image. The list passed to the constructor is kept as-is, not copied. Both getItemCount
 * and onBindViewHolder read that same list, so any later change the caller makes to it shows up
 * only after the adapter is notified. Before running its own body, every overridden method asks
 * Robust's PatchProxy whether a replacement exists; if one does, the replacement's result is
 * returned instead.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.usercenter.bean.BeanDataPioneerFriends;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 创始人adapter
 */

public class NewFriendsPioneerAdapter extends RecyclerView.Adapter {

  /**
   * Shared by every instance of this adapter; each PatchProxy check below reads it to decide
   * whether a patched body runs instead of the code that follows.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * The caller's list, held by reference; a null list would fail at the first getItemCount call.
   */
  private List<BeanDataPioneerFriends.BeanItemPioneerFriends> mlist;

  private Context mContext;

  public NewFriendsPioneerAdapter(Context context, List<BeanDataPioneerFriends.BeanItemPioneerFriends> list) {
    mContext = context;
    mlist = list;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 21924, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
      return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false,  21924, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
    }

    // Inflated against the parent so the row gets RecyclerView layout params, but not attached,
    // because RecyclerView adds the returned view to itself.
    return new NewFriendsPioneerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.uc_adapter_newfriend_pioneer, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false,  21925, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false,  21925, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
      return;
    }

    // The cast holds because onCreateViewHolder returns this holder type for every viewType.
    NewFriendsPioneerViewHolder viewHolder = (NewFriendsPioneerViewHolder) holder;
    BeanDataPioneerFriends.BeanItemPioneerFriends bean = mlist.get(position);
    // Only the avatar URL is bound; recycled rows get their image replaced on each bind.
    ImageLoaderHelper.loadImage(viewHolder.mCirImage, bean.avatar, ImageLoaderCommonConfig.configAvatar2);
  }

  @Override
  public int getItemCount() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,  21926, new Class[0], int.class)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,  21926, new Class[0], int.class)).intValue();
    }

    return mlist.size();
  }

  private static class NewFriendsPioneerViewHolder extends RecyclerView.ViewHolder {

    public CommonAsyncImageView mCirImage;

    public NewFriendsPioneerViewHolder(View view) {
      super(view);
      // The image view is looked up once per inflated row and then reused on every bind.
      mCirImage = (CommonAsyncImageView) view.findViewById(R.id.uc_new_friend_poineer_list_pic);
    }
  }
}
