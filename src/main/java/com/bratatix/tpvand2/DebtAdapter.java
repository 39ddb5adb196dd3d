/*
 * Feeds a list with one row per entry of the static cliente.cuentaRows table, each entry an array
 * of strings indexed by column. getView inflates filas_deudas only when no recycled view is given,
 * caches the found views in a FilaCheckHolder stored as the row's tag, then rebinds texts, check
 * state and colours on every call. Failures are logged with a step marker and the position, and
 * the row is still returned, so a bad entry does not stop the list.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class DebtAdapter extends BaseAdapter
  {
  final cliente owner;
  private Context context;
    
  public DebtAdapter( cliente screen, Context contextoo )
    {
    owner=screen;
    this.context=contextoo;
    }
  public int getCount(){ return cliente.cuentaRows.length; }
  public Object getItem( int position ){ return null; }
  public long getItemId( int position ){ return position; }
  
  public View getView( final int position, View convertView, ViewGroup parent )
    {
    FilaCheckHolder holder = null;
    // x records the last step reached and is added to both log messages to show where a failure
    // happened.
    String x="uno";
    View row = convertView;
    try{
    if( convertView==null )
      {
      row = LayoutInflater.from( context ).inflate( R.layout.filas_deudas, null );
      if( convertView instanceof ViewGroup ) AppUtils.styleTree( (ViewGroup)convertView, true );
      FilaCheckHolder filaHolder = new FilaCheckHolder( this );

      filaHolder.label1 = (TextView)row.findViewById( R.id.ID );
      filaHolder.label2 = (TextView)row.findViewById( R.id.NOMBRE );
      filaHolder.label3 = (TextView)row.findViewById( R.id.TELEFONO1 );
      filaHolder.label4 = (TextView)row.findViewById( R.id.TELEFONO2 );
      filaHolder.check = (CheckBox)row.findViewById( R.id.CheckBox01 );
      
      row.setTag( filaHolder );
      // The checkbox tag is set to the current position on both the new and the recycled path, so
      // it names the row now shown.
      filaHolder.check.setTag( position );
      }
    else{
      ( (FilaCheckHolder)row.getTag() ).check.setTag( position );
      }
    
    holder = (FilaCheckHolder)row.getTag();
    x="uno5";
    // A new listener is attached on every bind with this position, replacing the one left from the
    // view's previous row.
    holder.check.setOnCheckedChangeListener(new DebtCheckListener(this, position ));
    x="uno6";
    try{
      // Column 2 fills the ID label, column 4 the NOMBRE label, column 3 TELEFONO1 and column 5
      // TELEFONO2.
      holder.label1.setText( cliente.cuentaRows[ position ][ 2 ] );
      holder.label2.setText( cliente.cuentaRows[ position ][ 4 ] );
      holder.label3.setText( cliente.cuentaRows[ position ][ 3 ] );
      holder.label4.setText( cliente.cuentaRows[ position ][ 5 ] );

      // Checked only when column 4 is present and column 1 is exactly "1"; a null column 1 with a
      // present column 4 throws and lands in the inner catch.
      if( cliente.cuentaRows[ position ][ 4 ]!=null ){
	if( cliente.cuentaRows[ position ][ 1 ].equals( "1" ) ){
	  holder.check.setChecked( true );
	}else{
	  holder.check.setChecked( false );
	  }
	}else{
	holder.check.setChecked( false );
	}
      
      // Column 7 equal to "L" picks blue text for the last three labels; anything else, including
      // null, picks black.
      if( AppUtils.nullToEmpty( cliente.cuentaRows[ position ][ 7 ] ).equals( "L" ) ){
	holder.label2.setTextColor(Color.BLUE);
	holder.label3.setTextColor(Color.BLUE);
	holder.label4.setTextColor(Color.BLUE);
      }else{
	holder.label2.setTextColor(Color.BLACK);
	holder.label3.setTextColor(Color.BLACK);
	holder.label4.setTextColor(Color.BLACK);
	}

	// Background and text colours come from the app parameters and are read again for each label
	// on every bind.
	holder.label1.setBackgroundColor( AppParamDefinitions.listColor.getInt() );
	holder.label2.setBackgroundColor( AppParamDefinitions.listColor.getInt() );
	holder.label3.setBackgroundColor( AppParamDefinitions.listColor.getInt() );
	holder.label4.setBackgroundColor( AppParamDefinitions.listColor.getInt() );

	holder.label1.setTextColor( AppParamDefinitions.listTextColor.getInt() );
	holder.label2.setTextColor( AppParamDefinitions.listTextColor.getInt() );
	holder.label3.setTextColor( AppParamDefinitions.listTextColor.getInt() );
	holder.label4.setTextColor( AppParamDefinitions.listTextColor.getInt() );

    }catch( Exception ex ){
      Logger2.log( "ERROR FR2: " + x + " " + position + " " + ex.toString() );
      }
    
    
    }catch( Exception ex ){
      Logger2.log( "ERROR 2FR: " + x + " " + position + " " + ex.toString()  );
      }
    
    return row;
    }
  }
