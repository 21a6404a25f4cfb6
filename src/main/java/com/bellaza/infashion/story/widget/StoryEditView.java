/*
 * A story-cover header that inflates a layout with name and opening-text fields, date and location
 * labels, a cover image and a StoryAutoGroupHintView. It sends user actions through the default
 * EventBus instead of callbacks: each text change posts a StoryInputChangeEvent tagged 0 for the
 * name or 1 for the opening text, and taps on the date or location post a StoryEditViewClickEvent
 * with the view id. The owner pushes data in through refresh and the setters. Those setters lower
 * mChangeByUser around their own setText calls, so the events they cause are marked as not coming
 * from the user. It registers with EventBus in onFinishInflate and unregisters in
 * onDetachedFromWindow.
 */
package com.bellaza.infashion.story.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.bean.story.BeanStoryCover;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.story.CallBack.IStoryHeaderCompatCallBack;
import com.bellaza.infashion.story.events.StoryEditViewClickEvent;
import com.bellaza.infashion.story.events.StoryInputChangeEvent;
import com.bellaza.infashion.template.StoryTempManager;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class StoryEditView extends LinearLayout implements View.OnClickListener, IStoryHeaderCompatCallBack {

    /**
     * PatchProxy checks this static field at the top of each method here; when it reports a
     * replacement, accessDispatch runs that code instead and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText mEtStoryName;
    private TextView mTvStoryDate;
    private TextView mTvStoryLocation;
    private EditText mEtStoryBeginning;
    private StoryAutoGroupHintView mStoryAutoGroupHintView;
    private ImageView mIvCover;
    /**
     * Sets the display format used by setDate. getDate returns the label text, so it returns
     * strings in this same pattern.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Copied into every StoryInputChangeEvent; setStoryTitle and setStoryDesc hold it false while
     * they write text and set it to true when they finish.
     */
    private boolean mChangeByUser;

    public StoryEditView(Context context) {
        super(context);
        init();
    }

    public StoryEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20831, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20831, new Class[0], Void.TYPE);
            return;
        }
        // Attaches the children to this view, so initView's lookups depend on this call running
        // first.
        LayoutInflater.from(getContext()).inflate(
                R.layout.story_edit_item_input,this);
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20832, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20832, new Class[0], Void.TYPE);
            return;
        }
        mEtStoryName = (EditText) findViewById(R.id.et_story_cover_name);
        mTvStoryDate = (TextView) findViewById(R.id.et_story_cover_date);
        mTvStoryLocation = (TextView) findViewById(R.id.et_story_cover_location);
        mEtStoryBeginning = (EditText) findViewById(R.id.iv_story_edit_beginning);
        mStoryAutoGroupHintView = (StoryAutoGroupHintView) findViewById(R.id.v_auto_group_hint);
        mIvCover = (ImageView) findViewById(R.id.iv_cover);
        // Fills the date label with today's date, so getDate returns a formatted date even before
        // refresh is called.
        setDate(new Date());
        setListeners();
        // The multiplication runs first in int math, so only the final division truncates: a width
        // of 1080 gives 1080*225 = 243000, then 243000/350 = 694.
        mIvCover.getLayoutParams().height = StoryTempManager.getInstance().getLayoutWidth(getContext()) * 225 / 350;
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20833, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20833, new Class[0], Void.TYPE);
            return;
        }
        // Both labels share onClick, which forwards only the view id, so a subscriber tells them
        // apart by id.
        mTvStoryDate.setOnClickListener(this);
        mTvStoryLocation.setOnClickListener(this);
        mEtStoryName.addTextChangedListener(new TextWatcher() {

            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 20846, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 20846, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // Runs after every change to the name, including changes made by setText. Tag 0
                // marks the name field, and the current mChangeByUser value tells a subscriber
                // whether the change was made from code.
                EventBus.getDefault().post(new StoryInputChangeEvent(0, s.toString(), mChangeByUser));
            }
        });
        // Added after the event watcher, so on each change the event is posted before this second
        // watcher sees the text. It receives the field, 50 and the limit hint string.
        mEtStoryName.addTextChangedListener(new EditTextUtil.StringLimitTextWatcher(mEtStoryName, 50, getContext().getString(R.string.story_edit_name_limit_hint)));
        mEtStoryBeginning.setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 20847, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 20847, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                // This fires on every touch event the field receives, such as down, move and up,
                // not once per tap.
                StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_index);
                // Returning false leaves the event unconsumed, so the EditText still handles it
                // and still gets focus and cursor placement.
                return false;
            }
        });
        mEtStoryBeginning.addTextChangedListener(new TextWatcher() {

            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 20848, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 20848, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // Same pattern as the name watcher, with tag 1 marking the opening-text field.
                EventBus.getDefault().post(new StoryInputChangeEvent(1, s.toString(), mChangeByUser));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20834, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20834, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the date and location labels register this listener, so the id posted is one of
        // those two.
        EventBus.getDefault().post(new StoryEditViewClickEvent(v.getId()));
    }

    @Override
    public void refresh(BeanStoryCover beanStoryCover) {
        if (PatchProxy.isSupport(new Object[]{beanStoryCover}, this, changeQuickRedirect, false, 20835, new Class[]{BeanStoryCover.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanStoryCover}, this, changeQuickRedirect, false, 20835, new Class[]{BeanStoryCover.class}, Void.TYPE);
            return;
        }
        // A null cover leaves every field unchanged. Otherwise the title, date, location and
        // opening text are written in that order, each through its own setter.
        if (beanStoryCover != null) {
            setStoryTitle(beanStoryCover.name, beanStoryCover.titleEdited);
            // The cover's date value goes to the Date constructor, which reads it as milliseconds
            // since the epoch.
            setDate(new Date(beanStoryCover.date));
            setLocation(beanStoryCover.place);
            setStoryDesc(beanStoryCover.startOfStory, beanStoryCover.descEdited);
        }
    }

    @Override
    public void setStoryTitle(String title, boolean editedOnce) {
        if (PatchProxy.isSupport(new Object[]{title, new Byte(editedOnce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20836, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, new Byte(editedOnce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20836, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // setText calls the TextWatchers synchronously, so clearing the flag here marks the event
        // they post as made from code. The flag is raised again only after the write.
        mChangeByUser = false;
        if (!TextUtils.isEmpty(title)) {
            mEtStoryName.setText(title);
            // Puts the cursor after the last character of the new title.
            mEtStoryName.setSelection(title.length());
        } else {
            // A null title clears the field too, so the name watcher still posts an event with
            // empty text.
            mEtStoryName.setText("");
        }
        mChangeByUser = true;
    }

    @Override
    public String getStoryName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20837, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20837, new Class[0], String.class);
        }
        // Surrounding whitespace is trimmed, so a name that is only spaces comes back as an empty
        // string.
        return mEtStoryName.getText().toString().trim();
    }

    @Override
    public void setLocation(String location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, 20838, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, 20838, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Null or empty locations show the placeholder string from resources in place of blank
        // text.
        if (TextUtils.isEmpty(location)) {
            mTvStoryLocation.setText(R.string.story_edit_location);
        } else {
            mTvStoryLocation.setText(location);
        }
    }

    @Override
    public void setCover(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 20839, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 20839, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Glide loads the url into the cover view with a center crop and no fade animation; if the
        // load fails, the placeholder drawable is shown.
        GlideApp.with(getContext())
                .load(url)
                .error(R.drawable.busniness_lib_photopicker_placeholder_photo)
                .centerCrop()
                .dontAnimate()
                .into(mIvCover);
    }

    @Override
    public void setDate(Date date) {
        if (PatchProxy.isSupport(new Object[]{date}, this, changeQuickRedirect, false, 20840, new Class[]{Date.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{date}, this, changeQuickRedirect, false, 20840, new Class[]{Date.class}, Void.TYPE);
            return;
        }
        // A null date is ignored and the label keeps its previous text.
        if (date != null) {
            mTvStoryDate.setText(mSimpleDateFormat.format(date));
        }
    }

    @Override
    public String getDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20841, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20841, new Class[0], String.class);
        }
        // Returns what the label shows, as formatted by mSimpleDateFormat, not a Date.
        return mTvStoryDate.getText().toString();
    }

    @Override
    public void setStoryDesc(String content, boolean editedOnce) {
        if (PatchProxy.isSupport(new Object[]{content, new Byte(editedOnce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20842, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content, new Byte(editedOnce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20842, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Same flag handling as setStoryTitle, so setting the opening text from code posts an
        // event with mChangeByUser false.
        mChangeByUser = false;
        if (!TextUtils.isEmpty(content)) {
            mEtStoryBeginning.setText(content);
            mEtStoryBeginning.setSelection(content.length());
        } else {
            mEtStoryBeginning.setText("");
        }
        mChangeByUser = true;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public StoryAutoGroupHintView getStoryAutoGroupHintView() {
        // Lets the owner reach the embedded hint strip to call show, hide or autoGroup on it.
        return mStoryAutoGroupHintView;
    }

    private void unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20843, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20843, new Class[0], Void.TYPE);
            return;
        }
        // The check avoids unregistering an object that was never registered or has already been
        // removed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20844, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20844, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // EventBus refuses a second registration of the same object, so the check keeps a repeated
        // inflate callback from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20845, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20845, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // Pairs with the registration in onFinishInflate, so a detached view is no longer held by
        // the default EventBus.
        unregister();
    }

}
