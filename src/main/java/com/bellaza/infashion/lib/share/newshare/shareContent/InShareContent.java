/*
 * Collects the per-platform share contents for one share action. Each typed setter records the
 * content in its own slot and appends it through addShareContent. That method also raises the
 * matching platform flag, and callers then read the list or query the flags.
 */
package com.bellaza.infashion.lib.share.newshare.shareContent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分享平台内容列表
 */
public class InShareContent implements Serializable {
	private ArrayList<InShareBaseContent> mShareContent;
	private boolean mShareQQ;
	private boolean mShareWeibo;
	private boolean mShareWexin;
	private boolean mShareFacebook;
	InSinaShareContent mSinaShareContent;
	InFacebookShareContent mFacebookShareContent;
	InQQShareContent mQQShareContent;
	InWeixinShareContent mWeixinShareContent;

	public InShareContent(){
		mShareContent = new ArrayList<InShareBaseContent>();
	}
	
	public void setSinaContent(InSinaShareContent content) {
		mSinaShareContent = content;
		addShareContent(content);
	}

	public void setFacebookContent(InFacebookShareContent content) {
		mFacebookShareContent = content;
		addShareContent(content);
	}

	public void setQQzoneContent(InQQShareContent content) {
		mQQShareContent = content;
		addShareContent(content);
	}

	public void setWeixinShareContent(InWeixinShareContent content) {
		mWeixinShareContent = content;
		addShareContent(content);
	}
	
	/**
	 * Flags are only ever set, never cleared, and adding the same platform twice leaves two list
	 * entries. A null content is still appended but sets no flag, since instanceof is false for
	 * null.
	 */
	public void addShareContent(InShareBaseContent content){
		mShareContent.add(content);
		if (content instanceof InQQShareContent) {
			mShareQQ = true;
		}else if(content instanceof InWeixinShareContent){
			mShareWexin = true;
		}else if(content instanceof InSinaShareContent){
			mShareWeibo = true;
		}else if(content instanceof InFacebookShareContent){
			mShareFacebook = true;
		}
	}
	
	/**
	 * Returns the live list rather than a copy, so changes made by callers affect this object.
	 */
	public ArrayList<InShareBaseContent> getshareContent(){
		return mShareContent;
	}
	
	@Override
	public String toString() {
		return super.toString() + "mFacebookShareContent==null "
				+ (mFacebookShareContent == null) + " mSinaShareContent==null "
				+ (mSinaShareContent == null) + "mQQzoneShareContent ==null "
				+ (mQQShareContent == null) + "  mWeixinShareContent==null "
				+ (mWeixinShareContent == null);
	}

	public boolean isShareFacebook() {
		return mShareFacebook;
	}

	public boolean isShareWeibo() {
		return mShareWeibo;
	}

	public boolean isShareWexin() {
		return mShareWexin;
	}

	public boolean isShareQQ() {
		return mShareQQ;
	}
}
