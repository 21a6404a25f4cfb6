/*
 * Shows the device's photos in a three-column grid, lets the user tick photos up to a maximum, and
 * returns the chosen file paths to the caller as the activity result. Photos are loaded
 * asynchronously by PhotoQueryUtil, grouped by folder into a map, and the selection set, maximum,
 * folder map and preselected count are kept in the TempDataHolder singleton. The grid adapter, the
 * full-screen preview opened from a cell and the folder list all work from that shared state, and
 * onDestroy clears it. A camera cell at the head of the "all" folder either returns a newly
 * captured photo at once or opens a separate camera screen.
 */
package com.bellaza.infashion.lib.compounent.photopickers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bellaza.infashion.in.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.component.photopicker.util.Utils;
import com.bellaza.infashion.lib.compounent.photopickers.events.BigPhotoActPressFinishEvent;
import com.bellaza.infashion.lib.compounent.photopickers.views.AspectLockedFrameLayout;
import com.bellaza.infashion.lib.compounent.photopickers.views.JyCheckbox;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.function.photoquery.HiddenFileFilter;
import com.bellaza.infashion.lib.function.photoquery.PhotoBean;
import com.bellaza.infashion.lib.function.photoquery.PhotoQueryUtil;
import com.bellaza.infashion.lib.function.photoquery.TempDataHolder;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.utils.GenderUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PhotoPickAct extends BaseActivity {
    /**
     * Keys of the intent extras read in onCreate, plus the result extra that goBack and
     * onActivityResult write.
     */
    public static final String PHOTOPICKER_KEY_CAMERA_TYPE = "camtype";
    public static final String PHOTOPICKER_KEY_MAXCOUNT = "maxcount";
    public static final String PHOTOPICKER_KEY_SELECTED = "selected";
    public static final String PHOTOPICKER_RESULT_KEY = "resultkey";
    public static final String PHOTOPICKER_KEY_SELECTED_COUNT = "selectedcount";
    public static final String PHOTOPICKER_CAM_ICON_VISIBILITY = "cam_vis";
    public static final String PHOTOPICKER_KEY_NEXT_OR_DONE = "nextordone";
    /**
     * Values of PHOTOPICKER_KEY_NEXT_OR_DONE; they choose which finish label is stored in
     * mFinishStr.
     */
    public static final int DONE = 201;
    public static final int NEXT = 202;
    private static final int REQUEST_TAKE_PHOTO = 2000;
    /**
     * Values of PHOTOPICKER_KEY_CAMERA_TYPE; RecViewHolder also uses them as the checkbox's two
     * states, with CUSTOM_CAM meaning unticked and NATIVE_CAM meaning ticked.
     */
    public static final int NATIVE_CAM = 101;
    public static final int CUSTOM_CAM = 102;
    private LayoutInflater mInflater;
    /**
     * Added to the size of the selection set wherever the count is shown or the limit is checked,
     * but no PhotoBeans stand behind it, so goBack returns no paths for it.
     */
    private int mPreSelectedCount;
    private RecAdapter mRecAdapter;
    private RecyclerView mPhotoRecView;
    private TextView mTvCount;
    private Button mFinishBtn;
    private PhotoQueryUtil mPhotoUtil;
    private String mFinishStr;
    /**
     * Raw list so it can hold the String "cam" ahead of the PhotoBeans; built once in initData and
     * reused whenever the "all" folder is picked again.
     */
    private List mListWithCam = new ArrayList();
    /**
     * Output file handed to the system camera; its path is saved across recreation so
     * onActivityResult can still find it.
     */
    private File mTokenPhotoFile;
    private List<String> mPreselectedPhotos;
    private RecyclerView mFolderListView;
    private FolderAdapter mFolderAdapter;
    private Map<String, List<PhotoBean>> mPhotoFolderMap;
    private TextView mTvFolderChooser;
    /**
     * Key into mPhotoFolderMap; the key "all" holds every photo, and only that folder shows the
     * camera cell.
     */
    private String mCurrentFolder;
    private TextView mTvFolderTotalCount;
    private int mCamType;
    private boolean mCamShow;
    /**
     * Default limit, replaced in onCreate by the intent extra, which also defaults to 9.
     */
    private int mMaxSelection = 9;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending capture file if the activity was recreated while the camera app was
        // open; the key must match the one written in onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.getString("token_photo_path") != null) {
            mTokenPhotoFile = new File(savedInstanceState.getString("token_photo_path"));
        }
        // Registration lets onEventMainThread receive BigPhotoActPressFinishEvent; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.photopicker_activity_picker);

        mCamType = getIntent().getIntExtra(PHOTOPICKER_KEY_CAMERA_TYPE, NATIVE_CAM);
        mCamShow = getIntent().getBooleanExtra(PHOTOPICKER_CAM_ICON_VISIBILITY, true);
        mMaxSelection = getIntent().getIntExtra(PHOTOPICKER_KEY_MAXCOUNT, 9);
        // Paths to show as already ticked; they are matched against the query result in initData,
        // and a missing extra gives an empty list.
        List<String> preList = (List<String>) getIntent().getSerializableExtra(PHOTOPICKER_KEY_SELECTED);
        if (preList != null) {
            mPreselectedPhotos = preList;
        } else {
            mPreselectedPhotos = new ArrayList<>();
        }
        // A count kept apart from the preselected paths; it only shifts the displayed total and
        // the limit check.
        mPreSelectedCount = getIntent().getIntExtra(PHOTOPICKER_KEY_SELECTED_COUNT, 0);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPhotoUtil = new PhotoQueryUtil(new Handler(), this);
        mPhotoUtil.setmFilterRule(new HiddenFileFilter());
        /*设定初始可选照片数*/
        TempDataHolder.INSTANCE.setmMaxSelection(mMaxSelection);

        // Any flag other than DONE or NEXT leaves mFinishStr null.
        int finishFlag = getIntent().getIntExtra(PHOTOPICKER_KEY_NEXT_OR_DONE, DONE);
        if (finishFlag == DONE) {
            mFinishStr = "完成";
        } else if (finishFlag == NEXT) {
            mFinishStr = "下一步";
        }

        // Views must exist before initData, because its query callback fills both adapters and the
        // total-count text.
        initViews();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores only the capture file path; the selection itself lives in TempDataHolder and is
        // not saved here.
        if (mTokenPhotoFile != null) {
            outState.putString("token_photo_path", mTokenPhotoFile.getPath());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding makes each cell re-read its PhotoBean's selected flag and refreshes the count,
        // since the shared beans can change while another activity is in front.
        mRecAdapter.notifyDataSetChanged();
        setFinishBtn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared holder here discards the selection, folder map and limit once the
        // picker is gone.
        EventBus.getDefault().unregister(this);
        TempDataHolder.INSTANCE.clearData();
    }

    private void initViews() {
        initTitleBar();
        initRecyclerView();
        initFolderListView();
        initBottomBar();

        // For male users the title bar and bottom bar get a different background colour.
        if (GenderUtil.isMale(this)) {
            toBoyMod();
        }
    }


    private void setFinishBtn() {
        // For example, 3 photos in the set plus a preselected count of 2 shows "5"; a total of 0
        // hides the badge.
        int count = TempDataHolder.INSTANCE.getmSelectedPhotos().size() + mPreSelectedCount;
        mTvCount.setText("" + count);
        if (count == 0) {
            mTvCount.setVisibility(View.INVISIBLE);
        } else {
            mTvCount.setVisibility(View.VISIBLE);
        }
        // In single-pick mode the badge is always hidden, whatever the count.
        if (mMaxSelection == 1) {
            mTvCount.setVisibility(View.INVISIBLE);
        }
    }

    private void initRecyclerView() {
        mPhotoRecView = (RecyclerView) findViewById(R.id.photopicker_rec);
        // Three columns, scrolling vertically; each cell is kept square by its holder.
        mPhotoRecView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        mRecAdapter = new RecAdapter();
        mPhotoRecView.setAdapter(mRecAdapter);
    }

    private void initTitleBar() {
        // 获得控件的引用，并设置点击事件。
        mFinishBtn = (Button) findViewById(R.id.photopicker_btn_finish);
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the selection set is checked here, so a nonzero preselected count alone
                // does not let the user finish.
                if (TempDataHolder.INSTANCE.getmSelectedPhotos().size() == 0) {
                    Toast.makeText(PhotoPickAct.this, "没有选择图片", Toast.LENGTH_SHORT).show();
                } else {
                    goBack();
                }
            }
        });
        View backView = findViewById(R.id.photopicker_btn_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        mTvCount = (TextView) findViewById(R.id.photopicker_tv_count);
    }

    @Override
    public void onBackPressed() {
        // A visible folder list is closed by the first back press instead of leaving the screen.
        if (mFolderListView.getVisibility() == View.VISIBLE) {
            //如果列表在就点一次返回键只把列表收起来
            hideFolders();
        } else {
            goBack();
            super.onBackPressed();
        }
    }

    private void initFolderListView() {
        mFolderListView = (RecyclerView) findViewById(R.id.photopicker_folder_list);
        mFolderListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mFolderAdapter = new FolderAdapter();
        mFolderListView.setAdapter(mFolderAdapter);
        ViewGroup.LayoutParams params = mFolderListView.getLayoutParams();

        /*让recview高度占高度0.7*/
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        // The folder list is sized to 70 percent of the screen height, so on a 1920-pixel-tall
        // display it gets 1344 pixels.
        params.height = (int) (height * 0.7f);

        mFolderListView.setLayoutParams(params);
    }

    private void initBottomBar() {
        View bottomBar = findViewById(R.id.photopicker_bottombar);

        mTvFolderChooser = (TextView) findViewById(R.id.id_choose_dir);

        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom bar toggles the folder list; the check is against GONE because
                // hideFolders only sets GONE once its animation ends.
                if (mFolderListView.getVisibility() == View.GONE) {
                    showFolders();
                } else {
                    hideFolders();
                }
            }
        });

        mTvFolderChooser.setText("所有图片");

        mTvFolderTotalCount = (TextView) findViewById(R.id.id_total_count);
    }

    private void initData() {
        // Starts in the "all" folder, which getItemViewType needs in order to put the camera cell
        // at position 0.
        mCurrentFolder = "all";
        // A new empty set is installed before the query so clicks made before it finishes have a
        // set to work on.
        TempDataHolder.INSTANCE.setmSelectedPhotos(new HashSet<PhotoBean>());
        mPhotoUtil.queryAllPhotoAsync(new PhotoQueryUtil.PhotoListQueryCallback() {
            @Override
            public void onFinish(List<PhotoBean> result) {
                //这里的result是所有未加入隐藏名单的照片。
                TempDataHolder.INSTANCE.getmSelectedPhotos().addAll(mPhotoUtil.getPhotoBeanListByPathList(mPreselectedPhotos, result));
                // The map from dividePhotosByFolder is expected to contain the key "all", since it
                // is read below without a null check.
                mPhotoFolderMap = mPhotoUtil.dividePhotosByFolder(result);
                TempDataHolder.INSTANCE.setPhotoFolderMap(mPhotoFolderMap);
                List<Map.Entry<String, List<PhotoBean>>> list = mPhotoUtil.sortFolderByPhotoCount(mPhotoFolderMap);
                mFolderAdapter.setEntries(list);

                //展示列表
                //先把list放到mRecAdapter里面，如果需要展示摄像头则在list最前面加一个item并显示出来，否则不展示
                if (mCamShow) {
                    // The "cam" marker takes index 0, so every photo in this list sits one index
                    // after its place in the "all" folder list.
                    mListWithCam.add("cam");
                    mListWithCam.addAll(mPhotoFolderMap.get("all"));
                    mRecAdapter.setPhotoBeans(mListWithCam);
                } else {
                    mRecAdapter.setPhotoBeans(mPhotoFolderMap.get("all"));
                }
                // Publishes the preselected count in the shared holder alongside the selection.
                TempDataHolder.INSTANCE.setPreSelectedCount(mPreSelectedCount);
                // Shows the number of photos, not counting the camera cell.
                mTvFolderTotalCount.setText("" + mPhotoFolderMap.get("all").size());
                setFinishBtn();
            }
        });
    }

    private void goBack() {
        //准备用于返回的数据
        Intent intent = new Intent();
        List<String> result = new ArrayList<>();
        // Paths come out in HashSet iteration order rather than the order of ticking; an empty
        // selection still returns RESULT_OK with an empty list.
        if (TempDataHolder.INSTANCE.getmSelectedPhotos() != null) {
            for (PhotoBean bean : TempDataHolder.INSTANCE.getmSelectedPhotos()) {
                result.add(bean.getPath());
            }
        }
        // ArrayList is Serializable, which lets the list travel as a single extra.
        intent.putExtra(PHOTOPICKER_RESULT_KEY, (Serializable) result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void showFolders() {
        // The list is made visible first so the slide-in animation can be seen.
        mFolderListView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.busniness_lib_photopicker_anim_popupwindow_slide_in);
        mFolderListView.startAnimation(animation);
    }

    private void hideFolders() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bussiness_dialog_bottom_slide_out);
        // Visibility changes to GONE only in onAnimationEnd, so the slide-out plays out before the
        // list disappears.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFolderListView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mFolderListView.startAnimation(animation);
    }

    private void takePhoto() {
        // The file name is "IN_P_" followed by the local time in yyyyMMdd_HHmmss form, with a .jpg
        // extension.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IN_P_" + timeStamp;
        try {
            mTokenPhotoFile = Utils.createImageFile(imageFileName, ".jpg");
            Uri photoUri = Uri.fromFile(mTokenPhotoFile);
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            // If no app can handle image capture, nothing is launched and the user gets no
            // message.
            if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO);
            }
        } catch (IOException e) {
            // A failure to create the file is only logged and no camera is opened.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("test", "返回");
        // Only a successful capture started by takePhoto is handled; a cancelled capture leaves
        // the picker open as it was.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {

            // To confirm that SD card is avaiable/writeable
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Insert to gallery db.

                try {
                    // The new photo is registered with the media database and returned alone as
                    // the result, ignoring anything ticked in the grid.
                    Utils.insertMediaDB(this, mTokenPhotoFile.getParent(), mTokenPhotoFile.getName());

                    //准备返回数据
                    List<String> result = new ArrayList<>();
                    result.add(mTokenPhotoFile.getPath());
                    Intent intent = new Intent();
                    intent.putExtra(PHOTOPICKER_RESULT_KEY, (Serializable) result);
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                } catch (Exception e) {
                    // On failure the picker stays open and shows a short error message.
                    e.printStackTrace();
                    Toast.makeText(PhotoPickAct.this, "保存照片失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Without mounted external storage the captured photo is neither returned nor
                // registered, and only a log line is written.
                Log.i("take photo", "SD card is not avaiable/writeable right now.");
            }
        }
    }

    /**
     * EventBus delivers this on the main thread; it finishes the picker with the current selection
     * as soon as the preview screen posts its finish event.
     */
    public void onEventMainThread(BigPhotoActPressFinishEvent e) {
        goBack();
    }

    private void toBoyMod() {
        View titleBg = findViewById(R.id.photopicker_titlebar);
        titleBg.setBackgroundColor(getResources().getColor(R.color.delegate_181818_100));
        View bottomBar = findViewById(R.id.photopicker_bottombar);
        bottomBar.setBackgroundColor(getResources().getColor(R.color.delegate_181818_100));
    }

    /**
     * Grid adapter; its list can start with the "cam" marker, which is never read as a PhotoBean
     * because position 0 then gets the camera view type.
     */
    class RecAdapter extends RecyclerView.Adapter {
        public static final int TYPE_PIC = 0;
        public static final int TYPE_CAM = 1;

        List<PhotoBean> photoBeans = new ArrayList<>();

        /**
         * Keeps the caller's list itself rather than a copy, so the shared mListWithCam and the
         * folder lists are bound directly.
         */
        public void setPhotoBeans(List<PhotoBean> photoBeans) {
            this.photoBeans = photoBeans;
            notifyDataSetChanged();
        }

        public List<PhotoBean> getPhotoBeans() {
            return photoBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Any view type other than TYPE_PIC inflates the camera button layout.
            if (viewType == TYPE_PIC) {
                View itemView = mInflater.inflate(R.layout.photo_item_layout, parent, false);
                holder = new RecViewHolder(itemView);
            } else {
                View itemView = mInflater.inflate(R.layout.photo_cam_btn, parent, false);
                holder = new CamViewHolder(itemView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Only photo cells are bound; the camera cell needs no data.
            if (holder instanceof RecViewHolder) {
                PhotoBean photoBean = photoBeans.get(position);
                Glide.with(PhotoPickAct.this).load(photoBean.getPath()).placeholder(R.drawable.busniness_lib_photopicker_placeholder_photo).into(((RecViewHolder) holder).photoItemImg);
                ((RecViewHolder) holder).photoItemCheck.setChecked(photoBean.isSelected());
                // Selected photos get a semi-transparent black overlay, and unselected ones a
                // fully transparent one, which clears any overlay left on a reused view.
                if (photoBean.isSelected()) {
                    ((RecViewHolder) holder).photoItemImg.setColorFilter(Color.parseColor("#77000000"));
                } else {
                    ((RecViewHolder) holder).photoItemImg.setColorFilter(Color.parseColor("#00000000"));
                }
            } else if (holder instanceof CamViewHolder) {
            }
        }

        @Override
        public int getItemCount() {

            return photoBeans.size();
        }


        @Override
        public int getItemViewType(int position) {
            // The camera cell appears only at position 0 of the "all" folder and only when
            // mCamShow is set.
            if (mCurrentFolder.equals("all") && position == 0 && mCamShow) {
                return TYPE_CAM;
            }
            return TYPE_PIC;
        }
    }

    class RecViewHolder extends RecyclerView.ViewHolder {

        ImageView photoItemImg;
        JyCheckbox photoItemCheck;
        AspectLockedFrameLayout aspectLockedFrameLayout;

        public RecViewHolder(View itemView) {
            super(itemView);
            photoItemImg = (ImageView) itemView.findViewById(R.id.photo_item_image);
            photoItemCheck = (JyCheckbox) itemView.findViewById(R.id.photo_item_check);
            aspectLockedFrameLayout = (AspectLockedFrameLayout) itemView.findViewById(R.id.photopicker_aspect_holder);
            // An aspect ratio of 1.0 keeps every grid cell square.
            aspectLockedFrameLayout.setAspectRatio(1.0);
            photoItemImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image opens the preview and passes the folder key plus an index
                    // into that folder's photo list.
                    int position = getAdapterPosition();
                    Log.i("test", "clicked " + position);
                    Intent intent = new Intent(PhotoPickAct.this, BigPhotoAct.class);
                    intent.putExtra("photofolderkey", mCurrentFolder);
                    int picPosition;
                    // The camera cell is not in the folder list, so in "all" with the camera
                    // shown, grid position 3 becomes index 2.
                    if (mCurrentFolder.equals("all") && mCamShow) {
                        picPosition = position - 1;
                    } else {
                        picPosition = position;
                    }
                    intent.putExtra("photofolderindex", picPosition);
                    startActivity(intent);
                }
            });
            // The handler decides each tap's next checkbox state and then applies it to the
            // selection set and the bean.
            photoItemCheck.setStateHandler(new JyCheckbox.JyCheckBoxChangeHandler() {
                @Override
                public int toChangeState(int currentSate) {
                    // Ticking is refused once the set size plus the preselected count reaches the
                    // maximum; with a maximum of 9, 7 ticked and 2 preselected, the tap shows a
                    // message and the box stays unticked. Unticking is always allowed.
                    if (currentSate == CUSTOM_CAM) {
                        //从未选中变为选中时需要判断是否已达上限
                        if (TempDataHolder.INSTANCE.getmSelectedPhotos().size() + mPreSelectedCount == mMaxSelection) {
                            Toast.makeText(PhotoPickAct.this, "最多选择" + mMaxSelection + "个", Toast.LENGTH_SHORT).show();
                        } else {
                            return NATIVE_CAM;
                        }
                    }
                    return CUSTOM_CAM;
                }

                @Override
                public void onStateChanged(int state) {
                    // No offset is needed here, because the adapter's own list already contains
                    // the camera marker when the camera is shown.
                    int position = getAdapterPosition();
                    PhotoBean thisPhoto = mRecAdapter.getPhotoBeans().get(position);
                    if (state == NATIVE_CAM) {
                        TempDataHolder.INSTANCE.getmSelectedPhotos().add(thisPhoto);
                        thisPhoto.setSelected(true);
                        photoItemImg.setColorFilter(Color.parseColor("#77000000"));
                    }
                    if (state == CUSTOM_CAM) {
                        TempDataHolder.INSTANCE.getmSelectedPhotos().remove(thisPhoto);
                        thisPhoto.setSelected(false);
                        photoItemImg.setColorFilter(Color.parseColor("#00000000"));
                    }
                    // Refreshes the badge after every change so it matches the set.
                    setFinishBtn();
                }
            });
        }
    }

    /**
     * Holder for the camera cell, which is also kept square.
     */
    class CamViewHolder extends RecyclerView.ViewHolder {
        AspectLockedFrameLayout aspectLockedFrameLayout;

        ImageView camIcon;

        public CamViewHolder(View itemView) {
            super(itemView);
            aspectLockedFrameLayout = (AspectLockedFrameLayout) itemView.findViewById(R.id.photopicker_cam_icon_holder);
            aspectLockedFrameLayout.setAspectRatio(1.0);
            camIcon = (ImageView) itemView.findViewById(R.id.photopicker_cam_icon);
            camIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NATIVE_CAM uses the system camera app through takePhoto; any other type
                    // opens the camera screen set up in InConfig.
                    if (mCamType == NATIVE_CAM) {
                        takePhoto();
                    } else {
                        Intent intent = new Intent();
                        // That screen is told where it was started from and how many photos
                        // already count towards the limit.
                        intent.setClass(PhotoPickAct.this, InConfig.InActivity.CAMERA.getActivityClass());
                        intent.putExtra("from", "from_gallery");
                        intent.putExtra("current_count", TempDataHolder.INSTANCE.getmSelectedPhotos().size() + mPreSelectedCount);
                        InLauncher.startActivity(PhotoPickAct.this, intent);
                    }
                }
            });
        }
    }

    /**
     * Adapter for the folder list, showing folders in the order given by sortFolderByPhotoCount.
     */
    class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {

        List<Map.Entry<String, List<PhotoBean>>> entries = new ArrayList<>();

        public List<Map.Entry<String, List<PhotoBean>>> getEntries() {
            return entries;
        }

        public void setEntries(List<Map.Entry<String, List<PhotoBean>>> entries) {
            this.entries = entries;
            notifyDataSetChanged();
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mInflater.inflate(R.layout.busniness_lib_photopicker_item_dir, parent, false);
            FolderViewHolder viewHolder = new FolderViewHolder(itemView);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            Map.Entry<String, List<PhotoBean>> entry = entries.get(position);
            String name = entry.getKey();
            // Folder keys are paths, so only their last segment is shown; "all" gets the
            // all-pictures label instead.
            if (!entry.getKey().equals("all")) {
                name = new File(name).getName();
            } else {
                name = "所有图片";
            }
            String count = "" + (entry.getValue().size());
            // Reads element 0 for the cover image, so each folder entry is expected to hold at
            // least one photo.
            String fistPic = entry.getValue().get(0).getPath();
            Glide.with(PhotoPickAct.this).load(fistPic).into(holder.mIvImage);
            holder.mTvName.setText(name);
            holder.mTvCount.setText(count);
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvImage;
        TextView mTvName;
        TextView mTvCount;

        public FolderViewHolder(View itemView) {
            super(itemView);
            mIvImage = (ImageView) itemView.findViewById(R.id.id_dir_item_image);
            mTvName = (TextView) itemView.findViewById(R.id.id_dir_item_name);
            mTvCount = (TextView) itemView.findViewById(R.id.id_dir_item_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击选择了文件夹，保存当前文件夹
                    int index = getAdapterPosition();
                    // mCurrentFolder is set before the grid data changes, so getItemViewType
                    // already sees the new folder when the grid rebinds.
                    mCurrentFolder = mFolderAdapter.getEntries().get(index).getKey();
                    List<PhotoBean> photoBeans;
                    // Choosing "all" with the camera shown reuses mListWithCam; otherwise the
                    // folder's own list is bound, and its name is the last path segment.
                    if (mCurrentFolder.equals("all") && mCamShow) {
                        //如果是所有图片要在最上面加一个摄像头按钮
                        photoBeans = mListWithCam;
                        mTvFolderChooser.setText("所有图片");
                        // Subtracts one so the camera marker is not counted among the photos.
                        mTvFolderTotalCount.setText("" + (photoBeans.size() - 1));
                    } else {
                        photoBeans = mFolderAdapter.getEntries().get(index).getValue();
                        File file = new File(mCurrentFolder);
                        String name = file.getName();
                        mTvFolderChooser.setText(name);
                        mTvFolderTotalCount.setText("" + photoBeans.size());
                    }
                    // Swapping the list rebinds the grid, and each cell shows its bean's current
                    // selected flag.
                    mRecAdapter.setPhotoBeans(photoBeans);
                    // The list is hidden at once here, without the slide-out animation that
                    // hideFolders plays.
                    mFolderListView.setVisibility(View.GONE);
                }
            });
        }
    }
}
