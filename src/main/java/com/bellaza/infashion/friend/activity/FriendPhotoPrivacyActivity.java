/*
 * Lets the user choose who can see one photo (public, all friends, friends except chosen ones, or
 * only themselves), then either saves that choice to the server or hands it back to the caller.
 * The starting choice arrives in the launching Intent as the code "0", "2", "3" or "1". Tapping a
 * row moves the check mark and updates mCurSelectedType. For code "3", the excepted friends are
 * loaded from the Intent or from the server into a list shared through FriendInfo, and the list is
 * rebuilt when the chooser screen posts an event. When opened with from set to "storyEdit", the
 * choice goes back as an activity result; otherwise it is posted to client/photo/setprivacy and a
 * refresh event is broadcast on success.
 */
package com.bellaza.infashion.friend.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.base.FriendBaseActivity;
import com.bellaza.infashion.friend.bean.BeanBaseGetPhotoPrivacy;
import com.bellaza.infashion.friend.event.FriendPrivacyChooseFriendExceptEvent;
import com.bellaza.infashion.friend.util.FriendConstants;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends;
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

@RouterPath(path = "friend/photoprivacy")
public class FriendPhotoPrivacyActivity extends FriendBaseActivity {

    /**
     * Every method starts by asking PatchProxy whether this field redirects it. If so, the call
     * goes to accessDispatch with that method's own number, and the rest of the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FriendPhotoPrivacyActivity";

    private View mIvBack;
    private TextView mTvTitle;
    private TextView mTvComplete;

    private RelativeLayout mTitleBar;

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
     * Holds "0" for public, "2" for friends, "3" for friends except and "1" for myself. An empty
     * or null value means none is chosen, and setDataToView turns it into "0".
     */
    private String mCurSelectedType = "";
    /**
     * When empty or null, neither the load request nor the save request is sent.
     */
    private String mCurPhotoId = "";
    /**
     * Read from the Intent, but getPrivacyInfo overwrites it with the logged-in user's id before
     * querying.
     */
    private String mCurPhotoUserId = "";
    private String mOriginType = "";
    /**
     * Filled by setFriendExcept() and when the current exceptions are loaded, and always points at
     * the shared FriendInfo list rather than a copy. Anything done to that shared list, such as the clear() after a successful save,
     * is seen here too.
     */
    private List<BeanDataFriendChooseFriends> mSelectedList = new ArrayList<>();
    /**
     * Only the value "storyEdit" changes behaviour: a darker title bar, exceptions read from the
     * Intent, and the result returned to the caller instead of being saved.
     */
    private String mFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8456, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8456, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8457, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8457, new Class[]{}, Void.TYPE);
            return;
        }
        setContentView(R.layout.friend_photo_privacy_activity);
        mIvBack = findViewById(R.id.iv_friend_back);
        mTvTitle = (TextView) findViewById(R.id.tv_friend_title);
        mTvComplete = (TextView) findViewById(R.id.tv_friend_right);
        // The right-hand title text serves as the confirm button, which onClick routes to
        // gotoComplete.
        mTvComplete.setVisibility(View.VISIBLE);

        mTitleBar = (RelativeLayout) findViewById(R.id.friend_title_bar);

        // 公开
        mVPublic = findViewById(R.id.rl_friend_privacy_public);
        mCtvPublicStatus = (CheckedTextView) findViewById(R.id.ctv_friend_privacy_public_check);
        // 好友可见
        mVFriends = findViewById(R.id.rl_friend_privacy_friends);
        mCtvFriendsStatus = (CheckedTextView) findViewById(R.id.ctv_friend_privacy_friends_check);
        // 好友除外
        mVFriendsExcept = findViewById(R.id.rl_friend_privacy_friends_except);
        mCtvFriendsExceptStatus = (CheckedTextView) findViewById(R.id.ctv_friend_privacy_friends_except_check);
        mTvFriendsExceptNames = (TextView) findViewById(R.id.tv_friends_except_names);
        // 仅自己可见
        mVMyself = findViewById(R.id.rl_friend_privacy_myself);
        mCtvMyselfStatus = (CheckedTextView) findViewById(R.id.ctv_friend_privacy_myself_check);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8458, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8458, new Class[]{}, Void.TYPE);
            return;
        }
        super.onStart();
        FontUtil.apply(getWindow().getDecorView());
        // onStart runs again each time the screen returns to the foreground, for example after the
        // chooser closes, so fonts are reapplied and the statistics event is logged each time.
        StatisticsUtil.Umeng.onEvent(FriendPhotoPrivacyActivity.this, R.string.um_detailspic_pic_private);
    }

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8459, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8459, new Class[]{}, Void.TYPE);
            return;
        }

        // getStringExtra returns null for a missing extra, so these fields can become null and
        // replace their "" defaults. Later code copes by using TextUtils.isEmpty or by calling
        // equals on a constant.
        Intent intent = getIntent();
        if (intent != null) {
            mOriginType = intent.getStringExtra("type");
            mCurSelectedType = intent.getStringExtra("type");
            mCurPhotoId = intent.getStringExtra("photo_id");
            mCurPhotoUserId = intent.getStringExtra("user_id");
            mFrom = getIntent().getStringExtra("from");
        }
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8460, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8460, new Class[]{}, Void.TYPE);
            return;
        }

        // Relies on initView and initMembers having already run, since it uses the views and the
        // Intent values they set.
        mTvTitle.setText(R.string.friend_privacy_title);
        mTvComplete.setText(R.string.friend_complete);

        if ("storyEdit".equals(mFrom)) {
            // Screens opened from story editing get a dark title bar.
            mTitleBar.setBackgroundColor(Color.parseColor("#26252c"));
        }

        // An unrecognised code such as "5" is kept as it is and leaves all four rows unchecked.
        if (!TextUtils.isEmpty(mCurSelectedType)) {
            if ("0".equals(mCurSelectedType)) {//公开
                mCtvPublicStatus.setChecked(true);
            } else if ("2".equals(mCurSelectedType)) {
                mCtvFriendsStatus.setChecked(true);
            } else if ("3".equals(mCurSelectedType)) {
                mCtvFriendsExceptStatus.setChecked(true);
            } else if ("1".equals(mCurSelectedType)) {
                mCtvMyselfStatus.setChecked(true);
            }
        } else {
            // A missing code falls back to public, and all four check states are set explicitly.
            mCurSelectedType = "0";
            mCtvPublicStatus.setChecked(true);
            mCtvFriendsStatus.setChecked(false);
            mCtvFriendsExceptStatus.setChecked(false);
            mCtvMyselfStatus.setChecked(false);
        }

        // mCurSelectedType cannot be null here, because the branch above replaced any empty or
        // null value with "0".
        if (mCurSelectedType.equals("3")) {
            //需要设置除外好友
            if ("storyEdit".equals(mFrom)) {
                // Story editing passes the current exceptions in the Intent; otherwise they are
                // fetched from the server for mCurPhotoId.
                getPrivacyInfoFromIntent();
            } else {
                getPrivacyInfo();
            }
        }
    }

    //从Intent传过来的参数获取名字信息
    private void getPrivacyInfoFromIntent() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8461, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8461, new Class[]{}, Void.TYPE);
            return;
        }
        // Does nothing when there is no Intent or no "friend_except" extra, so the names row keeps
        // its layout state.
        if (getIntent() == null) {
            return;
        }
        String friendExcept = getIntent().getStringExtra("friend_except");
        if (!TextUtils.isEmpty(friendExcept)) {
            List<BeanDataFriendChooseFriends> lists = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            // Expects entries of the form "id:name" joined by ",". For example, "12:Ann,34:Bo"
            // yields two friends with ids 12 and 34.
            String[] strs = friendExcept.split(",");
            for (String entry : strs) {
                String[] strf = entry.split(":");
                BeanDataFriendChooseFriends bean = new BeanDataFriendChooseFriends();
                bean.id = strf[0];
                // An entry without a colon, such as "34", keeps 34 as the id and an empty name.
                bean.name = strf.length > 1 ? strf[1] : "";
                lists.add(bean);
                sb.append(AliasUtil.getAliasName(bean.id, bean.name));
                sb.append("，");
            }
            //保存
            FriendInfo.get(this).getFriendInfo().mPrivacyFriendsSelectedList = lists;
            mSelectedList = lists;
            //设置显示的名字
            sb.deleteCharAt(sb.length() - 1);
            mTvFriendsExceptNames.setText(sb.toString());
            mTvFriendsExceptNames.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8462, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8462, new Class[]{}, Void.TYPE);
            return;
        }

        // The activity itself is the listener for all six views, and onClick separates them by
        // view id.
        mIvBack.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);

        mVPublic.setOnClickListener(this);
        mVFriends.setOnClickListener(this);
        mVFriendsExcept.setOnClickListener(this);
        mVMyself.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8463, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8463, new Class[]{View.class}, Void.TYPE);
            return;
        }
        final int id = v.getId();
        if (id == R.id.iv_friend_back) {
            goBack();
        } else if (id == R.id.tv_friend_right) {
            gotoComplete();

        } else if (id == R.id.rl_friend_privacy_public) {
            gotoSelectPublic();

        } else if (id == R.id.rl_friend_privacy_friends) {
            gotoSelectFriends();

        } else if (id == R.id.rl_friend_privacy_friends_except) {
            gotoSelectFriendsExcept();

        } else if (id == R.id.rl_friend_privacy_myself) {
            gotoSelectMyself();
        }
    }

    /**
     * 退出操作
     */
    private void goBack() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8464, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8464, new Class[]{}, Void.TYPE);
            return;
        } else {
            finish();
        }
    }

    /**
     * 隐私设置完成，请求接口
     */
    private void gotoComplete() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8465, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8465, new Class[]{}, Void.TYPE);
            return;
        }
        // "Friends except" needs at least one chosen friend in mSelectedList. That list is filled
        // when the current exceptions are loaded or a choose event arrives during this screen's life.
        if (!TextUtils.isEmpty(mCurSelectedType) && "3".equals(mCurSelectedType) && (mSelectedList == null || mSelectedList.size() == 0)) {
            // The screen stays open and nothing is sent or returned.
            toastShort(this.getString(R.string.friend_privacy_set_friends_except_at_least_one));
        } else {

            // In story-editing mode nothing is sent to the server; the caller receives the code
            // and the exception list instead.
            if ("storyEdit".equals(mFrom)) {
                Intent intent = new Intent();
                intent.putExtra("type", mCurSelectedType);
                StringBuilder sb = new StringBuilder();
                // The list is written whenever it has entries, even when the chosen code is not
                // "3".
                if (mSelectedList != null && mSelectedList.size() > 0) {
                    for (int i = 0; i < mSelectedList.size(); i++) {
                        // Produces the same "id:name" pairs joined by "," that
                        // getPrivacyInfoFromIntent parses, for example "12:Ann,34:Bo", so the
                        // value can be passed back in on the next visit.
                        sb.append(mSelectedList.get(i).id + ":" + mSelectedList.get(i).name);
                        if (i != mSelectedList.size() - 1) {
                            sb.append(",");
                        }
                    }
                }
                intent.putExtra("friend_except", sb.toString());
                // The result code is the literal 1, not RESULT_OK, so the caller must compare
                // against 1.
                setResult(1, intent);
                finish();
            } else {
                startSetPrivacyTask();
            }
        }
    }

    private void startSetPrivacyTask() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8466, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8466, new Class[]{}, Void.TYPE);
            return;
        }
        // Returns silently and leaves the screen open when either the photo id or the code is
        // missing.
        if (TextUtils.isEmpty(mCurPhotoId) || TextUtils.isEmpty(mCurSelectedType)) {
            return;
        }
        // 1 = POST
        HttpLauncher httpLauncher = new HttpLauncher(this, 1,
                FriendConstants.Link.HOST,
                "client/photo/setprivacy");

        httpLauncher.putParam("pid", mCurPhotoId, true);
        httpLauncher.putParam("privacy", mCurSelectedType, true);
        // privacy_info carries only the ids, for example "12,34", or an empty string when no
        // friends are selected.
        StringBuilder sb = new StringBuilder();
        if (mSelectedList != null && mSelectedList.size() > 0) {
            for (int i = 0; i < mSelectedList.size(); i++) {
                sb.append(mSelectedList.get(i).id);
                if (i != mSelectedList.size() - 1) {
                    sb.append(",");
                }
            }
        }
        httpLauncher.putParam("privacy_info", sb.toString(), false);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 8474, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 8474, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // A null response does nothing, so the screen stays open.
                if (object != null) {
                    BaseBean baseBean = (BaseBean) object;
                    if (!TextUtils.isEmpty(baseBean.msg)) {
                        // The server's message is shown whether or not the save succeeded.
                        toastShort(baseBean.msg);
                    }
                    if (baseBean.succ) {
                        //清除选中的好友
                        FriendInfo.get(FriendPhotoPrivacyActivity.this).getFriendInfo().mPrivacyFriendsSelectedList.clear();
                        FriendInfo.get(FriendPhotoPrivacyActivity.this).saveDataToPreferences();
                        EventBus.getDefault().post(new FriendRefreshPhotoPrivacyEvent(mCurPhotoId, mCurSelectedType));
                        goBack();
                    } else {
                        //隐私设置失败什么也不做，直接退出
                        goBack();
                    }
                }
            }

            @Override
            public void doFailure(int errType, String errMsg) {

            }
        });
        // The response is parsed as BaseBean, and the listener above casts the result back to that
        // type.
        httpLauncher.excute(BaseBean.class);
    }

    /**
     * 选择了公开
     */
    private void gotoSelectPublic() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8467, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8467, new Class[]{}, Void.TYPE);
            return;
        } else if (!TextUtils.isEmpty(mCurSelectedType) && !"0".equals(mCurSelectedType)) {
            // Only the row matching the stored code is unchecked, which keeps exactly one row
            // checked as long as the code is one of the four known values.
            if ("2".equals(mCurSelectedType)) {
                mCtvFriendsStatus.setChecked(false);
            } else if ("3".equals(mCurSelectedType)) {
                mCtvFriendsExceptStatus.setChecked(false);
            } else if ("1".equals(mCurSelectedType)) {
                mCtvMyselfStatus.setChecked(false);
            }

            mCtvPublicStatus.setChecked(true);
            mCurSelectedType = "0";
        }
    }

    /**
     * 选择了所有好友
     */
    private void gotoSelectFriends() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8468, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8468, new Class[]{}, Void.TYPE);
            return;
        } else if (!TextUtils.isEmpty(mCurSelectedType) && !"2".equals(mCurSelectedType)) {
            if ("0".equals(mCurSelectedType)) {
                mCtvPublicStatus.setChecked(false);
            } else if ("3".equals(mCurSelectedType)) {
                mCtvFriendsExceptStatus.setChecked(false);
            } else if ("1".equals(mCurSelectedType)) {
                mCtvMyselfStatus.setChecked(false);
            }

            mCtvFriendsStatus.setChecked(true);
            mCurSelectedType = "2";
        }
    }

    /**
     * 选择了好友除外
     */
    private void gotoSelectFriendsExcept() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8469, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8469, new Class[]{}, Void.TYPE);
            return;
        } else if (!TextUtils.isEmpty(mCurSelectedType)) {
            if ("0".equals(mCurSelectedType)) {
                mCtvPublicStatus.setChecked(false);
            } else if ("2".equals(mCurSelectedType)) {
                mCtvFriendsStatus.setChecked(false);
            } else if ("1".equals(mCurSelectedType)) {
                mCtvMyselfStatus.setChecked(false);
            }

            mCtvFriendsExceptStatus.setChecked(true);
            mCurSelectedType = "3";

            // 跳转到除外好友选择界面
            Intent intent = new Intent(this, FriendChoosePrivacyFriendsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 选择了仅自己可见
     */
    private void gotoSelectMyself() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8470, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8470, new Class[]{}, Void.TYPE);
            return;
        } else if (!TextUtils.isEmpty(mCurSelectedType) && !"1".equals(mCurSelectedType)) {
            if ("0".equals(mCurSelectedType)) {
                mCtvPublicStatus.setChecked(false);
            } else if ("2".equals(mCurSelectedType)) {
                mCtvFriendsStatus.setChecked(false);
            } else if ("3".equals(mCurSelectedType)) {
                mCtvFriendsExceptStatus.setChecked(false);
            }

            mCtvMyselfStatus.setChecked(true);
            mCurSelectedType = "1";
        }
    }

    private void setFriendExcept() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8471, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8471, new Class[]{}, Void.TYPE);
            return;
        }
        // Rebinds mSelectedList to whatever list the chooser left in FriendInfo, which may be
        // empty or null.
        mSelectedList = FriendInfo.get(this).getFriendInfo().mPrivacyFriendsSelectedList;
        if (mSelectedList != null && mSelectedList.size() > 0) {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mSelectedList.size(); i++) {
                BeanDataFriendChooseFriends bean = mSelectedList.get(i);
                sb.append(AliasUtil.getAliasName(bean.id, bean.name));
                // Separators go only between names. One name gets none, and three names get two.
                if (mSelectedList.size() != 1 && i != mSelectedList.size() - 1) {
                    sb.append("，");
                }
            }
            mTvFriendsExceptNames.setText(sb.toString());
            mTvFriendsExceptNames.setVisibility(View.VISIBLE);
        } else {
            // An empty or null selection clears and hides the names row.
            mTvFriendsExceptNames.setText("");
            mTvFriendsExceptNames.setVisibility(View.GONE);
        }
    }

    /**
     * 请求接口，获取照片隐私设置
     */
    private void getPrivacyInfo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8472, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8472, new Class[]{}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(mCurPhotoId)) {//没有照片id，就不往下进行了
            return;
        }
        // Replaces the Intent's user id with the logged-in user's id, so this assumes login data
        // is present.
        mCurPhotoUserId = LoginPrefs.getInstance(this).getLoginData().id;

        // 0 = GET
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/photo/privacy");
        httpLauncher.putParam("pid", mCurPhotoId);
        httpLauncher.putParam("uid", mCurPhotoUserId);

        httpLauncher.setOnCompleteListener(new GetPrivacyInfoListener());
        httpLauncher.excute(BeanBaseGetPhotoPrivacy.class);
    }

    /**
     * A non-static inner class, so it can update the activity's views and fields directly. Its
     * PatchProxy check reads the activity's static changeQuickRedirect.
     */
    private class GetPrivacyInfoListener implements HttpCore.OnCompleteListener {

        @Override
        public void doSuccess(Object object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 8475, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 8475, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            if (object != null) {
                BeanBaseGetPhotoPrivacy data = (BeanBaseGetPhotoPrivacy) object;
                // Names are shown and the shared list is seeded only when the server returns at
                // least one friend. Otherwise the row is hidden and the shared list is left as it
                // was.
                if (data.data != null && data.data.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < data.data.size(); i++) {
                        BeanBaseGetPhotoPrivacy.BeanDataGetPhotoPrivacy bean = data.data.get(i);
                        sb.append(AliasUtil.getAliasName(bean.id, bean.name));
                        // Separators are placed the same way as in setFriendExcept: between names
                        // and never after the last one.
                        if (data.data.size() != 1 && i != data.data.size() - 1) {
                            sb.append("，");
                        }
                    }
                    mTvFriendsExceptNames.setText(sb.toString());
                    mTvFriendsExceptNames.setVisibility(View.VISIBLE);

                    // Seeds the shared list so the chooser opens with the current exceptions.
                    // mSelectedList points at the same list, so saving without re-choosing works.
                    List<BeanDataFriendChooseFriends> lists = new ArrayList<>();
                    for (int i = 0; i < data.data.size(); i++) {
                        // Copies each server entry's id and name into the bean type that the
                        // chooser and the save request use.
                        BeanDataFriendChooseFriends bean = new BeanDataFriendChooseFriends();
                        bean.id = data.data.get(i).id;
                        bean.name = data.data.get(i).name;
                        lists.add(bean);
                    }
                    // 给List赋值
                    FriendInfo.get(FriendPhotoPrivacyActivity.this).getFriendInfo().mPrivacyFriendsSelectedList = lists;
                    mSelectedList = lists;
                } else {
                    mTvFriendsExceptNames.setText("");
                    mTvFriendsExceptNames.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void doFailure(int errType, String errMsg) {

        }
    }

    /**
     * Delivered on the main thread, so setFriendExcept can update the names row directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendPrivacyChooseFriendExceptEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8473, new Class[]{FriendPrivacyChooseFriendExceptEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8473, new Class[]{FriendPrivacyChooseFriendExceptEvent.class}, Void.TYPE);
            return;
        }
        setFriendExcept();
    }

}
