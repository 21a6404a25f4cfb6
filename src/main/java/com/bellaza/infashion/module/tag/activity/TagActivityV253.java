/*
 * Opens a tag detail screen. parseIntent gathers the tag id and launch options, either from a VIEW
 * uri or from intent extras. loadTagDetail then requests client/tag/detail with that id, and on
 * success setupView inflates the layout and adds a BrandFragment or a TopicFragment, depending on
 * whether the returned tag is a brand site. The loading page stays up until the request answers; a
 * failure shows a network error view whose click re-runs the same request. mIsAlive, cleared in
 * onDestroy, keeps late responses away from a destroyed screen, and picked photos are sent to a
 * cropper whose output path is posted on the EventBus.
 */
package com.bellaza.infashion.module.tag.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.bellaza.app.tag.R;
import com.bellaza.app.tag.fragment.BrandFragment;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.module.tag.abstracts.fragment.BaseTagFragmentForShareData;
import com.bellaza.infashion.module.tag.bean.b200.BeanBaseTag;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTag;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.bellaza.infashion.module.tag.function.InProtocolParameters;
import com.bellaza.infashion.module.tag.function.InProtocolUtil;
import com.bellaza.infashion.module.topic.event.EditTopicCoverEvent;
import com.bellaza.infashion.module.topic.fragment.TopicFragment;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers the activity with the router under this path, so it can be opened by path as well as
 * by class.
 */
@RouterPath(path = "tag/detial")
public class TagActivityV253 extends BaseActivity {

    /**
     * Static hook read by every PatchProxy.isSupport check below. Each method passes it with its
     * own numeric id; when isSupport reports true, the call goes to accessDispatch and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = TagActivityV253.class.getSimpleName();
    /**
     * Null until the detail request succeeds. setupView dereferences it, so setupView must only
     * run after doSuccess assigns it; onDestroy checks it for null before logging.
     */
    private BeanDataTag mTagData;  //实际专题数据
    private BaseTagFragmentForShareData mFragment;//专题页fragment基类
    private String mTagId;//专题id
    /**
     * Filled from the uri's topPhotoID or the photo_id extra and passed unchanged to the fragment.
     */
    private String mPhotopicIdFromOut;// 来自外部的photoId
    private boolean mFromThemeCamera; //是否是主题相机进入
    /**
     * Only used for non-brand tags, where it goes to TopicFragment.setFragmentFlg together with
     * the theme-camera flag and mPublishId.
     */
    private String mPublishOpenType;
    /**
     * Read with a default of 0 when the publish_id extra is missing.
     */
    private long mPublishId;
    /**
     * Taken from the location extra and forwarded to the fragment as is.
     */
    private String mLocationString;
    private int mCurCatePosition;

    /**
     * Copied from the loaded tag in setupView; until a detail response succeeds they keep their
     * defaults, false and null.
     */
    public boolean mServerTagBrand;
    public String mServerTagId;

	/**
	 * Set by parseIntent when a non-empty topic_id extra is present; it makes loadTagDetail send
	 * topic_id instead of tgid.
	 */
	public boolean mIsCompatOldTopic = false; // 兼容老的专题接口
	/**
	 * Cleared in onDestroy; both request callbacks check it and drop any response that arrives
	 * after the activity is gone.
	 */
	protected boolean mIsAlive = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16052, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16052, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Android rejects window-feature requests once content has been added, so this runs ahead
        // of super.onCreate and the later setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // parseIntent must come first: loadTagDetail reads both mTagId and mIsCompatOldTopic,
        // which it sets.
        parseIntent();
        loadTagDetail(mTagId);
        // No layout exists yet because setContentView is deferred to setupView; the loading page
        // covers the screen until doSuccess hides it.
        showLoadingPage();

    }

    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16053, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16053, new Class[0], Void.TYPE);
            return;
        }
        // Only reached through setupView, so the layout appears once tag data has arrived rather
        // than in onCreate.
        setContentView(R.layout.tag_activity_detial_v253);
    }

    private void setupView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16054, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16054, new Class[0], Void.TYPE);
            return;
        }

        // mTagData is non-null here because doSuccess, the only caller, assigns it just before.
        mServerTagId = mTagData.id;
        mServerTagBrand = mTagData.is_brand_site;

        initView();

        // A brand-site tag gets BrandFragment, and any other tag gets TopicFragment, which alone
        // receives the theme-camera and publish flags. For example, a launch with camera_theme
        // true calls setFragmentFlg("camera_theme", type, id), while false passes an empty string.
        if (mTagData.is_brand_site) {//品牌站
            mFragment = new BrandFragment();
        } else { //话题
            mFragment = new TopicFragment();
            mFragment.setFragmentFlg((mFromThemeCamera ? "camera_theme" : ""), mPublishOpenType, mPublishId);
        }
        // All setters run before addFragment, so the fragment has its data when it is attached.
        // mTagId is the server's id by now, because doSuccess overwrote it.
        mFragment.setTagId(mTagId);
        mFragment.setTagData(mTagData);
        mFragment.setLocationString(mLocationString);
        mFragment.setPhotoIdFromOut(mPhotopicIdFromOut);
        addFragment(R.id.container, mFragment, false);
    }

    /**
     * Two launch paths. A VIEW intent reads topicID and topPhotoID from the parsed data uri; any
     * other intent reads extras. On the extras path a non-empty topic_id overrides tag_id and
     * switches on the old-topic request mode: extras tag_id "a" and topic_id "b" give mTagId "b"
     * with mIsCompatOldTopic true. With no extras or uri, every field keeps its default, so mTagId
     * stays null.
     */
    private void parseIntent() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16055, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16055, new Class[0], Void.TYPE);
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null) {
					InProtocolParameters parameters = InProtocolUtil.parseAll(uri.toString());
					mTagId = parameters.topicID;
                    mPhotopicIdFromOut = parameters.topPhotoID;
                }
            } else {
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    mTagId = bundle.getString("tag_id");
                    mFromThemeCamera = bundle.getBoolean("camera_theme");
                    mPublishOpenType = bundle.getString("publish_type");
                    mPublishId = bundle.getLong("publish_id", 0);

					String topicId = bundle.getString("topic_id");// 兼容老的专题id
					if (!TextUtils.isEmpty(topicId)) {
						mIsCompatOldTopic = true;
						mTagId = topicId;
					}
                    mPhotopicIdFromOut = bundle.getString("photo_id");
                    mLocationString = bundle.getString("location");
                }
            }
            // Read on both launch paths, outside the action branch, defaulting to 0.
            mCurCatePosition = intent.getIntExtra("default_tab_position", 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 16056, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 16056, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10001 returns picked photos under extra_photos, and only the first path is sent
        // on to cropping.
        if (requestCode == 10001) {
            if (data != null && data.getExtras() != null) {
                Serializable result = data.getExtras().getSerializable("extra_photos");
                if (result != null) {
                    // Unchecked cast: the extra is treated as a list of path strings, and an empty
                    // list does nothing.
                    List<String> photos = (List<String>) result;
                    if (photos.size() > 0) {
                        String absolutePath = photos.get(0);
                        goToCrop(absolutePath);
                    }
                }
            }
        } else if (requestCode == 10000) {
            // Request 10000 is the crop started by goToCrop; only on RESULT_OK is the output uri's
            // path posted as an EditTopicCoverEvent for subscribers.
            if (resultCode == RESULT_OK) {
                EventBus.getDefault().post(new EditTopicCoverEvent(data.getData().getPath()));
            }
        }
    }

    private void goToCrop(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 16057, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 16057, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Uri uri = Uri.parse("file://" + path);
        // Output goes to the cache folder under a .png name built from the current time in
        // milliseconds, which gives each crop its own file.
        String savePath = InFolder.FOLDER_IN_CACHE + File.separator + System.currentTimeMillis() + ".png";
        LauncherFacade.Crop.CropConfig cropConfig = new LauncherFacade.Crop.CropConfig(uri, savePath, 2, 1280);
        // Request code 10000 routes the crop result back to the second branch of onActivityResult.
        LauncherFacade.Crop.launchCrop(this, cropConfig, 10000);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16058, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16058, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16059, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16059, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
		// Set after super.onDestroy; any request callback that arrives later sees false and
		// returns early.
		mIsAlive = false;
        // The exit is logged twice: once as a plain event, and once through StatisticsUtil.post
        // with the exit time and, if data had loaded, the tag id.
        StatisticsUtil.Umeng.onEvent(this, R.string.um_tag_exit20);
        ContentValues contentValues = new ContentValues();
        if (mTagData != null) {
            contentValues.put("tag_id", mTagData.id);
        }
        contentValues.put("created_at", System.currentTimeMillis());
        StatisticsUtil.post(this, R.string.um_tag_exit20, contentValues);
    }


    /**
     * Builds a client/tag/detail request keyed as topic_id in old-topic mode and tgid otherwise,
     * and parses the reply into BeanBaseTag.
     */
    private void loadTagDetail(String tagId) {

        if (PatchProxy.isSupport(new Object[]{tagId}, this, changeQuickRedirect, false, 16060, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagId}, this, changeQuickRedirect, false, 16060, new Class[]{String.class}, Void.TYPE);
            return;
        }

        HttpLauncher launcher = new HttpLauncher(this, 0, TagConstants.HOST, "client/tag/detail");
		if (mIsCompatOldTopic) {// 兼容老的专题
			launcher.putParam("topic_id", tagId);
		} else {
            launcher.putParam("tgid", tagId);
        }

        launcher.excute(BeanBaseTag.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 16062, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 16062, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

				// Skips all UI work once the activity has been destroyed.
				if (!mIsAlive) {
					return;
				}

                // Both views are hidden before the body is checked, so a reply with succ false or
                // no data ends with neither view shown and no fragment added.
                hideNetworkErrorView();
                hideLoadingPage();
                BeanBaseTag bean = ((BeanBaseTag) result);
                if (bean.succ && bean.data != null) {
                    mTagData = bean.data;
                    // mTagId takes the server's id, so the fragment receives it even when the
                    // screen was opened with an old topic id.
                    mTagId = mTagData.id;
                    setupView();
                }
            }

            @Override
            public void doFailure(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 16063, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 16063, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                if (!mIsAlive) {
                    return;
                }
                // The retry click calls loadTagDetail with the current mTagId. mIsCompatOldTopic
                // is unchanged, so the same parameter name is sent again, and the loading page is
                // not shown for the retry.
                showNetworkErrorView(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16064, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16064, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        loadTagDetail(mTagId);
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16061, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16061, new Class[0], Void.TYPE);
        } else if (mFragment != null) {
            if (!mFragment.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
