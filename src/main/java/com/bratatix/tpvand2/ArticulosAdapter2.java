/*
 * Lists the owner's fractionStocks, one row per stock entry, and pairs each entry with the
 * Warehouse found in the owner's printerMap under its warehouse id. Row views are recycled: a
 * StockRowHolder is kept as the tag of the row's tagHolder child, not of the row root, and is
 * rebound every time the row is shown.
 */
package com.bratatix.tpvand2;

import app.model.ArticleWarehouseStock;
import app.model.Warehouse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratatix.winex_pda3.R;

import app.migration.ViewStyler;

class ArticulosAdapter2 extends BaseAdapter {
    final articulos owner;

    ArticulosAdapter2(articulos owner) {
        this.owner = owner;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.owner.fractionStocks.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.owner.fractionStocks.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The row id is the stock entry's own id, not its position in the list.
        return this.owner.fractionStocks.get(position).getId();
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, final ViewGroup viewGroup) {
        final ArticleWarehouseStock articleWarehouseStock = this.owner.fractionStocks.get(i);
        Warehouse warehouse = this.owner.printerMap.get(articleWarehouseStock.getWarehouseId());

        StockRowHolder stockRowHolder;
        // A recycled row already carries its holder, so inflation and ViewStyler styling happen
        // only once per row view.
        if (view != null) {
            stockRowHolder = (StockRowHolder) view.findViewById(R.id.tagHolder).getTag();
        } else {
            view = this.owner.getLayoutInflater().inflate(R.layout.layout_list_articulo_almacen_line, viewGroup, false);
            ViewStyler.styleView(view);
            StockRowHolder newHolder = new StockRowHolder(this, view);
            view.findViewById(R.id.tagHolder).setTag(newHolder);
            stockRowHolder = newHolder;
        }

        stockRowHolder.bind(articleWarehouseStock, warehouse);

        return view;
    }
}
