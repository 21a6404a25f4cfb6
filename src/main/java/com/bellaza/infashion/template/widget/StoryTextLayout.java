/*
 * Lays out the text items of a story template page and lets the user edit them. Each switch entry
 * point packs its source fields into a StoryTextData, and switchNodeInter then rebuilds the
 * children. For every BeanText it picks the shown text and editability by type, and addData
 * creates a StoryTextView, wires its listeners and records it in mTextViewToBeanMap. onMeasure and
 * onLayout read that map and scale each bean's fractions by the layout's measured width. Edits and
 * clicks go to the single StoryTextListener, and in editable mode dispatchDraw outlines the texts.
 * Call enableEditable before a switch call, because editability is fixed when the views are built.
 */
package com.bellaza.infashion.template.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.bellaza.infashion.lib.bean.story.BeanStoryNode;
import com.bellaza.infashion.story.bean.BeanStoryDetail;
import com.bellaza.infashion.template.StoryTempManager;
import com.bellaza.infashion.template.bean.BeanStoryLayout;
import com.bellaza.infashion.template.bean.BeanText;
import com.bellaza.infashion.template.bean.BeanTextExt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class StoryTextLayout extends ViewGroup implements IStoryTextLayout
{
    /**
     * Maps each text view built by addData to the bean it came from. onMeasure, onLayout,
     * dispatchDraw and updateText only see views present here, and switchNodeInter empties it
     * before each rebuild.
     */
    private HashMap<StoryTextView, BeanTextExt> mTextViewToBeanMap;

    private boolean mEditable; //是否允许点击交互
    private StoryTextListener mStoryTextListener;

    /**
     * Shared yyyy.MM.dd format. switchNodeEdit formats dates with it and the TIME case parses
     * data.time back with it, so a time string in any other form is shown unchanged.
     */
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Empty focusable child that is re-added first on every rebuild. It is not in the map, so this
     * class never measures or places it.
     */
    private View mFocusView;

    private Paint mBorderPaint;
    private Rect mBorderRect;
    /**
     * Pixels by which the dashed edit border extends past each text view on every side.
     */
    private static final int BORDER_OUT_PX = 5;

    public StoryTextLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public StoryTextLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StoryTextLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by each constructor. Creates the map, the date format, the focus view and a red 1px
     * dashed stroke paint (5 on, 5 off).
     */
    private void init(){
        mTextViewToBeanMap = new HashMap<>();
        mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");

        mFocusView = new View(getContext());
        mFocusView.setFocusable(true);
        mFocusView.setFocusableInTouchMode(true);

        mBorderPaint = new Paint();
        mBorderPaint.setColor(Color.RED);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(1);
        PathEffect effects = new DashPathEffect(new float[]{5, 5}, 1);
        mBorderPaint.setPathEffect(effects);

        mBorderRect = new Rect();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this view's own measured size first, and each child is then measured from
        // that width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Set<StoryTextView> widgets = mTextViewToBeanMap.keySet();
        for (StoryTextView widget : widgets) {
            BeanTextExt beanTextExt = mTextViewToBeanMap.get(widget);
            BeanText beanText = beanTextExt.beanText;
            // Both width and height are fractions of the measured width. At a width of 1080, a
            // bean with width 0.5 and height 0.1 gives an exact 540 by 108 child.
            int widthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * beanText.width), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec((int) (beanText.height * getMeasuredWidth()), MeasureSpec.EXACTLY);
            widget.measure(widthSpec, heightSpec);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Set<StoryTextView> widgets = mTextViewToBeanMap.keySet();
        for (StoryTextView widget : widgets) {
            BeanTextExt beanTextExt = mTextViewToBeanMap.get(widget);
            BeanText beanText = beanTextExt.beanText;
            // Uses the same width-based scale as onMeasure, so left 0.1 and top 0.2 at width 1080
            // put the child at (108, 216). The l, t, r and b arguments are ignored.
            int left = (int)(beanText.left * getMeasuredWidth());
            int top = (int)(beanText.top * getMeasuredWidth());
            int right = left + (int)(beanText.width * getMeasuredWidth());
            int bottom = top + (int)(beanText.height * getMeasuredWidth());
            widget.layout(left, top, right, bottom);
        }
    }

    /**
     * Holds the strings and edited flags that one rebuild needs. switchNodeInter may replace time
     * with its reformatted value.
     */
    public static class StoryTextData{
        public String title;
        public String desc;
        public String time;
        public String location;
        public String author;
        public boolean titleEdited;
        public boolean descEdited;

        public StoryTextData(String title, String desc, String time, String location, String author, boolean titleEdited, boolean descEdited) {
            this.title = title;
            this.desc = desc;
            this.time = time;
            this.location = location;
            this.author = author;
            this.titleEdited = titleEdited;
            this.descEdited = descEdited;
        }
    }

    /**
     * 切换头部数据
     */
    public void switchHeadNode(List<BeanText> texts, String title, String desc, String time, String location, String author, boolean isTitleEdited, boolean isDescriptionEdited){
        // The head node brings its own BeanText list, so no layout lookup is made.
        StoryTextData data = new StoryTextData(title, desc, time, location, author, isTitleEdited, isDescriptionEdited);
        switchNodeInter(texts, data);
    }

    /**
     * 后台数据刷新
     */
    public void switchNodePreview(BeanStoryDetail.DataEntity.GroupsEntity groupsEntity){
        // Author is passed as empty, so an AUTHOR text shows only its hint. The layout is looked
        // up by style id and photo count.
        StoryTextData data = new StoryTextData(groupsEntity.title, groupsEntity.desc, groupsEntity.format_time, groupsEntity.location, "", groupsEntity.titleEdited, groupsEntity.descEdited);
        switchNode(groupsEntity.style_id, groupsEntity.photos.size(), data);
    }

    /**
     * 编辑页关联刷新
     */
    public void switchNodeEdit(BeanStoryNode beanStoryNode){
        // Formats the node's date with the shared yyyy.MM.dd format so the TIME case can parse it
        // again.
        String date = mSimpleDateFormat.format(new Date(beanStoryNode.date));
        StoryTextData data = new StoryTextData(beanStoryNode.title, beanStoryNode.description, date, beanStoryNode.location, "", beanStoryNode.titleEdited, beanStoryNode.descEdited);
        switchNode(beanStoryNode.layout_name, beanStoryNode.images.size(), data);
    }

    private void switchNode(String layoutName, int size, StoryTextData data){
        // If the lookup gives no layout, texts stays null and switchNodeInter keeps only the focus
        // view.
        BeanStoryLayout beanStoryLayout = StoryTempManager.getInstance().getLayout(layoutName, size);
        List<BeanText> texts = null;
        if(beanStoryLayout != null){
            texts = beanStoryLayout.texts;
        }
        switchNodeInter(texts, data);
    }

    private void addData(BeanTextExt beanTextExt){
        // Each bean gets a new view, since switchNodeInter has already removed the old ones.
        StoryTextView storyTextView = new StoryTextView(getContext(), beanTextExt);
        addView(storyTextView);

        // Only title and description views report text edits to the listener.
        if(storyTextView.getType() == IStoryText.TYPE_TITLE || storyTextView.getType() == IStoryText.TYPE_DESC){
            storyTextView.setOnTextChangeListener(new LocalOnTextChangeListener(storyTextView));
        }
        // When not editable, the view is disabled and gets no click listener, so location and time
        // clicks are not reported either.
        if(mEditable){
            storyTextView.setOnClickListener(new LocalOnClickListener(storyTextView));
        }else{
            storyTextView.setEnabled(false);
        }
        // Recorded after wiring so that measuring, layout and border drawing pick the view up.
        // requestLayout gets the new child sized and placed.
        mTextViewToBeanMap.put(storyTextView, beanTextExt);
        requestLayout();
        invalidate();
    }

    /**
     * 切换文字内容
     * @param texts
     * @param data
     */
    private void switchNodeInter(List<BeanText> texts, StoryTextData data){
        // Clearing the map and removing every child drops all views of the previous node,
        // including the focus view, which is added back first.
        mTextViewToBeanMap.clear();
        removeAllViews();

        addView(mFocusView);
        // Null or empty texts leave only the focus view.
        if(texts == null || texts.size() <= 0){
            return;
        }
        for (BeanText beanText : texts) {
            BeanTextExt beanTextExt = new BeanTextExt(beanText);
            // Each case picks the shown text and whether it can be edited. Only title and
            // description follow mEditable.
            switch (StoryTextView.getTypeByTextBean(beanText)){
                case IStoryText.TYPE_TITLE:
                    // An unedited title shows the template hint instead of the stored title.
                    beanTextExt.text = data.titleEdited ? data.title : beanText.hint;
                    beanTextExt.editable = mEditable;
                    break;
                case IStoryText.TYPE_LOCATION:
                    // An empty location shows the placeholder string only in edit mode, and
                    // nothing otherwise.
                    beanTextExt.text = TextUtils.isEmpty(data.location) ? (mEditable ? "显示位置" : "") : data.location;
                    beanTextExt.editable = false;
                    break;
                case IStoryText.TYPE_TIME:
                    // When the bean has a format, a yyyy.MM.dd time is re-rendered in that format,
                    // and the result replaces data.time for any later text. If parsing fails, the
                    // stack trace is printed and the original string is kept.
                    if(!TextUtils.isEmpty(beanText.format) && !TextUtils.isEmpty(data.time)){
                        try {
                            Date parse = mSimpleDateFormat.parse(data.time);
                            data.time = new SimpleDateFormat(beanText.format).format(parse);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    beanTextExt.text = TextUtils.isEmpty(data.time) ? beanText.hint : data.time;
                    beanTextExt.editable = false;
                    break;
                case IStoryText.TYPE_DESC:
                    beanTextExt.text = data.descEdited ? data.desc : beanText.hint;
                    beanTextExt.editable = mEditable;
                    break;
                case IStoryText.TYPE_AUTHOR:
                    // Joins hint and author. Preview and edit callers pass an empty author, so
                    // only the hint shows.
                    beanTextExt.text = beanText.hint + data.author;
                    beanTextExt.editable = false;
                    break;
                // An unknown type gets empty text, and editable keeps its default of false.
                default:
                    beanTextExt.text = "";
                    break;
            }

            // A location equal to the placeholder string is blanked when not editable, so the
            // placeholder never appears in read-only mode.
            if(StoryTextView.getTypeByTextBean(beanText) == IStoryText.TYPE_LOCATION && !mEditable && "显示位置".equals(beanTextExt.text)){
                beanTextExt.text = "";
            }
            // No view gets null text. For example, an unedited title or description with no hint
            // ends up empty here.
            if(beanTextExt.text == null){
                beanTextExt.text = "";
            }
            addData(beanTextExt);
        }
    }

    /**
     * Affects only views built by later switch calls, plus border drawing. Existing views keep
     * their listeners and enabled state.
     */
    public void enableEditable(boolean editable) {
        mEditable = editable;
    }

    @Override
    public void updateText(IStoryText storyText, String content) {
        // Forwards only to views of the current node. A view from an earlier node is ignored.
        if (mTextViewToBeanMap.containsKey(storyText)) {
            storyText.updateText(content);
        }
    }

    public void setStoryTextListener(StoryTextListener storyTextListener) {
        mStoryTextListener = storyTextListener;
    }

    /**
     * Callbacks raised by the text views: text edits for title and description, clicks for
     * location and time, and a focus notice before title or description editing starts.
     */
    public interface StoryTextListener{
        void onEditTextProcessFocused(IStoryText text);
        void onTitleChange(IStoryText text, String text2, boolean isTitleEdited);
        void onDescribeChange(IStoryText text, String text2, boolean isDescribeEdited);
        void onLocationClick(IStoryText text);
        void onTimeClick(IStoryText text);
    }

    /**
     * Attached only to title and description views. It forwards the new text and edited flag to
     * the matching callback, and does nothing when no listener is set.
     */
    public class LocalOnTextChangeListener implements StoryTextView.OnTextChangeListener{
        private final IStoryText mStoryText;

        public LocalOnTextChangeListener(IStoryText storyText){
            this.mStoryText = storyText;
        }
        @Override
        public void onTextChange(StoryTextView v, String text, boolean isEdited) {
            if(mStoryTextListener != null){
                if(mStoryText.getType() == IStoryText.TYPE_TITLE){
                    mStoryTextListener.onTitleChange(mStoryText, text.toString(), isEdited);
                }else if(mStoryText.getType() == IStoryText.TYPE_DESC){
                    mStoryTextListener.onDescribeChange(mStoryText, text.toString(), isEdited);
                }
            }
        }
    }

    /**
     * Attached only in editable mode, and routes each click by the view's type.
     */
    public class LocalOnClickListener implements View.OnClickListener{
        private final IStoryText mStoryText;

        public LocalOnClickListener(IStoryText storyText){
            this.mStoryText = storyText;
        }
        @Override
        public void onClick(View v) {
            if(mStoryTextListener != null){
                if(mStoryText.getType() == IStoryText.TYPE_LOCATION){
                    mStoryTextListener.onLocationClick(mStoryText);
                }else if(mStoryText.getType() == IStoryText.TYPE_TIME){
                    mStoryTextListener.onTimeClick(mStoryText);
                }else if(mStoryText.getType() == IStoryText.TYPE_DESC || mStoryText.getType() == IStoryText.TYPE_TITLE){
                    mStoryTextListener.onEditTextProcessFocused(mStoryText);
                    // The cast holds because addData only builds this listener from a
                    // StoryTextView.
                    StoryTextView textView = (StoryTextView) mStoryText;
                    textView.setFocusableInTouchMode(true);
                    if(!textView.hasFocus()){
                        textView.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInputFromInputMethod(textView.getWindowToken(), 0);
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the borders sit on top of them.
        super.dispatchDraw(canvas);
        if(mEditable){
            Set<StoryTextView> widgets = mTextViewToBeanMap.keySet();
            for (StoryTextView widget : widgets) {
                // Author texts get no border. Every other text is outlined BORDER_OUT_PX outside
                // its bounds.
                if(widget.getType() != IStoryText.TYPE_AUTHOR){
                    mBorderRect.set(widget.getLeft() - BORDER_OUT_PX, widget.getTop() - BORDER_OUT_PX, widget.getRight() + BORDER_OUT_PX, widget.getBottom() + BORDER_OUT_PX);
                    canvas.drawRect(mBorderRect, mBorderPaint);
                }
            }
        }
    }
}
