/*
 * Response shape for brands split into groups: data holds one list per letter field A to Z plus
 * NUMBER, which is filled through setNumber. fastjson fills the letter fields by name, so each
 * must keep the exact name of its JSON key. A group absent from the response leaves its field
 * null.
 */
package com.bellaza.infashion.publish.component.tag.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 品牌列表
 */
public class BeanPublishTagBrandList extends BaseBean {
    public BeanPublishTagBrandLetter data;

    public static class BeanPublishTagBrandLetter {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<BeanPublishTagBrandData> NUMBER;
        public List<BeanPublishTagBrandData> A;
        public List<BeanPublishTagBrandData> B;
        public List<BeanPublishTagBrandData> C;
        public List<BeanPublishTagBrandData> D;
        public List<BeanPublishTagBrandData> E;
        public List<BeanPublishTagBrandData> F;
        public List<BeanPublishTagBrandData> G;
        public List<BeanPublishTagBrandData> H;
        public List<BeanPublishTagBrandData> I;
        public List<BeanPublishTagBrandData> J;
        public List<BeanPublishTagBrandData> K;
        public List<BeanPublishTagBrandData> L;
        public List<BeanPublishTagBrandData> M;
        public List<BeanPublishTagBrandData> N;
        public List<BeanPublishTagBrandData> O;
        public List<BeanPublishTagBrandData> P;
        public List<BeanPublishTagBrandData> Q;
        public List<BeanPublishTagBrandData> R;
        public List<BeanPublishTagBrandData> S;
        public List<BeanPublishTagBrandData> T;
        public List<BeanPublishTagBrandData> U;
        public List<BeanPublishTagBrandData> V;
        public List<BeanPublishTagBrandData> W;
        public List<BeanPublishTagBrandData> X;
        public List<BeanPublishTagBrandData> Y;
        public List<BeanPublishTagBrandData> Z;

        // JSON 键 "0-9" 映射到 NUMBER
        @JSONField(name = "0-9")
        public void setNumber(List<BeanPublishTagBrandData> list) {
            // "0-9" is not a legal Java identifier, so no field can carry that name; the annotated
            // setter is how the parser reaches NUMBER.
            NUMBER = list;
        }
    }

    /**
     * One brand entry; PublishTagBrandAdapter shows name as the row text and hands logo to Glide
     * as the image source.
     */
    public static class BeanPublishTagBrandData {
        public String id;
        public String name;
        public String logo;
    }
}
