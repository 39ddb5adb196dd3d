/*
 * Item-click handler for objetos_lista that opens the objetos activity for the tapped row, sending
 * the row's column 2 under the same "id_mesa" key and waiting for a result.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

       class ObjetosListItemClickListener implements AdapterView.OnItemClickListener
       {
            final objetos_lista list;

                     ObjetosListItemClickListener(objetos_lista list)
                     {
                        this.list=list;
                     }

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                   {

                       // A null column 1 makes the tap do nothing; position is used directly as an
                       // index into list.rows, so rows and displayed items must line up.
                       if (list.rows[position][1]!=null)
                       {
                           String mesaId=list.rows[position][2];
                           Intent intent1=new Intent(list, objetos.class);
                           intent1.putExtra("id_mesa", mesaId);
                           list.startActivityForResult(intent1, 0);
                       }

                   }
       }
