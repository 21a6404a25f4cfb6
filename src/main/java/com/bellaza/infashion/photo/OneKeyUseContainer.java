/*
 * Builds a panel from a ViewStub for a photo-detail record. The panel lists the record's photos
 * whose play_info has a non-empty protocol. For the selected photo it requests
 * "client/play/akeyuse" with pid and pcid, then shows a filter or AR label and a row of material
 * thumbnails. The constructor only filters the photos. The first oneKeyCollapse call inflates the
 * views and wires both lists, and setAdapter starts the first request. Clicks and reopening after
 * a failed request send new requests. Request outcomes are tracked in mRequestFailed, and
 * mCurrentOneKeyUsePhotoPosition indexes the filtered list, not mData.photo_info.photos.
 */
package com.bellaza.infashion.photo;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.lib.bean.akeyuse.BeanAKeyUse;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.photo.component.adapter.OneKeyUseMaterialAdapter;
import com.bellaza.infashion.photo.component.adapter.OneKeyUsePhotoAdapter;
import com.bellaza.infashion.photo.component.bean.BeanOneKeyUseMaterial;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键玩同什
 */
public class OneKeyUseContainer {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private View mParentView;
    private View mStubView;
    private RecyclerView mRvOneKeyUsePhoto;
    private RecyclerView mRvOneKeyUseMaterial;
    private OneKeyUsePhotoAdapter mOneKeyAdapter;
    private OneKeyUseMaterialAdapter mOneKeyFooterAdapter;
    private BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail mData;
    /**
     * Null when mData, photo_info or photos is null; otherwise the filtered photos in their
     * original order, which may be empty.
     */
    private List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> mPhotoWithOneKeyUse;
    // 当前选中的photo位置
    private int mCurrentOneKeyUsePhotoPosition = -1;

    /**
     * Null until the panel is inflated; setCurrentOneKeyUseFilter does nothing while it is null.
     */
    private TextView mTvFilter;

    /**
     * Set by the latest request's callback and read by oneKeyCollapse to decide whether reopening
     * must request again.
     */
    private boolean mRequestFailed = false;

    /**
     * No views are touched here. The position becomes 0 only when at least one photo qualifies and
     * otherwise stays -1, which later code reads as "nothing to request".
     */
    public OneKeyUseContainer(Context context, View parentView, BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data) {
        mContext = context;
        mParentView = parentView;
        mData = data;

        mPhotoWithOneKeyUse = findPhotoWithOneKeyUse();
        if (null != mPhotoWithOneKeyUse && mPhotoWithOneKeyUse.size() > 0) {
            mCurrentOneKeyUsePhotoPosition = 0;
        }
    }

    /**
     * mRvOneKeyUsePhoto being null marks "not yet inflated", so the first call builds everything
     * even when open is false, then hides it through collapse.
     */
    public void oneKeyCollapse(boolean open) {
        if (PatchProxy.isSupport(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16450, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16450, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        try {
            if (mRvOneKeyUsePhoto == null) {
                // A ViewStub can inflate only once because it removes itself from its parent, so
                // this branch must not run twice.
                mStubView = ((ViewStub) mParentView.findViewById(R.id.viewstub_one_key_use)).inflate();
                mRvOneKeyUsePhoto = (RecyclerView) mParentView.findViewById(R.id.rv_photo_core_one_key_use_photo);
                LinearLayoutManager linearlayoutManager = new LinearLayoutManager(mContext);
                linearlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRvOneKeyUsePhoto.setLayoutManager(linearlayoutManager);

                mRvOneKeyUseMaterial = (RecyclerView) mParentView.findViewById(R.id.rv_photo_core_one_key_use_material);
                LinearLayoutManager linearlayoutManager2 = new LinearLayoutManager(mContext);
                linearlayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRvOneKeyUseMaterial.setLayoutManager(linearlayoutManager2);

                // setAdapter skips any list whose RecyclerView was not found, so both lookups have
                // to come first.
                setAdapter();

                mTvFilter = (TextView) mParentView.findViewById(R.id.tv_photo_core_one_key_use_material_filter);
            } else {
                // Only an opening call after a failed request sends a new one, for the photo
                // currently selected.
                if (open && mRequestFailed) {
                    try {
                        // A position of -1 means no photo qualified, and get would throw on an
                        // empty list.
                        if (mPhotoWithOneKeyUse != null && mPhotoWithOneKeyUse.size() > 0 && mCurrentOneKeyUsePhotoPosition != -1) {
                            getOneKeyUse(mData.photo_info.id, mPhotoWithOneKeyUse.get(mCurrentOneKeyUsePhotoPosition).pcid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs on both branches, so visibility always follows open after setup.
            collapse(open);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * open true shows the inflated panel and false sets it GONE; before the first inflation this
     * does nothing.
     */
    public void collapse(boolean open) {
        if (PatchProxy.isSupport(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16451, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16451, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (mStubView != null) {
            mStubView.setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * True only when the panel has been inflated and is VISIBLE, so it is false before the first
     * oneKeyCollapse.
     */
    public boolean isCollapse() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16452, new Class[]{}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16452, new Class[]{}, Boolean.TYPE)).booleanValue();
        }
        return (mStubView != null && mStubView.getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the filtered-list entry at the current position, or null when the position is -1;
     * any lookup exception is printed and also yields null.
     */
    public BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo getCurrentOneKeyUsePhoto() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16453, new Class[]{}, BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo.class)) {
            return (BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16453, new Class[]{}, BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo.class);
        }
        try {
            if (mCurrentOneKeyUsePhotoPosition != -1) {
                return mPhotoWithOneKeyUse.get(mCurrentOneKeyUsePhotoPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** set adapter **/
    private void setAdapter() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16454, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16454, new Class[]{}, Void.TYPE);
            return;
        }
        // Built only after inflation. Each click updates the selection and sends a request for the
        // clicked photo.
        if (mRvOneKeyUsePhoto != null) {
            mOneKeyAdapter = new OneKeyUsePhotoAdapter((Activity) mContext);
            mOneKeyAdapter.addItem(mPhotoWithOneKeyUse, true);
            mOneKeyAdapter.setOnItemClickListener(new OneKeyUsePhotoAdapter.OnItemClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onHeaderViewClick() {
                }

                @Override
                public void onFooterViewClick() {
                }

                @Override
                public void onItemClick(int position) {
                    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 16459, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 16459, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // The position is stored before the request, so getCurrentOneKeyUsePhoto and
                    // the reopen retry both see the clicked photo.
                    mCurrentOneKeyUsePhotoPosition = position;
                    mOneKeyAdapter.setSelection(position);
                    getOneKeyUse(mData.photo_info.id, mPhotoWithOneKeyUse.get(position).pcid);
                }
            });
            mRvOneKeyUsePhoto.setAdapter(mOneKeyAdapter);

            try {
                // The test counts all photos in mData, not the filtered list: three photos with
                // only one qualifying still show the row. An exception, such as null photos, is
                // printed and leaves the default visibility.
                mRvOneKeyUsePhoto.setVisibility(mData.photo_info.photos.size() > 1 ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mRvOneKeyUseMaterial != null) {
            mOneKeyFooterAdapter = new OneKeyUseMaterialAdapter((Activity) mContext);
            mRvOneKeyUseMaterial.setAdapter(mOneKeyFooterAdapter);
            // The first request goes to the first qualifying photo, which matches the position 0
            // the constructor chose.
            if (null != mPhotoWithOneKeyUse && mPhotoWithOneKeyUse.size() > 0)
                getOneKeyUse(mData.photo_info.id, mPhotoWithOneKeyUse.get(0).pcid);
        }
    }

    /**
     * 设置当前正在使用的包括滤镜和AR在内的一些;
     * @param name
     * @param type 0滤镜 1AR
     */
    private void setCurrentOneKeyUseFilter(String name, int type) {
        if (PatchProxy.isSupport(new Object[]{name, type}, this, changeQuickRedirect, false, 16455, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, type}, this, changeQuickRedirect, false, 16455, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // An empty or null name hides the label. type 0 uses the filter string and type 1 the AR
        // string. Any other type shows the label with empty text. Html.fromHtml lets those string
        // resources carry markup.
        if (mTvFilter != null) {
            if (!TextUtils.isEmpty(name)) {
                String content = "";
                if (type == 0) {// filter
                    content = mContext.getResources().getString(R.string.photo_core_one_key_use_filter, name);
                } else if (type == 1) {
                    content = mContext.getResources().getString(R.string.photo_core_one_key_use_ar, name);
                }

                mTvFilter.setText(Html.fromHtml(content));
                mTvFilter.setVisibility(View.VISIBLE);
            } else {
                mTvFilter.setVisibility(View.GONE);
            }
        }
    }

    private List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> findPhotoWithOneKeyUse() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16456, new Class[]{}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16456, new Class[]{}, List.class);
        }
        // Example: photos A (protocol "x"), B (no play_info) and C (protocol "") give [A]. Missing
        // data returns null rather than an empty list.
        List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> list = null;

        if (mData != null && mData.photo_info != null && mData.photo_info.photos != null) {
            list = new ArrayList<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo>();
            for (BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo photoInfo : mData.photo_info.photos) {
                if (photoInfo.play_info != null && !TextUtils.isEmpty(photoInfo.play_info.protocol)) {
                    list.add(photoInfo);
                }
            }
        }

        return list;
    }

    private void getOneKeyUse(String pid, String pcid) {
        if (PatchProxy.isSupport(new Object[]{pid, pcid}, this, changeQuickRedirect, false, 16457, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pid, pcid}, this, changeQuickRedirect, false, 16457, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Each call sends a separate request with no check for one already running; both callbacks
        // write mRequestFailed and update the panel.
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/play/akeyuse");
        httpLauncher.putParam("pid", pid);
        httpLauncher.putParam("pcid", pcid);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 16460, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 16460, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The flag is cleared even when succ is false, so a rejected but delivered
                // response does not cause a retry on reopen.
                mRequestFailed = false;
                BeanAKeyUse beanAKeyUse = ((BeanAKeyUse) result);
                if (beanAKeyUse.succ && beanAKeyUse.data != null) {
                    // The label prefers a non-empty AR scene, then the filter name, and otherwise
                    // hides. A filter with an empty name also hides, through
                    // setCurrentOneKeyUseFilter.
                    if (beanAKeyUse.data.ar != null && !TextUtils.isEmpty(beanAKeyUse.data.ar.scene)) {
                        setCurrentOneKeyUseFilter(beanAKeyUse.data.ar.scene, 1);
                    } else if (beanAKeyUse.data.filter != null) {
                        setCurrentOneKeyUseFilter(beanAKeyUse.data.filter.name, 0);
                    } else {
                        setCurrentOneKeyUseFilter("", 0);
                    }

                    // The thumbnails come from the same response data, following the priority in
                    // generateMaterial.
                    mOneKeyFooterAdapter.addItem(generateMaterial(beanAKeyUse.data), true);
                } else {
                    Toast.makeText(mContext, "oops~", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 16461, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 16461, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                Toast.makeText(mContext, "error code: " + errorCode, Toast.LENGTH_LONG).show();
                // Setting the flag lets the next oneKeyCollapse(true) request the current photo
                // again.
                mRequestFailed = true;
            }
        });
        httpLauncher.excute(BeanAKeyUse.class);
    }

    /** 封装需要显示在exif栏的数据*/
    private List<BeanOneKeyUseMaterial> generateMaterial(BeanAKeyUse.BeanData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16458, new Class[]{BeanAKeyUse.BeanData.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16458, new Class[]{BeanAKeyUse.BeanData.class}, List.class);
        }
        // An AR thumbnail alone wins, then a dynamic paster thumbnail alone. Otherwise the list
        // takes up to 2 paster and up to 2 wordart covers, so at most 4. Example: 3 pasters and 1
        // wordart give 2 + 1 = 3 items. Paster and wordart covers are added without an empty
        // check.
        List<BeanOneKeyUseMaterial> list = new ArrayList<BeanOneKeyUseMaterial>();

        if (data.ar != null && !TextUtils.isEmpty(data.ar.thumbnail)) {
            BeanOneKeyUseMaterial material = new BeanOneKeyUseMaterial();
            material.cover = data.ar.thumbnail;
            list.add(material);
        } else if (data.dynamic_paster != null && !TextUtils.isEmpty(data.dynamic_paster.thumbnail)) {
            BeanOneKeyUseMaterial material = new BeanOneKeyUseMaterial();
            material.cover = data.dynamic_paster.thumbnail;
            list.add(material);
        } else {
            int count = 0;
            if (data.paster != null) {
                for (int i = 0, j = data.paster.size(); i < j; i++) {
                    BeanAKeyUse.PasterItem pi = data.paster.get(i);

                    // count reaches 2 after two items, and the third pass breaks out.
                    if (count < 2) {// max:2
                        BeanOneKeyUseMaterial material = new BeanOneKeyUseMaterial();
                        material.cover = pi.thumb_url;
                        list.add(material);
                    } else {
                        break;
                    }

                    count++;
                }
            }

            // Resetting the count gives wordart its own cap of 2, independent of how many pasters
            // were taken.
            count = 0;
            if (data.wordart != null) {
                for (int i = 0, j = data.wordart.size(); i < j; i++) {
                    BeanArtText at = data.wordart.get(i);

                    if (count < 2) {// max:2
                        BeanOneKeyUseMaterial material = new BeanOneKeyUseMaterial();
                        material.cover = at.thumbUrl;
                        list.add(material);
                    } else {
                        break;
                    }

                    count++;
                }
            }
        }
        return list;
    }
}
