/*
 * RecyclerView adapter for the explore grid. Server items, ad items and special items are queued
 * in pending lists by addItemsUseServerData or resetItemsUseServerData, and buildDisplays packs
 * them into BeanExploreDisplay rows: plain rows of three small items (type 100), mixed rows of two
 * small items plus one large item (101 or 102, mirrored), and full-width image or video strips
 * (103, 104). onCreateBasicItemViewHolder picks a holder class by that type, and each holder binds
 * its row, records exposure statistics and wires clicks for protocols and video playback. The
 * loaded lists remember what was queued, so later pages drop duplicates.
 */
package com.bellaza.app.square.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanExplore;
import com.bellaza.app.square.bean.BeanExploreDisplay;
import com.bellaza.app.square.widget.ExploreAdView;
import com.bellaza.infashion.lib.base.adapter.LoadmoreAdapter;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.LikeUtil;
import com.bellaza.infashion.lib.view.InZanAnimatorView2;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.multipleview.IconDrawableProvider;
import com.bellaza.infashion.lib.widget.multipleview.MultipleView;
import com.bellaza.infashion.lib.widget.multipleview.ThreeHorizontalRowView;
import com.bellaza.infashion.lib.widget.multipleview.TwoVerticalColumnView;
import com.bellaza.infashion.lib.widget.viewholder.ViewHolder;
import com.bellaza.lib.in.delegate.invideo.player.IVideoIdentify;
import com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implements IconDrawableProvider so that the row widgets, which receive this adapter as their
 * provider, share the drawables held in drawableCache.
 */
public class ExploreAdapterV3400 extends LoadmoreAdapter implements IconDrawableProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    final private int typeHeaderGroup = 1;
    final private int typeBlockStart = 11;
    final private int typeBlockMiddle = 12;
    final private int typeBlockEnd = 13;
    final private int typeAdFullSpan = 14;
    final private int typeAdVideoSpan = 15;
    // 全局数据变量
    final private int columnCount = 3;
    /**
     * Supplied by setHeaderView and wrapped unchanged by onCreateHeaderViewHolder, so it must be
     * set before the header holder is created.
     */
    private View headerView;
    /**
     * Receives one "type|id|size" key per item on each bind, with size small, large or horizontal;
     * holders call it without a null check, so it must be set before any row binds.
     */
    private ExposeStatistics exploreBuryPoint;
    /**
     * Receives the "type|id" or "type|id|type_int" keys built by exposeItem, and is likewise
     * needed before the first bind.
     */
    private ExposeStatistics exploreExpose;
    /**
     * 0 means not yet computed; the first LineAdVideoViewHolder fills it in and every later one
     * reuses the value.
     */
    private int adVideoHeight = 0;
    /**
     * The pending lists hold items not yet packed into a display; buildDisplays takes from their
     * heads and leaves any remainder for the next call.
     */
    private List<BeanExplore.BeanItem> pendingItems = new ArrayList<>();
    private List<BeanExplore.BeanItem> pendingAdItems = new ArrayList<>();
    private List<BeanExplore.BeanItem> pendingSpecialItems = new ArrayList<>();
    /**
     * The loaded lists hold everything queued since the last reset; addItemsUseServerData removes
     * these from new pages, with equality as BeanItem.equals defines it.
     */
    private List<BeanExplore.BeanItem> loadedItems = new ArrayList<>();
    private List<BeanExplore.BeanItem> loadedAdItems = new ArrayList<>();
    private List<BeanExplore.BeanItem> loadedSpecialItems = new ArrayList<>();
    /**
     * Count of full-width strips created since the last reset; buildDisplays subtracts it from
     * mDatas.size() so its cursor counts grid rows only.
     */
    private int singleItemCount = 0;
    // item size
    private int itemWidth;
    private int largeItemSize;
    /**
     * Maps a resource id to its Drawable and is filled by getCachedDrawable; 5 is only the initial
     * capacity.
     */
    private SparseArray drawableCache = new SparseArray<Drawable>(5);

    public ExploreAdapterV3400(Context context) {
        super(context);
        int dividerWidth = DisplayUtil.dip2px(context, 1.0F);
        // Three cells and two dividers fill the screen. Example: a 1080 px screen with a 3 px
        // divider gives itemWidth = (1080 - 6) / 3 = 358 and largeItemSize = 3 + 2 * 358 = 719, so
        // a large cell covers two small cells and the divider between them.
        itemWidth = (DisplayUtil.getScreenWidth(context) - 2 * dividerWidth) / columnCount;
        largeItemSize = dividerWidth + itemWidth * 2;
    }

    public void setExploreBuryPoint(ExposeStatistics exploreBuryPoint) {
        this.exploreBuryPoint = exploreBuryPoint;
    }

    public void setExploreExpose(ExposeStatistics exploreExpose) {
        this.exploreExpose = exploreExpose;
    }

    public void setHeaderView(View view) {
        headerView = view;
    }

    /**
     * Returns the display's own type (100 to 104), which onCreateBasicItemViewHolder switches on;
     * the position must be inside mDatas, because getItem returns null past the end.
     */
    @Override
    public int getBasicItemType(int position) {
        // Robust hook: when a patch is installed for this method the call is handed to it, and the
        // same guard opens most methods in this file.
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1431, new Class[]{int.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1431, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return getItem(position).type;
    }

    /**
     * Appends a page. Items already queued since the last reset are dropped, the rest join both
     * the pending and the loaded lists, and buildDisplays(false) packs what it can. Leftovers stay
     * pending for the next page. No special items are accepted here, so only those given at reset
     * are ever inserted.
     */
    public void addItemsUseServerData(List<BeanExplore.BeanItem> items, List<BeanExplore.BeanItem> adItems) {
        if (PatchProxy.isSupport(new Object[]{items, adItems}, this, changeQuickRedirect, false, 1432, new Class[]{List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, adItems}, this, changeQuickRedirect, false, 1432, new Class[]{List.class, List.class}, Void.TYPE);
            return;
        }
        if (items != null) {
            // This changes the caller's list: duplicates are removed from it in place before it is
            // queued.
            items.removeAll(loadedItems);
            pendingItems.addAll(items);
            loadedItems.addAll(items);
        }
        if (adItems != null) {
            adItems.removeAll(loadedAdItems);
            pendingAdItems.addAll(adItems);
            loadedAdItems.addAll(adItems);
        }
        // 对数据进行二度加工
        super.addDatasRange(buildDisplays(false));
    }

    /**
     * Replaces all content. Every queue, every loaded list and singleItemCount are cleared first,
     * so buildDisplays(true) starts its cursor at 0 and special items are placed from the top
     * again. A null argument simply leaves that queue empty.
     */
    public void resetItemsUseServerData(List<BeanExplore.BeanItem> items, List<BeanExplore.BeanItem> adItems, List<BeanExplore.BeanItem> dynamicItems) {
        if (PatchProxy.isSupport(new Object[]{items, adItems, dynamicItems}, this, changeQuickRedirect, false, 1433, new Class[]{List.class, List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, adItems, dynamicItems}, this, changeQuickRedirect, false, 1433, new Class[]{List.class, List.class, List.class}, Void.TYPE);
            return;
        }
        pendingItems.clear();
        pendingAdItems.clear();
        pendingSpecialItems.clear();
        loadedItems.clear();
        loadedAdItems.clear();
        loadedSpecialItems.clear();
        singleItemCount = 0;
        if (items != null) {
            pendingItems.addAll(items);
            loadedItems.addAll(items);
        }
        if (adItems != null) {
            pendingAdItems.addAll(adItems);
            loadedAdItems.addAll(adItems);
        }
        if (dynamicItems != null) {
            pendingSpecialItems.addAll(dynamicItems);
            loadedSpecialItems.addAll(dynamicItems);
        }
        // resetDatas replaces the shown displays, while addItemsUseServerData appends with
        // addDatasRange.
        super.resetDatas(buildDisplays(true));
    }

    /**
     * Packs pending items into displays and returns only the new ones. The cursor i counts grid
     * rows. On rows where i is a multiple of 3, a special item that is due may first be inserted
     * as its own strip; then an ad plus two normal items form a mixed row, or, with no ads left,
     * three normal items form a plain row. Other rows are always plain rows of three.
     */
    private List<BeanExploreDisplay> buildDisplays(boolean isNew) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1434, new Class[]{Boolean.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1434, new Class[]{Boolean.TYPE}, List.class);
        }
        List<BeanExploreDisplay> datas = new ArrayList<>();
        BeanExploreDisplay display;
        // When appending, the cursor resumes at the number of grid rows already shown, which is
        // mDatas.size() minus the full-width strips. Example: 7 displays, of which 1 is a strip,
        // give i = 6, so the next row is again an ad slot.
        int startCount = isNew ? 0 : (mDatas.size() - singleItemCount);
        // The loop has no bound; it ends only at one of the breaks, each taken when the current
        // row cannot be filled.
        for (int i = startCount; ; i++) {
            // Rows 0, 3, 6 and so on are the slots where a special strip and a mixed ad row may
            // go.
            if (i % columnCount == 0) {
                // 按照游标插入单独的广告条
                if (i != 0 && !pendingSpecialItems.isEmpty()) {
                    // Looks at the last display built in this pass, or else the last one already
                    // committed to mDatas.
                    BeanExploreDisplay lastDisplay = !datas.isEmpty() ? datas.get(datas.size() - 1)
                            : (isNew || mDatas.isEmpty() ? null : (BeanExploreDisplay) mDatas.get(mDatas.size() - 1));
                    // No strip is placed right after another ad display. Position counts in blocks
                    // of three rows, so position 2 is inserted before row 6, or at the first open
                    // slot after it. Only the head of the list is checked, so later entries wait
                    // behind it.
                    if ((lastDisplay == null || !lastDisplay.isAd())
                            && i >= pendingSpecialItems.get(0).position * columnCount) {
                        // The strip does not advance i, so the same grid row is still filled later
                        // in this iteration.
                        datas.add(createAdDisplay(pendingSpecialItems.get(0)));
                        pendingSpecialItems.remove(0);
                    }
                }
                // Example: 5 normal items and 1 ad pending, with i = 0. Row 0 becomes mixed (2
                // normal items plus the ad), i = 1 takes the remaining 3 as a plain row, and i = 2
                // finds none and stops, returning 2 displays.
                if (!pendingAdItems.isEmpty() && pendingItems.size() >= 2) {
                    // Passing i lets createMixedDisplay alternate the side of the large cell from
                    // one ad row to the next.
                    display = createMixedDisplay(i, pendingAdItems.get(0), pendingItems.subList(0, 2));
                    datas.add(display);
                    pendingAdItems.remove(0);
                    // The sublist is copied first because it is a view backed by pendingItems,
                    // which removeAll is about to change; removeAll also drops any equal items
                    // further back in the queue.
                    List<BeanExplore.BeanItem> removePart = copyList(pendingItems.subList(0, 2));
                    pendingItems.removeAll(removePart);
                } else if (pendingAdItems.isEmpty()) {
                    // With no ads pending, this ad-slot row is filled like any other row.
                    if (pendingItems.size() >= 3) {
                        datas.add(createRowDisplay(pendingItems.subList(0, 3)));
                        List<BeanExplore.BeanItem> removePart = copyList(pendingItems.subList(0, 3));
                        pendingItems.removeAll(removePart);
                    } else {
                        // Fewer than three normal items are left; they stay pending until more
                        // arrive.
                        break;
                    }
                } else {
                    // An ad is waiting but fewer than two normal items remain, so the loop stops
                    // and both stay queued for the next call.
                    break;
                }
            } else {
                // Rows between ad slots never take ads or special items; they need only three
                // normal items.
                if (pendingItems.size() >= 3) {
                    datas.add(createRowDisplay(pendingItems.subList(0, 3)));
                    List<BeanExplore.BeanItem> removePart = copyList(pendingItems.subList(0, 3));
                    pendingItems.removeAll(removePart);
                } else {
                    break;
                }
            }
        }
        // Only the new displays are returned; the pending lists keep whatever was left over.
        return datas;
    }

    /**
     * Returns a new ArrayList with the same element references in the same order, or an empty list
     * for null. Collections.copy needs a destination at least as long as the source, so the list
     * is first filled with nulls to the source size.
     */
    private List copyList(List dataSource) {
        if (PatchProxy.isSupport(new Object[]{dataSource}, this, changeQuickRedirect, false, 1435, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{dataSource}, this, changeQuickRedirect, false, 1435, new Class[]{List.class}, List.class);
        }
        List target = new ArrayList();
        if (dataSource != null) {
            target = new ArrayList(Arrays.asList(new Object[dataSource.size()]));
            Collections.copy(target, dataSource);
        }
        return target;
    }

    /**
     * Type 100 display: the three small items in order, copied into a fresh list so that later
     * changes to pendingItems leave the display unchanged.
     */
    private BeanExploreDisplay createRowDisplay(List<BeanExplore.BeanItem> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 1436, new Class[]{List.class}, BeanExploreDisplay.class)) {
            return (BeanExploreDisplay) PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 1436, new Class[]{List.class}, BeanExploreDisplay.class);
        }
        BeanExploreDisplay display = new BeanExploreDisplay();
        display.type = 100;
        display.items = new ArrayList<>();
        display.items.addAll(datas);
        return display;
    }

    /**
     * Puts the two small items first and the large item last, at index 2, which is where
     * LineLargeViewHolder reads it. An even cursor gives 101 and an odd one 102; i is always a
     * multiple of 3 here, so rows 0, 3 and 6 get 101, 102 and 101.
     */
    private BeanExploreDisplay createMixedDisplay(int i, BeanExplore.BeanItem bigItem, List<BeanExplore.BeanItem> smallItem) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), bigItem, smallItem}, this, changeQuickRedirect, false, 1437, new Class[]{Integer.TYPE, BeanExplore.BeanItem.class, List.class}, BeanExploreDisplay.class)) {
            return (BeanExploreDisplay) PatchProxy.accessDispatch(new Object[]{new Integer(i), bigItem, smallItem}, this, changeQuickRedirect, false, 1437, new Class[]{Integer.TYPE, BeanExplore.BeanItem.class, List.class}, BeanExploreDisplay.class);
        }
        BeanExploreDisplay display = new BeanExploreDisplay();
        display.items = new ArrayList<>();
        if (i % 2 == 0) {
            display.type = 101;
        } else {
            display.type = 102;
        }
        display.items.addAll(smallItem);
        display.items.add(bigItem);
        return display;
    }

    /**
     * Wraps one special item as a full-width strip: 103 for an image, 104 when play_url is set.
     * Each call increments singleItemCount, so it should only be called for displays that are then
     * added to mDatas; otherwise the cursor of the next append is off.
     */
    private BeanExploreDisplay createAdDisplay(BeanExplore.BeanItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1438, new Class[]{BeanExplore.BeanItem.class}, BeanExploreDisplay.class)) {
            return (BeanExploreDisplay) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1438, new Class[]{BeanExplore.BeanItem.class}, BeanExploreDisplay.class);
        }
        BeanExploreDisplay display = new BeanExploreDisplay();
        if (TextUtils.isEmpty(item.play_url)) {
            display.type = 103;
        } else {
            // 广告视频
            display.type = 104;
        }
        singleItemCount++;
        display.items = new ArrayList<>();
        display.items.add(item);
        return display;
    }

    @Override
    public BeanExploreDisplay getItem(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1439, new Class[]{Integer.TYPE}, BeanExploreDisplay.class)) {
            return (BeanExploreDisplay) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1439, new Class[]{Integer.TYPE}, BeanExploreDisplay.class);
        }
        // Returns null past the end instead of throwing.
        if (i >= mDatas.size()) {
            return null;
        }
        return (BeanExploreDisplay) mDatas.get(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1440, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1440, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Always wraps headerView, whatever viewType is passed.
        return new ViewHolder(headerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1441, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1441, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Maps the display types from buildDisplays to holders. 101 and 102 share one layout, and
        // the holder mirrors it at bind time. Any other type returns null.
        switch (viewType) {
            case 100:
                return new LineNormalViewHolder(mInflater.inflate(R.layout.explore_item_line_normal, parent, false));
            case 101:
            case 102:
                return new LineLargeViewHolder(mInflater.inflate(R.layout.explore_item_line_large, parent, false));
            case 103:
                return new LineAdViewHolder(mInflater.inflate(R.layout.explore_item_line_ad, parent, false));
            case 104:
                return new LineAdVideoViewHolder(mInflater.inflate(R.layout.explore_item_line_ad_video, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1442, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1442, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Every holder created above extends BaseLineViewHolder, so the cast holds for types 100
        // to 104.
        final BeanExploreDisplay display = getItem(position);
        final BaseLineViewHolder baseViewHolder = (BaseLineViewHolder) holder;
        baseViewHolder.bindDisplay(display);
    }

    @Override
    public Drawable getCachedDrawable(int drawable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(drawable)}, this, changeQuickRedirect, false, 1445, new Class[]{Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(drawable)}, this, changeQuickRedirect, false, 1445, new Class[]{Integer.TYPE}, Drawable.class);
        }
        Drawable mDrawable = (Drawable) drawableCache.get(drawable);
        if (mDrawable == null) {
            mDrawable = mContext.getResources().getDrawable(drawable);
            drawableCache.put(drawable, mDrawable);
        }
        return mDrawable;
    }

    /**
     * Toggles the like state on the item first, so that each later step sees the new state; then
     * it updates the count and the view, logs statistics and sends the like request.
     */
    public void handleZan(BeanExplore.BeanItem item, TextView likeView, boolean isSingleClick) {
        if (PatchProxy.isSupport(new Object[]{item, likeView, Byte.valueOf(isSingleClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1446, new Class[]{BeanExplore.BeanItem.class, TextView.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, likeView, Byte.valueOf(isSingleClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1446, new Class[]{BeanExplore.BeanItem.class, TextView.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        item.is_zan = !item.is_zan;
        try {
            // zan_count is a string. Example: "12" becomes "13" on a like and "11" on an unlike.
            // If it does not parse, the flip still stands, but the count and the like view are
            // left as they were.
            int currentLike = Integer.valueOf(item.zan_count);
            item.zan_count = item.is_zan ? (currentLike + 1) + "" : (currentLike - 1) + "";
            updateUpvote(item, likeView);
        } catch (NumberFormatException e) {
        }
        ContentValues values = new ContentValues();
        values.put("id", item.id);
        values.put("status", item.is_zan ? "1" : "0");
        // Type codes for the events are photo 1, story 2 and gif 3. Story and gif also fire the
        // zan30 event; photo does not, and video gets no type code.
        if ("photo".equals(item.type)) {
            values.put("type", "1");
        } else if ("story".equals(item.type)) {
            values.put("type", "2");
            StatisticsUtil.ALL.onEvent(R.string.um_worldfeed_zan30, values);
        } else if ("gif".equals(item.type)) {
            values.put("type", "3");
            StatisticsUtil.ALL.onEvent(R.string.um_worldfeed_zan30, values);
        }
        // A single tap comes from the like control, a double tap from the photo itself.
        if (isSingleClick) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_tansuo_zan_single_click, values);
        } else {
            StatisticsUtil.ALL.onEvent(R.string.um_client_tansuo_zan_double_click, values);
        }
        // Video and gif likes go through likePhoto. Types other than these four send no request.
        // An item without a user is liked with no owner id.
        String ownerId = item.user != null ? item.user.id : null;
        if ("photo".equals(item.type)) {
            LikeUtil.likePhoto(mContext, ownerId, item.id, item.is_zan, "world");
        } else if ("story".equals(item.type)) {
            LikeUtil.likeStroy(mContext, ownerId, item.id, item.is_zan, "world");
        } else if ("video".equals(item.type)) {
            LikeUtil.likePhoto(mContext, ownerId, item.id, item.is_zan, "world");
        } else if ("gif".equals(item.type)) {
            LikeUtil.likePhoto(mContext, ownerId, item.id, item.is_zan, "world");
        }
    }

    public void updateUpvote(BeanExplore.BeanItem item, TextView likeView) {
        if (PatchProxy.isSupport(new Object[]{item, likeView}, this, changeQuickRedirect, false, 1447, new Class[]{BeanExplore.BeanItem.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, likeView}, this, changeQuickRedirect, false, 1447, new Class[]{BeanExplore.BeanItem.class, TextView.class}, Void.TYPE);
            return;
        }
        // The text shows the count, and the selected state draws the liked look.
        likeView.setText(item.zan_count);
        likeView.setSelected(item.is_zan);
    }

    /**
     * Reports an impression to the item's inshowurl and tpshowurl. Every bind calls it for each
     * item, so a recycled row reports again when it is bound again.
     */
    private static void sendImpressionMonitor(Context mContext, @NonNull BeanExplore.BeanItem item) {
        if (PatchProxy.isSupport(new Object[]{mContext, item}, null, changeQuickRedirect, true, 1451, new Class[]{Context.class, BeanExplore.BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mContext, item}, null, changeQuickRedirect, true, 1451, new Class[]{Context.class, BeanExplore.BeanItem.class}, Void.TYPE);
            return;
        }
        StatisticsUtil.sendThirdPartyMonitoring(mContext, item.inshowurl, item.tpshowurl);
    }

    /**
     * Does the same reporting for clicks, using the click URLs; it is static and package-private
     * so the separate listener classes can call it.
     */
    static void sendClickMonitor(Context mContext, @NonNull BeanExplore.BeanItem item) {
        if (PatchProxy.isSupport(new Object[]{mContext, item}, null, changeQuickRedirect, true, 1452, new Class[]{Context.class, BeanExplore.BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mContext, item}, null, changeQuickRedirect, true, 1452, new Class[]{Context.class, BeanExplore.BeanItem.class}, Void.TYPE);
            return;
        }
        StatisticsUtil.sendThirdPartyMonitoring(mContext, item.inclickurl, item.tpclickurl);
    }

    /**
     * Returns true for the two lowest int view types and for the two ad span constants, and false
     * for every other type.
     */
    public boolean isFullSpan(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1453, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1453, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        int type = getItemViewType(position);
        switch (type) {
            case -2147483648:
            case -2147483647:
            case typeAdFullSpan:
            case typeAdVideoSpan:
                return true;
        }
        return false;
    }

    /**
     * True only when the view type equals one of the two ad span constants.
     */
    public boolean isAd(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1454, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1454, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        int type = getItemViewType(position);
        switch (type) {
            case typeAdFullSpan:
            case typeAdVideoSpan:
                return true;
        }
        return false;
    }

    /**
     * Handles DoubleClickDetector callbacks for one cell: a single tap opens the item and a double
     * tap toggles its like.
     */
    private class ClickPhotoListener implements DoubleClickDetector.OnCustomClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private BeanExplore.BeanItem item;
        private int position;
        private InZanAnimatorView2 zanView;
        private TextView likeView;

        public ClickPhotoListener(int position, BeanExplore.BeanItem item, InZanAnimatorView2 zanView, TextView likeView) {
            this.position = position;
            this.item = item;
            this.zanView = zanView;
            this.likeView = likeView;
        }

        @Override
        public void onSingleClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1463, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1463, new Class[0], Void.TYPE);
                return;
            }
            // Passes zanView as the clicked view; singleClickListener does not read its argument.
            singleClickListener.onClick(zanView);

        }

        @Override
        public void onDoubleClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1462, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1462, new Class[0], Void.TYPE);
            } else {
                // false marks this as a double-click like for statistics; the animation runs only
                // when the toggle leaves the item liked.
                handleZan(item, likeView, false);
                if (item.is_zan) {
                    zanView.showZanAnimator();
                }
            }
        }

        /**
         * This is a field initializer, so it already exists when any callback runs, even though it
         * is declared after the methods.
         */
        View.OnClickListener singleClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1464, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1464, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Opens the item's protocol, then reports the click to its monitoring URLs.
                ProtocolManager.execProtocol(mContext, item.protocol, "");
                sendClickMonitor(mContext, item);
            }
        };
    }

    /**
     * Common base for the four row holders that onCreateBasicItemViewHolder creates;
     * onBindBasicItemView only calls bindDisplay.
     */
    abstract class BaseLineViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public BaseLineViewHolder(View view) {
            super(view);
        }

        abstract void bindDisplay(BeanExploreDisplay display);

        /**
         * Adds "type|id" to exploreExpose, with "|type_int" appended when that field is not empty;
         * a null item is ignored. Example: a photo with id 7 and no type_int gives "photo|7".
         */
        void exposeItem(BeanExplore.BeanItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1461, new Class[]{BeanExplore.BeanItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1461, new Class[]{BeanExplore.BeanItem.class}, Void.TYPE);
            } else if (item != null) {
                if (TextUtils.isEmpty(item.type_int)) {
                    exploreExpose.addExposeItem(item.type + "|" + item.id);
                } else {
                    exploreExpose.addExposeItem(item.type + "|" + item.id + "|" + item.type_int);
                }
            }
        }
    }

    /**
     * Holder for type 100 rows of three small cells drawn by a ThreeHorizontalRowView.
     */
    class LineNormalViewHolder extends BaseLineViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        ThreeHorizontalRowView rowView;

        public LineNormalViewHolder(View itemView) {
            super(itemView);
            rowView = (ThreeHorizontalRowView) itemView.findViewById(R.id.three_horizontal_view);
            rowView.setIconDrawableProvider(ExploreAdapterV3400.this);
        }

        @Override
        void bindDisplay(final BeanExploreDisplay display) {
            if (PatchProxy.isSupport(new Object[]{display}, this, changeQuickRedirect, false, 1473, new Class[]{BeanExploreDisplay.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{display}, this, changeQuickRedirect, false, 1473, new Class[]{BeanExploreDisplay.class}, Void.TYPE);
                return;
            }
            // The data is set before exposure is recorded; each item in the row is counted as
            // small.
            rowView.setDatas(display.items);
            for (BeanExplore.BeanItem item : display.items) {
                exploreBuryPoint.addExposeItem(item.type + "|" + item.id + "|small");
                exposeItem(item);
                sendImpressionMonitor(mContext, item);
            }
            // A new listener is set on each bind so that it captures this display's items;
            // position indexes display.items.
            rowView.setOnClickItemListener(new MultipleView.OnClickItemListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1474, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1474, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    BeanExplore.BeanItem item = display.items.get(position);
                    ProtocolManager.execProtocol(mContext, item.protocol, "");
                    sendClickMonitor(mContext, item);
                    ContentValues values = new ContentValues();
                    values.put("resource_id", item.id);
                    values.put("display_type", "small");
                    values.put("type", item.type);
                    StatisticsUtil.ALL.onEventNow(R.string.um_client_ad_resource_click, values);
                }
            });
        }
    }

    /**
     * Holder for mixed rows (101, 102): a column of two small items beside a large cell that may
     * play video. Through IVideoIdentify it exposes the displayer and the isVideo and isAd flags
     * set at bind time.
     */
    class LineLargeViewHolder extends BaseLineViewHolder implements IVideoIdentify {
        public static ChangeQuickRedirect changeQuickRedirect;
        boolean showAdIcon;
        boolean isAd;
        public ViewGroup mContainer;
        public TwoVerticalColumnView mLeftView;
        public View mLargeItemView;
        ImageView adIconView;
        boolean isVideo;
        InVideoDisplayer videoDisplayer;

        public LineLargeViewHolder(View itemView) {
            super(itemView);
            mContainer = (ViewGroup) itemView;
            mLeftView = (TwoVerticalColumnView) itemView.findViewById(R.id.two_vertical_column_view);
            mLeftView.setIconDrawableProvider(ExploreAdapterV3400.this);
            mLargeItemView = itemView.findViewById(R.id.large_item);
            // Sizes are fixed once here: the column is one item wide, and the large cell is a
            // square of largeItemSize, two items plus a divider.
            mLeftView.getLayoutParams().width = itemWidth;
            ViewGroup.LayoutParams lp = mLargeItemView.getLayoutParams();
            lp.height = lp.width = largeItemSize;

            videoDisplayer = (InVideoDisplayer) itemView.findViewById(R.id.discover_video_displayer);
            adIconView = (ImageView) itemView.findViewById(R.id.icon);

        }

        @Override
        void bindDisplay(BeanExploreDisplay display) {
            if (PatchProxy.isSupport(new Object[]{display}, this, changeQuickRedirect, false, 1469, new Class[]{BeanExploreDisplay.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{display}, this, changeQuickRedirect, false, 1469, new Class[]{BeanExploreDisplay.class}, Void.TYPE);
                return;
            }
            // The child order decides which side the large cell is on: 101 needs the two-cell
            // column first, 102 needs it last. One holder is reused for both types, so the order
            // is checked and swapped on every bind.
            if (display.type == 101) {
                if (!(mContainer.getChildAt(0) instanceof TwoVerticalColumnView)) {
                    reverseChildViews(mContainer);
                }
            } else {
                if (mContainer.getChildAt(0) instanceof TwoVerticalColumnView) {
                    reverseChildViews(mContainer);
                }
            }
            // The large cell's item is at index 2, as createMixedDisplay builds it, and all three
            // flags come from that item.
            if (display != null && display.items != null && display.items.size() == 3) {
                mLeftView.setDatas(display.items.subList(0, 2));
                BeanExplore.BeanItem lastItem = display.items.get(2);
                // showAdIcon has to be set before bindVideo, which reads it.
                showAdIcon = lastItem.isShowAdIcon();
                isVideo = !TextUtils.isEmpty(lastItem.play_url);
                isAd = lastItem.isAd();
                bindVideo(lastItem, videoDisplayer, isVideo);
            }
            List<BeanExplore.BeanItem> items = display.items;
            // Index 2 is recorded as large and the other two as small.
            for (int i = 0; i < items.size(); i++) {
                BeanExplore.BeanItem item = items.get(i);
                if (i == 2) {
                    exploreBuryPoint.addExposeItem(item.type + "|" + item.id + "|large");
                } else {
                    exploreBuryPoint.addExposeItem(item.type + "|" + item.id + "|small");
                }
                exposeItem(item);
                sendImpressionMonitor(mContext, item);
            }
            // Only the two small cells get this listener; bindVideo sets the large cell's click.
            // Positions 0 and 1 map to the first two items.
            mLeftView.setOnClickItemListener(new MultipleView.OnClickItemListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1471, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1471, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    BeanExplore.BeanItem item = display.items.get(position);
                    ProtocolManager.execProtocol(mContext, item.protocol, "");
                    sendClickMonitor(mContext, item);
                    ContentValues values = new ContentValues();
                    values.put("resource_id", item.id);
                    values.put("display_type", "small");
                    values.put("type", item.type);
                    StatisticsUtil.ALL.onEventNow(R.string.um_client_ad_resource_click, values);
                }
            });
        }

        @Override
        public InVideoDisplayer getDisplayer() {
            return videoDisplayer;
        }

        @Override
        public boolean isVideo() {
            return isVideo;
        }

        @Override
        public boolean isAd() {
            return isAd;
        }

        /**
         * Configures the large cell whether or not the item is a video. Cover, muted volume, path
         * and play icon are always set; only the play button's visibility depends on isVideo.
         */
        private void bindVideo(final BeanExplore.BeanItem item, final InVideoDisplayer videoDisplayer, final boolean isVideo) {
            if (PatchProxy.isSupport(new Object[]{item, videoDisplayer, new Byte(isVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1470, new Class[]{BeanExplore.BeanItem.class, InVideoDisplayer.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item, videoDisplayer, new Byte(isVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1470, new Class[]{BeanExplore.BeanItem.class, InVideoDisplayer.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            adIconView.setVisibility(showAdIcon ? View.VISIBLE : View.INVISIBLE);
            videoDisplayer.setVideoId(item.id);
            videoDisplayer.setCoverAutoUpdate(false);
            videoDisplayer.setCover(item.img, false);
            videoDisplayer.setVolume(0.0F, 0.0F);
            videoDisplayer.setVideoPath(item.play_url);
            videoDisplayer.getBtnPlay().setImageResource(R.drawable.selector_explore_play);
            if (isVideo) {
                videoDisplayer.showBtnPlay();
            } else {
                videoDisplayer.hideBtnPlay();
            }
            videoDisplayer.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // A new listener is created on each bind, so after a rebind the first tap starts
                // playback with startPlay again.
                private boolean hasStarted;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1472, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1472, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // A protocol takes priority over playback, so a large cell that has one
                    // navigates and logs instead of playing. With neither a protocol nor a video,
                    // the tap does nothing.
                    if (!TextUtils.isEmpty(item.protocol)) {
                        ProtocolManager.execProtocol(mContext, item.protocol, "");
                        ContentValues values = new ContentValues();
                        values.put("resource_id", item.id);
                        values.put("display_type", "large");
                        values.put("type", item.type);
                        StatisticsUtil.ALL.onEventNow(R.string.um_client_ad_resource_click, values);
                        sendClickMonitor(mContext, item);
                    } else if (isVideo) {
                        if (!videoDisplayer.isPlaying()) {
                            if (hasStarted) {
                                videoDisplayer.start();
                            } else {
                                hasStarted = true;
                                videoDisplayer.startPlay();
                            }
                        } else {
                            videoDisplayer.pause();
                        }
                    }
                }
            });
        }
    }

    /**
     * Holder for type 103 full-width image strips.
     */
    class LineAdViewHolder extends BaseLineViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ExploreAdView mAdImageView;

        public LineAdViewHolder(View view) {
            super(view);
            mAdImageView = (ExploreAdView) view.findViewById(R.id.ad_view);
            mAdImageView.setIconDrawableProvider(ExploreAdapterV3400.this);
        }

        @Override
        void bindDisplay(BeanExploreDisplay display) {
            if (PatchProxy.isSupport(new Object[]{display}, this, changeQuickRedirect, false, 1467, new Class[]{BeanExploreDisplay.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{display}, this, changeQuickRedirect, false, 1467, new Class[]{BeanExploreDisplay.class}, Void.TYPE);
                return;
            }
            // A null display or a null first item returns early and leaves the previous binding in
            // place.
            if (display == null) {
                return;
            }
            final BeanExplore.BeanItem item = display.items.get(0);
            if (item == null) {
                return;
            }
            mAdImageView.setShowAdIcon(item.isShowAdIcon());
            // Glide crops the image to fill the view and shows the flat placeholder until the
            // image arrives.
            GlideApp.with(mContext)
                    .load(item.img)
                    .centerCrop()
                    .placeholder(R.drawable.shape_place_holder_f1f1f1)
                    .into(mAdImageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1468, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1468, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    ProtocolManager.execProtocol(mContext, item.protocol, "");
                    ContentValues values = new ContentValues();
                    values.put("resource_id", item.id);
                    values.put("display_type", "horizontal");
                    values.put("type", item.type);
                    StatisticsUtil.ALL.onEventNow(R.string.um_client_ad_resource_click, values);
                    sendClickMonitor(mContext, item);
                }
            });
            // Exposure is recorded as horizontal after the click listener is set.
            exploreBuryPoint.addExposeItem(item.type + "|" + item.id + "|horizontal");
            exposeItem(item);
            sendImpressionMonitor(mContext, item);
        }
    }

    /**
     * Holder for type 104 full-width video strips; isVideo always reports true.
     */
    class LineAdVideoViewHolder extends BaseLineViewHolder implements IVideoIdentify {
        public static ChangeQuickRedirect changeQuickRedirect;
        public InVideoDisplayer videoDisplayer;
        public View icon;
        public View container;
        public boolean showAdIcon;
        public boolean isAd;

        public LineAdVideoViewHolder(View view) {
            super(view);
            videoDisplayer = (InVideoDisplayer) view.findViewById(R.id.discover_video_displayer);
            icon = view.findViewById(R.id.icon);
            container = view.findViewById(R.id.container);
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            // The height is 56% of the screen width, computed by the first holder and shared
            // through adVideoHeight. Example: a 1080 px screen gives (int) 604.8 = 604 px.
            if (adVideoHeight == 0) {
                adVideoHeight = (int) (DisplayUtil.getScreenWidth(mContext) * 0.56f);
            }
            lp.height = adVideoHeight;
        }

        @Override
        public InVideoDisplayer getDisplayer() {
            return videoDisplayer;
        }

        @Override
        public boolean isVideo() {
            return true;
        }

        @Override
        public boolean isAd() {
            return isAd;
        }

        @Override
        void bindDisplay(BeanExploreDisplay display) {
            if (PatchProxy.isSupport(new Object[]{display}, this, changeQuickRedirect, false, 1465, new Class[]{BeanExploreDisplay.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{display}, this, changeQuickRedirect, false, 1465, new Class[]{BeanExploreDisplay.class}, Void.TYPE);
                return;
            }
            if (display == null || display.items == null) {
                return;
            }
            final BeanExplore.BeanItem item = display.items.get(0);
            // Here the ad icon flag is read straight from show_ad_icon and is true only for the
            // exact string "true".
            showAdIcon = "true".equals(item.show_ad_icon);
            isAd = item.isAd();
            icon.setVisibility(showAdIcon ? View.VISIBLE : View.INVISIBLE);
            videoDisplayer.setVideoId(item.id);
            videoDisplayer.setCoverAutoUpdate(false);
            videoDisplayer.setCover(item.img);
            videoDisplayer.setVolume(0.0F, 0.0F);
            videoDisplayer.setVideoPath(item.play_url);
            videoDisplayer.getBtnPlay().setImageResource(R.drawable.selector_explore_play);
            exploreBuryPoint.addExposeItem(item.type + "|" + item.id + "|horizontal");
            exposeItem(item);
            sendImpressionMonitor(mContext, item);
            // Works like the large cell's click, except that with no protocol the tap always
            // toggles playback, because every item here is treated as a video.
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                private boolean hasStarted;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1466, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1466, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if (!TextUtils.isEmpty(item.protocol)) {
                        ProtocolManager.execProtocol(mContext, item.protocol, "");
                        ContentValues values = new ContentValues();
                        values.put("resource_id", item.id);
                        values.put("display_type", "horizontal");
                        values.put("type", item.type);
                        StatisticsUtil.ALL.onEventNow(R.string.um_client_ad_resource_click, values);
                        sendClickMonitor(mContext, item);
                    } else if (!videoDisplayer.isPlaying()) {
                        if (hasStarted) {
                            videoDisplayer.start();
                        } else {
                            hasStarted = true;
                            videoDisplayer.startPlay();
                        }
                    } else {
                        videoDisplayer.pause();
                    }
                }
            });
        }
    }

    /**
     * Reverses the order of all children except the last and moves them after it. With children
     * [A, B] the result is [B, A]; with [A, B, C] it is [C, B, A].
     */
    private void reverseChildViews(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, 1455, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, 1455, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        ArrayList<View> items = new ArrayList<View>();
        for (int i = 0; i < viewGroup.getChildCount() - 1; i++) {
            items.add(viewGroup.getChildAt(i));
        }
        // The last child stays attached, so the views added back land after it.
        viewGroup.removeViews(0, viewGroup.getChildCount() - 1);
        for (int i = items.size() - 1; i >= 0; i--) {
            viewGroup.addView(items.get(i));
        }
    }

    /**
     * Holder for an image with an ad tag; the tag gets a rounded background with a 4dp radius
     * once, at creation.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        TextView adTagView;
        ImageView imageView;

        public AdViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img);
            adTagView = (TextView) view.findViewById(R.id.tv_icon);
            InViewUtil.setSolidRoundBgIgnoreGender(mContext, adTagView, R.color.dcolor_FFBC4E, DisplayUtil.dip2px(mContext, 4.0F));
        }
    }

    /**
     * Video holder whose displayer ExploreAdapterV3400$4 drives for playback; isVideo always
     * reports true, and isAd stays false unless something assigns it.
     */
    class AdVideoViewHolder extends RecyclerView.ViewHolder implements IVideoIdentify {
        public static ChangeQuickRedirect changeQuickRedirect;
        TextView adTagView;
        InVideoDisplayer videoDisplayer;
        boolean isAd;

        public AdVideoViewHolder(View view) {
            super(view);
            videoDisplayer = (InVideoDisplayer) view.findViewById(R.id.discover_video_displayer);
            adTagView = (TextView) view.findViewById(R.id.tv_icon);
            InViewUtil.setSolidRoundBgIgnoreGender(mContext, adTagView, R.color.dcolor_FFBC4E, DisplayUtil.dip2px(mContext, 4.0F));
        }

        @Override
        public InVideoDisplayer getDisplayer() {
            return videoDisplayer;
        }

        @Override
        public boolean isVideo() {
            return true;
        }

        @Override
        public boolean isAd() {
            return isAd;
        }
    }

    /**
     * Holder for a photo cell with avatar, user name, like count and like animation;
     * ExploreAdapterV3400$1 uses its likeView and zanView.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView iconView;
        HeadView headView;
        TextView usernameView;
        TextView likeView;
        InZanAnimatorView2 zanView;

        public BaseViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img);
            iconView = (ImageView) view.findViewById(R.id.icon);
            headView = (HeadView) view.findViewById(R.id.explore_headview);
            usernameView = (TextView) view.findViewById(R.id.explore_username);
            likeView = (TextView) view.findViewById(R.id.explore_like);
            zanView = (InZanAnimatorView2) view.findViewById(R.id.zan_view);
        }
    }

    /**
     * Holder for a tag cell with a name and a view count; its tag gets a rounded background in a
     * different color from the ad holders.
     */
    class TAGViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView adTagView;
        TextView tagNameView;
        TextView tagViewCountView;

        public TAGViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img);
            adTagView = (TextView) view.findViewById(R.id.tv_icon);
            tagNameView = (TextView) view.findViewById(R.id.tag_name);
            tagViewCountView = (TextView) view.findViewById(R.id.tag_view_count);
            InViewUtil.setSolidRoundBgIgnoreGender(mContext, adTagView, R.color.dcolor_A094E9, DisplayUtil.dip2px(mContext, 4.0F));
        }
    }
}
