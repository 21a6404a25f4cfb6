/*
 * Overwrites a file at one fixed path with text encoded as GBK, either a single string or a list
 * written as lines ended by CRLF. Each call opens a new FileOutputStream, which truncates the
 * file, so only the content of the latest call remains. Null or empty input only logs an error and
 * leaves the file untouched, and I/O errors are printed rather than thrown to the caller.
 */
package com.bellaza.infashion.common.storage;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

public class StringFileWriter {
	
	private static final String LOG_TAG="StringFileWriter" ;
	private String mFilePath;
	
	/**
	 * The path is only stored here; nothing touches the file until a write call.
	 */
	public StringFileWriter(String filePath) {
		mFilePath = filePath ;
	}

	public void write( String str ){
		if ( str == null || str.length() == 0 ) {
			Log.e(LOG_TAG, "invalid string !");
			return ;
		} 
		FileOutputStream fileOut = null;
		BufferedWriter bufWriter = null;
		try {
			fileOut = new FileOutputStream( mFilePath );
			// Encoded as GBK, the charset StringFileReader decodes.
			bufWriter = new BufferedWriter( new OutputStreamWriter(fileOut, "gbk") );
			bufWriter.write( str );
			bufWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			try {
				if(bufWriter != null){
					bufWriter.close() ;
				}
				if ( fileOut != null ) {
					fileOut.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Each element becomes str plus CRLF, so ["a","b"] writes "a\r\nb\r\n"; a null element is
	 * written as the text "null".
	 */
	public void write( List<String> stringList ){
		if ( stringList == null || stringList.size() == 0 ) {
			Log.e(LOG_TAG, "invalid list !");
			return ;
		}
		OutputStream fileOut = null;
		BufferedWriter bufWriter = null;
		try {
			fileOut = new FileOutputStream( mFilePath );
			bufWriter = new BufferedWriter( new OutputStreamWriter(fileOut, "gbk") );
			for( String str : stringList ){
				bufWriter.write( str+ "\r\n" );
			}
			// Flushing pushes the buffered characters through the GBK encoder before the streams
			// are closed.
			bufWriter.flush();

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			try {
				if(bufWriter != null){
					bufWriter.close() ;
				}
				if ( fileOut != null ) {
					fileOut.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
