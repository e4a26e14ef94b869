/*
 * Adds hooks run before and after each request to the typed error callback of BaseUiInterface.
 */
package com.syrolio.zuqiukong.base.presenter.viewinterface;

public interface NewBaseUiInterface extends BaseUiInterface{

    /**
     * 每次请求数据之后调用
     */
    public void afterLoading();

    /**
     * 每次请求数据之前调用
     */
    public void beforeLoading();
}
