/*
 * Shows the About screen: logo, slogan, version, company, email, a share row and a link to the
 * user agreement. onCreate requests client/setting/about behind a loading dialog.
 * GetAboutInfoListener hides that dialog on either outcome and, on success, passes the payload to
 * setData. setData fills only the views whose fields are non-empty and keeps the agreement text in
 * mAgreement, which gotoProtocol reads later. Quick repeated taps on the logo or title view are
 * counted in mHints, and only a title burst opens a dialog listing plugin bundles. Each method
 * starts with the same Robust PatchProxy guard.
 */
package com.bellaza.infashion.usercenter.activity.setting;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.im.listener.ImageLoadListener;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.dialog.InSimpleInformationDialog;
import com.bellaza.infashion.lib.widget.material.MaterialCircleDrawable;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseUserCenterAbout;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jaltador.small.Small;

public class UserCenterAboutActivity extends UserCenterBaseActivity {
    /**
     * Robust patch hook for this class. While it is null, every guard falls through to the normal
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CommonAsyncImageView mIvLogo;

    private RelativeLayout mRlShare;
    private TextView mTvProtocol;
    private TextView mTvSlogan;
    private TextView mTvVersion;
    private TextView mTvCompany;
    private TextView mTvEmail;
    /**
     * Holds the agreement text from the last response. It starts empty so that gotoProtocol
     * ignores taps made before any data arrives.
     */
    private String mAgreement = "";
    private int mBackdoorTriggerCount;
    private int mBackdoorTriggerCount2;

    /**
     * Shared options for loading the server logo in setData: center-crop, rotation by EXIF
     * orientation, and a default drawable.
     */
    CommonImageLoaderConfig config = CommonImageLoaderConfig.newInstance()
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
            .autoRoateByExif()
            .defaultImage(R.drawable.busniness_non_point);
    /**
     * Sliding window of the last four tap times from SystemClock.uptimeMillis(), oldest first. All
     * zeros means there have been no recent taps.
     */
    private long[] mHints = new long[4];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21662, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21662, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // setData writes to view fields that initView assigns, so a response is only handled
        // correctly once initView has run.
        getAboutInfo();
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21663, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21663, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.usercenter_about_activity);

        mIvLogo = ((CommonAsyncImageView) findViewById(R.id.iv_usercenter_about_logo));
        // The logo feeds the tap counter only when Constants.DEBUG is set. Otherwise it gets no
        // click listener from this class.
        if (Constants.DEBUG) {
            mIvLogo.setOnClickListener(this);
        }
        mTvSlogan = ((TextView) findViewById(R.id.tv_usercenter_about_slogan));
        mTvVersion = ((TextView) findViewById(R.id.tv_usercenter_about_version));
        mRlShare = (RelativeLayout) findViewById(R.id.rl_usercenter_about_share);
        mTvProtocol = ((TextView) findViewById(R.id.tv_usercenter_about_protocol));
        mTvCompany = ((TextView) findViewById(R.id.tv_usercenter_about_company));
        mTvEmail = ((TextView) findViewById(R.id.tv_usercenter_about_email));
    }

    @Override
    public void initMembers() {
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21664, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21664, new Class[0], Void.TYPE);
            return;
        }
        mTvProtocol.setText(getString(R.string.usercenter_about_protocol));
        mTvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21665, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21665, new Class[0], Void.TYPE);
            return;
        }
        mTvProtocol.setOnClickListener(this);
        findViewById(R.id.iv_usercenter_setting_back).setOnClickListener(this);
        // click(this) sends the share row's taps to this activity's onClick, which matches them by
        // rl_usercenter_about_share.
        MaterialCircleDrawable.build(mRlShare).click(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21666, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21666, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_usercenter_setting_back) {
            goBack();
        } else if (id == R.id.rl_usercenter_about_share) {
            gotoShare();
        } else if (id == R.id.tv_usercenter_about_protocol) {
            gotoProtocol();
        } else if (id == R.id.tv_usercenter_setting_title || id == R.id.iv_usercenter_about_logo) {
            // Detects four taps within 700 ms
            System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
            mHints[mHints.length - 1] = SystemClock.uptimeMillis();
            // Compares now with the fourth-latest tap. Taps at 1000, 1200, 1400 and 1600 ms leave
            // mHints[0] at 1000, and 1600 - 1000 = 600 ≤ 700, so the branch fires. If the first
            // tap had been at 800, then 800 > 700 and nothing happens.
            if (SystemClock.uptimeMillis() - mHints[0] <= 700) {
                // Both views share one counter, but only the title opens the dialog. Four quick
                // logo taps just reset the window.
                if (v.getId() == R.id.tv_usercenter_setting_title) {
                    showSmallPluginVersion();
                }
                // Clearing the window means four fresh taps are needed again. Without it, a fifth
                // quick tap would fire again, because the newest four taps would still span no
                // more than 700 ms.
                for (int i = 0; i < mHints.length; i++) {
                    mHints[i] = 0;
                }
            }
        }
    }

    private void showSmallPluginVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21667, new Class[0], Void.TYPE);
            return;
        }
        // Builds one text line for the current patch id, then one line per plugin bundle giving
        // its URI and version code.
        List<net.jaltador.small.Bundle> bundles = Small.getBundles();
        StringBuilder sb = new StringBuilder();
        sb.append("Current PatchId:" + Small.getPatchId() + "\n");
        // When the bundle list is null, no dialog appears at all, not even with the patch id line.
        if (bundles != null) {
            for (net.jaltador.small.Bundle b : bundles) {
                sb.append(b.getUriString() + " code:" + b.getVersionCode() + "\n");
            }
            new InSimpleInformationDialog(this).setInformation(sb.toString()).setScroll().show();
        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21668, new Class[0], Void.TYPE);
            return;
        }
        finish();
    }

    private void gotoShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21669, new Class[0], Void.TYPE);
            return;
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.mType = 4;

        // Only the copy action goes into the event map. The same map instance is handed to the
        // manager and to the share dialog.
        Map<Integer, Runnable> map = new HashMap<Integer, Runnable>();
        ShareToolManager mShareToolManager = new ShareToolManager(this, shareInfo);
        map.put(107, mShareToolManager.getShareCopyEvent());
        mShareToolManager.setShareEvent(map);
        ShowSthUtil.showShareNewDialog(this, map);
    }

    /**
     * A non-static inner class, so its callbacks can reach the activity's views, setData and
     * mShowSthUtil. It carries its own Robust hook field.
     */
    private class GetAboutInfoListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 21673, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 21673, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // The dialog is dismissed before any checks, so it also closes for a null result.
            mShowSthUtil.hideLoadingDialog();
            if (obj != null) {
                // The cast relies on getAboutInfo having passed BeanBaseUserCenterAbout.class to
                // excute.
                BeanBaseUserCenterAbout data = (BeanBaseUserCenterAbout) obj;
                // A non-empty server message is toasted whether or not the data part is present.
                if (!TextUtils.isEmpty(data.msg)) {
                    ToastUtil.showTextShort(UserCenterAboutActivity.this, data.msg);
                }
                if (data.data != null) {
                    setData(data.data);
                }
            }
        }

        @Override
        public void doFailure(int statusCode, String exception) {
            if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), exception}, this, changeQuickRedirect, false, 21674, new Class[]{int.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), exception}, this, changeQuickRedirect, false, 21674, new Class[]{int.class, String.class}, Void.TYPE);
                return;
            }
            // Failure only closes the loading dialog. The views keep their layout content and
            // mAgreement is left as it was, so the agreement link stays inert.
            mShowSthUtil.hideLoadingDialog();
        }
    }

    private void getAboutInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21670, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21670, new Class[0], Void.TYPE);
            return;
        }
        mShowSthUtil.showLoadingDialog();
        // Targets UserCenterConstants.Link.HOST with the path client/setting/about. The reply is
        // parsed into BeanBaseUserCenterAbout and delivered to GetAboutInfoListener.
        HttpLauncher launcher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/setting/about");
        launcher.setOnCompleteListener(new GetAboutInfoListener());
        launcher.excute(BeanBaseUserCenterAbout.class);
    }

    private void setData(BeanBaseUserCenterAbout.BeanDataUserCenterAbout data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 21671, new Class[]{BeanBaseUserCenterAbout.BeanDataUserCenterAbout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 21671, new Class[]{BeanBaseUserCenterAbout.BeanDataUserCenterAbout.class}, Void.TYPE);
            return;
        }
        // Each field overwrites its view only when it is non-empty, so missing values leave the
        // layout's defaults in place.
        if (!TextUtils.isEmpty(data.icon)) {
            ImageLoaderHelper.loadImage(mIvLogo, data.icon, config, new ImageLoadListener(data.icon, mIvLogo));
        }
        if (!TextUtils.isEmpty(data.slogan)) {
            mTvSlogan.setText(data.slogan);
        }
        if (!TextUtils.isEmpty(data.version)) {
            mTvVersion.setText(data.version);
        }
        // The agreement link is made visible for any response that carries data, even when the
        // agreement field itself is empty.
        mTvProtocol.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(data.company)) {
            mTvCompany.setText(data.company);
        }
        if (!TextUtils.isEmpty(data.email)) {
            mTvEmail.setText(data.email);
        }
        // Stored without a check. A null or empty agreement keeps gotoProtocol from starting the
        // protocol screen.
        mAgreement = data.agreement;
    }

    private void gotoProtocol() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21672, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21672, new Class[0], Void.TYPE);
            return;
        }
        // Starts UserCenterProtocolActivity with the stored text passed under the extra key
        // agreement. Nothing happens until a non-empty agreement has been received.
        if (!TextUtils.isEmpty(mAgreement)) {
            Intent intent = new Intent(this, UserCenterProtocolActivity.class);
            intent.putExtra("agreement", mAgreement);
            startActivity(intent);
        }
    }

}
