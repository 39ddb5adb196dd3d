/*
 * Edits one configuration parameter passed in the launch intent, which may be a Parametro, a
 * Parametros2 or a ParamPorGrupo. onCreate reads the object, creates the Validator and builds the
 * views, and only then fills them, because fillFields writes into fields that initViews assigns.
 * Saving first validates the trimmed value against the parameter's key. It then writes the value
 * and the active flag through the matching type's save, refreshes ParameterStore and closes the
 * screen. A validation message keeps the screen open and shows a toast instead.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.Descriptor;
import app.model.ParamPorGrupo;
import app.model.Parametro;
import app.model.Parametros2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.KeyboardUtils;
import ui.UiThread;

import com.bratatix.winex_pda3.R;

import java.sql.SQLException;

import app.migration.ParameterStore;
import app.migration.ViewHelper;

import util.IntentExtras;

import app.drawable.ButtonDrawables;

import validation.Validator;
import app.ui2.Toasts;

public class ParametroActivity extends Activity {
	private static IntentExtras intentExtras = new IntentExtras();

    EditText ET_valor;
    CheckBox chkactivo;
    Button button_cerrar;
	Button button_guardar;

    TextView TVParametro;
    TextView TVDescripcion;

    private Object parametro;
	
	private Validator validator;
	
	/**
	 * Stores the parameter in the intent through the shared static IntentExtras under "parametro",
	 * the same key onCreate reads back.
	 */
	public static void start( Context context, Object parametro ) {
		Intent intent = new Intent( context, ParametroActivity.class );
		intentExtras.putExtra( intent, "parametro", parametro );
		context.startActivity( intent );
	}
	
	/**
	 * The three type checks are independent. An object of none of these types leaves the labels,
	 * the value and the checkbox as the layout defines them.
	 */
	void fillFields() {
		if (parametro instanceof Parametro) {
			TVParametro.setText(((Parametro) parametro).getClave());
			TVDescripcion.setText(((Parametro) parametro).getObservaciones());
			ET_valor.setText(((Parametro) parametro).getValor());
			chkactivo.setChecked(((Parametro)parametro).isActivo());
		}
		if (parametro instanceof Parametros2) {
			TVParametro.setText(((Parametros2) parametro).getClave());
			TVDescripcion.setText(((Parametros2) parametro).getObservaciones());
			ET_valor.setText(((Parametros2) parametro).getValor());
			chkactivo.setChecked(((Parametros2)parametro).isActivo());
		}
		if (parametro instanceof ParamPorGrupo) {
			TVParametro.setText(((ParamPorGrupo) parametro).getClave());
			TVDescripcion.setText(((ParamPorGrupo) parametro).getObservaciones());
			ET_valor.setText(((ParamPorGrupo) parametro).getValor());
			chkactivo.setChecked(((ParamPorGrupo)parametro).isActivo());
		}
	}
	
	void save() {
		try {
			// The cast requires the parameter to implement Descriptor, and only SQLException is
			// caught below, so a failed cast propagates. A non-empty message means the value is
			// invalid, and the method returns before anything is written.
			String msgError = validator.validate( ( ( Descriptor ) parametro ).getClave(), ET_valor.getText().toString().trim() );
			if( !msgError.isEmpty() ) {
				Toasts.show( msgError );
				return;
			}

			if( parametro instanceof Parametro ) {
				( ( Parametro ) parametro ).setValor( ET_valor.getText().toString().trim() );
				( ( Parametro ) parametro ).setActivo( chkactivo.isChecked() );
                ( ( Parametro ) parametro ).save();
			}
			if( parametro instanceof Parametros2 ) {
				( ( Parametros2 ) parametro ).setValor( ET_valor.getText().toString().trim() );
				( ( Parametros2 ) parametro ).setActivo( chkactivo.isChecked() );
				( ( Parametros2 ) parametro ).save();
			}
			if( parametro instanceof ParamPorGrupo ) {
				( ( ParamPorGrupo ) parametro ).setValor( ET_valor.getText().toString().trim() );
				( ( ParamPorGrupo ) parametro ).setActivo( chkactivo.isChecked() );
				( ( ParamPorGrupo ) parametro ).save();
			}
			// Reached only after the type-specific save has returned without an exception.
			ParameterStore.refresh();
		} catch( SQLException e ) {
			// On a database error the failure is logged and shown as a toast, and the activity
			// still finishes.
			AppUtils.logError( "ERR", e ); 
			Toasts.show( e.toString() );
            finish();
		}
        finish();
	}
	
	public void initViews() {
		setContentView( R.layout.fparametro );

		chkactivo = (CheckBox) findViewById(R.id.CHK_ACTIVO);
        ET_valor = (EditText) findViewById(R.id.ET_VALOR);
        TVParametro = (TextView) findViewById(R.id.TV_PARAMETRO);
        TVDescripcion = (TextView) findViewById(R.id.TV_DESCRIPCION);

        button_cerrar = (Button) findViewById(R.id.button_cerrar);
        button_guardar = (Button) findViewById(R.id.button_guardar);
        ViewHelper.applyStyle( this );

        // Only for the button type codes in this list does the save button get a fixed color with
        // white text and the close button the main and secondary theme colors. Other types keep
        // the layout's styling.
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getString())) {
            button_guardar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonGuardar),
                    -1, null, null));
            button_guardar.setTextColor(Color.WHITE);

            button_cerrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.mainColor.getInt(),
                    AppParamDefinitions.secondaryColor.getInt(), null, null));
        }

        LinearLayout linea = (LinearLayout) findViewById(R.id.LinearLayout05);
        linea.setBackgroundColor(com.bratatix.tpvand2.Database.colorMidGray);

        TextView TVTitulo = (TextView) findViewById(R.id.TV_TITULO);
        TVTitulo.setBackgroundColor(com.bratatix.tpvand2.Database.colorMidGray);

        View helpArea;
        helpArea = findViewById(R.id.LinearLayout01);
        // The help area is looked up defensively, and no handler is attached when the layout lacks
        // it.
        if (helpArea != null) {

            helpArea.setOnClickListener(this::onHelpClick);
        }
        button_cerrar.setOnClickListener(this::onCloseClick);
        button_guardar.setOnClickListener(this::onSaveClick);


	}
	 
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		AppUtils.initActivity( this );

		parametro = intentExtras.getExtra( getIntent(), "parametro" );
		
		validator = new Validator();

		initViews();

		fillFields();
	}

	private void onHelpClick( View v ) {
		openHelp();
	}
  	
	/**
	 * Closing writes nothing, so unsaved edits are discarded.
	 */
	private void onCloseClick( View v ) {
		close();
	}

	private void onSaveClick( View v ) {
		save();
	} 
	 	
	void close() {
		finish(); 
	}
	 
    /**
     * Only hides this activity's soft keyboard.
     */
    void openHelp() {
		KeyboardUtils.hideSoftInputInActivity(this);
    }
	
}
