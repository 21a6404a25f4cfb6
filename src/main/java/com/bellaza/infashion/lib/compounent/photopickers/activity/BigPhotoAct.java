/*
 * Full-screen pager over one folder's photos, looked up in TempDataHolder by the intent's key and
 * opened at the intent's index. A checkbox adds or removes the current photo in TempDataHolder's
 * shared selected list and sets the bean's selected flag. The limit compares selected plus
 * preselected counts with the max selection. The title bar shows that combined count and a page
 * index, and the finish button posts BigPhotoActPressFinishEvent when a photo is selected. The
 * activity closes at once for a missing or empty folder, so later code can assume at least one
 * bean.
 */
package com.bellaza.infashion.lib.compounent.photopickers.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.in.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.compounent.photopickers.events.BigPhotoActPressFinishEvent;
import com.bellaza.infashion.lib.compounent.photopickers.fragments.BigPhotoFragment;
import com.bellaza.infashion.lib.compounent.photopickers.views.JyCheckbox;
import com.bellaza.infashion.lib.function.photoquery.PhotoBean;
import com.bellaza.infashion.lib.function.photoquery.TempDataHolder;
import com.bellaza.infashion.lib.utils.GenderUtil;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

public class BigPhotoAct extends BaseActivity {

    private List<PhotoBean> mPhotoBeans;

    private ViewPager mViewpager;
    private TextView mTvCountIndex;
    private int mCurrentIndex;
    private JyCheckbox mCheckBox;

    /**
     * Intent extra keys: the folder key into TempDataHolder's photo folder map, and the starting
     * page index.
     */
    public static final String PHOTO_FOLDER_KEY = "photofolderkey";
    public static final String PHOTO_FOLDER_INDEX_KEY = "photofolderindex";

    private TextView mTvSelectedCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photopicker_activity_bigphoto);
        String key = getIntent().getStringExtra(PHOTO_FOLDER_KEY);
        // A missing extra becomes an empty key so the map lookup gets a non-null argument.
        if (key == null) {
            key = "";
        }
        mCurrentIndex = getIntent().getIntExtra(PHOTO_FOLDER_INDEX_KEY, 0);

        mPhotoBeans = TempDataHolder.INSTANCE.getPhotoFolderMap().get(key);
        if (mPhotoBeans == null) {
            mPhotoBeans = new LinkedList<>();
        }
        // The return is needed because finish alone does not stop onCreate; without it initViews
        // would index an empty list.
        if (mPhotoBeans.isEmpty()) {
            finish();
            return;
        }

        initViews();
    }

    private void initViews() {
        initTitle();
        initViewpager();
        mTvCountIndex = (TextView) findViewById(R.id.photopicker_tv_count);
        mCheckBox = (JyCheckbox) findViewById(R.id.bigphoto_checkbox);
        // The handler picks the next state: toChangeState moves unselected to selected only below
        // the limit, and any other state goes to unselected.
        mCheckBox.setStateHandler(new JyCheckbox.JyCheckBoxChangeHandler() {
            // 101: 选中, 102: 未选中
            @Override
            public int toChangeState(int currentSate) {
                int resultState = 102;
                if (currentSate == 102) {
                    // For example 7 selected plus 2 preselected with a max of 9 blocks the pick,
                    // and the checkbox stays unselected.
                    if (TempDataHolder.INSTANCE.getmSelectedPhotos().size() + TempDataHolder.INSTANCE.getPreSelectedCount() == TempDataHolder.INSTANCE.getmMaxSelection()) {
                        Toast.makeText(BigPhotoAct.this, "最多选择" + TempDataHolder.INSTANCE.getmMaxSelection() + "个", Toast.LENGTH_SHORT).show();
                    } else {
                        resultState = 101;
                    }
                }
                return resultState;
            }

            @Override
            public void onStateChanged(int state) {

                // The change applies to the page now shown, not to mCurrentIndex.
                int position = mViewpager.getCurrentItem();
                PhotoBean thisPhoto = mPhotoBeans.get(position);
                if (state == 101) {
                    // The flag set here is what onPageSelected reads back when the page returns.
                    TempDataHolder.INSTANCE.getmSelectedPhotos().add(thisPhoto);
                    thisPhoto.setSelected(true);
                }
                if (state == 102) {
                    TempDataHolder.INSTANCE.getmSelectedPhotos().remove(thisPhoto);
                    thisPhoto.setSelected(false);
                }
                setCountView();
            }
        });
        // Set by hand because the page listener is added after setCurrentItem and so does not
        // report the starting page.
        if (mPhotoBeans.get(mCurrentIndex).isSelected()) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
        setIndex(mCurrentIndex);


        if (GenderUtil.isMale(this)) {//如果是男性
            toBoyMod();
        }

    }

    private void initTitle() {
        View back = findViewById(R.id.photopicker_btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View finishBtn = findViewById(R.id.photopicker_btn_finish);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one newly selected photo is needed; preselected ones are not counted
                // here.
                if (TempDataHolder.INSTANCE.getmSelectedPhotos().size() == 0) {
                    Toast.makeText(BigPhotoAct.this, "没有选择图片", Toast.LENGTH_SHORT).show();
                } else {
                    EventBus.getDefault().post(new BigPhotoActPressFinishEvent());
                    BigPhotoAct.this.finish();
                }
            }
        });
        //选择的数量
        mTvSelectedCount = (TextView) findViewById(R.id.photopicker_selected_count);
        // Hidden at zero; setCountView makes it visible again once anything is picked.
        if (TempDataHolder.INSTANCE.getmSelectedPhotos().size() + TempDataHolder.INSTANCE.getPreSelectedCount() == 0) {
            mTvSelectedCount.setVisibility(View.INVISIBLE);
        } else {
            setCountView();
        }

    }

    /**
     * 已选张数的数量
     */
    private void setCountView() {
        mTvSelectedCount.setVisibility(View.VISIBLE);
        // Shows the same selected-plus-preselected sum the limit check uses.
        mTvSelectedCount.setText("" + (TempDataHolder.INSTANCE.getmSelectedPhotos().size() + TempDataHolder.INSTANCE.getPreSelectedCount()));
    }

    private void setIndex(int index) {
        int totoal = mPhotoBeans.size();
        // Shown one-based, e.g. index 0 of 12 displays "1/12".
        String indexTotal = index + 1 + "/" + totoal;
        mTvCountIndex.setText(indexTotal);

    }

    private void initViewpager() {
        mViewpager = (ViewPager) findViewById(R.id.photo_big_pager);
        mViewpager.setAdapter(new PhotoPagerAdapter(getSupportFragmentManager()));
        mViewpager.setCurrentItem(mCurrentIndex);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("test", "page " + position);
                // The checkbox is one view shared by all pages, so it is synced from each bean's
                // stored flag.
                if (mPhotoBeans.get(position).isSelected()) {
                    mCheckBox.setChecked(true);
                } else {
                    mCheckBox.setChecked(false);
                }
                setIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Gives the title bar and bottom bar the same dark color resource.
     */
    private void toBoyMod() {
        View titleBg = findViewById(R.id.photopicker_titlebar);
        titleBg.setBackgroundColor(getResources().getColor(R.color.delegate_181818_100));

        View bottomBg = findViewById(R.id.photo_big_bottom);
        bottomBg.setBackgroundColor(getResources().getColor(R.color.delegate_181818_100));
    }


    /**
     * Creates one BigPhotoFragment per bean; the page count follows the list size.
     */
    class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
//            用fastjson把PhotoBean转成字符串传给fragment
            return BigPhotoFragment.newInstance(JSON.toJSONString(mPhotoBeans.get(position)));
        }

        @Override
        public int getCount() {
            return mPhotoBeans.size();
        }
    }

}
