/*
 * Reads image and video rows from Android's MediaStore, turns each row into a PhotoBean or
 * VideoBean, and groups and ranks the results by parent folder. queryPhoto and getPhotoAndVideo
 * open a cursor sorted newest-modified first. The gen*List methods walk that cursor through
 * parsePhotoBean or parseVideoBean, which drop path-less or tiny rows and anything the optional
 * FilterRule rejects. The async methods query on a new thread and deliver the list through the
 * Handler passed to the constructor. An SpStore keeps a JSON list of photos already shown today:
 * the constructor prunes it, setShowedPhotos appends to it, and getPhotoTakenTodayNotShowed
 * subtracts it from today's photos.
 */
package com.bellaza.infashion.lib.function.photoquery;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.function.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PhotoQueryUtil {
    /**
     * Map key under which both divide methods store the whole input list, next to the per-folder
     * keys taken from File.getParent().
     */
    public static final String ALL_PHOTO_KEY = "all";
    /**
     * Map key that dividePhotosByFolderGen uses for GalleryItem entries of media type 1.
     */
    public static final String ALL_VIDEO_KEY = "video";
    /**
     * The async queries post their callbacks here, so the callbacks run on the thread that owns
     * this Handler's looper, not on the worker thread.
     */
    private Handler mHandler;
    private Context mContext;
    private SpStore mSp;

    public interface PhotoListQueryCallback{
        void onFinish(List<PhotoBean> result);
    }

    /**
     * Key in the "today_photo_showed" store whose value is a JSON array of the PhotoBeans already
     * shown.
     */
    private String mSpKey = "today_photo_show_key";

    public interface FilterRule{
        boolean shouldKeep(MediaBean bean);
    }

    /**
     * When null, every parsed row is kept; otherwise both parse methods drop any bean for which
     * shouldKeep returns false.
     */
    private FilterRule mFilterRule;

    /**
     * The field is read once per row, so a rule set here applies to every row parsed afterwards.
     */
    public void setmFilterRule(FilterRule mFilterRule) {
        this.mFilterRule = mFilterRule;
    }


    /**
     * clearShowedData runs here on the calling thread, so constructing an instance reads and
     * rewrites the store.
     */
    public PhotoQueryUtil(Handler handler,Context context) {
        mHandler = handler;
        mContext = context;
        mSp = new SpStore(mContext,"today_photo_showed");
        clearShowedData();
    }

    /**
     * Only queryPhotoAsyncPaging sets this, and nothing resets it. Once set, every later
     * queryPhoto given a page on this instance returns at most one page; page 0 gives
     * the newest 1000. Calls without a page, getAllPhotos included, are never paged.
     */
    private boolean needPaging = false;

    private final int PAGE_LIMIT = 1000;
    /**
     * Page -1 fails the page >= 0 test, so this overload is unpaged whatever needPaging holds.
     */
    public <T extends MediaBean> List<T> queryPhoto(String s, String[] strings){
        return queryPhoto(s, strings, -1);
    }


    /**
     * s and strings are a MediaStore selection and its arguments. Any exception from the query
     * leaves a null cursor, which genPhotoList turns into an empty list.
     */
    public <T extends MediaBean> List<T> queryPhoto(String s, String[] strings,int page){
        Cursor cursor;
        try{

            // With paging on and page 2, the order clause becomes "date_modified desc LIMIT 2000 ,
            // 1000", which selects the 2001st through 3000th newest images.
            String sortMethod = needPaging && page >= 0 ? MediaColumns.DATE_MODIFIED + " desc LIMIT " + page*PAGE_LIMIT + " , " + PAGE_LIMIT
                    :MediaColumns.DATE_MODIFIED + " desc";
            // A null projection returns every column, and parsePhotoBean needs each of them by
            // name.
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, s, strings, sortMethod);
        }catch (Exception e){
            e.printStackTrace();
            cursor = null;
            Log.e("photoquery", "无法打开数据库未知错误");
        }
        return genPhotoList(cursor);
    }

    /**
     * Selects rows of the external Files table whose media_type is image or video, newest modified
     * first, and never pages them. Any failure gives an empty list.
     */
    public List<MediaBean> getPhotoAndVideo(){
        Cursor cursor;
        try{
            cursor = mContext.getContentResolver().query(MediaStore.Files.getContentUri("external"), null, FileColumns.MEDIA_TYPE+"="+ FileColumns.MEDIA_TYPE_IMAGE+" OR " + FileColumns.MEDIA_TYPE + "=" + FileColumns.MEDIA_TYPE_VIDEO, null, MediaColumns.DATE_MODIFIED + " desc");
        }catch (Exception e){
            e.printStackTrace();
            cursor = null;
            Log.e("photoquery", "无法打开数据库未知错误");
        }
        return genMediaList(cursor);
    }

    /**
     * Skips rows with no MIME type and logs their path. A MIME starting with "video" goes to
     * parseVideoBean and anything else to parsePhotoBean; null beans from either are left out.
     * Closes the cursor once all rows are read.
     */
    private List<MediaBean> genMediaList(Cursor cursor){

        List<MediaBean> mediaBeans = new LinkedList<MediaBean>();
        if(cursor != null){
            MediaBean tmpData;
            while (cursor.moveToNext()){
                String mime = cursor.getString(cursor.getColumnIndex("mime_type"));
                if(TextUtils.isEmpty(mime)){
                    android.util.Log.e("PhotoQuery",cursor.getString(cursor.getColumnIndex("_data")));
                    continue;
                }

                if(mime.startsWith("video")){
                    tmpData = parseVideoBean(cursor);

                }else{
                    tmpData = parsePhotoBean(cursor);

                }
                if(tmpData != null){
                    mediaBeans.add(tmpData);
                }

            }
            cursor.close();
        }

        return mediaBeans;
    };

    /**
     * The cast to T is unchecked and every element is a PhotoBean. Callers must therefore ask for
     * PhotoBean or one of its supertypes, or a later use of an element throws ClassCastException.
     */
    private <T extends MediaBean> List<T> genPhotoList(Cursor cursor){

        List<T> photoBeans = new LinkedList<T>();
        if(cursor != null){
            T tmpData;
            while (cursor.moveToNext()){
                tmpData = (T) parsePhotoBean(cursor);

                if(tmpData != null){
                    photoBeans.add(tmpData);
                }

            }
            cursor.close();
        }

        return photoBeans;
    };

    /**
     * Walks the cursor like genPhotoList, but through parseVideoBean, and closes it when done.
     */
    private List<VideoBean> genVideoList(Cursor cursor){
        List<VideoBean> videoBeans = new LinkedList<VideoBean>();
        if(cursor != null){
            VideoBean tmpData;
            while (cursor.moveToNext()){

                tmpData = parseVideoBean(cursor);

                if(tmpData != null){
                    videoBeans.add(tmpData);
                }

            }
            cursor.close();
        }

        return videoBeans;
    };

    /**
     * Every listed column is looked up by name, so the cursor must carry each of them.
     */
    private PhotoBean parsePhotoBean(Cursor cursor){
        String path,name,mime;
        long dataTake,size,dateCreate,dateModify;
        int width,height;
        double latitude,longitude;
        PhotoBean tmpData = null;
        path = cursor.getString(cursor.getColumnIndex("_data"));
        name = cursor.getString(cursor.getColumnIndex("_display_name"));
        dataTake = cursor.getLong(cursor.getColumnIndex("datetaken"));
        latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        mime = cursor.getString(cursor.getColumnIndex(MediaColumns.MIME_TYPE));
        size = cursor.getLong(cursor.getColumnIndex("_size"));
        dateCreate = cursor.getLong(cursor.getColumnIndex("date_added"));
        dateModify = cursor.getLong(cursor.getColumnIndex("date_modified"));
        width = cursor.getInt(cursor.getColumnIndex(MediaColumns.WIDTH));
        height = cursor.getInt(cursor.getColumnIndex(MediaColumns.HEIGHT));

        // A size under 5 bytes, such as 0 for an empty file, rejects the row just as a null path
        // does.
        if(path == null || size < 5){
            return tmpData;
        }
        //这个过滤非常重要
        if(TextUtils.isEmpty(mime) || mime.startsWith("video")){
            return tmpData;
        }


        tmpData = new PhotoBean();
        tmpData.setPath(path);
        tmpData.setName(name);
        tmpData.setDataTaken(dataTake);
        tmpData.setLatitude(latitude);
        tmpData.setLongitude(longitude);
        tmpData.setMime(mime);
        tmpData.setSize(size);
        tmpData.setWidth(width);
        tmpData.setHeight(height);
        tmpData.setDateCreate(dateCreate);
        tmpData.setDateModify(dateModify);

        // The rule sees the fully filled bean, so it can test any field set above.
        if(mFilterRule != null && !mFilterRule.shouldKeep(tmpData)){
            tmpData = null;
        }
        return tmpData;
    }

    /**
     * Unlike parsePhotoBean, this method does not check the MIME type; genMediaList has already
     * routed only "video" MIME rows here.
     */
    private VideoBean parseVideoBean(Cursor cursor){
        String path,name,mime;
        long dataTake,size,dateCreate,dateModify;
        int width,height;
        double latitude,longitude;
        VideoBean tmpData = null;
        path = cursor.getString(cursor.getColumnIndex(MediaColumns.DATA));
        name = cursor.getString(cursor.getColumnIndex(MediaColumns.DISPLAY_NAME));
        dataTake = cursor.getLong(cursor.getColumnIndex("datetaken"));
        latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        mime = cursor.getString(cursor.getColumnIndex(MediaColumns.MIME_TYPE));
        size = cursor.getLong(cursor.getColumnIndex(MediaColumns.SIZE));
        dateCreate = cursor.getLong(cursor.getColumnIndex(MediaColumns.DATE_ADDED));
        dateModify = cursor.getLong(cursor.getColumnIndex(MediaColumns.DATE_MODIFIED));
        width = cursor.getInt(cursor.getColumnIndex(MediaColumns.WIDTH));
        height = cursor.getInt(cursor.getColumnIndex(MediaColumns.HEIGHT));
        long duration = cursor.getLong(cursor.getColumnIndex("duration"));

        // Rejects a row under the same rule as photos: no path, or a size under 5 bytes.
        if(path == null || size < 5){
            return tmpData;
        }


        tmpData = new VideoBean();
        tmpData.setPath(path);
        tmpData.setName(name);
        tmpData.setDataTaken(dataTake);
        tmpData.setLatitude(latitude);
        tmpData.setLongitude(longitude);
        tmpData.setMime(mime);
        tmpData.setSize(size);
        tmpData.setWidth(width);
        tmpData.setHeight(height);
        tmpData.setDateCreate(dateCreate);
        tmpData.setDateModify(dateModify);
        tmpData.setDuration(duration);
        if(mFilterRule != null && !mFilterRule.shouldKeep(tmpData)){
            tmpData = null;
        }
        return tmpData;
    }


    /**
     * Returns every image row that passes parsePhotoBean, newest modified first.
     */
    public <T extends MediaBean> List<T> getAllPhotos(){
        return queryPhoto(null, null);
    }

    public List<PhotoBean> getPhotosTakenToday(){
        // date_modified is stored in seconds and is compared with local midnight in seconds, so
        // any photo modified after 00:00 today counts.
        return queryPhoto("date_modified > ?",new String[]{""+getTodaySec()});
    }

    /**
     * Builds today's local date at 00:00:00 and returns it as epoch seconds by dividing the
     * milliseconds by 1000; for example, 1,000,000,000,000 ms becomes 1,000,000,000.
     */
    private long getTodaySec(){
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Calendar calendar = new GregorianCalendar();
        calendar.set(year,month,day,0,0,0);
        return calendar.getTime().getTime()/1000;
    }

    /**
     * removeAll drops any photo of today that equals a stored shown photo, so the result depends
     * on PhotoBean's equals. num caps the count: 12 candidates with num 5 give the first 5, and 3
     * candidates with num 5 give all 3. A negative num makes subList throw.
     */
    public List<PhotoBean> getPhotoTakenTodayNotShowed(int num){
        List<PhotoBean> result = null;
        List<PhotoBean> todayPhotos = getPhotosTakenToday();
        List<PhotoBean> todayShowed = getTodayShowedPhotos();
        if(todayPhotos == null || todayShowed == null){
            return new ArrayList<PhotoBean>();
        }
        todayPhotos.removeAll(todayShowed);

        // The result is a subList view backed by todayPhotos, which is a list built fresh for this
        // call.
        result = todayPhotos.subList(0,num >= todayPhotos.size() ? todayPhotos.size() : num);
        return result;
    }


    /**
     * This runs from the constructor, so each new instance drops stored entries not modified today
     * before any read.
     */
    private void clearShowedData(){
        List<PhotoBean> showed = getTodayShowedPhotos();
        List<PhotoBean> newList = new ArrayList<PhotoBean>();
        for (PhotoBean photoBean : showed) {
            //今天修改的照片（修改时间为秒）
            if(photoBean.getDateModify() > getTodaySec()){
                newList.add(photoBean);
            }
        }
        // The filtered list is written back even when nothing was removed.
        String data = JSON.toJSONString(newList);
        mSp.put(mSpKey,data);
    }

    /**
     * An empty stored string means nothing has been shown yet and gives a new empty list.
     * Otherwise the JSON is parsed into a list of PhotoBean, which callers then change in place.
     */
    private List<PhotoBean> getTodayShowedPhotos(){
        List<PhotoBean> photoBeans = null;
        String data = mSp.get(mSpKey,"");
        if(data.equals("")){
            photoBeans = new ArrayList<PhotoBean>();
        }else{
            photoBeans = JSON.parseObject(data, new TypeReference<List<PhotoBean>>(){});
        }
        return photoBeans;
    }



    /**
     * Appends the given beans to the stored list as they are, so a bean shown twice is stored
     * twice. Null input leaves the store untouched.
     */
    public void setShowedPhotos(List<PhotoBean> photoBeans){
        if(photoBeans == null){
            return;
        }
        List<PhotoBean> showedPhotos = getTodayShowedPhotos();
        showedPhotos.addAll(photoBeans);
        String data = JSON.toJSONString(showedPhotos);
        mSp.put(mSpKey,data);
    }




    /**
     * The map holds the caller's own list under ALL_PHOTO_KEY plus one list per parent directory.
     * Beans whose file no longer exists go into no folder list and are finally removed from
     * allResult itself. Example: /a/1.jpg, /a/2.jpg and a missing /b/3.jpg give all=[1,2] and
     * /a=[1,2].
     */
    public Map<String,List<PhotoBean>> dividePhotosByFolder(List<PhotoBean> allResult){
        Map<String,List<PhotoBean>> map = new HashMap<String,List<PhotoBean>>();
        map.put(ALL_PHOTO_KEY,allResult);
        List<PhotoBean> invalidTimeFilter = new ArrayList<>();
        for (PhotoBean photoBean : allResult) {
            String path = photoBean.getPath();
            File file = new File(path);
            if(!file.exists()){
                invalidTimeFilter.add(photoBean);
                continue;
            }
            String folder = file.getParent();
            List<PhotoBean> list = map.get(folder);
            if(list == null){
                list = new ArrayList<>();
                map.put(folder,list);
            }
            list.add(photoBean);
        }

        // Removal waits until after the loop because removing inside the for-each would throw
        // ConcurrentModificationException.
        allResult.removeAll(invalidTimeFilter);
        return map;
    }


    /**
     * Groups beans like dividePhotosByFolder. In addition, a GalleryItem of media type 1 is also
     * added to the ALL_VIDEO_KEY list, and that key exists only if at least one such item is
     * present. Beans with missing files are removed from allResult after the loop.
     */
    public <T extends MediaBean> Map<String,List<T>> dividePhotosByFolderGen(List<T> allResult){
        Map<String,List<T>> map = new HashMap<String, List<T>>();
        map.put(ALL_PHOTO_KEY,allResult);
        List<T> invalidTimeFilter = new ArrayList<>();
        for (T photoBean : allResult) {
            String path = photoBean.getPath();
            File file = new File(path);
            if(!file.exists()){
                invalidTimeFilter.add(photoBean);
                continue;
            }
            if(photoBean instanceof GalleryItem){
                //GalleryItem 中类型 1 为视频
                if(((GalleryItem)photoBean).getMediaType() == 1){
                    List<T> list = map.get(ALL_VIDEO_KEY);
                    if(list == null){
                        list = new ArrayList<>();
                        map.put(ALL_VIDEO_KEY,list);
                    }
                    list.add(photoBean);
                }
            }
            // A video is added to its folder list as well as to the video list, so it appears
            // under both keys.
            String folder = file.getParent();
            List<T> list = map.get(folder);
            if(list == null){
                list = new ArrayList<T>();
                map.put(folder,list);
            }
            list.add(photoBean);
        }

        allResult.removeAll(invalidTimeFilter);
        return map;
    }


    /**
     * Copies the map's entries into a new list, larger lists first and equal sizes ordered by key
     * in String order. The ALL_PHOTO_KEY entry is sorted like any other. Example: all=5, /a=3,
     * /b=3, /c=1 gives all, /a, /b, /c.
     */
    public List<Map.Entry<String, List<PhotoBean>>> sortFolderByPhotoCount(final Map<String,List<PhotoBean>> map){
        List<Map.Entry<String, List<PhotoBean>>> list = new LinkedList<Map.Entry<String, List<PhotoBean>>>(map.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<String, List<PhotoBean>>>()
        {
            //按数量降序排序，数量相同时按目录名排序
            public int compare(Map.Entry<String, List<PhotoBean>> o1,
                               Map.Entry<String, List<PhotoBean>> o2)
            {
                if(o1.getValue().size() > o2.getValue().size()){
                    return  -1;
                } else if(o1.getValue().size() == o2.getValue().size()){
                    return o1.getKey().compareTo(o2.getKey());
                } else {
                    return 1;
                }
            }

        });
        return list;
    }


    /**
     * Uses the same ordering as sortFolderByPhotoCount, for lists of any MediaBean type.
     */
    public <T extends MediaBean> List<Map.Entry<String, List<T>>> sortFolderByPhotoCountGen(final Map<String,List<T>> map){
        List<Map.Entry<String, List<T>>> list = new LinkedList<Map.Entry<String, List<T>>>(map.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<String, List<T>>>()
        {
            //按数量降序排序，数量相同时按目录名排序
            public int compare(Map.Entry<String, List<T>> o1,
                               Map.Entry<String, List<T>> o2)
            {
                if(o1.getValue().size() > o2.getValue().size()){
                    return  -1;
                } else if(o1.getValue().size() == o2.getValue().size()){
                    return o1.getKey().compareTo(o2.getKey());
                } else {
                    return 1;
                }
            }

        });
        return list;
    }


    /**
     * Runs getAllPhotos on a new thread and posts the list to mHandler. Each call starts its own
     * thread, so concurrent calls may finish in any order.
     */
    public void queryAllPhotoAsync(final PhotoListQueryCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PhotoBean> result = getAllPhotos();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(result);
                    }
                });
            }
        }).start();

    }

    public void queryPhotoAsyncPaging(final int page, final PhotoListQueryCallback callback){
        // The flag is set on the caller's thread before the worker starts, and Thread.start makes
        // the write visible to the worker's queryPhoto.
        needPaging = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The page is passed through, and queryPhoto's LIMIT clause picks that slice.
                final List<PhotoBean> result = queryPhoto(null,null,page);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Marks as selected each bean in allResult whose path is in pathList, changing those beans in
     * place, and returns them in allResult's order. Unmatched beans keep their previous selected
     * state, and a duplicate path in pathList still adds a bean only once.
     */
    public List<PhotoBean> getPhotoBeanListByPathList(List<String> pathList,List<PhotoBean> allResult){
        List<PhotoBean> resultList = new ArrayList<>();
        for (PhotoBean bean : allResult) {
            if(pathList.contains(bean.getPath())){
                bean.setSelected(true);
                resultList.add(bean);
            }
        }
        return resultList;
    }



    /**
     * A non-static inner class, so each instance needs an enclosing PhotoQueryUtil. It holds the
     * two lists as passed, without copying them.
     */
    public class QueryResult{
        public QueryResult(List<PhotoBean> allResult, List<PhotoBean> resultWithRule) {
            this.allResult = allResult;
            this.resultWithRule = resultWithRule;
        }

        private List<PhotoBean> allResult;
        private List<PhotoBean> resultWithRule;

        public List<PhotoBean> getAllResult() {
            return allResult;
        }

        public List<PhotoBean> getResultWithRule() {
            return resultWithRule;
        }


    }
}
