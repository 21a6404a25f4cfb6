/*
 * Handles the hotplay path by opening the album screen under diary/album in simplified-publish
 * mode, preloading the photo tags that screen uses. Tags do not travel in the intent but through
 * the static BigObject.Tag.sPhotoTag, which is set before the launch so the opened screen can read
 * it. parseParameters fills the tag name and id fields, while the id, tags and type parameters are
 * read directly in process.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@ProtocolPath(path = "hotplay")
public class SimplifyPublishHostProcessor extends AbsProtocolProcessor {
    /**
     * tagname and tagName hold two spellings of the name parameter; tagname wins when both are
     * non-empty.
     */
    private String tagname;
    private String tagName;
    private String tagid;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10891, new Class[]{Context.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10891, new Class[]{Context.class}, void.class);
        }else{
            Intent intent = new Intent();
            // The id parameter is forwarded to the album as topic_id.
            String topic_id = getParameter("id");
            intent.setComponent(new ComponentName(context, Router.getActivityClassName("diary/album")));
            intent.putExtra("from", "gallery_from_simplify_publish");
            intent.putExtra("topic_id", topic_id);
            intent.putExtra("not_reedit", true);
            List<BeanPhotoTag> list = new ArrayList<>();

            // A non-empty JSON array in tags takes priority and replaces sPhotoTag with the parsed
            // list, ignoring tagid. A single tag is built from tagid only when tags is empty.
            if (!TextUtils.isEmpty(getParameter("tags"))) {
                BigObject.Tag.sPhotoTag = JSON.parseArray(getParameter("tags"), BeanPhotoTag.class);
            } else if (!TextUtils.isEmpty(tagid)) {
                BeanPhotoTag tag = new BeanPhotoTag();
                tag.id = tagid;
                // The name stays empty when neither tagname nor tagName is given.
                String tagString = "";
                if (!TextUtils.isEmpty(tagname)) {
                    tagString = tagname;
                } else if (!TextUtils.isEmpty(tagName)) {
                    tagString = tagName;
                }
                tag.name = tagString;
                tag.type = getParameter("type");
                list.add(tag);
                // When neither tags nor tagid is present, sPhotoTag is left untouched, so a list
                // set by an earlier call remains.
                BigObject.Tag.sPhotoTag = list;
            }
            startActivitySafely(context, intent);
        }
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10892, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10892, new Class[0], void.class);
        }else{
            tagname = getParameter("tagname");
            tagName = getParameter("tagName");
            tagid = getParameter("tagid");
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
