/*
 * Draws a texture as a full-screen quad with OpenGL ES 2.0, applying a rotation about Z, optional
 * horizontal and vertical flips, and an overall opacity. The constructor fills direct float
 * buffers with the corner and texture coordinates, compiles the shader pair through GL2Toolkit and
 * looks up the attribute and uniform locations, so it needs a current GL context on the calling
 * thread. Each draw rebinds the program and attributes, builds the matrix in setupMatrix, draws
 * one four-vertex triangle strip and unbinds the program again.
 */
package com.bellaza.codec;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.bellaza.codec.render.ogl.GL2Toolkit;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class RenderWater
{
	/*glsl变量*/
	private final String VERTEX_SHADER = "attribute vec4 aPosition;" +
			"attribute vec2 aTexCoord;" +
			"varying vec2 vTexCoord;" +
			"uniform mat4 mvp;" +
			"void main(){" +
			"gl_Position = mvp * aPosition;" +
			"vTexCoord = aTexCoord;" +
			"}";

	//片段着色器代码
	private final String FRAGMENT_SHADER = "precision mediump float;" +
			"varying vec2 vTexCoord;" +
			"uniform sampler2D uTexture;" +
			"uniform float uAlpha;" +
			"void main() {" +
			"gl_FragColor = texture2D(uTexture, vTexCoord);" +
			"gl_FragColor *= (gl_FragColor.a * uAlpha);" +//注意透贴的混合方式(AlphaBlend)
			"}";

	//显示用顶点坐标
	static float VERTEX_COORDS[] = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
	/**
	 * Corners run bottom-left, bottom-right, top-left, top-right, so a GL_TRIANGLE_STRIP of 4
	 * vertices covers the whole clip space with two triangles.
	 */
	private FloatBuffer vertexBuffer;

	//顶点坐标数量和步长
	private final int coordsPerVertex = 2;
	/**
	 * 2 floats of 4 bytes each gives 8 bytes, the same value draw passes as a literal.
	 */
	private final int vertexStride = coordsPerVertex * 4;
	
	//纹理坐标
	static float TEXTURE_COORDS[] = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
	/**
	 * Pairs one-to-one with the corner order, so texture (0,0) lands on the bottom-left corner and
	 * the image is not mirrored.
	 */
	private FloatBuffer textureBuffer;

	// 程序句柄
	private final int program;

	//顶点位置和纹理位置句柄
	private int positionHandle;
	private int texCoordHandle;

	//MVP矩阵
	private float[] mvpMatrix = new float[16];

	// 纹理句柄
	private int textureHandle;

	// 通道透明度句柄
	private int alphaHandle;
	
	// 矩阵句柄
	private final int mvpHandle;

	public RenderWater() {
		//顶点坐标buffer
		ByteBuffer buff = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4);
		// GL reads this memory raw, so floats must be in the device's native byte order.
		buff.order(ByteOrder.nativeOrder());
		vertexBuffer = buff.asFloatBuffer();
		vertexBuffer.put(VERTEX_COORDS);
		// After put the position sits at the end; rewinding lets GL read from the first
		// coordinate.
		vertexBuffer.position(0);

		//纹理坐标buffer
        ByteBuffer texBuff = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4);
        texBuff.order(ByteOrder.nativeOrder());
		textureBuffer = texBuff.asFloatBuffer();
		textureBuffer.put(TEXTURE_COORDS);
		textureBuffer.position(0);
		
		// 初始化shader
		program = GL2Toolkit.complie(VERTEX_SHADER, FRAGMENT_SHADER);
		
		// 取得句柄
		positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
		textureHandle = GLES20.glGetUniformLocation(program, "uTexture");
		alphaHandle = GLES20.glGetUniformLocation(program, "uAlpha");
		mvpHandle = GLES20.glGetUniformLocation(program, "mvp");

		// 将程序加入到OpenGL ES2.0环境  对程序进行赋值
		GLES20.glUseProgram(program);

		GLES20.glVertexAttribPointer(positionHandle, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
		GLES20.glEnableVertexAttribArray(positionHandle);

		GLES20.glVertexAttribPointer(texCoordHandle, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, textureBuffer);
		GLES20.glEnableVertexAttribArray(texCoordHandle);
	}

	/**
	 * 描画
	 * @param textureId 纹理ID
	 * @param rotation 绕Z轴旋转的角度
	 * @param flipH 是否水平翻转
	 * @param flipV 是否垂直翻转
	 * @param alpha 透明值
	 */
	public void draw(int textureId, int rotation, boolean flipH, boolean flipV, int alpha) {
		// 将程序加入到OpenGL ES2.0环境  对程序进行赋值
		GLES20.glUseProgram(program);

		// 启用顶点的句柄
		// 准备三角形的坐标数据
		GLES20.glVertexAttribPointer(positionHandle, coordsPerVertex, GLES20.GL_FLOAT, false, 8, vertexBuffer);
		GLES20.glEnableVertexAttribArray(positionHandle);

		GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
		GLES20.glEnableVertexAttribArray(texCoordHandle);

		// 绑定纹理
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

		// 设置旋转和翻转矩阵
		setupMatrix(rotation, flipH, flipV);
		// The matrix is uploaded untransposed; uAlpha is then alpha/100, so 100 draws at full
		// strength and 50 scales every channel, alpha included, by 0.5 on top of the texture's own
		// alpha.
		GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);

		// 设置透明度
		GLES20.glUniform1f(alphaHandle, (float)alpha / 100.0f);

		// 绘制正方形 参数: 顶点数量
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		// 禁用顶点数组
		GLES20.glDisableVertexAttribArray(positionHandle);
		GLES20.glDisableVertexAttribArray(texCoordHandle);

		// Leaves no program bound so later GL code in the same context starts from a known state.
		GLES20.glUseProgram(0);
	}
	
	/**
	 * 初始化矩阵
	 * @param rotation 绕Z轴旋转的角度
	 * @param flipH 是否水平翻转
	 * @param flipV 是否垂直翻转
	 */
	private void setupMatrix(int rotation, boolean flipH, boolean flipV) {
		// rotateM post-multiplies, so vertices get the Z rotation first, then the vertical flip,
		// then the horizontal flip. A 180° turn about Y negates x and one about X negates y; since
		// the quad has z = 0 this acts as a mirror. rotation is in degrees, and 90 turns the image
		// a quarter counter-clockwise.
		Matrix.setIdentityM(mvpMatrix, 0);
		if (flipH) {
			Matrix.rotateM(mvpMatrix, 0, 180.0f, 0.0f, 1.0f, 0.0f);
		}
		if (flipV) {
			Matrix.rotateM(mvpMatrix, 0, 180.0f, 1.0f, 0.0f, 0.0f);
		}
		Matrix.rotateM(mvpMatrix, 0, rotation, 0.0f, 0.0f, 1.0f);
	}
}
