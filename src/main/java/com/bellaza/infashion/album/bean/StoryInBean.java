/*
 * Holds a response whose data.items list contains entries with an id, creation time, location,
 * privacy flag, a data string and image URLs in three sizes. Each entry also has an extra block
 * with image metadata and lists of sticker and word-art publish beans. StoryInId holds only an id
 * and is not used by the other classes here.
 */
package com.bellaza.infashion.album.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;

import java.util.List;

public class StoryInBean extends BaseBean {
  public StoryInDataBean data;

  public static class StoryInDataBean{
    public List<StoryInItemsBean> items;
  }

  public static class StoryInItemsBean {
    public String id;
    public String pcid;
    public String created_at;
    public String location;
    public String action_gps;
    public String is_private;

    public StoryInExtraBean extra;
    public String data;
    public String url;
    public String url_middle;
    public String url_origin;
  }

  public static class StoryInId {
    public String id;
  }

  public static class StoryInExtraBean {
    public String channel;
    public String key;
    public String rec_type;
    public String cate;
    public String tag_id;
    /**
     * Width, height and the other numeric fields are stored as strings, so callers must parse them
     * before doing arithmetic.
     */
    public String width;
    public String height;
    public String hash;
    public String color;
    public List<BeanPublishSticker> paster;
    public List<BeanPublishArtText> wordart;
  }

}
