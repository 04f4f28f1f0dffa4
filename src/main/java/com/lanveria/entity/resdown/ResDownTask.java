/*
 * Downloads one file into tempPath on a background thread and retries on I/O failure. Once every
 * byte has arrived, it unzips the file into the activity's image path and deletes the zip.
 * setDownInfo must be called before execute, because downLoad reads uri and tempPath. The
 * UI-thread callbacks only defer to AsyncTask.
 */
package com.lanveria.entity.resdown;

import android.os.AsyncTask;

import com.lanveria.entity.common.Log;
import com.lanveria.entity.common.SDTools;
import com.lanveria.made.AppActivity;
import com.lanveria.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResDownTask extends AsyncTask<Integer, Integer, Integer>{
	
	private static final int RECON = 5;
	
	private int offset;
	
	private HttpURLConnection conn = null;
	private String tempPath = null; //下载后zip文件所在路径
	private String folderPath; 		//被解压后的zip文件所在路径
	private String uri = null;
	
	private int recon = 0;
	private boolean  isDownloadDone=false;
	
	InputStream is;
	
	private void downLoad()
	{
		try{
			// Every attempt resets offset to 0, so a retry always requests bytes=0- and overwrites
			// the file from its start.
			offset=0;
			URL url = new URL(uri);
			conn = (HttpURLConnection)url.openConnection();
			conn.setConnectTimeout(6000);//设置链接超时，n-n<6s--》链接失败
			conn.setRequestProperty("Range","bytes=" + offset + "-");
			conn.setDoInput(true);
			int total = conn.getContentLength();

			{
				conn.connect();
				
				{
					is = conn.getInputStream();
					
					File file = new File( tempPath );
					if(!file.exists()){
						file.createNewFile();
					}
					
					RandomAccessFile threadFile = new RandomAccessFile( file,"rw" );
					threadFile.seek( offset );
					
					byte[] temp = new byte[1024];
					int len = 0;
					int percent = 0;
					while(-1 != ( len = is.read( temp , 0 , 1024))) {
						threadFile.write(temp, 0, len);
						offset += len;
						// The long multiply avoids int overflow once offset passes about 21 MB.
						// For example, 500000 of 2000000 bytes gives 25.
						percent = (int) (offset*100L/total);
						publishProgress( percent );
					}
					// Done only when the last percent reaches 100, which means offset is at least
					// total. An empty transfer leaves the flag false and skips unzipping.
					if ( 100 <= percent ) {
						isDownloadDone = true;
					}
				}
			}
		}catch(IOException e){
			e.printStackTrace();
			Log.i("LANVERIA", "reconnect...");
			
			// recon++ < RECON lets failures at counts 0 to 4 retry, so a download gets at most six
			// attempts. doInBackground resets the count for each run.
			if(recon++<RECON)
			{
				downLoad();
			}
			else
			{
				//reconnect more than defined times, stop this loop
				return;
			}
		}finally{
			conn.disconnect();
			try {
				if ( is != null ) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			offset = 0;
		}
	}

	@Override
	protected Integer doInBackground(Integer... nums) {
		recon = 0;
		isDownloadDone = false;
		//执行下载
		downLoad();
		//解压覆盖原有资源
		if ( isDownloadDone ) {
			ZipUtil.Unzip( tempPath, AppActivity.mActivity.getImagePath() );
			//判断原始路径文件夹是否为空
			SDTools.isFolderEmpty( folderPath );
			//删除临时zip包文件
			SDTools.deleteFile( tempPath );
		}
		
				
		return null;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
	public void setDownInfo( String uri, String tempPath, String folderPath )
	{
		this.uri = uri;
		this.tempPath = tempPath;
		this.folderPath = folderPath;
	}
	
}
