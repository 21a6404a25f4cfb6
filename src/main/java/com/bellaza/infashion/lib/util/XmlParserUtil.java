/*
 * Turns XML from a stream, a file path or an asset into a UTF-8 string, then either runs a
 * caller's SAX ContentHandler over it or returns an XmlPullParser ready to read. Failures come
 * back as null or false instead of exceptions. The file and asset readers open and close their own
 * streams, while the stream variants leave closing to the caller. parseXMLInputstream,
 * parseXMLAssetFile and parseXMLFile each fetch a string first and call parseXMLString only when
 * it is not null.
 */
package com.bellaza.infashion.lib.util;

import android.content.res.Resources;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.util.EncodingUtils;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * XmlParser Util
 * 
 */
public class XmlParserUtil {

	/**
	 * 将InputStream转换为String
	 * 
	 * @param is
	 * @return
	 */
	public static String getStringFromInputstream(InputStream is) {
		// The stream is read to its end, then decoded as UTF-8.
		// Any exception gives null. The caller owns the stream and closes it.
		String buf = null;
		try {
			byte[] b = readFully(is);
			buf = EncodingUtils.getString(b, "UTF-8");
		} catch (Exception e) {
		}
		return buf;
	}

	private static byte[] readFully(InputStream is) throws IOException {
		// Copies in 4096-byte chunks until read returns -1, so the whole stream ends up in memory;
		// an empty stream gives an empty array, and IOExceptions pass to the caller.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] tmp = new byte[4096];
		int n;
		while ((n = is.read(tmp)) != -1) {
			bos.write(tmp, 0, n);
		}
		return bos.toByteArray();
	}

    /**
     * 从文件中得到字符串
     * @param filename
     * @return
     */
    public static String getStringFromFile(String filename) {
        String buf = null;
        FileInputStream fis = null;
        try {
            // A missing or unreadable file is swallowed and gives null; the finally block closes
            // the stream whether or not the read succeeded.
            fis = new FileInputStream(filename);
            buf = getStringFromInputstream(fis);
        } catch (Exception e1) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return buf;
    }

    /**
     * 从assets中得到字符串
     * @param res
     * @param asset
     * @return
     */
    public static String getStringFromAssetFile(Resources res, String asset) {
        String buf = null;
        InputStream is = null;
        try {
            is = res.getAssets().open(asset);
            // Any error opening or reading the asset gives null, and the stream is closed in
            // finally.
            buf = getStringFromInputstream(is);
        } catch (Exception e1) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return buf;
    }

    /***
     * 解析XML字符串｛使用SAX的方法｝
     * 
     * @param buf
     * @param ch
     * @return
     */
    public static boolean parseXMLString(String buf, ContentHandler ch) {
        // Returning early on null keeps StringReader from being built on null.
        if (buf == null) {
            return false;
        }
        XMLReader xr = null;
        try {
            SAXParserFactory saxFactory = SAXParserFactory.newInstance();
            // A new factory and reader are made on each call, so no reader is shared between
            // parses.
            xr = saxFactory.newSAXParser().getXMLReader();
            //不解析外部实体，解析器不支持时忽略
            try {
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            xr.setContentHandler(ch);
            StringReader sr = new StringReader(buf);
            InputSource is = new InputSource(sr);
            // The handler gets its callbacks synchronously inside parse. Any parser or IO error,
            // including one thrown by the handler, makes the method return false, though callbacks
            // already delivered are not undone.
            xr.parse(is);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 解析XML输入流｛使用SAX的方法｝
     * 
     * @param is
     * @param ch
     * @return
     */
    public static boolean parseXMLInputstream(InputStream is, ContentHandler ch) {
        boolean ret = false;
        // The stream is read to its end but not closed here.
        String buf = getStringFromInputstream(is);
        if (buf != null) {
            ret = parseXMLString(buf, ch);
        }
        return ret;
    }

    /***
     * 解析XML字符串｛使用SAX的方法｝
     * @param res
     * @param af
     * @param ch
     * @return
     */
    public static boolean parseXMLAssetFile(Resources res, String af, ContentHandler ch) {
        boolean ret = false;
        String buf = getStringFromAssetFile(res, af);
        if (buf != null) {
            ret = parseXMLString(buf, ch);
        }
        return ret;
    }

    /***
     * 解析XML字符串｛使用SAX的方法｝
     * @param filename
     * @param ch
     * @return
     */
    public static boolean parseXMLFile(String filename, ContentHandler ch) {
        boolean ret = false;
        String buf = getStringFromFile(filename);
        if (buf != null) {
            ret = parseXMLString(buf, ch);
        }
        return ret;
    }

    /**
     * 获取Inputstream Xml Parser（可以不关闭InputStream）
     * 
     * @param is
     * @return
     */
    public static XmlPullParser getXMLParserInputstream(InputStream is) {
        XmlPullParser xmlParser = null;
        try{
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            xmlParser = pullFactory.newPullParser();
        } catch (XmlPullParserException e0) {//失败时使用Xml提供的PullParser
            xmlParser = Xml.newPullParser();
        }
        try {
            // setInput does not consume the stream; the parser reads from it as the caller
            // advances, so the stream must stay open until parsing ends. A failure here returns
            // null.
            xmlParser.setInput(is, "utf-8");
        } catch (XmlPullParserException e) {
            xmlParser = null;
        }
        return xmlParser;
    }

    /**
     * 获取File Xml Parser
     * 
     * @param filename
     * @return
     */
    public static XmlPullParser getXMLParserFile(String filename) {
        // Returns null if the file does not exist or cannot be read. The file is read into memory
        // and its stream is closed before returning.
        XmlPullParser xmlParser = null;
        InputStream is = null;
        try {
            is = new FileInputStream(filename);
            // Wrapping the bytes in memory lets the returned parser keep working after the file
            // stream is closed in finally.
            xmlParser = getXMLParserInputstream(new ByteArrayInputStream(readFully(is)));
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return xmlParser;
    }
}
