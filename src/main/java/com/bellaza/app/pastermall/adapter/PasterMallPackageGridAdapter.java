/*
 * Backs a grid of sticker thumbnails for one package and turns a tap on a thumbnail into a usage
 * dialog. Data arrives through addDatas or resetDatas. getView binds each cell's thumbnail through
 * a recycled ViewHolder and attaches a click handler. That handler logs a statistics event tagged
 * with type, converts the server sticker to a local one and opens PasterUsingDialog, whose confirm
 * callback applies the sticker through PasterUtils.usePaster.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.bean.paster.PasterModuleItem;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸包中贴纸的Grid适配器，点击贴纸弹出使用对话框
 */
public class PasterMallPackageGridAdapter extends BaseAdapter{

	/**
	 * Handed to PatchProxy at the start of each method; a reported redirect replaces that method's
	 * body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Read both when a cell is bound and when it is tapped, so resetContext affects cells bound
	 * and dialogs opened afterwards.
	 */
	private Context context;
	// GirdView数据
	private List<PasterModuleItem.BeanSticker> stickers;

	// 点击统计中上报的type
	private String type;

	public PasterMallPackageGridAdapter(Context context, String type) {
		this.stickers = new ArrayList<PasterModuleItem.BeanSticker>();
		this.context = context;
		this.type = type;
	}

	public void addDatas(List<PasterModuleItem.BeanSticker> datas) {
		if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 1111, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 1111, new Class[]{List.class}, Void.TYPE);
			return;
		}

		// Appends and keeps duplicates; resetDatas is the way to replace the contents.
		this.stickers.addAll(datas);
		notifyDataSetChanged();
	}

	public void resetContext(Context context) {
		// Does not notify, so cells already bound keep images loaded through the old context until
		// the grid rebinds them. The next tap already uses the new context.
		this.context = context;
	}

	public void resetDatas(List<PasterModuleItem.BeanSticker> datas) {
		if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 1112, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 1112, new Class[]{List.class}, Void.TYPE);
			return;
		}

		// Clearing first and then calling addDatas leaves a single notify, fired inside addDatas.
		this.stickers.clear();
		addDatas(datas);
	}

	@Override
	public int getCount() {
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1113, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1113, new Class[0], Integer.TYPE)).intValue() : stickers.size();
	}

	@Override
	public Object getItem(int position) {
		return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1114, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1114, new Class[]{Integer.TYPE}, Object.class) : stickers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id points at a different sticker after resetDatas.
		return position;
	}

	@Override
	public View getView(final int position_index, View convertView, ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position_index), convertView, parent}, this, changeQuickRedirect, false, 1115, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position_index), convertView, parent}, this, changeQuickRedirect, false, 1115, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
		}

		ViewHolder viewHolder;
		// Holder reuse: a fresh view stores its holder in its tag, and a recycled convertView
		// reads it back. The tag must not be reused for anything else.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_paster_package_grid_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final PasterModuleItem.BeanSticker sticker = stickers.get(position_index);

		// The placeholder shows while the thumbnail loads, including on a recycled cell that
		// previously showed another sticker.
		GlideApp.with(context).load(sticker.thumb_url).placeholder(R.drawable.paster_non_point).fitCenter().into(viewHolder.image);

		// A new listener is set on every bind and captures this position's sticker, so a recycled
		// cell opens the sticker it now shows.
		viewHolder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1116, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1116, new Class[]{View.class}, Void.TYPE);
					return;
				}

				// 贴纸点击埋点统计
				ContentValues contentValues = new ContentValues();
				// The event carries the sticker id and the type given at construction.
				contentValues.put("id", sticker.id);
				contentValues.put("type", type);
				StatisticsUtil.ALL.onEvent(R.string.um_client_pastermall_paster_click, contentValues);

				PasterUsingDialog dialog = new PasterUsingDialog(context, R.style.paster_my_dialog);
				dialog.setPaster(PasterUtils.covertFromServerToLocal(sticker));
				dialog.setIsFavoriteStatusFromServer(true);
				dialog.show();
				dialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
					@Override
					public void onOkClick(Bean_Local_Paster local_paster) {
						if (PatchProxy.isSupport(new Object[]{local_paster}, this, changeQuickRedirect, false, 1117, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{local_paster}, this, changeQuickRedirect, false, 1117, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
							return;
						}

						// The confirm callback hands back the local paster, which is applied with
						// the adapter's context as it is at that moment.
						PasterUtils.usePaster(context, local_paster);
					}
				});
			}
		});
		return convertView;
	}
	class ViewHolder {
		ImageView image;
		
		ViewHolder(View v) {
			image = (ImageView) v.findViewById(R.id.iv_paster);
		}
	}

}
