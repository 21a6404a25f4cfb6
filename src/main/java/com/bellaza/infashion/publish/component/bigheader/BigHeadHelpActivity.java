/*
 * Shows help images in a ViewPager, one page per entry in mImageRes. The title image changes when
 * the last page is selected. Tapping the last page, the cross or back closes the screen with a
 * fade transition.
 */
package com.bellaza.infashion.publish.component.bigheader;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.publish.R;

public class BigHeadHelpActivity extends BaseActivity {

    private ViewPager mPager;
    private LayoutInflater mInflater;
    private ImageView mIvTip1, mIvTip2, mIvTip3, mIvTip4;
    private ImageView mIvTitle;

    /**
     * Page order; getCount follows this array's length.
     */
    private final int[] mImageRes = {R.drawable.bighead_help_page_1, R.drawable.bighead_help_page_2, R.drawable.bighead_help_page_3, R.drawable.bighead_help_page_4};

    private PagerAdapter mAdapter = new PagerAdapter() {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View item = mInflater.inflate(R.layout.item_bighead_help_page, container, false);
            ImageView image = (ImageView) item.findViewById(R.id.img);
            image.setImageResource(mImageRes[position]);

            // Only the last page closes the screen when tapped; other pages get no click listener.
            if (position == getCount() - 1) {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        overridePendingTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out);
                    }
                });
            } else {
                item.setOnClickListener(null);
            }

            container.addView(item);
            return item;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are matched by their view, since instantiateItem returns the view itself.
            return arg0 != null ? arg0.equals(arg1) : arg1 == null;
        }

        @Override
        public int getCount() {
            return mImageRes.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((View) object).setOnClickListener(null);
            container.removeView((View) object);
        }

    };
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int pos) {
            // Index 3 is hard-coded and matches the last of the four entries in mImageRes; it
            // shows the tips title, and every other page shows the other title.
            if (pos == 3) {
                mIvTitle.setImageResource(R.drawable.bighead_help_title_tips);
            } else {
                mIvTitle.setImageResource(R.drawable.bighead_help_title_new);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_big_head_help);
        mPager = (ViewPager) findViewById(R.id.view_pager);
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(mOnPageChangeListener);

        mIvTitle = (ImageView) findViewById(R.id.img_title);

        mInflater = LayoutInflater.from(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Closes with the same fade transition as the back key.
     */
    public void onCrossClick(View view) {
        finish();
        overridePendingTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out);

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out);
    }
}
