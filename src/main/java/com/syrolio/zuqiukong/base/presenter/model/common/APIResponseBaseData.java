/*
 * Holds parsed items in list; getList returns the field unchanged, null if unset.
 */
package com.syrolio.zuqiukong.base.presenter.model.common;

import java.util.List;

/**
 * APIResponseBase的data为列表时的外层
 */
public class APIResponseBaseData<T> {

    public List<T> list;

    public List<T> getList() {
        return list;
    }
}
