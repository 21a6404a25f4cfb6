/*
 * Shows one gallery photo full screen during print selection, lets the user toggle whether it is
 * selected, and returns the outcome to the caller. onCreate reads the GalleryItem and its list
 * position from the intent extras before building views, because initView needs mItem to load the
 * image, set the selection mark and decide on the low-pixel notice. Every exit goes through
 * comeBack: the back button, the back key, tapping the picture, or toggling selection. comeBack
 * logs a statistics event and finishes with result code REP_CODE_FROM_PIC_CLOSE, carrying the
 * original position and the final selected state. It then plays zoom animations for the close.
 */
package com.bellaza.infashion.print.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryInItem;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.print.util.PhotoChecker;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class PrintBigPicActivity extends BaseActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed as the result code to setResult in comeBack, in place of the standard RESULT_OK.
     */
    public static final int REP_CODE_FROM_PIC_CLOSE = 1000;
    private GalleryItem mItem;
    private CommonAsyncImageView mPicView;
    private ImageView mImageBack;
    private View mFlSelect;
    private TextView mTvToast;
    private int mPosition;
    CommonImageLoaderConfig config = CommonImageLoaderConfig.newInstance()
            .scaleType(CommonImageLoaderConfig.ScaleType.FIT_CENTER).autoRoateByExif()
            .defaultImage(R.drawable.busniness_lib_photopicker_placeholder_photo);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16866, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16866, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_big_pic);
        // The order matters: initView reads mItem, which initData sets.
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16867, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16867, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Unregisters only when registered, so a subscriber that never registered is left alone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16868, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16868, new Class[0], Void.TYPE);
            return;
        }
        Bundle bundle = this.getIntent().getExtras();
        // Expects the extras "item" (a GalleryItem) and "position". getInt yields 0 when
        // "position" is missing.
        mItem = (GalleryItem) bundle.get("item");
        mPosition = bundle.getInt("position");
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16869, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16869, new Class[0], Void.TYPE);
            return;
        }
        mPicView = (CommonAsyncImageView) findViewById(R.id.iv_print_pic);
        mImageBack = (ImageView) findViewById(R.id.story_gallery_pic_back);
        mFlSelect = findViewById(R.id.fl_print_select);
        mTvToast = (TextView) findViewById(R.id.tv_print_low_pix_toast);
        String uri;
        if (mItem.path.startsWith("http")) {
            uri = ((GalleryInItem) mItem).uri;
        } else {
            uri = "file://" + mItem.path;
        }
        GlideApp.with(this).load(uri).fitCenter().placeholder(R.drawable.busniness_lib_photopicker_placeholder_photo).into(mPicView);
        // Both calls rely on the views found above, so they must follow the findViewById calls.
        refreshCicle();
        showLowPixToast();
        mImageBack.setOnClickListener(this);
        mFlSelect.setOnClickListener(this);
        mPicView.setOnClickListener(this);
    }

    public void refreshCicle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16870, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16870, new Class[0], Void.TYPE);
            return;
        }
        // The selected state of the select frame mirrors mItem.isSelected(), so the mark matches
        // the item each time this runs.
        if (mItem.isSelected()) {
            mFlSelect.setSelected(true);
        } else {
            mFlSelect.setSelected(false);
        }
    }

    private void showLowPixToast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16871, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16871, new Class[0], Void.TYPE);
            return;
        }
        // Shows the notice only when PhotoChecker judges the item's resolution too low. Otherwise
        // the notice is removed from layout with GONE.
        if (PhotoChecker.isLowPixel(mItem)) {
            mTvToast.setVisibility(View.VISIBLE);
        } else {
            mTvToast.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16872, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16872, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.story_gallery_pic_back) {
            comeBack();
        } else if (id == R.id.fl_print_select) {
            // Toggles the selection by writing selectPos: -1 when currently selected, 1 otherwise.
            // Only the selecting branch logs a statistics event, whose name is formatted with
            // PhotoSelectActivity.print_type.
            if (mItem.isSelected()) {
                mItem.selectPos = -1;
            } else {
                String string = getString(R.string.um_select_confire, PhotoSelectActivity.print_type);
                StatisticsUtil.Umeng.onEvent(string);
                StatisticsUtil.post(this, string, null);
                mItem.selectPos = 1;
            }
            // comeBack runs right after the toggle, so the "select" value returned to the caller
            // is the new state.
            refreshCicle();
            comeBack();
        } else if (id == R.id.iv_print_pic) {
            comeBack();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16873, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16873, new Class[0], Void.TYPE);
            return;
        }
        // super.onBackPressed is not called; comeBack finishes the activity itself, so the back
        // key also returns the result bundle.
        comeBack();
    }

    private void comeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16874, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16874, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_preview_return);
        StatisticsUtil.post(this, R.string.um_preview_return);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Returns the position exactly as received, so the caller can find the matching item in
        // its own list.
        bundle.putInt("position", mPosition);
        bundle.putBoolean("select", mItem.isSelected());
        intent.putExtras(bundle);
        setResult(REP_CODE_FROM_PIC_CLOSE, intent);
        this.finish();
        // Called after finish so that these zoom animations replace the default close transition.
        this.overridePendingTransition(R.anim.print_activity_zoom_in, R.anim.print_activity_zoom_out);
    }
}
