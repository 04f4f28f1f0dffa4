/*
 * Sends form-encoded POST requests through Apache HttpClient and records the outcome in a
 * PHPResult supplied by the caller. Both public methods build a new client through getClient and
 * post the map entries as UTF-8 form fields. postURL then parses the body with JSONUtil and turns
 * a server-reported error into a result code. postXmlURL leaves the raw body in result.json. Codes
 * set here are -1 for a transport or HTTP failure, -2 for unparseable JSON and -3 for an error
 * reported by the server.
 */
package com.lanveria.entity.php;

import com.lanveria.entity.common.APNUtil;
import com.lanveria.entity.common.Log;
import com.lanveria.made.AppActivity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PHPRequest {
	
	private static final String TAG = "PHPRequest：";
	
	/**
	 * Every call builds a new client, so requests share no connection state. The defaults are
	 * 20000 ms for both connect and read, Nagle left on, stale checks off and redirects not
	 * followed. A positive timeout then overrides both values: 5000 gives 5 s each, while 0 or a
	 * negative value keeps 20000.
	 */
	private HttpClient getClient(int timeout){
		HttpParams p = new BasicHttpParams();
		final int socketTimeout = 20000;
		final int bufferSize = 8192;
		HttpConnectionParams.setConnectionTimeout(p, socketTimeout);//设置连接超时
		HttpConnectionParams.setSoTimeout(p, socketTimeout);//设置套接字超时
		HttpConnectionParams.setSocketBufferSize(p, bufferSize);
		HttpConnectionParams.setTcpNoDelay(p, false);
		HttpConnectionParams.setStaleCheckingEnabled(p, false);
		HttpClientParams.setRedirecting(p, false);

		HttpClient client = new DefaultHttpClient(p);
		setProxy(client);
		
		if (timeout > 0){
			//设置超时
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
		}
		return client;
	}
	
	/**
	 * Reads the APN settings of the static AppActivity.mActivity. A proxy route is set only when
	 * the APN reports a proxy with a non-null host. With no APN proxy, the default proxy is
	 * cleared explicitly. A reported proxy with a null host leaves the setting untouched.
	 */
	private static void setProxy(HttpClient client){
		AppActivity mActivity = AppActivity.mActivity;
		if (APNUtil.hasProxy(mActivity)){
			String proxyHost = APNUtil.getApnProxy(mActivity);
			if (proxyHost != null){
				int port = APNUtil.getApnPortInt(mActivity);
				HttpHost proxy = new HttpHost(proxyHost, port);
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}else{
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
		}
	}
	
	/**提交post请求*/
	public void postURL(final String url,final PHPResult result,final Map<String,String> params,int timeout){
		// Resetting first keeps values from an earlier call out of this one. A null result is only
		// logged, because there is nowhere to report the failure.
		if (result != null){
			result.reset();
		}else{
			Log.e(TAG, "null PHPResult");
			return ;
		}
		
		HttpClient client = getClient(timeout);//timeout
		HttpPost request = new HttpPost(url);
		
		// Catches run from specific to general: the first three exception types all extend
		// IOException and would be unreachable after it. Each sets code -1 with a short text, and
		// the catch-all reuses the IOException text.
		try {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Entries become form fields in the map's iteration order, and an empty map posts an
			// empty body.
			Iterator<Entry<String, String>> iter =  params.entrySet().iterator(); 
			Entry<String ,String>  entry;  
			
			while(iter.hasNext()){
				entry = iter.next();
				nvps.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
			}
			request.setEntity(new UrlEncodedFormEntity(nvps,HTTP.UTF_8));
			
			HttpResponse response = client.execute(request);
			int stateCode = response.getStatusLine().getStatusCode();
			// Only 200 counts as success. Any other status, such as 404, sets code -1 with the
			// number as the error text, here "404". Because redirects are off, a 3xx reply also
			// lands here.
			if (stateCode == HttpStatus.SC_OK){
				HttpEntity entity = response.getEntity();
				
				result.json = EntityUtils.toString(entity);
				Log.d("PHP", "json="+result.json);
			}else{
				result.code = -1;
				result.setError(stateCode+"");
			}
		} catch (MalformedURLException e) {
			Log.e("PHPPost", e.getMessage());
			result.code = -1;
			result.setError("MalformedURLException");
		} catch (ProtocolException e){
			Log.e("PHPPost", e.getMessage());
			result.code = -1;
			result.setError("ProtocolException");
		} catch (ConnectTimeoutException e) {
			Log.e("PHPPost", e.getMessage());
			result.code = -1;
			result.setError("ConnectTimeoutException");
		} catch (IOException e){
			Log.e("PHPPost", e.getMessage());
			result.code = -1;
			result.setError("IOException");
		} catch (Exception e){
			Log.e("PHPPost", e.getMessage());
			result.code = -1;
			result.setError("IOException");
		}
		
		// JSON handling runs only while code still equals 0, so transport failures skip parsing
		// and keep their -1.
		if (result.code == 0){
			result.obj = JSONUtil.parse(result.json);
			if (result.obj == null){
				result.code = -2;
				result.setError("parse json error");
			}else{
				String error = JSONUtil.checkErrorType(result.obj);
				// Only a non-blank error string counts. A null or whitespace-only value leaves the
				// result successful.
				if (error != null && error.trim().length()>0){
					result.code = -3;
					result.setError(error);
				}
			}
		}
	}
	/**提交post请求,获取返回的xml字符串*/
	public void postXmlURL(final String url,final PHPResult result,final Map<String,String> params,int timeout){
		// Repeats postURL's reset, client and form steps but stops after the HTTP exchange. The
		// body stays unparsed in result.json, and the only failure code set here is -1.
		if (result != null){
			result.reset();
		}else{
			Log.e(TAG, "null PHPResult");
			return ;
		}
		
		HttpClient client = getClient(timeout);//timeout
		HttpPost request = new HttpPost(url);
		
		try {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			Iterator<Entry<String, String>> iter =  params.entrySet().iterator(); 
			Entry<String ,String>  entry;  
			
			while(iter.hasNext()){
				entry = iter.next();
				nvps.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
			}
			request.setEntity(new UrlEncodedFormEntity(nvps,HTTP.UTF_8));
			
			HttpResponse response = client.execute(request);
			int stateCode = response.getStatusLine().getStatusCode();
			if (stateCode == HttpStatus.SC_OK){
				HttpEntity entity = response.getEntity();
				
				result.json = EntityUtils.toString(entity);
				Log.d("PHP", "json="+result.json);
			}else{
				result.code = -1;
				result.setError(stateCode+"");
			}
		} catch (MalformedURLException e) {
			Log.e("PHPPost", e.getMessage());
			result.code = -1;
			result.setError("MalformedURLException");
		} catch (ProtocolException e){
			Log.e("PHPPost", e.getMessage());
			result.code = -1;
			result.setError("ProtocolException");
		} catch (ConnectTimeoutException e) {
			Log.e("PHPPost", e.getMessage());
			result.code = -1;
			result.setError("ConnectTimeoutException");
		} catch (IOException e){
			Log.e("PHPPost", e.getMessage());
			result.code = -1;
			result.setError("IOException");
		} catch (Exception e){
			Log.e("PHPPost", e.getMessage());
			result.code = -1;
			result.setError("IOException");
		}
	}
	
}
