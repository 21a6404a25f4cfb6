/*
 * Builds a bottom-anchored report dialog. The caller sets the endpoint and one report target, the
 * user picks a reason, and the dialog posts that reason together with the target as type and id
 * parameters. The constructor calls prepare to load reason labels from the login prefs initial
 * data, or from a default string array if there are none. onCreate then inflates the list, binds
 * those labels to ReportAdapter and sizes the window. Picking the last row hands the configured
 * parameter maps to CommonReprotCustomDialog; any other row calls report, which requires exactly
 * one configured target.
 */
package com.bellaza.infashion.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.bean.login.BeanAppCommentReportType;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 配置化进行举报功能
 * <pre>
 	CommonReportDialog.build(getActivity())
				.configHttp(Constants.Link.HOST, "client/report")
				.configParam(CommonReportDialog.PARAM_XXX, "&lt;id&gt;")
				.configParam(CommonReportDialog.PARAM_YY, CommonReportDialog.USER_ID, "&lt;uid&gt;")
				.show();
 * </pre>
 * @see {@link #configHttp}
 * @see {@link #configParam}
 * @see {@link #PARAM_USER}
 * @see {@link #PARAM_SKY}
 * @see {@link #PARAM_PHOTO}
 * @see {@link #PARAM_VIDEO}
 * @see {@link #PARAM_USER}
 * 
 *
 */

public class CommonReportDialog extends Dialog implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Robust patch handle read by the PatchProxy checks of this class's methods and its anonymous
	 * HTTP listener; ReportAdapter declares its own.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/** 约模式ID */
	public static final String PARAM_SKY = "sky";
	/** 用户ID */
	public static final String PARAM_USER = "user";
	/** 图片ID */
	public static final String PARAM_PHOTO = "photo";
	/** 视频ID */
	public static final String PARAM_VIDEO = "video";
	/** 评论ID */
	public static final String PARAM_COMMENT = "comment";
	/** reason:内容 */
	public static final String PARAM_REASON = "reason";
	/** 约  */
	private static final String POID = "poid";
	/** 用户ID */
	public static final String USER_ID = "uid";
	/** 图片id */
	private static final String PHOTO_ID = "pid";
	/** 评论ID */
	private static final String COMMENT_ID = "comment_id";
	/** 用来区分评论以及用户等不同type的参数名 */
	private static final String TYPE = "type";
	/** 故事ID */
	public static final String STORY_ID = "sid";
	/** 故事中二级评论对象 */
	public static final String STORY_COMMENT_ID = "comment_id";
	
	/** 故事 */
	public static final String PARAM_STORY = "story";
	/**
	 * Like PARAM_STORY, this type is accepted only by the three-argument configParam, not the
	 * two-argument one.
	 */
	public static final String PARAM_STORY_COMMENT = "story_comment";
	
	/**
	 * These defaults are used unless configHttp replaces them; checkParams rejects either one
	 * being empty before any request is built.
	 */
	private String mHost = Constants.Link.HOST;
	private String mApi = "client/report";
	/**
	 * Maps each report type to the request parameter that carries its id. PARAM_PHOTO and
	 * PARAM_VIDEO both map to pid, and PARAM_COMMENT and PARAM_STORY_COMMENT both map to
	 * comment_id, so only the type parameter tells them apart.
	 */
	private final Map<String,String> mMap = new HashMap<String, String>();//type,param
	//上面key与下面保持一一对应关系
	private final Map<String,String> mParams;//type：value 一级参数
	/**
	 * A type here counts as set once its inner map holds any key.
	 */
	private final Map<String,Map<String,String>> mParamsEx;//type:Map<param,value> 二级参数
	
	private View mButtonCancel;//取消按钮
	private ListView mListView;//列表
	private ReportAdapter mAdapter;//适配器
	/**
	 * Labels shown in the list and looked up by row position; the last entry acts as the
	 * custom-reason row.
	 */
	private final List<String> mOriginDatas;
	/**
	 * Filled alongside mOriginDatas only when the labels come from the prefs.
	 */
	private final List<Map<String,String>> mDatas;//当前数据源，column(text:value,key)
	
	{
		mMap.put(PARAM_SKY, POID);
		mMap.put(PARAM_USER, USER_ID);
		mMap.put(PARAM_PHOTO, PHOTO_ID);
		mMap.put(PARAM_VIDEO, PHOTO_ID);
		mMap.put(PARAM_COMMENT, COMMENT_ID);
		mMap.put(PARAM_STORY, STORY_ID);
		mMap.put(PARAM_STORY_COMMENT, COMMENT_ID);
	}
	
	{//一级参数
		mParams = new HashMap<String,String>();
		mParams.put(PARAM_SKY, "");
		mParams.put(PARAM_USER, "");
		mParams.put(PARAM_PHOTO, "");
		mParams.put(PARAM_VIDEO, "");
		mParams.put(PARAM_COMMENT, "");
		// Present so configParam accepts it, but report skips this key when counting targets.
		mParams.put(PARAM_REASON, "");//辅助参数，用于区分逻辑
	}
	
	{//二级参数
		mParamsEx = new HashMap<String,Map<String,String>>();
		mParamsEx.put(PARAM_STORY, new HashMap<String,String>());
		mParamsEx.put(PARAM_STORY_COMMENT, new HashMap<String,String>());
	}
	
	{
		// Instance initializers run before the constructor body, so these lists and maps already
		// exist when the constructor calls prepare.
		mOriginDatas = new ArrayList<String>();
		mDatas = new ArrayList<Map<String,String>>();
	}

	/**
	 * 具备配置选项
	 * <pre>
		CommonReportDialog.build(getActivity())
					.configHttp(Constants.Link.HOST, "client/report")
					.configParam(CommonReportDialog.PARAM_XXX, "&lt;id&gt;")
					.configParam(CommonReportDialog.PARAM_YY, CommonReportDialog.USER_ID, "&lt;uid&gt;")
					.show();
	 	</pre>
		@see #PARAM_PHOTO
		@see #PARAM_VIDEO
		@see #PARAM_SKY
		@see #PARAM_USER
		@see #PARAM_COMMENT
	 * @param context
	 * @return
	 */
	public static CommonReportDialog build(Context context){
		
		if(PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,9739,new Class[]{Context.class},CommonReportDialog.class)){
			return (CommonReportDialog) PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,9739,new Class[]{Context.class},CommonReportDialog.class);
		}else{
			// Uses the library's dialog_style theme.
			return new CommonReportDialog(context, R.style.dialog_style);
		}
	}
	
	/**
	 * 构建样式
	 * @param context
	 * @param resId	样式
	 * @return
	 */
	public static CommonReportDialog build(Context context, int resId) {
		
		if(PatchProxy.isSupport(new Object[]{context,resId},null,changeQuickRedirect,true,9740,new Class[]{Context.class,int.class},CommonReportDialog.class)){
			return (CommonReportDialog) PatchProxy.accessDispatch(new Object[]{context,resId},null,changeQuickRedirect,true,9740,new Class[]{Context.class,int.class},CommonReportDialog.class);
		}else{
			return new CommonReportDialog(context, resId);
		}
	}
	
	/**
	 * The dialog can be closed with back or by touching outside. Labels are loaded here, before
	 * onCreate, so they are ready when initViews binds them.
	 */
	public CommonReportDialog(Context context, int resId) {
		super(context, resId);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		prepare();
	}
	
	private void prepare(){

		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,9738,new Class[]{},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,9738,new Class[]{},Void.TYPE);
		}else{
			// Server-configured reasons take priority. getInitialData() is dereferenced directly,
			// so it must not return null at this point.
			List<BeanAppCommentReportType> listAdmin = LoginPrefs.getInstance(getContext()).getInitialData().comment_report_type;
			if(listAdmin != null && listAdmin.size() > 0){
				for(BeanAppCommentReportType admin : listAdmin){
					Map<String, String> data = new HashMap<String, String>();
					data.put("text", admin.name);
					mDatas.add(data);
					mOriginDatas.add(admin.name);
				}
			}
			
			// Falls back to the bundled defaults only when the prefs gave nothing; mDatas is left
			// empty in this branch.
			if(mOriginDatas.size() == 0){
				String[] reports = this.getContext().getResources().getStringArray(R.array.report_default);
				if(reports != null && reports.length > 0){
					for(String report : reports){
						mOriginDatas.add(report);
					}
				}
			}
			
		}
	}
	
	/**
	 * 设置链接
	 * @param host
	 * @param api
	 * @return
	 */
	public CommonReportDialog configHttp(String host,String api){
		// No validation is done here; empty values are caught in checkParams once a reason is
		// picked.
		this.mHost = host;
		this.mApi = api;
		return this;
	}
	
	/**
	 * 能够存储的数据有
	 * @see #PARAM_PHOTO
	 * @see #PARAM_VIDEO
	 * @see #PARAM_SKY
	 * @see #PARAM_USER
	 * @see #PARAM_COMMENT
	 * @param type
	 * @param value
	 * @return
	 */
	public CommonReportDialog configParam(String type,String value){
		if(PatchProxy.isSupport(new Object[]{type,value},this,changeQuickRedirect,false,9741,new Class[]{String.class,String.class},CommonReportDialog.class)){
			return (CommonReportDialog) PatchProxy.accessDispatch(new Object[]{type,value},this,changeQuickRedirect,false,9741,new Class[]{String.class,String.class},CommonReportDialog.class);
		}else{
			// Unknown types, including PARAM_STORY and PARAM_STORY_COMMENT, show a toast and are
			// dropped. Calling again with the same type overwrites the earlier value.
			if(mParams.containsKey(type)){
				mParams.put(type, value);
			}else{
				toast("不支持类型");
			}
			return this;
		}
	}
	
	/**
	 * 保存参数键值对
	 * @see #PARAM_STORY_COMMENT
	 * @see #PARAM_STORY
	 * @param type
	 * @param key
	 * @param value
	 * @return
	 */
	public CommonReportDialog configParam(String type,String key,String value){
		if(PatchProxy.isSupport(new Object[]{type,key,value},this,changeQuickRedirect,false,9742,new Class[]{String.class,String.class,String.class},CommonReportDialog.class)){
			return (CommonReportDialog) PatchProxy.accessDispatch(new Object[]{type,key,value},this,changeQuickRedirect,false,9742,new Class[]{String.class,String.class,String.class},CommonReportDialog.class);
		}else{
			// Only PARAM_STORY and PARAM_STORY_COMMENT are accepted. A repeated key overwrites its
			// value, and each new key adds one more request parameter.
			if(mParamsEx.containsKey(type)){
				mParamsEx.get(type).put(key, value);
			}else{
				toast("不支持类型");
			}
			return this;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		if(PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,9743,new Class[]{Bundle.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,9743,new Class[]{Bundle.class},Void.TYPE);
		}else{
			super.onCreate(savedInstanceState);
			initViews();
			initDialog();
			
		}
	}
	
	private void initDialog(){
		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,9744,new Class[]{},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,9744,new Class[]{},Void.TYPE);
		}else{
			Window dialogWindow = getWindow(); 
	        dialogWindow.setGravity(Gravity.BOTTOM);   
	        dialogWindow.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);  //添加动画
	        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);   
	        WindowManager.LayoutParams lp = getWindow().getAttributes();   
	        // Width is set to the full screen width; with the decor padding cleared above, the
	        // sheet spans edge to edge at the bottom.
	        lp.width = DisplayUtil.getScreenWidth(getContext()) -0;   // 宽度  
	        getWindow().setAttributes(lp); 
		}
	}
	
	private void initViews(){
		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,9745,new Class[]{},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,9745,new Class[]{},Void.TYPE);
		}else{
			this.setContentView(R.layout.bussiness_common_report_dialog);
			
			mButtonCancel = this.findViewById(R.id.common_report_cancel);
			mButtonCancel.setOnClickListener(this);
			
			this.mListView = (ListView) this.findViewById(R.id.common_report_listview);
			this.mAdapter = new ReportAdapter(getContext());
			// The adapter shows mOriginDatas, so row positions in onItemClick index straight into
			// that list.
			this.mAdapter.resetItems(mOriginDatas);
			this.mListView.setAdapter(mAdapter);
			this.mListView.setOnItemClickListener(this);
		}
		
	}
	
	private void toast(String o){
		if(PatchProxy.isSupport(new Object[]{o},this,changeQuickRedirect,false,9746,new Class[]{String.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{o},this,changeQuickRedirect,false,9746,new Class[]{String.class},Void.TYPE);
		}else{
			// Prefixing with an empty string turns a null message into the text null rather than
			// failing.
			Toast.makeText(getContext(), "" + o, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,9747,new Class[]{View.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,9747,new Class[]{View.class},Void.TYPE);
		}else{
			if(v.getId() == R.id.common_report_cancel){
				this.dismiss();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(PatchProxy.isSupport(new Object[]{parent,view,position,id},this,changeQuickRedirect,false,9748,new Class[]{AdapterView.class,View.class,int.class,long.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{parent,view,position,id},this,changeQuickRedirect,false,9748,new Class[]{AdapterView.class,View.class,int.class,long.class},Void.TYPE);
		}else{
			// The last row is always treated as custom. For example, with four labels, rows 0 to 2
			// report their own label and row 3 opens the custom dialog.
			if(mAdapter.getCount() > 0){
				if(position == (mAdapter.getCount()-1)){//最后一项为自定义
					reportCustomContent();
				}else{
					try {
						String reason = mOriginDatas.get(position);
						// An empty label just closes the dialog without sending anything.
						if(TextUtils.isEmpty(reason)){
							this.dismiss();
						}else{
							report(reason);
						}
					} catch (Exception e) {
					
					}
				}
			}
		}
	}
	
	private void reportCustomContent(){
		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,9749,new Class[]{},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,9749,new Class[]{},Void.TYPE);
		}else{
			// The same map objects are handed over, so the custom dialog works from the targets
			// configured here; this dialog then closes.
			CommonReprotCustomDialog.build(getContext()).configParam(this.mParams,this.mParamsEx).show();
			this.dismiss();
		}
		
	}
	
	private void report(String reason){
		if(PatchProxy.isSupport(new Object[]{reason},this,changeQuickRedirect,false,9750,new Class[]{String.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{reason},this,changeQuickRedirect,false,9750,new Class[]{String.class},Void.TYPE);
		}else{
			// If host or api is empty, nothing is sent and the dialog stays open.
			if(checkParams()){
				HttpLauncher launcher = prepareHttp();
				// Counts configured targets; exactly one is required so the request carries a
				// single type value.
				int count = 0;//校验入参
				for(String key : mParams.keySet()){
					if(PARAM_REASON.equals(key)){
						continue;
					}
					String value = mParams.get(key);
					if(TextUtils.isEmpty(value)){
						continue;
					}else{
						String apiParam = mMap.get(key);
						// Each set target adds a type parameter naming it, plus its id under the
						// mapped name. For example, configParam(PARAM_USER, "42") yields type=user
						// and uid=42.
						launcher.putParam(TYPE, key, true);
						launcher.putParam(apiParam, value, true);
						count++;
					}
				}
				// Story targets add type plus every stored key. For example, PARAM_STORY with
				// sid=7 stored yields type=story and sid=7.
				for(String key : mParamsEx.keySet()){
					Map<String, String> values = mParamsEx.get(key);
					if(values == null){
						continue;
					}
					Set<String> keys = values.keySet();
					if(keys.size() > 0){
						launcher.putParam(TYPE, key, true);
						for(String ex : keys){
							launcher.putParam(ex, values.get(ex), true);
						}
						count++;
					}
				}
				// Zero targets, or more than one (say user and photo both set), give a toast and
				// no request, and the dialog stays open.
				if(count != 1){
					toast("参数不对");
				}else{
					// The chosen reason is added only after the target check passes.
					launcher.putParam("reason", reason, false);
					if(launcher != null){
						launcher.excute(BaseBean.class);
					}
					// The dialog closes right after the request starts; the result toasts come
					// from the listener set in prepareHttp.
					this.dismiss();
				}
			}
		}
	}
	
	private boolean checkParams(){
		boolean result = false;
		
		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,9751,new Class[]{},boolean.class)){
			result = (Boolean) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,9751,new Class[]{},boolean.class);
		}else{
			if(TextUtils.isEmpty(mHost) || TextUtils.isEmpty(mApi)){
				toast("接口错误");
			}else{
				result = true;
			}
		}
		
		return result;
	}
	
	private HttpLauncher prepareHttp(){
		HttpLauncher launcher = null;
		
		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,9752,new Class[]{},HttpLauncher.class)){
			launcher = (HttpLauncher) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,9752,new Class[]{},HttpLauncher.class);
		}else{
			// 1: POST
			launcher = new HttpLauncher(getContext(), 1, mHost, mApi);
			// The outcome is reported only by toast: the server's msg on success, or a fixed
			// failure text when the result is null or the request fails.
			launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

				@Override
				public void doSuccess(Object object) {
					if(PatchProxy.isSupport(new Object[]{object},this,changeQuickRedirect,false,9753,new Class[]{Object.class},Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{object},this,changeQuickRedirect,false,9753,new Class[]{Object.class},Void.TYPE);
					}else{
						// The cast relies on the result being a BaseBean, matching the class
						// passed to excute.
						BaseBean result = (BaseBean) object;
						
						if(result != null){
							toast(result.msg);
						}else{
							toast("举报失败");
						}
					}

				}
				
				@Override
				public void doFailure(int code, String msg) {
					
					if(PatchProxy.isSupport(new Object[]{code,msg},this,changeQuickRedirect,false,9754,new Class[]{int.class,String.class},Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{code,msg},this,changeQuickRedirect,false,9754,new Class[]{int.class,String.class},Void.TYPE);
						}else{
					toast("举报失败");
						}
				}
			});
		}
		
		return launcher;
	}

	/**
	 * Binds reason labels to rows inflated from bussiness_common_report_item.
	 */
	static class ReportAdapter extends BaseAbsAdapter<String>{
		public static ChangeQuickRedirect changeQuickRedirect;

		ReportAdapter(Context context){
			super(context);
		}

		@Override
		public void convert(BaseAbsViewHolder holder, String item,
				int position) {
			if(PatchProxy.isSupport(new Object[]{holder,item,position},this,changeQuickRedirect,false,9755,new Class[]{BaseAbsViewHolder.class,String.class,int.class},Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{holder,item,position},this,changeQuickRedirect,false,9755,new Class[]{BaseAbsViewHolder.class,String.class,int.class},Void.TYPE);
			}else{
				Holder holder2 = (Holder) holder;
				if(holder2 != null){
					// An empty label leaves the row's text view unchanged.
					if(!TextUtils.isEmpty(item)){
						holder2.textview.setText(item);//获取信息
					}
					// Only the last row loses its divider, so the list has no trailing line.
					if(position == (getCount()-1)){
						holder2.divider.setVisibility(View.GONE);
					}else{
						holder2.divider.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		@Override
		public BaseAbsViewHolder getViewHolder(int position, View convertView,
				ViewGroup parent) {
			BaseAbsViewHolder holder = null;
			if(PatchProxy.isSupport(new Object[]{position,convertView,parent},this,changeQuickRedirect,false,9756,new Class[]{int.class,View.class,ViewGroup.class},BaseAbsViewHolder.class)){
				holder = (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{position,convertView,parent},this,changeQuickRedirect,false,9756,new Class[]{int.class,View.class,ViewGroup.class},BaseAbsViewHolder.class);
			}else{
				// A new Holder is built on every call; convertView is not passed on here.
				holder = new Holder(mContext,parent,R.layout.bussiness_common_report_item,position);
			}
			return holder;
		}
		
		static class Holder extends BaseAbsViewHolder{
			/**
			 * Field initializers run after the BaseAbsViewHolder constructor returns, so these
			 * lookups read mConvertView as that constructor left it.
			 */
			TextView textview = (TextView) mConvertView.findViewById(R.id.common_report_item_text);//获取信息
			View divider = mConvertView.findViewById(R.id.common_report_item_divider);//分割线
			
			Holder(Context context, ViewGroup parent,int resId,int position){
				super(context, parent, resId, position);
			}
			
		}
		
	}
	
}
