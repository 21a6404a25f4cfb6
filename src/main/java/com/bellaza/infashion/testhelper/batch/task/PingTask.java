/*
 * Runs the system ping command against a fixed list of hosts and gathers each host's printed
 * output into a result. The constructor fills the host list, and doTask pings each host in list
 * order, pairs each address with its output in a BeanPingInfo and puts the list on a
 * DetectNetworkResult. When doTask's argument is a BeanDetectNetworkStatistics, the same list is
 * also handed to it. Hosts are pinged one after another on the calling thread, so a run can last
 * up to about ten seconds per host.
 */
package com.bellaza.infashion.testhelper.batch.task;

import android.text.TextUtils;

import com.bellaza.infashion.lib.download.BaseTask;
import com.bellaza.infashion.testhelper.batch.bean.BeanDetectNetworkStatistics;
import com.bellaza.infashion.testhelper.batch.bean.BeanPingInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PingTask extends BaseTask<DetectNetworkResult> {

	/**
	 * Hosts to ping, filled once by the constructor and read in this order by doTask.
	 */
	private List<String> pingUrls;

	public PingTask(String id){
		super(id);
		initPingUrl();
	}

	private void initPingUrl(){
		pingUrls = new ArrayList<String>();
		pingUrls.add("www.site-a.example");
		pingUrls.add("img01.site-b.example");
		pingUrls.add("res.site-b.example");
		pingUrls.add("upload.qiniu.com");
		pingUrls.add("live-publish.live.site-a.example");
		pingUrls.add("live-rtmp.live.site-a.example");
		pingUrls.add("stream.site-b.example");
		pingUrls.add("a.site-a.example");
		pingUrls.add("wd3.site-b.example");
		pingUrls.add("yp1.site-b.example");
		pingUrls.add("wire-ws.site-a.example");
		pingUrls.add("h5.site-a.example");
		pingUrls.add("mc-ws.site-a.example");
	}
	public String ping(String pingurl) {
		String result = "";
		Process process = null;
		try {
			// "-c 4" sends four packets and "-w 10" stops ping after ten seconds at most, so this
			// call blocks until ping exits.
			process = Runtime.getRuntime().exec("ping -c 4 -w 10 " + pingurl);
			InputStream input = process.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(input));
			StringBuffer stringBuffer = new StringBuffer();
			String content = "";
			while ((content = in.readLine()) != null) {
				// Every output line is followed by a comma, so the lines "a" and "b" become
				// "a,b,".
				stringBuffer.append(content).append(",");
			}
			result = stringBuffer.toString();
			// No output at all gives a fixed failure message, while an exception below leaves the
			// result as the empty string.
			if (TextUtils.isEmpty(result)) {
				result = "ping 命令执行失败,可能原因网络连接出错";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				// The process is destroyed in finally so it is ended even when reading its output
				// throws.
				process.destroy();
			}
		}
		return result;
	}

	@Override
	public DetectNetworkResult doTask(Object t) throws Exception {
		DetectNetworkResult result = new DetectNetworkResult(this.mId);
		List<BeanPingInfo> infos = new ArrayList<BeanPingInfo>();
		for (String url : pingUrls) {
			String pingInfo = ping(url);
			BeanPingInfo info = new BeanPingInfo();
			info.setAddress(url);
			info.setLogs(pingInfo);
			infos.add(info);
		}
		result.setDescription("Ping结果");
		result.setDataSource(infos);
		// The statistics bean gets the same list that was set as the result's data source.
		if (t != null && (t instanceof BeanDetectNetworkStatistics)) {
			((BeanDetectNetworkStatistics) t).setPingInfos(infos);
		}
		return result;
	}

}
