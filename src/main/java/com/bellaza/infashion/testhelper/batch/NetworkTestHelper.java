/*
 * Runs a batch of network diagnostic tasks and reports the combined result. doBatchTask hands the
 * tasks to BatchTaskHelper, which runs them on new threads, five at a time, gathering output into
 * one statistics object. Progress, failure and per-task notifications pass through to an optional
 * listener, and each task's result is also written to the log. On success the collected statistics
 * may get a public IP filled in from a visited page. They are then turned into JSON,
 * Base64-encoded and sent over three channels before the listener sees the success. getTasks
 * supplies the default six-task batch.
 */
package com.bellaza.infashion.testhelper.batch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.bellaza.infashion.lib.download.BaseTask;
import com.bellaza.infashion.lib.download.BaseTaskResult;
import com.bellaza.infashion.lib.download.BatchTaskHelper;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.testhelper.batch.bean.BeanBase;
import com.bellaza.infashion.testhelper.batch.bean.BeanDetectNetworkStatistics;
import com.bellaza.infashion.testhelper.batch.bean.BeanHtmlResponse;
import com.bellaza.infashion.testhelper.batch.task.DetectNetworkResult;
import com.bellaza.infashion.testhelper.batch.task.GetAppInfoTask;
import com.bellaza.infashion.testhelper.batch.task.GetHttpDnsInfoTask;
import com.bellaza.infashion.testhelper.batch.task.GetNetBaseInfoTask;
import com.bellaza.infashion.testhelper.batch.task.GetTracerouteInfoTask;
import com.bellaza.infashion.testhelper.batch.task.PingTask;
import com.bellaza.infashion.testhelper.batch.task.VisitUrlsTask;
import com.bellaza.lib.in.delegate.event.SendMsgEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NetworkTestHelper {
	/**
	 * Holds only the latest batch; each doBatchTask replaces it, so cancel reaches only the most
	 * recent run.
	 */
	private BatchTaskHelper mBatchTaskHelper;
	private Context mContext;

	/**
	 * Read inside each callback, so it may be set or cleared before or during a run; null simply
	 * skips forwarding.
	 */
	private BatchTaskHelper.OnResultListener mOnResultListener;

	public NetworkTestHelper(Context context) {
		mContext = context;
	}

	/**
	 * Each call gets a fresh statistics object as the result collection, so runs never share
	 * gathered data.
	 */
	public void doBatchTask(List<BaseTask> list) {
		mBatchTaskHelper = new BatchTaskHelper.Builder(list)
				.subscribeOnScheduler(BatchTaskHelper.SchedulerEnum.NewThread)
				.threadNumber(5)
				.resultCollection(new BeanDetectNetworkStatistics())
				.resultListener(new BatchTaskHelper.SimlpeOnResultListener() {
					@Override
					public void onProgress(int progress) {
						if (mOnResultListener != null) {
							mOnResultListener.onProgress(progress);
						}
					}

					@Override
					public void onSuccess(List list, Object resultCollection) {
						// Any other collection type is neither uploaded nor forwarded to the
						// listener.
						if (resultCollection instanceof BeanDetectNetworkStatistics) {
							// When the base-info task left the public IP empty, it is taken from
							// the body of the visited-URL response for the fixed IP lookup
							// address. If several responses match, the last one wins.
							if (TextUtils.isEmpty(((BeanDetectNetworkStatistics) resultCollection).getNetBaseInfo().getPublicIp())) {
								if (((BeanDetectNetworkStatistics) resultCollection).getResponses() != null) {
									for (BeanHtmlResponse response : ((BeanDetectNetworkStatistics) resultCollection).getResponses()) {
										if (response.getAddress().equals("http://ipip.net")) {
											((BeanDetectNetworkStatistics) resultCollection).getNetBaseInfo().setPublicIp(response.getMessage());
										}
									}
								}
							}


							// fastjson serializes the statistics. Base64.DEFAULT then wraps the
							// output with line breaks, and that wrapped string is what all three
							// channels receive.
							String json = Base64.encodeToString(JSONObject.toJSONString(resultCollection).getBytes(), Base64.DEFAULT);
							// Uploading happens before the listener's onSuccess, so the reports go
							// out even if the listener throws.
							uploadResultJson(json);

							if (mOnResultListener != null) {
								mOnResultListener.onSuccess(list, resultCollection);
							}
						}
					}

					@Override
					public void onFailed(Throwable throwable) {
						if (mOnResultListener != null) {
							mOnResultListener.onFailed(throwable);
						}
					}

					@Override
					public void onNotify(BaseTaskResult baseTaskResult) {
						// 输出检查结果
						if (mOnResultListener != null) {
							mOnResultListener.onNotify(baseTaskResult);
						}
						// Called once per finished task. The casts expect every task result to be
						// a DetectNetworkResult. Output is a title line framed by equals signs,
						// then the detail text.
						String returnCode = System.getProperty("line.separator");
						String headTitle = "==============" + ((DetectNetworkResult) baseTaskResult).getDescription() + "==============";
						Object result = ((DetectNetworkResult) baseTaskResult).getDataSource();
						StringBuilder detailInfo = new StringBuilder();
						if (result instanceof BeanBase) {
							detailInfo.append(((BeanBase) result).getPrintString());
						} else if (result instanceof List) {
							for (int i = 0; i < ((List<BeanBase>) result).size(); i++) {
								BeanBase bean = ((List<BeanBase>) result).get(i);
								if (bean != null) {
									if (i != 0) {
										detailInfo.append(System.getProperty("line.separator"));
									}
									detailInfo.append(bean.getPrintString());
								}
							}
						}
						LogUtil.d("mytest", headTitle + returnCode + detailInfo.toString());
					}
				}).build();
		// Builds the helper first, then starts it; the work runs on new threads per the chosen
		// scheduler.
		mBatchTaskHelper.doBatchTask();
	}

	/**
	 * Returns a new list of six tasks on each call; the string argument names each task, and the
	 * context-taking ones reuse this helper's context.
	 */
	public List<BaseTask> getTasks() {
		List<BaseTask> list = new ArrayList<>();
		list.add(new PingTask("ping"));
		list.add(new GetTracerouteInfoTask("getTracerouteInfo", mContext));
		list.add(new GetNetBaseInfoTask("getNetBaseInfo", mContext));
		list.add(new GetAppInfoTask("getAppInfo", mContext));
		list.add(new VisitUrlsTask("visitUrls"));
		list.add(new GetHttpDnsInfoTask("getHttpDnsInfo"));
		return list;
	}

	/**
	 * Sends the same encoded string over all three channels in turn. Each send is independent, and
	 * only successes are logged.
	 */
	private void uploadResultJson(String json) {
		uploadByHttp(json);
		uploadByHttps(json);
		uploadByBELLAZAEvent(json);
	}

	private void uploadByHttp(String json) {
		HttpLauncher httpLauncher = new HttpLauncher(mContext, 1, "http://report.example/", "network");
		// The parameter key differs per channel, result_http here and result_https below, so a
		// receiver can tell which transport delivered it.
		httpLauncher.putParam("result_http", json, false);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object data) {
				LogUtil.d("mytest", "uploadByHttp  doSuccess");
			}

			@Override
			public void doFailure(int statusCode, String errorMsg) {

			}
		});
		httpLauncher.excute();
	}

	private void uploadByHttps(String json) {
		HttpLauncher httpLauncher = new HttpLauncher(mContext, 1, "https://report.example/", "network");
		httpLauncher.putParam("result_https", json, false);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object data) {
				LogUtil.d("mytest", "uploadByHttps  doSuccess");
			}

			@Override
			public void doFailure(int statusCode, String errorMsg) {

			}
		});
		httpLauncher.excute();
	}

	private void uploadByBELLAZAEvent(String json) {
		// Wraps the encoded string under result_longlink and posts it on the default EventBus as a
		// report_net_status message. Whether it is sent depends on whichever subscriber handles
		// SendMsgEvent.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("result_longlink", json);
		EventBus.getDefault().post(new SendMsgEvent("report_net_status", jsonObject.toString(), "system"));
	}

	public void cancel() {
		// Does nothing if no batch was ever started.
		if (mBatchTaskHelper != null) {
			mBatchTaskHelper.cancel();
		}
	}

	public void setOnResultListener(BatchTaskHelper.OnResultListener onResultListener) {
		mOnResultListener = onResultListener;
	}
}
