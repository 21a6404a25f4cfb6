/*
 * Turns a font asset under fonts/ into a usable Typeface with a native converter, working in two
 * folders under the app's files directory. The constructor copies the asset into fulltype_fonts
 * once. load then uses the converted file in truetype_fonts if it is non-empty; otherwise it reads
 * the asset again, converts it into that file and checks the result. A failed check deletes the
 * output and makes load return null. Conversion runs only after the copy exists, so the
 * constructor's copy has to succeed first.
 */
package com.bellaza.infashion.lib.font.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import com.etrump.jni.ETConverter;
import com.bellaza.infashion.lib.font.IFontLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetFontTransLoader implements IFontLoader {
    private static final String FOLDER_FONTS = "fonts";
    // 使用ftf文件生成的提前切好的图集
    private static final String FOLDER_FULL_TYPE_FONTS = "fulltype_fonts";
    // 基于切好的图集生成的ttf文件
    private static final String FOLDER_TRUE_TYPE_FONTS = "truetype_fonts";
    /**
     * Added to the asset name, so HYXiZYJF.ttf is converted to HYXiZYJF.ttf_new.ttf.
     */
    private static final String POSTFIX_NEW_TTF = "_new.ttf";
    
    private static final String CHECK_UNICODE = "的一是在不了有和人这中大为上个国我以要他时来用们"; //检测体

    private File mFtFile;// ft换切位图
    private File mTtFile;// Typeface外部存储
    private AssetManager mAm;
    private String mName;

    public AssetFontTransLoader(Context context, AssetManager am, String name) {
        mAm = am;
        mName = name;

        mFtFile = new File(context.getFilesDir(), FOLDER_FULL_TYPE_FONTS);
        mTtFile = new File(context.getFilesDir(), FOLDER_TRUE_TYPE_FONTS);
        // Both folders are created up front so the copy and the converter have a parent directory
        // to write into.
        if (!mFtFile.exists()) {
            mFtFile.mkdirs();
        }
        if (!mTtFile.exists()) {
            mTtFile.mkdirs();
        }
        initialize(am, name);
    }

    private void initialize(AssetManager am, String name) {
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        InputStream in = null;

        try {
            File dst = new File(mFtFile, name);
            // A non-empty copy from an earlier construction is kept, and the asset is not copied
            // again.
            if (dst.exists() && dst.length() > 0) {
                return;
            }

            in = am.open(FOLDER_FONTS + File.separator + name);
            bis = new BufferedInputStream(in);
            bos = new BufferedOutputStream(new FileOutputStream(dst));
            byte[] buffer = new byte[1024 * 8];
            int count;
            while ((count = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, count);
            }

        } catch (IOException e) {
            // An IO error is only logged; if no copy was made, checkFont later returns false and
            // load yields null.
            Log.e("AssetFontTransLoader", e.getMessage());
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closing bos flushes its buffer, so the copied file is complete only after this
            // close. Each close has its own try, so one failure does not skip the rest.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Typeface load() {
        return loadFont();
    }

    private Typeface loadFont() {
        File ft = new File(mFtFile, mName);
        File tt = new File(mTtFile, mName + POSTFIX_NEW_TTF);
        String ftPath = ft.getPath();
        String ttPath = tt.getPath();

        Typeface font = null;
        // An existing non-empty converted file is used directly, without running the check again.
        if (tt.exists() && tt.length() > 0) {
            font = Typeface.createFromFile(tt);
        } else {
            boolean checked = checkFont(mName, ftPath, ttPath);
            if (checked) {
                font = Typeface.createFromFile(tt);
            } else {
                font = null;
            }
        }
        return font;
    }

    // Converts the asset font to ttf and checks that the result renders CHECK_UNICODE
    private boolean checkFont(String name, String ftPath, String ttPath) {
        boolean checked = false;
        File ft = new File(ftPath);
        // Without the copied asset file nothing is converted and the result is false.
        if (ft.exists()) {
            File tt = new File(ttPath);
            // If a non-empty output already exists it is regenerated and checked. Success returns
            // at once; failure falls through to the second attempt below.
            if (tt.exists() && tt.length() > 0) {
                try {
                    InputStream inputStream = mAm.open(FOLDER_FONTS + File.separator + name);
                    byte[] mBuffer = new byte[inputStream.available()];
                    inputStream.read(mBuffer);
                    inputStream.close();
                    ETConverter.getInstance().native_ftf2ttf_ex(mBuffer, ttPath, null, 256);
                    checked = ETConverter.getInstance().native_check_ttf_ex(mBuffer, ttPath, CHECK_UNICODE, 256);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    checked = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    checked = false;
                }
                if (checked) {
                    return true;
                }
            }
            try {
                InputStream inputStream = mAm.open(FOLDER_FONTS + File.separator + name);
                byte[] mBuffer = new byte[inputStream.available()];
                inputStream.read(mBuffer);
                inputStream.close();
                ETConverter.getInstance().native_ftf2ttf_ex(mBuffer, ttPath, null, 256);
                boolean b = ETConverter.getInstance().native_check_ttf_ex(mBuffer, ttPath, CHECK_UNICODE, 256);
                checked = b;
                // Deleting a failed output keeps loadFont's existence test from later picking up a
                // file that did not pass the check.
                if (!b) {
                    new File(ttPath).delete();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return checked;
    }
}
