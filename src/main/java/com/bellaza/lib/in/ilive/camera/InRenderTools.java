/*
 * Builds and runs a GL ES 2.0 program that draws a quad filling the viewport. initProgram chooses
 * shader assets by a format code (0 Sticker, 1 mapping, 2 nv12, 3 nv21, 4 i420), then compiles and
 * links them through loadShader. draw binds the sampler uniforms to the texture units the YUV
 * handlers fill, feeds positions and texture coordinates, and draws. initProgram must come before
 * draw, and after release the instance needs initProgram again before drawing.
 */
package com.bellaza.lib.in.ilive.camera;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class InRenderTools {
    /**
     * Clip-space corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     */
    private float[] positionCoords = new float[]{
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f,  1.0f,
            1.0f,  1.0f
    };
    private float[] texCoords = new float[]{
            0.0f, 0.0f,     // 对应左下角
            1.0f, 0.0f,     // 对应右下角
            0.0f, 1.0f,     // 对应左上角
            1.0f, 1.0f      // 对应右上角
            };
    /**
     * The same corners with the v coordinate swapped, a vertical mirror of texCoords.
     */
    private float[] flipedTexCoords = new float[]{
        0.0f, 1.0f,     // 对应左下角
        1.0f, 1.0f,     // 对应右下角
        0.0f, 0.0f,     // 对应左上角
        1.0f, 0.0f      // 对应右上角
    };
    /**
     * Bytes per vertex: two floats of four bytes each.
     */
    private final int vertexStride = 8;
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    private Context context;
    private AssetManager assets;
    private String vertexShaderSource;
    private String fragmentShaderSource;
    /**
     * Static, so all instances share these ids. Each loadShader call overwrites them, so
     * initProgram copies this instance's ids right after loading, and release() deletes those.
     */
    private static int vertexShader;
    private static int fragmentShader;
    private int programVertexShader;
    private int programFragmentShader;

    private int stickerPositionLoc;// 贴纸程序句柄
    private int positionLoc;
    /**
     * Stays -1 until initProgram links a program.
     */
    private int program = -1;
    private int unused = -1;
    /**
     * Format code stored by initProgram and read by draw to choose which sampler uniforms to set.
     */
    private int format = 0;

    public InRenderTools(Context context) {
        this.context = context;
        assets = this.context.getAssets();
    }

    /**
     * Every branch uses the same vertex positions and unflipped texture coordinates; only the
     * shader assets differ.
     */
    public void initProgram(int format) {
        this.format = format;
        if(format==0) {
            vertexBuffer = createFloatBuffer(positionCoords);
            textureBuffer = createFloatBuffer(texCoords);
            vertexShaderSource = readAsset("Sticker.vs");
            fragmentShaderSource = readAsset("Sticker.fs");
        }
        if(format==1) {
            vertexBuffer = createFloatBuffer(positionCoords);
            textureBuffer = createFloatBuffer(texCoords);
            vertexShaderSource = readAsset("mapping.vs");
            fragmentShaderSource = readAsset("mapping.fs");
        }
        if(format==2) {
            vertexBuffer = createFloatBuffer(positionCoords);
            textureBuffer = createFloatBuffer(texCoords);
            vertexShaderSource = readAsset("mapping.vs");
            fragmentShaderSource = readAsset("nv12.fs");
        }
        if(format==3) {
            vertexBuffer = createFloatBuffer(positionCoords);
            textureBuffer = createFloatBuffer(texCoords);
            vertexShaderSource = readAsset("mapping.vs");
            fragmentShaderSource = readAsset("nv21.fs");
        }
        if(format==4) {
            vertexBuffer = createFloatBuffer(positionCoords);
            textureBuffer = createFloatBuffer(texCoords);
            vertexShaderSource = readAsset("mapping.vs");
            fragmentShaderSource = readAsset("i420.fs");
        }
        program = loadShader(vertexShaderSource, fragmentShaderSource);
        programVertexShader = vertexShader;
        programFragmentShader = fragmentShader;
        // Leaves the program current, though draw makes it current again on each call.
        GLES20.glUseProgram(program);
    }

    public void draw() {
        GLES20.glUseProgram(program);
        // Units follow the handlers. I420Handler binds Y, U and V to units 0, 1 and 2, and
        // NvHandler binds Y and the interleaved chroma to 0 and 1. Other formats sample unit 0
        // only.
        if(format == 4) {
            setUniformInt(program, "uTexture", 0);
            setUniformInt(program, "uTextureU", 1);
            setUniformInt(program, "uTextureV", 2);
        } else if(format==2||format==3){
            setUniformInt(program, "uTexture", 0);
            setUniformInt(program, "uTexture2", 1);
        } else {
            setUniformInt(program, "map_texture", 0);
        }
        // Attribute locations are looked up by name on each draw, so they stay correct after
        // initProgram links a new program.
        positionLoc = GLES20.glGetAttribLocation(program, "vPosition");
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLoc);
        stickerPositionLoc = GLES20.glGetAttribLocation(program, "vPositionSticker");
        GLES20.glVertexAttribPointer(stickerPositionLoc, 2, GLES20.GL_FLOAT, false, vertexStride, textureBuffer);
        GLES20.glEnableVertexAttribArray(stickerPositionLoc);
        // Four strip vertices make two triangles that cover the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(stickerPositionLoc);
        textureBuffer = createFloatBuffer(texCoords);
        // glGetError returns flags set since its last call, not only those set by this draw.
        int error = GLES20.glGetError();
        if(error!= GLES20.GL_NO_ERROR) {
            Log.e("In", "Ada !!!! error = " + error + " In draw");
        }
    }

    /**
     * Reads the asset as text in the platform default charset, ending each line with a newline.
     */
    private String readAsset(String path) {
        InputStream is = null;
        try {
            is = assets.open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String line = null;
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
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

    /**
     * Deletes one texture id and, like every GL call here, needs a current GL context.
     */
    public static void deleteTex(int texs){
        int[] textures = new int[1];
        textures[0] = texs;
        GLES20.glDeleteTextures(1, textures, 0);
    }

    /**
     * GL reads vertex data from native memory, so the buffer is direct and in native byte order,
     * four bytes per float. Position 0 makes GL read from the first element.
     */
    private static FloatBuffer createFloatBuffer(float[] valueArray){
        ByteBuffer bb = ByteBuffer.allocateDirect(valueArray.length*4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer retBuffer = bb.asFloatBuffer();
        retBuffer.put(valueArray);
        retBuffer.position(0);
        return retBuffer;
    }

    /**
     * Deletes the shaders and program this instance last built. The handlers set programReleased
     * and call initProgram before their next draw.
     */
    public void release() {
        GLES20.glDeleteShader(programFragmentShader);
        GLES20.glDeleteShader(programVertexShader);
        GLES20.glDeleteProgram(program);
    }

    /**
     * A shader that fails to compile is deleted and its id set to 0. The program is still created,
     * attached and linked, and returned without its link status being read.
     */
    public static int loadShader(String vertexSrc, String fragmentSrc) {
        vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vertexShader, vertexSrc);
        GLES20.glCompileShader(vertexShader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(vertexShader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(vertexShader);
            vertexShader = 0;
        }
        fragmentShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(fragmentShader, fragmentSrc);
        GLES20.glCompileShader(fragmentShader);
        GLES20.glGetShaderiv(fragmentShader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(fragmentShader);
            fragmentShader = 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        return program;
    }

    /**
     * Applies to the program in use, which is why draw calls glUseProgram first. A name the
     * program lacks gives location -1, which GL ignores.
     */
    private static void setUniformInt(int program, String name, int value) {
        int location = GLES20.glGetUniformLocation(program, name);
        GLES20.glUniform1i(location, value);
    }
}
