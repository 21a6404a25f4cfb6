/*
 * Small helpers for random picks, whole-text styled SpannableStrings, display names and live
 * avatar URIs. randomObject draws through randomInt and the shared mRandom. concatAvatarUri reads
 * the avatar settings through obtainLiveAvatar and matches the domain with startsWith, and the
 * list form of startsWith reuses the single-prefix form. Each method first checks
 * PatchProxy.isSupport and, when it reports a redirect, returns the dispatched result instead.
 */
package com.bellaza.infashion.lib.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.List;
import java.util.Random;

/**
 * 用于不同项目功能处理的简单帮助类
 */
public class SimpleUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 生成随机的int
     */
    public static Random mRandom = new Random();

    public static int randomInt(int maxLimit) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxLimit)}, null, changeQuickRedirect, true, 12398, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(maxLimit)}, null, changeQuickRedirect, true, 12398, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Returns a value from 0 to maxLimit - 1; Random.nextInt throws IllegalArgumentException
        // when maxLimit is zero or negative.
        return mRandom.nextInt(maxLimit);
    }

    public static <T> T randomObject(Collection<T> collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, null, changeQuickRedirect, true, 12399, new Class[]{Collection.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{collection}, null, changeQuickRedirect, true, 12399, new Class[]{Collection.class}, Object.class);
        }
        // Null or empty input returns null before reaching nextInt(0), which would throw.
        if (collection == null || collection.isEmpty()) {
            return null;
        }

        // The array follows the collection's iteration order, and the index from randomInt(size)
        // always falls inside it; for example, size 3 gives 0, 1 or 2.
        Object[] array = collection.toArray();
        int i = randomInt(collection.size());
        return (T) array[i];
    }

    /**
     * 将文字内容创建为ForegroundColorSpan的SpannableString
     */
    public static SpannableString createSpannableString(CharSequence inputText, int foreground) {
        if (PatchProxy.isSupport(new Object[]{inputText, new Integer(foreground)}, null, changeQuickRedirect, true, 12400, new Class[]{CharSequence.class, Integer.TYPE}, SpannableString.class)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{inputText, new Integer(foreground)}, null, changeQuickRedirect, true, 12400, new Class[]{CharSequence.class, Integer.TYPE}, SpannableString.class);
        }
        SpannableString spannableString;

        // Null or empty text yields an empty SpannableString with no span.
        if (TextUtils.isEmpty(inputText)) {

            spannableString = new SpannableString("");
        } else {
            spannableString = new SpannableString(inputText);
            int length = spannableString.length();
            // With SPAN_INCLUSIVE_EXCLUSIVE, text later inserted at the start takes the color, but
            // text added at the end does not.
            spannableString.setSpan(new ForegroundColorSpan(foreground), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString createSpannableString(CharSequence inputText, int foreground, int style) {
        if (PatchProxy.isSupport(new Object[]{inputText, new Integer(foreground), new Integer(style)}, null, changeQuickRedirect, true, 12401, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE}, SpannableString.class)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{inputText, new Integer(foreground), new Integer(style)}, null, changeQuickRedirect, true, 12401, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE}, SpannableString.class);
        }
        SpannableString spannableString;

        if (TextUtils.isEmpty(inputText)) {

            spannableString = new SpannableString("");
        } else {
            spannableString = new SpannableString(inputText);
            int length = spannableString.length();
            spannableString.setSpan(new ForegroundColorSpan(foreground), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // style is passed to StyleSpan, so Typeface constants such as BOLD apply; both spans
            // cover the same whole range.
            spannableString.setSpan(new StyleSpan(style), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    public static String getAudienceName(String dest_member_id, String name) {
        if (PatchProxy.isSupport(new Object[]{dest_member_id, name}, null, changeQuickRedirect, true, 12402, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dest_member_id, name}, null, changeQuickRedirect, true, 12402, new Class[]{String.class, String.class}, String.class);
        }
        // Without a member ID the given name is used directly; in both branches the result goes
        // through EditTextUtil.StringLimit with 14.
        if (dest_member_id == null) {
            return EditTextUtil.StringLimit(name, 14);
        } else {
            String new_name = AliasUtil.getAliasName(dest_member_id, name);
            // An empty or null alias falls back to the fixed text 未知, not to the name argument.
            if (TextUtils.isEmpty(new_name)) {
                new_name = "未知";
            }
            return EditTextUtil.StringLimit(new_name, 14);
        }
    }

    /**
     * 若是内部的直播头像，则拼接内部的直播头像后缀
     */
    public static String concatAvatarUri(@NonNull Context ctx, String uri) {
        if (PatchProxy.isSupport(new Object[]{ctx, uri}, null, changeQuickRedirect, true, 12403, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx, uri}, null, changeQuickRedirect, true, 12403, new Class[]{Context.class, String.class}, String.class);
        }
        BeanAppInitialData.LiveAvatar liveAvatar = obtainLiveAvatar(ctx);
        // Any of these cases returns uri unchanged: no uri, no avatar settings, an empty domain or
        // suffix, or a uri that already contains a question mark.
        boolean skip = TextUtils.isEmpty(uri) || liveAvatar == null || null == liveAvatar.domain || liveAvatar.domain.isEmpty() || TextUtils.isEmpty(liveAvatar.suffix) || uri.contains("?");
        if (!skip) {
            // For example, domain D and suffix S turn D/a.jpg into D/a.jpgS, while x/a.jpg is left
            // as it is.
            if (startsWith(uri, liveAvatar.domain)) {
                uri = uri.concat(liveAvatar.suffix);
            }
        }
        return uri;
    }

    public static boolean startsWith(@Nullable String str, @Nullable String start) {
        if (PatchProxy.isSupport(new Object[]{str, start}, null, changeQuickRedirect, true, 12404, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, start}, null, changeQuickRedirect, true, 12404, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Returns false for a null or empty str or a null start; an empty start matches any
        // non-empty str, because String.startsWith returns true for it.
        return !TextUtils.isEmpty(str) && start != null && str.startsWith(start);
    }

    public static boolean startsWith(@Nullable String str, @Nullable List<String> start) {
        if (PatchProxy.isSupport(new Object[]{str, start}, null, changeQuickRedirect, true, 12405, new Class[]{String.class, List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, start}, null, changeQuickRedirect, true, 12405, new Class[]{String.class, List.class}, Boolean.TYPE)).booleanValue();
        }
        // Returns true as soon as one prefix matches; a null element just fails its check and the
        // loop continues.
        if (TextUtils.isEmpty(str) || start == null || start.isEmpty()) {
            return false;
        }
        boolean flag = false;
        for (String s : start) {
            flag = startsWith(str, s);
            if (flag) {
                break;
            }
        }
        return flag;
    }

    public static BeanAppInitialData.LiveAvatar obtainLiveAvatar(@NonNull Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 12406, new Class[]{Context.class}, BeanAppInitialData.LiveAvatar.class)) {
            return (BeanAppInitialData.LiveAvatar) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 12406, new Class[]{Context.class}, BeanAppInitialData.LiveAvatar.class);
        }
        // A null live_avatar is passed through, and concatAvatarUri treats that as nothing to
        // append.
        BeanAppInitialData initialData = LoginPrefs.getInstance(ctx).getInitialData();
        return initialData.live_avatar;
    }
}
