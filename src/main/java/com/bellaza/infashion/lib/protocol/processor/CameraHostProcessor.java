/*
 * Turns a "camera" or "camera/album" link into a screen launch: a puzzle gallery, the AR camera,
 * the MV home, the diary album picker or the regular camera, each with extras copied from the
 * link's query values. parseParameters stores those values in fields and process reads only the
 * fields, so parseParameters must run first or every extra is null. Photo tags reach the next
 * screen through the static BigObject.Tag.sPhotoTag, which shouldOpenNewTopic also reads for the
 * theme camera. Some branches post EventBus events, and the red-packet AR case posts one instead
 * of launching anything.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.busevent.RedPacketFinishRedirectAREvent;
import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = {"camera","camera/album"})
public class CameraHostProcessor extends AbsProtocolProcessor {
	
	// Robust redirect shared by every method here; when PatchProxy.isSupport accepts it, the call
	// goes to accessDispatch and the method's own body is skipped.
	public static ChangeQuickRedirect changeQuickRedirect;
	private String refreshString;
	private String rec_filter;
	private String publishProtocal;
	private String albumType;
	private String type;
	private String from;
	private String scene; 
	private String arpasterId;
	private String channel;
	private String showAREye;  // AR相机中是否一进去就打开人脸跟踪
	private String showSingle; //AR拍摄时是否只拍摄一张
	private String plids;
	private String tagid;
	private String tagName;
	private String id;
	private String theme;
	private String count;
	private String tags;
	
	@Override
	public void process(Context context) {
		if ( PatchProxy.isSupport( new Object[]{context}, this, changeQuickRedirect, false, 10825, new Class[]{Context.class}, void.class ) ) {
			PatchProxy.accessDispatch( new Object[]{context}, this, changeQuickRedirect, false, 10825, new Class[]{Context.class}, void.class );
		} else {
			// A fresh list per call, because when a tagid is given this list itself becomes the
			// shared sPhotoTag.
			List<BeanPhotoTag> tagList = new ArrayList<BeanPhotoTag>();
			Intent intent = new Intent();
			String filter = rec_filter;
			if (!TextUtils.isEmpty(rec_filter)) {
				intent.putExtra("filter_id", rec_filter);
			}
			if (!TextUtils.isEmpty(publishProtocal)) {
				intent.putExtra("publishProtocal", publishProtocal);
			}

			// The puzzle branch replaces the intent with the gallery intent, so the filter_id and
			// publishProtocal extras set above are dropped, and it launches directly instead of
			// reaching startActivitySafely at the end.
			if ( !TextUtils.isEmpty( albumType ) && "puzzle".equals( albumType ) ) {
				// API level 19 is Android 4.4, matching the toast; older devices get only the
				// message and nothing is launched.
				if(Build.VERSION.SDK_INT < 19) {
					ToastUtil.showTextShort(context, "安卓版本4.4及以上才支持拼图功能~");
				} else {
					intent = LauncherFacade.Camera.getGalleryIntent(context, 3);
					InLauncher.startActivity( context, intent );
				}
			} else {
					// In the AR case the tag comes from attachTag, which posts a reload only when
					// a tagid is present, unlike the non-AR branch below where refresh alone is
					// enough.
					if("ar".equals( type )) {
					attachTag(tagList, refreshString);
					// A red-packet origin hands the scene to an event subscriber and returns, so
					// no activity is started here.
					if("redpacket".equals(from)){
						EventBus.getDefault().post( new RedPacketFinishRedirectAREvent(scene) );
						return;
					}
					intent.putExtra("scene", scene);
					intent.putExtra("arpasterId", arpasterId);
					intent.putExtra("channel", channel);
					intent.putExtra("showAREye", showAREye);
					intent.putExtra("showSingle", showSingle);
					intent.setComponent( new ComponentName( context, Router.getActivityClassName("camera/ar")));
				} else {
					if ( !TextUtils.isEmpty( plids ) ) {
						intent.putExtra( "plids", plids);
					}
					if ( !TextUtils.isEmpty( refreshString ) ) {
						EventBus.getDefault().post( new ReloadWebViewEvent() );
					}
					// A JSON tag array wins over a single tagid; with neither, sPhotoTag keeps
					// whatever an earlier call left in it.
					if ( !TextUtils.isEmpty( tags ) ) {
						BigObject.Tag.sPhotoTag = JSON.parseArray( tags, BeanPhotoTag.class );
					} else if ( !TextUtils.isEmpty( tagid ) ) {
						BeanPhotoTag tag = new BeanPhotoTag();
						tag.id = tagid;
						String name = "";
						if ( TextUtils.isEmpty( name ) ) {
							if (!TextUtils.isEmpty(tagName)) {
								name = tagName;
							}
						}
						tag.name = name;
						tag.type = type;
						tagList.add( tag );
						BigObject.Tag.sPhotoTag = tagList;
					}
					
					// Every slash is removed, so "/album" becomes "album" and only that form
					// matches the album branch.
					if (!TextUtils.isEmpty(path)) {
						path = path.replace("/", "");
					}
					if ( "album".equals(path )) {
						// The MV case returns on both outcomes, so the extras prepared above are
						// never used; API level 18 is the minimum.
						if ( !TextUtils.isEmpty( albumType ) && "mv".equals( albumType ) ) {
							if(Build.VERSION.SDK_INT < 18) {
								ToastUtil.showTextShort(context, "您的安卓版本较低，不支持该功能");
								return;
							}
							LauncherFacade.MV.launchMVHome( context );
							return;
						} else {
							// All album variants open diary/album and differ only in extras:
							// tracesticker passes id as trace_id, brightword passes id only when
							// non-empty, and the default allows videos.
							if ( !TextUtils.isEmpty( albumType ) && "tracesticker".equals( albumType ) ) {
								intent.setComponent( new ComponentName( context, Router.getActivityClassName("diary/album")));
								intent.putExtra("from", "camera_trace_sticker");
								intent.putExtra( "trace_id", id );
								intent.putExtra("not_reedit", true);
							} else if ( !TextUtils.isEmpty( albumType ) && "brightword".equals( albumType ) ) {
								intent.setComponent( new ComponentName( context, Router.getActivityClassName("diary/album")));
								intent.putExtra("from", "camera_illuminate");
								if (!TextUtils.isEmpty( id )) {
									intent.putExtra( "id", id );
								}
								intent.putExtra("not_reedit", true);
							} else {
								intent.setComponent( new ComponentName( context, Router.getActivityClassName("diary/album")));
								intent.putExtra("from", "camera_from_one_key_use");
								intent.putExtra("gallery_show_video", true);
							}
						}
					} else if ( "1".equals( theme ) ) {
						intent.putExtra( "camera_theme", true );
						intent.putExtra( "camera_theme_count", count);
						// Reads sPhotoTag as set just above or as left by an earlier call, so the
						// flag depends on that shared value.
						if (shouldOpenNewTopic(BigObject.Tag.sPhotoTag)) {
							intent.putExtra("CAMERA_THEME_PUBLISH_OPEN", true);
						}
						intent.setComponent( new ComponentName( context, Router.getActivityClassName("camera/camera")));
						intent.putExtra("from", "camera_from_one_key_use");
					} else if (!TextUtils.isEmpty(plids)){
						intent.setComponent( new ComponentName( context, Router.getActivityClassName("camera/camera")));
						intent.putExtra("from", "camera_from_one_key_use");
					} else if(!TextUtils.isEmpty(rec_filter)) {
						intent.setComponent( new ComponentName( context, Router.getActivityClassName("diary/album")));
						intent.putExtra("from", "camera_from_one_key_use");
						intent.putExtra("gallery_show_video", true);
					} else {
						intent.setComponent( new ComponentName( context, Router.getActivityClassName("camera/camera")));
						intent.putExtra("from", "camera_from_one_key_use");
					}
					}
				// Reached by the AR branch and by every non-AR branch that did not return early.
				startActivitySafely( context, intent);
			}
		}
	}

	@Override
	public void parseParameters() {
		if ( PatchProxy.isSupport( new Object[]{}, this, changeQuickRedirect, false, 10826, new Class[]{}, void.class ) ) {
			PatchProxy.accessDispatch( new Object[]{}, this, changeQuickRedirect, false, 10826, new Class[]{}, void.class );
		} else {
			// Some query keys differ from field names: "refresh" fills refreshString and
			// "albumtype" fills albumType.
			refreshString = getParameter( "refresh" );
			rec_filter = getParameter("rec_filter");
			publishProtocal = getParameter("publishProtocal");
			albumType = getParameter("albumtype");
			type = getParameter("type");
			from = getParameter("from");
			scene = getParameter("scene");
			arpasterId = getParameter("arpasterId");
			channel = getParameter("channel");
			showAREye = getParameter("showAREye");
			showSingle = getParameter("showSingle");
			plids = getParameter("plids");
			tagid = getParameter("tagid");
			tagName = getParameter("tagName");
			id = getParameter("id");
			theme = getParameter("theme");
			count = getParameter("count");
			tags = getParameter("tags");
		}
	}
	
	// Builds one tag from tagid and tagName, stores the caller's list as sPhotoTag and posts a
	// reload when refreshString is non-empty; with no tagid it changes nothing and posts nothing.
	private void attachTag(List<BeanPhotoTag> tagList, String refreshString) {
		if ( PatchProxy.isSupport( new Object[]{tagList, refreshString}, this, changeQuickRedirect, false, 10827, new Class[]{List.class, String.class}, void.class ) ) {
			PatchProxy.accessDispatch( new Object[]{tagList, refreshString}, this, changeQuickRedirect, false, 10827, new Class[]{List.class, String.class}, void.class );
		} else {
			if ( !TextUtils.isEmpty( tagid ) ) {
				BeanPhotoTag tag = new BeanPhotoTag();
				tag.id = tagid;
				String name = "";
				if ( TextUtils.isEmpty( name ) ) {
					if (!TextUtils.isEmpty(tagName)) {
						name = tagName;
					}
				}
				tag.name = name;
				tag.type = type;
				tagList.add( tag );
				BigObject.Tag.sPhotoTag = tagList;
				if ( !TextUtils.isEmpty( refreshString ) ) {
					EventBus.getDefault().post( new ReloadWebViewEvent() );
				}
			}
		}
	}

	
	/**
	 * 是否需要开启新话题
	 */
	private boolean shouldOpenNewTopic(List<BeanPhotoTag> tagList) {
		if ( PatchProxy.isSupport( new Object[]{tagList}, this, changeQuickRedirect, false, 10828, new Class[]{List.class}, boolean.class ) ) {
			return (Boolean) PatchProxy.accessDispatch( new Object[]{tagList}, this, changeQuickRedirect, false, 10828, new Class[]{List.class}, boolean.class );
		} else {
			// Compares the first tag's id with the tag shown by the current page; a true result
			// makes the theme camera open a new topic.
			boolean needOpenNewTopic = false;
			String getTagId = "";
			if(tagList != null && tagList.size() > 0) {
				getTagId = tagList.get(0).id;
			}

			// The foreground activity comes from PageTracer and is matched by its class name as a
			// string.
			Activity activity = PageTracer.instance().getCurrentActivity();
			String tagActivity = "com.bellaza.infashion.module.tag.activity.TagActivityV253";
			try {
				if(activity != null && tagActivity.equals(activity.getClass().getName())) {
					String tagId = "";
					if(tagActivity.equals(activity.getClass().getName())) {
						// 通过反射读取当前话题页的标签信息
						Class clazz = activity.getClass();
						// Reads private fields by reflection; a missing field, a non-String id or
						// a null brand value failing to unbox throws, and the catch leaves the
						// result false.
						Field tagIdField = clazz.getDeclaredField("mServerTagId");
						Field tagIsBrandField = clazz.getDeclaredField("mServerTagBrand");
						tagIdField.setAccessible(true);
						tagIsBrandField.setAccessible(true);
						tagId = (String) ( tagIdField.get(activity) );
						boolean isBrand = (Boolean) tagIsBrandField.get(activity);
						LogUtil.d("InTest", "tagId= " + tagId);
						LogUtil.d("InTest", "isBrand= " + isBrand);
					}
					// For example, page tag "12" with first tag "34" gives true, "12" with "12"
					// gives false, and an empty id on either side gives false.
					if ( !TextUtils.isEmpty( tagId ) && !TextUtils.isEmpty( getTagId ) && !tagId.equals(getTagId)) {
						needOpenNewTopic = true;
					}
				} else {
					// Off the tag page any non-empty first tag id opens a new topic; an empty or
					// null list gives false.
					if ( !TextUtils.isEmpty( getTagId ) ) {
						needOpenNewTopic = true;
					}
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			return needOpenNewTopic;
		}
	}

}
