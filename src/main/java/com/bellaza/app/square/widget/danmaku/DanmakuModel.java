/*
 * Holds one shared, lazily created queue of plane items. addItems appends batches, and
 * DanmakuContainer2 reads mDatas directly, checking its size and removing index 0 for each item it
 * shows, so items play in the order they arrived. clear empties the queue.
 */
package com.bellaza.app.square.widget.danmaku;

import com.bellaza.app.square.bean.BeanGetPlane;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DanmakuModel {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static DanmakuModel instance;
	/**
	 * The container mutates this list in place, so items removed there are gone for every caller.
	 */
	public List<BeanGetPlane.BeanPlane> mDatas = new ArrayList<>();

	private DanmakuModel() {

	}

	public static DanmakuModel getInstance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2207, new Class[0], DanmakuModel.class)) {
			return (DanmakuModel) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2207, new Class[0], DanmakuModel.class);
		}

		// Created on the first call; later calls return the same instance.
		if (instance == null) {
			instance = new DanmakuModel();
		}
		return instance;
	}

	public void addItems(List<BeanGetPlane.BeanPlane> list) {
		if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 2208, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 2208, new Class[]{List.class}, Void.TYPE);
			return;
		}
		// New items go after any that are not yet shown.
		mDatas.addAll(list);
	}

	public void clear() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2209, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2209, new Class[0], Void.TYPE);
			return;
		}
		if (mDatas != null) {
			mDatas.clear();
		}
	}
}
