/*
 * Holds the views of one row in the open albaranes list and fills them from an Albaran.
 * ButterKnife binds the annotated fields in the constructor. bind then resolves the origin and
 * destination almacen names from the adapter's almacenes list and formats the date and total.
 * Finally it attaches a click listener built from this holder and the row's albaran.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratatix.winex_pda3.R;

import java.util.Locale;

import model.Albaran;
import model.Almacen;

public class TraspasosAlmacenesActivity_AlbaranesAbiertosAdapter$ViewHolder {
  @BindView(R.id.fechaText)
  TextView fechaText;

  @BindView(R.id.nombreText)
  TextView nombreText;

  @BindView(R.id.observacionesText)
  TextView observacionesText;

  @BindView(R.id.almacenOrigenText)
  TextView almacenOrigenText;

  @BindView(R.id.almacenDestinoText)
  TextView almacenDestinoText;

  @BindView(R.id.importeText)
  TextView totalText;

  View itemView;

  /**
   * Last albaran passed to bind; it is replaced on every bind when the row view is reused.
   */
  Albaran albaran;

  final AlbaranesAbiertosAdapter adapter;

  public TraspasosAlmacenesActivity_AlbaranesAbiertosAdapter$ViewHolder(final AlbaranesAbiertosAdapter adapter, View itemView) {
    this.adapter = adapter;
    this.itemView = itemView;
    ButterKnife.bind(this, itemView);
  }

  public void bind(Albaran albaran) {
    this.albaran = albaran;
    String nombreAlmacenOrigen = "", nombreAlmacenDestino = "";
    Almacen almacenOrigen = null, almacenDestino = null;

    // A single pass over adapter.almacenes, comparing ids with ==, matches both ends. One almacen
    // can match both, and if an id appears more than once the last match wins. The list must be
    // non-null, or the for-each throws.
    for (Almacen almacen : adapter.almacenes) {
      if (almacen.getId() == albaran.getIdAlmacenOrigen()) {
        almacenOrigen = almacen;
      }
      if (almacen.getId() == albaran.getIdAlmacenDestino()) {
        almacenDestino = almacen;
      }
    }
    // An id with no match leaves the name as the empty string, so the row shows a blank instead of
    // failing.
    if (almacenOrigen != null) {
      nombreAlmacenOrigen = almacenOrigen.getNombre();
    }
    if (almacenDestino != null) {
      nombreAlmacenDestino = almacenDestino.getNombre();
    }
    fechaText.setText(AlbaranesAbiertosAdapter.formatoFecha.format(albaran.getFecha()));
    nombreText.setText(albaran.getNombre());
    observacionesText.setText(albaran.getObservaciones());
    almacenOrigenText.setText(nombreAlmacenOrigen);
    almacenDestinoText.setText(nombreAlmacenDestino);
    // Formats to two decimals in the device locale: a total of 12.5 shows as 12.50, or as 12,50 in
    // a locale that uses a decimal comma.
    totalText.setText(String.format(Locale.getDefault(), "%.2f", albaran.getTotal()));
    // A new listener is set on each bind, so a reused row clicks through to its current albaran
    // rather than the one it showed before.
    itemView.setOnClickListener(new AlbaranClickListener(this, albaran));
  }
}
