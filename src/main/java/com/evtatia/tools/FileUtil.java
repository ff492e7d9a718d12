/*
 * Static file helpers for deleting, renaming, checking, reading text, querying free space and
 * writing a .nomedia marker, plus one instance method that copies an app asset to disk through an
 * activity. Outcomes go into the static RESULT_CODE and RESULT_STR pair through setResult, so
 * every caller sees only the last result. deleteFiles resets a static counter that deleteRecursive
 * increments, so interleaved deletions would mix their counts.
 */
package com.evtatia.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtil{
	
	public static final int			RESULT_SUCCESS 			= 0;
	public static final int			RESULT_FAIL  			= 1;
	public static final int			RESULT_NOT_FINDED  		= 2;
	public static final int			RESULT_NOT_MAKED  		= 3;
	public static final int			RESULT_NONE  			= -1;
	
	/**
	 * Indexed by the RESULT_ codes 0 to 3; RESULT_NONE has no entry.
	 */
	public static String[]			result_str_arr = {
										"Success",
										"Fail",
										"Can't find..",
										"Can't make.."
	};
	
	/**
	 * Shared by every caller and every FileUtil instance, so it holds only the most recent
	 * outcome.
	 */
	public static int				RESULT_CODE = RESULT_NONE;
	public static String			RESULT_STR  = "";
	
	private static int				_count_deleted_files = 0;
	
	public Activity				activity = null;
	
	/**
	 * Looks the message up by code; a code outside the table, such as RESULT_NONE (-1), gives an
	 * empty string, while 3 gives Can't make..
	 */
	public static void setResult(int in_code){
		RESULT_CODE = in_code;
		if( RESULT_CODE >= 0 && RESULT_CODE < result_str_arr.length){
			RESULT_STR = result_str_arr[RESULT_CODE];
		}
		else{
			RESULT_STR = "";
		}
	}
	
	public static void setResult(int in_code, String in_str){
		RESULT_CODE = in_code;
		RESULT_STR = in_str;
	}
	
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static long availableDiskSpace() {
    	// Reports four blocks fewer than StatFs: with 4096-byte blocks and 1000 free, the result
    	// is 996 * 4096 = 4079616 bytes.
    	long size = 0;
    	String path = Environment.getExternalStorageDirectory().getAbsolutePath();
    	
    	// The long-returning StatFs getters exist only from JELLY_BEAN_MR2. Older devices use the int
    	// versions, and subtracting 4L widens the count to long before the multiply.
    	if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
    	{
	        StatFs stat = new StatFs( path );
	        long availableBlocks = stat.getAvailableBlocksLong() - 4;
	        size = stat.getBlockSizeLong() * availableBlocks;
    	}
    	else
    	{
    		StatFs stat = new StatFs( path );
    		long availableBlocks = stat.getAvailableBlocks() - 4L;
    		size = stat.getBlockSize() * availableBlocks;    		
    	}
        
        return size;
    }
	
	/**
	 * Runs rm -r in a separate process and does not wait for it, so the folder may still exist
	 * when this returns; the success log means only that the process started, and a failure to
	 * start it is ignored.
	 */
	public static void deletefolder(String in_fullpath ){
		
		File file_obj = new File(in_fullpath);
		
		if( file_obj.exists() ){
			// pass the path as a single argument so spaces in it are not split
			String[] command = { "rm", "-r", in_fullpath };
			Runtime runtime = Runtime.getRuntime(); 
			
			try {
				runtime.exec(command);
			    log.Cat( "deleteFiles >>>>>>>> success!" + in_fullpath ); 
			} catch (IOException e) {
			} 			
		}
	}
	
	/**
	 * Deletes children before their directory, since File.delete removes only empty directories,
	 * and counts each visited entry whether or not delete succeeded.
	 */
	static void deleteRecursive(File fileOrDirectory ) {
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            deleteRecursive(child);
	    	
	    log.Cat( fileOrDirectory.getName() + "> delete!" ); 
	    fileOrDirectory.delete();
	  
	    _count_deleted_files += 1;
	}
	
	public static int deleteFiles(String in_fullpath, boolean bSelf){
		_count_deleted_files = 0;
		File file_obj = new File(in_fullpath);
		
		if( file_obj.exists() ){
			log.Cat( "deleteFiles >>>>>>>> success!" + in_fullpath );
			// Only the contents are removed here; the top entry itself goes only when bSelf is
			// true. A folder holding two files gives 2, or 3 with bSelf.
			if( file_obj.isDirectory() )
				for (File child : file_obj.listFiles())
					deleteRecursive( child );
			if( bSelf ){
				_count_deleted_files += 1;
				file_obj.delete();
			}
			return _count_deleted_files;
		}
		return 0;
	}
	
	public static boolean checkFileExist( String in_fullpath_file ){
		File file = new File( in_fullpath_file );
		return file.exists();
	}
	
	/**
	 * Returns false both when the source is missing and when renameTo fails.
	 */
	public static boolean renameFile(String in_src, String in_tar){
		File af = new File(in_src);
		if( af.exists() ){
			File bf = new File( in_tar );
	        if (af.renameTo(bf)) {
	            return true;
	        }
	        return false;
		}
		return false;
	}
	
	public static boolean deleteFile( String in_fullpath_file){
		File file = new File( in_fullpath_file );
		return file.delete();
	}
	
    @SuppressWarnings("unused")
    public static String getStringFromFile (String in_fullpath_file) throws Exception {
        File fl = new File(in_fullpath_file);
        FileInputStream fin = new FileInputStream(fl);
        String ret = null;
        try {
            ret = convertStreamToString(fin);
        } finally {
            //Make sure you close all streams.
            fin.close();
        }
        return ret;
    }

      /**
       * readLine strips line terminators and none are added back, so a file holding a, a newline,
       * then b yields ab; bytes are decoded with the default charset, and closing the reader
       * closes the stream.
       */
      public static String convertStreamToString(InputStream is) throws Exception {
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    StringBuilder sb = new StringBuilder();
    String line = null;
    while ((line = reader.readLine()) != null) {
      sb.append(line);
    }
    reader.close();
    return sb.toString();
  }
	
	/**
	 * Copies an asset to in_tar_path/in_tar_file through a .tmp sibling that is renamed only after
	 * every byte is written, so the final name never holds a partial copy; the outcome is also
	 * stored with setResult.
	 */
	public boolean copyFileFromAsset( String in_src_file, String in_tar_path, String in_tar_file){
		
    	if( activity == null ){
    		log.Warnning("[NEED] Set activity!");
    		setResult(FileUtil.RESULT_FAIL);
    		return false;
    	}
		
		boolean isFinished = false;
	    
	    File out_dir = new File(in_tar_path);
	    out_dir.mkdirs();
	    
	    try {
	    	
	        InputStream in = activity.getAssets().open(in_src_file);
	        
	        //Get the size of the file
	        int size = in.available();

	        //Open your local tmp file as the output stream
	        File out_file = new File( in_tar_path + "/" + in_tar_file + ".tmp");

	        OutputStream output = new FileOutputStream(out_file);
	        // Only the first buffer slot is used: the loop moves one byte per read, size times,
	        // where size is what available() reported at open.
	        byte[] buffer = new byte[256];

	        // reading.. writing..
	        for( int a=0; a < size; a++){
	        	int len = in.read(buffer, 0, 1);
	        	// A read that ends early closes both streams and returns false, leaving the
	        	// partial .tmp on disk.
	        	if( len <= 0 ){
	        		setResult(FileUtil.RESULT_FAIL);
	        		in.close();
	        		output.close();
	        		return false;
	        	}
	        	
	        	output.write(buffer , 0, 1);
	        }
            
	        
	        in.close();

            output.close();
            
	        isFinished = true;

	    } catch (IOException e) {
	    	e.printStackTrace();
	    	setResult(FileUtil.RESULT_FAIL, " : " + e.toString());
	    }	    

	    if( !isFinished ){
	    	return false;
	    }
	    
	    // rename on
	    File af = new File(in_tar_path + "/" + in_tar_file + ".tmp");
		File bf = new File( in_tar_path + "/" + in_tar_file );
	    if (af.renameTo(bf)) {
	    	setResult(FileUtil.RESULT_SUCCESS );
	    	return true;
	        
	    }
	    
	    setResult(FileUtil.RESULT_FAIL );
	    return false;
	}

	public static void refreshGallery( Context in_context, String in_full_path ){
        log.Cat("[INFO] refresh Gallery : " + in_full_path );
        in_context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + in_full_path )));
	}
    
    public static boolean createNoMediaFile( String in_path ){
    	
    	File dir_obj = new File( in_path );
    	if( !dir_obj.exists() ){
    		dir_obj.mkdirs();
    	}
    	
    	// Opening a FileOutputStream creates the empty marker, or truncates an existing one to
    	// zero bytes; false means the stream could not be opened or closed.
    	File file_obj = new File( in_path + "/.nomedia" );
    	boolean res = false;
    	
    	try {
    		FileOutputStream file_stream = new FileOutputStream( file_obj );
	    	file_stream.close();
			
	    	log.Cat("createNoMediaFile   success");
			res = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			
			log.Error("createNoMediaFile   FileNotFoundException:" + e.toString() );
		} catch (IOException e) {
			e.printStackTrace();
			
			log.Error("createNoMediaFile   IOException:" + e.toString() );
		} 
    	
    	return res;
    }

}
