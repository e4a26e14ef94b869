/*
 * Blocking HTTP helper: each public method picks a method and content type and hands them to one
 * request routine. That routine percent-encodes non-ASCII characters in the URL, writes the
 * optional body, checks the status and reads the body as UTF-8. No state is kept between calls,
 * and each call opens and closes its own connection.
 */
package com.syrolio.zuqiukong.base.presenter.model.common;

import android.accounts.NetworkErrorException;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 同步的HTTP请求 (GET/POST/PUT), 在后台线程调用. 连接失败或非2xx的应答抛出NetworkErrorException.
 */
public class ModelHttpClientFactory {

    /**
     * Milliseconds, for both connect and read; package-private so BaseImageFactory uses the same
     * value.
     */
    static final int TIMEOUT = 15000;

    private static final String CHARSET = "UTF-8";

    /**
     * GET url, 把应答的JSON按type解析
     */
    public static <T> T getJsonObjectForTypeToken(String url, Type type) throws NetworkErrorException {
        // A body that is not valid JSON for type throws Gson's unchecked exception, not
        // NetworkErrorException; an empty body yields null.
        return new Gson().fromJson(getStringByURL_GET(url), type);
    }

    public static String getStringByURL_GET(String url) throws NetworkErrorException {
        return request("GET", url, null, null);
    }

    public static String postHttpForString(String url, String body) throws NetworkErrorException {
        // body is sent as is, so the caller must form-encode it first, e.g. "a=1&b=2".
        return request("POST", url, body, "application/x-www-form-urlencoded; charset=" + CHARSET);
    }

    public static String postHttpForStringAsJSON(String url, String json) throws NetworkErrorException {
        return request("POST", url, json, "application/json; charset=" + CHARSET);
    }

    public static String putHttpForString(String url, String json) throws NetworkErrorException {
        return request("PUT", url, json, "application/json; charset=" + CHARSET);
    }

    private static String request(String method, String url, String body, String contentType)
            throws NetworkErrorException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(encodeNonAscii(url)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(CHARSET));
                out.close();
            }
            // getResponseCode sends the request and waits; e.g. 304 or 404 lies outside 200..299
            // and throws before the body is read.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new NetworkErrorException(method + " " + url + ": HTTP " + code);
            }
            return read(connection.getInputStream());
        } catch (IOException e) {
            // Timeouts, malformed URLs and connection failures are IOExceptions and leave wrapped
            // as NetworkErrorException.
            throw new NetworkErrorException(method + " " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 地址中的中文等非ASCII字符按UTF-8百分号编码, 如搜索关键词
     */
    private static String encodeNonAscii(String url) throws IOException {
        StringBuilder out = new StringBuilder();
        // Walks by code point, so a surrogate pair is encoded as one character; e.g. "q=中" becomes
        // "q=%E4%B8%AD", while ASCII such as spaces, '&' and '%' passes through unchanged.
        for (int i = 0; i < url.length(); ) {
            int c = url.codePointAt(i);
            if (c < 0x80) {
                out.append((char) c);
            } else {
                out.append(URLEncoder.encode(new String(Character.toChars(c)), CHARSET));
            }
            i += Character.charCount(c);
        }
        return out.toString();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(CHARSET);
        } finally {
            in.close();
        }
    }
}
