/*
 * List adapter that draws the destination lines of an account transfer, one row per entry in the
 * owner's lineasDestino list. Each bind reuses a TraspasoRowHolder from the view tag and sizes
 * fonts from ScreenMetrics and the pendientes key. It also strikes through cancelled lines,
 * colours the background by kitchen status and then by selection, and fills the columns according
 * to the accountLineFormat parameter. Selection comes from traspasos_cuentas statics: the
 * selectedDestinoLines set in multi-select mode, otherwise the single destinoSelectedRow index.
 * Errors are logged with the step reached, and the row view is still returned.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.ui2.Logger2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

class TraspasoCuentaAdapter extends BaseAdapter {

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// The count tracks lineasDestino directly, so the owner must call notifyDataSetChanged
		// after changing that list.
		return traspasos. lineasDestino.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; every row reads its data by position from
		// traspasos.lineasDestino.
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// step names the step reached so the catch blocks can log where binding failed.
		String step = "uno";
		TraspasoRowHolder holder = null;
		View rowView = convertView;


		try {
			if (rowView == null) {
				// Passing parent with attachToRoot false gives the row the list's layout params
				// while leaving it to the list to attach the row.
				rowView = LayoutInflater.from(context).inflate(R.layout.filas_cuenta_traspaso, parent, false);

				holder = new TraspasoRowHolder(this);

				holder.quantityText = (TextView) rowView.findViewById(R.id.CANTIDAD);
				holder.descriptionText = (TextView) rowView.findViewById(R.id.DESCRIP);
				holder.detailText = (TextView) rowView.findViewById(R.id.DETALLE);
				holder.priceText = (TextView) rowView.findViewById(R.id.PRECIO);
				holder.amountText = (TextView) rowView.findViewById(R.id.IMPORTE);
				holder.timeText = (TextView) rowView.findViewById(R.id.HORA);
				holder.operatorText = (TextView) rowView.findViewById(R.id.OPERARIO);
				holder.courseText = (TextView) rowView.findViewById(R.id.PRIMEROSEGUNDO);
				holder.discountText  = (TextView) rowView.findViewById(R.id.DESCUENTO);
				holder.checkBox = (CheckBox) rowView.findViewById(R.id.CheckBox01);

				holder.courseTopText = (TextView) rowView.findViewById(R.id.arrib_PRIMEROSEGUNDO);

				rowView.setTag(holder);
				// The position tag is set only when the row is first inflated; a recycled row
				// keeps the tag from the position it was created for.
				holder.checkBox.setTag(position);
			} else {
				holder = (TraspasoRowHolder) rowView.getTag();
			}




			// "LC-" display profiles use progressively smaller fonts
			int sz = (int) Math.round(ScreenMetrics.fontSizeA);
			// The checks run in sequence, and each longer marker overrides the shorter one,
			// because a key containing "LC---" also contains "LC-" and "LC--". With fontSizeA 30,
			// such a key ends at 12 rather than 28 or 20.
			if (AppUtils.nullToEmpty(pendientes.pendingKey).contains("LC-")) sz = (int) Math.round(ScreenMetrics.fontSizeA) - 2;
			if (AppUtils.nullToEmpty(pendientes.pendingKey).contains("LC--")) sz = (int) Math.round(ScreenMetrics.fontSizeA) - 10;
			if (AppUtils.nullToEmpty(pendientes.pendingKey).contains("LC---")) sz = (int) Math.round(ScreenMetrics.fontSizeA) - 18;


			step = "dos";
			// setTextSize(8) here uses the default sp unit, not the pixel unit used for the other
			// sizes. The whole row is hidden only when pendientes.hideCancelled is set.
			if ((traspasos.lineasDestino.get(position).month == 1) || (traspasos.lineasDestino.get(position).month == 2) ) { // renglon tachado
				step = "dos-a";
				holder.descriptionText.setPaintFlags(holder.descriptionText.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
				holder.descriptionText.setTextSize(8);
				if(pendientes.hideCancelled) rowView.setVisibility(View.GONE);
			} else { // renglon no tachado
				// Visibility and the strike flag are reset explicitly because a recycled row may
				// still carry the cancelled style of another line.
				rowView.setVisibility(View.VISIBLE);
				step = "dos-b";
				holder.descriptionText.setTextColor(Color.WHITE);
				holder.descriptionText.setPaintFlags(holder.descriptionText.getPaintFlags() &~android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
				holder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);

				holder.quantityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);
				holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);
				holder.amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);
				holder.quantityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);
			}
			// Secondary texts are always two pixels smaller than sz; for example, 28 px main text
			// gives 26 px time, operator, course, discount and detail.
			holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz-2);
			holder.operatorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz-2);
			holder.courseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz-2);
			holder.discountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz-2);
			holder.detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz-2);

			step = "tres";
			// Base colours go first so that the kitchen-status and selection steps below can
			// override them.
			rowView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
			holder.descriptionText.setTextColor(AppParamDefinitions.listTextColor.getInt());
			holder.quantityText.setTextColor(AppParamDefinitions.listTextColor.getInt());
			holder.detailText.setTextColor(AppParamDefinitions.listTextColor.getInt());
			holder.priceText.setTextColor(AppParamDefinitions.listTextColor.getInt());
			holder.amountText.setTextColor(AppParamDefinitions.listTextColor.getInt());

			// Kitchen status picks the background: 0 and any unlisted value keep the list colour,
			// 1 and 5 share one colour, and 2, 3 and 4 each get their own.
			if (traspasos.lineasDestino.get(position).kitchenStatus == 0) rowView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
			else {
				if ((traspasos.lineasDestino.get(position).kitchenStatus == 1) || (traspasos.lineasDestino.get(position).kitchenStatus == 5)) rowView.setBackgroundColor(0xff85c2ff);
				else {
					if (traspasos.lineasDestino.get(position).kitchenStatus == 2) rowView.setBackgroundColor(0xffff99cc);
					else {
						if (traspasos.lineasDestino.get(position).kitchenStatus == 3) rowView.setBackgroundColor(Color.LTGRAY);
						else {
							if (traspasos.lineasDestino.get(position).kitchenStatus == 4) rowView.setBackgroundColor(0xff80ff80);//verde
							else rowView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
						}
					}
				}
			}


			// The new listener is attached before any setChecked below, so programmatic checks are
			// reported for this position.
			holder.checkBox.setOnCheckedChangeListener(new LinkedRowCheckListener( this, position));


			// Selection wins over the status colour. With multiSelect on, the line object must be
			// in selectedDestinoLines; otherwise its index must equal destinoSelectedRow. A
			// selected row gets a dark background and white text.
			if (  AppFlags.multiSelect ? traspasos_cuentas.selectedDestinoLines.contains(traspasos.lineasDestino.get(position)) : (traspasos_cuentas.destinoSelectedRow == position) ) {
				rowView.setBackgroundColor(0xff525657);
				holder.descriptionText.setTextColor(Color.WHITE);
				holder.quantityText.setTextColor(Color.WHITE);
				holder.detailText.setTextColor(Color.WHITE);
				holder.priceText.setTextColor(Color.WHITE);
				holder.amountText.setTextColor(Color.WHITE);
			}

			try {
				// Lines without a description return here, after styling, with their texts cleared
				// and the checkbox set from the line.
				if (traspasos.lineasDestino.get(position).description == null) {
					holder.quantityText.setText("");
					holder.descriptionText.setText("");
					holder.detailText.setText("");
					holder.priceText.setText("");
					holder.amountText.setText("");
					holder.timeText.setText("");
					holder.checkBox.setChecked(traspasos.lineasDestino.get(position).selected);
					return rowView;
				}
				step = "cinco";
				// Quantity, price, amount and discount all go through the shared
				// traspasos_cuentas.quantityFormat.
				holder.quantityText.setText(traspasos_cuentas.quantityFormat.format(traspasos.lineasDestino.get(position).quantity));
				step = "seis";
				holder.descriptionText.setText(traspasos.lineasDestino.get(position).description);
				holder.detailText.setText(traspasos.lineasDestino.get(position).detail);
				holder.timeText.setText(pendientes.timeFormat.format(traspasos.lineasDestino.get(position).modificationDate));
				step = "siete";
				// Time, operator, course, discount and detail are hidden first, and each format
				// branch below shows only the ones it needs.
				holder.timeText.setVisibility(View.GONE);

				holder.operatorText.setVisibility(View.GONE);
				holder.courseText.setVisibility(View.GONE);
				holder.discountText.setVisibility(View.GONE);
				holder.detailText.setVisibility(View.GONE);

				// Format 0 shows the unit price and 1 shows the line amount in the price column.
				// Format 2 shows price and amount, 3 price and time, and 4 amount and time. Format
				// 5 shows every column, including operator, kitchen group and discount, and 6
				// shows price, amount and the kitchen group above the line. Any other value sets
				// no price text.
				if (AppParamDefinitions.accountLineFormat.getValue().equals("0")) {
					holder.priceText.setText(traspasos_cuentas.quantityFormat.format(traspasos.lineasDestino.get(position).unitSalePrice));
				} else if (AppParamDefinitions.accountLineFormat.getValue().equals("1")) {
					holder.priceText.setText(traspasos_cuentas.quantityFormat.format(traspasos.lineasDestino.get(position).amount));
				} else if (AppParamDefinitions.accountLineFormat.getValue().equals("2")) {
					holder.priceText.setText(traspasos_cuentas.quantityFormat.format(traspasos.lineasDestino.get(position).unitSalePrice));
					holder.amountText.setText(traspasos_cuentas.quantityFormat.format(traspasos.lineasDestino.get(position).amount));
					holder.amountText.setVisibility(View.VISIBLE);
				} else if (AppParamDefinitions.accountLineFormat.getValue().equals("3")) {
					holder.priceText.setText(traspasos_cuentas.quantityFormat.format(traspasos.lineasDestino.get(position).unitSalePrice));
					holder.timeText.setVisibility(View.VISIBLE);
				} else if (AppParamDefinitions.accountLineFormat.getValue().equals("4")) {
					holder.priceText.setText(traspasos_cuentas.quantityFormat.format(traspasos.lineasDestino.get(position).amount));
					holder.timeText.setVisibility(View.VISIBLE);
				} else if (AppParamDefinitions.accountLineFormat.getValue().equals("5")) {
					holder.priceText.setText(traspasos_cuentas.quantityFormat.format(traspasos.lineasDestino.get(position).unitSalePrice));
					holder.amountText.setText(traspasos_cuentas.quantityFormat.format(traspasos.lineasDestino.get(position).amount));
					holder.amountText.setVisibility(View.VISIBLE);
					holder.timeText.setVisibility(View.VISIBLE);
					holder.operatorText.setVisibility(View.VISIBLE);
					holder.courseText.setVisibility(View.VISIBLE);
					holder.discountText.setVisibility(View.VISIBLE);
					holder.detailText.setVisibility(View.VISIBLE);

					holder.operatorText.setText(traspasos.lineasDestino.get(position).operatorName);
					holder.courseText.setText(traspasos.lineasDestino.get(position).kitchenGroupName);
					// After quantityFormat, a percent sign is appended to the discount.
					holder.discountText.setText(traspasos_cuentas.quantityFormat.format(traspasos.lineasDestino.get(position).discount) + "%");
				} else if (AppParamDefinitions.accountLineFormat.getValue().equals("6")) {
					holder.priceText.setText(traspasos_cuentas.quantityFormat.format(traspasos.lineasDestino.get(position).unitSalePrice));
					holder.amountText.setText(traspasos_cuentas.quantityFormat.format(traspasos.lineasDestino.get(position).amount));
					holder.amountText.setVisibility(View.VISIBLE);
					holder.timeText.setVisibility(View.GONE);
					holder.operatorText.setVisibility(View.GONE);
					holder.courseText.setVisibility(View.GONE);
					holder.courseTopText.setText(traspasos.lineasDestino.get(position).kitchenGroupName);
					holder.courseTopText.setVisibility(View.VISIBLE);

					holder.discountText.setVisibility(View.GONE);
					holder.detailText.setVisibility(View.GONE);
				}
				// Combinable lines of type S2 with a zero unit price lose price, amount and every
				// secondary column, whatever the format branch chose.
				if (AppUtils.nullToEmpty(traspasos.lineasDestino.get(position).combinableType).equals("S2") && (traspasos.lineasDestino.get(position).unitSalePrice == 0)) {
					holder.priceText.setText("");
					holder.amountText.setText("");
					holder.timeText.setVisibility(View.GONE);

					holder.operatorText.setVisibility(View.GONE);
					holder.courseText.setVisibility(View.GONE);
					holder.discountText.setVisibility(View.GONE);
					holder.detailText.setVisibility(View.GONE);

				}
				// orderNum 9999 clears quantity and amount but keeps the price text.
				if (traspasos.lineasDestino.get(position).orderNum == 9999) {
					holder.quantityText.setText("");
					holder.amountText.setText("");
				}
				// Line types 3, 4 and 6 show no quantity or discount. Their unit price goes into
				// the amount column, and the price column keeps it only under format 0.
				if ((traspasos.lineasDestino.get(position).lineType == 3) || (traspasos.lineasDestino.get(position).lineType == 4) || (traspasos.lineasDestino.get(position).lineType == 6)) {
					holder.discountText.setText("");
					holder.quantityText.setText("");
					if (AppParamDefinitions.accountLineFormat.getValue().equals("0")) {
						holder.priceText.setText(traspasos_cuentas.quantityFormat.format(traspasos.lineasDestino.get(position).unitSalePrice));
					} else {
						holder.priceText.setText("");
					}
					holder.amountText.setText(traspasos_cuentas.quantityFormat.format(traspasos.lineasDestino.get(position).unitSalePrice));

				}
				step = "ocho";



				// The checkbox mirrors the line's selected flag, which is separate from the
				// highlight selection applied above.
				if (traspasos.lineasDestino.get(position).selected) holder.checkBox.setChecked(true);
				else holder.checkBox.setChecked(false);
				// This runs last, so lineType 1 replaces any price text set by the format branches
				// with "Invit.".
				if (traspasos.lineasDestino.get(position).lineType == 1) holder.priceText.setText("Invit.");
			} catch (Exception ex) {
				// The inner catch logs the step and position. The outer one covers inflation and
				// styling and logs only the step.
				Logger2.log("ERROR FR: " + step + String.valueOf(position) + " " + ex.toString());
			}
		} catch (Exception ex) {
			Logger2.log("Error bbb en " + step + ex.toString());
		}

		return rowView;
	}


	private final Context context;


	/**
	 * Owner whose lineasDestino list is drawn; selection and number formatting come from
	 * traspasos_cuentas statics instead.
	 */
	final traspasos_cuentas traspasos;

	public TraspasoCuentaAdapter(traspasos_cuentas traspasos, Context context) {
		this.traspasos = traspasos;
		this.context = context;
	}
}
