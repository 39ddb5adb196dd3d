/*
 * Binds one restaurant table per row of a zone in the table book. initView looks up the row's
 * views once and styles them. bind stores the table, builds its name and resets every indicator.
 * It then picks one of three states from the owner's data: a bill (status, time and price, notes,
 * course and unprinted indicators), a reservation, or free. Rows are recycled, so bind must set or
 * reset everything it shows. A row click passes the last bound table to the owner.
 */
package app.tables.select;

import app.model.Bill;
import app.model.AppParamDefinitions;
import app.model.ParameterValue;
import app.model.Reservation;
import app.model.RestaurantTable;
import app.migration.ViewStyler;
import app.trazas.ObjectUtil;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;

import java.util.Date;

import util.StringUtils3;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;

import adapters.BaseListAdapter;

// Para mostrar mesas en las zonas de mesas del libro de mesas.
public class TableViewHolder extends BaseListAdapter<RestaurantTable>
{
    // Propietario.
    final TableSelectController owner;

    // Vistas.
    ViewGroup root;
    TextView nameText;
    TextView descriptionText;
    TextView statusText;
    /**
     * The six course indicators and their text views share indexes 0 to 5 with courseNames and
     * with the bill's course flag bits.
     */
    View starterIndicator;
    View firstIndicator;
    View secondIndicator;
    View dessertIndicator;
    View group4Indicator;
    View group5Indicator;
    TextView starterIndicatorText;
    TextView firstIndicatorText;
    TextView secondIndicatorText;
    TextView dessertIndicatorText;
    TextView group4IndicatorText;
    TextView group5IndicatorText;
    View unprintedIndicator;

    // Datos.
    RestaurantTable item;

    // Constructor.
    public TableViewHolder(TableSelectController owner)
    {
        super();
        this.owner = owner;

        if(root != null)
            root.setOnClickListener(view -> onRowClick(view));
    }

    // Para mostrar la hora resumida y el precio resumido de la cuenta.
    private void showTimeAndPrice(Bill bill, String status)
    {
        // A null bill leaves the status text as it was.
        if(bill != null)
        {
            // Por defecto no se muestra el precio resumido.
            String priceAmount = "";

            // Si el total está especificado, se muestra el precio resumido.
            if(bill.getAmount() != 0)
            {
                // If the format gives "12.50", the suffix becomes " (12.50C)"; a zero amount adds
                // no suffix.
                priceAmount = pendientes.amountFormat.format(bill.getAmount()) + "C";
                priceAmount = " " + "(" + priceAmount + ")";
            }//if

            // With this parameter on, the status shows the open time, the total and the suffix;
            // otherwise it shows the given status word.
            if(AppParamDefinitions.tableTimeAmount.isEditable())
            {
                //si es de hoy no pongo la fecha.
                FastDateFormat timeFormat = owner.dateTimeFormat;

                // A missing open date counts as now. A bill opened today shows only the time;
                // older bills show the date and time.
                if(DateUtils.isSameDay(ObjectUtil.firstNonNull(bill.getOpenDate(), new Date()), new Date()))
                    timeFormat = owner.timeFormat;

                // A null total is shown as zero.
                statusText.setText(timeFormat.format(ObjectUtil.firstNonNull(bill.getOpenDate(), new Date())) + " " + owner.amountFormat.format(ObjectUtil.firstNonNull(bill.getTotal(), 0)) + priceAmount);
            }//if
            else statusText.setText(status);
        }//if
    }//showTimeAndPrice

    @Override
    public void initView(Context context, View v, final int position)
    {
        // Views are looked up once here; bind reuses them for each table.
        root = v.findViewById(R.id.root);
        nameText = v.findViewById(R.id.nombre);
        descriptionText = v.findViewById(R.id.descripcionAndCliente);
        statusText = v.findViewById(R.id.estado);
        starterIndicator = v.findViewById(R.id.entrantesMarchadoIndicator);
        firstIndicator = v.findViewById(R.id.primerosMarchadoIndicator);
        secondIndicator = v.findViewById(R.id.segundosMarchadoIndicator);
        dessertIndicator = v.findViewById(R.id.postresMarchadoIndicator);
        group4Indicator = v.findViewById(R.id.grupo4MarchadoIndicator);
        group5Indicator = v.findViewById(R.id.grupo5MarchadoIndicator);
        starterIndicatorText = v.findViewById(R.id.entrantesMarchadoIndicatorText);
        firstIndicatorText = v.findViewById(R.id.primerosMarchadoIndicatorText);
        secondIndicatorText = v.findViewById(R.id.segundosMarchadoIndicatorText);
        dessertIndicatorText = v.findViewById(R.id.postresMarchadoIndicatorText);
        group4IndicatorText = v.findViewById(R.id.grupo4MarchadoIndicatorText);
        group5IndicatorText = v.findViewById(R.id.grupo5MarchadoIndicatorText);
        unprintedIndicator = v.findViewById(R.id.articulosSinImprimirIndicator);

        ViewStyler.styleView(v);

        // Sizes are multiples of ScreenMetrics.fontSizeD and given in pixels.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.fontSizeD*1.5));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.fontSizeD*1.5));
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.fontSizeD*1.0));
        nameText.setPadding(4, 0, 4, 0);
        statusText.setPadding(4, 0, 4, 0);
        descriptionText.setPadding(4, 0, 4, 0);

        // Indicadores de los marchados.
        starterIndicatorText.setText(StringUtils3.truncate(pendientes.courseNames[0], 2).toUpperCase());
        // Each indicator label is the first two letters of its course name, upper-cased.
        firstIndicatorText.setText(StringUtils3.truncate(pendientes.courseNames[1], 2).toUpperCase());
        secondIndicatorText.setText(StringUtils3.truncate(pendientes.courseNames[2], 2).toUpperCase());
        dessertIndicatorText.setText(StringUtils3.truncate(pendientes.courseNames[3], 2).toUpperCase());
        group4IndicatorText.setText(StringUtils3.truncate(pendientes.courseNames[4], 2).toUpperCase());
        group5IndicatorText.setText(StringUtils3.truncate(pendientes.courseNames[5], 2).toUpperCase());
    }

    @Override
    public void bind(int position, RestaurantTable item)
    {
        // Kept for the click handler, which opens the table last bound here.
        this.item = item;

        // Reset on every bind because the nested-table branch shrinks the name to 1.1 times and
        // rows are recycled.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.fontSizeD*1.5));
        String text = item.getName();
        String mesaenmesa="";

        //si me incluyen en mesa, muestro.
        if (!AppUtils.nullToEmpty(item.getPositionImage()).equals("") &&
            !AppUtils.nullToEmpty(item.getPositionImage()).equals(item.getTableId() + ""))
        {
            if (!AppUtils.nullToEmpty(item.getPositionImage()).equals(""))
            {
                // positionImage must hold a numeric table id here, or parseInt throws. If no table
                // in the owner matches, the host name stays empty.
                for (RestaurantTable enm : owner.tables)
                {
                    if (enm.getTableId() == Integer.parseInt(item.getPositionImage()))
                        mesaenmesa = enm.getName();
                }
            }

            // Each name is capped at 16 characters. "T1" in "BAR" gives "T1 EN BAR" (9 characters)
            // on one line. "TERRAZA 4" in "SALON 2" gives 20 characters, which is over 12, so it
            // becomes three lines: "TERRAZA 4", "EN", "SALON 2".
            text = text.substring(0, Math.min(16, text.length()));
            text += " EN ";
            text += mesaenmesa.substring(0, Math.min(16, mesaenmesa.length()));
            if(text.length()>12)
                text = item.getName().substring(0, Math.min(16, item.getName().length())) + "\nEN\n" + mesaenmesa.substring(0, Math.min(16, mesaenmesa.length()));
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.fontSizeD*1.1));
        }

        // Inicialización.
        nameText.setText(text);
        // Everything optional is hidden first, so a recycled row shows nothing left over from its
        // last table.
        starterIndicator.setVisibility(View.GONE);
        firstIndicator.setVisibility(View.GONE);
        secondIndicator.setVisibility(View.GONE);
        dessertIndicator.setVisibility(View.GONE);
        group4Indicator.setVisibility(View.GONE);
        group5Indicator.setVisibility(View.GONE);
        unprintedIndicator.setVisibility(View.GONE);
        descriptionText.setText("");
        descriptionText.setVisibility(View.GONE);

        ViewStyler.styleTextView(nameText);

        // Colores por defecto.
        nameText.setBackgroundColor(Color.TRANSPARENT);
        // Any non-empty positionImage gives a gray name with yellow text, even when it equals the
        // table's own id and no "EN" was added.
        if(!AppUtils.nullToEmpty(item.getPositionImage()).equals(""))
        {
            nameText.setBackgroundColor(Color.GRAY);    //mesa en mesa
            nameText.setTextColor(Color.YELLOW);
        }//if

        // A bill takes precedence over a reservation; with neither, the table is shown as free.
        Bill bill = owner.findBillForTable(item);
        Reservation reservation = owner.findReservation(item);

        if(bill != null)
        {
            statusText.setVisibility(View.VISIBLE);

            // A highlighted bill repaints the name white on purple, over the gray of a nested
            // table.
            if(bill.isHighlighted())
            {
                nameText.setBackgroundColor(Color.rgb(176,0,255));
                nameText.setTextColor(Color.WHITE);
            }//if

            // More than one bill gives a magenta "OCUPADA", whatever the preticket state.
            if(owner.hasMultipleBills(item))
            {
                statusText.setBackgroundColor(Color.MAGENTA);
                statusText.setTextColor(Color.WHITE);
                showTimeAndPrice(bill, "OCUPADA");
            }
            else
            {
                // A null preticket state counts as 0. Only 1 shows "PRETICKET"; any other value
                // shows a red "OCUPADA".
                if(ObjectUtil.firstNonNull(bill.getPreticketState(), 0) == 1)
                {
                    statusText.setTextColor(Color.WHITE);
                    statusText.setBackgroundColor(owner.activity.getResources().getColor(R.color.colorPreticketTicketEmitido));
                    showTimeAndPrice(bill, "PRETICKET");
                }//if
                else
                {
                    statusText.setTextColor(Color.WHITE);
                    statusText.setBackgroundColor(Color.RED);
                    showTimeAndPrice(bill, "OCUPADA");
                }//else
            }//else

            // The bill owner is shown unless it equals the owner's defaultUser, followed by the
            // notes after a space. For example, owner X with notes N gives "X N". If both are
            // empty, the description stays hidden.
            String descriptionAndclientText = "";
            ParameterValue showNotes = AppParamDefinitions.tableShowNotes;
            if(showNotes.isEditable() || AppParamDefinitions.tableShowCustomerName.isEditable())
            {
                if (AppParamDefinitions.tableShowCustomerName.isEditable() && bill.getOwner() != null && !bill.getOwner().equals(owner.defaultUser))
                    descriptionAndclientText = bill.getOwner();
                if (showNotes.isEditable() && bill.getNotes()!=null && bill.getNotes().length() > 0)
                {
                    if (descriptionAndclientText.length() > 0) descriptionAndclientText += " ";
                    descriptionAndclientText += bill.getNotes();
                }//if
                if (descriptionAndclientText.length() > 0)
                {
                    descriptionText.setVisibility(View.VISIBLE);
                    descriptionText.setText(descriptionAndclientText);
                }//if
            }//if

            // Bit k of the course flags shows indicator k, matching the course name set in
            // initView.
            starterIndicator.setVisibility(StringUtils3.isFlagSet(bill.getCourseFlags(), 0) ? View.VISIBLE : View.GONE);
            firstIndicator.setVisibility(StringUtils3.isFlagSet(bill.getCourseFlags(), 1) ? View.VISIBLE : View.GONE);
            secondIndicator.setVisibility(StringUtils3.isFlagSet(bill.getCourseFlags(), 2) ? View.VISIBLE : View.GONE);
            dessertIndicator.setVisibility(StringUtils3.isFlagSet(bill.getCourseFlags(), 3) ? View.VISIBLE : View.GONE);
            group4Indicator.setVisibility(StringUtils3.isFlagSet(bill.getCourseFlags(), 4) ? View.VISIBLE : View.GONE);
            group5Indicator.setVisibility(StringUtils3.isFlagSet(bill.getCourseFlags(), 5) ? View.VISIBLE : View.GONE);
            unprintedIndicator.setVisibility(bill.hasUnprintedItems() ? View.VISIBLE : View.GONE);
        }//if
        else if(reservation != null)
        {
            // A reservation only sets the status; the description and indicators stay hidden from
            // the reset above.
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("RESERVADA");
            statusText.setBackgroundColor(Color.GREEN);
            statusText.setTextColor(Color.WHITE);
        }//else if
        else
        {
            // Only visibility changes here; the old status text and colors remain on the hidden
            // view.
            statusText.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
        }//else
    }//bind

    private void onRowClick(View row)
    {
        openReservation();
    }//onRowClick

    /**
     * Uses the table from the last bind, so it must follow at least one bind.
     */
    void openReservation()
    {
        owner.onTableClicked(item);
    }
}
