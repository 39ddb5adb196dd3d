package com.bratatix.tpvand2;

import android.view.View;

/**
 * Clase que maneja el evento de clic en el botón "8" del teclado numérico en el diálogo de confirmación.
 * Implementa la interfaz View.OnClickListener.
 * 
 *
 */
class EightKeyClickListener implements View.OnClickListener {
    final CalcDialog activity;

    /**
	 * Constructor que recibe una instancia de CalcDialog como activity.
	 * 
	 * @param activity La instancia de CalcDialog en la que se encuentra el botón.
	 */
    EightKeyClickListener(CalcDialog activity) {
	this.activity = activity;
    }

    
    /**
     * 
	 * Metodo llamado cuando se hace clic en el botón "8".
	 * 
	 * Si el campo amountField contiene "0,00" o "0" se establece como vacío; si contiene "-0,00" o "-0" se deja solo "-".
	 * Agrega el valor "8" al contenido actual del campo amountField.
	 * También actualiza el contenido del campo sourceField al mismo valor que amountField.
	 * Luego, llama al método submitIfRequired() .
	 * 
	 * @param v La vista sobre la que se hizo clic.
	 */
    @Override
    public void onClick(View v) {
	// A zero display is cleared so the digit replaces it instead of being appended. "0,00" plus 8
	// gives "8", not "0,008", and "-0,00" keeps the sign to give "-8".
	if(activity.amountField.getText().toString().equals("0,00") || activity.amountField.getText().toString().equals("0")){activity.amountField.setText("");}
	if(activity.amountField.getText().toString().equals("-0,00") || activity.amountField.getText().toString().equals("-0")){activity.amountField.setText("-");}
	activity.amountField.setText(activity.amountField.getText() + "8");
	// sourceField mirrors amountField after every key, before submitIfRequired runs.
	activity.sourceField.setText(activity.amountField.getText());
	activity.submitIfRequired();
    }
}
