/*
 * Two static helpers: one downloads an image over HTTP and decodes it on the calling thread, the
 * other wraps a drawable resource in a span for inline text.
 */
package com.syrolio.zuqiukong.base.presenter.model.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步下载图片
 */
public class BaseImageFactory {

    /**
     * @return 图片, 下载或解码失败时为null
     */
    public static Bitmap createBitmapByURL(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Shares the 15000 ms connect and read timeout with ModelHttpClientFactory.
            connection.setConnectTimeout(ModelHttpClientFactory.TIMEOUT);
            connection.setReadTimeout(ModelHttpClientFactory.TIMEOUT);
            // Blocks the caller; on the main thread Android throws NetworkOnMainThreadException,
            // an unchecked exception that the catch below turns into null.
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Disconnects on every path, including after a return from inside the try.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 一个字符宽的图片, 可追加到TextView的文字中
     */
    public static SpannableString createSpannableStringForImage(int drawableRes, Context context) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        // ImageSpan draws inside the drawable's bounds, so without this the image would have zero
        // size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString spannableString = new SpannableString(" ");
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
