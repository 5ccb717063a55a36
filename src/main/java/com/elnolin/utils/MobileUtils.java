/*
 * Static helpers for an Android app: a connectivity check, a running-service lookup, the first
 * local IPv4 address, an image fetch, and blocking HTTP GET, form POST, multipart upload and file
 * download over Apache DefaultHttpClient. Each HTTP call builds a fresh client, applies the
 * timeouts from initHttpClient, sets the shared StrictMode policy on the calling thread and closes
 * the client in finally. String-returning overloads wrap the byte-returning ones and decode the
 * bytes as UTF-8, and the shorter overloads pass DEFAULT_TIMEOUT, or FILE_TIMEOUT for downloads.
 * Response bodies go through processResponse, which turns any status other than 200 or 206 into a
 * BizException carrying the body text, while I/O failures become a BizException built from
 * localized strings of the Application.
 */
package com.elnolin.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;

import com.elnolin.event.DownloadFileEvent;
import com.elnolin.exception.BizException;
import com.elnolin.exception.ServiceException;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import elnolin.core.R;

public class MobileUtils
{
    /**
     * 默认超时时间10秒
     */
    private final static int    DEFAULT_TIMEOUT = 10000;
    /**
     * 文件下载超时时间1小时
     */
    private final static int    FILE_TIMEOUT    = 3600000;

    /**
     * 检查网络连接是否可用
     */
    public static boolean isNetworkActive(Context context)
    {
        // Without a ConnectivityManager the device is reported offline instead of failing.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null)
        {
            return false;
        }
        // Returns true as soon as any network reports CONNECTED; a null array, an empty array or
        // no connected entry all yield false.
        NetworkInfo[] info = manager.getAllNetworkInfo();
        if (info != null)
        {
            for (int i = 0; i < info.length; i++)
            {
                if (info[i].getState() == NetworkInfo.State.CONNECTED)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches the class name of each running service component against service.getName().
     */
    public static boolean isActiveRunning(Context context, Class service)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only up to 30 running services are requested, so a match beyond that count is not seen.
        ArrayList<ActivityManager.RunningServiceInfo> 
        serviceList = (ArrayList<ActivityManager.RunningServiceInfo>) manager.
        	getRunningServices(30);
        boolean isRunning = false;
        String serviceClassName = service.getName();
        for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList)
        {
            // The first match ends the loop; with no match the result stays false.
            if (runningServiceInfo.service.getClassName().toString().equals(serviceClassName))
            {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Walks every interface and address in enumeration order and returns the first address that is
     * not loopback and whose text form is IPv4; returns null when none qualifies or when listing
     * interfaces throws SocketException.
     */
    public static String getLocalIpAddress()
    {
        try
        {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
            {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress()))
                    {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        }
        catch (SocketException ex)
        {
        }
        return null;
    }

    public static Bitmap getBitmap(String imageUri)
    {
        // 显示网络上的图片
        Bitmap bitmap = null;
        // Installs the shared StrictMode policy on the calling thread before the blocking network
        // read; the policy stays set on that thread after this method returns.
        StrictMode.setThreadPolicy(ThreadUtils.SHARE_THREAD_POLICY);
        try
        {
            URL myFileUrl = new URL(imageUri);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream yields null for data it cannot decode, and an IOException is only
            // printed, so callers must handle a null bitmap.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String postFile(String url, File file, Application application)
    {
        // DEFAULT_TIMEOUT (10 s) becomes the read timeout; the connect timeout stays at the fixed
        // 2 s set by initHttpClient.
        return postFile(url, file, DEFAULT_TIMEOUT, application);
    }

    public static String postFile(String url, File file, int timeout, Application application)
    {
        try
        {
            // Decodes the raw reply as UTF-8; failures of the upload itself arrive as BizException
            // from postFileReturnBytes.
            return new String(postFileReturnBytes(url, file, timeout, application), "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new BizException(application.getString(R.string.mobilecore_notsupport_encodeing), e);
        }
    }

    /**
     * 上传文件，并且返回字节数组
     * 
     * @param url
     *            服务器地址
     * @param file
     *            文件
     * @param application
     *            context
     * @return 返回字节数据
     */
    public static byte[] postFileReturnBytes(String url, File file, Application application)
    {
        return postFileReturnBytes(url, file, DEFAULT_TIMEOUT, application);
    }

    /**
     * 上传文件，并且返回字节数组
     * 
     * @param url
     *            服务器地址
     * @param file
     *            文件
     * @param timeout
     *            连接超时时间
     * @param application
     *            context
     * @return 返回字节数据
     */
    public static byte[] postFileReturnBytes(String url, File file, int timeout, Application application)
    {
        HttpClient client = null;
        FileBody bin = null;
        StrictMode.setThreadPolicy(ThreadUtils.SHARE_THREAD_POLICY);
        try
        {
            client = new DefaultHttpClient();
            initHttpClient(client, timeout);
            HttpPost httpPost = new HttpPost(url);
            // With a null file the POST is sent with no body; otherwise the file is the single
            // multipart part, named "file".
            if (file != null)
            {
                bin = new FileBody(file);
                MultipartEntity reqEntity = new MultipartEntity();
                reqEntity.addPart("file", bin);
                httpPost.setEntity(reqEntity);
            }
            HttpResponse response = client.execute(httpPost);
            byte[] result = processResponse(response);
            return result;
        }
        catch (IOException e)
        {
            // Any I/O failure, timeouts included, is rethrown as a BizException whose message
            // joins the network-wrong and server-down strings with a newline and keeps the cause.
            throw new BizException(application.getString(R.string.mobilecore_network_wrong) + "\n"
                    + application.getString(R.string.mobilecore_server_down), e);
        }
        finally
        {
            // Errors while closing the file body's stream are swallowed, so they never replace the
            // request's result or exception.
            if (bin != null)
            {
                try
                {
                    bin.getInputStream().close();
                }
                catch (Exception e)
                {
                    // do nothing
                }
            }
            // Runs on every exit path, success or exception.
            IOUtils.close(client);
        }
    }

    public static String post(String url, Map<String, Object> params, Application application)
    {
        return post(url, params, DEFAULT_TIMEOUT, application);
    }

    public static String post(String url, Map<String, Object> params, int timeout, Application application)
    {
        try
        {
            return new String(postReturnBytes(url, params, timeout, application), "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new BizException(application.getString(R.string.mobilecore_notsupport_encodeing), e);
        }
    }

    public static byte[] postReturnBytes(String url, Map<String, Object> params, Application application)
    {
        return postReturnBytes(url, params, DEFAULT_TIMEOUT, application);
    }

    /**
     * Form-encoded POST: each map entry becomes a name/value pair through toString and goes into
     * the body encoded as UTF-8.
     */
    public static byte[] postReturnBytes(String url, Map<String, Object> params, int timeout, Application application)
    {
        HttpClient client = null;
        StrictMode.setThreadPolicy(ThreadUtils.SHARE_THREAD_POLICY);
        try
        {
            client = new DefaultHttpClient();
            initHttpClient(client, timeout);
            HttpPost httpPost = new HttpPost(url);

            // A null or empty map sends the POST with no body.
            if (params != null && !params.isEmpty())
            {
                HttpParams httpParams = httpPost.getParams();
                if (httpParams == null)
                {
                    httpParams = new BasicHttpParams();
                    httpPost.setParams(httpParams);
                }
                else
                {
                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    for (Map.Entry<String, Object> entry : params.entrySet())
                    {
                        // A null map value throws NullPointerException here, before any request
                        // goes out.
                        nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
                    }
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");
                    httpPost.setEntity(entity);
                }
            }

            HttpResponse response = client.execute(httpPost);

            byte[] result = processResponse(response);

            return result;

        }
        catch (IOException e)
        {
            throw new BizException(application.getString(R.string.mobilecore_network_wrong) + "\n"
                    + application.getString(R.string.mobilecore_server_down), e);
        }
        finally
        {
            IOUtils.close(client);
        }

    }

    /**
     * Buffers the whole entity in memory before the status is read, so the body can serve as the
     * error message. Only 200 and 206 pass; a 404 whose body is "not found" throws
     * BizException("not found"), decoded as UTF-8.
     */
    private static byte[] processResponse(HttpResponse response) throws IOException, UnsupportedEncodingException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        HttpEntity entity = response.getEntity();
        entity.writeTo(out);
        int status = response.getStatusLine().getStatusCode();
        if (status != HttpStatus.SC_OK && status != HttpStatus.SC_PARTIAL_CONTENT)
        {
            throw new BizException(new String(out.toByteArray(), "utf-8"));
        }
        else if (status == HttpStatus.SC_INTERNAL_SERVER_ERROR)
        {
            throw new ServiceException(new String(out.toByteArray(), "utf-8"));
        }
        byte[] result = out.toByteArray();
        return result;
    }

    /**
     * Fixes the connect timeout at 2000 ms, uses timeout as the socket read timeout, and forces
     * HTTP/1.1 through the raw "http.protocol.version" parameter.
     */
    private static void initHttpClient(HttpClient client, int timeout)
    {
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
        httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
    }

    public static String get(String url, Map<String, Object> params, Application application)
    {
        return get(url, params, DEFAULT_TIMEOUT, application);
    }

    public static String get(String url, Map<String, Object> params, int timeout, Application application)
    {
        try
        {
            return new String(getBytes(url, params, timeout, application), "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new BizException(application.getString(R.string.mobilecore_notsupport_encodeing), e);
        }
    }

    public static byte[] getBytes(String url, Map<String, Object> params, Application application)
    {
        return getBytes(url, params, DEFAULT_TIMEOUT, application);
    }

    /**
     * GET with parameters: the map goes into the query string, not into a body.
     */
    public static byte[] getBytes(String url, Map<String, Object> params, int timeout, Application application)
    {
        HttpClient client = null;
        StrictMode.setThreadPolicy(ThreadUtils.SHARE_THREAD_POLICY);
        try
        {
            client = new DefaultHttpClient();
            initHttpClient(client, timeout);
            HttpGet httpGet = new HttpGet(url);

            if (params != null && !params.isEmpty())
            {
                HttpParams httpParams = httpGet.getParams();
                if (httpParams == null)
                {
                    httpParams = new BasicHttpParams();
                    httpGet.setParams(httpParams);
                }
                else
                {
                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    for (Map.Entry<String, Object> entry : params.entrySet())
                    {
                        // Each value is added via toString, so a null value throws
                        // NullPointerException.
                        nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
                    }
                    httpGet.setURI(URI.create(url + (url.indexOf('?') >= 0 ? "&" : "?") + URLEncodedUtils.format(nvps, "UTF-8")));
                }
            }

            HttpResponse response = client.execute(httpGet);

            byte[] result = processResponse(response);

            return result;

        }
        catch (IOException e)
        {
            throw new BizException(application.getString(R.string.mobilecore_network_wrong) + "\n"
                    + application.getString(R.string.mobilecore_server_down), e);
        }
        finally
        {
            IOUtils.close(client);
        }

    }

    public static String get(String url, Application application)
    {
        return get(url, DEFAULT_TIMEOUT, application);
    }

    public static String get(String url, int timeout, Application application)
    {
        try
        {
            return new String(getBytes(url, timeout, application), "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new BizException(application.getString(R.string.mobilecore_notsupport_encodeing), e);
        }
    }

    public static byte[] getBytes(String url, Application application)
    {
        return getBytes(url, DEFAULT_TIMEOUT, application);
    }

    /**
     * Plain GET; the URL is used exactly as given.
     */
    public static byte[] getBytes(String url, int timeout, Application application)
    {
        HttpClient client = null;
        StrictMode.setThreadPolicy(ThreadUtils.SHARE_THREAD_POLICY);
        byte[] result;
        try
        {
            client = new DefaultHttpClient();
            initHttpClient(client, timeout);
            HttpGet httpGet = new HttpGet(url);

            HttpResponse response = client.execute(httpGet);
            result = processResponse(response);
        }
        catch (UnsupportedEncodingException e)
        {
            // This catch has to come before the IOException one because
            // UnsupportedEncodingException is its subclass; it maps encoding errors to the
            // not-supported message instead of the network message.
            throw new BizException(application.getString(R.string.mobilecore_notsupport_encodeing), e);
        }
        catch (IOException e)
        {
            throw new BizException(application.getString(R.string.mobilecore_network_wrong) + "\n"
                    + application.getString(R.string.mobilecore_server_down), e);
        }
        finally
        {
            IOUtils.close(client);
        }
        // result is assigned on the only path that does not throw.
        return result;
    }

    public static void getToFile(String url, Map<String, Object> params, File file, Application application,EventBus eventBus)
    {
        // FILE_TIMEOUT (1 hour) becomes the read timeout, so long transfers are not cut off by the
        // 10 s default; the connect timeout stays at 2 s.
        getToFile(url, params, file, FILE_TIMEOUT, application,eventBus);
    }

    /**
     * Streams a GET response into file and, when eventBus is non-null, posts DownloadFileEvent
     * progress: START with 0, REFRESH on each change of the whole percentage, then END with 100.
     */
    public static void getToFile(String url, Map<String, Object> params, File file, int timeout, Application application, EventBus eventBus)
    {
        HttpClient client = null;
        InputStream in = null;
        StrictMode.setThreadPolicy(ThreadUtils.SHARE_THREAD_POLICY);
        FileOutputStream fileOutputStream = null;
        try
        {
            client = new DefaultHttpClient();
            initHttpClient(client, timeout);
            HttpGet httpGet = new HttpGet(url);

            if (params != null && !params.isEmpty())
            {
                HttpParams httpParams = httpGet.getParams();
                if (httpParams == null)
                {
                    httpParams = new BasicHttpParams();
                    httpGet.setParams(httpParams);
                }

                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                for (Map.Entry<String, Object> entry : params.entrySet())
                {
                    // Null values are left out of the query string.
                    if (entry.getValue() != null)
                    {
                        nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
                    }
                }
                httpGet.setURI(URI.create(url + (url.indexOf('?') >= 0 ? "&" : "?") + URLEncodedUtils.format(nvps, "UTF-8")));
            }

            HttpResponse response = client.execute(httpGet);

            int status = response.getStatusLine().getStatusCode();
            // The status is checked before any file is opened, so a rejected request leaves file
            // untouched and reports the server body as the message.
            if (status != HttpStatus.SC_OK && status != HttpStatus.SC_PARTIAL_CONTENT)
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                HttpEntity entity = response.getEntity();
                entity.writeTo(out);
                throw new BizException(new String(out.toByteArray(), "utf-8"));
            }
            
            long filesize = response.getEntity().getContentLength();
            in = response.getEntity().getContent();

            // A length of zero or less, as when the server sends no Content-Length (-1), stops the
            // download, because percentages need a known total.
            if (filesize <= 0)
            {
                throw new BizException("无法获知文件大小 ");
            }

            if (in == null)
            {
                throw new BizException("无法获得文件流");
            }
            // Opening the stream creates or truncates file, and it happens only after every check
            // has passed.
            fileOutputStream = new FileOutputStream(file);

            byte[] b = new byte[5120];
            long downLoadFileSize = 0;
            int percent=0;
            int length=0;
            // One event object is created and then mutated and reposted for every update, so a
            // subscriber that keeps the reference sees its key and number change.
            DownloadFileEvent downloadFileEvent=new DownloadFileEvent(DownloadFileEvent.START, 0);
            if(eventBus!=null){
                eventBus.post(downloadFileEvent);
            }
            SleepUtils.sleep(100);
            while ((length = in.read(b)) != -1)
            {
                //每读到一段文件，写到自己的文件存储中
                fileOutputStream.write(b, 0, length);
                downLoadFileSize = downLoadFileSize+length;
                // Whole percentage of bytes so far: 5120 of 20480 bytes gives 5120*100/20480 = 25;
                // the product is computed in long, so large files do not overflow int.
                int newPercent=(int)(downLoadFileSize*100/filesize);
                
                // Posting only on a change limits REFRESH events to one per percent step, however
                // many reads happen.
                if(newPercent!=percent){
                    //发送观察百分比
                    if(eventBus!=null){
                        downloadFileEvent.setKey(DownloadFileEvent.REFRESH);
                        downloadFileEvent.setNum(newPercent);
                        eventBus.post(downloadFileEvent);
                    }
                    percent=newPercent;
                }
            }
            
            /*
             * 发送结束事件
             */
            if(eventBus!=null){
                downloadFileEvent.setKey(DownloadFileEvent.END);
                downloadFileEvent.setNum(100);
                eventBus.post(downloadFileEvent);
            }
            
            // END is posted before the flush; the stream itself is closed in finally.
            fileOutputStream.flush();
        }
        catch (UnsupportedEncodingException e)
        {
            throw new BizException(application.getString(R.string.mobilecore_notsupport_encodeing), e);
        }
        catch (IOException e)
        {
            throw new BizException(application.getString(R.string.mobilecore_network_wrong) + "\n"
                    + application.getString(R.string.mobilecore_server_down), e);
        }
        finally
        {
            // Closes the input, then the file, then the client, on every exit path.
            IOUtils.close(in);
            IOUtils.close(fileOutputStream);
            IOUtils.close(client);
        }
    }
}
