/*
 * Receives an untyped result on success, or a message string on failure.
 */
package com.syrolio.zuqiukong.base.presenter.model.common;

@Deprecated
public interface ModelRequestCallback {
    void success(Object object);
    void error(String message);
}
