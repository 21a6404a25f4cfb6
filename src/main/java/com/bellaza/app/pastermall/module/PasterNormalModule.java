/*
 * Vertical view for one recommend module. It inflates a title, subtitle, ViewPager and circle
 * indicator and wires them once in initViews. setData supplies the header text, the module id and
 * the shared container list. As an HttpCore listener, doSuccess overwrites the texts and id and
 * fills the pager, while an unsuccessful or failed response removes the view from that list and
 * from its parent, so setData should run first. Each attach of the title logs an exposure event
 * with the current module id.
 */
package com.bellaza.app.pastermall.module;

import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.adapter.PasterMallModuleNormalAdapter;
import com.bellaza.app.pastermall.bean.PasterRecommendIndex;
import com.bellaza.infashion.lib.bean.paster.PasterModuleItem;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.scroll.ObservableTextView;
import com.bellaza.lib.in.delegate.scroll.OnVisibleChangeListener;
import com.bellaza.lib.in.delegate.scroll.ScrollChangeHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 首页推荐里，每个模块的view
 */
public class PasterNormalModule extends LinearLayout implements HttpCore.OnCompleteListener {
	/**
	 * When a redirect is installed here, every PatchProxy check routes its call to it and skips
	 * the method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	private ViewPager recPager;
	private CirclePageIndicator recIndicator;
	/**
	 * Created once in initViews and filled only through doSuccess.
	 */
	private PasterMallModuleNormalAdapter pagerAdapter;
	private ObservableTextView titleView; //常规首页的title有相应事件
	private TextView subtitleView;
	/**
	 * Shared with the caller; a CopyOnWriteArrayList lets this view remove itself while others
	 * iterate, since each iterator reads a snapshot.
	 */
	private CopyOnWriteArrayList<ViewGroup> moduleContainers;
	/**
	 * Read when the exposure event fires, so it holds whichever id setData or doSuccess wrote
	 * last, or null before either runs.
	 */
	private String moduleId; // 此view 绑定的module id

	/**
	 * Both shorter constructors chain to the three-argument one with null attrs and a zero style.
	 */
	public PasterNormalModule(Context context) {
		this(context, null);
	}

	public PasterNormalModule(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PasterNormalModule(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(LinearLayout.VERTICAL);
		this.context = context;
		// Attaches the layout's children to this view, which must happen before initViews looks
		// them up by id.
		inflate(context, R.layout.layout_paster_module_normal, this);
		initViews();
	}

	/**
	 * A null header still stores the containers but keeps the previous texts and id; null or empty
	 * strings become empty text.
	 */
	public void setData(PasterRecommendIndex.BeanModuleIndex header, CopyOnWriteArrayList<ViewGroup> moduleContainers) {
		if (PatchProxy.isSupport(new Object[]{header, moduleContainers}, this, changeQuickRedirect, false, 1204, new Class[]{PasterRecommendIndex.BeanModuleIndex.class, CopyOnWriteArrayList.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{header, moduleContainers}, this, changeQuickRedirect, false, 1204, new Class[]{PasterRecommendIndex.BeanModuleIndex.class, CopyOnWriteArrayList.class}, void.class);
		} else {
			this.moduleContainers = moduleContainers;
			if (header != null) {
				moduleId = header.id;
				titleView.setText(TextUtils.isEmpty(header.title) ? "" : header.title);
				subtitleView.setText(TextUtils.isEmpty(header.subtitle) ? "" : header.subtitle);
			}
		}
	}

	/**
	 * Swaps the context for this view and its pager adapter, then registers the title with
	 * ScrollChangeHelper again, as initViews does.
	 */
	public void resetContext(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1205, new Class[]{Context.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1205, new Class[]{Context.class}, void.class);
		} else {
			this.context = context;
			pagerAdapter.resetContext(context);
			ScrollChangeHelper.getInstance().register(titleView);
		}
	}

	private void initViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1206, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1206, new Class[0], void.class);
		} else {
			titleView = (ObservableTextView) findViewById(R.id.tv_paster_module_title);
			subtitleView = (TextView) findViewById(R.id.tv_paster_module_subtitle);
			recPager = (ViewPager) findViewById(R.id.rec_pager);
			recIndicator = (CirclePageIndicator) findViewById(R.id.rec_indicator);
			pagerAdapter = new PasterMallModuleNormalAdapter(context);
			recIndicator.setStrokeWidth(0f);
			// The indicator dots have no stroke and a 4dp radius converted to pixels.
			recIndicator.setRadius(DisplayUtil.dip2px(context, 4f));
			recIndicator.setPageColor(context.getResources().getColor(R.color.paster_mall_seperator_line));
			recIndicator.setFillColor(context.getResources().getColor(R.color.rcolor_000000_10));

			// The adapter is set on the pager before the indicator is bound, so the indicator
			// tracks the adapter's pages.
			recPager.setAdapter(pagerAdapter);
			recIndicator.setViewPager(recPager);

			ScrollChangeHelper.getInstance().register(titleView);
			titleView.setOnVisibleChangeListener(new OnVisibleChangeListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onViewAttachedToWindow() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1209, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1209, new Class[0], void.class);
					} else {
						ContentValues contentValues = new ContentValues();
						contentValues.put("id", moduleId);
						StatisticsUtil.ALL.onEvent(R.string.um_client_pastermall_pastermode_expo, contentValues);
					}
				}

				@Override
				public void onViewDetachedFromWindow() {

				}
			});
		}
	}

	@Override
	public void doSuccess(Object result) {
		if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1207, new Class[]{Object.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1207, new Class[]{Object.class}, void.class);
		} else {
			// The cast is unchecked, so the request this listener serves must return a
			// PasterModuleItem.
			PasterModuleItem pasterModuleItem = (PasterModuleItem) result;
			if (pasterModuleItem.succ && pasterModuleItem.data != null) {
				titleView.setText(TextUtils.isEmpty(pasterModuleItem.data.title) ? "" : pasterModuleItem.data.title);
				subtitleView.setText(TextUtils.isEmpty(pasterModuleItem.data.subtitle) ? "" : pasterModuleItem.data.subtitle);
				List<PasterModuleItem.BeanAtom> recommends = pasterModuleItem.data.atom_list;
				List<String> background_images = pasterModuleItem.data.background_images;
				moduleId = pasterModuleItem.data.id;
				// A null or empty atom list leaves the pager as it was; otherwise the adapter is
				// set again with the new atoms and backgrounds, and the indicator rebinds.
				if (recommends != null && recommends.size() > 0) {
					pagerAdapter.addData(pasterModuleItem.data.id, recommends, background_images);
					recPager.setAdapter(pagerAdapter);
					recIndicator.setViewPager(recPager);
				}
			} else {
				// Unsuccessful result or missing data: the view leaves the shared list and its
				// parent, each guarded against null.
				if (moduleContainers != null) {
					moduleContainers.remove(this);
				}
				if (getParent() != null) {
					((ViewGroup) getParent()).removeView(this);
				}
			}
		}
	}

	@Override
	public void doFailure(int resultCode, String msg) {
		if (PatchProxy.isSupport(new Object[]{resultCode, msg}, this, changeQuickRedirect, false, 1208, new Class[]{int.class, String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{resultCode, msg}, this, changeQuickRedirect, false, 1208, new Class[]{int.class, String.class}, void.class);
		} else {
			// The list removal runs first, so if it throws, as with a null list, removeView is
			// skipped and the exception is dropped.
			try {
				moduleContainers.remove(this);
				((ViewGroup) getParent()).removeView(this);
			} catch (Exception e) {
			}
		}
	}

}
