/*
 * Drives a friend-recommendation list in the login flow: a RecyclerView adapter whose rows are
 * either section titles or recommended users, with an optional header row that opens contact-based
 * friend finding. Rows come from mListFriend, and each entry's isTitle flag picks its view type
 * and holder. Tapping a row's follow button flips that entry's isWatch at once and sends a watch
 * or cancel request; a failed request flips it back and redraws. The follow-all button on the
 * title whose friendFrom is "1" sends one request, and on success marks every "1" entry as
 * watched, sets mHasFollowAll and posts a LoginEmptyEvent on EventBus.
 */
package com.bellaza.infashion.login.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.lib.widget.FlexibleToast;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.login.bean.BeanInfoWatch;
import com.bellaza.infashion.login.bean.BeanLoginRecFriend;
import com.bellaza.infashion.login.event.LoginEmptyEvent;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendRecommendAdapter extends RecyclerViewAdapterWithHeaderFooter {
    /**
     * Most methods and listeners here first ask PatchProxy.isSupport with this field; when it
     * reports support, the arguments are passed to accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Backing list for all basic rows, titles and users mixed in display order; row position
     * indexes it directly.
     */
    private List<BeanLoginRecFriend.BeanLoginRecFriendDetail> mListFriend = new ArrayList<>();
    /**
     * Read by useHeader; true by default, so the header row shows until setShowHeadView(false) is
     * called.
     */
    private boolean mShowHeadView = true;
    private LayoutInflater mLayoutInflater;
    /**
     * View types returned by getBasicItemType and checked in onCreateBasicItemViewHolder; any type
     * other than ITEM_TYPE_TITLE gets a content row.
     */
    private static final int ITEM_TYPE_TITLE = 1, ITEM_TYPE_CONTENT = 2;
    /**
     * Overwritten on each follow click, so it holds only the most recently started single-follow
     * request.
     */
    private HttpLauncher mHttpCore;

    /**
     * Shared by every row: each bind sets their bounds again before attaching them, because
     * setCompoundDrawables draws with the bounds a drawable already has.
     */
    private Drawable drawableFollowed, drawableUnFollow;
    private Drawable drawableFollowAllDone, drawableFollowAll;
    /**
     * Set to true only after the follow-all request succeeds; nothing in this class sets it back
     * to false, so after that the title button stays in its gray, already-followed look and
     * ignores clicks.
     */
    private boolean mHasFollowAll = false;

    /**
     * One config for all avatars: drawn as circles, center-cropped, with the default avatar shown
     * when no image loads.
     */
    private CommonImageLoaderConfig mCommonImageLoaderConfig;

    public FriendRecommendAdapter(final Context context) {
        // The context is cast to Activity for the superclass, so passing any other Context kind
        // throws ClassCastException here.
        super((Activity) context);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(this.mContext);

        mCommonImageLoaderConfig = CommonImageLoaderConfig.newInstance()
                .asCircle()
                .defaultImage(R.drawable.bussiness_default_avatar)
                .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

        // Loaded once here so each bind reuses the same four drawables instead of fetching
        // resources per row.
        drawableUnFollow = this.mContext.getResources().getDrawable(R.drawable.login_recommend_friend_attention);
        drawableFollowed = this.mContext.getResources().getDrawable(R.drawable.login_recommend_friend_attentioned);
        drawableFollowAll = this.mContext.getResources().getDrawable(R.drawable.icon_login_recommend_follow_red);
        drawableFollowAllDone = this.mContext.getResources().getDrawable(R.drawable.icon_login_recommend_follow_gray);
    }

    /**
     * Appends without calling notifyDataSetChanged, so callers adding one item at a time must
     * notify the adapter themselves; a null bean is dropped.
     */
    public void addItem(BeanLoginRecFriend.BeanLoginRecFriendDetail bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 14403, new Class[]{BeanLoginRecFriend.BeanLoginRecFriendDetail.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 14403, new Class[]{BeanLoginRecFriend.BeanLoginRecFriendDetail.class}, void.class);
        } else if (bean != null) {
            mListFriend.add(bean);
        }
    }

    /**
     * Unlike addItem, this notifies the adapter after appending; a null list does nothing.
     */
    public void addList(List<BeanLoginRecFriend.BeanLoginRecFriendDetail> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 14404, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 14404, new Class[]{List.class}, void.class);
        } else if (list != null) {
            mListFriend.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the data but does not notify; the caller must refresh the view or add new data
     * through addList.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14405, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14405, new Class[0], void.class);
        } else {
            mListFriend.clear();
        }
    }

    /**
     * Hands out the backing list itself, so changes made through it show up on the next bind
     * without any notify from this class.
     */
    public List<BeanLoginRecFriend.BeanLoginRecFriendDetail> getData() {
        return mListFriend;
    }

    /**
     * Toggles the header row and redraws at once, since useHeader reads this flag.
     */
    public void setShowHeadView(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (show ? 1 : 0))}, this, changeQuickRedirect, false, 14406, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (show ? 1 : 0))}, this, changeQuickRedirect, false, 14406, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.mShowHeadView = show;
            notifyDataSetChanged();
        }
    }

    /**
     * Reported to the base adapter to decide whether a header row exists.
     */
    @Override
    public boolean useHeader() {
        return mShowHeadView;
    }

    @Override
    public boolean useFooter() {
        // Always false; the footer methods below match this by creating nothing and binding
        // nothing.
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14407, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14407, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View view = mInflater.inflate(R.layout.rv_item_recommend_child_head, parent, false);
        return new HeadViewHolder(view);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14408, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14408, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        HeadViewHolder viewHolder = (HeadViewHolder) holder;
        viewHolder.mLlHeadViewRoot.setVisibility(View.VISIBLE);

        // A new listener is set on every bind, so a recycled header never keeps an old one.
        viewHolder.mTvFindFriendInContact.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14417, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14417, new Class[]{View.class}, Void.TYPE);
                } else {
                    doFindFriendInContact();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Returns null; with useFooter false no footer holder is made by this class.
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14409, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14409, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else if (viewType == ITEM_TYPE_TITLE) {
            View view = mLayoutInflater.inflate(R.layout.rv_item_recommend_child_title, parent, false);
            FontUtil.apply(view);
            return new TitleViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.rv_item_recommend_child, parent, false);
            FontUtil.apply(view);
            return new ContentViewHolder(view);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14410, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14410, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Example: entries [title "1", user, user, title "3", user] give types 1,2,2,1,2, so
        // positions 0 and 3 bind as titles.
        if (getBasicItemType(position) == ITEM_TYPE_TITLE) {
            handleTitle((TitleViewHolder) holder, position);
        } else {
            handleContent((ContentViewHolder) holder, position);
        }
    }

    /**
     * Sets the section text and, only for friendFrom "1" sections, shows a follow-all button whose
     * look depends on mHasFollowAll.
     */
    private void handleTitle(final TitleViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14411, new Class[]{TitleViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14411, new Class[]{TitleViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        BeanLoginRecFriend.BeanLoginRecFriendDetail item = mListFriend.get(position);
        holder.mTvTitle.setText(item.titleText);

        // equals is called on friendFrom, so a title entry is expected to carry a non-null
        // friendFrom.
        if (item.friendFrom.equals("1")) {
            holder.mBtnFollowAll.setVisibility(View.VISIBLE);

            // Done state: gray icon, gray background and the followed text; otherwise red icon,
            // red background and the follow-all prompt.
            if (mHasFollowAll) {
                holder.mBtnFollowAll.setText(mContext.getString(R.string.login_text_login_btn_attentioned));

                // Bounds are set to the drawable's own size before use, as setCompoundDrawables
                // requires.
                drawableFollowAllDone.setBounds(0, 0, drawableFollowAllDone.getIntrinsicWidth(),
                        drawableFollowAllDone.getIntrinsicHeight());
                holder.mBtnFollowAll.setCompoundDrawables(drawableFollowAllDone, null, null, null);
                holder.mBtnFollowAll.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bkg_btn_login_recommend_follow_gray));
            } else {
                holder.mBtnFollowAll.setText(mContext.getString(R.string.login_text_hint_follow_all));
                drawableFollowAll.setBounds(0, 0, drawableFollowAll.getIntrinsicWidth(),
                        drawableFollowAll.getIntrinsicHeight());
                holder.mBtnFollowAll.setCompoundDrawables(drawableFollowAll, null, null, null);
                holder.mBtnFollowAll.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bkg_btn_login_recommend_follow_red));
            }

            // A fresh listener is attached on each bind, so a recycled title shows the current
            // section's behavior.
            holder.mBtnFollowAll.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14418, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14418, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    // After a successful follow-all, taps are ignored here instead of sending the
                    // request again.
                    if (!mHasFollowAll) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_login_watchall_click);

                        // Logs the tapping user's id and the tap time in milliseconds along with
                        // the click event.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
                        contentValues.put("created_at", System.currentTimeMillis());
                        StatisticsUtil.post(mContext, R.string.um_login_watchall_click, contentValues);

                        doFollowAllFirstRecommend();
                    }
                }
            });
        } else {
            // Sections from other sources show no follow-all button; GONE also hides one left
            // visible by a recycled holder.
            holder.mBtnFollowAll.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a user row: name, source text, bottom divider, follow button state and click, avatar
     * image and click, and the horizontal photo strip.
     */
    private void handleContent(final ContentViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 14412, new Class[]{ContentViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 14412, new Class[]{ContentViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        final BeanLoginRecFriend.BeanLoginRecFriendDetail recFriendDetail = mListFriend.get(position);
        // Null name or empty source_data leaves the text view as it was set by any earlier bind.
        if (recFriendDetail.name != null) {
            viewHolder.mTvNickName.setText(recFriendDetail.name);
        }

        if (!TextUtils.isEmpty(recFriendDetail.source_data)) {
            viewHolder.mTvAlias.setText(recFriendDetail.source_data);
        }


        // The divider is hidden when the next entry is a title, so a section's last user runs
        // straight into the next heading; example: user at 2 followed by title at 3 hides it, user
        // at 1 followed by user at 2 shows it. The last list entry is not changed here.
        if (position + 1 < mListFriend.size()) {
            if (mListFriend.get(position + 1).isTitle) {
                viewHolder.mViewDividerBottom.setVisibility(View.GONE);
            } else {
                viewHolder.mViewDividerBottom.setVisibility(View.VISIBLE);
            }
        }

        // Drawn from the entry's isWatch, so the button matches the data each time the row is
        // bound.
        if (recFriendDetail.isWatch) {
            viewHolder.mRtnFollow.setSelected(true);
            viewHolder.mRtnFollow.setText(mContext.getString(R.string.login_text_login_btn_attentioned));
            drawableFollowed.setBounds(0, 0, drawableFollowed.getIntrinsicWidth(),
                    drawableFollowed.getIntrinsicHeight());
            viewHolder.mRtnFollow.setCompoundDrawables(drawableFollowed, null, null, null);
        } else {
            viewHolder.mRtnFollow.setSelected(false);
            viewHolder.mRtnFollow.setText(mContext.getString(R.string.login_text_login_btn_addattention));
            drawableUnFollow.setBounds(0, 0, drawableUnFollow.getIntrinsicWidth(),
                    drawableUnFollow.getIntrinsicHeight());
            viewHolder.mRtnFollow.setCompoundDrawables(drawableUnFollow, null, null, null);
        }

        // The click updates the entry and the button at once, then sends the request; a failed
        // reply undoes the change.
        viewHolder.mRtnFollow.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14419, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14419, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                StatisticsUtil.ALL.onEvent(R.string.um_Log_in_Click_on20);
                // An entry without an id shows a toast and sends nothing, leaving the follow state
                // untouched.
                final String uid = recFriendDetail.id;

                if (uid == null) {
                    ToastUtil.showTextLong(mContext, R.string.login_text_hint_the_account_not_exit);
                } else {
                    // The flip happens before the request, and the new value decides the action:
                    // false to true sends "watch", true to false sends "cancel".
                    recFriendDetail.isWatch = !recFriendDetail.isWatch;

                    String action;
                    if (recFriendDetail.isWatch) {
                        viewHolder.mRtnFollow.setSelected(true);
                        viewHolder.mRtnFollow.setText(mContext.getString(R.string.login_text_login_btn_attentioned));
                        drawableFollowed.setBounds(0, 0, drawableFollowed.getIntrinsicWidth(),
                                drawableFollowed.getIntrinsicHeight());
                        viewHolder.mRtnFollow.setCompoundDrawables(drawableFollowed, null, null, null);

                        action = "watch";
                    } else {
                        viewHolder.mRtnFollow.setSelected(false);
                        viewHolder.mRtnFollow.setText(mContext.getString(R.string.login_text_login_btn_addattention));
                        drawableUnFollow.setBounds(0, 0, drawableUnFollow.getIntrinsicWidth(),
                                drawableUnFollow.getIntrinsicHeight());
                        viewHolder.mRtnFollow.setCompoundDrawables(drawableUnFollow, null, null, null);

                        action = "cancel";
                    }

                    // Entries with friendFrom "3" are sent as "interest"; any other source, null
                    // included, stays "friend".
                    String type = "friend";
                    if ("3".equals(recFriendDetail.friendFrom)) {
                        type = "interest";
                    }

                    // Stored in mHttpCore, so each click replaces the reference to the previous
                    // request.
                    mHttpCore = new HttpLauncher(mContext, 0, Global.ip, "client/user/watch");
                    mHttpCore.putParam("uid", uid);
                    mHttpCore.putParam("type", type);
                    mHttpCore.putParam("action", action);
                    mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void doSuccess(Object result) {
                            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 14420, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 14420, new Class[]{Object.class}, Void.TYPE);
                                return;
                            }

                            // Context is checked before any UI work in both callbacks.
                            if (mContext != null) {
                                BeanInfoWatch obj = (BeanInfoWatch) result;
                                // A reply with succ false flips isWatch back and redraws the whole
                                // list, then shows the server message or a generic error text if
                                // it is empty.
                                if (!obj.succ) {//请求未成功，恢复上次状态。
                                    // Flipping again rather than setting a stored value assumes no
                                    // second tap on this entry landed in between.
                                    recFriendDetail.isWatch = !recFriendDetail.isWatch;
                                    notifyDataSetChanged();

                                    String errorMsg = obj.msg;
                                    if (TextUtils.isEmpty(errorMsg)) {
                                        errorMsg = mContext.getString(R.string.login_text_error_unknow);
                                    }

                                    FlexibleToast.Builder builder = new FlexibleToast.Builder(ContextProvider.get()).setFirstText(errorMsg).setGravity(Gravity.CENTER);
                                    BaseApplication.getInstance().toastShowByBuilder(builder);
                                }
                            }
                        }

                        @Override
                        public void doFailure(int failCode, final String failMsg) {
                            if (PatchProxy.isSupport(new Object[]{new Integer(failCode), failMsg}, this, changeQuickRedirect, false, 14421, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Integer(failCode), failMsg}, this, changeQuickRedirect, false, 14421, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                return;
                            }

                            if (mContext != null) {
                                // Transport failures go to the shared HTTP error handler, then the
                                // entry is flipped back the same way as a server refusal.
                                HttpUtil.handleHttpFalure(mContext, failCode, failMsg);

                                //恢复上次状态。
                                recFriendDetail.isWatch = !recFriendDetail.isWatch;
                                notifyDataSetChanged();
                            }
                        }
                    });
                    // Started after the listener is attached, so the reply always finds its
                    // callbacks.
                    mHttpCore.excute(BeanInfoWatch.class);
                }
            }
        });

        // Loads on every bind so a recycled avatar view shows this entry's image or the default.
        ImageLoaderHelper.loadImage(viewHolder.mIvAvatar, recFriendDetail.avatar, mCommonImageLoaderConfig);

        // Only entries with an id open the user's diary; otherwise the listener is cleared so a
        // recycled view cannot open another user's page.
        if (recFriendDetail.id != null) {
            viewHolder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14422, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14422, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_Log_in_Click_Avatar20);
                    LauncherFacade.DIARY.launchDiary(mContext, recFriendDetail.id);
                }
            });
        } else {
            viewHolder.mIvAvatar.setOnClickListener(null);
        }

        // A null or empty photo_list hides the strip; a non-empty one fills it.
        if (recFriendDetail.photo_list != null) {
            // A recycled row already has an adapter, so it is reused with this entry's id and
            // photos instead of building a new one.
            if (viewHolder.mHrvFriendPhoto.getAdapter() != null) {
                if (recFriendDetail.photo_list.size() > 0) {
                    viewHolder.mHrvFriendPhoto.setVisibility(View.VISIBLE);
                    // The cast holds because this method is the only code shown setting the
                    // strip's adapter, and it always uses this type.
                    FriendRecommendPhotoRecyclerAdapter adapter = (FriendRecommendPhotoRecyclerAdapter) viewHolder.mHrvFriendPhoto.getAdapter();
                    adapter.mUid = recFriendDetail.id;
                    adapter.setList((ArrayList) recFriendDetail.photo_list);
                } else {
                    viewHolder.mHrvFriendPhoto.setVisibility(View.GONE);
                }
            } else {
                // First bind of this holder: a horizontal layout manager and a new photo adapter
                // are created and attached once.
                if (recFriendDetail.photo_list.size() > 0) {
                    viewHolder.mHrvFriendPhoto.setVisibility(View.VISIBLE);

                    LinearLayoutManager manager = new LinearLayoutManager(mContext);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    viewHolder.mHrvFriendPhoto.setLayoutManager(manager);
                    FriendRecommendPhotoRecyclerAdapter adapter = new FriendRecommendPhotoRecyclerAdapter((ArrayList) recFriendDetail.photo_list);
                    adapter.mUid = recFriendDetail.id;
                    viewHolder.mHrvFriendPhoto.setAdapter(adapter);
                } else {
                    viewHolder.mHrvFriendPhoto.setVisibility(View.GONE);
                }
            }
        } else {
            viewHolder.mHrvFriendPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    public int getBasicItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14413, new Class[0], Integer.TYPE) ?
                ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14413, new Class[0], Integer.TYPE)).intValue() : mListFriend.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14414, new Class[]{Integer.TYPE}, Integer.TYPE) ?
                ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14414, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue() :
                mListFriend.get(position).isTitle ? ITEM_TYPE_TITLE : ITEM_TYPE_CONTENT;
    }

    /**
     * Holds the header's contact entry and its root layout, looked up once at inflation.
     */
    private static class HeadViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvFindFriendInContact;
        public LinearLayout mLlHeadViewRoot;

        public HeadViewHolder(View itemView) {
            super(itemView);
            mTvFindFriendInContact = (TextView) itemView.findViewById(R.id.tv_recommend_find_friend_in_contact);
            mLlHeadViewRoot = (LinearLayout) itemView.findViewById(R.id.ll_headview_root);
        }
    }

    /**
     * Holds the section title text and the follow-all button.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;
        public Button mBtnFollowAll;

        public TitleViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_recommend_title);
            mBtnFollowAll = (Button) itemView.findViewById(R.id.btn_recommend_follow_all);
        }
    }

    /**
     * Holds every view of a user row so each bind skips findViewById.
     */
    private static class ContentViewHolder extends RecyclerView.ViewHolder {
        public CommonAsyncImageView mIvAvatar;
        public TextView mTvNickName;
        public TextView mTvAlias;
        public RadioButton mRtnFollow;
        public HorizontalRecyclerView mHrvFriendPhoto;
        public View mViewDividerBottom;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mIvAvatar = (CommonAsyncImageView) itemView.findViewById(R.id.iv_recommend_avatar);
            mTvNickName = (TextView) itemView.findViewById(R.id.tv_recommend_nickname);
            mTvAlias = (TextView) itemView.findViewById(R.id.tv_recommend_alias);
            mRtnFollow = (RadioButton) itemView.findViewById(R.id.rtn_recommend_follow);

            // Horizontal list for the user's photos; its adapter is made on first need in
            // handleContent.
            mHrvFriendPhoto = (HorizontalRecyclerView) itemView.findViewById(R.id.hrv_recommend_friend_photo);

            mViewDividerBottom = itemView.findViewById(R.id.divider_bottom);
        }
    }

    /**
     * Logs the tap, then routes to contact binding if the logged-in user's mobile is already
     * verified, otherwise to phone verification.
     */
    private void doFindFriendInContact() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14415, new Class[0], Void.TYPE);
            return;
        }
        //获取通讯录好友逻辑
        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_Log_in_mobilfreind20);
        // Posted through a Handler so navigation runs after the current click handling returns.
        new Handler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14423, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14423, new Class[0], Void.TYPE);
                    return;
                }

                // Needs both a non-null task_status_arr and a true auth_mobile; either missing
                // sends the user to phone verification with type 4.
                if (LoginPrefs.getInstance(mContext).getLoginData().task_status_arr != null
                        && LoginPrefs.getInstance(mContext).getLoginData().task_status_arr.auth_mobile) {
                    // Opens the contact-binding screen with ifskipclick set to true.
                    Router.buildParams()
                            .withBoolean("ifskipclick", true)
                            .toActivity(mContext, "usercenter/bindcontact");
                } else {
                    Router.buildParams()
                            .withInt("type", 4)
                            .toActivity(mContext, "usercenter/phoneauth");
                }
            }
        });
    }

    /**
     * Sends one follow-all request; on success it updates local data to match instead of reloading
     * from the server.
     */
    public void doFollowAllFirstRecommend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14416, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14416, new Class[0], Void.TYPE);
            return;
        }

        // Unlike the single-follow request, this one goes to Constants.Link.HOST rather than
        // Global.ip.
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/friend/watch");
        launcher.putParam("type", "add");
        launcher.putParam("uids", "");

        launcher.excute(BaseBean.class);

        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 14424, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 14424, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                // Marks every "1" entry as watched, titles included, so each of its user rows
                // redraws as followed.
                for (BeanLoginRecFriend.BeanLoginRecFriendDetail detail : mListFriend) {
                    if (detail.friendFrom.equals("1")) {
                        detail.isWatch = true;
                    }
                }

                // Set before the redraw, so the title button binds in its done state in the same
                // pass.
                mHasFollowAll = true;
                notifyDataSetChanged();

                // The event is posted in a later loop message, after the redraw request above has
                // been queued.
                new Handler().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14426, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14426, new Class[0], Void.TYPE);
                        } else {
                            EventBus.getDefault().post(new LoginEmptyEvent());
                        }
                    }
                });

            }

            @Override
            public void doFailure(int failCode, String failMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(failCode), failMsg}, this, changeQuickRedirect, false, 14425, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(failCode), failMsg}, this, changeQuickRedirect, false, 14425, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }

                // Falls back to the generic error text when the failure message is empty, then
                // shows it centered.
                String errorMsg = failMsg;
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = mContext.getString(R.string.login_text_error_unknow);
                }

                FlexibleToast.Builder builder = new FlexibleToast.Builder(ContextProvider.get()).setFirstText(errorMsg).setGravity(Gravity.CENTER);
                BaseApplication.getInstance().toastShowByBuilder(builder);
            }
        });
    }
}
