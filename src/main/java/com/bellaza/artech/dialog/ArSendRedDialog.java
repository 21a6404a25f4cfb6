/*
 * Shows a bottom-anchored dialog where the user enters an amount to add to a video's red packet,
 * fetches the packet balance to check that amount, and submits it to the server. After setVideoId
 * and setRedPacketId, initShow requests the balance. Pressing send posts the amount, and a
 * response code equal to STATUS_FAIL switches to polling a status endpoint on a private
 * HandlerThread until another code comes back or retryTimes runs out. The network callbacks and
 * the poll loop share retryTimes, queryInterval, bizId and the thread/handler pair. dismiss tears
 * that loop down, and finishDialog also closes the optional parent dialog.
 */
package com.bellaza.artech.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.artechsuper.control.SceneChangeController;
import com.bellaza.camera2.dispatcher.BeanARAddMoney;
import com.bellaza.camera2.dispatcher.BeanARAddStatus;
import com.bellaza.camera2.dispatcher.BeanARRedPacket;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ArSendRedDialog extends Dialog {
	private EditText moneyInput;
	private TextView remainMoneyView;
	private View sendButton;
	private View closeButton;
	private String videoId;
	private String redPacketId;
	private String sceneId;
	public static final String ADD_MONEY_NEED_QUERY = "1";
	public static final String ADD_MONEY_NORMAL = "0";
	public static final String STATUS_FAIL = "9999";
	public static final String ADD_MONEY_STATUS_NORMAL= "0";
	public static final String ADD_MONEY_STATUS_TIME_OUT= "2";
	public static final String ADD_MONEY_STATUS_FAIL= "1";
	/**
	 * Number of status polls still allowed. It stays -1 until the server sends retry_times, and
	 * any value at or below zero makes queryStatus report failure instead of polling.
	 */
	private int retryTimes = -1;
	/**
	 * Delay handed to postDelayed before each poll, in milliseconds. It stays 0 until the server
	 * sends an interval.
	 */
	private int queryInterval = 0;
	private String bizId;
	private Dialog parentDialog;
	private HandlerThread queryThread;
	private Handler queryHandler;
	private float balance;
	/**
	 * Set once the balance response arrives. The send button compares against balance only after
	 * that; before it, any positive amount is sent.
	 */
	private boolean balanceQueried = false;
	/**
	 * Robust hook used by every method here: each first asks PatchProxy.isSupport whether a
	 * replacement is registered and, if so, dispatches to it instead of running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * The remain argument is not read. Both constructors build the window the same way, and only
	 * the second keeps a parent dialog for finishDialog.
	 */
	public ArSendRedDialog(Context mContext ,int remain){
		super(mContext, R.style.in_ar_bottom_dialog);
		initWindow();
	}
	public ArSendRedDialog(Context mContext ,Dialog dialog){
		super(mContext, R.style.in_ar_bottom_dialog);
		parentDialog = dialog;
		initWindow();
	}

	private void initWindow(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2570, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2570, new Class[0], Void.TYPE);
		} else{
			WindowManager.LayoutParams wl = getWindow().getAttributes();
			getWindow().setGravity(Gravity.BOTTOM);
			getWindow().setWindowAnimations(R.style.dialog_animation);
			// The window sits at the bottom with a 40 pixel offset and a fixed 800 pixel width.
			// bindViews must run after setContentView, because findViewById needs the inflated
			// layout.
			wl.y = 40;
			wl.width = 800;
			getWindow().setAttributes(wl);
			setContentView(R.layout.ar_camera_red_package_send_dialog);
			bindViews();
		}
	}
	/**
	 * Fetches the red packet card page to learn the current balance. The result is applied only
	 * while the dialog is showing, so call this after show().
	 */
	public void initShow(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2571, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2571, new Class[0], Void.TYPE);
		} else{
			HttpLauncher axRedHttp = new HttpLauncher(getContext(), 0, Constants.Link.HOST, "/client/ar/redpacket/card_page");
			axRedHttp.putParam("type","0");
			axRedHttp.putParam("scene_v", SceneChangeController.mSceneFrameworkVer);
			axRedHttp.setOnCompleteListener(new HttpCore.OnCompleteListener() {
				@Override
				public void doSuccess(Object beanARRedPacket) {
					if(PatchProxy.isSupport(new Object[]{beanARRedPacket}, this, changeQuickRedirect, false, 2577, new Class[]{Object.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{beanARRedPacket}, this, changeQuickRedirect, false, 2577, new Class[]{Object.class}, Void.TYPE);
					} else{
						// The flag is set before the type and parse checks. A malformed balance
						// therefore leaves balance at its previous value (0 at first) while the
						// send check is already enabled.
						balanceQueried = true;
						if(beanARRedPacket instanceof BeanARRedPacket&&remainMoneyView!=null&&isShowing()){
							try{
								balance = Float.parseFloat(((BeanARRedPacket)beanARRedPacket).data.balance);
							}catch (Exception e){
								e.printStackTrace();
							}
							// The label shows the raw server string, not the parsed float.
							remainMoneyView.setText("\u7ea2\u5305\u4f59\u989d:"+((BeanARRedPacket)beanARRedPacket).data.balance);
							remainMoneyView.invalidate();
						}
					}
				}

				@Override
				public void doFailure(int i, String s) {
				}
			});
			axRedHttp.excute(BeanARRedPacket.class);
		}
	}
	private void bindViews(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2572, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2572, new Class[0], Void.TYPE);
		} else{
			moneyInput = (EditText)findViewById(R.id.ar_camera_dialog_set_money);
			remainMoneyView = (TextView)findViewById(R.id.ar_camera_dialog_money_remain);
			sendButton = findViewById(R.id.ar_camera_dialog_money_send);
			closeButton = findViewById(R.id.ar_camera_dialog_red_close);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2578, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2578, new Class[]{View.class}, Void.TYPE);
					} else {
						dismiss();
					}
				}
			});
			sendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2579, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2579, new Class[]{View.class}, Void.TYPE);
					} else{
						// Checks run in order: empty text, then a non-positive amount, then an
						// amount above the known balance. Only an amount that passes all three is
						// posted, together with videoId and redPacketId. Example: with balance
						// 5.0, input 6 shows the low-balance toast, while input 3 is sent as the
						// string "3".
						String money = moneyInput.getText().toString();
						if(TextUtils.isEmpty(money)){
							ToastUtil.showTextShort(getContext(),"\u4e0d\u80fd\u4e3a\u7a7a");
						}else {
							float inputMoney = Float.parseFloat(money);
							if(inputMoney<=0){
								ToastUtil.showTextShort(getContext(), "\u4e0d\u80fd\u4e3a0");
							}else if(balanceQueried&&inputMoney>balance){
								ToastUtil.showTextShort(getContext(),"\u4f59\u989d\u4e0d\u8db3");
							}else {
								HttpLauncher axFetchHttp = new HttpLauncher(getContext(), 0, Constants.Link.HOST, "/client/ar/video/add_extra_money");
								axFetchHttp.putParam("video_id", videoId);
								axFetchHttp.putParam("amount",money);
								axFetchHttp.putParam("red_packet_id", redPacketId);
								axFetchHttp.putParam("scene_v", SceneChangeController.mSceneFrameworkVer);
								axFetchHttp.setOnCompleteListener(new HttpCore.OnCompleteListener() {
									@Override
									public void doSuccess(Object beanARAddMoney) {
										if(PatchProxy.isSupport(new Object[]{beanARAddMoney}, this, changeQuickRedirect, false, 2580, new Class[]{Object.class}, Void.TYPE)) {
											PatchProxy.accessDispatch(new Object[]{beanARAddMoney}, this, changeQuickRedirect, false, 2580, new Class[]{Object.class}, Void.TYPE);
										} else if(beanARAddMoney instanceof BeanARAddMoney){
											Log.e("ARSendTest", "1");
											BeanARAddMoney responseBean=(BeanARAddMoney)beanARAddMoney;
											if (responseBean != null) {
												if (responseBean.succ) {
													ToastUtil.showTextShort(getContext(), "\u52a0\u94b1\u6210\u529f,\u4f60\u7684\u89c6\u9891\u5c06\u88ab\u66f4\u591a\u7684\u4eba\u770b\u5230");
													finishDialog();
												}else if(responseBean.code.equals(STATUS_FAIL)) {
													if (responseBean.data.interval != null) {
														try {
															queryInterval = Integer.parseInt(responseBean.data.interval);
														}catch (Exception e){
															e.printStackTrace();
														}
													}
													if (responseBean.data.retry_times != null) {
														try {
															retryTimes = Integer.parseInt(responseBean.data.retry_times);
														}catch (Exception e){
															e.printStackTrace();
														}
													}
													bizId = responseBean.data.biz_id;
													queryStatus();

												}else {
													// Any other unsuccessful code closes only this
													// dialog, with no toast.
													dismiss();
												}
											}else{
												dismiss();
											}
										}
									}

									@Override
									public void doFailure(int i, String s) {
										if(PatchProxy.isSupport(new Object[]{i, s}, this, changeQuickRedirect, false, 2581, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
											PatchProxy.accessDispatch(new Object[]{i, s}, this, changeQuickRedirect, false, 2581, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
										} else{
											ToastUtil.showTextShort(getContext(), "\u52a0\u94b1\u5931\u8d25");
											// On a request failure this shows a toast and closes
											// this dialog only; the parent dialog stays open.
											dismissDialog();
										}
									}
								});
								axFetchHttp.excute(BeanARAddMoney.class);
							}
						}
					}
				}
			});
			// Limits the keyboard to digits and a decimal point; the watcher below then shapes the
			// text.
			moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
			moneyInput.setFocusable(true);
			moneyInput.setFocusableInTouchMode(true);
			moneyInput.requestFocus();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			moneyInput.addTextChangedListener(new TextWatcher() {



				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(PatchProxy.isSupport(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, 2582, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, 2582, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
					} else{
						// Keeps at most two digits after the point. Example: "12.345" has its dot
						// at index 2 and three digits after it, so it is cut to index 2 + 3 = 5
						// characters, "12.34". setText fires this watcher again with the trimmed
						// text, which then passes unchanged.
						if(s.toString().contains(".")) {
							if(s.length() - 1 - s.toString().indexOf(".") > 2) {
								s = s.toString().subSequence(0,s.toString().indexOf(".") + 3);
								moneyInput.setText(s);
								moneyInput.setSelection(s.length());
							}
						}
						// A lone "." becomes "0.", with the cursor placed after the point.
						if(s.toString().trim().substring(0).equals(".")) {
							s = "0"+s;
							moneyInput.setText(s);
							moneyInput.setSelection(2);
						}


						// A leading zero may only be followed by a point, so "05" is reset to "0".
						// The method returns at that point so that no further checks run on the
						// stale s.
						if(s.toString().startsWith("0")&&s.toString().trim().length()>1) {
							if(!s.toString().substring(1, 2).equals(".")) {
								moneyInput.setText(s.subSequence(0, 1));
								moneyInput.setSelection(1);
								return;
							}
						}
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}
	public void setRemain(String remain){

	}


	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setRedPacketId(String redPacketId) {
		this.redPacketId = redPacketId;
	}

	/**
	 * Runs one step of the poll. It creates the HandlerThread on first use, naming it after bizId.
	 * Then it either spends one retry by posting a delayed status request, or, when none remain,
	 * reports failure on the UI thread and stops the thread. A success with code "9999" and a
	 * request failure both call queryStatus again, so the loop ends only on another code, on
	 * exhausted retries or on dismiss. Example: retry_times 3 and interval 1000 give up to three
	 * requests about one second apart before the failure toast.
	 */
	public void queryStatus(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2573, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2573, new Class[0], Void.TYPE);
		} else{
			if(queryThread==null) {
				queryThread = new HandlerThread("thread:" + bizId);
				queryThread.start();
				queryHandler = new Handler(queryThread.getLooper());
			}
			if(retryTimes>0){
				retryTimes--;
				//新线程执行轮询
				queryHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2583, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2583, new Class[0], Void.TYPE);
						} else{
							HttpLauncher axStatusHttp = new HttpLauncher(getContext(), 0, Constants.Link.HOST, "/client/ar/redpacket/add_money_status");
							axStatusHttp.putParam("red_packet_id", redPacketId);
							axStatusHttp.putParam("biz_id", bizId);
							axStatusHttp.putParam("scene_v", SceneChangeController.mSceneFrameworkVer);
							ContextProvider.get();
							axStatusHttp.setOnCompleteListener(new HttpCore.OnCompleteListener() {
								@Override
								public void doSuccess(Object beanARAddStatus) {
									if(PatchProxy.isSupport(new Object[]{beanARAddStatus}, this, changeQuickRedirect, false, 2584, new Class[]{Object.class}, Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[]{beanARAddStatus}, this, changeQuickRedirect, false, 2584, new Class[]{Object.class}, Void.TYPE);
									} else if(beanARAddStatus instanceof BeanARAddStatus){
										Log.e("ARSendTest", "2");
										BeanARAddStatus responseBean = (BeanARAddStatus) beanARAddStatus;
										if("9999".equals(responseBean.code)){
											queryStatus();
										}else{
											// The toast and the dismissal are posted through a
											// view so that they run on the main thread rather than
											// on the caller's thread.
											closeButton.post(new Runnable() {
												@Override
												public void run() {
													if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2586, new Class[0], Void.TYPE)) {
														PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2586, new Class[0], Void.TYPE);
													} else{
														ToastUtil.showTextShort(getContext(), "\u52a0\u94b1\u6210\u529f,\u4f60\u7684\u89c6\u9891\u5c06\u88ab\u66f4\u591a\u7684\u4eba\u770b\u5230");
														finishDialog();
													}
												}
											});
											// Quitting stops the poll thread. queryHandler is left
											// set, but a later queryStatus recreates both, because
											// queryThread is null.
											if(queryThread != null) {
												queryThread.quit();//异步线程不用不关闭
												queryThread=null;
											}
										}
									}
								}

								@Override
								public void doFailure(int i, String s) {
									if(PatchProxy.isSupport(new Object[]{i, s}, this, changeQuickRedirect, false, 2585, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[]{i, s}, this, changeQuickRedirect, false, 2585, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
									} else{
										queryStatus();
									}
								}
							});
							axStatusHttp.excute(BeanARAddStatus.class);
						}
					}
				},queryInterval);
			}else{
				//超时
				closeButton.post(new Runnable() {
					@Override
					public void run() {
						if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2587, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2587, new Class[0], Void.TYPE);
						} else{
							ToastUtil.showTextShort(getContext(), "\u52a0\u94b1\u5931\u8d25");
						}
					}
				});
                // With no retries left, the thread is stopped and nulled, so a later queryStatus
                // would start a fresh one.
                if(queryThread != null) {
					queryThread.quit();//异步线程不用不关闭
					queryThread=null;
				}
			}
		}

	}



	private void dismissDialog(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2574, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2574, new Class[0], Void.TYPE);
		} else{
			dismiss();
		}
	}
	@Override
	public void dismiss() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2575, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2575, new Class[0], Void.TYPE);
		} else{
			// Zeroing retryTimes makes any status callback still in flight take the failure branch
			// instead of posting another poll. Pending polls are removed before the thread is
			// quit.
			retryTimes = 0;
			if(queryHandler != null) {
				queryHandler.removeCallbacksAndMessages(null);
				queryHandler = null;
			}
			if(queryThread != null) {
				queryThread.quit();//异步线程不用不关闭
			}
			queryThread=null;
			super.dismiss();
		}
	}

	/**
	 * Closes this dialog and then the parent passed to the second constructor, if there is one.
	 */
	public void finishDialog(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2576, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2576, new Class[0], Void.TYPE);
		} else{
			dismiss();
			if(parentDialog != null) {
				parentDialog.dismiss();
			}
		}
	}


	public void setSceneId(String sceneId){
		// A null sceneId is ignored and the previous value is kept.
		if(sceneId!=null) {
			this.sceneId = sceneId;
		}
	}
}
