/*
 * Static helpers that open the story screens' dialogs. Two are pickers anchored to the bottom and
 * widened to the screen width, skipped when their data is empty. The other two are guide dialogs,
 * each gated by a one-time flag in the LoginPrefs guide data. Every helper returns at once for a
 * null context or an Application context. Each guide flag is cleared and saved before its dialog
 * is created, so a later call never shows that guide again.
 */
package com.bellaza.infashion.story.util;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.story.adapter.base.StoryThemeAdapter;
import com.bellaza.infashion.story.dialog.ChooseCoverDialog;
import com.bellaza.infashion.story.dialog.StoryInGroupGuideDialog;
import com.bellaza.infashion.story.dialog.StoryOutGroupGuideDialog;
import com.bellaza.infashion.story.dialog.ThemeChooseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Dialog的封装。
 *
 * <ul>
 * [用法]
 * <li>显示dialog前先预判断条件，如集合非空。</li>
 * </ul>
 *
 */

public class DialogUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showCoverDialog(Context context, ChooseCoverDialog.CoverInfo info) {
        if (PatchProxy.isSupport(new Object[]{context, info}, null, changeQuickRedirect, true, 20661, new Class[]{Context.class, ChooseCoverDialog.CoverInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info}, null, changeQuickRedirect, true, 20661, new Class[]{Context.class, ChooseCoverDialog.CoverInfo.class}, Void.TYPE);
            return;
        }
        // A dialog cannot be attached to an Application context, so such calls are dropped
        // silently.
        if (context == null || context instanceof Application) return;
        // No dialog is shown when there are no covers to choose from.
        if (info == null || info.list == null || info.list.isEmpty()) return;
        ChooseCoverDialog dialog = new ChooseCoverDialog(context, R.style.share_dialog_style);
        dialog.setCoverInfo(info);
        Window window = dialog.getWindow();
        // Gravity and window animation are set before show(), so the dialog opens at the bottom
        // with that animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
        dialog.show();
        // The width is widened to the full screen width after show(), while the height stays as
        // the layout gives it.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DisplayUtil.getScreenWidth(context);
        dialog.getWindow().setAttributes(lp);
    }

    public static void showStoryThemeChooseDialog(Context context, List<StoryThemeAdapter.StoryThemeInfo> list, String id) {
        if (PatchProxy.isSupport(new Object[]{context, list, id}, null, changeQuickRedirect, true, 20662, new Class[]{Context.class, List.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, list, id}, null, changeQuickRedirect, true, 20662, new Class[]{Context.class, List.class, String.class}, Void.TYPE);
            return;
        }
        if (context == null || context instanceof Application || list == null || list.isEmpty()) {
            return;
        }
        ThemeChooseDialog dialog = new ThemeChooseDialog(context, R.style.story_theme_choose_dialog_style);
        // Stays -1 when no theme matches id and is passed on as is. Example: with ids a, b, c and
        // id b, the index is 1, and the first match wins.
        int index = -1;
        for (int i = 0, len = list.size(); i < len; i++) {
            // Each item's id must be non-null, while a null id argument simply never matches.
            if (list.get(i).id.equals(id)) {
                index = i;
                break;
            }
        }
        dialog.setStoryThemeInfo(list, index);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DisplayUtil.getScreenWidth(context);
        dialog.getWindow().setAttributes(lp);
    }

    public static void showStoryInGroupGuideDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 20663, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 20663, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (context == null || context instanceof Application) return;
        // The flag is read and cleared on the guide data held by LoginPrefs, and saveGuideDataToSp
        // stores the change.
        if (LoginPrefs.getInstance(context).getAppGuideData().showStoryGuideInGroup) {
            // 全局只显示一次时，加上此代码，先修改状态
            LoginPrefs.getInstance(context).getAppGuideData().showStoryGuideInGroup = false;
            LoginPrefs.getInstance(context).saveGuideDataToSp();

            StoryInGroupGuideDialog storyGruopGuideDialog = new StoryInGroupGuideDialog(context, R.style.share_dialog_style);
            storyGruopGuideDialog.show();
        }
    }

    public static void showStoryOutGroupGuideDialog(Context context, boolean isPublishSuccessful) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isPublishSuccessful ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 20664, new Class[]{Context.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isPublishSuccessful ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 20664, new Class[]{Context.class, boolean.class}, Void.TYPE);
            return;
        }
        if (context == null || context instanceof Application) return;
        // After a successful publish, the out-group guide is shown once, under its one-time flag.
        if (isPublishSuccessful) {
            if (LoginPrefs.getInstance(context).getAppGuideData().showStoryGuideOutGroup) {
                // 全局只显示一次时，加上此代码，先修改状态
                LoginPrefs.getInstance(context).getAppGuideData().showStoryGuideOutGroup = false;
                LoginPrefs.getInstance(context).saveGuideDataToSp();

                StoryOutGroupGuideDialog storyOutGroupGuideDialog = new StoryOutGroupGuideDialog(context, R.style.share_dialog_style);
                storyOutGroupGuideDialog.show();
            }
        } else {
            // A failed publish still uses up the flag without showing anything, so the guide will
            // not appear after a later successful publish either.
            if (LoginPrefs.getInstance(context).getAppGuideData().showStoryGuideOutGroup) {
                // 全局只显示一次时，加上此代码，先修改状态
                LoginPrefs.getInstance(context).getAppGuideData().showStoryGuideOutGroup = false;
                LoginPrefs.getInstance(context).saveGuideDataToSp();
            }
        }
    }
}
