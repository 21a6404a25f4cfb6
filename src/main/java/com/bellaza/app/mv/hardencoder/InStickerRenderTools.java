package com.bellaza.app.mv.hardencoder;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

public class InStickerRenderTools {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String vertexShaderPath;
    private String fragmentShaderPath;

    /**
     * Four clip-space corners in fan order, covering the whole viewport.
     */
    private float[] positionCoords = {
            -1, -1,
            -1, 1,
            1, 1,
            1, -1,
    };
    /**
     * Paired with positionCoords by index: t runs opposite to y, so vertex (-1, -1) samples (0,
     * 1).
     */
    private float[] texCoords = {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    };

    /**
     * Same corners with t following y, which mirrors the image vertically compared with texCoords.
     */
    private float[] flippedTexCoords = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
    };

    private FloatBuffer positionBuffer;
    private FloatBuffer texCoordBuffer;
    private FloatBuffer flippedTexCoordBuffer;

    /**
     * Two floats of 4 bytes each, 8 bytes per vertex, matching the 2-component arrays.
     */
    private final int vertexStride = 2 * 4;

    private Context context;
    private AssetManager assets;
    private int program = -1, textureId = -1;

    private int programType = 0;// shader pair: 0 Sticker, 1 mapping, 2 mapping/convert
    private int mapTextureLocation;//map_texture
    private int textureLocation;// uTexture
    private int texture2Location;// uTexture2
    private int positionLocation;// vPosition
    private int stickerPositionLocation;// vPositionSticker

    /**
     * Returns the whole asset as text, each line ending in "\n". An IOException is only printed,
     * and a read failure returns the lines read so far.
     */
    private String readAsset(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 860, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 860, new Class[]{String.class}, String.class);
        }
        InputStream is = null;
        try {
            is = this.assets.open(str);
        } catch (IOException e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

        StringBuilder sb = new StringBuilder();
        String buffer = null;

        try {
            while ((buffer = reader.readLine()) != null) {
                sb.append(buffer + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public InStickerRenderTools(Context context) {
        super();
        this.context = context;
        this.assets = this.context.getAssets();
    }
    /**
     * Scratch fields, overwritten on every loop pass in updateParameter.
     */
    float[] stickerInfo;
    int sampleIndex;

    /**
     * Deletes the program but leaves the handle in program; release also resets it to -1.
     */
    public void releaseGL() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 861, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 861, new Class[0], Void.TYPE);
        } else if (program > 0) {
            GLES20.glDeleteProgram(program);
        }
    }

    /**
     * i selects the shader pair as listed at programType. Any other value keeps the buffers and
     * sources left by an earlier call. Needs a current GL context on the calling thread.
     */
    public void initProgram(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 862, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 862, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        programType = i;
        if (programType == 0) {
            positionBuffer = toFloatBuffer(positionCoords);
            texCoordBuffer = toFloatBuffer(texCoords);
            flippedTexCoordBuffer = toFloatBuffer(flippedTexCoords);
            // These fields hold shader source text from readAsset, not paths.
            vertexShaderPath = readAsset("Sticker.vs");
            fragmentShaderPath = readAsset("Sticker.fs");
        } else if (programType == 1) {
            positionBuffer = toFloatBuffer(positionCoords);
            texCoordBuffer = toFloatBuffer(texCoords);
            flippedTexCoordBuffer = toFloatBuffer(flippedTexCoords);
            vertexShaderPath = readAsset("mapping.vs");
            fragmentShaderPath = readAsset("mapping.fs");
        } else if (programType == 2) {
            positionBuffer = toFloatBuffer(positionCoords);
            texCoordBuffer = toFloatBuffer(texCoords);
            flippedTexCoordBuffer = toFloatBuffer(flippedTexCoords);
            vertexShaderPath = readAsset("mapping.vs");
            fragmentShaderPath = readAsset("convert.fs");
        }

        program = loadShader(vertexShaderPath, fragmentShaderPath);
        // The program must be current before draw or updateParameter set uniforms; both bind it
        // again themselves.
        GLES20.glUseProgram(program);
        positionLocation = GLES20.glGetAttribLocation(program, "vPosition");
        stickerPositionLocation = GLES20.glGetAttribLocation(program, "vPositionSticker");
        // Type 2 blends two samplers; the others use a single map_texture sampler.
        if (programType == 2) {
            textureLocation = GLES20.glGetUniformLocation(program, "uTexture");
            texture2Location = GLES20.glGetUniformLocation(program, "uTexture2");
        } else {
            mapTextureLocation = GLES20.glGetUniformLocation(program, "map_texture");
        }
    }

    /**
     * i is the texture unit for map_texture in types 0 and 1; type 2 ignores it and always samples
     * units 0 and 1. z picks flippedTexCoords over texCoords.
     */
    public void draw(int i, boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 863, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 863, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        GLES20.glUseProgram(program);
        if (programType == 2) {
            GLES20.glUniform1i(textureLocation, 0);
            GLES20.glUniform1i(texture2Location, 1);
        } else {
            GLES20.glUniform1i(mapTextureLocation, i);
        }
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, vertexStride, positionBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);

        GLES20.glVertexAttribPointer(stickerPositionLocation, 2, GLES20.GL_FLOAT, false, vertexStride, z ? flippedTexCoordBuffer : texCoordBuffer);
        GLES20.glEnableVertexAttribArray(stickerPositionLocation);

        // A fan of 4 vertices gives triangles (0,1,2) and (0,2,3), the full quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);

        // Disabled after drawing so later draws do not read these client-side arrays.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(stickerPositionLocation);
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 864, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 864, new Class[0], Void.TYPE);
            return;
        }
        if (program >= 0) {
            GLES20.glDeleteProgram(program);
        }
        // -1 marks no program, so a second release call deletes nothing.
        program = -1;
    }

    /**
     * Only records the id; makes no GL call.
     */
    public void updateTex0(int i) {
        this.textureId = i;
    }

    /**
     * Leaves GL_TEXTURE1 active. When i is -1 a new texture name is generated and stored in
     * textureId; otherwise the bitmap goes to i and textureId keeps its earlier value.
     */
    public void updateTex1(int i, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), bitmap}, this, changeQuickRedirect, false, 865, new Class[]{Integer.TYPE, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), bitmap}, this, changeQuickRedirect, false, 865, new Class[]{Integer.TYPE, Bitmap.class}, Void.TYPE);
            return;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        int[] iArr = new int[1];
        if (i == -1) {
            GLES20.glGenTextures(1, iArr, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, iArr[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, (float) GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, (float) GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, i);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // textureId is written back unchanged here, so passing i never records i.
            iArr[0] = this.textureId;
        }
        this.textureId = iArr[0];
    }

    /**
     * i is an offset, i2 a stride and i3 the face count; face n reads list3 and list4 at n * i2 +
     * i, and list2 at n. With i = 3 and i2 = 10, face 1 reads index 13. list3 and list4 need at
     * least (i3 - 1) * i2 + i + 1 entries, and each list4 entry at least 4 floats.
     */
    public void updateParameter(int i, int i2, int i3,
                                float f, float f2, int i4, int i5,
                                List<float[]> list,
                                List<float[]> list2,
                                List<float[]> list3,
                                List<float[]> list4) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), new Integer(i3), new Float(f), new Float(f2), new Integer(i4), new Integer(i5), list, list2, list3, list4}, this, changeQuickRedirect, false, 866, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, List.class, List.class, List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), new Integer(i3), new Float(f), new Float(f2), new Integer(i4), new Integer(i5), list, list2, list3, list4}, this, changeQuickRedirect, false, 866, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, List.class, List.class, List.class, List.class}, Void.TYPE);
            return;
        }
        // glUniform writes go to the current program, so it is bound first.
        GLES20.glUseProgram(this.program);
        for (int i6 = 0; i6 < i3; i6++) {
            sampleIndex = (i6 * i2) + i;
            String str = String.format("FaceAngle%d", i6);
            setUniformVec2(this.program, str, list2.get(i6)[0], list2.get(i6)[1]);
            String str2 = String.format("FaceAlign%d", i6);
            setUniformVec2(this.program, str2, list3.get(sampleIndex)[0], list3.get(sampleIndex)[1]);
            String str3 = String.format("StickerInfo%d", i6);
            stickerInfo = list4.get(sampleIndex);
            setUniformVec4(this.program, str3, stickerInfo[0], stickerInfo[1], stickerInfo[2], stickerInfo[3]);
        }
        // FaceAmount comes from list.size(), not from i3, so the two counts can differ.
        setUniformInt(this.program, "FaceAmount", list.size());
        setUniformVec2(this.program, "FrameSize", (float) i4, (float) i5);
        setUniformFloat(this.program, "ClipScaleX", f);
        setUniformFloat(this.program, "ClipScaleY", f2);
    }

    /**
     * GL silently ignores 0 and names that are not textures.
     */
    public static void deleteTex(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 867, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 867, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            GLES20.glDeleteTextures(1, new int[]{i}, 0);
        }
    }

    /**
     * The location is looked up on every call. A name the program lacks yields -1, and GL ignores
     * uniform writes to -1.
     */
    private void setUniformFloat(int i, String str, float f) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str, new Float(f)}, this, changeQuickRedirect, false, 868, new Class[]{Integer.TYPE, String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), str, new Float(f)}, this, changeQuickRedirect, false, 868, new Class[]{Integer.TYPE, String.class, Float.TYPE}, Void.TYPE);
        } else {
            GLES20.glUniform1f(GLES20.glGetUniformLocation(i, str), f);
        }
    }

    private void setUniformInt(int i, String str, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str, new Integer(i2)}, this, changeQuickRedirect, false, 869, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), str, new Integer(i2)}, this, changeQuickRedirect, false, 869, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
        } else {
            GLES20.glUniform1i(GLES20.glGetUniformLocation(i, str), i2);
        }
    }

    private void setUniformVec2(int i, String str, float f, float f2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str, new Float(f), new Float(f2)}, this, changeQuickRedirect, false, 870, new Class[]{Integer.TYPE, String.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), str, new Float(f), new Float(f2)}, this, changeQuickRedirect, false, 870, new Class[]{Integer.TYPE, String.class, Float.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            GLES20.glUniform2f(GLES20.glGetUniformLocation(i, str), f, f2);
        }
    }

    private void setUniformVec4(int i, String str, float f, float f2, float f3, float f4) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str, new Float(f), new Float(f2), new Float(f3), new Float(f4)}, this, changeQuickRedirect, false, 871, new Class[]{Integer.TYPE, String.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), str, new Float(f), new Float(f2), new Float(f3), new Float(f4)}, this, changeQuickRedirect, false, 871, new Class[]{Integer.TYPE, String.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            GLES20.glUniform4f(GLES20.glGetUniformLocation(i, str), f, f2, f3, f4);
        }
    }

    /**
     * GL reads vertex data from native memory, so the buffer is direct and in native byte order. 4
     * bytes per float: 8 floats take 32 bytes.
     */
    private FloatBuffer toFloatBuffer(float[] fArr) {
        if (PatchProxy.isSupport(new Object[]{fArr}, this, changeQuickRedirect, false, 872, new Class[]{float[].class}, FloatBuffer.class)) {
            return (FloatBuffer) PatchProxy.accessDispatch(new Object[]{fArr}, this, changeQuickRedirect, false, 872, new Class[]{float[].class}, FloatBuffer.class);
        }
        ByteBuffer allocateDirect = ByteBuffer.allocateDirect(fArr.length * 4);
        allocateDirect.order(ByteOrder.nativeOrder());
        FloatBuffer asFloatBuffer = allocateDirect.asFloatBuffer();
        asFloatBuffer.put(fArr);
        ((Buffer) asFloatBuffer).position(0);
        return asFloatBuffer;
    }

    /**
     * A shader that fails to compile is deleted and its handle becomes 0; the program is still
     * created, linked and returned either way.
     */
    public static int loadShader(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect, true, 874, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect, true, 874, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        int glCreateShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(glCreateShader, str);
        GLES20.glCompileShader(glCreateShader);
        int[] iArr = new int[1];
        // iArr is reused for the fragment shader status below.
        GLES20.glGetShaderiv(glCreateShader, GLES20.GL_COMPILE_STATUS, iArr, 0);
        if (iArr[0] == 0) {
            GLES20.glDeleteShader(glCreateShader);
            glCreateShader = 0;
        }
        int glCreateShader2 = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(glCreateShader2, str2);
        GLES20.glCompileShader(glCreateShader2);
        GLES20.glGetShaderiv(glCreateShader2, GLES20.GL_COMPILE_STATUS, iArr, 0);
        if (iArr[0] == 0) {
            GLES20.glDeleteShader(glCreateShader2);
            glCreateShader2 = 0;
        }
        int glCreateProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(glCreateProgram, glCreateShader);
        GLES20.glAttachShader(glCreateProgram, glCreateShader2);
        GLES20.glLinkProgram(glCreateProgram);
        GLES20.glDeleteShader(glCreateShader);
        GLES20.glDeleteShader(glCreateShader2);
        return glCreateProgram;
    }
}
