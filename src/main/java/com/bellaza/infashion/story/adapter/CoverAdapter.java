/*
 * Supplies ViewPager pages that each show one image loaded by Glide from a URL list.
 * RecyclingPagerAdapter passes a recycled page back as convertView, and a ViewHolder stored in the
 * view's tag saves repeating the view lookup.
 */
package com.bellaza.infashion.story.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.widget.recycler.RecyclingPagerAdapter;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CoverAdapter extends RecyclingPagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept by reference, so the page count follows the list's current size.
     */
    private List<String> mLists;
    private final LayoutInflater inflater;
    private Context mContext;

    public CoverAdapter(Context context, List<String> lists) {
        inflater = LayoutInflater.from(context);
        this.mLists = lists;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, container}, this, changeQuickRedirect, false, 20159, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, container}, this, changeQuickRedirect, false, 20159, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder holder;
        // A recycled page already carries its holder in the tag; only new pages are inflated and
        // tagged.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.story_layout_viewpager_choose_cover,
                    container, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        String url = mLists.get(position);
        // Glide is pointed at the holder's ImageView on every bind, so a reused page shows the new
        // URL instead of the earlier one.
        GlideApp.with(mContext).load(url).into(holder.mIvCover);
        return convertView;
    }

    @Override
    public int getCount() {
        // The page count is the URL list's size; a null list is not handled here.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20160, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20160, new Class[0], Integer.TYPE)).intValue() : mLists.size();
    }

    private static class ViewHolder {
        public ImageView mIvCover;

        public ViewHolder(View view) {
            mIvCover = (ImageView) view.findViewById(R.id.iv_story_cover_choose);
        }
    }
}
