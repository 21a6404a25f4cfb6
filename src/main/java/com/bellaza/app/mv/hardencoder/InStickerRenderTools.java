/*
 * Builds a GLES 2.0 program from shader sources stored as app assets and uses it to draw one
 * full-viewport quad, with per-face uniforms and bitmap textures as inputs. The constructor only
 * keeps the AssetManager. initProgram(type) reads the shader pair for that type, links it through
 * loadShader and caches attribute and uniform locations in fields. updateParameter and draw then
 * reuse program, programType, those locations and the vertex buffers. initProgram must run before
 * the other GL methods, and every GL call needs a current context on the calling thread.
 */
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
    /**
     * Each method first passes this hook and its own number to PatchProxy.isSupport; when that
     * returns true, the arguments go to PatchProxy.accessDispatch, its result is returned, and the
     * method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String vertexShaderSource;
    private String fragmentShaderSource;

    /**
     * The four clip-space corners run bottom-left, top-left, top-right, bottom-right, so a
     * GL_TRIANGLE_FAN from vertex 0 draws triangles (0,1,2) and (0,2,3), which cover the whole
     * viewport.
     */
    private float[] positionCoords = {
            -1, -1,
            -1, 1,
            1, 1,
            1, -1,
    };
    /**
     * These pair with positionCoords vertex by vertex, with v running opposite to y: corner
     * (-1,-1) samples (0,1) and the top edge at y=1 samples v=0.
     */
    private float[] texCoords = {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    };

    /**
     * Here v follows y, so (-1,-1) samples (0,0); the image comes out vertically mirrored compared
     * with texCoords.
     */
    private float[] flippedTexCoords = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
    };

    /**
     * All three buffers stay null until initProgram runs with type 0, 1 or 2, and draw reads them
     * directly.
     */
    private FloatBuffer positionBuffer;
    private FloatBuffer texCoordBuffer;
    private FloatBuffer flippedTexCoordBuffer;

    /**
     * Two floats of 4 bytes each make 8 bytes per vertex, matching the two-component layout of all
     * three coordinate arrays.
     */
    private final int vertexStride = 2 * 4;

    private Context context;
    private AssetManager assets;
    /**
     * -1 marks "none"; release puts program back to -1, and updateTex1 checks its texture argument
     * against -1.
     */
    private int program = -1, textureId = -1;

    private int programType = 0;// shader pair: 0 Sticker, 1 mapping, 2 mapping/convert
    private int mapTextureLocation;//map_texture
    private int textureLocation;// uTexture
    private int texture2Location;// uTexture2
    /**
     * glGetAttribLocation returns -1 when the linked shader has no active attribute of that name,
     * and these fields then hold -1.
     */
    private int positionLocation;// vPosition
    private int stickerPositionLocation;// vPositionSticker

    /**
     * Reads the asset line by line and appends "\n" after every line, the last one included, so a
     * file holding "a" then "b" comes back as "a\nb\n". An IOException while reading is printed,
     * and the text read up to that point is returned.
     */
    private String readAsset(String assetName) {
        if (PatchProxy.isSupport(new Object[]{assetName}, this, changeQuickRedirect, false, 860, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{assetName}, this, changeQuickRedirect, false, 860, new Class[]{String.class}, String.class);
        }
        InputStream is = null;
        try {
            is = this.assets.open(assetName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // InputStreamReader without a charset argument decodes with the platform default charset.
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

    /**
     * Makes no GL calls; the AssetManager is taken from the context once here and reused by every
     * readAsset call.
     */
    public InStickerRenderTools(Context context) {
        super();
        this.context = context;
        this.assets = this.context.getAssets();
    }
    /**
     * stickerInfo and sampleIndex are overwritten on each pass of the updateParameter loop and
     * afterwards hold the last face's values.
     */
    float[] stickerInfo;
    int sampleIndex;

    /**
     * Deletes the program only for a positive handle and leaves the program field unchanged, which
     * release does differently.
     */
    public void releaseGL() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 861, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 861, new Class[0], Void.TYPE);
        } else if (program > 0) {
            GLES20.glDeleteProgram(program);
        }
    }

    /**
     * type selects the shader pair as listed at programType. Any other value keeps the buffers and
     * sources left by an earlier call. Needs a current GL context on the calling thread.
     */
    public void initProgram(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 862, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 862, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The type is stored even outside 0 to 2; such a value then takes the else branches here
        // and in draw, so map_texture is looked up as for types 0 and 1.
        programType = type;
        if (programType == 0) {
            // Every type builds buffers with the same contents; only the shader asset names
            // differ, and types 1 and 2 share mapping.vs.
            positionBuffer = toFloatBuffer(positionCoords);
            texCoordBuffer = toFloatBuffer(texCoords);
            flippedTexCoordBuffer = toFloatBuffer(flippedTexCoords);
            vertexShaderSource = readAsset("Sticker.vs");
            fragmentShaderSource = readAsset("Sticker.fs");
        } else if (programType == 1) {
            positionBuffer = toFloatBuffer(positionCoords);
            texCoordBuffer = toFloatBuffer(texCoords);
            flippedTexCoordBuffer = toFloatBuffer(flippedTexCoords);
            vertexShaderSource = readAsset("mapping.vs");
            fragmentShaderSource = readAsset("mapping.fs");
        } else if (programType == 2) {
            positionBuffer = toFloatBuffer(positionCoords);
            texCoordBuffer = toFloatBuffer(texCoords);
            flippedTexCoordBuffer = toFloatBuffer(flippedTexCoords);
            vertexShaderSource = readAsset("mapping.vs");
            fragmentShaderSource = readAsset("convert.fs");
        }

        // Each call links a new program and stores its handle in program.
        program = loadShader(vertexShaderSource, fragmentShaderSource);
        GLES20.glUseProgram(program);
        positionLocation = GLES20.glGetAttribLocation(program, "vPosition");
        stickerPositionLocation = GLES20.glGetAttribLocation(program, "vPositionSticker");
        // Type 2 samples two textures through uTexture and uTexture2; the other types use the
        // single map_texture sampler.
        if (programType == 2) {
            textureLocation = GLES20.glGetUniformLocation(program, "uTexture");
            texture2Location = GLES20.glGetUniformLocation(program, "uTexture2");
        } else {
            mapTextureLocation = GLES20.glGetUniformLocation(program, "map_texture");
        }
    }

    /**
     * textureUnit is the unit for map_texture in types 0 and 1; type 2 ignores it and always samples
     * units 0 and 1. flipped picks flippedTexCoords over texCoords.
     */
    public void draw(int textureUnit, boolean flipped) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureUnit), new Byte(flipped ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 863, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureUnit), new Byte(flipped ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 863, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The program is made current on every draw, so the draw does not depend on which program
        // was bound before.
        GLES20.glUseProgram(program);
        if (programType == 2) {
            // Sampler uniforms take texture unit numbers, not texture names, so the caller must
            // bind textures to units 0 and 1; updateTex1 uploads on unit 1.
            GLES20.glUniform1i(textureLocation, 0);
            GLES20.glUniform1i(texture2Location, 1);
        } else {
            GLES20.glUniform1i(mapTextureLocation, textureUnit);
        }
        // positionBuffer starts at element 0 because toFloatBuffer reset its position, so GL reads
        // all four corners.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, vertexStride, positionBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);

        // The vPositionSticker attribute receives the texture coordinates, one pair per quad
        // corner.
        GLES20.glVertexAttribPointer(stickerPositionLocation, 2, GLES20.GL_FLOAT, false, vertexStride, flipped ? flippedTexCoordBuffer : texCoordBuffer);
        GLES20.glEnableVertexAttribArray(stickerPositionLocation);

        // Four vertices as a fan give the two triangles that fill the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);

        // Both arrays are disabled again so that later draws on the same context do not keep
        // reading these client-side buffers.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(stickerPositionLocation);
    }

    /**
     * program is reset to -1 after the delete, so a second call skips the delete; a handle of 0
     * passes the check, and GL ignores glDeleteProgram(0).
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 864, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 864, new Class[0], Void.TYPE);
            return;
        }
        if (program >= 0) {
            GLES20.glDeleteProgram(program);
        }
        program = -1;
    }

    /**
     * Only records the id; no GL call is made.
     */
    public void updateTex0(int texture) {
        this.textureId = texture;
    }

    /**
     * Leaves GL_TEXTURE1 active. When texture is -1 a new texture name is generated and stored in
     * textureId; otherwise the bitmap goes to texture and textureId keeps its earlier value.
     */
    public void updateTex1(int texture, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{new Integer(texture), bitmap}, this, changeQuickRedirect, false, 865, new Class[]{Integer.TYPE, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(texture), bitmap}, this, changeQuickRedirect, false, 865, new Class[]{Integer.TYPE, Bitmap.class}, Void.TYPE);
            return;
        }
        // The active unit is switched before binding, so the bound texture lands on unit 1, the
        // unit type 2 reads as uTexture2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        int[] textureIds = new int[1];
        if (texture == -1) {
            GLES20.glGenTextures(1, textureIds, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            // The texture has no mipmaps, so it needs a non-mipmap minification filter such as
            // GL_LINEAR to be complete; GLES 2.0 also requires clamp-to-edge wrapping for textures
            // whose sides are not powers of two.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, (float) GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, (float) GLES20.GL_CLAMP_TO_EDGE);
            // Level 0 is filled from the bitmap, with internal format and type taken from the
            // bitmap's config.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            // texImage2D redefines the storage, so the bitmap may differ in size from the
            // texture's earlier contents; filter and wrap parameters set earlier are kept.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // textureId is written back unchanged here, so passing texture never records texture.
            textureIds[0] = this.textureId;
        }
        this.textureId = textureIds[0];
    }

    /**
     * Face n reads faceAligns and stickerInfos at n * stride + offset, and faceAngles at n. With
     * offset = 3 and stride = 10, face 1 reads index 13. faceAligns and stickerInfos need at least
     * (faceCount - 1) * stride + offset + 1 entries, and each stickerInfos entry at least 4 floats.
     */
    public void updateParameter(int offset, int stride, int faceCount,
                                float clipScaleX, float clipScaleY, int frameWidth, int frameHeight,
                                List<float[]> faces,
                                List<float[]> faceAngles,
                                List<float[]> faceAligns,
                                List<float[]> stickerInfos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offset), new Integer(stride), new Integer(faceCount), new Float(clipScaleX), new Float(clipScaleY), new Integer(frameWidth), new Integer(frameHeight), faces, faceAngles, faceAligns, stickerInfos}, this, changeQuickRedirect, false, 866, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, List.class, List.class, List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(offset), new Integer(stride), new Integer(faceCount), new Float(clipScaleX), new Float(clipScaleY), new Integer(frameWidth), new Integer(frameHeight), faces, faceAngles, faceAligns, stickerInfos}, this, changeQuickRedirect, false, 866, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, List.class, List.class, List.class, List.class}, Void.TYPE);
            return;
        }
        // glUniform calls write to the current program, so the program is made current before any
        // uniform is set.
        GLES20.glUseProgram(this.program);
        for (int face = 0; face < faceCount; face++) {
            sampleIndex = (face * stride) + offset;
            String angleName = String.format("FaceAngle%d", face);
            // faceAngles is indexed by face, not by sampleIndex, and only its first two floats are
            // sent.
            setUniformVec2(this.program, angleName, faceAngles.get(face)[0], faceAngles.get(face)[1]);
            String alignName = String.format("FaceAlign%d", face);
            setUniformVec2(this.program, alignName, faceAligns.get(sampleIndex)[0], faceAligns.get(sampleIndex)[1]);
            String stickerInfoName = String.format("StickerInfo%d", face);
            stickerInfo = stickerInfos.get(sampleIndex);
            // Only the first four floats of the entry are sent, as one vec4.
            setUniformVec4(this.program, stickerInfoName, stickerInfo[0], stickerInfo[1], stickerInfo[2], stickerInfo[3]);
        }
        // FaceAmount comes from faces.size(), not from faceCount, so the two counts can differ.
        setUniformInt(this.program, "FaceAmount", faces.size());
        // Width and height are passed as floats because FrameSize is set as a vec2.
        setUniformVec2(this.program, "FrameSize", (float) frameWidth, (float) frameHeight);
        setUniformFloat(this.program, "ClipScaleX", clipScaleX);
        setUniformFloat(this.program, "ClipScaleY", clipScaleY);
    }

    /**
     * Static and tied to no instance, so the textureId field keeps the deleted name.
     */
    public static void deleteTex(int texture) {
        if (PatchProxy.isSupport(new Object[]{new Integer(texture)}, null, changeQuickRedirect, true, 867, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(texture)}, null, changeQuickRedirect, true, 867, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
    }

    /**
     * Each setUniform helper looks up the location by name on every call; a name the program lacks
     * yields -1, and GL ignores glUniform calls at location -1.
     */
    private void setUniformFloat(int program, String name, float value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(program), name, new Float(value)}, this, changeQuickRedirect, false, 868, new Class[]{Integer.TYPE, String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(program), name, new Float(value)}, this, changeQuickRedirect, false, 868, new Class[]{Integer.TYPE, String.class, Float.TYPE}, Void.TYPE);
        } else {
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, name), value);
        }
    }

    private void setUniformInt(int program, String name, int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(program), name, new Integer(value)}, this, changeQuickRedirect, false, 869, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(program), name, new Integer(value)}, this, changeQuickRedirect, false, 869, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
        } else {
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), value);
        }
    }

    private void setUniformVec2(int program, String name, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Integer(program), name, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 870, new Class[]{Integer.TYPE, String.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(program), name, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 870, new Class[]{Integer.TYPE, String.class, Float.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, name), x, y);
        }
    }

    private void setUniformVec4(int program, String name, float x, float y, float z, float w) {
        if (PatchProxy.isSupport(new Object[]{new Integer(program), name, new Float(x), new Float(y), new Float(z), new Float(w)}, this, changeQuickRedirect, false, 871, new Class[]{Integer.TYPE, String.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(program), name, new Float(x), new Float(y), new Float(z), new Float(w)}, this, changeQuickRedirect, false, 871, new Class[]{Integer.TYPE, String.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            GLES20.glUniform4f(GLES20.glGetUniformLocation(program, name), x, y, z, w);
        }
    }

    /**
     * GL reads vertex arrays from native memory, so the buffer is direct and in native byte order;
     * 4 bytes per float make the 8 floats of a coordinate array take 32 bytes.
     */
    private FloatBuffer toFloatBuffer(float[] values) {
        if (PatchProxy.isSupport(new Object[]{values}, this, changeQuickRedirect, false, 872, new Class[]{float[].class}, FloatBuffer.class)) {
            return (FloatBuffer) PatchProxy.accessDispatch(new Object[]{values}, this, changeQuickRedirect, false, 872, new Class[]{float[].class}, FloatBuffer.class);
        }
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(values);
        ((Buffer) floatBuffer).position(0);
        return floatBuffer;
    }

    /**
     * Static and uses no instance state. A shader whose compile status is 0 is deleted and
     * replaced by 0 before attaching, and the link status is not read before the handle is
     * returned.
     */
    public static int loadShader(String vertexSource, String fragmentSource) {
        if (PatchProxy.isSupport(new Object[]{vertexSource, fragmentSource}, null, changeQuickRedirect, true, 874, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{vertexSource, fragmentSource}, null, changeQuickRedirect, true, 874, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        int vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vertexShader, vertexSource);
        GLES20.glCompileShader(vertexShader);
        int[] compileStatus = new int[1];
        // compileStatus is reused for the fragment shader status below.
        GLES20.glGetShaderiv(vertexShader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            GLES20.glDeleteShader(vertexShader);
            vertexShader = 0;
        }
        int fragmentShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(fragmentShader, fragmentSource);
        GLES20.glCompileShader(fragmentShader);
        GLES20.glGetShaderiv(fragmentShader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            GLES20.glDeleteShader(fragmentShader);
            fragmentShader = 0;
        }
        int shaderProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(shaderProgram, vertexShader);
        GLES20.glAttachShader(shaderProgram, fragmentShader);
        GLES20.glLinkProgram(shaderProgram);
        // GL only flags attached shaders for deletion and frees them once they are detached, so
        // the linked program stays usable after these calls.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return shaderProgram;
    }
}
