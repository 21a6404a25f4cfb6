package com.bellaza.glrender.gltools;

import android.opengl.GLES20;

import com.bellaza.imageprocessor.record.IRecorder;

/**
 * Draw papers: offscreen framebuffers, each with a colour texture, that the video edit handlers
 * draw into and read from on the GL thread. gAdaptCtrl fits the (rotated) video into the screen
 * and the papers.
 */
public class DrawPaperCtrl {
    private static final int PAPER_COUNT = 2;

    public static final AdaptCtrl gAdaptCtrl = new AdaptCtrl();

    private static int[] sFrameBuffers;
    private static int[] sTextures;
    private static int sPaperWidth;
    private static int sPaperHeight;

    /**
     * Creates the papers at the given size, replacing earlier ones. GL thread only.
     */
    public static void registerDrawPapers(int width, int height) {
        releaseDrawPapers();
        if (width <= 0 || height <= 0) return;
        sPaperWidth = width;
        sPaperHeight = height;
        sFrameBuffers = new int[PAPER_COUNT];
        sTextures = new int[PAPER_COUNT];
        GLES20.glGenFramebuffers(PAPER_COUNT, sFrameBuffers, 0);
        GLES20.glGenTextures(PAPER_COUNT, sTextures, 0);
        for (int i = 0; i < PAPER_COUNT; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sTextures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, sFrameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, sTextures[i], 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public static void releaseDrawPapers() {
        if (sFrameBuffers != null) {
            GLES20.glDeleteFramebuffers(sFrameBuffers.length, sFrameBuffers, 0);
            sFrameBuffers = null;
        }
        if (sTextures != null) {
            GLES20.glDeleteTextures(sTextures.length, sTextures, 0);
            sTextures = null;
        }
    }

    /**
     * Binds the texture of paper index and returns its id; -1 when there is no such paper.
     */
    public static int bindDpTex(int index) {
        if (sTextures == null || index < 0 || index >= sTextures.length) return -1;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sTextures[index]);
        return sTextures[index];
    }

    /**
     * Makes paper index the draw target over its whole size, cleared when asked.
     */
    public static void bindDpFbo(int index, boolean clear) {
        if (sFrameBuffers == null || index < 0 || index >= sFrameBuffers.length) return;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, sFrameBuffers[index]);
        GLES20.glViewport(0, 0, sPaperWidth, sPaperHeight);
        if (clear) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }

    /**
     * Fits an image of a size and rotation into the screen (viewport) and into papers (FBO size,
     * also the recording size), and gives the coordinates that draw it upright.
     */
    public static class AdaptCtrl {
        private static final float[] VERTEX_COORDS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
        private static final float[][] TEXTURE_COORDS = {
                {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f},   // 0
                {1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f},   // 90
                {1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f},   // 180
                {0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f},   // 270
        };
        /**
         * Short side of the papers for each level, as in ImageAdjustTool: 540p, 720p, 1080p, 480p.
         */
        private static final int[] LEVEL_SHORT_SIDE = {540, 720, 1080, 480};

        private int rotate;
        private int imageWidth;
        private int imageHeight;
        private int screenWidth;
        private int screenHeight;
        private final int[] fboSize = new int[2];
        private final int[] viewport = new int[4];
        private final IRecorder.VideoParamers recordParas = new IRecorder.VideoParamers();

        /**
         * Clockwise degrees the image must be turned to stand upright.
         */
        public synchronized void setRotate(int degrees) {
            rotate = ((degrees % 360) + 360) % 360;
            adaptViewport();
        }

        public synchronized void setImageSize(int width, int height) {
            imageWidth = width;
            imageHeight = height;
            adaptViewport();
        }

        public synchronized void setScreenSize(int width, int height) {
            screenWidth = width;
            screenHeight = height;
            adaptViewport();
        }

        /**
         * Sizes the papers for an image of width x height (before rotation) at a level
         * (ImageAdjustTool.FBO_540P .. FBO_480P): the short side is the level's, or the image's
         * own when smaller, and both sides are multiples of 16.
         */
        public synchronized void adaptFboSize(int width, int height, int level) {
            boolean turned = rotate == 90 || rotate == 270;
            int w = turned ? height : width;
            int h = turned ? width : height;
            if (w <= 0 || h <= 0) {
                fboSize[0] = fboSize[1] = 0;
            } else {
                int target = LEVEL_SHORT_SIDE[level >= 0 && level < LEVEL_SHORT_SIDE.length ? level : 1];
                int shortSide = Math.min(w, h);
                float scale = shortSide > target ? (float) target / shortSide : 1f;
                fboSize[0] = align16(Math.round(w * scale));
                fboSize[1] = align16(Math.round(h * scale));
            }
            recordParas.width = fboSize[0];
            recordParas.height = fboSize[1];
            recordParas.cameradegree = rotate / 90;
        }

        private static int align16(int value) {
            return Math.max(16, (value + 15) & ~15);
        }

        /**
         * Centres the upright image in the screen at the largest size that fits.
         */
        private void adaptViewport() {
            boolean turned = rotate == 90 || rotate == 270;
            int w = turned ? imageHeight : imageWidth;
            int h = turned ? imageWidth : imageHeight;
            if (w <= 0 || h <= 0 || screenWidth <= 0 || screenHeight <= 0) {
                viewport[0] = 0;
                viewport[1] = 0;
                viewport[2] = screenWidth;
                viewport[3] = screenHeight;
                return;
            }
            float scale = Math.min((float) screenWidth / w, (float) screenHeight / h);
            int vw = Math.round(w * scale);
            int vh = Math.round(h * scale);
            viewport[0] = (screenWidth - vw) / 2;
            viewport[1] = (screenHeight - vh) / 2;
            viewport[2] = vw;
            viewport[3] = vh;
        }

        /**
         * {x, y, width, height} of the image in the screen.
         */
        public synchronized int[] getAdaptViewport() {
            return viewport.clone();
        }

        /**
         * {width, height} of the papers.
         */
        public synchronized int[] getAdaptFboSize() {
            return fboSize.clone();
        }

        /**
         * {width, height, rotation} of the image.
         */
        public synchronized int[] getImageInfo() {
            return new int[]{imageWidth, imageHeight, rotate};
        }

        public float[] getAdaptVerCoord() {
            return VERTEX_COORDS.clone();
        }

        /**
         * Texture coordinates for getAdaptVerCoord that draw the image upright.
         */
        public synchronized float[] getAdaptTexCoord() {
            return TEXTURE_COORDS[rotate / 90 % 4].clone();
        }

        /**
         * The recording size: the paper size.
         */
        public IRecorder.VideoParamers getRecordParas() {
            return recordParas;
        }
    }
}
