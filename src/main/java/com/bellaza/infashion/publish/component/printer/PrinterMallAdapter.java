/*
 * Backs a RecyclerView of printer choices with a single selected row. Rows come from BeanPrinter
 * items whose type field picks either a printer row or a tip row. The current user's name and
 * number are read once at construction and shown on fixed rows. Callers fill the list with
 * addItems, mark a row with setSelection and read it back with getSelection. Each method first
 * asks the Robust PatchProxy whether a redirect is installed, and if so runs that instead of its
 * own body.
 */
package com.bellaza.infashion.publish.component.printer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.printer.BeanPrinter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 选择打印机 adapter
 */
public class PrinterMallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Redirect slot checked by every PatchProxy.isSupport call in this class; while it holds no
     * redirect, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final Context mContext;

    private List<BeanPrinter> mItems;

    private OnItemClickListener mOnItemClickListener;

    private int mScreenWidth;

    /**
     * Adapter position of the chosen row; -1 means nothing is chosen yet.
     */
    private int mSelected = -1;

    private boolean mIsMale = false;

    /**
     * Read once from the login data, so a later login change is not shown until a new adapter is
     * built.
     */
    private String mUserName;
    private String mUserInnumber;

    public PrinterMallAdapter(Context context){
        mContext = context;
        mItems = new ArrayList<>();
        mScreenWidth = DisplayUtil.getScreenWidth(mContext);
        mIsMale = GenderUtil.isMale(mContext);
        mUserName = LoginPrefs.getInstance(mContext.getApplicationContext()).getLoginData().name;
        mUserInnumber = LoginPrefs.getInstance(mContext.getApplicationContext()).getLoginData().number;
    }

    public void setOnItemClickListener(OnItemClickListener l){
        mOnItemClickListener = l;
    }

    /**
     * When isFirst is true the old rows are dropped before appending; a null list appends nothing,
     * so addItems(null, true) just empties the list. No refresh is requested here.
     */
    public void addItems(List<BeanPrinter> list,boolean isFirst){
        if(PatchProxy.isSupport(new Object[]{list, new Byte(isFirst?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 17206, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{list, new Byte(isFirst?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 17206, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if(isFirst){
            mItems.clear();
        }
        if(null != list){
            mItems.addAll(list);
        }
    }

    /**
     * Any position is stored as given and all rows are redrawn, so the checkmark moves off the old
     * row and onto the new one in one pass.
     */
    public void setSelection(int position){
        if(PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17207, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17207, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mSelected = position;
        notifyDataSetChanged();
    }

    /**
     * An out-of-range index, including the initial -1, makes the list throw, and that is turned
     * into a null return.
     */
    public BeanPrinter getSelection(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17208, new Class[0], BeanPrinter.class)){
            return (BeanPrinter)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17208, new Class[0], BeanPrinter.class);
        }
        try {
            return mItems.get(mSelected);
        } catch (Exception e){
            return null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 17209, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)){
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 17209, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        RecyclerView.ViewHolder viewHolder;
        // View type 1 inflates the tip layout; 0 and every other value inflate the printer row
        // with a rounded background of 8dp radius.
        switch (viewType){
            case 0:{
                View rootView = LayoutInflater.from(mContext).inflate(R.layout.publish_printer_item,parent, false);
                InViewUtil.setSolidRoundBgIgnoreGender(rootView.getContext(), rootView, R.color.color_000000_20, DisplayUtil.dip2px(mContext, 8));
                viewHolder = new SimpleViewHolder(rootView);
                break;
            }
            case 1:{
                View rootView = LayoutInflater.from(mContext).inflate(R.layout.publish_printer_item_tip,parent, false);
                viewHolder = new TipViewHolder(rootView);
                break;
            }
            default:{
                View rootView = LayoutInflater.from(mContext).inflate(R.layout.publish_printer_item,parent, false);
                InViewUtil.setSolidRoundBgIgnoreGender(rootView.getContext(), rootView, R.color.color_000000_20, DisplayUtil.dip2px(mContext, 8));
                viewHolder = new SimpleViewHolder(rootView);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17210, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17210, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The type is taken from the same item that is read next, so the holder cast below matches
        // the holder built in onCreateViewHolder.
        int type = getItemViewType(position);
        BeanPrinter printer = mItems.get(position);
        // Only type 1 has its own case; every other type, 0 included, falls to the default branch
        // and is treated as a printer row.
        switch (type){
            default:{
                final SimpleViewHolder itemHolder = (SimpleViewHolder)holder;
                // A resId of 0 means the item has no printer image, so the image is hidden and the
                // no-printer text is shown in its place.
                if(printer.resId != 0){
                    itemHolder.mIvPrinter.setImageResource(printer.resId);
                    itemHolder.mIvPrinter.setVisibility(View.VISIBLE);
                    itemHolder.mTvNoPrinter.setVisibility(View.GONE);
                } else {
                    itemHolder.mIvPrinter.setVisibility(View.GONE);
                    itemHolder.mTvNoPrinter.setVisibility(View.VISIBLE);
                }
                // The name line depends on the row's position, not on the item. Position 1 shows
                // "by " plus the name and the number, position 2 shows only the name, and position
                // 0 or 3 hides both.
                if(position == 1 || position == 2){
                    itemHolder.mTvName.setText("by "+mUserName);
                    itemHolder.mTvInNumber.setText(mUserInnumber);
                    itemHolder.mTvName.setVisibility(View.VISIBLE);
                    if(position == 1){
                        itemHolder.mTvInNumber.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.mTvInNumber.setVisibility(View.GONE);
                    }
                } else {
                    itemHolder.mTvName.setVisibility(View.GONE);
                    itemHolder.mTvInNumber.setVisibility(View.GONE);
                }

                // Visibility is set in both branches because holders are reused, so a recycled row
                // never keeps an old checkmark.
                if(mSelected == position){
                    itemHolder.mIvSelected.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.mIvSelected.setVisibility(View.GONE);
                }

                // The listener is attached only if one was set before this row was bound. Rows
                // bound earlier keep no click handler until they are bound again.
                if(null != mOnItemClickListener){
                    itemHolder.itemView.setOnClickListener(new View.OnClickListener() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17213, new Class[]{View.class}, Void.TYPE)){
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17213, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // The position captured at bind time is passed on. Because
                            // setSelection redraws every row, the captured value is refreshed
                            // after each selection.
                            mOnItemClickListener.onItemClick(itemHolder.itemView, position);
                        }
                    });
                }
                break;
            }
            case 1:{
                // Tip rows have no data to bind.
                TipViewHolder itemHolder = (TipViewHolder)holder;
                break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // Without a redirect, the count is just the number of items added so far.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17211, new Class[0], Integer.TYPE)?((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17211, new Class[0], Integer.TYPE)).intValue():mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a redirect, the view type is the type field of the item at that position.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17212, new Class[]{Integer.TYPE}, Integer.TYPE)?((Integer)PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17212, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue():mItems.get(position).type;
    }

    /**
     * Gets the clicked row's view and its adapter position, which a caller can pass back to
     * setSelection.
     */
    public interface OnItemClickListener{
        void onItemClick(View itemView, int position);
    }

    /**
     * Holds the views of a printer row, looked up once per inflated layout so binding does not
     * search the view tree again.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder{

        public final ImageView mIvPrinter;
        public final TextView mTvName;
        public final TextView mTvInNumber;
        public final TextView mTvNoPrinter;
        public final ImageView mIvSelected;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            mIvSelected = (ImageView)itemView.findViewById(R.id.iv_publish_printer_selected);
            mIvPrinter = (ImageView)itemView.findViewById(R.id.iv_publish_printer);
            mTvName = (TextView)itemView.findViewById(R.id.tv_publish_printer_name);
            mTvInNumber = (TextView)itemView.findViewById(R.id.tv_publish_printer_in_number);
            mTvNoPrinter = (TextView)itemView.findViewById(R.id.tv_publish_printer_none);
        }
    }

    /**
     * The tip layout needs no view lookups, so this holder only wraps the inflated view.
     */
    public static class TipViewHolder extends RecyclerView.ViewHolder{

        public TipViewHolder(View itemView) {
            super(itemView);
        }

    }
}
