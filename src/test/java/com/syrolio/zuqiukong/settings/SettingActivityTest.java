/*
 * A single Robolectric walk through the settings screen, reached from the match screen's config
 * icon. A newer release is set on the update agent so that the update row and its dialog appear.
 * The test then checks clean cache, feedback, the push toggle and the About screen in that order
 * on the same activity. The @After hook clears the newer release so that other tests see none.
 */
package com.syrolio.zuqiukong.settings;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.allmatch.view.MatchActivity;
import com.syrolio.zuqiukong.base.view.CleanCacheDialog;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.settings.view.AboutZqkongActivity;
import com.syrolio.zuqiukong.settings.view.SettingActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestSupport {

    @After
    public void noNewerRelease() {
        // Null means no newer release is offered.
        UmengUpdateAgent.setLatestVersion(null);
    }

    /** From the drawer: update offered, clean cache, feedback, push switch, About. */
    @Test
    public void updateCleanCacheFeedbackPushAndAbout() throws Exception {
        // This release is above the app's own version, which the About screen shows as 2.4.2, so
        // the update row must read the update prompt.
        UmengUpdateAgent.setLatestVersion("2.5.0");
        ZqkongDB.getInstance(RuntimeEnvironment.getApplication()).saveTeamInChecked("961", "拜仁慕尼黑", "club");
        MatchActivity host = launch(new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class));
        host.findViewById(R.id.iv_config).performClick();
        // Advances time by 400 ms so the click's delayed work runs before the started intent is
        // read.
        advance(400);
        SettingActivity a = launch(nextStartedActivity());
        TextView update = (TextView) a.findViewById(R.id.update_text);
        waitFor(() -> "点击更新".equals(update.getText().toString()));
        a.findViewById(R.id.check_update).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        a.findViewById(R.id.clean_cache).performClick();
        Intent clean = nextStartedActivity();
        CleanCacheDialog dialog = launch(clean);
        dialog.findViewById(R.id.dialog_clean_cache_confirm).performClick();
        // Robolectric does not deliver results between activities launched this way. The dialog's
        // result code is therefore handed back to the settings activity by hand, and the toast
        // confirms the cache was cleared.
        shadowOf(a).receiveResult(clean, shadowOf(dialog).getResultCode(), null);
        assertEquals("缓存清理完毕!", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.give_me_advice).performClick();
        AlertDialog feedback = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(feedback).getView()).setText("希望加入更多联赛");
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sending is confirmed through the feedback agent's record of sent texts.
        waitFor(() -> FeedbackAgent.getSentFeedback().contains("希望加入更多联赛"));

        a.findViewById(R.id.setting_push).performClick();
        // The default passed here is true, so reading false proves that tapping the push row wrote
        // false under the push key.
        assertFalse(a.getSharedPreferences("push", Context.MODE_PRIVATE).getBoolean("push", true));

        a.findViewById(R.id.about_zqkong).performClick();
        AboutZqkongActivity about = launch(nextStartedActivity());
        assertEquals("Version 2.4.2", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.service_rl).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the service row copies this text to the clipboard and shows the copied toast.
        assertEquals("1234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }
}
