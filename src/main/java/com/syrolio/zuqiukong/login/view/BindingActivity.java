package com.syrolio.zuqiukong.login.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.common.utils.ToolbarUtil;
import com.syrolio.zuqiukong.login.adapter.LoginPagerAdapter;

/**
 * 第三方登录的新用户绑定手机帐号: "登录"页绑定已有帐号(结果LoginFragment.SUCCESS),
 * "注册"页注册新帐号(结果LoginFragment.REG_SUCCESS), "跳过"保留第三方帐号(结果LoginFragment.BINDING_IGRNORE)
 */
public class BindingActivity extends BaseActivity {

    public static void newActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, BindingActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_activity);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.binding_tabs);
        ToolbarUtil.setToolbarByHomeTeamColor(this, tabLayout);
        getSupportActionBar().setTitle("绑定帐号");

        ViewPager pager = (ViewPager) findViewById(R.id.binding_pager);
        pager.setAdapter(new LoginPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.binding, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_binding_skip) {
            setResult(LoginFragment.BINDING_IGRNORE);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
