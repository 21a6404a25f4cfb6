/*
 * Feeds a list of chat friends into an Android list view, one row per BeanItemChatFriends, each
 * with an avatar, a display name, a chat icon and an optional group header. Callers load rows with
 * resetDatas or addDatas, mark rows as busy with addLoadingPosition and removeLoadingPostion, and
 * receive avatar and chat taps through OnSomeItemClickListener. getView decides whether a row
 * shows its header by asking getSectionForPosition for the first character of the row's title,
 * then getPositionForSection for the first row whose title starts with that character. Most
 * methods first let the Robust PatchProxy send the call to an installed patch and return its
 * result instead of running the body.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.usercenter.bean.BeanItemChatFriends;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FriendsChatListAdapter extends BaseFontAdapter implements SectionIndexer {

    private static final String LOG_TAG = "FriendsChatListAdapter";
    /**
     * Static hook read by every PatchProxy.isSupport check in this class; while it holds no patch,
     * each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Created once and never reassigned here, so the null checks in getCount, getItem and the
     * section methods do not fire in practice; getList hands out this same instance.
     */
    private List<BeanItemChatFriends> mListDatas = new ArrayList<BeanItemChatFriends>();
    private OnSomeItemClickListener mOnSomeItemClickListener;
    /**
     * Holds row indexes, not items, so clear and resetDatas leave it unchanged; a position in this
     * set shows the progress bar in place of the chat icon.
     */
    private Set<Integer> mLoadingPositions = new HashSet<Integer>();//正在加载中的位置
    private boolean ifClick = false;

    public FriendsChatListAdapter(Activity activity) {
        mContext = activity;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setOnSomeItemClickListener(OnSomeItemClickListener onSomeItemClickListener){
        mOnSomeItemClickListener = onSomeItemClickListener;
    }

    /**
     * Redraws every visible row so the spinner appears at once; adding a position that is already
     * present changes nothing but still redraws.
     */
    public void addLoadingPosition(int position){
        if(PatchProxy.isSupport(new Object[]{position},this,changeQuickRedirect,false,21857,new Class[]{int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{position},this,changeQuickRedirect,false,21857,new Class[]{int.class},void.class);
            return;
        }
        mLoadingPositions.add(position);
        notifyDataSetChanged();
    }

    /**
     * Redraws only when the position was present, so repeated removals of the same index cost
     * nothing.
     */
    public void removeLoadingPostion(int postion){
        if(PatchProxy.isSupport(new Object[]{postion},this,changeQuickRedirect,false,21858,new Class[]{int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{postion},this,changeQuickRedirect,false,21858,new Class[]{int.class},void.class);
            return;
        }
        if(mLoadingPositions.contains(postion)){
            // Explicit boxing passes an Integer key that matches the boxed values stored by
            // addLoadingPosition.
            mLoadingPositions.remove(new Integer(postion));
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the current rows; a null list makes addAll throw before any redraw.
     */
    public void addDatas(List<BeanItemChatFriends> listDatas) {
        if(PatchProxy.isSupport(new Object[]{listDatas},this,changeQuickRedirect,false,21859,new Class[]{List.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{listDatas},this,changeQuickRedirect,false,21859,new Class[]{List.class},void.class);
            return;
        }
        mListDatas.addAll(listDatas);
        notifyDataSetChanged();
    }
    /**
     * Returns the live backing list, so a caller that edits it must trigger a redraw itself.
     */
    public List<BeanItemChatFriends> getList() {
        return mListDatas;
    }
    public void clear() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,21860,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,21860,new Class[0],void.class);
            return;
        }
        mListDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears and refills in one step and redraws once, so the list never shows an empty
     * intermediate state.
     */
    public void resetDatas(List<BeanItemChatFriends> listDatas) {
        if(PatchProxy.isSupport(new Object[]{listDatas},this,changeQuickRedirect,false,21861,new Class[]{List.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{listDatas},this,changeQuickRedirect,false,21861,new Class[]{List.class},void.class);
            return;
        }
        mListDatas.clear();
        mListDatas.addAll(listDatas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,21862,new Class[0],int.class)){
            return (int) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,21862,new Class[0],int.class);
        }
        return mListDatas != null ? mListDatas.size() : 0;
    }

    @Override
    public BeanItemChatFriends getItem(int position) {
        if(PatchProxy.isSupport(new Object[]{position},this,changeQuickRedirect,false,21863,new Class[]{int.class},BeanItemChatFriends.class)){
            return (BeanItemChatFriends) PatchProxy.accessDispatch(new Object[]{position},this,changeQuickRedirect,false,21863,new Class[]{int.class},BeanItemChatFriends.class);
        }
        return mListDatas != null ? mListDatas.get(position) : null;
    }

    /**
     * The row index doubles as the id, so ids shift whenever rows are inserted or removed before a
     * row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(PatchProxy.isSupport(new Object[]{position,convertView,parent},this,changeQuickRedirect,false,21864,new Class[]{int.class,View.class,ViewGroup.class},View.class)){
            return (View) PatchProxy.accessDispatch(new Object[]{position,convertView,parent},this,changeQuickRedirect,false,21864,new Class[]{int.class,View.class,ViewGroup.class},View.class);
        }
        ViewHolder holder = null;
        // Rows are recycled: a new row is inflated, given the font, and has its child views cached
        // in a ViewHolder tag; a reused row reads the holder back and skips inflation and
        // applyFont.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_friends_chat, null);
            applyFont(convertView);
            holder.avatar = (CommonAsyncImageView)convertView.findViewById(R.id.avatar);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.imgChat = (ImageView)convertView.findViewById(R.id.img_chat);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            holder.mTitle = (TextView) convertView.findViewById(R.id.uc_chat_friend_title);
            holder.mTitleLine = (TextView) convertView.findViewById(R.id.uc_chat_friend_title_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BeanItemChatFriends item = mListDatas.get(position);
        // Every branch sets visibility explicitly, because a recycled row would otherwise keep the
        // header state of the row it last showed.
        if(TextUtils.isEmpty(item.title)){
            holder.mTitle.setVisibility(View.GONE);
            holder.mTitleLine.setVisibility(View.GONE);
        }else{
            int section = getSectionForPosition(position);
            holder.mTitle.setText(item.title);
            // Example: titles "A", "A", "B" at rows 0 to 2. Row 1 gets section 65 ('A'), and
            // getPositionForSection(65) returns 0, so its header hides; row 2 gets 66, which first
            // occurs at row 2, so its header shows.
            if(position == getPositionForSection(section)){
                holder.mTitle.setVisibility(View.VISIBLE);
                holder.mTitleLine.setVisibility(View.VISIBLE);
            }else{
                holder.mTitle.setVisibility(View.GONE);
                holder.mTitleLine.setVisibility(View.GONE);
            }
        }

        ImageLoaderHelper.loadImage(holder.avatar,item.avatar, ImageLoaderCommonConfig.configAvatar2);

        // An alias set on the item wins; otherwise AliasUtil builds the text from the id and the
        // name.
        if (!TextUtils.isEmpty(item.alias)) {
            holder.name.setText(item.alias);
        } else {
            holder.name.setText(AliasUtil.getAliasName(item.id, item.name));
        }
        // The spinner and the chat icon never show together; both are set on every bind for the
        // same recycling reason.
        if(mLoadingPositions.contains(position)){
            holder.imgChat.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }else{
            holder.imgChat.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        }
        if(item.isCanChat){
            holder.imgChat.setImageResource(R.drawable.icon_chat_green);
            holder.imgChat.setClickable(true);
        }else{
            holder.imgChat.setImageResource(R.drawable.icon_chat_gray);
            holder.imgChat.setClickable(false);
        }
        // Listeners are replaced on each bind so the captured position and item match the row's
        // current data, not what a recycled view showed before.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,21867,new Class[]{View.class},void.class)){
                    PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,21867,new Class[]{View.class},void.class);
                    return;
                }
                if(mOnSomeItemClickListener != null){
                    mOnSomeItemClickListener.onAvaterClick(position);
                }
            }
        });
        holder.imgChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,21868,new Class[]{View.class},void.class)){
                    PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,21868,new Class[]{View.class},void.class);
                    return;
                }

                // The isCanChat check keeps a gray icon from reporting a chat tap even when the
                // view receives the click.
                if(mOnSomeItemClickListener != null && item.isCanChat){
                    mOnSomeItemClickListener.onChatClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one inflated row, stored as that row's tag.
     */
    private class ViewHolder {
        CommonAsyncImageView avatar;
        TextView name;
        TextView mTitle, mTitleLine;
        ImageView imgChat;
        ProgressBar progressBar;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Scans from the first row and returns the first index whose title's first character, as a
     * char code, equals sectionIndex, or -1 when none matches; the work grows with list length and
     * runs for each titled row that is bound.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {

        if(PatchProxy.isSupport(new Object[]{sectionIndex},this,changeQuickRedirect,false,21865,new Class[]{int.class},int.class)){
            return (int) PatchProxy.accessDispatch(new Object[]{sectionIndex},this,changeQuickRedirect,false,21865,new Class[]{int.class},int.class);
        }
        for (int i = 0; i < getCount(); i++) {
            if (mListDatas != null && mListDatas.size() > 0) {
                String title = mListDatas.get(i).title;
                if (!TextUtils.isEmpty(title) && title.charAt(0) == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The section is the numeric value of the title's first character, e.g. 'B' gives 66; an empty
     * or missing title gives 0, and position must be a valid index or get throws.
     */
    @Override
    public int getSectionForPosition(int position) {
        if(PatchProxy.isSupport(new Object[]{position},this,changeQuickRedirect,false,21866,new Class[]{int.class},int.class)){
            return (int) PatchProxy.accessDispatch(new Object[]{position},this,changeQuickRedirect,false,21866,new Class[]{int.class},int.class);
        }
        if (mListDatas != null && mListDatas.size() > 0) {
            String title = mListDatas.get(position).title;
            if (!TextUtils.isEmpty(title)) {
                return title.charAt(0);
            }
        }
        return 0;
    }
    /**
     * Callbacks receive adapter positions; onChatClick fires only for items whose isCanChat is
     * true.
     */
    public interface OnSomeItemClickListener {
        void onAvaterClick(int position);
        void onChatClick(int position);
    }
}
