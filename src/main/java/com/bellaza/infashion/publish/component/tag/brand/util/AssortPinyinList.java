/*
 * Groups brand entries under one uppercase initial letter taken from the first character of each
 * entry's name. Chinese characters are mapped through their pinyin, Latin letters are upper-cased,
 * and anything else falls under "#". The hashList field is built with an anonymous KeySort whose
 * getKey simply delegates to getFirstChar, so the grouping key always comes from that method.
 * Callers reach the grouped data through getHashList.
 */
package com.bellaza.infashion.publish.component.tag.brand.util;

import com.bellaza.infashion.publish.component.tag.bean.BeanPublishTagBrandList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 列表汉字的分类（按照拼音首字母）
 */
public class AssortPinyinList {

    /**
     * When PatchProxy.isSupport reports support for this field, each method hands its call to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 通过 hashList 来分类 item
    private HashList<String, BeanPublishTagBrandList.BeanPublishTagBrandData> hashList = new HashList<String, BeanPublishTagBrandList.BeanPublishTagBrandData>(
            // KeySort 用于取得 item 分类所用的 Key
            new KeySort<String, BeanPublishTagBrandList.BeanPublishTagBrandData>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                // 利用后面的方法，得到导入的 BeanPublishTagBrandList.BeanPublishTagBrandData 类型的 data 的分割后的 首字母
                public String getKey(BeanPublishTagBrandList.BeanPublishTagBrandData data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 17677, new Class[]{BeanPublishTagBrandList.BeanPublishTagBrandData.class}, String.class)) {
                        return (String) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 17677, new Class[]{BeanPublishTagBrandList.BeanPublishTagBrandData.class}, String.class);
                    } else {
                        return getFirstChar(data);
                    }
                }
            }
    );
    // 分割得到 首字母 的方法
    public String getFirstChar(BeanPublishTagBrandList.BeanPublishTagBrandData target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, 17676, new Class[]{BeanPublishTagBrandList.BeanPublishTagBrandData.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, 17676, new Class[]{BeanPublishTagBrandList.BeanPublishTagBrandData.class}, String.class);
        } else {
            // Precondition: target.name must be non-null and non-empty, because charAt(0) runs
            // unguarded.
            String result = null;
            // 得到 target 的第一个 char
            char key = target.name.charAt(0);
            // 取得该字的拼音数组
            String[] strings = PinyinHelper.toHanyuPinyinStringArray(key);
            // 如果没有拼音，则以第一个字符本身作为 首字母（小写转大写，非字母归为 #）
            if (null == strings) {
                // The range 97 to 122 is 'a' to 'z', and subtracting 32 gives the uppercase
                // letter: for example 'n' (110) becomes 'N' (78). A digit such as '3' is neither
                // lowercase nor uppercase, so it ends up as "#".
                if (key >= 97 && key <= 122)
                    key -= 32;
                if (key >= 65 && key <= 90)
                    result = String.valueOf(key);
                else
                    result = "#";
            } else {
                // pinyin4j returns lowercase syllables with a tone digit, such as "zhong1" for 中,
                // so 'z' minus 32 gives "Z". Only the first reading is used for characters with
                // several pronunciations.
                result = String.valueOf((char)(strings[0].charAt(0) - 32));
            }
            if (result == null) {
                result = "?";
            }
            return result;
        }
    }

    public HashList<String, BeanPublishTagBrandList.BeanPublishTagBrandData> getHashList() {
        return hashList;
    }
}
