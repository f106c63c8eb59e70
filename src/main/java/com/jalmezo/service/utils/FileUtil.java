/*
 * Static helpers for Android file work: copying a file or stream to a target file, checking
 * whether a path names an existing file (including a path held in a view's tag), renaming inside a
 * directory, locating app directories, and reading or writing whole files. Most failures are
 * swallowed, so callers learn of them only through a false, null or empty return value. Stream
 * methods close what they open, mostly through closeQuietly, and saveFile also closes the input
 * stream it is handed. App's shared context supplies the package name for external storage, the
 * crash directory and the private files used by writePersonalFile and readPersonalFile.
 */
package com.jalmezo.service.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.jalmezo.service.App;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileUtil {
	public static boolean moveFile(String sourceFilePath,String targetFilePath){
		return FileUtil.moveFile(new File(sourceFilePath),new File(targetFilePath));
	}
	/**
	 * Copies the source's bytes into the target in 1024-byte chunks, overwriting the target. The
	 * result is true only if every chunk is written and both streams close without error.
	 */
	public static boolean moveFile(File sourceFilePath,File targetFilePath){

		int byteread = 0; // 读取的字节数
		boolean isSuccess = false;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(sourceFilePath);
			fos = new FileOutputStream(targetFilePath);
			byte[] buffer = new byte[1024];

			while ((byteread = fis.read(buffer)) > 0) {
				fos.write(buffer, 0, byteread); // 将读取的字节写入到输出流
			}
			// Closing explicitly lets a failing close leave the result false. The finally block
			// then closes the streams a second time, which has no further effect on file streams.
			fis.close();
			fos.close();
			isSuccess = true;
		} catch (Exception e) {
		} finally {
			closeQuietly(fis);
			closeQuietly(fos);
		}
		return isSuccess;


	}
	
	/**
	 * Returns false for a null stream, on an I/O error, or when the current thread is interrupted
	 * mid-copy, and the target may then be left partly written. Whenever the stream is non-null,
	 * it is closed here.
	 */
	public static boolean saveFile(InputStream instream,File targetFilePath){ 

		boolean isSuccess = false;
		if(instream != null)  
		{   
			FileOutputStream out = null;  
			try{ 
				byte[] buf = new byte[1024]; 
				int ch = 0; 
				out = new FileOutputStream(targetFilePath); 
				while((ch = instream.read(buf)) != -1) 
				{ 
					// This is checked before each write so that a cancelled task stops early, and
					// the early return still runs the finally block.
					if(Thread.currentThread().isInterrupted()){ // 取消任务
						return false;
					}
					out.write(buf, 0, ch); 
				} 
				isSuccess = true;
			}catch (IOException e) { 
				e.printStackTrace(); 
			}finally{
				try { instream.close(); out.flush(); out.close(); } catch (Exception e) {}
			}
		}


		return isSuccess;


	}


	/**
	 * A null view gives false and a view with no tag gives true. Any other tag is read as a path
	 * and passed to isFileExists.
	 */
	public static boolean checkFileExistsFromViewTag( View view) {
		boolean re = true;
		if (view == null) {
			re = false;
		} else if (view.getTag() != null) {
			String photo_filePath;
			try {
				photo_filePath = view.getTag().toString();
				File file = new File(photo_filePath);
			} catch (Exception e) {
				return re;
			}
			re = isFileExists(photo_filePath);
		}
		return re;

	}

	/**
	 * A file counts as present only if it exists and is non-empty, so a zero-length file returns
	 * false. Null or blank paths also return false.
	 */
	public static boolean isFileExists(String filePath) {
		boolean re = false;
		if (!StringUtil.isNullOrEmpty(filePath)) {
			File file = new File(filePath);
			Log.e("isFileExists", "isFileExistsfilePath file Path:"
					+ file.getPath());
			if (file.exists()&&file.length()>0) {
				Log.e("isFileExists", "isFileExistsfilePath file exists");
				re = true;
			} else {
				Log.e("isFileExists", "isFileExistsfilePath file not exists");
			}
		}
		return re;

	}

	/**
	 * Unlike the single-path overload, this checks existence only, so an empty file returns true.
	 */
	public static boolean isFileExists(File imageFileDir, String fileName) {
		boolean re = false;
		if (imageFileDir != null) {
			if (!StringUtil.isNullOrEmpty(fileName)) {
				File file = new File(
						imageFileDir, fileName);
				Log.e("isFileExists",
						"isFileExistsfilePath file Path:" + file.getPath());
				if (file.exists()) {
					Log.e("isFileExists", "isFileExistsfilePath file exists");
					re = true;
				} else {
					Log.e("isFileExists",
							"isFileExistsfilePath file not exists");
				}
			}
		}
		return re;

	}

	/**
	 * Renames only when the old name exists in the directory. Exceptions are ignored.
	 */
	public static void renameFile(File imageFileDir, String oldFileName,
			String newFileName) {
		try {
			Log.e("renameFile", "renameFile oldFileName:" + oldFileName);
			File file = new File(
					imageFileDir, oldFileName);
			if (file.exists()) {
				file.renameTo(new File(
						imageFileDir, newFileName));
				Log.e("renameFile", "newFileName:" + newFileName);
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Returns the package-named folder on external storage, creating it on first use, or null when
	 * it cannot be created.
	 */
	public static File getStorageFile(){
		File storagePath = new File(Environment.getExternalStorageDirectory(), App.getSuperContext().getPackageName());
		if(!storagePath.exists()){
			if (!storagePath.mkdirs())
				storagePath = null;
		}
		return storagePath;
	}
	/**
	 * Holds the last crash directory resolved and is kept across calls.
	 */
	private static File crashDir;
	public static File getCrashDir(){
		// If the data directory is null, the previously cached value is returned, which is null
		// before any successful call.
		File dir = App.getSuperContext().getDataDirectory(App.getSuperContext());
		if(null != dir){
			crashDir = new File(dir, "crash");
			if(!crashDir.exists()){
				crashDir.mkdirs();
			}
		}
		return crashDir;
	}
	/**
	 * Writes the content to a private app file. Any earlier contents are replaced, because
	 * MODE_PRIVATE does not append.
	 */
	public static void writePersonalFile(String fileName, String content){   
        FileOutputStream fos = null;   
        try {   
            fos = App.getSuperContext().openFileOutput(
                    fileName, Context.MODE_PRIVATE);   
            byte[] bytes = content.getBytes();   
            fos.write(bytes);   
        } catch (Exception e) {   
            e.printStackTrace();   
        } finally {   
            try {   
                if(fos != null)   
                    fos.close();   
            } catch (IOException e) {   
                e.printStackTrace();   
            }   
        }   
    }
	/**
	 * Returns the whole private file decoded as UTF-8, or an empty string if opening or reading
	 * fails.
	 */
	public static String readPersonalFile(String fileName){   
        String str = "";   
        FileInputStream fis = null;   
          
        try {   
            fis = App.getSuperContext().openFileInput(fileName);
            int len = fis.available();
            byte[] buffer = new byte[len];   
            fis.read(buffer);   
            str = new String(buffer,"UTF-8");   
        } catch (Exception e) {   
            e.printStackTrace();   
        } finally {   
            try {   
                if(fis != null)   
                    fis.close();   
            } catch (IOException e) {   
                e.printStackTrace();   
            }   
        }   
        return str;   
    }
	/**
	 * Reads the entire file into one array sized from its length. Returns null if opening or
	 * reading fails.
	 */
	public static byte[] readFile(File mFile)
	 {
		 RandomAccessFile rFile = null ;
		 byte[] bytes = null ;
		 try
		 {
		  rFile =  new RandomAccessFile (mFile , "r");
		  bytes =  new byte [(int) rFile.length() ];
		  rFile.readFully(bytes );      
		 }
		 catch (Exception e )
		 {
		  e.printStackTrace();
		 }
		 finally
		 {
		  closeQuietly(rFile);
		 }
		 return bytes;
	 }
	//关闭流的方法
	public static void closeQuietly(Closeable closeable )
	{
		// Null is ignored and close errors are only printed, so callers can pass streams that were
		// never opened.
		if (closeable != null)
		{
			try
			{
				closeable.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
