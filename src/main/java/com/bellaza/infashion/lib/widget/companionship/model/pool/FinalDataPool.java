/*
 * Keeps BeanFinalData items, each of which may carry a decoded Bitmap, in arrival order in a list
 * created on the first add, with a soft cap of MAX_SIZE, 12. Items enter through addData, leave in
 * front batches through getItems, which removes what it returns, or leave singly by id through
 * removeData, which also recycles the item's bitmap. addData does not enforce the cap, so
 * checkFull is the caller's gate. Every method except getAllItems first offers the call to
 * PatchProxy and returns the dispatched result when it accepts.
 */
package com.bellaza.infashion.lib.widget.companionship.model.pool;

import android.text.TextUtils;

import com.bellaza.infashion.lib.widget.companionship.model.bean.BeanFinalData;
import com.bellaza.infashion.lib.widget.companionship.model.impl.IDataPoolAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FinalDataPool implements IDataPoolAction<BeanFinalData> {
    public static final int MAX_SIZE = 12;
    /**
     * Static and shared by all instances. When PatchProxy.isSupport accepts it for a call, that
     * method returns PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first addData call. getAllItems returns it as is, so it can return null.
     */
    private List<BeanFinalData> mItems;

    @Override
    public boolean addData(List<BeanFinalData> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 13113, new Class[]{List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 13113, new Class[]{List.class}, Boolean.TYPE)).booleanValue();
        }
        if (mItems == null) {
            mItems = new ArrayList<BeanFinalData>();
        }
        // A null datas makes addAll throw NullPointerException. Nothing here limits the size to
        // MAX_SIZE.
        return mItems.addAll(datas);
    }

    @Override
    public boolean addData(BeanFinalData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 13114, new Class[]{BeanFinalData.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 13114, new Class[]{BeanFinalData.class}, Boolean.TYPE)).booleanValue();
        }
        if (mItems == null) {
            mItems = new ArrayList<BeanFinalData>();
        }
        return mItems.add(data);
    }

    @Override
    public List<BeanFinalData> getItems(int maxAmount) {
        if (PatchProxy.isSupport(new Object[]{maxAmount}, this, changeQuickRedirect, false, 13115, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{maxAmount}, this, changeQuickRedirect, false, 13115, new Class[]{Integer.TYPE}, List.class);
        }
        List<BeanFinalData> datas = null;
        if (mItems != null) {
            // Caps the batch at what is held. With 2 items and maxAmount 4, both are returned and
            // the pool is left empty. A negative maxAmount makes subList throw.
            int finalAmount = Math.min(mItems.size(), maxAmount);
            List<BeanFinalData> subItems = mItems.subList(0, finalAmount);
            // Copy first, then clear the subList view. Clearing the view deletes the range from
            // mItems, and without the copy the returned list would be empty. The returned items
            // keep their bitmaps, so the caller now holds them.
            datas = new ArrayList<BeanFinalData>(subItems);
            subItems.clear();
        }
        // Returns null when nothing has ever been added.
        return datas;
    }

    @Override
    public List<BeanFinalData> getAllItems() {
        // Returns the live backing list rather than a copy.
        return mItems;
    }

    @Override
    public boolean removeData(BeanFinalData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 13116, new Class[]{BeanFinalData.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 13116, new Class[]{BeanFinalData.class}, Boolean.TYPE)).booleanValue();
        }
        boolean success = false;
        if (mItems != null) {
            if (data != null && !TextUtils.isEmpty(data.id)) {
                BeanFinalData target = null;
                // First item whose id equals data.id wins. A null or empty data.id skips the
                // search and returns false.
                for (int i = 0, count = mItems.size(); i < count; i++) {
                    String id = mItems.get(i).id;
                    if (data.id.equals(id)) {
                        target = mItems.get(i);
                        break;
                    }
                }
                if (target != null) {
                    if (target.bitmap != null) {
                        // The matched item's bitmap is recycled before removal. The pixel memory
                        // is freed at once, and the bitmap must not be drawn anywhere after this
                        // call.
                        target.bitmap.recycle();
                    }
                    // Clears the reference so the removed item no longer points at a recycled
                    // bitmap.
                    target.bitmap = null;
                    // BeanFinalData has no equals override, so this removes the very instance
                    // matched above.
                    success = mItems.remove(target);
                }
            }
        }
        return success;
    }

    @Override
    public boolean checkFull() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13117, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13117, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean full = false;
        // Full at 12 or more items, since addData can exceed 12. An uncreated list is not full.
        if (mItems != null && mItems.size() >= MAX_SIZE) {
            full = true;
        }
        return full;
    }

    @Override
    public boolean checkEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13118, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13118, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Treats a list that was never created as empty.
        boolean empty = true;
        if (mItems != null) {
            empty = mItems.size() == 0;
        }
        return empty;
    }

    @Override
    public boolean clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13119, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13119, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mItems != null) {
            // Drops every item without recycling any bitmap, unlike removeData. Always returns
            // true.
            mItems.clear();
        }
        return true;
    }
}
