/*
 * Full-screen image viewer: it reads a list of image URLs from the intent and shows one per page
 * in a ViewPager. The "n/total" counter updates on each page change and uses the imageNum extra as
 * the total. Tapping any image finishes the activity.
 */
package com.syrolio.zuqiukong.newhometeam.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏查看图片, 左右滑动切换, 点击图片关闭
 * <p/>
 * extra "imageUrl": 图片地址列表, "imageNum": 图片张数
 */
public class PicViewPagerDetailActivity extends BaseActivity {

    private TextView mNumText;
    private int mImageNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.m_pic_viewpager_detail);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("imageUrl");
        // A missing list becomes an empty one, so the pager shows no pages instead of failing in
        // getCount.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        // The total defaults to the number of URLs. With three URLs and no extra, the first page
        // reads "1/3".
        mImageNum = getIntent().getIntExtra("imageNum", urls.size());
        mNumText = (TextView) findViewById(R.id.pic_num);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pic_viewpager);
        viewPager.setAdapter(new PicPagerAdapter(urls));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setNum(position);
            }
        });
        // onPageSelected does not fire for the starting page, so the counter is set by hand for
        // page 0.
        setNum(0);
    }

    private void setNum(int position) {
        // 只有一张图时不显示页码
        mNumText.setVisibility(mImageNum > 1 ? View.VISIBLE : View.GONE);
        mNumText.setText((position + 1) + "/" + mImageNum);
    }

    private class PicPagerAdapter extends PagerAdapter {

        private List<String> mUrls;

        PicPagerAdapter(List<String> urls) {
            mUrls = urls;
        }

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a fresh ImageView, added to the container here and removed in
            // destroyItem.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoaderFactory.glideWith(PicViewPagerDetailActivity.this, mUrls.get(position), imageView,
                    R.mipmap.teams_xcong_img_default);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so identity
            // comparison is enough.
            return view == object;
        }
    }
}
