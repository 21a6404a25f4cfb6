/*
 * A horizontal mode switch of three text buttons, normal, story and puzzle, inflated from a layout
 * into this FrameLayout. Each button carries an Integer mode tag and all three share one click
 * handler. A click first reports the view and its tag to the optional listener, then moves the
 * highlight: the old selection gets the light colour and the clicked button gets the dark one.
 * mCurView holds the selection between clicks and starts at the normal button. Since the
 * constructor inflates the views, a listener can be set at any time after construction.
 */
package com.bellaza.infashion.album.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GallerySwitchLayout2 extends FrameLayout {
	public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * position receives the clicked button's Integer mode tag, not a list index.
     */
    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    private TextView mVNormal;
    private TextView mVStory;
    private TextView mVPuzzle;

    private TextView mCurView;
    private OnItemClickListener listener;

    public GallerySwitchLayout2(@NonNull Context context) {
        this(context, null);
    }

    public GallerySwitchLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The two shorter constructors both chain to this one, so initView runs once for each
     * instance, whichever constructor is used.
     */
    public GallerySwitchLayout2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public void setOnItemClickListener(OnItemClickListener _listener){
        listener = _listener;
    }

    private void initView(Context context) {
    	if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 6889, new Class[]{Context.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 6889, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Inflating with this as the root attaches the layout's children to this view, which is
        // why the findViewById calls below find the buttons.
        inflate(context, R.layout.story_gallery_switch_layout2, this);

        OnClickListener _click = new OnClickListener() {
            @Override
            public void onClick(View view) {
            	if(PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6890, new Class[]{View.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6890, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The listener is optional; without it, clicks still move the highlight.
                if(listener != null){
                    // The cast works because each of the three buttons gets an Integer tag below.
                    listener.onItemClicked(view, (Integer) view.getTag());
                }
                // Clicking the button that is already selected greys it and then darkens it again
                // at once, so it stays highlighted.
                if (mCurView != null){
                    mCurView.setTextColor(ContextCompat.getColor(getContext(), R.color.dcolor_aaaaaa_100));
                }
                mCurView = (TextView) view;
                mCurView.setTextColor(ContextCompat.getColor(getContext(), R.color.dcolor_333333_100));

            }
        };

        // the tag is the mode passed to the listener: normal 0, puzzle 1, story 2
        mVNormal = (TextView) findViewById(R.id.btn_switch_normal);
        mVNormal.setTag(Integer.valueOf(0));
        mVNormal.setOnClickListener(_click);

        mVStory = (TextView) findViewById(R.id.btn_switch_story);
        mVStory.setTag(Integer.valueOf(2));
        mVStory.setOnClickListener(_click);

        mVPuzzle = (TextView) findViewById(R.id.btn_switch_puzzle);
        mVPuzzle.setTag(Integer.valueOf(1));
        mVPuzzle.setOnClickListener(_click);

        // No colour is set here, so the normal button's starting look comes from the layout; the
        // first click on another button turns it grey.
        mCurView = mVNormal;

    }
}
