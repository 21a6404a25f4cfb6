/*
 * Loads a vertex and fragment shader pair from the app's assets, links them into one GL program
 * and draws a full-screen quad with it. initProgram picks the asset pair and vertex buffers by a
 * type number, compiles them through the static loadShader and records the handles that result.
 * draw then binds the sampler uniforms that the type expects, feeds the two vertex attributes and
 * issues a four-vertex triangle strip. initProgram must run before draw, and release deletes the
 * shaders and program it created. The handlers in this package use types 2, 3 and 4 for NV12, NV21
 * and I420 input.
 */
package com.bellaza.glrender.refactor.handler.ilive;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class InRenderTools {
    /**
     * When set, PatchProxy may route any method of this class to a replacement in place of its
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Four (x, y) corners in clip space in strip order: bottom-left, bottom-right, top-left,
     * top-right.
     */
    private float[] positionCoords = new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
    /**
     * Texture coordinates for the same four corners, so corner (-1,-1) samples (0,0) and (1,1)
     * samples (1,1).
     */
    private float[] textureCoords = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
    /**
     * The same corners with v reversed, which mirrors the image vertically.
     */
    private float[] flippedTextureCoords = new float[]{0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F};
    private final int coordCount = 8;
    /**
     * -1 until initProgram stores the linked program handle.
     */
    private int program = -1;
    private int cachedProgram = -1;
    private FloatBuffer positionBuffer;
    private FloatBuffer texCoordBuffer;
    private String vertexSource;
    private String fragmentSource;
    /**
     * these are static and shared by every instance: each loadShader call replaces them, so
     * initProgram copies this instance's pair right after loading, and release deletes that pair
     */
    private static int vertexShader;
    private static int fragmentShader;
    /**
     * This instance's own shader handles, copied from the statics so that release deletes the
     * right pair.
     */
    private int programVertexShader;
    private int programFragmentShader;
    private int positionHandle;
    private int stickerPositionHandle;
    /**
     * Types 0 and 1 sample one texture, 2 and 3 sample two and 4 samples three; initProgram sets
     * it and draw reads it.
     */
    private int shaderType = 0;
    private Context context;
    private AssetManager assetManager;

    /**
     * Keeps the asset manager that readAssetSource uses later; no GL work happens here.
     */
    public InRenderTools(Context context) {
        this.context = context;
        this.assetManager = this.context.getAssets();
    }

    /**
     * Types 0 to 4 each map to an asset pair, and every type gets the same vertex buffers; any
     * other value leaves both sources and both buffers null. Creating shaders and a program needs
     * a current GL context.
     */
    public void initProgram(int shaderType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(shaderType)}, this, changeQuickRedirect, false, 4741, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(shaderType)}, this, changeQuickRedirect, false, 4741, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.shaderType = shaderType;
        if (shaderType == 0) {
            this.positionBuffer = this.createFloatBuffer(this.positionCoords);
            this.texCoordBuffer = this.createFloatBuffer(this.textureCoords);
            this.vertexSource = this.readAssetSource("Sticker.vs");
            this.fragmentSource = this.readAssetSource("Sticker.fs");
        } else if (shaderType == 1) {
            this.positionBuffer = this.createFloatBuffer(this.positionCoords);
            this.texCoordBuffer = this.createFloatBuffer(this.textureCoords);
            this.vertexSource = this.readAssetSource("mapping.vs");
            this.fragmentSource = this.readAssetSource("mapping.fs");
        } else if (shaderType == 2) {
            this.positionBuffer = this.createFloatBuffer(this.positionCoords);
            this.texCoordBuffer = this.createFloatBuffer(this.textureCoords);
            this.vertexSource = this.readAssetSource("mapping.vs");
            this.fragmentSource = this.readAssetSource("nv12.fs");
        } else if (shaderType == 3) {
            this.positionBuffer = this.createFloatBuffer(this.positionCoords);
            this.texCoordBuffer = this.createFloatBuffer(this.textureCoords);
            this.vertexSource = this.readAssetSource("mapping.vs");
            this.fragmentSource = this.readAssetSource("nv21.fs");
        } else if (shaderType == 4) {
            this.positionBuffer = this.createFloatBuffer(this.positionCoords);
            this.texCoordBuffer = this.createFloatBuffer(this.textureCoords);
            this.vertexSource = this.readAssetSource("mapping.vs");
            this.fragmentSource = this.readAssetSource("i420.fs");
        }

        this.program = loadShader(this.vertexSource, this.fragmentSource);
        this.programVertexShader = vertexShader;
        this.programFragmentShader = fragmentShader;
        GLES20.glUseProgram(this.program);
    }

    /**
     * Must follow initProgram. The program is put in use first because glUniform1i acts on the
     * program currently in use.
     */
    public void draw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4742, new Class[0], Void.TYPE);
        } else {
            GLES20.glUseProgram(this.program);
            // Type 4 binds three samplers to units 0, 1 and 2; types 2 and 3 bind two samplers to
            // units 0 and 1; every other type binds map_texture to unit 0. The handlers upload
            // their planes to those same units.
            if (this.shaderType == 4) {
                this.setTextureUniform(this.program, "uTexture", 0);
                this.setTextureUniform(this.program, "uTextureU", 1);
                this.setTextureUniform(this.program, "uTextureV", 2);
            } else if (this.shaderType != 2 && this.shaderType != 3) {
                this.setTextureUniform(this.program, "map_texture", 0);
            } else {
                this.setTextureUniform(this.program, "uTexture", 0);
                this.setTextureUniform(this.program, "uTexture2", 1);
            }

            // Attribute locations are looked up on every draw, so they always refer to this
            // program.
            this.positionHandle = GLES20.glGetAttribLocation(this.program, "vPosition");
            // Two floats per vertex with a stride of 8 bytes, which is 2 tightly packed 4-byte
            // floats.
            GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, 8, this.positionBuffer);
            GLES20.glEnableVertexAttribArray(this.positionHandle);
            this.stickerPositionHandle = GLES20.glGetAttribLocation(this.program, "vPositionSticker");
            GLES20.glVertexAttribPointer(this.stickerPositionHandle, 2, GLES20.GL_FLOAT, false, 8, this.texCoordBuffer);
            GLES20.glEnableVertexAttribArray(this.stickerPositionHandle);
            // Four strip vertices form triangles 0-1-2 and 1-2-3, which together cover the whole
            // viewport.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // Disabling the arrays keeps these client-side pointers from feeding later draws by
            // other programs.
            GLES20.glDisableVertexAttribArray(this.positionHandle);
            GLES20.glDisableVertexAttribArray(this.stickerPositionHandle);
            this.texCoordBuffer = this.createFloatBuffer(this.textureCoords);
            int gl_error = GLES20.glGetError();
            if (gl_error != 0) {
                Log.e("In", "Ada !!!! error = " + gl_error + " In draw");
            }
        }
    }

    /**
     * Reads a text asset line by line and rejoins the lines with a newline, keeping the line
     * breaks that GLSL preprocessor directives depend on. IO errors are printed rather than
     * thrown, and whatever text was read before the error is returned.
     */
    private String readAssetSource(String assetName) {
        if (PatchProxy.isSupport(new Object[]{assetName}, this, changeQuickRedirect, false, 4743, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{assetName}, this, changeQuickRedirect, false, 4743, new Class[]{String.class}, String.class);
        } else {
            InputStream assetStream = null;

            try {
                assetStream = this.assetManager.open(assetName);
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(assetStream));
            StringBuilder builder = new StringBuilder();

            try {
                String line;
                while (true) {
                    line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line + "\n");
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                // The stream is closed in finally so that it is released even when a read fails.
                try {
                    assetStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }

            return builder.toString();
        }
    }

    /**
     * Deletes one texture name; GL ignores 0 and any name that has no texture.
     */
    public static void deleteTex(final int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 4744, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 4744, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            int[] tex = new int[]{id};
            GLES20.glDeleteTextures(1, tex, 0);
        }

    }

    /**
     * GL reads vertex arrays from raw memory, so the buffer is direct and in native byte order; at
     * 4 bytes per float, 8 coordinates take 32 bytes. The position is reset to 0 so that GL starts
     * at the first float.
     */
    private FloatBuffer createFloatBuffer(float[] coords) {
        if (PatchProxy.isSupport(new Object[]{coords}, this, changeQuickRedirect, false, 4745, new Class[]{float[].class}, FloatBuffer.class)) {
            return (FloatBuffer) PatchProxy.accessDispatch(new Object[]{coords}, this, changeQuickRedirect, false, 4745, new Class[]{float[].class}, FloatBuffer.class);
        } else {
            ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
            bb.order(ByteOrder.nativeOrder());
            FloatBuffer fb = bb.asFloatBuffer();
            fb.put(coords);
            fb.position(0);
            return fb;
        }
    }

    /**
     * Deletes the shaders recorded by initProgram, then the program. A shader still attached to a
     * program is only flagged for deletion and is freed together with the program.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4747, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4747, new Class[0], Void.TYPE);
        } else {
            GLES20.glDeleteShader(this.programFragmentShader);
            GLES20.glDeleteShader(this.programVertexShader);
            GLES20.glDeleteProgram(this.program);
        }
    }

    /**
     * Compiles both stages, creates a program, attaches both shaders and links it, then returns
     * the program handle. The shader handles are passed back through the static fields, so each
     * call overwrites whatever the previous call left there. A stage whose compile fails is
     * deleted and its field set to 0.
     */
    public static int loadShader(String vertexSourceStr, String fragmentSourceStr) {
        if (PatchProxy.isSupport(new Object[]{vertexSourceStr, fragmentSourceStr}, null, changeQuickRedirect, true, 4748, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{vertexSourceStr, fragmentSourceStr}, null, changeQuickRedirect, true, 4748, new Class[]{String.class, String.class}, Integer.TYPE);
        } else {
            vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
            GLES20.glShaderSource(vertexShader, vertexSourceStr);
            GLES20.glCompileShader(vertexShader);
            // One status slot is reused for both compile checks.
            int[] e = new int[1];
            GLES20.glGetShaderiv(vertexShader, GLES20.GL_COMPILE_STATUS, e, 0);
            if (e[0] == 0) {
                GLES20.glDeleteShader(vertexShader);
                vertexShader = 0;
            }

            fragmentShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
            GLES20.glShaderSource(fragmentShader, fragmentSourceStr);
            GLES20.glCompileShader(fragmentShader);
            GLES20.glGetShaderiv(fragmentShader, GLES20.GL_COMPILE_STATUS, e, 0);
            if (e[0] == 0) {
                GLES20.glDeleteShader(fragmentShader);
                fragmentShader = 0;
            }

            int programHandle = GLES20.glCreateProgram();
            GLES20.glAttachShader(programHandle, vertexShader);
            GLES20.glAttachShader(programHandle, fragmentShader);
            GLES20.glLinkProgram(programHandle);
            return programHandle;
        }
    }

    /**
     * Binds a sampler uniform to a texture unit number. A name the program lacks gives location
     * -1, which glUniform1i ignores.
     */
    private void setTextureUniform(int program, String name, int texture) {
        if (PatchProxy.isSupport(new Object[]{new Integer(program), name, new Integer(texture)}, this, changeQuickRedirect, false, 4750, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(program), name, new Integer(texture)}, this, changeQuickRedirect, false, 4750, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
        } else {
            int loc = GLES20.glGetUniformLocation(program, name);
            GLES20.glUniform1i(loc, texture);
        }
    }
}
