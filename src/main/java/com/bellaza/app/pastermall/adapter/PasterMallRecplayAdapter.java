/*
 * Binds each list row to a group of sticker packages, filling up to three slots with a title, a
 * colored four-image preview and a clickable title bar. When a package's is_show flag is true, the
 * row also opens a section with a ViewPager of that package's stickers, eight per page, plus a dot
 * indicator. Title clicks flip is_show, update the shared selectedPackage and scrollAdjustPending
 * fields, then call notifyDataSetChanged so convert runs again with the new state. Bag ids of
 * previews that were bound are collected and sent in one batch by sendStatistic, and tapping a
 * sticker opens a dialog and reports click events.
 */
package com.bellaza.app.pastermall.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.bean.PasterPackageBean;
import com.bellaza.app.pastermall.bean.PasterPackagePasterBean;
import com.bellaza.app.pastermall.event.RecommendScrollEvent;
import com.bellaza.app.pastermall.widget.FourViewAdapter;
import com.bellaza.app.pastermall.widget.FourViewGroup;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ArrayUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterGenericBaseAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class PasterMallRecplayAdapter extends PasterGenericBaseAdapter<List<PasterPackageBean>> {
    private static final String TAG = PasterMallRecplayAdapter.class.getSimpleName();
    /**
     * Being a set, a package bound many times before sendStatistic runs is still reported only
     * once.
     */
    private Set<String> reportedBagIds = new HashSet<>();//记录展示过的bag_id，在sendStatistic中上报后清空
    /**
     * Read when creating pager adapters, dialogs, holders and resources, so objects created after
     * resetContext use the new value while existing ones keep the old one.
     */
    private Context context;
    /**
     * Cover cell size is passed to each new pager adapter in resetGridPager, so it must be set
     * before rows are bound.
     */
    private int coverCellWidth;
    private int coverCellHeight;
    /**
     * The package whose section is open. It is shared across all rows and written both by convert
     * and by title clicks.
     */
    private PasterPackageBean selectedPackage;
    /**
     * One-shot flag set by a title click that opens a package. The next convert that binds an open
     * package clears it and schedules a scroll adjustment, so the adjustment happens once per
     * opening.
     */
    private boolean scrollAdjustPending;
    /**
     * One loader shared by every preview grid. Each URL is loaded as a bitmap through the
     * application context; nothing loads when the context is null or is a finishing Activity.
     */
    FourViewAdapter<String> imageAdapter = new FourViewAdapter<String>() {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String imageBean) {
            if (context != null) {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        GlideApp.with(context.getApplicationContext()).asBitmap().load(imageBean).into(imageView);
                    }
                } else {
                    GlideApp.with(context.getApplicationContext()).asBitmap().load(imageBean).into(imageView);
                }
            }
        }
    };
    private int itemCellWidth;
    private String from;
    /**
     * Height of one sticker cell, used in resetGridPager to work out the pager height.
     */
    private int itemCellHeight;

    public void resetContext(Context context) {//更换Adapter使用的Context
        this.context = context;
    }
    public PasterMallRecplayAdapter(Context context,String from) {
        super(context);
        this.context = context;
        this.from=from;
    }

    /**
     * The values are read later, when a row opens its section.
     */
    public void setCoverCellWidthHeight(int width, int height) {
        this.coverCellWidth = width;
        this.coverCellHeight = height;
    }

    public void setItemCellWidthHeight(int width, int height) {
        this.itemCellWidth = width;
        this.itemCellHeight = height;
    }

    @Override
    public void convert(BaseAbsViewHolder baseAbsViewHolder, List<PasterPackageBean> beans, int position) {
        ViewHoder viewHoder = (ViewHoder) baseAbsViewHolder;
        // Rows are recycled, so without this reset a row with fewer packages would keep the
        // previous row's titles, covers and open section.
        resetHolder(viewHoder);
        List<PasterPackageBean> pasterBagBeans = beans;
        LogUtil.d(TAG, "convert  " + position);
        for (int i = 0; i < pasterBagBeans.size(); i++) {
            PasterPackageBean pasterBagBean = pasterBagBeans.get(i);
            switch (i) {
                case 0:
                    setTitleText(viewHoder.title1, pasterBagBean.name);
                    setGroupBackground(pasterBagBean.color, viewHoder.imageGroup1);
                    setAdapter(viewHoder.imageGroup1);
                    bindGroupImages(viewHoder.imageGroup1, pasterBagBean);
                    bindTitleClick(viewHoder.titleContainer1, pasterBagBeans.get(i));
                    break;
                case 1:
                    setTitleText(viewHoder.title2, pasterBagBean.name);
                    setGroupBackground(pasterBagBean.color, viewHoder.imageGroup2);
                    setAdapter(viewHoder.imageGroup2);
                    bindGroupImages(viewHoder.imageGroup2, pasterBagBean);
                    bindTitleClick(viewHoder.titleContainer2, pasterBagBeans.get(i));
                    break;
                case 2:
                    setTitleText(viewHoder.title3, pasterBagBean.name);
                    setGroupBackground(pasterBagBean.color, viewHoder.imageGroup3);
                    setAdapter(viewHoder.imageGroup3);
                    bindGroupImages(viewHoder.imageGroup3, pasterBagBean);
                    bindTitleClick(viewHoder.titleContainer3, pasterBagBeans.get(i));
                    break;
            }
            // If several packages in one row have is_show set, the last one wins both
            // selectedPackage and the section's contents.
            if (pasterBagBean.is_show) {
                selectedPackage = pasterBagBeans.get(i);
                viewHoder.expandContainer.setVisibility(View.VISIBLE);
                resetPackageSection(viewHoder, selectedPackage, i);
                final View target;
                if (i == 0) {
                    target = viewHoder.titleContainer1;
                } else if (i == 1) {
                    target = viewHoder.titleContainer2;
                } else {
                    target = viewHoder.titleContainer3;
                }
                // The flag is cleared before scheduling, so later rebinds of the same row do not
                // scroll again.
                if (scrollAdjustPending) {
                    scrollAdjustPending = false;
                    scheduleScrollAdjust(target, viewHoder.expandContainer);
                }
            }
        }
    }

    /**
     * 设置标题可点击
     */
    private void bindTitleClick(View titleContainer, PasterPackageBean pasterBagBean) {
        // The container is made visible before its listener is attached, undoing the hide done by
        // resetHolder.
        showView(titleContainer);
        titleContainer.setOnClickListener(createTitleClickListener(pasterBagBean));
    }

    @NonNull
    private OnTitleClickListener createTitleClickListener(PasterPackageBean pasterPackageBean) {
        return new OnTitleClickListener(pasterPackageBean);
    }

    /**
     * 设置标题文字
     */
    private void setTitleText(TextView textView, String title) {
        textView.setText(title);
    }

    /**
     * 根据不同的颜色配置设置gridView上的背景
     */
    private void setGroupBackground(String color, FourViewGroup<?> fourViewGroup) {
        // Fallback color; a null or unparsable value makes parseColor throw, the exception is
        // caught, and this color stays in use.
        int bgColor = Color.parseColor("#FFC7AF");
        try {
            bgColor = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fourViewGroup.setBackGround(bgColor);
    }

    /**
     * 绑定贴纸包前四个贴纸的图片
     */
    private void bindGroupImages(FourViewGroup fourViewGroup, PasterPackageBean pasterBagBean) {
        // With a null bean or a null or empty sticker list, no images are set and no bag id is
        // recorded.
        if (pasterBagBean != null && pasterBagBean.list != null && !pasterBagBean.list.isEmpty()) {
            List<PasterPackagePasterBean> beanList = new ArrayList<>(4);
            // For example, a package with 6 stickers uses subList(0, 4), and one with 3 stickers
            // uses all 3.
            if (pasterBagBean.list.size() <= 4) {//如果数量大于4个取前4个
                beanList.addAll(pasterBagBean.list);
            } else {
                beanList.addAll(pasterBagBean.list.subList(0, 4));
            }
            List<String> imageUrls = new ArrayList<>(4);
            for (PasterPackagePasterBean pasterBean : beanList) {
                imageUrls.add(pasterBean.url);
            }
            fourViewGroup.setImagesData(imageUrls);
            if (!TextUtils.isEmpty(pasterBagBean.bag_id)) {//记录本次展现的bag_id，稍后上报
                reportedBagIds.add(pasterBagBean.bag_id);
            }
        }
    }

    /**
     * 点位上报
     */
    private void postStatistic(int idResource, String key, String value) {
        // When value is empty, the event is still sent but without that parameter.
        ContentValues contentValues = new ContentValues();
        if (!TextUtils.isEmpty(value)) {
            contentValues.put(key, value);
        }
        StatisticsUtil.ALL.onEvent(idResource, contentValues);
    }

    /**
     * 如果有贴纸包的展示点位，逐个上报并清空
     *
     * @return 是否有上报
     */
    public boolean sendStatistic() {
        // Returns true only if at least one event was sent. Clearing after the loop means each id
        // goes out once per batch, and ids bound after this call wait for the next one.
        if (!reportedBagIds.isEmpty()) {
            for (String bagId : reportedBagIds) {
                postStatistic(R.string.um_tiezhi_bag_bg30, "bag_id", bagId);
            }
            reportedBagIds.clear();
            return true;
        }
        return false;
    }

    /**
     * 选中展开的贴纸包标题，显示对应标记，并重置下方的分页网格
     */
    private void resetPackageSection(final ViewHoder viewholder, final PasterPackageBean selectedPackage, int position) {
        // Position picks which title is marked selected and which cover view is shown. The same
        // sticker list fills the shared pager in each case, and other positions change nothing.
        switch (position) {
            case 0:
                selectTitle(viewholder.title1);
                showView(viewholder.coverView1);
                resetGridPager(viewholder, selectedPackage.list);
                break;
            case 1:
                selectTitle(viewholder.title2);
                showView(viewholder.coverView2);
                resetGridPager(viewholder, selectedPackage.list);

                break;
            case 2:
                selectTitle(viewholder.title3);
                showView(viewholder.coverView3);
                resetGridPager(viewholder, selectedPackage.list);

                break;
        }
    }

    /**
     * Builds a new pager adapter on every call, splits the stickers into pages of eight, sizes the
     * pager to fit, and connects the indicator and the click handling.
     */
    public void resetGridPager(final ViewHoder viewholder, List<PasterPackagePasterBean> datas) {
        if (datas != null) {
            PasterMallRecplayPagerAdapter pagerAdapter = new PasterMallRecplayPagerAdapter(context);//展开区域的分页适配器
            final List<List<PasterPackagePasterBean>> subDatas = ArrayUtil.split(datas, 8);//将数据按每页8个拆分
            pagerAdapter.resetDatas(subDatas);
            //以下是viewpager的小圆点设置
            viewholder.pageIndicator.setStrokeWidth(0);
            viewholder.pageIndicator.setRadius(DisplayUtil.dip2px(context, 4));
            viewholder.pageIndicator.setPageColor(context.getApplicationContext().getResources().getColor(R.color.paster_mall_seperator_line));
            viewholder.pageIndicator.setFillColor(context.getApplicationContext().getResources().getColor(R.color.rcolor_000000_10));
            int pagerCount = subDatas.size();//页数
            int rowCount;
            // Rows are counted four stickers per row, rounded up. For example, 5 stickers give 1 +
            // 1 = 2 rows, 3 give 1, and 12 give 3, which is then capped to 2.
            if (datas.size() % 4 == 0) {
                rowCount = datas.size() / 4;//4个一组 计算行数
            } else {
                rowCount = datas.size() / 4 + 1;
            }
            if (rowCount > 2) {
                rowCount = 2;//多于2行的按2行算
            }
            // For example, with itemCellHeight 100 px and 5dp equal to 15 px, two rows give 100 ×
            // 2 + 15 × 1 = 215 px.
            int pagerHeight = itemCellHeight * rowCount + DisplayUtil.dip2px(context, 5) * (rowCount - 1);//5dp是每行间距的大小的量取
            ViewGroup.LayoutParams layoutParams = viewholder.viewPager.getLayoutParams();
            layoutParams.height = pagerHeight;
            viewholder.viewPager.setLayoutParams(layoutParams);//这三句就是把这个viewpager的高给设置好

            // Must be set before setAdapter so the pages are built with the cover size.
            pagerAdapter.setCellOfCoverViewWidthHeight(coverCellWidth, coverCellHeight);// 覆盖层展示区域的内容
            viewholder.viewPager.setAdapter(pagerAdapter);//显示数据

            // The indicator is attached after the adapter is set so it reads the page count of
            // this adapter.
            viewholder.pageIndicator.setViewPager(viewholder.viewPager);
            // For example, 8 stickers make one page and hide the dots, while 9 make two pages and
            // show them.
            if (pagerAdapter.getCount() <= 1) {
                viewholder.pageIndicator.setVisibility(View.GONE);//viewpager只包含一个页面时，小圆点不显示
            } else {
                viewholder.pageIndicator.setVisibility(View.VISIBLE);
            }
            //这里是点击浮层时的监听事件
            pagerAdapter.setOnItemPageClickListener(new PasterMallRecplayPagerAdapter.OnItemPageClickListener() {
                @Override
                public void onItemClick(final PasterPackagePasterBean pasterBean, int page, int index) {
                    // Clicks that arrive after the host Activity has started finishing or is
                    // flagged destroyed are dropped before any report or dialog.
                    if ((context instanceof Activity && ((Activity) context).isFinishing())
                            || (context instanceof BaseActivity) && ((BaseActivity) context).mDestroyed) {
                        return;
                    }
                    reportEachClick(pasterBean.id);
                    // The dialog is shown first and its observer is set afterwards. Confirming
                    // reports the use event and applies the confirmed local sticker.
                    final PasterUsingDialog pasterUsingDialog = new PasterUsingDialog(context, R.style.paster_my_dialog);
                    pasterUsingDialog.setPaster(pasterBean.id);
                    pasterUsingDialog.show();
                    pasterUsingDialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
                        @Override
                        public void onOkClick(Bean_Local_Paster bean_local_paster) {
                            reportNowUseClick(bean_local_paster.id);
                            PasterUtils.usePaster(context, bean_local_paster);
                        }
                    });
                    // This inner-click event goes out for every click that passes the guard,
                    // whether or not the dialog is confirmed.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("paster_id", pasterBean.id);
                    StatisticsUtil.ALL.onEvent(R.string.um_tizhi_bag_inner_click30, contentValues);//点击浮层行为汇报
                }
            });
        }
    }

    /**
     * Sends the sticker id with the source given at construction, so events can be told apart by
     * where the adapter was created.
     */
    private void reportEachClick(String bean_local_paster) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("paster_id", bean_local_paster);
        contentValues.put("from", from);
        StatisticsUtil.ALL.onEvent(R.string.um_tiezhi_each_click30, contentValues);//点击浮层行为汇报
    }

    /**
     * Sent only from the dialog's confirm callback, using the id of the local sticker the dialog
     * returned.
     */
    private void reportNowUseClick(String id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("paster_id", id);
        contentValues.put("from", from);
        StatisticsUtil.ALL.onEvent(R.string.um_client_tiezhi_shop_nowuse_click, contentValues);//点击使用埋点汇报
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int i, View view, ViewGroup viewGroup) {
        // Every holder inflates the same row layout, whatever the view type i is.
        return new ViewHoder(context, viewGroup, R.layout.pastermall_item_of_list_pasterpackage, i);//初始化viewholder界面
    }

    /**
     * Hides title bars, selection marks, cover views and the open section, so convert only needs
     * to show what the current data needs.
     */
    private void resetHolder(ViewHoder viewHoder) {
        hideView(viewHoder.titleContainer1);
        hideView(viewHoder.titleContainer2);
        hideView(viewHoder.titleContainer3);
        hideTitles(viewHoder);
        hideCoverViews(viewHoder);
        hideView(viewHoder.expandContainer);
    }

    private void hideCoverViews(ViewHoder viewHoder) {
        hideView(viewHoder.coverView1);
        hideView(viewHoder.coverView2);
        hideView(viewHoder.coverView3);
    }

    /**
     * Stops and returns false at the first view that is null or already GONE, leaving the views
     * after it unchanged. Callers in this class ignore the result.
     */
    private boolean hideView(View... views) {//隐藏view
        if (views != null) {
            for (View oneView : views) {
                if (oneView != null && oneView.getVisibility() != View.GONE) {
                    oneView.setVisibility(View.GONE);
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Like hideView, but it stops at the first null or already VISIBLE view.
     */
    private boolean showView(View... views) {//显示view
        if (views != null) {
            for (View oneView : views) {
                if (oneView != null && oneView.getVisibility() != View.VISIBLE) {
                    oneView.setVisibility(View.VISIBLE);
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    private void hideTitles(ViewHoder viewHoder) {
        deselectTitle(viewHoder.title1);
        deselectTitle(viewHoder.title2);
        deselectTitle(viewHoder.title3);
    }

    /**
     * Returns false and stops at the first null view; the views before it are already cleared.
     */
    private boolean deselectTitle(TextView... textViews) {//取消选中标题
        if (textViews != null) {
            for (TextView textView : textViews) {
                if (textView != null) {
                    textView.setSelected(false);
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns false and stops at the first null view; the views before it are already marked
     * selected.
     */
    private boolean selectTitle(TextView... textViews) {//选中标题
        if (textViews != null) {
            for (TextView textView : textViews) {
                if (textView != null) {
                    textView.setSelected(true);
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Called on every bind so each recycled grid uses the shared image loader.
     */
    public void setAdapter(FourViewGroup viewGroup) {
        viewGroup.setAdapter(imageAdapter);
    }

    /**
     * Waits for the next layout pass, when the opened section has its measured size. If the
     * title's top is not clipped but part of it is hidden, the offset covers the hidden part of
     * the title, the whole section and 30 px. If the title is fully visible, the offset covers
     * only the hidden part of the section plus 10 px. For example, a 120 px title with 80 px
     * visible and a 400 px section gives 40 + 400 + 30 = 470. The offset is posted as a
     * RecommendScrollEvent.
     */
    private void scheduleScrollAdjust(final View target, final View container) {
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs only once per scheduling even
                // though layout passes repeat.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Rect rect = new Rect();
                target.getLocalVisibleRect(rect);
                if (rect.top <= 0) {
                    int targetNeed = target.getMeasuredHeight();
                    if (rect.height() < targetNeed) {
                        int offset = targetNeed - rect.height() + container.getMeasuredHeight() + 30;
                        EventBus.getDefault().post(new RecommendScrollEvent(offset, 0));
                    } else {
                        container.getLocalVisibleRect(rect);
                        targetNeed = container.getMeasuredHeight();
                        if (rect.height() < targetNeed) {
                            int offset = targetNeed - rect.height() + 10;
                            EventBus.getDefault().post(new RecommendScrollEvent(offset, 0));
                        }
                    }
                }
            }
        });
    }

    /**
     * Finds each slot's views once, by id, from the inflated row layout. convert reaches all of
     * them through these fields.
     */
    private class ViewHoder extends BaseAbsViewHolder {
        private View titleContainer1;
        private View titleContainer2;
        private View titleContainer3;
        private FourViewGroup<?> imageGroup1;
        private FourViewGroup<?> imageGroup2;
        private FourViewGroup<?> imageGroup3;
        private TextView title1;
        private TextView title2;
        private TextView title3;
        private ImageView coverView1;
        private ImageView coverView2;
        private ImageView coverView3;
        private View expandContainer;
        private ViewPager viewPager;
        private CirclePageIndicator pageIndicator;

        public ViewHoder(Context context, ViewGroup parent, int layoutId, int pos) {
            super(context, parent, layoutId, pos);
            titleContainer1 = mConvertView.findViewById(R.id.ll_pastermall_pasterpackage_container1);
            titleContainer2 = mConvertView.findViewById(R.id.ll_pastermall_pasterpackage_container2);
            titleContainer3 = mConvertView.findViewById(R.id.ll_pastermall_pasterpackage_container3);
            imageGroup1 = (FourViewGroup) mConvertView.findViewById(R.id.fvg_pastermall_pasterpackage_1);
            imageGroup2 = (FourViewGroup) mConvertView.findViewById(R.id.fvg_pastermall_pasterpackage_2);
            imageGroup3 = (FourViewGroup) mConvertView.findViewById(R.id.fvg_pastermall_pasterpackage_3);
            title1 = (TextView) mConvertView.findViewById(R.id.tv_pastermall_pasterpackage_title_1);
            title2 = (TextView) mConvertView.findViewById(R.id.tv_pastermall_pasterpackage_title_2);
            title3 = (TextView) mConvertView.findViewById(R.id.tv_pastermall_pasterpackage_title_3);
            coverView1 = (ImageView) mConvertView.findViewById(R.id.iv_pastermall_pasterpackage_1);
            coverView2 = (ImageView) mConvertView.findViewById(R.id.iv_pastermall_pasterpackage_2);
            coverView3 = (ImageView) mConvertView.findViewById(R.id.iv_pastermall_pasterpackage_3);
            viewPager = (ViewPager) mConvertView.findViewById(R.id.vp_pastermall_pasterpackage);
            pageIndicator = (CirclePageIndicator) mConvertView.findViewById(R.id.indicator_pastermall_pasterpackage);
            expandContainer = mConvertView.findViewById(R.id.ll_pastermall_pasterpackage_container);
        }
    }

    /**
     * Holds the package of one slot. Comparison with selectedPackage is by reference, so it only
     * matches the same object that was last opened.
     */
    private class OnTitleClickListener implements View.OnClickListener {
        private PasterPackageBean bean;

        public OnTitleClickListener(PasterPackageBean pasterPackageBean) {
            this.bean = pasterPackageBean;
        }

        @Override
        public void onClick(View v) {
            // Clicking the open package's title again flips is_show. For example, an open package
            // closes and no scroll follows, and a closed one reopens with a scroll adjustment.
            if (selectedPackage != null) {
                if (selectedPackage == bean) {
                    selectedPackage.is_show = !selectedPackage.is_show;
                    scrollAdjustPending = selectedPackage.is_show;
                    PasterMallRecplayAdapter.this.notifyDataSetChanged();
                    postStatistic(R.string.um_tiezhi_bag_click30, "bag_id", bean.bag_id);
                    return;
                } else {
                    // Clicking a different title closes the previous package first, so at most one
                    // package opened through clicks stays open.
                    selectedPackage.is_show = false;//切换点开不同的子标题
                }
            }
            // Every path that ends here opens the clicked package and asks for a scroll adjustment
            // after the full rebind.
            bean.is_show = true;
            selectedPackage = bean;
            scrollAdjustPending = true;
            notifyDataSetChanged();
            postStatistic(R.string.um_tiezhi_bag_click30, "bag_id", bean.bag_id);
        }
    }
}
