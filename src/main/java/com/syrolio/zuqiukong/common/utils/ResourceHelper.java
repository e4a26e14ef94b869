package com.syrolio.zuqiukong.common.utils;

import android.content.Context;

/**
 * 按名称查找资源id, 用于名称由数据拼出来的控件(如阵型格子 match_formations_team_a_GK3)
 */
public class ResourceHelper {

    private static ResourceHelper mInstance;

    private Context mContext;

    private ResourceHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ResourceHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ResourceHelper(context);
        }
        return mInstance;
    }

    /**
     * @param idName R.id 中的名称
     * @return 资源id, 没有这个名称时为0
     */
    public int getId(String idName) {
        return mContext.getResources().getIdentifier(idName, "id", mContext.getPackageName());
    }
}
