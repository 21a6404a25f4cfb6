/*
 * Builds, once per process, a lookup of the local play presets from parallel resource arrays.
 * getIntance creates the single instance on its first call using the ContextProvider context and
 * returns that instance afterwards. initPlay fills two insertion-ordered maps: one from array
 * index to a BeanPublishMakeup, and one from each title_map string to that same index. Callers
 * read a preset by index, resolve a name to an index, or iterate the whole index map in array
 * order.
 */
package com.bellaza.infashion.publish2.component.function.play;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishMakeup;

import java.util.LinkedHashMap;
import java.util.Map;

public class LocalPlayMap {
    private static LocalPlayMap sIntance = null;
    private Map<Integer, BeanPublishMakeup> mPlayMap;

    private Map<String, Integer> mPlayTitlMap;

    private LocalPlayMap(Context context) {
        initPlay(context);
    }

    public static LocalPlayMap getIntance() {
        if (sIntance == null) {
            sIntance = new LocalPlayMap(ContextProvider.get());
        }
        return sIntance;
    }

    /**
     * 初始化本地玩法数据
     */
    private void initPlay(Context context) {
        mPlayMap = new LinkedHashMap<>();
        mPlayTitlMap = new LinkedHashMap<>();

        final Resources res = context.getResources();

        // All six arrays are read with the same index i, and the titles array sets the loop
        // length. Every other array must therefore have at least as many entries; the plain String
        // and int arrays throw if one is shorter.
        String[] titles = res.getStringArray(R.array.publish_local_play_title);
        int[] stickeIndexs = res.getIntArray(R.array.publish_local_play_sticker_index);
        final TypedArray exampleBgs = res.obtainTypedArray(R.array.publish_local_play_example_bg);
        final TypedArray isCartoons = res.obtainTypedArray(R.array.publish_local_play_is_cartoon);
        final TypedArray isBlacks = res.obtainTypedArray(R.array.publish_local_play_is_black);
        String[] titleMap = res.getStringArray(R.array.publish_local_play_title_map);

        BeanPublishMakeup playBean;
        String baseUrl = "res://" + context.getPackageName() + "/";
        for (int i = 0; i < titles.length; i++) {
            playBean = new BeanPublishMakeup();
            playBean.maskIndex = i;
            playBean.title = titles[i];
            playBean.stickeIndex = stickeIndexs[i];
            playBean.isBlack = isBlacks.getBoolean(i, false);
            playBean.isCartoon = isCartoons.getBoolean(i, true);
            playBean.url = baseUrl + exampleBgs.getResourceId(i, 0);
            mPlayMap.put(i, playBean);
            // If a title_map string repeats, the later index overwrites the earlier one.
            mPlayTitlMap.put(titleMap[i], i);
        }
        // The TypedArrays are released only after the loop has finished reading them; the plain
        // arrays need no release.
        exampleBgs.recycle();
        isBlacks.recycle();
        isCartoons.recycle();
    }

    public BeanPublishMakeup getMakeupByIndex(int index) {
        // Returns null for an index that initPlay did not add.
        return mPlayMap.containsKey(index) ? mPlayMap.get(index) : null;
    }

    public int getMakeupIndexByAcgName(String id) {
        // Returns -1 when the string is not one of the title_map keys.
        return mPlayTitlMap.containsKey(id) ? mPlayTitlMap.get(id) : -1;
    }

    public Map<Integer, BeanPublishMakeup> getPlayMap() {
        // Returns the live map field itself, so any change made through it affects every later
        // lookup.
        return mPlayMap;
    }
}
