/*
 * Keeps a local record of pending publishes in a greenDAO database: one Publisher row per uid,
 * Publish rows under it, PublishPhoto rows under each Publish, and Photo rows under each
 * PublishPhoto, each holding one serialized BeanPhoto. Writing needs a fixed order: savePublish
 * creates the Publish and writes its id into beanPublish.idNine; savePublishPhoto creates
 * PublishPhoto rows for that id and writes each new id into the beans' idThree; savePhotoList then
 * stores the photos under those idThree values. Later calls find rows by id and rewrite the
 * publish_status and common_status columns or the extra1 column, and checkPublishAllDone reads the
 * Photo statuses back to decide whether a publish still has work. All methods share one
 * DaoSession; savePublish, savePublishPhoto and the four insert methods are synchronized on the
 * instance, while the reads and status updates are not.
 */
package com.bellaza.infashion.lib.publish.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublish;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.dao.DaoSession;
import com.bellaza.infashion.lib.publish.dao.Photo;
import com.bellaza.infashion.lib.publish.dao.PhotoDao;
import com.bellaza.infashion.lib.publish.dao.Publish;
import com.bellaza.infashion.lib.publish.dao.PublishDao;
import com.bellaza.infashion.lib.publish.dao.PublishPhoto;
import com.bellaza.infashion.lib.publish.dao.PublishPhotoDao;
import com.bellaza.infashion.lib.publish.dao.Publisher;
import com.bellaza.infashion.lib.publish.dao.PublisherDao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PublishDBUtil {

    /**
     * Each method first calls PatchProxy.isSupport with this field and its own method number; when
     * that returns true, the arguments go to accessDispatch and its result is returned instead of
     * running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Taken once in the constructor and used by every query, insert and update in this class.
     */
    private DaoSession mDaoSession;

    /**
     * These three strings are the values written to the publish_status and common_status columns
     * of Publish, PublishPhoto and Photo rows. New rows start as normal, and the delete methods
     * set both columns to delete.
     */
    public static final String STATUS_NORMAL = "normal";
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_DELETE = "delete";

    // 序列化时排除路径和响应信息字段
    private PropertyFilter mPropertyFilter = new PropertyFilter() {

        // fastjson drops a property when this returns false. It drops responseInfo and the five
        // path fields, so the JSON of a BeanPublishPhoto does not repeat the BeanPhoto objects
        // that savePhotoList stores as their own Photo rows. Every other property is kept.
        @Override
        public boolean apply(Object object, String name, Object value) {

            if (PatchProxy.isSupport(new Object[]{object, name, value}, this, changeQuickRedirect, false, 11238, new Class[]{Object.class, String.class, Object.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{object, name, value}, this, changeQuickRedirect, false, 11238, new Class[]{Object.class, String.class, Object.class}, Boolean.TYPE);
            }

            if ("responseInfo".equals(name)) {
                return false;
            } else if ("mPathOrigin".equals(name)) {
                return false;
            } else if ("mPathShare".equals(name)) {
                return false;
            } else if ("mPathPublish".equals(name)) {
                return false;
            } else if ("mPathPublishFullHD".equals(name)) {
                return false;
            } else if ("mPathPublishFullHDNoFilter".equals(name)) {
                return false;
            }
            return true;
        }
    };


    /**
     * Gets the DaoSession from the PublishDBManager singleton for this context. Every later call
     * depends on it.
     */
    public PublishDBUtil(Context context) {
        mDaoSession = PublishDBManager.getInstance(context).getDaoSession();
    }

    /**
     * 根据publish_id，检查发布是否成功
     */
    public boolean checkPublishSuccessful(long publish_id) {

        if (PatchProxy.isSupport(new Object[]{publish_id}, this, changeQuickRedirect, false, 11214, new Class[]{long.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{publish_id}, this, changeQuickRedirect, false, 11214, new Class[]{long.class}, Boolean.TYPE);
        }
        // Returns true only when a row has this id and its publish_status equals "success", the
        // same text as STATUS_SUCCESS. A missing id and a row in any other status both give false.
        PublishDao publishDao = mDaoSession.getPublishDao();
        QueryBuilder<Publish> queryP = publishDao.queryBuilder();
        queryP.where(
                PublishDao.Properties.Id.eq(publish_id),
                PublishDao.Properties.Publish_status.eq("success")
        );
        List<Publish> listP = queryP.list();
        if (listP != null && listP.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 根据publish_id，获取对应的PublishPhoto列表
     */
    public List<PublishPhoto> getCurrentPublishPhotos(long publish_id) {

        if (PatchProxy.isSupport(new Object[]{publish_id}, this, changeQuickRedirect, false, 11215, new Class[]{long.class}, List.class)) {
            return (List<PublishPhoto>) PatchProxy.accessDispatch(new Object[]{publish_id}, this, changeQuickRedirect, false, 11215, new Class[]{long.class}, List.class);
        }
        // Returns every PublishPhoto row linked to the publish, whatever its status. The rows come
        // back in query order and are not sorted here.
        PublishPhotoDao publishPhotoDao = mDaoSession.getPublishPhotoDao();
        QueryBuilder<PublishPhoto> queryPP = publishPhotoDao.queryBuilder();
        queryPP.where(
                PublishPhotoDao.Properties.Publish_id.eq(publish_id)
        );
        List<PublishPhoto> listPP = queryPP.list();
        return listPP;
    }

    /**
     * 根据PublishPhotoId和level获取photo
     */
    public Photo getPhotoByLevel(long id, int level) {

        if (PatchProxy.isSupport(new Object[]{id, level}, this, changeQuickRedirect, false, 11216, new Class[]{long.class, int.class}, Photo.class)) {
            return (Photo) PatchProxy.accessDispatch(new Object[]{id, level}, this, changeQuickRedirect, false, 11216, new Class[]{long.class, int.class}, Photo.class);
        }

        PhotoDao photoDao = mDaoSession.getPhotoDao();
        QueryBuilder<Photo> queryP = photoDao.queryBuilder();
        // The level is matched as text because makePhoto stores String.valueOf(beanPhoto.level) in
        // extra1; for example, level 3 matches a row whose extra1 is "3". If several rows match,
        // the first is returned; if none match, the result is null.
        queryP.where(PhotoDao.Properties.Publish_photo_id.eq(id), PhotoDao.Properties.Extra1.eq(String.valueOf(level)));
        List<Photo> listP = queryP.list();
        if (listP != null && listP.size() > 0) {
            return listP.get(0);
        } else {
            return null;
        }
    }

    /**
     * Builds a Photo that is not yet saved and links it to its PublishPhoto through idThree. Its
     * json is the filtered bean, its extra1 is the bean's level as text, and both statuses start
     * as normal. The caller inserts it.
     */
    private Photo makePhoto(long idThree, BeanPhoto beanPhoto) {

        if (PatchProxy.isSupport(new Object[]{idThree, beanPhoto}, this, changeQuickRedirect, false, 11217, new Class[]{long.class, BeanPhoto.class}, Photo.class)) {
            return (Photo) PatchProxy.accessDispatch(new Object[]{idThree, beanPhoto}, this, changeQuickRedirect, false, 11217, new Class[]{long.class, BeanPhoto.class}, Photo.class);
        }
        Photo photo = new Photo();
        String json = JSON.toJSONString(beanPhoto, mPropertyFilter);
        photo.setExtra1(String.valueOf(beanPhoto.level));
        photo.setJson(json);
        photo.setPublish_photo_id(idThree);
        photo.setPublish_status(STATUS_NORMAL);
        photo.setCommon_status(STATUS_NORMAL);
        return photo;
    }

    /**
     * Writes three Photo rows per bean, in the order origin, publish, share, and a fourth for the
     * full HD level when the bean has one, all linked by idThree. For example, 2 beans without full
     * HD give 6 rows in one transaction. Each idThree must already be set, as savePublishPhoto
     * does. Returns false only when the batch insert throws.
     */
    public boolean savePhotoList(List<BeanPublishPhoto> list) {

        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 11218, new Class[]{List.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 11218, new Class[]{List.class}, Boolean.TYPE);
        }
        int size = list.size();
        BeanPublishPhoto beanPublishPhoto;
        List<Photo> photos = new ArrayList<>();
        Photo photo1, photo2, photo3;
        for (int i = 0; i < size; i++) {
            beanPublishPhoto = list.get(i);
            long idThree = beanPublishPhoto.idThree;
            photo1 = makePhoto(idThree, beanPublishPhoto.mPathOrigin);
            photo2 = makePhoto(idThree, beanPublishPhoto.mPathPublish);
            photo3 = makePhoto(idThree, beanPublishPhoto.mPathShare);
            photos.add(photo1);
            photos.add(photo2);
            photos.add(photo3);
            if (beanPublishPhoto.mPathPublishFullHD != null) {
                photos.add(makePhoto(idThree, beanPublishPhoto.mPathPublishFullHD));
            }
        }
        // The rows go in with a single insertInTx, so one failed insert leaves this batch out of
        // the table and the method returns false.
        List<Photo> photoResult = insertPhotoList(photos);
        return photoResult != null;
    }

    /**
     * Creates one PublishPhoto row per bean under publish idNine, then copies each generated id
     * into that bean's idThree. savePhotoList reads those idThree values. An empty list inserts
     * nothing and returns true. On insert failure it returns false and leaves every idThree
     * unchanged.
     */
    public synchronized boolean savePublishPhoto(long idNine, List<BeanPublishPhoto> list) {

        if (PatchProxy.isSupport(new Object[]{idNine, list}, this, changeQuickRedirect, false, 11219, new Class[]{long.class, List.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{idNine, list}, this, changeQuickRedirect, false, 11219, new Class[]{long.class, List.class}, Boolean.TYPE);
        }

        int size = list.size();

        PublishPhoto publishPhoto = null;
        List<PublishPhoto> publishPhotos = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            publishPhoto = new PublishPhoto();
            publishPhoto.setPublish_id(idNine);
            publishPhoto.setPublish_status(STATUS_NORMAL);
            publishPhoto.setCommon_status(STATUS_NORMAL);
            publishPhotos.add(publishPhoto);
        }

        // insertInTx assigns the generated keys to the entities themselves, and the method returns
        // the same list, so result.get(j) is the row made for list.get(j).
        List<PublishPhoto> result = insertPublishPhotoList(publishPhotos);
        if (result != null) {
            for (int j = 0; j < size; j++) {
                publishPhoto = result.get(j);
                BeanPublishPhoto beanPublishPhoto = list.get(j);
                // idThree is set before serializing, so the stored json already holds the row's
                // own id.
                beanPublishPhoto.idThree = publishPhoto.getId();
                String json = JSON.toJSONString(beanPublishPhoto, mPropertyFilter);
                publishPhoto.setJson(json);
                // Each json is written by its own update, after the insert transaction has ended.
                // An exception here is not caught and reaches the caller after the earlier rows
                // are already changed.
                updatePublishPhoto(publishPhoto);
            }
            return true;
        }
        return false;
    }

    /**
     * Finds or creates the Publisher for uid, inserts a normal Publish under it, and writes the
     * new id into beanPublish.idNine. The id exists only after the insert, so the json is stored
     * by a second write. Returns null if either the Publisher step or the insert fails.
     */
    public synchronized Publish savePublish(String uid, String publisher, BeanPublish beanPublish) {

        if (PatchProxy.isSupport(new Object[]{uid, publisher, beanPublish}, this, changeQuickRedirect, false, 11220, new Class[]{String.class, String.class, BeanPublish.class}, Publish.class)) {
            return (Publish) PatchProxy.accessDispatch(new Object[]{uid, publisher, beanPublish}, this, changeQuickRedirect, false, 11220, new Class[]{String.class, String.class, BeanPublish.class}, Publish.class);
        }
        //verify publisher
        Publisher mPublisher = insertPublisher(uid, publisher);
        if (mPublisher == null) {
            return null;
        }

        //insert publish
        Publish publish = new Publish();
        // The Publish uid column holds the Publisher row id, not the uid string, which is why the
        // unfinished queries match on publisher.getId().
        publish.setUid(mPublisher.getId());
        publish.setPublish_status(STATUS_NORMAL);
        publish.setCommon_status(STATUS_NORMAL);
        Publish result = insertPublish(publish);
        if (result != null) {
            beanPublish.idNine = result.getId();
            // insertPublish returns the object it was given, so publish and result are the same
            // entity and this json reaches updatePublish. Unlike the photo beans, beanPublish is
            // serialized with no property filter.
            String json = JSON.toJSONString(beanPublish);
            publish.setJson(json);
            updatePublish(result);
            return result;
        }
        return null;
    }

    /**
     * Returns the Publisher with this uid if one exists, or inserts a new one. Any exception from
     * the query or the insert is logged and gives null.
     */
    public synchronized Publisher insertPublisher(String uid, String token) {

        if (PatchProxy.isSupport(new Object[]{uid, token}, this, changeQuickRedirect, false, 11221, new Class[]{String.class, String.class}, Publisher.class)) {
            return (Publisher) PatchProxy.accessDispatch(new Object[]{uid, token}, this, changeQuickRedirect, false, 11221, new Class[]{String.class, String.class}, Publisher.class);
        }

        Publisher mPublisher = new Publisher();
        mPublisher.setUid(uid);
        mPublisher.setToken(token);

        Publisher mResultPublisher;
        PublisherDao publisherDao = mDaoSession.getPublisherDao();
        try {
            QueryBuilder<Publisher> queryPublisher = publisherDao.queryBuilder();
            queryPublisher.where(PublisherDao.Properties.Uid.eq(uid));
            List<Publisher> listP = queryPublisher.list();
            // An existing row is returned as it is. The token passed in is not written to it.
            if (listP != null && listP.size() > 0) {
                mResultPublisher = listP.get(0);
            } else {
                publisherDao.insert(mPublisher);
                mResultPublisher = mPublisher;
            }
            return mResultPublisher;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * On success, greenDAO sets the generated id on the same Publish object, which savePublish
     * then reads through getId.
     */
    public synchronized Publish insertPublish(Publish publish) {

        if (PatchProxy.isSupport(new Object[]{publish}, this, changeQuickRedirect, false, 11222, new Class[]{Publish.class}, Publish.class)) {
            return (Publish) PatchProxy.accessDispatch(new Object[]{publish}, this, changeQuickRedirect, false, 11222, new Class[]{Publish.class}, Publish.class);
        }
        try {
            PublishDao publishDao = mDaoSession.getPublishDao();
            publishDao.insert(publish);
            return publish;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the same list, with ids filled in, after a single transactional insert. If the
     * insert throws, the exception is swallowed without logging and the result is null.
     */
    public synchronized List<PublishPhoto> insertPublishPhotoList(List<PublishPhoto> photos) {

        if (PatchProxy.isSupport(new Object[]{photos}, this, changeQuickRedirect, false, 11223, new Class[]{List.class}, List.class)) {
            return (List<PublishPhoto>) PatchProxy.accessDispatch(new Object[]{photos}, this, changeQuickRedirect, false, 11223, new Class[]{List.class}, List.class);
        }

        List<PublishPhoto> result = null;
        try {
            PublishPhotoDao publishPhotoDao = mDaoSession.getPublishPhotoDao();
            publishPhotoDao.insertInTx(photos);
            result = photos;
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Same contract as insertPublishPhotoList, except the exception is printed before returning
     * null.
     */
    public synchronized List<Photo> insertPhotoList(List<Photo> photos) {

        if (PatchProxy.isSupport(new Object[]{photos}, this, changeQuickRedirect, false, 11224, new Class[]{List.class}, List.class)) {
            return (List<Photo>) PatchProxy.accessDispatch(new Object[]{photos}, this, changeQuickRedirect, false, 11224, new Class[]{List.class}, List.class);
        }

        List<Photo> result;
        try {
            PhotoDao photoDao = mDaoSession.getPhotoDao();
            photoDao.insertInTx(photos);
            result = photos;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Has no try block, so an update failure reaches savePublish and its caller after the insert
     * has already been stored.
     */
    private void updatePublish(Publish p) {

        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, 11225, new Class[]{Publish.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, 11225, new Class[]{Publish.class}, Void.TYPE);
            return;
        }
        PublishDao publishDao = mDaoSession.getPublishDao();
        publishDao.update(p);
    }

    /**
     * Also has no try block. A failure stops the loop in savePublishPhoto partway through.
     */
    private void updatePublishPhoto(PublishPhoto p) {

        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, 11226, new Class[]{PublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, 11226, new Class[]{PublishPhoto.class}, Void.TYPE);
            return;
        }
        PublishPhotoDao publishPhotoDao = mDaoSession.getPublishPhotoDao();
        publishPhotoDao.update(p);
    }

    /**
     * Finds the Photo row whose id is p.idOne and writes status into its publish_status. For
     * success, the bean's status becomes 2001 and the stored json is rewritten from the bean.
     * Returns false only when the update throws; an id with no row returns true and changes
     * nothing.
     */
    public boolean setPhotoStatus(BeanPhoto p, String status) {

        if (PatchProxy.isSupport(new Object[]{p, status}, this, changeQuickRedirect, false, 11227, new Class[]{BeanPhoto.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{p, status}, this, changeQuickRedirect, false, 11227, new Class[]{BeanPhoto.class, String.class}, Boolean.TYPE);
        }
        long idOne = p.idOne;

        PhotoDao photoDao = mDaoSession.getPhotoDao();
        QueryBuilder<Photo> queryP = photoDao.queryBuilder();
        queryP.where(PhotoDao.Properties.Id.eq(idOne));
        List<Photo> listP = queryP.list();
        boolean result = true;
        if (listP != null && listP.size() > 0) {
            Photo photo = listP.get(0);
            if (STATUS_SUCCESS.equals(status)) {
                p.status = 2001;
                // The bean is serialized after its status is changed, so the stored json carries
                // 2001.
                String json = JSON.toJSONString(p, mPropertyFilter);
                photo.setJson(json);
            }

            photo.setPublish_status(status);

            try {
                photoDao.update(photo);
                result = true;
            } catch (Exception e) {
                result = false;
            }

        } else {
            result = true;
        }

        return result;
    }

    /**
     * status goes into the Publish row's extra1 and publish_status into its publish_status column.
     * childIds are written to the PublishPhoto rows of the same publish. If the id has no row,
     * none of this happens, and childIds is not read.
     */
    public void setPublishStatus(long publishId, String status, List<String> childIds, String publish_status) {

        if (PatchProxy.isSupport(new Object[]{publishId, status, childIds, publish_status}, this, changeQuickRedirect, false, 11228, new Class[]{long.class, String.class, List.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{publishId, status, childIds, publish_status}, this, changeQuickRedirect, false, 11228, new Class[]{long.class, String.class, List.class, String.class}, Void.TYPE);
            return;
        }

        PublishDao publishDao = mDaoSession.getPublishDao();

        QueryBuilder<Publish> queryP = publishDao.queryBuilder();
        queryP.where(PublishDao.Properties.Id.eq(publishId));
        List<Publish> list = queryP.list();
        if (list != null && list.size() > 0) {
            list.get(0).setExtra1(status);
            list.get(0).setPublish_status(publish_status);
            // setChildIds commits its own updateInTx before the Publish row below is updated. Its
            // boolean result is ignored, so a size mismatch leaves the children untouched while
            // the parent still changes.
            setChildIds(publishId, childIds);
            publishDao.update(list.get(0));
        }

    }

    /**
     * Changes only common_status. An unknown id changes nothing.
     */
    public void setPublishCommonStatus(long publishId, String common_status) {

        if (PatchProxy.isSupport(new Object[]{publishId, common_status}, this, changeQuickRedirect, false, 11229, new Class[]{long.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{publishId, common_status}, this, changeQuickRedirect, false, 11229, new Class[]{long.class, String.class}, Void.TYPE);
            return;
        }

        PublishDao publishDao = mDaoSession.getPublishDao();
        QueryBuilder<Publish> queryP = publishDao.queryBuilder();
        queryP.where(PublishDao.Properties.Id.eq(publishId));
        List<Publish> list = queryP.list();
        if (list != null && list.size() > 0) {
            list.get(0).setCommon_status(common_status);
            publishDao.update(list.get(0));
        }
    }

    /**
     * Only uid is matched; token plays no part in the lookup. A null or empty uid returns null
     * without querying.
     */
    public Publisher getPublisher(String uid, String token) {

        if (PatchProxy.isSupport(new Object[]{uid, token}, this, changeQuickRedirect, false, 11230, new Class[]{String.class, String.class}, Publisher.class)) {
            return (Publisher) PatchProxy.accessDispatch(new Object[]{uid, token}, this, changeQuickRedirect, false, 11230, new Class[]{String.class, String.class}, Publisher.class);
        }
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        PublisherDao publisherDao = mDaoSession.getPublisherDao();
        QueryBuilder<Publisher> queryPublisher = publisherDao.queryBuilder();
        queryPublisher.where(PublisherDao.Properties.Uid.eq(uid));
        List<Publisher> publishers = queryPublisher.list();
        if (publishers != null && publishers.size() > 0) {//已登录过
            return publishers.get(0);
        }
        return null;
    }

    /**
     * Returns the publishes in normal status that belong to the publisher found for uid. The
     * result is null, not an empty list, when that publisher does not exist.
     */
    public List<Publish> getUnFinishedPublishIds(String uid, String token) {

        if (PatchProxy.isSupport(new Object[]{uid, token}, this, changeQuickRedirect, false, 11231, new Class[]{String.class, String.class}, List.class)) {
            return (List<Publish>) PatchProxy.accessDispatch(new Object[]{uid, token}, this, changeQuickRedirect, false, 11231, new Class[]{String.class, String.class}, List.class);
        }
        List<Publish> listPublish = null;

        Publisher publisher = getPublisher(uid, token);
        if (publisher != null) {
            PublishDao publishDao = mDaoSession.getPublishDao();
            QueryBuilder<Publish> queryPublish = publishDao.queryBuilder();
            queryPublish.where(
                    PublishDao.Properties.Publish_status.eq(STATUS_NORMAL),
                    PublishDao.Properties.Uid.eq(publisher.getId())
            );
            listPublish = queryPublish.list();
        }

        return listPublish;
    }

    /**
     * Starts from the publishes whose publish_status is success and whose common_status is still
     * normal, then removes those that checkPublishAllDone reports as done. It also returns null
     * when the publisher is unknown.
     */
    public List<Publish> getUnFinishedRestIds(String uid, String token) {

        if (PatchProxy.isSupport(new Object[]{uid, token}, this, changeQuickRedirect, false, 11232, new Class[]{String.class, String.class}, List.class)) {
            return (List<Publish>) PatchProxy.accessDispatch(new Object[]{uid, token}, this, changeQuickRedirect, false, 11232, new Class[]{String.class, String.class}, List.class);
        }
        List<Publish> listPublish = null;

        Publisher publisher = getPublisher(uid, token);

        if (publisher != null) {
            PublishDao publishDao = mDaoSession.getPublishDao();
            QueryBuilder<Publish> queryPublish = publishDao.queryBuilder();
            queryPublish.where(
                    PublishDao.Properties.Publish_status.eq(STATUS_SUCCESS),
                    PublishDao.Properties.Common_status.eq(STATUS_NORMAL),
                    PublishDao.Properties.Uid.eq(publisher.getId())
            );
            listPublish = queryPublish.list();
            if (listPublish != null && listPublish.size() > 0) {
                try {
                    Iterator iterator = listPublish.iterator();
                    while (iterator.hasNext()) {
                        Publish publish = (Publish) iterator.next();
                        // Runs one query for the PublishPhoto rows plus one per PublishPhoto for
                        // its photos, for every candidate. A publish with no PublishPhoto rows
                        // gets false and so stays in the list.
                        if (checkPublishAllDone(publish.getId())) {
                            iterator.remove();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return listPublish;
    }

    /**
     * Marks the row instead of removing it. Both status columns become delete, so the status-based
     * queries here no longer select it. Its PublishPhoto and Photo rows are not touched.
     */
    public void setPublishDelete(long publish_id) {

        if (PatchProxy.isSupport(new Object[]{publish_id}, this, changeQuickRedirect, false, 11233, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{publish_id}, this, changeQuickRedirect, false, 11233, new Class[]{long.class}, Void.TYPE);
            return;
        }
        PublishDao publishDao = mDaoSession.getPublishDao();
        QueryBuilder<Publish> queryP = publishDao.queryBuilder();
        queryP.where(PublishDao.Properties.Id.eq(publish_id));
        List<Publish> list = queryP.list();
        if (list != null && list.size() > 0) {
            list.get(0).setPublish_status(STATUS_DELETE);
            list.get(0).setCommon_status(STATUS_DELETE);
            publishDao.update(list.get(0));
        }
    }

    /**
     * Marks a single Photo row as delete in both columns. Any status other than normal stops the
     * photo from blocking checkPublishAllDone. An unknown id changes nothing.
     */
    public void setPhotoDelete(long photoId) {

        if (PatchProxy.isSupport(new Object[]{photoId}, this, changeQuickRedirect, false, 11234, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoId}, this, changeQuickRedirect, false, 11234, new Class[]{long.class}, Void.TYPE);
            return;
        }
        PhotoDao photoDao = mDaoSession.getPhotoDao();
        QueryBuilder<Photo> queryP = photoDao.queryBuilder();
        queryP.where(PhotoDao.Properties.Id.eq(photoId));
        List<Photo> list = queryP.list();
        if (list != null && list.size() > 0) {
            list.get(0).setPublish_status(STATUS_DELETE);
            list.get(0).setCommon_status(STATUS_DELETE);
            photoDao.update(list.get(0));
        }
    }

    /**
     * A publish counts as done when none of its photos is still in normal status, apart from
     * photos whose extra1 level is "2" or "4", which never block. It returns false when the
     * publish has no PublishPhoto rows. A PublishPhoto with no photos does not block.
     */
    public boolean checkPublishAllDone(long publish_id) {

        if (PatchProxy.isSupport(new Object[]{publish_id}, this, changeQuickRedirect, false, 11235, new Class[]{long.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{publish_id}, this, changeQuickRedirect, false, 11235, new Class[]{long.class}, Boolean.TYPE);
        }
        boolean result = false;
        int i;
        int j;

        // Both values are compared with the extra1 text that makePhoto wrote from the bean level.
        String levelNum3 = String.valueOf(4);
        String levelNum2 = String.valueOf(2);
        long levelNumThreeId;

        PublishPhotoDao publishPhotoDao = mDaoSession.getPublishPhotoDao();
        PhotoDao photoDao = mDaoSession.getPhotoDao();

        QueryBuilder<PublishPhoto> queryPublishPhoto = publishPhotoDao.queryBuilder();

        queryPublishPhoto.where(PublishPhotoDao.Properties.Publish_id.eq(publish_id));
        List<PublishPhoto> listPublishPhoto = queryPublishPhoto.list();

        //PublishPhoto与Photo是一对多.
        if (listPublishPhoto != null && listPublishPhoto.size() > 0) {

            PublishPhoto publishPhoto;
            List<Photo> listPhoto;
            Photo photo;

            int size1 = listPublishPhoto.size();

            for (i = 0; i < size1; i++) {
                publishPhoto = listPublishPhoto.get(i);
                levelNumThreeId = publishPhoto.getId();

                QueryBuilder<Photo> queryPhoto = photoDao.queryBuilder();
                queryPhoto.where(
                        PhotoDao.Properties.Publish_photo_id.eq(levelNumThreeId)
                );

                listPhoto = queryPhoto.list();

                if (listPhoto != null && listPhoto.size() > 0) {

                    int size2 = listPhoto.size();

                    for (j = 0; j < size2; j++) {
                        photo = listPhoto.get(j);

                        // For example, a photo with extra1 "1" in status normal makes the method
                        // return false at once. The same photo in status success or delete, or a
                        // photo with extra1 "2" in status normal, is passed over.
                        if (STATUS_NORMAL.equals(photo.getPublish_status()) && !levelNum2.equals(photo.getExtra1()) && !levelNum3.equals(photo.getExtra1())) {
                            return false;
                        }
                    }

                }

            }


            // Reached only after every photo of every PublishPhoto has been checked without an
            // early false.
            result = true;
        }

        return result;
    }

    /**
     * Walks up from a Photo id to its PublishPhoto and then to its Publish. Index 0 gets the
     * PublishPhoto's extra1 and index 1 gets the Publish's extra1, which are the values
     * setPublishStatus stored. An entry stays null when its lookup finds no row, and both stay
     * null for an unknown photo id.
     */
    public String[] setRestSuccess(long id) {

        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 11237, new Class[]{long.class}, String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 11237, new Class[]{long.class}, String[].class);
        }
        String[] ids = new String[2];

        PublishDao publishDao = mDaoSession.getPublishDao();
        PublishPhotoDao publishPhotoDao = mDaoSession.getPublishPhotoDao();
        PhotoDao photoDao = mDaoSession.getPhotoDao();

        QueryBuilder<Publish> queryP = publishDao.queryBuilder();
        QueryBuilder<PublishPhoto> queryPP = publishPhotoDao.queryBuilder();
        QueryBuilder<Photo> queryF = photoDao.queryBuilder();

        queryF.where(PhotoDao.Properties.Id.eq(id));
        List<Photo> listF = queryF.list();
        if (listF != null && listF.size() > 0) {
            long publish_photo_id = listF.get(0).getPublish_photo_id();
            queryPP.where(PublishPhotoDao.Properties.Id.eq(publish_photo_id));
            List<PublishPhoto> listPP = queryPP.list();
            if (listPP != null && listPP.size() > 0) {

                long publish_id = listPP.get(0).getPublish_id();
                queryP.where(PublishDao.Properties.Id.eq(publish_id));
                ids[0] = listPP.get(0).getExtra1();
                List<Publish> listP = queryP.list();
                if (listP != null && listP.size() > 0) {
                    ids[1] = listP.get(0).getExtra1();
                }
            }
        }

        return ids;
    }

    /**
     * Writes childList.get(i) into the extra1 of the i-th PublishPhoto row of the publish, pairing
     * them by position in the query result. It writes only when the publish has rows and the two
     * sizes are equal; otherwise it returns false and writes nothing.
     */
    private boolean setChildIds(long id, List<String> childList) {

        if (PatchProxy.isSupport(new Object[]{id, childList}, this, changeQuickRedirect, false, 11236, new Class[]{long.class, List.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{id, childList}, this, changeQuickRedirect, false, 11236, new Class[]{long.class, List.class}, Boolean.TYPE);
        }
        boolean result = false;

        PublishPhotoDao publishPhotoDao = mDaoSession.getPublishPhotoDao();
        QueryBuilder<PublishPhoto> queryP = publishPhotoDao.queryBuilder();
        queryP.where(PublishPhotoDao.Properties.Publish_id.eq(id));
        List<PublishPhoto> list = queryP.list();
        // childList is read only when rows exist, so it must be non-null whenever the publish has
        // PublishPhoto rows.
        if (list != null && list.size() > 0 && childList.size() == list.size()) {

            int size = list.size();
            for (int i = 0; i < size; i++) {
                list.get(i).setExtra1(childList.get(i));
            }

            // All rows are updated in one transaction, so either every child id is stored or none
            // is.
            publishPhotoDao.updateInTx(list);
            result = true;
        }

        return result;
    }

}
