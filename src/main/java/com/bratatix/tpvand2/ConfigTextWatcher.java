/*
 * Rearranges the display options on the config screen each time the display-port field changes.
 * Every change first resets a baseline, with linearLayout88 shown and the client-display layout
 * and its start check box hidden, and then one branch adjusts it by exact string match: "100" or
 * "101" switch the labels to an IP entry, "0" hides the block, "110" or "111" show the
 * client-display layout, and any other value restores the serial-port labels. Only onTextChanged
 * does any work.
 */
package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

 class ConfigTextWatcher implements TextWatcher
    {
        final config config;

        ConfigTextWatcher(config config)
        {
            this.config=config;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Null text is left alone, because the toString calls below would throw on it.
                    if (config.comDisplayEdit.getText( )==null) return;
                 ((LinearLayout)config.findViewById(R.id.linearLayout88)).setVisibility(View.VISIBLE);
                 // This reset is needed because each branch changes only some views: going from
                 // "0" to "5" would otherwise leave linearLayout88 invisible, since the fallback
                 // branch never shows it again.
                 config.findViewById(R.id.LY_CONF_VISORCLIENTE).setVisibility(View.GONE);
                 ((CheckBox)config.findViewById(R.id.CHK_ARRANCAR_VISORCLIENTE)).setVisibility(View.GONE);

                // Ajusta las opciones visibles según el valor del puerto del visor
                if (AppUtils.nullToEmpty(config.comDisplayEdit.getText().toString()).equals("100") || AppUtils.nullToEmpty(config.comDisplayEdit.getText().toString()).equals("101"))
                  {

                              ((TextView)config.findViewById(R.id.textView356)).setText("Escriba la IP de el dispositivo Android que funcionará como Display/Visor Cliente (si es esta máquina 127.0.0.1)");
                              ((TextView)config.findViewById(R.id.textView355)).setText("IP VISOR");

                              // INVISIBLE keeps the dropdown's space in the layout; the start
                              // check box is shown again after the reset hid it.
                              config.comDisplayDropdownButton.setVisibility(View.INVISIBLE);
                              ((CheckBox)config.findViewById(R.id.CHK_ARRANCAR_VISORCLIENTE)).setVisibility(View.VISIBLE);

                  }
                  else
                    if (AppUtils.nullToEmpty(config.comDisplayEdit.getText().toString()).equals("0"))
                    {
                        ((LinearLayout)config.findViewById(R.id.linearLayout88)).setVisibility(View.INVISIBLE);



                    }
                  else
                    if ( 
                                AppUtils.nullToEmpty(config.comDisplayEdit.getText().toString()).equals("110")
                            ||  
                                AppUtils.nullToEmpty(config.comDisplayEdit.getText().toString()).equals("111")


                        ) {
                        ((LinearLayout)config.findViewById(R.id.linearLayout88)).setVisibility(View.INVISIBLE);
                        // The labels and the dropdown keep whatever state an earlier branch left
                        // them in; only the two layouts swap.
                        config.findViewById(R.id.LY_CONF_VISORCLIENTE).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                          ((TextView)config.findViewById(R.id.textView356)).setText("(Baudios: 9600  Bit Datos: 8 Paridad: Ninguna Stop Bits: 1)");
                          ((TextView)config.findViewById(R.id.textView355)).setText("PUERTO SERIE DISPLAY");
                          // Fallback for every other value, including empty text or " 100" with a
                          // space; it brings back the dropdown that the IP branch hid.
                          config.comDisplayDropdownButton.setVisibility(View.VISIBLE);
                    }
	     }

        @Override
        public void afterTextChanged(Editable s) { }
    }
