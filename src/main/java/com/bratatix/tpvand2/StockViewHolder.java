/*
 * Holds the four text views of one stock row: warehouse, article, stock and minimum stock. Each is
 * looked up by id once, when the holder is built from the row view.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

public class StockViewHolder {
    final ArticleStockAdapter owner;
    TextView almacenView;
    TextView articuloView;
    TextView stockView;
    TextView stockMinimoView;

    public StockViewHolder(ArticleStockAdapter adapter, View view) {
        owner = adapter;
        almacenView = (TextView) view.findViewById(R.id.nombreAlmacen);
        articuloView = (TextView) view.findViewById(R.id.nombreArticulo);
        stockView = (TextView) view.findViewById(R.id.stock);
        stockMinimoView = (TextView) view.findViewById(R.id.stockMinimo);
    }
}
