/*
 * Ends the company screen on click and returns RESULT_OK with an empty Intent, so the caller's
 * result handler sees success but no extra data.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CompanyResultListener implements View.OnClickListener {

        final empresa screen;
    
    public void onClick(android.view.View v) 
    {
        Intent returnData = new Intent();

        screen.setResult(Activity.RESULT_OK, returnData);
        screen.finish();
    }

    CompanyResultListener(empresa screen) {
        this.screen = screen;
    }
}
