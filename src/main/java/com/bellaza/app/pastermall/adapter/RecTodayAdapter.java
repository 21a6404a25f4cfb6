/*
 * Recycler adapter that shows each Bean_Data_Paster as a thumbnail. On tap it logs two statistics
 * events and opens a PasterUsingDialog for the paster converted to its local form. When the dialog
 * reports OK, it logs a third event and applies the paster through PasterUtils. The source string
 * given at construction becomes the "from" value of two of those events. Each method first asks
 * PatchProxy whether a redirect is installed and, if so, hands the call to it instead of running
 * its own body.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecTodayAdapter extends DefaultRecyclerAdapterWithHeaderFooter<Bean_Data_Paster> {
	/**
	 * Static slot that the PatchProxy checks in this class consult; the anonymous listeners below
	 * each hold a separate slot of their own.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Sent as the "from" value in the each-click and OK-click events, but not in the hot-click
	 * event.
	 */
	private String source;

	public RecTodayAdapter(Context context, String source) {
		super(context);
		this.source = source;
	}

	/**
	 * Replaces the inherited mContext. Later binds load images with it, and listeners that are
	 * already bound use it for dialogs opened afterwards, since they read the field only when
	 * clicked.
	 */
	public void resetContext(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1198, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1198, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
		} else {
			// Inflated without attaching because RecyclerView adds the item view itself; the
			// holder caches the ImageView whose id is background.
			return new RecViewHolder(mInflater.inflate(R.layout.paster_rv_rec_today_item, parent, false));
		}
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, int basicItemType) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(basicItemType)}, this, changeQuickRedirect, false, 1199, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(basicItemType)}, this, changeQuickRedirect, false, 1199, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
		} else {
			// The int passed in is used directly as the index into getDatas(), so it must be a
			// valid position in the data list; data is final so the click listener can capture it.
			final Bean_Data_Paster data = getDatas().get(basicItemType);
			RecViewHolder viewHolder = (RecViewHolder) holder;
			// The placeholder shows until the thumbnail loads, and fitCenter scales the image to
			// fit inside the view.
			GlideApp.with(mContext).load(data.thumb_url).placeholder(R.drawable.paster_non_point).fitCenter().into(viewHolder.thumbnail);
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1202, new Class[]{View.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1202, new Class[]{View.class}, void.class);
					} else {
						// Order of events per tap: the hot-click event with the id alone, then the
						// each-click event with id and source, then the dialog opens.
						ContentValues contentValues = new ContentValues();
						contentValues.put("paster_id", data.id + "");
						StatisticsUtil.ALL.onEvent(R.string.um_client_tiezhi_hot_click, contentValues);
						reportEachClick(data.id);

						PasterUsingDialog pasterUsingDialog = new PasterUsingDialog(mContext, R.style.paster_my_dialog);
						pasterUsingDialog.setPaster(PasterUtils.covertFromServerToLocal(data));
						pasterUsingDialog.show();
						pasterUsingDialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void onOkClick(Bean_Local_Paster bean) {
								if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 1203, new Class[]{Bean_Local_Paster.class}, void.class)) {
									PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 1203, new Class[]{Bean_Local_Paster.class}, void.class);
								} else {
									reportShopNoUseClick(bean.id);
									PasterUtils.usePaster(mContext, bean);
								}
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Builds the each-click payload from the paster id and the adapter's source.
	 */
	private void reportEachClick(String id) {
		if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 1200, new Class[]{String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 1200, new Class[]{String.class}, void.class);
		} else {
			ContentValues contentValues = new ContentValues();
			contentValues.put("paster_id", id);
			contentValues.put("from", source);
			StatisticsUtil.ALL.onEvent(R.string.um_tiezhi_each_click30, contentValues);
		}
	}

	/**
	 * Same payload shape as reportEachClick, logged under the shop-no-use event key.
	 */
	private void reportShopNoUseClick(String paster_id) {
		if (PatchProxy.isSupport(new Object[]{paster_id}, this, changeQuickRedirect, false, 1201, new Class[]{String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{paster_id}, this, changeQuickRedirect, false, 1201, new Class[]{String.class}, void.class);
		} else {
			ContentValues contentValues = new ContentValues();
			contentValues.put("paster_id", paster_id);
			contentValues.put("from", source);
			StatisticsUtil.ALL.onEvent(R.string.um_client_tiezhi_shop_nowuse_click, contentValues);
		}
	}

	private class RecViewHolder extends RecyclerView.ViewHolder {
		ImageView thumbnail;

		RecViewHolder(View itemView) {
			super(itemView);
			thumbnail = (ImageView) itemView.findViewById(R.id.background);
		}
	}
}
