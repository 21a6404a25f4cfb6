package com.bellaza.infashion.lib.function;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.bean.contacts.BeanBaseCloudToken;
import com.bellaza.infashion.lib.bean.contacts.BeanBaseUploadContact;
import com.bellaza.infashion.lib.bean.contacts.BeanDataCloudToken;
import com.bellaza.infashion.lib.bean.contacts.ContactCompareInfo;
import com.bellaza.infashion.lib.bean.contacts.ContactInfo;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.UploadQiniu;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.UploadUpyun;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanQiniu;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanUpyun;
import com.bellaza.infashion.lib.thirdpart.upload.impl.UploadListener;
import com.bellaza.infashion.lib.thirdpart.upload.proxy.UploadProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the phone's address book: the contacts are read, written as JSON to the cloud storage
 * the server names (client/task/getcloudtoken), and the stored key is then reported to the server
 * (client/task/uploadcontact, or client/task/updatecontact with only the contacts added since the
 * last upload). upload() works in the background; the listener hears back on the main thread.
 */
public class ContactsTool {

    public enum UPLOAD_TYPE {
        /** all contacts */
        UPLOAD,
        /** only the contacts added since the last upload */
        UPDATE
    }

    public enum FAILED_REASON {
        SUCCESS,
        NO_PERMISSION,
        NO_CHANGED,
        UPLOAD_THIRD_SERVER_FAILED,
        UPLOAD_SELF_SERVER_FAILED
    }

    public interface OnUploadListener {
        /**
         * @param delaySeconds the server's waiting_time: seconds until the matched friends are ready
         */
        void onOk(UPLOAD_TYPE type, int delaySeconds);

        void onFailed(FAILED_REASON reason);
    }

    private static final String CONTACT_FILE = "contacts.json";

    private final Context mContext;
    private final UPLOAD_TYPE mType;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnUploadListener mOnUploadListener;
    private ArrayList<ContactCompareInfo> mCurrentContacts;

    public ContactsTool(Context context, UPLOAD_TYPE type) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mType = type;
    }

    public void setOnUploadListener(OnUploadListener listener) {
        mOnUploadListener = listener;
    }

    public void upload() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            notifyFailed(FAILED_REASON.NO_PERMISSION);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ContactInfo> contacts;
                try {
                    mCurrentContacts = ContactUtil.getContactList(mContext);
                } catch (SecurityException e) {
                    notifyFailed(FAILED_REASON.NO_PERMISSION);
                    return;
                }
                if (mType == UPLOAD_TYPE.UPDATE) {
                    List<ContactCompareInfo> saved = LoginPrefs.getInstance(mContext).getSettingData().contactCompareInfoList;
                    contacts = ContactUtil.getIncrement(mCurrentContacts, saved);
                    if (contacts.isEmpty()) {
                        notifyFailed(FAILED_REASON.NO_CHANGED);
                        return;
                    }
                } else {
                    contacts = new ArrayList<ContactInfo>();
                    for (ContactCompareInfo info : mCurrentContacts) {
                        contacts.add(info.contactInfo);
                    }
                }
                final String json = JSON.toJSONString(contacts);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fetchCloudToken(json);
                    }
                });
            }
        }).start();
    }

    private void fetchCloudToken(final String json) {
        HttpLauncher launcher = new HttpLauncher(mContext, HttpCore.METHOD_GET, Constants.Link.HOST, Constants.Api.GET_CLOUD_TOKEN);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doFailure(int stautsCode, String response) {
                notifyFailed(FAILED_REASON.UPLOAD_THIRD_SERVER_FAILED);
            }

            @Override
            public void doSuccess(Object o) {
                BeanBaseCloudToken token = (BeanBaseCloudToken) o;
                if (token == null || !token.succ || token.data == null) {
                    notifyFailed(FAILED_REASON.UPLOAD_THIRD_SERVER_FAILED);
                    return;
                }
                uploadToCloud(token.data, json);
            }
        });
        launcher.excute(BeanBaseCloudToken.class);
    }

    private void uploadToCloud(BeanDataCloudToken token, String json) {
        File file = new File(mContext.getCacheDir(), CONTACT_FILE);
        byte[] data;
        try {
            data = json.getBytes("UTF-8");
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailed(FAILED_REASON.UPLOAD_THIRD_SERVER_FAILED);
            return;
        }

        UploadListener listener = new UploadListener() {
            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void onProgress(double progressValue) {
            }

            @Override
            public void onComplete(final BeanUploadInfo uploadResult) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadResult == null || uploadResult.code != UploadProxy.CODE_SUCC) {
                            notifyFailed(FAILED_REASON.UPLOAD_THIRD_SERVER_FAILED);
                            return;
                        }
                        String key = uploadResult instanceof BeanQiniu ? ((BeanQiniu) uploadResult).key
                                : ((BeanUpyun) uploadResult).key;
                        reportToServer(uploadResult.channel, key);
                    }
                });
            }
        };

        boolean launched;
        if (UploadProxy.CHANNEL_UPYUN.equals(token.channel) && token.upyun != null) {
            BeanUpyun upyun = new BeanUpyun();
            upyun.originPath = file.getAbsolutePath();
            upyun.channel = UploadProxy.CHANNEL_UPYUN;
            upyun.bucket = token.upyun.bucket;
            upyun.policy = token.upyun.policy;
            upyun.signature = token.upyun.signature;
            upyun.expiration = token.upyun.expiration;
            upyun.uploadListener = listener;
            launched = new UploadProxy(new UploadUpyun(listener)).launch(upyun);
        } else if (token.qiniu != null) {
            BeanQiniu qiniu = new BeanQiniu();
            qiniu.originPath = file.getAbsolutePath();
            qiniu.channel = UploadProxy.CHANNEL_QINIU;
            qiniu.data = data;
            qiniu.key = token.qiniu.key;
            qiniu.token = token.qiniu.upToken;
            qiniu.expiration = token.qiniu.expiration;
            qiniu.uploadListener = listener;
            launched = new UploadProxy(new UploadQiniu(listener)).launch(qiniu);
        } else {
            launched = false;
        }
        if (!launched) {
            notifyFailed(FAILED_REASON.UPLOAD_THIRD_SERVER_FAILED);
        }
    }

    private void reportToServer(String channel, String key) {
        String api = mType == UPLOAD_TYPE.UPDATE ? Constants.Api.UPDATE_CONTACT : Constants.Api.UPLOAD_CONTACT;
        HttpLauncher launcher = new HttpLauncher(mContext, HttpCore.METHOD_POST, Constants.Link.HOST, api);
        launcher.putParam("channel", channel);
        launcher.putParam("key", key);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doFailure(int stautsCode, String response) {
                notifyFailed(FAILED_REASON.UPLOAD_SELF_SERVER_FAILED);
            }

            @Override
            public void doSuccess(Object o) {
                BeanBaseUploadContact result = (BeanBaseUploadContact) o;
                if (result == null || !result.succ) {
                    notifyFailed(FAILED_REASON.UPLOAD_SELF_SERVER_FAILED);
                    return;
                }
                // What is on the server now is the base for the next UPDATE.
                LoginPrefs prefs = LoginPrefs.getInstance(mContext);
                prefs.getSettingData().contactCompareInfoList = mCurrentContacts;
                prefs.saveSettingDataToSp();

                int delay = 0;
                if (result.data != null && !TextUtils.isEmpty(result.data.waiting_time)) {
                    try {
                        delay = Integer.parseInt(result.data.waiting_time);
                    } catch (NumberFormatException e) {
                        delay = 0;
                    }
                }
                if (mOnUploadListener != null) {
                    mOnUploadListener.onOk(mType, delay);
                }
            }
        });
        launcher.excute(BeanBaseUploadContact.class);
    }

    private void notifyFailed(final FAILED_REASON reason) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUploadListener != null) {
                    mOnUploadListener.onFailed(reason);
                }
            }
        });
    }
}
