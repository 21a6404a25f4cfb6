/*
 * Carousel preview that pages through the photos held by PublishHelper, sizing each page's image
 * and tag layer to the photo's aspect ratio inside this view and drawing its tags on top. The
 * photo list is read and each photo's BeanPublishTag list converted to TagBeans keyed by index, in
 * init and again in notifyChange; the adapter reads both fields when it builds a page. The adapter
 * is attached only in the first onPreDraw, after onLayout has stored the width and height that
 * page sizing divides by, and then applies any position set earlier.
 */
package com.bellaza.infashion.publish.component.publish.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.publish.component.publish.view.tag.TagHelper;
import com.bellaza.infashion.publish.component.publish.view.tag.TagLayer;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

//照片轮播预览,多张照片时显示小圈数量,一张时不显示
public class PublishCirclePreviewView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    /**
     * Laid-out size of this view from onLayout; each page is fitted into it.
     */
    private int width, height;
    private List<BeanPublishPhoto> mPhotoList;
    /**
     * Tags per photo index, rebuilt in full whenever mPhotoList is reread.
     */
    private SparseArray<List<TagBean>> mTagMap;
    /**
     * Page to show once the adapter is attached in onPreDraw.
     */
    private int mPosition = 0;
    private IPublishPreview.OnPhotoClickListener mPhotoClickListener;

    public PublishCirclePreviewView(Context context) {
        this(context, null);
    }

    public PublishCirclePreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishCirclePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 17533, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 17533, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.publish_send_preview_layout, this, true);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.preview_indicator);
        // The list comes from the PublishHelper singleton and is read again in notifyChange; its
        // size here decides indicator visibility.
        mPhotoList = PublishHelper.getInstance().getBeanPublishPhotos();
        int photoSize = mPhotoList.size();
        // With zero or one photo there is nothing to page through, so the dots are hidden.
        if (photoSize <= 1) {
            mIndicator.setVisibility(View.GONE);
        }
        mTagMap = new SparseArray<>();
        for (int i = 0; i < photoSize; i++) {
            BeanPublishPhoto bean = mPhotoList.get(i);
            List<TagBean> tagList = new ArrayList<>();
            for (BeanPublishTag beanPublishTag : bean.mTags) {
                TagBean tagBean = new TagBean();
                tagBean.id = beanPublishTag.tag_id;
                tagBean.content = beanPublishTag.tag_name;
                // Any direction other than the string "0", null included, marks the tag as
                // mirrored.
                tagBean.isMirror = !("0".equals(beanPublishTag.direction));
                tagBean.x = beanPublishTag.coord.x;//xy小数
                tagBean.y = beanPublishTag.coord.y;
                tagBean.w = beanPublishTag.coord.w;
                tagBean.h = beanPublishTag.coord.h;
                tagBean.icon = TagResourceFinder.findIconDrawable(context, beanPublishTag.type);
                tagList.add(tagBean);
            }
            // Keys run from 0 to photoSize-1, matching pager positions, so the adapter can look
            // tags up by position.
            mTagMap.put(i, tagList);
        }
        // Runs at the first draw, after layout has filled width and height; before layout those
        // fields are still 0 and pages could not be sized.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onPreDraw() {
                //强制在onPreDraw中添加tag
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17540, new Class[0], Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17540, new Class[0], Boolean.TYPE)).booleanValue();
                }
                // Removed at once so the adapter is created a single time here; returning true
                // lets this frame draw.
                getViewTreeObserver().removeOnPreDrawListener(this);
                mViewPager.setAdapter(new MyAdapter(getContext()));
                mIndicator.setViewPager(mViewPager);
                // Applies a position given to setPosition before the adapter existed.
                mViewPager.setCurrentItem(mPosition);
                return true;
            }
        });
        getCurrentItem();
    }

    public int getCurrentItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17534, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17534, new Class[0], Integer.TYPE)).intValue();
        }
        return mViewPager.getCurrentItem();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l),
                new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 17535,
                new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l),
                    new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 17535,
                    new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // Width and height are updated only when the bounds changed, so a relayout with the same
        // bounds keeps them.
        if (changed) {
            width = r - l;
            height = b - t;
        }
    }

    @Override public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17536, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17536, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
    }

    @Override public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17537, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17537, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Builds one page per photo, each sized to its photo's aspect ratio and wired for taps; the
     * page's root view is also its key object.
     */
    class MyAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Context mContext;

        public MyAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17541, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17541, new Class[0], Integer.TYPE)).intValue();
            }
            // Reads the field at call time, so after notifyChange the new adapter counts the new
            // list.
            return mPhotoList.size();
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's root view as its key, so a view matches only
            // itself.
            return view == object;
        }

        @Override public Object instantiateItem(ViewGroup container, final int position) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 17542, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 17542, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            }
            final View rootView = LayoutInflater.from(mContext).inflate(R.layout.publish_send_preview_item, container, false);
            ImageView target = (ImageView) rootView.findViewById(R.id.image_layer);
            target.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final TagLayer layer = (TagLayer) rootView.findViewById(R.id.tag_layer);

            BeanPublishPhoto bean = mPhotoList.get(position);

            // Aspect ratio of this view, from the size onLayout stored before the adapter was
            // attached.
            float ratio = ((float) width) / height;
            float publishRatio;
            int photoWidth, photoHeight;
            // Photo dimensions are stored as strings; if reading or parsing them throws, the
            // view's own size is used, so the page fills the whole view.
            try {
                photoWidth = Integer.parseInt(bean.mPathPublish.width);
                photoHeight = Integer.parseInt(bean.mPathPublish.height);
            } catch (Exception e) {
                e.printStackTrace();
                photoWidth = width;
                photoHeight = height;
            }
            publishRatio = photoWidth * 1.0f / photoHeight;
            int viewPhotoWidth, viewPhotoHeight;
            // Fits the photo inside the view. Example: a 1080x1440 view (0.75) and a 1080x720
            // photo (1.5) take the first branch, giving 1080x720; a 720x1280 photo (0.5625) takes
            // the second, giving 1440 tall and 810 wide.
            if (ratio < publishRatio) {
                viewPhotoWidth = width;
                viewPhotoHeight = (int) (width / publishRatio);
            } else {
                viewPhotoHeight = height;
                viewPhotoWidth = (int) (height * publishRatio);
            }
            // Image and tag layer get the same size so tag positions line up with the shown photo.
            target.getLayoutParams().width = viewPhotoWidth;
            target.getLayoutParams().height = viewPhotoHeight;
            layer.getLayoutParams().width = viewPhotoWidth;
            layer.getLayoutParams().height = viewPhotoHeight;

            GlideApp
                    .with(mContext)
                    .load(bean.mPathPublish.filePath)
                    .into(target);

            List<TagBean> list = mTagMap.get(position);
            if (list != null && list.size() > 0) {
                // Tags are placed using the page's pixel size; photos without tags skip the call.
                TagHelper.tag(mContext, list, layer, viewPhotoWidth, viewPhotoHeight);
            }
            // position is final and captured, so each page reports its own index.
            rootView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17544, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17544, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if (mPhotoClickListener != null) {
                        mPhotoClickListener.onPhotoClicked(rootView, position);
                    }
                }
            });
            // The pager expects instantiateItem to add the page to the container itself.
            container.addView(rootView);
            return rootView;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 17543, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 17543, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
                return;
            }
            // Removes the root view that instantiateItem returned as this page's key.
            container.removeView((View) object);
        }

    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops tap reports.
     */
    public void setOnPhotoClickListener(IPublishPreview.OnPhotoClickListener photoClickListener) {
        mPhotoClickListener = photoClickListener;
    }

    //设置当前展示的为第position个页面
    public void setPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17538, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17538, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
        // Kept for onPreDraw, which applies it when the adapter is attached.
        mPosition = position;
    }

    /**
     * Rereads the photo list and rebuilds the tags and the adapter so the pager shows added,
     * removed or edited photos, then returns to the page shown before.
     */
    public void notifyChange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17539, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17539, new Class[0], Void.TYPE);
        } else {
            int position = mViewPager.getCurrentItem();//原本处于第position个位置
            mPhotoList = PublishHelper.getInstance().getBeanPublishPhotos();
            mIndicator.setVisibility(mPhotoList.size() <= 1 ? View.GONE : View.VISIBLE);
            // Same tag conversion as init, using getContext() in place of the constructor's
            // context.
            mTagMap = new SparseArray<>();
            for (int i = 0; i < mPhotoList.size(); i++) {
                BeanPublishPhoto bean = mPhotoList.get(i);
                List<TagBean> tagList = new ArrayList<>();
                for (BeanPublishTag beanPublishTag : bean.mTags) {
                    TagBean tagBean = new TagBean();
                    tagBean.id = beanPublishTag.tag_id;
                    tagBean.content = beanPublishTag.tag_name;
                    tagBean.isMirror = !("0".equals(beanPublishTag.direction));
                    tagBean.x = beanPublishTag.coord.x;
                    tagBean.y = beanPublishTag.coord.y;
                    tagBean.w = beanPublishTag.coord.w;
                    tagBean.h = beanPublishTag.coord.h;
                    tagBean.icon = TagResourceFinder.findIconDrawable(getContext(), beanPublishTag.type);
                    tagList.add(tagBean);
                }
                mTagMap.put(i, tagList);
            }
            // A new adapter makes the pager recreate every page from the new list and tag map.
            mViewPager.setAdapter(new MyAdapter(getContext()));
            mIndicator.setViewPager(mViewPager);
            // If the list shrank past this index, ViewPager clamps it to the last page.
            mViewPager.setCurrentItem(position);
        }
    }
}
