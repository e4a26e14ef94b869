/*
 * Opens a full-size picture viewer when a news item's image area is clicked. The listener builds a
 * list of image addresses from the item's reposted entry if it has one, and from the item itself
 * otherwise. It uses the picture list when present and the single thumbnail when not. The list and
 * its length are passed to the pager activity as the "imageUrl" and "imageNum" extras.
 */
package com.syrolio.zuqiukong.newhometeam.view.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.model.entity.WeiboNews;
import com.syrolio.zuqiukong.newhometeam.view.PicViewPagerDetailActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class PicClick implements View.OnClickListener{
    /**
     * Held weakly so the listener does not keep the entry reachable; onClick reads it again
     * through get() each time.
     */
    private WeakReference<WeiboNews> statuses;

    /**
     * The context argument is not kept; the activity is later started from the clicked view's
     * context.
     */
    PicClick(WeiboNews statuses, Context context){
        this.statuses = new WeakReference<>(statuses);
    }

    @Override
    public void onClick(View v) {
        // Capacity 10 is only a sizing hint; the list grows if an entry has more pictures.
        ArrayList<String> strUrls = new ArrayList<>(10);
        WeiboNews.PicUrls[] urls = null;
        // A non-empty reposted entry takes precedence, so its pictures are shown and the outer
        // entry's are ignored.
        if(ValidateUtil.isNotEmpty(statuses.get().retweeted_status)){
            if(ValidateUtil.isNotEmpty(statuses.get().retweeted_status.pic_urls)) {
                urls = statuses.get().retweeted_status.pic_urls;
                // Each thumbnail address becomes a full-size one by replacing every "thumbnail"
                // substring with "large"; for example ".../thumbnail/a.jpg" becomes
                // ".../large/a.jpg".
                for (int n = 0; n < urls.length; n++)
                    strUrls.add(urls[n].thumbnail_pic.replace("thumbnail", "large"));
            }
            else
                strUrls.add(statuses.get().retweeted_status.thumbnail_pic.replace("thumbnail","large"));
        }
        else{
            if(ValidateUtil.isNotEmpty(statuses.get().pic_urls)){
                urls=statuses.get().pic_urls;
                for (int n = 0; n < urls.length; n++)
                    strUrls.add(urls[n].thumbnail_pic.replace("thumbnail", "large"));
            }
            else
                strUrls.add(statuses.get().thumbnail_pic.replace("thumbnail", "large"));
        }

        Intent intent = new Intent(v.getContext(), PicViewPagerDetailActivity.class);
        intent.putStringArrayListExtra("imageUrl", strUrls);
        // Always equals the list length, so it is 1 when the single-thumbnail branch ran.
        intent.putExtra("imageNum", strUrls.size());
        v.getContext().startActivity(intent);
    }
}
