/*
 * Displays the activity_bdsetting layout and has no other behavior.
 */
package com.telvodex.bdhealth;

import android.app.Activity;
import android.os.Bundle;

public class Activity_BDSetting extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdsetting);
    }

}
