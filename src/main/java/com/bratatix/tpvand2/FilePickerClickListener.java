/*
 * Click handler on the config screen that lets the user pick a location, with the picker chosen by
 * pendientes.isSingleMode: in single mode it opens the file-picker library starting at "/sdcard",
 * with the result going to an ImagePathCallback; otherwise it starts the DirectoryPicker activity
 * for a result.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import com.nononsenseapps.filepicker.FilePickerActivity;

import picker.FilePicker;

            class FilePickerClickListener implements View.OnClickListener {
            final config screen;

       FilePickerClickListener(config screen)
       {
         this.screen=screen;
       }

                @Override
                public void onClick(View v)
                { 
                    if (pendientes.isSingleMode)
                    {
                        FilePicker.open(screen, FilePickerActivity.class, false, false, true, 1, "/sdcard", new ImagePathCallback(this));
                     }
                     
                    else
                     {
                       Intent intent=new Intent(screen, DirectoryPicker.class);
                       // Request code 122 marks this launch in the config screen's result
                       // handling.
                       screen.startActivityForResult(intent, 122);                       
                     }   
                   
                }
                
            }
