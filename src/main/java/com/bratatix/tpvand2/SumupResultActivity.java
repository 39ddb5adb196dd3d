/*
 * Forwards the launching intent's data URI to the static resultListener, if one was set before
 * launch, and then finishes at once.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.os.Bundle;

public class SumupResultActivity extends Activity {

    public static UriCallback resultListener;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        if( resultListener != null ) {
            resultListener.onUriPicked( getIntent().getData() );
        }

        finish();
    }
}
