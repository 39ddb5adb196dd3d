/*
 * Creates or edits a unit of measure with a name and an abbreviation. An "id" extra other than 0
 * loads that UnitOfMeasure into both fields, while 0 or a missing extra leaves them blank for a
 * new record. Save writes both fields back and returns RESULT_OK, close returns RESULT_CANCELED,
 * and both finish the screen.
 */
package com.bratatix.tpvand2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.model.UnitOfMeasure;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.winex_pda3.R;

public class EditUnidadMedidaActivity extends Activity 
{
    Button      guardarButton;
    Button      cerrarButton;
    EditText    nombreField;
    EditText    abreviacionField;

    /**
     * 0 marks a new unit; it is set once from the intent in onCreate and read again by
     * saveUnidadMedida.
     */
    int unidadId = 0;

    private void initLayout() 
    {
        AppUtils.initActivity(EditUnidadMedidaActivity.this);
        setContentView(R.layout.activity_edit_unidad_medida);
        
        guardarButton = (Button)findViewById(R.id.buttonGuardar);
        cerrarButton = (Button)findViewById(R.id.buttonCerrar);
        nombreField = (EditText)findViewById(R.id.nombre);
        abreviacionField = (EditText)findViewById(R.id.abreviacion);

        // The buttons keep their natural width but take their height and pixel text size from
        // ScreenMetrics, rounded to whole pixels.
        guardarButton.setLayoutParams(new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT,
        (int) Math.round(ScreenMetrics.buttonHeight)));
        guardarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        (int) Math.round(ScreenMetrics.baseFontSize));

        cerrarButton.setLayoutParams(new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT,
        (int) Math.round(ScreenMetrics.buttonHeight)));
        cerrarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        (int) Math.round(ScreenMetrics.baseFontSize));

        cerrarButton.setOnClickListener(v -> EditUnidadMedidaActivity.this.onCerrarClick(v));
        guardarButton.setOnClickListener(v -> EditUnidadMedidaActivity.this.onGuardarClick(v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        this.unidadId = i.getIntExtra("id", 0);

        // Runs before the load so that nombreField and abreviacionField already point at the
        // layout's views.
        initLayout();
        
        try 
        {
            if (this.unidadId != 0) 
            {
                UnitOfMeasure unidadDeMedida = UnitOfMeasure.getById(this.unidadId);

                nombreField.setText(unidadDeMedida.getName());
                abreviacionField.setText(unidadDeMedida.getAbbreviation());
            }
        } catch (Exception e) {

           // Load failures are logged and otherwise ignored, which leaves blank fields; a later
           // save still takes the existing-record path, because unidadId stays non-zero.
           Log.d("eall734", e.getClass().getName()+": "+e.getMessage());
        }
    }

    void cancelEdit() 
    {
        setResult(RESULT_CANCELED);
        this.finish();
    }

    void saveUnidadMedida() 
    {
        try 
        {
            UnitOfMeasure unidadDeMedida;
            // A new unit gets no point-of-sale link; only the name and the abbreviation are set on
            // it.
            if (unidadId == 0) 
            {
                unidadDeMedida = new UnitOfMeasure();

            } else {

                unidadDeMedida = UnitOfMeasure.getById(unidadId);
            }

            // Both texts are stored as typed, empty strings included; nothing checks them before
            // the save.
            unidadDeMedida.setName(nombreField.getText().toString());
            unidadDeMedida.setAbbreviation(abreviacionField.getText().toString());
            unidadDeMedida.save();

            setResult(RESULT_OK);
            this.finish();

        } catch(Exception e){
			
		   // On an error the editor stays open with no result set, so the user can try again.
		   Log.d("eums434", e.getClass().getName()+": "+e.getMessage());
        }
    }

    private void onCerrarClick(View v){
        cancelEdit();
    };
    
    private void onGuardarClick(View v){
        saveUnidadMedida();
    };

}
