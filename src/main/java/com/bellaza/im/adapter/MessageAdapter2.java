/*
 * Feeds a chat ListView with one row per instant message, choosing a layout by message type and
 * direction, caching each row's child views in a ViewHolder stored as the view's tag, and binding
 * text, image, voice and share content into it. getView is the hub: it builds or reuses the row,
 * sets the badge icon, handles system messages (one kind returns early), sets the sent-message
 * markers, calls one bind method per type, then sets the avatar and the time header. For outgoing
 * messages whose status is none of SUCCESS, FAIL or INPROGRESS, the bind methods start a send
 * through sendMsgInBackground or sendImageMessage, and the callbacks post back to the UI thread to
 * refresh the list. The messages list is the shared state: the add and reset methods change it,
 * and getView and the click listeners read it by position. Every method first asks
 * PatchProxy.isSupport with changeQuickRedirect and, when it answers true, hands the call to
 * PatchProxy.accessDispatch instead of running its own body.
 */
package com.bellaza.im.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.im.activity.AlertDialog;
import com.bellaza.im.activity.ChatActivity;
import com.bellaza.im.activity.ContextMenu;
import com.bellaza.im.bean.BeanAttr;
import com.bellaza.im.bean.BussinessIMMessage;
import com.bellaza.im.bean.ImageIMMessageBody;
import com.bellaza.im.event.SendHeartBreakEvent;
import com.bellaza.im.hx.ImageUtils;
import com.bellaza.im.hx.LatLng;
import com.bellaza.im.listener.IBusinessIMCallBack;
import com.bellaza.im.utils.DateUtils;
import com.bellaza.im.utils.ImageCache;
import com.bellaza.im.utils.SmileUtils;
import com.bellaza.im.utils.SpanUtil;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.GlobalPrefs;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.view.SmartCircleImageView;
import com.bellaza.infashion.usercenter.model.LastChatInfo;
import com.bellaza.infashion.usercenter.model.User;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.infashion.usercenter.util.DatabaseUtil;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for the conversation with one peer, chatId; rows are rebuilt from the messages list on
 * each notifyDataSetChanged, so the message objects, not the views, hold the state that decides
 * spinners, icons and markers.
 */
public class MessageAdapter2 extends BaseAdapter {
    /**
     * Read by every PatchProxy.isSupport call in this class's own methods; each anonymous listener
     * and Runnable below declares its own static field of the same name, which shadows this one
     * inside that inner class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String VIDEO_DIR = "chat/video";
    public static final String VOICE_DIR = "chat/audio/";
    public static final String IMAGE_DIR = "chat/image/";
    /**
     * Backing list in display order, index 0 being the top row. getView reads the item at position
     * - 1 to decide the time header, and the resend listener reads the list again by its captured
     * position when clicked, so the list must not change without a notifyDataSetChanged.
     */
    private List<BussinessIMMessage> messages;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Peer id passed in as userId; it is the key for the User lookup, the send target given to
     * sendIMMessage and the uid that openUserProfile routes with when it falls back to
     * lastChatInfo.
     */
    private String chatId;
    private Context context;
    private Map<String, Timer> timers;
    /**
     * Peer data used wherever user is null: the badge, the avatar, and the profile-opening rules
     * all fall back to it.
     */
    private LastChatInfo lastChatInfo;

    /**
     * Entry origin of the chat screen; openUserProfile compares it with from_diaryinrecordactivity
     * and, on a match, finishes the hosting activity instead of routing to diary/other.
     */
    private String from;

    /**
     * Voice bubble widths in pixels, set once by screen density in the constructor and picked by
     * clip length in bindVoiceMessage.
     */
    private int smallWidth;
    private int mediumWidth;
    private int largeWidth;
    /**
     * Peer profile from the local database, or null when none is stored; every reader checks for
     * null and most then use lastChatInfo.
     */
    private User user;
    private DatabaseUtil databaseUtil;

    /**
     * The context must be an Activity, since it is cast to one here and later to ChatActivity in
     * bindVoiceMessage; a plain Context or another Activity class fails with ClassCastException.
     * The User lookup runs on the calling thread while the adapter is built.
     */
    public MessageAdapter2(Context context, String userId, int chatType, String from, LastChatInfo lastChatInfo) {
        this.messages = new ArrayList<>();
        this.timers = new Hashtable();
        this.chatId = userId;
        this.context = context;
        this.lastChatInfo = lastChatInfo;
        this.inflater = LayoutInflater.from(context);
        this.activity = ((Activity) context);
        this.from = from;
        this.databaseUtil = new DatabaseUtil(context);
        this.user = databaseUtil.getUserByHXId(userId);
        // Thresholds are checked from highest down and the first match wins. Example: densityDpi
        // 480 fails >= 640, passes >= 480 and gets 200/350/500; densityDpi 400 falls to the >= 320
        // branch and gets 130/200/300. Below 320 only the small width shrinks, to 100, while
        // medium and large stay at 200 and 300.
        if (UCInit.dm.densityDpi >= 640) {
            this.smallWidth = 250;
            this.mediumWidth = 500;
            this.largeWidth = 700;
        } else if (UCInit.dm.densityDpi >= 480) {
            this.smallWidth = 200;
            this.mediumWidth = 350;
            this.largeWidth = 500;
        } else if (UCInit.dm.densityDpi >= 320) {
            this.smallWidth = 130;
            this.mediumWidth = 200;
            this.largeWidth = 300;
        } else {
            this.smallWidth = 100;
            this.mediumWidth = 200;
            this.largeWidth = 300;
        }

    }

    private boolean hasMoreData = true;

    public void setMoreData(boolean hasMoreData) {
        // The boolean is boxed as a Byte holding 1 or 0 for the redirect argument array, while the
        // parameter type list still names Boolean.TYPE; both calls must build the same arrays.
        if (PatchProxy.isSupport(new Object[]{new Byte(hasMoreData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4899, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasMoreData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4899, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Stores the flag and redraws the list even when the value is unchanged.
            this.hasMoreData = hasMoreData;
            this.notifyDataSetChanged();
        }

    }

    /**
     * Appends the batch after the last row. A null list is ignored with no refresh; an empty list
     * still triggers a refresh.
     */
    public void addData(List<BussinessIMMessage> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 4900, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 4900, new Class[]{List.class}, Void.TYPE);
        } else {
            if (list != null) {
                this.messages.addAll(list);
                this.notifyDataSetChanged();
            }
        }

    }

    /**
     * Inserts the whole batch before the current first row, keeping the batch's own order: current
     * [c, d] plus [a, b] gives [a, b, c, d]. Every existing row shifts down by the batch size, so
     * positions held by listeners until the next rebind point at different messages. Null is
     * ignored.
     */
    public void addData(int position, List<BussinessIMMessage> list) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), list}, this, changeQuickRedirect, false, 4901, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), list}, this, changeQuickRedirect, false, 4901, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
        } else {
            if (list != null) {
                this.messages.addAll(0, list);
                this.notifyDataSetChanged();
            }
        }

    }

    /**
     * Appends one message and refreshes at once; the message is stored as given.
     */
    public void addDataItem(BussinessIMMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 4902, new Class[]{BussinessIMMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 4902, new Class[]{BussinessIMMessage.class}, Void.TYPE);
        } else {
            this.messages.add(message);
            this.notifyDataSetChanged();
        }

    }

    /**
     * Appends without notifying the ListView, so getCount already reports the larger size while
     * the list has not been told. The caller must follow with refresh() or another notifying
     * method, which lets several appends share one redraw.
     */
    public void addDataItem2(BussinessIMMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 4903, new Class[]{BussinessIMMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 4903, new Class[]{BussinessIMMessage.class}, Void.TYPE);
        } else {
            this.messages.add(message);
        }
    }

    /**
     * Replaces the contents in place, so the list object returned by getList stays the same one. A
     * null argument keeps the old rows and skips the refresh; an empty list clears the view.
     */
    public void resetData(List<BussinessIMMessage> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 4904, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 4904, new Class[]{List.class}, Void.TYPE);
        } else {
            if (list != null) {
                this.messages.clear();
                this.messages.addAll(list);
                this.notifyDataSetChanged();
            }
        }

    }

    /**
     * Returns the live backing list, not a copy; changes made through it skip notifyDataSetChanged
     * and need refresh() afterwards.
     */
    public List<BussinessIMMessage> getList() {
        return this.messages;
    }

    public int getCount() {
        // Falls back to 0 when the list is null; otherwise the size of the backing list.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4905, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4905, new Class[0], Integer.TYPE)).intValue() : this.messages != null ? this.messages.size() : 0;
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4906, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4906, new Class[0], Void.TYPE);
        } else {
            this.notifyDataSetChanged();
        }

    }

    public BussinessIMMessage getItem(int position) {
        // Indexes the list directly, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 4907, new Class[]{Integer.TYPE}, BussinessIMMessage.class) ? (BussinessIMMessage) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 4907, new Class[]{Integer.TYPE}, BussinessIMMessage.class) : this.messages.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever addData(int, List) prepends rows.
        return (long) position;
    }

    /**
     * Maps type and direction to a value that must stay below getViewTypeCount(). Worked cases: a
     * received IMAGE gives 5 and a sent one 2; a received STORY gives 14 and a sent one 15; a
     * received PICS gives 20 and a sent one 21. Values 12 and 13 are never produced. Any type not
     * named yields -1, the ListView's ignore value, so such rows are not recycled.
     */
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 4908, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 4908, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            BussinessIMMessage message = this.messages.get(position);
            // Each type owns its own pair of values, and the ListView only hands a recycled
            // convertView to a row with the same value; this is what keeps a view inflated from a
            // received layout, with its holder, from being reused for a sent message or another
            // type.
            return message.getType() == BussinessIMMessage.Type.TXT ? (!message.isDirectReceive() ? 1 : 0) : (message.getType() == BussinessIMMessage.Type.IMAGE ? (message.isDirectReceive() ? 5 : 2) : (message.getType() == BussinessIMMessage.Type.LOCATION ? (message.isDirectReceive() ? 4 : 3) : (message.getType() == BussinessIMMessage.Type.VOICE ? (message.isDirectReceive() ? 7 : 6) : (message.getType() == BussinessIMMessage.Type.VIDEO ? (message.isDirectReceive() ? 9 : 8) : (message.getType() == BussinessIMMessage.Type.FILE ? (message.isDirectReceive() ? 11 : 10) : (message.getType() == BussinessIMMessage.Type.STORY ? (message.isDirectReceive() ? 14 : 15) : (message.getType() == BussinessIMMessage.Type.CARD ? (message.isDirectReceive() ? 16 : 17) : (message.getType() == BussinessIMMessage.Type.THEME ? (message.isDirectReceive() ? 18 : 19) : (message.getType() == BussinessIMMessage.Type.PICS ? (message.isDirectReceive() ? 20 : 21) : -1)))))))));
        }
    }

    public int getViewTypeCount() {
        // Must be larger than the highest value getItemViewType returns, which is 21; adding a new
        // type pair means raising it.
        return 22;
    }

    /**
     * Picks the layout from type and direction only. STORY, PICS and THEME share the share_msg
     * layouts, CARD has its own share_card pair, and TXT plus every type without a case, such as
     * LOCATION, VIDEO or FILE, gets the plain message layouts. Inflating with a null root drops
     * the layout root's own layout_ attributes, and the ListView applies its default parameters
     * instead.
     */
    private View createRowView(BussinessIMMessage message, int viewType) {
        if (PatchProxy.isSupport(new Object[]{message, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 4909, new Class[]{BussinessIMMessage.class, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{message, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 4909, new Class[]{BussinessIMMessage.class, Integer.TYPE}, View.class);
        } else {
            switch (message.getType()) {
                case IMAGE:
                    return message.isDirectReceive() ? this.inflater.inflate(R.layout.row_received_picture, (ViewGroup) null) : this.inflater.inflate(R.layout.row_sent_picture, (ViewGroup) null);
                case VOICE:
                    return message.isDirectReceive() ? this.inflater.inflate(R.layout.row_received_voice, (ViewGroup) null) : this.inflater.inflate(R.layout.row_sent_voice, (ViewGroup) null);
                case STORY:
                    return message.isDirectReceive() ? this.inflater.inflate(R.layout.row_received_share_msg, (ViewGroup) null) : this.inflater.inflate(R.layout.row_send_share_msg, (ViewGroup) null);
                case PICS:
                    return message.isDirectReceive() ? this.inflater.inflate(R.layout.row_received_share_msg, (ViewGroup) null) : this.inflater.inflate(R.layout.row_send_share_msg, (ViewGroup) null);
                case THEME:
                    return message.isDirectReceive() ? this.inflater.inflate(R.layout.row_received_share_msg, (ViewGroup) null) : this.inflater.inflate(R.layout.row_send_share_msg, (ViewGroup) null);
                case CARD:
                    return message.isDirectReceive() ? this.inflater.inflate(R.layout.row_received_share_card, (ViewGroup) null) : this.inflater.inflate(R.layout.row_send_share_card, (ViewGroup) null);
                default:
                    return message.isDirectReceive() ? this.inflater.inflate(R.layout.row_received_message, (ViewGroup) null) : this.inflater.inflate(R.layout.row_sent_message, (ViewGroup) null);
            }
        }
    }

    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 4910, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 4910, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        } else {
            // The position is final so the resend listener below can capture it and read the list
            // again when tapped.
            final BussinessIMMessage message = this.getItem(position);
            BussinessIMMessage.ChatType chatType = message.getChatType();
            MessageAdapter2.ViewHolder holder;
            // A row is built only when there is no recycled view; because view types keep rows of
            // one type and direction apart, a recycled view already carries a holder filled for
            // this kind of message.
            if (convertView == null) {
                holder = new MessageAdapter2.ViewHolder();
                convertView = this.createRowView(message, position);
                // Each branch looks up only the ids its layout is expected to contain;
                // findViewById returns null for an id the layout lacks, so fields not looked up
                // stay null, and later code checks the optional ones (heartbreakView, levelIcon,
                // systemMsg, msgLayout) before use.
                if (message.getType() == BussinessIMMessage.Type.IMAGE) {
                    try {
                        holder.picture = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
                        holder.avatar = (SmartCircleImageView) convertView.findViewById(R.id.iv_userhead);
                        holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_level);
                        holder.text = (TextView) convertView.findViewById(R.id.percentage);
                        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                        holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                        holder.userId = (TextView) convertView.findViewById(R.id.tv_userid);
                        holder.pictureLayout = convertView.findViewById(R.id.rl_picture);
                        holder.systemMsg = (TextView) convertView.findViewById(R.id.tv_system_msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.getType() == BussinessIMMessage.Type.TXT) {
                    try {
                        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                        holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                        holder.avatar = (SmartCircleImageView) convertView.findViewById(R.id.iv_userhead);
                        holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_level);
                        holder.text = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                        holder.userId = (TextView) convertView.findViewById(R.id.tv_userid);
                        holder.msgLayout = convertView.findViewById(R.id.rl_msg);
                        holder.heartbreakView = convertView.findViewById(R.id.heartbreak);
                        holder.agreeText = (TextView) convertView.findViewById(R.id.im_agree_text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.getType() == BussinessIMMessage.Type.VOICE) {
                    try {
                        holder.voiceLayout = convertView.findViewById(R.id.fl_voice);
                        holder.picture = (ImageView) convertView.findViewById(R.id.iv_voice);
                        holder.avatar = (SmartCircleImageView) convertView.findViewById(R.id.iv_userhead);
                        holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_level);
                        holder.text = (TextView) convertView.findViewById(R.id.tv_length);
                        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                        holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                        holder.userId = (TextView) convertView.findViewById(R.id.tv_userid);
                        holder.unreadVoice = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.getType() != BussinessIMMessage.Type.VIDEO && message.getType() != BussinessIMMessage.Type.FILE) {
                    if (message.getType() != BussinessIMMessage.Type.STORY && message.getType() != BussinessIMMessage.Type.THEME && message.getType() != BussinessIMMessage.Type.PICS) {
                        // CARD looks up shareOtherName but not videoIcon or gifIcon;
                        // bindShareMessage only touches those two icons for STORY, THEME and PICS.
                        if (message.getType() == BussinessIMMessage.Type.CARD) {
                            try {
                                holder.avatar = (SmartCircleImageView) convertView.findViewById(R.id.iv_userhead);
                                holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_level);
                                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                                holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                                holder.shareTitle = (TextView) convertView.findViewById(R.id.share_title);
                                holder.shareContent = (TextView) convertView.findViewById(R.id.share_content);
                                holder.shareImage = (ImageView) convertView.findViewById(R.id.share_image);
                                holder.shareOtherName = (TextView) convertView.findViewById(R.id.share_other_name);
                                holder.shareLayout = convertView.findViewById(R.id.rl_share);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            holder.avatar = (SmartCircleImageView) convertView.findViewById(R.id.iv_userhead);
                            holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_level);
                            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                            holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                            holder.shareTitle = (TextView) convertView.findViewById(R.id.share_title);
                            holder.shareContent = (TextView) convertView.findViewById(R.id.share_content);
                            holder.shareImage = (ImageView) convertView.findViewById(R.id.share_image);
                            holder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_video);
                            holder.gifIcon = (ImageView) convertView.findViewById(R.id.iv_gif);
                            holder.shareLayout = convertView.findViewById(R.id.rl_share);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Covers the types that skipped all lookups above; the avatar is used without a
                // null check when it is bound later in getView, so every layout needs an
                // iv_userhead view.
                if (holder.avatar == null) {
                    holder.avatar = (SmartCircleImageView) convertView.findViewById(R.id.iv_userhead);
                }

                // Keeping the holder on the view lets the reuse branch skip every lookup.
                convertView.setTag(holder);
            } else {
                holder = (MessageAdapter2.ViewHolder) convertView.getTag();
            }

            // Hidden on every bind because a recycled row may still show it from an earlier system
            // message; only the msgtype 1 branch below shows it again.
            if (holder.heartbreakView != null) {
                holder.heartbreakView.setVisibility(View.GONE);
            }

            // Badge order is verified first, then talent, then plain. For received rows the peer's
            // User string fields are compared with "true"; without a User, lastChatInfo's booleans
            // are used, and with neither the icon keeps whatever it showed before. Sent rows use
            // the logged-in user's center info, where verify status "3" counts as verified.
            if (holder.levelIcon != null) {
                if (message.isDirectReceive()) {
                    if (user != null) {
                        if ("true".equals(user.getIn_verified())) {
                            holder.levelIcon.setImageResource(R.drawable.icon_im_verified);
                        } else if ("true".equals(user.getIstalent())) {
                            holder.levelIcon.setImageResource(R.drawable.icon_im_talent);
                        } else {
                            holder.levelIcon.setImageResource(R.drawable.icon_im_not_verified);
                        }
                    } else if (lastChatInfo != null) {
                        if (lastChatInfo.in_verified) {
                            holder.levelIcon.setImageResource(R.drawable.icon_im_verified);
                        } else if (lastChatInfo.is_talent) {
                            holder.levelIcon.setImageResource(R.drawable.icon_im_talent);
                        } else {
                            holder.levelIcon.setImageResource(R.drawable.icon_im_not_verified);
                        }
                    }
                } else {
                    if ("3".equals(UserCenterInfo.get(context).getUserCenterInfo().userCenter.in_verify_status)) {
                        holder.levelIcon.setImageResource(R.drawable.icon_im_verified);
                    } else if (UserCenterInfo.get(context).getUserCenterInfo().userCenter.is_talent) {
                        holder.levelIcon.setImageResource(R.drawable.icon_im_talent);
                    } else {
                        holder.levelIcon.setImageResource(R.drawable.icon_im_not_verified);
                    }
                }
            }

            // System messages hide the time header. For msgtype 1 the early return below keeps it
            // hidden; for any other system message the time header block at the end of getView
            // sets its visibility again from the time gap.
            if (message.getBooleanAttribute("sysmsg", false)) {
                convertView.findViewById(R.id.timestamp).setVisibility(View.GONE);

                // An absent attribute becomes the empty string, which matches neither "1" nor "2",
                // so the row is bound as a normal message.
                String msgtype = message.getStringAttribute("msgtype", "");

                // Shows only the heartbreak panel: the normal bubble and the system line are
                // hidden, a pending outgoing message is sent, and getView returns before the sent
                // markers, the per-type bind, the avatar and the time header.
                if ("1".equals(msgtype)) {
                    if (holder.heartbreakView != null) {
                        holder.heartbreakView.setVisibility(View.VISIBLE);
                        // The tap opens the peer profile from the adapter's user field, which may
                        // be null; openUserProfile checks it itself.
                        holder.heartbreakView.findViewById(R.id.btn_go_to_user_detail).setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4924, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4924, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    openUserProfile(user);
                                }

                            }
                        });
                    }

                    if (holder.msgLayout != null) {
                        holder.msgLayout.setVisibility(View.GONE);
                    }

                    if (holder.systemMsg != null) {
                        holder.systemMsg.setVisibility(View.GONE);
                    }

                    // Needed here because this branch returns before the per-type bind methods,
                    // which are what normally start a send for an unsent message.
                    retryUnsentMessage(message, position);

                    return convertView;
                } else if ("2".equals(msgtype)) {
                    if (user != null && holder.systemMsg != null) {
                        if (message.isDirectSend()) {
                            String html = "我在这张图片下对<font color='#ef5e4b'>" + user.getUsername() + "</font>发起了聊天~/n\\(≥▽≤)/~ ";
                            // Html.fromHtml turns the font tag into a colored span around the
                            // username.
                            holder.systemMsg.setText(Html.fromHtml(html));
                        } else {
                            String html = "这张图的主人<font color='#ef5e4b'>" + user.getUsername() + "</font>来找你聊天啦~/n\\(≥▽≤)/~";
                            holder.systemMsg.setText(Html.fromHtml(html));
                        }

                        holder.systemMsg.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Restores the time header and bubble that a system message may have hidden on
                // this recycled row, and hides the system line it may have shown.
                convertView.findViewById(R.id.timestamp).setVisibility(View.VISIBLE);

                if (holder.msgLayout != null) {
                    holder.msgLayout.setVisibility(View.VISIBLE);
                }

                if (holder.systemMsg != null) {
                    holder.systemMsg.setVisibility(View.GONE);
                }
            }

            // Sent markers apply only outside group chat. The two views are looked up on every
            // bind instead of at creation, so they are present in the holder only after the first
            // bind of a sent row.
            if (message.isDirectSend() && chatType != BussinessIMMessage.ChatType.GroupChat) {
                holder.ackText = (TextView) convertView.findViewById(R.id.tv_ack);
                holder.deliveredText = (TextView) convertView.findViewById(R.id.tv_delivered);
                if (holder.ackText != null) {
                    // An asked message shows tv_ack and hides tv_delivered; INVISIBLE rather than
                    // GONE keeps their space, so the bubble does not shift when the state changes.
                    if (message.isIMAsked()) {
                        holder.ackText.setVisibility(View.VISIBLE);
                        if (holder.deliveredText != null) {
                            holder.deliveredText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.ackText.setVisibility(View.INVISIBLE);
                        if (holder.deliveredText != null) {
                            if (!message.isIMDelivered()) {
                                holder.deliveredText.setVisibility(View.INVISIBLE);
                            } else {
                                holder.deliveredText.setVisibility(View.VISIBLE);
                            }

                            holder.deliveredText.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else if ((message.getType() == BussinessIMMessage.Type.TXT || message.getType() == BussinessIMMessage.Type.LOCATION)
                    && !message.isIMAsked() && chatType != BussinessIMMessage.ChatType.GroupChat && !message.getBooleanAttribute("is_voice_call", false)) {
                // For a received TXT or LOCATION row outside group chat, not flagged is_voice_call
                // and not yet marked asked, showing the row calls sendAskedStatus; the isIMAsked
                // check keeps the call from repeating on each rebind once that flag is set.
                message.sendAskedStatus();
            }

            // LOCATION, VIDEO, FILE and any other type get no content binding here, only the
            // avatar and the time header below.
            switch (message.getType()) {
                case IMAGE:
                    this.bindImageMessage(message, holder, position, convertView);
                    break;
                case VOICE:
                    this.bindVoiceMessage(message, holder, position, convertView);
                    break;
                case STORY:
                    this.bindShareMessage(message, holder);
                    break;
                case PICS:
                    this.bindShareMessage(message, holder);
                    break;
                case THEME:
                    this.bindShareMessage(message, holder);
                    break;
                case CARD:
                    this.bindShareMessage(message, holder);
                    break;
                case TXT:
                    this.bindTextMessage(message, holder, position);
                    break;
                default:
                    break;
            }

            // A sent row shows the logged-in user's avatar only when one is stored; with none, a
            // recycled view keeps its earlier image.
            if (message.isDirectSend()) {
                if (!TextUtils.isEmpty(LoginPrefs.getInstance(context).getLoginData().avatar)) {
                    holder.avatar.setImageUrl(LoginPrefs.getInstance(context).getLoginData().avatar);
                }

                // Every sent layout must contain msg_status, since the listener is set without a
                // null check. The listener is set again on each bind so it carries this row's
                // position and message. Request codes 5, 6, 7, 10 and 14 tell the host's
                // onActivityResult which kind of message to resend; types outside those five open
                // nothing.
                convertView.findViewById(R.id.msg_status).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4940, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4940, new Class[]{View.class}, Void.TYPE);
                        } else {
                            Intent intent = new Intent(activity, AlertDialog.class);
                            intent.putExtra("msg", activity.getString(R.string.confirm_resend));
                            intent.putExtra("title", activity.getString(R.string.resend));
                            intent.putExtra("cancel", true);
                            intent.putExtra("position", position);
                            // The message at the captured position decides the flag: bridge switch
                            // 1 sends MSG_IS_HX true, and any other value, 2 included, sends
                            // false.
                            if ((messages.get(position)).getBridgeSwitch() == 1) {
                                intent.putExtra(AlertDialog.MSG_IS_HX, true);
                            } else {
                                intent.putExtra(AlertDialog.MSG_IS_HX, false);
                            }

                            if (message.getType() == BussinessIMMessage.Type.TXT) {
                                activity.startActivityForResult(intent, 5);
                            } else if (message.getType() == BussinessIMMessage.Type.VOICE) {
                                activity.startActivityForResult(intent, 6);
                            } else if (message.getType() == BussinessIMMessage.Type.IMAGE) {
                                activity.startActivityForResult(intent, 7);
                            } else if (message.getType() == BussinessIMMessage.Type.FILE) {
                                activity.startActivityForResult(intent, 10);
                            } else if (message.getType() == BussinessIMMessage.Type.VIDEO) {
                                activity.startActivityForResult(intent, 14);
                            }
                        }

                    }
                });
            } else {
                // A received row takes the peer avatar from the User, else from lastChatInfo; with
                // neither, the recycled image stays.
                if (user != null) {
                    holder.avatar.setImageUrl(user.getUseravatar());
                } else if (lastChatInfo != null) {
                    holder.avatar.setImageUrl(lastChatInfo.avatar);
                }

                // Only received rows get an avatar tap, which opens the peer profile through the
                // same rules as the heartbreak button.
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4941, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4941, new Class[]{View.class}, Void.TYPE);
                        } else {
                            MessageAdapter2.this.openUserProfile(MessageAdapter2.this.user);
                        }

                    }
                });
            }

            // A time header is shown on the first row and whenever DateUtils.isCloseEnough says
            // this message is not close to the one above. Three messages sent close together
            // therefore share one header above the first, and a later gap starts a new one.
            TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            String date;
            if (position == 0) {
                date = DateUtils.getTimestampString(new Date(message.getMessageTime()));
                timestamp.setText(date);
                timestamp.setVisibility(View.VISIBLE);
            } else {
                // Depends on the list being kept in time order and on whole-list refreshes, since
                // a prepend or insert changes which message sits above each row.
                BussinessIMMessage prevMessage = this.messages.get(position - 1);
                if (DateUtils.isCloseEnough(message.getMessageTime(), prevMessage.getMessageTime())) {
                    timestamp.setVisibility(View.GONE);
                } else {
                    date = DateUtils.getTimestampString(new Date(message.getMessageTime()));
                    timestamp.setText(date);
                    timestamp.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }
    }

    /**
     * Used only by the msgtype 1 system-message path. A sent message whose status is none of
     * SUCCESS, FAIL or INPROGRESS is sent with a null holder, so no views change and no refresh
     * follows; received messages and the three named statuses do nothing.
     */
    private void retryUnsentMessage(BussinessIMMessage message, int position) {
        if (PatchProxy.isSupport(new Object[]{message, Integer.valueOf(position)}, this, changeQuickRedirect, false, 4911, new Class[]{BussinessIMMessage.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, Integer.valueOf(position)}, this, changeQuickRedirect, false, 4911, new Class[]{BussinessIMMessage.class, Integer.TYPE}, Void.TYPE);
        } else {
            if (message.isDirectSend()) {
                switch (message.getStatus()) {
                    case SUCCESS:

                        break;

                    case FAIL:

                        break;
                    case INPROGRESS:

                        break;
                    default:
                        this.sendMsgInBackground(message, null);
                }

            }
        }
    }

    /**
     * The text is built in two passes: SpanUtil.handleURLSpan gets the TextView and the body, then
     * whatever text that leaves on the view is read back, passed through SmileUtils.getSmiledText
     * and set as SPANNABLE. Reading holder.text.getText() rather than txt is what feeds the first
     * pass's result into the second.
     */
    private void bindTextMessage(BussinessIMMessage message, ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{message, holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 4912, new Class[]{BussinessIMMessage.class, MessageAdapter2.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 4912, new Class[]{BussinessIMMessage.class, MessageAdapter2.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            String txt = message.getIMTextBody();
            SpanUtil.handleURLSpan(this.context, holder.text, txt);
            Spannable span = SmileUtils.getSmiledText(this.context, holder.text.getText());
            holder.text.setText(span, TextView.BufferType.SPANNABLE);
            // A long press opens ContextMenu for result with request code 3, passing the row
            // position and the ordinal of TXT; returning true consumes the event, so no click
            // fires after it.
            holder.text.setOnLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4942, new Class[]{View.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4942, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                    } else {
                        activity.startActivityForResult((new Intent(activity, ContextMenu.class))
                                .putExtra("position", position).putExtra("type", BussinessIMMessage.Type.TXT.ordinal()), 3);
                        return true;
                    }
                }
            });
            // Status decides the spinner and the failure icon; any status beyond the three named
            // ones starts a send, which shows the spinner through the holder and refreshes the
            // list when the send ends.
            if (message.isDirectSend()) {
                switch (message.getStatus()) {
                    case SUCCESS:
                        holder.progressBar.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.GONE);
                        break;
                    case FAIL:
                        holder.progressBar.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        break;
                    case INPROGRESS:
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.GONE);
                        break;
                    default:
                        this.sendMsgInBackground(message, holder);
                }
            }
        }
    }

    /**
     * Builds the title from attr.msgtype: story uses name and title, theme uses title, picgroup
     * uses name plus a suffix chosen gif first, then video, else a photo set, and card uses a
     * fixed label. Any other msgtype leaves the title empty. The content line is set from
     * attr.content before the card branch may replace it.
     */
    private void bindShareMessage(final BussinessIMMessage message, final ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{message, holder}, this, changeQuickRedirect, false, 4913, new Class[]{BussinessIMMessage.class, MessageAdapter2.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, holder}, this, changeQuickRedirect, false, 4913, new Class[]{BussinessIMMessage.class, MessageAdapter2.ViewHolder.class}, Void.TYPE);
        } else {
            final BeanAttr attr = message.getShareBody();
            String title = "";
            StringBuilder headStr = new StringBuilder();
            if ("story".equals(attr.msgtype)) {
                title = headStr.append("我推荐了").append(attr.name).append("的故事[").append(attr.title).append("]").toString();
            } else if ("theme".equals(attr.msgtype)) {
                title = headStr.append("我推荐了＃").append(attr.title).append("#话题").toString();
            } else if ("picgroup".equals(attr.msgtype)) {
                headStr.append("我分享了来自");
                headStr.append(attr.name);
                if (attr.gif) {
                    headStr.append("的一个动图");
                } else if (attr.video) {
                    headStr.append("的一个视频");
                } else {
                    headStr.append("的一组照片");
                }
                title = headStr.toString();
            } else if ("card".equals(attr.msgtype)) {
                title = "Ta的名片";
            }
            holder.shareTitle.setText(title);
            holder.shareContent.setText(attr.content);
            // For a card, the content line becomes a fixed prefix plus innumber and the image goes
            // through SmartCircleImageView.setImageUrl; the card layout's share_image must be that
            // class, or the cast throws ClassCastException. Other types load through Glide,
            // center-cropped, with a square placeholder.
            if ("card".equals(attr.msgtype)) {
                holder.shareOtherName.setText(attr.name);
                holder.shareContent.setText("in号：" + attr.innumber);
                ((SmartCircleImageView) holder.shareImage).setImageUrl(attr.url);
            } else {
                GlideApp.with(activity).load(attr.url).placeholder(R.drawable.bussiness_default_photo_suqare).centerCrop().into(holder.shareImage);
            }
            // Only these three types touch gifIcon and videoIcon, which the CARD holder never
            // looked up. When both flags are set, gif wins and the video icon is hidden.
            if (message.getType() == BussinessIMMessage.Type.STORY || message.getType() == BussinessIMMessage.Type.THEME || message.getType() == BussinessIMMessage.Type.PICS) {
                if (attr.gif) {
                    holder.gifIcon.setVisibility(View.VISIBLE);
                    holder.videoIcon.setVisibility(View.GONE);
                } else if (attr.video) {
                    holder.gifIcon.setVisibility(View.GONE);
                    holder.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.videoIcon.setVisibility(View.GONE);
                    holder.gifIcon.setVisibility(View.GONE);
                }
            }

            // attr is captured final, so a tap opens the content this row showed when it was
            // bound; a rebind sets a fresh listener.
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4943, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4943, new Class[]{View.class}, Void.TYPE);
                    } else {
                        MessageAdapter2.this.launchActivity(attr);
                    }

                }
            });

            if (message.isDirectSend()) {
                switch (message.getStatus()) {
                    case SUCCESS:
                        holder.progressBar.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.GONE);
                        break;
                    case FAIL:
                        holder.progressBar.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        break;
                    case INPROGRESS:
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.GONE);
                        break;
                    default:
                        this.sendMsgInBackground(message, holder);
                }
            }

        }
    }

    /**
     * Dispatches on msgtype to the matching launcher, and an unknown msgtype does nothing.
     * picgroup receives the adapter's Context while the others receive the Activity; the
     * constructor cast makes them the same object.
     */
    public void launchActivity(BeanAttr attr) {
        if (PatchProxy.isSupport(new Object[]{attr}, this, changeQuickRedirect, false, 4914, new Class[]{BeanAttr.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attr}, this, changeQuickRedirect, false, 4914, new Class[]{BeanAttr.class}, Void.TYPE);
        } else if ("story".equals(attr.msgtype)) {
            LauncherFacade.DIARY.launchStoryDetail(activity, attr.uid, attr.shareid, "");
        } else if ("theme".equals(attr.msgtype)) {
            LauncherFacade.TAG.launchTag(activity, attr.shareid);
        } else if ("picgroup".equals(attr.msgtype)) {
            LauncherFacade.PHOTO.launchPhotoDetail(context, attr.uid, attr.shareid);
        } else if ("card".equals(attr.msgtype)) {
            LauncherFacade.DIARY.launchDiary(activity, attr.uid, attr.shareid);
        }
    }

    /**
     * Received images that are still INPROGRESS get a placeholder and a tracked download; finished
     * ones load by bridge switch. Sent images prefer a local file that still exists, otherwise a
     * thumbnail URL for switch 2 or derived paths for switch 1, and then set their status views.
     */
    private void bindImageMessage(final BussinessIMMessage message, MessageAdapter2.ViewHolder holder, int position, View convertView) {
        if (PatchProxy.isSupport(new Object[]{message, holder, Integer.valueOf(position), convertView}, this, changeQuickRedirect, false, 4915, new Class[]{BussinessIMMessage.class, MessageAdapter2.ViewHolder.class, Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, holder, Integer.valueOf(position), convertView}, this, changeQuickRedirect, false, 4915, new Class[]{BussinessIMMessage.class, MessageAdapter2.ViewHolder.class, Integer.TYPE, View.class}, Void.TYPE);
        } else {
            holder.progressBar.setTag(Integer.valueOf(position));
            if (message.isDirectReceive()) {
                if (message.getStatus() == BussinessIMMessage.Status.INPROGRESS) {
                    holder.picture.setImageResource(R.drawable.background_placeholder_photo);
                    this.showImageDownloadProgress(message, holder);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.text.setVisibility(View.GONE);
                    holder.picture.setImageResource(R.drawable.background_placeholder_photo);
                    ImageIMMessageBody imgBody = message.getPicMsgBody();
                    // With bridge switch 1 the remote and thumbnail URLs become local cache paths
                    // through ImageUtils and go to loadImage, which prefers the remote URL when it
                    // is non-empty. A null localUrl skips loading, so the placeholder stays.
                    if (message.getBridgeSwitch() == 1) {
                        if (imgBody.getLocalUrl() != null) {
                            String remoteDir = ImageUtils.getImagePath(imgBody.getRemoteUrl());
                            String thumbernailDir = ImageUtils.getThumbnailImagePath(imgBody.getThumbnailUrl());
                            this.loadImage(thumbernailDir, holder.picture, remoteDir, imgBody.getRemoteUrl(), message);
                        }
                    } else if (message.getBridgeSwitch() == 2) {
                        final String localDir = imgBody.getLocalUrl();
                        final String thumbernailDir = imgBody.getThumbnailUrl();
                        GlideApp.with(context).load(thumbernailDir).placeholder(R.drawable.bussiness_default_photo).fitCenter().into(holder.picture);
                        holder.picture.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4944, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4944, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    MessageAdapter2.this.openImageGallery(localDir);
                                }

                            }
                        });
                    }
                }
            } else {
                ImageIMMessageBody imgBody = message.getPicMsgBody();
                String localDir = imgBody.getLocalUrl();
                final String thumbernailDir;
                if (localDir != null && (new File(localDir)).exists()) {
                    if (message.getBridgeSwitch() == 2) {
                        GlideApp.with(context).load("file://" + localDir).placeholder(R.drawable.bussiness_default_photo).fitCenter().into(holder.picture);
                        final String bigImgPath = localDir;
                        holder.picture.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4945, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4945, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    MessageAdapter2.this.openImageGallery("file://" + bigImgPath);
                                }

                            }
                        });
                    } else if (message.getBridgeSwitch() == 1) {
                        // Switch 1 with a local file passes null as remoteUrl, so loadImage uses
                        // the thumbnail when ImageCache holds it, else the full local path.
                        thumbernailDir = ImageUtils.getThumbnailImagePath(localDir);
                        this.loadImage(thumbernailDir, holder.picture, localDir, null, message);
                    }
                } else if (message.getBridgeSwitch() == 2) {
                    final String localDir1 = imgBody.getLocalUrl();
                    thumbernailDir = imgBody.getThumbnailUrl();
                    GlideApp.with(context).load(thumbernailDir).placeholder(R.drawable.bussiness_default_photo).fitCenter().into(holder.picture);
                    holder.picture.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4946, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4946, new Class[]{View.class}, Void.TYPE);
                            } else {
                                MessageAdapter2.this.openImageGallery(localDir1);
                            }

                        }
                    });
                } else if (message.getBridgeSwitch() == 1) {
                    thumbernailDir = ImageUtils.getThumbnailImagePath(localDir);
                    this.loadImage(thumbernailDir, holder.picture, localDir, imgBody.getRemoteUrl(), message);
                }

                // Status decides the spinner, the percentage text and the failure icon; any status
                // beyond the three named ones starts the upload through sendImageMessage.
                switch (message.getStatus()) {
                    case SUCCESS:
                        holder.progressBar.setVisibility(View.GONE);
                        holder.text.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.GONE);
                        break;
                    case FAIL:
                        holder.progressBar.setVisibility(View.GONE);
                        holder.text.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        break;
                    case INPROGRESS:
                        holder.statusIcon.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.text.setVisibility(View.VISIBLE);
                        break;
                    default:
                        this.sendImageMessage(message, holder);
                }
            }
        }
    }

    /**
     * Width buckets by clip length: len 4 or less gets smallWidth, 5 to 8 gets mediumWidth, above
     * 8 gets largeWidth. Example: len 6 fails len <= 4, passes len <= 8 and gets mediumWidth,
     * which is 350 px at 480 dpi. The same length is shown as text followed by a double-quote
     * mark.
     */
    private void bindVoiceMessage(BussinessIMMessage message, ViewHolder holder, int position, View convertView) {
        if (PatchProxy.isSupport(new Object[]{message, holder, Integer.valueOf(position), convertView}, this, changeQuickRedirect, false, 4916, new Class[]{BussinessIMMessage.class, MessageAdapter2.ViewHolder.class, Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, holder, Integer.valueOf(position), convertView}, this, changeQuickRedirect, false, 4916, new Class[]{BussinessIMMessage.class, MessageAdapter2.ViewHolder.class, Integer.TYPE, View.class}, Void.TYPE);
        } else {
            int len = message.getVoiceMsgLength();
            holder.text.setText(len + "\"");
            android.view.ViewGroup.LayoutParams params = holder.voiceLayout.getLayoutParams();
            if (len <= 4) {
                params.width = this.smallWidth;
            } else if (len > 4 && len <= 8) {
                params.width = this.mediumWidth;
            } else {
                params.width = this.largeWidth;
            }

            holder.voiceLayout.setLayoutParams(params);
            // The bubble and the icon each get their own VoicePlayClickListener2 built from the
            // same arguments, so a tap on either is handled the same way, with this adapter passed
            // in.
            holder.voiceLayout.setOnClickListener(new VoicePlayClickListener2(message, holder.picture, holder.unreadVoice, this, this.activity, this.chatId));
            if (holder.picture != null) {
                holder.picture.setOnClickListener(new VoicePlayClickListener2(message, holder.picture, holder.unreadVoice, this, this.activity, this.chatId));
            }

            // ChatActivity.playMsgId marks the clip now playing; that row switches to the animated
            // drawable for its direction and starts it. The host must be a ChatActivity, and
            // voice_from_icon and voice_to_icon must be AnimationDrawables, or the casts throw.
            // Every other row gets a static icon, which replaces any animation left on a recycled
            // view.
            if (((ChatActivity) this.activity).playMsgId != null && ((ChatActivity) this.activity).playMsgId.equals(message.getMessageId())) {
                if (message.isDirectReceive()) {
                    holder.picture.setImageResource(R.drawable.voice_from_icon);
                } else {
                    holder.picture.setImageResource(R.drawable.voice_to_icon);
                }

                AnimationDrawable voiceAnimation = (AnimationDrawable) holder.picture.getDrawable();
                voiceAnimation.start();
            } else if (message.isDirectReceive()) {
                holder.picture.setImageResource(R.drawable.chatfrom_voice_playing);
            } else {
                holder.picture.setImageResource(R.drawable.chatto_voice_playing);
            }

            // The unread dot shows for received clips not yet listened to; INVISIBLE keeps its
            // space.
            if (message.isDirectReceive()) {
                if (message.isVoiceListened()) {
                    holder.unreadVoice.setVisibility(View.INVISIBLE);
                } else {
                    holder.unreadVoice.setVisibility(View.VISIBLE);
                }

                System.err.println("it is receive msg");
                // A received clip that is still INPROGRESS shows the spinner and starts a download
                // from getView. On success the spinner is hidden and the list redrawn on the UI
                // thread, so the row picks up the new status; onError does nothing, so a failed
                // download leaves the spinner showing.
                if (message.getStatus() == BussinessIMMessage.Status.INPROGRESS) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    System.err.println("!!!! back receive");
                    message.startDownloadMessage(new IBusinessIMCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object data) {
                            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4947, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4947, new Class[]{Object.class}, Void.TYPE);
                            } else {
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4949, new Class[0], Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4949, new Class[0], Void.TYPE);
                                            } else {
                                                holder.progressBar.setVisibility(View.INVISIBLE);
                                                // Redraws every visible row, so the views match the
                                                // message status even if this holder has since been
                                                // reused for another row.
                                                notifyDataSetChanged();
                                            }

                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onError(int code, Object e) {
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(progress), status}, this, changeQuickRedirect, false, 4948, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(progress), status}, this, changeQuickRedirect, false, 4948, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                            } else {
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4950, new Class[0], Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4950, new Class[0], Void.TYPE);
                                            } else {
                                                holder.progressBar.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    });
                                }
                            }
                        }
                    });
                } else {
                    holder.progressBar.setVisibility(View.INVISIBLE);
                }
            } else {
                // Sent clips follow the same status rules as text: spinner while INPROGRESS,
                // failure icon on FAIL, neither on SUCCESS, and any other status starts a send.
                switch (message.getStatus()) {
                    case SUCCESS:
                        holder.progressBar.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.GONE);
                        break;
                    case FAIL:
                        holder.progressBar.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        break;
                    case INPROGRESS:
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.GONE);
                        break;
                    default:
                        this.sendMsgInBackground(message, holder);
                }
            }

        }
    }

    /**
     * Public, so callers can also send with a null holder; then no views change before or after
     * the send, and no refresh is requested. With a holder, the row shows the spinner at once, and
     * after success or error the list is redrawn on the UI thread, so the status switches in the
     * bind methods draw the final state. The holder is otherwise only checked for null in the
     * callbacks.
     */
    public void sendMsgInBackground(final BussinessIMMessage message, final ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{message, holder}, this, changeQuickRedirect, false, 4917, new Class[]{BussinessIMMessage.class, MessageAdapter2.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, holder}, this, changeQuickRedirect, false, 4917, new Class[]{BussinessIMMessage.class, MessageAdapter2.ViewHolder.class}, Void.TYPE);
        } else {
            if (holder != null) {
                holder.statusIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            message.sendIMMessage(this.context, this.chatId, new IBusinessIMCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4925, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4925, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        if (holder != null) {
                            MessageAdapter2.this.notifyDataSetChangedOnUi(message, holder);
                        }

                        // After a successful send of a system message with msgtype "1", a
                        // SendHeartBreakEvent is posted on the default EventBus. This runs even
                        // with a null holder, which is the retryUnsentMessage path, so the event
                        // fires although the list is not redrawn.
                        if (message.getBooleanAttribute("sysmsg", false)) {
                            String msgtype = message.getStringAttribute("msgtype", "");
                            if ("1".equals(msgtype)) {
                                EventBus.getDefault().post(new SendHeartBreakEvent());
                            }
                        }
                    }

                }

                @Override
                public void onError(int code, Object e) {
                    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), e}, this, changeQuickRedirect, false, 4926, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), e}, this, changeQuickRedirect, false, 4926, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
                    } else {
                        if (holder != null) {
                            MessageAdapter2.this.notifyDataSetChangedOnUi(message, holder);
                        }

                    }
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
    }

    /**
     * Shows the spinner and the percentage text, then starts the download. Progress updates write
     * the value plus a percent sign into holder.text on the UI thread, so 42 shows as 42%. Success
     * hides both and redraws the list unless the activity is finishing; onError does nothing, so a
     * failed download leaves both showing.
     */
    private void showImageDownloadProgress(final BussinessIMMessage message, final ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{message, holder}, this, changeQuickRedirect, false, 4918, new Class[]{BussinessIMMessage.class, MessageAdapter2.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, holder}, this, changeQuickRedirect, false, 4918, new Class[]{BussinessIMMessage.class, MessageAdapter2.ViewHolder.class}, Void.TYPE);
        } else {
            System.err.println("!!! show download image progress");
            if (holder.progressBar != null) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            if (holder.text != null) {
                holder.text.setVisibility(View.VISIBLE);
            }

            message.startDownloadMessage(new IBusinessIMCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4927, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4927, new Class[]{Object.class}, Void.TYPE);
                    } else if (!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4929, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4929, new Class[0], Void.TYPE);
                                } else {
                                    if (message.getType() == BussinessIMMessage.Type.IMAGE) {
                                        holder.progressBar.setVisibility(View.GONE);
                                        holder.text.setVisibility(View.GONE);
                                    }

                                    MessageAdapter2.this.notifyDataSetChanged();
                                }

                            }
                        });
                    }

                }

                @Override
                public void onError(int code, Object e) {
                }

                @Override
                public void onProgress(final int progress, String status) {
                    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(progress), status}, this, changeQuickRedirect, false, 4928, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(progress), status}, this, changeQuickRedirect, false, 4928, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        // Only IMAGE messages write progress, since holder.text is the percentage
                        // view only in image layouts.
                        if (message.getType() == BussinessIMMessage.Type.IMAGE) {
                            MessageAdapter2.this.activity.runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4930, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4930, new Class[0], Void.TYPE);
                                    } else {
                                        holder.text.setText(progress + "%");
                                    }

                                }
                            });
                        }

                    }
                }
            });
        }
    }

    private void sendImageMessage(final BussinessIMMessage message, final ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{message, holder}, this, changeQuickRedirect, false, 4919, new Class[]{BussinessIMMessage.class, MessageAdapter2.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, holder}, this, changeQuickRedirect, false, 4919, new Class[]{BussinessIMMessage.class, MessageAdapter2.ViewHolder.class}, Void.TYPE);
        } else {
            try {
                holder.statusIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                long startTime = System.currentTimeMillis();
                String path = message.getPicMsgBody().getLocalUrl();
                String mPath = "file://" + path;
                GlideApp.with(this.context).load(mPath).placeholder(R.drawable.bussiness_default_photo).fitCenter().into(holder.picture);
                message.sendImPicMessage(this.context, message, new IBusinessIMCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object data) {
                        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4931, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4931, new Class[]{Object.class}, Void.TYPE);
                        } else {
                            if (!activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4934, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4934, new Class[0], Void.TYPE);
                                        } else {
                                            holder.progressBar.setVisibility(View.GONE);
                                            holder.text.setVisibility(View.GONE);
                                        }

                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onError(int code, Object e) {
                        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), e}, this, changeQuickRedirect, false, 4932, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), e}, this, changeQuickRedirect, false, 4932, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
                        } else {
                            if (!activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4935, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4935, new Class[0], Void.TYPE);
                                        } else {
                                            holder.progressBar.setVisibility(View.GONE);
                                            holder.text.setVisibility(View.GONE);
                                            holder.statusIcon.setVisibility(View.VISIBLE);
                                            ToastUtil.showTextShort(MessageAdapter2.this.activity, MessageAdapter2.this.activity.getString(R.string.send_fail) + MessageAdapter2.this.activity.getString(R.string.connect_failuer_toast));
                                        }

                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onProgress(final int progress, String status) {
                        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(progress), status}, this, changeQuickRedirect, false, 4933, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(progress), status}, this, changeQuickRedirect, false, 4933, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        } else {
                            if (!activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts one notifyDataSetChanged to the UI thread; the refresh covers the whole list, and each
     * row is redrawn from its message status on the next getView.
     */
    private void notifyDataSetChangedOnUi(final BussinessIMMessage message, final ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{message, holder}, this, changeQuickRedirect, false, 4920, new Class[]{BussinessIMMessage.class, MessageAdapter2.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, holder}, this, changeQuickRedirect, false, 4920, new Class[]{BussinessIMMessage.class, MessageAdapter2.ViewHolder.class}, Void.TYPE);
        } else {
            this.activity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4936, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4936, new Class[0], Void.TYPE);
                    } else {
                        MessageAdapter2.this.notifyDataSetChanged();
                    }

                }
            });
        }
    }

    private void openImageGallery(String localDir) {
        if (PatchProxy.isSupport(new Object[]{localDir}, this, changeQuickRedirect, false, 4921, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{localDir}, this, changeQuickRedirect, false, 4921, new Class[]{String.class}, Void.TYPE);
        } else {
            List<BeanPhotoGalleryData> list = new ArrayList<>();
            BeanPhotoGalleryData data = new BeanPhotoGalleryData();
            data.url = localDir;
            data.bak_url = localDir;
            data.origin_url = localDir;
            list.add(data);
            LauncherFacade.PHOTO.launchImageGalleryForPhoto(this.context, 0, list);
        }
    }

    private boolean loadImage(String thumbernailPath, final ImageView iv, final String localFullSizePath, final String remoteUrl, final BussinessIMMessage message) {
        if (PatchProxy.isSupport(new Object[]{thumbernailPath, iv, localFullSizePath, remoteUrl, message}, this, changeQuickRedirect, false, 4922, new Class[]{String.class, ImageView.class, String.class, String.class, BussinessIMMessage.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{thumbernailPath, iv, localFullSizePath, remoteUrl, message}, this, changeQuickRedirect, false, 4922, new Class[]{String.class, ImageView.class, String.class, String.class, BussinessIMMessage.class}, Boolean.TYPE)).booleanValue();
        } else {
            Bitmap bitmap = ImageCache.getInstance().get(thumbernailPath);
            if (!TextUtils.isEmpty(remoteUrl)) {
                GlideApp.with(this.context).load(remoteUrl).into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4937, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4937, new Class[]{View.class}, Void.TYPE);
                        } else {
                            List<BeanPhotoGalleryData> list = new ArrayList<>();
                            BeanPhotoGalleryData data = new BeanPhotoGalleryData();
                            data.url = remoteUrl;
                            Log.e("photo_url", "remoteDir " + remoteUrl);
                            list.add(data);
                            LauncherFacade.PHOTO.launchImageGalleryForPhoto(MessageAdapter2.this.context, 0, list);
                        }

                    }
                });
                return true;
            } else {
                if (bitmap != null) {
                    GlideApp.with(this.context).load(thumbernailPath).into(iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4938, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4938, new Class[]{View.class}, Void.TYPE);
                            } else {
                                List<BeanPhotoGalleryData> list = new ArrayList<>();
                                BeanPhotoGalleryData data = new BeanPhotoGalleryData();
                                data.url = thumbernailPath;
                                Log.e("photo_url", "thumbernailPath " + thumbernailPath);
                                list.add(data);
                                LauncherFacade.PHOTO.launchImageGalleryForPhoto(MessageAdapter2.this.context, 0, list);
                            }

                        }
                    });
                } else {
                    GlideApp.with(this.context).load(localFullSizePath).into(iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4939, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4939, new Class[]{View.class}, Void.TYPE);
                            } else {
                                List<BeanPhotoGalleryData> list = new ArrayList<>();
                                BeanPhotoGalleryData data = new BeanPhotoGalleryData();
                                data.url = "file://" + localFullSizePath;
                                Log.e("photo_url", "localFullSizePath " + localFullSizePath);
                                Log.e("photo_url", "remotePath " + remoteUrl);
                                list.add(data);
                                LauncherFacade.PHOTO.launchImageGalleryForPhoto(MessageAdapter2.this.context, 0, list);
                            }

                        }
                    });
                }

                return true;
            }
        }
    }

    class MapClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        LatLng location;
        String address;

        public MapClickListener(LatLng location, String address) {
            this.location = location;
            this.address = address;
        }

        public void onClick(View v) {
        }
    }

    /**
     * Child views of one row. Which fields are set depends on the type the row was created for,
     * and the rest stay null; ackText and deliveredText are filled during binding of sent rows
     * rather than at creation.
     */
    public static class ViewHolder {
        SmartCircleImageView avatar;
        TextView userId;
        TextView text;
        ImageView picture;
        ProgressBar progressBar;
        ImageView statusIcon;
        View msgLayout;
        ImageView unreadVoice;
        View voiceLayout;
        TextView ackText;
        TextView deliveredText;
        View pictureLayout;
        TextView systemMsg;
        View heartbreakView;
        TextView agreeText;
        ImageView levelIcon;
        View shareLayout;
        TextView shareTitle;
        TextView shareContent;
        TextView shareOtherName;
        ImageView shareImage;
        ImageView videoIcon;
        ImageView gifIcon;
    }

    /**
     * Opens the peer profile depending on the global bridge_switch. For "1" or "3" it needs a User
     * whose hxid is empty or not a service account according to UserCenterUtils, and routes with
     * the User's id. Otherwise it needs lastChatInfo whose type is empty or below 2, and routes
     * with chatId. Without the required object, nothing happens.
     */
    private void openUserProfile(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 4923, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 4923, new Class[]{User.class}, Void.TYPE);
        } else {
            String bridgeSwitch = GlobalPrefs.getInstance(context).getGlobalData().bridge_switch;
            // Example: bridge_switch "3" with user null does nothing, since the User is required
            // on this path even when lastChatInfo is present.
            if ("1".equals(bridgeSwitch) || "3".equals(bridgeSwitch)) {
                if (user != null && (TextUtils.isEmpty(user.getHxid()) || !UserCenterUtils.checkIfServiceHxid(context, user.getHxid()))) {
                    // When the chat was opened from from_diaryinrecordactivity, the hosting
                    // activity is finished instead of opening a new diary/other screen.
                    if ("from_diaryinrecordactivity".equals(from)) {
                        ((Activity) context).finish();
                    } else {
                        // Routes to diary/other with the peer's user id and marks the origin as
                        // from_chat_activity.
                        Router.buildParams().withString("uid", user.getUserid()).withString("from", "from_chat_activity").toActivity(context, "diary/other");
                    }
                }
            } else if (lastChatInfo != null && (TextUtils.isEmpty(lastChatInfo.type) || 2 >
                    Integer.valueOf(lastChatInfo.type))) {
                // Reached when type is empty or parses to less than 2: type "1" gets here, type
                // "2" does not. A non-empty type must be numeric, since Integer.valueOf throws
                // NumberFormatException otherwise.
                if ("from_diaryinrecordactivity".equals(from)) {
                    ((Activity) context).finish();
                } else {
                    // Uses chatId as the uid here, because this path runs without a User record.
                    Router.buildParams().withString("uid", chatId).withString("from", "from_chat_activity").toActivity(context, "diary/other");
                }
            }
        }
    }
}
