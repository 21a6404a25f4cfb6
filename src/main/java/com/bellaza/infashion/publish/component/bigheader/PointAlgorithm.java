/*
 * Builds masks and cut-out outlines for an image region by pairing Android Canvas drawing with
 * native routines in FilterJni. The two setUpMaskBitmap variants paint a gray circle, 1.3 times
 * the half-diagonal of a box, into a mask and return bounds around it. getBitmapBound turns the
 * boundary points the native side finds in a mask into a closed Path. getProperOffset derives an
 * edge width from the mean width and height of a mask's content. getCropBitmapWithEdge cleans a
 * mask, crops through it and, when the offset exceeds 1, pads the result and draws two colored
 * outlines along the contour.
 */
package com.bellaza.infashion.publish.component.bigheader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bellaza.infashion.imagefilter.util.FilterJni;

public class PointAlgorithm
{
	// 画布的颜色
	private static final int					REGION_COLOR	= 70;

	// 正脸区域的颜色
	private static final int					FRONT_COLOR		= 129;

	/**
	 * 获取bitmap 控制点的范围
	 * @param point
	 * @param radius
	 * @return
	 */
	public static Rect outCircleRect(PointF point, double radius)
	{
		// Square box of side 2*radius around the point; the int casts truncate toward zero, so
		// point (10.5, 20) with radius 5 gives left 5, right 15, top 15, bottom 25.
		Rect outRect = new Rect();
		outRect.left = (int) (point.x - radius);
		outRect.right = (int) (point.x + radius);
		outRect.top = (int) (point.y - radius);
		outRect.bottom = (int) (point.y + radius);
		return outRect;
	}
	
	/**
	 * Half the diagonal of a width x height box, so the argument order does not matter: 60 x 80
	 * gives sqrt(30*30 + 40*40) = 50.
	 */
	private static double getRadium(float width,float heigth)
	{
		return Math.sqrt((width/2)*(width/2) + (heigth/2)*(heigth/2));
	}
	
	/**
	 * boundValues holds left, top, right, bottom. A 60 x 80 box gives a half-diagonal of 50, so
	 * the circle radius is 65.
	 */
	@SuppressLint("NewApi")
	public static Rect setUpMaskBitmap(Bitmap mask, int[] boundValues, boolean expend)
	{
		RectF bounds = new RectF(boundValues[0],boundValues[1],boundValues[2],boundValues[3]);
		
		// 获取初始是bitmap 信息
		Canvas c = new Canvas(mask);
		Paint mp = new Paint();
		mp.setStrokeWidth(5);
		double r = 1.3f * getRadium(bounds.height(), bounds.width());
		mp.setARGB(REGION_COLOR, REGION_COLOR, REGION_COLOR, REGION_COLOR);
		// ADD mode sums the gray value 70 with what the mask already holds, so overlapping calls
		// make the region brighter instead of replacing it.
		mp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
		c.drawCircle(bounds.centerX(), bounds.centerY(), (float) r, mp);
		// With expend, the native measure (context 0) reads the bounds from the mask content,
		// which includes earlier drawing. Otherwise the result is just the square around the new
		// circle.
		if(expend)//需要扩充的才重新bound
		{
			int[] bounds_mask = new int[4];
			FilterJni.BHMeasure(0, mask, bounds_mask);
			return new Rect(bounds_mask[0],bounds_mask[1],bounds_mask[2],bounds_mask[3]);
		}
		return outCircleRect(new PointF(bounds.centerX(), bounds.centerY()), (float) r);
	}
	
	
	/**
	 * 获取范围确定的正方形
	 * @param mask
	 * @param path
	 * @return
	 */
	public static Rect setUpMaskBitmap(Bitmap mask, Path path)
	{
		// computeBounds with exact=false may include curve control points, so the box can be
		// larger than the drawn path.
		RectF bounds = new RectF();
		path.computeBounds(bounds, false);
		
		// 获取初始是bitmap 信息
		Canvas c = new Canvas(mask);
		Paint mp = new Paint();
		mp.setStrokeWidth(5);
		double r =  1.3f * getRadium(bounds.height(), bounds.width());
		mp.setARGB(REGION_COLOR, REGION_COLOR, REGION_COLOR, REGION_COLOR);
		c.drawCircle(bounds.centerX(), bounds.centerY(), (float) r, mp);
		// setAlpha keeps the RGB value 70 and changes only the alpha to 129, so the bounding box
		// is drawn over the circle with a stronger alpha than the circle's own 70.
		mp.setAlpha(FRONT_COLOR);
		c.drawRect(bounds, mp);
		// A 2 px opaque white outline of the path itself is drawn last, on top of the circle and
		// the box.
		mp.setARGB(0xff,0xff,0xff,0xff);
		mp.setStyle(Paint.Style.STROKE);
		mp.setStrokeWidth(2);
		c.drawPath(path, mp);
		// Unlike the other overload, this one passes the double radius straight through, with no
		// float cast.
		return outCircleRect(new PointF(bounds.centerX(), bounds.centerY()), r);
	}
	
	/**
	 * 根据边缘图获取大头功能的裁剪点
	 * @param bitmap mask bitmap
	 * @return : the closed path through the boundary points
	 */
	public static Path  getBitmapBound(Bitmap bitmap,int ext,int smooth,int threhold,int pixelThredhold)
	{
		// Covers the whole bitmap: inclusive corners (0, 0) to (width-1, height-1).
		int[] bound = new int[]{
				0,0,
				bitmap.getWidth()-1,
				bitmap.getHeight()-1,
			};
		// The native call returns a flat x0, y0, x1, y1, ... array. At least one pair is needed,
		// because element 0 and 1 are read without a check.
		int[] boundPoints = FilterJni.BHGetMaskBounderOffsetPoints(0, bitmap,bound[0], bound[1], bound[2], bound[3], ext, smooth, threhold, pixelThredhold);
		Path bitmapPath = new Path();
		// With an odd length, the integer division drops the trailing value.
		int count = boundPoints.length / 2;
		bitmapPath.moveTo(boundPoints[0], boundPoints[1]);
		// Starts at 1 because pair 0 already opened the path with moveTo.
		for(int i=1;i < count;i++)
		{
			int x = boundPoints[i * 2];
			int y = boundPoints[i * 2 + 1];
			bitmapPath.lineTo(x, y);
		}
		// close() joins the last point back to the first, so fills and strokes treat the outline
		// as one closed region.
		bitmapPath.close();

		return bitmapPath;
	}
	
	
	/**
	 * 获取一个合适的边缘裁剪值
	 * @param bitmap
	 * @return
	 */
	public static int getProperOffset(Bitmap bitmap)
	{
		//get the bound of origin bitmap
		int[] bound = new int[4];
		// Context -1 reads the content bounds of the source bitmap. An empty result makes the
		// method return an offset of 0.
		FilterJni.BHMeasure(-1, bitmap, bound);
		Rect r = new Rect(bound[0],bound[1],bound[2],bound[3]);
		if(r.isEmpty()){
			return 0;
		}
				
		// bitmap 裁切。如果和原图的尺寸一样没的选的。只能选择最大的数值，但会影响美观
		Rect dst = new Rect(0, 0, r.width()-1, r.height()-1);

		//整脸的外边缘范围
		int proper_w;
		// Both values come from ImageProcGetMeanWidth with the same 0.6 argument: once on the
		// upright content and once on the rotated copy.
		int proper_h;

		//整脸情况的成员,横彻
		Bitmap temp_mask =Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ALPHA_8);
		// The content rectangle is copied into an ALPHA_8 bitmap of its own size, so only the
		// alpha channel is measured.
		Canvas c = new Canvas(temp_mask);
		c.drawBitmap(bitmap, r, dst,null);
		proper_w = FilterJni.ImageProcGetMeanWidth(temp_mask, 0.6f);

		// 旋转90度，换道纵向的边缘距离(横着检测，干脆贴右边)
		// Width and height swap for the rotated draw. temp_mask is cleared first, and the draw is
		// shifted right by the width so that it lands inside temp_mask.
		temp_mask.eraseColor(0);
		c.translate(r.width(), 0);
		c.rotate(90);
		dst.bottom = r.width()-1;
		dst.right = r.height()-1;
		c.drawBitmap(bitmap, r,dst,null);
		// Measuring the rotated copy gives the mean extent along the original vertical axis.
		proper_h = FilterJni.ImageProcGetMeanWidth(temp_mask, 0.6f);

		// 回收掉不要的bitmap
		temp_mask.recycle();

		// The smaller of the two sizes sets the offset. For example, proper_w 200 and proper_h 150
		// give 150 * 0.06 = 9.
		int min_width = Math.min(proper_w, proper_h);
		int result = (int) (min_width*0.06f);//设置边长的6%为默认值
		return result;
	}
	
	/**
	 * 获取裁剪后的bitmap
	 * @param origin_mask
	 * @param offset
	 * @param edge_color//内侧描边颜色
	 * @param edge_color2//外侧描边颜色
	 * @return
	 */
	public static Bitmap getCropBitmapWithEdge(long context,Bitmap origin_mask,int offset,int edge_color,int edge_color2){		
		//设置trimap 的信息
	    Bitmap mask_tri = origin_mask;
	
	    //去噪声
	    FilterJni.BHReduceRegion(context, mask_tri);
	    //get path bound
	    Path contour = getBitmapBound(mask_tri,0,1,10,254);
	
	    //draw the bound to mask_tri
		Paint mask_bound_paint = new Paint();
		// origin_mask itself is denoised and gets its contour filled in before this point, so the
		// caller's bitmap is changed in place. The fill paint keeps the default color with alpha
		// 255, so the region inside the boundary becomes fully opaque in the mask.
		mask_bound_paint.setStyle(Paint.Style.FILL);
		mask_bound_paint.setAlpha(255);
		Canvas c_tir = new Canvas(mask_tri);
		c_tir.drawPath(contour, mask_bound_paint);
	
		//cut out the bitmap
        int[] bound = new int[4];
		// Returns null when the filled mask has no measurable content.
		FilterJni.BHMeasure(context, mask_tri, bound);
		Rect r = new Rect(bound[0],bound[1],bound[2],bound[3]);
		if(r.isEmpty()){
			return null;
		}
	    Bitmap dst_origin =Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
	    // From here on the work uses a mutable ALPHA_8 copy, so the erosion below does not touch
	    // origin_mask.
	    mask_tri = mask_tri.copy(Bitmap.Config.ALPHA_8,true);
	    int edgesize = offset;
	    // The second contour is traced with ext = offset/2 and a pixel threshold of 1 instead of
	    // 254. It is shifted by offset - left/top so that it matches the padded bitmap, where the
	    // crop sits at (offset, offset).
	    contour  = getBitmapBound(mask_tri,edgesize/2,1,10,1);
	    contour.offset(offset-r.left, offset-r.top);
	    
	    FilterJni.BHEclosion(context, mask_tri);
	    // Crops the source pixels at r.left, r.top through the eroded mask into dst_origin, which
	    // has the size of r.
	    FilterJni.BHCropByMask(context, mask_tri,dst_origin,r.left,r.top);
	    // Only offsets above 1 get padding and outlines. Otherwise the bare crop is returned.
	    if(offset>1)
	    {
	    	// Padding of offset on each side leaves room for the outline. With offset 20, a 100 x
	    	// 80 crop becomes 140 x 120.
	    	Bitmap dst = Bitmap.createBitmap(r.width() + 2*offset, r.height() + 2*offset,Bitmap.Config.ARGB_8888);
	    	dst.eraseColor(0);
	    	Canvas canvas = new Canvas(dst);
			canvas.drawBitmap(dst_origin, offset,offset , null);
			// dst_origin is recycled once it has been copied, so only dst leaves this branch.
			dst_origin.recycle();
			
				//get the trimap
				Paint paint1 = new Paint();
				// With the inverse fill type and SRC mode, color 0 overwrites every pixel outside
				// the contour, clearing the padding and any crop pixels outside it.
				contour.setFillType(Path.FillType.INVERSE_WINDING);
				paint1.setStyle(Paint.Style.FILL);
				paint1.setColor(0);
				paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			    canvas.drawPath(contour, paint1);
			    //draw the bound
			    contour.setFillType(Path.FillType.WINDING);
			    paint1.setStyle(Paint.Style.FILL_AND_STROKE);
			    paint1.setStrokeWidth(edgesize);
			    paint1.setColor(edge_color);
			    paint1.setXfermode(null);
			    paint1.setAntiAlias(true);
			    // DST_OVER paints edge_color only beneath the existing pixels, so the fill and the
			    // stroke of width offset show only where the image is transparent.
			    paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
			    canvas.drawPath(contour, paint1);
			    
			    //draw the outsize bound
			    paint1.setStyle(Paint.Style.STROKE);
			    paint1.setXfermode(null);
			    // A thin outer line, 20% of the edge width (4 px for offset 20), is drawn on top
			    // in edge_color2.
			    paint1.setStrokeWidth(edgesize*0.2f);
			    paint1.setColor(edge_color2);
			    canvas.drawPath(contour, paint1);
			return dst;
	    }else
	    {
	    	return dst_origin;
	    }
	}
}
