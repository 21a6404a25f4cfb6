/*
 * Holds album gallery data behind a singleton and loads story photos page by page from the
 * timeline photo endpoint. The item lists are static, so every instance sees the same lists, while
 * the page counter, scroll and menu positions and the callback belong to the instance. getInList
 * sends the current page number; on a reply with items the listener advances the page, converts
 * the items, appends them to galleryItems and hands the whole accumulated list to the ISetNetData
 * callback, then reports the finish. resetData restarts paging at page 1 with empty gallery,
 * selected and current lists, while mAllList is left as it is.
 */
package com.bellaza.infashion.album.Data;

import android.content.Context;

import com.bellaza.infashion.album.GalleryInItem;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.bean.StoryInBean;
import com.bellaza.infashion.album.callback.ISetNetData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.story.StoryBeanConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StoryGalleryManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first getInstance call and then reused.
     */
    private static StoryGalleryManager galleryManager;
    /**
     * Accumulates converted items across every loaded page; the listener hands this same list to
     * the callback, not only the newest page.
     */
    private static List<GalleryItem> galleryItems = new ArrayList<>();
    private static List<GalleryItem> SelectedList = new ArrayList<>(); // 选中的图片

    //相册横向滑动界面当前显示列表 额外保存一份
    private static List<GalleryItem> mCurrentList = new ArrayList<>();
    //全部数据列表
    private static List<GalleryItem> mAllList = new ArrayList<>();

    private ISetNetData mCallBack;
    /**
     * Next page to request, starting at 1. It advances only when a successful reply carries at
     * least one item, so an empty page is requested again on the next call.
     */
    private int mCurrentPage = 1;
    /**
     * The scroll and menu positions are only stored and read back here; the menu position starts
     * at 1.
     */
    private int mScrollPos = 0;
    private int mMenuPos = 1;

    public static StoryGalleryManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6388, new Class[0], StoryGalleryManager.class)) {
            return (StoryGalleryManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6388, new Class[0], StoryGalleryManager.class);
        } else {
            if (galleryManager == null) {
                galleryManager = new StoryGalleryManager();
            }
            return galleryManager;
        }
    }

    /**
     * Assigns new lists rather than clearing the old ones, so a list a caller obtained earlier
     * from a getter keeps its contents. The callback, mAllList and the scroll and menu positions
     * are not touched.
     */
    public void resetData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6389, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6389, new Class[0], Void.TYPE);
        } else {
            galleryItems = new ArrayList<>();
            SelectedList = new ArrayList<>();
            mCurrentList = new ArrayList<>();
            mCurrentPage = 1;
        }
    }

    /**
     * Drops only the selection; loaded pages and the page counter stay.
     */
    public void resetDataForScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6390, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6390, new Class[0], Void.TYPE);
        } else {
            SelectedList = new ArrayList<>();
        }
    }

    /**
     * Stores the caller's list object itself as the shared static list, so later paging appends
     * also show up in the caller's list.
     */
    public void initGalleryList(ArrayList<GalleryItem> galleryItems) {
        this.galleryItems = galleryItems;
    }

    /**
     * Stores the given list object as the shared selection, with no copy.
     */
    public void initSeletedList(ArrayList<GalleryItem> list) {
        SelectedList = list;
    }

    public void addGallleryList(GalleryItem list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 6391, new Class[]{GalleryItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 6391, new Class[]{GalleryItem.class}, Void.TYPE);
        } else {
            galleryItems.add(list);
        }
    }

    public void addSelectedList(GalleryItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 6392, new Class[]{GalleryItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 6392, new Class[]{GalleryItem.class}, Void.TYPE);
        } else {
            SelectedList.add(item);
        }
    }

    public List<GalleryItem> getGalleryList() {
        return galleryItems;
    }

    public void setGalleryItems(List<GalleryItem> galleryItems) {
        StoryGalleryManager.galleryItems = galleryItems;
    }

    public List<GalleryItem> getSelectedList() {
        return SelectedList;
    }

    public void setmCurrentList(List list) {
        this.mCurrentList = list;
    }

    public List getmCurrentList() {
        return mCurrentList;
    }

    /**
     * Sends a single request for mCurrentPage and returns at once; the result arrives later
     * through listener.
     */
    public void getInList(Context context, int type, int targetLength, ISetNetData mCallBack) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), new Integer(targetLength), mCallBack}, this, changeQuickRedirect, false, 6393, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, ISetNetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), new Integer(targetLength), mCallBack}, this, changeQuickRedirect, false, 6393, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, ISetNetData.class}, Void.TYPE);
        } else {
            // instanceof is false for null, so a null argument keeps the previous callback instead
            // of clearing it.
            if (mCallBack instanceof ISetNetData) this.mCallBack = mCallBack;
            HttpLauncher httpUploadCard = new HttpLauncher(context, 0, Constants.Link.HOST, "client/timeline/photo");
            httpUploadCard.setOnCompleteListener(listener);
            httpUploadCard.putParam("page", Integer.toString(mCurrentPage));
            // The class passed here is the type doSuccess casts the result to.
            httpUploadCard.excute(StoryInBean.class);
        }
    }

    /**
     * Handles each reply to getInList. Every path that reaches a non-null callback ends with
     * onLoadDataFinish, and it reports true only when the reply's succ flag is set.
     */
    private HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {
        @Override
        public void doSuccess(Object result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 6396, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 6396, new Class[]{Object.class}, Void.TYPE);
            } else {
                StoryInBean inBean = (StoryInBean) result;
                // An unsuccessful reply delivers no data and reports finish with false.
                if (inBean.succ) {
                    // A missing or empty item list leaves the page counter as it is and sends the
                    // items loaded so far, so the callback still gets a list.
                    if (inBean.data != null && inBean.data.items != null && inBean.data.items.size() > 0) {
                        mCurrentPage++;
                        List<StoryInBean.StoryInItemsBean> tempList = inBean.data.items;
                        // convertToGalleryInList appends to galleryItems and returns that list.
                        // With 20 items already loaded and a page of 10, the callback receives all
                        // 30.
                        List<GalleryItem> list = convertToGalleryInList(tempList);
                        if (mCallBack != null) {
                            mCallBack.setNetData(list);
                        }
                    } else {
                        if (mCallBack != null) {
                            mCallBack.setNetData(galleryItems);
                        }
                    }
                }
                if (mCallBack != null) {
                    mCallBack.onLoadDataFinish(inBean.succ);
                }
            }
        }

        @Override
        public void doFailure(int errCode, String errMsg) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 6397, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 6397, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else {
                // On failure the callback still gets the items loaded so far before the false
                // finish. Because the page was not advanced, the next call asks for the same page.
                if (mCallBack != null) {
                    mCallBack.setNetData(galleryItems);
                    mCallBack.onLoadDataFinish(false);
                }
            }
        }
    };

    /**
     * Changes shared state: each converted item is appended to galleryItems, and that list is
     * returned rather than a new list holding only tempList's items.
     */
    public List<GalleryItem> convertToGalleryInList(List<StoryInBean.StoryInItemsBean> tempList) {
        if (PatchProxy.isSupport(new Object[]{tempList}, this, changeQuickRedirect, false, 6394, new Class[]{List.class}, List.class)) {
            return (List<GalleryItem>) PatchProxy.accessDispatch(new Object[]{tempList}, this, changeQuickRedirect, false, 6394, new Class[]{List.class}, List.class);
        } else {
            for (StoryInBean.StoryInItemsBean temp : tempList) {
                GalleryInItem item = StoryBeanConverter.convertToGalleryInItem(temp);
                galleryItems.add(item);
            }
            return galleryItems;
        }
    }

    public int getmCurrentPage() {
        return mCurrentPage;
    }

    public void setmCurrentPage(int mCurrentPage) {
        this.mCurrentPage = mCurrentPage;
    }

    /**
     * After this, replies still in flight still advance the page and append items, but they notify
     * no one.
     */
    public void resetCallBack() {
        if (mCallBack != null) {
            mCallBack = null;
        }
    }

    public void setmScrollPos(int mScrollPos) {
        this.mScrollPos = mScrollPos;
    }

    public int getmScrollPos() {
        return mScrollPos;
    }

    public void setmMenuPos(int mMenuPos) {
        this.mMenuPos = mMenuPos;
    }

    public int getmMenuPos() {
        return mMenuPos;
    }

    public void setmAllList(List<GalleryItem> mAllList) {
        this.mAllList = mAllList;
    }

    public List<GalleryItem> getmAllList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6395, new Class[0], List.class)) {
            return (List<GalleryItem>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6395, new Class[0], List.class);
        } else {
            // Never returns null: when mAllList is null, for example after setmAllList(null), a
            // new empty list is returned but not stored, so anything added to it is lost.
            return mAllList != null ? mAllList : new ArrayList<GalleryItem>();
        }
    }

}
