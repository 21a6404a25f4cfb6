/*
 * Turns a BeanArtText description into a TextInfo model made of elements, downloads each element's
 * image and bright-word resources into the art-text folder, then decodes the images to size the
 * elements and lays them out around an anchor element. The public parse returns the model at once,
 * before any image is loaded, and the finished model is reported later through
 * ParserCallback.onParseFinish from the download listener. That listener and
 * computeCoordinationInfo read the shared mInfo field, so they act on whatever the most recent
 * parse stored there. Each method first offers its call to PatchProxy, and any installed patch
 * replaces the body.
 */
package com.bellaza.infashion.lib.widget.arttext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ArtTextParser {
    /**
     * Static redirect object that every PatchProxy.isSupport and accessDispatch call in this class
     * consults.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private ParserCallback mCallback;
    /**
     * Model built by the latest parse; the download listener sizes its elements, positions them
     * and hands it to the callback.
     */
    private TextInfo mInfo;
    /**
     * Set to the number of resource entries in the bean on each parse that has resources.
     */
    private AtomicInteger mMax = new AtomicInteger(0);
    private AtomicInteger mDownloadCount = new AtomicInteger(0);
    private AtomicInteger mDownloadSuccCount = new AtomicInteger(0);
    private BeanArtText mBean;

    /**
     * The context is passed to the batch downloader, and the callback may be null because every
     * use is null-checked.
     */
    public ArtTextParser(Context context, ParserCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    public final TextInfo parse(BeanArtText input) {
        // When a patch is installed for this method through changeQuickRedirect, PatchProxy runs
        // it and its result is returned in place of the body below; the same guard opens every
        // method here.
        if (PatchProxy.isSupport(new Object[]{input}, this, changeQuickRedirect, false, 12961, new Class[]{BeanArtText.class}, TextInfo.class)) {
            return (TextInfo) PatchProxy.accessDispatch(new Object[]{input}, this, changeQuickRedirect, false, 12961, new Class[]{BeanArtText.class}, TextInfo.class);
        }

        // Delegates with is_bright_word set to false.
        return this.parse(input, false);
    }

    public final TextInfo parse(BeanArtText input, boolean is_bright_word) {
        if (PatchProxy.isSupport(new Object[]{input, new Byte(is_bright_word ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12962, new Class[]{BeanArtText.class, boolean.class}, TextInfo.class)) {
            return (TextInfo) PatchProxy.accessDispatch(new Object[]{input, new Byte(is_bright_word ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12962, new Class[]{BeanArtText.class, boolean.class}, TextInfo.class);
        }

        // onParseStart fires before the null check, so a null input still produces a start event
        // but never a finish event.
        if (this.mCallback != null) {
            this.mCallback.onParseStart();
        }
        if (input == null) {
            return null;
        }
        // A fresh TextInfo is made on each call, so a result from an earlier parse is not reused
        // or changed by this one.
        this.mBean = input;
        this.mInfo = new TextInfo();
        // Returns null when the bean has no resources; the flag below is then skipped and null is
        // returned to the caller without onParseFinish ever being called.
        this.mInfo = parse(this.mInfo, input);
        if (this.mInfo != null) {
            this.mInfo.is_bright_word = is_bright_word;
        }
        return this.mInfo;
    }

    private final TextInfo parse(TextInfo info, BeanArtText input) {
        if (PatchProxy.isSupport(new Object[]{info, input}, this, changeQuickRedirect, false, 12963, new Class[]{TextInfo.class,
                BeanArtText.class}, TextInfo.class)) {
            return (TextInfo) PatchProxy.accessDispatch(new Object[]{info, input}, this, changeQuickRedirect, false, 12963, new Class[]{TextInfo.class,
                    BeanArtText.class}, TextInfo.class);
        }

        // Falls back to a new TextInfo when the caller passes null, so the copied fields always
        // have a target.
        if (info == null) {
            info = new TextInfo();
        }
        info.id = input.id;
        info.url = input.thumbUrl;
        info.orginRect = input.orginRect;
        info.originRotate = input.originRotate;
        info.changeColor = input.changeColor;
        info.thisColor = input.thisColor;
        info.fromWhere = input.fromWhere;
        info.is_common = input.is_common;
        info.colors = input.colors;
        info.border_clip = input.border_clip;
        // An empty or missing resource list ends the parse here, before any download starts.
        if (input.res == null || input.res.size() <= 0) {
            return null;
        } else {
            List<TextInfo.ElementInfo> list = new ArrayList<TextInfo.ElementInfo>();
            mMax.set(input.res.size());
            for (BeanArtText.BeanDataElement data : input.res) {
                // Each element inherits the bean's changeColor as its parent flag, which limits
                // whether that element can change colour.
                list.add(parse(new TextInfo.ElementInfo(), data, input.changeColor));
            }
            // Starts the downloads for the finished list; the element sizes and positions stay
            // unset until the download listener runs.
            downloadArtText(list);
            info.elements = list;
            return info;
        }
    }

    /**
     * Copies one resource entry into an ElementInfo together with a new LayoutInfo; the layout
     * strings are kept as text and parsed only in computeCoordinationInfo.
     */
    private final TextInfo.ElementInfo parse(TextInfo.ElementInfo ele, BeanArtText.BeanDataElement input, boolean parentChangeColor) {
        if (PatchProxy.isSupport(new Object[]{ele, input, new Byte(parentChangeColor ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12964, new Class[]{TextInfo.ElementInfo.class, BeanArtText.BeanDataElement.class, boolean.class},
                TextInfo.ElementInfo.class)) {
            return (TextInfo.ElementInfo) PatchProxy.accessDispatch(new Object[]{ele, input, new Byte(parentChangeColor ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12964, new Class[]{TextInfo.ElementInfo.class, BeanArtText.BeanDataElement.class, boolean.class},
                    TextInfo.ElementInfo.class);
        }

        if (ele == null) {
            ele = new TextInfo.ElementInfo();
        }
        ele.id = input.id;
        ele.url = input.url;
        ele.text = input.text;
        ele.name = input.name;
        ele.wrapLine = input.wrapLine;
        // An element counts as text unless isBack is exactly "1", so a null or any other value
        // makes it text, and that later decides the scale applied to its bitmap size.
        ele.isText = !"1".equals(input.isBack);
        // Only the exact string "1" marks the anchor that every other element is positioned
        // against.
        ele.isAnchor = "1".equals(input.isRefer);
        ele.eleType = input.eleType;
        ele.textType = input.textType;
        ele.textLimit = input.textLimit;
        ele.recTextLimit = input.recTextLimit;
        ele.layout = new TextInfo.LayoutInfo();
        ele.layout.ver = input.ver;
        ele.layout.hor = input.hor;
        ele.layout.left = input.left;
        ele.layout.right = input.right;
        ele.layout.top = input.top;
        ele.layout.bottom = input.bottom;
        ele.layout.alignLeft = input.alignLeft;
        ele.layout.alignRight = input.alignRight;
        ele.layout.alignTop = input.alignTop;
        ele.layout.alignBottom = input.alignBottom;
        ele.webFontParam = input.webFontParam;
        // Colour change is allowed only when both the element and its parent bean allow it; for
        // example, true for the element and false for the bean gives false.
        ele.changeColor = input.changeColor && parentChangeColor;
        ele.defaultColor = input.defaultColor;
        ele.thisColor = input.thisColor;

        // The bright-word configs are shared with the bean rather than copied, so the local paths
        // written into them during download also appear on the bean.
        ele.brightWordConfigs = input.bright;
        return ele;
    }

    /**
     * Places every element relative to the first element flagged as anchor, then shifts all
     * positions so the bounding box starts at zero and stores its size in mInfo. Returns false
     * without changes when no anchor exists, and returns false part-way when an element has no
     * usable horizontal or vertical rule. Relies on widths and heights set in onSuccess.
     */
    private final boolean computeCoordinationInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                12965, new Class[0], boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    12965, new Class[0], boolean.class)).booleanValue();
        }
        boolean isSucc = false;
        int keyIndex = -1;
        TextInfo.ElementInfo keyInfo = null;
        // Only the first anchor counts; any later element flagged as anchor is placed like an
        // ordinary element.
        for (int i = 0; i < mInfo.elements.size(); i++) {
            TextInfo.ElementInfo item = mInfo.elements.get(i);
            if (item.isAnchor) {
                keyIndex = i;
                keyInfo = item;
                break;
            }
        }

        // Elements are positioned relative to the anchor element, which sits at the origin
        if (keyIndex != -1 && keyInfo != null) {
            keyInfo.x = 0;
            keyInfo.y = 0;

            float keyWidth = keyInfo.width;
            float keyHeight = keyInfo.height;
            for (int i = 0; i < mInfo.elements.size(); i++) {
                if (i != keyIndex) {
                    TextInfo.ElementInfo item = mInfo.elements.get(i);
                    float curWidth = item.width;
                    float curHeight = item.height;
                    boolean hasX = false, hasY = false;
                    if (!TextUtils.isEmpty(item.layout.top) || !TextUtils.isEmpty(item.layout.bottom)) {
                        hasY = true;
                    }

                    if (!TextUtils.isEmpty(item.layout.left) || !TextUtils.isEmpty(item.layout.right)) {
                        hasX = true;
                    }

                    if (!TextUtils.isEmpty(item.layout.alignTop) || !TextUtils.isEmpty(item.layout.alignBottom)) {
                        hasY = true;
                    }

                    if (!TextUtils.isEmpty(item.layout.alignLeft) || !TextUtils.isEmpty(item.layout.alignRight)) {
                        hasX = true;
                    }

                    // A hor of "1" centres the element horizontally on the anchor: anchor width
                    // 100 and element width 60 give x = (100 - 60) / 2 = 20.
                    if ("1".equals(item.layout.hor)) {
                        item.x = (keyWidth - curWidth) / 2;
                        if ("1".equals(item.layout.ver)) {
                            item.y = (keyHeight - curHeight) / 2;
                        } else {
                            // Vertical rules are tried in the order top, bottom, alignTop,
                            // alignBottom, and the first non-empty one wins. top places the
                            // element above the anchor with that gap: height 20 and top "10" give
                            // y = 0 - 20 - 10 = -30. top, bottom, left and right must hold integer
                            // text and the align fields decimal text, or valueOf throws.
                            if (!TextUtils.isEmpty(item.layout.top)) {
                                int off = Integer.valueOf(item.layout.top);
                                item.y = keyInfo.y - curHeight - off;
                            } else if (!TextUtils.isEmpty(item.layout.bottom)) {
                                int off = Integer.valueOf(item.layout.bottom);
                                item.y = keyInfo.y + keyHeight + off;
                            } else if (!TextUtils.isEmpty(item.layout.alignTop)) {
                                float off = Float.valueOf(item.layout.alignTop);
                                item.y = keyInfo.y + keyHeight * off;
                            } else if (!TextUtils.isEmpty(item.layout.alignBottom)) {
                                // alignBottom aligns the element's bottom edge a fraction of the
                                // anchor height up from the anchor's bottom: anchor 40, element 20
                                // and "0.5" give y = 40 - 20 - 20 = 0.
                                float off = Float.valueOf(item.layout.alignBottom);
                                item.y = keyInfo.y + keyHeight - keyHeight * off - curHeight;
                            } else {
                                // Returning here leaves the elements already handled with new
                                // positions but mInfo's width and height unchanged.
                                return isSucc;
                            }
                        }
                    } else {
                        // Horizontal rules mirror the vertical ones in the order left, right,
                        // alignLeft, alignRight; left puts the element to the anchor's left, so
                        // width 30 and left "5" give x = -35.
                        if (!TextUtils.isEmpty(item.layout.left)) {
                            int off = Integer.valueOf(item.layout.left);
                            item.x = keyInfo.x - curWidth - off;
                        } else if (!TextUtils.isEmpty(item.layout.right)) {
                            int off = Integer.valueOf(item.layout.right);
                            item.x = keyInfo.x + keyWidth + off;
                        } else if (!TextUtils.isEmpty(item.layout.alignLeft)) {
                            float off = Float.valueOf(item.layout.alignLeft);
                            item.x = keyInfo.x + keyWidth * off;
                        } else if (!TextUtils.isEmpty(item.layout.alignRight)) {
                            float off = Float.valueOf(item.layout.alignRight);
                            item.x = keyInfo.x + keyWidth - keyWidth * off - curWidth;
                        } else {
                            return isSucc;
                        }

                        // A ver of "1" centres the element vertically on the anchor, just as in
                        // the centred branch above.
                        if ("1".equals(item.layout.ver)) {
                            item.y = (keyHeight - curHeight) / 2;
                        } else {
                            if (!TextUtils.isEmpty(item.layout.top)) {
                                int off = Integer.valueOf(item.layout.top);
                                item.y = keyInfo.y - curHeight - off;
                            } else if (!TextUtils.isEmpty(item.layout.bottom)) {
                                int off = Integer.valueOf(item.layout.bottom);
                                item.y = keyInfo.y + keyHeight + off;
                            } else if (!TextUtils.isEmpty(item.layout.alignTop)) {
                                float off = Float.valueOf(item.layout.alignTop);
                                item.y = keyInfo.y + keyHeight * off;
                            } else if (!TextUtils.isEmpty(item.layout.alignBottom)) {
                                float off = Float.valueOf(item.layout.alignBottom);
                                item.y = keyInfo.y + keyHeight - keyHeight * off - curHeight;
                            } else {
                                return isSucc;
                            }
                        }
                    }

                }
            }

            // The bounding box covers every element, the anchor included, and each edge is
            // truncated to int before comparing.
            TextInfo.ElementInfo first = mInfo.elements.get(0);
            int minX = (int) first.x;
            int maxX = (int) (first.x + first.width);
            int minY = (int) first.y;
            int maxY = (int) (first.y + first.height);

            for (int i = 1; i < mInfo.elements.size(); i++) {
                TextInfo.ElementInfo item = mInfo.elements.get(i);
                int curX = (int) item.x;
                int curX1 = (int) (item.x + item.width);
                int curY = (int) item.y;
                int curY1 = (int) (item.y + item.height);
                if (minX > curX) {
                    minX = curX;
                }
                if (maxX < curX1) {
                    maxX = curX1;
                }
                if (minY > curY) {
                    minY = curY;
                }
                if (maxY < curY1) {
                    maxY = curY1;
                }
            }

            // Example: the anchor at 0..100 by 0..40 and one element at 20..80 by -30..-10 give
            // minY = -30 and a box of 100 by 70.
            mInfo.width = maxX - minX;
            mInfo.height = maxY - minY;

            // Shifting by the minimum moves the top-left of the box to zero; in the example above
            // every y grows by 30, so the anchor ends at y = 30.
            for (int i = 0; i < mInfo.elements.size(); i++) {
                TextInfo.ElementInfo item = mInfo.elements.get(i);
                item.x -= minX;
                item.y -= minY;
            }
            isSucc = true;
        }

        return isSucc;
    }

    /**
     * Queues one download per element image, plus the curve and layer files of each bright-word
     * config, into a single batch. The listener then decodes and sizes the element images or, on
     * failure, deletes the local files and reports a null model.
     */
    private void downloadArtText(final List<TextInfo.ElementInfo> infos) {
        if (PatchProxy.isSupport(new Object[]{infos}, this, changeQuickRedirect, false, 12966, new Class[]{List.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{infos}, this, changeQuickRedirect, false, 12966, new Class[]{List.class},
                    void.class);
            return;
        }

        BatchFileDownLoader downLoader = new BatchFileDownLoader();
        List<BatchFileDownLoader.DownloadItem> downloadList = new ArrayList<BatchFileDownLoader.DownloadItem>();
        for (TextInfo.ElementInfo item : infos) {
            // The local path is the art-text folder plus a name taken from the URL's md5;
            // onSuccess and onFailed rebuild the same path to find the file, so the three must use
            // the same formula.
            String path = InFolder.FOLDER_ART_TEXT + File.separator + ImageUtils.getPasterMd5NameFromUrl(item.url);
            BatchFileDownLoader.DownloadItem img = new BatchFileDownLoader.DownloadItem(item.id, item.url, path);
            downloadList.add(img);

            // Bright-word resources are stored by writing their local paths into the config, which
            // onFailed later reads to delete them.
            if (null != item.brightWordConfigs && item.brightWordConfigs.size() > 0) {
                for (int i = 0; i < item.brightWordConfigs.size(); i++) {
                    BeanArtText.BeanBrightWordConfig config = item.brightWordConfigs.get(i);
                    if (config != null && config.res_url != null) {
                        int count = 0;
                        String url = config.res_url.curve;
                        if (!TextUtils.isEmpty(url)) {
                            count++;
                            config.res_url.pathCurve = InFolder.FOLDER_ART_TEXT + File.separator + ImageUtils.getPasterMd5NameFromUrl(url);
                            // The item id is built from the element id, the config index i and
                            // count, where count is 1 for the first URL present in this config and
                            // 2 for the second.
                            BatchFileDownLoader.DownloadItem cur = new BatchFileDownLoader.DownloadItem(item.id + i + count, url, config.res_url.pathCurve);
                            downloadList.add(cur);
                        }

                        url = config.res_url.layer;
                        if (!TextUtils.isEmpty(url)) {
                            count++;
                            config.res_url.pathLayer = InFolder.FOLDER_ART_TEXT + File.separator + ImageUtils.getPasterMd5NameFromUrl(url);
                            BatchFileDownLoader.DownloadItem cur = new BatchFileDownLoader.DownloadItem(item.id + i + count, url, config.res_url.pathLayer);
                            downloadList.add(cur);
                        }
                    }
                }
            }
        }

        downLoader.download(mContext, downloadList);
        // Progress is ignored; only success and failure change the model or call the callback.
        downLoader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12968, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12968, new Class[0], void.class);
                    return;
                }
                try {
                    // Stays true only while each element image decodes to a valid bitmap; one
                    // invalid image makes it false, but the loop still goes on to the other
                    // elements.
                    boolean nullBitmap = true;
                    for (TextInfo.ElementInfo info : infos) {
                        String url = InFolder.FOLDER_ART_TEXT + File.separator + ImageUtils.getPasterMd5NameFromUrl(info.url);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first decode reads only the image bounds, so the sample size can be
                        // chosen before any pixels are loaded.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(url, options);
                        int height = options.outHeight;
                        int width = options.outWidth;

                        options.inSampleSize = 1;
                        // Downsamples when the longer side exceeds 2048. For 5000x1000,
                        // inSampleSize = 5000 / 2048 = 2. Equal sides take the first branch, using
                        // the width as the longer side.
                        if (width >= height && width > 2048) {
                            options.inSampleSize = width / 2048;
                        } else if (height > width && height > 2048) {
                            options.inSampleSize = height / 2048;
                        }

                        options.inJustDecodeBounds = false;

                        // The second decode loads the pixels with the chosen sample size.
                        Bitmap bitmap = BitmapFactory.decodeFile(url, options);
                        boolean isValie = BitmapUtil.checkBitmapValid(bitmap);
                        if (isValie) {
                            info.bitmap = bitmap;
                            // The reported size scales the decoded size back up by the sample size
                            // and divides it by 2 for background images and 5 for text: 5000x1000
                            // sampled by 2 decodes to about 2500x500, which gives 2500x500 for a
                            // background or 1000x200 for text.
                            if (!info.isText) {
                                info.width = bitmap.getWidth() * options.inSampleSize / 2.0F;
                                info.height = bitmap.getHeight() * options.inSampleSize / 2.0F;
                            } else {
                                info.width = bitmap.getWidth() * options.inSampleSize / 5.0F;
                                info.height = bitmap.getHeight() * options.inSampleSize / 5.0F;
                            }
                        } else {
                            // An invalid image's file is deleted so a later parse has to download
                            // it again instead of decoding the same file.
                            File file = new File(url);
                            if (file.exists()) {
                                file.delete();
                            }
                            nullBitmap = false;
                        }
                    }
                    // Any invalid image reports failure with the partly sized model; otherwise the
                    // layout is computed and its result becomes the success flag.
                    if (!nullBitmap && mCallback != null) {
                        mCallback.onParseFinish(false, mInfo);
                    } else {
                        boolean isComputeSucc = computeCoordinationInfo();
                        if (mCallback != null) {
                            mCallback.onParseFinish(isComputeSucc, mInfo);
                        }
                    }
                } catch (OutOfMemoryError error) {
                    // Running out of memory while decoding reports failure with the model as it
                    // stood, with some elements possibly already holding bitmaps and sizes.
                    if (mCallback != null) {
                        mCallback.onParseFinish(false, mInfo);
                    }
                }

            }

            // Cleans up after a failed batch and reports failure with a null model.
            @Override
            public void onFailed(List<BatchFileDownLoader.DownloadItem> failList) {
                if (PatchProxy.isSupport(new Object[]{failList}, this, changeQuickRedirect, false, 12967, new Class[]{List.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{failList}, this, changeQuickRedirect, false, 12967, new Class[]{List.class}, void.class);
                    return;
                }
                // Deletes the image file of every element, not only those in failList, so no
                // partial set of files stays on disk.
                for (TextInfo.ElementInfo info : infos) {
                    String url = InFolder.FOLDER_ART_TEXT + File.separator + ImageUtils.getPasterMd5NameFromUrl(info.url);
                    File file = new File(url);
                    if (file.exists()) {
                        file.delete();
                    }

                    // Bright-word files are found through the paths stored during queueing.
                    if (info.brightWordConfigs != null && info.brightWordConfigs.size() > 0) {
                        for (BeanArtText.BeanBrightWordConfig config : info.brightWordConfigs) {
                            if (config != null && config.res_url != null) {
                                if (!TextUtils.isEmpty(config.res_url.pathCurve)) {
                                    File curFile = new File(config.res_url.pathCurve);
                                    if (curFile.exists()) {
                                        curFile.delete();
                                    }
                                    // The path is cleared so the config no longer points to a
                                    // deleted file.
                                    config.res_url.pathCurve = "";
                                }

                                if (!TextUtils.isEmpty(config.res_url.pathLayer)) {
                                    File curFile = new File(config.res_url.pathLayer);
                                    if (curFile.exists()) {
                                        curFile.delete();
                                    }
                                    config.res_url.pathLayer = "";
                                }
                            }
                        }
                    }
                }
                // Unlike the success path, failure hands the callback null rather than mInfo.
                if (mCallback != null) {
                    mCallback.onParseFinish(false, null);
                }
            }
        });
    }

    /**
     * onParseStart fires at the start of each two-argument parse call; onParseFinish comes from
     * the download listener, with success true only when every element image decoded and the
     * layout completed.
     */
    public interface ParserCallback {
        void onParseStart();

        void onParseFinish(boolean success, TextInfo info);
    }
}
