/*
 * Converts stories between the local editing model (a BeanStory with a cover and a list of nodes)
 * and the server-shaped beans, and also formats dates and deep-copies lists.
 * createStoryDetailFromBeanStory builds a BeanStoryDetail for display from a local story and the
 * logged-in user's profile, taking its title from autoTitle and its dates from genFormatDataStr.
 * createBeanFromStoryEditInfo goes the other way: it rebuilds a BeanStory from server edit data,
 * including remote ids, crop areas, art texts and stickers. Every method first asks PatchProxy
 * whether a replacement is registered under changeQuickRedirect and returns the dispatched result
 * if so. The one static date format is shared by all callers of genFormatDataStr.
 */
package com.bellaza.infashion.story.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.bean.story.BeanStory;
import com.bellaza.infashion.lib.bean.story.BeanStoryCover;
import com.bellaza.infashion.lib.bean.story.BeanStoryNode;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.bean.story.ImageItem;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;
import com.bellaza.infashion.story.bean.BeanStoryDetail;
import com.bellaza.infashion.story.bean.BeanStoryEditInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StoryUtils {
    /**
     * Checked by every method in this class before its own body runs; while it is null,
     * PatchProxy.isSupport lets the normal code run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared pattern for story and node dates, producing strings like "2019.03.07" in the device's
     * default time zone.
     */
    private static SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * The long is boxed and passed to SimpleDateFormat.format(Object), which reads it as epoch
     * milliseconds, so a value in seconds would print a date near 1970.
     */
    public static String genFormatDataStr(long date) {
        if (PatchProxy.isSupport(new Object[]{new Long(date)}, null, changeQuickRedirect, true, 20665, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(date)}, null, changeQuickRedirect, true, 20665, new Class[]{Long.TYPE}, String.class);
        }
        return sSimpleDateFormat.format(date);

    }

    /**
     * Builds the display detail from a local story without any network data. The cover must be
     * non-null, currentCoverUrlIndex must be a valid index into coverUrl, and nodes and each
     * node's images must be non-null, or the loops and lookups throw.
     */
    public static BeanStoryDetail createStoryDetailFromBeanStory(BeanStory beanStory) {
        if (PatchProxy.isSupport(new Object[]{beanStory}, null, changeQuickRedirect, true, 20666, new Class[]{BeanStory.class}, BeanStoryDetail.class)) {
            return (BeanStoryDetail) PatchProxy.accessDispatch(new Object[]{beanStory}, null, changeQuickRedirect, true, 20666, new Class[]{BeanStory.class}, BeanStoryDetail.class);
        }
        BeanStoryDetail storyDetail = new BeanStoryDetail();

        BeanStoryDetail.DataEntity dataEntity = new BeanStoryDetail.DataEntity();
        BeanStoryDetail.DataEntity.StoryEntity storyEntity = new BeanStoryDetail.DataEntity.StoryEntity();
        BeanStoryDetail.DataEntity.UserEntity userEntity = new BeanStoryDetail.DataEntity.UserEntity();
        List<BeanStoryDetail.DataEntity.GroupsEntity> groupsEntities = new ArrayList<>();

        // The empty user, story and groups containers are attached first, and the steps below fill
        // them in place.
        dataEntity.user = userEntity;
        dataEntity.story = storyEntity;
        dataEntity.groups = groupsEntities;

        storyDetail.data = dataEntity;

        // A non-empty cover name wins. Otherwise the title falls back to the first node location
        // or the first positive node date, and may end up null.
        storyEntity.name = autoTitle(beanStory.nodes, beanStory.cover.name);
        storyEntity.format_time = genFormatDataStr(beanStory.cover.date);

        storyEntity.location = beanStory.cover.place;
        storyEntity.desc = beanStory.cover.startOfStory;
        storyEntity.url = beanStory.cover.coverUrl.get(beanStory.cover.currentCoverUrlIndex);
        storyEntity.descEdited = beanStory.cover.descEdited;
        storyEntity.titleEdited = beanStory.cover.titleEdited;

        // The user block always describes the currently logged-in account from LoginPrefs, not the
        // story's author. watch_type is fixed to "0".
        userEntity.avatar = LoginPrefs.getInstance(ContextProvider.get()).getLoginData().avatar;
        userEntity.name = LoginPrefs.getInstance(ContextProvider.get()).getLoginData().name;
        userEntity.watch_type = "0";
        userEntity.in_verified = LoginPrefs.getInstance(ContextProvider.get()).getLoginData().in_verified;
        userEntity.is_talent = LoginPrefs.getInstance(ContextProvider.get()).getLoginData().is_talent;

        for (BeanStoryNode node : beanStory.nodes) {
            BeanStoryDetail.DataEntity.GroupsEntity groupsEntity = new BeanStoryDetail.DataEntity.GroupsEntity();
            List<BeanStoryDetail.DataEntity.GroupsEntity.PhotosEntity> photosEntities = new ArrayList<>();
            groupsEntity.photos = photosEntities;

            groupsEntity.desc = node.description;
            groupsEntity.format_time = genFormatDataStr(node.date);

            groupsEntity.location = node.location;
            groupsEntity.title = node.title;
            groupsEntity.style_id = node.layout_name;
            groupsEntity.descEdited = node.descEdited;
            groupsEntity.titleEdited = node.titleEdited;

            // Each photo entity holds a reference to the node's existing image object rather than
            // a copy, so edits made through the detail also change the BeanStory.
            for (BeanStoryNodeImage beanStoryNodeImage : node.images) {
                BeanStoryDetail.DataEntity.GroupsEntity.PhotosEntity photosEntity = new BeanStoryDetail.DataEntity.GroupsEntity.PhotosEntity();
                photosEntity.node = beanStoryNodeImage;
                photosEntities.add(photosEntity);
            }
            groupsEntities.add(groupsEntity);
        }

        return storyDetail;
    }

    /**
     * Inverse of createStoryDetailFromBeanStory for server edit data. infoBean.data, its story and
     * its groups list must be non-null.
     */
    public static BeanStory createBeanFromStoryEditInfo(BeanStoryEditInfo infoBean) {
        if (PatchProxy.isSupport(new Object[]{infoBean}, null, changeQuickRedirect, true, 20667, new Class[]{BeanStoryEditInfo.class}, BeanStory.class)) {
            return (BeanStory) PatchProxy.accessDispatch(new Object[]{infoBean}, null, changeQuickRedirect, true, 20667, new Class[]{BeanStoryEditInfo.class}, BeanStory.class);
        }
        BeanStoryDetail.DataEntity.StoryEntity storyEntity = infoBean.data.story;
        BeanStoryCover beanStoryCover = new BeanStoryCover();

        beanStoryCover.place = storyEntity.location;
        beanStoryCover.name = storyEntity.name;
        beanStoryCover.startOfStory = storyEntity.desc;

        // a 10-digit time is taken as seconds and converted to milliseconds
        if (!TextUtils.isEmpty(storyEntity.time)) {
            // If parsing fails, the exception is only printed and cover.date keeps the value
            // BeanStoryCover starts with, so a bad time does not stop the conversion.
            try {
                long l = Long.parseLong(storyEntity.time);

                if (storyEntity.time.length() == 10) {
                    l *= 1000;
                }

                beanStoryCover.date = l;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Unlike the node flags below, the cover's edited flags are copied from the server value.
        beanStoryCover.privateType = storyEntity.privacy;
        beanStoryCover.cateName = storyEntity.cate;
        // theme_id is turned into a String by concatenation with an empty string.
        beanStoryCover.theme_id = "" + storyEntity.theme_id;
        beanStoryCover.descEdited = storyEntity.descEdited;
        beanStoryCover.titleEdited = storyEntity.titleEdited;

        List<BeanStoryDetail.DataEntity.GroupsEntity> groupsEntities = infoBean.data.groups;
        List<BeanStoryNode> beanStoryNodes = new ArrayList<>();
        for (BeanStoryDetail.DataEntity.GroupsEntity groupsEntity : groupsEntities) {
            BeanStoryNode beanStoryNode = new BeanStoryNode();
            // Group times are always treated as seconds, whatever their length, and parsed without
            // a catch. For example "1500000000" becomes 1500000000000 ms, and a non-numeric or
            // null time ends the whole conversion with an exception.
            beanStoryNode.date = Long.parseLong(groupsEntity.time) * 1000;
            beanStoryNode.location = groupsEntity.location;
            beanStoryNode.layout_name = groupsEntity.style_id;
            beanStoryNode.remoteId = groupsEntity.id;
            beanStoryNode.description = groupsEntity.desc;
            beanStoryNode.title = groupsEntity.title;
            // Node title and description are marked as edited unconditionally, so content loaded
            // from the server counts as user-edited.
            beanStoryNode.descEdited = true;
            beanStoryNode.titleEdited = true;
            List<BeanStoryDetail.DataEntity.GroupsEntity.PhotosEntity> photosEntities = groupsEntity.photos;
            // When photos is null or empty, beanStoryNode.images is left unassigned rather than
            // set to an empty list.
            if (photosEntities != null && photosEntities.size() > 0) {
                List<BeanStoryNodeImage> beanStoryNodeImages = new ArrayList<>();

                for (BeanStoryDetail.DataEntity.GroupsEntity.PhotosEntity photosEntity : photosEntities) {

                    BeanStoryNodeImage beanStoryNodeImage = new BeanStoryNodeImage();

                    beanStoryNodeImage.remoteId = photosEntity.id;

                    beanStoryNodeImage.image = new ImageItem();
                    beanStoryNodeImage.image.setImageUri(photosEntity.url);
                    try {
                        // The four crop edges are parsed in order inside one try. If ly fails,
                        // leftPercent is already set and the later edges keep their defaults. A
                        // null display_area_info fails on the first line and leaves all four
                        // untouched.
                        beanStoryNodeImage.image.leftPercent = Float.parseFloat(photosEntity.display_area_info.lx);
                        beanStoryNodeImage.image.topPercent = Float.parseFloat(photosEntity.display_area_info.ly);
                        beanStoryNodeImage.image.rightPercent = Float.parseFloat(photosEntity.display_area_info.rx);
                        beanStoryNodeImage.image.bottomPercent = Float.parseFloat(photosEntity.display_area_info.ry);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Marks the image as coming from the server. The width, height, channel, key
                    // and hash values are copied so it can be used without uploading it again.
                    beanStoryNodeImage.image.type = "remote";
                    beanStoryNodeImage.width = photosEntity.width;
                    beanStoryNodeImage.height = photosEntity.height;
                    beanStoryNodeImage.channel = photosEntity.channel;
                    beanStoryNodeImage.key = photosEntity.key;
                    beanStoryNodeImage.hash = photosEntity.hash;
                    beanStoryNodeImage.status = 2001;

                    // A null wordart_info leaves mArtTexts unassigned. An empty one yields an
                    // empty list.
                    if (photosEntity.wordart_info != null) {
                        beanStoryNodeImage.mArtTexts = new ArrayList<>();
                        for (BeanStoryDetail.DataEntity.GroupsEntity.PhotosEntity.WordartInfoBean wordartInfoBean : photosEntity.wordart_info) {
                            BeanPublishArtText text = new BeanPublishArtText();
                            text.color = wordartInfoBean.color;
                            text.r = wordartInfoBean.r;
                            text.s = wordartInfoBean.s;
                            text.w = wordartInfoBean.w;
                            text.h = wordartInfoBean.h;
                            text.x = wordartInfoBean.x;
                            text.y = wordartInfoBean.y;
                            text.sort = wordartInfoBean.sort;
                            text.id = wordartInfoBean.wordart_id;
                            // The art text's content is stored as its JSON serialization via
                            // fastjson rather than copied as an object.
                            text.text = JSON.toJSONString(wordartInfoBean.text);
                            beanStoryNodeImage.mArtTexts.add(text);
                        }
                    }

                    // As with art texts, stickers are only attached when paster_info is non-null.
                    if (photosEntity.paster_info != null) {
                        beanStoryNodeImage.mStickers = new ArrayList<>();
                        for (BeanStoryDetail.DataEntity.GroupsEntity.PhotosEntity.PasterInfoBean pasterInfoBean : photosEntity.paster_info) {
                            BeanPublishSticker sticker = new BeanPublishSticker();
                            sticker.id = pasterInfoBean.id;
                            // The sticker's f value is turned into a String by concatenation.
                            sticker.f = pasterInfoBean.f + "";
                            sticker.s = pasterInfoBean.s;
                            sticker.r = pasterInfoBean.r;
                            sticker.w = pasterInfoBean.w;
                            sticker.h = pasterInfoBean.h;
                            sticker.x = pasterInfoBean.x;
                            sticker.y = pasterInfoBean.y;

                            beanStoryNodeImage.mStickers.add(sticker);
                        }
                    }

                    beanStoryNodeImages.add(beanStoryNodeImage);
                }

                beanStoryNode.images = beanStoryNodeImages;
            }
            beanStoryNodes.add(beanStoryNode);
        }

        BeanStory story = new BeanStory();
        // The story's remote id comes from data.story, which ties the rebuilt local story back to
        // the same server record.
        story.remoteId = infoBean.data.story.id;
        story.cover = beanStoryCover;
        story.nodes = beanStoryNodes;

        return story;
    }

    /**
     * Picks a title in three tiers: a non-empty name is returned as is; otherwise the location of
     * the first node with a non-empty location; otherwise the first node date above zero,
     * formatted as month and day. For example, name "" and locations "", "Paris" give "Paris". It
     * returns null when no tier matches, including for an empty node list.
     */
    private static String autoTitle(List<BeanStoryNode> nodes, String name) {
        if (PatchProxy.isSupport(new Object[]{nodes, name}, null, changeQuickRedirect, true, 20668, new Class[]{List.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{nodes, name}, null, changeQuickRedirect, true, 20668, new Class[]{List.class, String.class}, String.class);
        }
        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        String title = null;
        for (BeanStoryNode node : nodes) {
            if (!TextUtils.isEmpty(node.location)) {
                title = node.location;
                break;
            }
        }
        if (title == null) {
            // A local format is created on each fallback, so this path does not use the shared
            // static formatter.
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");

            for (BeanStoryNode node : nodes) {
                if (node.date > 0) {
                    title = sdf.format(node.date);
                    break;
                }
            }
        }

        return title;
    }

    /**
     * Copies the list by writing it through Java serialization and reading it back, so the list
     * and every element must be Serializable, or writeObject throws an IOException. The result has
     * no shared references with src. The cast to List<T> is unchecked, and ClassNotFoundException
     * is declared because readObject can throw it.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, true, 20669, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, true, 20669, new Class[]{List.class}, List.class);
        }
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

}
