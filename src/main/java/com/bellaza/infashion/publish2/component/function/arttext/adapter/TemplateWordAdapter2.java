/*
 * Backs a horizontal RecyclerView of word-art templates that starts with a single header tile and
 * has no footer. Callers fill mList through addItems or addTop, and each entry's isSelect flag,
 * which focusId and focusClear set, decides which tile draws the red border. Tapping an unselected
 * tile either swaps in that word art right away, if one is already selected, or parses it first
 * through ArtTextUtil. In both cases the result goes out as an EventBus event. The header tile
 * opens the word-art mall, and smoothScrollToCenter uses the LinearLayoutManager and RecyclerView
 * passed to the constructor to scroll a chosen entry to the middle.
 */
package com.bellaza.infashion.publish2.component.function.arttext.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.busevent.publish.SwapWordArtEvent;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.arttext.ArtTextParser;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.publish.component.arttext.event.GetArtTextEvent;
import com.bellaza.infashion.publish2.component.function.arttext.WordArtUtils;
import com.bellaza.infashion.publish2.util.PublishStatisticsUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TemplateWordAdapter2 extends RecyclerViewAdapterWithHeaderFooter {

    /**
     * Robust redirect hook: whenever PatchProxy.isSupport reports a replacement for a method,
     * accessDispatch runs that replacement and the method's own body is skipped, so every such
     * guard at the top of a method must stay first.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Backing data for the basic items; a basic-item position indexes this list directly, with no
     * header offset, and each entry's isSelect flag is the only selection state the adapter keeps.
     */
    public List<BeanArtText> mList = new ArrayList<>();

    /**
     * Used only by smoothScrollToCenter to read the first and last visible adapter positions and
     * the item count, which include the header.
     */
    public LinearLayoutManager layoutManager;

    public RecyclerView rv;

    public TemplateWordAdapter2(Activity context, LinearLayoutManager linearLayoutManager, RecyclerView rv) {
        super(context);
        this.layoutManager = linearLayoutManager;
        this.rv = rv;
    }

    /**
     * Inserts one entry at the front unless it is null or its id already appears in mList, then
     * redraws the whole list.
     */
    public void addTop(BeanArtText item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 18659, new Class[]{BeanArtText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 18659, new Class[]{BeanArtText.class}, Void.TYPE);
            return;
        }
        BeanArtText temp;
        if (item != null) {
            temp = addItemDuplicateCheck(item);
            if (temp != null) {
                mList.add(0, temp);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the entry unchanged when it can be added and null when it must be rejected, so
     * callers only need a null check.
     */
    private BeanArtText addItemDuplicateCheck(BeanArtText data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 18660, new Class[]{BeanArtText.class}, BeanArtText.class)) {
            return (BeanArtText) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 18660, new Class[]{BeanArtText.class}, BeanArtText.class);
        }
        if (data == null) return null;

        // An empty list cannot hold a duplicate, so the id scan is skipped.
        if (mList == null || mList.isEmpty()) return data;

        final int length = mList.size();
        for (int i = 0; i < length; i++) {
            // TextUtils.equals treats two null ids as equal, so an entry with a null id is
            // rejected once any other null-id entry is present.
            if (TextUtils.equals(data.id, mList.get(i).id)) {
                return null;
            }
        }

        return data;
    }

    /**
     * Replaces the list when clearData is true and otherwise appends; unlike addTop this performs
     * no duplicate-id check, so repeated ids can coexist. A null or empty items list with
     * clearData set simply empties the adapter.
     */
    public void addItems(List<BeanArtText> items, boolean clearData) {
        if (PatchProxy.isSupport(new Object[]{items, new Byte(clearData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18661, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, new Byte(clearData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18661, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (clearData) {
            mList.clear();
        }
        if (items != null && items.size() > 0) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the selection border from every tile by clearing isSelect on all entries.
     */
    public void focusClear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18662, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18662, new Class[0], Void.TYPE);
            return;
        }
        if (mList == null || mList.size() <= 0) {
            return;
        }
        int length = mList.size();
        for (int i = 0; i < length; i++) {
            BeanArtText item = mList.get(i);
            item.isSelect = false;

        }
        notifyDataSetChanged();
    }

    /**
     * Makes the entry whose id equals artId the only selected one: every other entry is deselected
     * in the same pass. If the matched entry is flagged new, it is recorded as clicked so its
     * badge disappears on the redraw. The matched entry is then scrolled to the centre; if no
     * entry matches, all are deselected.
     */
    public void focusId(String artId) {
        if (PatchProxy.isSupport(new Object[]{artId}, this, changeQuickRedirect, false, 18663, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{artId}, this, changeQuickRedirect, false, 18663, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mList == null || mList.size() <= 0) {
            return;
        }
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            BeanArtText item = mList.get(i);
            if (TextUtils.equals(artId, item.id)) {
                item.isSelect = true;
                if (item.is_new) {
                    WordArtUtils.setWordArtNewHadClicked(mActivity, item.id);
                }
                // Scroll failures are swallowed so a layout problem never stops the selection
                // flags from being updated and redrawn.
                try {
                    smoothScrollToCenter(i);
                } catch (Exception e) {
                }

            } else {
                item.isSelect = false;
            }
        }

        notifyDataSetChanged();

    }

    /**
     * Scrolls horizontally so that the basic item at the given index ends up centred. Item widths
     * are assumed uniform and equal to the width of child 1. Any exception is caught and printed,
     * and the scroll is abandoned.
     */
    public void smoothScrollToCenter(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18664, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18664, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            // shift by one to account for the header item
            position = position + 1;
            // Child 1 provides the item width; with fewer than two laid-out children there is no
            // reference width, so nothing scrolls.
            View firstView = rv.getChildAt(1);
            if (firstView == null) {
                return;
            }
            int firstViewWidth = firstView.getMeasuredWidth();
            //RecyclerView的宽度
            int recyclerViewWidth = rv.getWidth();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            int childCount = rv.getChildCount();
            int itemCount = layoutManager.getItemCount();

            View targetView;
            int targetViewCenterLocation;
            int duration;
            // The target is on screen, so its real left edge is read. Example: RecyclerView width
            // 1080, item width 252, target left 700 gives a centre of 826 and duration 540 - 826 =
            // -286. smoothScrollBy(286) then moves the content left until that centre sits at 540.
            if (position >= firstPosition && position <= lastPosition) {
                targetView = rv.getChildAt(position - firstPosition);
                int targetViewLeft = targetView.getLeft();
                int targetViewRight = targetView.getRight();
                System.out.println("left: " + targetViewLeft + " right: " + targetViewRight);
                targetViewCenterLocation = targetViewLeft + firstViewWidth / 2;
                duration = (recyclerViewWidth / 2) - targetViewCenterLocation;
                rv.smoothScrollBy(-duration, 0);
            } else if (position > lastPosition && position < itemCount) {
                int number = position - lastPosition;
                int length = rv.getChildAt(childCount - 1).getLeft() + firstViewWidth / 2 + number * firstViewWidth;
                duration = (recyclerViewWidth / 2) - length;
                rv.smoothScrollBy(-duration, 0);
            } else if (position < firstPosition && position >= 0) {
                int number = firstPosition - position;
                int length = rv.getChildAt(0).getRight() - number * firstViewWidth - firstViewWidth / 2;
                duration = (recyclerViewWidth / 2) - length;
                rv.smoothScrollBy(-duration, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether any entry currently has isSelect set; the tap handler uses this to choose
     * between swapping and parsing.
     */
    public boolean selected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18665, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18665, new Class[0], Boolean.TYPE);
        }
        if (mList == null) {
            return false;
        }
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            BeanArtText item = mList.get(i);
            if (item.isSelect) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the word art asynchronously through ArtTextUtil; nothing is done when parsing starts.
     */
    public void parseWordart(final BeanArtText bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 18666, new Class[]{BeanArtText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 18666, new Class[]{BeanArtText.class}, Void.TYPE);
            return;
        }
        ArtTextUtil.parse(mActivity, new ArtTextParser.ParserCallback() {

            @Override
            public void onParseFinish(boolean success, TextInfo textInfo) {
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), textInfo}, this, changeQuickRedirect, false, 18673, new Class[]{Boolean.TYPE, TextInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), textInfo}, this, changeQuickRedirect, false, 18673, new Class[]{Boolean.TYPE, TextInfo.class}, Void.TYPE);
                    return;
                }
                // On success the parsed TextInfo and the source bean are posted as a
                // GetArtTextEvent with its flag set to false. On failure only a short toast is
                // shown, and no event is posted.
                if (success) {
                    EventBus.getDefault().post(new GetArtTextEvent(textInfo, bean, false));
                } else {
                    ToastUtil.showTextShort(mActivity, "下载失败");
                }
            }

            @Override
            public void onParseStart() {

            }
        }, bean);
    }

    /**
     * 是否需要头
     */
    @Override
    public boolean useHeader() {
        // The header is the mall entry tile; its presence shifts adapter positions by one, which
        // smoothScrollToCenter accounts for.
        return true;
    }

    /**
     * 是否需要脚
     */
    @Override
    public boolean useFooter() {
        return false;
    }

    /**
     * ViewHolder生成(头)
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18667, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18667, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Inflated without attaching to the parent so RecyclerView can add the view itself.
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.layout_rv_template_word_header, parent, false);
        final RecyclerView.ViewHolder viewHolder = new HeaderViewHolder(itemView);
        return viewHolder;
    }

    /**
     * 数据填充(头)
     */
    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 18668, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 18668, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The listener is reassigned on each bind; a header tap logs a statistics event and then
        // opens the mall.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18674, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18674, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsUtil.ALL.onEvent(R.string.um_client_wanzi_shop_click);
                gotoWordArtMall();
            }
        });
    }

    private void gotoWordArtMall() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18669, new Class[0], Void.TYPE);
            return;
        }
        // Opens the mall route, marking the publish screen as the entry point through the
        // wordart_come_from extra.
        Router.buildParams()
                .withString("wordart_come_from", "wordart_come_from_publish")
                .toActivity(mActivity, "publish2/artwordmall");
    }

    /**
     * ViewHolder生成(脚)
     */
    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Returns no holder; useFooter reports false for this adapter.
        return null;
    }

    /**
     * 数据填充(脚)
     */
    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {

    }

    /**
     * ViewHolder生成(基础)
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18670, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18670, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.layout_rv_template_word_normal, parent, false);
        final RecyclerView.ViewHolder viewHolder = new NormalViewHolder(itemView);
        return viewHolder;
    }

    /**
     * 数据填充(基础)
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 18671, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 18671, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Binding stops early once the activity is finishing, so nothing is drawn into a closing
        // screen.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        NormalViewHolder holder = (NormalViewHolder) viewHolder;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.mRfl.getLayoutParams();
        // Forces every tile's border frame to 84dp wide on each bind. This keeps tiles uniform,
        // which the width estimates in smoothScrollToCenter rely on.
        layoutParams.width = DisplayUtil.dip2px(mActivity, 84f);
        holder.mRfl.setLayoutParams(layoutParams);
        final BeanArtText beanArtText = mList.get(position);
        // The red foreground drawable is the selection border; clearing it is needed because
        // recycled holders may still carry it.
        if (beanArtText.isSelect) {
            holder.mRfl.setForeground(mActivity.getResources().getDrawable(R.drawable.shape_foreground_red));
        } else {
            holder.mRfl.setForeground(null);
        }

        // The new badge shows only for entries flagged new that have not yet been recorded as
        // clicked for their id.
        if (beanArtText.is_new) {
            boolean hadClicked = WordArtUtils.isWordArtNewHadClicked(mActivity, beanArtText.id);
            holder.mIvNew.setVisibility(hadClicked ? View.GONE : View.VISIBLE);
        } else {
            holder.mIvNew.setVisibility(View.GONE);
        }
        GlideApp.with(mActivity)
                .load(beanArtText.thumbUrl)
                .centerCrop()
                .placeholder(R.drawable.bussiness_default_photo)
                .into(holder.mIvTemplate);

        // The listener captures this position's bean, so it is replaced on every bind to avoid
        // acting on a recycled holder's old entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18675, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18675, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Tapping an already selected tile does nothing. Any other tap first records the
                // new badge as clicked and logs the selection statistics.
                if (!beanArtText.isSelect) {
                    WordArtUtils.setWordArtNewHadClicked(mActivity, beanArtText.id);

                    PublishStatisticsUtil.onArtTextSelected(beanArtText.id, "0", "");

                    // If any word art is already selected, this entry becomes the selection and a
                    // SwapWordArtEvent is posted. Otherwise the entry is only parsed, so the parse
                    // path relies on other code to call focusId.
                    if (selected()) {
                        focusId(beanArtText.id);
                        EventBus.getDefault().post(new SwapWordArtEvent(beanArtText));
                    } else {
                        parseWordart(beanArtText);
                    }
                }
            }
        });
    }

    /**
     * 基础item的数量
     */
    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18672, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18672, new Class[0], Integer.TYPE);
        }
        // Counts only data entries; the header tile is added on top of this count.
        return mList.size();
    }

    /**
     * 基础item的类型
     */
    @Override
    public int getBasicItemType(int position) {
        // All basic items share one view type and so one holder layout.
        return 0;
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout mRfl;
        public ImageView mIvTemplate;
        public View mIvNew;

        public NormalViewHolder(View itemView) {
            super(itemView);
            // Binds the border frame, the thumbnail image and the new badge that
            // onBindBasicItemView updates; the badge is kept as a plain View because only its
            // visibility changes.
            mRfl = (FrameLayout) itemView.findViewById(R.id.rfl_word_border);
            mIvTemplate = (ImageView) itemView.findViewById(R.id.iv_template_word);
            mIvNew = itemView.findViewById(R.id.word_component_iv_new);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
