/*
 * Parsed server response for a publish stage: data holds a list of play gallery entries, flags for
 * showing the play area and its hot tag, the save button text, and an optional bubble guide that
 * points at one stage element and can carry a RowPaster.
 */
package com.bellaza.infashion.publish2.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;

import java.util.List;

public class PublishStageBaseBean extends BaseBean {

    public PublishStageBean data;

    public static class PublishStageBean {
        public List<PublishStagePlayGalleryBean> play_gallery;

        public boolean show_play;//为true显示玩法区域
        public boolean play_have_new;//是否显示更多玩法里的hot标签
        public String save_text;//保存按钮文案(数据为"保存"或"发布"，若不存在，则该按钮隐藏)

        public PublishStageBubbleBean bubble;
    }

    public static class PublishStageBubbleBean {
        public String gallery_id;//引导玩法的ID
        public String id;//拥有唯一id，根据值判断是否已点击
        public String img;//卡片背景图
        public String show_at;//引导弹层关联的元素：filter滤镜，advance美化，paster贴纸，play:玩法
        public BeanBaseOneKeyFacePaster.RowPaster list;
        public String acg_name;
        public String play_type;
    }


    public static class PublishStagePlayGalleryBean {
        public String id;
        public String title;
        /**
         * Each gallery entry carries its own list of RowPaster rows, while the bubble guide holds
         * a single RowPaster in its list field.
         */
        public List<BeanBaseOneKeyFacePaster.RowPaster> magic_list;
        public String pic_url;
        public String play_type;
        public String play_code;
        public int index;
    }

}
