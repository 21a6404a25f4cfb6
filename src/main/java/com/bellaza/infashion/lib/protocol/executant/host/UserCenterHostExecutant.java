/*
 * Routes user-center protocol requests by the path of the parsed parameters: the first character
 * is dropped and the rest selects an action. Most actions point the caller's intent at a user
 * screen and return true, posting ReloadWebViewEvent when a reload flag is given. Account binding
 * for weibo, weixin and qq only posts a binding event on the default EventBus and still returns
 * true with no component set. The contactupload action runs a contacts upload right here, reports
 * it through RefreshWebviewEvent and returns false, while unknown actions leave the intent
 * untouched and return true.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.GoToBindSinaEvent;
import com.bellaza.infashion.lib.busevent.RefreshWebviewEvent;
import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.busevent.webview.GoBindQQEvent;
import com.bellaza.infashion.lib.busevent.webview.GoToBindWXEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.function.ContactsTool;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class UserCenterHostExecutant implements IExecutant {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters parameters, Intent intent, Context context, String reload, String from, String pageFrom) {
        if(PatchProxy.isSupport(new Object[]{parameters, intent, context, reload, from, pageFrom}, this, changeQuickRedirect, false, 10838, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{parameters, intent, context, reload, from, pageFrom}, this, changeQuickRedirect, false, 10838, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Starts empty so that a missing path falls through every branch to the final return
            // true.
            String action = "";
            if (!TextUtils.isEmpty(parameters.path)) {
                // Drops the first character, taken as the leading slash: path "/editprofile" gives
                // action "editprofile", and a one-character path gives an empty action.
                action = parameters.path.substring(1, parameters.path.length());
            }

            // Matching is exact and case-sensitive, so "EditProfile" selects no branch.
            if ("editprofile".equals(action)) {
                intent.setComponent(new ComponentName(context, InConfig.InActivity.EDITUSERINFO.getActivityClassName()));
                if (!TextUtils.isEmpty(reload)) {
                    EventBus.getDefault().post(new ReloadWebViewEvent());
                }
            } else if ("accountsecure".equals(action)) {
                // Binding dispatches on params.type. weibo, weixin and qq post bind events and
                // give the intent no component. phone opens the security screen in bind-mobile
                // mode. Any other type, including null, opens the plain security screen.
                if (!"weibo".equals(parameters.params.type)) {
                    if ("weixin".equals(parameters.params.type)) {
                        EventBus.getDefault().post(new GoToBindWXEvent());
                    } else if ("qq".equals(parameters.params.type)) {
                        EventBus.getDefault().post(new GoBindQQEvent());
                    } else if ("phone".equals(parameters.params.type)) {
                        intent.setComponent(new ComponentName(context, InConfig.InActivity.SECURITY.getActivityClassName()));
                        // This extra is what separates the bind-mobile launch from the plain
                        // security screen opened in the else branch.
                        intent.putExtra("bind_mobile", "bindmobile");
                    } else {
                        intent.setComponent(new ComponentName(context, InConfig.InActivity.SECURITY.getActivityClassName()));
                        if (!TextUtils.isEmpty(reload)) {
                            EventBus.getDefault().post(new ReloadWebViewEvent());
                        }
                    }
                } else {
                    EventBus.getDefault().post(new GoToBindSinaEvent());
                }
            } else if ("contactfriend".equals(action)) {
                intent.setComponent(new ComponentName(context, InConfig.InActivity.BIND_CONTACT.getActivityClassName()));
                if (!TextUtils.isEmpty(reload)) {
                    EventBus.getDefault().post(new ReloadWebViewEvent());
                }
            } else if ("weibofriend".equals(action)) {
                intent.setComponent(new ComponentName(context, InConfig.InActivity.BIND_SINA.getActivityClassName()));
                if (!TextUtils.isEmpty(reload)) {
                    EventBus.getDefault().post(new ReloadWebViewEvent());
                }
            } else if ("addfriend".equals(action)) {
                intent.setComponent(new ComponentName(context, InConfig.InActivity.UC_ADD_FRIENDS.getActivityClassName()));
                if (!TextUtils.isEmpty(reload)) {
                    EventBus.getDefault().post(new ReloadWebViewEvent());
                }
            } else {
                if ("contactupload".equals(action)) {
                    // Progress reaches the web view as RefreshWebviewEvent codes: 0 is posted once
                    // the upload is started and the listener attached, 1 when the listener reports
                    // a finished UPLOAD, and 3 with the failure reason.
                    ContactsTool tool = new ContactsTool(context, ContactsTool.UPLOAD_TYPE.UPLOAD);
                    tool.upload();
                    tool.setOnUploadListener(new ContactsTool.OnUploadListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // Only a result of type UPLOAD produces the success event, and the count
                        // is not forwarded.
                        public void onOk(ContactsTool.UPLOAD_TYPE type, int count) {
                            if(PatchProxy.isSupport(new Object[]{type, new Integer(count)}, this, changeQuickRedirect, false, 10839, new Class[]{ContactsTool.UPLOAD_TYPE.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{type, new Integer(count)}, this, changeQuickRedirect, false, 10839, new Class[]{ContactsTool.UPLOAD_TYPE.class, Integer.TYPE}, Void.TYPE);
                            } else if(type.equals(ContactsTool.UPLOAD_TYPE.UPLOAD)) {
                                EventBus.getDefault().post(new RefreshWebviewEvent(1, ContactsTool.FAILED_REASON.SUCCESS));
                            }

                        }

                        // The failure reason from ContactsTool is passed through unchanged with
                        // code 3.
                        public void onFailed(ContactsTool.FAILED_REASON reason) {
                            if(PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, 10840, new Class[]{ContactsTool.FAILED_REASON.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, 10840, new Class[]{ContactsTool.FAILED_REASON.class}, Void.TYPE);
                            } else {
                                EventBus.getDefault().post(new RefreshWebviewEvent(3, reason));
                            }

                        }
                    });
                    EventBus.getDefault().post(new RefreshWebviewEvent(0, ContactsTool.FAILED_REASON.SUCCESS));
                    // The upload is handled in place and the intent has no component, so this
                    // action alone returns false.
                    return false;
                }

                // commentList opens the message screen with "type" set to "comment", and newFriend
                // opens the new-friend screen; both honour the reload flag like the actions above.
                if ("commentList".equals(action)) {
                    intent.setComponent(new ComponentName(context, InConfig.InActivity.MY_MESSAGE.getActivityClassName()));
                    intent.putExtra("type", "comment");
                    if (!TextUtils.isEmpty(reload)) {
                        EventBus.getDefault().post(new ReloadWebViewEvent());
                    }
                } else if ("newFriend".equals(action)) {
                    intent.setComponent(new ComponentName(context, InConfig.InActivity.NEW_FRIEND.getActivityClassName()));
                    if (!TextUtils.isEmpty(reload)) {
                        EventBus.getDefault().post(new ReloadWebViewEvent());
                    }
                }
            }

            // Reached by every action except contactupload, including the binding events and
            // unknown actions whose intent has no component.
            return true;
        }
    }
}
