/*
 * Supplies the rows of the photo edit bottom menu to a RecyclerView. resetDatas rebuilds a fixed
 * list of MenuItem entries (icon resource, text resource, MenuType), leaving out the tag entry in
 * story mode, and then triggers a full rebind. onBindViewHolder draws each entry through a
 * MenuViewHolder and installs a click handler. That handler fires at most once every 500 ms across
 * the whole menu, hides the entry's dot and reports its MenuType to the registered
 * OnMenuItemClickListener. setIsHasNewIcon and isHasNewIcon look entries up by MenuType to change
 * or read the dot flag, and most methods first offer the call to PatchProxy.
 */
package com.bellaza.infashion.publish2.widget.BottomMenu;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuAdapter extends RecyclerView.Adapter {
    /**
     * Hook passed to each PatchProxy guard in this adapter; when a guard reports support, the call
     * goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays empty until resetDatas runs, so the menu shows no rows before that; loadMenus replaces
     * all entries, which also drops any hasNew flags set earlier.
     */
    private List<MenuItem> mItems;
    /**
     * Story mode flag read by loadMenus to leave out the tag entry, so it must be set before the
     * list is rebuilt.
     */
    private boolean mStory = false;
    private OnMenuItemClickListener mOnItemClickListener;
    private boolean canClick = true;
    /**
     * Time of the last accepted click, shared by all rows; because it starts at construction time,
     * a tap within 500 ms of creating the adapter is also ignored.
     */
    private long lastClickTimeStamp = System.currentTimeMillis();
    public BottomMenuAdapter(){
        mItems = new ArrayList<MenuItem>();
    }
    
    /**
     * Switches mode and rebuilds the list: story=true gives 9 entries, story=false gives 10, with
     * the tag entry between trace and blur.
     */
    public void resetDatas(boolean story) {
        if (PatchProxy.isSupport(new Object[] { new Byte(story ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 19822, new Class[] { Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(story ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 19822, new Class[] { Boolean.TYPE }, Void.TYPE);
            return;
        }
        // Must come before loadMenus, which branches on mStory.
        this.mStory = story;
        loadMenus(false);
        
        // A full refresh is used because the row count can change between modes and every item
        // object is new.
        notifyDataSetChanged();
    }

    private void loadMenus(boolean more) {
        if (PatchProxy.isSupport(new Object[] { new Byte(more ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 19823, new Class[] { Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(more ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 19823, new Class[] { Boolean.TYPE }, Void.TYPE);
            return;
        }
        // Clearing first keeps repeated calls from appending duplicates; each new MenuItem starts
        // with hasNew false.
        mItems.clear();
        mItems.add(new MenuItem(R.drawable.publish_edit_menu_crop_icon,R.string.publish_edit_menu_crop_text, MenuType.MENU_TYPE_CROP));
        mItems.add(new MenuItem(R.drawable.publish_edit_menu_adjust_icon, R.string.publish_edit_menu_adjust_text, MenuType.MENU_TYPE_ADJUST));
        mItems.add(new MenuItem(R.drawable.publish_edit_menu_filter_icon, R.string.publish_edit_menu_filter_text, MenuType.MENU_TYPE_FILTER));
        mItems.add(new MenuItem(R.drawable.publish_edit_menu_paster_icon, R.string.publish_edit_menu_paster_text, MenuType.MENU_TYPE_PASTER));
        mItems.add(new MenuItem(R.drawable.publish_edit_menu_arttext_icon, R.string.publish_edit_menu_arttext_text, MenuType.MENU_TYPE_ARTTEXT));
        mItems.add(new MenuItem(R.drawable.publish_edit_menu_trace_icon, R.string.publish_edit_menu_trace_text, MenuType.MENU_TYPE_TRACE));
        if (!mStory) {
            mItems.add(new MenuItem(R.drawable.publish_edit_menu_tag_icon, R.string.publish_edit_menu_tag_text, MenuType.MENU_TYPE_TAG));
        }
        mItems.add(new MenuItem(R.drawable.publish_edit_menu_blur_icon, R.string.publish_edit_menu_blur_text, MenuType.MENU_TYPE_BLUR));
        mItems.add(new MenuItem(R.drawable.publish_edit_menu_paint_icon, R.string.publish_edit_menu_paint_text, MenuType.MENU_TYPE_PAINT));
        mItems.add(new MenuItem(R.drawable.publish_edit_menu_bighead_icon, R.string.publish_edit_menu_bighead_text, MenuType.MENU_TYPE_BIGHEAD));
    }

    /**
     * Sets the dot flag of the first entry whose type matches and rebinds only that row. A type
     * absent from the list, such as the tag entry in story mode, or a null type, matches nothing
     * and leaves everything as it was.
     */
    public void setIsHasNewIcon(MenuType type, boolean isHas) {
        if (PatchProxy.isSupport(new Object[] { type, new Byte(isHas ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 19824, new Class[] { MenuType.class, Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { type, new Byte(isHas ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 19824, new Class[] { MenuType.class, Boolean.TYPE }, Void.TYPE);
            return;
        }
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                MenuItem item = mItems.get(i);
                if (item != null && item.getType().equals(type)) {
                    // An unchanged value causes no rebind, and the loop still stops at the first
                    // match.
                    if (item.hasNew != isHas) {
                        item.hasNew = isHas;
                        notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns the dot flag of the first matching entry, or false when no entry has that type,
     * including before resetDatas has filled the list.
     */
    public boolean isHasNewIcon(MenuType type) {
        if (PatchProxy.isSupport(new Object[] { type }, this, changeQuickRedirect, false, 19825, new Class[] {MenuType.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] {type}, this, changeQuickRedirect, false, 19825, new Class[] { MenuType.class }, boolean.class);
        }
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                MenuItem item = mItems.get(i);
                if (item != null && item.getType().equals(type)) {
                    return item.hasNew;
                }
            }
        }
        return false;
    }
    
    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[] { parent, new Integer(viewType) }, this, changeQuickRedirect, false, 19826, new Class[] { ViewGroup.class, int.class }, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[] { parent, new Integer(viewType) }, this, changeQuickRedirect, false, 19826, new Class[] { ViewGroup.class, int.class }, RecyclerView.ViewHolder.class);
        }
        // Every row uses the same layout; attachToRoot is false so the RecyclerView attaches the
        // row itself while the parent still supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_edit_bottom_menu_item, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[] { holder, new Integer(position) }, this, changeQuickRedirect, false, 19827, new Class[] { RecyclerView.ViewHolder.class, int.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { holder, new Integer(position) }, this, changeQuickRedirect, false, 19827, new Class[] { RecyclerView.ViewHolder.class, int.class }, Void.TYPE);
            return;
        }
        // position comes from the RecyclerView and lies in 0..getItemCount()-1, so it indexes
        // mItems directly.
        final MenuItem item = mItems.get(position);
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        viewHolder.icon.setImageResource(item.iconRsId);
        viewHolder.text.setText(item.text);
        // Both branches are needed because holders are recycled: a view that showed a dot for one
        // entry must hide it when bound to another.
        if(item.hasNew){
        	viewHolder.dot.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.dot.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind and captures this bind's item and holder, so a
        // recycled view reports the type it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
	            public static ChangeQuickRedirect changeQuickRedirect;

	            @Override
	            public void onClick(View v) {
	                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19829, new Class[]{View.class}, void.class)) {
	                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19829, new Class[]{View.class}, void.class);
	                } else {
	                    // Accepts a click only if more than 500 ms have passed since the last
	                    // accepted one on any row. With the last accepted click at 0 ms, a tap at
	                    // 300 ms is dropped, and a tap at 600 ms passes and becomes the new
	                    // reference; dropped taps leave the reference unchanged.
	                    if(System.currentTimeMillis() - lastClickTimeStamp > 500){
	                        lastClickTimeStamp = System.currentTimeMillis();
	                        // This is the same view the holder keeps as dot, and it is hidden
	                        // before the listener is told.
	                        holder.itemView.findViewById(R.id.photo_edit_bottom_menu_icon_new).setVisibility(View.GONE);
	                        if (mOnItemClickListener != null) {
	                            mOnItemClickListener.onItemClick(item.getType());
	                        }
	                    }
	                }
	            }
        	});
    }

    @Override
    public int getItemCount() {
        // Reports the current list size: 0 before resetDatas, then 9 or 10 depending on mode.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19828, new Class[0], Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19828, new Class[0], Integer.TYPE) : this.mItems.size();
    }
    
    /**
     * Caches the row's icon, text and dot views once per holder so binding needs no further
     * findViewById lookups.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView text;
        View dot;
        public MenuViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.photo_edit_bottom_menu_img);
            text = (TextView) itemView.findViewById(R.id.photo_edit_bottom_menu_text);
            dot = itemView.findViewById(R.id.photo_edit_bottom_menu_icon_new);
        }
    }
    
    /**
     * One menu entry. iconRsId and text are resource ids handed to setImageResource and setText,
     * and hasNew drives the dot. type is fixed and is the key used by the lookup methods and the
     * click callback.
     */
    public class MenuItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int iconRsId;
        public boolean hasNew;
        public int text;
        public final MenuType type;
        public MenuItem(int icon, int text,MenuType type) {
            this.iconRsId = icon;
            this.text = text;
            this.type = type;
        }
        public MenuType getType() {
            return type;
        }
    }
    /**
     * Keys for menu entries. Declaration order is independent of the display order set by
     * loadMenus, and MENU_TYPE_PLAY is never added there, so lookups with it always miss.
     */
    public enum MenuType {
        MENU_TYPE_FILTER,
        MENU_TYPE_PLAY,
        MENU_TYPE_PASTER,//贴图
        MENU_TYPE_ARTTEXT,//文字
        MENU_TYPE_TRACE,//轨迹
        MENU_TYPE_TAG,//标签
        MENU_TYPE_CROP,//剪切
        MENU_TYPE_PAINT,//涂鸦
        MENU_TYPE_BIGHEAD,//大头
        MENU_TYPE_ADJUST,//调色
        MENU_TYPE_BLUR,//虚化
    }
}
