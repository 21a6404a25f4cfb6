/*
 * Shows the user's work entries in a list and, on leaving, hands the caller the company of the
 * entry with the latest end year. initView builds the list and its adapter, setDataToView fills
 * them from UserCenterInfo or shows an empty-state tip, and setListeners wires the title bar and
 * row taps; the last two rely on views initView sets, so it must run first. Adding (right title
 * icon) or tapping a row opens UcAddWorkActivity for a result, and a RESULT_CODE reply reloads the
 * list. Leaving by the back key or the left title icon goes through finishback, which returns the
 * company under the "latestwork" extra.
 */
package com.bellaza.infashion.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.usercenter.adapter.UserCenterWorkAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanDataWork;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.lib.in.delegate.view.InTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class UcWorkActivity extends UserCenterBaseActivity {

    /**
     * Request code shared by both launches of UcAddWorkActivity, add and row edit;
     * onActivityResult checks it together with RESULT_CODE.
     */
    public static final int REQUEST_CODE = 100;
    /**
     * Only this result code from UcAddWorkActivity triggers a reload; any other reply leaves the
     * shown list as it was.
     */
    public static final int RESULT_CODE = 200;
    /**
     * Extra key set only when a row is tapped; the add icon omits it.
     */
    public static final String PARAM_INDEX = "param_index";

    private InTitleBar mInTitleBar;
    private ListView mWorkListView;
    private UserCenterWorkAdapter mWorkAdapter;
    private TextView mTvWorkTip;

    /**
     * Set only in setDataToView and read by GetLatestWork, so the returned company follows the
     * last loaded list.
     */
    private List<BeanDataWork> mlWorks;

    /**
     * When set, PatchProxy.isSupport routes each guarded method to accessDispatch instead of its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21411, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21411, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21412, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21412, new Class[]{View.class}, Void.TYPE);
        } else {
            int id = v.getId();

            // The left icon leaves the same way as the back key, so the caller gets the result
            // either way.
            if (id == R.id.intitlebar_left_iv) {
                finishback();

            } else if (id == R.id.intitlebar_right_iv) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_editprofile_work_add_20);

                Intent toAddWorkIntent = new Intent();
                toAddWorkIntent.setClass(UcWorkActivity.this, UcAddWorkActivity.class);
                // No PARAM_INDEX extra is added here, unlike the row-tap launch.
                startActivityForResult(toAddWorkIntent,REQUEST_CODE);

            }
        }
    }

    // Company of the work entry with the latest end year
    private String GetLatestWork(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21413, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21413, new Class[]{}, String.class);
        } else {
            String companynow = "";
            if(mlWorks != null && mlWorks.size() > 0){
        		// Seeding with the first entry means a later entry replaces it only with a
        		// strictly larger end year, so ties keep the earlier one: end years 10, 12, 12
        		// give the second entry's company.
        		String endYear = mlWorks.get(0).end_year;
        		companynow = mlWorks.get(0).company;
        		for (int i = 0; i < mlWorks.size(); i++) {
        			// Entries with an empty end_year are passed over rather than compared.
        			if (!TextUtils.isEmpty(endYear) && !TextUtils.isEmpty(mlWorks.get(i).end_year) && Integer.parseInt(mlWorks.get(i).end_year) > Integer.parseInt(endYear)) {
        				endYear = mlWorks.get(i).end_year;
        				companynow = mlWorks.get(i).company;
        			}
        		}
        	}
            // Returns the empty string when the list is null or empty.
            return companynow;
        }
        
    }

    private void finishback(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21414, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21414, new Class[]{}, Void.TYPE);
        } else {
            Intent backintent = new Intent();
            // Computed at exit, so it includes changes reloaded after each UcAddWorkActivity
            // reply.
            backintent.putExtra("latestwork", GetLatestWork());
            // Result code the caller sees; it is distinct from RESULT_CODE, which this activity
            // only receives.
            setResult(1018, backintent);
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21415, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21415, new Class[]{}, Void.TYPE);
        } else {
            // Routing the back key through finishback sets the result before finishing instead of
            // the default finish with no result.
            finishback();
        }
    }

    @Override
    public void initMembers() {

    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21416, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21416, new Class[]{}, Void.TYPE);
        } else {
            setContentView(R.layout.uc_activity_work);

            mInTitleBar = (InTitleBar) findViewById(R.id.uc_work_title_bar);
            mWorkListView = (ListView) findViewById(R.id.uc_work_list);
            // The adapter stays empty until setDataToView hands it entries.
            mWorkAdapter = new UserCenterWorkAdapter(this);
            mWorkListView.setAdapter(mWorkAdapter);

            mTvWorkTip = (TextView) findViewById(R.id.uc_tv_addwork_tip);
        }
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21417, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21417, new Class[]{}, Void.TYPE);
        } else {
            // Rereads the entries from UserCenterInfo on every call rather than reusing mlWorks,
            // which is what lets onActivityResult refresh simply by calling this method.
            mlWorks = UserCenterInfo.get(this).getUserCenterInfo().userCenter.work;
            if(mlWorks != null && mlWorks.size() > 0){
                mWorkAdapter.resetItems(mlWorks);
                mTvWorkTip.setVisibility(View.GONE);
            }else{
                // Clearing matters on reload: without it, rows from an earlier non-empty list
                // would stay visible behind the tip.
                mWorkAdapter.clear();
                mTvWorkTip.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21418, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21418, new Class[]{}, Void.TYPE);
        } else {
            // Both title icons lead to this activity's onClick, which tells them apart by view id.
            mInTitleBar.setLeftClickListener(this);
            mInTitleBar.setRightClickListener(this);

            mWorkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The anonymous listener has its own redirect field, separate from the activity's.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 21420, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 21420, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                        return;
                    }

                    Intent toAddWorkIntent = new Intent();
                    toAddWorkIntent.setClass(UcWorkActivity.this, UcAddWorkActivity.class);
                    // The tapped row position goes to the add screen so it knows which entry was
                    // chosen.
                    toAddWorkIntent.putExtra(PARAM_INDEX, position);
                    startActivityForResult(toAddWorkIntent,REQUEST_CODE);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 21419, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 21419, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Both codes must match; a reply with another result code, or to another request, does
            // not reload.
            if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
                setDataToView();
            }
        }
    }
}
