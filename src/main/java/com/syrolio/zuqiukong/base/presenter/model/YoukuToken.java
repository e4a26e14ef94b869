/*
 * Carries a nested Result object together with a string result code.
 */
package com.syrolio.zuqiukong.base.presenter.model;

class YoukuToken {
    public Result result;
    public String result_code;
}
