/*
 * Static helpers for comment input: showing and hiding the soft keyboard, rotating a bitmap,
 * emptying a folder, saving a timestamp through FriendInfo, and taking the folder part of a path.
 * The helpers share no state. Most of them return early when the context or input is null.
 */
package com.bellaza.infashion.lib.component.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;

/**
 * 评论输入相关的工具：软键盘、回复图片的旋转与清理、表情时间戳
 */
public class CommentUtil {

    /**
     * 隐藏软键盘（当前获得焦点的窗口）
     */
    public static void hideKeyboard(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Hiding needs a window token, which an activity supplies through its focused view or,
        // failing that, its decor view.
        View focus = null;
        if (context instanceof Activity) {
            focus = ((Activity) context).getCurrentFocus();
            if (focus == null) {
                focus = ((Activity) context).getWindow().getDecorView();
            }
        }
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        } else if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }
    }

    /**
     * 隐藏软键盘（对话框等自带窗口）
     */
    public static void hideKeyboard(Context context, Window window) {
        if (context == null) {
            return;
        }
        if (window == null) {
            hideKeyboard(context);
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // The window's focused view, or its decor view, supplies the token of this window.
        View focus = window.getCurrentFocus();
        if (focus == null) {
            focus = window.getDecorView();
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * 弹出软键盘
     */
    public static void showKeyboard(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void showSoftInput(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        // The input method shows the keyboard for the focused view, so focus is requested first.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 按角度旋转图片，角度为0或图片为空时原样返回；旋转成功后回收原图
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix m = new Matrix();
        // The rotation is around the centre, and createBitmap sizes the result to fit, so 90
        // degrees turns a 100x200 bitmap into a 200x100 one.
        m.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        try {
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            // createBitmap may return the same object, which must not be recycled. On
            // OutOfMemoryError the unrotated original comes back intact.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }

    /**
     * 删除目录下的所有文件（目录本身保留）
     */
    public static boolean delAllFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }
        boolean flag = false;
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        // Subfolders are emptied first, because File.delete removes only an empty folder. The
        // result is true once any entry has been visited, whether or not the delete succeeded.
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                delAllFile(file.getAbsolutePath());
                file.delete();
            }
            flag = true;
        }
        return flag;
    }

    /**
     * 保存表情列表的时间戳
     */
    public static void saveTimeStamp(Context context, String timestamp) {
        FriendInfo.get(context).saveTimestamp(timestamp);
    }

    /**
     * 文件所在的目录，路径没有目录部分时返回空串
     */
    public static String getFilePathBaseDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int index = path.lastIndexOf(File.separator);
        // Examples: "/sdcard/a.jpg" gives "/sdcard", while "/a.jpg" (separator at index 0) and
        // "a.jpg" (no separator) give an empty string.
        if (index <= 0) {
            return "";
        }
        return path.substring(0, index);
    }
}
