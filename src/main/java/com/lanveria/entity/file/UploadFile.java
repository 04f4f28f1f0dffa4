/*
 * Zips a file on a background thread, posts the zip as a multipart form to a URL, and reports the
 * outcome through a PHPResult code. The ThreadTask worker calls Utility.zipFile and then
 * upLoadFileRequest, which sends an "api" text field and a "crashfile" file part, then parses the
 * JSON reply. Either UI callback, after the run or on back press, deletes the zip and raises
 * LuaEvent.onDumpFileUpload(1). Codes in result: 0 when the reply's flag is 1, -3 for any other
 * flag, -2 for file, connection or parse errors.
 */
package com.lanveria.entity.file;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanveria.entity.common.Log;
import com.lanveria.entity.common.OnThreadTask;
import com.lanveria.entity.common.ThreadTask;
import com.lanveria.entity.php.PHPResult;
import com.lanveria.made.LuaEvent;
import com.lanveria.made.Utility;
import com.lanveria.util.StringUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class desc 用户上传文件类
 */
public class UploadFile {

    public static final int SEX_MAIL = 0;
    public static final int SEX_FEMAIL = 1;
    public static final int SEX_SECRET = 2;

    public static final String METHOD_VISITOR_UPLOADICON = "other#upcrashfile";

    private static final String TAG = "UserManager";
    
    private UpFileCallback mCallback;

    /**
     * Builds one text part: the prefix and boundary line, a Content-Disposition header naming the
     * key, a blank line, then the value. For key "api", value "x", prefix "--" and boundary
     * "*****" it gives "--*****\r\nContent-Disposition: form-data; name=\"api\"\r\n\r\nx\r\n".
     */
    private static final String addParam(String key, String value, String prefix, String boundary, String LINE_END) {
      StringBuilder sb = new StringBuilder();
      sb.append(prefix).append(boundary).append(LINE_END);
      sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(LINE_END).append(LINE_END);
      sb.append(value).append(LINE_END);
      return sb.toString();
    }

    private String getPath(Activity activity, Uri uri) {
        if (uri == null) {
            Log.e(this + "", "null uri!");
            return null;
        }
        String path = null;
        Cursor cursor = activity.managedQuery(uri, new String[] {
            MediaStore.Images.Media.DATA
        }, null, null, null);
        if (cursor == null) {
            path = uri.toString();
            Log.d("DEBUG", "uri = " + path);
            path = path.replace("file://", "");
            Log.d("DEBUG", "uri2 = " + path);
        } else {

            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(columnIndex);
        }

        return path;
    }

    /**
     * True means a regular file was found and deletion was attempted; the result of File.delete
     * itself is not consulted.
     */
    public boolean deleteFile(String target) {
        boolean ret = false;
        File file = new File(target);
        if (file.isFile() && file.exists()) {
            file.delete();
            ret = true;
        }
        return ret;
    }

    public void onThreadRun(Activity activity, final String filepath, final String api, final String url) {
        ThreadTask.start(activity, "", false, new OnThreadTask() {
            // Kept as fields of the task so the values set on the worker thread are visible to the
            // UI callbacks afterwards.
            PHPResult result = new PHPResult();
            String zipFilePath = "";

            @Override
            public void onAfterUIRun() {
                Log.i("result.code", "result.code:" + result.code);
                deleteFile(zipFilePath);
                LuaEvent.onDumpFileUpload(1);
            }

            @Override
            public void onThreadRun() {
                // The zip, not filepath, is what gets uploaded and later deleted.
                zipFilePath  = Utility.zipFile(filepath);
                Log.i("uploadPhoto", "开始上传  onThreadRun");
                Log.i("uploadPhoto", "开始上传" + filepath);
                Log.i("uploadPhoto", "filePathZip = " + zipFilePath + ", url = " + url + ", api = "
                        + api);
                upLoadFileRequest(zipFilePath, url, api, result);
            }

            @Override
            public void onUIBackPressed() {
                Log.i("result.code", "result.code:" + result.code);
                deleteFile(zipFilePath);
                LuaEvent.onDumpFileUpload(1);
            }
        });
    }

    public void setCallback(UpFileCallback bk){
    	mCallback = bk;
    }
    /**
     * The path must contain '/', and the file name sent is the text after the last one:
     * "/sdcard/a/dump.zip" sends "dump.zip", while "dump.zip" returns false without touching
     * result.
     */
    public boolean upLoadFileRequest(String filePath, String urlPath, String api,
            PHPResult result) {
        String fileName = "";
        boolean ret = false;
        int startPos = filePath.lastIndexOf("/");
        if (startPos != -1) {
            fileName = filePath.substring(startPos + 1);
            ret = true;
        }
        if (!ret) {
            return false;
        }
        String end = "\r\n";
        String twoHyphens = "--";
        // The same boundary is declared in the Content-Type header and opens every part, so both
        // must stay in step.
        String boundary = "*****";
        FileInputStream fIn = null;
        try {
            File sourceFile = new File(filePath);
            Log.i(TAG, "将要上传的文件：" + sourceFile.getAbsolutePath());
            // Opening the file before connecting makes a missing file fail with -2 before any
            // network traffic.
            fIn = new FileInputStream(sourceFile);

            Log.i(TAG, "获得文件输入流成功，文件大小：" + fIn.available());
        } catch (FileNotFoundException e) {
            Log.e("DEBUG", "[FileNotFoundException]");
            result.code = -2;
            return false;
        } catch (IOException e) {
            result.code = -2;
            Log.e("DEBUG", "[IOException while sending a picture]");
            return false;
        }

        HttpURLConnection conn;
        try {
            Log.i(TAG, "请求url:" + urlPath);
            URL url = new URL(urlPath);

            // Open a HTTP connection to the URL
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setDoInput(true); // Allow Inputs
            conn.setDoOutput(true); // Allow Outputs
            conn.setUseCaches(false); // Don't use a Cached Copy
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary="
                    + boundary);

            // Getting the output stream starts the request; the api part, the file part headers,
            // the file bytes and the closing delimiter must be written in this order.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            // DataOutputStream.writeBytes keeps only the low byte of each char, so the api text is
            // turned into ASCII first.
            final String str = StringUtil.nonAsciiToUnicode(api);
            Log.i(TAG, "参数：" + str);
            String crashfile = addParam("api", str, twoHyphens, boundary, end);

            Log.i(TAG, "crashfile = " + crashfile);
            dos.writeBytes(crashfile);

            dos.writeBytes(twoHyphens + boundary + end);
            dos.writeBytes("Content-Disposition: form-data; name=\"crashfile\";" + "filename=\""
                    + fileName + "\"" + end);
            dos.writeBytes("Content-Type: image/png" + end);
            dos.writeBytes("Content-Transfer-Encoding: binary" + end);
            dos.writeBytes(end);

            int size = fIn.available();
            Log.i("", "文件大小：" + size);
            // Each chunk is at most 1 MiB and at most what available() reports: a 2.5 MiB file
            // goes as 1 MiB, 1 MiB, 0.5 MiB; once available() is 0 the read length is 0, read
            // returns 0 and the loop stops.
            int maxBufferSize = 1024 * 1024;
            int bufferSize = Math.min(size, maxBufferSize);
            byte[] buffer = new byte[bufferSize];

            // read file and write it into form...
            int bytesRead = fIn.read(buffer, 0, bufferSize);

            while (bytesRead > 0) {
                dos.write(buffer, 0, bytesRead);
                bufferSize = Math.min(fIn.available(), maxBufferSize);
                bytesRead = fIn.read(buffer, 0, bufferSize);
            }

            dos.writeBytes("\r\n");
            // The closing delimiter "--*****--" ends the multipart body.
            dos.writeBytes(twoHyphens + boundary + twoHyphens + "\r\n");

            fIn.close();
            dos.flush();
            dos.close();
            Log.i(TAG, "往服务器写数据完成");
        } catch (MalformedURLException ex) {
            result.code = -2;
            Log.e("DEBUG", "[MalformedURLException while sending a picture]");
            return false;
        } catch (IOException e) {
            result.code = -2;
            Log.e("DEBUG", "[IOException while sending a picture]");
            return false;
        }

        try {
            // Waits for the server's status; anything but 200 returns false with result.code left
            // as it was.
            int responseCode = conn.getResponseCode();
            StringBuilder sb = new StringBuilder();
            Log.i(TAG, "上传头像，服务器返回：" + responseCode);
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream is = conn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            Log.i(TAG, "读数据完成");
            conn.disconnect();
            Log.i(TAG, "结果：" + sb.toString());

            // The reply must be a JSON object with an integer "flag"; the raw text is stored in
            // result.json, and a reply that fails to parse sets -2.
            JSONObject json = new JSONObject(sb.toString());
            if (1 == json.getInt("flag")) {
                result.code = 0;
            } else {
                result.code = -3;
            }
            result.json = sb.toString();
            return true;
        } catch (IOException e) {
            result.code = -2;
            return false;
        } catch (JSONException e) {
            result.code = -2;
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Callback shape for callers: success carries the reply data, failure carries nothing.
     */
    public interface UpFileCallback{
    	public void onSuccessed(String data);
    	public void onFailed();    	
    }
}
