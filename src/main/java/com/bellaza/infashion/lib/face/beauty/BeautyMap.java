package com.bellaza.infashion.lib.face.beauty;

import java.util.HashMap;
import java.util.Map;

/**
 * 美颜档位表：档位id(0-5) -> 美颜参数（0档不美颜，往上逐档加强；各项取值0-100）
 */
public class BeautyMap {

    private final Map<Integer, BeanBeautyParam> mMap = new HashMap<Integer, BeanBeautyParam>();

    public BeautyMap() {
        //            id, 磨皮, 美白, 瘦脸, 大眼
        put(0, 0, 0, 0, 0);
        put(1, 20, 10, 10, 10);
        put(2, 35, 20, 20, 15);
        put(3, 50, 30, 30, 20);
        put(4, 65, 40, 40, 25);
        put(5, 80, 50, 50, 30);
    }

    private void put(int id, int mopi, int meibai, int shoulian, int dayan) {
        BeanBeautyParam param = new BeanBeautyParam();
        param.mopi = mopi;
        param.meibai = meibai;
        param.shoulian = shoulian;
        param.dayan = dayan;
        mMap.put(id, param);
    }

    public Map<Integer, BeanBeautyParam> getMap() {
        return mMap;
    }
}
