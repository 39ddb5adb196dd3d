/*
 * Holds one row of ArticulosAdapter2, showing a warehouse name with editable minimum and maximum
 * stock for an ArticleWarehouseStock. bind fills the inputs from the item, and save parses the
 * inputs back into it. Each input gets its own StockLimitWatcher, tied to this holder and the
 * adapter.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.model.ArticleWarehouseStock;
import app.model.Warehouse;
import app.trazas.ObjectUtil;

import com.bratatix.winex_pda3.R;

import util.IntParser;

class StockRowHolder
{
  StockRowHolder(ArticulosAdapter2 adapter, View view)
  {
    this.parent = adapter;
    this.rowView = view;
    this.nameView = ((TextView)this.rowView.findViewById(R.id.nombre));
    this.minStockInput = ((EditText)this.rowView.findViewById(R.id.stockMinimo));
    this.maxStockInput = ((EditText)this.rowView.findViewById(R.id.stockMaximo));
    this.minStockInput.addTextChangedListener(new StockLimitWatcher(this, adapter));
    this.maxStockInput.addTextChangedListener(new StockLimitWatcher(this, adapter));
  }
  
  /**
   * Set while bind writes the inputs, so a save reached during those setText calls returns early
   * and leaves the item unchanged.
   */
  boolean updating = false;
  TextView nameView;
  EditText minStockInput;
  EditText maxStockInput;
  ArticleWarehouseStock item;
  final ArticulosAdapter2 parent;
  View rowView;
  
  void save()
  {
    if (this.updating) {
      return;
    }
    if (this.item == null) {
      return;
    }
    // A value that parses to 0 is stored as null, so typing 0 clears the limit.
    this.item.setMinStock(ObjectUtil.nullIfEqual(IntParser.parseDouble(this.minStockInput.getText().toString()), Double.valueOf(0.0D)));
    this.item.setMaxStock(ObjectUtil.nullIfEqual(IntParser.parseDouble(this.maxStockInput.getText().toString()), Double.valueOf(0.0D)));
  }
  
  public void bind(ArticleWarehouseStock item, Warehouse wh)
  {
    this.item = item;
    this.updating = true;
    this.nameView.setText(wh.getName());
    // A null limit is shown as 0.0, which save turns back into null.
    this.minStockInput.setText("" + ObjectUtil.firstNonNull(new Double[] { item.getMinStock(), Double.valueOf(0.0D) }));
    this.maxStockInput.setText("" + ObjectUtil.firstNonNull(new Double[] { item.getMaxStock(), Double.valueOf(0.0D) }));
    this.updating = false;
  }
}
