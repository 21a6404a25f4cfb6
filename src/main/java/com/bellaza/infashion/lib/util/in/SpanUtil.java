/*
 * Appends tappable link text to a TextView: short links shown as an icon plus a name, and
 * advertising text. Each method copies the view's current text into a SpannableStringBuilder,
 * appends the new part with its spans, puts the builder back and installs LinkMovementMethod so
 * that taps reach the spans. Every link is a ClickableLink whose type decides which statistics
 * fire when it opens its url: 0 for short links, 1 from addClickableTextLink and 2 from
 * handleContentWithAdLink.
 */
package com.bellaza.infashion.lib.util.in;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanShortLink;
import com.bellaza.infashion.lib.bean.square.AdInfo;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SpanUtil {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * None of tv, shortlinks or the list elements is null-checked, so all must be non-null; links
	 * whose name is null are skipped. The view is made visible even when no link was added.
	 */
	public static void handleContentWithShortLink(final Context context, TextView tv, List<BeanShortLink> shortlinks){
		if (PatchProxy.isSupport(new Object[]{context, tv, shortlinks}, null, changeQuickRedirect, true, 12314,new Class[]{Context.class,TextView.class,List.class},Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, tv, shortlinks}, null, changeQuickRedirect, true, 12314,new Class[]{Context.class,TextView.class,List.class},Void.TYPE);
			return;
		}
    	
    	SpannableStringBuilder builder = new SpannableStringBuilder();
    	builder.append(tv.getText());
    	
    	int start = 0;
    	int end = 0;
    	for(int i = 0;i<shortlinks.size();i++){
			BeanShortLink shortLink = shortlinks.get(i);
    		if(shortLink.name != null){
    			// Two spaces separate each link from the text before it.
    			builder.append("  ");
    			// the icon placeholder of this link starts here
    			start = builder.length();
    			builder.append("[link]");
    			builder.append(shortLink.name);
    			
    			CustomImageSpan imageSpan = new CustomImageSpan(context,R.drawable.business_short_link_icon);
    			// Example: text "Hi" and name "Go" give "Hi  [link]Go"; start is 4, the image span
    			// covers 4 to 10 and the click span 4 to 12, so the icon and the name both react
    			// to taps.
    			end = start + "[link]".length() + shortLink.name.length();
    			builder.setSpan(imageSpan, start, start + "[link]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			// Type 0 leaves adInfo null, so a tap sends only the um_inpasswordclick events and
    			// no third-party monitoring.
    			builder.setSpan(new ClickableLink(context, shortLink.protocol, 0), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    		}
    	}
    	tv.setText(builder);
    	tv.setMovementMethod(LinkMovementMethod.getInstance());
    	tv.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Appends adInfo.txt after the current text as a type-2 link, which adds no colour span of its
	 * own and sends no ad-feed event.
	 */
	public static void handleContentWithAdLink(Context context, TextView tv, AdInfo adInfo, String itemType){
		if (PatchProxy.isSupport(new Object[]{context, tv, adInfo, itemType}, null, changeQuickRedirect, true, 12315,new Class[]{Context.class,TextView.class,AdInfo.class,String.class},Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, tv, adInfo, itemType}, null, changeQuickRedirect, true, 12315,new Class[]{Context.class,TextView.class,AdInfo.class,String.class},Void.TYPE);
			return;
		}
		
    	SpannableStringBuilder builder = new SpannableStringBuilder();
    	builder.append(tv.getText());
    	
    	//文字加空格
    	if(builder.length()>0){
    		builder.append(" ");
    	}
    	
    	// When adInfo is null or has no text, the view still gets its old text back with the space
    	// added above.
    	if(adInfo != null && !TextUtils.isEmpty(adInfo.txt)){
    		String adText = adInfo.txt;
    		int start = builder.length();
    		builder.append(adText);
    		int end = start + adText.length();
			builder.setSpan(new ClickableLink(context, adInfo, itemType, 2), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    	}
    	
    	tv.setText(builder);
    	tv.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Unlike handleContentWithAdLink, this also requires a non-empty url and adds no space before
	 * the text. The text gets an extra ForegroundColorSpan and a type-1 link, which records the
	 * ad-feed click with the ad id.
	 */
	public static void addClickableTextLink(TextView tv, AdInfo adInfo, String itemType){
		if (PatchProxy.isSupport(new Object[]{tv, adInfo, itemType}, null, changeQuickRedirect, true, 12316,new Class[]{TextView.class,AdInfo.class,String.class},Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tv, adInfo, itemType}, null, changeQuickRedirect, true, 12316,new Class[]{TextView.class,AdInfo.class,String.class},Void.TYPE);
			return;
		}
		if(adInfo == null||TextUtils.isEmpty(adInfo.txt)||TextUtils.isEmpty(adInfo.url)){
			return;
		}
		
		Context context = tv.getContext();
		SpannableStringBuilder builder = new SpannableStringBuilder(tv.getText());
		int start = builder.length();
		// Taken before the append, but it equals the appended text's end because start is the old
		// length.
		int end = start + adInfo.txt.length();
		builder.append(adInfo.txt);
		
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#63b7e8")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ClickableLink(context, adInfo, itemType, 1), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		tv.setText(builder);
    	tv.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	private static class ClickableLink extends ClickableSpan implements View.OnClickListener {
		
		public static ChangeQuickRedirect changeQuickRedirect;
		
        private Context mContext;
        
        private String url;
        
        private AdInfo adInfo;
        
        /**
         * Set by the caller: 0 for a short link, 1 for ad text that records the ad-feed event, 2
         * for ad text that does not.
         */
        private int type=0;
        private int itemType;
        
        public ClickableLink(Context context, String url, int type) {
            mContext = context;
            this.url = url;
            this.type = type;
        }
        
        public ClickableLink(Context context, AdInfo adInfo, String itemType, int type){
        	mContext = context;
        	this.adInfo = adInfo;
        	this.type = type;
        	// adInfo must be non-null here; both callers check it before building the link.
        	this.url = adInfo.url;
        	
        	// Maps the item kind to the number sent as "type" in the ad-feed event: photo 1, story
        	// 2, live 3, video 4; any other value, null included, leaves it at 0.
        	if ("photo".equals(itemType)) {
        		this.itemType = 1;
        	} else if ("story".equals(itemType)) {
        		this.itemType = 2;
        	} else if ("live".equals(itemType)) {
        		this.itemType = 3;
        	} else if ("video".equals(itemType)) {
        		this.itemType = 4;
        	}
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        	
			if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, 12317,new Class[]{TextPaint.class},Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, 12317,new Class[]{TextPaint.class},Void.TYPE);
				return;
			}
			
        	// Replaces the default link colour and removes the underline for every ClickableLink.
        	ds.setColor(Color.parseColor("#55c0ff"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
			if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12318,new Class[]{View.class},Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12318,new Class[]{View.class},Void.TYPE);
				return;
			}
			
			// With no url a tap does nothing, not even statistics.
			if(!TextUtils.isEmpty(url)){
				H5AnalyzeUtils.gotoPage(mContext, url, "");
				if(type == 0){
					StatisticsUtil.Umeng.onEvent(mContext, R.string.um_inpasswordclick);
					StatisticsUtil.post(mContext, R.string.um_inpasswordclick);
				}else if(type == 1){
					ContentValues cv = new ContentValues();
					cv.put("ad_id", adInfo.ad_id);
					cv.put("type", itemType);
					StatisticsUtil.ALL.onEvent(R.string.um_client_world_adfeedmoreclick_30, cv );
				}
				// Sent for every other click that has a url; type 0 has already sent it above.
				if(type != 0){
					StatisticsUtil.Umeng.onEvent(mContext, R.string.um_inpasswordclick);
					StatisticsUtil.post(mContext, R.string.um_inpasswordclick);
				}
				// Only the ad constructor sets adInfo, so short links skip the third-party click
				// monitoring.
				if(adInfo != null){ 
					StatisticsUtil.sendThirdPartyMonitoring(mContext, adInfo.inclickurl, adInfo.tpclickurl);
					
				}
			}
        }
    }
	
}
