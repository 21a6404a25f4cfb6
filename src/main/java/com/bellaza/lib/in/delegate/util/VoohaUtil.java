/*
 * Decides whether an external video editor app can be used, and launches it for a result.
 * checkEditEnable combines three checks in order: platform API level at least JELLY_BEAN_MR2, the
 * editor package being installed, and its versionCode being at least 7. It stops at the first
 * check that fails. startEditForResult first refuses videos without an audio track via
 * hasAudioTrack, then sends an EDIT intent limited to the editor's package, carrying the path, a
 * source tag and a tool index from the VOOHA_TARGET constants. The result-path key and
 * failure-code constants are not used inside this class.
 */
package com.bellaza.lib.in.delegate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.bellaza.infashion.lib.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class VoohaUtil {
    /**
     * 返回编辑完之后的视频路径
     */
    public final static String VOOHA_EDIT_KEY_RESULT_PATH = "video_result_path";
    /**
     * 编辑失败时的结果码
     */
    public final static int VOOHA_EDIT_RESULT_FAIL_CODE = 100;
    /**
     * 默认进入，包括音乐和滤镜选项
     */
    public final static int VOOHA_TARGET_DEFAULT_INDEX = 0;
    /**
     * 选择直接进入选择音乐
     */
    public final static int VOOHA_TARGET_MUSIC_INDEX = 1;
    /**
     * 选择直接进入选择滤镜
     */
    public final static int VOOHA_TARGET_FILTER_INDEX = 2;
    /**
     * Used by each PatchProxy check in these static methods, which pass null as the target because
     * there is no instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 校验vooha剪辑是否可以，硬性条件：android系统版本>=18+vooha已安装+版本号>=7
     */
    public static boolean checkEditEnable(Context context) {
        // The && chain short-circuits left to right, so isVersionSupported is reached only after
        // isAppInstalled has found the package; on API 17, for example, the result is false
        // without querying the package manager.
        return PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24547, new Class[]{Context.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24547, new Class[]{Context.class}, Boolean.TYPE)).booleanValue() : isSdkSupported(context) && isAppInstalled(context) && isVersionSupported(context);
    }

    public static void startEditForResult(Activity activity, int requestCode, String videoOriginalPath) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), videoOriginalPath}, null, changeQuickRedirect, true, 24548, new Class[]{Activity.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), videoOriginalPath}, null, changeQuickRedirect, true, 24548, new Class[]{Activity.class, Integer.TYPE, String.class}, Void.TYPE);
        } else {
            // Delegates with tool index VOOHA_TARGET_DEFAULT_INDEX, which is 0.
            startEditForResult(activity, requestCode, videoOriginalPath, VOOHA_TARGET_DEFAULT_INDEX);
        }
    }

    /**
     * 跳转vooha剪辑
     *
     * @param activity      发起activity
     * @param requestCode   请求码
     * @param videoOriginalPath 视频地址
     * @param target        发起vooha执行的工具index  0:默认进入包括音乐和滤镜选项  1:只有音乐 2:只有滤镜
     */
    public static void startEditForResult(Activity activity, int requestCode, String videoOriginalPath, int target) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), videoOriginalPath, new Integer(target)}, null, changeQuickRedirect, true, 24549, new Class[]{Activity.class, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), videoOriginalPath, new Integer(target)}, null, changeQuickRedirect, true, 24549, new Class[]{Activity.class, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
        } else if (!hasAudioTrack(videoOriginalPath)) {
            ToastUtil.showTextShort(activity, "不支持无音轨视频");
        } else {
            Intent intent = new Intent("in66.vooha.action.EDIT");
            // setPackage restricts resolution to that one package, so only its activities can
            // receive the intent.
            intent.setPackage("com.in66.vooha");
            // The extras are the source path, a fixed source tag and the tool index; target is
            // passed through unchecked, so values outside 0 to 2 reach the editor as they are.
            intent.putExtra("video_path", videoOriginalPath);
            intent.putExtra("video_from", "In");
            intent.putExtra("video_tool_target", target);
            // If nothing resolves, the method returns with no toast and no activity start, so no
            // result arrives for this requestCode.
            if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * 判断本地视频是否包含音轨
     *
     * @param videoOriginalPath 视频地址
     * @return 是否包含音频true代表包含
     */
    public static boolean hasAudioTrack(String videoOriginalPath) {
        // Declared before the try so the finally block can release it.
        MediaMetadataRetriever mediaRetriever;
        if (PatchProxy.isSupport(new Object[]{videoOriginalPath}, null, changeQuickRedirect, true, 24550, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{videoOriginalPath}, null, changeQuickRedirect, true, 24550, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // A null or empty path, or a file that does not exist, returns false without creating a
        // retriever.
        if (!TextUtils.isEmpty(videoOriginalPath) && new File(videoOriginalPath).exists()) {
            mediaRetriever = new MediaMetadataRetriever();
            try {
                mediaRetriever.setDataSource(videoOriginalPath);
                // Only the exact string "yes" counts as having audio; any other value, including
                // null, gives false.
                return "yes".equals(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            } catch (Exception e) {
                // Any failure to open or parse the file is logged and treated as having no audio.
                e.printStackTrace();
                return false;
            } finally {
                // Release runs on every path once the retriever exists, and its own exceptions are
                // swallowed so they cannot replace the return value.
                try { mediaRetriever.release(); } catch (Exception ignore) { }
            }
        }
        return false;
    }

    /**
     * vooha剪辑,必须不低于android 4.3版本
     */
    private static boolean isSdkSupported(Context context) {
        // JELLY_BEAN_MR2 is API 18; the context argument is not read.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * vooha是否安装
     */
    private static boolean isAppInstalled(Context context) {
        // Installed means getVoohaPackageInfo found the package, so it returned non-null.
        return PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24551, new Class[]{Context.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24551, new Class[]{Context.class}, Boolean.TYPE)).booleanValue() : getVoohaPackageInfo(context) != null;
    }

    /**
     * vooha版本号>=7
     */
    private static boolean isVersionSupported(Context context) {
        // Requires the package to be installed, because getVoohaPackageInfo returns null otherwise
        // and versionCode would then be read from null; checkEditEnable ensures this by checking
        // installation first. A versionCode of 6 gives false, and 7 or more gives true.
        return PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24552, new Class[]{Context.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24552, new Class[]{Context.class}, Boolean.TYPE)).booleanValue() : getVoohaPackageInfo(context).versionCode >= 7;
    }

    /**
     * 获取vooha的PackageInfo，未安装时返回null
     */
    private static PackageInfo getVoohaPackageInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24553, new Class[]{Context.class}, PackageInfo.class)) {
            return (PackageInfo) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24553, new Class[]{Context.class}, PackageInfo.class);
        }
        try {
            // Flags 0 request the basic PackageInfo, which already includes versionCode.
            return context.getPackageManager().getPackageInfo("com.in66.vooha", 0);
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }
}
