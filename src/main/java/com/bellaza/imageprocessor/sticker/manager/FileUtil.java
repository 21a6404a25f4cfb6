/*
 * Static helpers that copy, delete and create files and folders on disk and unpack a zip from the
 * app's assets. copy checks whether the source is a directory or a file; copyFolder walks the
 * tree, recursing into subfolders and handing each file to copyFile, and calls deleteFile to clear
 * a non-directory at the destination first. Every public method first asks the Robust PatchProxy
 * whether a hot patch replaces it and, if so, forwards its arguments there and returns without
 * running its own body.
 */
package com.bellaza.imageprocessor.sticker.manager;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** 
 * 文件管理工具类
 */
public class FileUtil {
	/**
	 * Read by every PatchProxy check below and shared by all methods; nothing in this class
	 * assigns it, so it is set from outside.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * <p>复制指定文件或目录下的全部文件到指定位置</p>
	 * <p>暂缺功能：会覆盖重复文件，不支持剪切功能</p>
	 * 
	 * @param srcPath 源文件所在路径
	 * @param destPath 复制到的路径
	 * @param deleteOrigin 未使用，仅向下传递
	 * @throws IOException
	 */
	public static void copy(String srcPath, String destPath, boolean deleteOrigin) throws IOException{
		// The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the Object array the
		// patch dispatcher takes; the same encoding recurs in the other methods with a boolean
		// parameter.
		if (PatchProxy.isSupport(new Object[]{srcPath, destPath, new Byte(deleteOrigin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6298, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{srcPath, destPath, new Byte(deleteOrigin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6298, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		File srcFile = new File(srcPath);
		// A path that is neither a directory nor a file, such as one that does not exist, is
		// silently ignored.
		if (srcFile.isDirectory()) {
			copyFolder(srcFile, new File(destPath), deleteOrigin);
		}else if (srcFile.isFile()) {
			copyFile(srcFile, new File(destPath));
		}
	}
	
	/**
	 * <p>复制指定目录下的全部文件到指定位置</p>
	 * <p>暂缺功能：会覆盖重复文件，不支持剪切功能</p>
	 * 
	 * @param srcFile 源文件夹所在路径
	 * @param destFile 复制到的路径
	 * @param deleteOrigin 未使用，仅向下传递
	 * @throws IOException
	 */
	public static void copyFolder(File srcFile, File destFile, boolean deleteOrigin) throws IOException {
		if (PatchProxy.isSupport(new Object[]{srcFile, destFile, new Byte(deleteOrigin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6299, new Class[]{File.class, File.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{srcFile, destFile, new Byte(deleteOrigin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6299, new Class[]{File.class, File.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		// An identical path means there is nothing to copy; File.equals compares path names, not
		// the files they resolve to.
		if(srcFile.equals(destFile)){
			return;
		}
		// A plain file or missing path at the destination is removed (deleteFile does nothing for
		// a missing path) and the directory chain is created, so the children below have a parent
		// to land in; an existing destination directory is reused and its other entries are kept.
		if (!destFile.isDirectory()) {
			deleteFile(destFile);
			destFile.mkdirs();
		}
		File src;
		File dest;
		String[] files = srcFile.list();
		for (String name : files) {
			// Each name is joined onto both roots, so src/a/b.png lands at dest/a/b.png in the
			// same relative place; entries that are neither file nor directory are skipped.
			src = new File(srcFile.getPath() + File.separator + name);
			dest = new File(destFile.getPath() + File.separator + name);
			if (src.isFile()) {
				copyFile(src, dest);
			} else if (src.isDirectory()) {
				copyFolder(src, dest, deleteOrigin);
			}
		}
	}
	
	/** 
	 * 复制单个文件
	 * @param srcFile 源文件所在路径 
	 * @param destFile 拷贝到的文件夹路径（包括文件名）
	 * @throws IOException
	 */
	public static void copyFile(File srcFile, File destFile) throws IOException {
		if (PatchProxy.isSupport(new Object[]{srcFile, destFile}, null, changeQuickRedirect, true, 6300, new Class[]{File.class, File.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{srcFile, destFile}, null, changeQuickRedirect, true, 6300, new Class[]{File.class, File.class}, Void.TYPE);
			return;
		}
		// Without this return, the delete below would remove the source when both arguments name
		// the same path.
		if(srcFile.equals(destFile)){
			return;
		}
		// An existing destination is deleted first, so the copy replaces it rather than merging
		// with it.
		if(destFile.exists()){
			destFile.delete();
		}
		FileInputStream fis = new FileInputStream(srcFile);
		try {
			// The nested try blocks close the output stream first and the input stream last, and
			// each is closed even when the step inside throws.
			FileOutputStream fos = new FileOutputStream(destFile);
			try {
				FileChannel readChannel = fis.getChannel();
				FileChannel writeChannel = fos.getChannel();
				// The channel transfer copies from position 0 for the source's size at the time of
				// the call, with no byte array in this code.
				readChannel.transferTo(0, readChannel.size(), writeChannel);
			} finally {
				fos.close();
			}
		} finally {
			fis.close();
		}
	}
	
	/**
	 * 删除文件，可删除文件夹
	 * @param file 要删除的文件夹所在位置
	 */
	public static void deleteFile(File file) {
		if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 6301, new Class[]{File.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 6301, new Class[]{File.class}, Void.TYPE);
			return;
		}
		// A plain file is removed directly; a directory falls through to the recursive branch.
		if (file.exists() && file.isFile()) {
			file.delete();
		}
		// Children are deleted depth first because File.delete fails on a non-empty directory; the
		// folder itself is removed only after the loop has emptied it.
		if (file.isDirectory()) {
			File files[] = file.listFiles();
			for (File f : files) {
				deleteFile(f);
			}
			file.delete();
		}
	}
	
	/**
	 * 新建目录，已存在同名文件时先删除该文件
	 * @param folderPath 目录路径
	 * @param deleteFolder 未使用
	 * @return 创建成功返回true，失败返回false
	 */
	public static boolean createFolder(String folderPath, boolean deleteFolder) {
		if (PatchProxy.isSupport(new Object[]{folderPath, new Byte(deleteFolder ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6302, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{folderPath, new Byte(deleteFolder ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6302, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
		}
		File myFolderPath = new File(folderPath);
		// A plain file at the path would make mkdirs fail, so it is deleted first.
		if (myFolderPath.exists() && !myFolderPath.isDirectory()) {
			myFolderPath.delete();
		}
		// mkdirs also creates missing parents and returns false when the directory already
		// existed, so true means this call created it.
		return myFolderPath.mkdirs();
	}
	
	/**
	 * 从assets解压文件到指定目录
	 * @param context 活动的上下文
	 * @param zipFileString assets路径下的文件名
	 * @param outPathString 解压缩目标路径
	 * @param deleteOldFiles 是否覆盖已存在的文件
	 * @throws IOException
	 */
	public static void unZipFromAsserts(Context context, String zipFileString, String outPathString, boolean deleteOldFiles) throws IOException {
		if (PatchProxy.isSupport(new Object[]{context, zipFileString, outPathString, new Byte(deleteOldFiles ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6303, new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, zipFileString, outPathString, new Byte(deleteOldFiles ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6303, new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		// The output root is created up front; content already there is left in place.
		File dir = new File(outPathString);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The asset stream is wrapped by the ZipInputStream, whose close in the finally block
		// below also closes it.
		InputStream inputStream = context.getAssets().open(zipFileString);
		ZipInputStream inZip = new ZipInputStream(inputStream);
		try {
		ZipEntry zipEntry = inZip.getNextEntry();
		File file = null;
		// One 1024 * 1024 = 1,048,576 byte buffer is reused for every entry.
		byte[] bb = new byte[1024 * 1024];
		while (null != zipEntry) {
			if (zipEntry.isDirectory()) {
				file = new File(outPathString + File.separator + zipEntry.getName());
				// With deleteOldFiles false, entries already on disk are skipped; with true they
				// are written again, and mkdir on an existing folder just returns false.
				if (deleteOldFiles || !file.exists()) {
					file.mkdir();
				}
			} else {
				file = new File(outPathString + File.separator + zipEntry.getName());
				if (deleteOldFiles || !file.exists()) {
					// Opening the FileOutputStream truncates an existing file, so a rewritten
					// entry keeps no stale trailing bytes.
					file.createNewFile();
					FileOutputStream out = new FileOutputStream(file);
					try {
					int n;
					// read on a ZipInputStream returns -1 at the end of the current entry, so this
					// loop copies exactly one entry's bytes.
					while ((n = inZip.read(bb)) > 0) {
						out.write(bb, 0, n);
					}
					} finally {
						out.close();
					}
				}
			}
			// Moving to the next entry also passes over the unread data of an entry that was
			// skipped above.
			zipEntry = inZip.getNextEntry();
		}
		} finally {
		inZip.close();
		}
	}
}
