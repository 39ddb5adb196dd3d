/*
 * Builds a vertical menu of labelled rows and reports which one was picked. Callers add items with
 * addItem before showing the dialog. onCreate then removes the title, inflates one row per item
 * into itemList, scales the dialog and sets a minimum width. A row tap calls onItemSelected, which
 * forwards the item to an ItemClickListener or wraps its id for a SelectionListener; each
 * constructor fills only one of the two listeners.
 */
package com.bratatix.tpvand2.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import helpers.ScreenSize;
import helpers.ViewScaler;
import com.bratatix.winex_pda3.R;
import core.ViewInjector;
import listeners.ItemClickListener;
import listeners.SelectionListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsMenuDialog extends Dialog {

    Context context;
    private SelectionListener selectionListener;
    private ItemClickListener itemClickListener;
    public OptionsMenuDialog(Context context, SelectionListener selectionListener) {
        super(context);
        this.context = context;
        this.selectionListener = selectionListener;
    }

    public OptionsMenuDialog(Context context, ItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @BindView(R.id.root)
    ViewGroup root;

    @BindView(R.id.itemList)
    ViewGroup itemList;

    /**
     * Rows are built from this list only in setupLayout, so items added after the dialog has been
     * created do not appear.
     */
    private List<DeletePedidoClickListener> items = new ArrayList<>();

    public void addItem(int id, String label, int iconResource, Object tag) {
        DeletePedidoClickListener item = new DeletePedidoClickListener(this);
        item.id = id;
        item.label = label;
        item.iconResource = iconResource;
        item.tag = tag;
        items.add(item);
    }

    @Deprecated
    public DeletePedidoClickListener addItemLegacy(int group, int id, int order, String label) {
        DeletePedidoClickListener item = new DeletePedidoClickListener(this);
        item.id = id;
        item.label = label;
        items.add(item);
        return item;
    }

    private void setupLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_options_menu);
        ButterKnife.bind(this);

        // Only the first row gets isFirst, which hides its divider.
        boolean isFirst = true;

        for(DeletePedidoClickListener item : items) {
            final  OptionsMenuDialog$ItemViewHolder holder = new OptionsMenuDialog$ItemViewHolder(this);
            View itemView = ViewScaler.inflate(getLayoutInflater(), R.layout.layout_options_menu_line, itemList);
            holder.bindViews(context, itemView);
            holder.bind(item, isFirst);
            isFirst = false;
        }

        ViewInjector.scaleDialog(this);
        // The minimum width is 28 percent of the screen width, rounded: a screen 1280 pixels wide
        // gives 358.
        root.setMinimumWidth(Math.round(ScreenSize.width() * 0.28f));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
    }

    final void onItemSelected(DeletePedidoClickListener item) {
        int id = item.getId();

        // Both listeners are null-checked. Each constructor sets only one of them, so normally
        // only one callback fires.
        if(this.itemClickListener != null) {
            this.itemClickListener.onItemClick(item);
        }

        // The selection listener receives a new DeleteLineClickListener holding this dialog and
        // the item's id, not the item itself.
        if(selectionListener != null)
            selectionListener.onSelection(new DeleteLineClickListener(this, id));
    }

}
