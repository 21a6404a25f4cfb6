/*
 * Shows a cancelable, fixed-width dialog that pages through guide images with a caption under them
 * and offers to download an APK. The adapter starts with four built-in image and caption pairs.
 * setRemoteData can replace them and supplies the download link, then binds the adapter to the
 * pager and picks single-page or looping mode. show and dismiss start and stop the pager's auto
 * scroll, and the confirm button downloads only when a link has arrived. Captions are read by page
 * index from the adapter's public list, so images and captions must keep the same length.
 */
package com.bellaza.lib.in.delegate.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.UpdateApkUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.bean.BeanVoohaData;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.bellaza.lib.in.widget.viewpager.AutoLoopViewPager;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.viewpagerindicator.LineCircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager gets its adapter only in setRemoteData, so until that call it has no pages to show.
 */
public class VoohaDialog extends InBaseDialog {
    /**
     * Hook read by the PatchProxy checks in the methods below. When no patch is registered for a
     * method, that method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private ViewGroup rootView;
    private TextView descText;
    private AutoLoopViewPager guidePager;
    private LoopBannerAdapter bannerAdapter;
    private LineCircleIndicator indicator;
    /**
     * Set only by setRemoteData, and only from accepted data. It stays null until then, and that
     * makes the confirm button show the failure toast instead of downloading.
     */
    private String downloadUrl;

    public VoohaDialog(Context context) {
        super(context);
        this.context = context;
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_vooha, null);
        setContentView(rootView);

        //调整宽度
        Window dialogWindow = getWindow();
        // Only the width is changed. The other window attributes are written back as they were
        // read.
        int width = DisplayUtil.dip2px(context, 270);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = width;
        dialogWindow.setAttributes(params);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // initViews looks up children of rootView, so it must run after the inflate and
        // setContentView above.
        initViews();
    }

    private void initViews() {
        // If a patch is registered for this method, the patch runs and the body below is skipped.
        // The same guard opens the other overridden and helper methods.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23837, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23837, new Class[]{}, Void.TYPE);
            return;
        }
        descText = (TextView) rootView.findViewById(R.id.tv_vooha_desc);

        // Closes the dialog and logs a close event. Going through dismiss also stops auto scroll.
        rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23841, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23841, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dismiss();
                StatisticsUtil.ALL.onEvent(R.string.um_client_fix_upload_page_video_popup_close);
            }
        });

        rootView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23842, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23842, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Dismisses first, so the dialog closes whether or not a link is available.
                dismiss();
                // An empty or null link means setRemoteData never accepted data. The user gets a
                // toast and nothing is downloaded or logged.
                if (TextUtils.isEmpty(downloadUrl)) {
                    ToastUtil.showTextShort(context, "获取vooha下载链接失败");
                } else {
                    new UpdateApkUtil(context).downloadFile(downloadUrl, "vooha.apk");
                    // The download event, with type "0", is logged only on this branch, where a
                    // download has actually been requested.
                    ContentValues values = new ContentValues();
                    values.put("type", "0");
                    StatisticsUtil.ALL.onEvent(R.string.um_client_fix_upload_page_video_popup_down, values);
                }
            }
        });

        // This lookup goes through the dialog rather than rootView; both find the same views
        // because rootView is the content view.
        guidePager = (AutoLoopViewPager) findViewById(R.id.vp_vooha_guide);
        // Built with its four default pairs but not attached to the pager here.
        bannerAdapter = new LoopBannerAdapter(context);
        guidePager.setInterval(2000);
        // Hidden, or linked to the pager, by setRemoteData depending on the page count.
        indicator = (LineCircleIndicator) findViewById(R.id.banner_indicator); // 小圆圈
    }

    /**
     * Accepts remote data only when the model, its data and both lists are present and the image
     * and title lists are the same size. Otherwise the adapter keeps what it held (the four
     * defaults at first), and downloadUrl is left unchanged. Either way the adapter is then
     * attached and the paging mode chosen. Example: 3 images with 2 titles are rejected, which
     * leaves 4 default pages and no link.
     */
    public void setRemoteData(BeanVoohaData model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 23838, new Class[]{BeanVoohaData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 23838, new Class[]{BeanVoohaData.class}, Void.TYPE);
            return;
        }

        if (model != null && model.data != null && model.data.imgs != null &&
                model.data.titles != null && model.data.imgs.size() == model.data.titles.size()) {

            bannerAdapter.resetDatas(model.data.imgs, model.data.titles);
            downloadUrl = model.data.download_url;
        }

        // Attached after any reset, so the pager reads the final page count.
        guidePager.setAdapter(bannerAdapter);
        if (bannerAdapter.getCount() > 0) {
            // Sets the caption for the page the pager is on now, so the text matches the first
            // visible image before any page-change callback fires.
            descText.setText(bannerAdapter.mDesc.get(guidePager.getCurrentItem()));
        }
        // With exactly one page, the indicator, touch listener, swiping and auto scroll are all
        // turned off. Every other count, including zero, takes the looping branch.
        if (bannerAdapter.getCount() == 1) {
            indicator.setVisibility(View.GONE);
            guidePager.setOnDispatchTouchEventListener(null);
            guidePager.setDisableSwipe(true);
            guidePager.setAutoScroll(false);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(guidePager);
            // Registered on the indicator, which is now tied to the pager, so selected-page
            // changes reach this listener.
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPageSelected(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 23843, new Class[]{int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 23843, new Class[]{int.class}, Void.TYPE);
                        return;
                    }
                    // position indexes mDesc directly, so there must be at least as many captions
                    // as pages. The equal-size check in setRemoteData keeps that true.
                    descText.setText(bannerAdapter.mDesc.get(position));
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            guidePager.setDisableSwipe(false);
            guidePager.setAutoScroll(true);

            // Pauses auto scroll while a finger is down and resumes it on release or cancel, so
            // automatic paging does not fight a manual swipe.
            guidePager.setOnDispatchTouchEventListener(new AutoLoopViewPager.OnDispatchTouchEventListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void dispatchTouchEvent(MotionEvent ev) {
                    if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 23844, new Class[]{MotionEvent.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 23844, new Class[]{MotionEvent.class}, Void.TYPE);
                        return;
                    }
                    // Other actions, such as moves, leave auto scroll as it is.
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            guidePager.stopAutoScroll();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            guidePager.startAutoScroll();
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23839, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23839, new Class[]{}, Void.TYPE);
            return;
        }
        // Auto scroll starts each time the dialog is shown.
        super.show();
        guidePager.startAutoScroll();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23840, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23840, new Class[]{}, Void.TYPE);
            return;
        }
        // Both buttons close through here, and so does a cancel by back or outside touch, since
        // Dialog.cancel ends in dismiss. So every way of closing stops auto scroll.
        super.dismiss();
        guidePager.stopAutoScroll();
    }

    /**
     * 通用轮播
     */
    public static class LoopBannerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * One URL per page; getCount is the size of this list.
         */
        private final List<String> imageUrls = new ArrayList<>();
        /**
         * Captions at the same indices as imageUrls. The list is public because the dialog reads
         * it by page index.
         */
        public final List<String> mDesc = new ArrayList<>();
        private Context context;

        /**
         * Preloads four image and caption pairs, so the dialog has content even when remote data
         * is rejected or never set.
         */
        public LoopBannerAdapter(Context context) {
            this.context = context;
            imageUrls.add("http://img-b.cdn.example/banner/guide_1.jpg");
            imageUrls.add("http://img-a.cdn.example/banner/guide_2.jpg");
            imageUrls.add("http://img-a.cdn.example/banner/guide_3.jpg");
            imageUrls.add("http://img-e.cdn.example/banner/guide_4.jpg");

            mDesc.add("精美电影滤镜，随手拍出品质视频");
            mDesc.add("海量视频配乐，视觉听觉双重享受");
            mDesc.add("自由剪辑拼接，记录串联美好瞬间");
            mDesc.add("魔性贴纸玩字，一键创造趣味生活");
        }

        /**
         * Replaces both lists wholesale, then tells the pager the data changed. Neither list is
         * checked here, so callers must pass non-null lists of equal length, as setRemoteData
         * does.
         */
        public void resetDatas(List<String> data, List<String> desc) {
            if (PatchProxy.isSupport(new Object[]{data, desc}, this, changeQuickRedirect, false, 23845, new Class[]{List.class, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data, desc}, this, changeQuickRedirect, false, 23845, new Class[]{List.class, List.class}, Void.TYPE);
                return;
            }
            imageUrls.clear();
            imageUrls.addAll(data);
            mDesc.clear();
            mDesc.addAll(desc);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The page count comes from the image list alone; captions are not consulted.
            return PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23846, new Class[]{}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23846, new Class[]{}, Integer.TYPE)).intValue() : imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is the ImageView itself, as returned by loadImageView.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 23847, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 23847, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
                return;
            }
            ((View) object).setOnClickListener(null);
            // The view is removed when the pager discards the page, and a later visit builds a
            // fresh ImageView.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            return PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 23848, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 23848, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class) : loadImageView(container, position);
        }

        /**
         * Builds a new ImageView for each visit, asks Glide to load the URL at this position into
         * it center-cropped (the load finishes asynchronously), adds it to the container and
         * returns it as the page key.
         */
        private ImageView loadImageView(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            GlideApp.with(context)
                    .load(imageUrls.get(position))
                    .centerCrop()
                    .into(imageView);

            container.addView(imageView);
            return imageView;
        }

        public interface OnItemPageClickListener {
            void onItemClick(int position);
        }
    }

}
