/*
 * Batches sticker exposure IDs and reports each one to the stats server at most once between
 * clear() calls. The record methods add IDs to a pending set and send a batch once 50 new ones
 * build up. sendAllRemain() flushes whatever is left. instance() keeps one shared object and
 * replaces the static context on every call, so requests use the most recently passed context.
 */
package com.bellaza.infashion.module.paster.function;

import android.content.Context;

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 贴纸库贴纸（以系列的形式）曝光统计
 */
public class PasterExposureStatistics
{
	private final String TAG = "PasterExposureStatistics";
	/**
	 * IDs wait in the first set until they are sent and then move to the second set. The second
	 * set is only emptied by clear().
	 */
	private Set<String> mPasterIdSetNew = new HashSet<>(), mPasterIdSetSended = new HashSet<>();
	private static PasterExposureStatistics sPasterExposure;
	private static Context mContext;

	private PasterExposureStatistics()
	{
	}

	public static PasterExposureStatistics instance(Context context)
	{
		if (sPasterExposure == null)
		{
			sPasterExposure = new PasterExposureStatistics();
		}
		mContext = context;
		return sPasterExposure;
	}

	public void recordExposured(Bean_Data_Paster paster)
	{
		if (paster.id != null)
		{
			mPasterIdSetNew.add(paster.id);
			checkAndSend();
		}
	}

	public void recordExposured(Bean_Local_Paster paster)
	{
		if (paster.id != null)
		{
			mPasterIdSetNew.add(paster.id);
			checkAndSend();
		}
	}

	public void recordExposured(Bean_Local_Series series)
	{
		if (series.pasters != null)
		{
			recordExposuredForPasterList(series.pasters);
		}
	}

	/**
	 * Each added ID can start a send in the middle of the loop, so a long list can produce several
	 * batches.
	 */
	public void recordExposuredForSeriesList(List<Bean_Local_Series> serieses)
	{
		if (serieses != null)
		{
			for (Bean_Local_Series ser : serieses)
			{
				if (ser.pasters != null)
				{
					recordExposuredForPasterList(ser.pasters);
				}
			}
		}
	}

	public void recordExposuredForPasterList(List<Bean_Local_Paster> pasters)
	{
		if (pasters != null)
		{
			for (Bean_Local_Paster paster : pasters)
			{
				if (paster.id != null)
				{
					recordExposured(paster);
				}
			}
		}
	}

	public void clear()
	{
		mPasterIdSetNew.clear();
		mPasterIdSetSended.clear();
	}

	/**
	 * 发送所有还没有发送的数据
	 */
	public void sendAllRemain()
	{
		// Drops IDs that were already reported before building the batch.
		filterHasHad();
		if (mPasterIdSetNew.size() > 0)
		{
			StringBuilder sb = new StringBuilder();
			for (String s : mPasterIdSetNew)
			{
				sb.append(s).append(",");
				// IDs are marked as sent while the string is built, before the request is issued.
				mPasterIdSetSended.add(s);
			}
			mPasterIdSetNew.clear();

			if (sb.length() > 1)
			{
				// Removes the trailing comma, so "a,b," becomes "a,b".
				sb.setLength(sb.length() - 1);
				sendToServer(sb.toString());
			}
		}
	}

	/**
	 * 检测并发送数据
	 * 每50个发送一次
	 */
	private void checkAndSend()
	{
		// The first check uses the raw size, which can include IDs already sent. After filtering,
		// the size is checked again so that only 50 truly new IDs start a send. For example, 50
		// pending with 3 already sent leaves 47, which stay pending.
		if (mPasterIdSetNew.size() >= 50)
		{
			filterHasHad();
			if (mPasterIdSetNew.size() >= 50)
			{
				StringBuilder sb = new StringBuilder();
				for (String s : mPasterIdSetNew)
				{
					sb.append(s).append(",");
					mPasterIdSetSended.add(s);
				}
				mPasterIdSetNew.clear();

				if (sb.length() > 0)
				{
					sb.setLength(sb.length() - 1);
					sendToServer(sb.toString());
				}
			}
		}
	}

	private void filterHasHad()
	{
		Iterator<String> iter = mPasterIdSetNew.iterator();
		while (iter.hasNext())
		{
			String id = iter.next();
			if (mPasterIdSetSended.contains(id))
			{
				iter.remove();
			}
		}
	}

	// 发送所有贴纸Id到服务器
	private void sendToServer(String pasterIds)
	{
		LogUtil.d(TAG, "sendToServer: " + pasterIds);
		// Builds a new request for each batch, passing the joined IDs as the "ids" parameter.
		HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, "http://stats.example/", "onepiece/paster_exposure.html");
		httpLauncher.setClientType(1);
		httpLauncher.putParam("ids", pasterIds);
		httpLauncher.excute(BaseBean.class);
	}
}
