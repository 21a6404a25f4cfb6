/*
 * Drives the two action-bar buttons in another user's diary header: follow/unfollow and
 * go-to-live. setViews must run first, because the click handling and the status setters all use
 * the views it stores. Callers then feed the current state in through setRelationStatus,
 * setIsInterest and setLiveUrl. A click on the add button either opens a dialog that picks a
 * follow type and alias, or opens a cancel menu; both paths end in watch. watch records the
 * relationship the request will produce in mRelationshipNew, and the shared mOnCompleteListener
 * applies it to the button and the alias only when the server reports success.
 */
package com.bellaza.infashion.diary.other;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.other.v260.DiaryOtherActivity;
import com.bellaza.infashion.diary.other.v260.DiaryOtherHeader280;
import com.bellaza.infashion.diary.other.v260.adapter.InMenuAdapterCancleWatch;
import com.bellaza.infashion.lib.bean.contacts.BeanBaseNormalMsg;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.dialog.DialogAddFriendAndChoseType;

import java.util.ArrayList;

public class DiaryUserHeaderHelper280 implements View.OnClickListener {

    private TextView mTvActionbarLive;
    private TextView mTvActionbarAdd;
    private Context mContext;
    private DiaryOtherHeader280 mTvName;
    private int mColorLike;
    private int mColorTextLike;
    private int mColorUnlike;
    private int mColorTextUnlike;

    private String mRelationship;   //-1不是好友  0好友 1关注

    private boolean mIsInterest;
    private String mLiveUrl;
    private String mUid;
    private Resources mResources;
    /**
     * Relationship the in-flight watch request will produce ("-1", "0" or "1"); written by watch
     * before sending and read by mOnCompleteListener on success.
     */
    private String mRelationshipNew;
    /**
     * Stays 0 until onActivityResult applies a "friend" or "interest" result, then becomes 1;
     * exposed through getIfChanged.
     */
    private int mIfStatusChanged = 0;
    /**
     * Alias chosen in the follow dialog; watch sends it when it is non-empty, and the success
     * handlers store it locally.
     */
    private String mNickName;

    /**
     * The unlike background field keeps a colour resource id, because InViewUtil.setRoundBtnBg
     * receives the id; the text colour fields keep resolved colour ints for setTextColor. Only the
     * unlike pair depends on gender.
     */
    public DiaryUserHeaderHelper280(Context context, String uid) {
        mContext = context;
        mResources = mContext.getResources();
        if (GenderUtil.isMale(mContext)) {
            mColorUnlike = R.color.diary_other_title_icon_bg_male;
            mColorTextUnlike = mResources.getColor(R.color.diary_other_title_text_male);
        } else {
            mColorUnlike = R.color.diary_other_title_icon_bg_female;
            mColorTextUnlike = mResources.getColor(R.color.diary_other_title_text_female);
        }
        mColorLike = R.color.diary_other_like;
        mColorTextLike = mResources.getColor(R.color.rcolor_ffffff_100);
        mUid = uid;
    }

    /**
     * The alias is saved through AliasUtil even when it is empty, but the header name changes only
     * for a non-empty alias. mTvName must already be set by setViews.
     */
    private void updateAliasLocal() {
        //修改昵称成功
        AliasUtil.addOrUpdateAliasName(mUid, mNickName);
        if (!TextUtils.isEmpty(mNickName)) {
            mTvName.setNickNameText(mNickName);
        }
    }

    /**
     * Posts uid and alias. On success it does the same work as updateAliasLocal. When the server
     * returns succ false, it toasts the server message, or the generic unknown-error string when
     * that message is empty.
     */
    public void updateAlias() {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/updatealias");
        launcher.putParam("uid", mUid);
        launcher.putParam("alias", mNickName);
        launcher.excute(BeanBaseNormalMsg.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object bean) {

                BeanBaseNormalMsg beanBaseNormalMsg = (BeanBaseNormalMsg) bean;
                if (beanBaseNormalMsg.succ) {
                    //修改昵称成功
                    AliasUtil.addOrUpdateAliasName(mUid, mNickName);
                    if (!TextUtils.isEmpty(mNickName)) {
                        mTvName.setNickNameText(mNickName);
                    }
                } else {
                    if (TextUtils.isEmpty(beanBaseNormalMsg.msg)) {
                        beanBaseNormalMsg.msg = mContext.getString(R.string.login_text_error_unknow);
                    }
                    ToastUtil.showTextShort(mContext, beanBaseNormalMsg.msg);
                }
            }

            @Override
            public void doFailure(int responseCode, String message) {
                HttpUtil.handleHttpFalure(mContext, responseCode, message);
            }
        });
    }

    public int getIfChanged() {
        return mIfStatusChanged;
    }

    public String getRelationship() {
        return mRelationship;
    }

    /**
     * Registers this helper as the click listener of both buttons, so onClick tells them apart by
     * view id.
     */
    public void setViews(TextView tvActionbarAdd, DiaryOtherHeader280 tvName, TextView tvActionbarLive) {
        mTvActionbarAdd = tvActionbarAdd;
        mTvActionbarAdd.setOnClickListener(this);
        mTvActionbarLive = tvActionbarLive;
        mTvActionbarLive.setOnClickListener(this);
        mTvName = tvName;
    }

    @Override
    public void onClick(View v) {
        //响应添加按钮的相应方法
        int id = v.getId();
        // Every tap on the add button is reported with a timestamp first; the current relationship
        // then decides between the follow and cancel paths.
        if (id == R.id.tv_diary_actionbar_add) {
            ContentValues values = new ContentValues();
            values.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(mContext, R.string.um_watch_action, values);
            if ("-1".equals(mRelationship)) {
                //加关注
                final DialogAddFriendAndChoseType dialog = new DialogAddFriendAndChoseType(mContext);
                // The dialog's watch type is the inverse of mIsInterest.
                dialog.setWatchType(mIsInterest ? false : true);
                if (mTvName != null) {
                    dialog.setNickName(mTvName.getNickNameText());
                }
                dialog.setOnCompleteListener(new DialogAddFriendAndChoseType.OnCompleteListener() {
                    @Override
                    public void onComplete(View view, int type, String nickName) {
                        // The alias is stored before watch runs, so the request carries it and the
                        // success handler can save it.
                        mNickName = nickName;
                        watch(true, type);
                        dialog.dismiss();
                        StatisticsUtil.Umeng.onEvent(R.string.um_watchfromindiary);
                    }
                });
                dialog.show();
            } else {
                // Any relationship other than "-1", including null, leads to the cancel menu; its
                // single runnable unfollows when the menu item is picked.
                ArrayList<Runnable> list = new ArrayList<>();
                list.add(new Runnable() {
                    @Override
                    public void run() {
                        StatisticsUtil.Umeng.onEvent(R.string.um_watchfromindiary_cancel);
                        watch(false, 0);
                    }
                });
                InMenuAdapterCancleWatch inMenuAdapterCancleWatch = new InMenuAdapterCancleWatch(mContext, list);
                InMenuOptimized.getInstance().showMenu(inMenuAdapterCancleWatch);
            }
        } else if (id == R.id.tv_diary_actionbar_live) {
            //响应直播按钮的方法
            if (!TextUtils.isEmpty(mLiveUrl)) {
                // Tapping live does nothing until setLiveUrl has supplied a non-empty URL.
                H5AnalyzeUtils.gotoPage(mContext, mLiveUrl, "");
                StatisticsUtil.Umeng.onEvent(R.string.um_inji_clickbroadcast);
                ContentValues values = new ContentValues();
                values.put("token", LoginPrefs.getInstance(mContext).getLoginData()._token);
                StatisticsUtil.post(mContext, R.string.um_inji_clickbroadcast, values);
            }
        }
    }

    public void setLiveStatus(String liveUrl) {
        //liveUrl 有的话显示 没的话不显示
        if (!TextUtils.isEmpty(liveUrl) && !mUid.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
            mTvActionbarLive.setVisibility(View.VISIBLE);
        } else {
            mTvActionbarLive.setVisibility(View.GONE);
        }
    }

    public void setRelationStatus(String relationship) {
        mRelationship = relationship;
        // "-1" shows "+ watch" in the like colours. "0" and "1" both show the cancel text in the
        // unlike colours. Any other value is stored but leaves the button unchanged.
        if ("-1".equals(mRelationship)) {
            mTvActionbarAdd.setText("+ " + mContext.getResources().getString(R.string.watch));
            mTvActionbarAdd.setTextColor(mColorTextLike);
            InViewUtil.setRoundBtnBg(mContext, mTvActionbarAdd, mColorLike);
        } else if ("0".equals(mRelationship)) {
            mTvActionbarAdd.setText(R.string.cancle_watch);
            mTvActionbarAdd.setTextColor(mColorTextUnlike);
            InViewUtil.setRoundBtnBg(mContext, mTvActionbarAdd, mColorUnlike);
        } else if ("1".equals(mRelationship)) {
            mTvActionbarAdd.setText(R.string.cancle_watch);
            mTvActionbarAdd.setTextColor(mColorTextUnlike);
            InViewUtil.setRoundBtnBg(mContext, mTvActionbarAdd, mColorUnlike);
        }
    }

    public void setIsInterest(boolean isInterest) {
        mIsInterest = isInterest;
    }

    public void setLiveUrl(String liveUrl) {
        mLiveUrl = liveUrl;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are ignored; only the "type" extra matters. "friend" maps to
        // "0" and "interest" maps to "1". Other types change nothing.
        if (data == null || data.getExtras() == null) {
            return;
        }
        String type = data.getExtras().getString("type");
        if ("friend".equals(type)) {
            setRelationStatus("0");
            mIfStatusChanged = 1;
        } else if ("interest".equals(type)) {
            setRelationStatus("1");
            mIfStatusChanged = 1;
        }
    }

    /**
     * A single listener serves every watch request and reads mRelationshipNew when the response
     * arrives. A second watch sent before the first completes therefore overwrites the value the
     * first response will apply.
     */
    private HttpCore.OnCompleteListener mOnCompleteListener = new HttpCore.OnCompleteListener() {
        @Override
        public void doSuccess(Object bean) {
            BaseBean baseBean = (BaseBean) bean;
            if (baseBean.succ) {
                StatisticsUtil.Umeng.onEvent(R.string.um_watchfromindiary20);
                setRelationStatus(mRelationshipNew);
                // Only a successful follow ("0" or "1") saves the alias and asks the hosting
                // DiaryOtherActivity to reload recommendations: "friend" for "0", "interest"
                // otherwise.
                if (!"-1".equals(mRelationshipNew)) {
                    updateAliasLocal();
                    //重新拉取推荐关注
                    if (mContext instanceof DiaryOtherActivity) {
                        String type = mRelationshipNew.equals("0") ? "friend" : "interest";
                        ((DiaryOtherActivity) mContext).getRecFriends(type, mUid);
                    }
                }
            } else {
                if (TextUtils.isEmpty(baseBean.msg)) {
                    baseBean.msg = mContext.getString(R.string.login_text_error_unknow);
                }
                ToastUtil.showTextShort(mContext, baseBean.msg);
            }
        }

        @Override
        public void doFailure(int responseCode, String message) {
            HttpUtil.handleHttpFalure(mContext, responseCode, message);
        }
    };

    /**
     * 关注或取消关注动作
     *
     * @param isWatch true为关注  false为取消关注
     * @param type    1为好友  其他为关注
     */
    public void watch(boolean isWatch, int type) {
        // An isWatch of true with type 1 becomes friend ("0"); any other type becomes interest
        // ("1"). isWatch false cancels with "-1" and ignores type.
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/watch");
        launcher.putParam("uid", mUid);
        if (!TextUtils.isEmpty(mNickName)) {
            launcher.putParam("alias", mNickName);
        }
        if (isWatch) {
            launcher.putParam("action", "watch");
            if (type == 1) {
                mRelationshipNew = "0";
                launcher.putParam("type ", "friend");
            } else {
                mRelationshipNew = "1";
                launcher.putParam("type ", "interest");
            }
        } else {
            mRelationshipNew = "-1";
            launcher.putParam("action", "cancel");
        }
        launcher.setOnCompleteListener(mOnCompleteListener);
        launcher.excute(BaseBean.class);
    }
}
