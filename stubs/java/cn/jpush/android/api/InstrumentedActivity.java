/*
 * Stand-in for the JPush SDK's base activity, which only adds the SDK's own usage reports.
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
