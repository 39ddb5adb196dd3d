package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class FamiliasResultListener
    implements View.OnClickListener
{

    /**
     * Returns RESULT_OK (-1) with an empty intent, then closes.
     */
    @Override
    public void onClick(View v)
    {
        Intent resultIntent = new Intent();
        fam.setResult(-1, resultIntent);
        fam.finish();
    }

    final familias fam;
    FamiliasResultListener(familias familias)
    {
        fam = familias;
    }
}
