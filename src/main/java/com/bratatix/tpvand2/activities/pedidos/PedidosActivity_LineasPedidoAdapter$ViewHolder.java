/*
 * Holds the views of one order-line row and fills them from a `LineaPedido`. Whether the row is
 * checked and whether the article is struck through come from the shared adapter's
 * `selectedLineas` and `tachadas` collections. `rebind()` repeats `bind()` on the stored item, so
 * the row shows changes made to those collections. Listeners are attached only after the row state
 * has been set.
 */
package com.bratatix.tpvand2.activities.pedidos;

import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratatix.winex_pda3.R;

import java.util.Locale;

import model.LineaPedido;

public class PedidosActivity_LineasPedidoAdapter$ViewHolder {

  /**
   * Last item passed to bind; rebind relies on it, so rebind must follow at least one bind.
   */
  LineaPedido item;

  @BindView(R.id.checkBox)

  CheckBox checkBox;

  @BindView(R.id.articuloText)

  TextView articuloText;

  @BindView(R.id.cantidadText)

  TextView cantidadText;

  @BindView(R.id.cantidadEnviadaText)

  TextView cantidadEnviadaText;

  @BindView(R.id.costeText)

  TextView costeText;

  @BindView(R.id.importeText)

  TextView importeText;

  @BindView(R.id.detalleText)

  TextView detalleText;

  /**
   * Shared by all rows; its selectedLineas and tachadas decide the checkbox state and the
   * strikethrough on each bind.
   */
  final LineasPedidoAdapter adapter;

  View itemView;

  public PedidosActivity_LineasPedidoAdapter$ViewHolder(final LineasPedidoAdapter adapter, View itemView) {
    this.adapter = adapter;
    this.itemView = itemView;
    // Fills the @BindView fields from itemView; this has to happen before bind touches any of
    // them.
    ButterKnife.bind(this, itemView);
  }

  public void bind(final LineaPedido item) {
    this.item = item;
    final boolean selected = adapter.selectedLineas.contains(item);
    final boolean tachada = adapter.tachadas.contains(item);
    // The old listener is removed before setChecked so that restoring state on a reused row does
    // not fire the previous item's listener.
    checkBox.setOnCheckedChangeListener(null);
    checkBox.setChecked(selected);
    articuloText.setText(item.getArticulo());
    // Two decimals in the device locale, e.g. 3.5 shows as "3.50" with a dot-decimal locale and
    // "3,50" with a comma-decimal one.
    cantidadText.setText(String.format(Locale.getDefault(), "%.2f", item.getCantidad()));
    cantidadEnviadaText.setText(String.format(Locale.getDefault(), "%.2f", item.getCantidadEnviada()));
    costeText.setText(String.format(Locale.getDefault(), "%.2f", item.getCoste()));
    importeText.setText(String.format(Locale.getDefault(), "%.2f", item.getImporte()));
    // Cleared on every bind so that a reused row does not keep text from an earlier item.
    detalleText.setText("");
    // Only the strikethrough bit is changed and the other paint flags are kept; clearing it
    // matters because a reused row may still have it set.
    int flags = articuloText.getPaintFlags();
    if (tachada) {
      articuloText.setPaintFlags(flags | Paint.STRIKE_THRU_TEXT_FLAG);
    } else {
      articuloText.setPaintFlags(flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }
    // New listeners capture this holder and the current item, so taps act on the line now shown.
    checkBox.setOnCheckedChangeListener(new LineaCheckBoxListener(this, item));
    itemView.setOnClickListener(new LineaItemClickListener(this, item));
  }

  public void rebind() {
    bind(item);
  }
}
