package com.syrolio.zuqiukong.base.presenter.viewinterface;

/**
 * Views tell different failures apart by the errorType code alone.
 */
public interface BaseUiInterface {

    /**
     * @param errorType 错误编号，通过该编号，显示不同的错误
     * @param msg       错误信息
     */
    void errorMessage(int errorType, String msg);
}
