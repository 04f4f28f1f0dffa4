/*
 * Sends HTTP requests with a new Apache `HttpClient` for each call, built with a 15 second connect
 * timeout and a 30 second read timeout. `post` checks connectivity first, sends the pairs as a
 * UTF-8 form body and reports both through the returned `HttpResult` and through the
 * `ResponseListener`. `getByteArray` reads a whole response body into memory before it reaches the
 * caller. `get` executes its request and returns an `HttpResult` built by its own constructor.
 */
package com.lanveria.boyaaad.httpUtil;

import android.content.Context;

import com.lanveria.boyaaad.network.ResponseListener;
import com.lanveria.boyaaad.util.NetworkUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * http请求工具类
 */
public class HttpUtil
{

    /**
     * 连接超时时间
     */
    private static final int CONNECTION_TIMEOUT = 15000;
    /**
     * 读取超时时间
     */
    private static final int SO_TIMEOUT = 30000;

    /**
     * The timeouts, in milliseconds, are set on the params before the client is built, so they
     * apply to every request that client makes.
     */
    private static HttpClient createHttpClient() {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
        return new DefaultHttpClient(params);
    }

    /**
     * Exceptions from execute, including timeouts, are printed and not thrown, so callers always
     * receive an `HttpResult`.
     */
    public static HttpResult get(String url, Context context) {
        HttpResult result = new HttpResult();

        HttpClient httpClient = createHttpClient();
        InputStream in = null;
        try {
            HttpGet get = new HttpGet(url);

            // exec request
            httpClient.execute(get);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Each read returns up to 10240 bytes, and only the count actually returned is written, so
     * short reads are handled. The stream is not closed here; `post` closes it in its finally
     * block.
     */
    private static byte[] getByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 10];
        int len;

        len = is.read(buffer);
        while (len != -1) {
            baos.write(buffer, 0, len);
            len = is.read(buffer);
        }

        byte[] result = baos.toByteArray();
        baos.close();

        return result;
    }

    /**
     * 将inputstream转为string
     */
    private String parseContent(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        line = reader.readLine();
        while (line != null) {
            sb.append(line);
            line = reader.readLine();
        }
        return sb.toString();
    }

    /**
     * `listener.onSuccess` fires only for a 200 response with a body stream, and `result.result`
     * is filled before it. A non-200 response calls neither listener method and leaves status at
     * that HTTP code.
     */
    public static HttpResult post(String url, ArrayList<BasicNameValuePair> pairs,
            Context context, ResponseListener listener)
    {
        HttpResult result = new HttpResult();
        boolean isNetwork = NetworkUtil.isNetworkAvailable(context);

        // With no network, no request is made, and status -1 lets callers tell this case apart
        // from the -2 used for failed requests.
        if (!isNetwork) {
            result.status = -1;
            listener.onError(result);
        }
        else {
            HttpClient httpClient = createHttpClient();
            InputStream in = null;
            try {
                HttpPost post = new HttpPost(url);
                post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

                // exec request
                HttpResponse response = httpClient.execute(post);
                if (response != null) {
                    if (response.getStatusLine().getStatusCode() == 200) {
                        in = response.getEntity().getContent();
                        if (in != null) {
                            result.result = getByteArray(in);
                            listener.onSuccess(result);
                        }
                        else {
                            result.status = -2;
                            listener.onError(result);
                        }
                    }
                    // On a 200 this runs after the listener calls, so the listener sees status
                    // before it is set to the HTTP code here.
                    result.status = response.getStatusLine().getStatusCode();
                }
                else {
                    result.status = -2;
                    listener.onError(result);
                }

            } catch (Exception e) {
                result.status = -2;
                listener.onError(result);
            } finally {
                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        result.status = -2;
                        listener.onError(result);
                    }

                }
            }
        }
        return result;
    }
}
