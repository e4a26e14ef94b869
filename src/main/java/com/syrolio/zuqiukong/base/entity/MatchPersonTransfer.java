package com.syrolio.zuqiukong.base.entity;

/**
 * value is a numeric String (the transfer fee), parsed when sorting.
 */
public class MatchPersonTransfer {

    private String value;

    public String getValue() {
        return value;
    }
}
