/*
 * Shows the user's filters in a vertical list so each can be switched on or off, then saves the
 * choices. On creation it requests the current list from /client/filter/adminlist, and
 * GetDataListener hands the returned items to the shared FilterSettingAdapter. Rows write each
 * toggle straight into those item beans. On confirm, saveSettings reads them back into an
 * id-to-boolean JSON map, posts it to /client/filter/adminsave, passes the returned list to
 * InFilterManager and closes. Closing without confirming sends nothing.
 */
package com.bellaza.lib.in.delegate.component.filtersetting;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.ShowSthUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.component.location.activity.PublishSubBaseActivity;
import com.bellaza.lib.in.delegate.filter.InFilterManager;
import com.bellaza.lib.in.delegate.filter.bean.BeanFilterResData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description:滤镜设置界面
 *
 */
public class FilterSettingActivity extends PublishSubBaseActivity{

    /**
     * Checked at the start of most methods here: when PatchProxy.isSupport reports a replacement
     * through this field, accessDispatch runs it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

	private View closeButton, confirmButton;

	private RecyclerView recyclerView;

	/**
	 * Its item beans carry the user's choices: rows set is_checked on them and saveSettings reads
	 * the same beans back through getDatas.
	 */
	private FilterSettingAdapter adapter;
	private ShowSthUtil loadingHelper;


	@Override
	public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23777, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23777, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
		super.onCreate(savedInstanceState);

		// Runs after the base setup; rows appear only once GetDataListener receives the response
		// and fills the adapter.
		loadFilterList();
	}


    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23778, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23778, new Class[0], Void.TYPE);
            return;
        }
        // Created here and used by setDataToView, saveSettings and GetDataListener, so this must
        // have run before any of them.
        adapter = new FilterSettingAdapter(this);
        loadingHelper = new ShowSthUtil(this);
    }


    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23779, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23779, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.delegate_activity_filter_setting);

        closeButton = findViewById(R.id.iv_close);
        confirmButton = findViewById(R.id.tv_confirm);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_content);
    }


    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23780, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23780, new Class[0], Void.TYPE);
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(FilterSettingActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23781, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23781, new Class[0], Void.TYPE);
            return;
        }
        // Both buttons route to onClick, which tells them apart by view id.
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }


    @Override
	public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23782, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23782, new Class[]{View.class}, Void.TYPE);
            return;
        }
		int id = v.getId();

		// Close leaves without any request, so toggles made on this screen are not sent.
		if (id == R.id.iv_close) {
			initDefaults();
		} else if (id == R.id.tv_confirm) {
			saveSettings();
		}
	}


	/**
	 * Only closes the screen through the overridden finish; no request is made and no item state
	 * is reset.
	 */
	private void initDefaults() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23783, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23783, new Class[0], Void.TYPE);
            return;
        }
		finish();
	}


	private void saveSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23784, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23784, new Class[0], Void.TYPE);
            return;
        }
		// The click event is recorded before the empty check, so it is counted even when nothing
		// is sent.
		StatisticsUtil.ALL.onEvent(R.string.um_client_filter_manage_finsh_click);

		// When the adapter reports no items, for example after an empty or failed load, there is
		// nothing to send and the screen just closes.
		if (adapter.getItemCount() == 0) {
            finish();
		} else {
            loadingHelper.showLoadingDialog();

            JSONObject itemJson = new JSONObject();
            for (BeanFilterSetting.DataBean.FilterListBean item : adapter.getDatas()) {
                // Keys are item ids and values the current is_checked, so two rows with the same
                // id leave only the later value. Rows id "7" checked and id "9" unchecked give a
                // map of 7 to true and 9 to false.
                itemJson.put(item.id, item.is_checked);
            }

            HttpLauncher launcher = new HttpLauncher(FilterSettingActivity.this, 0, Constants.Link.HOST, "/client/filter/adminsave");
            // Both callbacks hide the loading dialog, but only success closes the screen; after a
            // failure the user stays here with the toggles intact and can confirm again.
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object o) {
                    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 23787, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 23787, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    BeanFilterResData resData = (BeanFilterResData) o;
                    // InFilterManager is refreshed only when the response is marked succ and
                    // carries a list; otherwise the screen still closes and the manager is left as
                    // it was.
                    if (resData != null && resData.succ && resData.data != null && resData.data.filter_list != null) {
                        //更新成功
                        InFilterManager.getIns().refreshFilter(resData.data.filter_list);
                    }
                    loadingHelper.hideLoadingDialog();
                    FilterSettingActivity.this.finish();
                }


                @Override
                public void doFailure(int code, String message) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 23788, new Class[]{int.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 23788, new Class[]{int.class, String.class}, Void.TYPE);
                        return;
                    }
                    loadingHelper.hideLoadingDialog();
                }
            });
            // The whole map goes as one string parameter named config, added after the listener is
            // set and before excute starts the request.
            launcher.putParam("config", itemJson.toJSONString());
            launcher.excute(BeanFilterResData.class);
		}
	}


    /**
     * 拉取已存在的滤镜设置
     */
    private void loadFilterList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23785, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23785, new Class[0], Void.TYPE);
            return;
        }
        // The response is parsed into BeanFilterSetting and delivered to GetDataListener; no
        // loading dialog is shown for this request.
        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "/client/filter/adminlist");
        launcher.setOnCompleteListener(new GetDataListener());
        launcher.excute(BeanFilterSetting.class);
    }


    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23786, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23786, new Class[0], Void.TYPE);
            return;
        }
        // Every exit from this screen comes through here, so each one plays the same transition: 0
        // gives no enter animation to the screen underneath, and delegate_activity_bottom_out
        // plays as this one leaves.
        super.finish();
        overridePendingTransition(0, R.anim.delegate_activity_bottom_out);
    }



    /**
     * Insets each row by leftOffset pixels on the left and nothing on other sides; an offset of 20
     * shifts every row 20 px to the right.
     */
    class DividerItemDecoration extends RecyclerView.ItemDecoration{
        public static ChangeQuickRedirect changeQuickRedirect;

		private int leftOffset;

		public DividerItemDecoration(int leftOffset) {
			this.leftOffset = leftOffset;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 23789, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 23789, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                return;
            }
			outRect.set(leftOffset, 0, 0, 0);
		}
	}



    /**
     * Handles the list response from loadFilterList: shows any server message as a short toast and
     * gives the returned filters to the adapter.
     */
    private class GetDataListener implements HttpCore.OnCompleteListener{
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 23790, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 23790, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // A null result is ignored, which leaves the list empty so that confirm simply closes
            // the screen.
            if (o != null) {
                BeanFilterSetting bean = (BeanFilterSetting) o;
                String msg = bean.msg;

                // The message is toasted whether or not the list below is usable.
                if (!TextUtils.isEmpty(msg)) {
                    toastShort(msg);
                }

                // A non-empty filter_list is added to the adapter and the whole list is redrawn;
                // an empty one leaves the screen blank.
                if (bean.data != null && bean.data.filter_list.size() > 0) {
                    //json有数据,绑定界面
                    adapter.addDatas(bean.data.filter_list);
                    adapter.notifyDataSetChanged();
                }

            }
        }


        @Override
        public void doFailure(int i, String s) {

        }
    }



}
