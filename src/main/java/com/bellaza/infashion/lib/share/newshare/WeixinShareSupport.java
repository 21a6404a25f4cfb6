/*
 * Turns an InWeixinShareContent into a WeChat SendMessageToWX.Req and sends it through the IWXAPI
 * obtained in the constructor. share picks a builder by content type (web page, image, emoji or
 * mini program). Each builder fills a WXMediaMessage with title, description and a thumbnail, then
 * hands the request to sendMessage, which sets the transaction string and the chat or timeline
 * scene. Thumbnails come from two paths: image files are decoded with a sample size and shrunk
 * until their encoded bytes fit a limit, while in-memory bitmaps or byte arrays are cropped to a
 * 120 by 120 PNG. Most methods first offer their call to PatchProxy and return its result when a
 * redirect is supported.
 */
package com.bellaza.infashion.lib.share.newshare;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.bellaza.infashion.lib.login.InWeXinLoginSupport;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareBaseContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InWeixinShareContent;
import com.bellaza.infashion.lib.share.util.SocialUtil;
import com.bellaza.infashion.lib.support.ThirdPartyLogUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;

public class WeixinShareSupport extends ShareSupportBase {
    /**
     * Static redirect handle read by the PatchProxy.isSupport guards; static methods pass null in
     * place of this when consulting it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor from InWeXinLoginSupport and used by sendMessage for every
     * request; clearResourse destroys the shared API through InWeXinLoginSupport but leaves this
     * reference in place.
     */
    private IWXAPI mWeixinApi;
    private IWXAPIEventHandler mHandler;

    public WeixinShareSupport(Context context) {
        mContext = context;
         mWeixinApi = InWeXinLoginSupport.getWXAPI(mContext);
    }

    @Override
    public void share(InShareBaseContent shareBaseContent) {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and
        // nothing below runs; the same guard pattern opens the other guarded methods, each with
        // its own number.
        if (PatchProxy.isSupport(new Object[]{shareBaseContent}, this, changeQuickRedirect, false, 11585, new Class[]{InShareBaseContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareBaseContent}, this, changeQuickRedirect, false, 11585, new Class[]{InShareBaseContent.class}, Void.TYPE);
            return;
        }
        // The cast assumes callers pass an InWeixinShareContent; any other subclass of
        // InShareBaseContent throws ClassCastException here.
        InWeixinShareContent shareContent = (InWeixinShareContent) shareBaseContent;
        // The content type selects the message builder: 104 a web page, 103 an image, 105 an
        // emoji, 1001 a mini program; any other value returns without sending anything.
        if(shareContent.getContentType() == 104){
            sharePhotoAndText(shareContent);
        }else if(shareContent.getContentType() == 103){
            sharePhoto(shareContent);
        }else if(shareContent.getContentType() == 105){
            shareEmoji(shareContent);
        }else if(shareContent.getContentType() == 1001){
            shareMiniProgram(shareContent);
        }
    }

    private void shareEmoji(InWeixinShareContent shareContent) {
        if (PatchProxy.isSupport(new Object[]{shareContent}, this, changeQuickRedirect, false, 11586, new Class[]{InWeixinShareContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareContent}, this, changeQuickRedirect, false, 11586, new Class[]{InWeixinShareContent.class}, Void.TYPE);
            return;
        }
        WXMediaMessage msg = new WXMediaMessage();
        WXEmojiObject emoji = new WXEmojiObject();
        byte[] thumbData = null;
        // A non-empty local image path wins over an in-memory byte array, and the thumbnail is
        // made from the same source as the emoji, capped at 32 KB.
        if(!TextUtils.isEmpty(shareContent.getImagePath())){
            emoji.emojiPath = shareContent.getImagePath();
            thumbData = getWXThumbImageBytes(shareContent.getImagePath(), 32 * 1024);
        }else if(shareContent.getBitmap() != null){
            emoji.emojiData = shareContent.getBitmap();
            thumbData = getDataThumbBytes(shareContent.getBitmap());
        }
        // When neither source is present or the thumbnail could not be built, a ShareEvent with
        // errCode -4 is posted on the default EventBus and no request goes to WeChat, so listeners
        // learn of the failure.
        if (thumbData == null) {
            ShareEvent shareEvent = new ShareEvent();
            shareEvent.errStr = "分享的缩略图出问题";
            shareEvent.errCode = -4;
            shareEvent.type = ShareBaseActivity.SHARE_TYPE_WEIXIN;
            EventBus.getDefault().post(shareEvent);
            return;
        }
        msg.mediaObject = emoji;
        msg.title = shareContent.getTitle();
        msg.description = shareContent.getContent();
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        sendMessage(req, shareContent.getShareChannel());
    }

    private void sharePhoto(InWeixinShareContent shareContent) {
        if (PatchProxy.isSupport(new Object[]{shareContent}, this, changeQuickRedirect, false, 11587, new Class[]{InWeixinShareContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareContent}, this, changeQuickRedirect, false, 11587, new Class[]{InWeixinShareContent.class}, Void.TYPE);
            return;
        }
        byte[] thumbData = null;
        WXImageObject imgObj = new WXImageObject();
        // Sources are tried in order: a local path (checked only for null, so an empty string
        // still takes this branch), then a network image URL, then a byte array. For a URL the URL
        // itself becomes imagePath, and getWXThumbImageBytes maps any "http" path to a fixed local
        // file before decoding.
        if(shareContent.getImagePath() != null){
            imgObj.imagePath = shareContent.getImagePath();
            thumbData = getWXThumbImageBytes(shareContent.getImagePath(), 32 * 1024);
        }else if(!TextUtils.isEmpty(shareContent.getImageUrl())){//处理网络图片
            imgObj.imagePath = shareContent.getImageUrl();
            thumbData = getWXThumbImageBytes(shareContent.getImageUrl(), 32 * 1024);
        }else if(shareContent.getBitmap() != null){//处理bitmap图片
            imgObj.imageData = shareContent.getBitmap();
            thumbData = getDataThumbBytes(shareContent.getBitmap());
        }

        // thumbData is passed on as built, null included when no source matched or decoding
        // failed; there is no early return here as there is in shareEmoji.
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.title = shareContent.getTitle();
        msg.description = shareContent.getContent();
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        sendMessage(req, shareContent.getShareChannel());
    }

    private void sharePhotoAndText(InWeixinShareContent shareContent) {
        if (PatchProxy.isSupport(new Object[]{shareContent}, this, changeQuickRedirect, false, 11588, new Class[]{InWeixinShareContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareContent}, this, changeQuickRedirect, false, 11588, new Class[]{InWeixinShareContent.class}, Void.TYPE);
            return;
        }
        WXWebpageObject webPage = new WXWebpageObject();
        // The link is what the recipient opens; the title and description below are shown on the
        // card.
        webPage.webpageUrl = shareContent.getLink();

        byte[] thumbData = null;
        // With a local image the thumbnail is shrunk below 32 KB; otherwise the bitmap from
        // shareContent.getBitmap(mContext) is cropped to 120 by 120, and getBitmapBytes recycles
        // that bitmap, so it cannot be drawn again afterwards.
        if (shareContent.getImagePath() != null) {
            thumbData = getWXThumbImageBytes(shareContent.getImagePath(), 32 * 1024);
        } else {//默认的logo图片
            thumbData = getBitmapBytes(shareContent.getBitmap(mContext), true);
        }

        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareContent.getTitle();
        msg.description = shareContent.getContent();
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        sendMessage(req, shareContent.getShareChannel());
    }

    /**
     * 分享微信小程序
     * @param shareContent
     */
    private void shareMiniProgram(InWeixinShareContent shareContent) {
        if (PatchProxy.isSupport(new Object[]{shareContent}, this, changeQuickRedirect, false, 11589, new Class[]{InWeixinShareContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareContent}, this, changeQuickRedirect, false, 11589, new Class[]{InWeixinShareContent.class}, Void.TYPE);
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = shareContent.getLink(); // 兼容低版本的网页链接
        miniProgramObj.userName = shareContent.userName;     // 小程序原始id
        miniProgramObj.path = shareContent.miniProgramPath;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = shareContent.getTitle();                    // 小程序消息title
        msg.description = shareContent.getContent();               // 小程序消息desc

        byte[] thumbData = null;
        if(shareContent.getImagePath() != null){
            // The 900 by 900 target and JPEG at quality 95 keep the cover larger than the 180 by
            // 180 thumbnails used elsewhere while staying under 128 KB. Example: a 2000 by 1500
            // file gives ratios 2.22 and 1.67, truncated to 2 and 1, so inSampleSize is 1 and only
            // the compress-and-shrink loop reduces it.
            thumbData = getWXThumbImageBytes(shareContent.getImagePath(), 128 * 1024, 900, 900, true); // 小程序消息封面图片，小于128k
        }else {//默认的logo图片
            thumbData = getBitmapBytes(shareContent.getBitmap(mContext), true);
        }
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        sendMessage(req, shareContent.getShareChannel());
    }

    private void sendMessage(SendMessageToWX.Req req, int shareChannel){
        if (PatchProxy.isSupport(new Object[]{req, new Integer(shareChannel)}, this, changeQuickRedirect, false, 11590, new Class[]{SendMessageToWX.Req.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{req, new Integer(shareChannel)}, this, changeQuickRedirect, false, 11590, new Class[]{SendMessageToWX.Req.class, int.class}, Void.TYPE);
            return;
        }
        // The current time in milliseconds becomes the transaction string, so two requests made in
        // the same millisecond share it.
        req.transaction = "" + System.currentTimeMillis();
        // Channel 0 targets a chat session and 1 the timeline; any other value leaves scene as the
        // new Req had it.
        if(shareChannel == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;//会话
        }else if(shareChannel == 1){
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//朋友圈
        }
        mWeixinApi.sendReq(req);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void clearResourse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11591, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11591, new Class[0], Void.TYPE);
        } else {
            // Releases the IWXAPI held by InWeXinLoginSupport; later shares on this object still
            // go through the mWeixinApi reference taken in the constructor.
            InWeXinLoginSupport.destroyWXAPI();
        }
    }

    /////////////////////////微信缩略图生成规则//////////////////////////
    /**
     * 微信默认的bitmap，缩小到120 * 120
     * @param bitmap
     * @param isRecycle
     * @return
     */
    private static byte[] getBitmapBytes(Bitmap bitmap, boolean isRecycle) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Byte(isRecycle ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11592, new Class[]{Bitmap.class, Boolean.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy
                    .accessDispatch(new Object[]{bitmap, new Byte(isRecycle ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11592, new Class[]{Bitmap.class, Boolean.TYPE}, byte[].class);
        }
        Bitmap result = null;
        // The output is always a 120 by 120 RGB_565 bitmap, so any alpha in the source is dropped.
        int max = 120;
        result = Bitmap.createBitmap(max, max, Bitmap.Config.RGB_565);
        //按短边截取左上角的正方形
        Canvas canvas = new Canvas(result);

        // The source rect is the square on the shorter side, anchored at the top-left corner, then
        // scaled into the 120 square. Example: a 300 by 200 bitmap is landscape, so width and
        // height both become 200 and the region (0,0)-(200,200) is drawn; the rightmost 100 pixels
        // are cut.
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        //bitmap是直板图片
        if (bitmap.getHeight() > bitmap.getWidth()) {
            width = bitmap.getWidth();
            height = bitmap.getWidth();
        } else {//bitmap是横板图片
            width = bitmap.getHeight();
            height = bitmap.getHeight();
        }
        // The body returns on its first pass, so it runs once; the result bitmap is recycled after
        // PNG encoding and only the byte array leaves the method.
        do {
            ThirdPartyLogUtil.e("wexin", "while true ");
            canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, max, max), null);
            // With isRecycle true the caller's bitmap is recycled right after drawing, so callers
            // passing true must not touch it again.
            if (isRecycle) {
                bitmap.recycle();
                bitmap = null;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            result.compress(Bitmap.CompressFormat.PNG, 100, bos);
            result.recycle();
            result = null;

            byte[] bdata = bos.toByteArray();
            // toByteArray has already copied the bytes, so a failure while closing does not affect
            // the returned data.
            try {
                bos.close();
                bos = null;
            } catch (Exception e) {
                e.getStackTrace();
            }
            return bdata;
        } while(true);

    }

    private static byte[] getDataThumbBytes(byte[] data) {
        // data must be non-null; bytes that BitmapFactory cannot decode yield null, which
        // shareEmoji treats as a thumbnail failure and sharePhoto passes on.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap == null ? null : getBitmapBytes(bitmap, true);
    }
    /**
     * 微信默认生成的缩略图太大，手动指定大小,使用bitmap创建缩略图
     * @param scanPath
     * @param startMax
     * @return
     */
    private byte[] getWXThumbImageBytesOld(String scanPath, int startMax) {
        if(PatchProxy.isSupport(new Object[]{scanPath, new Integer(startMax)}, this, changeQuickRedirect, false, 11593, new Class[]{String.class, Integer.TYPE}, byte[].class)){
            return (byte[]) PatchProxy.accessDispatch(new Object[]{scanPath, new Integer(startMax)}, this, changeQuickRedirect, false, 11593, new Class[]{String.class, Integer.TYPE}, byte[].class);
        }
        // The path rules match getWXThumbImageBytes; this variant instead re-decodes the file into
        // a box 10 pixels smaller per side until the PNG fits startMax, for example 180 by 180,
        // then 170 by 170, then 160 by 160.
        if (scanPath == null) {
            ThirdPartyLogUtil.e("wexin", "110:图片路径为空");
            return null;
        }

        // Same mapping as in getWXThumbImageBytes: a long enough "file:" URI loses its first six
        // characters, and any "http" string becomes a fixed local temp file.
        if (scanPath.startsWith("file:")&&scanPath.length()>7) {
            scanPath=scanPath.substring(6);
        }else if (scanPath.startsWith("http")) {
            scanPath="/sdcard/temp/temp.png";
            ThirdPartyLogUtil.e("wexin", "http:"+scanPath);
        }
        if (!scanPath.startsWith("/")) {
            ThirdPartyLogUtil.e("wexin", "111:需要传入图片路径");
            return null;
        }
        byte[] result = null;
        ByteArrayOutputStream stream = null;
        int bitmapWidth = 180;
        int bitmapHeight = 180;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        stream = getBitmapStream(scanPath, bitmapWidth, bitmapHeight);
        if(stream == null)
            return null;
        while(stream.size() >startMax){ //如果图片字节数大于startMax，则对图片进行缩放
            bitmapWidth = bitmapWidth - 10;
            bitmapHeight = bitmapHeight - 10;
            stream = getBitmapStream(scanPath, bitmapWidth, bitmapHeight);
        }
        result = stream.toByteArray();
        return result;
    }

    /**
     * 微信默认生成的缩略图太大，手动指定大小,使用bitmap创建缩略图
     * @param maxSize 字节数最大的范围
     * @return
     */
    private byte[] getWXThumbImageBytes(String scanPath, int maxSize, float dimenW, float dimenH, boolean isThumb) {
        if(PatchProxy.isSupport(new Object[]{scanPath, new Integer(maxSize), new Float(dimenW), new Float(dimenH), new Byte(isThumb ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11594, new Class[]{String.class, Integer.TYPE, Float.TYPE, Float.TYPE, Boolean.TYPE}, byte[].class)){
            return (byte[]) PatchProxy.accessDispatch(new Object[]{scanPath, new Integer(maxSize), new Float(dimenW), new Float(dimenH), new Byte(isThumb ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11594, new Class[]{String.class, Integer.TYPE, Float.TYPE, Float.TYPE, Boolean.TYPE}, byte[].class);
        }
        //1.判断路径是否正常
        if (scanPath == null) {
            ThirdPartyLogUtil.e("wexin", "110:图片路径为空");
            return null;
        }
        if (scanPath.startsWith("file:") && scanPath.length() > 7) {
            scanPath = scanPath.substring(6);
        } else if (scanPath.startsWith("http")) {
            scanPath = "/sdcard/temp/temp.png";
            ThirdPartyLogUtil.e("wexin", "http:" + scanPath);
        }
        // Anything that is not an absolute path after this mapping, such as a content URI, is
        // rejected with null before any decoding.
        if (!scanPath.startsWith("/")) {
            ThirdPartyLogUtil.e("wexin", "111:需要传入图片路径");
            return null;
        }

        //2.获取原图的宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated; the flag is reset before the real decode.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(scanPath, options);
        options.inJustDecodeBounds = false;
        float realDimenW = options.outWidth;
        float realDimenH = options.outHeight;

        //3.缩放比为宽高中最小值
        float scaleRatioW = realDimenW / dimenW;
        float scaleRatioH = realDimenH / dimenH;
        if(((int)scaleRatioW >= 1) && ((int)scaleRatioH >= 1)){
            options.inSampleSize = Math.min((int)scaleRatioW, (int)scaleRatioH);
        }

        //4.decodeFile出bitmap
        bitmap = BitmapFactory.decodeFile(scanPath, options);

        //5.压缩
        byte[] bytes;
        int count = 0;
        // Each pass encodes the current bitmap, as JPEG at quality 95 for the mini program cover
        // or with SocialUtil.bitmap2Bytes defaults otherwise, and returns once the bytes are
        // strictly under maxSize, recycling the bitmap first.
        while (bitmap != null){ //循环缩小图片，直到字节数小于maxSize
            count++;
            if(isThumb) {
                bytes = SocialUtil.bitmap2Bytes(bitmap, 95, Bitmap.CompressFormat.JPEG);
            }else {
            bytes = SocialUtil.bitmap2Bytes(bitmap);
            }
            if (bytes.length < maxSize) {
                LogUtil.e("sharescale", "width:" + bitmap.getWidth() + "," + "height:" + bitmap.getHeight() + ",count:" + count);
                bitmap.recycle();
                return bytes;
            } else {
                // While both sides are still at or above the target, the next size is 90% of the
                // scale that brings the closer side to the target; below that, each pass takes 90%
                // of the current size. Example: 250 by 187 against 180 gives max(0.72, 0.963)
                // times 0.9 = 0.866, so 216 by 162; then 162 is under 180 and the next pass gives
                // 194 by 145.
                float scaleRatio = 0.9f;//每次对图片大小递减一部分
                float thisW = bitmap.getWidth();
                float thisH = bitmap.getHeight();

                if((thisW / dimenW) >= 1 && (thisH / dimenH) >= 1) {
                    scaleRatio = Math.max(dimenW / thisW, dimenH / thisH) * scaleRatio;
                }

                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scaleRatio),
                        (int) (bitmap.getHeight() * scaleRatio), true);
                // createScaledBitmap can return the same object when the size is unchanged, so the
                // old bitmap is recycled only when it is a distinct object.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
        }
        return null;
    }
    private byte[] getWXThumbImageBytes(String scanPath, int startMax) {
        if(PatchProxy.isSupport(new Object[]{scanPath, new Integer(startMax)}, this, changeQuickRedirect, false, 11595, new Class[]{String.class, Integer.TYPE}, byte[].class)){
            return (byte[]) PatchProxy.accessDispatch(new Object[]{scanPath, new Integer(startMax)}, this, changeQuickRedirect, false, 11595, new Class[]{String.class, Integer.TYPE}, byte[].class);
        }
        // Default thumbnails target 180 by 180 and skip the JPEG branch; only the mini program
        // path asks for the larger JPEG variant.
        return getWXThumbImageBytes(scanPath, startMax, 180, 180, false);
    }

    /**
     * 图片流
     * @param url
     * @param bitmapWidth
     * @param bitmapHeight
     * @return ByteArrayOutputStream
     */
    private ByteArrayOutputStream getBitmapStream(String url, int bitmapWidth, int bitmapHeight){
        if(PatchProxy.isSupport(new Object[]{url, new Integer(bitmapWidth), new Integer(bitmapHeight)}, this, changeQuickRedirect, false, 11596, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, ByteArrayOutputStream.class)){
            return (ByteArrayOutputStream) PatchProxy.accessDispatch(new Object[]{url, new Integer(bitmapWidth), new Integer(bitmapHeight)}, this, changeQuickRedirect, false, 11596, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, ByteArrayOutputStream.class);
        }
        Bitmap bitmap = null;
        BitmapFactory.Options option = new BitmapFactory.Options();
        // The file's size is read first; when the source and the box share an orientation, the
        // sample size comes from that side's ratio, otherwise from the larger of the two ratios.
        // Example: a 1000 by 800 file and a 180 by 180 box take the first branch, giving 1000 /
        // 180 = 5.
        option.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(url, option);
        //calculate the inSampleSize
        option.inJustDecodeBounds = false;
        int bitmapOriginalWidth = option.outWidth;
        int bitmapOriginalHeight = option.outHeight;
        int scaleValue = 0;
        if((bitmapOriginalWidth >= bitmapOriginalHeight) && bitmapWidth >= bitmapHeight){
            scaleValue = bitmapOriginalWidth / bitmapWidth;
        }else if((bitmapOriginalWidth <= bitmapOriginalHeight) && bitmapWidth <= bitmapHeight){
            scaleValue = bitmapOriginalHeight / bitmapHeight;
        }else{
            int wscaleValue = bitmapOriginalWidth / bitmapWidth;
            int hscaleValue = bitmapOriginalHeight / bitmapHeight;
            scaleValue = Math.max(wscaleValue, hscaleValue);
        }
        // A ratio of 0, when the file is smaller than the box, falls back to 1, so the image is
        // decoded at full size.
        option.inSampleSize = scaleValue > 0 ? scaleValue : 1;

        bitmap = BitmapFactory.decodeFile(url, option);
        if(bitmap == null)
            return null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG ignores the quality argument, so the encoded size shrinks only through the sample
        // size chosen above.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        ThirdPartyLogUtil.e("wexin", "112:first size:" + bos.size() + "  bitmap.width:" +bitmap.getWidth() + "bitmap.height:" + bitmap.getHeight());
        return bos;
    }

    static public boolean checkExist(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11597, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy
                    .accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11597, new Class[]{Context.class}, Boolean.TYPE);
        }
        // The check looks for the WeChat package; only a package that is installed now matches.
        String packageName = "com.tencent.mm";

        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, and that
            // exception is turned into false.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
