/*
 * Opens the parent home-team screen with its new-task flag set, calling setIsNewTask before the
 * parent's onCreate runs.
 */
package com.syrolio.zuqiukong.newhometeam.view;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class NewTaskHomeTeamActivity extends NewHomeTeamMainActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.setIsNewTask();
        super.onCreate(savedInstanceState);
    }

}
