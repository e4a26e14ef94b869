/*
 * Glide request listener that, once an image has loaded, derives a background colour from it with
 * Palette and paints three content panels, then hides the progress wheel and reveals the main
 * layout. The fluent setters chain, and they must supply the panels and the progress wheel before
 * a load finishes, because the callbacks use them without null checks; only mainLl is optional.
 */
package com.syrolio.zuqiukong.scout.view;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.view.ProgressWheel;

/**
 * 图片加载监听器
 */
class MyImageLoadingListener implements RequestListener {

    /*********************** 下面为内容部分 *******************/
    private RelativeLayout contentRl;
    private RelativeLayout personInfoRl;
    private RelativeLayout contentBottom;
    /**
     * Each setter returns this, so the views can be set in one chained expression.
     */
    public MyImageLoadingListener setContentBottom(RelativeLayout contentBottom) {
        this.contentBottom = contentBottom;
        return this;
    }
    public MyImageLoadingListener setContentRl(RelativeLayout contentRl) {
        this.contentRl = contentRl;
        return this;
    }
    public MyImageLoadingListener setPersonInfoRl(RelativeLayout personInfoRl) {
        this.personInfoRl = personInfoRl;
        return this;
    }
    /*********************** 下面为共有部分 *******************/
    private LinearLayout  mainLl ;	// 主体部分
    private ProgressWheel progress;
    public MyImageLoadingListener setMainLl(LinearLayout mainLl) {
        this.mainLl = mainLl;
        return this;
    }

    public MyImageLoadingListener setProgress(ProgressWheel progress) {
        this.progress = progress;
        return this;
    }
    /**
     * On failure only the spinner is hidden; returning false leaves Glide's own failure handling
     * in place.
     */
    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        progress.setVisibility(View.GONE);
        return false;
    }
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The cast assumes Glide delivered a GlideBitmapDrawable; any other resource type throws
        // here.
        Bitmap bitmap = ((GlideBitmapDrawable)resource).getBitmap();
        //生成调色板
        Palette.generateAsync(bitmap, new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                // The dark muted swatch, held in vibrant, colours all three panels; if the image
                // has none, they fall back to the nav_bg drawable.
                Palette.Swatch vibrant = palette.getDarkMutedSwatch();
                if (vibrant != null) {
                    contentRl.setBackgroundColor(vibrant.getRgb());
                    personInfoRl.setBackgroundColor(vibrant.getRgb());
                    contentBottom.setBackgroundColor(vibrant.getRgb());
                } else {
                    contentRl.setBackgroundResource(R.drawable.nav_bg);
                    personInfoRl.setBackgroundResource(R.drawable.nav_bg);
                    contentBottom.setBackgroundResource(R.drawable.nav_bg);
                }
            }
        });
        // This runs before the palette callback, so the content appears first and its background
        // colour changes a moment later.
        progress.setVisibility(View.GONE);
        if (mainLl != null) {
            mainLl.setVisibility(View.VISIBLE);
        }
        // Returning false lets Glide still put the image into its target.
        return false;
    }
}
