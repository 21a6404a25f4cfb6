/*
 * Shows another user's profile as read-only rows. initView binds the views and takes the target
 * "uid" from the launching intent; without one the activity closes. fetchData requests
 * "client/user/profile" while a loading page is shown. On success the response card is kept in
 * mEditdata, and setData fills each row, hiding rows whose field is empty. setData builds tag
 * entries through setUpData into mTags. onResume marks UserCenterFragment for refresh, and onClick
 * handles the back button and a QR-code row.
 */
package com.bellaza.infashion.usercenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.utils.VisitorTracerUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.fragment.UserCenterFragment;
import com.bellaza.infashion.usercenter.widget.Tag;
import com.bellaza.infashion.usercenter.widget.TagListView;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class EditOtherInfoActivity extends UserCenterBaseActivity {

    /**
     * Patch hook read by each PatchProxy check in this class; when it reports support, the method
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mIvBack;

    private CommonAsyncImageView mCirAvater;
    private RelativeLayout mRlNickName;
    private TextView mEtNickname;

    private ImageView mIvInNumber;
    private TextView mEtInNumber;
    private RelativeLayout mRlGender;
    private TextView mTvGender;
    private RelativeLayout mRlAddress;
    private TextView mTvAddress;
    private RelativeLayout mRlDesc;
    private TextView sTvDesc;
    private RelativeLayout mRlAddV;
    private TextView mTvAddV;
    private RelativeLayout mRlAvater;
    private LayoutInflater mInflater;
    private RelativeLayout mRlQrcode;
    private ImageView mIvEditRow;
    private RelativeLayout mRlBirthday;
    private TextView mTvBirthday;
    private RelativeLayout mRlStar;
    private TextView mTvStar;
    private String mbirthday = "";
    private String mStar = "";
    private RelativeLayout mRlSchool;
    private TextView mTvSchool;
    private RelativeLayout mRlWork;
    private TextView mTvWork;
    private RelativeLayout mRlEmotion;
    private TextView mTvEmotion;
    private RelativeLayout mRlTag;
    private TagListView mTagListView;
    /**
     * Filled by setUpData and handed to mTagListView; nothing in this class clears it.
     */
    private List<Tag> mTags = new ArrayList<Tag>();

    private ProgressBar mPbWait;
    private Button mBtnComplete;
    private String mUid;

    /**
     * Holds the last profile response body; it is assigned even when the response reports failure.
     */
    private BeanMyCard.BeanCard mEditdata;
    private String mSelectEmotion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22472, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22472, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22473, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22473, new Class[0], Void.TYPE);
            return;
        }
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.usercenter_editother_info_activity);
        mIvBack = (ImageView) findViewById(R.id.editinfo_back);
        mBtnComplete = (Button) findViewById(R.id.editinfo_btn_complete);
        mPbWait = (ProgressBar) findViewById(R.id.editinfo_btn_waiting);

        mRlAvater = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_avater);
        mCirAvater = (CommonAsyncImageView) findViewById(R.id.usercenter_editinfo_civ_avatar);

        mRlNickName = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_nikename);
        mEtNickname = (TextView) findViewById(R.id.usercenter_editinfo_et_nickname);

        mIvInNumber = (ImageView) findViewById(R.id.usercenter_editinfo_iv_inNumber_right_arrow);
        mEtInNumber = (TextView) findViewById(R.id.usercenter_editinfo_et_inNumber);

        mRlQrcode = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_qrcode);

        mRlGender = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_gender);
        mTvGender = (TextView) findViewById(R.id.usercenter_editinfo_tv_gender);

        mRlAddress = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_address);
        mTvAddress = (TextView) findViewById(R.id.usercenter_editinfo_tv_address);

        mRlDesc = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_info);
        sTvDesc = (TextView) findViewById(R.id.usercenter_editinfo_tv_info);

        mRlAddV = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_addv);
        mTvAddV = (TextView) findViewById(R.id.usercenter_editinfo_tv_addv);

        // Uses the same view id as mIvInNumber, so both fields point at one arrow view.
        mIvEditRow = (ImageView) findViewById(R.id.usercenter_editinfo_iv_inNumber_right_arrow);

        mRlBirthday = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_birthday);
        mTvBirthday = (TextView) findViewById(R.id.usercenter_editinfo_tv_birthday);

        mRlStar = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_star);
        mTvStar = (TextView) findViewById(R.id.usercenter_editinfo_tv_star);

        mRlSchool = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_school);
        mTvSchool = (TextView) findViewById(R.id.usercenter_editinfo_tv_school);

        mRlWork = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_work);
        mTvWork = (TextView) findViewById(R.id.usercenter_editinfo_tv_work);

        mRlEmotion = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_emotion);
        mTvEmotion = (TextView) findViewById(R.id.usercenter_editinfo_tv_emotion);

        mRlTag = (RelativeLayout) findViewById(R.id.usercenter_editinfo_rl_tag);
        mTagListView = (TagListView) findViewById(R.id.uc_tagview);

        // The uid is required: with no intent or no "uid" extra the screen closes at once and no
        // request is sent.
        if (getIntent() != null && getIntent().getStringExtra("uid") != null) {
            mUid = getIntent().getStringExtra("uid");
            // The loading page shown here is hidden again in both the success and failure
            // callbacks of fetchData.
            showLoadingPage();
            fetchData(mUid);
        } else {
            finish();

        }
    }


    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    /**
     * Builds and fires the profile request; results come back through the listener, which drives
     * setData or a toast.
     */
    private void fetchData(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, 22474, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, 22474, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // initView only checks for null, so an empty uid string is caught here and also closes the
        // screen.
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }
        String from = VisitorTracerUtil.getFrom();
        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/profile");
        launcher.putParam("uid", uid);
        launcher.putParam("from", from);
        // from_id is always sent, as an empty value.
        launcher.putParam("from_id", "");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 22481, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 22481, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The loading page is hidden first, so it goes away even when the activity is
                // already finishing.
                hideLoadingPage();
                // If the user left while the request was in flight, the views are not touched.
                if (isFinishing()) {
                    return;
                }
                BeanMyCard cardInfo = (BeanMyCard) response;
                mEditdata = cardInfo.data;
                // The rows are filled only when succ is true and data is non-null; otherwise the
                // server message is toasted, and the "" + prefix turns a null msg into the text
                // "null".
                if (cardInfo.succ && cardInfo.data != null) {
                    setData();
                } else {
                    showToast("" + cardInfo.msg);
                }

            }

            @Override
            public void doFailure(int errCode, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errCode), msg}, this, changeQuickRedirect, false, 22482, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errCode), msg}, this, changeQuickRedirect, false, 22482, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                hideLoadingPage();
                // The toast carries only the numeric error code; the msg argument is not shown.
                showToast("网络错误: " + errCode);
            }
        });
        launcher.excute(BeanMyCard.class);
    }


    /**
     * Converts the string tag list into Tag objects whose ids are their list positions, e.g.
     * ["a","b"] gives ids 0 and 1. The caller checks beforehand that personal_tag is non-null and
     * non-empty.
     */
    private void setUpData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22475, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22475, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < mEditdata.personal_tag.size(); i++) {
            Tag sTag = new Tag();
            sTag.setId(i);
            sTag.setTitle(mEditdata.personal_tag.get(i));
            mTags.add(sTag);
        }
    }

    /**
     * Fills the views from mEditdata. Each optional field shows its row when the text is non-empty
     * and sets it to GONE otherwise, so an empty response leaves only the avatar and the
     * unconditional rows.
     */
    private void setData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22476, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22476, new Class[0], Void.TYPE);
            return;
        }
        if (mEditdata != null) {
            if (TextUtils.isEmpty(mEditdata.avatar_large)) {
                if (TextUtils.isEmpty(mEditdata.avatar)) {
                    ImageLoaderHelper.loadImage(mCirAvater, "res:///" + R.drawable.bussiness_default_avatar, ImageLoaderCommonConfig.configAvatar);
                } else {
                    ImageLoaderHelper.loadImage(mCirAvater, mEditdata.avatar, ImageLoaderCommonConfig.configAvatar);
                }
            } else {
                ImageLoaderHelper.loadImage(mCirAvater, mEditdata.avatar_large, ImageLoaderCommonConfig.configAvatar);
            }
            if (!TextUtils.isEmpty(mEditdata.name)) {
                mRlNickName.setVisibility(View.VISIBLE);
                mEtNickname.setText(mEditdata.name);
            } else {
                mRlNickName.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(mEditdata.gender)) {
                mRlGender.setVisibility(View.VISIBLE);

                mTvGender.setText(mEditdata.gender);

            } else {
                mRlGender.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mEditdata.address)) {
                mRlAddress.setVisibility(View.VISIBLE);
                mTvAddress.setText(mEditdata.address);
            } else {
                mRlAddress.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mEditdata.desc)) {
                mRlDesc.setVisibility(View.VISIBLE);
                sTvDesc.setText(mEditdata.desc);
            } else {
                mRlDesc.setVisibility(View.GONE);
            }
            // Unlike the other fields, the number row has no visibility toggle; an empty number
            // just leaves the text as it was.
            if (!TextUtils.isEmpty(mEditdata.number)) {
                mEtInNumber.setText(mEditdata.number);
            }
            if (!TextUtils.isEmpty(mEditdata.birthday)) {
                mRlBirthday.setVisibility(View.VISIBLE);
                // Mode 1 turns "yyyyMMdd" into "yyyy-MM-dd", e.g. "20000105" becomes "2000-01-05".
                // An unparseable value yields "", and the row stays visible with empty text.
                String birthday = ChangeDataFormate(mEditdata.birthday, 1);
                mTvBirthday.setText(birthday);
            } else {
                mRlBirthday.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mEditdata.constellation)) {
                mRlStar.setVisibility(View.VISIBLE);
                mTvStar.setText(mEditdata.constellation);
            } else {
                mRlStar.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mEditdata.latest_education)) {
                mRlSchool.setVisibility(View.VISIBLE);
                mTvSchool.setText(mEditdata.latest_education);
            } else {
                mRlSchool.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mEditdata.latest_work)) {
                mRlWork.setVisibility(View.VISIBLE);
                mTvWork.setText(mEditdata.latest_work);
            } else {
                mRlWork.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mEditdata.emotion)) {
                mRlEmotion.setVisibility(View.VISIBLE);
                mTvEmotion.setText(mEditdata.emotion);
            } else {
                mRlEmotion.setVisibility(View.GONE);
            }


            // Tags are shown only when the list is non-null and non-empty; the view and its row
            // are hidden together in the other case.
            if ((mEditdata.personal_tag != null) && mEditdata.personal_tag.size() > 0) {
                setUpData();
                mTagListView.setTags(mTags);
                mTagListView.setVisibility(View.VISIBLE);
                mRlTag.setVisibility(View.VISIBLE);
            } else {
                mTagListView.setVisibility(View.GONE);
                mRlTag.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Left empty because the views are filled asynchronously by setData when the profile request
     * returns.
     */
    @Override
    public void setDataToView() {

    }


    /**
     * Only the back button is registered here, so onClick receives clicks from that view through
     * this method.
     */
    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22477, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22477, new Class[0], Void.TYPE);
            return;
        }
        mIvBack.setOnClickListener(this);
    }

    /**
     * 1   19871228 转换成 1987-12-28
     * 2 1987-12-28    转换成 19871228
     **/
    private String ChangeDataFormate(String data, int which) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(which)}, this, changeQuickRedirect, false, 22478, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data, new Integer(which)}, this, changeQuickRedirect, false, 22478, new Class[]{String.class, Integer.TYPE}, String.class);
        }
        // Both formats use the default lenient parsing, so an out-of-range date rolls over instead
        // of failing, e.g. "19871328" in mode 1 gives "1988-01-28".
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        String string = null;
        // Any value of which other than 1 or 2 skips both branches and returns "".
        if (which == 1) {
            try {
                string = format2.format(format1.parse(data));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (which == 2) {
            try {
                string = format1.format(format2.parse(data));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // A parse failure leaves string null, so callers always get a non-null result.
        return string != null ? string : "";
    }


    @Override
    public void initMembers() {

    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22479, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22479, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Sets the static refresh flag on UserCenterFragment each time this screen resumes,
        // including the first time.
        UserCenterFragment.refresh = true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The tracking call runs before the patch check, so the click is recorded even when a
        // patch handles it.
        VdsAgent.onClick(this, v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22480, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22480, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.editinfo_back) {
            this.finish();
        } else if (id == R.id.usercenter_editinfo_rl_qrcode) {
            // Opens the "diary/mycard" route and marks the source as "from_my_qrcode".
            Router.buildParams().withString("from", "from_my_qrcode").toActivity(this, "diary/mycard");
        }
    }
}
