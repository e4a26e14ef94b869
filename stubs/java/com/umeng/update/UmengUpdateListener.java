/*
 * Stand-in for the Umeng update SDK's result callback. Status 0: a newer version exists; 1: none.
 */
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
