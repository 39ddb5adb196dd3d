package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

/**
 * The row count is historyRows.length. getItem always returns null, so callers must read
 * historyRows by position. A new row is inflated, styled and given a RowViewHolder9 whose seven
 * texts use ScreenMetrics.baseFontSize in pixels (unit 0), rounded; 17.6 becomes 18. When column 0 of
 * a row is null, none of its texts are touched. Any exception returns the view as it stands.
 */
public class HistoriaCuentaAdapter extends BaseAdapter { final HistorialCuentaDialog historialCuentaDialog; private Context context; public HistoriaCuentaAdapter(HistorialCuentaDialog historialCuentaDialogVar, Context context) { this.historialCuentaDialog = historialCuentaDialogVar; this.context = context; } @Override public int getCount() { return this.historialCuentaDialog.historyRows.length; } @Override public Object getItem(int i) { return null; } @Override public long getItemId(int i) { return i; } @Override public View getView(int i, View view, ViewGroup viewGroup) { if (view == null) { try { view = LayoutInflater.from(this.context).inflate(R.layout.filas_historia_cuenta, (ViewGroup) null); try { if (view instanceof ViewGroup) { AppUtils.styleTree((ViewGroup) view, true); } RowViewHolder9 rowViewHolder9 = new RowViewHolder9(this); rowViewHolder9.firstText = (TextView) view.findViewById(R.id.fecha); rowViewHolder9.secondText = (TextView) view.findViewById(R.id.operario); rowViewHolder9.thirdText = (TextView) view.findViewById(R.id.tipo); rowViewHolder9.fourthText = (TextView) view.findViewById(R.id.nombre); rowViewHolder9.fifthText = (TextView) view.findViewById(R.id.observaci2); rowViewHolder9.sixthText = (TextView) view.findViewById(R.id.observaci3); rowViewHolder9.seventhText = (TextView) view.findViewById(R.id.importe); int round = (int) Math.round(ScreenMetrics.baseFontSize); rowViewHolder9.firstText.setTextSize(0, (float) round); rowViewHolder9.secondText.setTextSize(0, (float) round); rowViewHolder9.thirdText.setTextSize(0, (float) round); rowViewHolder9.fourthText.setTextSize(0, (float) round); rowViewHolder9.fifthText.setTextSize(0, (float) round); rowViewHolder9.sixthText.setTextSize(0, (float) round); rowViewHolder9.seventhText.setTextSize(0, (float) round); view.setTag(rowViewHolder9); } catch (Exception e) { return view; } } catch (Exception e2) { return view; } } try { RowViewHolder9 rowViewHolder92 = (RowViewHolder9) view.getTag(); try { if (this.historialCuentaDialog.historyRows[i][0] != null) { rowViewHolder92.firstText.setText(this.historialCuentaDialog.historyRows[i][0]); rowViewHolder92.secondText.setText(this.historialCuentaDialog.historyRows[i][1]); rowViewHolder92.thirdText.setText(this.historialCuentaDialog.historyRows[i][2]); rowViewHolder92.fourthText.setText(this.historialCuentaDialog.historyRows[i][3]); rowViewHolder92.fifthText.setText(this.historialCuentaDialog.historyRows[i][4]); rowViewHolder92.sixthText.setText(this.historialCuentaDialog.historyRows[i][5]); rowViewHolder92.seventhText.setText(this.historialCuentaDialog.historyRows[i][6]); } } catch (Exception e3) { } return view; } catch (Exception e4) { return view; } } }
