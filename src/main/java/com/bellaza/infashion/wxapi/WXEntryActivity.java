/*
 * Receives the callback Intent for IWXAPI, turns the response into an EventBus event, then closes.
 * onCreate obtains api. Each onResume first arms a 300 ms fallback on mHandler that posts a
 * WexinLoginEvent around a SendAuth.Resp with errCode -2 and finishes, then passes the Intent to
 * api with a new EventHandler. When onResp runs, it removes pending callbacks so the fallback does
 * not fire, then posts a ShareEvent for SendMessageToWX.Resp or a WexinLoginEvent for anything
 * else. onStop, onPause and onDestroy only log. Every method except onReq defers to PatchProxy
 * when a patch is registered in changeQuickRedirect.
 */
package com.bellaza.infashion.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bellaza.infashion.lib.login.InWeXinLoginSupport;
import com.bellaza.infashion.lib.login.WexinLoginEvent;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.share.newshare.ShareEvent;
import com.bellaza.infashion.lib.support.ThirdPartyLogUtil;
import com.bellaza.lib.comm.social.Social;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set in onCreate. onResume and onNewIntent dereference it, so they depend on onCreate having
	 * run first.
	 */
	private IWXAPI api;
	/**
	 * Shared by the fallback posted in onResume and the cancellation in onResp; a Handler built
	 * with no arguments uses the Looper of the thread that creates the activity.
	 */
	private Handler mHandler = new Handler();

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23107, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23107, new Class[]{Bundle.class}, Void.TYPE);
        } else {
        	super.onCreate(savedInstanceState);
    		ThirdPartyLogUtil.e("wexin","WXEntryActivity onCreate");
			api = InWeXinLoginSupport.getWXAPI(WXEntryActivity.this);
		}
	}
	
	@Override 
	public void onResume() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23108, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23108, new Class[]{}, Void.TYPE);
        } else {
        	super.onResume();
    		ThirdPartyLogUtil.e("wexin","WXEntryActivity onResume");
    		// If no response has been handled within 300 ms, subscribers receive a login event
    		// with errCode -2 and the activity finishes.
    		mHandler.postDelayed(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;
				
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23113, new Class[]{}, Void.TYPE)) {
			            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23113, new Class[]{}, Void.TYPE);
			        } else {
			        	SendAuth.Resp response = new SendAuth.Resp();
						response.errCode = -2;
						WexinLoginEvent event = new WexinLoginEvent(response);
						EventBus.getDefault().post(event);
	    				finish();
					}
				}
			}, 300);
            // handleIntent runs after the fallback is posted, so an onResp dispatched from here
            // can still cancel it through removeCallbacksAndMessages.
            api.handleIntent(this.getIntent(), new EventHandler());  
		}   
	}
	
	@Override 
	public void onNewIntent(Intent intent) {
		if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 23109, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 23109, new Class[]{Intent.class}, Void.TYPE);
        } else {
        	super.onNewIntent(intent);
            api.handleIntent(this.getIntent(), new EventHandler());  
    		ThirdPartyLogUtil.e("wexin","WXEntryActivity onNewIntent");
		}   
    }
	
	@Override 
	public void onStop() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23110, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23110, new Class[]{}, Void.TYPE);
        } else {
        	super.onStop();
    		ThirdPartyLogUtil.e("wexin","WXEntryActivity onStop");
		}  
	}
	
	@Override 
	public void onPause() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23111, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23111, new Class[]{}, Void.TYPE);
        } else {
        	super.onPause();
    		ThirdPartyLogUtil.e("wexin","WXEntryActivity onPause");
		}   
	}
    
	@Override 
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23112, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23112, new Class[]{}, Void.TYPE);
        } else {
        	super.onDestroy();
    		ThirdPartyLogUtil.e("wexin","WXEntryActivity onDestroy");
		}
	}
	
    /**
     * An inner, non-static class so that it can reach mHandler and finish() on the enclosing
     * activity.
     */
    public class EventHandler implements IWXAPIEventHandler {
		public static ChangeQuickRedirect changeQuickRedirect;
		
		@Override
		public void onReq(BaseReq paramBaseReq) {  
        }  

        @Override  
        public void onResp(BaseResp baseResp) {
			if (PatchProxy.isSupport(new Object[]{baseResp}, this, changeQuickRedirect, false, 23114, new Class[]{BaseResp.class}, Void.TYPE)) {
	            PatchProxy.accessDispatch(new Object[]{baseResp}, this, changeQuickRedirect, false, 23114, new Class[]{BaseResp.class}, Void.TYPE);
	        } else {
	        	// Cancels the pending fallback from onResume, together with anything else queued
	        	// on mHandler.
	        	mHandler.removeCallbacksAndMessages(null);
	        	if(baseResp instanceof SendMessageToWX.Resp) {
	        		ThirdPartyLogUtil.e("asdf", "resp.errCode:" + baseResp.errCode + ",resp.errStr:" + baseResp.errStr);
	                // ERR_OK maps to 0, ERR_USER_CANCEL to 1 and ERR_AUTH_DENIED to -1, and any
	                // other code keeps 0. For example, ERR_AUTH_DENIED stores -1 in the share
	                // bean.
	                int result = 0;
	                switch (baseResp.errCode) {
		                case BaseResp.ErrCode.ERR_OK:
		                    break;
		                case BaseResp.ErrCode.ERR_USER_CANCEL:
		                	result = 1;
		                    break;
		                case BaseResp.ErrCode.ERR_AUTH_DENIED:
		                	result = -1;
		                    break;
	                }
	                
	                // The persisted share bean is updated only if one exists; its type is set to 1
	                // before it is saved back.
	                Social.BeanSocialShare shareBean = Social.getPersistenceShareBean(WXEntryActivity.this);
	        		if (shareBean != null) {
	        			shareBean.shareResult = result;
	        			shareBean.type = 1;
	        			Social.savePersistenceShareBean(WXEntryActivity.this, shareBean);
					}
	                
	                // The event carries the raw errCode and errStr rather than the mapped result.
	                ShareEvent event = new ShareEvent();
	                event.errStr = baseResp.errStr;
	                event.errCode = baseResp.errCode;
	                event.type = ShareBaseActivity.SHARE_TYPE_WEIXIN;
	                EventBus.getDefault().post(event);
	                finish();
	            } else {
	            	ThirdPartyLogUtil.e("asdf", "SendAuth$Resp:" + baseResp.errCode + ",resp.errStr:" + baseResp.errStr);
	                WexinLoginEvent event = new WexinLoginEvent((SendAuth.Resp)baseResp);
	                EventBus.getDefault().post(event);
	                finish();
	            }
	        }
        }
    } 
}
