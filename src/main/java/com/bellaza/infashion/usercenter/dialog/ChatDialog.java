/*
 * A chat dialog with two panels in one layout. The info panel (chat_lv4) has an icon, message text
 * and an OK button; the invite panel (chat_invite) has a reason line, an editable message and send
 * and cancel buttons. A caller picks a type constant through a showDialog overload, which only
 * prepares the content and does not show the dialog. showLayout then makes one panel visible and
 * initChatType fills it from the stored inviteText. Pressing send runs toChatRequest, which
 * encrypts the stored target id, md5 and source together with the typed message, posts them, and
 * shows a toast with the reply.
 */
package com.bellaza.infashion.usercenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.usercenter.bean.BeanBaseChatRequestLaunch;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, View.OnClickListener {
	/**
	 * Type codes for showDialog: 1, 2 and 6 use the info panel, and 3, 4, 5 and 7 use the invite
	 * panel.
	 */
	public static final int CHAT_LV4 = 1;
	/** 剩余聊天次数 */
	public static final int CHAT_TIMES = 2;
	/** 邀请其他 */
	public static final int CHAT_INVITE_OTHER = 3;
	/** 邀请你自己 */
	public static final int CHAT_INVITE_YOUSELF = 4;
	public static final int CHAT_INVITE_EACHOHTER = 5;
	public static final int CHAT_LV4_2 = 6;
	public static final int CHAT_INVITE = 7;
	private TextView chat_context, chat_sure, chat_reason, chat_invite_sure, chat_invite_cancel;
	private EditText chat_invite_edittext;
	/**
	 * inviteText holds either the message or the reason text. The other three are set only by the
	 * five-argument showDialog and read only by toChatRequest.
	 */
	private String inviteText, toUserId, md5String, sourceString;
	private Context mContext;
	private ImageView chat_imaView;
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public ChatDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.dialog_chat);
		setCanceledOnTouchOutside(false);

		chat_imaView = (ImageView) findViewById(R.id.chat_iv_icon);
		chat_context = (TextView) findViewById(R.id.chat_textview_context);
		chat_sure = (TextView) findViewById(R.id.chat_button_sure);
		chat_reason = (TextView) findViewById(R.id.chat_invite_reason);
		chat_invite_sure = (TextView) findViewById(R.id.chat_invite_sure);
		chat_invite_cancel = (TextView) findViewById(R.id.chat_invite_cancel);
		chat_invite_edittext = (EditText) findViewById(R.id.chat_edittext);
		// Send and OK get the same red rounded background; cancel gets a gray one.
		InViewUtil.setRoundBtnBg(mContext, chat_invite_sure, R.color.rcolor_ec584d_100);
		InViewUtil.setRoundBtnBg(mContext, chat_sure, R.color.rcolor_ec584d_100);
		InViewUtil.setRoundBtnBg(mContext, chat_invite_cancel, R.color.uc_chat_cancel_gray);
		initListener();
	}

	public void initListener() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22076, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22076, new Class[]{}, void.class);
			return;
		}
		chat_sure.setOnClickListener(this);
		chat_invite_cancel.setOnClickListener(this);
		chat_invite_sure.setOnClickListener(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 22077, new Class[]{DialogInterface.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 22077, new Class[]{DialogInterface.class}, void.class);
			return;
		}
		// The context is cast to Activity here, so the dialog must be built with an Activity or
		// this throws.
		UserCenterUtils.hideSoftInput((Activity) mContext, chat_invite_edittext);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	public void showDialog(int type, String initString, String userId, String md5, String source) {
		if (PatchProxy.isSupport(new Object[]{type, initString, userId, md5, source}, this, changeQuickRedirect, false, 22078, new Class[]{int.class, String.class, String.class, String.class, String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{type, initString, userId, md5, source}, this, changeQuickRedirect, false, 22078, new Class[]{int.class, String.class, String.class, String.class, String.class}, void.class);
			return;
		}
		// These are stored before showLayout because initChatType reads inviteText.
		inviteText = initString;
		md5String = md5;
		toUserId = userId;
		sourceString = source;
		showLayout(type);
	}

	public void showDialog(int type, String initString) {
		if (PatchProxy.isSupport(new Object[]{type, initString}, this, changeQuickRedirect, false, 22079, new Class[]{int.class, String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{type, initString}, this, changeQuickRedirect, false, 22079, new Class[]{int.class, String.class}, void.class);
			return;
		}
		// toUserId, md5String and sourceString keep the values from any earlier five-argument
		// call, or stay null if there was none.
		inviteText = initString;
		showLayout(type);
	}

	private void showLayout(int type) {
		if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 22080, new Class[]{int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 22080, new Class[]{int.class}, void.class);
			return;
		}
		// Each case shows one panel and hides the other. For example, type 3 hides chat_lv4 and
		// sets a fixed reason. An unknown type leaves both visibility and text as they were.
		switch (type) {
		case CHAT_LV4:
			findViewById(R.id.chat_lv4).setVisibility(View.VISIBLE);
			initChatType(CHAT_LV4);
			findViewById(R.id.chat_invite).setVisibility(View.GONE);
			break;
		case CHAT_TIMES:
			findViewById(R.id.chat_lv4).setVisibility(View.VISIBLE);
			initChatType(CHAT_TIMES);
			findViewById(R.id.chat_invite).setVisibility(View.GONE);
			break;
		case CHAT_INVITE_OTHER:
			findViewById(R.id.chat_lv4).setVisibility(View.GONE);
			initChatType(CHAT_INVITE_OTHER);
			findViewById(R.id.chat_invite).setVisibility(View.VISIBLE);
			break;
		case CHAT_INVITE_YOUSELF:
			findViewById(R.id.chat_lv4).setVisibility(View.GONE);
			initChatType(CHAT_INVITE_YOUSELF);
			findViewById(R.id.chat_invite).setVisibility(View.VISIBLE);
			break;
		case CHAT_INVITE_EACHOHTER:
			findViewById(R.id.chat_lv4).setVisibility(View.GONE);
			initChatType(CHAT_INVITE_EACHOHTER);
			findViewById(R.id.chat_invite).setVisibility(View.VISIBLE);
			break;
		case CHAT_LV4_2:
			findViewById(R.id.chat_lv4).setVisibility(View.VISIBLE);
			initChatType(CHAT_LV4_2);
			findViewById(R.id.chat_invite).setVisibility(View.GONE);
			break;
		case CHAT_INVITE:
			findViewById(R.id.chat_lv4).setVisibility(View.GONE);
			initChatType(CHAT_INVITE);
			findViewById(R.id.chat_invite).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Splits on "em" after removing the escaped tag brackets and the slashes. Example:
	 * "a&lt;em&gt;b&lt;/em&gt;c" becomes "aembemc" and splits into a, b, c, which fill all three
	 * template slots. "a&lt;em&gt;b&lt;/em&gt;" gives only a and b because split drops the
	 * trailing empty part, so the third slot gets "". Four or more parts clear the text.
	 * initString must not be null.
	 */
	public void changeText(String initString, TextView textView) {
		if (PatchProxy.isSupport(new Object[]{initString, textView}, this, changeQuickRedirect, false, 22081, new Class[]{String.class, TextView.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{initString, textView}, this, changeQuickRedirect, false, 22081, new Class[]{String.class, TextView.class}, void.class);
			return;
		}
		// Text without "em" is set as plain text, without HTML parsing.
		if (initString.contains("em")) {
			// Every "em" splits the text, including one inside an ordinary word, and every slash
			// is removed. For example, "aem" gives only ["a"], which takes the one-part branch.
			String[] strings = initString.replace("&lt;", "").replace("&gt;", "").replace("/", "").split("em");// 切割字符串
			if (strings.length == 1) {
				textView.setText(strings[0]);
			} else if (strings.length == 2) {
				// Two parts fill the first two slots of the template, and the result is parsed as
				// HTML.
				textView.setText(Html.fromHtml(mContext.getResources().getString(R.string.dialog_chat_lv4_text3, strings[0], strings[1], "")));
			} else if (strings.length == 3) {
				textView.setText(Html.fromHtml(mContext.getResources().getString(R.string.dialog_chat_lv4_text3, strings[0], strings[1], strings[2])));
			} else {
				textView.setText("");
			}
		} else {
			textView.setText(initString);
		}
	}

	public void initChatType(int type) {
		if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 22082, new Class[]{int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 22082, new Class[]{int.class}, void.class);
			return;
		}
		// Types 1, 2 and 6 set the info panel's icon, text and OK visibility; the invite types set
		// only the reason line. Type 6 ignores inviteText and uses a fixed string.
		if (type == CHAT_LV4) {
			chat_imaView.setImageResource(R.drawable.chat_biaoqing1);
			changeText(inviteText, chat_context);
			// With OK gone, this panel has no button that closes it.
			chat_sure.setVisibility(View.GONE);
		} else if (type == CHAT_LV4_2) {
			chat_imaView.setImageResource(R.drawable.chat_biaoqing1);
			chat_context.setText(Html.fromHtml(mContext.getResources().getString(R.string.dialog_chat_lv4_text2)));
			chat_sure.setVisibility(View.GONE);
		} else if (type == CHAT_TIMES) {// 使用完
			chat_imaView.setImageResource(R.drawable.chat_over_times_icon);
			changeText(inviteText, chat_context);
			// Only type 2 shows the OK button, which simply dismisses.
			chat_sure.setVisibility(View.VISIBLE);
		} else if (type == CHAT_INVITE_OTHER) {// 邀请他人
			chat_reason.setText(R.string.dialog_chat_invite_other);
		} else if (type == CHAT_INVITE_YOUSELF) {// 邀请自己
			chat_reason.setText(R.string.dialog_chat_invite_youself);
		} else if (type == CHAT_INVITE_EACHOHTER) {
			chat_reason.setText(R.string.dialog_chat_invite_eachother);
		} else if (type == CHAT_INVITE) {
			// Type 7 shows inviteText as given, without the em splitting that changeText does.
			chat_reason.setText(inviteText);
		}
	}

	/**
	 * 聊天发起请求
	 */
	public void toChatRequest() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22083, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22083, new Class[]{}, void.class);
			return;
		}
		// The message is whatever the user typed, which may be empty.
		ParamBuilder params = new ParamBuilder();
		params.build("to_user_id", toUserId);
		params.build("msg", chat_invite_edittext.getText().toString());
		params.build("source", sourceString);
		params.build("md5", md5String);
		String paramString;
		try {
			// All four parameters go out as a single encrypted _param value. An exception here or
			// during setup is caught below and only printed, so no request is sent and no toast
			// appears.
			paramString = Encrypt.encryptEvo(params.param.toString());
			HttpLauncher launcher = new HttpLauncher(mContext.getApplicationContext(), 1, UserCenterConstants.Link.HOST_IM, "client/chat/request/launch"); // its screen closes with the dialog, before the answer
			launcher.putParam("_param", paramString, true);
			launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void doSuccess(Object obj) {
					if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 22085, new Class[]{Object.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 22085, new Class[]{Object.class}, void.class);
						return;
					}
					// The cast matches the class passed to excute below.
					BeanBaseChatRequestLaunch bean = (BeanBaseChatRequestLaunch) obj;
					if (bean.succ) {
						Toast.makeText(mContext, "请求发送成功", 2000).show();
					} else {
						Toast.makeText(mContext, "请求发送失败", 2000).show();
					}
				}

				@Override
				public void doFailure(int failCode, String msg) {
				}
			});
			// The call returns at once; the result arrives later through the listener.
			launcher.excute(BeanBaseChatRequestLaunch.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22084, new Class[]{View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22084, new Class[]{View.class}, void.class);
			return;
		}
		int id2 = v.getId();
		if (id2 == R.id.chat_button_sure) {
			dismiss();
		} else if (id2 == R.id.chat_invite_sure) {
			// The request starts before dismiss and reads the typed text while the dialog is still
			// up.
			toChatRequest();
			dismiss();
		} else if (id2 == R.id.chat_invite_cancel) {
			dismiss();
		}
	}
}
