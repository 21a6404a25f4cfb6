/*
 * Binds interactive notification messages (BeanDataMessage) into the rows of a load-more
 * RecyclerView list. onCreateBasicItemViewHolder inflates a row, and InteractiveViewHolder looks
 * up its views once. onBindBasicItemView then fills that row from the message at the given
 * position, resets state left over from recycled rows, and attaches click handlers chosen by the
 * message type and by whether notice_info is present. A long press offers deletion through a
 * confirm dialog and a server request; on success the message is removed from the adapter's data.
 * Most methods and listener callbacks first ask PatchProxy whether a redirect is registered and
 * hand the call over if so.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.adapter.LoadmoreAdapter;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.TextColorUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.usercenter.bean.BeanDataMessage;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.lib.in.delegate.indialog.TipDialog;
import com.bellaza.lib.in.delegate.util.OperateHelper;
import com.bellaza.lib.in.delegate.view.InButton;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InteractiveAdapter extends LoadmoreAdapter {
    /**
     * Static hook that PatchProxy consults in every guarded method below; it holds null until
     * something assigns it, and while it is null the normal bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public InteractiveAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // When PatchProxy reports a registered redirect, the whole call goes to accessDispatch and
        // its result is returned instead of inflating a row.
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 21869, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 21869, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Inflates with attachToRoot false so that RecyclerView, not the inflater, adds the row to
        // parent.
        return new InteractiveViewHolder(mInflater.inflate(R.layout.usercenter_interactive_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // Same redirect guard as above; when it fires, nothing below runs for this row.
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21870, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21870, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Declared final because every anonymous listener below captures this message. Because
        // listeners are re-created on each bind, a recycled row always acts on its current
        // message.
        final BeanDataMessage beanDataMessage = (BeanDataMessage) getItem(position);

        InteractiveViewHolder itemHolder = (InteractiveViewHolder) holder;

        // is_read is a String, so only the exact text "true" counts as read and gets the grey
        // #f6f6f6 background; null or any other value gives white.
        itemHolder.itemView.setBackgroundColor("true".equals(beanDataMessage.is_read) ? Color.parseColor("#f6f6f6") : Color.parseColor("#ffffff"));

        if (beanDataMessage.action_user_info != null) {

            // Prefers avatar_large and falls back to avatar when avatar_large is null or empty.
            // For example, avatar_large "" with avatar "a.jpg" loads "a.jpg".
            String picPath = !TextUtils.isEmpty(beanDataMessage.action_user_info.avatar_large) ? beanDataMessage.action_user_info.avatar_large : beanDataMessage.action_user_info.avatar;
            GlideApp.with(mContext).load(picPath).placeholder(R.drawable.bussiness_default_avatar).circleCrop().into(itemHolder.mIvHead);
            if (beanDataMessage.action_user_info.name != null) {
                // AliasUtil gets both the user id and the raw name so that it can return an alias
                // for that id where one applies.
                itemHolder.mTvName.setText(AliasUtil.getAliasName(beanDataMessage.action_user_info.id, beanDataMessage.action_user_info.name));
            }
            itemHolder.mIvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21872, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21872, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The id is read when the click happens, not at bind time.
                    String userId = beanDataMessage.action_user_info.id;
                    LauncherFacade.DIARY.launchDiary(mContext, userId);
                }
            });
        } else {
            // Without an acting user, the name is blanked and the avatar click is removed, so a
            // recycled row cannot open the previous user's diary.
            itemHolder.mTvName.setText("");
            itemHolder.mIvHead.setOnClickListener(null);
            itemHolder.mIvHead.setClickable(false);
        }

        if (beanDataMessage.photo_info != null) {
            // Prefers the full url and falls back to url_small when url is null or empty.
            String picUrl = !TextUtils.isEmpty(beanDataMessage.photo_info.url) ? beanDataMessage.photo_info.url : beanDataMessage.photo_info.url_small;

            itemHolder.mIvPic.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).load(picUrl).centerCrop().into(itemHolder.mIvPic);
        } else {
            // INVISIBLE rather than GONE keeps the picture's space, so the row layout stays the
            // same width with or without a photo.
            itemHolder.mIvPic.setVisibility(View.INVISIBLE);
        }

        if (beanDataMessage.comment_info != null) {
            String content = beanDataMessage.comment_info.content;
            // Both a non-null text and a found view are needed to show the comment; otherwise the
            // text is cleared and hidden.
            if (content != null && itemHolder.mTvContent != null) {
                itemHolder.mTvContent.setText(content);
                itemHolder.mTvContent.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mTvContent.setText("");
                itemHolder.mTvContent.setVisibility(View.GONE);
            }
        } else {
            itemHolder.mTvContent.setText("");
            itemHolder.mTvContent.setVisibility(View.GONE);
        }

        // Hidden for null or empty tips; otherwise the tips text is shown.
        if (TextUtils.isEmpty(beanDataMessage.tips)) {
            itemHolder.mTvRewardGold.setVisibility(View.GONE);
        } else {
            itemHolder.mTvRewardGold.setText(beanDataMessage.tips);
            itemHolder.mTvRewardGold.setVisibility(View.VISIBLE);
        }

        if (beanDataMessage.format_time != null) {
            itemHolder.mTvTime.setText(beanDataMessage.format_time);
        }

        //初始化状态，防止复用
        itemHolder.mTvHadComment.setText(R.string.usercenter_message_have_commend);
        // These resets must run before the type branches below, because each branch only sets what
        // it needs and relies on these defaults for the rest.
        itemHolder.mTvFrom.setVisibility(View.GONE);
        itemHolder.mAttention.setVisibility(View.INVISIBLE);

        // The "from" link appears only for messages whose from_info type is "tag".
        if (beanDataMessage.from_info != null && "tag".equals(beanDataMessage.from_info.type)) {
            // The text is the localized prefix, a space, and then the tag name. The tag name part
            // is recoloured with #cc566b96, an ARGB colour whose alpha byte is cc.
            String fromText = mContext.getString(R.string.usercenter_message_comefrom) + " " + beanDataMessage.from_info.tag_name;
            TextColorUtil.changePartTextColor(itemHolder.mTvFrom, beanDataMessage.from_info.tag_name, fromText, Color.parseColor("#cc566b96"));
            itemHolder.mTvFrom.setVisibility(View.VISIBLE);
            itemHolder.mTvFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21873, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21873, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Opens the tag page through the router, passing tag_id as a string extra.
                        Router.buildParams()
                                .withString("tag_id", beanDataMessage.from_info.tag_id)
                                .toActivity(v.getContext(), "tag/detial");
                    }
                }
            });
        }

        // The picture's click is cleared first, so only the last branch below can make it
        // clickable again.
        itemHolder.mIvPic.setOnClickListener(null);
        itemHolder.mIvPic.setClickable(false);
        // Comment and reply messages open the photo detail when the row itself is clicked, and
        // only when photo_info exists.
        if ("comment".equals(beanDataMessage.type) || "reply".equals(beanDataMessage.type)) {
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21874, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21874, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // userId stays empty unless both action_user_info and its id are present,
                        // and in that case the message's user_id is used.
                        String userId = "";
                        if (beanDataMessage.action_user_info != null && beanDataMessage.action_user_info.id != null) {
                            userId = beanDataMessage.user_id;
                        }
                        if (beanDataMessage.photo_info != null) {
                            LauncherFacade.PHOTO.launchPhotoDetail(v.getContext(), userId, beanDataMessage.photo_info.id);
                        }
                    }
                }
            });
        } else if ("comment_story".equals(beanDataMessage.type) || "comment_story_group".equals(beanDataMessage.type)) {
            // Story comments swap the action label for the story hint and open the story through
            // one of two routes.
            itemHolder.mTvHadComment.setText(R.string.story_comment_hint);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21875, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21875, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // A notice href takes priority over the story page, and the H5 helper handles
                    // the link.
                    if (beanDataMessage.notice_info != null && beanDataMessage.notice_info.href != null) {
                        H5AnalyzeUtils.gotoPage(mContext, beanDataMessage.notice_info.href, "");
                    } else if (beanDataMessage.photo_info != null) {
                        // A group id is passed only for "comment_story_group", taken from
                        // param_id; plain "comment_story" passes an empty string.
                        String groupId = "comment_story_group".equals(beanDataMessage.type) ? beanDataMessage.param_id : "";
                        LauncherFacade.DIARY.launchStoryDetail(mContext, beanDataMessage.user_id, beanDataMessage.photo_info.id, "", groupId);
                    }
                }
            });
        } else if ("watch".equals(beanDataMessage.type)) {
            // Follow messages clear the picture drawable and, when the acting user is known, show
            // the follow button.
            itemHolder.mTvHadComment.setText("关注了你");
            itemHolder.mIvPic.setImageDrawable(null);
            if (beanDataMessage.action_user_info != null) {
                setUserWatch(itemHolder.mAttention, beanDataMessage.action_user_info.is_focused);
                itemHolder.mAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21876, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21876, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // An unfollowed user is followed through OperateHelper with the negated
                        // is_focused value, which is true here. An already followed user's diary
                        // is opened instead.
                        if (!beanDataMessage.action_user_info.is_focused) { //未关注的时候
                            OperateHelper.followUser(mContext, beanDataMessage.action_user_id, !beanDataMessage.action_user_info.is_focused);
                        } else {
                            LauncherFacade.DIARY.launchDiary(mContext, beanDataMessage.action_user_id, "");
                        }
                    }
                });
            }
        } else if (beanDataMessage.photo_info != null) {
            // For any other type with a photo, only the picture is clickable. It opens
            // photo_info.href and records a click event tagged with the message type.
            itemHolder.mIvPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 21877, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 21877, new Class[]{View.class}, Void.TYPE);
                    } else {
                        H5AnalyzeUtils.gotoPage(mContext, beanDataMessage.photo_info.href, "");
                        ContentValues value = new ContentValues();
                        value.put("type", beanDataMessage.type);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_newspage_interactive_messge_click, value);
                    }
                }
            });
        } else {
            itemHolder.mIvPic.setOnClickListener(null);
        }

        // notice_info wins over the type-based label, replacing the action text with
        // notice_info.content, and its href becomes the row's click target.
        if (beanDataMessage.notice_info != null) {
            itemHolder.mTvHadComment.setText(beanDataMessage.notice_info.content);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21878, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21878, new Class[]{View.class}, Void.TYPE);
                    } else {
                        H5AnalyzeUtils.gotoPage(mContext, beanDataMessage.notice_info.href, "");
                        ContentValues value = new ContentValues();
                        value.put("type", beanDataMessage.type);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_newspage_interactive_messge_click, value);
                    }
                }
            });
        } else if ("watch".equals(beanDataMessage.type)) {
            // Follow messages without a notice open the acting user's diary when the row is
            // clicked.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21879, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21879, new Class[]{View.class}, Void.TYPE);
                    } else {
                        LauncherFacade.DIARY.launchDiary(mContext, beanDataMessage.action_user_id, "");
                    }
                }
            });
        } else {
            // Rows that match neither case have no row click, so a recycled row does not keep a
            // listener from an earlier message.
            itemHolder.itemView.setOnClickListener(null);
        }

        // Long press always returns true, consuming the event so that no normal click follows it.
        itemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21880, new Class[]{View.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21880, new Class[]{View.class}, Boolean.TYPE);
                }

                final TipDialog dialog = new TipDialog(mContext);
                dialog.setDesc(R.string.usercenter_message_delete_this_message);
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21881, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21881, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // Cancel only closes the dialog; no request is sent.
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21882, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21882, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // The dialog is closed before the request starts, so the delete
                            // request cannot be triggered a second time from the same dialog.
                            dialog.dismiss();
                            HttpLauncher launcher = new HttpLauncher(mContext, 0, UserCenterConstants.Link.HOST, "client/notice/del");
                            // The server identifies the notice to delete by the message's id.
                            launcher.putParam("id", beanDataMessage.id);
                            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                @Override
                                public void doSuccess(Object result) {
                                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21883, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21883, new Class[]{Object.class}, Void.TYPE);
                                        return;
                                    }
                                    // Skips the result when the context is gone. The server's msg
                                    // is shown either way, with "" + making a null msg appear as
                                    // the text "null".
                                    if (mContext != null) {
                                        BaseBean baseBean = (BaseBean) result;
                                        ToastUtil.showTextLong(mContext, "" + baseBean.msg);
                                        //删除成功则从adapter中移除
                                        if (baseBean.succ) {
                                            // The list is changed only when the server reports
                                            // succ. remove matches this captured message object,
                                            // so the removal does not depend on its current
                                            // position.
                                            mDatas.remove(beanDataMessage);
                                            notifyDataSetChanged();
                                        }
                                    }
                                }

                                @Override
                                public void doFailure(int errorType, String msg) {
                                    if (PatchProxy.isSupport(new Object[]{new Integer(errorType), msg}, this, changeQuickRedirect, false, 21884, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{new Integer(errorType), msg}, this, changeQuickRedirect, false, 21884, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                    } else {
                                        // Shows the localized network failure text with the
                                        // numeric errorType appended, for example the text
                                        // followed by 3.
                                        ToastUtil.showTextLong(mContext, mContext.getString(R.string.usercenter_network_failure) + errorType);
                                    }
                                }
                            });
                            // Starts the request, asking for the response to be parsed into
                            // BaseBean; that is why doSuccess can cast its result.
                            launcher.excute(BaseBean.class);
                        }
                    }
                });
                dialog.show();
                // Returning true here applies even though deletion happens later, asynchronously,
                // in the dialog callbacks.
                return true;
            }
        });
    }

    /**
     * Makes the follow button visible and styles it by is_focused: a grey outline with grey text
     * for an already followed user, or a red outline with red text otherwise. Both use a 100dp
     * value converted to pixels for the rounded background.
     */
    private void setUserWatch(InButton button, boolean is_focused) {
        // The boolean is passed to PatchProxy boxed as a Byte, 1 for true and 0 for false,
        // alongside the Boolean.TYPE signature.
        if (PatchProxy.isSupport(new Object[]{button, new Byte(is_focused ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21871, new Class[]{InButton.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{button, new Byte(is_focused ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21871, new Class[]{InButton.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        if (is_focused) {
            button.setHollowRoundBg(R.color.dcolor_ececec_100, DisplayUtil.dip2px(mContext, 100));
            button.setTextColor(mContext.getResources().getColor(R.color.dcolor_666666_100));
            button.setText("已关注");
        } else {
            button.setHollowRoundBg(R.color.dcolor_ff5e51_100, DisplayUtil.dip2px(mContext, 100));
            button.setTextColor(mContext.getResources().getColor(R.color.dcolor_ff5e51_100));
            button.setText("关注Ta");
        }
    }

    /**
     * Looks up each row's child views once per inflated row, so binding does not search the view
     * tree again each time the row is recycled.
     */
    class InteractiveViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvHead;
        LinearLayout mLlName;
        TextView mTvName;
        TextView mTvHadComment;
        ImageView mIvPic;
        TextView mTvRewardGold;
        TextView mTvContent;
        TextView mTvTime;
        TextView mTvFrom;
        InButton mAttention;

        public InteractiveViewHolder(View itemView) {
            super(itemView);

            // Each lookup uses an id from usercenter_interactive_item and is cast to the widget
            // type that the bind code expects.
            mIvHead = (ImageView) itemView.findViewById(R.id.usercenter_iv_head);
            mIvPic = (ImageView) itemView.findViewById(R.id.usercenter_iv_child_pic);
            mLlName = (LinearLayout) itemView.findViewById(R.id.usercenter_ll_name);
            mTvName = (TextView) itemView.findViewById(R.id.usercenter_tv_name);
            mTvHadComment = (TextView) itemView.findViewById(R.id.usercenter_tv_had_comment);
            mTvRewardGold = (TextView) itemView.findViewById(R.id.usercenter_tv_reward_gold);
            mTvContent = (TextView) itemView.findViewById(R.id.usercenter_tv_content);
            mTvTime = (TextView) itemView.findViewById(R.id.usercenter_tv_time);
            mTvFrom = (TextView) itemView.findViewById(R.id.usercenter_tv_from);
            mAttention = (InButton) itemView.findViewById(R.id.usercenter_attention);
        }
    }
}
