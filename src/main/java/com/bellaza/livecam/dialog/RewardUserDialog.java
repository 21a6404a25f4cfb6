/*
 * Pops up from the bottom to show one reward: the giver's avatar with a badge, the amount and
 * their message. The constructor sets up the window and looks up the views; initData fills them
 * and can be called again for a new reward.
 */
package com.bellaza.livecam.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.SimpleUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.bellaza.livecam.utils.InLiveMsgCenter;

/**
 *
 * 打赏用户展示弹窗
 *
 */
public class RewardUserDialog extends InBaseDialog {

    /**
     * 打赏用户的头像
     */
    private HeadView avatarView;

    /**
     * 打赏的金额
     */
    private TextView innoView;

    /**
     * 打赏用户的打赏说辞
     */
    private TextView commentView;

    public RewardUserDialog(Context context) {
        super(context);

        setContentView(R.layout.dialog_live_reward);

        // The dialog closes on a back press or on a touch outside it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);

        innoView = (TextView) findViewById(R.id.tv_live_reward_user_inno);
        avatarView = (HeadView)findViewById(R.id.hv_live_reward_user_avatar);
        commentView = (TextView) findViewById(R.id.tv_live_reward_user_comment);

    }

    public void initData (final InLiveMsgCenter.InLiveMsg.RewardUserInfo userInfo) {
        // A null userInfo leaves the views as they were.
        if (null != userInfo) {

            String innoFormat = getContext().getString(R.string.live_reward_in_number);
            // The amount is prefixed with a space before formatting, so reward_inno 50 fills the
            // format argument with " 50".
            innoView.setText(String.format(innoFormat," "+userInfo.reward_inno));

            String avatarUri = SimpleUtil.concatAvatarUri(mContextBase, userInfo.reward_picurl);
            avatarView.setHeadIcon(avatarUri);
            String userName = EditTextUtil.StringLimit(userInfo.reward_name, 14);
            // The name is limited through StringLimit with 14 and joined to the comment as "name:
            // comment".
            commentView.setText(userName + ": " + userInfo.reward_comment);
            // Flags are compared with the exact string "true". Verified wins over talent, so both
            // true shows VERIFY, and null or any other text counts as false.
            if (TextUtils.equals(userInfo.is_verified, "true")) {
                avatarView.setVipIcon(HeadView.TYPE.VERIFY);
            } else if (TextUtils.equals(userInfo.is_talent,"true")) {
                avatarView.setVipIcon(HeadView.TYPE.TALENT);
            } else {
                avatarView.setVipIcon(HeadView.TYPE.NONE);
            }


        }
    }
}
