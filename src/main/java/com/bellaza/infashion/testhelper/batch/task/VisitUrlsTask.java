/*
 * Opens an HTTP or HTTPS connection to each of a fixed list of URLs and records, for each one, its
 * status code, the elapsed time and its address. doTask visits the URLs one by one in array order
 * on the calling thread and collects the BeanVisitUrlInfo list. That list is handed to a
 * BeanDetectNetworkStatistics argument when one is given and is always set as the data source of
 * the returned DetectNetworkResult.
 */
package com.bellaza.infashion.testhelper.batch.task;

import com.bellaza.infashion.lib.download.BaseTask;
import com.bellaza.infashion.testhelper.batch.bean.BeanDetectNetworkStatistics;
import com.bellaza.infashion.testhelper.batch.bean.BeanVisitUrlInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class VisitUrlsTask extends BaseTask<DetectNetworkResult> {

	public VisitUrlsTask(String id) {
		super(id);
	}

	/**
	 * Both the http and the https form of several sites are listed, so each scheme gets its own
	 * entry.
	 */
	String[] visitUrls = { "https://www.baidu.com", "http://www.site-a.example",
			"https://www.site-a.example", "https://www.site-c.example","http://res.site-b.example","https://res.site-b.example","http://passport.site-a.example","https://passport.site-a.example","http://mres.site-b.example","https://mres.site-b.example" };

	private BeanVisitUrlInfo tryVisitUrl(String url) {
		BeanVisitUrlInfo info = new BeanVisitUrlInfo();

		URL httpUrl = null;
		try {
			httpUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) httpUrl.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Connect and read each get ten seconds, so one URL can take up to about twenty seconds.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		long time = 0;
		try {
			// Time runs from connect until the input stream opens: a start at 1000 ms and a stream
			// at 1250 ms give "250". Any failure resets it to 0, so 0 means the visit failed.
			time = System.currentTimeMillis();
			conn.connect();
			new InputStreamReader(conn.getInputStream());
			time = System.currentTimeMillis() - time;
		} catch (Exception e1) {
			e1.printStackTrace();
			time = 0;
		}
		try {
			// If the response code cannot be read, no status code is set, but the address is still
			// filled in finally.
			info.setStatusCode(conn.getResponseCode() + "");
			info.setTime("" + time);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			info.setAddress(url);
			conn.disconnect();
		}
		return info;
	}

	@Override
	public DetectNetworkResult doTask(Object t) throws Exception {

		DetectNetworkResult result = new DetectNetworkResult(this.mId);

		List<BeanVisitUrlInfo> infos = new ArrayList<BeanVisitUrlInfo>();
		for (String visitUrl : visitUrls) {
			infos.add(tryVisitUrl(visitUrl));
		}

		if (t != null && (t instanceof BeanDetectNetworkStatistics)) {
			((BeanDetectNetworkStatistics) t).setConnectInfos(infos);
		}

		result.setDescription("访问网站结果");
		result.setDataSource(infos);

		return result;
	}

}
