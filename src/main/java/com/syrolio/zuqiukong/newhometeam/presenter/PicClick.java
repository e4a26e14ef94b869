/*
 * Click handler for a status's pictures that collects full-size image URLs and opens the picture
 * pager with them. A retweeted status takes priority over the status's own pictures, and when a
 * status has no picture list its single thumbnail is used. Each URL is derived by swapping
 * "thumbnail" for "large".
 */
package com.syrolio.zuqiukong.newhometeam.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syrolio.zuqiukong.base.entity.WeiBoPage;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.view.PicViewPagerDetailActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class PicClick implements View.OnClickListener {

    /**
     * Held weakly, so the click handler does not keep the status object alive.
     */
    private WeakReference<WeiBoPage.Statuses> statuses;

    PicClick(WeiBoPage.Statuses statuses, Context context) {
        this.statuses = new WeakReference<>(statuses);
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> strUrls = new ArrayList<>(10);
        WeiBoPage.PicUrls[] urls = null;
        // When there is a retweeted status, only its pictures are shown, never the outer status's
        // own.
        if (ValidateUtil.isNotEmpty(statuses.get().getRetweeted_status())) {
            if (ValidateUtil.isNotEmpty(statuses.get().getRetweeted_status().getPic_urls())) {
                urls = statuses.get().getRetweeted_status().getPic_urls();
                for (int n = 0; n < urls.length; n++) {
                    // String.replace swaps every occurrence, e.g. ".../thumbnail/a.jpg" becomes
                    // ".../large/a.jpg".
                    strUrls.add(urls[n].getThumbnail_pic().replace("thumbnail", "large"));
                }
            } else {
                strUrls.add(statuses.get().getRetweeted_status().getThumbnail_pic().replace("thumbnail", "large"));
            }
        } else {
            if (ValidateUtil.isNotEmpty(statuses.get().getPic_urls())) {
                urls = statuses.get().getPic_urls();
                for (int n = 0; n < urls.length; n++) {
                    strUrls.add(urls[n].getThumbnail_pic().replace("thumbnail", "large"));
                }
            } else {
                strUrls.add(statuses.get().getThumbnail_pic().replace("thumbnail", "large"));
            }
        }
        Intent intent = new Intent(v.getContext(), PicViewPagerDetailActivity.class);
        intent.putStringArrayListExtra("imageUrl", strUrls);
        // imageNum always equals the list size; the fallback branches add exactly one URL.
        intent.putExtra("imageNum", strUrls.size());
        v.getContext().startActivity(intent);
    }
}
