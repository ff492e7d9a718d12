/*
 * Downloads one HTTP file to external storage on an AsyncTask, resuming from a .tmp file left by
 * an earlier run. startDownload stores source and target and executes the task; doInBackground
 * asks for the content length, checks free space and any existing target, then streams the rest of
 * the file into the .tmp with a Range request and renames it when complete. The worker records its
 * outcome in act and RESULT_CODE, which onPostExecute passes to callback.onFinish, while a cancel
 * calls onCancel instead. Progress reaches the optional ProgressBar and TextView through the
 * activity's UI thread, and callback.changeProgress on the worker thread.
 */
package com.evtatia.tools;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader extends AsyncTask<String, Integer, Void> {

	public static final int			RESULT_SUCCESS 					= 0;
	public static final int			RESULT_FAIL  					= 1;
	public static final int			RESULT_NOT_FINDED  				= 2;
	public static final int			RESULT_UNKNOWN  				= 3;
	public static final int			RESULT_NETWORK_FAIL_IMMEDIATE  	= 4;
	public static final int			RESULT_WRITE_LOCALDISK  		= 5;
	public static final int			RESULT_CONNECT_FIAL_TO_SERVER	= 6;
	public static final int			RESULT_DISK_NOT_ENOUGH		= 7;
	public static final int			RESULT_NONE  					= -1;
	
	/**
	 * act holds one of these; callback.onFinish receives whichever value the worker left last.
	 */
	public enum ST{
		NONE,
		GET_SIZE,
		GET_DATA,
		DOWNLOAD_START,
		DOWNLOADING,
		DOWNLOAD_FINISH,
		DOWNLOAD_FAIL,
		DOWNLOAD_CANCEL,
		
		WRITE_FAIL_TO_DISK,
		NOT_ENOUGH_DISK,
		CANNOT_CONNECT_TO_SERVER,
		NEED_PERMISSION,
	}
	
	/**
	 * Indexed by the RESULT_ codes 0 to 7.
	 */
	public static String[]			result_str_arr = {
										"Success",
										"Fail",
										"Can't find..",
										"Unknown fail..",
										"Currently Network fail..",
										"Write fail to local disk..",
										"Fail connect to server..",
										"Not enough disk space..",
	};
	
	private String					DOWN_URL = "";
	private String					FILE_NAME = "";
	/**
	 * Set to DOWNLOAD_START in onPreExecute, then by the worker to the outcome read in
	 * onPostExecute.
	 */
	private ST						act = ST.NONE;
	
    public Activity					activity = null;
    public Context					context = null;
    
	public int						RESULT_CODE = RESULT_NONE;
	public String					RESULT_STR  = "";
	public String					SRC_URL 	= "";
	public  String					SRC_FILE 	= "";
	public String					TAR_PATH 	= "";
	public String					TAR_FILE 	= "";
	/**
	 * src_file_size, progress_percentage and current_offet are written on the worker thread and
	 * read by the runnables posted to the UI thread.
	 */
	public int						src_file_size  		= 0;
	public int						progress_percentage = 0;
	public int						current_offet = 0;
	
	/**
	 * Set only by the five-argument startDownload; when true the target is deleted and fetched
	 * again instead of being kept.
	 */
	private boolean					delete_existing_file = false;  
	
	public ProgressBar				prog_bar = null;
    public TextView 				prog_info_text = null;
	
    /**
     * onPreExecute, onFinish and onCancel run on the UI thread as AsyncTask callbacks;
     * changeProgress is called from doInBackground on the worker thread.
     */
    public CALLBACK					callback = null;
    
	public interface CALLBACK {
		void onPreExecute();
		void onCancel();
		void onFinish(ST in_st);
	    void changeProgress(int in_progress_size, int in_current_size, int in_total_size );
	}
    
	public void setResult(int in_code){
		RESULT_CODE = in_code;
		if( RESULT_CODE >= 0 && RESULT_CODE < result_str_arr.length){
			RESULT_STR = result_str_arr[RESULT_CODE];
		}
		else{
			RESULT_STR = "";
		}
	}
	
	public void setResult(int in_code, String in_str){
		RESULT_CODE = in_code;
		RESULT_STR = in_str;
	}

	
	/**
	 * Returns the Content-Length of a Range bytes=0- request: -1 when the length is unknown, the
	 * URL is malformed or no connection is made, and -2 on any I/O failure, and both failure cases
	 * also set RESULT_FAIL.
	 */
	private int getFileSize( String in_url ){	
		int size = -1;
		URL url;
		try {
			url = new URL( in_url );
			HttpURLConnection url_conn = (HttpURLConnection)url.openConnection();
			
			if( url_conn == null ){
				log.Warnning("[ERROR] HttpDownloader> = URL connection fail,.. =");
				return size;
			}
			
			url_conn.setRequestProperty("Range", "bytes=0-");
			url_conn.connect();
			size = url_conn.getContentLength();
			url_conn.disconnect();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
			setResult(RESULT_FAIL, e.toString() );
			log.Warnning("[ERROR] HttpDownloader> request file  failed... 0000");
			return size;
		} catch (IOException e) {
			e.printStackTrace();
			setResult(RESULT_FAIL, e.toString() );
			
			log.Warnning("[ERROR] HttpDownloader> check wi-fi or internet on???");
			return -2;
		}
		
		log.Cat("[SUCCESS] HttpDownloader> request file size [" + size);
		
		return size;
	}
	
	/**
	 * The target directory is always under external storage: path a/b gives the storage root plus
	 * /a/b, and null or empty gives the root itself. An AsyncTask executes only once, so each
	 * download needs a new instance.
	 */
	public boolean startDownload( String in_src_url, String in_src_file, String in_target_path, String in_target_file ){
		SRC_URL = in_src_url;
		SRC_FILE = in_src_file;
		
		if( in_target_path != null && in_target_path.length() > 0 ){
			TAR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + in_target_path;
		}
		else{
			TAR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		
		TAR_FILE = in_target_file;

		String url = SRC_URL + "/" + SRC_FILE;
		this.execute( url );	// Actually downloading..
		
		return true;
	}
	
	/**
	 * Same as the four-argument form, but also sets whether an existing target is replaced.
	 */
	public boolean startDownload( String in_src_url, String in_src_file, String in_target_path, String in_target_file, boolean in_delete_existing_file ){
		SRC_URL = in_src_url;
		SRC_FILE = in_src_file;
		delete_existing_file = in_delete_existing_file;
		
		if( in_target_path != null && in_target_path.length() > 0 ){
			TAR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + in_target_path;
		}
		else{
			TAR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		
		TAR_FILE = in_target_file;

		String url = SRC_URL + "/" + SRC_FILE;
		this.execute( url );	// Actually downloading..
		
		return true;
	}
	
	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute after a cancel, so onFinish is not called
		// for a cancelled download.
		act = ST.DOWNLOAD_CANCEL;
		
		super.onCancelled();
		
		if( callback != null ){
			callback.onCancel();
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		
		super.onPostExecute(result);
		if( callback != null ){
			callback.onFinish(act);
		}
	}

	@Override
	protected void onPreExecute() {
		act = ST.DOWNLOAD_START;
		
		super.onPreExecute();	
		
		setUiView();
		
		if( callback != null ){
			callback.onPreExecute();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		super.onProgressUpdate(values);
	}

	@Override
	protected Void doInBackground(String... params) {
		// start to read file..
		progress_percentage = 0;
		
		// A size of zero or below (0, unknown -1, or -2 on I/O failure) falls to the else branch
		// below and ends as DOWNLOAD_FAIL.
		src_file_size  = getFileSize( params[0] );
		long available_disk_space = FileUtil.availableDiskSpace();
		
		if( src_file_size > 0 ){
				// Compares the whole file size with free space: needing 5000000 bytes with 4079616
				// free stops with NOT_ENOUGH_DISK before any download request.
				if( available_disk_space < src_file_size ){
					String error_str = "[ERROR] HttpDownloader> Disk space not enough, " + src_file_size + "/" + available_disk_space;
					log.Warnning( error_str );
					
					act = ST.NOT_ENOUGH_DISK;
					setResult(RESULT_DISK_NOT_ENOUGH, error_str); return null;
				}
				
				String target_full_path = TAR_PATH + "/" + TAR_FILE;
				
				if( delete_existing_file ){
					FileUtil.deleteFile( target_full_path );
					log.Cat("[INFO] HttpDownloader>  This file is deleted now : " + target_full_path );
				}
				else if( FileUtil.checkFileExist(target_full_path) ){
					act = ST.DOWNLOAD_FINISH;
					setResult(RESULT_SUCCESS); 
					
					log.Cat("##########################################################################");
					log.Cat("[INFO] HttpDownloader>  This file already exist : " + target_full_path );
					log.Cat("##########################################################################");
					
					return null;
				}			
				
				// data is written to a temporary file first, then renamed
				String tmp_exp_name = ".tmp";
				String target_full_path_tmp = target_full_path + tmp_exp_name;
				
				long offset = 0;
				String full_url_path = params[0];
				int original_size = src_file_size;
				int file_len = src_file_size;
				
				if( original_size <= 0 ){
					act = ST.CANNOT_CONNECT_TO_SERVER;
					setResult(RESULT_CONNECT_FIAL_TO_SERVER); return null;
				}
				
				HttpURLConnection url_conn;
				try {
					url_conn = (HttpURLConnection)new URL (full_url_path).openConnection();
					if( url_conn == null ){
						log.Warnning("[ERROR] HttpDownloader> = URL connection fail,.. =");
						act = ST.CANNOT_CONNECT_TO_SERVER;
						setResult(RESULT_CONNECT_FIAL_TO_SERVER); return null;
					}
					
					String full_path = target_full_path_tmp;
		 			String fin_full_path = target_full_path;
		 			
		 			RandomAccessFile fp;
		 			// rw mode creates the .tmp if absent and keeps existing bytes, so its length
		 			// is how much an earlier run already saved.
		 			fp = new RandomAccessFile( full_path, "rw");	// append.. mode check
					
					// resume from the end of an existing partial download
					if( fp != null){
						offset = fp.length();
						fp.seek(offset);
					}
					else {
						log.Warnning("[IMPOSSIBLE] HttpDownloader> mode is right?");
					}
					
					if( file_len > offset ){
						// Asks only for the rest of the file, e.g. offset 4096 sends
						// "bytes=4096-". A server that ignores Range sends the whole file, and
						// the .tmp is then written again from its start.
						url_conn.setRequestProperty("Range", "bytes=" + String.valueOf(offset) + "-");
						url_conn.connect();
						log.Cat( "HttpDownloader> connect------------" );
						
						file_len = original_size;
						
						if( offset > 0 && url_conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL ){
							offset = 0;
							fp.setLength(0);
						}
						
						InputStream is = url_conn.getInputStream();
						
						// Each pass reads up to 2048 bytes and writes exactly what was read at the
						// current end of the .tmp.
						byte[] tmp_buffer = new byte[2048];
						
						do {
							// A cancel keeps the .tmp, so a later run resumes from it.
							if( isCancelled() ){
								is.close();
								fp.close();
								url_conn.disconnect();
								return null;
							}
							int read_len = is.read(tmp_buffer);
							
							// read returns -1 at end of stream; reaching it before file_len bytes
							// are saved counts as a network failure and keeps the .tmp for a later
							// resume.
							if( read_len <= 0 ){
								log.Warnning("HttpDownloader> continue ["+offset+"/"+file_len+"]");
								setResult(RESULT_NETWORK_FAIL_IMMEDIATE);
								act = ST.CANNOT_CONNECT_TO_SERVER;
								is.close();
								fp.close();
								url_conn.disconnect();
								return null;
							}
							try {
								fp.write(tmp_buffer, 0, read_len);
							} catch (IOException e) {
								e.printStackTrace();
								
								setResult(RESULT_WRITE_LOCALDISK, e.toString() );								
								log.Warnning("HttpDownloader> data write to disk fail..  " + e.toString() );
								act = ST.WRITE_FAIL_TO_DISK;
								is.close();
								fp.close();
								
								url_conn.disconnect();
								return null;
							}
							
							offset += read_len;
							// Computed in double to avoid integer division: 1000 of 3000 bytes
							// gives 33.33, stored as 33.
							progress_percentage = (int)( (double)offset / (double)file_len * 100 );
							current_offet = (int)offset;
							setUiView();
							
							if( callback != null ){
								callback.changeProgress(progress_percentage, (int)offset, file_len );
							}
						} while ( offset < file_len );
						
						// ending on..
						FileUtil.renameFile( full_path, fin_full_path );
						act = ST.DOWNLOAD_FINISH;
						
						setResult(RESULT_SUCCESS);
						is.close();
						fp.close();
						url_conn.disconnect();
						log.Cat( "HttpDownloader> end of background doing------------------------" );
						
					} 
					else{
						// Reached when the .tmp already holds at least file_len bytes, such as a
						// 4096-byte file whose .tmp is 4096 bytes: it is renamed without
						// requesting the data.
						fp.close();
						FileUtil.renameFile( full_path, fin_full_path );
						act = ST.DOWNLOAD_FINISH;
						
						setResult(RESULT_SUCCESS);
					}
	 			
				} catch (MalformedURLException e) {
					act = ST.CANNOT_CONNECT_TO_SERVER;
					e.printStackTrace();
					setResult(RESULT_CONNECT_FIAL_TO_SERVER, "M:" + e.toString() );
					log.Warnning("HttpDownloader> MalformedURLException : " + e.toString() );
				} catch (IOException e) {
					// Every I/O failure in this block, whether opening the .tmp, connecting or
					// reading, is reported as NEED_PERMISSION with RESULT_FAIL and an E: prefix.
					act = ST.NEED_PERMISSION;
					e.printStackTrace();
					setResult(RESULT_FAIL, "E:" + e.toString() );
					log.Warnning("HttpDownloader> IOException : " + e.toString() );
				}			
				
		}
		else{
			String error_str = "[ERROR] HttpDownloader> Failed to get file size! " + src_file_size;
			log.Warnning( error_str );
			
			act = ST.DOWNLOAD_FAIL;
			setResult(RESULT_FAIL, error_str ); return null;
		}

		return null;
	}
    
    /**
     * Called from onPreExecute and after each chunk; each helper posts to the activity's UI thread
     * and does nothing unless both its view and the activity are set.
     */
    private void setUiView(){

    	// set progress bar;
    	setProgbarView();
    	// set progress info;
    	setProgInfoText();
    }
    
    private void setProgbarView() {
        if( prog_bar != null && activity != null ){
            activity.runOnUiThread( new Runnable(){
                        @Override
                        public void run() {
                        	// The bar runs from 0 to 100, so it takes progress_percentage
                        	// directly.
                        	prog_bar.setMax(100);
                        	prog_bar.setProgress(progress_percentage);
                        }
                    }
            );
        }	
	}
    
	private void setProgInfoText(){
		
        if( prog_info_text != null && activity != null ){
            activity.runOnUiThread( new Runnable(){
                        @Override
                        public void run() {
                        	// Shows raw byte counts such as 4096 / 8192, read when the runnable
                        	// runs rather than when it was posted.
                        	prog_info_text.setText( current_offet + " / " + src_file_size);
                        }
                    }
            );
        }	
	}
}
