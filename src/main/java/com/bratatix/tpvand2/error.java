/*
 * Activity that shows the error text passed in the Intent extra "error", with the app version
 * string in front. It logs that text and reports it through Logger2.error each time the activity
 * resumes.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import app.ui2.Logger2;

public class error extends Activity {

    TextView errorView;
    Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ferror);

        errorView= (TextView) findViewById(R.id.error);
        // A missing extra appears as the text null, because string concatenation renders a null
        // String that way.
        errorView.setText("VERSION: "+getResources().getString(R.string.version)+"\n\n"+getIntent().getStringExtra("error"));
        Log.d("ERROR", errorView.getText().toString());
        okButton=(Button) findViewById(R.id.button);

        okButton.setOnClickListener(new ErrorDismissListener(error.this));

    }

    /**
     * onResume runs after onCreate and again each time the activity returns to the foreground, so
     * the same text can be reported more than once.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // REPORTA EL ERROR
        reportError(errorView.getText().toString());
    }

    static void reportError(String errorStr) {
        Logger2.error(errorStr);
    }

}
