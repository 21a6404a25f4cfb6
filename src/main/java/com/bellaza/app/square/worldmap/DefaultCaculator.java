/*
 * Turns each city's "lng,lat" text into a screen point through the map engine and places that
 * city's bubbles around it on a circle of 15dp radius. The pixel result is written into each
 * BubbleNode's x and y. Some cities keep their old coordinates: those with no gps, no comma or
 * unparsable numbers, and every city when no engine is set. Bubble angles start at a random offset
 * and advance by random steps, so repeated calls spread the same bubbles differently.
 */
package com.bellaza.app.square.worldmap;

import android.graphics.Point;

import com.bellaza.app.square.worldmap.data.BubbleNode;
import com.bellaza.app.square.worldmap.data.CityNode;
import com.bellaza.app.square.worldmap.data.DisplayNode;
import com.bellaza.app.square.worldmap.interfaces.ICaculator;
import com.bellaza.app.square.worldmap.interfaces.IMapEngine;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;

/**
 * @desc 将城市的gps转换为屏幕坐标，然后将同一个城市的所有气泡放置在一个半径为R的圆上
 */

public class DefaultCaculator implements ICaculator {
    public static ChangeQuickRedirect changeQuickRedirect;

    private IMapEngine mapEngine;
    private Random random;

    public DefaultCaculator(IMapEngine mapEngine) {
        this.mapEngine = mapEngine;
        // Seeding from the clock gives each instance its own angle sequence.
        random = new Random(System.currentTimeMillis());
    }

    @Override
    public void calculate(DisplayNode displayNode) {
        if (PatchProxy.isSupport(new Object[]{displayNode}, this, changeQuickRedirect, false, 2185, new Class[]{DisplayNode.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{displayNode}, this, changeQuickRedirect, false, 2185, new Class[]{DisplayNode.class}, Void.TYPE);
            return;
        }
        if (displayNode == null)
            return;
        float lng;//经度
        float lat;//维度
        int index;
        for (CityNode cityNode : displayNode.cityNodes) {
            String gps = cityNode.gps;
            if (gps == null || mapEngine == null)
                continue;

            // The text before the first comma is the longitude and the rest is the latitude. For
            // example, "120.5,30.25" gives lng 120.5 and lat 30.25.
            if ((index = gps.indexOf(',')) == -1)
                continue;
            try {
                lng = Float.valueOf(gps.substring(0, index));
                lat = Float.valueOf(gps.substring(index + 1, gps.length()));
            } catch (NumberFormatException exception) {
                continue;
            }

            Point point = mapEngine.getScreenPoint(lng, lat);//获取城市在屏幕上的位置
            float radius = DisplayUtil.dip2px(mapEngine.getMapView().getContext(), Config.CACULATOR_RADIUS_DP);//计算位移半径

            int count = cityNode.bubbleNodes.size();//每个城市气泡数目
            float angle = nextRandom(0, 6.283F);//随机开始偏转角度
            // For count = 2, unit ≈ 2.094, valueBubble = 1/3 and valuelNull = 1/3, so bubbleSize ≈
            // 4.189 and each step adds a random angle in [2.094, 4.189). With no bubbles,
            // valuelNull becomes infinite, but the loop below doesn't run.
            float unit = 6.283F / (count + 1);//扇形单元尺寸
            float valueBubble = 1 / (float) (count + 1);//气泡占据的扇形单元大小
            float valuelNull = 2 / (float) ((count + 1) * count);//气泡之间空白间隔占据的大小
            float bubbleSize = 6.283F * (valueBubble + valuelNull);//实际气泡所占大小
            for (int i = 0; i < count; i++) {
                angle += nextRandom(unit, bubbleSize);
                BubbleNode node = cityNode.bubbleNodes.get(i);

                //2.6179168F 约为150度的起始偏转
                int x = (int) (radius * Math.sin(2 * angle / 3 + 2.6179168F));
                // The placement angle is two thirds of the running angle, so the steps above
                // shrink to about [1.40, 2.79) radians between neighbouring bubbles.
                int y = (int) (radius * Math.cos(2 * angle / 3 + 2.6179168F));

                node.x = x + point.x;
                // The circle's centre sits half a radius below the city point. For example, if
                // 15dp converts to 30px, the bubbles ring a centre 15px below the city.
                node.y = (int) (point.y + y + radius / 2);
            }
        }
    }

    /**
     * Returns a uniform value in [start, end), since nextFloat yields a value in [0, 1).
     */
    private float nextRandom(float start, float end) {
        if (PatchProxy.isSupport(new Object[]{new Float(start), new Float(end)}, this, changeQuickRedirect, false, 2186, new Class[]{Float.TYPE, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(start), new Float(end)}, this, changeQuickRedirect, false, 2186, new Class[]{Float.TYPE, Float.TYPE}, Float.TYPE)).floatValue();
        }
        return random.nextFloat() * (end - start) + start;
    }
}
