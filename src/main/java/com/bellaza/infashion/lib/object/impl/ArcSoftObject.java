/*
 * Wraps ArcObjectTrackingProcessor as an ObjectInfo that follows one object across successive
 * frames of image bytes through three states. initialize prepares the processor and enters train.
 * The next getObjectRect call with a region registers it, moving to track on success or to idle on
 * any error code. In track, each frame yields the processor's result, cached in mCurrentRect for
 * getCurrentRect and getLocation. resetState returns to train for a new region, and onStop
 * releases the processor. Most methods first let PatchProxy dispatch a replacement registered
 * through changeQuickRedirect, returning that instead of running their own body.
 */
package com.bellaza.infashion.lib.object.impl;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.arcsoft.ot.ArcObjectTrackingProcessor;
import com.bellaza.infashion.lib.object.ObjectInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ArcSoftObject implements ObjectInfo
{
	public static final String TAG = "ArcSoftObjectInfo";
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Format value handed to processor.init together with the frame width and height.
	 */
	public final int imageFormat = 2050;

	private ArcObjectTrackingProcessor processor;

	/**
	 * Starts idle, so getObjectRect returns null until initialize has moved it to train.
	 */
	private State mState = State.idle;
	/**
	 * Last result from processor.tracking: null before the first tracked frame and after the
	 * object is lost. Registering a region leaves it unchanged.
	 */
	private Rect mCurrentRect;

	public ArcSoftObject(Context c)
	{
		processor = new ArcObjectTrackingProcessor(c);
	}

	/**
	 * Returns the processor's error code as is, but switches to train even when that code reports
	 * failure.
	 */
	@Override
	public int initialize(int width, int height)
	{
		if (PatchProxy.isSupport(new Object[]
		{ width, height }, this, changeQuickRedirect, false, 10693, new Class[]
				{ int.class, int.class }, int.class))
		{
			return ((Integer) PatchProxy.accessDispatch(new Object[]
			{ width, height }, this, changeQuickRedirect, false, 10693, new Class[]
			{ int.class, int.class }, int.class)).intValue();
		} else
		{
			int errorCode = processor.init(width, height, imageFormat);
			mState = State.train;
			return errorCode;
		}
	}

	@Override
	public State getState()
	{
		return mState;
	}

	/**
	 * Lets the next getObjectRect call with a non-null rect register a fresh region without
	 * reinitialising the processor; mCurrentRect keeps its old value until the next tracked frame.
	 */
	@Override
	public void resetState()
	{
		mState = State.train;
	}

	/**
	 * 输入ByteData数据，跟踪Rect区域的跟踪结果
	 */
	private Rect track(byte[] data,  Rect rect)
	{
		if (PatchProxy.isSupport(new Object[]
		{ data, rect }, this, changeQuickRedirect, false, 10694, new Class[]
				{ byte[].class,  Rect.class }, Rect.class))
		{
			return (Rect) PatchProxy.accessDispatch(new Object[]
			{ data, rect }, this, changeQuickRedirect, false, 10694, new Class[]
					{ byte[].class,  Rect.class }, Rect.class);
		} else
		{
			// In train, a null rect leaves the state unchanged. Either way this branch falls
			// through to return null, so the frame that sets the region never yields a rect.
			if (mState == State.train)
			{
				// 训练 传入区域矩形数据
				if (rect != null)
				{
					int errorCode = processor.setTrackingRegion(data, data.length, rect);
					// Zero means the region was accepted. Any other code drops to idle, where
					// every later call returns null until resetState or initialize runs.
					if (errorCode == 0)
					{
						mState = State.track;
					} else
					{
						mState = State.idle;
					}
					Log.e(TAG, "Set object region:[" + rect.left + "," + rect.top + "," + rect.right + ","
							+ rect.bottom + "] return " + errorCode);
				}
			} else if (mState == State.track)
			{
				// data.length is read as the buffer size, so data must be non-null here.
				mCurrentRect = processor.tracking(data, data.length);

				if (mCurrentRect != null)
				{
					Log.d(TAG, "Detected object tracking rect:[" + mCurrentRect.left + "," + mCurrentRect.top + ","
							+ mCurrentRect.right + "," + mCurrentRect.bottom + "]");
				} else
				{
					Log.d(TAG, "Tracking object lost.");
				}
				return mCurrentRect;
			}
		}
		return null;
	}

	/**
	 * mState is not changed here, so initialize has to run again before getObjectRect is used
	 * after stopping.
	 */
	@Override
	public void onStop()
	{
		if (PatchProxy.isSupport(new Object[]
		{}, this, changeQuickRedirect, false, 10695, new Class[]
		{}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]
			{}, this, changeQuickRedirect, false, 10695, new Class[]
			{}, Void.TYPE);
		} else
		{
			processor.uninit();
		}
	}

	@Override
	public Rect getObjectRect(byte[] data, Rect rect)
	{
		if (PatchProxy.isSupport(new Object[]
		{ data, rect }, this, changeQuickRedirect, false, 10696, new Class[]
				{ byte[].class, Rect.class }, Rect.class))
		{
			return (Rect) PatchProxy.accessDispatch(new Object[]
			{ data, rect }, this, changeQuickRedirect, false, 10696, new Class[]
					{ byte[].class, Rect.class }, Rect.class);
		} else
		{
			return track(data, rect);
		}
	}

	@Override
	public Rect getCurrentRect()
	{
		return mCurrentRect;
	}

	/**
	 * Maps positions 0 to 8 onto a 3x3 grid over mCurrentRect, row by row from top-left to
	 * bottom-right. For rect (10,20,30,40), 4 gives the centre (20,30) and 7 gives (20,40).
	 * Midpoints use integer division, so left 1 and right 4 give x 2.
	 */
	@Override
	public Point getLocation(int position)
	{
		if (PatchProxy.isSupport(new Object[]
		{ position }, this, changeQuickRedirect, false, 10697, new Class[]
				{ int.class }, Point.class))
		{
			return (Point) PatchProxy.accessDispatch(new Object[]
			{ position }, this, changeQuickRedirect, false, 10697, new Class[]
					{ int.class }, Point.class);
		} else
		{
			if (mCurrentRect == null)
				return null;
			Point p = new Point();
			switch (position)
			{
			case 0:
			{
				p.x = mCurrentRect.left;
				p.y = mCurrentRect.top;
			}
				break;
			case 1:
			{
				p.x = (mCurrentRect.left + mCurrentRect.right) / 2;
				p.y = mCurrentRect.top;
			}
				break;
			case 2:
			{
				p.x = mCurrentRect.right;
				p.y = mCurrentRect.top;
			}
				break;
			case 3:
			{
				p.x = mCurrentRect.left;
				p.y = (mCurrentRect.top + mCurrentRect.bottom) / 2;
			}
				break;
			case 4:
			{
				p.x = (mCurrentRect.left + mCurrentRect.right) / 2;
				p.y = (mCurrentRect.top + mCurrentRect.bottom) / 2;
			}
				break;
			case 5:
			{
				p.x = mCurrentRect.right;
				p.y = (mCurrentRect.top + mCurrentRect.bottom) / 2;
			}
				break;
			case 6:
			{
				p.x = mCurrentRect.left;
				p.y = mCurrentRect.bottom;
			}
				break;
			case 7:
			{
				p.x = (mCurrentRect.left + mCurrentRect.right) / 2;
				p.y = mCurrentRect.bottom;
			}
				break;
			case 8:
			{
				p.x = mCurrentRect.right;
				p.y = mCurrentRect.bottom;
			}
				break;
			}

			// A position outside 0 to 8 matches no case and returns a Point at (0,0).
			return p;
		}
	}
}
