/*
 * Builds, measures and crops paster mask bitmaps with Canvas drawing and FilterJni calls. The
 * setUpMaskBitmap overloads paint a translucent circle around a region and return its bounding
 * rect; getCropBitmapWithEdge reduces and fills the mask, crops the paster with getBitmapBound's
 * closed path and can add a padded outline; getProperOffset derives an edge width from a mask.
 * Bitmaps passed in are drawn on in place, so they must be mutable.
 */
package com.bellaza.infashion.module.paster.custom.utils;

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

public class PointAlgorithm {

	private static final int REGION_COLOR = 70;
	private static final int FRONT_COLOR = 129;
	
	
	/**
	 * Square of half-side rectOffset centred on the point, edges truncated by the int cast; centre
	 * (30,40) and offset 65 give -35, -25, 95, 105, which can lie outside the bitmap.
	 */
	public static Rect outCircleRect(PointF centerPoint,double rectOffset){


		Rect rect=new Rect();
		rect.left=(int) (centerPoint.x-rectOffset);
		rect.right=(int) (centerPoint.x+rectOffset);
		rect.top=(int) (centerPoint.y-rectOffset);
		rect.bottom=(int) (centerPoint.y+rectOffset);
		
		
		
		return rect;

		
	}
		
	
	
	
	
	
	
	
	
	/**
	 * Half the diagonal of a w-by-h box, the radius of its circumscribed circle; w 60 and h 80
	 * give sqrt(900+1600) = 50.
	 */
	private static double getRadium(float w, float h){


		float p1=(w/2)*(w/2);
		float p2=(h/2)*(h/2);
		return Math.sqrt(p1+p2);
		

		
	}
	
	
	/**
	 * 获取处理好的 mask位图矩阵
	 */
	@SuppressLint("NewApi")
	public static Rect setUpMaskBitmap(Bitmap bmp, int[] bounds,boolean isOuterRect){
		

		RectF rectF=new RectF(bounds[0], bounds[1], bounds[2], bounds[3]);
		Canvas canvas = new Canvas(bmp);
		Paint paint=new Paint();
		paint.setStrokeWidth(5);
		
		// Radius is 1.3 times the half-diagonal so the circle reaches past the region's corners; a
		// 60-by-80 region gives 65.
		double offSet=getRadium(rectF.height(), rectF.width()) * 1.3f;
		paint.setARGB(REGION_COLOR, REGION_COLOR, REGION_COLOR, REGION_COLOR); 
		// ADD sums the gray with what the mask already holds, so overlapping calls accumulate
		// instead of replacing.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
		canvas.drawCircle(rectF.centerX(), rectF.centerY(), (float) offSet, paint);
		
		Rect renderRect=null;
		
		if (isOuterRect) {
			int[] pAry=new int[4];
			FilterJni.BHMeasure(0L, bmp, pAry);
			renderRect=new Rect(pAry[0],pAry[1],pAry[2],pAry[3]);
		
		}else{
			renderRect=outCircleRect(new PointF(rectF.centerX(), rectF.centerY()), (float) offSet);
		}
		
		
		
		return renderRect;

	}
	
	
	
	/**
	 * @param mMaskBmp mask监听位图框
	 * @param pointsPath 触摸点路径
	 */
	public static Rect setUpMaskBitmap(Bitmap mMaskBmp, Path pointsPath) {
		
		RectF rectF = new RectF();
		pointsPath.computeBounds(rectF,false);
		
		Canvas canvas = new Canvas(mMaskBmp);
		Paint paint=new Paint();
		paint.setStrokeWidth(5);
		
		double offSet=getRadium(rectF.height(), rectF.width()) * 1.3f;
		paint.setARGB(REGION_COLOR, REGION_COLOR, REGION_COLOR, REGION_COLOR); 
		// Unlike the other overload this uses default source-over blending, so the circle is
		// composited over the mask rather than added.
		canvas.drawCircle(rectF.centerX(), rectF.centerY(), (float) offSet, paint);
		
		// setAlpha keeps RGB at REGION_COLOR, so the path's bounding rectangle is drawn in the
		// same gray at a higher alpha over the circle.
		paint.setAlpha(FRONT_COLOR);
		canvas.drawRect(rectF, paint);

		paint.setARGB(255, 255, 255, 255); 
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawPath(pointsPath, paint);
		
		return outCircleRect(new PointF(rectF.centerX(), rectF.centerY()), offSet);

	}
	 public static Path getBitmapBound(Bitmap mMaskBmp,int Tolerance,int SepVal,int MaxOffsetLen,int SampleDensity)
	    {	
	        int pAry[] = new int[4];
	        pAry[0]=0;
	        pAry[1]=0;
	        pAry[2]=mMaskBmp.getWidth()-1;
	        pAry[3]=mMaskBmp.getHeight()-1;
	        int[] bo = FilterJni.BHGetMaskBounderOffsetPoints(0L,mMaskBmp,pAry[0], pAry[1], pAry[2], pAry[3],Tolerance,SepVal,MaxOffsetLen,SampleDensity);
	        Path ph = new Path();
	        
	        final int V = 2;
	        int n = bo.length / V;
	        // The returned array is read as consecutive x,y pairs; it needs at least two values,
	        // and an odd trailing value is dropped by the integer division.
	        ph.moveTo(bo[0], bo[1]);
	        for (int i = 1; i < n; i++)
	        {
	            ph.lineTo(bo[i * V], bo[i * V + 1]);
	        }
	        ph.close();
	        return ph;
	    }
	 public static int getProperOffset(Bitmap input) {


		 
	        int pAry[] = new int[4];
	        FilterJni.BHMeasure(-1,input,pAry);
	          final Rect correctRect = new Rect(pAry[0],pAry[1],pAry[2],pAry[3]);
	    		if (!correctRect.isEmpty()) {
					
	    				Rect correctOriRect=new Rect(0,0,correctRect.width()-1,correctRect.height()-1);
						Bitmap xBitmap=Bitmap.createBitmap(correctRect.width(),correctRect.height(), Bitmap.Config.ALPHA_8);
						Canvas canvas=new Canvas(xBitmap);
						canvas.drawBitmap(input, correctRect, correctOriRect,null);
						
						int xOffset=FilterJni.ImageProcGetMeanWidth(xBitmap,0.6f);
						
						xBitmap.eraseColor(0);
						// Translating by the width and rotating 90 degrees draws the region
						// transposed; with the destination set to height-by-width, the copy still
						// fills this width-by-height bitmap, so the second measure runs across the
						// other axis.
						canvas.translate(correctRect.width(), 0);
						canvas.rotate(90);
						correctOriRect.bottom=correctRect.width()-1;
						correctOriRect.right  =correctRect.height()-1;

						canvas.drawBitmap(input, correctRect, correctOriRect,null);
						
						
						int yOffset=FilterJni.ImageProcGetMeanWidth(xBitmap,0.6f);					
						xBitmap.recycle();
						// The smaller mean width is scaled by 0.06; a minimum of 200 gives 12. An
						// empty measured rect returns 0.
						int meanWidth=(int) (Math.min(xOffset, yOffset)*0.06f);
						
						return  meanWidth;
	    		}
	    		
	    		return 0;
	    		
		
		
		
	}
	 
	 
	 /**
	  * Crops the mask region out of the paster and, for an edge width above 1,
	  * surrounds it with an outline of the given colors.
	  */
	 public static Bitmap getCropBitmapWithEdge(long MemPool,Bitmap mOriginPaster, int  EdgeWidth, int EdgeColor, int MaxNoiseCnt) {
		 
		 
		 Bitmap output=null;

		 // The paster is changed in place from here on, by the native reduce and then by filling
		 // its boundary path in opaque black.
		 FilterJni.BHReduceRegion(MemPool, mOriginPaster);
		 
			Path srcMask = PointAlgorithm.getBitmapBound(mOriginPaster, 0, 1, 10, 254);
			Paint srcPaint = new Paint();
			srcPaint.setStyle(Paint.Style.FILL);
			srcPaint.setAlpha(255);
			Canvas cs = new Canvas(mOriginPaster);
			cs.drawPath(srcMask, srcPaint);
		 
		 
			int[] cRectPArray  = new int[4]; 		
			FilterJni.BHMeasure(MemPool,mOriginPaster,cRectPArray);
			final Rect cRect   = new Rect(cRectPArray[0],cRectPArray[1],cRectPArray[2],cRectPArray[3]);
			


			if (!cRect.isEmpty()) 
			{
				
				output = Bitmap.createBitmap(cRect.width(),cRect.height(), Bitmap.Config.ARGB_8888);
				
				
				
				Bitmap fixmap = mOriginPaster.copy(Bitmap.Config.ALPHA_8, true);

			
				int mLineSize = (int) (EdgeWidth*1.0f);
				
				Path dstMask = PointAlgorithm.getBitmapBound(fixmap,mLineSize/2, 1,10, 1);
				
				// Moves the path into the padded bitmap's coordinates, where the crop starts at
				// (EdgeWidth, EdgeWidth).
				dstMask.offset(EdgeWidth-cRect.left, EdgeWidth-cRect.top);
				
				FilterJni.BHEclosion(MemPool, fixmap);
				FilterJni.BHCropByMask(MemPool, fixmap, output, cRect.left, cRect.top);

				
				if(EdgeWidth>1)
				{
				// Pads the crop by EdgeWidth on each side; EdgeWidth 10 and a 100-by-50 crop give
				// 120 by 70.
				Bitmap FinalBitmap = Bitmap.createBitmap(EdgeWidth*2+cRect.width(), EdgeWidth*2+cRect.height(),Bitmap.Config.ARGB_8888);	
				FinalBitmap.eraseColor(0); 
				Canvas Fcanvas=new Canvas(FinalBitmap);
				Fcanvas.drawBitmap(output, EdgeWidth, EdgeWidth,null);
				output.recycle();
				output=FinalBitmap;		
				
				Paint getPaint= new Paint();
				
				// Inverse fill with SRC and color 0 clears every pixel outside the boundary path.
				dstMask.setFillType(Path.FillType.INVERSE_WINDING);				
				getPaint.setStyle(Paint.Style.FILL);
				getPaint.setColor(0);				
				getPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
				Fcanvas.drawPath(dstMask, getPaint);

				dstMask.setFillType(Path.FillType.WINDING);	
				getPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				getPaint.setStrokeWidth(mLineSize);
				getPaint.setColor(EdgeColor);
				getPaint.setXfermode(null);
				getPaint.setAntiAlias(true);				
				// DST_OVER paints the edge color only behind existing pixels, so the EdgeWidth
				// stroke forms a band around the shape without covering it.
				getPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));				
				Fcanvas.drawPath(dstMask, getPaint);
				
				getPaint.setStyle(Paint.Style.STROKE);
				getPaint.setXfermode(null);
				// A stroke a fifth of the edge width, 2 for EdgeWidth 10, is drawn over the band
				// using the MaxNoiseCnt argument as its color.
				getPaint.setStrokeWidth(mLineSize*0.2f);
				getPaint.setColor(MaxNoiseCnt);				
				Fcanvas.drawPath(dstMask, getPaint);
				

								
				}
				
				
				
			}
				
			
		return output;
		}
	 
	
	

}
