package com.telritro.sorry9.english;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened from the wheel game's menu: shows the app's name and a short text about it.
 */
public class AboutActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
