/*
 * Holds one page of video entries, with paging counts stored as strings.
 */
package com.syrolio.zuqiukong.base.presenter.model;

import com.syrolio.zuqiukong.base.entity.Youku;

import java.util.List;

class YoukuBase {
    public List<Youku> videos;
    public String total;
    public String page;
    public String count;
}
