/*
 * Splits one package's sticker list into pages of eight and shows each page as a four-column grid
 * inside a ViewPager. addData rebuilds the page lists and notifies the pager. instantiateItem then
 * builds or reuses the cached grid for a position and binds that page's stickers through
 * bindPageGrid. bindPageGrid keeps one PasterMallPackageGridAdapter per grid and rebuilds it only
 * when the package key changes. Grids stay in gridViews for the adapter's lifetime, and
 * resetContext passes a new Context to every cached grid's adapter.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.bellaza.infashion.lib.bean.paster.PasterModuleItem.BeanSticker;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.module.paster.view.NoScrollGridView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PasterMallPackagePageAdapter extends PagerAdapter {
	/**
	 * Robust patch hook: when PatchProxy.isSupport returns true for a method, the call goes to
	 * accessDispatch and the body in the else branch is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	/**
	 * Page size: addData cuts the list into slices of this many stickers, and the grid shows them
	 * in 4 columns, so a full page is two rows.
	 */
	private final int itemsPerPage = 8;
	/**
	 * Grids cached by page position. instantiateItem adds entries and nothing removes them,
	 * because destroyItem is empty, so a position that is shown again reuses its grid.
	 */
	private SparseArray<GridView> gridViews = new SparseArray<>();
	private List<List<BeanSticker>> pageItems = new ArrayList<>();
	/**
	 * Package whose stickers are loaded. bindPageGrid compares it with each grid's tag to decide
	 * whether that grid's adapter can be reused.
	 */
	private String packageKey;

	public PasterMallPackagePageAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The cast assumes each cached grid already has a PasterMallPackageGridAdapter. That holds
	 * because instantiateItem binds every grid right after caching it.
	 */
	public void resetContext(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1118, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1118, new Class[]{Context.class}, Void.TYPE);
		} else {
			this.context = context;
			for (int i = 0; i < gridViews.size(); i++) {
				((PasterMallPackageGridAdapter) gridViews.valueAt(i).getAdapter()).resetContext(context);
			}
		}
	}

	public void addData(String packageKey, List<BeanSticker> list) {
		if (PatchProxy.isSupport(new Object[]{packageKey, list}, this, changeQuickRedirect, false, 1119, new Class[]{String.class, List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{packageKey, list}, this, changeQuickRedirect, false, 1119, new Class[]{String.class, List.class}, Void.TYPE);
		} else {
			// The key is updated even when list is null. The old pages then stay, but the next
			// bind treats grids tagged with the old key as stale and gives them new adapters.
			this.packageKey = packageKey;
			if (list != null) {
				pageItems.clear();
				// Ceiling division: 19 stickers give 19 / 8 = 2 with remainder 3, so pageCount
				// becomes 3 and the pages hold 8, 8 and 3 items. An empty list clears the pages
				// and yields zero.
				int pageCount = list.size() / itemsPerPage;
				if (list.size() % itemsPerPage > 0) {
					pageCount++;
				}
				for (int i = 0; i < pageCount; i++) {
					List<BeanSticker> listPageItem = new ArrayList<>();
					for (int j = 0; j < itemsPerPage; j++) {
						// Stops at the end of the source list, so only the last page can be short.
						if (!(list.size() > (i * itemsPerPage + j))) {
							break;
						}
						listPageItem.add(list.get(i * itemsPerPage + j));
					}
					pageItems.add(listPageItem);
				}
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1120, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1120, new Class[0], Integer.TYPE)).intValue() : pageItems.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged,
		// so each page goes through instantiateItem again and is rebound to the new slices.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int i) {
		Object object;
		if (PatchProxy.isSupport(new Object[]{container, new Integer(i)}, this, changeQuickRedirect, false, 1121, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
			object = PatchProxy.accessDispatch(new Object[]{container, new Integer(i)}, this, changeQuickRedirect, false, 1121, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
		} else {
			// The pager container is resized to full width and 144 dp high on every instantiation.
			final ViewGroup.LayoutParams lpPager = container.getLayoutParams();
			lpPager.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lpPager.height = DisplayUtil.dip2px(context, 144);
			container.setLayoutParams(lpPager);

			final List<BeanSticker> itemMy = pageItems.get(i);
			GridView grid = gridViews.get(i);
			if (grid == null) {
				grid = new NoScrollGridView(context);

				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				grid.setGravity(Gravity.CENTER_HORIZONTAL);
				grid.setLayoutParams(lp);
				grid.setNumColumns(4);
				int space = DisplayUtil.dip2px(context, 10);
				grid.setVerticalSpacing(DisplayUtil.dip2px(context, 10));
				grid.setHorizontalSpacing(space);
				gridViews.put(i, grid);
			}
			bindPageGrid(grid, itemMy, i);
			// The cached grid may still be attached from an earlier instantiation, because
			// destroyItem leaves views in place, so it is removed before addView attaches it
			// again.
			if (grid.getParent() != null) {
				container.removeView(grid);
			}
			container.addView(grid);
			object = grid;
		}

		return object;
	}

	/**
	 * Views are neither detached nor released here. They stay in the container and in gridViews
	 * until instantiateItem removes and re-adds them.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	/**
	 * The grid's tag records the package key its adapter was built for. TextUtils.equals treats
	 * two null keys as equal, so a null key still lets the adapter be reused.
	 */
	private void bindPageGrid(GridView grid, List<BeanSticker> itemMy, int i) {
		if (PatchProxy.isSupport(new Object[]{grid, itemMy, new Integer(i)}, this, changeQuickRedirect, false, 1122, new Class[]{GridView.class, List.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{grid, itemMy, new Integer(i)}, this, changeQuickRedirect, false, 1122, new Class[]{GridView.class, List.class, Integer.TYPE}, Void.TYPE);
		} else {
			PasterMallPackageGridAdapter adapter = (PasterMallPackageGridAdapter) grid.getAdapter();
			// A new adapter is built when packageKey changes. Later binds with the same key swap
			// the data only.
			if (adapter == null || !TextUtils.equals((String) grid.getTag(), packageKey)) {
				adapter = new PasterMallPackageGridAdapter(context, packageKey);
				adapter.addDatas(itemMy);
				grid.setAdapter(adapter);
				grid.setTag(packageKey);
			} else {
				adapter.resetDatas(itemMy);
			}
		}
	}
}
