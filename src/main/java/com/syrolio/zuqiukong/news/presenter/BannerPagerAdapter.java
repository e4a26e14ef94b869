/*
 * Feeds the news banner carousel: each banner in the list becomes one NewsMainBannerItemFragment
 * page.
 */
package com.syrolio.zuqiukong.news.presenter;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.text.TextUtils;

import com.syrolio.zuqiukong.common.FixbugFragmentStatePagerAdapter;
import com.syrolio.zuqiukong.news.model.entity.NewsMain;
import com.syrolio.zuqiukong.news.view.NewsMainBannerItemFragment;

import java.util.List;

class BannerPagerAdapter extends FixbugFragmentStatePagerAdapter {
  private List<NewsMain.Banner> mBanner;

  /**
   * Child fragment managers exist only from API 17, so older devices fall back to the host
   * fragment's own manager.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) public BannerPagerAdapter(Fragment fm,
      List<NewsMain.Banner> banner) {
    super((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ? fm.getFragmentManager()
        : fm.getChildFragmentManager()));
    // The list is kept by reference, so later changes to it show up in getCount and getItem.
    this.mBanner = banner;
  }



  /**
   * Builds the page for a position from that banner's image, title, description and links;
   * position must be within 0 to getCount() - 1.
   */
  @Override public Fragment getItem(int position) {
    NewsMain.Banner banner = mBanner.get(position);
    // "?v=1" is appended to appLink only when appLink is present.
    String appLink = TextUtils.isEmpty(banner.appLink) ? banner.appLink : banner.appLink + "?v=1";
    return NewsMainBannerItemFragment.newInstance(banner.img, banner.title, banner.description ,appLink,banner.link);
  }

  /**
   * The page count equals the banner count, so an empty list shows no pages and a null list
   * throws.
   */
  @Override public int getCount() {
    return mBanner.size();
  }
}
