/*
 * Lets the user pick one of four privacy types for a photo or story. The types are the strings
 * "0", "2", "3" and "1", which map to the public, friends, friends-except and myself rows, and
 * each row has its own CheckedTextView. The starting type and photo come from the launching
 * Intent. setDataToView checks the matching row and, for type "3", fills the excluded-friend list,
 * either from an Intent extra or by querying "client/photo/privacy". Choosing friends-except opens
 * StoryChoosePrivacyFriendsActivity, and the selection is reloaded from FriendInfo's story info
 * when FriendPrivacyChooseFriendExceptEvent arrives. On complete, a "storyEdit" caller gets the
 * choice back as an activity result; any other caller has it sent to "client/photo/setprivacy".
 */
package com.bellaza.infashion.friend.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.base.FriendBaseActivity;
import com.bellaza.infashion.friend.bean.BeanBaseGetPhotoPrivacy;
import com.bellaza.infashion.friend.event.FriendPrivacyChooseFriendExceptEvent;
import com.bellaza.infashion.friend.util.FriendConstants;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriends;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoPrivacyEvent;
import com.bellaza.infashion.lib.component.comment.FriendInfo;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterPath(path = "friend/storyprivacy")
public class StoryPrivacyActivity extends FriendBaseActivity {
    private static final String TAG = "FriendPhotoPrivacyActivity";
    private View mIvBack;
    private TextView mTvTitle;
    private TextView mTvComplete;

    private View mVPublic;
    private CheckedTextView mCtvPublicStatus;

    private View mVFriends;
    private CheckedTextView mCtvFriendsStatus;

    private View mVFriendsExcept;
    private CheckedTextView mCtvFriendsExceptStatus;
    private TextView mTvFriendsExceptNames;

    private View mVMyself;
    private CheckedTextView mCtvMyselfStatus;

    /**
     * The current type code. Once setDataToView has run it is "0" if the Intent gave no type.
     * Otherwise it keeps the Intent value as passed, even a value that checks no row.
     */
    private String mCurSelectedType = "";
    private String mCurPhotoId = "";
    private String mCurPhotoUserId = "";

    private String mOriginType = "";

    /**
     * The excluded friends for type "3". It starts as an empty list. setFriendExcept,
     * getPrivacyInfoFromIntent and GetPrivacyInfoListener replace it with the same list object
     * they store in FriendInfo's story info, so both references see the same contents.
     */
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mSelectedList = new ArrayList<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends>();

    /**
     * When this equals "storyEdit", the screen uses dark title colors, reads excluded friends from
     * the Intent, and returns the choice as an activity result instead of calling the server.
     */
    private String mFrom;
    private RelativeLayout mTitleBar;

    /**
     * Passed into every PatchProxy guard in this class and in its listener classes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Most methods here open with this guard. When PatchProxy.isSupport accepts the call, it
        // is routed through PatchProxy.accessDispatch and the local body is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8648, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8648, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8649, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8649, new Class[0], Void.TYPE);
        } else {
            // The right title button is made visible here because setListeners and onClick use it
            // as the complete action.
            setContentView(R.layout.friend_photo_privacy_activity);
            mIvBack = findViewById(R.id.iv_friend_back);
            mTvTitle = (TextView) findViewById(R.id.tv_friend_title);
            mTvComplete = (TextView) findViewById(R.id.tv_friend_right);
            mTvComplete.setVisibility(View.VISIBLE);
            mTitleBar = (RelativeLayout) findViewById(R.id.friend_title_bar);

            mVPublic = findViewById(R.id.rl_friend_privacy_public);
            mCtvPublicStatus = (CheckedTextView) findViewById(R.id.ctv_friend_privacy_public_check);

            mVFriends = findViewById(R.id.rl_friend_privacy_friends);
            mCtvFriendsStatus = (CheckedTextView) findViewById(R.id.ctv_friend_privacy_friends_check);

            mVFriendsExcept = findViewById(R.id.rl_friend_privacy_friends_except);
            mCtvFriendsExceptStatus = (CheckedTextView) findViewById(R.id.ctv_friend_privacy_friends_except_check);
            mTvFriendsExceptNames = (TextView) findViewById(R.id.tv_friends_except_names);

            mVMyself = findViewById(R.id.rl_friend_privacy_myself);
            mCtvMyselfStatus = (CheckedTextView) findViewById(R.id.ctv_friend_privacy_myself_check);
            ((ImageView) mIvBack).setImageResource(R.drawable.bussiness_icon_back);
            mTvTitle.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8650, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8650, new Class[0], Void.TYPE);
        } else {
            super.onStart();
            // Applies the app font to the whole view tree on every start, not only the first, then
            // records the um_detailspic_pic_private statistics event.
            FontUtil.apply(getWindow().getDecorView());
            StatisticsUtil.Umeng.onEvent(this,R.string.um_detailspic_pic_private);
        }
    }

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8651, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8651, new Class[0], Void.TYPE);
        } else {
            // Any extra may be absent, which leaves its field null. Later code uses
            // TextUtils.isEmpty or calls equals on the literal, so null behaves like an empty
            // value.
            Intent intent = getIntent();
            if (intent != null) {
                // mOriginType keeps the starting type separate from mCurSelectedType, which the
                // row taps change.
                mOriginType = intent.getStringExtra("type");
                mCurSelectedType = intent.getStringExtra("type");
                mCurPhotoId = intent.getStringExtra("photo_id");
                mCurPhotoUserId = intent.getStringExtra("user_id");
                mFrom = getIntent().getStringExtra("from");
            }

        }
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8652, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8652, new Class[0], Void.TYPE);
        } else {
            mTvTitle.setText(R.string.friend_privacy_title);
            mTvComplete.setText(R.string.friend_complete);
            // Only the storyEdit caller gets the dark title bar and the colored complete text.
            if ("storyEdit".equals(mFrom)){
                mTvComplete.setTextColor(Color.parseColor("#ec584d"));
                mTitleBar.setBackgroundColor(Color.parseColor("#26252c"));
            }
            // Checks just the row for the given type and leaves the other rows in their layout
            // state.
            if (!TextUtils.isEmpty(mCurSelectedType)) {
                if ("0".equals(mCurSelectedType)) {
                    mCtvPublicStatus.setChecked(true);
                } else if ("2".equals(mCurSelectedType)) {
                    mCtvFriendsStatus.setChecked(true);
                } else if ("3".equals(mCurSelectedType)) {
                    mCtvFriendsExceptStatus.setChecked(true);
                } else if ("1".equals(mCurSelectedType)) {
                    mCtvMyselfStatus.setChecked(true);
                }
            } else {
                // With no type given, the screen defaults to "0" and sets all four rows
                // explicitly, so exactly one row is checked.
                mCurSelectedType = "0";
                mCtvPublicStatus.setChecked(true);
                mCtvFriendsStatus.setChecked(false);
                mCtvFriendsExceptStatus.setChecked(false);
                mCtvMyselfStatus.setChecked(false);
            }

            // Only type "3" needs the excluded list loaded. In storyEdit mode it comes from the
            // caller's "friend_except" extra; otherwise it is queried from the server for
            // mCurPhotoId.
            if (mCurSelectedType.equals("3")) {
                if ("storyEdit".equals(mFrom)) {
                    getPrivacyInfoFromIntent();
                } else {
                    getPrivacyInfo();
                }
            }
        }
    }

    /**
     * Parses the "friend_except" extra written by gotoComplete, in the form "id:name,id:name". For
     * "12:Ann,34:Bo" it stores two beans and shows "Ann，Bo" (or their alias names). An entry
     * without a name, such as "12:", gets an empty name. Names must not contain
     * ',' or ':', which would split them in the wrong place.
     */
    private void getPrivacyInfoFromIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8653, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8653, new Class[0], Void.TYPE);
        } else {
            if (getIntent() != null) {
                String userinfo = getIntent().getStringExtra("friend_except");
                if (!TextUtils.isEmpty(userinfo)) {
                    ArrayList<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> list = new ArrayList<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends>();
                    BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends bean;
                    StringBuilder sb = new StringBuilder();
                    String[] users = userinfo.split(",");
                    for (String user : users) {
                        String[] user_info = user.split(":");
                        bean = new BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends();
                        bean.id = user_info[0];
                        bean.name = user_info.length > 1 ? user_info[1] : "";
                        list.add(bean);
                        sb.append(AliasUtil.getAliasName(bean.id, bean.name)).append("，");
                    }
                    // The parsed list becomes both the shared story list and the field, as one
                    // object, so setFriendExcept later reads back this same list.
                    FriendInfo.get(this).getStoryInfo().mPrivacyFriendsSelectedList = list;
                    mSelectedList = list;
                    // Drops the trailing "，". That separator is a single character, so
                    // deleteCharAt removes exactly it.
                    sb.deleteCharAt(sb.length() - 1);
                    mTvFriendsExceptNames.setText(sb.toString());
                    mTvFriendsExceptNames.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8654, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8654, new Class[0], Void.TYPE);
        } else {
            // All six clickable views route to onClick, which dispatches on the view id.
            mIvBack.setOnClickListener(this);
            mTvComplete.setOnClickListener(this);
            mVPublic.setOnClickListener(this);
            mVFriends.setOnClickListener(this);
            mVFriendsExcept.setOnClickListener(this);
            mVMyself.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8655, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8655, new Class[]{View.class}, Void.TYPE);
        } else {
            // Ids other than the six handled here are ignored.
            int i = v.getId();
            if (i == R.id.iv_friend_back) {
                goBack();
            } else if (i == R.id.tv_friend_right) {
                gotoComplete();
            } else if (i == R.id.rl_friend_privacy_public) {
                gotoSelectPublic();
            } else if (i == R.id.rl_friend_privacy_friends) {
                gotoSelectFriends();
            } else if (i == R.id.rl_friend_privacy_friends_except) {
                gotoSelectFriendsExcept();
            } else if (i == R.id.rl_friend_privacy_myself) {
                gotoSelectMyself();
            }
        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8656, new Class[0], Void.TYPE);
        } else {
            finish();
        }
    }

    private void gotoComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8657, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8657, new Class[0], Void.TYPE);
        } else {
            // Type "3" with no excluded friend is refused with a toast and the screen stays open.
            // For example, choosing friends-except and then nobody in the chooser ends here.
            if (!TextUtils.isEmpty(mCurSelectedType) && "3".equals(mCurSelectedType) && (mSelectedList == null || mSelectedList.size() == 0)) {
                toastShort(getString(R.string.friend_privacy_set_friends_except_at_least_one));
            } else if ("storyEdit".equals(mFrom)) {
                // The result for a storyEdit caller is code 1 with "type" and "friend_except"
                // extras. "friend_except" holds comma-joined "id:name" pairs: friends 12/Ann and
                // 34/Bo give "12:Ann,34:Bo", which getPrivacyInfoFromIntent parses back.
                // mSelectedList is not cleared when another type is picked, so earlier exclusions
                // are still written with type "0", "1" or "2". An empty list gives "".
                Intent intent = new Intent();
                intent.putExtra("type", mCurSelectedType);
                StringBuilder sb = new StringBuilder();
                if (mSelectedList != null && mSelectedList.size() > 0) {
                    for (int i = 0; i < mSelectedList.size(); i++) {
                        sb.append(mSelectedList.get(i).id + ":" + mSelectedList.get(i).name);
                        if (i != mSelectedList.size() - 1) {
                            sb.append(",");
                        }
                    }
                }
                intent.putExtra("friend_except", sb.toString());
                setResult(1, intent);
                finish();
            } else {
                // Any other caller saves on the server, and the screen closes only when a non-null
                // response arrives.
                startSetPrivacyTask();
            }
        }
    }

    private void startSetPrivacyTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8658, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8658, new Class[0], Void.TYPE);
        } else {
            // With no photo id or type, no request is sent and tapping complete has no visible
            // effect.
            if (!TextUtils.isEmpty(mCurPhotoId) && !TextUtils.isEmpty(mCurSelectedType)) {
                HttpLauncher mHttpLauncher = new HttpLauncher(this, 1, FriendConstants.Link.HOST, "client/photo/setprivacy");
                mHttpLauncher.putParam("pid", mCurPhotoId, true);
                mHttpLauncher.putParam("privacy", mCurSelectedType, true);
                // privacy_info carries ids only, comma-joined: 12 and 34 give "12,34". It is sent
                // as "" when the list is empty or null.
                StringBuilder sb = new StringBuilder();
                if (mSelectedList != null && mSelectedList.size() > 0) {
                    for (int i = 0; i < mSelectedList.size(); i++) {
                        sb.append(mSelectedList.get(i).id);
                        if (i != mSelectedList.size() - 1) {
                            sb.append(",");
                        }
                    }
                }
                mHttpLauncher.putParam("privacy_info", sb.toString(), false);

                mHttpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    @Override
                    public void doSuccess(Object object) {
                        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 8666, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 8666, new Class[]{Object.class}, Void.TYPE);
                        } else {
                            // A null response leaves the screen open.
                            if (object != null) {
                                BaseBean response = (BaseBean) object;
                                if (!TextUtils.isEmpty(response.msg)) {
                                    // The server message is shown whether or not the call
                                    // succeeded.
                                    toastShort(response.msg);
                                }
                                if (response.succ) {
                                    // On success the selection in FriendInfo's friend info is
                                    // cleared and persisted. FriendRefreshPhotoPrivacyEvent then
                                    // carries the photo id and the new type to subscribers before
                                    // the screen closes.
                                    FriendInfo.get(StoryPrivacyActivity.this).getFriendInfo().mPrivacyFriendsSelectedList.clear();
                                    FriendInfo.get(StoryPrivacyActivity.this).saveDataToPreferences();
                                    EventBus.getDefault().post(new FriendRefreshPhotoPrivacyEvent(mCurPhotoId, mCurSelectedType));
                                    goBack();
                                } else {
                                    // An unsuccessful reply still closes the screen, after its
                                    // message toast.
                                    goBack();
                                }
                            }
                        }
                    }

                    // Request failures do nothing, so the user stays here and can tap complete
                    // again.
                    @Override
                    public void doFailure(int code, String msg) {
                    }
                });
                mHttpLauncher.excute(BaseBean.class);
            }
        }
    }

    private void gotoSelectPublic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8659, new Class[0], Void.TYPE);
        } else if(!TextUtils.isEmpty(mCurSelectedType) && !"0".equals(mCurSelectedType)){
            if ("2".equals(mCurSelectedType)){
                mCtvFriendsStatus.setChecked(false);
            } else if ("3".equals(mCurSelectedType)){
                mCtvFriendsExceptStatus.setChecked(false);
            } else if ("1".equals(mCurSelectedType)){
                mCtvMyselfStatus.setChecked(false);
            }
            mCtvPublicStatus.setChecked(true);
            mCurSelectedType = "0";
        }
    }

    private void gotoSelectFriends() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8660, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8660, new Class[0], Void.TYPE);
        } else if(!TextUtils.isEmpty(mCurSelectedType) && !"2".equals(mCurSelectedType)){
            if ("0".equals(mCurSelectedType)){
                mCtvPublicStatus.setChecked(false);
            } else if ("3".equals(mCurSelectedType)){
                mCtvFriendsExceptStatus.setChecked(false);
            } else if ("1".equals(mCurSelectedType)){
                mCtvMyselfStatus.setChecked(false);
            }
            mCtvFriendsStatus.setChecked(true);
            mCurSelectedType = "2";
        }
    }

    private void gotoSelectFriendsExcept() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8661, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8661, new Class[0], Void.TYPE);
        } else if (!TextUtils.isEmpty(mCurSelectedType)){
            if ("0".equals(mCurSelectedType)){
                mCtvPublicStatus.setChecked(false);
            } else if ("2".equals(mCurSelectedType)){
                mCtvFriendsStatus.setChecked(false);
            } else if ("1".equals(mCurSelectedType)){
                mCtvMyselfStatus.setChecked(false);
            }
            mCtvFriendsExceptStatus.setChecked(true);
            mCurSelectedType = "3";

            // Started without a result request; this screen takes the new selection when
            // FriendPrivacyChooseFriendExceptEvent arrives.
            startActivity(new Intent(this, StoryChoosePrivacyFriendsActivity.class));
        }
    }

    private void gotoSelectMyself() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8662, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8662, new Class[0], Void.TYPE);
        } else if (!TextUtils.isEmpty(mCurSelectedType) && !"1".equals(mCurSelectedType)){
            if ("0".equals(mCurSelectedType)){
                mCtvPublicStatus.setChecked(false);
            } else if ("2".equals(mCurSelectedType)){
                mCtvFriendsStatus.setChecked(false);
            } else if ("3".equals(mCurSelectedType)){
                mCtvFriendsExceptStatus.setChecked(false);
            }
            mCtvMyselfStatus.setChecked(true);
            mCurSelectedType = "1";
        }
    }

    private void setFriendExcept() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8663, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8663, new Class[0], Void.TYPE);
        } else {
            // Takes the shared story list by reference, without copying, so mSelectedList and
            // FriendInfo hold the same object afterwards.
            mSelectedList = FriendInfo.get(this).getStoryInfo().mPrivacyFriendsSelectedList;
            if (mSelectedList != null && mSelectedList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mSelectedList.size(); i++) {
                    BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends data = mSelectedList.get(i);
                    sb.append(AliasUtil.getAliasName(data.id, data.name));
                    // Full-width commas go only between names: Ann, Bo and Cy show "Ann，Bo，Cy",
                    // and a single name gets none.
                    if (mSelectedList.size() != 1 && i != mSelectedList.size() - 1) {
                        sb.append("，");
                    }
                }
                mTvFriendsExceptNames.setText(sb.toString());
                mTvFriendsExceptNames.setVisibility(View.VISIBLE);
            } else {
                // An empty or null list clears and hides the names row, and gotoComplete will then
                // refuse type "3".
                mTvFriendsExceptNames.setText("");
                mTvFriendsExceptNames.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 查询后台的隐私设置
     */
    private void getPrivacyInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8664, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8664, new Class[0], Void.TYPE);
        } else {
            if (!TextUtils.isEmpty(mCurPhotoId)) {
                // The uid sent is the logged-in user's id, which replaces any user_id from the
                // Intent.
                mCurPhotoUserId = LoginPrefs.getInstance(this).getLoginData().id;
                // GetPrivacyInfoListener handles the reply; the names row keeps its layout state
                // until the reply arrives.
                HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/photo/privacy");
                launcher.putParam("pid", mCurPhotoId);
                launcher.putParam("uid", mCurPhotoUserId);
                launcher.setOnCompleteListener(new GetPrivacyInfoListener());
                launcher.excute(BeanBaseGetPhotoPrivacy.class);
            }
        }
    }

    /**
     * Runs on the main thread because it updates views. It ignores the event's contents and
     * reloads the names from the shared story list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendPrivacyChooseFriendExceptEvent bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 8665, new Class[]{FriendPrivacyChooseFriendExceptEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 8665, new Class[]{FriendPrivacyChooseFriendExceptEvent.class}, Void.TYPE);
        } else {
            setFriendExcept();
        }
    }

    /**
     * Turns the server's reply into the names row and into a new list of
     * BeanDataFriendChooseFriends, which becomes both the shared story list and mSelectedList.
     */
    private class GetPrivacyInfoListener implements HttpCore.OnCompleteListener {
        @Override
        public void doSuccess(Object object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 8667, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 8667, new Class[]{Object.class}, Void.TYPE);
            } else {
                if (object != null) {
                    BeanBaseGetPhotoPrivacy info = (BeanBaseGetPhotoPrivacy) object;
                    if (info.data != null && info.data.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < info.data.size(); i++) {
                            BeanBaseGetPhotoPrivacy.BeanDataGetPhotoPrivacy data = info.data.get(i);
                            sb.append(AliasUtil.getAliasName(data.id, data.name));
                            // Joined the same way as in setFriendExcept, with a full-width comma
                            // only between names.
                            if (info.data.size() != 1 && i != info.data.size() - 1) {
                                sb.append("，");
                            }
                        }
                        mTvFriendsExceptNames.setText(sb.toString());
                        mTvFriendsExceptNames.setVisibility(View.VISIBLE);
                        // Each returned id and name is copied into a new bean of the element type
                        // used by mSelectedList and the shared story list.
                        List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> selectedList = new ArrayList<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends>();
                        BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends data;
                        for (int i = 0; i < info.data.size(); i++) {
                            data = new BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends();
                            data.id = info.data.get(i).id;
                            data.name = info.data.get(i).name;
                            selectedList.add(data);
                        }
                        FriendInfo.get(StoryPrivacyActivity.this).getStoryInfo().mPrivacyFriendsSelectedList = selectedList;
                        mSelectedList = selectedList;
                    } else {
                        mTvFriendsExceptNames.setText("");
                        mTvFriendsExceptNames.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * A failed query leaves the names row in its layout state and mSelectedList unchanged.
         */
        @Override
        public void doFailure(int code, String msg) {
        }
    }


}
