/*
 * Lists users who can be invited to a tag and lets each row send an invite. Rows are bound from
 * TagInviteUser items. Tapping the button posts the tag id and the user's id to client/tag/invite.
 * A successful reply marks that user invited and rebinds every row, so the button switches style.
 * Call setTagId and setHeaderView before the list needs them, because the invite request and the
 * header holder read those fields directly.
 */
package com.bellaza.app.tag.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.app.tag.bean.BeanTagInviteUser;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;

public class TagInviteAdapter extends DefaultRecyclerAdapterWithHeaderFooter<BeanTagInviteUser.TagInviteUser> {
    /**
     * Sent as "tgid" with every invite. It is null until setTagId runs, and it is read when the
     * request is built, not when the row is bound.
     */
    private String tagId;

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * The one shared view used for the header slot. The adapter never inflates a header of its
     * own.
     */
    private View headerView;

    public TagInviteAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Wraps the supplied header view instead of inflating one, so setHeaderView must already
        // have been called when the header row is created.
        return new HeaderViewHolder(headerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new InviteViewHolder(mInflater.inflate(R.layout.tag_invite_item, parent, false));
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final BeanTagInviteUser.TagInviteUser user = getItem(position);

        InviteViewHolder inviteViewHolder = (InviteViewHolder) holder;
        inviteViewHolder.headView.setHeadIcon(user.avatar);
        inviteViewHolder.headView.setVipIcon(user.verify_type);
        inviteViewHolder.nameView.setText(user.name);
        inviteViewHolder.descView.setText(user.desc);
        // A null or empty description is hidden with GONE so it takes up no space in the row.
        inviteViewHolder.descView.setVisibility(TextUtils.isEmpty(user.desc) ? View.GONE : View.VISIBLE);
        updateInviteButton(inviteViewHolder.inviteButton, user.is_invited);

        // Listeners are set again on every bind because holders are recycled, and each listener
        // must capture the user now shown in that row.
        inviteViewHolder.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the flag is true the button does nothing, so an invited user is never sent
                // a second request from this row.
                if (!user.is_invited)
                    invite(user);
            }
        });

        inviteViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tapped user's diary by id and records a click statistics event.
                LauncherFacade.DIARY.launchDiary(mContext, user.id, null);
                StatisticsUtil.ALL.onEvent(R.string.um_client_topicinvitpage_userclick_30);
            }
        });
    }

    /**
     * Builds and starts the invite request for one user. The statistics event below is logged
     * right after the request is started, whatever the reply turns out to be.
     */
    private void invite(final BeanTagInviteUser.TagInviteUser user) {
        final HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/tag/invite");

        launcher.putParam("tgid", tagId);
        launcher.putParam("uid", user.id);

        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object json) {
                // Only a BaseBean reply is handled; any other result object is ignored.
                if (json instanceof BaseBean) {
                    BaseBean baseBean = (BaseBean) json;
                    if (baseBean.succ) {
                        // Changes the shared item in place and refreshes all rows, so
                        // updateInviteButton redraws this user's button in the invited style.
                        user.is_invited = true;
                        notifyDataSetChanged();
                    } else {
                        // When the server refuses, its message is shown as a short toast and the
                        // flag stays false, so the user can tap again.
                        ToastUtil.showTextShort(mContext, baseBean.msg);
                    }
                }
            }

            @Override
            public void doFailure(int reason, String msg) {

            }
        });
        launcher.excute(BaseBean.class);

        // Records which user was invited as an extra value on the event.
        ContentValues contentValues = new ContentValues();
        contentValues.put("invitee_id", user.id);
        StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_invit_30, contentValues);
    }

    /**
     * Invited gives grey text on a solid light pill. Not invited gives red text inside a 1dp red
     * outline. Both use a 100dp corner radius converted to pixels, which rounds the ends fully.
     */
    private void updateInviteButton(TextView button, boolean is_invited) {
        if (is_invited) {
            button.setText("已邀请");
            button.setTextColor(mContext.getResources().getColor(R.color.dcolor_888888_100));
            InViewUtil.setSolidRoundBgIgnoreGender(mContext, button, R.color.tag_f1f1f1_100, DisplayUtil.dip2px(mContext, 100));
        } else {
            button.setText("邀请");
            button.setTextColor(mContext.getResources().getColor(R.color.dcolor_ff4545_100));
            InViewUtil.setHollowRoundBgIgnoreGender(mContext, button, R.color.dcolor_ff4545_30,
                    DisplayUtil.dip2px(mContext, 1), DisplayUtil.dip2px(mContext, 100));
        }
    }

    /**
     * Looks up the four child views once per inflated row, so binding does no view lookups.
     */
    class InviteViewHolder extends RecyclerView.ViewHolder {
        HeadView headView;
        TextView nameView;
        TextView descView;
        TextView inviteButton;

        public InviteViewHolder(View itemView) {
            super(itemView);

            headView = (HeadView) itemView.findViewById(R.id.headview);
            nameView = (TextView) itemView.findViewById(R.id.username);
            descView = (TextView) itemView.findViewById(R.id.desc);
            inviteButton = (TextView) itemView.findViewById(R.id.btnInvite);
        }
    }

    /**
     * A holder with no fields; the header view is shown exactly as it was given.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
