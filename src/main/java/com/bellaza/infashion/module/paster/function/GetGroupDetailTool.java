/*
 * Fetches one paster group's details by id from client/paster/getgroupdetail and passes the
 * outcome to an OnResultObserver. getDetail stores the observer in the single mOnResultObserver
 * field and then starts loadGroupDetail. The listener reads that field only when the reply
 * arrives, so each result goes to the observer set most recently.
 */
package com.bellaza.infashion.module.paster.function;

import android.content.Context;

import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Group;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Base_Paster_Group_Detail;
import com.bellaza.infashion.module.paster.constant.PasterConstants;

public class GetGroupDetailTool {

    private Context mContext;

    private OnResultObserver mOnResultObserver;

    public GetGroupDetailTool(Context context){
        mContext = context;
    }

    /**
     * 获取系列大头贴详情
     * @param idString 系列id
     * @param onResultObserver 回调
     */
    public void getDetail(final String idString, OnResultObserver onResultObserver){
        mOnResultObserver = onResultObserver;
        loadGroupDetail(idString);
    }

    private void loadGroupDetail(final String idString){
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, PasterConstants.HOST, "client/paster/getgroupdetail");
        httpLauncher.putParam("id", idString);
        httpLauncher.excute(Bean_Base_Paster_Group_Detail.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object result) {
                Bean_Base_Paster_Group_Detail bean = (Bean_Base_Paster_Group_Detail) result;

                // Counts as success only if data is present and holds at least one paster. A reply
                // with an empty pasters list goes to the else branch, and the observer gets
                // onGotDetail(idString, false, null).
                if(bean.data != null && bean.data.pasters != null && bean.data.pasters.size() > 0) {
                    if(mOnResultObserver != null) {
                        mOnResultObserver.onGotDetail(idString, true, bean.data);
                    }
                } else {
                    if(mOnResultObserver != null) {
                        mOnResultObserver.onGotDetail(idString, false, null);
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, String message) {
                // The error code and message are not passed on; a network failure looks the same
                // to the observer as an empty group.
                if(mOnResultObserver != null) {
                    mOnResultObserver.onGotDetail(idString, false, null);
                }
            }
        });
    }

    /**
     * On success, data is the non-null group with at least one paster. On any failure, data is
     * null.
     */
    public static interface OnResultObserver {
        void onGotDetail(final String idString, boolean success, Bean_Data_Paster_Group data);
    }
}
