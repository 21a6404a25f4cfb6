/*
 * Shows a profile card for one user in a live room, identified by the "uid" and "live_id" extras
 * of the launching intent. onCreate binds the views and sends a user-info request. Its success
 * callback hands the parsed data to setData, which fills in the name, gender icon, avatar badge,
 * up to three photos and the counters, and stores the data in userInfo. The report and follow
 * buttons in onClick do nothing until userInfo is set. Each button flips its selected state and
 * label at once, sends a request, and flips back if the server reports failure or the request
 * fails.
 */
package com.bellaza.livecam.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Const;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.livecam.bean.BeanUserInfo;

import java.util.List;

public class UserInformationAct extends BaseActivity implements View.OnClickListener {

    private HeadView headView;
    private TextView nameView;
    private TextView fansCountView;
    private TextView zanCountView;
    TextView reportView;
    TextView attentionView;
    private TextView closeView;
    private ImageView pic1View;
    private ImageView pic2View;
    private ImageView pic3View;
    /**
     * Room id taken from the intent and sent only with report requests; it can be null, since
     * onCreate checks only the uid extra.
     */
    private String liveId;
    /**
     * Stays null until the user-info request succeeds and setData runs; onClick ignores report and
     * follow taps while it is null.
     */
    private BeanUserInfo.UserInfoData userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        headView = (HeadView) findViewById(R.id.live_cam_user_information_head);
        nameView = (TextView) findViewById(R.id.live_cam_user_information_name);
        fansCountView = (TextView) findViewById(R.id.live_cam_fens_num);
        zanCountView = (TextView) findViewById(R.id.live_cam_zan_num);
        attentionView = (TextView) findViewById(R.id.live_cam_user_information_attention);
        closeView = (TextView) findViewById(R.id.live_cam_user_information_close);
        pic1View = (ImageView) findViewById(R.id.live_cam_user_information_pic1);
        pic2View = (ImageView) findViewById(R.id.live_cam_user_information_pic2);
        pic3View = (ImageView) findViewById(R.id.live_cam_user_information_pic3);
        reportView = (TextView) findViewById(R.id.live_cam_user_information_report);

        // Listeners are attached before the intent checks, so close still works when the request
        // is never sent. Report and follow taps stay inert because userInfo never gets set.
        attentionView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // On bad input the activity shows a toast but stays open with empty views.
        if (getIntent() == null) {
            ToastUtil.showTextLong(this,"传入参数出错");
            return ;
        }
        String userid = getIntent().getStringExtra("uid");
        liveId = getIntent().getStringExtra("live_id");
        if (userid == null) {
            ToastUtil.showTextLong(this,"传入参数出错");
            return ;
        }
        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, Const.API.CLIENT_LIVE_USERINFO);
        launcher.putParam("uid", userid);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                // The response can arrive after the user has closed the screen; this guard stops
                // view updates and a second finish on a dying activity.
                if (!isFinishing()) {
                    // A wrong response type or a missing data object counts as an error: the
                    // server message is appended to the toast and the screen closes.
                    if (response instanceof BeanUserInfo && ((BeanUserInfo) response).data != null) {
                        setData(((BeanUserInfo) response).data);
                    } else {
                        ToastUtil.showTextLong(UserInformationAct.this, getString(R.string.login_text_error_unknow) + ((BaseBean) response).msg);
                        finish();
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                if (!isFinishing()) {
                    // The numeric error code is appended to the no-network text.
                    ToastUtil.showTextLong(UserInformationAct.this, getString(R.string.global_no_network_text_two) + errorCode);
                    finish();
                }
            }
        });
        launcher.excute(BeanUserInfo.class);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.live_cam_user_information_report) {
            if (userInfo == null) {
                return;
            }
            // The toggle is optimistic: the label changes before the request, so the tap feels
            // instant, and both callbacks undo the flip if the report does not go through.
            reportView.setSelected(reportView.isSelected() ? false : true);
            if (reportView.isSelected()) {
                reportView.setText(R.string.reported);
            } else {
                reportView.setText(R.string.report);
            }

            // The uid sent is the id from the server's profile data, not the intent extra.
            HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/report");
            launcher.putParam("uid", userInfo.id);
            launcher.putParam("live_id", liveId);
            launcher.putParam("type", "live");
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object response) {
                    if (!isFinishing()) {
                        // When the server answers with succ false, the selection is flipped back
                        // and the label restored. The server's msg is shown whether or not the
                        // report succeeded.
                        if (!((BaseBean) response).succ) {
                            reportView.setSelected(!reportView.isSelected());
                            if (reportView.isSelected()) {
                                reportView.setText(R.string.reported);
                            } else {
                                reportView.setText(R.string.report);
                            }
                        }
                        ToastUtil.showTextLong(UserInformationAct.this, ((BaseBean) response).msg);
                    }
                }

                @Override
                public void doFailure(int errorCode, String errorMsg) {
                    if (!isFinishing()) {
                        // A transport failure always reverts the optimistic flip.
                        reportView.setSelected(!reportView.isSelected());
                        if (reportView.isSelected()) {
                            reportView.setText(R.string.reported);
                        } else {
                            reportView.setText(R.string.report);
                        }
                        ToastUtil.showTextLong(UserInformationAct.this, getString(R.string.http_net_falure) + errorCode);
                    }
                }
            });
            launcher.excute(BaseBean.class);
        } else if (id == R.id.live_cam_user_information_attention) {
            if (userInfo == null) {
                return;
            }
            // Same optimistic pattern as report: flip first, then revert in the callbacks on
            // failure.
            attentionView.setSelected(attentionView.isSelected() ? false : true);
            if (attentionView.isSelected()) {
                attentionView.setText(R.string.attantioned);
            } else {
                attentionView.setText(R.string.attantion);
            }

            HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/watch");
            // The action comes from the state after the flip. Tapping an unfollowed user selects
            // the view, so "watch" is sent; tapping again deselects it and sends "cancel".
            String action = attentionView.isSelected() ? "watch" : "cancel";
            launcher.putParam("uid", userInfo.id);
            launcher.putParam("type", "friend");
            launcher.putParam("action", action);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object response) {
                    if (!isFinishing()) {
                        if (!((BaseBean) response).succ) {
                            attentionView.setSelected(!attentionView.isSelected());
                            if (attentionView.isSelected()) {
                                attentionView.setText(R.string.attantioned);
                            } else {
                                attentionView.setText(R.string.attantion);
                            }
                        }
                        ToastUtil.showTextLong(UserInformationAct.this, ((BaseBean) response).msg);
                    }
                }

                @Override
                public void doFailure(int errorCode, String errorMsg) {
                    if (!isFinishing()) {
                        attentionView.setSelected(!attentionView.isSelected());
                        if (attentionView.isSelected()) {
                            attentionView.setText(R.string.attantioned);
                        } else {
                            attentionView.setText(R.string.attantion);
                        }
                        ToastUtil.showTextLong(UserInformationAct.this, getString(R.string.http_net_falure) + errorCode);
                    }
                }
            });
            launcher.excute(BaseBean.class);
        } else if (id == R.id.live_cam_user_information_close) {
            finish();
        }
    }

    /**
     * 设置用户信息
     *
     * @param entity json解析实体
     */
    public void setData(BeanUserInfo.UserInfoData entity) {
        // Stored first so the report and follow buttons become active even if a later step here
        // fails.
        this.userInfo = entity;

        boolean isMale;
        String name = entity.name;
        String gender = entity.gender;
        // Only an exact match with that literal selects the male icon; null or any other value
        // shows the female icon.
        isMale = "男".equals(gender) ? true : false;

        String url = null;
        String url1 = null;
        String url2 = null;
        if (name != null) {
            nameView.setText(name);
        } else {
            nameView.setText("");
        }
        // Places the gender icon at the end of the name text, sized to its intrinsic bounds.
        nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, isMale ? getResources().getDrawable
                        (R.drawable.live_cam_information_male)
                : getResources().
                getDrawable(R

                        .drawable.live_cam_information_female), null);
        String avatar = entity.avatar;
        boolean is_talent = entity.is_talent;
        boolean in_verified = entity.in_verified;
        headView
                .setHeadIcon(avatar);
        // Verified takes priority over talent. If neither is set, setVipIcon is not called and the
        // head view keeps whatever icon it already had.
        if (in_verified) {
            headView.setVipIcon(HeadView.TYPE.VERIFY);
        } else if (is_talent) {
            headView.setVipIcon(HeadView.TYPE.TALENT);
        }
        List<BeanUserInfo.Photo> photos = entity.photos;
        if (null != photos) {
            // Only indices 0 to 2 are read, so extra photos are ignored. A null entry leaves its
            // url null, which hides that slot below. For example, a two-photo list loads pic1 and
            // pic2 and makes pic3 invisible.
            for (int i = 0; i < photos.size(); i++) {
                if (i == 0 && photos.get(i) != null) {
                    url = photos.get(i).url;
                }
                if (i == 1 && photos.get(i) != null) {
                    url1 = photos.get(i).url;
                }
                if (i == 2 && photos.get(i) != null) {
                    url2 = photos.get(i).url;
                }
            }
            if (!TextUtils.isEmpty(url)) {
                // The cast requires the layout's picture views to be CommonAsyncImageView
                // instances.
                ImageLoaderHelper.loadImage((CommonAsyncImageView) pic1View, url);
            } else {
                pic1View.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(url1)) {
                ImageLoaderHelper.loadImage((CommonAsyncImageView) pic2View, url1);
            } else {
                pic2View.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(url2)) {
                ImageLoaderHelper.loadImage((CommonAsyncImageView) pic3View, url2);
            } else {
                pic3View.setVisibility(View.INVISIBLE);
            }
        }
        String fans_count = entity.fans_count;
        String zan_count = entity.zan_count;
        // An empty or null count leaves the layout's default text in place.
        if (!TextUtils.isEmpty(fans_count)) {
            fansCountView.setText(fans_count);
        }
        if (!TextUtils.isEmpty(zan_count)) {
            zanCountView.setText(zan_count);
        }
        // The server's follow state overrides any earlier local toggle.
        attentionView.setSelected(entity.watched);
        attentionView.setText(entity.watched ? R.string.attantioned : R.string.attantion);
    }
}
