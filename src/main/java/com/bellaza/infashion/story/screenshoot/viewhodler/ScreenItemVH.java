/*
 * Row for one story moment: a layout of up to six pictures plus description, location and time
 * text. The constructor installs an adapter on the picture layout. That adapter reads the entity
 * stored in mStoryDetailBean each time it is called, so the pictures always follow that field.
 * setDataToViews fills the text from its argument and then calls update() so the layout re-reads
 * the adapter. startLoadImages passes the caller's callback straight to the layout, which handles
 * the image loading.
 */
package com.bellaza.infashion.story.screenshoot.viewhodler;

import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.story.bean.BeanStoryDetail;
import com.bellaza.infashion.story.screenshoot.ScreenShotAdapter;

import java.util.List;

import mobi.brinotro.tagimagelayout.adapter.TagImageAdapter2;
import mobi.brinotro.tagimagelayout.callback.MultiTaskCallback;
import mobi.brinotro.tagimagelayout.data.TagBeanWrapper;
import mobi.brinotro.tagimagelayout.views.TagImageLayout2;

public class ScreenItemVH extends ScreenShotAdapter.VH{
    public TagImageLayout2 sixPicLayout;
    public TextView tvDescrp;//时刻描述
    public TextView tvLoc;//位置
    public TextView tvTime;//时间
    /**
     * Picture source for the adapter; it is set in the constructor.
     */
    public BeanStoryDetail.DataEntity.GroupsEntity mStoryDetailBean;//内容



    public ScreenItemVH(View view,BeanStoryDetail.DataEntity.GroupsEntity groupsEntity){
        super(view);
        this.mStoryDetailBean = groupsEntity;
        sixPicLayout = (TagImageLayout2) view.findViewById(R.id.story_detail_sixlayout);
        tvDescrp = (TextView) view.findViewById(R.id.story_detail_item_dscrp);
        tvLoc = (TextView) view.findViewById(R.id.story_detail_item_loc);
        tvTime = (TextView) view.findViewById(R.id.story_detail_item_time);
        sixPicLayout.setAdapter(new TagImageAdapter2() {
            // Reads the field on every call instead of capturing a copy, so changing
            // mStoryDetailBean changes what the layout shows after its next update.
            private BeanStoryDetail.DataEntity.GroupsEntity getPositionItem() {
                return mStoryDetailBean;
            }

            @Override
            public int getImageCount() {
                BeanStoryDetail.DataEntity.GroupsEntity tempEntity = getPositionItem();
                // A null photo list is treated as zero pictures, so the layout asks for no
                // positions.
                return tempEntity.photos == null ? 0 : tempEntity.photos.size();
            }

            @Override
            public String getBitmap(int position) {
                BeanStoryDetail.DataEntity.GroupsEntity tempEntity = getPositionItem();
                if (tempEntity.photos == null) {
                    return null;
                }
                String photoUrl = tempEntity.photos.get(position).url;
                // Falls back to the node's image URI when the photo has no URL of its own.
                if(photoUrl == null){
                    photoUrl = tempEntity.photos.get(position).node.image.getShowUri();
                }
                return photoUrl;
            }

            @Override
            public Point getBitMapSize(int position) {
                BeanStoryDetail.DataEntity.GroupsEntity tempEntity = getPositionItem();
                Point p = new Point(0, 0);
                if (tempEntity.photos == null) {
                    return p;
                }
                String w = "", h = "";
                int tw = 0;
                int th = 0;
                BeanStoryDetail.DataEntity.GroupsEntity.PhotosEntity mPhoto = tempEntity.photos.get(position);
                // Local images with a missing width or height are measured from the file itself.
                // Remote images, and any photo whose width and height are both present, use the
                // size strings.
                if ((mPhoto.width == null || mPhoto.height == null) && !"remote".equals(mPhoto.node.image.type)) {
                    String localUri = mPhoto.node.image.getShowUri();
                    p = new Point();
                    BitmapUtil.caculateBitmapWH(localUri, p);
                    // If measuring fails and leaves a zero side, a 144x144 size is used so the
                    // layout still gets a usable aspect ratio.
                    if (p.x == 0 || p.y == 0) {
                        p.x = 144;
                        p.y = 144;
                    }
                } else {
                    // The node's size strings are used only when the photo's own width or height
                    // is missing.
                    if (mPhoto.width == null || mPhoto.height == null) {
                        w = mPhoto.node.width;
                        h = mPhoto.node.height;
                    } else {
                        w = mPhoto.width;
                        h = mPhoto.height;
                    }
                    try {
                        tw = Integer.parseInt(w);
                        th = Integer.parseInt(h);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (tw == 0 || th == 0) {
                        Log.e("StoryDetailAdapter", "网络图片的尺寸字段是0");
                        tw = 144;
                        th = 144;
                    }
                    p = new Point(tw, th);
                }
                return p;
            }

            @Override
            public List<TagBeanWrapper> getTags(int position) {
                // No tags are drawn on screenshot pictures.
                return null;
            }

            @Override
            public RectF getImgShowRect(int position) {
                BeanStoryDetail.DataEntity.GroupsEntity tempEntity = getPositionItem();
                if (tempEntity.photos == null) {
                    return null;
                }
                float l = 0, t = 0, r = 0, b = 0;
                String tl = "";
                String tt = "";
                String tr = "";
                String tb = "";
                // The server's display area takes precedence. If any of its four coordinates is
                // missing, the method returns null.
                if (tempEntity.photos.get(position).display_area_info != null) {
                    //去服务器请求到坐标
                    tl = tempEntity.photos.get(position).display_area_info.lx;
                    tt = tempEntity.photos.get(position).display_area_info.ly;
                    tr = tempEntity.photos.get(position).display_area_info.rx;
                    tb = tempEntity.photos.get(position).display_area_info.ry;
                    if (tl == null || tt == null || tr == null || tb == null) {
                        return null;
                    }
                    try {
                        l = Float.parseFloat(tl);
                        t = Float.parseFloat(tt);
                        r = Float.parseFloat(tr);
                        b = Float.parseFloat(tb);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // All four values at zero means no area was given, so null is returned rather
                    // than an empty rectangle.
                    if (l == 0 && t == 0 && r == 0 && b == 0) {
                        return null;
                    }
                } else if (tempEntity.photos.get(position).node.image != null) {
                    //本地获取b留白信息
                    l = tempEntity.photos.get(position).node.image.leftPercent;
                    t = tempEntity.photos.get(position).node.image.topPercent;
                    r = tempEntity.photos.get(position).node.image.rightPercent;
                    b = tempEntity.photos.get(position).node.image.bottomPercent;
                }
                return new RectF(l, t, r, b);
            }
        });
    }

    public void setDataToViews(BeanStoryDetail.DataEntity.GroupsEntity groupsEntity){
        String mDescrip = groupsEntity.desc;
        String timeTip = groupsEntity.format_time;
        String loc = groupsEntity.location;
        tvTime.setText(timeTip);
        tvDescrp.setText(mDescrip);
        // The description row is hidden with GONE when empty and shown again otherwise, so a
        // reused row does not keep an old state.
        if (TextUtils.isEmpty(mDescrip)) {
            tvDescrp.setVisibility(View.GONE);
        } else {
            tvDescrp.setVisibility(View.VISIBLE);
        }

        // Location uses INVISIBLE, which keeps its space in the layout, unlike the description. An
        // empty value and the literal string "null" both count as absent.
        if (TextUtils.isEmpty(loc) || "null".equals(loc)) {
            tvLoc.setVisibility(View.INVISIBLE);
        } else {
            tvLoc.setVisibility(View.VISIBLE);
            tvLoc.setText(loc);
        }
        // Makes the picture layout re-query the adapter for counts, sizes and crop areas.
        sixPicLayout.update();
    }

    public void startLoadImages(MultiTaskCallback callback){
        sixPicLayout.startLoadImages(callback);
    }
}
