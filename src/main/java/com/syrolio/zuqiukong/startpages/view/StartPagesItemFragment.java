/*
 * Builds one walkthrough page. It reads a drawable id from the arguments, sizes the ImageView to
 * the screen width at the image's aspect ratio, removing 100 pixels when no hardware menu or back
 * key exists, and shows the two titles set through the setters. The setters must run before
 * onCreateView, which reads them.
 */
package com.syrolio.zuqiukong.startpages.view;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;

/**
 * 启动页引导几个页面 <br>
 */
public class StartPagesItemFragment extends Fragment {
    /**
     * Argument key for the drawable id; the arguments bundle must be set, since onCreateView reads
     * it without a null check.
     */
    public final static String AEGUMENTS_KEY = "image_id";

    private String mTopTitle, mBottomTitle;

    public void setmTopTitle(String mTopTitle) {

        this.mTopTitle = mTopTitle;
    }

    /**
     * Stores its parameter as the bottom title despite the parameter's name.
     */
    public void setmBottomTitle(String mTopTitle) {

        this.mBottomTitle = mTopTitle;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView;
        mRootView = inflater.inflate(R.layout.startpages_viewpager_item, container, false);
        ImageView image = (ImageView) mRootView.findViewById(R.id.startpages_image);
        int drawableId = getArguments().getInt(AEGUMENTS_KEY);


        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the bounds, filling outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), drawableId, options);
        Double imageWidth = new Double(options.outWidth);
        Double imageHeight = new Double(options.outHeight);
        // Width over height; e.g. a 1080x1920 image gives 0.5625, so a 720-pixel-wide screen
        // yields a height of 1280.
        Double scale = imageWidth / imageHeight;

        DisplayMetrics dm = new DisplayMetrics();
        int screenWidth=getResources().getDisplayMetrics().widthPixels;
        imageHeight = new Double(screenWidth) / scale;
        if(checkDeviceHasNavigationBar(getActivity())){
            imageHeight = imageHeight-100;
        }
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888.
        options1.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap imageBtimap = BitmapFactory.decodeResource(getResources(), drawableId, options1);
        // Reuses existing layout params when present; otherwise width is MATCH_PARENT with the
        // computed height.
        if (image.getLayoutParams() != null) {
            image.getLayoutParams().height = imageHeight.intValue();
        }else{
            image.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, imageHeight.intValue()));
        }

        image.setImageBitmap(imageBtimap);
        TextView topTitle = (TextView) mRootView.findViewById(R.id.startpages_title_top);
        TextView bottomTitle = (TextView) mRootView.findViewById(R.id.startpages_title_bottom);
        topTitle.setText(mTopTitle);
        bottomTitle.setText(mBottomTitle);

        return mRootView;
    }
    /**
     * Treats the absence of both a permanent menu key and a hardware back key as a sign of an
     * on-screen navigation bar.
     */
    public static boolean checkDeviceHasNavigationBar(Context activity) {
        boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();;
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (!hasMenuKey && !hasBackKey) {
            return true;
        }
        return false;
    }
}
