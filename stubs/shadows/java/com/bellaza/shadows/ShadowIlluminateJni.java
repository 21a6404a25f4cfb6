package com.bellaza.shadows;

import android.graphics.Bitmap;
import com.bellaza.infashion.jni.illuminate.IlluminateJni;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stands in for the glowing word engine, the native library behind IlluminateJni, which the host
 * cannot load. Plain work, not the product's look: a builder keeps the word's picture
 * (buildTexture) and the colour and alpha of its last coloured layer (addLayer; white at full
 * alpha without one); apply lays the picture's opaque pixels onto the photo, centred on the given
 * point, scaled and turned (radians), blended toward that colour by the layer's alpha times the
 * picture's own alpha. Blur, curves, lighten parameters and textures are kept out.
 */
@Implements(IlluminateJni.class)
public class ShadowIlluminateJni {

    private static final class Builder {
        int[] texture;
        int width;
        int height;
        int colour = 0xFFFFFFFF;
        float alpha = 1f;
    }

    private static final Map<Long, Builder> builders = new HashMap<>();
    private static long next = 1;

    @Resetter
    public static synchronized void reset() {
        builders.clear();
        next = 1;
    }

    @Implementation
    protected static synchronized long create() {
        long id = next++;
        builders.put(id, new Builder());
        return id;
    }

    @Implementation
    protected static synchronized void release(long lightbuilder) {
        builders.remove(lightbuilder);
    }

    @Implementation
    protected static synchronized void addLayer(long lightbuilder, String type, int orient, float x, float y, float z, int r, int g, int b) {
        Builder builder = builders.get(lightbuilder);
        if (builder != null) {
            builder.colour = 0xFF000000 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff);
            builder.alpha = Math.max(0f, Math.min(1f, z));
        }
    }

    @Implementation
    protected static synchronized void buildTexture(long lightbuilder, Bitmap background) {
        Builder builder = builders.get(lightbuilder);
        if (builder != null && background != null) {
            builder.width = background.getWidth();
            builder.height = background.getHeight();
            builder.texture = new int[builder.width * builder.height];
            background.getPixels(builder.texture, 0, builder.width, 0, 0, builder.width, builder.height);
        }
    }

    @Implementation
    protected static synchronized void apply(long lightbuilder, Bitmap bmp, int width, int height, float brightness, float saturate) {
        // called as apply(handle, photo, centreX, centreY, scale, rotation)
        Builder builder = builders.get(lightbuilder);
        if (builder == null || builder.texture == null || brightness <= 0) {
            return;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        double cos = Math.cos(-saturate);
        double sin = Math.sin(-saturate);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double dx = x - width;
                double dy = y - height;
                int tx = (int) Math.floor((dx * cos - dy * sin) / brightness + builder.width / 2.0);
                int ty = (int) Math.floor((dx * sin + dy * cos) / brightness + builder.height / 2.0);
                if (tx < 0 || ty < 0 || tx >= builder.width || ty >= builder.height) {
                    continue;
                }
                float a = (builder.texture[ty * builder.width + tx] >>> 24) / 255f * builder.alpha;
                px[y * w + x] = blend(px[y * w + x], builder.colour, a);
            }
        }
        bmp.setPixels(px, 0, w, 0, 0, w, h);
    }

    private static int blend(int under, int over, float a) {
        int r = Math.round(((under >> 16) & 0xff) * (1 - a) + ((over >> 16) & 0xff) * a);
        int g = Math.round(((under >> 8) & 0xff) * (1 - a) + ((over >> 8) & 0xff) * a);
        int b = Math.round((under & 0xff) * (1 - a) + (over & 0xff) * a);
        return (under & 0xFF000000) | r << 16 | g << 8 | b;
    }

    @Implementation
    protected static void setTextureAlpha(long lightbuilder, float alpha) {
    }

    @Implementation
    protected static void setLightenTexture(long lightbuilder, Bitmap mask) {
    }

    @Implementation
    protected static void setLightenAlpha(long lightbuilder, float alpha) {
    }

    @Implementation
    protected static void addCntlPoint(long lightbuilder, int x, int y, int r) {
    }

    @Implementation
    protected static void setLightenParam(long lightbuilder, int r, float g, float b, float param) {
    }
}
