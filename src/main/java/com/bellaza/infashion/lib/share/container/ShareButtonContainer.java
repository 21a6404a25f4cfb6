/*
 * Builds a row of tappable share and action buttons from a map of integer keys to Runnables, and
 * runs a key's Runnable when its button is tapped. The superclass constructor calls initView,
 * which inflates the panel and creates the Handler; setIsShare then picks the mode, and setData
 * copies the map, sorts its keys and hands them to resetData. resetData turns the keys into
 * ShareData items, either split into installed and uninstalled share targets or mapped one to one,
 * and setDataToView inflates one item view per entry. A tap first updates the panel through
 * handleItemStatus, then posts the key's Runnable to the Handler. Most methods first ask
 * PatchProxy whether to route the call through PatchProxy.accessDispatch instead of running their
 * own body.
 */
package com.bellaza.infashion.lib.share.container;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShareButtonContainer extends ShareDefaultContainer {
    /**
     * Passed to each PatchProxy check in this class's own methods; when PatchProxy.isSupport
     * accepts it, the method's body is skipped and accessDispatch's result is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These four view fields are assigned inside initView, which runs during the superclass
     * constructor; they must keep no initializers, because Java runs field initializers after
     * super() returns and would overwrite them with the initializer values.
     */
    private LayoutInflater mLayoutInflater;
    private LinearLayout mLinearLayout;
    /**
     * Key to Runnable, copied from the last non-empty map passed to setData; getEvent looks up
     * each button's action here, so the map's keys decide which buttons can exist.
     */
    private Map<Integer, Runnable> mDataList = new HashMap<>();
    /**
     * Keys of mDataList, rebuilt on each setData and sorted ascending in resetData before the
     * buttons are built.
     */
    private List<Integer> keyList = new ArrayList<>();
    /**
     * Created in initView; tapped buttons post their Runnable to it, so the action runs later on
     * this Handler's thread rather than inside onClick.
     */
    private Handler mHandler;

    /**
     * Read only in resetData, so it must be set before setData to affect which builder is used.
     */
    private boolean mIsShare;

    /**
     * Notified only by handleItemStatus, for the edit and delete buttons; may stay null.
     */
    private OnDialogDismissListener mOnDismissListener;

    /**
     * The superclass constructor calls initView, so after this returns mParentView, mLinearLayout,
     * mLayoutInflater and mHandler are already set.
     */
    public ShareButtonContainer(Context context) {
        super(context);
    }

    public void setOnDismissListener(OnDialogDismissListener listener){
        mOnDismissListener = listener;
    }

    /**
     * Makes the inflated panel visible; mParentView is set in initView, so this relies on
     * construction having finished.
     */
    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11408, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11408, new Class[0], Void.TYPE);
        } else {
            mParentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the panel also stops taking up layout space.
     */
    @Override
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11409, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11409, new Class[0], Void.TYPE);
        } else {
            mParentView.setVisibility(View.GONE);
        }
    }

    /**
     * Overridable panel layout; initView casts R.id.ll_share_container in it to a LinearLayout, so
     * any replacement layout must contain a LinearLayout with that id.
     */
    public int getShareDialogContentResId() {
        return R.layout.share_dialog_content;
    }

    /**
     * Overridable per-button layout; setDataToView and handleItemStatus look up R.id.iv_share_icon
     * and R.id.tv_share_name in it, so a replacement must keep both ids with the same view types.
     */
    public int getShareItemResId() {
        return R.layout.share_dialog_content_item;
    }

    /**
     * Called once from the superclass constructor, before this class's own field initializers have
     * run, so it touches only fields that have no initializer.
     */
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11410, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11410, new Class[0], Void.TYPE);
        } else {
            mLayoutInflater = LayoutInflater.from(mContext);
            // The no-argument Handler binds to the Looper of the thread running the constructor,
            // so the container must be built on a Looper thread such as the main thread, and
            // posted actions run there.
            mHandler = new Handler();
            // Inflated without a parent; the root layout's own layout_ attributes are not applied
            // until whoever calls getView attaches it.
            mParentView = mLayoutInflater.inflate(getShareDialogContentResId(), null);
            mLinearLayout = (LinearLayout) mParentView.findViewById(R.id.ll_share_container);
        }
    }

    /**
     * 是否是分享，否则就是编辑
     * @param isShare
     */
    public void setIsShare(boolean isShare){
        // Takes effect on the next setData call only; buttons that are already built are not
        // rebuilt here.
        mIsShare = isShare;
    }

    /**
     * Intentionally empty; click listeners are attached per button in setDataToView.
     */
    @Override
    public void setListeners() {

    }

    /**
     * Replaces the shown buttons with those for the given keys. With isShare false, keys {105,
     * 104} give the buttons delete then edit, because the keys are sorted before building.
     */
    @Override
    public void setData(Map<Integer, Runnable> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 11411, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 11411, new Class[]{Map.class}, Void.TYPE);
            return;
        }
        // A null or empty map returns before anything is cleared, so the previous actions and
        // buttons stay as they were.
        if (dataList == null || dataList.isEmpty()){
            return;
        }

        // Copies the entries rather than keeping the caller's map, so later changes to that map do
        // not change which actions the buttons run.
        mDataList.clear();
        mDataList.putAll(dataList);

        // HashMap iteration order is unspecified, which is why resetData sorts these keys before
        // building the buttons.
        keyList.clear();
        Set<Map.Entry<Integer, Runnable>> sets = mDataList.entrySet();
        Iterator<Map.Entry<Integer, Runnable>> iter = sets.iterator();
        while (iter.hasNext()){
            Map.Entry<Integer, Runnable> entry = iter.next();
            keyList.add(entry.getKey());
        }

        resetData();

    }

    /**
     * Sorts keyList, builds the ShareData list in the mode chosen by mIsShare, then renders it; it
     * reads shared fields and so is only meaningful after setData has filled them.
     */
    private void resetData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11412, new Class[0], Void.TYPE);
            return;
        }
        List<ShareData> itemConfigs = new ArrayList<>();
        Comparator<Integer> comparator = new KeyComparator();
        // Sorts keyList in place ascending; for example {4, 100, 0, 2} becomes [0, 2, 4, 100],
        // which sets the left-to-right button order.
        Collections.sort(keyList, comparator);

        // In share mode only keys 0 to 5 survive the split below; keys of 100 and above are
        // dropped. In the other mode every key that getItemData recognizes is kept.
        if (mIsShare){
            setShareButton(itemConfigs, keyList);
        }else{
            getItemData(itemConfigs, keyList);
        }
        setDataToView(itemConfigs);
    }

    // Installed platforms are listed first, uninstalled ones after them
    private void setShareButton(List<ShareData> itemConfigs, List<Integer> keyLis){
        if (PatchProxy.isSupport(new Object[]{itemConfigs, keyLis}, this, changeQuickRedirect, false, 11413, new Class[]{List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemConfigs, keyLis}, this, changeQuickRedirect, false, 11413, new Class[]{List.class, List.class}, Void.TYPE);
            return;
        }
        // Worked case: keys [0, 1, 2, 4, 5] with WeChat and Sina installed but QQ not give
        // installList [0, 1, 4, 5] and uninstallList [2], so the buttons read moments, wechat,
        // sina, more, qq.
        List<Integer> installList = new ArrayList<>();
        List<Integer> uninstallList = new ArrayList<>();
        // Each sublist keeps the ascending order of the sorted input, so sorting happens only
        // once, in resetData.
        for (Integer key : keyLis){
            switch (key){
                case 0:
                case 1:
                    // The ShareInfo flags are static and read at the time of this call, so a later
                    // change to them shows only after the next setData.
                    if(ShareInfo.isWeChatInstalled){
                        installList.add(key);
                    }else{
                        uninstallList.add(key);
                    }
                    break;
                case 2:
                case 3:
                    if (ShareInfo.isQQInstalled){
                        installList.add(key);
                    }else {
                        uninstallList.add(key);
                    }
                    break;
                // Keys 0 and 1 share the WeChat check and 2 and 3 the QQ check; key 5 has no app
                // check and always counts as installed.
                case 4:
                    if (ShareInfo.isSinaInstalled){
                        installList.add(key);
                    }else{
                        uninstallList.add(key);
                    }
                    break;
                case 5:
                    installList.add(key);
                    break;
            }
        }

        // Appending the installed keys before the uninstalled ones into the same list is what
        // places uninstalled targets at the end of the row.
        getItemData(itemConfigs, installList);
        getItemData(itemConfigs,uninstallList);
    }

    /**
     * Appends one ShareData per recognized key to itemConfigs in the order of keyList; it adds to
     * the caller's list rather than replacing it, which lets setShareButton call it twice.
     */
    private void getItemData(List<ShareData> itemConfigs, List<Integer> keyList){
        if (PatchProxy.isSupport(new Object[]{itemConfigs, keyList}, this, changeQuickRedirect, false, 11414, new Class[]{List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemConfigs, keyList}, this, changeQuickRedirect, false, 11414, new Class[]{List.class, List.class}, Void.TYPE);
            return;
        }
        if (keyList == null || keyList.isEmpty()){
            return;
        }
        for (Integer key: keyList){
            ShareData itemData = null;
            // Keys not listed here leave itemData null and are skipped, so an unknown key in the
            // map produces no button.
            switch (key){
                case 0:
                    itemData = getMomentsData();
                    break;
                case 1:
                    itemData = getWechatData();
                    break;
                case 2:
                    itemData = getQQData();
                    break;
                case 4:
                    itemData = getSinaData();
                    break;
                case 3:
                    itemData = getQZoneData();
                    break;
                case 5:
                    itemData = getMoreData();
                    break;
                case 100:
                    itemData = getForwardData();
                    break;
                case 103:
                    itemData = getPrivacyData();
                    break;
                case 104:
                    itemData = getDeleteData();
                    break;
                case 107:
                    itemData = getCopyData();
                    break;
                case 101:
                    itemData = getSaveLongPicData();
                    break;
                case 106:
                    itemData = getSettingData();
                    break;
                case 108:
                    itemData = getCollectData();
                    break;
                case 109:
                    itemData = getCollectCancelData();
                    break;
                case 110:
                    itemData = getReportData();
                    break;
                case 111:
                    itemData = getSysBrowserData();
                    break;
                case 102:
                    itemData = getPrintData();
                    break;
                case 105:
                    itemData = getEditData();
                    break;
            }
            if (itemData != null){
                itemConfigs.add(itemData);
            }
        }
    }

    /**
     * Rebuilds mLinearLayout with one inflated item per ShareData, in list order, and binds each
     * item's click to its event.
     */
    private void setDataToView(final List<ShareData> itemConfigs){
        if (PatchProxy.isSupport(new Object[]{itemConfigs}, this, changeQuickRedirect, false, 11415, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemConfigs}, this, changeQuickRedirect, false, 11415, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // An empty list returns before removeAllViews, so the buttons from the previous setData
        // stay on screen; for example share mode with only keys of 100 and above keeps the old
        // row.
        if (itemConfigs == null || itemConfigs.isEmpty()){
            return;
        }
        mLinearLayout.removeAllViews();
        for (final ShareData item : itemConfigs){
            // Inflated without a parent, so the item root's layout_ attributes are ignored and
            // addView gives it the LinearLayout's default layout parameters.
            View view = mLayoutInflater.inflate(getShareItemResId(), null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_share_icon);
            TextView textView = (TextView) view.findViewById(R.id.tv_share_name);
            textView.setText(item.name);
            // The icon is applied as the view's background; a resource id of 0 clears the
            // background.
            imageView.setBackgroundResource(item.icon);
            mLinearLayout.addView(view);
            // Each listener captures its own final item, so a tap always acts on the ShareData
            // that was built for that view.
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11436, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11436, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // A key whose map value is null still gets a button, but tapping it does
                    // nothing, not even the status update.
                    if (item.event != null){
                        // The status update and any dismiss callback happen before the action is
                        // posted, so the action runs after them, once onClick has returned.
                        ShareButtonContainer.this.handleItemStatus(item, v);
                        mHandler.post(item.event);
                    }
                }
            });
        }
    }

    /**
     * Chooses the reaction by the item's string resource id, not by its key. Edit and delete
     * notify the dismiss listener; the two collect buttons flip their view's selected state and
     * swap the label between collect and cancel.
     */
    private void handleItemStatus(ShareData item ,View view){
        if (PatchProxy.isSupport(new Object[]{item, view}, this, changeQuickRedirect, false, 11416, new Class[]{ShareData.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, view}, this, changeQuickRedirect, false, 11416, new Class[]{ShareData.class, View.class}, Void.TYPE);
            return;
        }
        if (item.name == R.string.business_edit_button){
            if (mOnDismissListener != null){
                mOnDismissListener.onDismiss();
            }
        }else if (item.name == R.string.business_delete_button){
            if (mOnDismissListener != null){
                mOnDismissListener.onDismiss();
            }
        }else if (item.name == R.string.business_collect_cancel_button){
            // item.name never changes, so every tap on this button takes this branch again and
            // flips back and forth. Starting unselected, the first tap selects the view and shows
            // the collect label, and the second restores the cancel label.
            view.setSelected(!view.isSelected());
            TextView textView = (TextView) view.findViewById(R.id.tv_share_name);
            if (view.isSelected()){
                textView.setText(R.string.business_collect_button);
            }else{
                textView.setText(R.string.business_collect_cancel_button);
            }
        }else if (item.name == R.string.business_collect_button){
            // Mirror of the branch above: from unselected, one tap selects the view and shows the
            // cancel label, and a second tap shows collect again.
            view.setSelected(!view.isSelected());
            TextView textView = (TextView) view.findViewById(R.id.tv_share_name);
            if (view.isSelected()){
                textView.setText(R.string.business_collect_cancel_button);
            }else {
                textView.setText(R.string.business_collect_button);
            }
        }
    }

    /**
     * Maps a key to its drawable resource id and returns 0 for keys without a case here (5, 101,
     * 102, 105, 106, 111); the builders for those keys set their drawable directly instead.
     */
    public int getShareIconResId(int platform) {
        int resId = 0;
        switch (platform) {
            case 0: // 朋友圈
                resId = R.drawable.global_share_moments_icon;
                break;
            case 1: // 微信好友
                resId = R.drawable.global_share_wechat_icon;
                break;
            case 2: // QQ好友
                resId = R.drawable.global_share_qq_icon;
                break;
            case 3: // QQ空间
                resId = R.drawable.global_share_qzone_icon;
                break;
            case 4: // 新浪微博
                resId = R.drawable.global_share_sina_icon;
                break;
            case 108:
                resId = R.drawable.global_share_collect_selector;
                break;
            case 109:
                resId = R.drawable.global_share_collect_cancel_selector;
                break;
            case 107:
                resId = R.drawable.global_copy_icon;
                break;
            case 110:
                resId = R.drawable.global_report_icon;
                break;
            case 100:
                resId = R.drawable.global_forward_icon;
                break;
            case 104:
                resId = R.drawable.global_delete_icon;
                break;
            case 103:
                resId = R.drawable.global_privacy_icon;
                break;
        }
        return resId;
    }

    /**
     * Each builder below follows the same pattern: icon from getShareIconResId or a fixed
     * drawable, a string resource for the label, and the Runnable that getEvent finds for the same
     * key.
     */
    public ShareData getSinaData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11417, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11417, new Class[0], ShareData.class);
        } else {
            ShareData shareData = new ShareData();
            shareData.icon = getShareIconResId(4);
            shareData.name = R.string.bussiness_friend_share_sina;
            shareData.event = getEvent(4);
            return shareData;
        }
    }

    private ShareData getMomentsData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11418, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11418, new Class[0], ShareData.class);
        } else {
            ShareData momentsData = new ShareData();
            momentsData.icon = getShareIconResId(0);
            momentsData.name = R.string.bussiness_friend_share_circle;
            momentsData.event = getEvent(0);
            return momentsData;
        }
    }

    private ShareData getWechatData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11419, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11419, new Class[0], ShareData.class);
        } else {
            ShareData wechatData = new ShareData();
            wechatData.icon = getShareIconResId(1);
            wechatData.name = R.string.bussiness_friend_share_wechat;
            wechatData.event = getEvent(1);
            return wechatData;
        }
    }

    private ShareData getQQData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11420, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11420, new Class[0], ShareData.class);
        } else {
            ShareData qqData = new ShareData();
            qqData.icon = getShareIconResId(2);
            qqData.name = R.string.bussiness_friend_share_qq;
            qqData.event = getEvent(2);
            return qqData;
        }
    }

    /**
     * Key 5 has no case in getShareIconResId, so this builder sets its drawable directly; the same
     * holds for long picture, setting, browser, print and edit.
     */
    private ShareData getMoreData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11421, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11421, new Class[0], ShareData.class);
        } else {
            ShareData moreData = new ShareData();
            moreData.icon = R.drawable.global_share_more_icon;
            moreData.name = R.string.bussiness_friend_share_more;
            moreData.event = getEvent(5);
            return moreData;
        }
    }

    private ShareData getQZoneData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11422, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11422, new Class[0], ShareData.class);
        } else {
            ShareData qzoneData = new ShareData();
            qzoneData.icon = getShareIconResId(3);
            qzoneData.name = R.string.bussiness_friend_share_qqzone;
            qzoneData.event = getEvent(3);
            return qzoneData;
        }
    }

    private ShareData getForwardData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11423, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11423, new Class[0], ShareData.class);
        } else {
            ShareData forwardData = new ShareData();
            forwardData.icon = getShareIconResId(100);
            forwardData.name = R.string.business_forward_button;
            forwardData.event = getEvent(100);
            return forwardData;
        }
    }

    private ShareData getCopyData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11424, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11424, new Class[0], ShareData.class);
        } else {
            ShareData copyData = new ShareData();
            copyData.icon = getShareIconResId(107);
            copyData.name = R.string.business_copy_button;
            copyData.event = getEvent(107);
            return copyData;
        }
    }

    private ShareData getPrivacyData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11425, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11425, new Class[0], ShareData.class);
        } else {
            ShareData privacyData = new ShareData();
            privacyData.icon = getShareIconResId(103);
            privacyData.name = R.string.business_privacy_button;
            privacyData.event = getEvent(103);
            return privacyData;
        }
    }

    private ShareData getDeleteData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11426, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11426, new Class[0], ShareData.class);
        } else {
            ShareData deleteData = new ShareData();
            deleteData.icon = getShareIconResId(104);
            deleteData.name = R.string.business_delete_button;
            deleteData.event = getEvent(104);
            return deleteData;
        }
    }

    private ShareData getSaveLongPicData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11427, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11427, new Class[0], ShareData.class);
        } else {
            ShareData longPicData = new ShareData();
            longPicData.icon = R.drawable.global_save_long_pic_icon;
            longPicData.name = R.string.business_save_long_pic_button;
            longPicData.event = getEvent(101);
            return longPicData;
        }
    }

    private ShareData getSettingData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11428, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11428, new Class[0], ShareData.class);
        } else {
            ShareData settingData = new ShareData();
            settingData.icon = R.drawable.global_setting_icon;
            settingData.name = R.string.business_setting_button;
            settingData.event = getEvent(106);
            return settingData;
        }
    }

    /**
     * Key 108 starts with the collect label; handleItemStatus later swaps only the text on the
     * view, while this object keeps that original name.
     */
    private ShareData getCollectData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11429, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11429, new Class[0], ShareData.class);
        } else {
            ShareData collectData = new ShareData();
            collectData.icon = getShareIconResId(108);
            collectData.name = R.string.business_collect_button;
            collectData.event = getEvent(108);
            return collectData;
        }
    }

    private ShareData getCollectCancelData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11430, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11430, new Class[0], ShareData.class);
        } else {
            ShareData collectCancelData = new ShareData();
            collectCancelData.icon = getShareIconResId(109);
            collectCancelData.name = R.string.business_collect_cancel_button;
            collectCancelData.event = getEvent(109);
            return collectCancelData;
        }
    }

    private ShareData getReportData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11431, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11431, new Class[0], ShareData.class);
        } else {
            ShareData reportData = new ShareData();
            reportData.icon = getShareIconResId(110);
            reportData.name = R.string.business_report_button;
            reportData.event = getEvent(110);
            return reportData;
        }
    }

    private ShareData getSysBrowserData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11432, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11432, new Class[0], ShareData.class);
        } else {
            ShareData sysBrowserData = new ShareData();
            sysBrowserData.icon = R.drawable.global_browser_icon;
            sysBrowserData.name = R.string.business_sys_browser_button;
            sysBrowserData.event = getEvent(111);
            return sysBrowserData;
        }
    }

    private ShareData getPrintData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11433, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11433, new Class[0], ShareData.class);
        } else {
            ShareData printData = new ShareData();
            printData.icon = R.drawable.global_print_icon;
            printData.name = R.string.business_print_button;
            printData.event = getEvent(102);
            return printData;
        }
    }

    private ShareData getEditData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11434, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11434, new Class[0], ShareData.class);
        } else {
            ShareData editData = new ShareData();
            editData.icon = R.drawable.global_edit_icon;
            editData.name = R.string.business_edit_button;
            editData.event = getEvent(105);
            return  editData;
        }
    }

    /**
     * Returns the Runnable stored under the key in mDataList, or null if the key is absent or was
     * mapped to null; the builders pass their own key here.
     */
    public Runnable getEvent(int platform) {
        return PatchProxy.isSupport(new Object[]{new Integer(platform)}, this, changeQuickRedirect, false, 11435, new Class[]{Integer.TYPE}, Runnable.class) ? (Runnable) PatchProxy.accessDispatch(new Object[]{new Integer(platform)}, this, changeQuickRedirect, false, 11435, new Class[]{Integer.TYPE}, Runnable.class) : this.mDataList.get(Integer.valueOf(platform));
    }

    /**
     * Plain ascending order by Integer.compareTo; for example 3 sorts before 100.
     */
    private static class KeyComparator implements Comparator<Integer>{
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(Integer lhs, Integer rhs) {
            if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 11437, new Class[]{Integer.class, Integer.class}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 11437, new Class[]{Integer.class, Integer.class}, Integer.TYPE);
            } else {
                return lhs.compareTo(rhs);
            }
        }
    }

    /**
     * One button's settings: a drawable resource id for the icon, a string resource id for the
     * label, which handleItemStatus also uses to tell buttons apart, and the action to post on
     * tap.
     */
    protected class ShareData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int icon;
        public int name;
        public Runnable event;

        public ShareData() {

        }

        /**
         * The setters return this so that several of them can be chained on a single instance.
         */
        public ShareData setIcon(int iconResId) {
            this.icon = iconResId;
            return this;
        }

        public ShareData setName(int nameResId) {
            this.name = nameResId;
            return this;
        }

        public ShareData setEvent(Runnable event) {
            this.event = event;
            return this;
        }
    }

    /**
     * Implemented by the owner of the panel; onDismiss is called when the edit or delete button is
     * tapped, before that button's action runs.
     */
    public interface OnDialogDismissListener {

        void onDismiss();

    }

}
