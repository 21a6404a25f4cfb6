/*
 * Describes an art-text paster: visibility and selection flags, thumbnails, a res list of
 * BeanDataElement parts, color options and an optional BeanAKeyUseLocation placement, plus nested
 * types for highlight settings. copy builds a duplicate by calling BeanDataElement.copy on each
 * part and BeanAKeyUseLocation.copy on the placement. The element copy in turn clones its bright
 * list through a fastjson write-and-parse round trip. BeanDataElement also has a static helper
 * that decodes a local image file and subsamples large ones.
 */
package com.bellaza.infashion.lib.bean.paster;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BeanArtText extends BeanAbsPaster {

	public String fromWhere;
	public boolean is_visible;
	public String id;
	public String name;
	public String thumbUrl;
	public String smallThumbUrl;
	public boolean isSelect = false;
	public boolean is_common;
	public String selectedThumbUrl;
	public String orginRect;
	public String originRotate;
	public boolean border_clip;
	public List<BeanDataElement> res;
	public BeanAKeyUseLocation location;

	public boolean changeColor;
	public String defaultColor;
	public String thisColor;
	public List<String> colors;
	public boolean is_new;

	public static class BeanResUrl{
		public String curve;
		public String layer;
		public String pathCurve;
		public String pathLayer;
	}

	public static class BeanCurvePoint{
		public String x;
		public String y;
	}

	public static class BeanBrightWordCurve{
		public int type;
		public List<BeanCurvePoint> value;
	}

	public static class BeanBrightWordLayer{
		public String name;
		/**
		 * alpha defaults to the string "1", not a number, so any reader has to parse it.
		 */
		public String alpha = "1";
		public String sigma; //blur
		public String radius; //blur
		public String temperature;  //curve
		public List<String> color;
	}

	public static class BeanBrightWordConfig {

		public String allow_edit;

		public BeanResUrl res_url;//高亮的网络资源

		public List<BeanBrightWordLayer> layer;
		public List<BeanBrightWordCurve> curve;
	}

	/**
	 * Nearly every field, including sizes, margins and flags, is kept as a string; only
	 * changeColor is a boolean.
	 */
	public static class BeanDataElement {
		public static ChangeQuickRedirect changeQuickRedirect;

		public String alignBottom;

		public String alignLeft;

		public String alignRight;

		public String alignTop;

		public String bottom;

		public String eleType;

		public String height;

		public String hor;

		public String id;

		public String isBack;

		public String isRefer;

		public String left;

		public String name;

		public String right;

		public String text;

		public String textLimit;

		public String recTextLimit;

		public String top;

		public String url;

		public String ver;

		public String width;

		public String wrapLine;
		
		public String webFontParam;
		public List<BeanBrightWordConfig> bright;
		public String textType;

		public boolean changeColor;
		public String defaultColor;
		public String thisColor;

		/**
		 * Package-private and called by BeanArtText.copy for each res item. Strings and the
		 * boolean are assigned directly. bright is rebuilt, so the copy never shares
		 * BeanBrightWordConfig objects or their nested layer and curve lists with this element.
		 */
		BeanDataElement copy() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9521, new Class[0], BeanDataElement.class)) {
				return (BeanDataElement) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9521, new Class[0], BeanDataElement.class);
			}
			BeanDataElement ele = new BeanDataElement();
			ele.id = this.id;
			ele.url = this.url;
			ele.text = this.text;
			ele.name = this.name;
			ele.width = this.width;
			ele.height = this.height;
			ele.isRefer = this.isRefer;
			ele.isBack = this.isBack;
			ele.ver = this.ver;
			ele.hor = this.hor;
			ele.left = this.left;
			ele.right = this.right;
			ele.top = this.top;
			ele.bottom = this.bottom;
			ele.alignLeft = this.alignLeft;
			ele.alignRight = this.alignRight;
			ele.alignTop = this.alignTop;
			ele.alignBottom = this.alignBottom;
			ele.webFontParam = this.webFontParam;
			ele.textType = this.textType;
			ele.textLimit = this.textLimit;
			ele.recTextLimit = this.recTextLimit;
			ele.wrapLine = this.wrapLine;
			ele.eleType = this.eleType;
			ele.changeColor = this.changeColor;
			ele.defaultColor = this.defaultColor;
			ele.thisColor = this.thisColor;
			// Serializing to a JSON string and parsing it back as BeanBrightWordConfig gives new
			// objects at every level. If serialization yields empty text, ele.bright stays null.
			if (this.bright != null) {
				String json = JSON.toJSONString(this.bright);
				if (!TextUtils.isEmpty(json)) {
					ele.bright = JSON.parseArray(json, BeanBrightWordConfig.class);
				}
			} else {
				// A null bright on the source becomes an empty list on the copy, so the copy's
				// bright is never null on this path.
				ele.bright = new ArrayList<BeanBrightWordConfig>();
			}
			return ele;
		}

        /**
         * Returns null for a null or empty path. Otherwise it decodes twice: once for the size
         * only, then for the pixels with a sample factor chosen from the longer side.
         */
        public static Bitmap loadLocalBitmap(String filePath) {
            if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 9522, new Class[]{String.class}, Bitmap.class)) {
                return (Bitmap) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 9522, new Class[]{String.class}, Bitmap.class);
            }
            if(TextUtils.isEmpty(filePath)){
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels. If the
            // file cannot be decoded, both are -1, neither branch below fires, and the second
            // decode also returns null.
            options.inJustDecodeBounds = true;
            // decode path to get height and width
            BitmapFactory.decodeFile(filePath, options);
            int height = options.outHeight;
            int width = options.outWidth;

            // inSampleSize is the longer side divided by 2048, using integer division. For
            // example, 5000x3000 gives 2, while 4000x3000 gives 1 and decodes at full size. When
            // width equals height, the width is used as the longer side.
            options.inSampleSize = 1;
            final int MAX_SIZE = 2048;
            // The decoder rounds inSampleSize down to a power of two. A 7000-wide image gives 3,
            // which decodes as 2 at about 3500 wide, still above 2048.
            if (width >= height && width > MAX_SIZE) {
                options.inSampleSize = width / MAX_SIZE;
            } else if (height > width && height > MAX_SIZE) {
                options.inSampleSize = height / MAX_SIZE;
            }

            // Must be reset; left true, the second decode would return no bitmap, only the bounds
            // again.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            return bitmap;
        }
	}

	/**
	 * Unlike the element copy, this method has no Robust hook.
	 */
	public BeanArtText copy() {
		BeanArtText art = new BeanArtText();
		art.fromWhere = this.fromWhere;
		art.is_visible = this.is_visible;
		art.id = this.id;
		art.name = this.name;
		art.thumbUrl = this.thumbUrl;
		art.smallThumbUrl = this.smallThumbUrl;
		art.isSelect = this.isSelect;
		art.is_common = this.is_common;
		art.selectedThumbUrl = this.selectedThumbUrl;
		art.orginRect = this.orginRect;
		art.originRotate = this.originRotate;
		art.border_clip = this.border_clip;
		// The copy always gets a new non-null res list, empty when the source's is null or empty.
		art.res = new ArrayList<>();
		if (this.res != null && this.res.size() > 0) {
			// Every element must be non-null, since copy() is called on each one.
			for (BeanDataElement item : this.res) {
				art.res.add(item.copy());
			}
		}
		art.changeColor = this.changeColor;
		art.defaultColor = this.defaultColor;
		art.thisColor = this.thisColor;
		// colors is assigned by reference, so the copy and this object hold the same list object.
		art.colors = this.colors;
		art.is_new = this.is_new;
		// A null location stays null on the copy; otherwise the copy gets its own
		// BeanAKeyUseLocation.
		if (this.location != null) {
			art.location = this.location.copy();
		}
		return art;
	}
}
