/*
 * Screen where a signed-in user enters an activity code and submits it. A click on the start
 * button either focuses the empty field and opens the keyboard, or runs an AsyncTask that posts
 * the code with the user's session token and object id as JSON and parses the reply into a
 * MatchGuessModel.Response. The task chooses a message string, which onPostExecute shows in the
 * edit text's error line: green, with the field cleared, when it contains the congratulation text,
 * and red otherwise. A null message becomes a network-error toast instead.
 */
package com.syrolio.zuqiukong.newguess.view;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.matchinfomore.model.MatchGuessModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CodeActivity extends BaseActivity {

    private Toolbar mToolbar;


    /**
     * Starts the screen from any Context with a plain explicit intent and no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_code_activity);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle("使用活动码");
            // The toolbar colour comes from ColorUtil for this context, so it matches the other
            // screens that use the same helper.
            mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        }

        // These views are final locals so the click listener and the anonymous AsyncTask below can
        // capture them.
        final MaterialEditText activityCodeEt = (MaterialEditText) findViewById(R.id.activity_code_et);
        final TextView startTask = (TextView) findViewById(R.id.start_task);
        final ProgressBar headProgressbar = (ProgressBar) findViewById(R.id.head_progressbar);
        startTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TextView view = (TextView) v;
                final String code = activityCodeEt.getText().toString();
                LogUtil.i(code);
                // An empty code sends no request; the field is focused and showSoftInput is called
                // with flags 0 to bring up the keyboard.
                if (ValidateUtil.isEmpty(code)) {
                    //show keyboard
                    activityCodeEt.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) activityCodeEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(activityCodeEt, 0);
                } else {
                    //请求网络
                    new AsyncTask() {
                        @Override
                        protected void onPreExecute() {
                            // Hiding the button while the request runs keeps it from being pressed
                            // again until onPostExecute shows it.
                            startTask.setVisibility(View.INVISIBLE);
                            headProgressbar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        protected Object doInBackground(Object[] params) {
                            // Stays null if the request throws, which onPostExecute turns into the
                            // network-error toast.
                            String tips = null;
                            // The login check runs here, before any network call, and the returned
                            // text is shown in red because it does not contain the congratulation
                            // text.
                            if (AVUser.getCurrentUser() == null) {
                                return "请先登录";
                            }
                            try {
                                // A null response, for example from an empty body, makes
                                // response.toString() throw; the catch below swallows it and tips
                                // stays null.
                                MatchGuessModel.Response response = sendActivityCode(code);
                                LogUtil.d(response.toString());
                                // For result 1 or the codes 1107, 1108 and 1109 the server's own
                                // msg is shown, and the green or red colour then depends only on
                                // whether that msg contains the congratulation text. Any other
                                // result gets the fixed failure text.
                                if (1 == response.result || 1107 == response.result || 1109 == response.result || 1108 == response.result) {
                                    tips = response.msg;
                                } else {
                                    tips = "对换失败";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return tips;
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            // Runs on the UI thread in every case, restoring the button and hiding
                            // the spinner before the result is checked.
                            startTask.setVisibility(View.VISIBLE);
                            headProgressbar.setVisibility(View.GONE);
                            if (result == null) {
                                ToastUtil.showShort(CodeActivity.this, "网络异常");
                                return;
                            }
                            // The result is always a String or null here, because doInBackground
                            // returns only tips or the login text.
                            if (((String) result).contains("恭喜")) {
                                //使用错误提示控件来显示正确信息。。。😅
                                activityCodeEt.setText("");
                                // Clearing the field on success means the next click with no new
                                // input takes the empty-code keyboard branch.
                                activityCodeEt.setErrorColor(Color.parseColor("#96d01c"));
                                activityCodeEt.setError((String) result);
                            } else {
                                activityCodeEt.setErrorColor(Color.parseColor("#e7492e"));
                                activityCodeEt.setError((String) result);
                            }
                        }
                    }.execute();
                }

            }
        });

    }

    /**
     * Posts the code together with the user's credentials and returns the parsed reply, or null
     * when no user is signed in. Network failures surface as NetworkErrorException from the HTTP
     * helper.
     */
    private MatchGuessModel.Response sendActivityCode(String code) throws NetworkErrorException {
        MatchGuessModel.Response response;
        AVUser user = AVUser.getCurrentUser();
        if (user == null) {
            response = null;
        } else {
            // The body is a flat JSON object with string values for code, session_token and id.
            Map<String, String> params = new HashMap<>();
            params.put("code", code);
            params.put("session_token", user.getSessionToken());
            params.put("id", user.getObjectId());
            String json = new Gson().toJson(params).toString();
            String result = ModelHttpClientFactory.postHttpForStringAsJSON("http://store.api.example:8000/server/socre/for_activity/JoinActivityByCode", json);
            // The TypeToken supplies the target type for Gson; fromJson returns null when the
            // reply string is null.
            Type type = new TypeToken<MatchGuessModel.Response>() {
            }.getType();
            response = new Gson().fromJson(result, type);
        }

        return response;
    }
}
