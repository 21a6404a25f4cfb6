/*
 * Binds a list of friend suggestions into rows that show an avatar, a nickname, a secondary source
 * or remark line and a follow button, and lets the user follow someone and then edit a remark name
 * for them. convert fills a ContactViewHolder made by getViewHolder from the item's is_watch,
 * is_editting and from fields. It also installs click handlers that change those same item fields
 * and the row's views. A remark is sent by updateAlias, which stores it through AliasUtil only
 * when the server reply reports success. The section methods treat the first character of an
 * item's title as its section, and convert uses them to show a header above the first row of each
 * section.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.usercenter.bean.BeanBaseNormalMsg;
import com.bellaza.infashion.usercenter.bean.BeanItemSinaFriends;
import com.bellaza.infashion.usercenter.util.DoubleClickUtil;
import com.bellaza.infashion.usercenter.util.UcWatchUtil;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SinaFriendslistAdapter extends BaseAbsAdapter<BeanItemSinaFriends> implements SectionIndexer {
    /**
     * Static hook read by PatchProxy. Every method and listener below first calls
     * PatchProxy.isSupport with its own integer id; when that returns true, the call goes to
     * accessDispatch and the body that follows does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Position of the row whose remark EditText last got a touch release, or -1 for none. convert
     * reads it to give that row focus again after a rebind, because row views are reused across
     * positions.
     */
    private int mIndex = -1;

    public SinaFriendslistAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(BaseAbsViewHolder holder, final BeanItemSinaFriends item, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 21942, new Class[]{BaseAbsViewHolder.class, BeanItemSinaFriends.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 21942, new Class[]{BaseAbsViewHolder.class, BeanItemSinaFriends.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cast holds because getViewHolder in this class only ever creates ContactViewHolder
        // instances.
        final ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
        contactViewHolder.mPosition = position;
        // The default avatar drawable is shown while the image loads.
        GlideApp.with(mContext).load(item.avatar).placeholder(R.drawable.bussiness_default_avatar)
                .centerCrop().into(contactViewHolder.mCirHeaderView);
        contactViewHolder.mTvName.setText(item.nickname);

        // A null or empty real_name picks the alternate source string; otherwise the other one is
        // used.
        if (TextUtils.isEmpty(item.real_name)) {
            contactViewHolder.mTvSource.setText(R.string.uc_new_friends_source_weibo1);
        } else {
            contactViewHolder.mTvSource.setText(R.string.uc_new_friends_source_weibo);
        }
        contactViewHolder.mTvRealName.setText(item.real_name);
        //可避免item复用产生的问题
        contactViewHolder.mEtRemarkName.clearFocus();
        // Only the row the user last touched regains focus. Every other reused EditText stays
        // cleared, so focus does not move to a different row after a rebind.
        if (mIndex != -1 && mIndex == position) {
            contactViewHolder.mEtRemarkName.requestFocus();
        }
        // A header shows only above the first row of its section. For titles "Amy", "Ann", "Bob"
        // at positions 0, 1 and 2 the sections are 65, 65 and 66. getPositionForSection gives 0
        // for 65 and 2 for 66, so rows 0 and 2 show the header and row 1 hides it.
        int section = getSectionForPosition(position);
        contactViewHolder.mTvhaveTitle.setText(item.title);
        // When the header is shown, its fixed text replaces the title set just above.
        if (position == getPositionForSection(section)) {
            contactViewHolder.mLlhaveTitle.setVisibility(View.VISIBLE);
            contactViewHolder.mTvhaveTitle.setText("关注他们吧~");
        } else {
            contactViewHolder.mLlhaveTitle.setVisibility(View.GONE);
        }

        // A followed user gets the edit icon at the right of the remark line. The source line
        // becomes the fixed remark label, and the real-name line shows alias_name instead of
        // real_name.
        if (item.is_watch) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.uc_remark_modify);
            // setCompoundDrawables draws the drawable at the bounds it already has, so the bounds
            // must be set first or the icon is not visible.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            contactViewHolder.mTvRealName.setCompoundDrawables(null, null, drawable, null);
            contactViewHolder.mTvSource.setText("备注:");
            contactViewHolder.mTvRealName.setText(item.alias_name);
            // A mutual follow uses its own button background; a one-way follow uses the plain
            // followed one.
            if (item.is_eachother) {
                contactViewHolder.mTvWatch.setBackgroundResource(R.drawable.uc_icon_watch_eachother);
            } else {
                contactViewHolder.mTvWatch.setBackgroundResource(R.drawable.uc_center_watch);
            }
            // is_editting switches the row into edit mode: the done button, remark label and
            // EditText show, and the follow button, source line and real-name line hide. The else
            // branch restores the normal layout, the same layout the done handler sets by hand.
            if (item.is_editting) {
                contactViewHolder.mTvCompleted.setVisibility(View.VISIBLE);
                contactViewHolder.mTvWatch.setVisibility(View.GONE);
                contactViewHolder.mEtRemarkName.setVisibility(View.VISIBLE);
                contactViewHolder.mTvRemarkName.setVisibility(View.VISIBLE);
                contactViewHolder.mTvSource.setVisibility(View.GONE);
                contactViewHolder.mTvRealName.setVisibility(View.GONE);
            } else {
                contactViewHolder.mTvWatch.setVisibility(View.VISIBLE);
                contactViewHolder.mTvCompleted.setVisibility(View.GONE);
                contactViewHolder.mEtRemarkName.setVisibility(View.GONE);
                contactViewHolder.mTvRealName.setVisibility(View.GONE);
                contactViewHolder.mTvRemarkName.setVisibility(View.GONE);
                contactViewHolder.mTvSource.setVisibility(View.VISIBLE);
                contactViewHolder.mTvRealName.setVisibility(View.VISIBLE);
            }

        } else {
            // Not followed: the edit icon and edit controls are cleared, so a reused row that last
            // showed a followed item does not keep them.
            contactViewHolder.mTvWatch.setBackgroundResource(R.drawable.uc_center_not_watch);
            contactViewHolder.mTvRealName.setCompoundDrawables(null, null, null, null);
            contactViewHolder.mTvCompleted.setVisibility(View.GONE);
            contactViewHolder.mEtRemarkName.setVisibility(View.GONE);
            contactViewHolder.mTvRemarkName.setVisibility(View.GONE);
            // The from field chooses the secondary line. For "weibo" both the source and real-name
            // lines show. For "maybeknow" the real-name line hides, and the source line shows the
            // common friend count followed by a suffix string, such as "3" plus the suffix. That
            // source line hides when the count is empty.
            if ("weibo".equals(item.from)) {
                contactViewHolder.mTvRealName.setVisibility(View.VISIBLE);
                contactViewHolder.mTvSource.setVisibility(View.VISIBLE);
            } else if ("maybeknow".equals(item.from)) {
                contactViewHolder.mTvRealName.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.commonFriendCount)) {
                    contactViewHolder.mTvSource.setVisibility(View.VISIBLE);
                    contactViewHolder.mTvSource.setText(item.commonFriendCount + mContext.getResources().getString(R.string.uc_friends_comment_friend));
                } else {
                    contactViewHolder.mTvSource.setVisibility(View.GONE);
                }
            }
        }
        // Done button: leaves edit mode, copies the typed text into the visible remark line and
        // into item.alias_name, sends it to the server, then hides the keyboard.
        contactViewHolder.mTvCompleted.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21947, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21947, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Clearing the flag first keeps later rebinds in the normal layout, which matches
                // the views set by hand just after it.
                item.is_editting = false;
                contactViewHolder.mTvWatch.setVisibility(View.VISIBLE);
                contactViewHolder.mTvCompleted.setVisibility(View.GONE);
                contactViewHolder.mEtRemarkName.setVisibility(View.GONE);
                contactViewHolder.mTvRemarkName.setVisibility(View.GONE);
                contactViewHolder.mTvSource.setVisibility(View.VISIBLE);
                contactViewHolder.mTvRealName.setVisibility(View.VISIBLE);
                contactViewHolder.mTvRealName.setText((contactViewHolder.mEtRemarkName.getText().toString()));
                item.alias_name = contactViewHolder.mEtRemarkName.getText().toString();
                // item.id is sent as the user id, together with the typed text exactly as entered.
                updateAlias(item.id, contactViewHolder.mEtRemarkName.getText().toString());
                contactViewHolder.mTvCompleted.clearFocus();
                UserCenterUtils.hideSoftInput(mContext, contactViewHolder.mEtRemarkName);
            }
        });

        // Tapping the remark line enters edit mode, prefilled with real_name rather than the
        // current alias. notifyDataSetChanged then rebinds all rows so that convert applies the
        // edit layout. On a row that is not followed the flag is set, but no edit controls appear,
        // because convert only checks is_editting inside the is_watch branch.
        contactViewHolder.mTvRealName.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21948, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21948, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                item.is_editting = true;
                contactViewHolder.mEtRemarkName.setText(item.real_name);
                contactViewHolder.mEtRemarkName.requestFocus();
                // The guard keeps a null real_name away from length(); for "Lin" the cursor is
                // placed at index 3, after the last character.
                if (!TextUtils.isEmpty(item.real_name)) {
                    contactViewHolder.mEtRemarkName.setSelection(item.real_name.length());
                }
                notifyDataSetChanged();
            }
        });
        // On touch release, stores the position captured when this row was bound, so that convert
        // can refocus its EditText after the rebind. Returning false lets the EditText handle the
        // touch normally.
        contactViewHolder.mEtRemarkName.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 21949, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 21949, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }
                if(event.getAction()== MotionEvent.ACTION_UP){
                    mIndex=position;
                }
                return false;
            }
        });
        // Avatar tap: returns early when DoubleClickUtil.isFastDoubleClick reports true, otherwise
        // logs an analytics event and passes item.id to LauncherFacade.DIARY.launchDiary.
        contactViewHolder.mCirHeaderView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21950, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21950, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (DoubleClickUtil.isFastDoubleClick()) {
                    return;
                }
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_addfriend_fromweibo_success_clicktouxiang20);
                LauncherFacade.DIARY.launchDiary(mContext, item.id);
            }
        });

        contactViewHolder.mTvName.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21951, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21951, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (DoubleClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Unlike the avatar handler, the name handler logs no event and skips the launch
                // when id is empty.
                if (!TextUtils.isEmpty(item.id)) {
                    LauncherFacade.DIARY.launchDiary(mContext, item.id);
                }
            }
        });
        contactViewHolder.mTvWatch.setTag(contactViewHolder);
        // The follow button only follows; once is_watch is true, a tap does nothing. It logs two
        // analytics events, marks the item followed and sends the follow through UcWatchUtil.watch
        // with the "friend" argument. It then redraws the remark line in place, as convert does
        // for a followed row, without rebinding the list.
        contactViewHolder.mTvWatch.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21952, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21952, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (item.is_watch) {
                    return;
                }
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_addfriend_fromweibo_success_watch20);
                StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_weibo_rec_gz);
                // The plain followed background is set here; is_eachother is only checked when
                // convert next binds the row.
                contactViewHolder.mTvWatch.setBackgroundResource(R.drawable.uc_center_watch);
                item.is_watch = true;
                UcWatchUtil.watch(mContext, null, item.id, item.is_watch, "friend");
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.uc_remark_modify);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                contactViewHolder.mTvRealName.setCompoundDrawables(null, null, drawable, null);
                contactViewHolder.mTvSource.setText("备注:");
                contactViewHolder.mTvRealName.setText(item.alias_name);
            }
        });
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 21943, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
            return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 21943, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
        }
        // Each new holder inflates uc_adapter_newfriends; its views are looked up in
        // ContactViewHolder's field initializers.
        return new ContactViewHolder(mContext, parent, R.layout.uc_adapter_newfriends, position);
    }

    /**
     * Holds one row's views, each found once from mConvertView. Java runs field initializers after
     * the super constructor returns, so mConvertView has to be set by BaseAbsViewHolder's
     * constructor before these lookups run.
     */
    private class ContactViewHolder extends BaseAbsViewHolder {
        /**
         * Updated to the bound position on every convert call.
         */
        public int mPosition;
        public View mConView = mConvertView;
        public CommonAsyncImageView mCirHeaderView = (CommonAsyncImageView) mConvertView.findViewById(R.id.uc_new_friend_img);
        public TextView mTvName = (TextView) mConvertView.findViewById(R.id.uc_new_friend_name);
        public TextView mTvSource = (TextView) mConvertView.findViewById(R.id.uc_new_friend_source);
        public TextView mTvRealName = (TextView) mConvertView.findViewById(R.id.uc_new_friend_realname);
        public ImageView mTvWatch = (ImageView) mConvertView.findViewById(R.id.uc_new_friend_watch);

        public TextView mTvhaveTitle = (TextView) mConvertView.findViewById(R.id.uc_new_friend_title);

        public TextView mTvCompleted = (TextView) mConvertView.findViewById(R.id.uc_new_friend_completed);

        public TextView mTvRemarkName = (TextView) mConvertView.findViewById(R.id.uc_new_friend_tv_remark_name);

        public EditText mEtRemarkName = (EditText) mConvertView.findViewById(R.id.uc_new_friend_et_remark_name);

        public LinearLayout mLlhaveTitle = (LinearLayout) mConvertView.findViewById(R.id.uc_new_friend_title_ll);

        public ContactViewHolder(Context context, ViewGroup parent, int layoutId, int pos) {
            super(context, parent, layoutId, pos);
        }
    }

    /**
     * Posts uid and alias to client/user/updatealias and parses the reply as BeanBaseNormalMsg. An
     * empty alias is sent as it is.
     */
    private void updateAlias(final String userid, final String aliasName) {
        if (PatchProxy.isSupport(new Object[]{userid, aliasName}, this, changeQuickRedirect, false, 21944, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userid, aliasName}, this, changeQuickRedirect, false, 21944, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, UserCenterConstants.Link.HOST, "client/user/updatealias");
        httpLauncher.putParam("uid", userid);
        httpLauncher.putParam("alias", aliasName);
        httpLauncher.excute(BeanBaseNormalMsg.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21953, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21953, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanBaseNormalMsg beanBaseNormalMsg = (BeanBaseNormalMsg) result;
                // The local alias store is updated only when the reply reports succ. The server's
                // msg is shown as a toast whenever it is non-empty, on success or not.
                if (beanBaseNormalMsg.succ) {
                    AliasUtil.addOrUpdateAliasName(userid,aliasName);
                }
                if(!TextUtils.isEmpty(beanBaseNormalMsg.msg)){
                    ToastUtil.showTextShort(mContext,beanBaseNormalMsg.msg);
                }

            }

            // On failure the error message is shown, or a generic one when there is none. No
            // local state is reverted.
            @Override
            public void doFailure(int code, String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showTextShort(mContext, message);
                } else {
                    ToastUtil.showTextShort(mContext, R.string.uc_request_error_unknow);
                }
            }
        });
    }

    /**
     * No section objects are offered; convert uses only the two lookups below.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Scans in order for the first item whose title starts with a char whose code equals
     * sectionIndex, and returns -1 when none matches or the list is empty. Empty titles are
     * skipped, so the section 0 that getSectionForPosition returns for them does not match them.
     * Each call is linear in the list size, and convert calls it once for every bound row.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sectionIndex)}, this, changeQuickRedirect, false, 21945, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(sectionIndex)}, this, changeQuickRedirect, false, 21945, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        for (int i = 0; i < getCount(); i++) {
            if (mDatas != null && mDatas.size() > 0) {
                String sortStr = mDatas.get(i).title;
                if (!TextUtils.isEmpty(sortStr)) {
                    // The char is compared as its numeric code: for "Bob", 'B' is 66, so a
                    // sectionIndex of 66 matches.
                    char firstChar = sortStr.charAt(0);
                    if (firstChar == sectionIndex) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * The section is the UTF-16 code of the title's first char widened to int. A null or empty
     * title, or an empty list, gives 0. position must lie within mDatas, because get is called
     * without a range check.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21946, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21946, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        if (mDatas != null && mDatas.size() > 0) {
            String title = mDatas.get(position).title;
            if (!TextUtils.isEmpty(title)) {
                // For example, "Amy" gives 65.
                return mDatas.get(position).title.charAt(0);
            } else {
                return 0;
            }
        }
        return 0;
    }
}
