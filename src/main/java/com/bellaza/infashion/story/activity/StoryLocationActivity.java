/*
 * Lets the user pick a location for a diary story and returns it to the caller under the extra
 * "name" with result code 1. The list starts with a single "do not show location" entry. If the
 * caller passed GPS strings under "gps", they are sent as JSON to client/publish/location and the
 * returned locations are appended below that entry. Tapping a row, or confirming non-blank typed
 * text, sets the result and finishes; cancel hides the keyboard and finishes without setting a
 * result.
 */
package com.bellaza.infashion.story.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishLocation;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishLocation.BeanDataPublishLocation;
import com.bellaza.infashion.lib.view.ClearEditText;
import com.bellaza.infashion.story.adapter.StoryLocationAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 日记定位界面
 */
public class StoryLocationActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private StoryLocationAdapter mAdapter;

    /**
     * The adapter holds this same list. Index 0 is the placeholder and server results are appended
     * after it, so adapter positions equal list indexes.
     */
    private List<BeanDataPublishLocation> mLocationList;
    private View mVCancelBtn, mVConfirmBtn;
    private ClearEditText mCetInputLocation;
    private RecyclerView mRvList;

    /**
     * Result extra key that both the row picks and the typed confirm use.
     */
    public static final String RESULT_VALUE_KEY = "name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                20087, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                    20087, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.story_layout_location_select);

            initView();
            getGpsData();
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20088,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20088,
                    new Class[0], void.class);
        } else {
            mLocationList = new ArrayList<>();
            // The placeholder row is added before any network data, so it stays at position 0.
            BeanDataPublishLocation temp = new BeanDataPublishLocation();
            temp.name = getString(R.string.story_not_show_location);
            temp.isSelected = false;
            mLocationList.add(temp);
            mAdapter = new StoryLocationAdapter(this, mLocationList);
            mRvList = (RecyclerView) findViewById(R.id.rv_story_publish_location_list);
            mRvList.setLayoutManager(new LinearLayoutManager(this));
            mRvList.setAdapter(mAdapter);
            mVCancelBtn = findViewById(R.id.tv_story_publish_location_cancel);
            mCetInputLocation = (ClearEditText) findViewById(R.id.cet_story_publish_input_location);
            mCetInputLocation.clearFocus();
            mVConfirmBtn = findViewById(R.id.tv_story_publish_location_confirm);

            mVCancelBtn.setOnClickListener(this);
            mVConfirmBtn.setOnClickListener(this);

            mAdapter.setOnItemClickListener(new StoryLocationAdapter.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(int pos) {
                    if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false,
                            20093, new Class[]{int.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false,
                                20093, new Class[]{int.class}, void.class);
                    } else if (pos == 0) {
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_VALUE_KEY, "不显示位置");
                        // Result code 1 is used for every successful pick; the caller reads the
                        // chosen name from the extra.
                        setResult(1, intent);
                        finish();
                    } else {
                        // Any other row returns the name of the list entry at the tapped position.
                        String name = mLocationList.get(pos).name;
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_VALUE_KEY, name);
                        setResult(1, intent);
                        finish();
                    }
                }
            });
        }
    }


    /**
     * 获取gps信息
     */
    private void getGpsData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20089,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20089,
                    new Class[0], void.class);
        } else {
            // Without a "gps" extra no request is made, and the list keeps only the placeholder.
            ArrayList<String> listGps = getIntent().getStringArrayListExtra("gps");
            if (listGps != null) {
                HttpLauncher launcher = new HttpLauncher(this, 1, Constants.Link.HOST, "client/publish/location");
                // The whole string list is serialized as one JSON array in the photo_gps
                // parameter.
                launcher.putParam("photo_gps", JSON.toJSONString(listGps), false);
                launcher.setOnCompleteListener(new GetLocationInfo());
                launcher.excute(BeanBasePublishLocation.class);
            }
        }
    }

    /**
     * Completion callback for the location request; it merges the response into the shared list.
     */
    private class GetLocationInfo implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false,
                    20094, new Class[]{Object.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false,
                        20094, new Class[]{Object.class}, void.class);
            }else if (result != null) {
                BeanBasePublishLocation bean = (BeanBasePublishLocation) result;
                // A non-empty server message is shown as a toast even when location data also came
                // back.
                if (!TextUtils.isEmpty(bean.msg)) {
                    toastShort(bean.msg);
                }
                // Results are appended after whatever is already there, without removing
                // duplicates, and the whole list is redrawn.
                if (bean.data != null && bean.data.size() > 0) {
                    mLocationList.addAll(bean.data);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void doFailure(int error, String exception) {

        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20090,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20090,
                    new Class[]{View.class}, void.class);
        } else {
            // Only the cancel and confirm buttons are registered with this listener; any other id
            // does nothing.
            int id = v.getId();
            if (id == R.id.tv_story_publish_location_cancel) {
                goBack();
            } else if (id == R.id.tv_story_publish_location_confirm) {
                gotoConfirm();
            }
        }
    }

    /**
     * No result is set here, so the caller receives the default RESULT_CANCELED with no data.
     */
    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20091,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20091,
                    new Class[0], void.class);
        } else {
            CommentUtil.hideKeyboard(this);
            finish();
        }
    }

    private void gotoConfirm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20092,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20092,
                    new Class[0], void.class);
        } else {
            // Empty input does nothing. Whitespace-only input counts as empty here.
            if (!TextUtils.isEmpty(mCetInputLocation.getText().toString().trim())) {
                Intent intent = new Intent();
                // The trimmed text is returned, so leading and trailing spaces never reach the
                // caller.
                intent.putExtra(RESULT_VALUE_KEY, mCetInputLocation.getText().toString().trim());
                setResult(1, intent);
                finish();
                CommentUtil.hideKeyboard(this);
                finish();
            }
        }
    }

}
