/*
 * Feeds a pager of guide cards, one page per BeanTimelineGuide.BeanTimelineImage, built in
 * instantiateItem and removed in destroyItem. Items whose desc is exactly "Rowan" get a rounded
 * image that opens the item's protocol page. Every other item shows its image, description and a
 * fixed button label, and a tap records statistics tagged with the constructor's word_id, sends a
 * click request through bannerStatistics, then opens the protocol page. All images load through
 * the shared Universal Image Loader instance using one options object built in the constructor.
 */
package com.bellaza.infashion.diary.mine.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.diary.R;
import com.bellaza.infashion.diary.bean.BeanTimelineGuide;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class DiaryGuideNewAdapter extends PagerAdapter {

    /**
     * Process-wide loader instance, shared with any other code using the same library.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<BeanTimelineGuide.BeanTimelineImage> mItems;
    /**
     * Passed unchanged into every statistics post made from a page tap.
     */
    private String word_id; //记录id

    public DiaryGuideNewAdapter(Context context, String wordId) {
        // One options object serves every page: the same placeholder while loading, for an empty
        // URL and on failure, a 200 ms delay before loading, and caching both in memory and on
        // disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.rcolor_default_photo_placeholder) // resource or drawable
                .showImageForEmptyUri(R.drawable.rcolor_default_photo_placeholder) // resource or drawable
                .showImageOnFail(R.drawable.rcolor_default_photo_placeholder) // resource or drawable
                .delayBeforeLoading(200)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mItems = new ArrayList<BeanTimelineGuide.BeanTimelineImage>();
        word_id = wordId;
    }

    /**
     * Null or empty input is ignored entirely, so an empty list never clears existing pages even
     * with isOnlyTab true; otherwise true replaces the pages and false appends to them.
     */
    public void setItems(List<BeanTimelineGuide.BeanTimelineImage> listItems, boolean isOnlyTab) {
        if (listItems != null && listItems.size() > 0) {
            if (isOnlyTab) {
                mItems.clear();
            }
            mItems.addAll(listItems);
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as the page key, so identifying a page
        // reduces to equality between the view and that key.
        return view != null ? view.equals(obj) : obj == null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        View view = (View) obj;
        view.setOnClickListener(null);
        container.removeView((View) obj);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup viewGuide;
        // The desc field both picks the layout and supplies the description text shown on normal
        // pages.
        final BeanTimelineGuide.BeanTimelineImage guide = mItems.get(position);
        // 特定 desc 的项显示为“更多”入口
        if (!"Rowan".equals(guide.desc)) {
            viewGuide = (ViewGroup) mInflater.inflate(R.layout.diary_timeline_guide_new_item, null);
            ImageView ivIcon = (ImageView) viewGuide.findViewById(R.id.iv_diary_timeline_guide_new_icon);
            TextView tvText = (TextView) viewGuide.findViewById(R.id.tv_diary_timeline_guide_new_button);
            TextView tvDesc = (TextView) viewGuide.findViewById(R.id.tv_diary_timeline_guide_new_desc);
            ImageView ivImage = (ImageView) viewGuide.findViewById(R.id.iv_diary_timeline_guide_new_photo);
            String url = guide.url;
            mImageLoader.displayImage(url, ivImage, mOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

            // Shared by the icon, the button text and the image, so tapping any of the three does
            // the same work.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_my_inDiary_recplay_click);
                    // Any exception while reading the login id or posting is printed and
                    // swallowed, so the click request and navigation below still run.
                    try {
                        String uid = LoginPrefs.getInstance(mContext).getLoginData().id;
                        ContentValues values = new ContentValues();
                        values.put("word_id", word_id);
                        values.put("user_id", uid);
                        // created_at is the tap time in milliseconds since the epoch, sent as a
                        // string.
                        values.put("created_at", "" + System.currentTimeMillis());
                        StatisticsUtil.post(mContext,R.string.um_my_inDiary_recplay_click,values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bannerStatistics(guide.pid, guide.child_id);
                    H5AnalyzeUtils.gotoPage(mContext, guide.protocol, "");
                }
            };
            tvText.setText("使用此玩法");
            tvDesc.setText(guide.desc);
            ivIcon.setOnClickListener(clickListener);
            tvText.setOnClickListener(clickListener);
            ivImage.setOnClickListener(clickListener);
        } else {
            viewGuide = (ViewGroup) mInflater.inflate(R.layout.diary_timeline_guide_new_item_more, null);
            RoundedImageView rivMore = (RoundedImageView) viewGuide.findViewById(R.id.riv_diary_guide_new_more);
            rivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_my_inDiary_recplay_more);
                    H5AnalyzeUtils.gotoPage(mContext, guide.protocol, "");
                }
            });
            String url = guide.url;
            mImageLoader.displayImage(url, rivMore, mOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
        // The page is inserted at child index 0 and the same view is returned as its key for
        // isViewFromObject and destroyItem.
        container.addView(viewGuide, 0);
        return viewGuide;
    }

    /**
     * Sends pid and child_id to the playclick route on the configured host and parses the reply as
     * BaseBean; both completion callbacks are empty, so the outcome never reaches the page or the
     * caller.
     */
    private void bannerStatistics(String pid, String cid) {
        String route = "client/timeline/playclick";
        HttpLauncher http = new HttpLauncher(mContext, 0, Constants.Link.HOST, route);
        http.putParam("pid", pid);
        http.putParam("child_id", cid);
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
            }

            @Override
            public void doFailure(int errCode, String msg) {
            }
        });
        http.excute(BaseBean.class);
    }

}
