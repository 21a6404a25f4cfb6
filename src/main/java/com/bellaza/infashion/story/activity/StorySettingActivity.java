/*
 * Edits a story's settings. The cover bean arrives as a Serializable under "aa" inside the COVER
 * bundle extra and is displayed by StorySettingAdapter. When the screen is left, the bean is read
 * back from the adapter and returned the same way. Story categories are fetched from
 * "client/story/cates" and given to the adapter only when the reply has at least one entry. The
 * result code is 1 after "done" with a non-blank name or after choosing private, and 0 on cancel
 * or back. Results for request codes 2 and 2012 update the privacy fields or the location. Every
 * touch-down hides the soft keyboard for the focused view.
 */
package com.bellaza.infashion.story.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.editor.TestActivity;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.story.BeanStoryCover;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.story.adapter.StorySettingAdapter;
import com.bellaza.infashion.story.bean.BeanTypeData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StorySettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as the bean from the intent and is overwritten with the adapter's data each time
     * createData runs.
     */
    private BeanStoryCover mData;
    private StorySettingAdapter mAdapter;

    private ImageView mIvCancel;
    private TextView mTvDone;

    private RecyclerView mRvSetting;
    /**
     * 收集这个故事是从哪里到了"设置"页面的。
     */
    private String mFrom;

    //按下时用于收起软键盘
    private InputMethodManager mInputManager = null;

    /**
     * Outer key of the bundle extra, both on arrival and in the returned Intent; the bean itself
     * sits under "aa" inside it.
     */
    public static final String COVER = "bg";
    public static final int RESULT_CODE_DELETE = -1;

    /**
     * Each method asks PatchProxy first and skips its own body when this redirect handles the
     * call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20110, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20110, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.story_activity_setting);

            // Must run before the RecyclerView is configured below, because mRvSetting is only
            // assigned inside initView.
            initView();
            mData = (BeanStoryCover) getIntent().getBundleExtra(COVER).get("aa");
            mFrom = mData.from;
            mRvSetting.setLayoutManager(new LinearLayoutManager(this));
            // True for any origin other than "storyEdit", including a null one; for example, from
            // "storyEdit" gives false and from "home" gives true.
            boolean isNotStoryEdit = "storyEdit".equals(mFrom) ? false : true;
            mAdapter = new StorySettingAdapter(this, mData, isNotStoryEdit);
            mRvSetting.setAdapter(mAdapter);
            // The request completes later; until then the adapter shows only the bean passed in.
            getTypeInfo();

            TextView egg = (TextView) findViewById(R.id.tv_egg);
            // A long press on tv_egg opens TestActivity with the cover image paths.
            egg.setOnLongClickListener(mEgg);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 20111, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 20111, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            // Looked up once, on the first touch, and reused afterwards.
            if (mInputManager == null) {
                mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            // Acts only on ACTION_DOWN when a view has focus and is attached to a window.
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    mInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // The event is always passed on, so the touch that hides the keyboard still reaches
            // its target.
            return super.dispatchTouchEvent(ev);
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20112, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20112, new Class[0], Void.TYPE);
        } else {
            mRvSetting = (RecyclerView) findViewById(R.id.rv_story_set_story);
            mTvDone = (TextView) findViewById(R.id.tv_story_set_done);
            mTvDone.setOnClickListener(this);
            mIvCancel = (ImageView) findViewById(R.id.iv_story_set_cancel);
            mIvCancel.setOnClickListener(this);
        }
    }

    private void getTypeInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20113, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20113, new Class[0], Void.TYPE);
        } else {
            HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/story/cates");
            httpLauncher.setOnCompleteListener(listener);
            httpLauncher.excute(BeanTypeData.class);
        }
    }

    private HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {
        @Override
        public void doSuccess(Object result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 20119, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 20119, new Class[]{Object.class}, Void.TYPE);
            } else {
                BeanTypeData data = (BeanTypeData) result;
                // A reply with succ false, a null list or an empty list is dropped without any
                // message. Only a request failure shows a toast.
                if (data.succ && data.data != null && data.data.size() != 0) {
                    mAdapter.setData(data.data);
                }
            }
        }

        @Override
        public void doFailure(int errCode, String errMsg) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 20120, new Class[]{int.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 20120, new Class[]{int.class, String.class}, Void.TYPE);
            } else {
                // The toast is the network-error string, then " :", then the error code.
                ToastUtil.showTextShort(StorySettingActivity.this, getString(R.string.global_no_network_text_two) + " :" + errCode);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20114, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20114, new Class[]{View.class}, Void.TYPE);
        } else {
            int id = v.getId();
            if (id == R.id.tv_story_set_done) {
                // A name of only spaces counts as empty, so "   " shows the no-title toast and the
                // screen stays open.
                if (TextUtils.isEmpty(mData.name.trim())) {
                    ToastUtil.showTextShort(this, R.string.story_edit_wrong_no_title);
                } else {
                    // Result 1 tells the caller to keep the edited bean carried in the Intent.
                    setResult(1, createData());
                    finish();
                }
            } else if (id == R.id.iv_story_set_cancel) {
                // Cancel still returns the adapter's current bean, so the caller has to tell the
                // cases apart by the result code.
                setResult(0, createData());
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20115, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20115, new Class[0], Void.TYPE);
        } else {
            // The result is set before super.onBackPressed, because the base call finishes the
            // activity.
            setResult(0, createData());
            super.onBackPressed();
        }
    }

    /**
     * Builds the result Intent. It also replaces mData with adapter.getData(), so later reads of
     * mData see the adapter's version of the bean.
     */
    private Intent createData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20116, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20116, new Class[0], Intent.class);
        } else {
            Intent intent = new Intent();
            Bundle cover = new Bundle();
            mData = mAdapter.getData();
            cover.putSerializable("aa", mData);
            intent.putExtra(COVER, cover);
            return intent;
        }
    }

    /**
     * Sets privateType to "1" and returns result 1 immediately. Unlike the done button, it does
     * not check that the name is non-blank.
     */
    public void choosePrivateBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20117, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20117, new Class[0], Void.TYPE);
        } else {
            mData.privateType = "1";
            setResult(1, createData());
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 20118, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 20118, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Code 2 returns "type" and "friend_except". Both are copied into the bean, and every
            // row is redrawn because any of them may show these fields.
            if (requestCode == 2) {
                if (resultCode == 1 && data != null) {
                    mData.privateType = data.getStringExtra("type");
                    mData.friendExcept = data.getStringExtra("friend_except");
                    mAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 2012) {
                // Code 2012 returns a location "name", which goes straight to the adapter and
                // leaves mData unchanged.
                if (resultCode == 1 && data != null) {
                    mAdapter.setLocation(data.getStringExtra("name"));
                }
            }
        }
    }

    private View.OnLongClickListener mEgg = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20121, new Class[]{View.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20121, new Class[]{View.class}, Boolean.TYPE);
            } else {
                if (mData != null && mData.coverUrl != null && mData.coverUrl.size() > 0) {
                    List<String> uris = new ArrayList<>();
                    int coverCount = mData.coverUrl.size();
                    for (int i = 0; i < coverCount; i++) {
                        String uri = "file://" + mData.coverUrl.get(i);
                        Log.e("onLongClick", "uri: " + uri);
                        uris.add(uri);
                    }
                    Intent intent = new Intent();
                    intent.setClass(StorySettingActivity.this, TestActivity.class);
                    // The ArrayList is passed as Serializable under the key "uris".
                    intent.putExtra("uris", (Serializable) uris);
                    startActivity(intent);
                }
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        }
    };
}
