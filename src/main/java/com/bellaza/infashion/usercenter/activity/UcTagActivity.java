/*
 * Edits the user's personal tags. The lower TagListView starts from a copy of the cached
 * personal_tag list and is in delete mode, so tapping a tag removes it. The middle TagListView is
 * filled asynchronously with recommended tags from the server, and tapping one copies it into the
 * lower list. Tags can also be typed in and added with the add button. Each list of Strings is
 * kept beside its list of Tag objects, and both are updated together. The title bar's right button
 * rebuilds the list from the lower view, saves it to the cache, posts it as JSON to the update
 * endpoint, and finishes with result 1019.
 */
package com.bellaza.infashion.usercenter.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseEditInfo;
import com.bellaza.infashion.usercenter.bean.BeanBasePersonTagRec;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.bellaza.infashion.usercenter.widget.Tag;
import com.bellaza.infashion.usercenter.widget.TagListView;
import com.bellaza.infashion.usercenter.widget.TagView;
import com.bellaza.lib.in.delegate.view.InTitleBar;

import java.util.ArrayList;
import java.util.List;

public class UcTagActivity extends UserCenterBaseActivity {

    private InTitleBar mInTitleBar;
    private TextView mTvTagCount;
    private EditText mEtAddTag;
    private TagListView mTagListView1;
    private TagListView mTagListView2;
    private TextView mTvAddTag;
    private TextView mTvTagTip;
    //tag bottom
    private List<String> mTagList1 = new ArrayList<>();
    //tag center
    private List<String> mTagList2 = new ArrayList<>();

    /**
     * Tag objects backing the lower (mTags1) and middle (mTags2) views, built from mTagList1 and
     * mTagList2 by setUpData1 and setUpData2.
     */
    private List<Tag> mTags1 = new ArrayList<>();
    private List<Tag> mTags2 = new ArrayList<>();

    /**
     * Upper limit on tags in the lower view, enforced both by the add button and by taps on
     * recommended tags, and shown in the "n/15" counter.
     */
    private int MaxCount = 15;

    @Override
    public void initMembers() {

    }

    @Override
    public void finish() {
        super.finish();
        // Every exit (back key, save, or any other finish) passes through here, so the keyboard
        // opened for mEtAddTag is hidden.
        UserCenterUtils.hideSoftInput(UcTagActivity.this, mEtAddTag);
    }

    /**
     * Sends the JSON tag list as personal_tag to client/user/updateprofile. The outcome is only
     * reported by a toast, and the cache has already been saved by the caller whatever the server
     * answers.
     */
    private void updateTagTask(String tags) {
        HttpLauncher httpLauncher = new HttpLauncher(this, 1, UserCenterConstants.Link.HOST, "client/user/updateprofile");
        httpLauncher.putParam("personal_tag", tags, false);
        httpLauncher.excute(BeanBaseEditInfo.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanBaseEditInfo receive = (BeanBaseEditInfo) object;
                if (receive.succ) {
                    toastShort(getString(R.string.updateinfo_succeed));
                } else {
                    toastShort(getString(R.string.updateinfo_failed));
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                toastShort(getString(R.string.updateinfo_failed));
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void initView() {
        setContentView(R.layout.uc_activity_tag);
        mInTitleBar = (InTitleBar) findViewById(R.id.uc_tag_title_bar);
        mTvTagCount = (TextView) findViewById(R.id.uc_edittag_count);
        mEtAddTag = (EditText) findViewById(R.id.uc_edittag_edit);
        mTagListView1 = (TagListView) findViewById(R.id.uc_edittag_listview1);//底部
        mTagListView2 = (TagListView) findViewById(R.id.uc_edittag_listview2);//中部
        mTvAddTag = (TextView) findViewById(R.id.uc_edittag_add);
        mTvTagTip = (TextView) findViewById(R.id.uc_edittag_tip);
        // This keeps a copy of the profile's list. Adds and removes below change the cached
        // personal_tag only when the right button saves it.
        mTagList1 = new ArrayList<>(UserCenterInfo.get(this).getUserCenterInfo().userCenter.personal_tag);
        // Only starts the request; the middle view is filled later in the success callback, while
        // the lower view is set up right away from the copied list.
        getRecTagTask();
        setUpData1();
        //给底部append tag
        mTagListView1.setDeleteMode(true);
        mTagListView1.setTags(mTags1);//底部

        // The hint is shown only when the lower view starts with no tags.
        if (mTagListView1.getChildCount() > 0) {
            mTvTagTip.setVisibility(View.GONE);
        } else {
            mTvTagTip.setVisibility(View.VISIBLE);
        }
        // The counter reads children against the limit, e.g. three cached tags give "3/15".
        mTvTagCount.setText(mTagListView1.getChildCount() + "/" + MaxCount);
        InViewUtil.setRoundBtnBg(this, mEtAddTag, R.color.rcolor_b2b2b2_80);
    }

    /**
     * Appends one Tag per recommended string, using its position as id and the black-on-tag_bg1
     * style. mTags2 is never cleared, so each call adds to what is already there.
     */
    private void setUpData2() {//中间的点击增加
        for (int i = 0; i < mTagList2.size(); i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setTitle(mTagList2.get(i));
            tag.setTextcolor(R.color.usercenter_black);
            tag.setBackgroundResId(R.drawable.tag_bg1);
            mTags2.add(tag);
        }
    }

    /**
     * Builds unstyled Tag objects, with list positions as ids, for the cached tags; the lower view
     * uses its own default look for them.
     */
    private void setUpData1() {//底部的
        for (int i = 0; i < mTagList1.size(); i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setTitle(mTagList1.get(i));
            mTags1.add(tag);
        }
    }

    private void getRecTagTask() {
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/user/personaltagrec");
        httpLauncher.excute(BeanBasePersonTagRec.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanBasePersonTagRec received = (BeanBasePersonTagRec) object;
                if (received.succ) {
                    // On success the recommended strings replace mTagList2 and are turned into
                    // tags. A failed request, or succ being false, leaves the middle view empty.
                    mTagList2 = received.data;
                    setUpData2();
                    mTagListView2.setTags(mTags2);
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void setDataToView() {
        mTagListView1.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // The lower view is in delete mode, so a tap removes the tag from the view and
                // removes its text from the working String list. List.remove drops only the first
                // equal string.
                mTagListView1.removeTag(tag);
                mTagList1.remove(tagView.getText().toString());//底部移除
                mTvTagCount.setText(mTagListView1.getChildCount() + "/" + MaxCount);
            }
        });

        mTagListView2.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // Blocks adding once the lower view holds MaxCount children: with 14 tags the
                // check 14 > 14 is false and a 15th is added, and with 15 the next tap is refused.
                if (mTagListView1.getChildCount() > MaxCount - 1) {
                    toastShort("标签最多为" + MaxCount + "个");
                } else if (mTagList1.contains(tag.getTitle().toString().trim())) {
                    toastShort("已经有这个标签");
                } else {
                    mTvTagTip.setVisibility(View.GONE);
                    // The clicked recommended Tag object itself is restyled red on tag_bg5 and
                    // handed to the lower view, matching the look of typed tags.
                    tag.setTextcolor(R.color.red2);
                    tag.setBackgroundResId(R.drawable.tag_bg5);
                    mTagListView1.addTag(tag);
                    mTagList1.add(tagView.getText().toString());//底部增加
                    toastShort("添加" + tagView.getText().toString());
                    mTvTagCount.setText(mTagListView1.getChildCount() + "/" + MaxCount);
                }

            }
        });

    }

    @Override
    public void setListeners() {
        mTvAddTag.setOnClickListener(this);
        mInTitleBar.setRightClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewid = v.getId();
        if (viewid == R.id.uc_edittag_add) {
            if (!TextUtils.isEmpty(mEtAddTag.getText().toString().trim())) {
                // The length check uses the untrimmed text, so surrounding spaces count toward the
                // 7-character limit, while the emptiness check above trims.
                if (mEtAddTag.getText().length() > 7) {
                    toastShort(getString(R.string.uc_tag_max_word));
                } else if (mTagListView1.getChildCount() > MaxCount - 1) {
                    toastShort("标签最多为" + MaxCount + "个");
                } else if (mTagList1.contains(mEtAddTag.getText().toString().trim())) {
                    toastShort(getString(R.string.uc_tag_already_have_tag));
                } else {
                    // A valid typed tag goes into both the String list and the lower view. The
                    // field is then cleared, the keyboard is hidden and the empty hint is removed.
                    Tag tag = new Tag();
                    tag.setTitle(mEtAddTag.getText().toString());
                    tag.setTextcolor(R.color.red2);
                    tag.setBackgroundResId(R.drawable.tag_bg5);
                    mTagList1.add(mEtAddTag.getText().toString());
                    mTagListView1.addTag(tag);
                    mTvTagCount.setText(mTagListView1.getChildCount() + "/" + MaxCount);
                    mEtAddTag.setText("");
                    UserCenterUtils.hideSoftInput(UcTagActivity.this, mEtAddTag);
                    mTvTagTip.setVisibility(View.GONE);
                }
            } else {
                toastShort(getString(R.string.uc_tag_not_null));
            }
        } else if (viewid == R.id.intitlebar_right_tv) {
            StatisticsUtil.Umeng.onEvent(this, R.string.um_editprofile_personaltag_finish_20);
            // The saved list is rebuilt from the view's tags, so the cache and the request match
            // what is displayed. Clearing mTagList1 empties the working copy before it is
            // refilled.
            List<Tag> list = mTagListView1.getTags();
            // Clearing first matters because mTagList1 is refilled in place; without it every
            // title would be appended to the old entries.
            mTagList1.clear();
            for (int i = 0; i < list.size(); i++) {
                mTagList1.add(list.get(i).getTitle());
            }
            // The cache now holds this same list object, and saveDataToPreferences writes it out
            // at once, before the server request starts.
            UserCenterInfo.get(UcTagActivity.this).getUserCenterInfo().userCenter.personal_tag = mTagList1;
            UserCenterInfo.get(UcTagActivity.this).saveDataToPreferences();//点击完成保存到缓存里面
            // fastjson turns the list into a JSON array string such as ["a","b"], which is the
            // personal_tag value sent by updateTagTask.
            String tags = JSON.toJSONString(mTagList1);
            updateTagTask(tags);
            UserCenterUtils.hideSoftInput(UcTagActivity.this, mEtAddTag);
            // Result code 1019 tells the calling screen that tags were saved; the back key
            // finishes without setting it.
            setResult(1019);
            finish();
        }
    }

}
