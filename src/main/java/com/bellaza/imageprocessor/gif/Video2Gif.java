/*
 * Builds an ffmpeg command that turns a video into a GIF at 15 frames per second, scaled, sped up
 * and captioned through FILTER_STRING. The constructor fixes the caption and the font: a null
 * caption becomes empty, and the font is either a fixed system font or the given directory plus
 * FONTS_APPEND_PATH. getCommand builds the -vf value through getFilter, which escapes the caption
 * before it is inserted.
 */
package com.bellaza.imageprocessor.gif;

import android.text.TextUtils;

import com.bellaza.lib.comm.video.shell.ffmpeg.FFBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频转动图
 */
public class Video2Gif extends FFBuilder {

    public static final String ANROID_SYSTEM_FONTS_DROID_SANS = "/system/fonts/DroidSans.ttf";
    public static final String FONTS_APPEND_PATH = "/framework/fonts/Miui-Regular.ttf";
    public static final String FILTER_STRING = "scale=260:-1,setpts=0.5*PTS,drawtext=fontfile=%s:text=%s:x=(w-tw)/2:y=(h-th-24):fontcolor=white:fontsize=24";

    public static ChangeQuickRedirect changeQuickRedirect;
    private String inputPath;
    private String outputPath;
    private final String fontPath;
    private String overlayText;

    public Video2Gif(String input, String output, String overlayText, String fontsPath) {
        setInput(input);
        setOutput(output);
        this.overlayText = overlayText == null ? "" : overlayText;
        // An empty or null fontsPath falls back to the fixed font. Otherwise the suffix, which
        // begins with a slash, is appended directly, so fontsPath is expected without a trailing
        // slash.
        if (TextUtils.isEmpty(fontsPath)) {
            fontPath = ANROID_SYSTEM_FONTS_DROID_SANS;
        } else {
            fontPath = fontsPath + FONTS_APPEND_PATH;
        }
    }

    @Override
    public List<String> getCommand() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6086, new Class[0], List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6086, new Class[0], List.class);
        }
        List<String> list = new ArrayList<>();
        list.add(getBinary());
        list.add("-i");
        list.add(inputPath);
        list.add("-r");
        // -r 15 sets the output frame rate to 15 per second.
        list.add("15");
        list.add("-vf");
        list.add(getFilter(fontPath, overlayText));
        list.add(outputPath);
        return list;
    }

    public String getInput() {
        return inputPath;
    }

    public void setInput(String input) {
        if (PatchProxy.isSupport(new Object[]{input}, this, changeQuickRedirect, false, 6087, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{input}, this, changeQuickRedirect, false, 6087, new Class[]{String.class}, Void.TYPE);
        } else {
            this.inputPath = pathCorrect(input);
        }
    }

    public String getOutput() {
        return outputPath;
    }

    public void setOutput(String output) {
        if (PatchProxy.isSupport(new Object[]{output}, this, changeQuickRedirect, false, 6088, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{output}, this, changeQuickRedirect, false, 6088, new Class[]{String.class}, Void.TYPE);
        } else {
            this.outputPath = pathCorrect(output);
        }
    }

    public String getFilter(String fontPath, String overlayText) {
        if (PatchProxy.isSupport(new Object[]{fontPath, overlayText}, this, changeQuickRedirect, false, 6089, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{fontPath, overlayText}, this, changeQuickRedirect, false, 6089, new Class[]{String.class, String.class}, String.class);
        }
        // Only the caption goes through escapeFilterText; the font path is inserted as given.
        return String.format(FILTER_STRING, fontPath, escapeFilterText(overlayText));
    }

    /**
     * Escapes in three passes, each of which also escapes the backslashes added by the passes
     * before it. For "50%", pass one gives 50\%, pass two gives 50\\% and pass three gives
     * 50\\\\%. For "a:b", the colon is untouched in pass one, becomes a\:b in pass two and a\\:b
     * in pass three. Null in gives null out.
     */
    private static String escapeFilterText(String text) {
        if (text == null) {
            return null;
        }
        String s = escapeChars(text, "\\%");
        s = escapeChars(s, "\\':");
        return escapeChars(s, "\\'[],;");
    }

    private static String escapeChars(String s, String special) {
        // A capacity of twice the length covers the worst case, where every character gains a
        // backslash. An empty string returns empty.
        StringBuilder sb = new StringBuilder(s.length() * 2);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (special.indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
