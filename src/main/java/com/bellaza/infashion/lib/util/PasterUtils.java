/*
 * Converts sticker transforms between the coordinate space of an original photo and that of a
 * differently sized output photo, picks default canvas positions for new stickers and loads
 * sticker bitmaps. The covertOut methods reduce a live sticker's matrix to a PasterStatusInfo
 * (scale, rotation, mirror flag, center) in original-photo units. The covertIn methods take such
 * values and build a fresh Matrix for a given output size. Their ratios are reciprocal
 * (original/out versus out/original), so a center taken out and back returns to its start. Every
 * method except the deprecated overload first offers the call to a Robust patch through
 * PatchProxy.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.widget.paster.CustomPasterObject;
import com.bellaza.infashion.lib.widget.paster.PasterObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class PasterUtils {

    /**
     * Robust patch hook shared by all methods here; each passes its own method id so a patch can
     * replace one method at a time.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取复杂对象的原图转输出图的状态信息
     * @param originalPhotoWidth 
     * @param outphotoWidth 
     * @param pasterObject 
     * @return 贴纸状态信息
     */
    public static PasterStatusInfo covertOutDependPhotoScale(float originalPhotoWidth, float outphotoWidth, PasterObject pasterObject){

        if (PatchProxy.isSupport(new Object[]{originalPhotoWidth,outphotoWidth,pasterObject},null,changeQuickRedirect,true,12144,new Class[]{float.class,float.class,PasterObject.class},PasterStatusInfo.class)){
            return (PasterStatusInfo) PatchProxy.accessDispatch(new Object[]{originalPhotoWidth,outphotoWidth,pasterObject},null,changeQuickRedirect,true,12144,new Class[]{float.class,float.class,PasterObject.class},PasterStatusInfo.class);
        }

        Matrix matrix;
        // The ratio is original/out: an original of 2000 px and an output of 1000 px give 2, so
        // values grow from output units to original units.
        float mRatio = originalPhotoWidth / outphotoWidth;
        // new Matrix(src) copies the values, so the postScale below leaves the sticker's own
        // matrix untouched.
        matrix = new Matrix(pasterObject.getMatrix());
        
        // Scaling about the sticker's center multiplies its size by mRatio without moving that
        // center in the matrix; the center itself is converted separately below.
        matrix.postScale(mRatio, mRatio, pasterObject.getObjectInfo().mCenter.x, pasterObject.getObjectInfo().mCenter.y);
        
        PointF point = pasterObject.getObjectInfo().mCenter;
        
        float scale = mRatio;
        // The center is scaled about the origin instead, so (300, 400) with ratio 2 becomes (600,
        // 800).
        float mTempCenterX = point.x * scale;
        float mTempCenterY = point.y * scale;
        
        PasterStatusInfo info = new PasterStatusInfo();
        info.isMirror = pasterObject.isMirror();
        // Scale and rotation are read from the scaled copy, so scale is in original-photo units;
        // the mirror flag is copied as is.
        info.scale = PasterObject.getScale(matrix);
        info.rotation = PasterObject.getRotation(matrix);
        info.centerPoint = new PointF(mTempCenterX, mTempCenterY);

        return info;
    }

    /**
     * 获取复杂对象的原图转输出图的matrix
     * @param originalPhotoWidth 
     * @param originalPhotoHeight 
     * @param outphotoWidth 
     * @param outPhotoHeight 
     * @param scale 
     * @param rotation 
     * @param cx 
     * @param cy 
     * @param pasterBitmap 
     * @return matrix
     */
    public static Matrix covertInFromUnequalRatioPhoto(float originalPhotoWidth, float originalPhotoHeight, 
            float outphotoWidth, float outPhotoHeight, float scale, float rotation, float cx , float cy, Bitmap pasterBitmap) {

        if (PatchProxy.isSupport(new Object[]{originalPhotoWidth,originalPhotoHeight,outphotoWidth,outPhotoHeight,scale,rotation,cx,cy,pasterBitmap},null,changeQuickRedirect,true,12147,new Class[]{
                float.class,float.class,float.class,float.class,float.class,float.class,float.class,float.class,Bitmap.class},Matrix.class)){
            return (Matrix) PatchProxy.accessDispatch(new Object[]{originalPhotoWidth,originalPhotoHeight,outphotoWidth,outPhotoHeight,scale,rotation,cx,cy,pasterBitmap},null,changeQuickRedirect,true,12147,new Class[]{
                    float.class,float.class,float.class,float.class,float.class,float.class,float.class,float.class,Bitmap.class},Matrix.class);
        }

        Matrix matrix;
        // Each axis gets its own out/original ratio. An original of 1000x2000 mapped to a 500x500
        // output gives 0.5 across and 0.25 down.
        float mRatio = outphotoWidth / originalPhotoWidth;
        float mRatio2 = outPhotoHeight / originalPhotoHeight;

        float mTempRatio;
        // The smaller ratio (0.25 in that example) sizes the sticker, so it shrinks with the
        // tighter axis instead of being stretched. A tie takes mRatio2, which then holds the same
        // value.
        if (mRatio < mRatio2) {
            mTempRatio = mRatio;
        } else {
            mTempRatio = mRatio2;
        }

        // The center is mapped per axis so it keeps its relative place: (400, 800) becomes (200,
        // 200).
        float mTempCenterX = cx * mRatio;
        float mTempCenterY = cy * mRatio2;

        matrix = new Matrix();
        matrix.reset();

        float mTempScale = scale;

        // Moves the bitmap so its middle sits on the target center. getWidth() / 2 is integer
        // division, so a bitmap 101 px wide is offset by 50.
        matrix.postTranslate(mTempCenterX - pasterBitmap.getWidth() / 2, mTempCenterY - pasterBitmap.getHeight() / 2);
        // Each following step pivots on the same center, so none of them moves it. The sticker's
        // own scale, then the size ratio, then the rotation in degrees are applied in that order.
        matrix.postScale(mTempScale, mTempScale, mTempCenterX, mTempCenterY);
        matrix.postScale(mTempRatio, mTempRatio, mTempCenterX, mTempCenterY);
        matrix.postRotate(rotation, mTempCenterX, mTempCenterY);
        return matrix;
    }

    /**
     * 获取复杂对象的原图转输出图的matrix
     * @param originalPhotoWidth 
     * @param outphotoWidth 
     * @param scale 
     * @param rotation 
     * @param cx 
     * @param cy 
     * @param pasterBitmap 
     * @return matrix
     */
    public static Matrix covertInDependPhotoScale(float originalPhotoWidth, float outphotoWidth, float scale, float rotation, float cx , float cy, Bitmap pasterBitmap){

        if (PatchProxy.isSupport(new Object[]{originalPhotoWidth,outphotoWidth,scale,rotation,cx,cy,pasterBitmap},null,changeQuickRedirect,true,12145,new Class[]{float.class,float.class,float.class,float.class,float.class,float.class,Bitmap.class},Matrix.class)){
            return (Matrix) PatchProxy.accessDispatch(new Object[]{originalPhotoWidth,outphotoWidth,scale,rotation,cx,cy,pasterBitmap},null,changeQuickRedirect,true,12145,new Class[]{float.class,float.class,float.class,float.class,float.class,float.class,Bitmap.class},Matrix.class);
        }

        Matrix matrix;
        // One uniform out/original ratio serves both axes, the reciprocal of the one in
        // covertOutDependPhotoScale. A center (600, 800) stored for a 2000 px original becomes
        // (300, 400) on a 1000 px output.
        float mRatio = outphotoWidth / originalPhotoWidth;

        float mTempCenterX = cx * mRatio;
        float mTempCenterY = cy * mRatio;
        matrix = new Matrix();
        matrix.reset();
        float mTempScale = scale;
        // Same build order as covertInFromUnequalRatioPhoto: center the bitmap on the target
        // point, scale by the sticker scale and then by the ratio about that point, then rotate
        // about it.
        matrix.postTranslate(mTempCenterX - pasterBitmap.getWidth() / 2, mTempCenterY - pasterBitmap.getHeight() / 2);
        matrix.postScale(mTempScale, mTempScale, mTempCenterX, mTempCenterY);
        matrix.postScale(mRatio, mRatio, mTempCenterX, mTempCenterY);
        matrix.postRotate(rotation, mTempCenterX, mTempCenterY);

        return matrix;
    }

    /**
     * 获取复杂对象的原图转输出图的matrix
     * @param originalPhotoWidth 
     * @param outphotoWidth 
     * @param outPhotoHeight 
     * @param scale 
     * @param rotation 
     * @param cx 
     * @param cy 
     * @param pasterBitmap 
     * @return matrix
     */
    @SuppressWarnings("unused")
    @Deprecated
    public static Matrix covertInDependPhotoScale(float originalPhotoWidth, float outphotoWidth, float outPhotoHeight, float scale, float rotation, float cx , float cy, Bitmap pasterBitmap){

        Matrix matrix;
        float mRatio = outphotoWidth / originalPhotoWidth;

        // Unlike the seven-argument overload, this one has no PatchProxy check. It folds the ratio
        // into the scale and then multiplies the center by both the ratio and the output aspect
        // (height/width).
        float mTempScale = scale * mRatio;
        float mTempRatio = outPhotoHeight / outphotoWidth;

        // Take an original of 1000 and an output of 500x1000. mRatio is 0.5 and mTempRatio is 2,
        // so the center is unchanged and the two postScale calls give scale x 0.5 x 2 = scale.
        float mTempCenterX = cx * mRatio * mTempRatio;
        float mTempCenterY = cy * mRatio * mTempRatio;
        matrix = new Matrix();
        matrix.reset();

        matrix.postTranslate(mTempCenterX - pasterBitmap.getWidth() / 2, mTempCenterY - pasterBitmap.getHeight() / 2);
        matrix.postScale(mTempScale, mTempScale, mTempCenterX, mTempCenterY);
        matrix.postScale(mTempRatio, mTempRatio, mTempCenterX, mTempCenterY);
        matrix.postRotate(rotation, mTempCenterX, mTempCenterY);

        return matrix;
    }

    /**
     * 获取复杂对象的原图转输出图的状态信息
     * @param originalPhotoWidth 
     * @param outphotoWidth 
     * @param customPasterObject 
     * @return 贴纸状态信息
     */
    public static PasterStatusInfo covertOutDependPhotoScale(float originalPhotoWidth, float outphotoWidth, CustomPasterObject customPasterObject) {

        if (PatchProxy.isSupport(new Object[]{originalPhotoWidth,outphotoWidth,customPasterObject},null,changeQuickRedirect,true,12146,new Class[]{float.class,float.class,CustomPasterObject.class},PasterUtils.PasterStatusInfo.class)) {
            return (PasterStatusInfo) PatchProxy.accessDispatch(new Object[]{originalPhotoWidth,outphotoWidth,customPasterObject},null,changeQuickRedirect,true,12146,new Class[]{float.class,float.class,CustomPasterObject.class},PasterUtils.PasterStatusInfo.class);
        }
        Matrix matrix;
        // Same steps as the PasterObject overload: take the ratio original/out, scale a copy of
        // the matrix about the center, then scale the center from the origin.
        float mRatio = originalPhotoWidth / outphotoWidth;
        matrix = new Matrix(customPasterObject.getMatrix());

        matrix.postScale(mRatio, mRatio, customPasterObject.getObjectInfo().mCenter.x, customPasterObject.getObjectInfo().mCenter.y);

        PointF point = customPasterObject.getObjectInfo().mCenter;

        float scale = mRatio;
        float mTempCenterX = point.x * scale;
        float mTempCenterY = point.y * scale;

        PasterStatusInfo info = new PasterStatusInfo();
        info.isMirror = customPasterObject.isMirror();
        // The PasterObject helpers extract scale and rotation here too, since they work on the
        // copied Matrix and not on the sticker object.
        info.scale = PasterObject.getScale(matrix);
        info.rotation = PasterObject.getRotation(matrix);
        info.centerPoint = new PointF(mTempCenterX, mTempCenterY);

        return info;
    }

    /**
     * 计算贴纸的坐标属性
     * @param width
     * @param height
     * @param paster_width
     * @param paster_height
     * @param paster_postion
     * @param paster_pos_index
     * @return 坐标属性数组
     */
    public static int[] caculateDefaultPos(int width, int height, int paster_width, int paster_height, int paster_postion, int paster_pos_index) {

        if (PatchProxy.isSupport(new Object[]{width,height,paster_width,paster_height,paster_postion,paster_pos_index},null,changeQuickRedirect,true,12148,new Class[]{
                int.class,int.class,int.class,int.class,int.class,int.class},int[].class)){
            return (int[]) PatchProxy.accessDispatch(new Object[]{width,height,paster_width,paster_height,paster_postion,paster_pos_index},null,changeQuickRedirect,true,12148,new Class[]{
                    int.class,int.class,int.class,int.class,int.class,int.class},int[].class);
        }
        // Returns {x, y}; a coordinate that no branch sets stays 0. The examples below use a width
        // of 1000, a height of 800 and a 200x100 sticker.
        int default_x = 0, default_y = 0;

        // 未知的位置序号落在 (0, 0)
        switch (paster_postion) {
            case 1:
                // Centers the sticker and adds random jitter. Both axes use paster_width / 4 as
                // the range, so paster_width must be at least 4: a range of 0 makes Random.nextInt
                // throw IllegalArgumentException. With 200x100 the base is (400, 350), and each
                // axis moves by up to 49 either way.
                default_x = (width - paster_width) / 2 + generateRandomWaveNumberAdjZero(paster_width / 4);
                default_y = (height - paster_height) / 2 + generateRandomWaveNumberAdjZero(paster_width / 4);
                break;
            case 2:
                // Places two stickers on either side of the vertical center line. Index 0 gives
                // (300, 350) to its left and index 1 gives (500, 350) to its right; any other
                // index ends at (0, 0) because y is never set.
                default_x = width / 2;
                if (paster_pos_index == 0) {
                    default_x = default_x - paster_width;
                    default_y = (height - paster_height) / 2;
                } else if (paster_pos_index == 1) {
                    default_y = (height - paster_height) / 2;
                } else {
                    default_x = 0;
                }
                break;
            case 3:
                // Index 0 sits above the center and is horizontally centered at (400, 300). Index
                // 1 is below and to the left at (300, 400), and index 2 is below and to the right,
                // starting at the center (500, 400).
                default_x = width / 2;
                default_y = height / 2;
                if (paster_pos_index == 0) {
                    default_x = default_x - paster_width / 2;
                    default_y = default_y - paster_height;
                } else if (paster_pos_index == 1) {
                    default_x = default_x - paster_width;
                } else if (paster_pos_index == 2) {
                    default_y = default_y;
                } else {
                    default_x = 0;
                    default_y = 0;
                }
                break;
            case 4:
                // Forms a 2x2 block meeting at the center: index 0 top-left (300, 300), 1
                // top-right (500, 300), 2 bottom-left (300, 400), 3 bottom-right (500, 400).
                default_x = width / 2;
                default_y = height / 2;
                if (paster_pos_index == 0) {
                    default_y = default_y - paster_height;
                    default_x = default_x - paster_width;
                } else if (paster_pos_index == 1) {
                    default_y = default_y - paster_height;
                } else if (paster_pos_index == 2) {
                    default_x = default_x - paster_width;
                    default_y = default_y;
                } else if (paster_pos_index == 3) {
                    default_y = default_y;
                } else {
                    default_x = 0;
                    default_y = 0;
                }
                break;
            case 5:
                // Three stickers go across the top at center.x minus 1.5, minus 0.5 and plus 0.5
                // sticker widths, giving x = 200, 400 and 600 at y 300. Two more go below at x =
                // 300 and 500, with y 400.
                default_x = width / 2;
                default_y = height / 2;
                if (paster_pos_index == 0) {
                    default_x = default_x - paster_width - paster_width / 2;
                    default_y = default_y - paster_height;
                } else if (paster_pos_index == 1) {
                    default_x = default_x - paster_width / 2;
                    default_y = default_y - paster_height;
                } else if (paster_pos_index == 2) {
                    default_x = default_x + paster_width / 2;
                    default_y = default_y - paster_height;
                } else if (paster_pos_index == 3) {
                    default_x = default_x - paster_width;
                    default_y = default_y;
                } else if (paster_pos_index == 4) {
                    default_y = default_y;
                } else {
                    default_x = 0;
                    default_y = 0;
                }
                break;
            // Any paster_postion outside 1 to 5, including 0 or a negative value, is placed
            // exactly as in case 1.
            default:
                default_x = (width - paster_width) / 2 + generateRandomWaveNumberAdjZero(paster_width / 4);
                default_y = (height - paster_height) / 2 + generateRandomWaveNumberAdjZero(paster_width / 4);
                break;
        }
        return new int[]{default_x, default_y};
    }

    /**
     * 获得一个随机数
     * @param random_range 
     * @return 随机数
     */
    public static int generateRandomWaveNumberAdjZero(int random_range) {

        if (PatchProxy.isSupport(new Object[]{random_range},null,changeQuickRedirect,true,12149,new Class[]{int.class},int.class)){
            return (int) PatchProxy.accessDispatch(new Object[]{random_range},null,changeQuickRedirect,true,12149,new Class[]{int.class},int.class);
        }

        // Creates a new Random on each call. The difference of two draws from 0 to random_range -
        // 1 spans -(range - 1) to range - 1 and is most likely 0; a range of 50 gives -49 to 49.
        // random_range must be positive, or nextInt throws IllegalArgumentException.
        Random rand = new Random();
        return rand.nextInt(random_range) - rand.nextInt(random_range);
    }

    public static Bitmap getPasterBitmap(Context context, String pasterUrl) {

        if (PatchProxy.isSupport(new Object[]{context,pasterUrl},null,changeQuickRedirect,true,12150,new Class[]{Context.class,String.class},Bitmap.class)){
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context,pasterUrl},null,changeQuickRedirect,true,12150,new Class[]{Context.class,String.class},Bitmap.class);
        }
        // Loads the sticker as a regular one, not as AR material; this overload can be patched
        // separately from the three-argument one.
        return getPasterBitmap(context, pasterUrl, false);
    }

    /**
     * Plain holder filled by covertOutDependPhotoScale. centerPoint and scale are in
     * original-photo units, and rotation is whatever PasterObject.getRotation returns for the
     * scaled matrix.
     */
    public static class PasterStatusInfo{
        public float scale;
        public float rotation;
        public boolean isMirror;
        public PointF centerPoint;
    }

    public static Bitmap getPasterBitmap(Context context, String pasterUrl, boolean isArMetrial) {

        // Robust receives the boolean boxed as a Byte of 1 or 0 in the argument array.
        if (PatchProxy.isSupport(new Object[]{context,pasterUrl,new Byte(isArMetrial ? (byte) 1 : (byte) 0)},null,changeQuickRedirect,true,12151,new Class[]{Context.class,String.class,boolean.class},Bitmap.class)){
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context,pasterUrl,new Byte(isArMetrial ? (byte) 1 : (byte) 0)},null,changeQuickRedirect,true,12151,new Class[]{Context.class,String.class,boolean.class},Bitmap.class);
        }

        Bitmap returnBitmap = null;
        // A null or empty URL only logs a message. Every failure path here returns null, so
        // callers must check the result.
        if (!TextUtils.isEmpty(pasterUrl)) {
            if (isArMetrial) { //AR素材直接按本地路径解码
                returnBitmap = BitmapFactory.decodeFile(pasterUrl);
            } else {
                if (pasterUrl.startsWith("assets://")) {
                    String mTempUri = pasterUrl.substring("assets://".length());
                    InputStream sourceStream = null;
                    try {
                        sourceStream = context.getAssets().open(mTempUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // An IOException from open leaves the stream null, so null is returned after
                    // the stack trace. decodeStream also yields null for data that is not an
                    // image.
                    if (sourceStream != null) {
                        returnBitmap = BitmapFactory.decodeStream(sourceStream);
                        // The stream is closed only after decoding; a failure to close is printed
                        // and the decoded bitmap is still returned.
                        try {
                            sourceStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Other URLs are not downloaded here. Only a file already in
                    // InFolder.FOLDER_PASTER, named by ImageUtils.getPasterMd5NameFromUrl, is
                    // decoded.
                    String imageLocalPath = InFolder.FOLDER_PASTER + File.separator + ImageUtils.getPasterMd5NameFromUrl(pasterUrl);
                    returnBitmap = BitmapFactory.decodeFile(imageLocalPath);
                    // A missing or undecodable file logs both the local path and the URL, so the
                    // two can be matched in the log.
                    if(returnBitmap == null){
                        LogRecorder.instance().recordWidthTime("getPasterBitmap imageLocalPath: " + imageLocalPath);
                        LogRecorder.instance().recordWidthTime("getPasterBitmap url: " + pasterUrl);
                    }
                }
            }
        } else {
            LogRecorder.instance().recordWidthTime("getPasterBitmap uri is empty");
        }
        
        return returnBitmap;
    }

}
