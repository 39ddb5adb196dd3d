/*
 * Lets a button on the familias screen close it as a success, so the screen that started it for a
 * result gets only the OK code and no data.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FamiliasResultListener
    implements View.OnClickListener
{

    /**
     * Returns RESULT_OK with an empty intent, then closes.
     */
    @Override
    public void onClick(View v)
    {
        Intent resultIntent = new Intent();
        fam.setResult(Activity.RESULT_OK, resultIntent);
        fam.finish();
    }

    final familias fam;
    FamiliasResultListener(familias familias)
    {
        fam = familias;
    }
}
