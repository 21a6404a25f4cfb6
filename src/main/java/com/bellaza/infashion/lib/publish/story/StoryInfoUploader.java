/*
 * Builds the JSON publish payload for a story and posts it, reporting the outcome through
 * OnUploadCompletedListener. generateInfo is the entry point: it turns the story's cover, a shared
 * photo tag list and each node with its images into a BeanPublishStory. checkToolUse,
 * checkLocation, removeDuplicate, setPhotoInfo and setPhotoFrame help with that. It then
 * serializes the payload and hands it to post, which sends it as the "info" parameter and maps the
 * HTTP result to onSuccess or onFailure. Each implemented method except the constructor first asks
 * the Robust PatchProxy whether a patched version should run instead, and returns early if so.
 */
package com.bellaza.infashion.lib.publish.story;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.bean.story.BeanStory;
import com.bellaza.infashion.lib.bean.story.BeanStoryNode;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.bean.story.ImageItem;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.bean.story.BeanPublishStory;
import com.bellaza.infashion.lib.publish.bean.story.BeanStoryResponse;
import com.bellaza.infashion.lib.util.LoginStatusUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 生成故事info并提交
 */
public class StoryInfoUploader {
    /**
     * Static, so it is shared by every PatchProxy check below, including those in the anonymous
     * listener; the patch framework decides through it whether a method's own body is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used for the login check and as the Context of each HttpLauncher; public, so other code can
     * read or replace it.
     */
    public Context mContext;
    /**
     * May be null; every callback site checks it before calling.
     */
    private OnUploadCompletedListener mOnUploadCompletedListener;

    public StoryInfoUploader(Context context, OnUploadCompletedListener listener) {
        mContext = context;
        mOnUploadCompletedListener = listener;
    }

    /**
     * Builds the payload and posts it to url. It also writes the cover image's size back into
     * story.cover, along with that image's channel, key and hash when all three are present, and
     * it consumes the shared photo tag list.
     */
    public void generateInfo(String url, BeanStory story) {
        if (PatchProxy.isSupport(new Object[]{url, story}, this, changeQuickRedirect, false, 11179, new Class[]{String.class, BeanStory.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, story}, this, changeQuickRedirect, false, 11179, new Class[]{String.class, BeanStory.class}, Void.TYPE);
            return;
        }

        // Returns without calling the listener, so a caller waiting on a callback gets no signal
        // in this case.
        if (!LoginStatusUtil.isLogin(mContext)) {
            return;
        }

        BeanPublishStory info = new BeanPublishStory();
        info.story = new BeanPublishStory.BeanStory();
        // groups starts empty so nodes can be appended below; a story whose groups are all skipped
        // is still posted with an empty list.
        info.groups = new ArrayList<BeanPublishStory.BeanGroup>();

        //story
        info.actions = checkToolUse(story);

        if (story.cover != null) {
            // Without a remote id the payload carries no story id. The edit url cannot use such a
            // payload, so that case reports onFailure(story, -1), leaves a log entry and posts
            // nothing; any other url goes on without an id.
            if (story.remoteId != null && !TextUtils.isEmpty(story.remoteId)) {
                info.story.id = story.remoteId;
            } else {
                if ("client/story/edit".equals(url)) {
                    if (mOnUploadCompletedListener != null) {
                        mOnUploadCompletedListener.onFailure(story, -1);
                    }
                    LogRecorder.instance().recordWidthTime("story.remoteId is null(POST_STORY_INFO_EDIT)");
                    return;
                }
            }
            info.story.name = story.cover.name;
            info.story.desc = story.cover.startOfStory;
            // The cover date is divided by 1000 before being turned into text, the same conversion
            // used for group times below.
            info.story.time = story.cover.date / 1000 + "";
            info.story.location = checkLocation(story.cover.place);
            info.story.cate = story.cover.cateName;
            info.story.privacy = story.cover.privateType;
            info.story.privacy_info = story.cover.friendExcept;
            info.story.theme_id = story.cover.theme_id;

            // BigObject.Tag.sPhotoTag is static shared state filled outside this class. Tags
            // lacking an id or a name are dropped, and the list is then cleared and set to null.
            // Only the first generateInfo call after it is filled attaches these tags, and any
            // other holder of the same list object sees it emptied.
            if (BigObject.Tag.sPhotoTag != null) {
                List<BeanPublishStory.BeanTag> tags = new ArrayList<BeanPublishStory.BeanTag>();
                for (BeanPhotoTag photoTag : BigObject.Tag.sPhotoTag) {
                    BeanPublishStory.BeanTag tag = new BeanPublishStory.BeanTag();
                    tag.tag_id = photoTag.id;
                    tag.tag_name = photoTag.name;
                    tag.type = photoTag.type;
                    if (!TextUtils.isEmpty(tag.tag_id) && !TextUtils.isEmpty(tag.tag_name)) {
                        tags.add(tag);
                    }
                }
                BigObject.Tag.sPhotoTag.clear();
                BigObject.Tag.sPhotoTag = null;
                info.story.attached_tag = tags;
            }

            //banner
            BeanStoryNodeImage coverImage = StoryHelper.getInstance().getCoverImage(story);
            // Size and image identifiers come from the cover image chosen by StoryHelper,
            // overwriting what story.cover held. When no cover image is found, banner stays unset
            // and only a log entry records the cover's idOne.
            if (coverImage != null) {
                story.cover.width = coverImage.width;
                story.cover.height = coverImage.height;

                info.story.banner = new BeanPublishStory.BeanBanner();
                info.story.banner.color = story.cover.color + "";
                info.story.banner.width = story.cover.width + "";
                info.story.banner.height = story.cover.height + "";
                // Channel, key and hash are copied only as a complete set. If any one is empty,
                // the banner carries just color and size, and story.cover keeps its previous
                // values for all three.
                if (!TextUtils.isEmpty(coverImage.channel) && !TextUtils.isEmpty(coverImage.key) && !TextUtils.isEmpty(coverImage.hash)) {
                    story.cover.channel = coverImage.channel;
                    story.cover.key = coverImage.key;
                    story.cover.hash = coverImage.hash;
                    info.story.banner.channel = story.cover.channel;
                    info.story.banner.key = story.cover.key;
                    info.story.banner.hash = story.cover.hash;
                }
            } else {
                Log.e("checkCover", "cover id: !!! cover: " + story.cover.idOne);
                LogRecorder.instance().recordWidthTime("checkCover cover id: !!! cover: " + story.cover.idOne);
            }
        }

        //group
        int groupCount = story.nodes.size();
        for (int i = 0; i < groupCount; i++) {
            BeanStoryNode group = story.nodes.get(i);
            // A group is sent when it is live or when it already exists remotely; a deleted group
            // that never got a remote id is simply omitted.
            if (!group.is_delete || !TextUtils.isEmpty(group.remoteId)) {
                BeanPublishStory.BeanGroup info_group = new BeanPublishStory.BeanGroup();
                if (!TextUtils.isEmpty(group.remoteId)) {
                    info_group.id = group.remoteId;
                }
                // A remote group being deleted goes out with only its id and the is_delete flag,
                // without order, time or photos.
                if (group.is_delete) {
                    info_group.is_delete = true;
                    info.groups.add(info_group);
                } else {
                    info_group.order = i + "";
                    info_group.time = group.date / 1000 + "";
                    info_group.location = checkLocation(group.location);
                    info_group.desc = group.description;
                    info_group.title = group.title;
                    info_group.style_id = group.layout_name;

                    //photo
                    info_group.photos = new ArrayList<BeanPublishStory.BeanPhoto>();
                    // Images are collapsed by key first, so j and the photo order count positions
                    // in the deduplicated list.
                    List<BeanStoryNodeImage> removeEqualList = removeDuplicate(group.images);
                    int photoCount = removeEqualList.size();
                    for (int j = 0; j < photoCount; j++) {
                        BeanStoryNodeImage image = removeEqualList.get(j);
                        BeanPublishStory.BeanPhoto info_photo = new BeanPublishStory.BeanPhoto();
                        // An image missing channel, key or hash is logged and skipped. Because j
                        // still advances, this leaves a gap in the photo order.
                        if (!TextUtils.isEmpty(image.channel) && !TextUtils.isEmpty(image.key) && !TextUtils.isEmpty(image.hash)) {
                            info_photo.channel = image.channel;
                            info_photo.key = image.key;
                            info_photo.hash = image.hash;
                        } else {
                            String reportProblem = "story upload bug:\n";
                            reportProblem += "story remote image invalid";
                            LogRecorder.instance().recordWidthTime(reportProblem);
                            continue;
                        }

                        // An image already on the server resends its size, color, exif, stickers
                        // and word art only when its ImageItem type is "locale"; a new image
                        // always sends them.
                        if (!TextUtils.isEmpty(image.remoteId)) {
                            info_photo.id = image.remoteId;
                            if ("locale".equals(image.image.type)) {
                                setPhotoInfo(info_photo, image);
                            }
                        } else {
                            setPhotoInfo(info_photo, image);
                        }

                        info_photo.rec_type = image.rec_type;
                        info_photo.cate = image.cate;
                        info_photo.tag_id = image.tag_id;
                        info_photo.order = j + "";

                        // Every sent photo gets a frame object, even when all four of its edges
                        // are unset.
                        info_photo.photoframe = new BeanPublishStory.BeanPhotoFrame();
                        setPhotoFrame(info_photo.photoframe, image.image);

                        info_group.photos.add(info_photo);
                    }

                    info.groups.add(info_group);
                }
            }
        }
        // The whole payload travels as one JSON string in the "info" parameter.
        String storyInfo = JSON.toJSONString(info);
        post(story, url, storyInfo);
    }

    /**
     * Sends storyInfo as the "info" parameter to url on Constants.Link.HOST and asks for the reply
     * as a BeanStoryResponse. The listener captures story so that each callback can report which
     * story it concerns.
     */
    public void post(final BeanStory story, String url, String storyInfo) {
        if (PatchProxy.isSupport(new Object[]{story, url, storyInfo}, this, changeQuickRedirect, false, 11180, new Class[]{BeanStory.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{story, url, storyInfo}, this, changeQuickRedirect, false, 11180, new Class[]{BeanStory.class, String.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, url);
        launcher.putParam("info", storyInfo, false);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 11186, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 11186, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanStoryResponse bean = (BeanStoryResponse) object;
                // A reply counts as success only when succ is set and data, data.story and
                // data.groups are all present.
                if (bean.succ && bean.data != null && bean.data.story != null && bean.data.groups != null) {
                    if (mOnUploadCompletedListener != null) {
                        mOnUploadCompletedListener.onSuccess(story, bean);
                    }
                } else {
                    //service response 200, but data error. 如果返回200，但data内部出问题，当做坏数据处理。
                    if (mOnUploadCompletedListener != null) {
                        mOnUploadCompletedListener.onFailure(story, 200);
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, String errorDesc) {
                if (PatchProxy.isSupport(new Object[]{errorCode, errorDesc}, this, changeQuickRedirect, false, 11187, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorCode, errorDesc}, this, changeQuickRedirect, false, 11187, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                if (mOnUploadCompletedListener != null) {
                    mOnUploadCompletedListener.onFailure(story, errorCode);
                }
            }
        });
        // The response class passed here is the type that doSuccess casts its argument to.
        launcher.excute(BeanStoryResponse.class);
    }

    /**
     * Width and height are strings and are copied only when neither is "0". Color is the main
     * color as text, and stickers are sent as paster. Word art is rebuilt with one entry per art
     * text. Its text goes through JSON.parse so it is sent as structured JSON rather than a quoted
     * string. If parsing throws, the stack trace is printed and the entry is still added, with no
     * text assigned.
     */
    private void setPhotoInfo(BeanPublishStory.BeanPhoto info_photo, BeanStoryNodeImage image) {
        if (PatchProxy.isSupport(new Object[]{info_photo, image}, this, changeQuickRedirect, false, 11181, new Class[]{BeanPublishStory.BeanPhoto.class, BeanStoryNodeImage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info_photo, image}, this, changeQuickRedirect, false, 11181, new Class[]{BeanPublishStory.BeanPhoto.class, BeanStoryNodeImage.class}, Void.TYPE);
            return;
        }
        if (!"0".equals(image.width) && !"0".equals(image.height)) {
            info_photo.width = image.width;
            info_photo.height = image.height;
        }
        info_photo.color = image.mMainColor + "";
        info_photo.exif = image.exif;
        info_photo.paster = image.mStickers;
        if (image.mArtTexts != null) {
            info_photo.wordart = new ArrayList<BeanPublishStory.BeanWordArt>();
            for (int k = 0, size = image.mArtTexts.size(); k < size; k++) {
                BeanPublishStory.BeanWordArt info_art = new BeanPublishStory.BeanWordArt();
                BeanPublishArtText bean_art = image.mArtTexts.get(k);
                info_art.wordart_id = bean_art.id;
                info_art.f = bean_art.f;
                info_art.r = bean_art.r;
                info_art.s = bean_art.s;
                info_art.w = bean_art.w;
                info_art.h = bean_art.h;
                info_art.x = bean_art.x;
                info_art.y = bean_art.y;
                info_art.url = bean_art.url;
                info_art.sort = bean_art.sort;
                info_art.color = bean_art.color;
                try {
                    info_art.text = JSON.parse(bean_art.text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                info_photo.wordart.add(info_art);
            }
        }
    }

    private void setPhotoFrame(BeanPublishStory.BeanPhotoFrame info_photoframe, ImageItem item) {
        if (PatchProxy.isSupport(new Object[]{info_photoframe, item}, this, changeQuickRedirect, false, 11182, new Class[]{BeanPublishStory.BeanPhotoFrame.class, ImageItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info_photoframe, item}, this, changeQuickRedirect, false, 11182, new Class[]{BeanPublishStory.BeanPhotoFrame.class, ImageItem.class}, Void.TYPE);
            return;
        }
        // -2.0F marks an unset edge
        if (item.leftPercent == -2.0F) {
            // An unset edge is sent as an empty string, and a set one as the float's text; for
            // example, 0.25F gives "0.25". The other three edges follow the same rule.
            info_photoframe.lx = "";
        } else {
            info_photoframe.lx = item.leftPercent + "";
        }
        if (item.topPercent == -2.0F) {
            info_photoframe.ly = "";
        } else {
            info_photoframe.ly = item.topPercent + "";
        }
        if (item.rightPercent == -2.0F) {
            info_photoframe.rx = "";
        } else {
            info_photoframe.rx = item.rightPercent + "";
        }
        if (item.bottomPercent == -2.0F) {
            info_photoframe.ry = "";
        } else {
            info_photoframe.ry = item.bottomPercent + "";
        }
    }

    /**
     * Turns the "不显示位置" choice, meaning do not show location, into an empty string. Any other
     * value, null included, passes through unchanged; this applies to both the cover and each
     * group.
     */
    private String checkLocation(String location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, 11183, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, 11183, new Class[]{String.class}, String.class);
        }
        if ("不显示位置".equals(location)) {
            return "";
        } else {
            return location;
        }
    }

    /**
     * Lists which editing tools any image of the story used. Each name appears at most once, and
     * always in the order paster, bighead, filter, paint, artwords. For example, one image with
     * stickers and another with a non-original filter give ["paster", "filter"]. Null nodes, or no
     * matching images, give an empty list.
     */
    private List<String> checkToolUse(BeanStory story) {
        if (PatchProxy.isSupport(new Object[]{story}, this, changeQuickRedirect, false, 11184, new Class[]{BeanStory.class}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{story}, this, changeQuickRedirect, false, 11184, new Class[]{BeanStory.class}, List.class);
        }
        boolean paster_flag = false;
        boolean bighead_flag = false;
        boolean filter_flag = false;
        boolean paint_flag = false;
        boolean artwords_flag = false;
        List<String> tool_use = new ArrayList<String>();
        if (story.nodes != null) {
            for (int i = 0, groupsize = story.nodes.size(); i < groupsize; i++) {
                BeanStoryNode group = story.nodes.get(i);
                // A null images list is treated as having zero images.
                for (int j = 0, imagesize = group.images == null ? 0 : group.images.size(); j < imagesize; j++) {
                    if (group.images != null) {
                        BeanStoryNodeImage image = group.images.get(j);

                        //贴纸
                        if (image.mStickers != null && image.mStickers.size() > 0) {
                            paster_flag = true;
                        }

                        //艺术字
                        if (image.mArtTexts != null && image.mArtTexts.size() > 0) {
                            artwords_flag = true;
                        }

                        //大头
                        if (image.mUseBighead) {
                            bighead_flag = true;
                        }

                        //滤镜
                        if (image.mFilter != null && image.mFilter.mFilters != null) {
                            // Only the first entry of mFilters is examined to decide whether a
                            // filter was used.
                            if (!"IF_NORMAL_FILTER".equals(image.mFilter.mFilters.get(0).key)) {  //存在滤镜，并且不是原图（original key: IF_NORMAL_FILTER）
                                filter_flag = true;
                            }
                        }

                        //涂鸦
                        if (image.mUsePaint) {
                            paint_flag = true;
                        }
                    }
                }
            }

            if (paster_flag) {
                tool_use.add("paster");
            }

            if (bighead_flag) {
                tool_use.add("bighead");
            }

            if (filter_flag) {
                tool_use.add("filter");
            }

            if (paint_flag) {
                tool_use.add("paint");
            }

            if (artwords_flag) {
                tool_use.add("artwords");
            }
        }

        return tool_use;
    }

    /**
     * 照片按 key 去重，保留原有顺序
     */
    private List<BeanStoryNodeImage> removeDuplicate(List<BeanStoryNodeImage> itemList) {
        if (PatchProxy.isSupport(new Object[]{itemList}, this, changeQuickRedirect, false, 11185, new Class[]{List.class}, List.class)) {
            return (List<BeanStoryNodeImage>) PatchProxy.accessDispatch(new Object[]{itemList}, this, changeQuickRedirect, false, 11185, new Class[]{List.class}, List.class);
        }
        // LinkedHashMap keeps the position where a key first appeared, but put replaces the value.
        // For keys A, B, A' the result is therefore [A', B]: the first position holding the last
        // image. Images with a null key also collapse into one entry, and a null list yields an
        // empty list.
        LinkedHashMap<String, BeanStoryNodeImage> map = new LinkedHashMap<String, BeanStoryNodeImage>();
        for (int i = 0, length = itemList == null ? 0 : itemList.size(); i < length; i++) {
            BeanStoryNodeImage image = itemList.get(i);
            map.put(image.key, image);
        }
        List<BeanStoryNodeImage> removed = new ArrayList<BeanStoryNodeImage>();
        for (Map.Entry<String, BeanStoryNodeImage> entry : map.entrySet()) {
            removed.add(entry.getValue());
        }
        return removed;
    }

    /**
     * onFailure receives -1 when an edit has no remote story id, and 200 for a reply that arrived
     * but lacked required data. Otherwise it receives the error code passed to doFailure by the
     * HTTP layer.
     */
    public interface OnUploadCompletedListener {
        void onSuccess(BeanStory story, BeanStoryResponse bean);

        void onFailure(BeanStory story, int errorCode);
    }
}
