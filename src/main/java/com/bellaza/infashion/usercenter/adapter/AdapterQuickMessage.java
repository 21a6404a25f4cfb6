/*
 * Binds a list of BeanQuickMessage notifications to RecyclerView rows: likes, comments, mentions,
 * replies, gifts, their story and sky variants, two summary rows, a "more" row and two
 * message-centre entries. getBasicItemType turns each item's type string into an int view type.
 * onCreateBasicItemViewHolder picks a layout from that int and wraps it in the shared
 * MyViewHolder. onBindBasicItemView then fills whichever views that layout has and sets click
 * handlers that open photo, story, diary, tag, chat or web pages. The rows are read in place from
 * mList, which setSource replaces; the summary rows also read the public counters mFriendMessage
 * and mNotFriend at bind time.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.busevent.main.GlobalUserMessageUpdateEvent;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.GlideHelper;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.TextColorUtil;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.usercenter.activity.MyMessageActivity;
import com.bellaza.infashion.usercenter.activity.chat.ChatRequestActivity;
import com.bellaza.infashion.usercenter.bean.BeanQuickMessage;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Both useHeader and useFooter return false, so the row logic lives in the basic-item methods.
 * Each method that carries a PatchProxy guard forwards the call and skips its own body when
 * PatchProxy.isSupport accepts the redirect in changeQuickRedirect.
 */
public class AdapterQuickMessage extends RecyclerViewAdapterWithHeaderFooter {

    /**
     * Static hook read by every PatchProxy.isSupport check in this class. The guard consults it on
     * each call, and the method's own body runs whenever isSupport reports false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public view types 13 to 20 cover story and sky messages. They continue after the private ids
     * 1 to 12 below, so no two types share a value, which both the layout switch and the bind
     * switch rely on.
     */
    public static final int VIEW_TYPE_MESSAGE_ZAN_STORY = 13;
    public static final int VIEW_TYPE_MESSAGE_ZAN_STORY_GROUP = 14;
    public static final int VIEW_TYPE_MESSAGE_COMMENT_STORY = 15;
    public static final int VIEW_TYPE_MESSAGE_COMMENT_STORY_GROUP = 16;
    public static final int VIEW_TYPE_MESSAGE_POKE_STORY = 17;
    public static final int VIEW_TYPE_MESSAGE_POKE_STORY_GROUP = 18;
    public static final int VIEW_TYPE_MESSAGE_ZAN_SKY = 19;
    public static final int VIEW_TYPE_MESSAGE_COMMENT_SKY = 20;

    /**
     * Values of BeanQuickMessage.type that getBasicItemType compares with equals. Each maps to the
     * VIEW_TYPE constant with the same suffix, except that the two zan story strings map to
     * VIEW_TYPE_ZAN_NUMFRIEND when the item has a zan_user_count.
     */
    public static final String TYPE_MESSAGE_ZAN_STORY = "zan_story";
    public static final String TYPE_MESSAGE_ZAN_STORY_GROUP = "zan_story_group";
    public static final String TYPE_MESSAGE_COMMENT_STORY = "comment_story";
    public static final String TYPE_MESSAGE_COMMENT_STORY_GROUP = "comment_story_group";
    public static final String TYPE_MESSAGE_POKE_STORY = "poke_story";
    public static final String TYPE_MESSAGE_POKE_STORY_GROUP = "poke_story_group";
    public static final String TYPE_MESSAGE_ZAN_SKY = "zan_sky";
    public static final String TYPE_MESSAGE_COMMENT_SKY = "comment_sky";

    /**
     * Instance fields rather than static ones, but used the same way: getBasicItemType matches
     * item types against them, so each string must differ from every other TYPE string in this
     * class.
     */
    public final String TYPE_COMMENT = "comment";
    public final String TYPE_ZAN = "zan";
    public final String TYPE_POKE = "poke";
    public final String TYPE_REPLY = "reply";
    public final String TYPE_POKE_TOPIC = "poke_topic";
    public final String TYPE_GIFT = "gift";
    /**
     * Private view-type ids 1 to 12. No constant uses 0, which is what getBasicItemType returns
     * for a type string it does not recognise.
     */
    private final int VIEW_TYPE_COMMENT = 1;
    private final int VIEW_TYPE_ZAN = 2;
    private final int VIEW_TYPE_POKE = 3;
    private final int VIEW_TYPE_REPLY = 4;
    private final int VIEW_TYPE_POKE_TOPIC = 5;
    /**
     * Chosen instead of VIEW_TYPE_ZAN and the two zan story types whenever the item carries
     * zan_user_count, so a single row can show a like count plus a strip of small avatars.
     */
    private final int VIEW_TYPE_ZAN_NUMFRIEND = 6;
    private final int VIEW_TYPE_FRIEND = 7;
    private final int VIEW_TYPE_NOTFRIEND = 8;
    private final int VIEW_TYPE_ADDMORE = 9;
    private final int VIEW_TYPE_MESSAGE_COMMUNICATION = 10;
    private final int VIEW_TYPE_MESSAGE_REQUEST = 11;
    private final int VIEW_TYPE_GIFT = 12;
    /**
     * Type strings for the summary rows, the "more" row and the two message-centre entries; none
     * of these rows reads photo data in its own case.
     */
    public static final String TYPE_ADDMORE = "addmore";
    public static final String TYPE_NOTFRIEND = "notfriend";
    public static final String TYPE_FRIEND = "friend";
    public static final String TYPE_MESSAGE_COMMUNICATION = "communication";
    public static final String TYPE_MESSAGE_REQUEST = "request";

    /**
     * Inserted with String.format into the friend summary row. It is read on each bind, so a new
     * value appears only after the row is bound again.
     */
    public String mFriendMessage;// 您有多少人赞过我
    /**
     * Inserted into the anonymous summary row and also parsed with Integer.parseInt, so it must
     * hold a decimal integer whenever a notfriend row is bound. A null or non-numeric value throws
     * NumberFormatException there.
     */
    public String mNotFriend;// 您有多少个匿名卖萌新动态
    /**
     * Held by reference, not copied. getBasicItemCount, getBasicItemType and onBindBasicItemView
     * all index it directly, so after the caller edits it the adapter must be notified.
     */
    private ArrayList<BeanQuickMessage> mList;

    /**
     * Leaves mList null; getBasicItemCount calls mList.size(), so a list must be supplied through
     * setSource before the adapter is asked for rows.
     */
    private AdapterQuickMessage(Activity activity) {
        super(activity);
    }

    /**
     * Stores the caller's list itself. Later additions or removals become visible only after a
     * notify call such as the one in setSource.
     */
    public AdapterQuickMessage(Activity activity, ArrayList<BeanQuickMessage> list) {
        super(activity);
        mList = list;
    }

    /**
     * No header row is used; onCreateHeaderViewHolder returns null and onBindHeaderView does
     * nothing to match.
     */
    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Inflates the same "more" layout as VIEW_TYPE_ADDMORE but attaches no click handler to it;
     * useFooter reports false.
     */
    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 23130, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 23130, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View view;
        // Inflated with a null parent, so the layout_* attributes of the XML root are not turned
        // into layout params at inflate time.
        view = mInflater.inflate(R.layout.usercenter_listview_child_hint_more, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }


    /**
     * Maps a view type from getBasicItemType to a layout. Several types share one layout, and the
     * text, icons and click targets that set them apart are applied later in onBindBasicItemView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 23131, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 23131, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View view;
        switch (viewType) {
            // default is grouped with the like cases, so type 0 from an unknown string, or any
            // other unlisted id, still gets the like layout and view is always assigned before the
            // holder is built.
            default:
            case VIEW_TYPE_ZAN:// 赞
            case VIEW_TYPE_MESSAGE_ZAN_STORY:
            case VIEW_TYPE_MESSAGE_ZAN_STORY_GROUP:
            case VIEW_TYPE_MESSAGE_ZAN_SKY:
                view = mInflater.inflate(R.layout.usercenter_listview_child_agreeme, null);
                break;
            // Separate layout for the counted-like row; its bind case fills the mLlPic avatar
            // strip, which the single-like layout is not bound to.
            case VIEW_TYPE_ZAN_NUMFRIEND://  好友赞过的多声明一个界面，主要是数量不同
                view = mInflater.inflate(R.layout.usercenter_listview_child_agreeme_muti, null);
                break;
            case VIEW_TYPE_POKE:// 给你戳了
            case VIEW_TYPE_MESSAGE_POKE_STORY:
            case VIEW_TYPE_MESSAGE_POKE_STORY_GROUP:
                view = mInflater.inflate(R.layout.usercenter_listview_child_atme, null);
                break;
            case VIEW_TYPE_COMMENT:// 最新评论
            case VIEW_TYPE_REPLY:
            case VIEW_TYPE_MESSAGE_COMMENT_STORY:
            case VIEW_TYPE_MESSAGE_COMMENT_STORY_GROUP:
            case VIEW_TYPE_MESSAGE_COMMENT_SKY:
                view = mInflater.inflate(R.layout.usercenter_listview_child_commend, null);
                break;
            case VIEW_TYPE_POKE_TOPIC://给你戳了的topic
                view = mInflater.inflate(R.layout.usercenter_listview_child_atme_topic, null);
                break;
            case VIEW_TYPE_FRIEND:// 赞你的卖萌新友
                view = mInflater.inflate(R.layout.usercenter_listview_child_hint_friend, null);
                break;
            case VIEW_TYPE_NOTFRIEND:// 赞你的匿名人
                view = mInflater.inflate(R.layout.usercenter_listview_child_hint_notfriend, null);
                break;
            // The "more" row's click handler is attached once at creation rather than in bind,
            // because it does not depend on the item. It always opens MyMessageActivity.
            case VIEW_TYPE_ADDMORE: {// 更多选项
                view = mInflater.inflate(R.layout.usercenter_listview_child_hint_more, null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23137, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23137, new Class[]{View.class}, Void.TYPE);
                        } else {
                            Intent intent = new Intent(mActivity, MyMessageActivity.class);
                            mActivity.startActivity(intent);
                        }
                    }
                });
                break;
            }
            case VIEW_TYPE_MESSAGE_COMMUNICATION:// 消息中心层级，消息交流
                view = mInflater.inflate(R.layout.usercenter_listview_child_message_communication, null);
                break;
            case VIEW_TYPE_MESSAGE_REQUEST:
                view = mInflater.inflate(R.layout.usercenter_listview_child_message_request, null);
                break;
            case VIEW_TYPE_GIFT:// 赠送礼物
                view = mInflater.inflate(R.layout.usercenter_listview_child_gift, null);
                break;
        }
        // One holder class serves every layout, and views absent from the inflated layout stay
        // null inside it.
        MyViewHolder holder = new MyViewHolder(view);
        return holder;

    }

    /**
     * Fills one row in two stages. First it gathers fields most message kinds share, shows or
     * hides the from label and picture, and sets the photo-detail click handler. Then a switch on
     * the view type writes those values into the views that layout has, and may replace the row's
     * click handler. Holders are reused across positions, so every visibility and listener set
     * here overrides whatever an earlier item left.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 23132, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 23132, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {


            // The cast holds because onCreateBasicItemViewHolder only ever creates MyViewHolder
            // instances.
            final MyViewHolder mHolder = (MyViewHolder) holder;
            final BeanQuickMessage message = mList.get(position);


            // Locals filled from the message before the switch. A value left null means the field
            // was absent, and the matching view is then not written in the cases below.
            String avatar_url = null;
            String name = null;
            String pic_url = null;
            String content = null;
            String time = null;
            String fromText = null;

            // Hidden first so a reused holder does not keep a from label from an earlier item;
            // only the sky branch below shows it again.
            if (mHolder.mTvFrom != null) {
                mHolder.mTvFrom.setVisibility(View.GONE);
            }
            if (message.from_info != null) {
                // Built as the localized prefix, a space and from_name. changePartTextColor is
                // given from_name as the part to recolour within fromText.
                fromText = mActivity.getString(R.string.usercenter_message_comefrom) + " " + message.from_info.from_name;
                // Only from_info.type "sky" shows the label and makes it clickable; for other
                // types fromText is built but not displayed.
                if ("sky".equals(message.from_info.type)) {
                    TextColorUtil.changePartTextColor(mHolder.mTvFrom, message.from_info.from_name, fromText, Color.parseColor("#ff4545"));
                    mHolder.mTvFrom.setVisibility(View.VISIBLE);
                    mHolder.mTvFrom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23144, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23144, new Class[]{View.class}, Void.TYPE);
                            } else {
                                // A null or empty href makes the label click do nothing.
                                if (!TextUtils.isEmpty(message.from_info.href)) {
                                    H5AnalyzeUtils.gotoPage(mActivity, message.from_info.href, "");
                                }
                            }
                        }
                    });
                }
            }
            if (message.action_user_info != null) {
                // The avatar prefers avatar_large and falls back to avatar. If both are null, no
                // avatar is loaded in the cases below.
                avatar_url = message.action_user_info.avatar_large;
                if (avatar_url == null)
                    avatar_url = message.action_user_info.avatar;

                // The name prefers name and falls back to real_name. When both are null, the name
                // view is left unwritten.
                name = message.action_user_info.name;
                if (name == null)
                    name = message.action_user_info.real_name;
                if (name != null) {
                    // Aliased using the message's action_user_id as the key; the topic case later
                    // re-derives the name keyed by action_user_info.id instead.
                    name = AliasUtil.getAliasName(message.action_user_id, name);
                }

                // Head click opens the acting user's diary. If that user has no id, a long toast
                // is shown instead. The id is read at click time from the captured message.
                mHolder.mIvHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23145, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23145, new Class[]{View.class}, Void.TYPE);
                        } else {
                            String uid = message.action_user_info.id;
                            if (uid == null) {
                                ToastUtil.showTextLong(mHolder.mConvertview.getContext(), mHolder.mConvertview.getContext().getString(R.string.usercenter_message_unable_click));
                            } else {
                                LauncherFacade.DIARY.launchDiary(mHolder.mConvertview.getContext(), uid);
                            }
                        }
                    }
                });
            }

            if (message.photo_info != null) {
                // pic_url prefers url and falls back to url_small only when url is null. content
                // keeps desc, and only the gift case displays it.
                pic_url = message.photo_info.url;
                content = message.photo_info.desc;
                if (pic_url == null) {
                    pic_url = message.photo_info.url_small;
                }
                // For photo_type "2" the desc text is shown only when desc is non-empty and there
                // is no picture url. For example, desc "hi" with url and url_small both null shows
                // the text, while any url hides it. Other photo types leave mTvPostContent
                // untouched.
                if ("2".equals(message.photo_info.photo_type)) {
                    if (!TextUtils.isEmpty(message.photo_info.desc) && TextUtils.isEmpty(pic_url)) {
                        mHolder.mTvPostContent.setVisibility(View.VISIBLE);
                        mHolder.mTvPostContent.setText(message.photo_info.desc);
                    } else {
                        mHolder.mTvPostContent.setVisibility(View.GONE);
                    }
                }

                // Default row click that opens photo detail. Most cases in the switch replace it.
                // POKE and REPLY rows keep it, and so does a non-story counted-like row that has
                // photo_info.
                mHolder.mConvertview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23146, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23146, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // userId becomes message.user_id only when the acting user has an id,
                            // otherwise an empty string. The photo id is safe to read because this
                            // branch requires photo_info.
                            String userId = "";
                            if (message.action_user_info != null && message.action_user_info.id != null) {
                                userId = message.user_id;
                            }
                            LauncherFacade.PHOTO.launchPhotoDetail(v.getContext(), userId, message.photo_info.id);
                        }
                    }
                });
            }
            // format_time is displayed as delivered, with no reformatting here.
            time = message.format_time;


            // Visibility follows TextUtils.isEmpty. For example, url "" with url_small "x" gives
            // pic_url "", because the fallback only runs on null, so the picture is hidden.
            if (mHolder.mIvPic != null) {// not every layout has a picture view
                mHolder.mIvPic.setVisibility(TextUtils.isEmpty(pic_url) ? View.GONE : View.VISIBLE);
            }
            // Calls getBasicItemType again for this position. It therefore sees the same type the
            // layout was created for, as long as the list item has not changed since.
            switch (getBasicItemType(position)) {
                // Comment rows show the comment hint, avatar, name, picture, time and the comment
                // text from comment_info, then take over the row click.
                case VIEW_TYPE_COMMENT://评论的  点击看图
                case VIEW_TYPE_MESSAGE_COMMENT_SKY:
                    mHolder.mTvTypeHint.setText(R.string.usercenter_message_have_commend);
                    if (avatar_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvHead, avatar_url, ImageLoaderCommonConfig.configAvatar2);
                    }
                    if (name != null) {
                        mHolder.mTvName.setText(name);
                        mHolder.mTvName.requestLayout();
                        mHolder.mTvName.invalidate();
                    }
                    if (pic_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvPic, pic_url, ImageLoaderCommonConfig.configPhoto2);
                    }
                    if (time != null) {
                        mHolder.mTvTime.setText(time);
                    }
                    if (message.comment_info != null && message.comment_info.content != null) {
                        mHolder.mTvContent.setText(message.comment_info.content);
                    }
                    mHolder.mConvertview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23148, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23148, new Class[]{View.class}, Void.TYPE);
                            } else {
                                // A notice href takes priority and opens through H5AnalyzeUtils.
                                // Otherwise photo detail opens, which reads photo_info.id, so a
                                // comment without href needs photo_info.
                                if (message.notice_info != null && message.notice_info.href != null) {
                                    H5AnalyzeUtils.gotoPage(mActivity, message.notice_info.href, "");
                                } else {
                                    String userId = "";
                                    if (message.action_user_info != null && message.action_user_info.id != null) {
                                        userId = message.user_id;
                                    }
                                    LauncherFacade.PHOTO.launchPhotoDetail(v.getContext(), userId, message.photo_info.id);
                                }
                            }
                        }
                    });
                    break;
                // Counted-like row: a fixed icon, a formatted count, and one small clickable
                // avatar for each liker that has an avatar.
                case VIEW_TYPE_ZAN_NUMFRIEND://多人赞过的
                    if (pic_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvPic, pic_url, ImageLoaderCommonConfig.configPhoto2);
                    }
                    // zan_user_count is always non-null in this case, because getBasicItemType
                    // yields VIEW_TYPE_ZAN_NUMFRIEND only when it is set. The count is passed into
                    // the format string.
                    if (message.zan_user_count != null) {
                        String zan_num = mActivity.getString(R.string.usercenter_quick_message_zan_num);
                        mHolder.mTvName.setText(String.format(zan_num, message.zan_user_count));
                        mHolder.mTvName.requestLayout();
                        mHolder.mTvName.invalidate();
                    }
                    // A fixed like icon stands in for a single user's avatar in the head view.
                    mHolder.mIvHead.setImageResource(R.drawable.usercenter_message_agree_me);
                    // Cleared before avatars are added so a reused holder does not append to the
                    // strip of an earlier row.
                    mHolder.mLlPic.removeAllViews();
                    // The two zan story strings get the story hint and a notice-href click. Other
                    // like types get the plain like hint, and their click is cleared only when
                    // there is no photo_info; otherwise the photo-detail handler set above stays.
                    if (!(TYPE_MESSAGE_ZAN_STORY.equals(mList.get(position).type) || TYPE_MESSAGE_ZAN_STORY_GROUP.equals(mList.get(position).type))) {
                        mHolder.mTvTypeHint.setText(R.string.usercenter_message_have_agreeeme);
                        if (message.photo_info == null) {
                            // Cleared so the row does nothing on tap and does not carry over a
                            // handler from an earlier item.
                            mHolder.mConvertview.setOnClickListener(null);
                        }
                    } else {
                        mHolder.mTvTypeHint.setText(R.string.story_zan_hint);
                        mHolder.mConvertview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23139, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23139, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    // No fallback here: without a notice href, tapping the row
                                    // does nothing.
                                    if (message.notice_info != null && message.notice_info.href != null) {
                                        H5AnalyzeUtils.gotoPage(mActivity, message.notice_info.href, "");
                                    }
                                }
                            }
                        });
                    }

                    if (message.action_user_info_multi != null) {
                        // One LayoutParams instance is shared by every avatar added in the loop:
                        // 20dp square, vertically centred, with a 5dp right margin.
                        LinearLayout.LayoutParams itemparams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mActivity, 20), DisplayUtil.dip2px(mActivity, 20));
                        itemparams.gravity = Gravity.CENTER_VERTICAL;
                        itemparams.rightMargin = DisplayUtil.dip2px(mActivity, 5);
                        // Users with neither avatar_large nor avatar are skipped. For example,
                        // three users of whom one lacks both urls give two icons.
                        for (int i = 0; i < message.action_user_info_multi.size(); i++) {

                            String avatar_url_multi = message.action_user_info_multi.get(i).avatar_large;
                            if (avatar_url_multi == null)
                                avatar_url_multi = message.action_user_info_multi.get(i).avatar;

                            if (avatar_url_multi != null) {
                                // Captured per iteration so each icon opens the diary of its own
                                // user, not the last one in the list.
                                final String multiId = message.action_user_info_multi.get(i).id;
                                ImageView item = new CircleImageView(mActivity);
                                item.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23140, new Class[]{View.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23140, new Class[]{View.class}, Void.TYPE);
                                        } else {
                                            LauncherFacade.DIARY.launchDiary(mHolder.mConvertview.getContext(), multiId);
                                        }
                                    }
                                });
                                mHolder.mLlPic.addView(item, itemparams);
                                // Loaded without animation, with a placeholder drawable shown
                                // until the image arrives.
                                GlideHelper.loadImageWithoutAnimate(mActivity, avatar_url_multi, item, R.drawable.rcolor_default_photo_placeholder);
                            }
                        }
                    } else {
                        mHolder.mLlPic.removeAllViews();
                    }
                    // requestLayout and invalidate after the children change, so the strip is
                    // measured and drawn again with its new icons.
                    mHolder.mLlPic.requestLayout();
                    mHolder.mLlPic.invalidate();
                    break;
                // Single-like row: same fields as a comment row minus the comment text. Click
                // prefers the notice href, else opens photo detail, which needs photo_info.
                case VIEW_TYPE_ZAN://赞你的 点击看图
                case VIEW_TYPE_MESSAGE_ZAN_SKY:
                    mHolder.mTvTypeHint.setText(R.string.usercenter_message_have_agreeeme);
                    if (avatar_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvHead, avatar_url, ImageLoaderCommonConfig.configAvatar2);
                    }
                    if (name != null) {
                        mHolder.mTvName.setText(name);
                        mHolder.mTvName.requestLayout();
                        mHolder.mTvName.invalidate();
                    }
                    if (pic_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvPic, pic_url, ImageLoaderCommonConfig.configPhoto2);
                    }
                    if (time != null) {
                        mHolder.mTvTime.setText(time);
                    }
                    mHolder.mConvertview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23150, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23150, new Class[]{View.class}, Void.TYPE);
                            } else {
                                if (message.notice_info != null && message.notice_info.href != null) {
                                    H5AnalyzeUtils.gotoPage(mActivity, message.notice_info.href, "");
                                } else {
                                    String userId = "";
                                    if (message.action_user_info != null && message.action_user_info.id != null) {
                                        userId = message.user_id;
                                    }
                                    LauncherFacade.PHOTO.launchPhotoDetail(v.getContext(), userId, message.photo_info.id);
                                }
                            }
                        }
                    });
                    break;
                // Story-like row without a count. Click prefers the notice href; otherwise it
                // opens story detail with user_id and photo_info.id, so photo_info must be present
                // for the fallback.
                case VIEW_TYPE_MESSAGE_ZAN_STORY:
                case VIEW_TYPE_MESSAGE_ZAN_STORY_GROUP:
                    mHolder.mTvTypeHint.setText(R.string.story_zan_hint);
                    mHolder.mConvertview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23149, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23149, new Class[]{View.class}, Void.TYPE);
                            } else {
                                if (message.notice_info != null && message.notice_info.href != null) {
                                    H5AnalyzeUtils.gotoPage(mActivity, message.notice_info.href, "");
                                } else {
                                    LauncherFacade.DIARY.launchStoryDetail(mActivity, message.user_id, message.photo_info.id, "");
                                }
                            }
                        }
                    });
                    if (avatar_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvHead, avatar_url, ImageLoaderCommonConfig.configAvatar2);
                    }
                    if (name != null) {
                        mHolder.mTvName.setText(name);
                        mHolder.mTvName.requestLayout();
                        mHolder.mTvName.invalidate();
                    }
                    if (pic_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvPic, pic_url, ImageLoaderCommonConfig.configPhoto2);
                    }
                    if (time != null) {
                        mHolder.mTvTime.setText(time);
                    }

                    break;
                // Comment on a story: same flow as the story-like row, plus comment text. The
                // avatar is loaded with a generated circular config rather than configAvatar2.
                case VIEW_TYPE_MESSAGE_COMMENT_STORY:
                case VIEW_TYPE_MESSAGE_COMMENT_STORY_GROUP:
                    mHolder.mTvTypeHint.setText(R.string.story_comment_hint);
                    mHolder.mConvertview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23147, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23147, new Class[]{View.class}, Void.TYPE);
                            } else {
                                if (message.notice_info != null && message.notice_info.href != null) {
                                    H5AnalyzeUtils.gotoPage(mActivity, message.notice_info.href, "");
                                } else {
                                    LauncherFacade.DIARY.launchStoryDetail(mActivity, message.user_id, message.photo_info.id, "");
                                }
                            }
                        }
                    });
                    if (avatar_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvHead, avatar_url, ImageLoaderCommonConfig.generateCircleAvatarLimit(mActivity, 0, 0, 50, 50));
                    }
                    if (name != null) {
                        mHolder.mTvName.setText(name);
                        mHolder.mTvName.requestLayout();
                        mHolder.mTvName.invalidate();
                    }
                    if (pic_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvPic, pic_url, ImageLoaderCommonConfig.configPhoto2);
                    }
                    if (time != null) {
                        mHolder.mTvTime.setText(time);
                    }
                    if (message.comment_info != null && message.comment_info.content != null) {
                        mHolder.mTvContent.setText(message.comment_info.content);
                    }
                    break;
                // Mention row with no click handler of its own. It keeps the photo-detail handler
                // set above when photo_info exists.
                case VIEW_TYPE_POKE://at我的
                    mHolder.mTvTypeHint.setText(R.string.usercenter_message_have_atme);
                    if (avatar_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvHead, avatar_url, ImageLoaderCommonConfig.configAvatar2);
                    }
                    if (name != null) {
                        mHolder.mTvName.setText(name);
                        mHolder.mTvName.requestLayout();
                        mHolder.mTvName.invalidate();
                    }
                    if (pic_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvPic, pic_url, ImageLoaderCommonConfig.configPhoto2);
                    }
                    if (time != null) {
                        mHolder.mTvTime.setText(time);
                    }
                    break;
                // Mention in a story: story hint, then click prefers the notice href and falls
                // back to story detail keyed by user_id and photo_info.id.
                case VIEW_TYPE_MESSAGE_POKE_STORY:
                case VIEW_TYPE_MESSAGE_POKE_STORY_GROUP:
                    mHolder.mTvTypeHint.setText(R.string.story_at_hint);
                    mHolder.mConvertview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23151, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23151, new Class[]{View.class}, Void.TYPE);
                            } else {
                                if (message.notice_info != null && message.notice_info.href != null) {
                                    H5AnalyzeUtils.gotoPage(mActivity, message.notice_info.href, "");
                                } else {
                                    LauncherFacade.DIARY.launchStoryDetail(mActivity, message.user_id, message.photo_info.id, "");
                                }
                            }
                        }
                    });
                    if (avatar_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvHead, avatar_url, ImageLoaderCommonConfig.configAvatar2);
                    }
                    if (name != null) {
                        mHolder.mTvName.setText(name);
                        mHolder.mTvName.requestLayout();
                        mHolder.mTvName.invalidate();
                    }
                    if (pic_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvPic, pic_url, ImageLoaderCommonConfig.configPhoto2);
                    }
                    if (time != null) {
                        mHolder.mTvTime.setText(time);
                    }
                    break;
                // Topic mention. The name view shows one coloured sentence instead of a plain
                // name, and tapping opens the tag page.
                case VIEW_TYPE_POKE_TOPIC://at我的  话题为#***# xxx at了你
                    if (avatar_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvHead, avatar_url, ImageLoaderCommonConfig.configAvatar2);
                    }
                    if (time != null) {
                        mHolder.mTvTime.setText(time);
                    }
                    // Re-derives the name from action_user_info.name, with action_user_info.id as
                    // the alias key and no real_name fallback. Without action_user_info, name
                    // keeps the value worked out earlier.
                    if (message.action_user_info != null) {
                        name = AliasUtil.getAliasName(message.action_user_info.id, message.action_user_info.name);
                    }

                    try {
                        // Takes the piece after the first '#'. "#summer# nice" splits into "",
                        // "summer" and " nice", giving "summer". Content with no '#' yields one
                        // piece, so index 1 throws and the catch builds the fallback text.
                        String topic = message.poke_info.content.split("#")[1];
                        SpannableString string = new SpannableString(name + " 在话题 " + topic + " 下@了你");
                        // Colours the last three characters. For name "Ann" and topic "summer" the
                        // text "Ann 在话题 summer 下@了你" has length 19, so characters 16 to 19 are
                        // coloured.
                        string.setSpan(new ForegroundColorSpan(Color.parseColor("#ec584d")), string.length() - 3, string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        // Start is length minus the five-character suffix minus the topic length.
                        // In the same example that is 19 - 5 - 6 = 8, the first letter of
                        // "summer", and the end is 19 - 4 = 15.
                        string.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9900")), string.length() - 5 - topic.length(), string.length() - 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        mHolder.mTvName.setText(string);
                        mHolder.mTvName.requestLayout();
                        mHolder.mTvName.invalidate();
                    } catch (Exception e) {
                        // Fallback: name, a space and the raw poke content, with the last three
                        // characters in red.
                        SpannableString string = new SpannableString(name + " " + message.poke_info.content);
                        string.setSpan(new ForegroundColorSpan(Color.RED), string.length() - 3, string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        mHolder.mTvName.setText(string);
                        mHolder.mTvName.requestLayout();
                        mHolder.mTvName.invalidate();
                    }
                    mHolder.mConvertview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23138, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23138, new Class[]{View.class}, Void.TYPE);
                            } else {
                                // A param containing "tag" passes param_id as the second argument,
                                // otherwise as the first. gotoTagDetail writes whichever is
                                // non-null to the same tag_id extra, so both paths send param_id.
                                // photo_info.id is read directly, so this row needs photo_info.
                                if (message.param != null && message.param.contains("tag")) {
                                    gotoTagDetail(null, message.param_id, message.photo_info.id);
                                } else {
                                    gotoTagDetail(message.param_id, null, message.photo_info.id);
                                }
                            }
                        }
                    });
                    break;
                // Friend summary row: the localized template is filled with mFriendMessage. No
                // click handler is set in this case.
                case VIEW_TYPE_FRIEND:// 赞你的朋友
                    String str = mActivity.getString(R.string.usercenter_quick_message_come_from_friend);
                    mHolder.mTvName.setText(String.format(str, mFriendMessage));
                    mHolder.mTvName.requestLayout();
                    mHolder.mTvName.invalidate();
                    break;
                case VIEW_TYPE_NOTFRIEND:// 赞你的匿名人
                    String notStr = mActivity.getString(R.string.usercenter_quick_message_come_from_notfriend);
                    mHolder.mTvName.setText(String.format(notStr, mNotFriend));
                    mHolder.mTvName.requestLayout();
                    mHolder.mTvName.invalidate();
                    // The hint shows only for counts above 20: "21" shows it, "20" hides it.
                    if (Integer.parseInt(mNotFriend) > 20) {
                        mHolder.mTvHint.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.mTvHint.setVisibility(View.GONE);
                    }
                    break;
                // Nothing to bind; the click handler was attached when the holder was created.
                case VIEW_TYPE_ADDMORE:// 更多
                    break;
                case VIEW_TYPE_MESSAGE_COMMUNICATION:// 消息交流

                    // Badge count comes from is_friend parsed as an int, and a value that fails to
                    // parse counts as 0. "3" shows 3, while "0" or "x" hides the badge.
                    if (mHolder.mTvNum != null && !TextUtils.isEmpty(message.is_friend)) {
                        int num = 0;
                        try {
                            num = Integer.valueOf(message.is_friend);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (num > 0) {
                            mHolder.mTvNum.setText(message.is_friend);
                            mHolder.mTvNum.setVisibility(View.VISIBLE);
                        } else {
                            mHolder.mTvNum.setText("");
                            mHolder.mTvNum.setVisibility(View.GONE);
                        }
                    } else {
                        mHolder.mTvNum.setText("");
                        mHolder.mTvNum.setVisibility(View.GONE);
                    }

                    // Fixed icon in the head view; the row click routes to the chat screen by
                    // path.
                    mHolder.mIvHead.setImageResource(R.drawable.usercenter_message_quickmessage_communication);
                    mHolder.mConvertview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23141, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23141, new Class[]{View.class}, Void.TYPE);
                            } else {
                                Router.toActivity(mActivity, "usercenter/ucchat");
                            }
                        }
                    });
                    break;
                case VIEW_TYPE_MESSAGE_REQUEST:
                    // Same badge logic as the communication row, reading is_friend as the pending
                    // request count.
                    if (mHolder.mTvNum != null && !TextUtils.isEmpty(message.is_friend)) {
                        int num = 0;
                        try {
                            num = Integer.valueOf(message.is_friend);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (num > 0) {
                            mHolder.mTvNum.setText(message.is_friend);
                            mHolder.mTvNum.setVisibility(View.VISIBLE);
                        } else {
                            mHolder.mTvNum.setText("");
                            mHolder.mTvNum.setVisibility(View.GONE);
                        }
                    } else {
                        mHolder.mTvNum.setText("");
                        mHolder.mTvNum.setVisibility(View.GONE);
                    }
                    mHolder.mIvHead.setImageResource(R.drawable.usercenter_message_quickmessage_request);
                    mHolder.mConvertview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23142, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23142, new Class[]{View.class}, Void.TYPE);
                            } else {
                                // On click, posts a request update with total "0" on the default
                                // EventBus, resets the message centre's request count, and hides
                                // this row's badge. Only then does it start ChatRequestActivity,
                                // so listeners and this row drop the count first.
                                GlobalUserMessageUpdateEvent event = new GlobalUserMessageUpdateEvent();
                                event.type = "quick_message_type_request";
                                event.totalCount = "0";
                                EventBus.getDefault().post(event);
                                UCInit.getInstance().getMessageCenter().clearChatRequestCount();
                                mHolder.mTvNum.setVisibility(View.GONE);
                                Intent intent = new Intent(mActivity, ChatRequestActivity.class);
                                mActivity.startActivity(intent);
                            }
                        }
                    });
                    break;
                // Reply row: avatar, name, picture, time and comment text like a comment row, but
                // with no hint text and no click handler of its own.
                case VIEW_TYPE_REPLY:
                    if (avatar_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvHead, avatar_url, ImageLoaderCommonConfig.configAvatar2);
                    }
                    if (name != null) {
                        mHolder.mTvName.setText(name);
                        mHolder.mTvName.requestLayout();
                        mHolder.mTvName.invalidate();
                    }
                    if (pic_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvPic, pic_url, ImageLoaderCommonConfig.configPhoto2);
                    }
                    if (time != null) {
                        mHolder.mTvTime.setText(time);
                    }
                    if (message.comment_info != null && message.comment_info.content != null) {
                        mHolder.mTvContent.setText(message.comment_info.content);
                    }
                    break;
                // Listed before GIFT, but that does not change matching. Type 0 rows get only the
                // common setup done before the switch.
                default:
                    break;
                case VIEW_TYPE_GIFT:// 赠送礼物
                    if (avatar_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvHead, avatar_url, ImageLoaderCommonConfig.configAvatar2);
                    }
                    if (name != null) {
                        mHolder.mTvName.setText(name);
                        mHolder.mTvName.requestLayout();
                        mHolder.mTvName.invalidate();
                    }
                    if (pic_url != null) {
                        ImageLoaderHelper.loadImage(mHolder.mIvPic, pic_url, ImageLoaderCommonConfig.configPhoto2);
                    }
                    if (time != null) {
                        mHolder.mTvTime.setText(time);
                    }
                    // Action "open" picks the opened hint. Any other value, including null, picks
                    // the given-to-you hint.
                    if ("open".equals(message.action)) {
                        mHolder.mTvTypeHint.setText(R.string.usercenter_message_gift_open);
                    } else {
                        mHolder.mTvTypeHint.setText(R.string.usercenter_message_gift_give_you);
                    }
                    mHolder.mConvertview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23143, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23143, new Class[]{View.class}, Void.TYPE);
                            } else {
                                // A null redirect_url makes the tap do nothing; otherwise the url
                                // opens through H5AnalyzeUtils.
                                if (message.redirect_url != null) {
                                    H5AnalyzeUtils.gotoPage(mActivity, message.redirect_url, "");
                                }
                            }
                        }
                    });
                    // content is photo_info.desc gathered above, so a gift row without photo_info
                    // leaves the content view unwritten.
                    if (content != null) {
                        mHolder.mTvContent.setText(content);
                    }
                    break;
            }
        }
    }

    /**
     * The row count is the list size, with no header or footer rows added.
     */
    @Override
    public int getBasicItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23133, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23133, new Class[0], Integer.TYPE)).intValue() : mList.size();
    }

    /**
     * Tests the item's type against each TYPE constant in turn and returns the first match. "zan"
     * with zan_user_count "5" gives VIEW_TYPE_ZAN_NUMFRIEND (6), and "zan" with no count gives
     * VIEW_TYPE_ZAN (2). zan_sky does not look at the count, and an unmatched or null type ends at
     * 0.
     */
    @Override
    public int getBasicItemType(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 23134, new Class[]{Integer.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 23134, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue() : TYPE_COMMENT.equals(mList.get(position).type) ? VIEW_TYPE_COMMENT : TYPE_MESSAGE_COMMENT_STORY.equals(mList.get(position).type) ? VIEW_TYPE_MESSAGE_COMMENT_STORY : TYPE_MESSAGE_COMMENT_STORY_GROUP.equals(mList.get(position).type) ? VIEW_TYPE_MESSAGE_COMMENT_STORY_GROUP : TYPE_FRIEND.equals(mList.get(position).type) ? VIEW_TYPE_FRIEND : TYPE_NOTFRIEND.equals(mList.get(position).type) ? VIEW_TYPE_NOTFRIEND : TYPE_POKE.equals(mList.get(position).type) ? VIEW_TYPE_POKE : TYPE_MESSAGE_POKE_STORY.equals(mList.get(position).type) ? VIEW_TYPE_MESSAGE_POKE_STORY : TYPE_MESSAGE_POKE_STORY_GROUP.equals(mList.get(position).type) ? VIEW_TYPE_MESSAGE_POKE_STORY_GROUP : TYPE_POKE_TOPIC.equals(mList.get(position).type) ? VIEW_TYPE_POKE_TOPIC : TYPE_REPLY.equals(mList.get(position).type) ? VIEW_TYPE_REPLY : TYPE_ZAN.equals(mList.get(position).type) ? mList.get(position).zan_user_count != null ? VIEW_TYPE_ZAN_NUMFRIEND : VIEW_TYPE_ZAN : TYPE_MESSAGE_ZAN_STORY.equals(mList.get(position).type) ? mList.get(position).zan_user_count != null ? VIEW_TYPE_ZAN_NUMFRIEND : VIEW_TYPE_MESSAGE_ZAN_STORY : TYPE_MESSAGE_ZAN_STORY_GROUP.equals(mList.get(position).type) ? mList.get(position).zan_user_count != null ? VIEW_TYPE_ZAN_NUMFRIEND : VIEW_TYPE_MESSAGE_ZAN_STORY_GROUP : TYPE_ADDMORE.equals(mList.get(position).type) ? VIEW_TYPE_ADDMORE : TYPE_MESSAGE_COMMUNICATION.equals(mList.get(position).type) ? VIEW_TYPE_MESSAGE_COMMUNICATION : TYPE_MESSAGE_REQUEST.equals(mList.get(position).type) ? VIEW_TYPE_MESSAGE_REQUEST : TYPE_GIFT.equals(mList.get(position).type) ? VIEW_TYPE_GIFT : TYPE_MESSAGE_ZAN_SKY.equals(mList.get(position).type) ? VIEW_TYPE_MESSAGE_ZAN_SKY : TYPE_MESSAGE_COMMENT_SKY.equals(mList.get(position).type) ? VIEW_TYPE_MESSAGE_COMMENT_SKY : 0;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is rebound
     * from the new list.
     */
    public void setSource(ArrayList<BeanQuickMessage> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 23135, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 23135, new Class[]{ArrayList.class}, Void.TYPE);
        } else {
            mList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * One holder for every layout. Each field is looked up by id at construction and stays null
     * when the inflated layout lacks that view, so bind code may touch only the fields its layout
     * provides.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        CommonAsyncImageView mIvHead;
        CommonAsyncImageView mIvPic;
        TextView mTvName;
        TextView mTvContent;
        TextView mTvTime;
        TextView mTvNum;
        TextView mTvHint;//您有20+个。。。。
        LinearLayout mLlPic;
        private TextView mTvTypeHint;
        TextView mTvFrom;
        TextView mTvPostContent;
        /**
         * Root of the row: receives row clicks and serves as the context for launches and toasts.
         */
        View mConvertview;

        public MyViewHolder(View convertView) {
            super(convertView);
            mIvHead = (CommonAsyncImageView) convertView.findViewById(R.id.usercenter_iv_head);
            mIvPic = (CommonAsyncImageView) convertView.findViewById(R.id.usercenter_iv_child_pic);
            mTvName = (TextView) convertView.findViewById(R.id.usercenter_tv_name);
            mTvContent = (TextView) convertView.findViewById(R.id.usercenter_tv_content);
            mTvTime = (TextView) convertView.findViewById(R.id.usercenter_tv_time);
            mTvNum = (TextView) convertView.findViewById(R.id.usercenter_tv_num);
            mTvHint = (TextView) convertView.findViewById(R.id.usercenter_tv_hint);
            mLlPic = (LinearLayout) convertView.findViewById(R.id.usercenter_ll_pic);
            // Holds the line that names the message kind; the bind cases write the comment, like,
            // mention, story or gift hint into it.
            mTvTypeHint = (TextView) convertView.findViewById(R.id.usercenter_tv_had_comment);
            mTvFrom = (TextView) convertView.findViewById(R.id.usercenter_tv_from);
            mTvPostContent = (TextView) convertView.findViewById(R.id.post_content);
            mConvertview = convertView;
        }
    }

    /**
     * Opens the activity that Router maps to "tag/detial" and starts it through InLauncher. tag_id
     * wins over param_id, both are written to the "tag_id" extra, and photo_id is added when
     * non-null. For example, (null, "42", "p1") sends tag_id "42" and photo_id "p1".
     */
    private void gotoTagDetail(String tag_id, String param_id, String photo_id) {
        if (PatchProxy.isSupport(new Object[]{tag_id, param_id, photo_id}, this, changeQuickRedirect, false, 23136, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag_id, param_id, photo_id}, this, changeQuickRedirect, false, 23136, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        } else {
            Intent intent = new Intent();
            ComponentName name = new ComponentName(mActivity, Router.getActivityClassName("tag/detial"));
            intent.setComponent(name);
            if (tag_id != null) {
                intent.putExtra("tag_id", tag_id);
            } else if (param_id != null) {
                intent.putExtra("tag_id", param_id);
            }
            if (photo_id != null) {
                intent.putExtra("photo_id", photo_id);
            }
            InLauncher.startActivity(mActivity, intent);
        }
    }

}
