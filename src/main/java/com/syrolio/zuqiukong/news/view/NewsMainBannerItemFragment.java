/*
 * One page of a banner: a fragment that shows an image with an optional caption and opens a web
 * page when tapped. newInstance packs the image URL, title, caption, link and share URL into the
 * argument bundle. onViewCreated reads them back to fill the views and build the click action.
 * Because the values travel in the arguments rather than in fields, a fragment recreated by the
 * framework still finds them.
 */
package com.syrolio.zuqiukong.news.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

public class NewsMainBannerItemFragment extends Fragment {
    public final static String ARGUMENT_KEY_IMAGE_URL = "imageurl";//图片地址
    public final static String ARGUMENT_KEY_CONTENT = "content";//图片描述
    public final static String ARGUMENT_KEY_LINK = "linkurl";//加载网页地址
    public final static String ARGUMENT_KEY_SHARE_LINK = "shareurl";//分享地址
    public final static String ARGUMENT_KEY_TITLE = "title";//标题

    public static NewsMainBannerItemFragment newInstance(String imageUrl, String title, String content, String link, String shareUrl) {
        NewsMainBannerItemFragment fragment = new NewsMainBannerItemFragment();

        Bundle argument = new Bundle();
        argument.putString(ARGUMENT_KEY_IMAGE_URL, imageUrl);
        argument.putString(ARGUMENT_KEY_CONTENT, content);
        argument.putString(ARGUMENT_KEY_LINK, link);
        argument.putString(ARGUMENT_KEY_SHARE_LINK, shareUrl);
        argument.putString(ARGUMENT_KEY_TITLE,title);

        fragment.setArguments(argument);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m_news_main_banner_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be non-null here, which holds when the fragment is built through
        // newInstance.
        Bundle arguments = getArguments();
        final String imageUrl = arguments.getString(ARGUMENT_KEY_IMAGE_URL);
        final String content = arguments.getString(ARGUMENT_KEY_CONTENT);
        final String linkUrl = arguments.getString(ARGUMENT_KEY_LINK);
        final String shareUrl = arguments.getString(ARGUMENT_KEY_SHARE_LINK);
        final String title=arguments.getString(ARGUMENT_KEY_TITLE);

        ImageView bannerImageView = (ImageView) view.findViewById(R.id.m_news_main_banner_image);

        TextView bannerTitle = (TextView) view.findViewById(R.id.banner_title);
        // The caption view shows the content string, not the title; empty content hides it with
        // GONE so it takes no space.
        if (ValidateUtil.isNotEmpty(content)) {
            bannerTitle.setText(content);
            bannerTitle.setVisibility(View.VISIBLE);
        } else {
            bannerTitle.setVisibility(View.GONE);
        }

        // The image loads from the URL in the arguments; the view handed to onViewCreated is the
        // whole banner item and receives the click listener below.
        ImageLoaderFactory.glideWith(view.getContext(), imageUrl, bannerImageView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values captured from the arguments are passed along with the fixed "足球控",
                // true and "1" arguments, and the title goes last.
                WebViewActivity.actionStart(v.getContext(), "足球控", linkUrl, true, imageUrl, content, "1", shareUrl,title);
            }
        });

    }
}
