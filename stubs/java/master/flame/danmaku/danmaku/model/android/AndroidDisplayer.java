// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.AndroidDisplayer): drawing settings
// handed to the cache stuffer.
package master.flame.danmaku.danmaku.model.android;

import android.text.TextPaint;

public class AndroidDisplayer {
    public static class DisplayerConfig {
        public final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        public float scaleTextSize = 1f;
    }
}
