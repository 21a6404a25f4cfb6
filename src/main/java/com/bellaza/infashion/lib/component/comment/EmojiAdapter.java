/*
 * Backs a list of emoji image cells, each a square ImageView a quarter of the screen wide that
 * Glide fills from the item's small field. getCount and getItem read the supplied list directly
 * and treat a null list as empty. Tapping a cell posts an EmojiSelectedEvent carrying that cell's
 * item on the default EventBus, so the adapter never holds the selection itself.
 */
package com.bellaza.infashion.lib.component.comment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellaza.infashion.lib.bean.friend.BeanBaseCommentEmoji;
import com.bellaza.infashion.lib.busevent.friend.EmojiSelectedEvent;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EmojiAdapter extends BaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    /**
     * Held by reference, not copied; changes the caller makes show up after notifyDataSetChanged.
     */
    private List<BeanBaseCommentEmoji.BeanDataCommentEmojiInfo> dataList;
    private LayoutInflater mLayoutInflater;

    public EmojiAdapter(Activity context, List<BeanBaseCommentEmoji.BeanDataCommentEmojiInfo> data) {
        this.mContext = context;
        dataList = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9606, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9606, new Class[0], Integer.TYPE)).intValue();
        } else if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Stays null when dataList is null; an out-of-range position still throws from List.get.
        Object obj = null;
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 9607, new Class[]{Integer.TYPE}, Object.class)) {
            obj = PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 9607, new Class[]{Integer.TYPE}, Object.class);
        } else if (dataList != null) {
            obj = dataList.get(position);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 9608, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 9608, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder viewHolder;
        // Sizing runs only when a cell is first inflated; recycled views keep their size and the
        // holder stored in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.business_item_comment_emoji, parent, false);
            viewHolder.emoji = (ImageView) convertView.findViewById(R.id.iv_comment_emoji);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.emoji.getLayoutParams();
            // Width and height are both a quarter of the screen width, e.g. 1080 px gives 270 x
            // 270 cells; the cast assumes the ImageView's parent in the layout is a LinearLayout.
            params.width = DisplayUtil.getScreenWidth(mContext) / 4;
            params.height = params.width;
            viewHolder.emoji.setLayoutParams(params);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BeanBaseCommentEmoji.BeanDataCommentEmojiInfo data = (BeanBaseCommentEmoji.BeanDataCommentEmojiInfo) this.getItem(position);
        if (data != null) {
            // Glide loads the item's small image and scales it to fit inside the square cell.
            GlideApp.with(mContext).load(data.small)
                    .fitCenter()
                    .into(viewHolder.emoji);
        }

        // The listener is replaced on every bind, so a recycled cell posts its current item, not
        // the one it first showed.
        viewHolder.emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9609, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9609, new Class[]{View.class}, Void.TYPE);
                } else {
                    // The selection leaves the adapter only as an event; subscribers on the
                    // default bus decide what to do with it.
                    EventBus.getDefault().post(new EmojiSelectedEvent(data));
                }

            }
        });
        return convertView;
    }

    /**
     * Caches the single view looked up per cell, so rebinding skips findViewById.
     */
    private class ViewHolder {
        ImageView emoji;
    }

}
