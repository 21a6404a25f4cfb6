/*
 * Renders the chat stream of a live room in a list. getItemViewType maps each message's type
 * string to one of seven row kinds. getView builds a matching holder through onCreateViewHolder
 * when no view is recycled, or takes the holder tagged on the recycled view, then calls the
 * holder's setData. Holders read the adapter's shared text size and padding when they are built,
 * and chat rows reapply padding each time they bind. So setTextSize and setTextBackgroundPadding
 * only affect rows built after the call, apart from that rebind padding. The reset and add methods
 * change the backing list and refresh the whole list.
 */
package com.bellaza.livecam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg.BeanDataLiveMsg;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.SimpleUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.livecam.listener.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class LiveChatListAdapter extends BaseAdapter {
  protected LayoutInflater mInflater;
  protected Context mContext;
  /**
   * 0 keeps the layout's own text size; a positive value is applied in sp, and only when a holder
   * is constructed.
   */
  private int textSize = 0;
  private List<BeanDataLiveMsg> items = new ArrayList<BeanDataLiveMsg>();
  /**
   * Pixel values converted from dp by setTextBackgroundPadding; only chat rows use paddingLeft,
   * while every holder starts with defaultPaddingLeft (10dp).
   */
  private int paddingLeft;
  private int paddingRight;
  private int paddingTop;
  private int paddingBottom = 0;
  private int defaultPaddingLeft;
  private OnRecyclerViewItemClickListener itemClickListener;
  /**
   * Read only by enter-room rows: an is_friend attribute picks the friend branch only when this is
   * true.
   */
  private boolean isFromAnchor = false;
  /**
   * View type ids must lie in 0..getViewTypeCount()-1 because BaseAdapter recycles views per type;
   * TYPE_UNUSED, 7, is used as that count.
   */
  private final int TYPE_ENTER_ROOM = 0;
  private final int TYPE_CHAT = 1;
  private final int TYPE_OVERALL_SYSTEM = 2;
  private final int TYPE_SYSTEM = 3;
  private final int TYPE_SHARE_LIVE = 4;
  private final int TYPE_SHARE_LIVE_OTHER = 5;
  private final int TYPE_RED_PACKET = 6;
  private final int TYPE_UNUSED = 7;

  /**
   * Loaded once from resources; each entry is a format string that receives the red-packet amount
   * as a double.
   */
  String[] redPacketMessages;

  public LiveChatListAdapter(Context context) {
    mContext = context;
    mInflater = LayoutInflater.from(mContext);
    defaultPaddingLeft = DisplayUtil.dip2px(mContext, 10);
    redPacketMessages = context.getResources().getStringArray(
        R.array.red_packet_message);
  }

  /**
   * Entries are copied into the adapter's own list, so later changes to the argument list are not
   * shown until another reset or add.
   */
  public void resetItems(List<BeanDataLiveMsg> items) {
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  public void addItems(List<BeanDataLiveMsg> items) {
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  /**
   * Inserts at index as ArrayList.addAll does, so index must be between 0 and the current size.
   */
  public void addItems(int index, List<BeanDataLiveMsg> items) {
    this.items.addAll(index, items);
    notifyDataSetChanged();
  }

  /**
   * Returns the backing list itself; callers that modify it must call notifyDataSetChanged for the
   * list to update.
   */
  public List<BeanDataLiveMsg> getItems() {
    return items;
  }

  public void setOnItemClickListener(
      OnRecyclerViewItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  /**
   * Types are numbered 0 to 6, so 7 is the number of distinct row kinds.
   */
  @Override
  public int getViewTypeCount() {
    return TYPE_UNUSED;
  }

  /**
   * Enter-room and system rows share one layout, the overall-system and both share kinds share
   * another, and both share kinds use ShareLiveViewHolder; an unknown type falls back to a chat
   * row.
   */
  public BaseChatViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    View view;
    BaseChatViewHolder holder = null;
    switch (type) {
    case TYPE_ENTER_ROOM:
      view = mInflater.inflate(R.layout.layout_live_chat_list_item_system,
          parent, false);
      holder = new EnterRoomViewHolder(view);
      break;
    case TYPE_OVERALL_SYSTEM:
      view = mInflater.inflate(
          R.layout.layout_live_chat_list_item_overall_system, parent, false);
      holder = new OverallSystemViewHolder(view);
      break;
    case TYPE_SYSTEM:
      view = mInflater.inflate(R.layout.layout_live_chat_list_item_system,
          parent, false);
      holder = new SystemViewHolder(view);
      break;
    case TYPE_CHAT:
      view = mInflater.inflate(R.layout.layout_live_chat_list_item, parent,
          false);
      holder = new ChatMessageViewHolder(view);
      break;
    case TYPE_SHARE_LIVE:
      view = mInflater.inflate(
          R.layout.layout_live_chat_list_item_overall_system, parent, false);
      holder = new ShareLiveViewHolder(view);
      break;
    case TYPE_SHARE_LIVE_OTHER:
      view = mInflater.inflate(
          R.layout.layout_live_chat_list_item_overall_system, parent, false);
      holder = new ShareLiveViewHolder(view);
      break;
    case TYPE_RED_PACKET:
      view = mInflater.inflate(
          R.layout.layout_live_chat_list_item_red_packet, parent, false);
      holder = new RedPacketViewHolder(view);
      break;
    default:
      view = mInflater.inflate(R.layout.layout_live_chat_list_item, parent,
          false);
      holder = new ChatMessageViewHolder(view);
    }
    return holder;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public BeanDataLiveMsg getItem(int i) {
    return items.get(i);
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    BaseChatViewHolder holder;
    View view;

    int type = getItemViewType(position);
    if (convertView == null) {
      holder = onCreateViewHolder(parent, type);
      view = holder.rootView;
    } else {
      view = convertView;
      // The holder constructor stored itself as the view's tag. The list only passes back views of
      // the same view type, so the cast yields the holder subclass for this row.
      holder = (BaseChatViewHolder) convertView.getTag();
    }

    BeanDataLiveMsg item = getItem(position);
    holder.setData(item);
    return view;
  }

  @Override
  public int getItemViewType(int position) {
    // Any type string not listed here renders as an ordinary chat row.
    BeanDataLiveMsg msg = items.get(position);
    String type = msg.type;
    int viewType = TYPE_CHAT;
    switch (type) {
    case "1106":
      viewType = TYPE_OVERALL_SYSTEM;
      break;
    case "1003":
      viewType = TYPE_ENTER_ROOM;
      break;
    case "1114":
      viewType = TYPE_SYSTEM;
      break;
    case "1202":
      viewType = TYPE_SHARE_LIVE;
      break;
    case "1203":
      viewType = TYPE_SHARE_LIVE_OTHER;
      break;
    case "1204":
      viewType = TYPE_RED_PACKET;
      break;
    }
    return viewType;
  }

  public void setTextSize(int textSize) {
    this.textSize = textSize;
  }

  /**
   * Arguments are in dp and converted to pixels once here.
   */
  public void setTextBackgroundPadding(int left, int right, int top, int bottom) {
    paddingLeft = DisplayUtil.dip2px(mContext, left);
    paddingRight = DisplayUtil.dip2px(mContext, right);
    paddingTop = DisplayUtil.dip2px(mContext, top);
    paddingBottom = DisplayUtil.dip2px(mContext, bottom);
  }

  public void setIsFromAnchor(boolean isFromAnchor) {
    this.isFromAnchor = isFromAnchor;
  }

  /**
   * 全角转半角
   *
   * @param input String.
   * @return 半角字符串.
   */
  @Deprecated
  public static String toDBC(String input) {
    // Full-width forms map to ASCII: 12288 becomes a space (32), and values 65281..65374 shift
    // down by 65248, e.g. 'Ａ' 65313 becomes 'A' 65; all other characters stay as they are.
    char[] c = input.toCharArray();
    for (int i = 0; i < c.length; i++) {
      if (c[i] == 12288) {
        c[i] = (char) 32;
        continue;
      }
      if (c[i] > 65280 && c[i] < 65375)
        c[i] = (char) (c[i] - 65248);
    }
    return new String(c);
  }

  private abstract class BaseChatViewHolder extends RecyclerView.ViewHolder {
    protected TextView messageView;
    public View rootView;

    /**
     * Tags the root view with this holder so getView can recover it from a recycled view, then
     * applies text size and the starting padding.
     */
    public BaseChatViewHolder(View view) {
      super(view);
      rootView = view;
      rootView.setTag(this);
      messageView = (TextView) view.findViewById(R.id.tv_live_chat_list_msg);
      if (messageView != null && textSize > 0) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
      }
      messageView.setPadding(defaultPaddingLeft, paddingTop, paddingRight,
          paddingBottom);
    }

    public abstract void setData(BeanDataLiveMsg item);
  }

  private final class ChatMessageViewHolder extends BaseChatViewHolder {
    HeadView avatarView;

    public ChatMessageViewHolder(View view) {
      super(view);
      avatarView = (HeadView) view
          .findViewById(R.id.hv_live_chat_list_avatar);
    }

    @Override
    public void setData(final BeanDataLiveMsg item) {
      // Chat rows replace the default left padding with the configured paddingLeft on every bind.
      messageView.setPadding(paddingLeft, paddingTop, paddingRight,
          paddingBottom);
      if (TextUtils.isEmpty(item.from_pic_url)) {
        item.from_pic_url = "";
      }

      avatarView.setHeadIconBorderColor(Color.parseColor("#ffffff"));
      avatarView.setHeadIconBorderWidth(DisplayUtil.dip2px(
          LiveChatListAdapter.this.mContext, 1.0F));

      String headUrl = SimpleUtil.concatAvatarUri(LiveChatListAdapter.this.mContext,
          item.from_pic_url);
      avatarView.setHeadIcon(headUrl);

      Map attr = item.attr;
      if (null != attr) {
        // Values are compared as strings, so both Integer 1 and "1" match but 1.0 does not;
        // verified is checked first and wins over talent.
        if (String.valueOf(1).equals("" + attr.get("is_verified"))) {
          avatarView.setVipIcon(HeadView.TYPE.VERIFY);
        } else if (String.valueOf(1).equals("" + attr.get("is_talent"))) {
          avatarView.setVipIcon(HeadView.TYPE.TALENT);
        } else {
          avatarView.setVipIcon(HeadView.TYPE.NONE);
        }
      } else {
        avatarView.setVipIcon(HeadView.TYPE.NONE);
      }

      // A new listener is set on each bind so a recycled row reports its current message, not an
      // earlier one.
      avatarView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          itemClickListener.onItemClick(item);
        }
      });

      String text = "";
      if (!TextUtils.isEmpty(item.text)) {
        // The sender name comes from AliasUtil, falls back to a fixed placeholder when empty, and
        // is limited to 14 while the text is limited to 72 before they are joined as "name :
        // text".
        String from_name = AliasUtil.getAliasName(item.from_id,
            item.from_name);
        if (TextUtils.isEmpty(from_name))
          from_name = "未知";
        from_name = EditTextUtil.StringLimit(from_name, 14);
        String text2 = EditTextUtil.StringLimit(
            item.text,
            72);
        text2 = " : " + text2;
        text = from_name + text2;
        messageView.setText(text);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
      } else {
        messageView.setText(text);
      }
    }
  }

  private final class EnterRoomViewHolder extends BaseChatViewHolder {
    public EnterRoomViewHolder(View view) {
      super(view);
    }

    @Override
    public final void setData(BeanDataLiveMsg item) {
      if (TextUtils.isEmpty(item.from_pic_url)) {
        item.from_pic_url = "";
      }
      String tempName = AliasUtil.getAliasName(item.from_id,
          item.from_name);
      // Merged entries keep the name at full length; unmerged ones are limited to 14.
      if (!TextUtils.isEmpty(tempName) && !item.merge) {
        tempName = EditTextUtil.StringLimit(tempName, 14);
      }
      Map attr = item.attr;
      String text;
      if (null != attr) {
        // These checks compare against the string "true", unlike the chat row's "1". Friend (for
        // the anchor), talent and verified rows always use the spaced suffix, while the fallback
        // drops the space when the entry is merged.
        if (String.valueOf(true).equals("" + attr.get("is_friend"))
            && isFromAnchor) {
          text = tempName + " 来了";
        } else if (String.valueOf(true).equals("" + attr.get("is_talent"))) {
          text = tempName + " 来了";
        } else if (String.valueOf(true).equals("" + attr.get("is_verified"))) {
          text = tempName + " 来了";
        } else
          text = tempName + (item.merge ? "来了" : " 来了");
      } else {
        text = tempName + (item.merge ? "来了" : " 来了");
      }
      messageView.setText(text);
    }
  }

  private final class OverallSystemViewHolder extends BaseChatViewHolder {
    public OverallSystemViewHolder(View view) {
      super(view);
    }

    @Override
    public final void setData(BeanDataLiveMsg item) {
      if (TextUtils.isEmpty(item.from_pic_url)) {
        item.from_pic_url = "";
      }
      // The shadow is set again on every bind, whereas share and red-packet rows set theirs once
      // in the constructor.
      messageView.setShadowLayer(DisplayUtil.dip2px(mContext, 0.5f), DisplayUtil.dip2px(mContext, 0.5f), DisplayUtil.dip2px(mContext, 0.5f), Color.parseColor("#66000000"));
      messageView.setText(item.text);
    }
  }

  private final class SystemViewHolder extends BaseChatViewHolder {
    public SystemViewHolder(View view) {
      super(view);
    }

    @Override
    public final void setData(BeanDataLiveMsg item) {
      if (!TextUtils.isEmpty(item.text)) {
        messageView.setText(item.text);
      } else {
        messageView.setText("");
      }
    }
  }

  private final class ShareLiveViewHolder extends BaseChatViewHolder {
    public ShareLiveViewHolder(View view) {
      super(view);
      messageView.setShadowLayer(DisplayUtil.dip2px(mContext, 1f), DisplayUtil.dip2px(mContext, 1f), DisplayUtil.dip2px(mContext, 1f), Color.parseColor("#99000000"));
    }

    @Override
    public final void setData(BeanDataLiveMsg item) {
      Map attr = item.attr;
      String fromText = "" + attr.get("from_name");
      String text = "" + attr.get("text");

      fromText = SimpleUtil.getAudienceName(item.from_id, fromText);
      messageView.setText("");

      SpannableString ss = SimpleUtil.createSpannableString(fromText, mContext.getResources().getColor(R.color.rcolor_ffffff_100));
      // The sender name is appended as plain text via toString, so only the message text keeps its
      // colored span.
      messageView.append(ss.toString() + " ");

      ss = SimpleUtil.createSpannableString(text, mContext.getResources().getColor(R.color.live_chat_msg_share_live_text));
      messageView.append(ss);
    }
  }

  private final class RedPacketViewHolder extends BaseChatViewHolder {
    public RedPacketViewHolder(View view) {
      super(view);
      messageView.setShadowLayer(DisplayUtil.dip2px(mContext, 1f), DisplayUtil.dip2px(mContext, 1f), DisplayUtil.dip2px(mContext, 1f), Color.parseColor("#99000000"));
    }

    @Override
    public final void setData(BeanDataLiveMsg item) {
      Map attr = item.attr;
      double money = 0.0;
      try {
        money = Double.parseDouble((String) attr.get("text"));
      } catch (Exception e) {
        // amount stays 0 when missing or malformed
      }

      // The message is built once and cached on the item, so re-binding, such as when scrolling
      // back, shows the same random template. With 4 templates, nextInt(4) picks an index from 0
      // to 3.
      if (item.redPacketMessage == null) {
        int index = new Random().nextInt(redPacketMessages.length);

        SpannableStringBuilder msg = new SpannableStringBuilder();
        SpannableString ss = SimpleUtil.createSpannableString(SimpleUtil.getAudienceName(item.from_id, (String) attr.get("from_name")), mContext.getResources().getColor(R.color.rcolor_ffffff_100));
        msg.append(ss.toString() + " ");

        // The template is formatted with the parsed amount, which is 0.0 when parsing failed.
        ss = SimpleUtil.createSpannableString(String.format(redPacketMessages[index], money), mContext.getResources().getColor(R.color.live_chat_msg_share_live_text));
        msg.append(ss);

        item.redPacketMessage = msg;
      }

      messageView.setText(item.redPacketMessage);
    }
  }
}
