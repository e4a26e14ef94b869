/*
 * Generic response holder whose payload arrives under news_list or results, with paging counts in
 * Page.
 */
package com.syrolio.zuqiukong.base.presenter.model.common;

public class APIResponseNew<T> {

    public T news_list;
    public T results;

    public Page page;

    public static class Page {
        public int totalCount;
        public int pageNo;
        public int pageSize;
        public int pageCount;
    }

}
