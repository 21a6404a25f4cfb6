/*
 * Lets the user rearrange, add, replace, remove and beautify up to six story images, then hands
 * the edited list back to the caller. onCreate reads the list and story ids from the intent extras
 * before initViews, because initViews passes that list (mItems) straight to the
 * EditableSixPicLayout. mItems is the state every handler shares: gallery results from the PICK
 * and EDIT requests append to it or replace an entry, and the BEAUTY result swaps it for the
 * images held by StoryNodeHelper. After each change the list is fed back to the view with setData.
 * The finish button reads the view's saved order, caps it at six and returns it with RESULT_OK.
 */
package com.bellaza.infashion.story.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.StoryGalleryActivity;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.publish.story.StoryNodeHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.storymanager.StoryManager;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.widget.splicelayout.views.SpliceLayout;
import com.bellaza.infashion.lib.widget.splicelayout.views.wrapper.EditableSixPicLayout;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SixPicEditAct extends BaseActivity {
    /**
     * Field passed to every PatchProxy check in this class, including the checks inside the
     * anonymous listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = SixPicEditAct.class.getSimpleName();
    /**
     * PICK, EDIT and BEAUTY serve both as request codes for startActivityForResult and as the type
     * argument of pickPhoto.
     */
    public static final int PICK = 101; // 添加图片 requestCode
    public static final int EDIT = 102; // 替换图片 requestCode
    public static final int BEAUTY = 103; // 美化图片
    public static final String IMAGE_LIST_KEY = "imagelistkey";
    public static final String PRINT_KEY = "print_key";
    public static final String STORY_ID_KEY = "STORY_ID_KEY";
    public static final String STORY_UID_KEY = "story_uid_key";

    /**
     * Key in this activity's private preferences that records whether the screen has been opened
     * before; it decides whether the help mask is shown.
     */
    public static final String KEY_EVER_ENTERD = "story_six_pic_edit_ever_enterd";
    private EditableSixPicLayout mEditView;// 可编辑的 六视图
    private List<BeanStoryNodeImage> mItems; // 六视图中的 所有图片
    /**
     * Set by clickedEdit just before the gallery opens, so the EDIT result knows which entry to
     * replace.
     */
    private BeanStoryNodeImage selectedItem;// 根据 view 得到 此对象
    private ProgressDialog mProgressDialog;
    /**
     * Raw PRINT_KEY extra; it is only compared in isFromH5.
     */
    private String mPrint;
    private View mHelpMask;
    private boolean mEverEntered = false;
    private String mStoryID;
    private String mStoryUID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports support for this call, the call is dispatched through it and the
        // body below is skipped; the same guard, with a different numeric argument, opens most
        // methods here.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20054, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20054, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs before the layout is set so mEverEntered is ready when initMaskView decides whether
        // to show the mask.
        checkEverEntered();
        setContentView(R.layout.activity_six_pic_edit);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing extras bundle is replaced by an empty one, so the reads below return null
        // instead of failing; a null image list then ends the screen.
        if (bundle == null) {
            bundle = new Bundle();
        }
        mItems = (List<BeanStoryNodeImage>) bundle.getSerializable(IMAGE_LIST_KEY);
        mPrint = bundle.getString(PRINT_KEY);
        mStoryID = bundle.getString(STORY_ID_KEY);
        mStoryUID = bundle.getString(STORY_UID_KEY);

        // Without an image list there is nothing to edit, so the caller receives RESULT_CANCELED
        // and initViews never runs.
        if (mItems == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // One indeterminate dialog is created here and reused whenever clickFilter has to download
        // images.
        mProgressDialog = getProgressDialog(this);
        initViews();
    }

    /**
     * 检查用户是否第一次进入
     */
    private void checkEverEntered() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20055, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20055, new Class[0], Void.TYPE);
            return;
        }

        // On the first visit the stored flag reads false and is then written as true, but
        // mEverEntered stays false for this launch. The mask therefore shows once, and later
        // launches read true.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        mEverEntered = preferences.getBoolean(KEY_EVER_ENTERD, false);
        if (!mEverEntered) {
            preferences.edit().putBoolean(KEY_EVER_ENTERD, true)
                    .commit();

        }
    }

    /**
     * Builds an indeterminate "please wait" dialog that the user can cancel with back.
     */
    public ProgressDialog getProgressDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 20056, new Class[]{Context.class}, ProgressDialog.class)) {
            return (ProgressDialog) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 20056, new Class[]{Context.class}, ProgressDialog.class);
        } else {
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("请稍等");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            return progressDialog;
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20057, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20057, new Class[0], Void.TYPE);
            return;
        }
        initMaskView();
        mEditView = (EditableSixPicLayout) findViewById(R.id.six_edit_editview);
        mEditView.setData(mItems);
        mEditView.setMenuClickedListener(new EditableSixPicLayout.MenuClickedListener() {
            @Override
            public void clickedEdit(View v, BeanStoryNodeImage item) {
                if (PatchProxy.isSupport(new Object[]{v, item}, this, changeQuickRedirect, false, 20066, new Class[]{View.class, BeanStoryNodeImage.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, item}, this, changeQuickRedirect, false, 20066, new Class[]{View.class, BeanStoryNodeImage.class}, Void.TYPE);
                    return;
                }
                // Remembers the tapped image; onActivityResult locates it again with indexOf when
                // the replacement arrives.
                selectedItem = item;
                pickPhoto(EDIT);
                StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_group_change);
            }

            @Override
            public void clickedRm(View v, BeanStoryNodeImage item) {
                if (PatchProxy.isSupport(new Object[]{v, item}, this, changeQuickRedirect, false, 20067, new Class[]{View.class, BeanStoryNodeImage.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, item}, this, changeQuickRedirect, false, 20067, new Class[]{View.class, BeanStoryNodeImage.class}, Void.TYPE);
                    return;
                }
                // A removal frees a slot, so the add button becomes visible again.
                findViewById(R.id.six_edit_plus).setVisibility(View.VISIBLE);
                StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_group_delete);
            }

        });

        findViewById(R.id.six_edit_finish_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20068, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20068, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_group_succ);
                // The saved list replaces a null with an empty list and cuts a longer one to its
                // first six entries. For example, 8 items become items 0 to 5. The subList view is
                // copied into a new ArrayList so that a Serializable list goes into the bundle.
                List<BeanStoryNodeImage> result = mEditView.saveImageItems();
                if (result == null) {
                    result = new ArrayList<BeanStoryNodeImage>();
                } else if (result.size() > 6) {
                    result = new ArrayList<BeanStoryNodeImage>(result.subList(0, 6));
                }

                // The launching intent is reused, so its other extras travel back with the result
                // and only IMAGE_LIST_KEY is overwritten.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(IMAGE_LIST_KEY, (Serializable) result);
                intent.putExtras(bundle);

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // With six images the grid is full, so the add button is hidden from the start.
        if (mItems != null && mItems.size() == 6) {
            findViewById(R.id.six_edit_plus).setVisibility(View.INVISIBLE);
        }

        // Dragging an image closes any open edit/remove menu; down and up events need no handling.
        mEditView.setmOnFingerMoveListener(new SpliceLayout.OnFingerMoveListener() {
            @Override
            public void onFingerMove(float x, float y) {
                if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 20069, new Class[]{float.class, float.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 20069, new Class[]{float.class, float.class}, Void.TYPE);
                    return;
                }
                mEditView.dismissMenu();
                StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_group_move);
            }

            @Override
            public void onFingerDown(float x, float y) {
            }

            @Override
            public void onFingerUp(float x, float y) {
            }
        });
    }

    private void initMaskView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20058, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20058, new Class[0], Void.TYPE);
            return;
        }
        // The mask only appears on the first visit and disappears when tapped.
        if (!mEverEntered) {
            mHelpMask = findViewById(R.id.story_sixpic_layout_mask);
            mHelpMask.setVisibility(View.VISIBLE);
            mHelpMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20070, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20070, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    mHelpMask.setVisibility(View.GONE);
                }

            });
        }
    }

    public void clickAdd(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 20059, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 20059, new Class[]{View.class}, Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_group_add);
        mEditView.dismissMenu();

        // Adding is refused once six images are present; the toast tells the user six is the
        // maximum.
        if (mItems.size() == 6) {
            Toast.makeText(this, "最多选择6个", Toast.LENGTH_SHORT).show();
            return;
        }
        pickPhoto(PICK);
    }

    private void pickPhoto(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 20060, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 20060, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(this, StoryGalleryActivity.class);
        intent.putExtra("gallery_tab_story", true);
        intent.putExtra("from", "gallery_from_story_pick");
        intent.putExtra("flag_story_gallery_anchor_needed", true);
        // When adding, the gallery may return only the free slots: 4 images give a limit of 6 - 4
        // = 2. Replacing always allows exactly one photo.
        intent.putExtra("limitNum",
                type == PICK ? 6 - mItems.size() : 1);
        // The type doubles as the request code, which onActivityResult uses to tell adding from
        // replacing.
        startActivityForResult(intent, type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 20061, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 20061, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Gallery results are accepted only with result code 1060. For PICK, every returned photo
        // is converted and appended, and the limit sent in pickPhoto bounds how many can arrive.
        if (requestCode == PICK && resultCode == 1060) {
            List<GalleryItem> list = (List<GalleryItem>) data.getSerializableExtra("extra_photos");
            if (list != null && list.size() > 0) {
                List<BeanStoryNodeImage> nodeItems = StoryManager.changeToFomateNode(list);
                mItems.addAll(nodeItems);
                mEditView.setData(mItems);
            }
        }

        if (requestCode == EDIT && resultCode == 1060) {
            // indexOf gives -1 when the remembered item is no longer in the list, and the result
            // is then dropped.
            int index = mItems.indexOf(selectedItem);
            if (index == -1) {
                return;
            }
            List<GalleryItem> list = (List<GalleryItem>) data.getSerializableExtra("extra_photos");
            if (list != null && list.size() > 0) {

                // Only the first returned photo is used. It is written over the remembered entry,
                // and its position in the grid is kept.
                BeanStoryNodeImage item = StoryManager.changeToFomateNode(list.get(0));
                if (mItems.size() < (index + 1)) {
                    return;
                }
                mItems.set(index, item);
                mEditView.setData(mItems);
            }
        }

        if (requestCode == BEAUTY && resultCode == RESULT_OK) {
            // The photo editor works on the images that clickFilter placed in StoryNodeHelper, so
            // the whole list is taken back from there, not merged entry by entry.
            mItems = StoryNodeHelper.getInstance().getPublish().images;
            mEditView.setData(mItems);
        }

        // Runs after every result, so the add button is hidden whenever a result brings the list
        // to six.
        if (mItems != null && mItems.size() == 6) {
            findViewById(R.id.six_edit_plus).setVisibility(View.INVISIBLE);
        }
    }

    public void clickFilter(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 20062, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 20062, new Class[]{View.class}, Void.TYPE);
            return;
        }
        /*是否H5  */
        if (isFromH5()) {
            StatisticsUtil.Umeng.onEvent(R.string.um_storyedit_click_xq_h5);
            ContentValues cv = new ContentValues();
            cv.put("story_id", "" + mStoryID);
            cv.put("user_id", "" + mStoryUID);
            cv.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(this, R.string.um_storyedit_click_xq_h5, cv);
        } else {
            StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_beautyon);
        }
        BatchFileDownLoader fileDownLoader = new BatchFileDownLoader();

        List<BatchFileDownLoader.DownloadItem> downloadItems = new ArrayList<BatchFileDownLoader.DownloadItem>();
        // Receives exactly one path per image, in list order, because every branch of the loop
        // adds one entry. The later loops rely on this when they index tempPath with the same i as
        // mItems.
        final List<String> tempPath = new ArrayList<String>();
        for (int i = 0; i < mItems.size(); i++) {
            BeanStoryNodeImage item = mItems.get(i);
            // A non-empty localPath is used as is. Otherwise a "locale" image uses its show uri,
            // and any other image is downloaded into the cache folder under a name derived from
            // its URL.
            if (!TextUtils.isEmpty(item.localPath)) {
                tempPath.add(item.localPath);
                continue;
            }
            if ("locale".equals(item.image.type)) {
                LogUtil.d(TAG, "local: " + item.image.getImageUri());
                tempPath.add(item.image.getShowUri());
            } else {
                LogUtil.d(TAG, "remote: " + item.image.getImageUri());
                final String url;
                // origin_uri is preferred as the download source; the image uri is the fallback
                // when it is empty.
                if (TextUtils.isEmpty(item.origin_uri)) {
                    url = item.image.getImageUri();
                } else {
                    url = item.origin_uri;
                }
                String formatUrl = ImageUtils.getPasterMd5NameFromUrl(url);
                final BatchFileDownLoader.DownloadItem temp = new BatchFileDownLoader.DownloadItem(url, url,
                        InFolder.FOLDER_IN_CACHE + File.separator + formatUrl);
                tempPath.add(InFolder.FOLDER_IN_CACHE + File.separator + formatUrl);
                downloadItems.add(temp);
            }
        }

        // When nothing needs downloading, each image's origin uri is set to its matching tempPath
        // entry at once. The node is then initialised and, if that succeeds, the photo editor
        // opens with mode 1 and request BEAUTY.
        if (downloadItems.size() == 0) {
            for (int i = 0; i < mItems.size(); i++) {
                BeanStoryNodeImage item = mItems.get(i);
                String remoteUrl = tempPath.get(i);
                item.image.setOriginUri(remoteUrl);
            }
            boolean success = StoryNodeHelper.getInstance().initStoryNode(mItems);
            if (success) {
                Router.buildParams().withInt("mode", 1).toActivityForResult(this, "publish2/photoedit", BEAUTY);
            }
            return;
        }

        // The download result arrives through this listener. Success repeats the same path
        // assignment and editor launch as the no-download branch, and failure only cleans up.
        fileDownLoader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {

            @Override
            public void onSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20072, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20072, new Class[0], Void.TYPE);
                    return;
                }
                // The dialog shown before the download is dismissed first, on success and on
                // failure alike.
                mProgressDialog.cancel();
                for (int i = 0; i < mItems.size(); i++) {
                    BeanStoryNodeImage item = mItems.get(i);
                    String remoteUrl = tempPath.get(i);
                    item.image.setOriginUri(remoteUrl);
                }
                boolean success = StoryNodeHelper.getInstance().initStoryNode(mItems);
                if (success) {
                    Router.buildParams().withInt("mode", 1).toActivityForResult(SixPicEditAct.this, "publish2/photoedit", BEAUTY);
                }
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailed(List<BatchFileDownLoader.DownloadItem> list) {
                if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 20071, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 20071, new Class[]{List.class}, Void.TYPE);
                    return;
                }
                mProgressDialog.cancel();
                // Files of failed items are deleted when present, so a partly written file is not
                // taken for a finished cache entry next time. The editor is not opened.
                for (BatchFileDownLoader.DownloadItem item : list) {
                    String path = item.fileFullName;
                    if (path != null) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        });

        // The dialog is shown just before the download starts and is closed by onSuccess or
        // onFailed.
        mProgressDialog.show();
        fileDownLoader.download(getApplicationContext(), downloadItems);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20063, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20063, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Any touch that reaches the activity, outside views that consume it, closes the image
            // menu before normal handling.
            mEditView.dismissMenu();
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20064, new Class[0], Void.TYPE);
            return;
        }
        // The default back handling finishes without setResult, so the caller gets
        // RESULT_CANCELED; the cancel event is logged afterwards.
        super.onBackPressed();
        StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_group_cancel);
    }

    private boolean isFromH5() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20065, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20065, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // True only when the PRINT_KEY extra equals this exact string; a missing extra gives
            // false.
            return "story_preview_show_negative".equals(mPrint);
        }
    }
}
