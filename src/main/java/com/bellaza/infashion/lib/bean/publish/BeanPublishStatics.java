/*
 * Records which editing tools were used for a photo and reports them through post. Callers set the
 * use* flags and add ids to the collections. post then sends one StatisticsUtil.Umeng event for
 * each true flag, followed by one StatisticsUtil.ALL event. That event's ContentValues carry the
 * comma-joined ids built by setToString, the photo id and three "1"/"0" flags. Both methods first
 * defer to PatchProxy when it reports a redirect.
 */
package com.bellaza.infashion.lib.bean.publish;

import android.content.ContentValues;
import android.content.Context;

import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BeanPublishStatics {
	public static ChangeQuickRedirect changeQuickRedirect;

	public boolean useOneKeyUse;
	public boolean useFilter;
	public boolean useBeauty;
	public boolean usePlay;
	public boolean usePasterGroup;
	public boolean useArtwords;
	public boolean useBighead;
	public boolean usePaint;
	public boolean useCrop;
	public boolean useWhiteBg;

	/**
	 * Sets drop repeats, so an id added twice is reported once; usePaintIds is a List and keeps
	 * both repeats and insertion order.
	 */
	public Set<String> useOneKeyUseIds;
	public Set<String> useFilterIds;
	public Set<String> useBeautyIds;
	public Set<String> usePlayLittleIds;
	public Set<String> usePlayIds;
	public Set<String> usePasterGroupIds;
	public Set<String> useArtwordsIds;
	public List<String> usePaintIds;

	/**
	 * Every collection starts empty, so post and setToString never meet a null collection unless a
	 * caller replaces a field.
	 */
	public BeanPublishStatics() {
		useOneKeyUseIds = new HashSet<>();
		useFilterIds = new HashSet<>();
		useBeautyIds = new HashSet<>();
		usePlayLittleIds = new HashSet<>();
		usePlayIds = new HashSet<>();
		usePasterGroupIds = new HashSet<>();
		useArtwordsIds = new HashSet<>();
		usePaintIds = new ArrayList<>();
	}

	public void post(Context context, String photoId) {
		if(PatchProxy.isSupport(new Object[]{context, photoId}, this, changeQuickRedirect, false, 9586, new Class[]{Context.class,String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, photoId}, this, changeQuickRedirect, false, 9586, new Class[]{Context.class,String.class}, Void.TYPE);
		} else {
			// Each flag is checked on its own. With only useFilter and useCrop true, exactly two
			// of these ten events fire, and the summary event below fires in every case.
			if (useOneKeyUse) {
				StatisticsUtil.Umeng.onEvent(R.string.um_rand_fabu_succ30);
			}
			if (useFilter) {
				StatisticsUtil.Umeng.onEvent(R.string.um_filter_fabu_succ30);
			}
			if (useBeauty) {
				StatisticsUtil.Umeng.onEvent(R.string.um_beauty_fabu_succ30);
			}
			if (usePlay) {
				StatisticsUtil.Umeng.onEvent(R.string.um_playing_fabu_succ30);
			}
			if (usePasterGroup) {
				StatisticsUtil.Umeng.onEvent(R.string.um_tiezhi_group_fabu_succ30);
			}
			if (useArtwords) {
				StatisticsUtil.Umeng.onEvent(R.string.um_wanzi_fabu_succ30);
			}
			if (useBighead) {
				StatisticsUtil.Umeng.onEvent(R.string.um_datou_succ_fabu30);
			}
			if (usePaint) {
				StatisticsUtil.Umeng.onEvent(R.string.um_tumo_fabu_succ30);
			}
			if (useCrop) {
				StatisticsUtil.Umeng.onEvent(R.string.um_cut_fabu_succ30);
			}
			if (useWhiteBg) {
				StatisticsUtil.Umeng.onEvent(R.string.um_cut_white_fabu_succ30);
			}

			// Each collection becomes one string. An empty set yields "", so every id key is
			// present even when its tool was unused.
			ContentValues values = new ContentValues();
			values.put("rand_id", setToString(useOneKeyUseIds));
			values.put("filter_id", setToString(useFilterIds));
			values.put("beauty_id", setToString(useBeautyIds));
			values.put("little_id", setToString(usePlayLittleIds));
			values.put("play_id", setToString(usePlayIds));
			values.put("group_id", setToString(usePasterGroupIds));
			values.put("wanzi_id", setToString(useArtwordsIds));
			values.put("photo_id", photoId);
			values.put("tumo_id", setToString(usePaintIds));
			// useCrop, useBighead and useWhiteBg are sent twice: as their own events above and as
			// "1" or "0" values here.
			values.put("cj", useCrop ? "1" : "0");
			values.put("dt", useBighead ? "1" : "0");
			values.put("bb", useWhiteBg ? "1" : "0");
			StatisticsUtil.ALL.onEvent(R.string.um_paizhao_fabuye_fabu_success30, values);
		}
	}

	/**
	 * Takes any Iterable so the HashSet fields and the usePaintIds list share one join. HashSet
	 * iteration order is unspecified, so ids may come out in a different order from the one they
	 * were added in.
	 */
	private String setToString(Iterable<String> set) {
		String s;
		if(PatchProxy.isSupport(new Object[]{set}, this, changeQuickRedirect, false, 9587, new Class[]{Iterable.class}, String.class)) {
			s = (String)PatchProxy.accessDispatch(new Object[]{set}, this, changeQuickRedirect, false, 9587, new Class[]{Iterable.class}, String.class);
		} else {
			StringBuilder sb = new StringBuilder();
			for (String str: set) {
				sb.append(str).append(",");
			}
			// Removes the trailing comma: ids "a" and "b" build "a,b," and end as "a,b". Empty
			// input skips this step and returns "".
			if (sb.length() > 0)
				sb.deleteCharAt(sb.length() - 1);
			s = sb.toString();
		}
		return s;
	}
}
