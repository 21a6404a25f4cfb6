/*
 * Builds the ffmpeg argument list for a palette-generation run: the input goes through the
 * caller's filter chain and then palettegen, and the result is written to the output path. Paths
 * are normalised by FFBuilder.pathCorrect whenever they are set, both from the constructor and
 * from the setters. Each method first asks PatchProxy.isSupport whether this call is redirected.
 * If it is, PatchProxy.accessDispatch runs instead and the body is skipped.
 */
package com.bellaza.imageprocessor.gif;

import com.bellaza.lib.comm.video.shell.ffmpeg.FFBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制调色板过滤器
 */
public class GeneratePalette extends FFBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String inputPath;
    private String outputPath;
    private String paletteFilter;

    public GeneratePalette(String input, String output, String paletteFilter) {
        setInput(input);
        setOutput(output);
        this.paletteFilter = paletteFilter;
    }

    @Override
    public List<String> getCommand() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6079, new Class[0], List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6079, new Class[0], List.class);
        }
        List<String> list = new ArrayList<>();
        list.add(getBinary());
        list.add("-i");
        list.add(getInput());
        list.add("-vf");
        // palettegen is appended after the caller's chain, e.g. "fps=10,scale=260:-1" becomes
        // "fps=10,scale=260:-1,palettegen".
        list.add(String.format("%s,palettegen", paletteFilter));
        // -y lets ffmpeg overwrite an existing palette file instead of stopping to ask.
        list.add("-y");
        list.add(outputPath);
        return list;
    }

    public String getInput() {
        return inputPath;
    }

    public void setInput(String input) {
        if (PatchProxy.isSupport(new Object[]{input}, this, changeQuickRedirect, false, 6080, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{input}, this, changeQuickRedirect, false, 6080, new Class[]{String.class}, Void.TYPE);
        } else {
            this.inputPath = pathCorrect(input);
        }
    }

    public String getOutput() {
        return outputPath;
    }

    public void setOutput(String output) {
        if (PatchProxy.isSupport(new Object[]{output}, this, changeQuickRedirect, false, 6081, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{output}, this, changeQuickRedirect, false, 6081, new Class[]{String.class}, Void.TYPE);
        } else {
            this.outputPath = pathCorrect(output);
        }
    }
}
