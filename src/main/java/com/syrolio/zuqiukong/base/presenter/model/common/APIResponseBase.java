/*
 * Generic JSON envelope whose T is set by the caller's parse type; list has no getter and is read
 * through the public field.
 */
package com.syrolio.zuqiukong.base.presenter.model.common;

/**
 * 数据接口的统一返回: ret为"success"(或state为1)时data有效, 否则msg为错误信息.
 * 部分接口的数据在list中
 */
public class APIResponseBase<T> {

    public String ret;
    public int state;
    public String msg;
    public T data;
    public T list;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
