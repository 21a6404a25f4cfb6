/*
 * Shows a user's profile card during a live broadcast, from which the viewer can follow or report
 * the user, or ban their comments when the anchor opens it. The constructor fetches the profile
 * asynchronously, and setData stores userInfo; until then every follow and report click is
 * ignored. The text of reportView doubles as its mode (report, ban or banned): updateReportState
 * sets it from isFromAnchor and disable_comment, and onClick dispatches on it. Follow and ban
 * change the UI before their request and revert it in the listener, and every listener drops
 * results once the dialog is no longer showing.
 */
package com.bellaza.livecam.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.constant.Const;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.bellaza.livecam.bean.BeanUserInfo;
import com.bellaza.livecam.event.AudienceFollowAnchorEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserInfomationDialog extends InBaseDialog implements View.OnClickListener {
    /**
     * Switches reportView between report mode and ban mode, and blocks profile navigation from the
     * name, avatar and photos.
     */
    private boolean          isFromAnchor;
    private HeadView         headView;
    private TextView         nameView;
    private TextView         fansNumView;
    private TextView         zanNumView;
    /**
     * Left package-visible along with reportView and userInfo; the listener classes
     * UserInfomationDialog$2, $3 and $4 access them directly.
     */
    TextView         attentionView;
    TextView         reportView;
    private ImageView        closeView;
    /**
     * Null until the profile request succeeds; onClick checks it before any network action.
     */
    BeanUserInfo.UserInfoData userInfo;
    private ImageView        pic1View;
    private ImageView        pic2View;
    private ImageView        pic3View;
    /**直播id*/
    private String           liveId;
    /**
     * Compared with userInfo.id so that avatar taps on the anchor are recorded in statistics.
     */
    private String           anchorId;
    private String source;

    /**
     * Default reason text. It is sent as reason for a report and as comment for a ban, and
     * setReportMsg overrides it.
     */
    private String reportMsg = "直播观众举报";

    /**
     * Passes a null source, so a follow from this dialog sends type friend.
     */
    public UserInfomationDialog(Context context, String person, String liveId, String anchorId) {
        this(context,person,liveId, anchorId, null);
    }

    public UserInfomationDialog(Context context, String person, String liveId, String anchorId, String source) {
        super(context);
        setContentView(R.layout.activity_user_information);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        headView = (HeadView) findViewById(R.id.live_cam_user_information_head);
        nameView = (TextView) findViewById(R.id.live_cam_user_information_name);
        fansNumView = (TextView) findViewById(R.id.live_cam_fens_num);
        zanNumView = (TextView) findViewById(R.id.live_cam_zan_num);
        attentionView = (TextView) findViewById(R.id.live_cam_user_information_attention);
        closeView = (ImageView) findViewById(R.id.live_cam_user_information_close);
        pic1View = (ImageView) findViewById(R.id.live_cam_user_information_pic1);
        pic2View = (ImageView) findViewById(R.id.live_cam_user_information_pic2);
        pic3View = (ImageView) findViewById(R.id.live_cam_user_information_pic3);
        reportView = (TextView) findViewById(R.id.live_cam_user_information_report);
        nameView.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        headView.setOnClickListener(this);
        pic1View.setOnClickListener(this);
        pic2View.setOnClickListener(this);
        pic3View.setOnClickListener(this);
        // When the viewed user is the logged-in user, the follow and report buttons are hidden,
        // since both actions would target oneself.
        String loginUid = LoginPrefs.getInstance(mContextBase).getLoginData().id;
        if (!TextUtils.isEmpty(person)) {
            if (person.equals(loginUid)) {
                attentionView.setVisibility(View.GONE);
                reportView.setVisibility(View.GONE);
            }
        }
        this.source = source;

        // With a null person only a toast is shown: no request is made, and liveId and anchorId
        // stay null. An empty string still sends the request.
        if (person != null) {
            HttpLauncher launcher = new HttpLauncher(getContext(), 0, Constants.Link.HOST, Const.API.CLIENT_LIVE_USERINFO);
            launcher.putParam("uid", person);
            launcher.putParam("lid", liveId);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object result) {
                    // A response that arrives after the dialog was dismissed is ignored.
                    if (isShowing()) {
                        if (result instanceof BeanUserInfo) {
                            BeanUserInfo ui = (BeanUserInfo) result;
                            if (ui.data != null) {
                                setData(ui.data);
                            } else {
                                // Both error branches read msg through a BaseBean cast, so the
                                // result is expected to be a BaseBean even when it is not a
                                // BeanUserInfo.
                                ToastUtil.showTextLong(getContext(), getContext().getString(R.string.login_text_error_unknow) + ((BaseBean)result).msg);
                                dismiss();
                            }
                        } else {
                            ToastUtil.showTextLong(getContext(), getContext().getString(R.string.login_text_error_unknow) + ((BaseBean)result).msg);
                            dismiss();
                        }
                    }
                }

                @Override
                public void doFailure(int respCode, String respMsg) {
                    if (isShowing()) {
                        ToastUtil.showTextLong(getContext(), (getContext().getString(R.string.global_no_network_text_two) + respCode));
                        dismiss();
                    }
                }
            });
            launcher.excute(BeanUserInfo.class);
            this.liveId = liveId;
            this.anchorId = anchorId;
        } else {
            ToastUtil.showTextLong(getContext(), "传入参数出错");
        }
    }

    /**
     * Can be called before or after the profile arrives, because setData also calls
     * updateReportState.
     */
    public void setIsFromAnchor(boolean isFromAnchor){
        this.isFromAnchor = isFromAnchor;
        updateReportState();
    }

    /**
     * In anchor mode the label and selection follow disable_comment, and nothing changes until
     * userInfo arrives. Outside anchor mode the label becomes report and the selection is left
     * untouched.
     */
    private void updateReportState(){
        if (isFromAnchor){
            if (userInfo != null){
                if (userInfo.disable_comment){
                    reportView.setText(R.string.banned);
                    reportView.setSelected(true);
                } else {
                    reportView.setText(R.string.ban);
                    reportView.setSelected(false);
                }
            }
        } else {
            reportView.setText(R.string.report);
        }
    }

    public void setReportMsg(String msg){
        this.reportMsg = msg;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The branch is picked by comparing the shown text with string resources, so the labels
        // set elsewhere must come from the same resources.
        if (id == R.id.live_cam_user_information_report) { //举报
            if (userInfo == null)
                return;

            if (reportView.getText().equals(mContextBase.getResources().getString(R.string.report))) {
                // A report sends uid, live_id, type=live and reason=reportMsg; success disables
                // the button.
                HttpLauncher launcher = new HttpLauncher(getContext(), 0, Constants.Link.HOST, "client/report");
                launcher.putParam("uid", userInfo.id);
                launcher.putParam("live_id", liveId);
                launcher.putParam("type", "live");
                launcher.putParam("reason", reportMsg);
                launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object result) {
                    if (isShowing()) {
                        BaseBean base = (BaseBean) result;
                        if(base.succ) {
                            reportView.setEnabled(false);
                        }
                        ToastUtil.showTextLong(getContext(), base.msg);
                    }
                }

                @Override
                public void doFailure(int respCode, String respMsg) {
                    if (isShowing()) {
                        ToastUtil.showTextLong(getContext(), (getContext().getString(R.string.http_net_falure) + respCode));
                    }
                }
            });
                launcher.excute(BaseBean.class);
            } else if (reportView.getText().equals(mContextBase.getResources().getString(R.string.ban))) {
                // The label flips to banned before the request is sent. the listener below
                // flips it back if the request fails.
                reportView.setSelected(!reportView.isSelected());
                reportView.setText(R.string.banned);
                // A ban sends user_id, live_id and comment=reportMsg to the disable-comment
                // endpoint.
                HttpLauncher launcher = new HttpLauncher(getContext(), 0, Constants.Link.HOST, "client/live/disablecomment");
                launcher.putParam("user_id", userInfo.id);
                launcher.putParam("live_id", liveId);
                launcher.putParam("comment", reportMsg);
                launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    @Override
                    public void doSuccess(Object result) {
                        if (isShowing()) {
                            BaseBean base = (BaseBean) result;
                            // The server refused the ban, so the label flipped before sending is
                            // reverted.
                            if(!base.succ) {
                                reportView.setSelected(!reportView.isSelected());
                                if (reportView.isSelected()) {
                                    reportView.setText(R.string.banned);
                                } else {
                                    reportView.setText(R.string.ban);
                                }
                            }
                            ToastUtil.showTextLong(getContext(), base.msg);
                        }
                    }

                    @Override
                    public void doFailure(int respCode, String respMsg) {
                        // A transport failure reverts the flipped label in the same way.
                        if (isShowing()) {
                            reportView.setSelected(!reportView.isSelected());
                            if (reportView.isSelected()) {
                                reportView.setText(R.string.banned);
                            } else {
                                reportView.setText(R.string.ban);
                            }
                            ToastUtil.showTextLong(getContext(), (getContext().getString(R.string.http_net_falure) + respCode));
                        }
                    }
                });
                launcher.excute(BaseBean.class);
            } else if (reportView.getText().equals(mContextBase.getResources().getString(R.string.banned))) {
            }

        } else if (id == R.id.live_cam_user_information_attention) { // 关注
            if (userInfo == null)
                return;
            // The follow state is toggled before the request, and action is read after the toggle,
            // so selected means "watch". The listener below reverts it on failure.
            attentionView.setSelected(!attentionView.isSelected());
            if (attentionView.isSelected()) {
                attentionView.setText(R.string.attantioned);
            } else {
                attentionView.setText(R.string.attention_with_space);
            }

            HttpLauncher launcher = new HttpLauncher(getContext(), 0, Constants.Link.HOST, "client/user/watch");
            // The action is read after the toggle. For example, a user who was not followed is now
            // selected, so action is "watch".
            String action = attentionView.isSelected() ? "watch" : "cancel";
            // type is interest only when source is exactly "interest", and the statistics event
            // fires only for a follow, not for a cancel.
            if(!TextUtils.isEmpty(source) && "interest".equals(source)) {
                // 将兴趣用户内容传入type
                launcher.putParam("type", "interest");
                if (attentionView.isSelected()) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_broadcast_clickattention);
                }
            } else {
                launcher.putParam("type", "friend");
            }
            launcher.putParam("uid", userInfo.id);
            launcher.putParam("action", action);
            launcher.putParam("from_page", "live");
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    @Override
                    public void doSuccess(Object result) {
                        if (isShowing()) {
                            BaseBean base = (BaseBean) result;
                            if (base.succ) {
                                if (attentionView.isSelected()) {
                                    ToastUtil.showTextLong(getContext(), R.string.attention_success);
                                } else {
                                    ToastUtil.showTextLong(getContext(), R.string.attantioned);
                                }
                                // The event carries the new follow state and the user id.
                                EventBus.getDefault().post(new AudienceFollowAnchorEvent(attentionView.isSelected(), userInfo.id));
                            } else {
                                attentionView.setSelected(!attentionView.isSelected());
                                if (attentionView.isSelected()) {
                                    attentionView.setText(R.string.attantioned);
                                } else {
                                    attentionView.setText(R.string.attention_with_space);
                                }
                                if (!TextUtils.isEmpty(base.msg)) {
                                    ToastUtil.showTextLong(getContext(), base.msg);
                                } else {
                                    ToastUtil.showTextLong(getContext(), R.string.attention_failure);
                                }
                            }
                        }
                    }

                    @Override
                    public void doFailure(int respCode, String respMsg) {
                        if (isShowing()) {
                            attentionView.setSelected(!attentionView.isSelected());
                            if (attentionView.isSelected()) {
                                attentionView.setText(R.string.attantioned);
                            } else {
                                attentionView.setText(R.string.attention_with_space);
                            }
                            ToastUtil.showTextLong(getContext(), getContext().getString(R.string.http_net_falure) + respCode);
                        }
                    }
                });
            launcher.excute(BaseBean.class);
        } else if (id == R.id.live_cam_user_information_close) {
            this.dismiss();
        } else {
            // This branch covers the name, avatar and photo views. Navigation is skipped in anchor
            // mode or when no user id is known.
            if (userInfo == null || TextUtils.isEmpty(userInfo.id) || isFromAnchor)
                return;

            LauncherFacade.DIARY.launchDiary(getContext(), userInfo.id, null);

            // Statistics are recorded only when the tapped user is the anchor, and they include
            // the live id.
            if (!TextUtils.isEmpty(anchorId) && anchorId.equals(userInfo.id)) {
                StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_anchortxclick_inji);
                ContentValues values = new ContentValues();
                values.put("liveid" , liveId);
                StatisticsUtil.post(getContext(), R.string.um_anchortxclick_inji, values);
            }
        }

    }

    /**
     * userInfo must be non-null, as it is at the only call shown. The name goes through the alias
     * lookup and is then limited to 14 by StringLimit, and an empty name is shown when the lookup
     * returns null.
     */
    public void setData(BeanUserInfo.UserInfoData userInfo) {
        this.userInfo = userInfo;
        String nickName = AliasUtil.getAliasName(userInfo.id, userInfo.name);
        // Only the exact value "男" selects the male icon; any other value, including null, gets
        // the female icon.
        boolean isMale = "男".equals(userInfo.gender);
        if (nickName != null) {
            nickName = EditTextUtil.StringLimit(nickName, 14);
            nameView.setText(nickName);
        } else {
            nameView.setText("");
        }
        Drawable drawable;
        if (isMale) {
            drawable = getContext().getResources().getDrawable(R.drawable.live_cam_information_male);
        } else {
            drawable = getContext().getResources().getDrawable(R.drawable.live_cam_information_female);
        }

        nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        String headUrl  = userInfo.avatar;
        boolean isTaic  = userInfo.is_talent; // 是否是达人
        boolean inVerif = userInfo.in_verified; // 是否是蓝v
        headView.setHeadIcon(headUrl);
        // Verified status takes priority over talent. When neither applies, the head view's badge
        // is left as it was.
        if (inVerif) {
            headView.setVipIcon(HeadView.TYPE.VERIFY);
        } else if (isTaic) {
            headView.setVipIcon(HeadView.TYPE.TALENT);
        }
        String pic1 = null;
        String pic2 = null;
        String pic3 = null;
        List<BeanUserInfo.Photo> photos = userInfo.photos;
        if (photos != null) {
            // Takes the URLs of the first three photos by index and skips null entries; later
            // photos are ignored.
            for (int i = 0; i < photos.size(); i++) {
                if (i == 0 && photos.get(i) != null)
                    pic1 = photos.get(i).url;
                if (i == 1 && photos.get(i) != null)
                    pic2 = photos.get(i).url;
                if (i == 2 && photos.get(i) != null)
                    pic3 = photos.get(i).url;
            }
            // A missing URL hides its slot as INVISIBLE, which keeps its space. The cast requires
            // the layout to declare these views as CommonAsyncImageView.
            if (!TextUtils.isEmpty(pic1)) {
                ImageLoaderHelper.loadImage((CommonAsyncImageView) pic1View, pic1);
            }else {
                pic1View.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(pic2)) {
                ImageLoaderHelper.loadImage((CommonAsyncImageView) pic2View, pic2);
            }else {
                pic2View.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(pic3)) {
                ImageLoaderHelper.loadImage((CommonAsyncImageView) pic3View, pic3);
            }else {
                pic3View.setVisibility(View.INVISIBLE);
            }
        }
        String fensNum = userInfo.fans_count;
        String zanNum = userInfo.zan_count;
        // Empty counts keep the text that the layout defines.
        if (!TextUtils.isEmpty(fensNum))
            fansNumView.setText(fensNum);
        if (!TextUtils.isEmpty(zanNum))
            zanNumView.setText(zanNum);

        // The server's follow state seeds the selection, which the follow click then toggles.
        attentionView.setSelected(userInfo.watched);
        if (attentionView.isSelected()) {
            attentionView.setText(R.string.attantioned);
        } else {
            attentionView.setText(R.string.attention_with_space);
        }

        // Runs last because it reads the userInfo stored above.
        updateReportState();
    }
}
