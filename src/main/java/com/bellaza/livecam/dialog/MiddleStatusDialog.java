/*
 * Modal summary card for a live session. It shows the cover image, the duration, the view, zan and
 * comment counts, the host's avatar with a badge, the host's name, and a follow button. The
 * constructor binds the views, routes clicks from all three buttons to onClick, and calls setData
 * to fill the views from liveBean. The follow button sends a "watch" request and hides itself on
 * success. Quit dismisses the dialog.
 */
package com.bellaza.livecam.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.bellaza.livecam.bean.BeanAudienceLive;

public class MiddleStatusDialog extends InBaseDialog implements View.OnClickListener {
    private ImageView userBgView;
    private TextView durationText;
    private TextView watchCountText;
    private TextView zanCountText;
    private TextView commentCountText;
    private HeadView headView;
    private TextView userNameText;
    private TextView userTypeText;
    /**
     * Package-private, unlike the other views, so code in the same package can reach it.
     */
    ImageButton followButton;
    private Button quitButton;
    private Button watchOtherButton;

    private BeanAudienceLive.LiveBean liveBean;
    /**
     * Created once in the constructor and used by setData to join the duration label with the
     * session time.
     */
    private StringBuilder timeBuilder;

    public MiddleStatusDialog(Context context, BeanAudienceLive.LiveBean liveBean) {
        super(context);
        this.liveBean = liveBean;
        this.setContentView(R.layout.dialog_middle_status);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        userBgView = (ImageView) findViewById(R.id.live_user_bg);
        durationText = (TextView) findViewById(R.id.live_duration);
        watchCountText = (TextView) findViewById(R.id.live_watch);
        zanCountText = (TextView) findViewById(R.id.live_zan);
        commentCountText = (TextView) findViewById(R.id.live_comment);
        headView = (HeadView) findViewById(R.id.live_user_head);
        userNameText = (TextView) findViewById(R.id.live_user_name);
        userTypeText = (TextView) findViewById(R.id.live_user_type);
        followButton = (ImageButton) findViewById(R.id.live_follow);
        quitButton = (Button) findViewById(R.id.btn_quit);
        watchOtherButton = (Button) findViewById(R.id.btn_watch_other);
        timeBuilder = new StringBuilder();

        followButton.setOnClickListener(this);
        quitButton.setOnClickListener(this);
        watchOtherButton.setOnClickListener(this);

        setData();
    }

    public void setData() {
        // The views are filled only when liveBean, its live part and its user part are all
        // non-null. Otherwise the layout defaults stay.
        if (liveBean != null && liveBean.live != null && liveBean.user != null) {
            // The displayed name goes through AliasUtil with the user id, so a stored alias can
            // replace the server name.
            userNameText.setText(AliasUtil.getAliasName(liveBean.user.id, liveBean.user.name));
            String iconUrl = liveBean.user.avatar;
            boolean isTalent = liveBean.user.is_talent;
            boolean isVerify = liveBean.user.in_verified;
            headView.setHeadIcon(iconUrl);
            // The verified badge wins when both flags are set. When neither flag is set,
            // setVipIcon is not called, and the head view keeps its current badge state.
            if (isVerify) {
                headView.setVipIcon(HeadView.TYPE.VERIFY);
            } else if (isTalent) {
                headView.setVipIcon(HeadView.TYPE.TALENT);
            }
            Glide.with(getContext()).load(liveBean.live.cover_url).into(userBgView);
            // The duration text is the push_live_time string directly followed by live.times, with
            // no separator added here.
            timeBuilder.append(getContext().getResources().getString(R.string.push_live_time));
            timeBuilder.append(liveBean.live.times);
            durationText.setText(timeBuilder);
            watchCountText.setText(liveBean.live.view_count);
            zanCountText.setText(liveBean.live.zan_count);
            commentCountText.setText(liveBean.live.comment_count);

            // Users who already follow this host never see the follow button.
            if (liveBean.user.is_watched) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
            }

            userTypeText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view.
        int id = v.getId();
        if (id == R.id.live_follow) {
            // The analytics event is logged before the request is sent, so it counts taps rather
            // than successful follows.
            StatisticsUtil.Umeng.onEvent(R.string.um_broadcast_clickattention);
            HttpLauncher launcher = new HttpLauncher(getContext(), 0,
                    Constants.Link.HOST, "client/user/watch");
            // The request parameters are the host's user id, type "interest" and action "watch".
            launcher.putParam("uid", liveBean.user.id);
            launcher.putParam("type", "interest");
            launcher.putParam("action", "watch");
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object o) {
                    BaseBean result = (BaseBean) o;
                    // On success the button is hidden and a confirmation is shown. A server
                    // rejection shows the server's msg when present, or a generic failure string
                    // otherwise.
                    if (result.succ) {
                        followButton.setVisibility(View.GONE);
                        ToastUtil.showTextLong(getContext(), R.string.attention_success);
                    } else {
                        if (!TextUtils.isEmpty(result.msg)) {
                            ToastUtil.showTextLong(getContext(), result.msg);
                        } else {
                            ToastUtil.showTextLong(getContext(), R.string.attention_failure);
                        }
                    }
                }

                @Override
                public void doFailure(int failureCode, String errorInfo) {
                    // A transport failure appends the numeric failureCode directly to the
                    // network-error string.
                    ToastUtil.showTextLong(getContext(), getContext()
                            .getString(R.string.http_net_falure) + failureCode);
                }
            });
            launcher.excute(BaseBean.class);
        } else if (id == R.id.btn_quit) {
            dismiss();
        }
    }
}
