/*
 * Holds one platform's share data. The builder copies text, link, channel, content type and a raw
 * image object, and parseImageObj later sorts that object into a URL, a local path, a bitmap or
 * PNG bytes. getBitmap then picks the first source that is present, ending with the default share
 * image. Custom serialization turns the transient bitmap and image object into bytes so instances
 * can be written to a stream.
 */
package com.bellaza.infashion.lib.share.newshare.shareContent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellaza.infashion.lib.share.util.LoadImageUtil;
import com.bellaza.infashion.lib.support.ThirdPartyLogUtil;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class InShareBaseContent implements Serializable {

    public static final int TYPE_CONTENT_PHOTO = 103;
    public static final int TYPE_CONTENT_PHOTO_AND_TEXT = 104;
    public static final int TYPE_CONTENT_EMOJI = 105;
    private transient Object imgObj;//http或者本地file或者bitmap或者byte[]
    private String content;
    private String title;
    private String link;
    /**
     * Transient because Bitmap is not Serializable; writeObject and readObject carry it as PNG
     * bytes instead.
     */
    protected transient Bitmap bitmap;
    protected byte[] bitmapBytes;
    private String imagePath;
    protected String imageUrl;
    private int type;
    private int contentType;

    /**
     * Only copies builder values; bitmap, bitmapBytes, imagePath and imageUrl stay unset until
     * parseImageObj runs, so call it before reading any image field.
     */
    public InShareBaseContent(Builder builder) {
        imgObj = builder.imageObj;
        content = builder.content;
        title = builder.title;
        link = builder.link;
        type = builder.type;
        contentType = builder.contentType;
    }

    public void parseImageObj() {
        if (imgObj instanceof String) {
            String imgUrl = (String) imgObj;
            if (imgUrl.startsWith("http")) {
                imageUrl = imgUrl;
                ThirdPartyLogUtil.e("share", "111:image解析:http");
            } else if (imgUrl.startsWith("file") && imgUrl.length() > 7) {
                imagePath = imgUrl.substring(6);
                imageUrl = imgUrl;
                ThirdPartyLogUtil.e("share", "111:image解析:file");
            } else if (imgUrl.startsWith("/")) {
                imagePath = imgUrl;
                ThirdPartyLogUtil.e("share", "111:image解析:本地路径");
            } else {
                imagePath = LoadImageUtil.sShareDefaltImagePath;
                ThirdPartyLogUtil.e(getClass().getSimpleName(), "111:图片路径无法识别,使用默认图片");
            }
        } else if (imgObj instanceof Bitmap) {
            bitmap = (Bitmap) imgObj;
            // Both forms are kept: the bitmap for direct reuse, and PNG bytes, which are not
            // transient and so survive default serialization.
            bitmapBytes = bitmap2Bytes((Bitmap) imgObj);
            ThirdPartyLogUtil.e("share", "111:image解析:bitmap");
        } else if (imgObj instanceof byte[]) {
            bitmapBytes = (byte[]) imgObj;
            ThirdPartyLogUtil.e("share", "111:image解析:图片btye");
        } else {
            imagePath = LoadImageUtil.sShareDefaltImagePath;
            ThirdPartyLogUtil.e(getClass().getSimpleName(), "222:图片无法识别");
        }
    }

    /**
     * Sources in order: the bitmap, then non-empty bytes decoded again on every call, then the
     * default share image decoded from its file.
     */
    public Bitmap getBitmap(Context context) {
        if (bitmap != null) {
            return bitmap;
        } else if (bitmapBytes != null && bitmapBytes.length != 0) {
            return bytes2Bimap(bitmapBytes);
        } else {
            ThirdPartyLogUtil.e(getClass().getSimpleName(), "223:找不到图片,使用默认图片");
            return BitmapFactory.decodeFile(LoadImageUtil.sShareDefaltImagePath);
        }
    }

    public byte[] getBitmap() {
        return bitmapBytes;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public Object getImgObj() {
        return imgObj;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLocalPath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setShareChannel(int type) {
        this.type = type;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getLink() {
        return link;
    }

    public int getShareChannel() {
        return type;
    }

    public int getContentType() {
        return contentType;
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    /**
     * Returns null for null or empty input; BitmapFactory may also return null when the bytes are
     * not a decodable image.
     */
    public static Bitmap bytes2Bimap(byte[] b) {
        if (b == null || b.length == 0) {
            return null;
        } else {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }
    }

    /**
     * Default fields go first, then three extra values in a fixed order: the bitmap as bytes or
     * null, a flag telling whether imgObj was a Bitmap, and imgObj as PNG bytes or as-is.
     * readObject reads them back in exactly this order, so the two methods must change together.
     * An imgObj of a non-serializable type makes writing fail.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(bitmap != null ? bitmap2Bytes(bitmap) : null);
        boolean imgIsBitmap = imgObj instanceof Bitmap;
        out.writeBoolean(imgIsBitmap);
        out.writeObject(imgIsBitmap ? bitmap2Bytes((Bitmap) imgObj) : imgObj);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        bitmap = bytes2Bimap((byte[]) in.readObject());
        // The flag decides whether the next object is a Bitmap's bytes to rebuild or an original
        // String or byte[] to keep as it is.
        boolean imgIsBitmap = in.readBoolean();
        Object img = in.readObject();
        imgObj = imgIsBitmap ? bytes2Bimap((byte[]) img) : img;
    }

    /**
     * Self-typed builder: E is the concrete builder, so each setter returns it and chained calls
     * keep the subclass setters available. The unchecked cast holds only if each subclass passes
     * itself as E.
     */
    public abstract static class Builder<T extends InShareBaseContent, E extends Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Object imageObj;
        private String content;
        private String title;
        private String link;
        private Object thumbImgObj;
        private int type;
        private int contentType;

        @SuppressWarnings("unchecked")
        public E setContent(String content) {
            this.content = content;
            return (E) this;
        }

        @SuppressWarnings("unchecked")
        public E setImage(Object image) {
            this.imageObj = image;
            return (E) this;
        }

        @SuppressWarnings("unchecked")
        public E setTitle(String title) {
            this.title = title;
            return (E) this;
        }

        @SuppressWarnings("unchecked")
        public E setLink(String link) {
            this.link = link;
            return (E) this;
        }

        @SuppressWarnings("unchecked")
        public E setThumbImgObj(Object object) {
            this.thumbImgObj = object;
            return (E) this;
        }

        @SuppressWarnings("unchecked")
        public E setShareChannel(int type) {
            this.type = type;
            return (E) this;
        }

        @SuppressWarnings("unchecked")
        public E setContentType(int contentType) {
            this.contentType = contentType;
            return (E) this;
        }

        public abstract T build();
    }

}
