/*
 * Holds the views of one albaran line row and redraws them from a LineaAlbaran plus the adapter's
 * seleccionadas and tachadas collections. bindLinea checks the box when the line is in
 * seleccionadas and strikes through the article text when it is in tachadas. It then attaches
 * fresh listeners built from this holder and the line. rebind repeats this for the stored line, so
 * changes in those collections can be shown without passing the line again.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratatix.winex_pda3.R;

import java.util.Locale;

import model.LineaAlbaran;

public class TraspasosAlmacenesActivity_LineasAlbaranAdapter$ViewHolder {
  @BindView(R.id.checkBox)
  CheckBox checkBox;

  @BindView(R.id.articuloText)
  TextView articuloText;

  @BindView(R.id.cantidadText)
  TextView cantidadText;

  @BindView(R.id.costeText)
  TextView costeText;

  @BindView(R.id.importeText)
  TextView importeText;

  @BindView(R.id.detalleText)
  TextView detalleText;

  View itemView;

  LineaAlbaran linea;

  final LineasAlbaranAdapter adapter;

  public TraspasosAlmacenesActivity_LineasAlbaranAdapter$ViewHolder(LineasAlbaranAdapter adapter, View itemView) {
    this.adapter = adapter;
    this.itemView = itemView;
    ButterKnife.bind(this, itemView);
  }

  public void bindLinea(final LineaAlbaran linea) {
    this.linea = linea;
    // contains relies on the collection's membership test, which uses equals for standard
    // collections, so a line counts only if the same or an equal object is present.
    final boolean checked = adapter.seleccionadas.contains(linea);
    final boolean strikethrough = adapter.tachadas.contains(linea);
    int flags;

    // The listener is removed before setChecked, because setChecked fires the checked-change
    // listener. Otherwise the previous row's handler would run with the new row's state.
    checkBox.setOnCheckedChangeListener(null);
    checkBox.setChecked(checked);
    articuloText.setText(linea.getArticulo());
    cantidadText.setText(String.format(Locale.getDefault(), "%.2f", linea.getCantidad()));
    costeText.setText(String.format(Locale.getDefault(), "%.2f", linea.getCoste()));
    importeText.setText(String.format(Locale.getDefault(), "%.2f", linea.getImporte()));
    // Cleared on every bind so a reused row never keeps detail text from another line.
    detalleText.setText("");
    // Both branches are needed because a reused view keeps its old flags. With flags 1 and a
    // strike flag of 16, OR gives 17, and AND with the complement turns 17 back into 1, leaving
    // the other flags untouched.
    flags = articuloText.getPaintFlags();
    if (strikethrough) {
      articuloText.setPaintFlags(flags | Paint.STRIKE_THRU_TEXT_FLAG);
    } else {
      articuloText.setPaintFlags(flags & (~Paint.STRIKE_THRU_TEXT_FLAG));
    }
    checkBox.setOnCheckedChangeListener(new LineaCheckedChangeListener(this, linea));
    itemView.setOnClickListener(new LineaClickListener(this, linea));
  }

  /**
   * Needs a prior bindLinea call, because it reuses the stored line.
   */
  public void rebind() {
    bindLinea(this.linea);
  }
}
