// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.parser.DanmakuFactory): makes danmaku items.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Scrolling items last 3800 ms times the speed factor (1.5 gives 5700); fixed items always last
 * 3800 ms.
 */
public class DanmakuFactory {
    public static final long DEFAULT_DURATION = 3800;

    private float scrollSpeedFactor = 1f;

    public void setScrollSpeedFactor(float factor) {
        this.scrollSpeedFactor = factor;
    }

    /** Returns null for an unknown type. */
    public BaseDanmaku createDanmaku(int type) {
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_SCROLL_LR:
                BaseDanmaku d = new BaseDanmaku(type);
                d.duration = (long) (DEFAULT_DURATION * scrollSpeedFactor);
                return d;
            case BaseDanmaku.TYPE_FIX_TOP:
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                BaseDanmaku f = new BaseDanmaku(type);
                f.duration = DEFAULT_DURATION;
                return f;
            default:
                return null;
        }
    }
}
