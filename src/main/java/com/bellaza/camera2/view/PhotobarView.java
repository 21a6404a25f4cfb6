/*
 * A horizontal photo strip for a camera screen, with an album button that decides whether to open
 * the album, confirm with a dialog or close the host. Construction inflates the layout, wires the
 * RecyclerView to a PhotoAdapter2 and reads limits from the host Activity's Intent. Captures reach
 * the list through addEmptyItem, which inserts a placeholder tagged with the current paster,
 * beauty and filter settings, and fillEmptySeatAfterCapture, which writes a file path into
 * position 0. The host Activity must also implement ICameraProvider, because several methods cast
 * it to that type. Visibility is handled by sliding the bar by 80 dp and fading it, and isShowing
 * reads the translation back.
 */
package com.bellaza.camera2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.app.camera.R;
import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.camera.photo.PhotoInfo;
import com.bellaza.camera2.adapter.PhotoAdapter2;
import com.bellaza.infashion.lib.drawable.RoundCornerShapeDrawable;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each method body sits behind a PatchProxy guard: when PatchProxy.isSupport reports true for the
 * method's id, accessDispatch runs instead of the code in the else branch.
 */
public class PhotobarView extends FrameLayout {
    /**
     * Redirect holder passed to every PatchProxy guard in this class; while it is null the normal
     * bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View albumCover;

    private View albumView;

    private RecyclerView photoList;

    private PhotoAdapter2 adapter;

    private int defaultMaxCount = 9;

    /**
     * Starts at 9 and is replaced by the "max_count" Intent extra in readIntentParams, which also
     * defaults to 9.
     */
    private int maxCount = defaultMaxCount;

    private Activity activity;

    private View albumBarPic;

    private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

    /**
     * Static, so it is shared by every instance; it holds the dp count 80 until onFinishInflate
     * converts it to pixels for the current display.
     */
    private static int barHeight = 80;

    /**
     * Thumbnail settings for the album button: EXIF rotation, center crop, 8-pixel rounded
     * corners, with the same placeholder image for loading and failure.
     */
    private CommonImageLoaderConfig imageConfig = CommonImageLoaderConfig.newInstance().autoRoateByExif()
            .defaultImage(R.drawable.bussiness_default_photo).failedImage(R.drawable.bussiness_default_photo)
            .roundCornerRadius(8.0F).scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

    private CommonAsyncImageView albumImage;

    /**
     * Each constructor casts the context to Activity, so inflating this view from a non-Activity
     * context throws ClassCastException before initView runs.
     */
    public PhotobarView(Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    public PhotobarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    public PhotobarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (Activity) context;
        initView();
    }

    @Override
    public void onFinishInflate() {
        // When the redirect handles this call, the body below, including super.onFinishInflate, is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4152, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4152, new Class[]{}, Void.TYPE);
        } else {
            super.onFinishInflate();
            // Converts the 80 dp height to pixels once inflation is done; on a density-3 screen
            // that gives 240 px.
            barHeight = DisplayUtil.dip2px(getContext(), 80.0F);
            // Starts hidden: it is fully transparent and pushed down by one bar height, so
            // isShowing returns false until show is called.
            setAlpha(0);
            setTranslationY(barHeight);
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4153, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4153, new Class[]{}, Void.TYPE);
        } else {
            // initViews must run before readIntentParams because the latter calls methods on the
            // adapter that initViews creates.
            inflate(getContext(), R.layout.live_photo_bar, this);
            initViews();
            readIntentParams();
            afterInflate();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4154, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4154, new Class[]{}, Void.TYPE);
        } else {
            albumImage = (CommonAsyncImageView) findViewById(R.id.live_bottom_album_btn);
            photoList = (RecyclerView) findViewById(R.id.camera_photo_list);
            albumView = findViewById(R.id.camera_photo_album);
            photoList.setItemAnimator(new DefaultItemAnimator());
            // A horizontal LinearLayoutManager lays the captured photos out in a single scrolling
            // row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            photoList.setLayoutManager(layoutManager);
            photoList.setItemAnimator(new DefaultItemAnimator());
            adapter = new PhotoAdapter2(getContext());
            // The list starts without a footer item.
            adapter.setIsUserFooter(false);
            photoList.setAdapter(adapter);
            albumCover = findViewById(R.id.live_bottom_album_cover);
            albumBarPic = findViewById(R.id.live_bottom_album_bar_pic);
            // A hollow white rounded rectangle, with a 2-pixel border and 8-pixel corners matching
            // the thumbnail radius, is set as the cover's background so it outlines the album
            // image.
            RoundCornerShapeDrawable draw = new RoundCornerShapeDrawable();
            draw.setPaintStyle(RoundCornerShapeDrawable.Style.HOLLOW); //空心
            draw.setCornerRadius(8.0F);
            draw.setBorderWidth(2);
            draw.setColor(Color.WHITE);
            albumCover.setBackgroundDrawable(draw);
            Intent intent = activity.getIntent();
            // The album entry is removed when the Activity was opened with from =
            // "gallery_from_simplify_publish"; the getExtras check skips Intents that carry no
            // extras at all.
            if (intent != null && intent.getExtras() != null) {
                String from = intent.getStringExtra("from");
                if ("gallery_from_simplify_publish".equals(from)) {
                    albumView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Loads the given image path into the album button using imageConfig, so the default photo is
     * shown while loading or if loading fails.
     */
    public void setBackground(String photoPath) {
        if (PatchProxy.isSupport(new Object[]{photoPath}, this, changeQuickRedirect, false, 4155, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoPath}, this, changeQuickRedirect, false, 4155, new Class[]{String.class}, Void.TYPE);
        } else {
            ImageLoaderHelper.loadImage(albumImage, photoPath, imageConfig);
        }
    }

    private void readIntentParams() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4156, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4156, new Class[]{}, Void.TYPE);
        } else {
            // Reads the Intent from the Activity context, so it depends on the same Activity
            // precondition as the constructors.
            Intent intent = ((Activity) getContext()).getIntent();
            if (intent != null) {
                String from = intent.getStringExtra("from");
                // The footer is switched off only when "from" is present and is not
                // "camera_from_one_key_use".
                if (!TextUtils.isEmpty(from) && !"camera_from_one_key_use".equals(from)) {
                    adapter.setIsUserFooter(false);
                }
                // Missing extras fall back to a limit of 9 and a selected count of 0; for example,
                // max_count = 4 and selected_count = 1 give the adapter a cap of 4 and a start
                // value of 1.
                int maxCount = intent.getIntExtra("max_count", 9);
                int intExtra = intent.getIntExtra("selected_count", 0);
                intent.getIntExtra("start_count", 0);
                this.maxCount = maxCount;
                adapter.setMaxSelectCount(this.maxCount);
                adapter.setSelectedNumberStart(intExtra);
            }
        }
    }

    private void afterInflate() {
    }

    /**
     * Sets a new album click listener each time it is called, replacing the previous one;
     * addEmptyItem calls it for every capture.
     */
    public void initClick() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4157, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4157, new Class[]{}, Void.TYPE);
        } else {
            albumView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4171, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4171, new Class[]{View.class}, Void.TYPE);
                    } else if (haveImage()) {
                        onAlbumClick();//点击相册图标
                    }
                }
            });
        }
    }

    /**
     * Decision table: when opened from the gallery, a non-empty list shows the header dialog and
     * an empty list finishes the Activity. Otherwise, an empty list or one with a selection goes
     * straight to handleAlbumClick, and a non-empty list with nothing selected asks first through
     * showAlbumDialog.
     */
    private void onAlbumClick() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4158, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4158, new Class[]{}, Void.TYPE);
        } else if (((ICameraProvider) activity).getIsFromGallery()) {
            if (adapter.getDatas().size() > 0) {
                ((ICameraProvider) activity).getHeaderView().showDialog();
            } else {
                activity.finish();
            }
        } else {
            if (adapter.getDatas().size() > 0) {
                if (adapter.getSelectedItems().size() > 0) {
                    ((ICameraProvider) activity).handleAlbumClick();
                } else {
                    showAlbumDialog();
                }
            } else {
                ((ICameraProvider) activity).handleAlbumClick();
            }
        }
    }

    /**
     * Logs the dialog's appearance to both Umeng and the app's own statistics, then builds the
     * dialog. The negative action logs and opens the album through the host; the positive action
     * only logs, so the user stays on the camera.
     */
    public void showAlbumDialog() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4159, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4159, new Class[]{}, Void.TYPE);
        } else {
            StatisticsUtil.Umeng.onEvent(R.string.um_album_back_appear);
            StatisticsUtil.post(activity.getApplicationContext(), R.string.um_album_back_appear);
            InAlertDialog.Builder builder = DialogManager.createInAlertDialog(activity);
            // The title and content are escaped literals that are passed to the builder as they
            // are.
            builder.setTitle("\u521a\u62cd\u7684\u7f8e\u7167\u8fd8\u6ca1\u4fdd\u5b58");
            builder.setContent("\u559c\u6b22\u7684\u7f8e\u7167\u5148\u9009\u4e2d\u54e6");
            builder.setNegative("\u8fdb\u5165\u76f8\u518c", new InAlertDialog.OnActionClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onActionClicked(View button) {
                    if (PatchProxy.isSupport(new Object[]{button}, this, changeQuickRedirect, false, 4172, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{button}, this, changeQuickRedirect, false, 4172, new Class[]{View.class}, Void.TYPE);
                    } else {
                        StatisticsUtil.Umeng.onEvent(R.string.um_album_back_go_click);
                        StatisticsUtil.post(activity.getApplicationContext(), R.string.um_album_back_go_click);
                        ((ICameraProvider) activity).handleAlbumClick();
                    }
                }
            });
            builder.setPositive("\u4e0d\u8fdb\u76f8\u518c", new InAlertDialog.OnActionClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onActionClicked(View button) {
                    if (PatchProxy.isSupport(new Object[]{button}, this, changeQuickRedirect, false, 4173, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{button}, this, changeQuickRedirect, false, 4173, new Class[]{View.class}, Void.TYPE);
                    } else {
                        StatisticsUtil.Umeng.onEvent(R.string.um_album_back_edit_click);
                        StatisticsUtil.post(activity.getApplicationContext(), R.string.um_album_back_edit_click);
                    }
                }
            });
            builder.build().show();
        }
    }

    /**
     * Does nothing until initViews has created the list and adapter; the inserted item gets no
     * file path, which fillEmptySeatAfterCapture supplies later.
     */
    public void addEmptyItem() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4160, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4160, new Class[]{}, Void.TYPE);
        } else {
            if (photoList != null && adapter != null) {
                // Drops any item click listener on the adapter before re-registering the album
                // click handler.
                adapter.setOnItemClickListener(null);
                initClick();
                PhotoInfo info = new PhotoInfo();
                info.setdPaster_id(((ICameraProvider) activity).getPasterId());
                // The beauty level comes from the host's stored "cameraBeauty" value, with 0 when
                // none is stored.
                info.setBeautyLevel(((ICameraProvider) activity).getSPStatus("cameraBeauty", 0));
                info.setFilterId(((ICameraProvider) activity).getFilterView().getCurrentFilterKey());
                adapter.addNewItem(info);
                // Scrolling is posted with a 50 ms delay so the list can first process the
                // insertion; the Runnable reads photoList when it runs.
                photoList.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4174, new Class[]{}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4174, new Class[]{}, Void.TYPE);
                        } else {
                            photoList.scrollToPosition(0);
                        }
                    }
                }, 50);
            }
        }
    }

    /**
     * The item is handed to the adapter before its path is set; because the same object is stored,
     * the adapter sees the path, but no change notification follows the path being set.
     */
    public void addItem(File sourceFile) {
        if (PatchProxy.isSupport(new Object[]{sourceFile}, this, changeQuickRedirect, false, 4161, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sourceFile}, this, changeQuickRedirect, false, 4161, new Class[]{File.class}, Void.TYPE);
        } else {
            // A null sourceFile reaches getAbsolutePath only inside this guard and then throws,
            // since nothing here catches it.
            if (photoList != null && adapter != null) {
                PhotoInfo info = new PhotoInfo();
                adapter.addNewItem(info);
                info.setPath_absolute(sourceFile.getAbsolutePath());
            }
        }
    }

    /**
     * Reports the on-screen rectangle of the photo list rather than of the whole bar, so callers
     * can target the strip itself.
     */
    public void getGlobalVisibleRect2(Rect rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, this, changeQuickRedirect, false, 4162, new Class[]{Rect.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rect}, this, changeQuickRedirect, false, 4162, new Class[]{Rect.class}, Void.TYPE);
        } else {
            photoList.getGlobalVisibleRect(rect);
        }
    }

    /**
     * Writes the captured file's path into the item at position 0 and redraws that row.
     */
    public void fillEmptySeatAfterCapture(File sourceFile) {
        if (PatchProxy.isSupport(new Object[]{sourceFile}, this, changeQuickRedirect, false, 4163, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sourceFile}, this, changeQuickRedirect, false, 4163, new Class[]{File.class}, Void.TYPE);
        } else {
            if (activity == null || adapter == null) {
                return;
            }
            // Any exception from the adapter lookup or from a null sourceFile is printed and
            // swallowed, so a capture that cannot be placed leaves the list as it was.
            try {
                PhotoInfo emptyItem = adapter.getItem(0);
                // When position 0 holds no item, the path is dropped, but row 0 is still asked to
                // redraw.
                if (emptyItem != null) {
                    emptyItem.setPath_absolute(sourceFile.getAbsolutePath());
                }
                adapter.notifyItemChanged(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The animated path slides down 80 dp and fades out over 150 ms but leaves the view VISIBLE;
     * only the instant path also sets INVISIBLE.
     */
    public void hide(boolean animate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4164, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4164, new Class[]{boolean.class}, Void.TYPE);
        } else {
            if (animate) {
                // The 80 dp offset is converted on every call instead of reusing barHeight, so it
                // stays in step with the value onFinishInflate computes.
                animate().setDuration(150).translationY(DisplayUtil.dip2px(getContext(), 80.0F)).alpha(0).start();
            } else {
                setAlpha(0);
                setVisibility(View.INVISIBLE);
                setTranslationY(DisplayUtil.dip2px(getContext(), 80.0F));
            }
        }
    }

    public void show(boolean animate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4165, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4165, new Class[]{boolean.class}, Void.TYPE);
        } else {
            // The animated show first jumps to the hidden state, so it always plays the full 150
            // ms slide up from 80 dp below, even if the bar was already partly visible.
            if (animate) {
                setAlpha(0);
                setVisibility(View.VISIBLE);
                setTranslationY(DisplayUtil.dip2px(getContext(), 80.0F));
                animate().setDuration(150).translationY(0).alpha(1).start();
            } else {
                setAlpha(1);
                setVisibility(View.VISIBLE);
                setTranslationY(0);
            }
        }
    }

    /**
     * Visibility is judged only by translation: during either animation the bar reports false
     * until translationY reaches exactly 0, and after an instant show it reports true.
     */
    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4166, new Class[]{}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4166, new Class[]{}, boolean.class)).booleanValue();
        } else {
            return getTranslationY() == 0;
        }
    }

    /**
     * True when the adapter's data list holds at least one item, including an empty placeholder
     * from addEmptyItem.
     */
    public boolean haveImage() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4167, new Class[]{}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4167, new Class[]{}, boolean.class)).booleanValue();
        } else {
            boolean flag = false;
            if (adapter.getDatas().size() > 0)
                flag = true;
            return flag;
        }
    }

    /**
     * Empties the adapter's data and selection lists in place and resets the selected-number start
     * to 0, undoing the selected_count value read from the Intent.
     */
    public void clearAllImage() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4168, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4168, new Class[]{}, Void.TYPE);
        } else {
            adapter.getDatas().clear();
            adapter.getSelectedItems().clear();
            adapter.setSelectedNumberStart(0);
        }
    }

    /**
     * Ignored until initViews has created the adapter; the position is passed to the adapter
     * without any range check here.
     */
    public void addPositionToSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 4169, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 4169, new Class[]{int.class}, Void.TYPE);
        } else {
            if (adapter != null) {
                adapter.addToSelectedList(position);
            }
        }
    }

    public PhotoAdapter2 getAdapter() {
        return adapter;
    }

    /**
     * Unlike addPositionToSelected, this has no null check, so calling it before initViews runs
     * throws NullPointerException.
     */
    public void clearSelect() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4170, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4170, new Class[]{}, Void.TYPE);
        } else {
            adapter.clearSelect();
        }
    }

}
