/*
 * Keeps up to MAX_SIZE, 4, BeanMetaData items in a list that exists from construction, so none of
 * its methods meets a null list. Items enter through addData, which ignores null input, and leave
 * in arrival order through getItems, which removes what it returns, or by id through removeData.
 * The cap is only reported by checkFull and never enforced on add. Every method except getAllItems
 * first offers the call to PatchProxy and returns the dispatched result when it accepts.
 */
package com.bellaza.infashion.lib.widget.companionship.model.pool;

import android.text.TextUtils;

import com.bellaza.infashion.lib.widget.companionship.model.bean.BeanMetaData;
import com.bellaza.infashion.lib.widget.companionship.model.impl.IDataPoolAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MetaDataPool implements IDataPoolAction<BeanMetaData> {
    public static final int MAX_SIZE = 4;
    /**
     * Static and shared by all instances. Each guarded method returns PatchProxy.accessDispatch's
     * result instead of its own when PatchProxy.isSupport accepts this value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly, so getItems, checkFull and checkEmpty use it without a null check.
     */
    private List<BeanMetaData> mItems = new ArrayList<BeanMetaData>();

    @Override
    public boolean addData(List<BeanMetaData> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 13120, new Class[]{List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 13120, new Class[]{List.class}, Boolean.TYPE)).booleanValue();
        }
        boolean success = false;
        // A null list is ignored and yields false, rather than reaching addAll.
        if (datas != null) {
            success = mItems.addAll(datas);
        }
        return success;
    }

    @Override
    public boolean addData(BeanMetaData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 13121, new Class[]{BeanMetaData.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 13121, new Class[]{BeanMetaData.class}, Boolean.TYPE)).booleanValue();
        }
        boolean success = false;
        // A null item is not stored, and false is returned.
        if (data != null) {
            success = mItems.add(data);
        }
        return success;
    }

    @Override
    public List<BeanMetaData> getItems(int maxAmount) {
        if (PatchProxy.isSupport(new Object[]{maxAmount}, this, changeQuickRedirect, false, 13122, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{maxAmount}, this, changeQuickRedirect, false, 13122, new Class[]{Integer.TYPE}, List.class);
        }
        // Takes at most maxAmount from the front. With 6 items and maxAmount 4, items 0 to 3 are
        // returned and 2 remain. A negative maxAmount makes subList throw.
        int finalAmount = Math.min(mItems.size(), maxAmount);
        List<BeanMetaData> subItems = mItems.subList(0, finalAmount);
        // The copy must come before clear(), because the subList view shares storage with mItems.
        // Clearing the view removes those entries from the pool and would also empty anything
        // still reading the view.
        List<BeanMetaData> datas = new ArrayList<BeanMetaData>(subItems);
        subItems.clear();
        // Never null: an empty pool gives an empty list.
        return datas;
    }

    @Override
    public List<BeanMetaData> getAllItems() {
        // Exposes the backing list itself, not a copy.
        return mItems;
    }

    @Override
    public boolean removeData(BeanMetaData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 13123, new Class[]{BeanMetaData.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 13123, new Class[]{BeanMetaData.class}, Boolean.TYPE)).booleanValue();
        }
        boolean success = false;
        if (mItems != null) {
            if (data != null && !TextUtils.isEmpty(data.id)) {
                BeanMetaData target = null;
                // Searches for the first item whose id equals data.id. Items stored with a null id
                // cannot match.
                for (int i = 0, count = mItems.size(); i < count; i++) {
                    String id = mItems.get(i).id;

                    if (data.id.equals(id)) {
                        target = mItems.get(i);
                        break;
                    }
                }
                if (target != null) {
                    // Without an equals override on BeanMetaData, remove deletes the same instance
                    // found by the scan.
                    success = mItems.remove(target);
                }
            }
        }
        return success;
    }

    @Override
    public boolean checkFull() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13124, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13124, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean full = false;
        // Reports full at 4 or more, since addData can add beyond 4.
        if (mItems.size() >= MAX_SIZE) {
            full = true;
        }
        return full;
    }

    @Override
    public boolean checkEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13125, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13125, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean empty = false;
        // True only when no items are held.
        if (mItems.size() == 0) {
            empty = true;
        }
        return empty;
    }

    @Override
    public boolean clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13126, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13126, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mItems != null) {
            mItems.clear();
        }
        // Always true, even when the pool was already empty.
        return true;
    }
}
