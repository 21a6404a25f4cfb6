/*
 * Runs a fixed set of network diagnostic tasks through BatchTaskHelper, logs each result as it
 * arrives and uploads the combined statistics once all tasks succeed. doBatchTask builds a helper
 * that drives the run from a new thread with five workers. It gives every task one shared
 * BeanDetectNetworkStatistics to fill and relays progress, results and failures to an optional
 * outer listener. On success the statistics become Base64-encoded JSON sent over three channels.
 * cancel reaches only the helper built by the latest doBatchTask call.
 */
package com.bellaza.infashion.testhelper.BatchTaskHelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Bean.BeanBase;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Bean.BeanDetectNetworkStatistics;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Bean.BeanHtmlResponse;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Task.BaseTask;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Task.BaseTaskResult;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Task.DetectNetworkResult;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Task.GetAppInfoTask;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Task.GetHttpDnsInfoTask;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Task.GetNetBaseInfoTask;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Task.GetTracerouteInfoTask;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Task.PingTask;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Task.VisitUrlsTask;
import com.bellaza.lib.in.delegate.event.SendMsgEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NetworkTestHelper {
    private Context mContext;
    /**
     * Replaced on each doBatchTask call.
     */
    private BatchTaskHelper mBatchTaskHelper;
    /**
     * Read at every callback, so it may be set before or after doBatchTask; when it is null,
     * results are still logged and uploaded.
     */
    private BatchTaskHelper.OnResultListener mOnResultListener;

    public NetworkTestHelper(Context context) {
        mContext = context;
    }

    /**
     * Mode and observe scheduler keep their Builder defaults, so up to five tasks run at a time
     * and every callback below runs on the main thread.
     */
    public void doBatchTask(List<BaseTask> tasks) {
        mBatchTaskHelper = new BatchTaskHelper
                .Builder(tasks)
                .subscribeOnScheduler(BatchTaskHelper.SchedulerEnum.NewThread)
                .threadNumber(5)
                .resultCollection(new BeanDetectNetworkStatistics())
                .resultListener(new BatchTaskHelper.OnResultListener() {
                    @Override
                    public void onProgress(int proProgress) {
                        if (mOnResultListener != null) {
                            mOnResultListener.onProgress(proProgress);
                        }
                    }

                    @Override
                    public void onSuccess(List tasks, Object resultCollection) {
                        // This check always passes here because the builder was given a
                        // BeanDetectNetworkStatistics; it guards the casts that follow.
                        if (resultCollection instanceof BeanDetectNetworkStatistics) {
                            // When no public IP was recorded, it is taken from the message of the
                            // visited response whose address equals a fixed URL; if several
                            // responses match, the last one wins.
                            if (TextUtils.isEmpty(((BeanDetectNetworkStatistics) resultCollection).getNetBaseInfo().getPublicIp())){
                                if (((BeanDetectNetworkStatistics) resultCollection).getResponses() != null){
                                    for (BeanHtmlResponse beanHtmlResponse : ((BeanDetectNetworkStatistics) resultCollection).getResponses()){
                                        if (beanHtmlResponse.getAddress().equals("http://ipip.net")){
                                            ((BeanDetectNetworkStatistics) resultCollection).getNetBaseInfo().setPublicIp(beanHtmlResponse.getMessage());
                                        }
                                    }
                                }
                            }
                            // fastjson serializes the whole collection; Base64.DEFAULT wraps its
                            // output with line breaks, and getBytes uses the platform default
                            // charset.
                            String json = JSONObject.toJSONString(resultCollection);
                            json = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
                            // The uploads start before the outer listener hears of success.
                            uploadResultJson(json);
                            if (mOnResultListener != null) {
                                mOnResultListener.onSuccess(tasks, resultCollection);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        if (mOnResultListener != null) {
                            mOnResultListener.onFailed(e);
                        }
                    }

                    @Override
                    public void onNotify(BaseTaskResult result) {
                        if (mOnResultListener != null) {
                            mOnResultListener.onNotify(result);
                        }

                        // number holds the line separator that joins the header line to the body.
                        String number = System.getProperty("line.separator");
                        String first = "==============" + ((DetectNetworkResult) result).getDescription() + "==============";
                        Object second = ((DetectNetworkResult) result).getDataSource();
                        StringBuilder stringBuilder = new StringBuilder();
                        // A single BeanBase prints as is, and a list prints one entry per line,
                        // skipping nulls; any other data source leaves the body empty.
                        if (second instanceof BeanBase) {
                            stringBuilder.append(((BeanBase) second).getPrintString());
                        } else if (second instanceof List) {
                            List<BeanBase> beanList = (List<BeanBase>) second;
                            for (int i = 0; i < beanList.size(); i++) {
                                BeanBase beanBase = beanList.get(i);
                                if (beanBase == null) {
                                    continue;
                                }
                                // The separator goes before every entry except index 0, so [a,
                                // null, c] prints a, separator, c, while a null at index 0 makes
                                // the body start with a separator.
                                if (i != 0) {
                                    stringBuilder.append(System.getProperty("line.separator"));
                                }
                                stringBuilder.append(beanBase.getPrintString());
                            }
                        }
                        LogUtil.d("mytest", first + number + stringBuilder.toString());
                    }
                })
                .build();
        mBatchTaskHelper.doBatchTask();
    }

    /**
     * Builds a new list of six tasks on each call; the tasks that take a Context receive this
     * helper's context.
     */
    public List<BaseTask> getTasks() {
        List<BaseTask> tasks = new ArrayList<>();
        tasks.add(new PingTask("ping"));
        tasks.add(new GetTracerouteInfoTask("getTracerouteInfo", mContext));
        tasks.add(new GetNetBaseInfoTask("getNetBaseInfo", mContext));
        tasks.add(new GetAppInfoTask("getAppInfo", mContext));
        tasks.add(new VisitUrlsTask("visitUrls"));
        tasks.add(new GetHttpDnsInfoTask("getHttpDnsInfo"));
        return tasks;
    }

    /**
     * The three uploads start one after another without waiting on each other, and each carries
     * the same encoded string.
     */
    private void uploadResultJson(String json) {
        uploadByHttp(json);
        uploadByHttps(json);
        uploadByBELLAZAEvent(json);
    }

    /**
     * Differs from the HTTPS upload only in scheme and parameter name; success is only logged and
     * doFailure does nothing.
     */
    private void uploadByHttp(String json) {
        HttpLauncher mHttpLauncher = new HttpLauncher(mContext, 1, "http://sys.stats.example/",
                "network");
        mHttpLauncher.putParam("result_http", json, false);
        mHttpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                LogUtil.d("mytest", "uploadByHttp  doSuccess");
            }

            @Override
            public void doFailure(int errNo, String strMsg) {
            }
        });
        mHttpLauncher.excute();
    }

    /**
     * Sends the same payload under result_https.
     */
    private void uploadByHttps(String json) {
        HttpLauncher mHttpLauncher = new HttpLauncher(mContext, 1, "https://sys.stats.example/",
                "network");
        mHttpLauncher.putParam("result_https", json, false);
        mHttpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                LogUtil.d("mytest", "uploadByHttps  doSuccess");
            }

            @Override
            public void doFailure(int errNo, String strMsg) {
            }
        });
        mHttpLauncher.excute();
    }

    /**
     * Wraps the payload under result_longlink and posts it on the default EventBus, where whatever
     * subscribes to SendMsgEvent takes care of sending it.
     */
    private void uploadByBELLAZAEvent(String json) {
        JSONObject extraJson = new JSONObject();
        extraJson.put("result_longlink", json);
        EventBus.getDefault().post(new SendMsgEvent( "report_net_status", extraJson.toString(), "system"));
    }

    /**
     * Does nothing until doBatchTask has built a helper.
     */
    public void cancel() {
        if (mBatchTaskHelper != null) {
            mBatchTaskHelper.cancel();
        }
    }

    public void setOnResultListener(BatchTaskHelper.OnResultListener listener) {
        mOnResultListener = listener;
    }
}
