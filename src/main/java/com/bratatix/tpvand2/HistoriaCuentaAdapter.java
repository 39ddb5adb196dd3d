package com.bratatix.tpvand2;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

/**
 * The row count is historyRows.length. getItem always returns null, so callers must read
 * historyRows by position. A new row is inflated, styled and given a RowViewHolder9 whose seven
 * texts use ScreenMetrics.baseFontSize in pixels, rounded; 17.6 becomes 18. When column 0 of
 * a row is null, none of its texts are touched. Any exception returns the view as it stands.
 */
public class HistoriaCuentaAdapter extends BaseAdapter { final HistorialCuentaDialog historialCuentaDialog; private Context context; public HistoriaCuentaAdapter(HistorialCuentaDialog dialog, Context context) { this.historialCuentaDialog = dialog; this.context = context; } @Override public int getCount() { return this.historialCuentaDialog.historyRows.length; } @Override public Object getItem(int position) { return null; } @Override public long getItemId(int position) { return position; } @Override public View getView(int position, View convertView, ViewGroup parent) { if (convertView == null) { try { convertView = LayoutInflater.from(this.context).inflate(R.layout.filas_historia_cuenta, null); try { if (convertView instanceof ViewGroup) { AppUtils.styleTree((ViewGroup) convertView, true); } RowViewHolder9 holder = new RowViewHolder9(this); holder.firstText = (TextView) convertView.findViewById(R.id.fecha); holder.secondText = (TextView) convertView.findViewById(R.id.operario); holder.thirdText = (TextView) convertView.findViewById(R.id.tipo); holder.fourthText = (TextView) convertView.findViewById(R.id.nombre); holder.fifthText = (TextView) convertView.findViewById(R.id.observaci2); holder.sixthText = (TextView) convertView.findViewById(R.id.observaci3); holder.seventhText = (TextView) convertView.findViewById(R.id.importe); int textSize = (int) Math.round(ScreenMetrics.baseFontSize); holder.firstText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize); holder.secondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize); holder.thirdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize); holder.fourthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize); holder.fifthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize); holder.sixthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize); holder.seventhText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize); convertView.setTag(holder); } catch (Exception e) { return convertView; } } catch (Exception e) { return convertView; } } try { RowViewHolder9 holder = (RowViewHolder9) convertView.getTag(); try { if (this.historialCuentaDialog.historyRows[position][0] != null) { holder.firstText.setText(this.historialCuentaDialog.historyRows[position][0]); holder.secondText.setText(this.historialCuentaDialog.historyRows[position][1]); holder.thirdText.setText(this.historialCuentaDialog.historyRows[position][2]); holder.fourthText.setText(this.historialCuentaDialog.historyRows[position][3]); holder.fifthText.setText(this.historialCuentaDialog.historyRows[position][4]); holder.sixthText.setText(this.historialCuentaDialog.historyRows[position][5]); holder.seventhText.setText(this.historialCuentaDialog.historyRows[position][6]); } } catch (Exception e) { } return convertView; } catch (Exception e) { return convertView; } } }
