// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.BaseDanmaku): one comment item shown by a
// danmaku view.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_SCROLL_LR = 6;
    public static final int TYPE_FIX_TOP = 5;
    public static final int TYPE_FIX_BOTTOM = 4;

    public CharSequence text;
    public int textColor = 0xFFFFFFFF;
    public float textSize = -1;
    public byte priority;
    public boolean isLive;
    public Object tag;
    public float paintWidth = -1;
    public float paintHeight = -1;
    /** How long the item stays on screen, in ms. */
    public long duration;

    private final int type;
    private long time;
    private DanmakuTimer timer;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }

    public boolean isMeasured() {
        return paintWidth >= 0 && paintHeight >= 0;
    }

    /** True once the item's time on screen is over by its view's clock. */
    public boolean isTimeOut() {
        return timer != null && timer.currMillisecond - time > duration;
    }

    private float left;
    private float top;

    /** Where the view last drew the item, in view coordinates. */
    public void setPosition(float left, float top) {
        this.left = left;
        this.top = top;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return left + paintWidth;
    }

    public float getBottom() {
        return top + paintHeight;
    }

    /** True while the item is due on screen by its view's clock. */
    public boolean isShown() {
        return timer != null && timer.currMillisecond >= time && !isTimeOut();
    }
}
