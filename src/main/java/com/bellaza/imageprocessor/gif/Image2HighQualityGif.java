/*
 * Extends the image-sequence command with a second input, a palette image such as the one
 * GeneratePalette's command writes, and maps colours through paletteuse. The palette file must
 * therefore exist before this command runs.
 */
package com.bellaza.imageprocessor.gif;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 图像序列到高清Gif
 */
public class Image2HighQualityGif extends Images2Gif {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String filterGraph;
    private String palettePath;

    public Image2HighQualityGif(String input, String output, String frameRate, String filterGraph, String palettePath) {
        super(input, output, frameRate);
        this.filterGraph = filterGraph;
        this.palettePath = palettePath;
    }

    @Override
    public List<String> getCommand() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6082, new Class[0], List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6082, new Class[0], List.class);
        }
        List<String> list = new ArrayList<>();
        list.add(getBinary());
        list.add("-framerate");
        list.add(mFrameRate);
        list.add("-f");
        list.add("image2");
        list.add("-i");
        list.add(mInputPath);
        list.add("-i");
        list.add(palettePath);
        list.add("-lavfi");
        // The filtered first input is labelled x and joined with the video of input 1, the
        // palette. For example, "scale=260:-1" gives "scale=260:-1 [x]; [x][1:v] paletteuse".
        list.add(String.format("%s [x]; [x][1:v] paletteuse", filterGraph));
        list.add("-y");
        list.add(mOutputPath);

        return list;
    }
}
