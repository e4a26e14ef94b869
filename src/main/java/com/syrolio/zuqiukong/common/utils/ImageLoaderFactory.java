/*
 * Loads images into ImageViews through Glide. Every public overload, including the deprecated
 * display and picasso names, forwards to glideWithMain, glideWithSrc or glideWithLocalPath.
 * Missing options get defaults: 0 for no error or placeholder resource, null for no listener or
 * signature, animation left on and disk caching on. glideWithMain builds one request from these
 * options and catches load exceptions, ignoring those about a destroyed activity and logging the
 * rest. clearCache empties Glide's disk and memory caches from a background task.
 */
package com.syrolio.zuqiukong.common.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class ImageLoaderFactory {

    /**
     * The one-day and long-cache variants behave the same; both use glideWith's defaults.
     */
    @Deprecated
    public static void displayImageLoaderAsCacheOneDay(ImageView imageView, String imgUrl){
        glideWith(imageView.getContext(), imgUrl, imageView);
    }

    @Deprecated
    public static void displayImageLoaderAsCacheLong(ImageView imageView, String imgUrl){
        glideWith(imageView.getContext(), imgUrl, imageView);
    }

    @Deprecated
    public static void displayImageOptionsAsCacheHasDefaultImg(ImageView imageView, String imgUrl,int defImage){
        glideWith(imageView.getContext(), imgUrl, imageView, defImage);
    }

    @Deprecated
    public static void displayImageOptionsAsCacheHasDefaultImg(ImageView imageView, String imgUrl){
        glideWith(imageView.getContext(), imgUrl, imageView);
    }


    public static void clearCache(final Context context){

        // Glide's clearDiskCache must not run on the main thread, hence the AsyncTask; any
        // exception from either call is swallowed.
        AsyncTask<Void, Object, Void> clearTask = new AsyncTask<Void, Object, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                try {
                    Glide.get(context.getApplicationContext()).clearDiskCache();
                    Glide.get(context.getApplicationContext()).clearMemory();
                } catch (Exception ex) {

                }


                return null;
            }
        };
        clearTask.execute();
    }


    /**
     * Despite the name these load through Glide, with errorRid as the error image.
     */
    @Deprecated
    public static void picassoWith(Context context, String url, ImageView into, int  errorRid) {
        glideWith(  context,   url, into, errorRid);
    }

    @Deprecated
    public static void picassoWith(Context context, String url, ImageView into, int defImage, RequestListener requestListener){

        glideWith(context, url, into, defImage, requestListener);
    }

    public static void glideWith(Context context, String url, ImageView into) {

        glideWith(  context,   url, into, 0);
    }

    public static void glideWith(Context context, String url, ImageView into, Key signature) {

        glideWithMain(context,url,into,0,0,null,signature, false,true);
    }


    public static void glideWith(Context context, String url, ImageView into,RequestListener requestListener){
        glideWithMain(context,url,into,0,0,requestListener,null, false,true);
    }

    public static void glideWith(Context context, String url, ImageView into, int  errorRid, RequestListener requestListener) {
        glideWithMain(context,url,into,errorRid,0,requestListener,null , false,true);

    }

    public static void glideWith(Context context, String url, ImageView into, int  errorRid, RequestListener requestListener,boolean isCache) {
        glideWithMain(context,url,into,errorRid,0,requestListener,null , false,isCache);

    }

    public static void glideWith(Context context, String url, ImageView into, int  errorRid,int holderImg, RequestListener requestListener,boolean isCache) {
        glideWithMain(context,url,into,errorRid,holderImg,requestListener,null , false,isCache);

    }

    public static void glideWith(Context context, String url, ImageView into, RequestListener requestListener,Key signature){

        glideWithMain(context, url, into, 0, 0, requestListener, signature, false, true);
    }


    public static void glideWith(Context context, String url, ImageView into, int  errorRid) {
        glideWithMain(context,url,into,errorRid,0,null,null , false,true);
    }



    public static void glideWithOnAnimation(Context context, String url, ImageView into,int errorDefault,int holderDefault) {
        glideWithMain(context,url,into,errorDefault,holderDefault,null,null, true,true);
    }

    public static void glideWith(Context context, String url, ImageView into,int errorDefault,int holderDefault) {

        glideWithMain(context,url,into,errorDefault,holderDefault,null,null, false,true);
    }

    /**
     * Central loader: a resource id of 0 means none, and a null listener or signature is not
     * applied. With an empty URL it shows the error resource directly, if one is given, and starts
     * no load.
     */
    private static void glideWithMain(Context context, String url, ImageView into, int  errorRid,int holderDefault, RequestListener requestListener,Key signature, boolean onAnimation,boolean isCache) {
        if(ValidateUtil.isEmpty(context))
            return;
        if(ValidateUtil.isEmpty(url)) {
            if(errorRid!=0)
                glideWithSrc(context, errorRid, into);
            return;
        }
        try {

            DrawableTypeRequest<String> glideRequest = Glide.with(context).load(url);
            //错误状态图片
             if(errorRid!=0){
                 glideRequest.error(errorRid);
             }

            //加载状态图片
            if(holderDefault!=0){
                glideRequest.placeholder(holderDefault);
            }
            //设置图片监听
            if(requestListener!=null){
                glideRequest.listener(requestListener);
            }
            //设置标签
            if(signature!=null) {
                glideRequest.signature(signature);
            }
            // Matches ".gif" anywhere in the URL, including query strings, and turns disk caching
            // off for such requests.
            if( -1 != url.indexOf(".gif")){

                glideRequest.asGif();
                glideRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
            }
            //关闭动画
            if(onAnimation){
                // onAnimation is true only when called from glideWithOnAnimation, and it turns off
                // Glide's default animation.
                glideRequest.dontAnimate();
            }
            //取消缓存
            if(!isCache) {
                // Disk caching is off for GIFs and whenever isCache is false; the memory cache is
                // skipped for every request.
                glideRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
            }
            glideRequest.skipMemoryCache (true);

            glideRequest.into(into);

        } catch (Exception ex) {
            // Glide throws when asked to load for a destroyed Activity; such errors are ignored,
            // and any other error is logged.
            if( -1 != ex.getMessage().indexOf("load for a destroyed activity")){


            }else{
                LogUtil.d("图片加载异常"+ex.getMessage());
            }

        }



    }


    /**
     * Loads an image file from a local path with the given listener; does nothing if the context
     * or path is empty.
     */
    public static void glideWithLocalPath(Context context, String path, ImageView into,RequestListener requestListener) {
        if(ValidateUtil.isEmpty(context) || ValidateUtil.isEmpty(path))
            return;

        try {

            Glide.with(context).load(new File(path)).listener(requestListener).into(into);
        } catch (Exception ex) {
            if( -1 != ex.getMessage().indexOf("load for a destroyed activity")){

            }else{
                LogUtil.d("图片加载异常"+ex.getMessage());
            }
        }




    }
    /**
     * Loads a drawable resource id; glideWithMain calls it to show the error image when the URL is
     * empty.
     */
    public static void glideWithSrc(Context context, int resourceId ,ImageView into) {
        if(ValidateUtil.isEmpty(context))
            return;
        try {
            Glide.with(context).load(resourceId).into(into);

        } catch (Exception ex) {
            if( -1 != ex.getMessage().indexOf("load for a destroyed activity")){

            }else{
                LogUtil.d("图片加载异常"+ex.getMessage());
            }
        }
    }





}
