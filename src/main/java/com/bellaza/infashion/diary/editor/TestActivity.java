/*
 * Shows 3, 4 or 5 square photo children in a Container, using URIs passed in the intent extra
 * "uris". The count buttons copy that many leading URIs into uris, and two other buttons change
 * the layout variant in mWhich. Each of these handlers clears the container and calls setTemplate.
 * setTemplate builds the children with initView, hands them to SetThree, SetFour or SetFive for
 * the variant, and adds them in order. It then registers a pre-draw listener that loads each
 * child's image through Glide once the new children are laid out.
 */
package com.bellaza.infashion.diary.editor;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.editor.template.SetFive;
import com.bellaza.infashion.diary.editor.template.SetFour;
import com.bellaza.infashion.diary.editor.template.SetThree;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.widget.splicelayout.scroll.PhotoCropViewCropCenter;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {
    /**
     * Checked by the activity's own PatchProxy guards; each anonymous listener declares its own
     * field of this name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Container mContainer;
    private LayoutInflater mInflater;
    /**
     * Children of the current template in add order, so list position equals child index in the
     * Container and position in uris.
     */
    private List<View> mViews = new ArrayList<>();
    private DisplayMetrics mMetrics;
    /**
     * Full URI list from the intent; only read here.
     */
    private List<String> mOriginUris;
    /**
     * The leading 0, 3, 4 or 5 entries of mOriginUris currently shown; setTemplate picks the
     * builder from its size.
     */
    private List<String> uris;
    /**
     * Shared by the three count buttons; it keeps the current mWhich, so the variant carries over
     * to the new count.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        public static ChangeQuickRedirect changeQuickRedirect;


        @Override
        public void onClick(View view) {

            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7611, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7611, new Class[]{View.class}, Void.TYPE);
                return;
            }

            int id = view.getId();
            // The list is cleared first, so asking for more URIs than the intent supplied leaves
            // it empty. For example, btn_switch5 with four originals leaves uris empty, and
            // setTemplate then returns early on a container already cleared.
            uris.clear();
            if (id == R.id.btn_switch3) {
                // mOriginUris must have been set from the intent extras in onCreate.
                if (mOriginUris.size() >= 3) {
                    for (int i = 0; i < 3; i++) {
                        uris.add(mOriginUris.get(i));
                    }
                }
            } else if (id == R.id.btn_switch4) {
                if (mOriginUris.size() >= 4) {
                    for (int i = 0; i < 4; i++) {
                        uris.add(mOriginUris.get(i));
                    }
                }
            } else if (id == R.id.btn_switch5) {
                if (mOriginUris.size() >= 5) {
                    for (int i = 0; i < 5; i++) {
                        uris.add(mOriginUris.get(i));
                    }
                }
            }

            if (mContainer != null) {
                mContainer.removeAllViews();
            }
            setTemplate(mWhich);
        }
    };
    /**
     * 0 and 1 are toggled by btn_switch, while 2 comes from a long press on btn_switch_new and is
     * reset to 0 by setFour.
     */
    private int mWhich = 0;
    /**
     * Set false by each setTemplate and true by the first pre-draw after it, so images load once
     * per template though the listener runs before each frame.
     */
    private boolean mIsMeasured = false;
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7612, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7612, new Class[0], Boolean.TYPE);
            }

            // Pre-draw comes after layout, so the new children have their sizes when images are
            // requested; returning true lets the frame draw.
            if (!mIsMeasured) {
                mIsMeasured = true;
                // set bitmap to views
                setUriToViews();
            }
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7601, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7601, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }


        super.onCreate(savedInstanceState);
        // The layout must provide a Container with id test_container and the five buttons looked
        // up below.
        setContentView(R.layout.activity_x_egg);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // The extra is cast unchecked to a list of strings; without extras, mOriginUris stays
            // null.
            mOriginUris = (List<String>) getIntent().getExtras().getSerializable("uris");
        }
        // uris starts empty, so nothing is built until a count button finds enough URIs.
        uris = new ArrayList<>();

        mContainer = (Container) findViewById(R.id.test_container);
        mInflater = LayoutInflater.from(this);
        mMetrics = getResources().getDisplayMetrics();

        Button btn3 = (Button) findViewById(R.id.btn_switch3);
        Button btn4 = (Button) findViewById(R.id.btn_switch4);
        Button btn5 = (Button) findViewById(R.id.btn_switch5);
        btn3.setOnClickListener(mOnClickListener);
        btn4.setOnClickListener(mOnClickListener);
        btn5.setOnClickListener(mOnClickListener);

        Button btn = (Button) findViewById(R.id.btn_switch);
        btn.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {

                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7609, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7609, new Class[]{View.class}, Void.TYPE);
                    return;
                }


                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
                // Cycle: 0 goes to 1, 1 goes to 0, and 2 from the long press goes to 1.
                if (mWhich == 0) {
                    mWhich = 1;
                } else if (mWhich == 2) {
                    mWhich = 1;
                } else {
                    mWhich = 0;
                }

                setTemplate(mWhich);
            }
        });

        Button btn6 = (Button) findViewById(R.id.btn_switch_new);
        btn6.setOnLongClickListener(new View.OnLongClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View view) {

                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7610, new Class[]{View.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7610, new Class[]{View.class}, Boolean.TYPE);
                }


                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
                // With four URIs, setFour applies variant 2 once and resets mWhich to 0. With
                // three or five, no template matches 2, and the children keep only initView's size
                // and margins.
                mWhich = 2;
                setTemplate(mWhich);
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
    }

    /**
     * Inflates one child with no parent, so its RelativeLayout params are set here. Each child is
     * a square whose side is a third of the screen width after six gaps, with one gap of margin on
     * the left and right. With a 1080 px screen and a gap of 12, (1080 - 72) / 3 = 336, and three
     * children plus margins fill 3 * (336 + 24) = 1080. The operands are ints, so the division
     * truncates before the float conversion.
     */
    private View initView(int id) {

        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 7602, new Class[]{int.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 7602, new Class[]{int.class}, View.class);
        }


        int gap = mContainer.getGap();
        View view = mInflater.inflate(R.layout.diary_layout_ac_child, null, false);
        float size = (mMetrics.widthPixels - 6 * gap) / 3;
        int realSize = (int) size;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(realSize, realSize);
        lp.leftMargin = gap;
        lp.rightMargin = gap;
        view.setLayoutParams(lp);
        // setUriToViews looks the child up again by this id. findViewById matches the view itself
        // first, so the inflated root is what gets cast to PhotoCropViewCropCenter.
        view.setId(id);
        return view;
    }

    /**
     * Returns without building when uris is empty, leaving the container as the caller cleared it.
     * Only sizes 3, 4 and 5 reach a builder, and these are the only non-empty sizes the count
     * listener produces.
     */
    private void setTemplate(int which) {

        if (PatchProxy.isSupport(new Object[]{which}, this, changeQuickRedirect, false, 7603, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{which}, this, changeQuickRedirect, false, 7603, new Class[]{int.class}, Void.TYPE);
            return;
        }


        if (uris == null || uris.size() <= 0) {
            return;
        }
        switch (uris.size()) {
            case 3:
                setThree(which);
                break;
            case 4:
                setFour(which);
                break;
            case 5:
                setFive(which);
                break;
        }
        mIsMeasured = false;
        // The same listener object is added on each call and onPreDraw does not remove it;
        // mIsMeasured is what limits loading to once per call.
        mContainer.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
    }

    /**
     * Creates three children with ids editor_view_1 to editor_view_3, replaces mViews with them,
     * and lets SetThree arrange them for variant 0 or 1. Any other variant adds them with
     * initView's params unchanged.
     */
    private void setThree(int which) {

        if (PatchProxy.isSupport(new Object[]{which}, this, changeQuickRedirect, false, 7604, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{which}, this, changeQuickRedirect, false, 7604, new Class[]{int.class}, Void.TYPE);
            return;
        }


        View v1 = initView(R.id.editor_view_1);
        View v2 = initView(R.id.editor_view_2);
        View v3 = initView(R.id.editor_view_3);

        int gap = mContainer.getGap();

        mViews.clear();
        mViews.add(v1);
        mViews.add(v2);
        mViews.add(v3);

        switch (which) {
            case 0:
                SetThree.setTemplate1(mViews, gap);
                break;
            case 1:
                SetThree.setTemplate2(mViews, gap);
                break;
            default:
                break;
        }

        // Adding in list order makes child index i match uris position i, which setUriToViews and
        // Container's index lists both rely on.
        for (int i = 0; i < mViews.size(); i++) {
            View v = mViews.get(i);
            mContainer.addView(v);
        }
    }

    /**
     * Same steps for four children, with SetFour; variant 2 uses setTemplate3.
     */
    private void setFour(int which) {


        if (PatchProxy.isSupport(new Object[]{which}, this, changeQuickRedirect, false, 7605, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{which}, this, changeQuickRedirect, false, 7605, new Class[]{int.class}, Void.TYPE);
            return;
        }


        View v1 = initView(R.id.editor_view_1);
        View v2 = initView(R.id.editor_view_2);
        View v3 = initView(R.id.editor_view_3);
        View v4 = initView(R.id.editor_view_4);

        int gap = mContainer.getGap();

        mViews.clear();
        mViews.add(v1);
        mViews.add(v2);
        mViews.add(v3);
        mViews.add(v4);

        switch (which) {
            case 0:
                SetFour.setTemplate1(mViews, gap);
                break;
            case 1:
                SetFour.setTemplate2(mViews, gap);
                break;
            case 2:
                SetFour.setTemplate3(mViews, gap);
                // A later count button then rebuilds with variant 0 instead of 2; btn_switch moves
                // to 1 either way.
                mWhich = 0;
                break;
            default:
                break;
        }

        for (int i = 0; i < mViews.size(); i++) {
            View v = mViews.get(i);
            mContainer.addView(v);
        }
    }

    /**
     * Same steps for five children, with SetFive; only variants 0 and 1 are arranged.
     */
    private void setFive(int which) {


        if (PatchProxy.isSupport(new Object[]{which}, this, changeQuickRedirect, false, 7606, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{which}, this, changeQuickRedirect, false, 7606, new Class[]{int.class}, Void.TYPE);
            return;
        }


        View v1 = initView(R.id.editor_view_1);
        View v2 = initView(R.id.editor_view_2);
        View v3 = initView(R.id.editor_view_3);
        View v4 = initView(R.id.editor_view_4);
        View v5 = initView(R.id.editor_view_5);

        int gap = mContainer.getGap();

        mViews.clear();
        mViews.add(v1);
        mViews.add(v2);
        mViews.add(v3);
        mViews.add(v4);
        mViews.add(v5);

        switch (which) {
            case 0:
                SetFive.setTemplate1(mViews, gap);
                break;
            case 1:
                SetFive.setTemplate2(mViews, gap);
                break;
            default:
                break;
        }

        for (int i = 0; i < mViews.size(); i++) {
            View v = mViews.get(i);
            mContainer.addView(v);
        }
    }

    /**
     * Pairs child i with uris entry i; both lists have the same length because setTemplate picked
     * the builder from uris.size().
     */
    private void setUriToViews() {


        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7607, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7607, new Class[0], Void.TYPE);
            return;
        }


        for (int i = 0; i < mViews.size(); i++) {
            View v = mViews.get(i);
            int id = 0;
            // Maps the position to the id initView assigned to that child.
            switch (i) {
                case 0:
                    id = R.id.editor_view_1;
                    break;
                case 1:
                    id = R.id.editor_view_2;
                    break;
                case 2:
                    id = R.id.editor_view_3;
                    break;
                case 3:
                    id = R.id.editor_view_4;
                    break;
                case 4:
                    id = R.id.editor_view_5;
                    break;

            }
            PhotoCropViewCropCenter ccv = (PhotoCropViewCropCenter) v.findViewById(id);
            // The view is set to centre-crop before the load is started.
            ccv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            setUriToView(uris.get(i), ccv);
        }
    }

    /**
     * Glide shows the placeholder drawable until the image at uri loads, then centre-crops the
     * image into iv.
     */
    private void setUriToView(String uri, ImageView iv) {

        if (PatchProxy.isSupport(new Object[]{uri, iv}, this, changeQuickRedirect, false, 7608, new Class[]{String.class, ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri, iv}, this, changeQuickRedirect, false, 7608, new Class[]{String.class, ImageView.class}, Void.TYPE);
            return;
        }


        GlideApp.with(this)
                .load(uri)
                .centerCrop()
                .placeholder(R.drawable.diary_background_short)
                .into(iv);
    }
}
