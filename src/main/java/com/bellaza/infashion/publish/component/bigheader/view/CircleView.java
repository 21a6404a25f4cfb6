/*
 * Shows a sticker bitmap that the user can drag, rotate, scale and delete inside its parent.
 * setImageBitmap drives each change: drawRectR rotates the scaled bitmap's corners, measures the
 * rotated bounding box and its dx/dy shift, the matrix is rebuilt with that same shift, and
 * setViewWH lays the view out around cpoint with half an icon of margin on each side. onTouchEvent
 * picks a mode on ACTION_DOWN by hit-testing the two icons. On ACTION_MOVE it either moves cpoint
 * or sends a new angle and scale back through setImageBitmap, and onDraw paints from the fields
 * these calls leave.
 */
package com.bellaza.infashion.publish.component.bigheader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.publish.component.bigheader.RemoveViewEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class CircleView extends View {
    /**
     * Static hook read by PatchProxy.isSupport at the top of each method; when a call is routed,
     * accessDispatch runs and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sticker transform used by onDraw: scale, then rotate about the scaled bitmap's center, then
     * shift by dx+wW, dy+wH; setImageBitmap rebuilds it on every change.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    static final int ROTATE = 3;
    /**
     * onTouchEvent assigns only NONE, DRAG, DELETE or ZOOM_OR_ROTATE here.
     */
    int mode = NONE;
    /**
     * Last finger position in parent coordinates; each move step measures from pA to pB and then
     * copies pB into pA, so changes are applied as increments.
     */
    PointF pA = new PointF();
    PointF pB = new PointF();
    PointF mid = new PointF();
    PointF lastClickPos = new PointF();
    long lastClickTime = 0;
    double rotation = 0.0;
    float dist = 1.0f;
    /**
     * Sticker center in the parent's coordinates; the view is laid out so the rotated image box is
     * centered on it.
     */
    public Point cpoint;
    /**
     * Rotation in degrees (jd) and scale (sfxs) last given to setImageBitmap; the control icon
     * adds its angle to jd and replaces sfxs.
     */
    public float jd;
    public float sfxs;
    public Bitmap mBitmap;
    public Bitmap delmB, ctrlmB;
    float imageW, imageH;
    public int viewW, viewH; // 包括按钮在内
    public int viewL, viewT;
    public int rotatedImageW, rotatedImageH; // 旋转之后的大小
    public int wW = 0, wH = 0; // 按钮大小的一半
    /**
     * Rotated frame corners in view coordinates, set by drawRectR; iconP1 is the same object as
     * np1 (delete icon) and iconP2 as np3 (control icon).
     */
    Point np1, np2, np3, np4, iconP1, iconP2;// 各个点
    public int stickerId;
    public boolean hideTwoIcon = false;

    /**
     * Sets up only the paint, so setBitmapManully or setImageBitmap must run before the first
     * draw, since onDraw reads cpoint and, while the icons show, the corners those paths set.
     */
    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setARGB(0xff, 0xff, 255, 0xff);
        paint.setStrokeWidth(2);
    }

    public CircleView(Context context, String path, int canvasWidth, int canvasHeight) {
        super(context);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setARGB(0xff, 0xff, 0xff, 0xff);
        paint.setStrokeWidth(2);
        init(path, canvasWidth, canvasHeight);
    }
    
    public void init(String path, int canvasWidth, int canvasHeight) {
        if (PatchProxy.isSupport(new Object[]{path, canvasWidth, canvasHeight}, this, changeQuickRedirect, false, 18354, new Class[]{String.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, canvasWidth, canvasHeight}, this, changeQuickRedirect, false, 18354, new Class[]{String.class, int.class, int.class}, Void.TYPE);
            return;
        }
        // An empty or null path falls back to a bundled drawable; if decoding yields null, the
        // icons stay unloaded and the view is not positioned.
        if (TextUtils.isEmpty(path)) {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.delegate_magic_loading_view5);
        } else {
            mBitmap = BitmapFactory.decodeFile(path);
        }
        if (mBitmap != null) {
            delmB = BitmapFactory.decodeResource(getResources(), R.drawable.bussiness_edit_del);
            ctrlmB = BitmapFactory.decodeResource(getResources(), R.drawable.bussiness_edit_control);
            // wW and wH are half the delete icon's size and must be set before setImageBitmap,
            // because drawRectR and setViewWH use them as the icon margin.
            wW = delmB.getWidth() / 2;
            wH = delmB.getHeight() / 2;
            // canvasWidth and canvasHeight are passed on as the center point cpoint; the sticker
            // starts unrotated at 1.5x scale.
            setImageBitmap(mBitmap, new Point(canvasWidth, canvasHeight), 0f, 1.5f);
        }
    }

    /**
     * Same setup as init for a bitmap already in memory; a null bitmap is stored and nothing else
     * happens.
     */
    public void setBitmapManully(Bitmap bitmap, int canvasWidth, int canvasHeight) {
        if (PatchProxy.isSupport(new Object[]{bitmap, canvasWidth, canvasHeight}, this, changeQuickRedirect, false, 18355, new Class[]{Bitmap.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, canvasWidth, canvasHeight}, this, changeQuickRedirect, false, 18355, new Class[]{Bitmap.class, int.class, int.class}, Void.TYPE);
            return;
        }
        mBitmap = bitmap;
        if (mBitmap != null) {
            delmB = BitmapFactory.decodeResource(getResources(), R.drawable.bussiness_edit_del);
            ctrlmB = BitmapFactory.decodeResource(getResources(), R.drawable.bussiness_edit_control);
            wW = delmB.getWidth() / 2;
            wH = delmB.getHeight() / 2;
            setImageBitmap(mBitmap, new Point(canvasWidth, canvasHeight), 0f, 1.5f);
        }
    }
    
    /**
     * 设置view的大小和坐标后以左上角为基点
     */
    public void setViewWH(int imageW, int imageH, int imageX, int imageY) {
        if (PatchProxy.isSupport(new Object[]{imageW, imageH, imageX, imageY}, this, changeQuickRedirect, false, 18356, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageW, imageH, imageX, imageY}, this, changeQuickRedirect, false, 18356, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }

        // Grows the image box by half an icon on each side so corner icons fit inside; e.g. a
        // 200x100 image at (50,60) with wW=wH=20 gives a 240x140 view at (30,40).
        int w = imageW + 2 * wW;
        int h = imageH + 2 * wH;
        int l = imageX - wW;
        int t = imageY - wH;
        viewW = w;
        viewH = h;
        viewL = l;
        viewT = t;
        layout(viewL, viewT, viewL + viewW, viewT + viewH);
    }

    /**
     * 设置中心点
     */
    public void setCPoint(Point cpoint) {
        if (PatchProxy.isSupport(new Object[]{cpoint}, this, changeQuickRedirect, false, 18357, new Class[]{Point.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cpoint}, this, changeQuickRedirect, false, 18357, new Class[]{Point.class}, Void.TYPE);
            return;
        }

        // Stored by reference; a drag in onTouchEvent changes this Point in place and then calls
        // here to re-layout.
        this.cpoint = cpoint;
        // Centers the rotated box on cpoint, e.g. a 200x100 box around (300,400) gets its top-left
        // at (200,350).
        setViewWH(rotatedImageW, rotatedImageH, this.cpoint.x - rotatedImageW / 2, this.cpoint.y - rotatedImageH / 2);

    }

    private PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint paint = new Paint();

    /**
     * Shift set by drawRectR that moves the rotated rectangle so its bounding box starts at (0,0);
     * setImageBitmap reuses it for the matrix translation.
     */
    int dx;
    int dy;

    /**
     * 设置图片，旋转角度和缩放比例(以中心点旋转)
     */
    public void setImageBitmap(Bitmap bit, Point point, float jd, float sfxs) {
        if (PatchProxy.isSupport(new Object[]{bit, point, jd, sfxs}, this, changeQuickRedirect, false, 18358, new Class[]{Bitmap.class, Point.class, float.class, float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bit, point, jd, sfxs}, this, changeQuickRedirect, false, 18358, new Class[]{Bitmap.class, Point.class, float.class, float.class}, Void.TYPE);
            return;
        }

        mBitmap = bit;
        cpoint = point;
        this.jd = jd;
        this.sfxs = sfxs;

        // drawRectR must run first: it sets dx, dy, rotatedImageW and rotatedImageH, which the
        // matrix and the layout below need; the scaled size is truncated to ints.
        drawRectR(0, 0, (int)(mBitmap.getWidth() * this.sfxs), (int)(mBitmap.getHeight() * this.sfxs), jd);
        matrix = new Matrix();

        matrix.setScale(sfxs, sfxs);
        // Pivot is the scaled bitmap's center, the same center drawRectR rotates the frame around,
        // so image and frame stay aligned.
        matrix.postRotate(jd % 360, 1f * mBitmap.getWidth() * sfxs / 2, 1f * mBitmap.getHeight() * sfxs / 2);
        matrix.postTranslate(dx + wW, dy + wH);

        setViewWH(rotatedImageW, rotatedImageH, this.cpoint.x - rotatedImageW / 2, this.cpoint.y - rotatedImageH / 2);
    }

    /**
     * 旋转一个点
     */
    public static Point roationPoint(Point center, Point source, float degree) {
        if (PatchProxy.isSupport(new Object[]{center, source, degree}, null, changeQuickRedirect, true, 18359, new Class[]{Point.class, Point.class, float.class}, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{center, source, degree}, null, changeQuickRedirect, true, 18359, new Class[]{Point.class, Point.class, float.class}, Point.class);
        }
        // Works in polar form around center: the quadrant branches turn asin into an angle in [0,
        // 2π), the degree is added, and the point is rebuilt with cos/sin and rounded. With y
        // pointing down, positive degrees turn clockwise on screen. Example: center (0,0), source
        // (10,0), 90 degrees gives r=10, angle 90, result (0,10).
        double radian = 0.0;
        // The caller's source Point is changed in place and afterwards holds its offset from
        // center.
        source.x -= center.x;
        source.y -= center.y;
        Point point = new Point();
        double r = Math.sqrt(source.x * source.x + source.y * source.y);
        // A source equal to center returns the center object itself.
        if (source.x == 0 && source.y == 0) {
            return center;
        } else {
            if (source.x >= 0 && source.y >= 0)
                radian = Math.asin(source.y / r);
            else if (source.x < 0 && source.y >= 0)
                radian = Math.PI / 2 + Math.asin(Math.abs(source.x) / r);
            else if (source.x < 0 && source.y < 0)
                radian = Math.PI + Math.asin(Math.abs(source.y) / r);
            else if (source.x >= 0 && source.y < 0) {
                radian = Math.PI * 3 / 2 + Math.asin(source.x / r);
            }
            radian = radianToDegree(radian) + degree;
            radian = degreeToRadian(radian);
            point.x = (int)Math.round(r * Math.cos(radian));
            point.y = (int)Math.round(r * Math.sin(radian));
            point.x += center.x;
            point.y += center.y;
            return point;
        }
    }

    public static double radianToDegree(double radian) {
        return radian * 180 / Math.PI;
    }

    public static double degreeToRadian(double degree) {
        return Math.PI * degree / 180;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 18360, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 18360, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.setDrawFilter(filter);
            canvas.drawBitmap(mBitmap, matrix, paint);
        }
        // Needs the corners from drawRectR; each icon is centered on its corner by subtracting the
        // half sizes.
        if (!hideTwoIcon) {
            canvas.drawLine(np1.x, np1.y, np2.x, np2.y, paint);
            canvas.drawLine(np2.x, np2.y, np3.x, np3.y, paint);
            canvas.drawLine(np3.x, np3.y, np4.x, np4.y, paint);
            canvas.drawLine(np4.x, np4.y, np1.x, np1.y, paint);
            canvas.drawBitmap(delmB, iconP1.x - (wW), iconP1.y - (wH), paint);
            canvas.drawBitmap(ctrlmB, iconP2.x - (wW), iconP2.y - (wH), paint);
        }
        // Re-lays out on every draw so the bounds follow the latest rotated size and center.
        setViewWH(rotatedImageW, rotatedImageH, this.cpoint.x - rotatedImageW / 2, this.cpoint.y - rotatedImageH / 2);
    }

    /**
     * 以矩形中心点为旋转点
     */
    public void drawRectR(int x1, int y1, int x2, int y2, float degree) {
        if (PatchProxy.isSupport(new Object[]{x1, y1, x2, y2, degree}, this, changeQuickRedirect, false, 18361, new Class[]{int.class, int.class, int.class, int.class, float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{x1, y1, x2, y2, degree}, this, changeQuickRedirect, false, 18361, new Class[]{int.class, int.class, int.class, int.class, float.class}, Void.TYPE);
            return;
        }

        // Corners of the scaled, unrotated bitmap; after rotating each one around the center, the
        // min and max of the four give the bounding box width and height.
        Point a = new Point(x1, y1);
        Point b = new Point(x2, y1);
        Point c = new Point(x2, y2);
        Point d = new Point(x1, y2);
        Point center = new Point((x1 + x2) / 2, (y1 + y2) / 2);
        np1 = roationPoint(center, a, degree);
        np2 = roationPoint(center, b, degree);
        np3 = roationPoint(center, c, degree);
        np4 = roationPoint(center, d, degree);
        int max_x = np1.x;
        int min_x = np1.x;
        if (np2.x > max_x)
            max_x = np2.x;
        if (np3.x > max_x)
            max_x = np3.x;
        if (np4.x > max_x)
            max_x = np4.x;
        if (np2.x < min_x)
            min_x = np2.x;
        if (np3.x < min_x)
            min_x = np3.x;
        if (np4.x < min_x)
            min_x = np4.x;
        int w = max_x - min_x;

        int max_y = np1.y;
        int min_y = np1.y;
        if (np2.y > max_y)
            max_y = np2.y;
        if (np3.y > max_y)
            max_y = np3.y;
        if (np4.y > max_y)
            max_y = np4.y;
        if (np2.y < min_y)
            min_y = np2.y;
        if (np3.y < min_y)
            min_y = np3.y;
        if (np4.y < min_y)
            min_y = np4.y;
        int h = max_y - min_y;

        // The diagonals np4-np2 and np1-np3 cross at the rotated center, the middle of the
        // bounding box, so dx and dy move it to (w/2, h/2) and the box's top-left to (0,0).
        // Example: a 200x100 rectangle at 90 degrees has a 100x200 box and center (100,50), so
        // dx=-50, dy=50.
        Point intersection = intersects(np4, np2, np1, np3);
        dx = w / 2 - intersection.x;
        dy = h / 2 - intersection.y;
        // Adding wW and wH leaves room for the half icons outside the image box, matching the
        // margin in setViewWH.
        np1.x = np1.x + dx + wW;
        np2.x = np2.x + dx + wW;
        np3.x = np3.x + dx + wW;
        np4.x = np4.x + dx + wW;
        np1.y = np1.y + dy + wH;
        np2.y = np2.y + dy + wH;
        np3.y = np3.y + dy + wH;
        np4.y = np4.y + dy + wH;
        rotatedImageW = w;
        rotatedImageH = h;
        iconP1 = np1;
        iconP2 = np3;
    }

    /**
     * 直线ab与直线cd的交点
     */
    public Point intersects(Point a, Point b, Point c, Point d) {
        if (PatchProxy.isSupport(new Object[]{a, b, c, d}, this, changeQuickRedirect, false, 18362, new Class[]{Point.class, Point.class, Point.class, Point.class}, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{a, b, c, d}, this, changeQuickRedirect, false, 18362, new Class[]{Point.class, Point.class, Point.class, Point.class}, Point.class);
        }

        Point p = new Point(0, 0);

        // numerator/denominator is the fraction along c→d at which it meets line ab. Example:
        // a(0,0), b(2,2), c(0,2), d(2,0) gives 4/8=0.5 and the point (1,1); results are truncated
        // to ints.
        double numerator = (b.y - a.y) * (a.x - c.x) - (b.x - a.x) * (a.y - c.y);
        double denominator = (b.y - a.y) * (d.x - c.x) - (b.x - a.x) * (d.y - c.y);

        p.x = (int)(c.x + (d.x - c.x) * numerator / denominator);
        p.y = (int)(numerator * (d.y - c.y) / denominator + c.y);
        return p;
    }

    public int isActionDownIcon(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, 18363, new Class[]{int.class, int.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, 18363, new Class[]{int.class, int.class}, Integer.TYPE);
        }

        // Squared distances to the icon centers, in the same view-local frame as iconP1/iconP2,
        // are compared with wW² to give a hit circle of radius wW. Delete is tested first, so it
        // wins where the circles overlap. Example: wW=20, icon at (20,20), touch (30,25):
        // 100+25=125 < 400, so 1.
        int k1 = (x - iconP1.x) * (x - iconP1.x) + (y - iconP1.y) * (y - iconP1.y);
        int k2 = (x - iconP2.x) * (x - iconP2.x) + (y - iconP2.y) * (y - iconP2.y);
        System.out.println("kk1:" + k1 + "  kk2:" + k2 + "  x,y" + x + "|" + y);
        if (k1 < wW * wW) { // 按下删除按钮
            return 1;
        } else if (k2 < wW * wW) { // 按下旋转缩放按钮
            return 2;
        }
        return 0;
    }

    static final int DELETE = 3;
    static final int ZOOM_OR_ROTATE = 4;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18364, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18364, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // 注意:这些参数都是以父view为基准
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (hideTwoIcon) { // 按钮处于隐藏状态时重新显示
                    hideAction(false); // 显示两个按钮
                }
                // Adding viewL/viewT puts the touch in parent coordinates, the same frame as
                // cpoint, so deltas stay consistent across re-layouts; the icon hit test uses the
                // raw view-local values.
                pA.set(event.getX() + viewL, event.getY() + viewT);
                if (isActionDownIcon((int)event.getX(), (int)event.getY()) == 2) { // 进入旋转模式
                    mode = ZOOM_OR_ROTATE;
                    break;
                } else if (isActionDownIcon((int)event.getX(), (int)event.getY()) == 1) { // 删除取消模式
                    // The remove event goes out on touch-down, before any move.
                    EventBus.getDefault().post(new RemoveViewEvent(0, stickerId));
                    mode = DELETE;
                    break;
                } else {
                    mode = DRAG;
                }
                break;
            case MotionEvent.ACTION_UP:
            // A second finger going down or up ends the gesture; moves are ignored until the next
            // ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM_OR_ROTATE) {
                    pB.set(event.getX() + viewL, event.getY() + viewT);
                    // The new scale is absolute: the finger's distance from cpoint over half the
                    // unscaled bitmap's diagonal. Example: a 300x400 bitmap has half-diagonal 250,
                    // so a finger 500 px from the center gives sf=2.
                    float bitmapWD_2 = (float)Math.sqrt((mBitmap.getWidth() * mBitmap.getWidth() + mBitmap.getHeight() * mBitmap.getHeight()) / 4f);
                    float cdDis = (float)Math.sqrt((pB.x - this.cpoint.x) * (pB.x - this.cpoint.x) + (pB.y - this.cpoint.y) * (pB.y - this.cpoint.y));
                    float sf = cdDis / bitmapWD_2;// 新缩放
                    // Law of cosines on the triangle of center, previous finger and current finger
                    // gives the unsigned angle at the center for this step; e.g. three sides of
                    // 100 give cosB=0.5, so 60 degrees.
                    double PB2 = spacing(pA.x, pA.y, this.cpoint.x, this.cpoint.y);
                    double PC2 = spacing(pB.x, pB.y, pA.x, pA.y);
                    double PD2 = spacing(pB.x, pB.y, this.cpoint.x, this.cpoint.y);
                    double cosB = (PB2 * PB2 + PD2 * PD2 - PC2 * PC2) / (2.0 * PB2 * PD2);
                    // Rounding can push cosB just above 1, where Math.acos returns NaN; clamping
                    // yields 0 degrees instead.
                    if (cosB > 1) {
                        System.out.println(" sf:" + sf + " cosB:" + cosB);
                        cosB = 1.0;
                    }
                    float angle = (float)(Math.acos(cosB) / 3.141592653589793D * 180.0D);
                    // The branches below keep or negate the angle using the offsets of the old and
                    // new points from cpoint, comparing the slopes yf/xf and ye/xe when both x
                    // offsets are non-zero.
                    float xf = pA.x - this.cpoint.x;
                    float xe = pB.x - this.cpoint.x;
                    float yf = pA.y - this.cpoint.y;
                    float ye = pB.y - this.cpoint.y;
                    if (xf == 0) {
                        if (xe > 0 && yf >= 0 && ye >= 0)
                            angle = -angle;
                        else if (xe < 0 && yf < 0 && ye < 0)
                            angle = -angle;
                    } else if (xe == 0) {
                        if (xf < 0 && yf >= 0 && ye >= 0)
                            angle = -angle;
                        else if (xf > 0 && yf < 0 && ye < 0)
                            angle = -angle;
                    } else {
                        if (xf != 0 && xe != 0 && yf / xf < ye / xe) {
                            if (xf < 0 && xe > 0 && yf >= 0 && ye >= 0)
                                angle = -angle;
                            else if (xe < 0 && xf > 0 && yf < 0 && ye < 0)
                                angle = -angle;
                        } else if (!(xe < 0 && xf > 0 && yf >= 0 && ye >= 0)
                                && !(xe > 0 && xf < 0 && yf < 0 && ye < 0))
                            angle = -angle;
                    }
                    pA.x = pB.x;
                    pA.y = pB.y;
                    // Scale is held within [0.5, MAX_SCALE].
                    if (sf <= 0.5f) {
                        sf = 0.5f;
                    } else if (sf >= CircleView.MAX_SCALE) {
                        sf = CircleView.MAX_SCALE;
                    }

                    // Passing the same cpoint keeps the sticker turning and scaling about its
                    // center.
                    setImageBitmap(mBitmap, cpoint, jd + angle, sf);
                }
                if (mode == DRAG) {
                    pB.set(event.getX() + viewL, event.getY() + viewT);
                    // E.g. pA (100,100) to pB (110,95) moves cpoint by (+10,-5); the compound
                    // assignment truncates any fractional part of the delta.
                    cpoint.x += pB.x - pA.x;
                    cpoint.y += pB.y - pA.y;
                    pA.x = pB.x;
                    pA.y = pB.y;
                    setCPoint(cpoint);
                }
                if (mode == DELETE) {
                    deleteCurrentView();
                }
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void deleteCurrentView() {
    }
    
    static final float MAX_SCALE = 5.0f;

    private float spacing(float x1, float y1, float x2, float y2) {
        if (PatchProxy.isSupport(new Object[]{x1, y1, x2, y2}, this, changeQuickRedirect, false, 18365, new Class[]{float.class, float.class, float.class, float.class}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{x1, y1, x2, y2}, this, changeQuickRedirect, false, 18365, new Class[]{float.class, float.class, float.class, float.class}, Float.TYPE);
        }

        float x = x1 - x2;
        float y = y1 - y2;
        return (float)Math.sqrt(x * x + y * y);
    }

    public static int dip2px(Context context, float dpValue) {
        if (PatchProxy.isSupport(new Object[]{context, dpValue}, null, changeQuickRedirect, true, 18366, new Class[]{Context.class, float.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, dpValue}, null, changeQuickRedirect, true, 18366, new Class[]{Context.class, float.class}, Integer.TYPE);
        }

        // Multiplies dp by the display density and adds 0.5 before truncating to round; e.g. 2.5
        // dp at density 1.5 gives 4.25, so 4 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * 显示或隐藏两个icon
     */
    public void hideAction(boolean hide) {
        if (PatchProxy.isSupport(new Object[]{hide}, this, changeQuickRedirect, false, 18367, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hide}, this, changeQuickRedirect, false, 18367, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        this.hideTwoIcon = hide;
        // Schedules onDraw so the frame and icons appear or vanish on the next draw.
        invalidate();
    }
}
