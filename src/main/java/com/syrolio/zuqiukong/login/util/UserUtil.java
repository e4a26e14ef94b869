/*
 * Static helpers that read profile fields from a LeanCloud AVUser and push them into views. The
 * display name falls back from the nickName field to the login username. The avatar falls back
 * from the stored image URL to an icon mapped from the user's MyTeamId, and both are loaded
 * through ImageLoaderFactory with a placeholder resource. updateTeamInfo goes the other way: it
 * copies the home team from the local ZqkongDB into the current user's MyTeam fields, which the
 * display methods then read.
 */
package com.syrolio.zuqiukong.login.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.Util;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

public class UserUtil {

    public static void setUserNameAndIcon(Context ctx, TextView tv_name, ImageView iv_icon, int defImgRes) {
        // Requires a logged-in user, because the result of getCurrentUser is used without a check.
        AVUser user = AVUser.getCurrentUser();
        String userName = (String) user.get("nickName");
        String headImage = (String) user.get("headImage_leanImgUrl");
        String homeTeamId = (String) user.get("MyTeamId");
        if(ValidateUtil.isNotEmpty(userName)){
            tv_name.setText(userName);
        }else{
            tv_name.setText(user.getUsername());
        }
        if(ValidateUtil.isNotEmpty(headImage)){
            ImageLoaderFactory.glideWith(ctx,headImage,iv_icon, R.mipmap.user_avater_normal_bg);
        }else{
            ImageLoaderFactory.glideWith(ctx, Constants.mapUserIcon(homeTeamId),iv_icon, R.mipmap.user_avater_normal_bg);
        }
    }
    /**
     * Unlike setUserNameAndIcon, this takes the user explicitly and uses defImgRes as the
     * placeholder for both avatar loads. It also fills the home team name.
     */
    public static void setUserNameAndIconHomeTeamName(Context ctx, TextView tv_name, ImageView iv_icon,TextView tv_homeTeamName,AVUser user, int defImgRes) {
        String userName = (String) user.get("nickName");
        String headImage = (String) user.get("headImage_leanImgUrl");
        String myTeamName = (String) user.get("MyTeamName");
        String homeTeamId = (String) user.get("MyTeamId");


        if(ValidateUtil.isNotEmpty(headImage)){
            ImageLoaderFactory.glideWith(ctx,headImage,iv_icon, defImgRes);
        }else{
            ImageLoaderFactory.glideWith(ctx, Constants.mapUserIcon(homeTeamId),iv_icon, defImgRes);
        }

        if(ValidateUtil.isEmpty(userName)){
            // An 11-character username that Util.isNumeric accepts is treated as a phone number
            // and shown with its last four characters masked. For example, "12345678901" becomes
            // "1234567****"; anything else is shown unchanged.
            if(Util.isNumeric(user.getUsername()) && user.getUsername().length() == 11){
                String phone = user.getUsername().substring(0, 7) + "****";
                tv_name.setText(phone);
            }else {
                tv_name.setText(user.getUsername());
            }
        }else{
            // 昵称为手机号时隐藏后四位
            if (Util.isNumeric(userName) && userName.length() == 11){
                String phone = userName.substring(0, 7) + "****";
                tv_name.setText(phone);
            }else{
                tv_name.setText(userName);
            }
        }
        // When MyTeamName is empty, the team-name view is not touched, so it keeps whatever text
        // it already had.
        if(ValidateUtil.isNotEmpty(myTeamName)){
            tv_homeTeamName.setText(myTeamName);
        }

    }
    /**
     * Glide 加载用户头像,可能是用户自定义图标为空，就加载球队默认图标
     *
     * @param ctx          上下文
     * @param userIconUrl  用户头像
     * @param iv_icon      头像控件
     * @param homeTeamIcon 主队球队Id
     */
    public static void setUserDefaultTeamIcon(Context ctx, String userIconUrl, ImageView iv_icon,
                               String homeTeamIcon) {

        if(ValidateUtil.isNotEmpty(userIconUrl)){
            ImageLoaderFactory.glideWith(ctx,userIconUrl,iv_icon, R.mipmap.user_avater_normal_bg);
        }else{
            ImageLoaderFactory.glideWith(ctx, Constants.mapUserIcon(homeTeamIcon),iv_icon, R.mipmap.user_avater_normal_bg);
        }
    }

    //设置用户名称
    public static void setUserName(TextView tv_name ) {
        AVUser user = AVUser.getCurrentUser();
        String userName = (String) user.get("nickName");
        if(ValidateUtil.isNotEmpty(userName)){
            tv_name.setText(userName);
        }else{
            tv_name.setText(user.getUsername());
        }
    }

    //更新用户的主队信息
    public static void updateTeamInfo(Context context){
        AVUser user = AVUser.getCurrentUser();
        // Runs only when a user is logged in. The home team from ZqkongDB is copied into
        // MyTeamName, MyTeamId and MyTeamType; the first two are the fields the display helpers
        // above read.
        if(ValidateUtil.isNotEmpty(user)) {
            Team homeTeam = ZqkongDB.getInstance(context).getHomeTeam();
            user.put("MyTeamName", homeTeam.getClub_name());
            user.put("MyTeamId", homeTeam.getTeam_id());
            user.put("MyTeamType", homeTeam.getType());
        }

    }
}
