/*
 * Binds a list of family report rows: the count comes from the owner's rowCount while the texts
 * come from the static informe_familias.familyRows table, so the two must agree or positions past
 * the table fail in the inner catch. Views are inflated from filas_informe_familias only when none
 * is recycled, their labels cached in a FilaLabelsHolder tag and reused afterwards. Errors are
 * shown as long Toasts on the owner instead of being thrown.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bratatix.winex_pda3.R;

public class FamilyReportAdapter extends BaseAdapter
  {
  final informe_familias owner;
  private Context context;
    
  public FamilyReportAdapter( informe_familias screen, Context context )
    {
    owner=screen;
    this.context=context;
    }
    
  public int getCount(){ return owner.rowCount; }
  public Object getItem( int position ){ return null; }
  public long getItemId( int position ){ return position; }
  
  public View getView( int position, View convertView, ViewGroup parent )
    {
    FilaLabelsHolder holder = null;
    // x marks how far view creation got and appears in the outer Toast.
    String x="1";
    try{
    if( convertView==null )
      {
      x="2";
      convertView = LayoutInflater.from( context ).inflate( R.layout.filas_informe_familias, null );
      if( convertView instanceof ViewGroup ){ AppUtils.styleTree( (ViewGroup)convertView, true ); }
      FilaLabelsHolder filaHolder = new FilaLabelsHolder( this );

	  x="3";
      filaHolder.label1 = (TextView)convertView.findViewById( R.id.NUMERO );
      filaHolder.label2 = (TextView)convertView.findViewById( R.id.FAMILIA );
      filaHolder.label3 = (TextView)convertView.findViewById( R.id.CANTIDAD );
      filaHolder.label4 = (TextView)convertView.findViewById( R.id.IMPORTE );

	  x="4";
      convertView.setTag( filaHolder );

	  x="5";
      }
    holder = (FilaLabelsHolder)convertView.getTag();
       
    try{
    // Columns 1 to 4 fill the NUMERO, FAMILIA, CANTIDAD and IMPORTE labels, but only when column 4
    // is non-null; otherwise the labels keep their current text.
    if( informe_familias.familyRows[ position ][ 4 ]!=null ){
      holder.label1.setText( informe_familias.familyRows[ position ][ 1 ] );
      holder.label2.setText( informe_familias.familyRows[ position ][ 2 ] );
      holder.label3.setText( informe_familias.familyRows[ position ][ 3 ] );
      holder.label4.setText( informe_familias.familyRows[ position ][ 4 ] );
      }
    }catch( Exception ex ){
      Toast.makeText( owner, "ERROR FR: uno" + position + " " + ex.toString(), Toast.LENGTH_LONG  ).show();
      }
    }catch( Exception ex ){
      Toast.makeText( owner, "dcd " + x + " " + position + " " + ex.toString(), Toast.LENGTH_LONG  ).show();
      }
    return convertView;
    }
  }
