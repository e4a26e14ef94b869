/*
 * Bundles two lists into one object: Weibo statuses and news items. Its toString prints both lists
 * through their own toString.
 */
package com.syrolio.zuqiukong.newhometeam.model.entity;

import com.syrolio.zuqiukong.base.entity.WeiBoPage;
import com.syrolio.zuqiukong.news.model.entity.NewsMain;

import java.util.List;

public class NewWeibo {

    public List<WeiBoPage.Statuses> weibo;
    public List<NewsMain.News> news;

    @Override
    public String toString() {
        return "NewWeibo{" +
                "weibo=" + weibo +
                ", news=" + news +
                '}';
    }
}
