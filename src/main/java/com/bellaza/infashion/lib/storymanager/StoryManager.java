/*
 * Groups gallery photos into story entries and converts them into BeanStoryNode and
 * BeanStoryNodeImage objects, using reverse-geocoded place names and EXIF metadata. The entry
 * points are getSortGpsList and getSortNode. Both pass through getLoaction, which resolves a place
 * string for items with fromWhere 200 through ObtainLocationHelper and then hands the list to a
 * private callback. The date-and-place path then runs the time-then-place grouping in
 * sortPhotoByGps, the 6-item splitting in createList, and the node building in changeToNode and
 * changeToFomateNode. Results reach the caller only through OnGetGpsList, and a null or empty
 * input list never invokes that callback. Items are mutated along the way: their location field is
 * set to the placeholder "empty" and later cleared, and the caller's lists are sorted in place.
 */
package com.bellaza.infashion.lib.storymanager;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.bellaza.infashion.album.GalleryInItem;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.lib.bean.story.BeanExif;
import com.bellaza.infashion.lib.bean.story.BeanStoryNode;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.bean.story.ImageItem;
import com.bellaza.infashion.lib.function.photoquery.PhotoBean;
import com.bellaza.infashion.lib.function.photoquery.PhotoQueryUtil;
import com.bellaza.infashion.lib.util.DateUtils;
import com.bellaza.infashion.lib.utils.GPSUtil;
import com.bellaza.lib.location.ObtainLocationHelper;
import com.bellaza.lib.location.bean.LocationInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static. The class keeps no state of its own beyond the constants and the
 * redirect hook below.
 */
public class StoryManager {
    /**
     * Every method, including the anonymous callbacks, first asks PatchProxy.isSupport with this
     * hook. When that reports support, the body is skipped and PatchProxy.accessDispatch supplies
     * the result, with the arguments boxed into an Object array alongside their Class array.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Splits an EXIF GPS value into its degree, minute and second rationals in convertToDecimal.
     */
    private static final String TAG_COMMA = ",";
    private static final String TAG_FRACTION = "/";
    private static final String TAG_MINUS = "-";

    /**
     * 所有图片 归类(按照年月日)
     *
     * @param context
     * @return
     */
    public static List<BeanStoryDate> getAllPhotoListByTime(Context context) {
        // Loads every photo through PhotoQueryUtil and groups them by calendar day, newest first.
        // It returns null when the query yields no photos, because it delegates to
        // sortPhotoListByTime.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11699, new Class[]{Context.class}, List.class)) {
            return (List<BeanStoryDate>) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11699, new Class[]{Context.class}, List.class);
        }
        // new Handler() binds to the calling thread's Looper. This method must therefore run on a
        // thread that has one, such as the main thread, or the Handler constructor throws.
        Handler handler = new Handler();
        PhotoQueryUtil photoQueryUtil = new PhotoQueryUtil(handler, context);
        List<PhotoBean> photoList = photoQueryUtil.getAllPhotos();
        List<BeanStoryDate> beanPhotoList = sortPhotoListByTime(context, photoList);
        return beanPhotoList;
    }

    /**
     * 按时间归类（到年月日）
     *
     * @param mContext
     * @param mList
     * @return
     */
    public static List<BeanStoryDate> sortPhotoListByTime(Context mContext, List<PhotoBean> mList) {
        // Groups PhotoBean items into one BeanStoryDate per calendar day. Days are ordered newest
        // first, and each day's list keeps the newest-first order. The context argument is not
        // read.
        if (PatchProxy.isSupport(new Object[]{mContext, mList}, null, changeQuickRedirect, true, 11700, new Class[]{Context.class, List.class}, List.class)) {
            return (List<BeanStoryDate>) PatchProxy.accessDispatch(new Object[]{mContext, mList}, null, changeQuickRedirect, true, 11700, new Class[]{Context.class, List.class}, List.class);
        }
        // A null or empty list gives null rather than an empty list, so callers must check for
        // null.
        if (mList == null || mList.size() == 0) {
            return null;
        }
        List<BeanStoryDate> beanPhotoList = new ArrayList<>();
        // Sorts the caller's own list in place, in descending order of getDataTaken. For example,
        // times 100, 300, 200 become 300, 200, 100. Equal times compare as 0.
        Collections.sort(mList, new Comparator<PhotoBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(PhotoBean arg0, PhotoBean arg1) {
                if (PatchProxy.isSupport(new Object[]{arg0, arg1}, this, changeQuickRedirect, false, 11714, new Class[]{PhotoBean.class, PhotoBean.class}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{arg0, arg1}, this, changeQuickRedirect, false, 11714, new Class[]{PhotoBean.class, PhotoBean.class}, Integer.TYPE)).intValue();
                }
                if (arg0.getDataTaken() > arg1.getDataTaken()) {
                    return -1;
                } else if (arg0.getDataTaken() == arg1.getDataTaken()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        // LinkedHashMap keeps the order in which each day is first seen. Because the list is
        // already sorted, the days come out newest first without a second sort.
        Map<String, List<PhotoBean>> timeMap = new LinkedHashMap<String, List<PhotoBean>>();
        List<PhotoBean> timeList = null;
        String timeRange = "";
        for (int i = 0; i < mList.size(); i++) {
            long longtime = mList.get(i).getDataTaken();
            Date date = new Date(longtime);
            // The pattern keeps only year, month and day, so two photos taken on the same date at
            // any hour share one key and one bucket.
            timeRange = DateUtils.getFormatDateTime(date,
                    "yyyy年MM月dd日");
            // Reuses an existing day bucket or creates and registers a new one. Every photo
            // therefore lands in exactly one bucket.
            if (timeMap.get(timeRange) != null) {
                timeList = timeMap.get(timeRange);
            } else {
                timeList = new ArrayList<PhotoBean>();
                timeMap.put(timeRange, timeList);
            }
            timeList.add(mList.get(i));
        }

        // Each map entry becomes one BeanStoryDate. Its sortTime is the formatted day string and
        // its picList is the live bucket list, not a copy.
        for (String key : timeMap.keySet()) {
            BeanStoryDate beanStoryDate = new BeanStoryDate();
            beanStoryDate.sortTime = key;
            beanStoryDate.picList = timeMap.get(key);
            beanPhotoList.add(beanStoryDate);
        }
        return beanPhotoList;
    }

    /**
     * 按时间归类（到年月日）
     *
     * @param mList
     * @return
     */
    public static List<BeanSortDate> sortPhotoListByTime(List<GalleryItem> mList) {
        // Same day grouping for GalleryItem, but in ascending time order: oldest day first, and
        // oldest photo first within each day. sortPhotoByGps relies on this order for its place
        // grouping. It returns null on a null or empty list.
        if (PatchProxy.isSupport(new Object[]{mList}, null, changeQuickRedirect, true, 11701, new Class[]{List.class}, List.class)) {
            return (List<BeanSortDate>) PatchProxy.accessDispatch(new Object[]{mList}, null, changeQuickRedirect, true, 11701, new Class[]{List.class}, List.class);
        }
        if (mList == null || mList.size() == 0) {
            return null;
        }
        List<BeanSortDate> beanPhotoList = new ArrayList<>();
        // Reversed comparison: arg0 sorts first when its time is smaller. For example, 300, 100,
        // 200 become 100, 200, 300. The caller's list is reordered in place.
        Collections.sort(mList, new Comparator<GalleryItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(GalleryItem arg0, GalleryItem arg1) {
                if (PatchProxy.isSupport(new Object[]{arg0, arg1}, this, changeQuickRedirect, false, 11715, new Class[]{GalleryItem.class, GalleryItem.class}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{arg0, arg1}, this, changeQuickRedirect, false, 11715, new Class[]{GalleryItem.class, GalleryItem.class}, Integer.TYPE)).intValue();
                }
                if (arg0.getDataTaken() < arg1.getDataTaken()) {
                    return -1;
                } else if (arg0.getDataTaken() == arg1.getDataTaken()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        // Insertion order makes the day keys come out oldest first, matching the ascending sort
        // above.
        Map<String, List<GalleryItem>> timeMap = new LinkedHashMap<String, List<GalleryItem>>();
        List<GalleryItem> timeList = null;
        String timeRange = "";
        for (int i = 0; i < mList.size(); i++) {
            long longtime = mList.get(i).getDataTaken();
            Date date = new Date(longtime);
            timeRange = DateUtils.getFormatDateTime(date,
                    "yyyy年MM月dd日");
            if (timeMap.get(timeRange) != null) {
                timeList = timeMap.get(timeRange);
            } else {
                timeList = new ArrayList<GalleryItem>();
                timeMap.put(timeRange, timeList);
            }
            timeList.add(mList.get(i));
        }

        // Output entries hold only sortTime and picList. sortLocation is left for sortPhotoByGps
        // to set on the entries it rebuilds.
        for (String key : timeMap.keySet()) {
            BeanSortDate beanStoryDate = new BeanSortDate();
            beanStoryDate.sortTime = key;
            beanStoryDate.picList = timeMap.get(key);
            beanPhotoList.add(beanStoryDate);
        }
        return beanPhotoList;
    }

    /**
     * Public result callback for getSortGpsList and getSortNode. It receives the built nodes,
     * which may be null when the internal conversion had nothing to convert.
     */
    public interface OnGetGpsList {
        /**
         * 返回Node
         *
         * @param nodeList
         */
        public void onGetResultList(List<BeanStoryNode> nodeList);
    }

    /**
     * Internal callback used by sortPhotoByGps to pass its date-and-place groups back to
     * getSortGpsList.
     */
    private interface OnGetGpsResult {
        public void onGetResult(List<BeanSortDate> mList);
    }

    /**
     * Internal callback through which getLoaction delivers the items that have a location string.
     */
    private interface OnResult {
        void onResult(List<GalleryItem> photoBeanList);
    }


    /**
     * 根据时间优先排序 然后根据地址排序
     *
     * @param mList
     */
    private static void sortPhotoByGps(Context context, List<GalleryItem> mList, OnGetGpsResult onGetGpsList) {
        // Resolves locations, then groups the items by day and, within each day, by place string.
        // Each group is cut into chunks of at most 6, and the resulting list is passed to the
        // callback.
        if (PatchProxy.isSupport(new Object[]{context, mList, onGetGpsList}, null, changeQuickRedirect, true, 11702, new Class[]{Context.class, List.class, OnGetGpsResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, mList, onGetGpsList}, null, changeQuickRedirect, true, 11702, new Class[]{Context.class, List.class, OnGetGpsResult.class}, Void.TYPE);
            return;
        }
        // A null or empty list returns without calling onGetGpsList at all, so the caller gets no
        // result.
        if (mList == null || mList.size() == 0) {

        } else {
            //开始拥有经纬度 根据经纬度获取城市
            getLoaction(context, mList, new OnResult() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(List<GalleryItem> photoBeanList) {
                    if (PatchProxy.isSupport(new Object[]{photoBeanList}, this, changeQuickRedirect, false, 11716, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{photoBeanList}, this, changeQuickRedirect, false, 11716, new Class[]{List.class}, Void.TYPE);
                        return;
                    }
                    //得到的photoBeanList已经拥有时间和地址
                    List<BeanSortDate> sortPhotoList = sortPhotoListByTime(photoBeanList);
                    // Collects the final groups in day order, and then in first-seen place order
                    // within each day.
                    List<BeanSortDate> realSortPhotoList = new ArrayList<>();
                    //经地点排序
                    for (int i = 0; sortPhotoList != null && i < sortPhotoList.size(); i++) {
                        // sortPhotoListByTime returns null when getLoaction delivered an empty
                        // list. The loop condition checks for that, so the callback then receives
                        // an empty list.
                        BeanSortDate beanSortDate = sortPhotoList.get(i);
                        // A fresh map per day means the same place on two different days produces
                        // separate groups.
                        Map<String, List<GalleryItem>> locationMap = new LinkedHashMap<String, List<GalleryItem>>();
                        for (int j = 0; j < beanSortDate.picList.size(); j++) {
                            String location = beanSortDate.picList.get(j).location;
                            List<GalleryItem> locationList = null;
                            if (locationMap.get(location) != null) {
                                locationList = locationMap.get(location);
                            } else {
                                locationList = new ArrayList<GalleryItem>();
                                locationMap.put(beanSortDate.picList.get(j).location, locationList);
                            }
                            locationList.add(beanSortDate.picList.get(j));
                        }
                        // Each place bucket becomes one or more BeanSortDate entries. The
                        // day-string sortTime from sortPhotoListByTime is replaced by the first
                        // item's datatime.
                        for (String key : locationMap.keySet()) {


                            List<GalleryItem> maxSixList = locationMap.get(key);
                            // Buckets larger than 6 are split with createList. For example, 8
                            // photos at place A and 2 at place B on one day give three groups: A
                            // with 6, A with 2 and B with 2, with A first if its first photo is
                            // earlier.
                            if (maxSixList != null && maxSixList.size() > 6) {
                                List<List<GalleryItem>> maxBiggerList = createList(maxSixList, 6);

                                for (int k = 0; k < maxBiggerList.size(); k++) {
                                    BeanSortDate newBeanSortDate = new BeanSortDate();
                                    // Each chunk's sortTime comes from the chunk's own first,
                                    // oldest item, so later chunks of the same place carry later
                                    // times.
                                    newBeanSortDate.sortTime = maxBiggerList.get(k).get(0).datatime;
                                    newBeanSortDate.sortLocation = key;
                                    newBeanSortDate.picList = maxBiggerList.get(k);
                                    realSortPhotoList.add(newBeanSortDate);
                                }
                            } else {
                                BeanSortDate newBeanSortDate = new BeanSortDate();
                                // Buckets of 6 or fewer are used whole. The bucket is never empty,
                                // because it is created only when an item is added.
                                newBeanSortDate.sortTime = locationMap.get(key).get(0).datatime;
                                newBeanSortDate.sortLocation = key;
                                newBeanSortDate.picList = maxSixList;
                                realSortPhotoList.add(newBeanSortDate);
                            }

                        }
                    }

                    // The "empty" placeholder set by getLoaction is cleared here, both on the
                    // group and on every item. This changes the GalleryItem objects the caller
                    // passed in.
                    for (BeanSortDate beanSortDate : realSortPhotoList) {
                        if ("empty".equals(beanSortDate.sortLocation)) {
                            beanSortDate.sortLocation = "";
                        }
                        for (GalleryItem beanPhoto : beanSortDate.picList) {

                            if ("empty".equals(beanPhoto.location)) {
                                beanPhoto.location = "";
                            }

                        }
                    }

                    // Called once per sortPhotoByGps call, on whichever thread getLoaction
                    // delivered its result.
                    onGetGpsList.onGetResult(realSortPhotoList);

                }
            });


        }

    }

    /**
     * 集合分组（确定每组数目）
     *
     * @param targe
     * @param size
     * @return
     */
    private static List<List<GalleryItem>> createList(List<GalleryItem> targe, int size) {
        // Splits a list into consecutive chunks of size items, the last chunk holding the
        // remainder. For 14 items and size 6: 14 % 6 = 2, so 14 / 6 + 1 = 3 chunks, covering
        // indexes 0-5, 6-11 and 12-13. A size of 0 throws ArithmeticException from the modulo.
        if (PatchProxy.isSupport(new Object[]{targe, new Integer(size)}, null, changeQuickRedirect, true, 11703, new Class[]{List.class, Integer.TYPE}, List.class)) {
            return (List<List<GalleryItem>>) PatchProxy.accessDispatch(new Object[]{targe, new Integer(size)}, null, changeQuickRedirect, true, 11703, new Class[]{List.class, Integer.TYPE}, List.class);
        }
        List<List<GalleryItem>> listArr = new ArrayList<List<GalleryItem>>();
        //获取被拆分的数组个数
        int arrSize = targe.size() % size == 0 ? targe.size() / size : targe.size() / size + 1;
        // Each chunk is a new ArrayList, but the items in it are the same objects as in the source
        // list.
        for (int i = 0; i < arrSize; i++) {
            List<GalleryItem> sub = new ArrayList<GalleryItem>();
            //把指定索引数据放入到list中
            for (int j = i * size; j <= size * (i + 1) - 1; j++) {
                // Stops the last chunk at the end of the list. In the 14-item example, indexes
                // 14-17 of the third pass are skipped.
                if (j <= targe.size() - 1) {
                    sub.add(targe.get(j));
                }
            }
            listArr.add(sub);
        }
        return listArr;
    }

    /**
     * 转为Node
     *
     * @param sortPhotoList
     * @return
     */
    private static List<BeanStoryNode> changeToNode(List<BeanSortDate> sortPhotoList) {
        // Turns each BeanSortDate into one BeanStoryNode whose images follow picList order. It
        // returns null for a null or empty input.
        if (PatchProxy.isSupport(new Object[]{sortPhotoList}, null, changeQuickRedirect, true, 11704, new Class[]{List.class}, List.class)) {
            return (List<BeanStoryNode>) PatchProxy.accessDispatch(new Object[]{sortPhotoList}, null, changeQuickRedirect, true, 11704, new Class[]{List.class}, List.class);
        }
        // getSortGpsList forwards this null straight to OnGetGpsList.
        if (sortPhotoList == null || sortPhotoList.size() == 0) {
            return null;
        }
        List<BeanStoryNode> retList = new ArrayList<>();


        for (BeanSortDate beanSortDate : sortPhotoList) {
            BeanStoryNode oneNode = new BeanStoryNode();

            List<BeanStoryNodeImage> oneNodeImages = new ArrayList<>();
            // Groups with a null or empty picList produce no node, so the output can be shorter
            // than the input.
            if (beanSortDate.picList != null && beanSortDate.picList.size() > 0) {
                // The node's date is the first picture's time. After sortPhotoByGps, that is the
                // earliest picture in the group.
                oneNode.date = beanSortDate.picList.get(0).getDataTaken();
                oneNode.location = beanSortDate.sortLocation;
                for (GalleryItem beanPhoto : beanSortDate.picList) {
                    BeanStoryNodeImage beanStoryNodeImage = new BeanStoryNodeImage();
                    ImageItem imageItem = new ImageItem();
                    // Items with fromWhere 100 are cast to GalleryInItem. Any other value is
                    // handled as a local file.
                    if(100 == beanPhoto.fromWhere){
                        imageItem.type = "remote";
                        GalleryInItem inItem = (GalleryInItem) beanPhoto;
                        //贴纸位置等参数
                        beanStoryNodeImage.mStickers = inItem.paster;
                        //贴字位置等参数
                        beanStoryNodeImage.mArtTexts = inItem.wordart;
                        beanStoryNodeImage.key = inItem.key;
                        beanStoryNodeImage.hash = inItem.hash;
                        beanStoryNodeImage.rec_type = inItem.rec_type;
                        beanStoryNodeImage.tag_id = inItem.tag_id;
                        beanStoryNodeImage.cate = inItem.cate;
                        // Integer.valueOf throws NumberFormatException for a non-numeric color
                        // string, and nothing in this method catches it.
                        if (!TextUtils.isEmpty(inItem.color)) {
                            beanStoryNodeImage.mMainColor = Integer.valueOf(inItem.color);
                        }
                        if (!TextUtils.isEmpty(String.valueOf(inItem.width))) {
                            beanStoryNodeImage.width = String.valueOf(inItem.width);
                        }
                        if (!TextUtils.isEmpty(String.valueOf(inItem.height))) {
                            beanStoryNodeImage.height = String.valueOf(inItem.height);
                        }
                        if (!TextUtils.isEmpty(inItem.channel)) {
                            beanStoryNodeImage.channel = inItem.channel;
                        }
                        // The image URI falls back to uri_middle when uri is empty.
                        if(!TextUtils.isEmpty(inItem.uri)){
                            imageItem.setImageUri(inItem.uri);
                        }else{
                            imageItem.setImageUri(inItem.uri_middle);
                        }
                        if(!TextUtils.isEmpty(inItem.uri_origin)){
                            beanStoryNodeImage.origin_uri = inItem.uri_origin;
                        }
                    } else{
                        // Local images also get their EXIF read from disk, which does file I/O for
                        // every image in the group.
                        imageItem.setImageUri(beanPhoto.path);
                        imageItem.type = "locale";
                        beanStoryNodeImage.exif = getPicExif(beanPhoto.path);
                    }
                    beanStoryNodeImage.image = imageItem;
                    oneNodeImages.add(beanStoryNodeImage);
                }
                oneNode.images = oneNodeImages;
                retList.add(oneNode);
            }
        }

        return retList;
    }

    /**
     * 把图片转为服务器格式
     *
     * @param beanPhotoList
     * @return
     */
    public static BeanStoryNodeImage changeToFomateNode(GalleryItem beanPhotoList) {
        // Builds the upload form of a single item. Unlike changeToNode, it also sets all four crop
        // percents on the ImageItem to -2 in both branches.
        if (PatchProxy.isSupport(new Object[]{beanPhotoList}, null, changeQuickRedirect, true, 11705, new Class[]{GalleryItem.class}, BeanStoryNodeImage.class)) {
            return (BeanStoryNodeImage) PatchProxy.accessDispatch(new Object[]{beanPhotoList}, null, changeQuickRedirect, true, 11705, new Class[]{GalleryItem.class}, BeanStoryNodeImage.class);
        }
        BeanStoryNodeImage beanStoryNodeImage = new BeanStoryNodeImage();
        ImageItem imageItem = new ImageItem();
        // The fromWhere 100 branch copies the server-side fields from the GalleryInItem cast.
        // Every other value is read as a local path with EXIF.
        if(100 == beanPhotoList.fromWhere){
            imageItem.type = "remote";
            imageItem.leftPercent = -2;
            imageItem.topPercent = -2;
            imageItem.rightPercent = -2;
            imageItem.bottomPercent= -2;
            GalleryInItem inItem = (GalleryInItem) beanPhotoList;
            //贴纸位置等参数
            beanStoryNodeImage.mStickers = inItem.paster;
            //贴字位置等参数
            beanStoryNodeImage.mArtTexts = inItem.wordart;
            beanStoryNodeImage.key = inItem.key;
            beanStoryNodeImage.hash = inItem.hash;
            beanStoryNodeImage.rec_type = inItem.rec_type;
            beanStoryNodeImage.tag_id = inItem.tag_id;
            beanStoryNodeImage.cate = inItem.cate;
            if (!TextUtils.isEmpty(inItem.color)) {
                beanStoryNodeImage.mMainColor = Integer.valueOf(inItem.color);
            }
            if (!TextUtils.isEmpty(String.valueOf(inItem.width))) {
                beanStoryNodeImage.width = String.valueOf(inItem.width);
            }
            if (!TextUtils.isEmpty(String.valueOf(inItem.height))) {
                beanStoryNodeImage.height = String.valueOf(inItem.height);
            }
            if (!TextUtils.isEmpty(inItem.channel)) {
                beanStoryNodeImage.channel = inItem.channel;
            }
            if(!TextUtils.isEmpty(inItem.uri)){
                imageItem.setImageUri(inItem.uri);
            }else{
                imageItem.setImageUri(inItem.uri_middle);
            }
            if(!TextUtils.isEmpty(inItem.uri_origin)){
                beanStoryNodeImage.origin_uri = inItem.uri_origin;
            }
        } else{
            imageItem.type = "locale";
            imageItem.leftPercent = -2;
            imageItem.topPercent = -2;
            imageItem.rightPercent = -2;
            imageItem.bottomPercent= -2;

            // The local branch sets the image URI to the file path, and the EXIF of that same path
            // is read next.
            imageItem.setImageUri(beanPhotoList.path);
            beanStoryNodeImage.exif = getPicExif(beanPhotoList.path);
        }
        beanStoryNodeImage.image = imageItem;
        return beanStoryNodeImage;
    }

    public static List<BeanStoryNodeImage> changeToFomateNode(List<GalleryItem> beanPhoto) {
        // Converts each item in order through the single-item overload. A null list throws
        // NullPointerException from the for-each loop.
        if (PatchProxy.isSupport(new Object[]{beanPhoto}, null, changeQuickRedirect, true, 11706, new Class[]{List.class}, List.class)) {
            return (List<BeanStoryNodeImage>) PatchProxy.accessDispatch(new Object[]{beanPhoto}, null, changeQuickRedirect, true, 11706, new Class[]{List.class}, List.class);
        }
        List<BeanStoryNodeImage> beanStoryNodeImageList = new ArrayList<>();
        for (GalleryItem galleryItem : beanPhoto) {
            BeanStoryNodeImage beanStoryNodeImage = changeToFomateNode(galleryItem);
            beanStoryNodeImageList.add(beanStoryNodeImage);
        }
        return beanStoryNodeImageList;
    }

    /**
     * 转成服务器封装的格式,没有排序
     *
     * @param photoBeanList
     * @return
     */
    private static List<BeanStoryNode> changeToFomateNode(Context context, List<GalleryItem> photoBeanList) {
        // Makes one single-image node per item, in the order getLoaction delivered them, with no
        // grouping or time sort. It returns null for a null or empty list.
        if (PatchProxy.isSupport(new Object[]{context, photoBeanList}, null, changeQuickRedirect, true, 11707, new Class[]{Context.class, List.class}, List.class)) {
            return (List<BeanStoryNode>) PatchProxy.accessDispatch(new Object[]{context, photoBeanList}, null, changeQuickRedirect, true, 11707, new Class[]{Context.class, List.class}, List.class);
        }
        if (photoBeanList == null || photoBeanList.size() == 0) {
            return null;
        }
        List<BeanStoryNode> beanStoryNodeList = new ArrayList<>();
        for (GalleryItem beanPhoto : photoBeanList) {
            BeanStoryNode oneNode = new BeanStoryNode();

            if (100 == beanPhoto.fromWhere) {
                oneNode.date = beanPhoto.getDataTaken();
            } else {
                oneNode.date = beanPhoto.getDataTaken();
            }

            // The placeholder "empty" becomes "". For any other value, appending "" turns a null
            // location into the text "null".
            if ("empty".equals(beanPhoto.location)) {
                oneNode.location = "";
            } else {
                oneNode.location = beanPhoto.location + "";
            }
            //获取其对应的图片内容集合
            List<BeanStoryNodeImage> oneNodeImages = new ArrayList<>();
            // Reuses the single-item conversion, so each node's image carries the -2 crop percents
            // and, for local files, EXIF.
            BeanStoryNodeImage beanStoryNodeImage = changeToFomateNode(beanPhoto);
            oneNodeImages.add(beanStoryNodeImage);
            oneNode.images = oneNodeImages;
            beanStoryNodeList.add(oneNode);
        }

        return beanStoryNodeList;
    }

    /**
     * 按照地址排序
     *
     * @param mList
     * @param isSort 是否需要按照日期排序
     */
    public static void getSortGpsList(Context context, List<GalleryItem> mList, boolean isSort, OnGetGpsList onGetGpsList) {
        // Public entry point. The result always arrives asynchronously through onGetGpsList, and
        // never arrives when mList is null or empty.
        if (PatchProxy.isSupport(new Object[]{context, mList, new Byte(isSort ? (byte) 1 : (byte) 0), onGetGpsList}, null, changeQuickRedirect, true, 11708, new Class[]{Context.class, List.class, Boolean.TYPE, OnGetGpsList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, mList, new Byte(isSort ? (byte) 1 : (byte) 0), onGetGpsList}, null, changeQuickRedirect, true, 11708, new Class[]{Context.class, List.class, Boolean.TYPE, OnGetGpsList.class}, Void.TYPE);
            return;
        }
        // With isSort, items are grouped by day and place into chunks of up to 6 images per node.
        // Without it, each item becomes its own node in location-lookup order.
        if (isSort) {
            //根据日期＋地点排序
            sortPhotoByGps(context, mList, new OnGetGpsResult() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGetResult(List<BeanSortDate> mList) {
                    if (PatchProxy.isSupport(new Object[]{mList}, this, changeQuickRedirect, false, 11717, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mList}, this, changeQuickRedirect, false, 11717, new Class[]{List.class}, Void.TYPE);
                        return;
                    }
                    // changeToNode gives null when no groups were produced, and that null is what
                    // the caller receives.
                    List<BeanStoryNode> mSortList = changeToNode(mList);
                    //返回
                    onGetGpsList.onGetResultList(mSortList);
                }
            });
        } else {
            //仅根据地点排序，不根据日期（先获取位置，然后转服务器格式）
            getLoaction(context, mList, new OnResult() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(List<GalleryItem> photoBeanList) {
                    if (PatchProxy.isSupport(new Object[]{photoBeanList}, this, changeQuickRedirect, false, 11718, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{photoBeanList}, this, changeQuickRedirect, false, 11718, new Class[]{List.class}, Void.TYPE);
                        return;
                    }
                    // In this path the "empty" placeholder is cleared only on the nodes, not on
                    // the GalleryItem objects.
                    onGetGpsList.onGetResultList(changeToFomateNode(context, photoBeanList));
                }
            });
        }
    }

    /**
     * 获取位置后，取前6张图片组成一个Node
     *
     * @param context
     * @param mList
     * @param onGetGpsList
     */
    public static void getSortNode(Context context, List<GalleryItem> mList, OnGetGpsList onGetGpsList) {
        // Resolves locations, then builds a single node holding at most the first 6 delivered
        // items. Its result list therefore always contains exactly one node, even when no items
        // were delivered.
        if (PatchProxy.isSupport(new Object[]{context, mList, onGetGpsList}, null, changeQuickRedirect, true, 11709, new Class[]{Context.class, List.class, OnGetGpsList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, mList, onGetGpsList}, null, changeQuickRedirect, true, 11709, new Class[]{Context.class, List.class, OnGetGpsList.class}, Void.TYPE);
            return;
        }
        // A null or empty list never calls onGetGpsList.
        if (mList == null || mList.size() == 0) {

        } else {
            //开始拥有经纬度 根据经纬度获取城市
            getLoaction(context, mList, new OnResult() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(List<GalleryItem> photoBeanList) {
                    if (PatchProxy.isSupport(new Object[]{photoBeanList}, this, changeQuickRedirect, false, 11719, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{photoBeanList}, this, changeQuickRedirect, false, 11719, new Class[]{List.class}, Void.TYPE);
                        return;
                    }
                    // If getLoaction delivers an empty list, this single node keeps its default
                    // date and location and gets an empty image list.
                    List<BeanStoryNode> beanStoryNodeList = new ArrayList<>();
                    BeanStoryNode oneNode = new BeanStoryNode();

                    List<BeanStoryNodeImage> oneNodeImages = new ArrayList<>();
                    // The delivered order puts items with fromWhere other than 200 first, in input
                    // order. Geocoded items follow, in the order of the lookup results.
                    for (int i = 0; i < photoBeanList.size(); i++) {
                        final GalleryItem beanPhoto = photoBeanList.get(i);
                        // Date and location are overwritten on each pass. The node ends up with
                        // the values of the last item included: the sixth, or the last one if
                        // there are fewer.
                        if (100 == beanPhoto.fromWhere) {
                            oneNode.date = beanPhoto.getDataTaken();
                        } else {
                            oneNode.date = beanPhoto.getDataTaken();
                        }

                        if ("empty".equals(beanPhoto.location)) {
                            oneNode.location = "";
                        } else {
                            oneNode.location = beanPhoto.location + "";
                        }
                        //获取其对应的图片内容集合
                        BeanStoryNodeImage beanStoryNodeImage = changeToFomateNode(beanPhoto);
                        oneNodeImages.add(beanStoryNodeImage);
                        // Stops after index 5. For example, with 10 delivered items only items 0
                        // to 5 become images.
                        if (i == 5) {
                            //最多显示6个
                            break;
                        }

                    }
                    oneNode.images = oneNodeImages;
                    beanStoryNodeList.add(oneNode);
                    onGetGpsList.onGetResultList(beanStoryNodeList);
                }
            });
        }
    }

    /**
     * 根据经纬度获取地址信息
     *
     * @param context
     * @param beanPhotoList
     * @param onResult
     */
    private static void getLoaction(Context context, List<GalleryItem> beanPhotoList, OnResult onResult) {
        // Sorts items into two lists. Items with fromWhere 200 have their GPS read from the file
        // and sent to ObtainLocationHelper for reverse geocoding; all others keep their existing
        // location. The callback receives the other items first, then each geocoded item matched
        // to a result.
        if (PatchProxy.isSupport(new Object[]{context, beanPhotoList, onResult}, null, changeQuickRedirect, true, 11710, new Class[]{Context.class, List.class, OnResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, beanPhotoList, onResult}, null, changeQuickRedirect, true, 11710, new Class[]{Context.class, List.class, OnResult.class}, Void.TYPE);
            return;
        }
        // A null or empty list returns without calling onResult.
        if (beanPhotoList == null || beanPhotoList.size() == 0) {

        } else {
            List<LocationInfo> pathList = new ArrayList<>();
            List<GalleryItem> photoBeanList = new ArrayList<>();
            // Maps a file path to its item so that lookup results, which carry the path as their
            // id, can be matched back. Items sharing a path collapse to the one put last.
            final Map<String, GalleryItem> beanPhotoMap = new LinkedHashMap<>();
            for (GalleryItem beanPhoto : beanPhotoList) {
                LocationInfo locationPath = new LocationInfo();
                // Only fromWhere 200 items are geocoded, keyed by their path.
                if (200 == beanPhoto.fromWhere) {
                    locationPath.id = beanPhoto.path;
                    locationPath.gps = GPSUtil.getPhotoGPS(beanPhoto.path);
                    pathList.add(locationPath);
                    beanPhotoMap.put(beanPhoto.path, beanPhoto);
                } else {
                    //是从服务器上拿到的 有地址信息
                    photoBeanList.add(beanPhoto);
                    // Items without a location get the placeholder "empty", so they still group
                    // together and can be cleared later.
                    if (TextUtils.isEmpty(beanPhoto.location)) {
                        beanPhoto.location = "empty";
                    }

                }

            }

            ObtainLocationHelper obtainLocationHelper = new ObtainLocationHelper();
            // When no item needs geocoding, onResult runs synchronously before this method
            // returns.
            if (pathList.size() != 0) {
                obtainLocationHelper.getLocationInfoAsync(context, pathList, new ObtainLocationHelper.OnResultListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(int i, List<LocationInfo> list) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(i), list}, this, changeQuickRedirect, false, 11720, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(i), list}, this, changeQuickRedirect, false, 11720, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
                            return;
                        }
                        // If the lookup yields nothing, only the items that already had a
                        // location are delivered.
                        if (list == null || list.size() == 0) {
                            onResult.onResult(photoBeanList);
                        } else {
                            // Results whose id matches no path are ignored. fromWhere 200 items
                            // missing from the results are left out of the delivered list.
                            for (int j = 0; j < list.size(); j++) {
                                LocationInfo locationInfo = list.get(j);
                                if (beanPhotoMap.containsKey(locationInfo.id)) {
                                    GalleryItem beanPhoto = beanPhotoMap.get(locationInfo.id);
                                    // Joins province, city, district and street with no separator,
                                    // skipping any empty part. For example, province P and city C
                                    // with the rest empty give "PC".
                                    StringBuilder location = new StringBuilder();
                                    if (locationInfo.address != null) {
                                        if (!TextUtils.isEmpty(locationInfo.address.province)) {
                                            location.append(locationInfo.address.province);
                                        }

                                        if (!TextUtils.isEmpty(locationInfo.address.city)) {
                                            location.append(locationInfo.address.city);
                                        }

                                        if (!TextUtils.isEmpty(locationInfo.address.district)) {
                                            location.append(locationInfo.address.district);
                                        }
                                        if (!TextUtils.isEmpty(locationInfo.address.street)) {

                                            location.append(locationInfo.address.street);
                                        }
                                    }

                                    // An address with no usable part gets the same "empty"
                                    // placeholder as items without a location.
                                    if (!TextUtils.isEmpty(location.toString())) {
                                        beanPhoto.location = location.toString();
                                    } else {
                                        beanPhoto.location = "empty";
                                    }
                                    // Geocoded items are appended after the items that already had
                                    // a location, so their input order is not kept across the two
                                    // kinds.
                                    photoBeanList.add(beanPhoto);

                                }

                            }
                            onResult.onResult(photoBeanList);
                        }

                    }

                });
            } else {
                onResult.onResult(photoBeanList);
            }

        }

    }

    /**
     * 获取该图片EXIF
     *
     * @param path
     * @return
     */
    public static BeanExif getPicExif(String path) {
        // Reads GPS, capture time, camera make and model from the file's EXIF into a BeanExif, and
        // adds the OS release string. It returns null only for a null path.
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 11711, new Class[]{String.class}, BeanExif.class)) {
            return (BeanExif) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 11711, new Class[]{String.class}, BeanExif.class);
        }
        if (path == null) {
            return null;
        }
        BeanExif beanExif = new BeanExif();
        try {
            // If the file cannot be read, the IOException is caught and an empty BeanExif with no
            // fields set is returned.
            ExifInterface exif = new ExifInterface(path);
            String latitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String latitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            String lng = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String lngRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            String make = exif.getAttribute(ExifInterface.TAG_MAKE);
            String model = exif.getAttribute(ExifInterface.TAG_MODEL);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            // Every orientation value, whether listed here or not, runs the same default block.
            // The orientation read from the file therefore never changes the result.
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_ROTATE_90:
                default:
                    if (!TextUtils.isEmpty(latitude)) {
                        // Coordinates are stored as decimal-degree strings. The hemisphere letter
                        // is kept separately in latr or lngr, not applied as a sign.
                        beanExif.lat = convertToDecimal(latitude) + "";
                    } else {
                        // A missing latitude is written as "0.0" rather than left unset. Longitude
                        // below follows the same rule.
                        beanExif.lat = "0.0";
                    }
                    if (!TextUtils.isEmpty(latitudeRef)) {
                        beanExif.latr = latitudeRef;
                    }
                    if (!TextUtils.isEmpty(dateTime)) {
                        beanExif.t = dateTime;
                    }

                    if (!TextUtils.isEmpty(lng)) {
                        beanExif.lng = convertToDecimal(lng) + "";
                    } else {
                        beanExif.lng = "0.0";
                    }
                    if (!TextUtils.isEmpty(lngRef)) {
                        beanExif.lngr = lngRef;
                    }
                    if (!TextUtils.isEmpty(make)) {
                        beanExif.lma = make;
                    }
                    if (!TextUtils.isEmpty(model)) {
                        beanExif.lmo = model;
                    }
                    // Always written as "0", whatever orientation was read.
                    beanExif.rotation = "0";
                    // s holds the Android release string of the device running the code, not of
                    // the camera.
                    beanExif.s = Build.VERSION.RELEASE;
                    break;
            }
        } catch (IOException e) {
            // A StackOverflowError thrown during parsing is caught as well. The partly filled bean
            // is then returned.
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        }

        return beanExif;
    }


    private static double convertToDecimal(String rationalString) {
        // Converts an EXIF degree-minute-second string to decimal degrees. For example,
        // "30/1,15/1,3600/100" gives 30 + 15/60 + 36/3600 = 30.26.
        if (PatchProxy.isSupport(new Object[]{rationalString}, null, changeQuickRedirect, true, 11712, new Class[]{String.class}, Double.TYPE)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{rationalString}, null, changeQuickRedirect, true, 11712, new Class[]{String.class}, Double.TYPE)).doubleValue();
        }
        try {
            if (!TextUtils.isEmpty(rationalString)) {
                final String[] parts = rationalString.split(TAG_COMMA);
                // Input that does not split into exactly three parts returns 0.0.
                if (parts != null && parts.length == 3) {
                    final double degree = getNumber(parts[0]);
                    final double minute = getNumber(parts[1]) / 60.0d;
                    final double second = getNumber(parts[2]) / 3600.0d;
                    // A part that getNumber cannot parse counts as 0.0, so a bad minute value
                    // silently drops that component.
                    return degree + minute + second;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0d;
    }

    private static double getNumber(String param) {
        if (PatchProxy.isSupport(new Object[]{param}, null, changeQuickRedirect, true, 11713, new Class[]{String.class}, Double.TYPE)) {
            // Evaluates a rational string "a/b" as a double.
            return ((Double) PatchProxy.accessDispatch(new Object[]{param}, null, changeQuickRedirect, true, 11713, new Class[]{String.class}, Double.TYPE)).doubleValue();
        }
        try {
            // A value without "/" returns 0.0, even a plain number such as "15".
            if (!TextUtils.isEmpty(param) && param.contains("/")) {
                final String[] parts = param.split("/");
                if (parts.length == 2) {
                    // For example, "3600/100" gives 36.0. With double division, a zero denominator
                    // gives Infinity or NaN instead of throwing, and a non-numeric part throws
                    // NumberFormatException, which is caught below.
                    return Double.valueOf(parts[0]) / Double.valueOf(parts[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for null, empty, slash-less, or multi-slash input such as "1/2/3", and after any
        // caught exception.
        return 0.0d;
    }

}
