/*
 * Sends request bodies to server URLs and returns the response text. getConnection opens a
 * connection with 3-second connect and read timeouts; doPost uses it for a URL-encoded form body
 * with optional Basic credentials, and doPostJson for a raw JSON body. Both keep at most the first
 * 100 response lines, joined with no separator. doPostForLiveInfo posts JSON to
 * ReportUrls.liveInfo with its own 5-second connect timeout, and on status 200 feeds the reply's
 * "frequency" value to QualityAssurance.setLiveInfoPostFrequency. It catches every exception
 * itself, while the other two let connection and write failures reach the caller.
 */
package com.quavatro.meelivevideo;

import android.util.Base64;

import com.quavatro.meelivevideo.quality.QualityAssurance;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.json.JSONObject;

/**
 * 请求服务器的工具
 */
public class HttpUtils {
    /**
     * Milliseconds, used for both the connect and the read timeout in getConnection, so each phase
     * may wait up to 3 s.
     */
    public static final int SOCKET_TIMEOUT = 3000;
    public static final String LOG_TAG = "ljc";
    public static final AllowAllHostnameVerifier HOSTNAME_VERIFIER = new AllowAllHostnameVerifier();

    public static URLConnection getConnection(URL url)
		     throws IOException, NoSuchAlgorithmException, KeyManagementException
		   {
		     // openConnection does not connect yet, so the timeouts set next still apply when
		     // getOutputStream later opens the link.
		     URLConnection conn = url.openConnection();
		     conn.setConnectTimeout(SOCKET_TIMEOUT);
		     conn.setReadTimeout(SOCKET_TIMEOUT);
		     return conn;
		   }

		   public static String doPost(Map<?, ?> parameters, URL url, String login, String password)
		     throws UnsupportedEncodingException, IOException, KeyManagementException, NoSuchAlgorithmException
		   {
		     String result = "";
		     URLConnection connection = getConnection(url);

		     StringBuilder paramBuilder = new StringBuilder();
		     // Each pair becomes key=value, URL-encoded as UTF-8 and joined by '&', in the map's
		     // key iteration order; for example {"a":"x y","b":null} gives "a=x+y&b=".
		     for (Iterator keyIterator = parameters.keySet().iterator(); keyIterator.hasNext(); )
		     {
		       Object key = keyIterator.next();
		       // The separator goes only before the second and later pairs, so there is no leading
		       // or trailing '&'.
		       if (paramBuilder.length() != 0) {
		         paramBuilder.append('&');
		       }
		       Object value = parameters.get(key);
		       if (value == null) {
		         value = "";
		       }
		       paramBuilder.append(URLEncoder.encode(key.toString(), "UTF-8"));
		       paramBuilder.append('=');
		       paramBuilder.append(URLEncoder.encode(value.toString(), "UTF-8"));
		     }
		     // The header is added when either value is non-null, and the missing one becomes
		     // empty: login "u" with a null password encodes "u:".
		     if ((!isNull(login)) || (!isNull(password)))
		     {
		       if (login == null) {
		         login = "";
		       }
		       if (password == null) {
		         password = "";
		       }
		       String credentials = login + ":" + password;
		       connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), 0));
		     }
		     // Output must be enabled before getOutputStream, and that call opens the connection,
		     // so the Authorization header has to be set before this point.
		     connection.setDoOutput(true);
		     // The writer uses the platform charset, but the body is already ASCII after
		     // URL-encoding.
		     OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());

		     SDKToolkit.INKELOGE(LOG_TAG, "Posting crash report data");
		     out.write(paramBuilder.toString());
		     out.flush();
		     out.close();

		     SDKToolkit.INKELOGE(LOG_TAG, "Reading response");
		     // A failure here, such as an HTTP error status, is not caught and reaches the caller.
		     BufferedReader input = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		     String line;
		     int lineCount = 0;
		     try
		     {
		       // Lines past the 100th are still read but dropped, and readLine strips line ends,
		       // so the lines are concatenated; an exception mid-read keeps the lines gathered so
		       // far.
		       while ((line = input.readLine()) != null)
		       {
		         lineCount++;
		         if (lineCount <= 100)
		         {
		           SDKToolkit.INKELOGE(LOG_TAG, line);
		           result = result + line;
		         }
		       }
		     }
		     catch (Exception e)
		     {
		       SDKToolkit.INKELOGE(LOG_TAG, "Ignoring exception while reading result");
		     }
		     input.close();
		     return result;
		   }

		   public static String doPostForLiveInfo(String paramString) {
		            String str = "";
		            try {
		                // Parsing first means malformed input throws before any request is made
		                // and the method returns "".
		                JSONObject paramJO = new JSONObject(paramString);
		                android.util.Log.e(LOG_TAG, "lmmm post param is " + paramString);
		                URL postUrl = new URL(ReportUrls.liveInfo);
		                HttpURLConnection conn = (HttpURLConnection) postUrl
		                        .openConnection();
		                conn.setConnectTimeout(5000);
		                conn.setRequestMethod("POST");
		                conn.setDoOutput(true);
		                conn.setDoInput(true);
		                // 获取URLConnection对象对应的输出流
		                DataOutputStream out = new DataOutputStream(conn
		                        .getOutputStream());
		                // The parsed object is serialized again and sent as UTF-8 bytes.
		                out.write(String.valueOf(paramJO).getBytes("UTF-8"));
		                out.flush();
		                out.close();

		                // 判断是否成功
		                if (conn.getResponseCode() == 200) {
		                    android.util.Log.e(LOG_TAG, "lmmm POST OK");
		                    // 获得输入流
		                    InputStreamReader in = new InputStreamReader(conn.getInputStream());
		                    BufferedReader buffer = new BufferedReader(in);
		                    String inputLine = null;
		                    while ((inputLine = buffer.readLine()) != null) {
		                        // Unlike doPost and doPostJson, each line here keeps a trailing
		                        // "\n" and there is no line limit.
		                        str += inputLine + "\n";
		                    }
		                    android.util.Log.e(LOG_TAG, "lmmm post result is " + str);

		                    JSONObject jsonObject = new JSONObject(str);
		                    // 设置上传直播信息的频率
		                    int frequence = jsonObject.getInt("frequency");
		                    QualityAssurance.setLiveInfoPostFrequency(frequence);
		                    in.close();
		                    conn.disconnect();
		                }
		            } catch (Exception e) {
		                Log.e(LOG_TAG,"doPostForLiveInfo e=" + e.toString());
		                e.printStackTrace();
		            }
		            return str;
		   }

		   /**
		    * Works like doPost, but the body is paramJson.toString() and no Authorization header
		    * is set.
		    */
		   public static String doPostJson(JSONObject paramJson, URL url) throws IOException,
		     KeyManagementException, NoSuchAlgorithmException
		   {
		     String result = "";
		     URLConnection connection = getConnection(url);
		     connection.setDoOutput(true);
		     OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());

		     android.util.Log.e(LOG_TAG, "Posting crash report data");
		     out.write(paramJson.toString());
		     out.flush();
		     out.close();

		     android.util.Log.e(LOG_TAG, "Reading response");
		     BufferedReader input = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		     String line;
		     int lineCount = 0;
		     try
		     {
		       while ((line = input.readLine()) != null)
		       {
		         lineCount++;
		         if (lineCount <= 100)
		         {
		           android.util.Log.e(LOG_TAG, line);
		           result = result + line;
		         }
		       }
		     }
		     catch (Exception e)
		     {
		       android.util.Log.e(LOG_TAG, "Ignoring exception while reading result");
		     }
		     input.close();
		     return result;
		   }

		   /**
		    * Only null counts, so an empty login or password still causes doPost to send
		    * credentials.
		    */
		   public static boolean isNull(String str)
		   {
		     return str == null;
		   }
}
