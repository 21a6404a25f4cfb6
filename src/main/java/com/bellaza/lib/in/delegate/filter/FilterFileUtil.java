/*
 * Helpers for filter resources: building zip and unzip paths under the hidden filter folder,
 * reading text from assets or disk, choosing a cache directory, and copying or deleting files and
 * folder trees. The path builders join a key with a name that ImageUtils.getPasterMd5NameFromUrl
 * derives from the download URL. copy dispatches to copyFolder or copyFile, and copyFolder
 * recurses, using deleteFile to clear a plain file in the way of a target folder. The text readers
 * catch IOException and return the trimmed text gathered before the failure.
 */
package com.bellaza.lib.in.delegate.filter;

import android.content.Context;
import android.os.Environment;

import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.util.in.ImageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;

public class FilterFileUtil {
	/**
	 * Example: key "3" gives FOLDER_FILTER_HIDE/if3_<name>.zip, where <name> comes from the URL;
	 * the unzip path below differs only by the if_unzip prefix and the missing extension.
	 */
	public static String generateZipPath(String key,String url){
		return InFolder.FOLDER_FILTER_HIDE + File.separator + "if" +key + "_"+ImageUtils.getPasterMd5NameFromUrl(url,"","")+".zip" ;
	}
	
	public static String generateUnzipPath(String key,String url){
		return InFolder.FOLDER_FILTER_HIDE + File.separator + "if_unzip" +key + "_"+ImageUtils.getPasterMd5NameFromUrl(url,"","");
	}
	
    /**
     * Produces filterZipUrl/key/fileKey; the first argument is used as a directory prefix, not
     * fetched.
     */
    public synchronized static String getFilterResPath(String filterZipUrl, String key,
			String fileKey) {
		String filterPath = "";
		filterPath = getElementPathPre(key, filterZipUrl) + fileKey;
		return filterPath;
	}

	/**
	 * The trailing separator lets callers append a file name directly, as getFilterResPath does.
	 */
	public synchronized static String getElementPathPre(String key, String filterZipUrl) {
		return filterZipUrl+File.separator+key + File.separator; 
	}
	
	/**
	 * Treats a missing or zero-length file as absent, and returns false instead of throwing when
	 * the path is null or the check itself fails.
	 */
	public static boolean isFileExit(String path) {
		try{
		File image_file = new File(path);
		if (!image_file.exists() || image_file.length() <= 0) {
			return false;
		}
		}catch(Exception e){
			return false;
		}
		return true;
	}
	
	/**
	 * 读取assets中的文本文件，各行直接拼接
	 */
	public static String getFromAssets(Context context, String path) {
        // If the asset cannot be opened the result is empty; a read failure midway returns the
        // lines gathered so far.
        StringBuilder Result = new StringBuilder();
        try {
        	InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(path), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                Result.append(line);
            }
            
            bufReader.close();
            inputReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Result.toString().trim();
    }
	
	/**
     * 读取文件
     */
    public static String getFromLocal(String filePath) {
        StringBuilder Result = new StringBuilder();
        try {
        	// Same contract as the assets reader: lines are joined with no separator, and a
        	// missing file or read error yields the partial, trimmed text.
        	InputStreamReader inputReader = new InputStreamReader(new FileInputStream(filePath), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                Result.append(line);
            }
            
            bufReader.close();
            inputReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Result.toString().trim();
    }

	/**
	 * 以行为单位读取文件，常用于读面向行的格式化文件
	 * 
	 * @param fileName
	 *        文件名
	 * @return 文件内容
	 */
	public static String readFileByLines(String fileName) {
		String result = "";
		File file = new File(fileName);
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		try {
			// Unlike the other readers, FileReader uses the platform default charset, and each
			// line keeps a newline; the final trim drops the last one along with any leading or
			// trailing whitespace of the whole text.
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			int line = 1;
			// 一次读入一行，直到读入null为文件结束
			while ((tempString = reader.readLine()) != null) {
				builder.append(tempString);
				builder.append("\n");
				line++;
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		result = builder.toString().trim();
		return result;
	}
	
	/**
	 * Prefers the app's external cache dir, falls back to the internal cache dir, and only if both
	 * are null uses the external storage root; it returns null when that last step is skipped or
	 * fails.
	 */
	public static String getCachePath(Context context) {
		String cachePath = null;
		boolean externalExist = true;
		File ca = null;
		// externalExist records whether the external branch was tried; it gates the last-resort
		// fallback to the storage root.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
			ca = context.getExternalCacheDir();
		} else {
			externalExist = false;
		}

		if (ca == null) {
			ca = context.getCacheDir();
		}
		if (ca != null) {
			cachePath = ca.getPath();
		} else {
			if (externalExist) {
				try {
					cachePath = Environment.getExternalStorageDirectory().getPath();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return cachePath;
	}

	/**
	 * Directories are copied recursively; a single file is copied only when cover is true or
	 * toPath does not exist yet, and a path that is neither file nor directory is ignored.
	 */
	public static void copy(String fromPath, String toPath, boolean cover) throws IOException {
	    File sourceFile = new File(fromPath);
	    if (sourceFile.isDirectory()) {
	        copyFolder(sourceFile, new File(toPath),cover);
	    } else if (sourceFile.isFile() && (cover || !new File(toPath).exists())) {
	        copyFile(sourceFile, new File(toPath));
	    }
	}

	public static void copyFolder(File fromFolder, File toFolder,boolean cover) throws IOException {
        if(fromFolder.equals(toFolder)){
            return;
        }
	    // A plain file sitting at the target path is deleted so the folder can be created in its
	    // place.
	    if (!toFolder.isDirectory()) {
	        deleteFile(toFolder);
	        toFolder.mkdirs();
	    }
	    for (String child : fromFolder.list()) {
	        File sourceFile = new File(fromFolder.getPath() + File.separator + child);
	        File targetFile = new File(toFolder.getPath() + File.separator + child);
	        // With cover false, existing files keep their contents while missing ones are still
	        // filled in, so the copy merges into the target tree.
	        if (sourceFile.isFile()) {
	            if (cover || !targetFile.exists()) {
	                copyFile(sourceFile, targetFile);
	            }
	        } else if (sourceFile.isDirectory()) {
	            copyFolder(sourceFile, targetFile,cover);
	        }
	    }
	}

	public static void copyFile(File fromFile, File toFile) throws IOException {
		if(fromFile.equals(toFile)){
		    return;
		}
		// The target is removed first so the channel transfer writes into a fresh file.
		if (toFile.exists()) {
		    toFile.delete();
		}
		FileInputStream inputStream = new FileInputStream(fromFile);
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(toFile);
			FileChannel fcin = inputStream.getChannel();
			FileChannel fcout = outputStream.getChannel();
			fcin.transferTo(0, fcin.size(), fcout);
		} finally {
			// Closing each stream also closes the channel obtained from it.
			inputStream.close();
			if (outputStream != null) {
				outputStream.close();
			}
		}
	}

	/**
	 * Directories are emptied depth-first before the directory itself is removed, since
	 * File.delete fails on a non-empty directory.
	 */
	public static void deleteFile(File file) {
		if (file.exists() && file.isFile()) {
			file.delete();
		}
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				deleteFile(child);
			}
			file.delete();
		}
	}
}
