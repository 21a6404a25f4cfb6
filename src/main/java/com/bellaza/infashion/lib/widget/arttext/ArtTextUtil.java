/*
 * Static helpers for art-text stickers. They build a TextInfo from a BeanArtText through
 * ArtTextParser, swap one element's image and redo its layout, write a TextInfo to JSON with
 * bitmaps removed and read it back, and flatten elements into a publish list. Another group
 * converts a sticker's matrix, scale, rotation and center between photo heights, and a layout
 * helper places up to five children around a parent's center. File helpers check, decode and
 * download sticker images in InFolder directories. Nearly every method first asks PatchProxy, with
 * its own id and the shared changeQuickRedirect, whether to dispatch elsewhere; only when it
 * declines does the method's own body run.
 */
package com.bellaza.infashion.lib.widget.arttext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.widget.paster.PasterObject;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArtTextUtil {
    /**
     * Shared by the PatchProxy checks in the methods below; when no redirect is taken, each method
     * falls through to its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Bitmap sBitmapColorWhite;
    private static Bitmap sBitmapColorBlack;

    // Excludes the "bitmap" property from JSON serialization
    private static PropertyFilter sArtTextFilter = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            if (PatchProxy.isSupport(new Object[]{object, name, value}, this, changeQuickRedirect, false, 12985, new Class[]{Object.class, String.class, Object.class}, boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{object, name, value}, this, changeQuickRedirect, false, 12985, new Class[]{Object.class, String.class, Object.class}, boolean.class);
            }else{
                // Returning false drops a property. The match is exact and case-sensitive and
                // applies to every object fastjson visits, so a nested field named bitmap is
                // skipped too.
                return  !"bitmap".equals(name);
            }
        }
    };

    /**
     * Wrapped in an array because toJSONString takes a SerializeFilter array; in the code shown,
     * storeArtTextInfo is its only user.
     */
    private static SerializeFilter[] sArtTextFilters = new SerializeFilter[]{sArtTextFilter};


    /**
     * Each call decodes a new white swatch through getDefaultBitmapColor; the black and colorful
     * getters below differ only in the drawable they pass.
     */
    public static final Bitmap getChangeColorWhite(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12969, new Class[]{Context.class}, Bitmap.class)) {
            return (Bitmap)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12969, new Class[]{Context.class}, Bitmap.class);
        }else{
            return getDefaultBitmapColor(context, R.drawable.bussiness_edit_color_white);
        }
    }

    public static final Bitmap getChangeColorBlack(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12970, new Class[]{Context.class}, Bitmap.class)) {
            return (Bitmap)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12970, new Class[]{Context.class}, Bitmap.class);
        }else{
            return getDefaultBitmapColor(context, R.drawable.bussiness_edit_color_black);
        }
    }

    public static final Bitmap getChangeColorColorful(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12971, new Class[]{Context.class}, Bitmap.class)) {
            return (Bitmap)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12971, new Class[]{Context.class}, Bitmap.class);
        }else{
            return getDefaultBitmapColor(context, R.drawable.bussiness_edit_color_colorful);
        }
    }

    /**
     * Shared decoder for the three swatch getters. It decodes defId through BitmapUtil on every
     * call without caching, and returns null when context is null.
     */
    private static final Bitmap getDefaultBitmapColor(Context context, int defId){
        Bitmap bitmap = null;
        if(PatchProxy.isSupport(new Object[]{context, defId}, null, changeQuickRedirect, true, 12972, new Class[]{Context.class, int.class}, Bitmap.class)){
            bitmap = (Bitmap) PatchProxy.accessDispatch(new Object[]{context, defId}, null, changeQuickRedirect, true, 12972, new Class[]{Context.class, int.class}, Bitmap.class);
        }else{
            if(context != null){
                bitmap = BitmapUtil.decodeBitmap(context.getResources(), defId);
            }
        }
        return bitmap;
    }

    /**
     * Synchronous form: delegates to the four-argument parse with isAsync set to false.
     */
    public static final TextInfo parse(Context context, ArtTextParser.ParserCallback callback, BeanArtText beanArtText){
        if(PatchProxy.isSupport(new Object[]{context, callback, beanArtText}, null, changeQuickRedirect, true, 12973, new Class[]{Context.class, ArtTextParser.ParserCallback.class, BeanArtText.class}, TextInfo.class)){
            return (TextInfo) PatchProxy.accessDispatch(new Object[]{context, callback, beanArtText}, null, changeQuickRedirect, true, 12973, new Class[]{Context.class, ArtTextParser.ParserCallback.class, BeanArtText.class}, TextInfo.class);
        }else{
            return parse(context, callback, beanArtText, false);
        }
    }

    public static final TextInfo parse(Context context, ArtTextParser.ParserCallback callback, BeanArtText beanArtText, boolean isAsync){
        if(PatchProxy.isSupport(new Object[]{context, callback, beanArtText, new Byte(isAsync ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12974, new Class[]{Context.class, ArtTextParser.ParserCallback.class, BeanArtText.class, boolean.class}, TextInfo.class)){
            return (TextInfo) PatchProxy.accessDispatch(new Object[]{context, callback, beanArtText, new Byte(isAsync ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12974, new Class[]{Context.class, ArtTextParser.ParserCallback.class, BeanArtText.class, boolean.class}, TextInfo.class);
        }else{
            // A null bean returns null before any parser is created. Otherwise a new ArtTextParser
            // bound to this context and callback handles the call, so no parser state is shared
            // between calls.
            if (beanArtText == null) return null;
            final ArtTextParser parser = new ArtTextParser(context, callback);
            return parser.parse(beanArtText, isAsync);
        }
    }

    public static final TextInfo update(TextInfo info, String element_id, String str, String url, Bitmap bitmap){
        if(PatchProxy.isSupport(new Object[]{info, element_id, str, url, bitmap}, null, changeQuickRedirect, true, 12975, new Class[]{TextInfo.class, String.class, String.class, String.class, Bitmap.class}, TextInfo.class)){
            return (TextInfo) PatchProxy.accessDispatch(new Object[]{info, element_id, str, url, bitmap}, null, changeQuickRedirect, true, 12975, new Class[]{TextInfo.class, String.class, String.class, String.class, Bitmap.class}, TextInfo.class);
        }else{
            // Every argument must be usable: a non-empty element list, id, url and text, plus a
            // bitmap that BitmapUtil accepts. Otherwise info comes back unchanged. str only gates
            // the update, and the element's text is not changed here.
            if (info != null && info.elements != null && info.elements.size() > 0
                    && !TextUtils.isEmpty(element_id) && !TextUtils.isEmpty(url)  && !TextUtils.isEmpty(str)  && BitmapUtil.checkBitmapValid(bitmap)) {//参数都不为空才更新
                for (TextInfo.ElementInfo elementInfo : info.elements) {
                    // Only the first element whose id matches is updated; the break leaves any
                    // later element with the same id untouched.
                    if (elementInfo.id.equals(element_id)) {
                        // The old bitmap is released before the reference is overwritten, because
                        // afterwards nothing here points to it.
                        elementInfo.releaseBitmap();//回收图片资源
                        //赋值新结果
                        elementInfo.url = url;
                        elementInfo.bitmap = bitmap;
                        // The coordinate pass takes the whole TextInfo, so layout for all elements
                        // is redone. It must run after the new url and bitmap are assigned.
                        ArtTextCalcUtil.computeCoordinationInfo(info);
                        break;
                    }
                }
            }
            return info;
        }
    }

    public static final String storeArtTextPublishInfo(TextInfo info){
        if(PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, true, 12976, new Class[]{TextInfo.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, true, 12976, new Class[]{TextInfo.class}, String.class);
        }else{
            String json = null;
            // A null info or an empty element list yields null rather than an empty JSON array.
            if(info != null && info.elements != null && info.elements.size() > 0){
                List<BeanPublishArtText.BeanPublishArtTextElement> list = new ArrayList<>();
                // Each element maps id to element_id, url to str_url and text to str, in list
                // order; bitmaps and layout data are not carried over.
                for(TextInfo.ElementInfo info1 : info.elements){
                    BeanPublishArtText.BeanPublishArtTextElement element = new BeanPublishArtText.BeanPublishArtTextElement();
                    element.element_id = info1.id;
                    element.str_url = info1.url;
                    element.str = info1.text;
                    list.add(element);
                }
                json = JSON.toJSONString(list);
            }
            return json;
        }
    }

    public static final String storeArtTextInfo(TextInfo info){
        if(PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, true, 12977, new Class[]{TextInfo.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, true, 12977, new Class[]{TextInfo.class}, String.class);
        }else{
            // Serializes the whole TextInfo, but the filter drops every property named bitmap at
            // any depth. A TextInfo rebuilt by restoreArtTextInfo therefore has elements without
            // bitmaps, and these must be decoded again.
            return JSON.toJSONString(info, sArtTextFilters);
        }
    }

    public static final TextInfo restoreArtTextInfo(String json){
        if(PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 12978, new Class[]{String.class}, TextInfo.class)){
            return (TextInfo) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 12978, new Class[]{String.class}, TextInfo.class);
        }else{
            // Parses the string made by storeArtTextInfo back into a TextInfo; the bitmap fields
            // come back unset because they were never written.
            return JSON.parseObject(json, TextInfo.class);
        }
    }

    /*
    第一步：按两个高度的比例，以中心点对矩阵进行缩放
    第二步：按同样的比例换算中心点
    第三步：从新矩阵中取出缩放比和旋转角度*/
    public static ArtTextStatusInfo covertOutDependPhotoScale(float curScreenPrePhotoHeight, float backScreenPrePhotoHeight, TextObject object){
        if(PatchProxy.isSupport(new Object[]{curScreenPrePhotoHeight, backScreenPrePhotoHeight, object}, null, changeQuickRedirect, true, 12979, new Class[]{float.class, float.class, TextObject.class}, ArtTextStatusInfo.class)){
            return (ArtTextStatusInfo) PatchProxy.accessDispatch(new Object[]{curScreenPrePhotoHeight, backScreenPrePhotoHeight, object}, null, changeQuickRedirect, true, 12979, new Class[]{float.class, float.class, TextObject.class}, ArtTextStatusInfo.class);
        }else{
            // Ratio of the current photo height to the saved one, e.g. 1200 / 800 = 1.5; a zero
            // saved height gives an infinite factor.
            final float convertPercent = curScreenPrePhotoHeight / backScreenPrePhotoHeight;
            // The copy lets the scaling below leave the object's own matrix untouched.
            Matrix matrix = new Matrix(object.getMatrix());

            //step1 change Matrix
            matrix.postScale(convertPercent, convertPercent, object.getObjectInfo().mCenter.x, object.getObjectInfo().mCenter.y);
            //step2 change CenterPoint
            PointF centerPointF = object.getObjectInfo().mCenter;
            // The center is scaled about the origin, not about itself, because it is a position in
            // photo coordinates: (100, 200) at 1.5 becomes (150, 300). The matrix's translation is
            // not used; only scale and rotation are read from it.
            centerPointF = new PointF(centerPointF.x * convertPercent, centerPointF.y * convertPercent);

            ArtTextStatusInfo info = new ArtTextStatusInfo();
            info.isMirror = object.isMirror();
            // A uniform scale about any pivot leaves the matrix's rotation angle unchanged, so
            // only the scale read here differs from the object's own.
            info.scale = PasterObject.getScale(matrix);
            info.rotation = PasterObject.getRotation(matrix);
            info.centerPoint = centerPointF;

            return info;
        }
    }

    /**
     * Result holder for covertOutDependPhotoScale: scale and rotation as PasterObject reads them,
     * the mirror flag copied from the object, and the center already converted to the current
     * photo height.
     */
    public static class ArtTextStatusInfo{
        public float scale;
        public float rotation;
        public boolean isMirror;
        public PointF centerPoint;
    }

    /**
     * 获得矩阵
     * 1.以原图比例为目标
     * 2.以当前图片的比例为基准！！
     * @param originPreHeight 原图高度
     * @param curGalleyPhotoHeight 当前图片的高度
     * @param scale
     * @param deltaRotation
     * @param centerX
     * @param centerY
     * @return
     */
    public static Matrix covertInDependPhotoScale(float originPreHeight, float curGalleyPhotoHeight, float scale, float deltaRotation, float centerX, float centerY, float originPreWidth, float originPreHeight2){
        if(PatchProxy.isSupport(new Object[]{originPreHeight, curGalleyPhotoHeight, scale, deltaRotation, centerX, centerY, originPreWidth, originPreHeight2}, null, changeQuickRedirect, true, 12980, new Class[]{float.class, float.class, float.class, float.class, float.class, float.class, float.class, float.class}, Matrix.class)){
            return (Matrix) PatchProxy.accessDispatch(new Object[]{originPreHeight, curGalleyPhotoHeight, scale, deltaRotation, centerX, centerY, originPreWidth, originPreHeight2}, null, changeQuickRedirect, true, 12980, new Class[]{float.class, float.class, float.class, float.class, float.class, float.class, float.class, float.class}, Matrix.class);
        }else{
            // percent maps saved positions and sizes onto the current photo, e.g. 400 / 800 = 0.5.
            final float percent = curGalleyPhotoHeight / originPreHeight;

            Matrix matrix = new Matrix();
            // Refresh next state matrix
            matrix.reset();
            // Places the child's top-left so that its middle lands on the scaled center. With
            // center (400, 600), percent 0.5 and a 200 x 100 child, the translate is (100, 250),
            // which puts the middle at (200, 300).
            matrix.postTranslate(centerX * percent - originPreWidth / 2, centerY * percent - originPreHeight2 / 2);

            // Get center last
            final float centerX2 = centerX * percent;
            final float centerY2 = centerY * percent;

            // Both scales and the rotation pivot on the same scaled center, so the child's middle
            // stays put. The net size factor is scale * percent, e.g. 2 * 0.5 = 1. Uniform scales
            // and a rotation about one pivot commute, so their order does not change the result.
            matrix.postScale(scale, scale, centerX2, centerY2);
            matrix.postScale(percent, percent, centerX2, centerY2);
            matrix.postRotate(deltaRotation, centerX2, centerY2);
            return matrix;
        }
    }

    /**
     * 必须确保宽高都是缩放倍数的。相对于原图些
     * @param previewHeight
     * @param curPrePhotoHeight
     * @param scaleXY
     * @param deltaRotation
     * @param centerX
     * @param centerY
     * @param originPreWidth
     * @param originPreHeight2
     * @return
     */
    public static Matrix covertInDependPhotoScale2(float previewHeight, float curPrePhotoHeight, float scaleXY, float deltaRotation, float centerX, float centerY, float originPreWidth, float originPreHeight2){
        if(PatchProxy.isSupport(new Object[]{previewHeight, curPrePhotoHeight, scaleXY, deltaRotation, centerX, centerY, originPreWidth, originPreHeight2}, null, changeQuickRedirect, true, 12981, new Class[]{float.class, float.class, float.class, float.class, float.class, float.class, float.class, float.class}, Matrix.class)){
            return (Matrix) PatchProxy.accessDispatch(new Object[]{previewHeight, curPrePhotoHeight, scaleXY, deltaRotation, centerX, centerY, originPreWidth, originPreHeight2}, null, changeQuickRedirect, true, 12981, new Class[]{float.class, float.class, float.class, float.class, float.class, float.class, float.class, float.class}, Matrix.class);
        }else{
            // Unlike covertInDependPhotoScale, percent here only resizes, e.g. 500 / 1000 = 0.5.
            // centerX and centerY are used as given, so they must already be in current-photo
            // coordinates.
            final float percent = curPrePhotoHeight / previewHeight;

            Matrix matrix = new Matrix();
            // Refresh next state matrix
            matrix.reset();
            // Centers a child of originPreWidth x originPreHeight2 on (centerX, centerY) before
            // scaling and rotating about that same point.
            matrix.postTranslate(centerX - originPreWidth / 2, centerY - originPreHeight2 / 2);
            matrix.postScale(scaleXY, scaleXY, centerX, centerY);
            matrix.postScale(percent, percent, centerX, centerY);
            matrix.postRotate(deltaRotation, centerX, centerY);
            return matrix;
        }
    }

    public static boolean isArtTextFileExists(Context context, String url){
        if(PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, true, 12982, new Class[]{Context.class, String.class}, boolean.class)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, true, 12982, new Class[]{Context.class, String.class}, boolean.class);
        }else{
            // url is taken directly as a local file path and context is not used. The result is
            // true only for an existing regular file with at least one byte, so an empty file
            // counts as absent.
            if (!TextUtils.isEmpty(url)) {
                final File frontFlipImage = new File(url);
                return frontFlipImage.exists() && frontFlipImage.isFile() && (frontFlipImage.length() > 0);
            }
            return false;
        }
    }

    public static Bitmap getArtTextBitmap(Context context, String url){
        if(PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, true, 12983, new Class[]{Context.class, String.class}, Bitmap.class)){
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, true, 12983, new Class[]{Context.class, String.class}, Bitmap.class);
        }else{
            if (TextUtils.isEmpty(url) == false) {
                // The url is not opened directly. It is mapped by ImageUtils to a file name, and
                // that name is looked up under FOLDER_ART_TEXT.
                String filePath = InFolder.FOLDER_ART_TEXT + File.separator + ImageUtils.getPasterMd5NameFromUrl(url);
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                // decodeFile returns null for a missing or undecodable file. The fallback to the
                // default paster drawable means callers get a bitmap unless that resource also
                // fails to decode. Both branches need a non-null context.
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bussiness_default_paster);
                }
                return bitmap;
            }else{
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.bussiness_default_paster);
            }
        }
    }

    // 按子view总数和序号计算默认位置，返回 {left, top}；不支持的组合返回 {0, 0}
    public static int[] caculateDefaultPos(int containParentWidth, int containParentHeight, int childWidth, int childHeigth, int challengeCount, int index){
        int l = 0;
        int t = 0;
        switch (challengeCount){
            case 1: {
                // One child is centered: a 1000 x 800 parent and a 200 x 100 child give (400,
                // 350). The same sizes are used in the examples below. Integer division truncates
                // odd sizes.
                l = (containParentWidth - childWidth) / 2;
                t = (containParentHeight - childHeigth) / 2;
            }
            break;
            case 2: {//2个layout 以中心线左右排列
                // Index 0 ends at the vertical center line and index 1 starts there, giving lefts
                // 300 and 500, both at top 350.
                if (index == 0) {
                    l = containParentWidth / 2 - childWidth;
                    t = (containParentHeight - childHeigth) / 2;
                } else if (index == 1) {
                    l = containParentWidth / 2;
                    t = (containParentHeight - childHeigth) / 2;
                }
            }
            break;
            case 3: {//三个layout 所有子view中心，dent to center
                // One child sits centered above the horizontal center line and two sit side by
                // side below it: (400, 300), (300, 400), (500, 400).
                if (index == 0) {
                    l = containParentWidth / 2 - childWidth / 2 ;
                    t = containParentHeight / 2 - childHeigth;
                } else if (index == 1) {
                    l = containParentWidth / 2 - childWidth;
                    t = containParentHeight / 2;
                } else if (index == 2) {
                    l = containParentWidth / 2;
                    t = containParentHeight / 2;
                }
            }
            break;
            case 4: {//四个layout 所有子view中心，dent to center
                // A 2 x 2 grid whose shared corner is the parent's center: (300, 300), (500, 300),
                // (300, 400), (500, 400).
                if (index == 0) {
                    l = containParentWidth / 2 - childWidth;
                    t = containParentHeight / 2 - childHeigth;
                } else if (index == 1) {
                    l = containParentWidth / 2;
                    t = containParentHeight / 2 - childHeigth;
                } else if (index == 2) {
                    l = containParentWidth / 2 - childWidth ;
                    t = containParentHeight / 2 ;
                } else if (index == 3) {
                    l = containParentWidth / 2 ;
                    t = containParentHeight / 2;
                }
            }
            break;
            case 5: {//5个layout 所有子view中心，dent to center
                // Three children across the top row, centered as a group, then two below that
                // split at the center line. Tops are 300 and then 400; lefts are 200, 400, 600 and
                // then 300, 500.
                if (index == 0) {
                    l = containParentWidth / 2 - childWidth - childWidth / 2  ;
                    t = containParentHeight / 2 - childHeigth;
                } else if (index == 1) {
                    l = containParentWidth / 2 - childWidth / 2  ;
                    t = containParentHeight / 2 - childHeigth;
                } else if (index == 2) {
                    l = containParentWidth / 2 + childWidth / 2  ;
                    t = containParentHeight / 2 - childHeigth;
                } else if (index == 3) {
                    l = containParentWidth / 2 - childWidth ;
                    t = containParentHeight / 2 ;
                } else if (index == 4) {
                    l = containParentWidth / 2 ;
                    t = containParentHeight / 2 ;
                }
            }
            break;
        }
        return new int[]{l, t};
    }

    public static void downloadPaster(Context context, String descr, String url, BatchFileDownLoader.OnResultListener onResultListener){
        if(PatchProxy.isSupport(new Object[]{context, descr, url, onResultListener}, null, changeQuickRedirect, true, 12984, new Class[]{Context.class, String.class, String.class, BatchFileDownLoader.OnResultListener.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{context, descr, url, onResultListener}, null, changeQuickRedirect, true, 12984, new Class[]{Context.class, String.class, String.class, BatchFileDownLoader.OnResultListener.class}, void.class);
        }else{
            // The local file name is derived from the url by ImageUtils and is placed under
            // FOLDER_PASTER.
            String name = ImageUtils.getPasterMd5NameFromUrl(url);

            // A new downloader is made per call and carries just this one item.
            BatchFileDownLoader downLoader = new BatchFileDownLoader();

            final List<BatchFileDownLoader.DownloadItem> items = new ArrayList<BatchFileDownLoader.DownloadItem>();
            String localPath = InFolder.FOLDER_PASTER + File.separator + name;
            items.add(new BatchFileDownLoader.DownloadItem(descr, url, localPath));
            // The listener is attached before download is started. It is the only channel for the
            // outcome, because this method returns nothing.
            downLoader.setOnResultListener(onResultListener);
            downLoader.download(context, items);
        }
    }
}
