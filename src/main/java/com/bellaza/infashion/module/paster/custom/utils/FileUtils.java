/*
 * File helpers where a zero-length file counts as absent and deletion is retried.
 */
package com.bellaza.infashion.module.paster.custom.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

	public static boolean isFileExist(String path){
		File file = new File(path);
		return (file.exists() && file.length() > 0);
	}
	
	public static boolean delete(String path){
		if(TextUtils.isEmpty(path))
			return false;
		File file = new File(path);
		int nRetry = 3;
		
		// Tries up to three deletes; an exception ends the retries and returns false.
		while(nRetry > 0){
			try{
				if(file.delete()){
					return true;
				}
			}catch(Exception e){
				break;
			}
			nRetry--;
		}
		return false;
	}
	
}
