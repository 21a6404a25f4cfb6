/*
 * Opens a full-screen photo gallery: onCreate reads the extras, finishes at once when there is
 * nothing to show, clamps the start page, builds the whole view tree in code, turns the beans into
 * adapter items and jumps to the chosen page. initView must run before the adapter and pager are
 * used, because it creates both. Tapping a page, pressing back and goBack all close the screen
 * with a fade. The public fields expose the enter-animation rectangles, the fade-in views and a
 * destroyed flag to code outside this class, and insertMediaDB registers a saved photo with the
 * system media store.
 */
package com.bellaza.infashion.friend.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.adapter.FriendPhotoViewPagerAdapter;
import com.bellaza.infashion.friend.view.PhotoViewPager;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoBrowseInfo;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.WordImageView;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.router.RouterPath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photo gallery (friend/photogallery). Extras: "position" (page to open), "data_list"
 * (a serializable list of BeanPhotoGalleryData) and optionally "photoBrowseInfo" (the on-screen
 * rectangles of the thumbnails, for the enter animation).
 */
@RouterPath(path = "friend/photogallery")
public class FriendPhotoViewPagerActivity extends BaseActivity {

    /**
     * Null when the extra is missing; isAnimationValid checks it.
     */
    public BeanPhotoBrowseInfo mBeanPhotoBrowseInfo;
    /**
     * Views that fade in with the enter animation of the first page.
     */
    public List<View> mAlphaViews = new ArrayList<>();
    /**
     * Set in onDestroy before super, so code running after destruction can check it.
     */
    public boolean mDestroyed = false;

    private PhotoViewPager mViewPager;
    private TextView mTvIndicator;
    private FriendPhotoViewPagerAdapter mAdapter;
    /**
     * Index of the page to open; after clamping it always lies inside the list.
     */
    private int mPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        List<BeanPhotoGalleryData> dataList = null;
        if (intent != null) {
            // A missing extra opens the first page.
            mPosition = intent.getIntExtra("position", 0);
            mBeanPhotoBrowseInfo = intent.getParcelableExtra("photoBrowseInfo");
            // Missing extras leave dataList null, which ends the screen just below.
            dataList = (List<BeanPhotoGalleryData>) intent.getSerializableExtra("data_list");
        }
        // Returning here means initView never runs and mAdapter stays null.
        if (dataList == null || dataList.isEmpty()) {
            finish();
            return;
        }
        // An out-of-range start falls back to the first page: position 5 with 3 photos opens page
        // 0.
        if (mPosition < 0 || mPosition >= dataList.size()) {
            mPosition = 0;
        }
        // Creates mAdapter and mViewPager, which the next lines use.
        initView();
        mAdapter.resetDatas(toItems(dataList));
        // False jumps straight to the page without a smooth scroll.
        mViewPager.setCurrentItem(mPosition, false);
        // Called directly because opening page 0, already the current page, does not fire
        // onPageSelected.
        updateIndicator(mPosition);
    }

    private void initView() {
        // FrameLayout draws in the order children are added: black background, pager, page
        // indicator, then the save button on top.
        FrameLayout root = new FrameLayout(this);
        View background = new View(this);
        background.setBackgroundColor(Color.BLACK);
        root.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mViewPager = new PhotoViewPager(this);
        // Gives the code-built pager an id, since a view without one does not have its state
        // saved.
        mViewPager.setId(View.generateViewId());
        root.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTvIndicator = new TextView(this);
        mTvIndicator.setTextColor(Color.WHITE);
        mTvIndicator.setTextSize(16);
        FrameLayout.LayoutParams indicatorLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        indicatorLp.topMargin = DisplayUtil.dip2px(this, 24);
        root.addView(mTvIndicator, indicatorLp);

        // Save button: 40 dp square at the bottom right with 16 dp margins.
        ImageView ivSave = new WordImageView(this, null);
        ivSave.setImageResource(R.drawable.global_save_long_pic_icon);
        ivSave.setContentDescription("保存");
        int size = DisplayUtil.dip2px(this, 40);
        FrameLayout.LayoutParams saveLp = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT);
        saveLp.rightMargin = saveLp.bottomMargin = DisplayUtil.dip2px(this, 16);
        root.addView(ivSave, saveLp);
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the original of whichever page is shown at the moment of the click.
                mAdapter.saveOrigin(mViewPager.getCurrentItem());
            }
        });

        // Only the background, indicator and save button fade in; the pager is not in the list, so
        // the photo stays fully visible while the rest appears.
        mAlphaViews.add(background);
        mAlphaViews.add(mTvIndicator);
        mAlphaViews.add(ivSave);
        setContentView(root);

        // The adapter is made after setContentView; a tap on a page closes the gallery, and tag
        // show/hide needs nothing here.
        mAdapter = new FriendPhotoViewPagerAdapter(this);
        mAdapter.setOnItemPageClickListener(new FriendPhotoViewPagerAdapter.OnItemPageClickListener() {
            @Override
            public void onItemClick(int position) {
                goBack();
            }

            @Override
            public void onTagShowHide() {
            }
        });
        mViewPager.setAdapter(mAdapter);
        // Keeps the indicator in step with swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    private void updateIndicator(int position) {
        // Page 0 of 3 shows "1/3".
        int count = mAdapter.getCount();
        // One photo needs no page count.
        mTvIndicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        // The text is set even while hidden, so it is correct if the count changes.
        mTvIndicator.setText((position + 1) + "/" + count);
    }

    private List<FriendPhotoViewPagerAdapter.Item> toItems(List<BeanPhotoGalleryData> dataList) {
        List<FriendPhotoViewPagerAdapter.Item> items = new ArrayList<>();
        for (BeanPhotoGalleryData data : dataList) {
            FriendPhotoViewPagerAdapter.Item item = new FriendPhotoViewPagerAdapter.Item();
            // A null entry still yields an empty item, so page indexes keep matching list indexes
            // and the "position" extra.
            if (data == null) {
                items.add(item);
                continue;
            }
            item.url = data.url;
            item.url_bak = data.bak_url;
            item.url_origin = data.origin_url;
            item.userId = data.user_id;
            item.userName = data.userName;
            item.inNumber = data.inNumber;
            // Tags are set only when both the photo item and its tag info exist; otherwise
            // item.tags keeps its default.
            if (data.photoItem != null && data.photoItem.tag_info != null) {
                item.tags = toTags(data.photoItem.tag_info);
            }
            items.add(item);
        }
        return items;
    }

    private List<TagBean> toTags(List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tagInfos) {
        List<TagBean> tags = new ArrayList<>();
        for (BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo info : tagInfos) {
            TagBean tag = new TagBean();
            tag.id = info.tag_id;
            tag.content = info.tag_name;
            // Only a direction of exactly "0" is unmirrored; any other value, null included,
            // mirrors the tag.
            tag.isMirror = !"0".equals(info.direction);
            // Without coordinates, x, y, w and h keep TagBean's defaults.
            if (info.coord != null) {
                tag.x = info.coord.x;
                tag.y = info.coord.y;
                tag.w = info.coord.w;
                tag.h = info.coord.h;
            }
            // The icon is looked up from the tag's type.
            tag.icon = TagResourceFinder.findIconDrawable(this, info.type);
            tags.add(tag);
        }
        return tags;
    }

    /**
     * The enter animation needs the thumbnails' rectangles from the opening screen.
     */
    public boolean isAnimationValid() {
        return mBeanPhotoBrowseInfo != null && mBeanPhotoBrowseInfo.isValided();
    }

    public void goBack() {
        // overridePendingTransition comes after finish so the fade replaces the default exit
        // animation.
        finish();
        overridePendingTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out);
    }

    @Override
    public void onBackPressed() {
        // The back key closes the screen the same way a page tap does.
        goBack();
    }

    @Override
    public boolean enableLoadingPage() {
        // This screen opts out of the base activity's loading page.
        return false;
    }

    /**
     * Adds a saved photo (folder + "/" + fileName + ".jpg") to the system gallery.
     */
    public void insertMediaDB(Context context, String folder, String fileName) {
        // Any missing input skips the insert and the scan.
        if (context == null || TextUtils.isEmpty(folder) || TextUtils.isEmpty(fileName)) {
            return;
        }
        // Folder "dir" and name "p1" give "dir/p1.jpg"; the file is expected to exist already.
        String path = folder + "/" + fileName + ".jpg";
        // DATE_TAKEN is stored in milliseconds, DATE_ADDED and DATE_MODIFIED in seconds.
        long timestamp = System.currentTimeMillis();
        long dateSeconds = timestamp / 1000;
        ContentValues values = new ContentValues(10);
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "IN");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timestamp);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateSeconds);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateSeconds);
        // Bucket id and name come from InFolder.FOLDER_IN, not from the folder argument: the id is
        // the string's hash and the name its last path segment in lower case.
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, String.valueOf(InFolder.FOLDER_IN.hashCode()));
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, new File(InFolder.FOLDER_IN).getName().toLowerCase());
        values.put(MediaStore.MediaColumns.DATA, path);
        ContentResolver resolver = context.getContentResolver();
        // A failed insert is only logged; the scan broadcast is still sent.
        try {
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the media scanner to scan the new file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
    }
}
