/*
 * Hosts a square editor where the cut-out photo from the launching intent is placed as a base
 * image, stickers and word art are layered over it, and the result is rendered, stored and
 * uploaded as a new custom sticker. The server's category list drives both the horizontal title
 * strip and the fragment pager, and the two are kept on the same index in both directions.
 * Stickers come in through download or group-lookup calls and are inserted into the ViewOperation
 * layer below any word art, while word-art TextObjects are appended and edited through one of two
 * input views chosen by gender. The finish button starts a background render and save, then two
 * photo uploads, then a server registration call; every later step checks mIsUploadCanceld so the
 * cancel button can stop the chain at any point.
 */
package com.bellaza.infashion.module.paster.custom.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.custompaster.R;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.lib.bean.paster.BeanAKeyUseLocation;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.busevent.paster.H5ToCustomPasterRefreshEvent;
import com.bellaza.infashion.lib.busevent.paster.MakeANewCustomPasterEvent;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.function.download.DownloadFileTool;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.task.bean.BeanTask;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;
import com.bellaza.infashion.lib.upload.defaults.DefaultEntrance;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.PasterUtils;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.lib.widget.arttext.ArtTextCalcUtil;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.infashion.lib.widget.paster.CustomPasterObject;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.OnControlActionListener;
import com.bellaza.infashion.lib.widget.paster.OnControlActionListener2;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.module.paster.custom.abstracts.activity.BaseCustomPasterActivity;
import com.bellaza.infashion.module.paster.custom.adapters.EssenceTitleRecyclerAdapter;
import com.bellaza.infashion.module.paster.custom.beans.BeanArtTextGet;
import com.bellaza.infashion.module.paster.custom.beans.BeanBaseOneKeyUse;
import com.bellaza.infashion.module.paster.custom.beans.BeanBasePasterExamplePhoto;
import com.bellaza.infashion.module.paster.custom.beans.BeanDataOneKeyUse;
import com.bellaza.infashion.module.paster.custom.beans.BeanDataPasterExamplePhoto;
import com.bellaza.infashion.module.paster.custom.beans.BeanDataPlaytipsPaster;
import com.bellaza.infashion.module.paster.custom.beans.CPasterCategories;
import com.bellaza.infashion.module.paster.custom.beans.CPasterUploadResult;
import com.bellaza.infashion.module.paster.custom.constants.CPasterConstants;
import com.bellaza.infashion.module.paster.custom.drawables.VerticalRoundShape;
import com.bellaza.infashion.module.paster.custom.events.ArtTextEditApplyEvent;
import com.bellaza.infashion.module.paster.custom.events.KillCustomPasterCropperEvent;
import com.bellaza.infashion.module.paster.custom.events.KillCutPhotoEvent;
import com.bellaza.infashion.module.paster.custom.fragments.EditorCateFragment;
import com.bellaza.infashion.module.paster.custom.fragments.EditorRecommendFrag;
import com.bellaza.infashion.module.paster.custom.fragments.WordArtCateFragment;
import com.bellaza.infashion.module.paster.custom.utils.FileUtils;
import com.bellaza.infashion.lib.widget.splicelayout.views.AspectLockedFrameLayout;
import com.bellaza.infashion.module.paster.custom.views.WordartInputView;
import com.bellaza.infashion.module.paster.custom.views.WordartInputViewForMen;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Activity for the sticker editor; all layer, upload and selection state lives in fields below,
 * and the callbacks at the end of the class are what the layer objects call back into.
 */
public class CustomPasterEditorActivity extends BaseCustomPasterActivity {
    /**
     * Intent extra key for the cut-out image path. onCreate reads it; the same path becomes the
     * base photo's id and name, the source of the saved file's name, and the file sent as the
     * origin upload.
     */
    public static final String CUT_OUT_IMAGE_PATH = "cutout_image_path";
    /**
     * Index of the category page in view; updated both by title taps and by pager swipes so that a
     * tap on the current tab can be ignored.
     */
    private int mCurrentSelectedTabIndex = 0;
    /**
     * Server host used by every request this activity starts.
     */
    String host = CPasterConstants.HOST;
    private ViewPager mGridPager;
    private ViewOperation mViewOperation;
    private Bitmap mWorkingImg;
    private TextView mTvTitleBar;
    private TextView mTvTitleBarRight;
    private AspectLockedFrameLayout mEditorHolder;
    private CatePagerAdapter mPagerAdapter;
    private HorizontalRecyclerView mRecyclerEssenceBar;
    private EssenceTitleRecyclerAdapter mRecyclerTitleAdapter;
    private LinearLayoutManager mTitleRecyclerLayoutManager;
    /**
     * Local file of the rendered sticker; written on the worker thread in saveImage and later read
     * on the UI thread as the new paster's url in updatePasterInfo.
     */
    private String mSavedPasterPath;
    private View mUploadingView;
    /**
     * Gates both setDefaultPaster and getSelectedFlag; it starts false.
     */
    private boolean shouldSetDefaultPaster = false;
    private String mBitmapPath;
    String LOG_TAG = CustomPasterEditorActivity.class.getSimpleName();
    /**
     * Recommended paster groups from the last category response; getDefaultPaster picks one of
     * them at random.
     */
    private List<CPasterCategories.DataEntity.RecEntity> recEntityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpaster_activity_editor);
        // Must be assigned before initView, because checkAndShowTips adds the tip view to this
        // root and toBoyMod recolours it.
        mRootView = (ViewGroup) findViewById(R.id.cpaster_editor_root);
        mBitmapPath = getIntent().getStringExtra(CUT_OUT_IMAGE_PATH);
        // Decoded once and kept as the base photo; pastDefaultPhoto reads its width and height to
        // fit it into the editor.
        mWorkingImg = BitmapFactory.decodeFile(mBitmapPath);
        initView();
        initData();
        // Runs after initView because it restyles views that initView looks up.
        if (GenderUtil.isMale(this)) {
            toBoyMod();
        }
    }

    /**
     * Exposes the cut-out path to other components of this editor.
     */
    public String getmBitmapPath() {
        return mBitmapPath;
    }

    private void initView() {
        // Order matters: the title bar comes first since initFullHolder later subtracts its
        // height, and the title adapter must exist before the pager's page listener can call it.
        initTitleBar();
        initCateTitles();
        initEditorHolder();
        initViewPager();
        checkAndShowTips();

        initUploadView();
        initTextInputView();
        initFullHolder();
    }


    private void initData() {
        // Only the first page of categories is requested.
        fillCateTitles(1);
    }

    /**
     * Set after the first pre-draw pass so the full holder is resized only once even though the
     * listener stays attached.
     */
    private boolean mIsFullHolderSeted = false;
    private View mFullHolder;

    private void initFullHolder() {
        mFullHolder = findViewById(R.id.cpaster_full_holder);
        mFullHolder.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // onPreDraw fires before every frame; this flag turns all later calls into a
                // no-op.
                if (!mIsFullHolderSeted) {
                    mIsFullHolderSeted = true;
                    int height = getWindow().findViewById(android.R.id.content).getHeight();
                    ViewGroup.LayoutParams layoutParams = mFullHolder.getLayoutParams();
                    // The holder fills the content area below the title bar, e.g. a content height
                    // of 1800 px with a 144 px title bar gives 1656 px.
                    layoutParams.height = height - mTvTitleBar.getHeight();
                    mFullHolder.setLayoutParams(layoutParams);
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });

    }

    private void initEditorHolder() {
        mEditorHolder = (AspectLockedFrameLayout) findViewById(R.id.cpaster_framelayout_paster_editor_holder);
        // Aspect ratio 1.0 keeps the editor square, so width and height are equal in
        // pastDefaultPhoto.
        mEditorHolder.setAspectRatio(1.0);
        initEditor();
    }

    // Sets up the paster layer and pastes the cut-out photo once the layout has been measured
    private void initEditor() {
        mViewOperation = (ViewOperation) findViewById(R.id.cpaster_paster_layer);
        mViewOperation.setOnCustomEventListener(mOnCustomEventListener);

        // The delay gives the editor holder time to be measured, since pastDefaultPhoto sizes the
        // photo from the holder's width and height.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pastDefaultPhoto();
            }
        }, 200);
    }

    /**
     * Places the cut-out photo so it is half the editor's width and centred. It is keyed by the
     * cut-out path, has no delete icon, and starts with the set-top corner icon; it is the only
     * object given the top/drop-down listener.
     */
    private void pastDefaultPhoto() {
        CustomPasterObject item = new CustomPasterObject(CustomPasterEditorActivity.this, mWorkingImg);
        item.setId(mBitmapPath);
        item.setName(mBitmapPath);
        item.setIsShowDeleteIcon(false);
        item.setLeftTopIconSetTop();

        Matrix matrix = new Matrix();
        matrix.reset();

        int w = mEditorHolder.getWidth();
        int bw = mWorkingImg.getWidth();
        int h = mEditorHolder.getHeight();
        int bh = mWorkingImg.getHeight();
        // Example: a 1000 px editor and a 400×600 bitmap give scale 500/400 = 1.25, so the photo
        // is drawn 500×750.
        float scale = (mEditorHolder.getWidth() / 2.0f) / mWorkingImg.getWidth();
        matrix.postScale(scale, scale);
        // Continuing the example, the translate is ((1000 − 500)/2, (1000 − 750)/2) = (250, 125),
        // which centres the scaled photo.
        matrix.postTranslate((w - bw * scale) / 2.0f, (h - bh * scale) / 2.0f);
        item.setInitStatus(matrix, false);
        item.setOnRedrawListener(mViewOperation);
        item.setOnControlActionListener(mOnControlActionListener);
        item.setOnCustomPasterControlListener(onCustomPasterControlListener);
        mViewOperation.addObject(item, false);
    }

    /**
     * 请求分类的接口 client/paster/diyrec
     *
     * @param page
     */
    private void fillCateTitles(int page) {
        // Fetches categories and recommended groups; the result feeds the title strip, the pager
        // and recEntityList.
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, this.host, "client/paster/diyrec");
        httpLauncher.putParam("page", String.valueOf(page));
        // The category set depends on the user's gender: "man" for male users, "woman" otherwise.
        if (GenderUtil.isMale(this))
            httpLauncher.putParam("type", "man");
        else
            httpLauncher.putParam("type", "woman");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                //error handle
                if (null != object && object instanceof CPasterCategories) {
                    CPasterCategories categories = (CPasterCategories) object;
                    if (categories != null) {
                        if (categories.getData() != null && categories.getData().getCate() != null) {
                            // The same cate list goes to the title strip and to the pager, so a
                            // title position and a page position always refer to the same
                            // category.
                            resetTitle(categories.getData().getCate());
                            mPagerAdapter.update(categories.getData().getCate());
                            //给出rec默认参数
                            recEntityList = categories.getData().getRec();
                            // The random default group is applied at most once per activity,
                            // however many category responses arrive.
                            if (!mIsDefaultPasterSeted) {
                                setDefaultPaster();
                                mIsDefaultPasterSeted = true;
                            }
                        } else {
                            showNetError();

                        }
                    } else {
                        showNetError();

                    }
                } else {
                    showNetError();
                }
            }

            @Override
            public void doFailure(int failure, String failureinfo) {
                showNetError();

            }
        });
        httpLauncher.excute(CPasterCategories.class);
    }

    public void showNetError() {
        showToast("网络错误");
    }

    private void initCateTitles() {
        mRecyclerTitleAdapter = new EssenceTitleRecyclerAdapter(this);
        mTitleRecyclerLayoutManager = new LinearLayoutManager(this);
        // Titles scroll horizontally in one row.
        mTitleRecyclerLayoutManager.setOrientation(mTitleRecyclerLayoutManager.HORIZONTAL);

        mRecyclerEssenceBar = (HorizontalRecyclerView) findViewById(R.id.recycler_essence_bar);
        mRecyclerEssenceBar.setLayoutManager(mTitleRecyclerLayoutManager);
        mRecyclerEssenceBar.setAdapter(mRecyclerTitleAdapter);
    }

    /**
     * Builds one title item per category, in server order, and installs the tap handler that moves
     * the pager.
     */
    private void resetTitle(final List<CPasterCategories.DataEntity.CateEntity> hotTypes) {
        List<EssenceTitleRecyclerAdapter.Item> datas = new ArrayList<>();
        for (CPasterCategories.DataEntity.CateEntity hotType : hotTypes) {
            EssenceTitleRecyclerAdapter.Item item = new EssenceTitleRecyclerAdapter.Item(hotType.getId(), hotType.getName());
            datas.add(item);
        }
        mRecyclerTitleAdapter.resetDatas(datas);
        mRecyclerTitleAdapter.setOnItemClickLitener(new EssenceTitleRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on the tab already shown does nothing and sends no statistics.
                if (mCurrentSelectedTabIndex == position) return;
                //umeng statistics
                String userId = com.bellaza.infashion.lib.prefs.LoginPrefs.getInstance(getApplicationContext()).getLoginData().id;
                String tab_id = hotTypes.get(position).getId();
                ContentValues contentValues = new ContentValues();
                contentValues.put("user_id", userId);
                contentValues.put("tab_id", tab_id);
                contentValues.put("creatd_at", System.currentTimeMillis());
                StatisticsUtil.post(CustomPasterEditorActivity.this, R.string.um_definepaster_choosepaster_tab, contentValues);
                StatisticsUtil.Umeng.onEvent(R.string.um_definepaster_choosepaster_tab);

                // Updates the highlighted title, centres it and switches the page; the pager's own
                // onPageSelected then repeats the first three updates with the same position.
                mCurrentSelectedTabIndex = position;
                mRecyclerTitleAdapter.setCurPosition(position);
                mRecyclerEssenceBar.smoothScrollToCenter(position, mTitleRecyclerLayoutManager);
                mGridPager.setCurrentItem(position);
            }
        });
    }


    private void initTitleBar() {
        mTvTitleBar = (TextView) findViewById(R.id.transition_common_navigation_bar_mid);
        mTvTitleBar.setText(R.string.cpaster_str_pastereditor);

        mTvTitleBarRight = (TextView) findViewById(R.id.transition_common_navigation_bar_right);
        mTvTitleBarRight.setText(R.string.cpaster_cutout_titlebar_next);

        ImageView ivTitleLeft = (ImageView) findViewById(R.id.transition_common_navigation_bar_left);
        ivTitleLeft.setImageResource(R.drawable.cpaster_title_bar_back_arrow);
        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_choosepaster_exit);
                CustomPasterEditorActivity.this.finish();
            }
        });

        // Gives the "next" button a rounded red background; toBoyMod replaces it for male users.
        setBgColor(mTvTitleBarRight, getResources().getColor(R.color.rcolor_ec584d_100));

        mTvTitleBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFirstTime was set by getIsFirstTime during checkAndShowTips, so the guide step
                // is only reported on the first visit.
                if (isFirstTime) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_guide_choosepasterfinish_step8);
                }
                StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_choosepaster_finish);
                // Cleared here because an earlier cancel leaves it true, and every upload step
                // checks it before continuing.
                mIsUploadCanceld = false;
                // Hides selection frames so they are not part of the rendered bitmap.
                mViewOperation.cancleSelected();//隐藏贴图边框
                // Shows the upload overlay, which stays until an upload step fails, is cancelled
                // or the screen closes.
                mUploadingView.setVisibility(View.VISIBLE);
                saveImage();
            }
        });
    }

    private void toBoyMod() {
        // Dark theme for male users; it replaces colours and the button drawable set by initView.
        findViewById(R.id.cpaster_titlebar_editor).setBackgroundColor(getResources().getColor(R.color.cpaster_181818));
        mTvTitleBarRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.cpaster_title_btn_boy_bg));
        mRecyclerEssenceBar.setBackgroundColor(getResources().getColor(R.color.cpaster_black));
        mEditorHolder.setBackgroundColor(getResources().getColor(R.color.cpaster_2d2d2d));
        mRootView.setBackgroundColor(getResources().getColor(R.color.cpaster_181818_trans));
    }

    @SuppressWarnings("deprecation")
    private void setBgColor(View view, int productColor) {
        VerticalRoundShape shape = new VerticalRoundShape();
        shape.setColor(productColor);
        // setBackground exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(shape);
        } else {
            view.setBackgroundDrawable(shape);
        }
    }

    /**
     * Pastes each paster in turn at a default position derived from the layer size, the bitmap
     * size, the paster count and its index, so several pasters are spread out rather than stacked.
     */
    protected void pasterPasters(List<BeanPaster> pasters) {
        if (pasters != null) {
            for (int i = 0; i < pasters.size(); i++) {
                BeanPaster paster = pasters.get(i);
                // Loads the paster bitmap by its url; downloadPaster has already stored the file
                // locally before this runs.
                Bitmap bitmap = PasterUtils.getPasterBitmap(this, paster.url);
                int[] pos = PasterUtils.caculateDefaultPos(mViewOperation.getWidth(),
                        mViewOperation.getHeight(),
                        bitmap.getWidth(),
                        bitmap.getHeight(),
                        pasters.size(), i);
                pastePaster(pos[0], pos[1], paster, bitmap);
            }
        }
    }

    /**
     * 在指定位置粘贴贴纸，置于文字之下
     */
    protected CustomPasterObject pastePaster(int x, int y, BeanPaster paster, Bitmap bitmap) {
        // New stickers get only the delete/control listener, not the top/drop-down one used for
        // the base photo.
        CustomPasterObject item = new CustomPasterObject(this, bitmap);
        item.setId(paster.id);
        item.setName(paster.url);
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postTranslate(x, y);
        item.setInitStatus(matrix, false);
        item.setOnRedrawListener(mViewOperation);
        // Example: with layer objects [photo, text], the index is 1, so the sticker is inserted at
        // 1 and the text moves to 2.
        int uppermostPasterIndexExcludeWordArt = findUppermostPasterIndexExcludeWordArt();
        mViewOperation.addObject(item, uppermostPasterIndexExcludeWordArt, true);
        item.setOnControlActionListener(mOnControlActionListener);
        return item;
    }

    // 粘贴贴纸接口
    public void loadGroupDetail(String pid, final String pcid) {
        final String photoId = pid;
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, this.host, "client/play/photoitem");
        httpLauncher.putParam("pid", photoId);
        httpLauncher.putParam("pcid", pcid);
        httpLauncher.excute(BeanBasePasterExamplePhoto.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanBasePasterExamplePhoto pasterExamplePhoto = (BeanBasePasterExamplePhoto) object;
                if (!pasterExamplePhoto.succ || pasterExamplePhoto.data == null) {
                    return;
                }
                BeanDataPasterExamplePhoto photoPasterData = pasterExamplePhoto.data;
                if (photoPasterData.photos == null || photoPasterData.photos.size() <= 0) {
                    return;
                }

                // Only the ids are passed on; the photo list itself is not used beyond the
                // emptiness check.
                loadGroupPasters(0, photoId, pcid);
            }

            @Override
            public void doFailure(int statusCode, String s) {
                ToastUtil.showTextShort(CustomPasterEditorActivity.this, "failure: " + statusCode);
            }
        });
    }

    /**
     * Requests the group's pasters and, on a successful response with data, downloads them all
     * before placing any.
     */
    private void loadGroupPasters(int page, String photoId, String pcid) {
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, this.host, "client/play/akeyuse");
        httpLauncher.putParam("pid", photoId);
        httpLauncher.putParam("pcid", pcid);
        httpLauncher.excute(BeanBaseOneKeyUse.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanBaseOneKeyUse keyUse = (BeanBaseOneKeyUse) object;
                if (keyUse.succ && keyUse.data != null) {
                    BeanDataOneKeyUse useData = keyUse.data;
                    // Pastes happen only after the whole batch has downloaded.
                    downloadGroup(useData);
                }
            }

            @Override
            public void doFailure(int statusCode, String s) {
                ToastUtil.showTextShort(CustomPasterEditorActivity.this, "failure: " + statusCode);
            }
        });
    }

    /**
     * Downloads every paster of a group into the paster folder, then pastes them with their stored
     * locations.
     */
    private void downloadGroup(final BeanDataOneKeyUse useData) {
        if (useData != null) {
            List<BeanDataPlaytipsPaster> paster = useData.paster;
            List<BatchFileDownLoader.DownloadItem> items = new ArrayList<BatchFileDownLoader.DownloadItem>();
            if (paster != null && paster.size() > 0) {
                for (BeanDataPlaytipsPaster item : paster) {
                    // The file name comes from the url's md5-style name, the same naming
                    // downloadPaster uses, so a paster downloaded by either path is found in the
                    // same file.
                    items.add(new BatchFileDownLoader.DownloadItem(item.id, item.url, InFolder.FOLDER_PASTER + File.separator + ImageUtils.getPasterMd5NameFromUrl(item.url)));
                }
            }
            // The loading dialog is hidden in both the failure and the success callback.
            showLoadingDialog();
            BatchFileDownLoader downloader = new BatchFileDownLoader();
            downloader.download(this, items);
            downloader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
                @Override
                public void onProgress(int progress) {
                    LogUtil.d(LOG_TAG, "progress: " + progress);
                }

                @Override
                public void onFailed(List<BatchFileDownLoader.DownloadItem> downloadItems) {
                    ToastUtil.showTextShort(CustomPasterEditorActivity.this, "下载失败");
                    hideLoadingDialog();
                }

                @Override
                public void onSuccess() {
                    hideLoadingDialog();
                    doUseGroup(useData);
                }
            });
        }
    }

    /**
     * Converts the group's pasters to BeanPaster and pastes them through the camera path, which
     * honours each paster's stored location.
     */
    private void doUseGroup(BeanDataOneKeyUse data) {
        List<BeanPaster> beanPasters = new ArrayList<BeanPaster>();
        if (data.paster != null)
            beanPasters.addAll(com.bellaza.infashion.module.paster.custom.utils.PasterUtils.coverPlaytipsPastersToCommonPasters(data.paster));
        pasterPastersFromCamera(beanPasters);
    }

    /**
     * Pastes one sticker by id and url, downloading it first when the local file is missing; the
     * file is checked for a decodable bitmap before use and deleted if it is not.
     */
    public void downloadPaster(final String id, final String url) {
        String name = ImageUtils.getPasterMd5NameFromUrl(url);
        final String fileFullPath = InFolder.FOLDER_PASTER + "/" + name;
        // A file already on disk is reused without downloading again.
        if (!FileUtils.isFileExist(fileFullPath)) {
            String folder = InFolder.FOLDER_PASTER;
            showLoadingDialog();
            DownloadFileTool downloadFileTool = new DownloadFileTool(this);
            downloadFileTool.download(id, url, folder, name, new DownloadFileTool.OnResultObserver() {
                @Override
                public void onProgress(String id, float progress) {

                }

                @Override
                public void onFailed(String id) {
                    hideLoadingDialog();
                    // A failed download removes any partial file so the cache check does not later
                    // accept it; no toast is shown here.
                    FileUtils.delete(fileFullPath);
                }

                @Override
                public void onSuccess(String id) {
                    hideLoadingDialog();
                    // Even a completed download is validated before pasting; an undecodable file
                    // is removed and a toast is shown.
                    if (BitmapUtil.isBitmapValid2(fileFullPath)) {
                        BeanPaster bp = new BeanPaster();
                        bp.id = id;
                        bp.url = url;
                        List<BeanPaster> list = new ArrayList<BeanPaster>();
                        list.add(bp);
                        CustomPasterEditorActivity.this.pasterPasters(list);
                    } else {
                        FileUtils.delete(fileFullPath);
                        Toast.makeText(CustomPasterEditorActivity.this, "贴纸下载失败,code:" + 222, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            if (BitmapUtil.isBitmapValid2(fileFullPath)) {
                BeanPaster bp = new BeanPaster();
                bp.id = id;
                bp.url = url;
                List<BeanPaster> list = new ArrayList<BeanPaster>();
                list.add(bp);
                pasterPasters(list);
            } else {
                FileUtils.delete(fileFullPath);
                Toast.makeText(CustomPasterEditorActivity.this, "贴纸下载失败,code:" + 666, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 按默认位置依次粘贴一组贴纸
     *
     * @param pasters
     */
    protected void pasterPastersFromCamera(List<BeanPaster> pasters) {
        if (pasters != null) {
            for (int i = 0; i < pasters.size(); i++) {
                BeanPaster paster = pasters.get(i);
                Bitmap bitmap = PasterUtils.getPasterBitmap(this, paster.url);
                // Unlike pasterPasters, default positions here are based on the editor holder's
                // size.
                int[] pos = PasterUtils.caculateDefaultPos(mEditorHolder.getWidth(),
                        mEditorHolder.getHeight(),
                        bitmap.getWidth(),
                        bitmap.getHeight(),
                        pasters.size(), i);
                pastePasterFromCamera(pos[0], pos[1], paster, bitmap);
            }
        }
    }

    /**
     * 粘贴拍照模块传来的贴纸
     */
    protected CustomPasterObject pastePasterFromCamera(int x, int y, BeanPaster paster, Bitmap bitmap) {
        // Places a sticker from a group: when its location can be parsed the matrix comes from
        // genericMatrix, otherwise it falls back to a plain translate to (x, y).
        CustomPasterObject item = new CustomPasterObject(this, bitmap);
        item.setId(paster.id);
        item.setName(paster.url);

        Matrix matrix = genericMatrix(paster.location, bitmap.getWidth(), bitmap.getHeight(), mViewOperation.getMeasuredWidth(), mViewOperation.getMeasuredHeight());
        if (matrix == null) {
            matrix = new Matrix();
            matrix.reset();
            matrix.postTranslate(x, y);
        }

        // The location's f flag is passed on, false when the paster has no location.
        item.setInitStatus(matrix, paster.location != null ? paster.location.f : false);
        item.setOnRedrawListener(mViewOperation);
        int uppermostPasterIndexExcludeWordArt = findUppermostPasterIndexExcludeWordArt();
        mViewOperation.addObject(item, uppermostPasterIndexExcludeWordArt, true);
        item.setOnControlActionListener(mOnControlActionListener);
        return item;
    }

    /**
     * Builds a placement matrix from a location whose rect holds the centre as fractions "x,y" of
     * the view size, with optional scale s and rotation r; returns null on missing or unparseable
     * data. It also writes the computed centre back into the location.
     */
    public Matrix genericMatrix(BeanAKeyUseLocation bl, float w, float h, float vw, float vh) {

        if (bl == null || bl.rect == null) return null;
        try {
            // A rect without a comma has no second element, which throws and is turned into null
            // by the catch below.
            String[] xy = bl.rect.split(",");
            String x = xy[0];
            String y = xy[1];
            if (TextUtils.isEmpty(x) || TextUtils.isEmpty(y)) return null;

            Matrix m = new Matrix();
            m.reset();
            float xf = Float.valueOf(x);
            float yf = Float.valueOf(y);

            // Example: rect "0.5,0.25" in an 800×800 view gives centre (400, 200); a 200×200
            // bitmap is then translated to (300, 100) so its middle lands on that centre.
            xf = xf * vw;
            yf = yf * vh;
            bl.centerX = xf;
            bl.centerY = yf;
            m.postTranslate(xf - w / 2.0f, yf - h / 2.0f);

            // Scale and rotation are both applied around the centre, after the translate, so they
            // do not shift the sticker's middle.
            if (bl.s != null) {
                float sf = Float.valueOf(bl.s);
                m.postScale(sf, sf, xf, yf);
            }
            if (bl.r != null) {
                float rf = Float.valueOf(bl.r);
                m.postRotate(rf, xf, yf);
            }

            return m;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only while a default paster is enabled and no sticker has been deleted nor the layer
     * cleared since.
     */
    public boolean getSelectedFlag() {
        return shouldSetDefaultPaster && isSelectedFlagEnabled;
    }

    /**
     * Turned off by delOthers and by deleting a sticker; nothing shown turns it back on.
     */
    public void disappearCurrentSelectedFlag() {
        isSelectedFlagEnabled = false;
    }

    /**
     * Renders the layer on a worker thread, stores it, then hands off to the upload chain on the
     * UI thread.
     */
    private void saveImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap localBitmap;
                try {
                    Bitmap bitmap = BitmapUtil.convertViewToBitmap(mViewOperation, Bitmap.Config.ARGB_8888);
                    // The stored sticker is always 640×640, whatever the layer's size; the layer
                    // is square, so the aspect ratio is kept.
                    localBitmap = Bitmap.createScaledBitmap(bitmap, 640, 640, false);
                    if (localBitmap == null) return;
                } catch (Throwable e) {
                    Log.e("test", "something wrong" + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mUploadingView.setVisibility(View.GONE);
                            toastShort(getString(R.string.cpaster_str_saved_error));
                        }
                    });
                    return;
                }

                // The saved name is derived from the cut-out path, so saving the same cut-out
                // again writes the same file.
                mSavedPasterPath = InFolder.FOLDER_PASTER + File.separator + ImageUtils.getPasterMd5NameFromUrl(mBitmapPath);
                if (false == FileStore.instance().store(mSavedPasterPath, localBitmap)) {
                    toastShort(getString(R.string.cpaster_str_saved_error));
                } else {
                    // Upload starts on the UI thread because it touches the preview ImageView.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadImage(mSavedPasterPath, localBitmap);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Stops the upload: logs the exit event, then sets the cancel flag that each pending upload
     * step reads, and hides the overlay.
     */
    public void uploadCancelClicked(View v) {
        //cancel the uploading request and close the holder view
        String userId = com.bellaza.infashion.lib.prefs.LoginPrefs.getInstance(getApplicationContext()).getLoginData().id;
        // Id from the last completed registration, or null if none has completed yet.
        String definedpaster_id = mGeneratedID;
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", userId);
        contentValues.put("definedpaster_id", definedpaster_id);
        contentValues.put("created_at", System.currentTimeMillis());
        if (GenderUtil.isMale(this)) {
            StatisticsUtil.Umeng.onEvent(this, R.string.um_definedpaster_done_exit_man);
            StatisticsUtil.post(getApplicationContext(), R.string.um_definedpaster_done_exit_man, contentValues);
        } else {
            StatisticsUtil.Umeng.onEvent(this, R.string.um_definedpaster_done_exit_woman);
            StatisticsUtil.post(getApplicationContext(), R.string.um_definedpaster_done_exit_woman, contentValues);
        }
        // Seen by both isCanceled callbacks and by each completion handler, so whichever step is
        // running stops passing work on.
        mIsUploadCanceld = true;
        mUploadingView.setVisibility(View.GONE);
    }

    private void initUploadView() {
        mUploadingView = findViewById(R.id.cpaster_linearlayout_download_paster);
        // An empty click listener makes the overlay consume taps so the editor beneath cannot be
        // changed during upload.
        mUploadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
    }

    /**
     * Shows the rendered sticker as a preview on the overlay, then starts the first upload.
     */
    private void uploadImage(final String localSavedPasterPath, Bitmap bitmap) {
        ((ImageView) findViewById(R.id.cpaster_imageview_friend_use_paster_preview)).setImageBitmap(bitmap);
        uploadCoverImage(localSavedPasterPath);
    }

    private boolean mIsUploadCanceld;
    private String mGeneratedID;

    /**
     * Uploads the rendered sticker; its returned key is carried into the second upload of the
     * cut-out source.
     */
    private void uploadCoverImage(String pasterBitmapPath) {
        final BeanPhoto post = new BeanPhoto();
        post.filePath = pasterBitmapPath;
        post.setOnTaskCompleteListener(new BeanTask.OnTaskCompleteListener() {
            @Override
            public void onTaskComplete(BeanFeedback feedback) {
                // A failed upload or a cancel hides the overlay and ends the chain.
                if (feedback.isOK && (mIsUploadCanceld == false)) {
                    String key = feedback.key;
                    uploadOriginImage(mBitmapPath, key);
                } else {
                    mUploadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isCanceled() {
                return mIsUploadCanceld;
            }
        });
        new DefaultEntrance(getApplicationContext(), 3).launch(post);
    }

    /**
     * Uploads the cut-out source image; on success both keys and the upload channel go to
     * updatePasterInfo.
     */
    private void uploadOriginImage(String bitmapPath, final String preKey) {
        final BeanPhoto post = new BeanPhoto();
        post.filePath = bitmapPath;
        post.setOnTaskCompleteListener(new BeanTask.OnTaskCompleteListener() {
            @Override
            public void onTaskComplete(BeanFeedback feedback) {
                if (feedback.isOK && (mIsUploadCanceld == false)) {
                    String key = feedback.key;
                    updatePasterInfo(preKey, key, feedback.channel);
                } else {
                    //error handle
                    mUploadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isCanceled() {
                return mIsUploadCanceld;
            }
        });
        new DefaultEntrance(this, 3).launch(post);
    }

    /**
     * Registers the sticker with the server: the rendered image's key goes as url and the
     * cut-out's key as matting_url. On success it records the new id, marks the custom-sticker
     * guide as having something new, and closes this screen one of three ways.
     */
    public void updatePasterInfo(String preKey, String postKey, String channel) {
        HttpLauncher httpLauncher = new HttpLauncher(this, 1, this.host, "client/paster/diyupload");
        httpLauncher.putParam("url", preKey, false);
        httpLauncher.putParam("matting_url", postKey, false);
        httpLauncher.putParam("channel", channel, false);
        // mS is only sent when non-empty, and the same check decides whether a refresh event is
        // posted below.
        if (!TextUtils.isEmpty(mS))
            httpLauncher.putParam("s", mS, false);
        httpLauncher.excute(CPasterUploadResult.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                // A cancel during this request still shows a toast but skips registration
                // follow-up.
                if (mIsUploadCanceld) {
                    showToast("取消");
                } else {
                    CPasterUploadResult result = (CPasterUploadResult) object;
                    // A failed result or one without an id hides the overlay and shows the network
                    // error.
                    if (!result.succ || result.getData() == null || result.getData().getId() == null) {
                        mUploadingView.setVisibility(View.GONE);
                        showNetError();
                        return;
                    }
                    String id = result.getData().getId();
                    mGeneratedID = id;
                    //umeng statistics
                    String userId = LoginPrefs.getInstance(getApplicationContext()).getLoginData().id;
                    String definedpaster_id = id;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("user_id", userId);
                    contentValues.put("definedpaster_id", definedpaster_id);
                    contentValues.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(getApplicationContext(), R.string.um_definedpaster_choosepaster_finish, contentValues);
                    if (!TextUtils.isEmpty(mS)) {
                        H5ToCustomPasterRefreshEvent refreshEvent = new H5ToCustomPasterRefreshEvent(mS, id);
                        EventBus.getDefault().post(refreshEvent);
                    }

                    boolean isFromPasterMall = PageUtils.isFromPasterMall();
                    BeanPaster paster = new BeanPaster();
                    paster.id = id;
                    // The paster handed on by event points to the local rendered file, not a
                    // server url.
                    paster.url = mSavedPasterPath;
                    LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().isMyCustomPasterHasNew = true;
                    LoginPrefs.getInstance(getApplicationContext()).saveGuideDataToSp();
                    // From the paster mall, the new paster is posted back to it; otherwise the
                    // mall is opened unless mR is 1. In every branch the cropper and cut-photo
                    // screens are told to close by event and this activity finishes.
                    if (isFromPasterMall) {
                        MakeANewCustomPasterEvent event = new MakeANewCustomPasterEvent();
                        event.paster = paster;
                        EventBus.getDefault().post(event);
                        EventBus.getDefault().post(new KillCustomPasterCropperEvent());
                        EventBus.getDefault().post(new KillCutPhotoEvent());
                        finish();
                    } else {
                        if (mR != 1) {
                            LauncherFacade.PASTER.launchPasterMall(CustomPasterEditorActivity.this, 0);
                            EventBus.getDefault().post(new KillCustomPasterCropperEvent());
                            EventBus.getDefault().post(new KillCutPhotoEvent());
                            CustomPasterEditorActivity.this.finish();
                        } else {
                            finish();
                            EventBus.getDefault().post(new KillCustomPasterCropperEvent());
                            EventBus.getDefault().post(new KillCutPhotoEvent());
                        }
                    }
                }
            }

            @Override
            public void doFailure(int failure, String failureinfo) {
                showToast("网络错误");
            }
        });
    }

    /**
     * Starts loading a random recommended group, only when shouldSetDefaultPaster is set and
     * recommendations exist.
     */
    private void setDefaultPaster() {
        if (shouldSetDefaultPaster) {
            CPasterCategories.DataEntity.RecEntity defaultRecommendPaster = getDefaultPaster();
            if (null != defaultRecommendPaster) {
                loadGroupDetail(defaultRecommendPaster.getPid(), defaultRecommendPaster.getPcid());
            }
        }
    }

    private boolean mIsDefaultPasterSeted = false;
    /**
     * Index of the randomly chosen recommended group, exposed through getDefaultSelectedIndex.
     */
    private int defaultSelectedIndex = 1;

    public int getDefaultSelectedIndex() {
        return defaultSelectedIndex;
    }

    private boolean isSelectedFlagEnabled = true;

    /**
     * Picks a uniformly random entry of recEntityList and records its index; a null list gives
     * null.
     */
    private CPasterCategories.DataEntity.RecEntity getDefaultPaster() {
        if (null == recEntityList) return null;
        defaultSelectedIndex = new Random().nextInt(recEntityList.size());
        CPasterCategories.DataEntity.RecEntity defaultRecentity = recEntityList.get(defaultSelectedIndex);
        return defaultRecentity;
    }

    /**
     * Passes the cut-out path, which is the base photo's id and name, to the layer's clear call,
     * and disables the selected flag.
     */
    public void delOthers() {
        mViewOperation.clear(mBitmapPath);
        disappearCurrentSelectedFlag();
    }

    private void initViewPager() {
        mGridPager = (ViewPager) findViewById(R.id.cpaster_pager_editor);
        mPagerAdapter = new CatePagerAdapter(getSupportFragmentManager());
        mGridPager.setOffscreenPageLimit(0);
        mGridPager.setAdapter(mPagerAdapter);
        // Swipes keep the title strip in step: same index, highlighted and centred.
        mGridPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentSelectedTabIndex = position;
                mRecyclerTitleAdapter.setCurPosition(position);
                mRecyclerEssenceBar.smoothScrollToCenter(position, mTitleRecyclerLayoutManager);
            }
        });
    }

    /**
     * Pager adapter with one page per category, in the same order as the title strip.
     */
    class CatePagerAdapter extends FragmentStatePagerAdapter {
        List<CPasterCategories.DataEntity.CateEntity> cates = new ArrayList<>();

        public void update(List<CPasterCategories.DataEntity.CateEntity> cates) {
            // Replaces the list reference and rebuilds pages.
            this.cates = cates;
            notifyDataSetChanged();
        }

        public CatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CPasterCategories.DataEntity.CateEntity cateEntity = cates.get(position);
            String targetId = cateEntity.getId();
            // The word-art check comes first, so a word-art category gets WordArtCateFragment even
            // at position 0.
            boolean isWordArt = (cateEntity.getSource() != null && cateEntity.getSource().equals("wordart"));
            if (isWordArt)
                return WordArtCateFragment.newInstance(targetId);
            // Page 0 of any other category is the recommend page and does not use its category id.
            if (position == 0)
                return EditorRecommendFrag.newInstance();
            else
                return EditorCateFragment.newInstance(targetId);
        }

        @Override
        public int getCount() {
            return cates.size();
        }
    }

    private boolean isFirstTime;

    /**
     * Reads and clears the persisted first-visit flag in one step, so the tip and the guide
     * statistics happen only on the first visit; the result is cached in isFirstTime.
     */
    private boolean getIsFirstTime() {
        if (LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().firstEnterCustomPasterEditor) {
            LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().firstEnterCustomPasterEditor = false;
            LoginPrefs.getInstance(getApplicationContext()).saveGuideDataToSp();
            isFirstTime = true;
            return true;
        }
        isFirstTime = false;
        return false;
    }

    private ViewGroup mRootView;

    public boolean getMFirstTime() {
        return isFirstTime;
    }

    private void checkAndShowTips() {
        if (getIsFirstTime()) {
            // The tip is added over the whole root so it covers the editor until tapped.
            final View tipView = getLayoutInflater().inflate(R.layout.cpaster_layout_editor_tip, mRootView, false);
            mRootView.addView(tipView);
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping fades the tip to transparent; it is only hidden once the fade ends.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 0.0f);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // GONE, not only transparent, so the tip stops catching taps.
                            tipView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    animator.start();
                }
            });

        }
    }


    // Adds the word art into the edit view
    public void useArtWord(TextInfo obj) {
        // The object keeps the given TextInfo; later edits find it by that same instance.
        TextObject item = new TextObject(CustomPasterEditorActivity.this, obj);
        float defaultX = 0.0f;
        float defaultY = 0.0f;
        // Default puts the text's box in the middle of the layer.
        defaultX = (mViewOperation.getWidth() - obj.width) / 2.0f;
        defaultY = (mViewOperation.getHeight() - obj.height) / 2.0f;
        // orginRect holds the text's centre as fractions "x,y" of the layer size; a rect with no
        // comma after its first character keeps the default.
        if (!TextUtils.isEmpty(obj.orginRect)) {
            String rect = obj.orginRect;
            int index = rect.indexOf(',');
            if (index > 0) {
                String[] xy = rect.split(",");
                if (xy != null && !TextUtils.isEmpty(xy[0])
                        && !TextUtils.isEmpty(xy[1])) {
                    try {
                        // Example: "0.5,0.3" on a 900×900 layer gives (450, 270).
                        defaultX = Float.valueOf(xy[0]) * mViewOperation.getWidth();
                        defaultY = Float.valueOf(xy[1]) * mViewOperation.getHeight();
                    } catch (Exception e) {
                        // An unparseable rect falls back to the layer's centre point.
                        defaultX = mViewOperation.getWidth() / 2.0f;
                        defaultY = mViewOperation.getHeight() / 2.0f;
                    }
                }
            }
        }
        float r = 0.0f;
        if (!TextUtils.isEmpty(obj.originRotate)) {
            String scale = obj.originRotate;
            try {
                // An unparseable rotation leaves r at 0.
                r = Float.valueOf(scale);
            } catch (Exception e) {
            }
        }
        float density = getResources().getDisplayMetrics().density;
        // Example: a density of 2.0 becomes 1.5 here.
        density = 0.75f * density;
        // The matrix is built by ArtTextUtil from the layer width, the adjusted density, the
        // negated rotation, the position and the text box size.
        Matrix m = ArtTextUtil.covertInDependPhotoScale2(mViewOperation.getWidth(),
                mViewOperation.getWidth(), density, -r, defaultX, defaultY, obj.width, obj.height);
        item.setInitStatus(m, false);
        item.setOnRedrawListener(mViewOperation);
        // Appended without an index, so it sits after all stickers, which are inserted before the
        // first word art.
        mViewOperation.addObject(item, true);
        item.setOnControlActionListener(mOnControlActionListener2);
    }

    private WordartInputViewForMen mInputViewForMen;
    private WordartInputView mInputView;

    private void initTextInputView() {
        // Both input views are looked up; which one is used is decided in onElementAction by
        // gender.
        mInputView = (WordartInputView) findViewById(R.id.publish_art_text_inputview);
        mInputViewForMen = (WordartInputViewForMen) findViewById(R.id.publish_art_text_inputview_formen);
    }

    /**
     * Hides whichever input views exist; called on a tap on blank canvas.
     */
    public void hideArtTextInputView() {
        if (mInputView != null) {
            mInputView.hide();
        }
        if (mInputViewForMen != null) {
            mInputViewForMen.hide();
        }
    }

    /**
     * Points the input view at the tapped element of a word-art object and brings up the keyboard.
     * A view already shown is rebound only when the TextInfo or element differs by identity; a
     * hidden view is bound and shown only for a TextObject with a non-empty key.
     */
    public void showArtTextInputView(ObjectDrawable selectedObject, String targetElementKey) {
        TextInfo.ElementInfo elementInfo;
        TextInfo textInfo;
        if (mInputView != null) {
            if (mInputView.getVisibility() == View.VISIBLE) {
                if (selectedObject != null && selectedObject instanceof TextObject
                        && !TextUtils.isEmpty(targetElementKey)) {
                    textInfo = ((TextObject) selectedObject).getTextInfo();
                    elementInfo = textInfo.getElement(targetElementKey);
                    // Reference comparison: a different TextInfo instance means a different
                    // word-art object, so both text and element are rebound.
                    if (mInputView.getTextInfo() != textInfo) {
                        mInputView.setTextInfo(textInfo);
                        mInputView.setElementInfo(elementInfo);
                        mInputView.setIsShowRecContent(false);
                    } else if (mInputView.getElementInfo() != elementInfo) {
                        mInputView.setElementInfo(elementInfo);
                        mInputView.setIsShowRecContent(false);
                    }
                }
            } else {
                if (selectedObject != null && selectedObject instanceof TextObject
                        && !TextUtils.isEmpty(targetElementKey)) {
                    textInfo = ((TextObject) selectedObject).getTextInfo();
                    elementInfo = textInfo.getElement(targetElementKey);
                    mInputView.setTextInfo(textInfo);
                    mInputView.setElementInfo(elementInfo);
                    mInputView.setIsShowRecContent(false);
                    mInputView.setVisibility(View.VISIBLE);
                }
            }
            // The keyboard is requested whenever the input view exists, even when nothing was
            // rebound.
            mInputView.showSoftKeyboard();
        }

    }

    /**
     * Same flow as showArtTextInputView, for the men's input view.
     */
    public void showArtTextInputViewForMen(ObjectDrawable selectedObject, String targetElementKey) {
        TextInfo.ElementInfo elementInfo;
        TextInfo textInfo;
        if (mInputViewForMen != null) {
            if (mInputViewForMen.getVisibility() == View.VISIBLE) {
                if (selectedObject != null && selectedObject instanceof TextObject
                        && !TextUtils.isEmpty(targetElementKey)) {
                    textInfo = ((TextObject) selectedObject).getTextInfo();
                    elementInfo = textInfo.getElement(targetElementKey);
                    if (mInputViewForMen.getTextInfo() != textInfo) {
                        mInputViewForMen.setTextInfo(textInfo);
                        mInputViewForMen.setElementInfo(elementInfo);
                        mInputViewForMen.setIsShowRecContent(false);
                    } else if (mInputViewForMen.getElementInfo() != elementInfo) {
                        mInputViewForMen.setElementInfo(elementInfo);
                        mInputViewForMen.setIsShowRecContent(false);
                    }
                }
            } else {
                if (selectedObject != null && selectedObject instanceof TextObject
                        && !TextUtils.isEmpty(targetElementKey)) {
                    textInfo = ((TextObject) selectedObject).getTextInfo();
                    elementInfo = textInfo.getElement(targetElementKey);
                    mInputViewForMen.setTextInfo(textInfo);
                    mInputViewForMen.setElementInfo(elementInfo);
                    mInputViewForMen.setIsShowRecContent(false);
                    mInputViewForMen.setVisibility(View.VISIBLE);
                }
            }
            mInputViewForMen.showSoftKeyboard();
        }
    }

    // EventBus
    public void onEventMainThread(final ArtTextEditApplyEvent event) {
        if (event != null && event.textInfo != null && event.elementInfo != null) {
            showLoadingDialog();
            String host = CPasterConstants.HOST;
            HttpLauncher httpLauncher = new HttpLauncher(this, 1, host, "client/wordart/getwordart");
            // The font parameter and the edited string are sent without extra processing flags,
            // matching the upload request's parameters.
            httpLauncher.putParam("param", event.elementInfo.webFontParam, false);
            httpLauncher.putParam("str", event.editContent, false);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object object) {
                    hideLoadingDialog();
                    BeanArtTextGet myResponse = (BeanArtTextGet) object;
                    handleArtTextResponse(myResponse, event);
                }

                @Override
                public void doFailure(int failure, String failureinfo) {
                    hideLoadingDialog();
                    showToast(failure+" : "+failureinfo);
                }
            });
            httpLauncher.excute(BeanArtTextGet.class);
        }

    }

    /**
     * Downloads the rendered text image into the art-text folder, swaps it into the edited
     * element, recomputes the layout, and redraws the matching TextObject; an empty or failed
     * response ends without a message.
     */
    private void handleArtTextResponse(BeanArtTextGet myResponse, final ArtTextEditApplyEvent event) {
        if (myResponse == null || (!myResponse.succ)
                || myResponse.data == null) {
            return;
        }
        final BeanArtTextGet.BeanData item = myResponse.data;
        if (TextUtils.isEmpty(item.url)) {
            return;
        }
        String name = ImageUtils.getPasterMd5NameFromUrl(item.url);
        // Named from the url, so the same rendered text reuses one file name.
        final String fileFullPath = InFolder.FOLDER_ART_TEXT + File.separator + name;
        String folder = InFolder.FOLDER_ART_TEXT;
        DownloadFileTool downloadFileTool = new DownloadFileTool(this);
        downloadFileTool.download(event.elementInfo.id, item.url, folder, name, new DownloadFileTool.OnResultObserver() {
            @Override
            public void onProgress(String id, float progress) {

            }

            @Override
            public void onFailed(String id) {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String id) {
                hideLoadingDialog();
                boolean isFind = false;
                // The download is only applied when its id is the element that was edited.
                if (id != null && id.equals(event.elementInfo.id)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(fileFullPath);
                    if (BitmapUtil.checkBitmapValid(bitmap)) {
                        event.elementInfo.url = item.url;
                        event.elementInfo.text = event.editContent;
                        // The previous bitmap is released before the new one is assigned.
                        event.elementInfo.releaseBitmap();
                        event.elementInfo.bitmap = bitmap;
                        if (event.elementInfo.isText) {
                            // Text elements are shown at a fifth of the bitmap size, others at
                            // half: a 500×200 bitmap becomes 100×40 or 250×100.
                            event.elementInfo.width = bitmap.getWidth() / 5.0f;
                            event.elementInfo.height = bitmap.getHeight() / 5.0f;
                        } else {
                            event.elementInfo.width = bitmap.getWidth() / 2.0f;
                            event.elementInfo.height = bitmap.getHeight() / 2.0f;
                        }
                        // Recomputes element coordinates now that a size has changed.
                        ArtTextCalcUtil.computeCoordinationInfo(event.textInfo);
                        TextObject targetObj = null;
                        // Finds the layer object holding this exact TextInfo instance.
                        for (ObjectDrawable eventObj : mViewOperation.getObjects()) {
                            if (eventObj instanceof TextObject
                                    && ((TextObject) eventObj).getTextInfo() == event.textInfo) {
                                targetObj = (TextObject) eventObj;
                                break;
                            }
                        }
                        if (targetObj != null) {
                            targetObj.updateTextInfo(event.textInfo);
                            mViewOperation.onRedraw();
                            isFind = true;
                        }
                    }
                }
                // A failed decode, an id mismatch or no matching object all show the same failure
                // toast.
                if (!isFind) {
                    showToast("文字更新失败");
                }
            }
        });
    }

    /**
     * 除去文字 找出最顶层的Paster合建的index前一个位置 那么新add进去的count会在它前面
     */
    public int findUppermostPasterIndexExcludeWordArt() {
        // -1 stands for "no sticker found", which makes the result 0.
        int index = -1;

        for (int i = 0, len = mViewOperation.getObjects().size(); i < len; i++) {
            ObjectDrawable item = mViewOperation.getObjects().get(i);
            // Only non-text objects move the index, so it ends on the last sticker. Example:
            // [photo, text, sticker, text] gives 2, so 3 is returned and a new sticker goes before
            // the final text.
            index = (item instanceof TextObject) ? index : i;
        }

        return index + 1;
    }

    /**
     * 将贴图加到集合里 置于顶层 并刷新cache
     */
    public void setTopObject(ObjectDrawable item) {
        // Removing first keeps the item's old slot out of the search. Example: [photo, sticker,
        // text] with the photo removed gives [sticker, text], index 1, and the result [sticker,
        // photo, text].
        mViewOperation.removeObject(item);
        int uppermostPasterIndexExcludeWordArt = findUppermostPasterIndexExcludeWordArt();
        mViewOperation.addObject(item, uppermostPasterIndexExcludeWordArt, true);
    }

    /**
     * Moves the object to index 0 of the layer's object list.
     */
    public void dropDownObject(ObjectDrawable item) {
        mViewOperation.removeObject(item);
        mViewOperation.addObject(item, 0, true);
    }

    /**
     * Layer events: only a tap on blank canvas is handled, by closing the text input; the other
     * callbacks report false or do nothing.
     */
    private ViewOperation.OnCustomEventListener mOnCustomEventListener = new ViewOperation.OnCustomEventListener() {

        @Override
        public boolean onSelectedObjectByFinger(ObjectDrawable drawable) {
            return false;
        }

        @Override
        public boolean onFingerDownUpWhenControlObject(boolean isMoved) {
            return false;
        }

        @Override
        public boolean onCancelSelectedByFinger() {
            return false;
        }

        @Override
        public boolean onBlankAreaClick(PointF startPoint) {
            hideArtTextInputView();
            return true;
        }

        @Override
        public void onPasterObjectMoveEvent(boolean isMoveEvent) {
        }

        @Override
        public void onTextObjectControlEvent(int eventAction, float realBottom) {
        }

        @Override
        public void onBlankAreaLongClick(boolean isLongClick) {
        }
    };


    /**
     * Sticker controls: deleting removes the object and turns off the selected flag.
     */
    OnControlActionListener mOnControlActionListener = new OnControlActionListener() {

        @Override
        public void onTinyMove() {
        }

        @Override
        public void onDeleteAction(ObjectDrawable obj) {
            mViewOperation.removeObject(obj);
            disappearCurrentSelectedFlag();
        }
    };

    /**
     * Base photo control: after moving it up the corner icon offers drop-down, and after dropping
     * it the icon offers set-top, so the icon always shows the opposite action.
     */
    CustomPasterObject.OnCustomPasterControlListener onCustomPasterControlListener = new CustomPasterObject.OnCustomPasterControlListener() {
        @Override
        public void onSetTop(ObjectDrawable obj) {
            setTopObject(obj);
            ((CustomPasterObject) obj).setLeftTopIconDropDown();
        }

        @Override
        public void onDropDown(ObjectDrawable obj) {
            dropDownObject(obj);
            ((CustomPasterObject) obj).setLeftTopIconSetTop();
        }
    };

    /**
     * Word-art controls: deletion frees the text's bitmaps, and tapping an element opens the input
     * view for the user's gender.
     */
    private OnControlActionListener2 mOnControlActionListener2 = new OnControlActionListener2() {

        @Override
        public void onTinyMove() {
        }

        @Override
        public void onDeleteAction(ObjectDrawable obj) {
            mViewOperation.removeObject(obj);
            // Releases the TextInfo bitmaps since the removed object is the only holder this
            // activity keeps.
            if (obj instanceof TextObject) {
                ((TextObject) obj).getTextInfo().releaseBitmap();
            }
        }

        @Override
        public void onElementAction(ObjectDrawable viewObject, String targetElementId) {
            if (GenderUtil.isMale(CustomPasterEditorActivity.this))
                showArtTextInputViewForMen(viewObject, targetElementId);
            else {
                showArtTextInputView(viewObject, targetElementId);
            }
        }
    };
}
