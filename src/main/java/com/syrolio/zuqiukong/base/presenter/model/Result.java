/*
 * Holds one public token string, filled from JSON by field name.
 */
package com.syrolio.zuqiukong.base.presenter.model;

class Result{
    public String token;
}
