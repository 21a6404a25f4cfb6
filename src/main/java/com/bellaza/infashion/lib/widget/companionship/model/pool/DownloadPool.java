/*
 * Keeps BeanMetaData items in arrival order in a list created on the first add, with a soft cap of
 * MAX_SIZE, 12. Items enter through either addData, and leave either in batches from the front
 * through getItems, which removes what it returns, or one at a time by id through removeData.
 * addData never checks the cap, so callers are expected to consult checkFull before adding. Every
 * method except getAllItems first offers the call to PatchProxy and returns the dispatched result
 * when it accepts.
 */
package com.bellaza.infashion.lib.widget.companionship.model.pool;

import android.text.TextUtils;

import com.bellaza.infashion.lib.widget.companionship.model.bean.BeanMetaData;
import com.bellaza.infashion.lib.widget.companionship.model.impl.IDataPoolAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DownloadPool implements IDataPoolAction<BeanMetaData> {
    public static final int MAX_SIZE = 12;
    /**
     * Static, so it is shared by all instances. Each guarded method passes it to
     * PatchProxy.isSupport and, when that returns true, returns the result of
     * PatchProxy.accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until the first addData call. Every method except getAllItems checks it for null,
     * and getAllItems returns null before anything has been added.
     */
    private List<BeanMetaData> mItems;

    @Override
    public boolean addData(List<BeanMetaData> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 13106, new Class[]{List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 13106, new Class[]{List.class}, Boolean.TYPE)).booleanValue();
        }
        if (mItems == null) {
            mItems = new ArrayList<BeanMetaData>();
        }
        // datas must not be null, because addAll throws NullPointerException on a null collection.
        // The size is not compared with MAX_SIZE here, so the pool can grow past 12.
        return mItems.addAll(datas);
    }

    @Override
    public boolean addData(BeanMetaData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 13107, new Class[]{BeanMetaData.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 13107, new Class[]{BeanMetaData.class}, Boolean.TYPE)).booleanValue();
        }
        if (mItems == null) {
            mItems = new ArrayList<BeanMetaData>();
        }
        return mItems.add(data);
    }

    @Override
    public List<BeanMetaData> getItems(int maxAmount) {
        if (PatchProxy.isSupport(new Object[]{maxAmount}, this, changeQuickRedirect, false, 13108, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{maxAmount}, this, changeQuickRedirect, false, 13108, new Class[]{Integer.TYPE}, List.class);
        }
        List<BeanMetaData> datas = null;
        if (mItems != null) {
            // Takes at most what exists. With 5 items and maxAmount 3, items 0 to 2 are returned
            // and the former items 3 and 4 move to the front. maxAmount must not be negative,
            // because subList(0, -1) throws.
            int finalAmount = Math.min(mItems.size(), maxAmount);
            List<BeanMetaData> subItems = mItems.subList(0, finalAmount);
            // The copy has to be made before clear(). subItems is a view over mItems, so clearing
            // it both removes those entries from the pool and empties the view. Without the copy
            // the caller would get an empty list.
            datas = new ArrayList<BeanMetaData>(subItems);
            subItems.clear();
        }
        // Returns null, not an empty list, when nothing has ever been added.
        return datas;
    }

    @Override
    public List<BeanMetaData> getAllItems() {
        // Hands back the pool's own list, not a copy, so caller changes alter the pool.
        return mItems;
    }

    @Override
    public boolean removeData(BeanMetaData data) {

        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 13109, new Class[]{BeanMetaData.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 13109, new Class[]{BeanMetaData.class}, Boolean.TYPE)).booleanValue();
        }
        boolean success = false;
        if (mItems != null) {
            if (data != null && !TextUtils.isEmpty(data.id)) {
                BeanMetaData target = null;
                // Linear scan for the first stored item whose id equals data.id. Stored items with
                // a null id never match, because equals is called on the non-empty data.id.
                for (int i = 0, count = mItems.size(); i < count; i++) {
                    String id = mItems.get(i).id;
                    if (data.id.equals(id)) {
                        target = mItems.get(i);
                        break;
                    }
                }
                if (target != null) {
                    // BeanMetaData does not override equals, so remove drops the exact instance
                    // found by the scan.
                    success = mItems.remove(target);
                }
            }
        }
        return success;
    }

    @Override
    public boolean checkFull() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13110, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13110, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean full = false;
        // Uses >= rather than ==, since addData can push the size beyond 12. A pool that has never
        // been filled reports not full.
        if (mItems != null && mItems.size() >= MAX_SIZE) {
            full = true;
        }
        return full;
    }

    @Override
    public boolean checkEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13111, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13111, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // A list that has never been created counts as empty.
        boolean empty = true;
        if (mItems != null) {
            empty = mItems.size() == 0;
        }
        return empty;
    }

    @Override
    public boolean clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13112, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13112, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mItems != null) {
            mItems.clear();
        }
        // Returns true whether or not anything was held.
        return true;
    }
}
