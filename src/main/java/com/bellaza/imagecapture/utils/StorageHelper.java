/*
 * Builds File paths for captured images and videos under a root directory and turns them into
 * Uris. Each getOutputFile variant first makes sure its target directory exists, creating one
 * level with mkdir and returning null if that fails. It then composes a name from a timestamp or a
 * caller-given name, with IMG_/VID_ prefixes and .jpg/.mp4 extensions. The returned File is only a
 * path, and no file is created on disk. An unknown media type yields null. Most methods run a
 * PatchProxy check first and use their own body only when no dispatch is reported.
 */
package com.bellaza.imagecapture.utils;

import android.net.Uri;

import com.bellaza.infashion.lib.config.InFolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 存储相关的帮助类。存储相关的方法都放在这里。
 * 
 */
public class StorageHelper {
	
	/**
	 * Passed to every PatchProxy check here; when isSupport returns true, the call goes to
	 * accessDispatch and the local body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Only these two values select a name in the getOutputFile switches; any other type returns
	 * null.
	 */
	static final public int MEDIA_TYPE_IMAGE = 0;
	static final public int MEDIA_TYPE_VIDEO = 1;

	/**
	 * 隐藏缓存目录名
	 * @return
	 */
		
	public static String getCatchFile() {
		// Same hidden folder name that getOutputFile(int) passes as folderName.
		return IN_CAMERA_FOLDER_NAME_HIDE;
	}	
	
	
	/**
	 * 相机目录名
	 * @return
	 */
		
	public static String getCameraFile() {
		return IN_CAMERA_FOLDER_NAME;
	}	
	
	/**
	 * 获取输出文件位置的Uri
	 * 
	 * @param outputFile
	 * @return
	 */
	static public Uri getOutputUri(File outputFile){
		if (PatchProxy.isSupport(new Object[]{outputFile}, null, changeQuickRedirect, true, 5908, new Class[]{File.class}, Uri.class)){
			return (Uri) PatchProxy.accessDispatch(new Object[]{outputFile}, null, changeQuickRedirect, true, 5908, new Class[]{File.class}, Uri.class);
		}else {
			// Uri.fromFile only builds a file-scheme Uri from the path and does not require the
			// file to exist.
			return Uri.fromFile(outputFile);
		}
	}
	

	public static final String IN_CAMERA_FOLDER_NAME = "InCamera";
	public static final String IN_CAMERA_FOLDER_NAME_HIDE = ".inCameraHide";

	/**
	 * 获取输出文件的相关方法
	 * @param type
	 * @param rootPath - 根路径不带"/"-->如"mnt/sdcard/DCIM"
	 * @return
	 */
	static public File getOutputFile(int type, String rootPath, String folderName){
		if (PatchProxy.isSupport(new Object[]{type, rootPath, folderName}, null, changeQuickRedirect, true, 5909, new Class[]{int.class, String.class, String.class}, File.class)){
			return (File) PatchProxy.accessDispatch(new Object[]{type, rootPath, folderName}, null, changeQuickRedirect, true, 5909, new Class[]{int.class, String.class, String.class}, File.class);
		}else {
			/**
			 * 保证根目录存在
			 */
			File folder = new File(rootPath, folderName);
			// mkdir creates only the last level, so rootPath must already exist; if creation
			// fails, null is returned before any name is built.
			if (!folder.exists()){
				if (!folder.mkdir()){
					/**
					 * 目录无法创建
					 */
					return null;
				}
			}
			
			// Resolution is one second, so the name is IMG_ or VID_ plus 14 digits, and two calls
			// within the same second produce the same path.
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
			
			/**
			 * 创建文件
			 */
			File file = null;
			switch (type) {
			case MEDIA_TYPE_IMAGE:
				file = new File(folder.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
				break;
			case MEDIA_TYPE_VIDEO:
				file = new File(folder.getPath() + File.separator + "VID_"+ timeStamp + ".mp4");
				break;
			default:
				// Any other type leaves file null, even though the directory may just have been
				// created.
				break;
			}
		
			return file;
		}
	}
	
	/**
	 * A new file of the given type in the app's hidden camera folder.
	 */
	static public File getOutputFile(int type) {
		return getOutputFile(type, InFolder.FOLDER_IN_ROOT, IN_CAMERA_FOLDER_NAME_HIDE);
	}

	static public File getOutputFile(int type, String rootPath) {
		if (PatchProxy.isSupport(new Object[]{type, rootPath}, null, changeQuickRedirect, true, 5910, new Class[]{int.class, String.class}, File.class)){
			return (File) PatchProxy.accessDispatch(new Object[]{type, rootPath}, null, changeQuickRedirect, true, 5910, new Class[]{int.class, String.class}, File.class);
		}else {
			/**
			 * 保证根目录存在
			 */
			File folder = new File(rootPath);
			// Here rootPath itself is the target directory, with no folderName below it.
			if (!folder.exists()){
				if (!folder.mkdir()){
					/**
					 * 目录无法创建
					 */
					return null;
				}
			}
			
			/**
			 * 使用时间作为文件名
			 * yyyyMMddHHmmssSSS
			 */
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
			
			/**
			 * 创建文件
			 */
			File file = null;
			// The millisecond pattern gives 17 digits, so names take the form IMG_ plus 17 digits
			// plus .jpg.
			switch (type) {
			case MEDIA_TYPE_IMAGE:
				file = new File(folder.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
				break;
			case MEDIA_TYPE_VIDEO:
				file = new File(folder.getPath() + File.separator + "VID_"+ timeStamp + ".mp4");
				break;
			default:
				break;
			}
			return file;
		}
	}
	
	/**
	 * 根据用户指定文件名创建文件
	 * @param type
	 * @param rootPath
	 * @param folderName
	 * @param fileName - 要创建文件的文件名
	 * @param withExtension - 是否为文件名追加后缀名
	 * @return
	 */
	public static File getOutputFile(int type, String rootPath, String folderName, String fileName, boolean withExtension) {
		if (PatchProxy.isSupport(new Object[]{type, rootPath, folderName, fileName, new Byte(withExtension ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5911, new Class[]{int.class, String.class, String.class, String.class, boolean.class}, File.class)){
			return (File) PatchProxy.accessDispatch(new Object[]{type, rootPath, folderName, fileName, new Byte(withExtension ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5911, new Class[]{int.class, String.class, String.class, String.class, boolean.class}, File.class);
		}else {
			/**
			 * 保证根目录存在
			 */
			File folder = new File(rootPath, folderName);
			if (!folder.exists()){
				if (!folder.mkdir()){
					/**
					 * 目录无法创建
					 */
					return null;
				}
			}
			
			/**
			 * 创建文件
			 */
			File file = null;
			// imageName is built for every type but is used only for images when withExtension is
			// true.
			String imageName = fileName + ".jpg";
			
			switch (type) {
			case MEDIA_TYPE_IMAGE:
				// Images take fileName as given, with no IMG_ prefix; without the extension the
				// name is exactly fileName.
				if(withExtension)
					file = new File(folder.getPath() + File.separator + imageName);
				else 
					file = new File(folder.getPath() + File.separator + fileName);				
				break;
			case MEDIA_TYPE_VIDEO:
				// Videos always get a VID_ prefix: fileName clip gives VID_clip.mp4, or VID_clip
				// without the extension.
				if (withExtension)
					file = new File(folder.getPath() + File.separator + "VID_"+ fileName + ".mp4");
				else
					file = new File(folder.getPath() + File.separator + "VID_"+ fileName );
				break;
			default:
				break;
			}
			
			return file;
		}
	}

}
