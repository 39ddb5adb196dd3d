/*
 * Click handler that shows or hides the config screen's communications section, passing the
 * section and its label to toggleSection.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigSaveClickListener3 implements View.OnClickListener
 {
     final config config;

     ConfigSaveClickListener3(config config)
     {
         this.config=config;
     }
 @Override
 public void onClick(View v) {


                                 config.toggleSection(config.communicationsSection, config.communicationsLabel);


       }
   }
