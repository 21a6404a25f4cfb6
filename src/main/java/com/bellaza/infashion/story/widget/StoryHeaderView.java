/*
 * Shows a story cover made of a cover photo, a theme decoration image and a StoryTextLayout with
 * title, description, date, place and author. The geometry comes from the current theme header in
 * StoryTempManager: reset reads that header, sizes the container from the layout width and aspect
 * ratio, and places the cover photo. refresh hands in the BeanStoryCover that every setter, getter
 * and text-edit callback reads or writes, so refresh must run before them. After each change,
 * updateText pushes all cover fields to the text layout at once. Editing features depend on the
 * host context being a StoryEditActivity.
 */
package com.bellaza.infashion.story.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.bean.story.BeanStoryCover;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.story.CallBack.IStoryHeaderCompatCallBack;
import com.bellaza.infashion.story.StoryEditActivity;
import com.bellaza.infashion.story.activity.StoryLocationActivity;
import com.bellaza.infashion.story.dialog.TimeSelectDialog;
import com.bellaza.infashion.template.StoryTempManager;
import com.bellaza.infashion.template.bean.BeanStoryTheme;
import com.bellaza.infashion.template.widget.IStoryText;
import com.bellaza.infashion.template.widget.StoryTextLayout;
import com.bellaza.infashion.template.widget.StoryTextView;
import com.bellaza.lib.in.delegate.util.LogicUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 故事封面
 */
public class StoryHeaderView extends FrameLayout implements IStoryHeaderCompatCallBack {
    /**
     * Each method first passes this field and its own numeric id to PatchProxy.isSupport; when
     * that returns true, the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True only when the host context is a StoryEditActivity; it is set once in init and decides
     * whether the text layout is editable.
     */
    private boolean mCanEdit;
    private StoryAutoGroupHintView mStoryAutoGroupHintView;
    private View mVHeaderContainer;
    private ImageView mIvCover;
    private ImageView mIvDecor;
    private StoryTextLayout mStoryTextLayout;
    /**
     * Stays null until refresh stores the caller's object itself, so the setters and text
     * callbacks change that same object; all of them except updateText dereference it without a
     * check.
     */
    private BeanStoryCover mStoryCover;
    /**
     * Stays null until reset finds a current theme; updateText, initBound, setCover and setDecor
     * all dereference it.
     */
    private BeanStoryTheme.HeaderBean mStoryThemeHeader;
    /**
     * A new dialog is created on every showDataDialog call, and the date listener dismisses
     * whichever dialog this field holds at that moment.
     */
    private TimeSelectDialog mDialog;
    private String mStoryAuthor;
    /**
     * Pixel width read once in init; it is the container width and the base that getPx multiplies
     * theme fractions by.
     */
    private int mLayoutWidth;
    /**
     * Last ratio applied to the container, 0 until the first valid one; setAspectRatio uses it to
     * skip repeats.
     */
    private float mAspectRatio;
    /**
     * Both formats the displayed date and parses strings in setDate(String), so both use the same
     * dot-separated year, month, day pattern.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");

    public StoryHeaderView(Context context) {
        this(context, null);
    }

    public StoryHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20849, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20849, new Class[0], Void.TYPE);
            return;
        }
        // The order below matters: the views and mLayoutWidth must be set before reset at the end,
        // because reset reaches setAspectRatio and initBound, which use them.
        LayoutInflater.from(getContext()).inflate(R.layout.story_header_view, this);
        mLayoutWidth = StoryTempManager.getInstance().getLayoutWidth(getContext());
        mVHeaderContainer = findViewById(R.id.header_container);
        mIvCover = (ImageView) findViewById(R.id.iv_cover);
        mIvDecor = (ImageView) findViewById(R.id.iv_decor);
        mStoryTextLayout = (StoryTextLayout) findViewById(R.id.text_layout);
        mStoryAutoGroupHintView = (StoryAutoGroupHintView) findViewById(R.id.v_auto_group_hint);
        mCanEdit = getContext() instanceof StoryEditActivity;
        mStoryTextLayout.enableEditable(mCanEdit);
        // Edits made in the text layout are written back into mStoryCover, so a cover must have
        // been given by refresh before the user can type.
        mStoryTextLayout.setStoryTextListener(new StoryTextLayout.StoryTextListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onLocationClick(IStoryText editText) {
                if (PatchProxy.isSupport(new Object[]{editText}, this, changeQuickRedirect, false, 20865, new Class[]{IStoryText.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{editText}, this, changeQuickRedirect, false, 20865, new Class[]{IStoryText.class}, Void.TYPE);
                    return;
                }
                // The GPS hint is one "lng,lat" string built from the cover's EXIF; without EXIF
                // an empty list is sent. The context must be an Activity, and the result comes
                // back to it under request code 2012.
                Intent intent = new Intent(getContext(), StoryLocationActivity.class);
                ArrayList<String> gpsStrs = new ArrayList<>();
                if (mStoryCover.exif != null)
                    gpsStrs.add(mStoryCover.exif.lng + "," + mStoryCover.exif.lat);
                intent.putStringArrayListExtra("gps", gpsStrs);
                ((Activity) getContext()).startActivityForResult(intent, 2012);
            }

            @Override
            public void onTimeClick(IStoryText editText) {
                if (PatchProxy.isSupport(new Object[]{editText}, this, changeQuickRedirect, false, 20866, new Class[]{IStoryText.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{editText}, this, changeQuickRedirect, false, 20866, new Class[]{IStoryText.class}, Void.TYPE);
                    return;
                }
                showDataDialog();
            }

            @Override
            public void onEditTextProcessFocused(IStoryText editText) {

            }

            @Override
            public void onTitleChange(IStoryText editText, String text, boolean isEdited) {
                if (PatchProxy.isSupport(new Object[]{editText, text, new Byte(isEdited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20867, new Class[]{IStoryText.class, String.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{editText, text, new Byte(isEdited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20867, new Class[]{IStoryText.class, String.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // The edited flag is ORed, so once any change reports true it stays true; a later
                // callback with false cannot clear it.
                mStoryCover.name = text;
                mStoryCover.titleEdited |= isEdited;
            }

            @Override
            public void onDescribeChange(IStoryText editText, String text, boolean isEdited) {
                if (PatchProxy.isSupport(new Object[]{editText, text, new Byte(isEdited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20868, new Class[]{IStoryText.class, String.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{editText, text, new Byte(isEdited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20868, new Class[]{IStoryText.class, String.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                mStoryCover.startOfStory = text;
                mStoryCover.descEdited |= isEdited;
            }
        });
        setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20869, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20869, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Tapping the header background takes focus away from a focused StoryTextView by
                // giving it to that view's parent.
                Activity curActivity = (Activity) getContext();
                View preFocusView = curActivity.getCurrentFocus();
                if (preFocusView != null && preFocusView instanceof StoryTextView) {
                    ((View) preFocusView.getParent()).requestFocus();
                }
            }
        });
        reset();
    }

    private void showDataDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20850, new Class[0], Void.TYPE);
            return;
        }
        // A fresh dialog is built each time and docked at the bottom of the window with the
        // theme's dialog animation.
        mDialog = new TimeSelectDialog(getContext());
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // 可以自己定义显示的方向
        dialogWindow.setWindowAnimations(R.style.dialog_anim_style); // 自定义Dialog的动画样式
        //设置监听
        mDialog.setBirthdayListener(new TimeSelectDialog.OnBirthListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(String year, String month, String day) {
                if (PatchProxy.isSupport(new Object[]{year, month, day}, this, changeQuickRedirect, false, 20870, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{year, month, day}, this, changeQuickRedirect, false, 20870, new Class[]{String.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                // getInstance starts from the current moment and set changes only year, month and
                // day, so the stored date keeps today's time of day. Calendar months start at 0,
                // so a picked month of "3" is stored as 2.
                Calendar c = Calendar.getInstance();
                c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                mStoryCover.date = c.getTimeInMillis();
                // setDate writes the same value into the cover again and refreshes the text.
                setDate(new Date(mStoryCover.date));
                mDialog.dismiss();
                //点击确定
                StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_group_time_succ);
            }
        });
        // 显示时间
        Calendar instance = Calendar.getInstance();
        // Preloads the dialog with the cover's current date; the +1 turns Calendar's zero-based
        // month back into the 1-based month the dialog takes.
        instance.setTimeInMillis(mStoryCover.date);
        int year = instance.get(Calendar.YEAR); // 获取年
        int month = instance.get(Calendar.MONTH) + 1;   // 获取月份，0表示1月份
        int day = instance.get(Calendar.DAY_OF_MONTH);    // 获取日
        mDialog.setDate(year, month, day);
        mDialog.show();
    }

    @Override
    public StoryAutoGroupHintView getStoryAutoGroupHintView() {
        return mStoryAutoGroupHintView;
    }

    /**
     * With no current theme this does nothing and keeps the previous header. It sets geometry
     * only; the text and decoration are redrawn by refresh.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20851, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20851, new Class[0], Void.TYPE);
            return;
        }
        if (StoryTempManager.getInstance().getCurrentTheme() != null) {
            mStoryThemeHeader = StoryTempManager.getInstance().getCurrentTheme().header;
            setAspectRatio(mStoryThemeHeader.layout.width / mStoryThemeHeader.layout.height);
            initBound();
        }
    }

    /**
     * Uses empty strings and false flags when no cover has been given yet. The author comes from
     * the view, not the cover, and all values go to switchHeadNode together with the theme's text
     * nodes.
     */
    private void updateText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20852, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20852, new Class[0], Void.TYPE);
            return;
        }
        String date = "", title = "", startOfStory = "", place = "";
        boolean titleEdited = false;
        boolean descEdited = false;
        if (mStoryCover != null) {
            date = mSimpleDateFormat.format(new Date(mStoryCover.date));
            title = mStoryCover.name;
            startOfStory = mStoryCover.startOfStory;
            place = mStoryCover.place;
            titleEdited = mStoryCover.titleEdited;
            descEdited = mStoryCover.descEdited;
        }
        mStoryTextLayout.switchHeadNode(mStoryThemeHeader.texts, title, startOfStory, date, place, mStoryAuthor, titleEdited, descEdited);
    }

    //计算出坐标位置
    private void initBound() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20853, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20853, new Class[0], Void.TYPE);
            return;
        }
        // The theme gives the picture's left, top, width and height as fractions of the layout
        // width. With a width of 1000 px, a left of 0.1 becomes a 100 px left margin.
        FrameLayout.LayoutParams params = (LayoutParams) mIvCover.getLayoutParams();
        params.leftMargin = getPx(mStoryThemeHeader.picture.left);
        params.topMargin = getPx(mStoryThemeHeader.picture.top);
        params.width = getPx(mStoryThemeHeader.picture.width);
        params.height = getPx(mStoryThemeHeader.picture.height);
        mIvCover.setLayoutParams(params);
    }

    public void setAspectRatio(float aspectRatio) {
        if (PatchProxy.isSupport(new Object[]{new Float(aspectRatio)}, this, changeQuickRedirect, false, 20854, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(aspectRatio)}, this, changeQuickRedirect, false, 20854, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // !(aspectRatio > 0) also rejects NaN, and an unchanged ratio returns early so the
        // container is not resized again.
        if (!(aspectRatio > 0.0f) || mAspectRatio == aspectRatio)
            return;
        mAspectRatio = aspectRatio;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVHeaderContainer.getLayoutParams();
        // Only the height is derived: width 1080 px at ratio 1.5 gives height 720 px.
        params.width = mLayoutWidth;
        params.height = (int) (params.width / aspectRatio);
        //编辑器中有额外的边距
        if (getContext() instanceof StoryEditActivity) {
            params.leftMargin = DisplayUtil.dip2px(getContext(), 37);
            params.rightMargin = DisplayUtil.dip2px(getContext(), 37);
            params.bottomMargin = DisplayUtil.dip2px(getContext(), 25);
        }
    }

    private int getPx(float percent) {
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel: 1080 ×
        // 0.3333 = 359.96, plus 0.5 is 360.46, so the result is 360.
        return (int) (mLayoutWidth * percent + 0.5f);
    }

    @Override
    public void setStoryTitle(String title, boolean titleEdited) {
        if (PatchProxy.isSupport(new Object[]{title, new Byte(titleEdited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20855, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, new Byte(titleEdited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20855, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Unlike the text-edit callback, this overwrites titleEdited, so passing false clears it.
        mStoryCover.name = title;
        mStoryCover.titleEdited = titleEdited;
        updateText();
    }

    @Override
    public void setLocation(String location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, 20856, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, 20856, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mStoryCover.place = location;
        updateText();
    }

    @Override
    public void setCover(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 20857, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 20857, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The image is decoded at the theme picture's pixel size and center-cropped to it. A
        // failed load shows the placeholder drawable, and nothing loads when
        // LogicUtil.checkContextValid rejects the context.
        int width = getPx(mStoryThemeHeader.picture.width);
        int height = getPx(mStoryThemeHeader.picture.height);
        Context context = getContext();
        if (LogicUtil.checkContextValid(context)) {
            GlideApp.with(context).load(path).
                    error(R.drawable.busniness_lib_photopicker_placeholder_photo).centerCrop().dontAnimate().
                    override(width, height).into(mIvCover);
        }
    }

    private void setDecor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20858, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20858, new Class[0], Void.TYPE);
            return;
        }
        // The decoration is a file in the current theme's folder, named by the header layout's
        // cover field.
        File decor = new File(StoryTempManager.getInstance().getThemePath(), mStoryThemeHeader.layout.cover);
        Context context = getContext();
        if (LogicUtil.checkContextValid(context)) {
            GlideApp.with(context).load(decor).into(getIvDecor());
        }
    }

    @Override
    public void setDate(Date date) {
        if (PatchProxy.isSupport(new Object[]{date}, this, changeQuickRedirect, false, 20859, new Class[]{Date.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{date}, this, changeQuickRedirect, false, 20859, new Class[]{Date.class}, Void.TYPE);
            return;
        }
        mStoryCover.date = date.getTime();
        updateText();
    }

    public void setDate(String date) {
        if (PatchProxy.isSupport(new Object[]{date}, this, changeQuickRedirect, false, 20860, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{date}, this, changeQuickRedirect, false, 20860, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // When the text does not match the date pattern, the ParseException is only printed, and
        // the cover date and displayed text stay unchanged.
        try {
            mStoryCover.date = mSimpleDateFormat.parse(date).getTime();
            updateText();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setAuthor(String author) {
        if (PatchProxy.isSupport(new Object[]{author}, this, changeQuickRedirect, false, 20861, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{author}, this, changeQuickRedirect, false, 20861, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The author is kept on the view rather than in the cover, so it survives a later refresh
        // with another cover.
        mStoryAuthor = author;
        updateText();
    }

    @Override
    public void setStoryDesc(String desc, boolean descEdited) {
        if (PatchProxy.isSupport(new Object[]{desc, new Byte(descEdited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20862, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{desc, new Byte(descEdited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20862, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Overwrites descEdited rather than ORing it, so passing false clears the flag.
        mStoryCover.startOfStory = desc;
        mStoryCover.descEdited = descEdited;
        updateText();
    }

    @Override
    public void refresh(BeanStoryCover cover) {
        if (PatchProxy.isSupport(new Object[]{cover}, this, changeQuickRedirect, false, 20863, new Class[]{BeanStoryCover.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cover}, this, changeQuickRedirect, false, 20863, new Class[]{BeanStoryCover.class}, Void.TYPE);
            return;
        }
        // A null cover is ignored, and the previous cover and display stay as they were.
        if (cover == null)
            return;
        mStoryCover = cover;
        updateText();
        setDecor();
    }

    @Override
    public String getStoryName() {
        // Dereferences mStoryCover directly, so refresh must have run first.
        return mStoryCover.name;
    }

    @Override
    public String getDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20864, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20864, new Class[0], String.class);
        }
        // Returns the same dot-separated text that the header displays.
        return mSimpleDateFormat.format(new Date(mStoryCover.date));
    }

    @Override
    public View getView() {
        return this;
    }

    public ImageView getIvCover() {
        return mIvCover;
    }

    public ImageView getIvDecor() {
        return mIvDecor;
    }
}
