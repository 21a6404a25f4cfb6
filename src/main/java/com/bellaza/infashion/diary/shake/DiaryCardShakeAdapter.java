/*
 * Backs the list shown after a shake: a header with the user's description and a one-time help
 * icon, then rows from mItems that are either a loading marker, a no-result marker or a found user
 * with avatar, name and follow button. Callers drive it through startShake (clear and show
 * loading), addItems (merge a batch by id and drop the loading marker) and showNoResult, and each
 * of these notifies the view once it has changed mItems. Binding picks the holder from
 * BeanShake.getType() and sizes each cell from mParentView's current width. Tapping a follow
 * button sends a watch request and marks that row as a friend in place.
 */
package com.bellaza.infashion.diary.shake;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.bean.BeanShake;
import com.bellaza.infashion.diary.mine.DiaryCardActivity;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.GlideHelper;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.romainpiel.titanic.library.Titanic;
import com.romainpiel.titanic.library.TitanicTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiaryCardShakeAdapter extends RecyclerViewAdapterWithHeaderFooter implements View.OnClickListener {
    /**
     * Each guarded method below first asks PatchProxy whether this redirect handles the call under
     * its numeric key; if it does, the call is dispatched there and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rows in display order, placeholder beans flagged isLoadingLocal or isNoresultLocal included;
     * the basic item count and every item type are read straight from this list.
     */
    private List<BeanShake> mItems;
    private BeanLoginData mLoginData;
    private Activity mActivity;
    /**
     * Read by onBindHeaderView: false hides the header and shrinks its width to zero; starts true.
     */
    private boolean mHeaderViewVisiable = true;
    /**
     * Its width sizes every cell at bind time; before this view has been laid out getWidth()
     * returns 0, so cells bound then get width 0.
     */
    private View mParentView;

    public DiaryCardShakeAdapter(Activity activity, View parentView) {
        super(activity);
        this.mActivity = activity;
        mItems = new ArrayList<>();

        mParentView = parentView;
    }

    /**
     * 设置HeaderView是否可见
     */
    public void setHeaderViewVisiable(boolean visiable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7987, new Class [] {boolean.class}, void .class)){
            PatchProxy.accessDispatch(new Object[]{new Byte(visiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7987, new Class[] {boolean.class}, void.class);
        } else {
            mHeaderViewVisiable = visiable;
            // A full rebind is needed so onBindHeaderView applies the new flag to the existing
            // header holder.
            notifyDataSetChanged();
        }
    }

    /**
     * Must be called before the header is bound or setDesc runs, since both read mLoginData.desc.
     */
    public void setLoginData(BeanLoginData loginData) {
        mLoginData = loginData;
    }

    public void setDesc(String desc) {
        if (PatchProxy.isSupport(new Object[]{desc}, this, changeQuickRedirect, false, 7988, new Class [] {String.class}, void .class)){
            PatchProxy.accessDispatch(new Object[]{desc}, this, changeQuickRedirect, false, 7988, new Class[] {String.class}, void.class);
        } else {
            // Writes into the login bean passed to setLoginData, so anything else holding that
            // same object sees the new text too.
            mLoginData.desc = desc;
            notifyDataSetChanged();
        }
    }

    public void addItems(List<BeanShake> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 7989, new Class [] {List.class}, void .class)){
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 7989, new Class[] {List.class}, void.class);
        } else {
            // A null batch returns before the loading marker is removed, so the marker stays on
            // screen and nothing is notified.
            if (list == null) return;
            // The marker is taken out before merging so it is not carried over among the results.
            removeItemLoading();

            // Keyed by id, the LinkedHashMap drops duplicates while keeping first-insertion order;
            // rows whose id is null or empty are skipped in both loops, so they are gone from
            // mItems after this call.
            Map<String, BeanShake> map = new LinkedHashMap<>();
            String item_id = "";
            int fresh_size = list.size(), old_size = mItems.size();
            // Old items are put before fresh ones, and a fresh one only for a new id, so on a
            // duplicate id the item already shown wins. For example, fresh [a1, b] and old [a0]
            // give a0 and b.
            for (int i = 0; i < old_size; ++i) {
                item_id = mItems.get(i).id;
                if (!TextUtils.isEmpty(item_id)) {
                    map.put(item_id, mItems.get(i));
                }
            }
            for (int i = 0; i < fresh_size; ++i) {
                item_id = list.get(i).id;
                if (!TextUtils.isEmpty(item_id) && !map.containsKey(item_id)) {
                    map.put(item_id, list.get(i));
                }

            }
            // The order follows first insertion, so shown items keep their positions and fresh
            // ones are added at the end, where the screen scrolls after each batch.
            List<BeanShake> distincts = new ArrayList<>();
            // The beans live on in the map, so clearing mItems below loses nothing.
            for (String ids : map.keySet()) {
                distincts.add(map.get(ids.toString()));
            }
            mItems.clear();
            mItems.addAll(distincts);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without notifying, so the row appears only after a later notify such as the one in
     * addItemLoading or addItems; null is ignored.
     */
    public void addItem(BeanShake shake) {
        if (PatchProxy.isSupport(new Object[]{shake}, this, changeQuickRedirect, false, 7990, new Class [] {BeanShake.class}, void .class)){
            PatchProxy.accessDispatch(new Object[]{shake}, this, changeQuickRedirect, false, 7990, new Class[] {BeanShake.class}, void.class);
        } else {
            if (shake == null) return;
            mItems.add(shake);
        }
    }

    public void addItemLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7991, new Class [] {}, void .class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7991, new Class[] {}, void.class);
        } else {
            BeanShake beanLoading = new BeanShake();
            // The flag is what removeItemLoading scans for to find and remove this bean again.
            beanLoading.isLoadingLocal = true;
            mItems.add(beanLoading);
            notifyDataSetChanged();
        }
    }

    public void removeItemLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7992, new Class [] {}, void .class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7992, new Class[] {}, void.class);
        } else {
            // Linear scan that removes only the first marker and does not notify; addItems, which
            // calls it, notifies after merging. With no marker present, mItems is left untouched.
            int size = mItems.size();
            int loadingIndex = -1;
            for (int i = 0; i < size; ++i) {
                BeanShake one_item = mItems.get(i);
                if (one_item.isLoadingLocal) {
                    loadingIndex = i;
                    break;
                }
            }
            if (loadingIndex != -1) {
                mItems.remove(loadingIndex);
            }
        }
    }

    public void startShake() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7993, new Class [] {}, void .class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7993, new Class[] {}, void.class);
        } else {
            // The loading marker becomes the only row until addItems or showNoResult replaces it;
            // addItemLoading already notifies, and the call below notifies once more.
            mItems.clear();
            addItemLoading();
            notifyDataSetChanged();
        }
    }

    public void showNoResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7994, new Class [] {}, void .class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7994, new Class[] {}, void.class);
        } else {
            // Every row, found users included, is replaced by one bean flagged isNoresultLocal.
            mItems.clear();
            BeanShake beanNoResult = new BeanShake();
            beanNoResult.isNoresultLocal = true;
            mItems.add(beanNoResult);
            notifyDataSetChanged();
        }
    }

    public List<BeanShake> getItems() {
        // Returns mItems itself, so edits made through it skip notifyDataSetChanged and the id
        // merge in addItems.
        return mItems;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7995, new Class [] {View.class}, void .class)){
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7995, new Class[] {View.class}, void.class);
        } else {
            // One listener serves three views told apart by id: the header description, the header
            // help icon and a result row's follow button.
            int id = v.getId();
            if (id == R.id.tv_diary_card_desc) {
                Router.toActivity(mActivity, "usercenter/edituserinfo");
            } else if (id == R.id.iv_diary_shake_help) {
                // Only a DiaryCardActivity owns the shake dialog; from any other activity a tap on
                // the icon does nothing.
                if (mActivity instanceof DiaryCardActivity) {
                    v.setVisibility(View.GONE);
                    // Clearing firstShakeTime and saving it makes later header binds hide the
                    // icon.
                    LoginPrefs.getInstance(mActivity).getSettingData().firstShakeTime = false;
                    LoginPrefs.getInstance(mActivity).saveSettingDataToSp();
                    ((DiaryCardActivity) mActivity).mDialogShake.show();
                }
            } else if (id == R.id.tv_diary_shake_button) {
                try {
                    // The button switches to the friend look and loses its listener before the
                    // request is built, so a second tap on it can't send another one.
                    TextView tv = (TextView) v;
                    tv.setText("朋友");
                    v.setBackgroundResource(R.drawable.diary_shake_btn_bg_friend);
                    tv.setOnClickListener(null);

                    // The tag is the mItems index stored by handleResult; if it is missing, the
                    // unboxing throws and the catch below absorbs it before any request is built.
                    int pos = (int) v.getTag();

                    HttpLauncher httpLauncher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/user/watch");
                    httpLauncher.putParam("uid", mItems.get(pos).id);
                    httpLauncher.putParam("action", "watch");
                    httpLauncher.putParam("type", "friend");
                    httpLauncher.excute(BaseBean.class);

                    // Recording is_watch keeps the friend state when this row is bound again;
                    // without it a rebind would show the follow button again. The flag is set
                    // right after excute returns, without reading any response.
                    mItems.get(pos).is_watch = "true";
                    notifyDataSetChanged();
                } catch (Exception e) {
                    // Any failure in this branch, such as a bad cast or index, is only printed.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean useHeader() {
        // The header always exists; when hidden it stays as a GONE, zero-width view rather than
        // being removed.
        return true;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(headerType)}, this, changeQuickRedirect, false, 7996, new Class [] {ViewGroup.class, int.class}, RecyclerView .ViewHolder.class)){
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(headerType)}, this, changeQuickRedirect, false, 7996, new Class[] {ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        } else {
            // The description listener is attached once per holder, while the help icon's listener
            // is attached at bind time.
            View view = mInflater.inflate(R.layout.diary_shake_desc, parent, false);
            HeaderViewHolder holder = new HeaderViewHolder(view);
            holder.tvDesc.setOnClickListener(this);
            return holder;
        }
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 7997, new Class [] {RecyclerView.ViewHolder.class, int.class}, void .class)){
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 7997, new Class[] {RecyclerView.ViewHolder.class, int.class}, void.class);
        } else {
            // The casts and the mLoginData read happen only for a visible header.
            if (mHeaderViewVisiable) {
                holder.itemView.setVisibility(View.VISIBLE);
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                headerHolder.tvDesc.setText(mLoginData.desc);
                // The help icon shows only while the firstShakeTime setting is true; tapping the
                // icon clears that setting.
                if (LoginPrefs.getInstance(mActivity).getSettingData().firstShakeTime) {
                    headerHolder.ivShakeHelp.setOnClickListener(this);
                    headerHolder.ivShakeHelp.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.ivShakeHelp.setVisibility(View.GONE);
                }

                // header 特殊处理
                setSpecialViewWidth(headerHolder.itemView, false);
            } else {
                // GONE plus zero width keeps the hidden header from taking space.
                holder.itemView.setVisibility(View.GONE);

                // header 特殊处理
                setSpecialViewWidth(holder.itemView, true);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 7998, new Class [] {ViewGroup.class, int.class}, RecyclerView .ViewHolder.class)){
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 7998, new Class[] {ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        } else {
            // Must match the switch in onBindBasicItemView: type 10 gets the loading holder, 11
            // the no-result holder and any other type a result cell, and the casts there fail if
            // the two disagree.
            if (viewType == 10) {
                View loadingView = mInflater.inflate(R.layout.diary_shake_loading, parent, false);
                return new LoadingViewHolder(loadingView);
            } else if (viewType == 11) {
                View noresultView = mInflater.inflate(R.layout.diary_shake_no_result, parent, false);
                return new NoResultViewHolder(noresultView);
            } else {
                View shakeResultItemView = mInflater.inflate(R.layout.diary_shake_result, parent, false);
                return new ItemViewHolder(shakeResultItemView);
            }
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 7999, new Class [] {RecyclerView.ViewHolder.class, int.class}, void .class)){
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 7999, new Class[] {RecyclerView.ViewHolder.class, int.class}, void.class);
        } else {
            // The type is read again from the bean at this position, so it must agree with the
            // type the holder was created for.
            int type = mItems.get(position).getType();
            switch (type) {
                case 10:
                    handleLoading((LoadingViewHolder) holder, position);
                    // loading type 特殊处理
                    setSpecialViewWidth(holder.itemView, false);
                    break;
                case 11:
                    // The no-result row binds no data.
                    handleNoResult();
                    // noresult type 特殊处理
                    setSpecialViewWidth(holder.itemView, false);
                    break;
                default:
                    handleResult((ItemViewHolder) holder, position);
                    // Result cells take a third of the parent width, for example 1080 gives 360
                    // and 1000 gives 333 after integer division, while both marker rows span the
                    // full width.
                    setItemViewWidth(holder.itemView);
                    break;
            }
        }
    }

    public void handleLoading(LoadingViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8000, new Class [] {LoadingViewHolder.class, int.class}, void .class)){
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8000, new Class[] {LoadingViewHolder.class, int.class}, void.class);
        } else {
            try {
                // Any running animation is cancelled first so that rebinding the same holder
                // doesn't stack a second one on tvLoading.
                if (holder.titanic != null) holder.titanic.cancel();
                holder.titanic = new Titanic();
                holder.titanic.start(holder.tvLoading);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The animation is stopped and dropped when the holder is recycled; handleLoading starts a
        // new one on the next bind.
        if (holder instanceof LoadingViewHolder && ((LoadingViewHolder) holder).titanic != null) {
            ((LoadingViewHolder) holder).titanic.cancel();
            ((LoadingViewHolder) holder).titanic = null;
        }
    }

    public void handleNoResult() {

    }

    public void handleResult(ItemViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8001, new Class [] {ItemViewHolder.class, int.class}, void .class)){
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8001, new Class[] {ItemViewHolder.class, int.class}, void.class);
        } else {
            // Final so the avatar listener below captures the bean bound now; each bind replaces
            // that listener, so a reused holder opens the right diary.
            final BeanShake item = mItems.get(position);
            GlideHelper.loadImageWithoutAnimate(mActivity, item.avatar, holder.civAvatar, R.drawable.bussiness_default_avatar);

            holder.civAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8006, new Class [] {View.class}, void .class)){
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8006, new Class[] {View.class}, void.class);
                    } else {
                        LauncherFacade.DIARY.launchDiary(mActivity, item.id);
                    }
                }
            });
            holder.tvName.setText(item.name);
            // Only the exact string "true" counts as followed; null or any other value shows the
            // follow button. Both branches set text, background and listener because holders are
            // reused.
            if ("true".equals(item.is_watch)) {
                holder.tvButton.setText("朋友");
                holder.tvButton.setBackgroundResource(R.drawable.diary_shake_btn_bg_friend);
                holder.tvButton.setOnClickListener(null);
            } else {
                holder.tvButton.setText("+ 关注");
                // This index is what onClick reads back to find the row to follow.
                holder.tvButton.setTag(position);
                holder.tvButton.setBackgroundResource(R.drawable.diary_shake_btn_bg_notfollow);
                holder.tvButton.setOnClickListener(this);
            }
        }
    }

    private void setSpecialViewWidth(View view, boolean isPending) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(isPending ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8002, new Class [] {View.class, boolean.class}, void .class)){
            PatchProxy.accessDispatch(new Object[]{view, new Byte(isPending ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8002, new Class[] {View.class, boolean.class}, void.class);
        } else {
            // The cast relies on the view being a RecyclerView child, whose layout params are
            // RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (!isPending) {
                // isPending false gives the parent's full width, true gives 0, used for the hidden
                // header.
                params.width = mParentView.getWidth();
            } else {
                params.width = 0;
            }
            view.setLayoutParams(params);
        }
    }

    private void setItemViewWidth(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8003, new Class [] {View.class}, void .class)){
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8003, new Class[] {View.class}, void.class);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            params.width = mParentView.getWidth() / 3;
            view.setLayoutParams(params);
        }
    }

    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8004, new Class [] {}, int .class)){
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8004, new Class[] {}, int.class);
        } else {
            // Marker beans are counted too, so while loading the count is 1 with no real result.
            return mItems.size();
        }
    }

    @Override
    public int getBasicItemType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8005, new Class [] {int.class}, int .class)){
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8005, new Class[] {int.class}, int.class);
        } else {
            // This type is what onCreateBasicItemViewHolder receives as viewType.
            return mItems.get(position).getType();
        }
    }

    /**
     * Caches a result cell's avatar, name and follow button so each bind skips findViewById.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CircleImageView civAvatar;
        private TextView tvName;
        private TextView tvButton;

        public ItemViewHolder(View view) {
            super(view);
            civAvatar = (CircleImageView) view.findViewById(R.id.civ_diary_shake_avatar);
            tvName = (TextView) view.findViewById(R.id.tv_diary_shake_name);
            tvButton = (TextView) view.findViewById(R.id.tv_diary_shake_button);
        }
    }

    /**
     * Caches the description text and help icon that onBindHeaderView fills and wires.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private TextView tvDesc;
        private ImageView ivShakeHelp;

        public HeaderViewHolder(View view) {
            super(view);
            tvDesc = (TextView) view.findViewById(R.id.tv_diary_card_desc);
            ivShakeHelp = (ImageView) view.findViewById(R.id.iv_diary_shake_help);
        }
    }

    /**
     * Holds the animated text and the Titanic run on it, so handleLoading and onViewRecycled can
     * cancel a previous run.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final TitanicTextView tvLoading;
        private Titanic titanic;

        public LoadingViewHolder(View view) {
            super(view);
            tvLoading = (TitanicTextView) view.findViewById(R.id.tv_diary_card_loading);
        }
    }

    /**
     * Holds the no-result text view, which onBindBasicItemView leaves as inflated.
     */
    private static class NoResultViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNoResult;

        public NoResultViewHolder(View view) {
            super(view);
            tvNoResult = (TextView) view.findViewById(R.id.tv_diary_shake_no_result);
        }
    }

}
