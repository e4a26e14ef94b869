/*
 * Shows one image loaded from a URL. Callers start it with actionStart, which puts the URL into
 * the intent extras. onCreate reads the URL back under the same key and gives it to
 * ImageLoaderFactory to load into the layout's image view.
 */
package com.syrolio.zuqiukong.data.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;

/**图片大图展示界面
 */
public class BigPicActivity extends Activity {
    /**
     * actionStart and onCreate must use this same key, or the URL is lost between them.
     */
    private static final String KEY_ImageUrl = "imageUrl";

    private String imgUrl;
    private ImageView photoIv;
    public static void actionStart(Context context, String imageUrl) {
        Intent intent = new Intent(context,BigPicActivity.class);
        intent.putExtra(KEY_ImageUrl, imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_big_pic_activity);
        // If the extra is missing, this is null, and the null is passed on to the loader.
        imgUrl = getIntent().getStringExtra(KEY_ImageUrl);
        photoIv = (ImageView) findViewById(R.id.iv_photo);
        // The mipmap resource is what the loader is given as its failure image.
        ImageLoaderFactory.glideWithOnAnimation(BigPicActivity.this, imgUrl, photoIv,
                R.mipmap.teams_img_loading_failure,
                0);
    }
}
