/*
 * Registers this device with JPush under tags built from locally stored selections and under an
 * alias taken from the signed-in user. setPushTag reads the checked teams and matches from
 * ZqkongDB and sends them as the device's tag set. setAlias sets the alias from the user. Both
 * methods report their result only through log output in their callbacks.
 */
package com.syrolio.zuqiukong.common.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.base.entity.HotMatch;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JpushUtil {

    /**
     * Tags come from the database selections. Team ids get a "t" prefix and match ids an "m"
     * prefix, so team 12 and match 12 become the distinct tags "t12" and "m12", and the HashSet
     * drops any repeats.
     */
    public static void setPushTag(@Deprecated List<Team> teamList, Context context) {

        ZqkongDB db = ZqkongDB.getInstance(context);
        Set<String> tagSet = new HashSet<>();

        List<Team> selectTeam = db.loadCheckTeams();
        List<HotMatch> selectMatchs = db.loadCheckMatchList();
        if (ValidateUtil.isNotEmpty(selectTeam)) {
            for (Team team : selectTeam) {
                tagSet.add("t" + team.getTeam_id());
            }
        }
        if (ValidateUtil.isNotEmpty(selectMatchs)) {
            for (HotMatch match : selectMatchs) {
                tagSet.add("m" + match.getMatchId());
            }
        }

        JPushInterface.setTags(context, tagSet, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> strings) {
                // Result code 0 is logged as success; any other code is logged as a failure, with
                // the returned message and tags.
                if (i != 0) {
                    LogUtil.e("JPush", "设置TAG失败:" + s + "(" + (strings == null ? "" : strings.toString()) + ")");
                } else {
                    LogUtil.d("JPush", "设置TAG成功:");
                }
            }
        });
    }

    public static void setAlias(Context context, AVUser user) {
        if (context != null) {
            // Users that ValidateUtil treats as empty share the fixed alias "zuqiukong"; other
            // users get their AVUser object id. Nothing is sent when the context is null.
            JPushInterface.setAlias(context, ValidateUtil.isEmpty(user) ? "zuqiukong" : user.getObjectId(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> strings) {
                    if (i != 0) {
                        LogUtil.e("JPush", "设置Alias失败:");
                    } else {
                        LogUtil.d("JPush", "设置Alias成功:");
                    }
                }
            });
        }
    }
}
