/*
 * Loads sticker template lists stored as JSON, either from the app's assets or from a file under
 * the external storage root, and converts between that JSON and BeanStickerTemplateRemoteList with
 * fastjson. Both loaders read the file line by line into one string and hand it to jsonToBean, so
 * parsing starts only after the file is read. Read errors are printed and swallowed, so a caller
 * gets whatever parse result the text read so far yields rather than an exception. Each public
 * method first gives a registered PatchProxy patch the chance to handle the call.
 */
package com.bellaza.imageprocess.manager;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateRemoteList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class BeanTemplateHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BeanStickerTemplateRemoteList jsonToBean(String json){
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 5950, new Class[]{String.class}, BeanStickerTemplateRemoteList.class)) {
            return (BeanStickerTemplateRemoteList) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 5950, new Class[]{String.class}, BeanStickerTemplateRemoteList.class);
        } else {
            // Maps JSON fields onto the bean by fastjson's property rules; a parse error from
            // malformed text is not caught here.
            return JSON.parseObject(json, BeanStickerTemplateRemoteList.class);
        }

     }

    public static String beanToJson(BeanStickerTemplateRemoteList beanStickerTemplateRemoteList){
        if (PatchProxy.isSupport(new Object[]{beanStickerTemplateRemoteList}, null, changeQuickRedirect, true, 5951, new Class[]{BeanStickerTemplateRemoteList.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{beanStickerTemplateRemoteList}, null, changeQuickRedirect, true, 5951, new Class[]{BeanStickerTemplateRemoteList.class}, String.class);
        } else {
            // Serialises the bean's readable properties through fastjson.
            return JSON.toJSONString(beanStickerTemplateRemoteList);
        }

    }

    public static BeanStickerTemplateRemoteList getBeanFromAssets(Context context, String filename) {
        if (PatchProxy.isSupport(new Object[]{context, filename}, null, changeQuickRedirect, true, 5952, new Class[]{Context.class, String.class}, BeanStickerTemplateRemoteList.class)) {
            return (BeanStickerTemplateRemoteList) PatchProxy.accessDispatch(new Object[]{context, filename}, null, changeQuickRedirect, true, 5952, new Class[]{Context.class, String.class}, BeanStickerTemplateRemoteList.class);
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            InputStreamReader inputStreamReader = null;
            try {
                // Opens the named asset relative to the assets root and decodes it with the
                // platform default charset.
                inputStreamReader = new InputStreamReader(context.getResources().getAssets().open(filename));
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line = "";
                // readLine strips line terminators and none are added back, so the lines are
                // joined directly; JSON structure survives this, but line breaks inside string
                // values are lost.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
            } catch (Exception e) {
                // A missing asset or a read error is only printed; any text read before the
                // failure is still parsed below.
                e.printStackTrace();
            } finally {
                // Closing the reader also closes the asset stream it wraps.
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return jsonToBean(stringBuffer.toString());
        }

    }

    public static BeanStickerTemplateRemoteList getBeanFromSdcard(Context context, String filename){
        if (PatchProxy.isSupport(new Object[]{context, filename}, null, changeQuickRedirect, true, 5953, new Class[]{Context.class, String.class}, BeanStickerTemplateRemoteList.class)) {
            return (BeanStickerTemplateRemoteList) PatchProxy.accessDispatch(new Object[]{context, filename}, null, changeQuickRedirect, true, 5953, new Class[]{Context.class, String.class}, BeanStickerTemplateRemoteList.class);
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            InputStreamReader inputStreamReader = null;
            try {
                // The path is the external storage root, a separator and then filename, so
                // filename may include subdirectories.
                inputStreamReader = new InputStreamReader(new FileInputStream(new File(getSdcardPath() + File.separator + filename)));
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Parsed after the reader is closed, with the same handling of partial or empty text
            // as the assets loader.
            return jsonToBean(stringBuffer.toString());
        }

    }

    private static String getSdcardPath(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5954, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5954, new Class[0], String.class);
        } else {
            // Checks that external storage is mounted before its root directory is used.
            boolean sdcardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
            return (sdcardExist ? Environment.getExternalStorageDirectory() : null).toString();
        }

    }
}
