/*
 * Builds an in-memory tree of tag/text nodes from an XML stream and flattens it into label
 * configuration. create walks pull-parser events, transform turns each child of the root into a
 * map from its children's tags to their texts, and the two bitmap loaders read each map's Picture
 * as a PNG. They load from assets, or from the file system when the AssetManager is null.
 */
package com.sensetime.autolable;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Description:读取本类之后就直接转换成对应的XML的树，目前仅限于单一子节点，不支持同一父节点下面有多个相同子节点
 * </p>
 */

public class InXmlTree {    
	public String pTag;
	public String pText = null;
	public ArrayList<InXmlTree> pChildren;

	private InXmlTree(String tag, String text) {
		pTag = tag;
		pText = text;
		pChildren = new ArrayList<InXmlTree>();
	}

	public void print() {
		Log.i("JXT", pTag + ": " + pText);
		for (InXmlTree tree : pChildren) {
			tree.print();
		}
		Log.i("JXT", pTag + "_End");
	}

	/**
	 * A later grandchild with the same tag overwrites an earlier one in its map, and a child with
	 * no children yields an empty map.
	 */
	public ArrayList<Map<String, String>> transform() {
		ArrayList<Map<String, String>> resArrayList = new ArrayList<Map<String, String>>();
		for (InXmlTree c : pChildren) {
			Map<String, String> maps = new HashMap<String, String>();
			for (InXmlTree cc : c.pChildren) {
				maps.put(cc.pTag, cc.pText);
			}
			resArrayList.add(maps);
		}
		return resArrayList;
	}

	/**
	 * One bitmap per child of the root, in child order, so entry i matches map i of transform().
	 */
	public ArrayList<Bitmap> getOrderBitmaps(AssetManager asset, String path)
			throws IOException {
		ArrayList<Bitmap> resArrayList = new ArrayList<Bitmap>();
		ArrayList<Map<String, String>> attrs = this.transform();
		for (Map<String, String> attr : attrs) {
			String bitmappath = path + attr.get("Picture") + ".png";
			Bitmap bitmap;
			if (asset == null) {
				bitmap = BitmapFactory.decodeFile(bitmappath);
			} else {
				InputStream in = asset.open(bitmappath);
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			}
			resArrayList.add(bitmap);
		}
		return resArrayList;
	}

	/**
	 * Keyed by the Picture name, which is the key LabelStrategy looks up; two children naming the
	 * same picture end up as one entry.
	 */
	public HashMap<String, Bitmap> getBitmaps(AssetManager asset, String path)
			throws IOException {
		HashMap<String, Bitmap> result = new HashMap<String, Bitmap>();
		ArrayList<Map<String, String>> attrs = this.transform();
		for (Map<String, String> attr : attrs) {
			String bitmappath = path + attr.get("Picture") + ".png";
			Bitmap bitmap;
			if (asset == null) {
				bitmap = BitmapFactory.decodeFile(bitmappath);
			} else {
				InputStream in = asset.open(bitmappath);
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			}
			result.put(attr.get("Picture"), bitmap);
		}
		return result;
	}

	/**
	 * parentInXmlTree tracks the open node's parent and the stack holds older ancestors; END_TAG
	 * moves both up one level. For well-formed input the root is current again once it closes, and
	 * it is returned. A parse error prints a stack trace and returns whichever node is current.
	 */
	public static InXmlTree create(InputStream config) {
		XmlPullParser pullParser = Xml.newPullParser();
		int event = 0;
		try {
			pullParser.setInput(config, "utf-8");
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}

		try {
			event = pullParser.getEventType();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		Stack<InXmlTree> parentTrees = new Stack<InXmlTree>();
		InXmlTree parentInXmlTree = null;
		InXmlTree currentTree = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			try {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parentInXmlTree != null) {
						parentTrees.push(parentInXmlTree);
					}
					parentInXmlTree = currentTree;
					currentTree = new InXmlTree(pullParser.getName(), null);
					if (parentInXmlTree != null) {
						parentInXmlTree.pChildren.add(currentTree);
					}
					break;
				case XmlPullParser.END_TAG:
					if (parentInXmlTree != null) {
						currentTree = parentInXmlTree;
					}
					if (!parentTrees.empty()) {
						parentInXmlTree = parentTrees.pop();
					}
					break;
				case XmlPullParser.TEXT:
					// Every TEXT event overwrites the current node's text with newlines removed,
					// so text that follows a closed child is stored on the parent.
					currentTree.pText = pullParser.getText().replaceAll("\\n",
							"");
					break;
				default:
					break;
				}
				event = pullParser.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}

		return currentTree;
	}
}
