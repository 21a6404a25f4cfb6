/*
 * Binds sticker packages into a RecyclerView with no header and one trailing footer, and tracks at
 * most one selected package. A row shows its background image if one is set; otherwise it shows a
 * background colour with up to three sticker thumbnails. Every row also gets a title and, when
 * selected, a highlight. Tapping a row toggles selectIndex, rebinds the whole list so only one
 * highlight shows, and tells the OnItemClickListener whether something is now selected and which
 * row was tapped. setSelectIndex sets the same state from outside without calling the listener.
 */
package com.bellaza.app.pastermall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.widget.ThreeView;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.paster.PasterModuleItem;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸包列表适配器
 */
public class PasterMallPackageAdapter extends RecyclerViewAdapterWithHeaderFooter {

    /**
     * Passed to PatchProxy at the top of each method; when a redirect is reported, the dispatched
     * result replaces the method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package rows; setDatas appends to this list and nothing here clears it.
     */
    private List<PasterModuleItem.BeanAtom> datas = new ArrayList<>();
    /**
     * Position of the highlighted package, or -1 for none. Changing the data leaves it as it is.
     */
    private int selectIndex = -1;
    private OnItemClickListener itemClickListener;

    public PasterMallPackageAdapter(Activity activity) {
        super(activity);
    }

    public void setDatas(List<PasterModuleItem.BeanAtom> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 1102, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 1102, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Appends despite its name: calling it twice with the same list shows each package twice.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void resetContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1103, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1103, new Class[]{Context.class}, Void.TYPE);
            return;
        }

        // The cast means context must be an Activity, or a ClassCastException is thrown. The
        // rebind then loads images, inflates views and reads resources through the new activity.
        this.mActivity = (Activity) context;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selectIndex)}, this, changeQuickRedirect, false, 1104, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selectIndex)}, this, changeQuickRedirect, false, 1104, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Rebinds all rows so the old highlight clears and the new one is drawn; -1 removes the
        // selection.
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public boolean useFooter() {
        // One footer view trails the package rows; no header is used.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1105, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1105, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_paster_mall_package_item_foot, parent, false);
        return new Foot(view);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1106, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1106, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // The cast relies on the parent supplying MarginLayoutParams, which
        // RecyclerView.LayoutParams extends.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // The right margin is the screen width minus dip2px(340), floored at 0. A width of 1080
        // with a converted value of 1020 gives 60; any screen narrower than the converted width
        // gives 0.
        layoutParams.rightMargin = Math.max(0, DisplayUtil.getScreenWidth(mActivity) - DisplayUtil.dip2px(mActivity, 340.0F));
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1107, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1107, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_paster_mall_package_item_normal, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1108, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1108, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        VH vh = (VH) holder;
        PasterModuleItem.BeanAtom atom = datas.get(position);
        // A background image takes precedence; in that branch the background colour and sticker
        // previews are not set.
        if (!TextUtils.isEmpty(atom.background_img)) {
            vh.bgImage.setVisibility(View.VISIBLE);
            GlideApp.with(mActivity).load(atom.background_img).into(vh.bgImage);
        } else {
            vh.bgImage.setVisibility(View.GONE);
            int bgColor;
            try {
                // parseColor throws for a null or unrecognised string, such as a missing
                // background_color, so those rows fall back to the fixed colour.
                bgColor = Color.parseColor(atom.background_color);
            } catch (Exception e) {
                bgColor = Color.parseColor("#FFC7AF");
            }
            vh.itemView.setBackgroundColor(bgColor);

            List<String> stickerUrls = new ArrayList<>(3);
            // Takes at most the first three stickers. A package with 5 gives 3 URLs, one with 2
            // gives 2, and a null or empty list passes an empty list to the sticker view.
            if (atom.sticker_list != null && atom.sticker_list.size() > 0) {
                List<PasterModuleItem.BeanSticker> tempStickers = new ArrayList<>(3);
                if (atom.sticker_list.size() <= 3) {
                    tempStickers.addAll(atom.sticker_list);
                } else {
                    tempStickers.addAll(atom.sticker_list.subList(0, 3));
                }
                for (PasterModuleItem.BeanSticker stricker : tempStickers) {
                    stickerUrls.add(stricker.thumb_url);
                }
            }
            vh.stickerView.setData(stickerUrls, mActivity);
        }

        // Selection is shown by an icon and a foreground drawable on the overlay layout. Both are
        // reset in the else branch because holders are recycled between positions.
        if (selectIndex == position) {
            vh.selectIcon.setVisibility(View.VISIBLE);
            vh.mongoliaLayout.setForeground(mActivity.getResources().getDrawable(R.drawable.shape_paster_mall_package));
        } else {
            vh.selectIcon.setVisibility(View.GONE);
            vh.mongoliaLayout.setForeground(null);
        }

        if (!TextUtils.isEmpty(atom.name)) {
            // The title is shortened through EditTextUtil.StringLimit with a limit of 10. A null
            // or empty name clears the text, so a recycled holder does not keep the previous
            // title.
            String moduleName = EditTextUtil.StringLimit(atom.name, 10);
            vh.titleView.setText(moduleName);
        } else {
            vh.titleView.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1110, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1110, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Tapping the selected row clears the selection, and tapping another row moves it.
                // With selectIndex 2, tapping 2 gives -1 and onItemClick(false, 2); tapping 4
                // gives 4 and onItemClick(true, 4). position is the value captured when the row
                // was bound.
                if (selectIndex == position) {
                    selectIndex = -1;
                } else {
                    selectIndex = position;
                }
                // Full rebind so the previously selected row loses its highlight.
                notifyDataSetChanged();

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(selectIndex != -1, position);
                }
            }
        });
    }

    @Override
    public int getBasicItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1109, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1109, new Class[0], Integer.TYPE)).intValue() : datas.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // All package rows share one layout and one holder type.
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * isSelect is false when the tap cleared the selection; position is the tapped row either
         * way.
         */
        void onItemClick(boolean isSelect, int position);
    }

    public static class Foot extends RecyclerView.ViewHolder {

        public Foot(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view tree
     * each time.
     */
    public static class VH extends RecyclerView.ViewHolder {

        ImageView bgImage;
        TextView titleView;
        FrameLayout mongoliaLayout;
        ImageView selectIcon;
        ThreeView stickerView;

        public VH(View itemView) {
            super(itemView);

            bgImage = (ImageView) itemView.findViewById(R.id.iv_paster_mall_package_bg);
            titleView = (TextView) itemView.findViewById(R.id.tv_paster_mall_package_title);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_paster_mall_package_select);
            stickerView = (ThreeView) itemView.findViewById(R.id.tv_paster_mall_package);
            mongoliaLayout = (FrameLayout) itemView.findViewById(R.id.fl_paster_mall_package_mongolia);
        }
    }
}
