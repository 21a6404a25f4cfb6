/*
 * Hosts an editable photo collage. setData picks a layout manager from the image count, wraps the
 * list in a DragSpliceDataSource and hands both to the inner EditableSpliceLayout, and the
 * aspect-locked frame takes the manager's ratio. Dragging runs through a finger listener that
 * setData installs: the cell under the first touch is the source, the cell under the moving finger
 * is the highlighted target, and on release the two are swapped. Tapping a cell calls clicked,
 * which lays a menu over that cell. The menu's delete and change buttons go through onClick to the
 * MenuClickedListener with the remembered item, and finger events are also passed to the listener
 * from setmOnFingerMoveListener.
 */
package com.bellaza.infashion.lib.widget.splicelayout.views.wrapper;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ViewUtil;
import com.bellaza.infashion.lib.widget.splicelayout.AspectRatioUtil;
import com.bellaza.infashion.lib.widget.splicelayout.scroll.PhotoCropViewCropCenter;
import com.bellaza.infashion.lib.widget.splicelayout.views.AspectLockedFrameLayout;
import com.bellaza.infashion.lib.widget.splicelayout.views.SpliceLayout;
import com.bellaza.infashion.lib.widget.splicelayout.views.datasource.DragSpliceDataSource;
import com.bellaza.infashion.lib.widget.splicelayout.views.layoutmanager.Layout1;
import com.bellaza.infashion.lib.widget.splicelayout.views.layoutmanager.LayoutManagerFactory;
import com.bellaza.infashion.lib.widget.splicelayout.views.layoutmanager.SpliceLayoutManager;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 照片可以编辑的拼图控件
 */
public class EditableSixPicLayout extends FrameLayout implements View.OnClickListener, PhotoCropViewCropCenter.ImageItemClickListener {
    /**
     * Hook read by every PatchProxy guard below. When PatchProxy reports a replacement for a
     * method, the call is dispatched to it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = EditableSixPicLayout.class.getSimpleName();
    private Context mContext;
    private EditableSpliceLayout mSpliceLayout;
    private DragSpliceDataSource mDragSpliceDataSource;

    /**
     * Item of the last tapped cell, set in clicked and read by the menu buttons. It is not cleared
     * after a delete or a change.
     */
    private BeanStoryNodeImage selectedItem;
    private MenuClickedListener menuClickedListener;
    /**
     * The caller's list itself, kept by reference. A delete removes from it directly, so the
     * caller's list shrinks too.
     */
    private List<BeanStoryNodeImage> mDatas;
    /**
     * Frame whose aspect ratio follows the layout manager. The menu is added as its child so it
     * can be placed over a cell.
     */
    private AspectLockedFrameLayout mAspectLockedFrameLayout;
    /**
     * 用以存储可以操作的菜单
     */
    private View menu;
    private LayoutInflater inflater;

    /**
     * Stroke colour for the current drop target, read once in init. Other cells get colour 0,
     * which is fully transparent.
     */
    private int mHighlightColor;

    public void setMenuClickedListener(MenuClickedListener menuClickedListener) {
        this.menuClickedListener = menuClickedListener;
    }

    /**
     * 拖拽影像时的监听事件
     */
    private SpliceLayout.OnFingerMoveListener mOnFingerMoveListener;

    /**
     * Must be set before the first drag, because the finger callbacks forward to this listener
     * without a null check.
     */
    public void setmOnFingerMoveListener(SpliceLayout.OnFingerMoveListener mOnFingerMoveListener) {
        this.mOnFingerMoveListener = mOnFingerMoveListener;
    }

    /**
     * 拖拽影像时被拖拽的源影像
     */
    private PhotoCropViewCropCenter mSrcView;
    /**
     * 拖拽到的目标的影像
     */
    private PhotoCropViewCropCenter mTargetView;

    public EditableSixPicLayout(Context context) {
        super(context);
        init(context);
    }

    public EditableSixPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditableSixPicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 14036, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 14036, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must be inflated into this view before initViews runs, because initViews
        // looks up the splice layout and the aspect frame by id in the inflated tree.
        inflater.inflate(R.layout.editable_six_layout, this, true);
        mHighlightColor = mContext.getResources().getColor(R.color.dcolor_ec584d_100);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14037, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14037, new Class[0], Void.TYPE);
            return;
        }
        mSpliceLayout = (EditableSpliceLayout) findViewById(R.id.ediable_splicelayout);
        mSpliceLayout.setEditEnabled(true);
        // Registering this view as the cell click listener before any data is set lets
        // EditableSpliceLayout pass it on to the cells it manages.
        mSpliceLayout.setImageItemClickListener(this);

        mAspectLockedFrameLayout = (AspectLockedFrameLayout) findViewById(R.id.editable_six_aspect);
        // Inflated with this view as parent only to get layout params, then attached to the aspect
        // frame. It stays hidden until a cell is tapped.
        menu = inflater.inflate(R.layout.editable_menu_layout, this, false);
        menu.setVisibility(GONE);
        mAspectLockedFrameLayout.addView(menu);
        // A tap on the menu's background hides it. The two buttons are wired to onClick instead.
        menu.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14045, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14045, new Class[]{View.class}, Void.TYPE);
                } else {
                    menu.setVisibility(GONE);
                }
            }
        });
        ((TextView) menu.findViewById(R.id.ediable_splicelayout_btn_del)).setOnClickListener(this);
        ((TextView) menu.findViewById(R.id.ediable_splicelayout_btn_change)).setOnClickListener(this);
    }

    /**
     * Can be called again to rebuild the collage, as the delete button does. Each call creates a
     * fresh data source and installs the finger listener again.
     */
    public void setData(List<BeanStoryNodeImage> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 14038, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 14038, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.mDatas = datas;
        final SpliceLayoutManager manager = LayoutManagerFactory.getLayoutManagerByCount(mDatas.size());
        // A single image takes its aspect ratio from its own data, so the one-cell layout uses the
        // photo's ratio. The cast relies on the factory returning a Layout1 for a count of one.
        if (datas.size() == 1) {
            ((Layout1) manager).setAspectRatio(AspectRatioUtil.getAspectRatioFromData(datas.get(0)));
        }
        mDragSpliceDataSource = new DragSpliceDataSource(mDatas, mContext);
        // With motion event splitting off, all pointers of a gesture go to one child of the splice
        // layout, so a second finger is not dispatched to another cell on its own.
        mSpliceLayout.setMotionEventSplittingEnabled(false);
        mSpliceLayout.setLayoutManager(manager);
        mSpliceLayout.setDataSource(mDragSpliceDataSource);
        // The outer frame copies the manager's ratio so the collage keeps the shape that the
        // layout expects.
        mAspectLockedFrameLayout.setAspectRatio(manager.getAspectRatio());
        mSpliceLayout.setOnFingerMoveListener(new SpliceLayout.OnFingerMoveListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onFingerDown(float x, float y) {
                if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 14046, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 14046, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
                    return;
                }
                LogUtil.d(TAG, "onFingerDown " + x + "  " + y);
                // The cell under the first touch becomes the drag source. If the touch hits no
                // cell this is null, and later moves are ignored. Any target left from an earlier
                // drag is cleared.
                mSrcView = (PhotoCropViewCropCenter) findViewContaintsPoint(x, y);
                mTargetView = null;
                mOnFingerMoveListener.onFingerDown(x, y);
            }

            public void onFingerMove(float x, float y) {
                if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 14047, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 14047, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
                    return;
                }
                LogUtil.d(TAG, "onFingerMove " + x + "  " + y);
                if (mSrcView != null) {
                    // The target is worked out again on every move. All strokes are first reset to
                    // transparent, then at most one cell is highlighted: the first non-source cell
                    // that contains the point.
                    mTargetView = null;
                    for (View child : mSpliceLayout.getSubViews()) {
                        ((PhotoCropViewCropCenter) child).setFrameStroke(DisplayUtil.dip2px(mContext, 2), 0);
                    }
                    for (View child : mSpliceLayout.getSubViews()) {
                        if (child == mSrcView) {//跳过被拖拽的源的view
                            continue;
                        }
                        PhotoCropViewCropCenter view = (PhotoCropViewCropCenter) child;
                        if (ViewUtil.isParentTouchPointInChildView(x, y, mSpliceLayout, child)) {//判断当前touch点是否在该view内, 来判断交换
                            mTargetView = view;
                            mTargetView.setFrameStroke(DisplayUtil.dip2px(mContext, 2), mHighlightColor);
                            break;
                        }
                    }
                    // The outer listener only hears moves while a source exists.
                    mOnFingerMoveListener.onFingerMove(x, y);
                }
            }

            public void onFingerUp(float x, float y) {
                if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 14048, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 14048, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
                    return;
                }
                LogUtil.d(TAG, "onFingerUp " + x + "  " + y);
                // Highlights are removed on release whether or not a swap follows.
                for (View child : mSpliceLayout.getSubViews()) {
                    ((PhotoCropViewCropCenter) child).setFrameStroke(DisplayUtil.dip2px(mContext, 2), 0);
                }
                // The swap is posted rather than run here, so it happens on a later turn of this
                // thread's looper, after this callback and the outer onFingerUp return. Source and
                // target are read when the runnable runs, not captured now.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14049, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14049, new Class[0], Void.TYPE);
                        } else if (mSrcView != null && mTargetView != null) {
                            mSpliceLayout.changeViewPosition(mSrcView, mTargetView);
                        }
                    }
                }, 0);
                mOnFingerMoveListener.onFingerUp(x, y);
            }
        });
    }

    /**
     * Returns the first cell, in getSubViews order, for which ViewUtil reports the point inside
     * it, or null when no cell does.
     */
    private View findViewContaintsPoint(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 14039, new Class[]{Float.TYPE, Float.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 14039, new Class[]{Float.TYPE, Float.TYPE}, View.class);
        }
        for (View child : mSpliceLayout.getSubViews()) {
            PhotoCropViewCropCenter view = (PhotoCropViewCropCenter) child;
            if (ViewUtil.isParentTouchPointInChildView(x, y, mSpliceLayout, child)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Maps a point in the parent's coordinates into the child's by adding the parent's scroll and
     * subtracting the child's left and top. It accepts the point only inside an inner box inset by
     * a quarter of the child's width on every side, the vertical sides included. For a 400x300
     * child at (100, 50) with no scroll, the point (250, 150) becomes (150, 100). The inset is
     * 100, so x must lie in [100, 300) and y in [100, 200), and the point passes.
     */
    public static boolean isParentTouchPointInChildView(float ex, float ey, ViewGroup parent, View child) {
        if (PatchProxy.isSupport(new Object[]{new Float(ex), new Float(ey), parent, child}, null, changeQuickRedirect, true, 14040, new Class[]{Float.TYPE, Float.TYPE, ViewGroup.class, View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Float(ex), new Float(ey), parent, child}, null, changeQuickRedirect, true, 14040, new Class[]{Float.TYPE, Float.TYPE, ViewGroup.class, View.class}, Boolean.TYPE)).booleanValue();
        }
        float[] point = new float[]{ex, ey};
        point[0] += (float) (parent.getScrollX() - child.getLeft());
        point[1] += (float) (parent.getScrollY() - child.getTop());
        int padding = child.getWidth() / 4;
        if (point[0] < (float) padding || point[0] >= (float) ((child.getRight() - child.getLeft()) - padding) || point[1] < (float) padding || point[1] >= (float) ((child.getBottom() - child.getTop()) - padding)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the data source's list after EditableSpliceLayout writes each cell's crop fractions
     * into its items, or null when there are no cells.
     */
    public List<BeanStoryNodeImage> saveImageItems() {
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14041, new Class[0], List.class) ? (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14041, new Class[0], List.class) : mSpliceLayout.getSavedData());
    }

    @Override
    public void clicked(View v, BeanStoryNodeImage item) {
        if (PatchProxy.isSupport(new Object[]{v, item}, this, changeQuickRedirect, false, 14042, new Class[]{View.class, BeanStoryNodeImage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, item}, this, changeQuickRedirect, false, 14042, new Class[]{View.class, BeanStoryNodeImage.class}, Void.TYPE);
            return;
        }
        // The menu takes the tapped cell's size and its x and y, which are relative to the cell's
        // parent. It therefore covers the cell only while that parent and the aspect frame share
        // an origin.
        ViewGroup.LayoutParams lp = menu.getLayoutParams();
        lp.width = v.getWidth();
        lp.height = v.getHeight();
        menu.setX(v.getX());
        menu.setY(v.getY());
        menu.setLayoutParams(lp);
        menu.setVisibility(VISIBLE);
        selectedItem = item;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14043, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14043, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Delete removes the item from the shared list and rebuilds the whole collage with setData
        // before telling the listener, so the listener sees the list already shortened. A menu
        // listener must be set before the buttons are used.
        if (v.getId() == R.id.ediable_splicelayout_btn_del) {
            if (selectedItem != null) {
                mDatas.remove(selectedItem);
                setData(mDatas);
                menuClickedListener.clickedRm(v, selectedItem);
            }
        }
        // Change only reports the item. Replacing the image is left to the listener.
        if (v.getId() == R.id.ediable_splicelayout_btn_change) {
            if (selectedItem != null) {
                menuClickedListener.clickedEdit(v, selectedItem);
            }
        }
        // The menu hides after any click here, even when no item is selected.
        menu.setVisibility(GONE);
    }

    /**
     * 隐藏点击CropView后弹出的menu
     */
    public void dismissMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14044, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14044, new Class[0], Void.TYPE);
        } else {
            menu.setVisibility(GONE);
        }
    }

    /**
     * Receives menu actions with the button view and the item of the tapped cell. clickedRm is
     * called after the item has been removed and the layout rebuilt.
     */
    public interface MenuClickedListener {
        void clickedEdit(View v, BeanStoryNodeImage item);

        void clickedRm(View v, BeanStoryNodeImage item);
    }
}
