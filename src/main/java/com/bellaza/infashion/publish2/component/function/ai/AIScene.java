/*
 * Keeps a lazily created, process-wide map from recognition label ids to scene names, read once
 * from a bundled asset list. It uses the map to turn a recognition result into display labels. The
 * constructor fills the map and getLabels only reads it.
 */
package com.bellaza.infashion.publish2.component.function.ai;

import android.content.res.AssetManager;

import com.bellaza.infashion.lib.publish.bean.BeanAIRecognize;
import com.bellaza.lib.in.delegate.InApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// AI 场景map
public class AIScene {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static AIScene mInstance;

    /**
     * Keys are label ids in decimal string form, matching the String.valueOf(label.id) lookups in
     * getLabels.
     */
    public Map<String, String> scenes = new HashMap();

    private AIScene() {
        // Any failure while reading is swallowed, leaving the map empty or holding only the lines
        // read so far.
        try {
            AssetManager am = InApplication.getInstance().getAssets(); //获得Assets
            InputStream is = am.open("inscene383c.list");
            // The asset is read in one buffer sized by available().
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String result = new String(buffer, "utf-8");
            String[] lines = result.split("\n");
            for (String line : lines) {
                // Each line is split on single spaces: token 0 is the key and token 1 the value.
                // Extra tokens are ignored, shorter lines are skipped, and a repeated key keeps
                // the later line.
                String[] strs = line.split(" ");
                if (strs != null && strs.length >= 2) {
                    scenes.put(strs[0], strs[1]);
                }
            }
        } catch (Exception e) {

        }
    }

    public static AIScene getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18502, new Class[0], AIScene.class)) {
            return (AIScene) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18502, new Class[0], AIScene.class);
        } else {
            // The instance is created on the first call, without locking.
            if (mInstance == null) {
                mInstance = new AIScene();
            }
            return mInstance;
        }
    }


    public String[] getLabels(BeanAIRecognize recognize) {
        if (PatchProxy.isSupport(new Object[]{recognize}, this, changeQuickRedirect, false, 18503, new Class[]{BeanAIRecognize.class}, String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{recognize}, this, changeQuickRedirect, false, 18503, new Class[]{BeanAIRecognize.class}, String[].class);
        } else {
            String[] result = null;
            // Returns null when recognize or its labels are null, and an empty array when no id is
            // known. Otherwise it returns names in label order, skipping unknown ids; duplicate
            // ids give duplicate names.
            if (recognize != null && recognize.labels != null) {
                List<String> temp = new ArrayList();
                for (int i = 0; i < recognize.labels.length; i++) {
                    BeanAIRecognize.Label label = recognize.labels[i];
                    if (scenes.containsKey(String.valueOf(label.id))) {
                        temp.add(scenes.get(String.valueOf(label.id)));
                    }
                }
                result = temp.toArray(new String[temp.size()]);
            }
            return result;
        }
    }
}
