/*
 * Holds the views of one open-order row and fills them from a `Pedido`. `bind()` finds the origin
 * and destination warehouse names by id in the adapter's `almacenes` list. It then formats the
 * series/number, the date through the adapter's shared `dateFormat`, and the total to two
 * decimals, and attaches a click listener that carries the order.
 */
package com.bratatix.tpvand2.activities.pedidos;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratatix.winex_pda3.R;

import java.util.Locale;

import model.Almacen;
import model.Pedido;

public class PedidosActivity_PedidosAbiertosAdapter$ViewHolder {
    @BindView(R.id.serieNumeroText)
    TextView serieNumeroText;
    @BindView(R.id.observacionesText)
    TextView observacionesText;
    @BindView(R.id.almacenOrigenText)
    TextView almacenOrigenText;
    @BindView(R.id.almacenDestinoText)
    TextView almacenDestinoText;
    @BindView(R.id.fechaText)
    TextView fechaText;
    /**
     * This field is bound to R.id.importeText even though it is named totalText.
     */
    @BindView(R.id.importeText)
    TextView totalText;
    final PedidosAbiertosAdapter adapter;
    View itemView;
    Pedido pedido;

    public PedidosActivity_PedidosAbiertosAdapter$ViewHolder(final PedidosAbiertosAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bind(final Pedido pedido) {
        this.pedido = pedido;
        Almacen origen = null;
        Almacen destino = null;
        // Full scan without break: with duplicate ids the last match wins, and when origin and
        // destination share an id the same warehouse fills both.
        for (Almacen almacen : adapter.almacenes) {
            if (almacen.getId() == pedido.getAlmacenOrigenId()) {
                origen = almacen;
            }
            if (almacen.getId() == pedido.getAlmacenDestinoId()) {
                destino = almacen;
            }
        }
        // An order whose warehouse id is not in the list shows an empty label instead of null
        // text.
        String origenText = (origen != null) ? origen.getNombre() : "";
        String destinoText = (destino != null) ? destino.getNombre() : "";
        // Series and number are joined with a slash, e.g. series "A" and number 12 give "A/12".
        serieNumeroText.setText(String.format("%s/%s", pedido.getSerie(), pedido.getNumero()));
        observacionesText.setText(pedido.getObservaciones());
        almacenOrigenText.setText(origenText);
        almacenDestinoText.setText(destinoText);
        // dateFormat is a static on the adapter, so every row formats dates the same way.
        fechaText.setText(PedidosAbiertosAdapter.dateFormat.format(pedido.getFecha()));
        // Total is shown with two decimals in the device locale, e.g. 120 becomes "120.00" or
        // "120,00".
        totalText.setText(String.format(Locale.getDefault(), "%.2f", pedido.getImporteTotal()));
        itemView.setOnClickListener(new PedidoItemClickListener(this, pedido));
    }
}
