/*
 * A bottom panel that shows pasters related to a chosen paster in a horizontal list and lets the
 * user apply one. A RequestRelatePasterEvent reaching handlerEvent records its id in mPasterId and
 * fetches "client/paster/related" only when the id changed, then opens the panel. A successful
 * response fills the adapter with at most nine items and forwards the data through callDataSync,
 * while doFailure closes the panel. Tapping an item posts an UpdateSinglePasterEvent and saves the
 * paster to history. Every close first plays a slide-out animation on the list, and onClosed
 * undoes the edit mode and magic-wand hiding that onOpened set up.
 */
package com.bellaza.infashion.publish2.component.function.paster.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.publish2.component.function.paster.adapter.PublishPlayPicPasterAdapter;
import com.bellaza.infashion.publish2.component.function.paster.bean.PublishRelationPasterBean;
import com.bellaza.infashion.publish2.component.group.drag.BottomComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.HideMagicWandEvent;
import com.bellaza.infashion.publish2.event.SwitchPhotoEditEvent;
import com.bellaza.infashion.publish2.event.dataevent.HidPasterRecEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestRelatePasterEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateSinglePasterEvent;
import com.bellaza.infashion.publish2.util.AnimationHelper;
import com.bellaza.infashion.publish2.util.ExposureStatistics;
import com.bellaza.infashion.publish2.util.PasterUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示相关贴纸的组件
 */
public class PublishPasterBottomComponent extends BottomComponent {

	/**
	 * Passed to each PatchProxy.isSupport guard below; when a guard reports support, the call goes
	 * to accessDispatch and the method's own body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private HorizontalRecyclerView mRvPaster;

	private PublishPlayPicPasterAdapter mAdapter;

	private LinearLayoutManager mLayoutManager;

	private TextView mTvBottom;

	/**
	 * Id whose related pasters are loaded; null until the first request, and compared with each
	 * new request so an unchanged id is not fetched again.
	 */
	private String mPasterId;

	/**
	 * Cast from the constructor's context, so this component must be built with an Activity; it is
	 * passed into SwitchPhotoEditEvent on open and close.
	 */
	private Activity mActivity;

	/**
	 * Inflating must come before initView, which finds child views by id, and initView must come
	 * before initListener, which uses mAdapter and mTvBottom.
	 */
	public PublishPasterBottomComponent(Context context) {
		super(context);
		mActivity = (Activity) context;
		inflate(context, R.layout.publish_layout_paster_bottom, this);
		initView();
		initListener();
	}

	private void initView() {

		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19187, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19187, new Class[0], Void.TYPE);
			return;
		}

		mTvBottom = (TextView) findViewById(R.id.tv_edit_paster_bottom);
		mRvPaster = (HorizontalRecyclerView) findViewById(R.id.rc_publish_paly_pic_paster);

		mAdapter = new PublishPlayPicPasterAdapter(getContext());

		// smoothScrollToCenter reads visible positions from this horizontal LinearLayoutManager.
		mLayoutManager = new LinearLayoutManager(getContext());
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		mRvPaster.setAdapter(mAdapter);
		mRvPaster.setLayoutManager(mLayoutManager);
		mRvPaster.addOnScrollListener(new RecyclerView.OnScrollListener() {

			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 19200, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 19200, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
					return;
				}
				// Counts one slide when a scroll settles rather than on every scroll step; the
				// same string resource goes to both Umeng and the app's own statistics post.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					StatisticsUtil.Umeng.onEvent(R.string.um_client_edit_relatedpasterlrslide_30);
					StatisticsUtil.post(getContext(), R.string.um_client_edit_relatedpasterlrslide_30);
				}
			}
		});
	}

	private void initListener() {

		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19188, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19188, new Class[0], Void.TYPE);
			return;
		}

		// A normal item applies its paster, while the footer item opens the back view instead.
		mAdapter.setItemClickListener(new PublishPlayPicPasterAdapter.OnItemClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onItemClick(int position, PublishRelationPasterBean.PublishRelationPasterData data) {
				if (PatchProxy.isSupport(new Object[]{new Integer(position), data}, this, changeQuickRedirect, false, 19201, new Class[]{Integer.TYPE, PublishRelationPasterBean.PublishRelationPasterData.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(position), data}, this, changeQuickRedirect, false, 19201, new Class[]{Integer.TYPE, PublishRelationPasterBean.PublishRelationPasterData.class}, Void.TYPE);
				} else {
					usePaster(data);
				}
			}

			@Override
			public void onFooterItemClick(int position) {
				if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 19202, new Class[]{Integer.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 19202, new Class[]{Integer.TYPE}, Void.TYPE);
				} else {
					gotoOpenPaster();
				}
			}
		});

		// The back icon closes with byU true, so onClosed restores the magic wand and leaves photo
		// edit mode.
		findViewById(R.id.publish_play_component_iv_back).setOnClickListener(new OnClickListener() {

			public static ChangeQuickRedirect changeQuickRedirect;

			@Override public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19203, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19203, new Class[]{View.class}, Void.TYPE);
				} else {
					close(true);
				}
			}
		});

		mTvBottom.setOnClickListener(new OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19204, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19204, new Class[]{View.class}, Void.TYPE);
				} else {
					ContentValues contentValues = new ContentValues();
					contentValues.put("channel", "2"); //发布停留
					StatisticsUtil.ALL.onEvent(R.string.um_client_pastermall_enter_home, contentValues);

					// Close starts the slide-out before the mall is launched; the base close
					// itself only runs when the animation ends.
					close(true);
					LauncherFacade.PASTER.launchPasterMall(getContext());
				}
			}
		});
	}

	/**
	 * Reached only from the adapter's footer click; hands off to the base class's openBackView.
	 */
	private void gotoOpenPaster() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19189, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19189, new Class[0], Void.TYPE);
			return;
		}
		openBackView();
	}

	@Override
	public void onOpened(BeanPublishPhoto photo) {
		if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 19190, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 19190, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
		} else {
			EventBus.getDefault().post(new SwitchPhotoEditEvent(mActivity, true));
			postEvent(new HideMagicWandEvent(true));
			AnimationHelper.playAnimationLeftIn(mRvPaster);
			StatisticsUtil.Umeng.onEvent(R.string.um_client_edit_relatedpasterbg_30);
			StatisticsUtil.post(getContext(), R.string.um_client_edit_relatedpasterbg_30);
		}
	}

	@Override
	public void onClosed(boolean byU) {
		if (PatchProxy.isSupport(new Object[]{new Byte(byU ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19191, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(byU ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19191, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			if (byU) {
				postEvent(new HideMagicWandEvent(false));
				EventBus.getDefault().post(new SwitchPhotoEditEvent(mActivity, false));
			}
		}
	}

	/**
	 * Sends the paster to the editor as a BeanPaster with needRelation set, then converts the same
	 * data to a Bean_Local_Paster and stores it in history through the application context.
	 */
	public void usePaster(PublishRelationPasterBean.PublishRelationPasterData data) {
		if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 19192, new Class[]{PublishRelationPasterBean.PublishRelationPasterData.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 19192, new Class[]{PublishRelationPasterBean.PublishRelationPasterData.class}, Void.TYPE);
			return;
		}
		BeanPaster beanPaster = PasterUtils.coverLocalPasterToCommonPaster(data);
		UpdateSinglePasterEvent updateEvent = new UpdateSinglePasterEvent(beanPaster, UpdateSinglePasterEvent.FROM.PASTER_BOTTOM);
		updateEvent.needRelation = true;
		postEvent(updateEvent);

		Bean_Local_Paster pasterBean = PasterUtils.coverPasterToLocalPaster(data);

		PasterUtils.savePasterToHistory(getContext().getApplicationContext(), pasterBean);

	}

	@Override
	public void handlerEvent(ComponentEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19193, new Class[]{ComponentEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19193, new Class[]{ComponentEvent.class}, Void.TYPE);
			return;
		}
		if (event instanceof RequestRelatePasterEvent) {
			if (mPasterId == null || !mPasterId.equals(((RequestRelatePasterEvent) event).id)) {
				mPasterId = ((RequestRelatePasterEvent) event).id;
				loadDatas(mPasterId);
			}
			openSelf();
			ExposureStatistics.statistics(getContext().getApplicationContext(), R.string.um_tiezhi_related_page30);

		} else if (event instanceof HidPasterRecEvent) {
			// A HidPasterRecEvent hides the panel through the same animated close.
			close(true);
		}
	}

	private void loadDatas(String pasterId) {
		if (PatchProxy.isSupport(new Object[]{pasterId}, this, changeQuickRedirect, false, 19194, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{pasterId}, this, changeQuickRedirect, false, 19194, new Class[]{String.class}, Void.TYPE);
			return;
		}
		// The paster id travels as the ptid parameter, and the response is parsed into
		// PublishRelationPasterBean.
		HttpLauncher launcher = new HttpLauncher(this.getContext(), 0, Constants.Link.HOST, "client/paster/related");

		launcher.putParam("ptid", pasterId);
		launcher.excute(PublishRelationPasterBean.class);

		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void doSuccess(Object obj) {
				if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 19205, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 19205, new Class[]{Object.class}, Void.TYPE);
				} else {
					PublishRelationPasterBean bean = (PublishRelationPasterBean) obj;
					// A reply with succ false, no data or an empty items list changes nothing, so
					// the previous list stays shown; only doFailure closes the panel.
					if (bean.succ && bean.data != null && bean.data.items != null && !bean.data.items.isEmpty()) {
						resetDatas(bean.data.items);
						callDataSync(bean.data);
					}
				}
			}

			@Override
			public void doFailure(int errorCode, String msg) {
				if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 19206, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 19206, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
				} else {
					close(true);
				}
			}
		});

	}

	private void resetDatas(List<PublishRelationPasterBean.PublishRelationPasterData> datas) {
		if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 19195, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 19195, new Class[]{List.class}, Void.TYPE);
			return;
		}
		// Copies the list so trimming leaves the response untouched; for example, 12 items become
		// positions 0 to 8, and the list then jumps back to its start.
		List<PublishRelationPasterBean.PublishRelationPasterData> list = new ArrayList<>(datas);
		if (list.size() > 9) {
			list = list.subList(0, 9);
		}
		mAdapter.resetDatas(list);
		mRvPaster.scrollToPosition(0);
	}

	@Override
	public void unregister() {

	}

	@Override
	public void dataSync(Object obj) {
		if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 19196, new Class[]{Object.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 19196, new Class[]{Object.class}, Void.TYPE);
			return;
		}
		// Only an Integer payload acts, as the adapter position to center; any other type is
		// ignored.
		if (obj instanceof Integer) {
			int id = (int) obj;
			smoothScrollToCenter(id, mLayoutManager);
		}
	}

	/**
	 * Treats the first child's measured width as every item's width and the list's width as the
	 * viewport, then scrolls by the item's estimated center minus half the viewport. With a 1000
	 * px list and 200 px items, a visible item whose left edge is at 600 has its center at 700, so
	 * scrollX is 500 - 700 = -200 and the list scrolls 200 px to bring that center to 500.
	 */
	public void smoothScrollToCenter(int n, LinearLayoutManager manager) {
		if (PatchProxy.isSupport(new Object[]{new Integer(n), manager}, this, changeQuickRedirect, false, 19197, new Class[]{Integer.TYPE, LinearLayoutManager.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(n), manager}, this, changeQuickRedirect, false, 19197, new Class[]{Integer.TYPE, LinearLayoutManager.class}, Void.TYPE);
			return;
		}
		try {
			View mView = mRvPaster.getChildAt(0);
			// An empty list has no child to measure, so nothing scrolls.
			if (mView == null) return;
			int width = mView.getMeasuredWidth();
			int itemWidth = mRvPaster.getWidth();

			int firstItemPosition = manager.findFirstVisibleItemPosition(); // n - firstItemPosition 获取下标

			int showCount = manager.findLastVisibleItemPosition(); // 最后一个可见项的位置
			int childCount = mRvPaster.getChildCount(); // 当前显示条目数
			int count = manager.getItemCount(); // 所有条目数
			int scrollX;
			// Three cases: the item is visible, lies past the last visible item, or lies before
			// the first; a position outside 0 to count-1 falls through and nothing scrolls.
			if (n >= firstItemPosition && n <= showCount) {
				mView = mRvPaster.getChildAt(n - firstItemPosition);
				int left = mView.getLeft();
				int right = mView.getRight();
				System.out.println("left: " + left + " right: " + right);
				int space = left + width / 2;
				scrollX = itemWidth / 2 - space;
				mRvPaster.smoothScrollBy(-scrollX, 0);
			} else if (n > showCount && n < count) {
				// The center is estimated from the last child's left edge plus whole item widths.
				// With the last visible position 4 at left 850 and n = 6, space = 2*200 + 850 +
				// 100 = 1350, so the list scrolls 850 px.
				int space = (n - showCount) * width
				            + mRvPaster.getChildAt(childCount - 1).getLeft() + width / 2;
				scrollX = itemWidth / 2 - space;
				mRvPaster.smoothScrollBy(-scrollX, 0);
			} else if (n < firstItemPosition && n >= 0) {
				// The center is estimated by stepping back whole item widths from the first
				// child's right edge. With first position 3, right edge 150 and n = 1, space = 150
				// - 400 - 100 = -350, so the list scrolls 850 px the other way.
				int space = mRvPaster.getChildAt(0).getRight() - ( firstItemPosition - n ) * width - width / 2;
				scrollX = itemWidth / 2 - space;
				mRvPaster.smoothScrollBy(-scrollX, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSourceChange(BeanPublishPhoto photo) {
		if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 19198, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 19198, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
		} else {
			// A different source photo makes the current related list stale, so the panel closes.
			close(true);
		}
	}

	@Override
	public void onSourceSave(BeanPublishPhoto photo) {

	}

	@Override
	public void close(boolean byU) {
		if (PatchProxy.isSupport(new Object[]{new Byte(byU ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19199, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(byU ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19199, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
			animation.setAnimationListener(new Animation.AnimationListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 19207, new Class[]{Animation.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 19207, new Class[]{Animation.class}, Void.TYPE);
					} else {
						PublishPasterBottomComponent.super.close(byU);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			mRvPaster.startAnimation(animation);

		}
	}
}
