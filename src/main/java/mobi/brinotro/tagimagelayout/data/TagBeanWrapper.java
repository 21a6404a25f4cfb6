/*
 * Pairs a TagBean with a scale and an x/y translation; the constructor only stores the four values
 * and keeps the same bean reference.
 */
package mobi.brinotro.tagimagelayout.data;

public class TagBeanWrapper {

    public TagBean mTagBean;

    public float mScale;

    public float mTransX, mTransY;

    public TagBeanWrapper(TagBean tagBean, float scale, float transX, float transY) {
        mTagBean = tagBean;
        mScale = scale;
        mTransX = transX;
        mTransY = transY;
    }
}
