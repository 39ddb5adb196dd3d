/*
 * Shows a waiting screen that ignores the back button. The latest created instance and its status
 * TextView are kept in static fields, and the instance field is public.
 */
package com.bratatix.tpvand2.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bratatix.winex_pda3.R;

public class WaitingForNetworkActivity extends FragmentActivity {

    public static WaitingForNetworkActivity instance;

    private static TextView statusText;

    private void initViews() {
        setContentView(R.layout.activity_waiting_for_network);

        statusText = findViewById(R.id.textView420);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);

        initViews();

    }

    @Override
    public void onBackPressed() {
        // just ignore the back button
    }

}
