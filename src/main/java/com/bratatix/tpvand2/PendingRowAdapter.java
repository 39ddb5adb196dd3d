package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.OrderLine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class PendingRowAdapter extends BaseAdapter {
   /**
    * Context used to inflate rows and to build the empty placeholder layouts.
    */
   private final Context context;
   /**
    * Owning screen: its instance fields supply the group colors and receive lastError, while the
    * line data and flags come from static fields of pendientes.
    */
   final pendientes parent;

    /**
     * The count must cover every value getItemViewType returns, 0 and 1, so that recycled views
     * are only handed to rows of the same kind.
     */
    @Override
    public int getViewTypeCount() {
        // Dos tipos de vista: líneas normales y anuladas
        return 2;
    }
    @Override
    public int getItemViewType(int position) {
        // Tipo de vista según la línea: 1 si está anulada, 0 en otro caso
        OrderLine ddRow=pendientes.orderLines.get(position);
        if(ddRow.cancelled)
            return 1;
        else
            return 0;
    }

    public PendingRowAdapter(pendientes parent, Context ctx) {
        context = ctx;
        this.parent=parent;
    }

    @Override
    public int getCount() {
        // Counts every order line, including hidden and cancelled ones that getView turns into
        // empty layouts.
        return pendientes.orderLines.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int rowPos) {
        return rowPos;
    }

    @Override
    public View getView(int rowPos, View convertView, ViewGroup parent) {
        OrderLine ddRow=pendientes.orderLines.get(rowPos);

        // Early returns give a contentless placeholder instead of removing the line, which keeps
        // list positions aligned with orderLines.
        if(ddRow.cancelled && pendientes.hideCancelled){
            return new LinearLayout(context);
        }
        if(ddRow.hidden){
            return new LinearLayout(context);
        }
        // paso names the last stage reached and is appended to every logged error, so a log shows
        // where filling stopped.
        String paso="uno";
        View ddRowView = convertView;
        try {
            PendingRowViewHolder holder;
            if (ddRowView == null || !(ddRowView.getTag() instanceof PendingRowViewHolder)) {
                // Crear nuevo holder si no hay vista o si el tag tiene formato incorrecto
                LayoutInflater inflater = LayoutInflater.from(context);
                ddRowView = inflater.inflate(R.layout.filas_cuenta_2025, parent, false);
                // Each sub-view is looked up once and stored in the tag, so recycled rows skip
                // these findViewById calls; placeholder layouts carry no holder and fail the tag
                // check above.
                holder = new PendingRowViewHolder(this);
                holder.quantityText = ddRowView.findViewById(R.id.CANTIDAD);
                holder.descriptionText = ddRowView.findViewById(R.id.DESCRIP);
                holder.detailText = ddRowView.findViewById(R.id.DETALLE);
                holder.priceText = ddRowView.findViewById(R.id.PRECIO);
                holder.amountText = ddRowView.findViewById(R.id.IMPORTE);
                holder.timeText = ddRowView.findViewById(R.id.HORA);
                holder.operatorText = ddRowView.findViewById(R.id.OPERARIO);
                holder.courseText = ddRowView.findViewById(R.id.PRIMEROSEGUNDO);
                holder.discountText = ddRowView.findViewById(R.id.DESCUENTO);
                holder.guestText = ddRowView.findViewById(R.id.num_comensal);
                holder.checkBox = ddRowView.findViewById(R.id.CheckBox01);
                holder.courseTopText = ddRowView.findViewById(R.id.arrib_PRIMEROSEGUNDO);
                holder.discountTopText = ddRowView.findViewById(R.id.DESCUENTO_SUP);
                holder.detailLayout = ddRowView.findViewById(R.id.LY_DETALLE);
                holder.detailLayout2 = ddRowView.findViewById(R.id.LY_DETALLE2);
                ddRowView.setTag(holder);
                holder.checkBox.setTag(rowPos);
            } else {
                // Reutilizar holder existente
                holder = (PendingRowViewHolder) ddRowView.getTag();
            }

            // Base font size in pixels; secondary texts use two pixels less.
            Float fontsize = (float) ScreenMetrics.fontSizeA;
            // Type-4 lines are dropped only while noShowDiscountLines reports editable, and then
            // the inflated or reused view is not returned.
            if (AppParamDefinitions.noShowDiscountLines.isEditable() && ddRow.lineType == 4) {
                return new LinearLayout(context);
            }
            paso = "dos";
            // Cancelled lines get strike-through at size 8, which setTextSize without a unit reads
            // as sp. Other lines clear the flag with a bitwise AND, so a recycled struck-through
            // row is restored.
            if (ddRow.cancelled) {
                paso = "dos-a";
                holder.descriptionText.setPaintFlags(holder.descriptionText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.descriptionText.setTextSize(8);
            } else {
                paso = "dos-b";
                holder.descriptionText.setTextColor(Color.WHITE);
                holder.descriptionText.setPaintFlags(holder.descriptionText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                holder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
                holder.quantityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
                holder.discountTopText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
                holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
                holder.amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
            }
            holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize - 2);
            holder.operatorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize - 2);
            holder.courseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize - 2);
            holder.discountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize - 2);
            holder.guestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize - 2);
            holder.detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize - 2);

            // Scales the checkbox with the text: a 10 px description gives 0.5, while a 30 px one
            // gives 1.5, capped at 1.
            float f = holder.descriptionText.getTextSize()/20;
            if(f>1)
                f=1;
            holder.checkBox.setScaleX(f);
            holder.checkBox.setScaleY(f);
            paso = "tres";

            // The kitchen group as a string selects the color scheme: groups 1 and 5 share the
            // first color, and unmatched values keep the list colors.
            String clave = "" + ddRow.kitchenGroup;
            ddRowView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
            holder.descriptionText.setTextColor(AppParamDefinitions.listTextColor.getInt());
            holder.quantityText.setTextColor(AppParamDefinitions.listTextColor.getInt());
            holder.discountTopText.setTextColor(AppParamDefinitions.listTextColor.getInt());
            holder.priceText.setTextColor(AppParamDefinitions.listTextColor.getInt());
            holder.amountText.setTextColor(AppParamDefinitions.listTextColor.getInt());
            holder.courseTopText.setTextColor(AppParamDefinitions.listTextColor.getInt());

            // Text color for the secondary labels: the list text color by default, black on any
            // group background.
            int pluses = AppParamDefinitions.listTextColor.getInt();

            if (clave.equals("1") || clave.equals("5")) {
                ddRowView.setBackgroundColor(this.parent.firstGroupColor);
                holder.descriptionText.setTextColor(Color.BLACK);
                holder.quantityText.setTextColor(Color.BLACK);
                holder.priceText.setTextColor(Color.BLACK);
                holder.amountText.setTextColor(Color.BLACK);
                holder.discountTopText.setTextColor(Color.BLACK);
                holder.courseTopText.setTextColor(Color.BLACK);
                pluses = Color.BLACK;
            } else if (clave.equals("2")) {
                ddRowView.setBackgroundColor(this.parent.secondGroupColor);
                holder.descriptionText.setTextColor(Color.BLACK);
                holder.quantityText.setTextColor(Color.BLACK);
                holder.priceText.setTextColor(Color.BLACK);
                holder.amountText.setTextColor(Color.BLACK);
                holder.discountTopText.setTextColor(Color.BLACK);
                holder.courseTopText.setTextColor(Color.BLACK);
                pluses = Color.BLACK;
            } else if (clave.equals("3")) {
                ddRowView.setBackgroundColor(this.parent.thirdGroupColor);
                holder.descriptionText.setTextColor(Color.BLACK);
                holder.quantityText.setTextColor(Color.BLACK);
                holder.priceText.setTextColor(Color.BLACK);
                holder.amountText.setTextColor(Color.BLACK);
                holder.discountTopText.setTextColor(Color.BLACK);
                holder.courseTopText.setTextColor(Color.BLACK);
                pluses = Color.BLACK;
            } else if (clave.equals("4")) {
                ddRowView.setBackgroundColor(this.parent.fourthGroupColor);
                holder.descriptionText.setTextColor(Color.BLACK);
                holder.quantityText.setTextColor(Color.BLACK);
                holder.priceText.setTextColor(Color.BLACK);
                holder.amountText.setTextColor(Color.BLACK);
                holder.discountTopText.setTextColor(Color.BLACK);
                holder.courseTopText.setTextColor(Color.BLACK);
                pluses = Color.BLACK;
            } else if (clave.equals("6")) {
                // Group 6 uses a fixed color instead of one taken from the parent.
                ddRowView.setBackgroundColor(0xffdbafe3);
                holder.descriptionText.setTextColor(Color.BLACK);
                holder.quantityText.setTextColor(Color.BLACK);
                holder.priceText.setTextColor(Color.BLACK);
                holder.amountText.setTextColor(Color.BLACK);
                holder.discountTopText.setTextColor(Color.BLACK);
                holder.courseTopText.setTextColor(Color.BLACK);
                pluses = Color.BLACK;
            }
            // Final copy, read later to color the operator, discount, time and course texts.
            final int finalPluses = pluses;
            // A new listener is set on every bind and replaces the one from the row's previous
            // line; because it is set before setChecked below, restoring the checked state fires
            // it whenever the state changes.
            holder.checkBox.setOnCheckedChangeListener(new ArticuloCheckedChangeListener(this, ddRow, rowPos
            ));

            // The selected row overrides the group scheme; a second override further down sets
            // another gray for described lines.
            if (pendientes.selectedPosition == rowPos) {
                //marcamos en color el artículo pulsado
                ddRowView.setBackgroundColor(0xff525657);
                holder.descriptionText.setTextColor(Color.WHITE);
                holder.quantityText.setTextColor(Color.WHITE);
                holder.priceText.setTextColor(Color.WHITE);
                holder.amountText.setTextColor(Color.WHITE);
                holder.discountTopText.setTextColor(Color.WHITE);
                holder.courseTopText.setTextColor(Color.WHITE);
            }

            // Los fallos al rellenar los datos de la línea se registran y la fila se muestra igualmente
            try {
                // Lines without a description get only sizes and colors; none of the texts below
                // are set.
                if (ddRow.description != null) {
                    paso = "cinco";
                    holder.quantityText.setText(pendientes.amountFormat.format(ddRow.quantity));
                    if (ddRow.quantity2 != 0) {
                        holder.quantityText.setText(pendientes.amountFormat.format(ddRow.quantity2));
                    }
                    paso = "seis";
                    holder.descriptionText.setText(ddRow.description);
                    // Shows the absolute value, so a discount of -10 reads 10%.
                    if (ddRow.discount != 0) {
                        holder.discountTopText.setText(pendientes.amountFormat.format(Math.abs(ddRow.discount)) + "%");
                    } else {
                        holder.discountTopText.setText("");
                    }
                    holder.detailText.setText(ddRow.detail);
                    if (ddRow.commandTime != null) {
                        holder.timeText.setText(pendientes.timeFormat.format(ddRow.commandTime));
                    } else {
                        holder.timeText.setText("");
                    }

                    // Every optional view is hidden first and then shown selectively, so a
                    // recycled row starts from a known state.
                    paso = "siete";
                    holder.detailLayout.setVisibility(View.GONE);
                    holder.timeText.setVisibility(View.GONE);
                    holder.operatorText.setVisibility(View.GONE);
                    holder.courseText.setVisibility(View.GONE);
                    holder.discountText.setVisibility(View.GONE);
                    holder.guestText.setVisibility(View.GONE);
                    holder.detailText.setVisibility(View.GONE);
                    holder.amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize * 1.4f);
                    holder.amountText.setVisibility(View.VISIBLE);
                    holder.amountText.setText(pendientes.amountFormat.format(ddRow.amount) + "€");

                    //Formato de cada línea de artículo
                    holder.detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize * 0.8f);
                    // Quantity and unit price each pass through amountFormat, joined by "x" and
                    // followed by €: quantity 2 at 3.5 becomes the formatted 2, "x", the formatted
                    // 3.5 and €.
                    holder.quantityText.setText(pendientes.amountFormat.format(ddRow.quantity)+"x"+pendientes.amountFormat.format(ddRow.unitSalePrice)+"€");
                    holder.quantityText.setVisibility(View.VISIBLE);
                    // Secondary texts copy the detail size, which getTextSize returns in pixels,
                    // hence the pixel unit.
                    holder.quantityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.detailText.getTextSize());

                    holder.priceText.setVisibility(View.GONE);
                    holder.priceText.setTextSize(holder.detailText.getTextSize());
                    // A null detail throws here; the inner catch logs the stage and the row is
                    // still returned, partly filled.
                    if (ddRow.detail.equals("")) {
                        holder.detailLayout2.setVisibility(View.GONE);
                    } else {
                        holder.detailLayout2.setVisibility(View.VISIBLE);
                    }
                    // al final se decide si esta fila se muestra entera...
                    holder.detailLayout.setVisibility(View.VISIBLE);
                    holder.discountText.setVisibility(View.VISIBLE);
                    holder.discountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.detailText.getTextSize());
                    holder.timeText.setVisibility(View.GONE);
                    holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.detailText.getTextSize());
                    holder.operatorText.setVisibility(View.GONE);
                    holder.operatorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.detailText.getTextSize());
                    holder.guestText.setVisibility(View.GONE);
                    holder.guestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.detailText.getTextSize());
                    holder.detailText.setVisibility(View.GONE);
                    holder.detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.detailText.getTextSize());
                    holder.courseText.setVisibility(View.GONE);
                    holder.courseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.detailText.getTextSize());

                    // Line formats of 5 and above show course, guest, detail, operator and time;
                    // lower values leave them hidden.
                    if (AppUtils.toInt(AppParamDefinitions.accountLineFormat.getString()) >= 5) {
                        holder.courseText.setVisibility(View.VISIBLE);
                        holder.guestText.setVisibility(View.VISIBLE);
                        holder.detailText.setVisibility(View.VISIBLE);

                        holder.operatorText.setVisibility(View.VISIBLE);
                        holder.timeText.setVisibility(View.VISIBLE);
                    }
                    holder.operatorText.setText(ddRow.operatorName);
                    holder.courseText.setText(ddRow.kitchenGroupName);

                    holder.discountText.setText(pendientes.amountFormat.format(ddRow.discount) + "%");

                    // A diner of "0" leaves the guest text blank.
                    String mouser = AppUtils.nullToEmpty((ddRow.diner));
                    if (mouser.equals("0"))
                        holder.guestText.setText("");
                    else
                        holder.guestText.setText("" + ddRow.diner);

                    // Described selected rows switch to a second gray with white secondary texts;
                    // other rows use the color chosen for their group.
                    if (pendientes.selectedPosition == rowPos) {
                        ddRowView.setBackgroundColor(0xff898e90);
                        holder.operatorText.setTextColor(Color.WHITE);
                        holder.discountText.setTextColor(Color.WHITE);
                        holder.timeText.setTextColor(Color.WHITE);
                        holder.courseText.setTextColor(Color.WHITE);
                    } else {
                        holder.operatorText.setTextColor(finalPluses);
                        holder.discountText.setTextColor(finalPluses);
                        holder.timeText.setTextColor(finalPluses);
                        holder.courseText.setTextColor(finalPluses);
                    }

                    paso = "sieteB";

                    // Combinable type S2 hides the course label.
                    if (AppUtils.nullToEmpty((ddRow.combinableType)).equals("S2")) {
                        holder.courseText.setVisibility(View.GONE);
                    }

                    paso = "sieteC";
                    // No se muestra el precio de las líneas S2 con precio 0
                    if (AppUtils.nullToEmpty(ddRow.combinableType).equals("S2") && ddRow.unitSalePrice == 0) {
                        holder.priceText.setText("");
                        holder.amountText.setText("");
                        holder.detailLayout.setVisibility(View.GONE);
                        holder.timeText.setVisibility(View.GONE);
                        holder.operatorText.setVisibility(View.GONE);
                        holder.courseText.setVisibility(View.GONE);
                        holder.discountText.setVisibility(View.GONE);
                        holder.guestText.setVisibility(View.GONE);
                        holder.detailText.setVisibility(View.GONE);
                    }

                    // Article id 9999 shows neither quantity nor amount.
                    if (ddRow.articleId == 9999) {
                        holder.quantityText.setText("");
                        holder.amountText.setText("");
                    }

                    // For line types 3, 4 and 6 the amount column shows the unit price, and the
                    // price column shows it too only when accountLineFormat is exactly "0".
                    if (ddRow.lineType == 3 || ddRow.lineType == 4 || ddRow.lineType == 6) {
                        holder.discountText.setText("");
                        holder.quantityText.setText("");
                        if (AppParamDefinitions.accountLineFormat.getString().equals("0"))
                            holder.priceText.setText(pendientes.amountFormat.format(ddRow.unitSalePrice));
                        else
                            holder.priceText.setText("");
                        holder.amountText.setText(pendientes.amountFormat.format(ddRow.unitSalePrice));
                    }

                    paso = "ocho";
                    holder.checkBox.setChecked(ddRow.selected);
                    // Line types 1 and 2 replace the price text with labels held on pendientes.
                    if(ddRow.lineType==1){
                        holder.priceText.setText(pendientes.lineTypeOneText);
                    }else if(ddRow.lineType==2){
                        holder.priceText.setText(pendientes.lineTypeTwoText);
                    }
                }
            } catch (Exception e) {
                // Stage and position are concatenated without a separator, so a failure at "siete"
                // on row 12 logs "siete12"; the row then continues to the background step.
                Logger2.log("ERROR FR: " + paso + rowPos + " " + e.toString());
            }

        }catch(Exception e){
            // Failures in inflation or styling store the message on parent.lastError and return
            // the view as it stands, skipping the background overrides below.
            this.parent.lastError=e.toString();
            Logger2.log("Error bbb en " + paso+this.parent.lastError);
            return ddRowView;
        }
        try {
            // Runs last so these backgrounds win over the group and selection colors; alert or
            // error mode also wins over pink.
            if (pendientes.pinkBackground) {
                ddRowView.setBackgroundResource(R.color.rosa_2);
            }

            if (pendientes.alertMode || pendientes.errorMode) {
                ddRowView.setBackgroundColor(Color.RED);
            }

            return ddRowView;
        }catch(Exception e){
            this.parent.lastError=e.toString();
            Logger2.log("Error bbb en " + paso+this.parent.lastError);
            return ddRowView;
        }
    }

}
