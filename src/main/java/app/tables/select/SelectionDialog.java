/*
 * Loads key and label rows from an SQL query and lets the user pick several of them in a checkable
 * list, keeping the choice in each KeyedItem's selected flag. The flags and the linked edit field
 * stay in step both ways: updateInputText writes the selected keys into the field, and a
 * FilterWatcher parses any text in the field back into flags. The trigger button opens the dialog.
 * Each show rebuilds it with a fresh adapter, whose snapshot lets Cancel undo changes.
 * selectedKeysText returns the chosen ids.
 */
package app.tables.select;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.model.AppParamDefinitions;
import app.ui2.DisplayUtils;
import app.ui2.Dialogs;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SelectionDialog
{
    /**
     * List order gives the indexes stored in indexByKey and used as adapter positions.
     */
    final List<KeyedItem> items;

    private CheckableAdapter adapter;
    private final EditText inputField;
    private final Context context;
    final SearchMode mode;
    /**
     * Maps an id, or an upper-cased name in NAME mode, to its index; when two items share a key,
     * the last one wins.
     */
    final HashMap<String, Integer> indexByKey;

    private SelectionDialog(Context context, List<KeyedItem> items, SearchMode mode, EditText inputField)
    {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.inputField = inputField;
        indexByKey = new HashMap<>();
        for(int i = 0; i<items.size(); ++i)
            indexByKey.put((mode==SearchMode.ID)?
                                items.get(i).id:items.get(i).name.toUpperCase(Locale.getDefault()), i);
        // Attached here so every later setText on the field, including updateInputText, rebuilds
        // the flags.
        attachTextListener();
    }

    /**
     * If the query returns null, the dialog is empty and the button gets no listener.
     */
    public static SelectionDialog create(Context context, SearchMode mode, EditText inputField, Button triggerButton, String tsql)
    {
        List<String[]> itemList = new ArrayList<>();
        List<KeyedItem> items;

        ResultSet rs = Database.query(tsql);
        if(rs == null)
            return new SelectionDialog(context, new ArrayList<>(), mode, inputField);

        // Se espera manejar consultas donde:
        //    La primera columna es el valor.
        //    La segunda columna es la etiqueta.
        //    Si hay exactamente tres columnas, la tercera indica si el valor está seleccionado.
        int columnCount = 0;
        try
        {
            columnCount = rs.getMetaData().getColumnCount();
            while(rs.next())
            {
                // Every column of a row is copied as a string, in column order.
                itemList.add(new String[columnCount]);
                for(int k = 0; k<columnCount; ++k)
                    itemList.get(itemList.size() - 1)[k] = rs.getString(k + 1);
            }
            rs.close();
        }
        catch(SQLException e)
        {
            // Rows read before the error are kept, and the dialog is still built from them.
            Dialogs.showError(context, "Error: No se ha podido cargar los datos \n" + e);
        }
        // Two columns (id, name) leave every item unselected; with exactly three columns, the
        // third is read as the initial flag.
        items = buildItems(itemList, columnCount == 3);

        SelectionDialog dialog = new SelectionDialog(context, items, mode, inputField);
        triggerButton.setOnClickListener(v -> onConfirmClick(dialog, v));
        // Writes the initial selection into the field, which the watcher parses straight back.
        dialog.updateInputText();
        return  dialog;
    }

    private static List<KeyedItem> buildItems(List<String[]> itemList, boolean withChecked)
    {
        List<KeyedItem> items = new ArrayList<>();
        for(String[] item: itemList)
        {
            if(withChecked)
                items.add(new KeyedItem(item[0], item[1], item[2].equals("1")));
            else
                items.add(new KeyedItem(item[0], item[1]));
        }
        return items;
    }

    /**
     * Raises the shared open flag before showing; onDismiss lowers it whichever button closes the
     * dialog.
     */
    private static void onConfirmClick(SelectionDialog dialog, View confirm)
    {
        // Set flag.
        AppUtils.selectionDialogOpen = true;
        dialog.show();
    }

    // Para restaurar la lista a como se recibió.
    private void dismissAndReset(DialogInterface dialog)
    {
        // Puts every flag back to its state when the dialog opened.
        adapter.restoreChecked();
        dialog.dismiss();
    }

    /**
     * Emptying the field also fires the watcher, which resets the flags again.
     */
    private void clearSelection()
    {
        // Deselecciona todos los ítems.
        for(KeyedItem item : items)
            item.selected = false;

        // L campo relacionado se debe vaciar.
        inputField.setText("");
    }

    private void updateInputText()
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i<items.size(); ++i)
        {
            KeyedItem item = items.get(i);
            if(item.selected)
            {
                // Example: with ids 3 and 7 selected in ID mode the builder holds "3, 7, ", and
                // the last two characters are cut to give "3, 7". With nothing selected the field
                // is emptied.
                sb.append((mode == SearchMode.ID) ? item.id : item.name);
                sb.append(", ");
            }
        }
        if(sb.length() > 2)
            sb.delete(sb.length() - 2, sb.length());
        inputField.setText(sb.toString());
    }

    /**
     * Always joins ids, whatever the mode, with bare commas: ids 3 and 7 give "3,7", and no
     * selection gives an empty string.
     */
    public String selectedKeysText()
    {
        StringBuilder sb = new StringBuilder();

        for(int i = 0; i<items.size(); ++i)
        {
            KeyedItem item = items.get(i);
            if(item.selected)
            {
                sb.append(item.id);
                sb.append(",");
            }
        }
        if(sb.length() > 1)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public void show()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A new adapter on each show snapshots the flags as they are when the dialog opens.
        adapter = new CheckableAdapter(this, context, (float) ScreenMetrics.baseFontSize, items);
        
        // View layout.
        final int border = DisplayUtils.dpToPx(5);
        final int padding = DisplayUtils.dpToPx(10);
        // The list has a fixed height of 300 dp inside a 5 dp white border.
        final int height = DisplayUtils.dpToPx(300);
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);

        listView.setBackgroundColor(Color.WHITE);
        listView.setLayoutParams(lp);

        FrameLayout container = new FrameLayout(context);
        container.setBackgroundColor(Color.WHITE);
        container.setPadding(border, border, border, border);
        container.addView(listView);

        builder.setView(container);
        // Not cancelable, so the back key and touches outside the dialog do not close it.
        builder.setCancelable(false);


        // Header.
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        header.setBackgroundColor(AppParamDefinitions.mainColor.getInt());

        // Texto de header.
        TextView headerTextView = new TextView(context);
        headerTextView.setText(context.getString(R.string.seleccionar));
        headerTextView.setTextColor(AppParamDefinitions.mainTextColor.getInt());
        headerTextView.setGravity(Gravity.CENTER);
        headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        headerTextView.setTypeface(null, Typeface.BOLD);
        header.addView(headerTextView);
        builder.setCustomTitle(header);

        // Botones de confirmación.
        builder.setPositiveButton("Confirmar", (dialog, id) -> onPositiveClick(dialog, id));
        builder.setNegativeButton("Cancelar", (dialog, id) -> onNegativeClick(dialog, id));
        builder.setNeutralButton("Limpiar", (dialog, id) -> onNeutralClick(dialog, id));

        // Build.
        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnCancelListener(d -> onCancel(d));
        dialog.setOnDismissListener(d -> onDismiss(d));

        // Mostrando.
        dialog.show();
        // By now the dialog has placed the container in its own frame, so that frame's padding can
        // be removed.
        FrameLayout p = (FrameLayout) container.getParent();
        p.setPadding(0,0,0,0);
    }

    private void onPositiveClick(DialogInterface dialog, int which)
    {
        // AlertDialog buttons close the dialog themselves; Confirm only copies the chosen keys
        // into the field.
        updateInputText();
    }

    private void onNegativeClick(DialogInterface dialog, int which)
    {
        dismissAndReset(dialog);
    }

    private void onNeutralClick(DialogInterface dialog, int which)
    {
        // Clear also closes the dialog, leaving every item unselected rather than restored.
        clearSelection();
    }

    private void onCancel(DialogInterface dialog)
    {
        adapter.restoreChecked();
    }

    // Esto se llama independientemente del botón que se pulse Confirmar, Cancelar, Atrás
    private static void onDismiss(DialogInterface dialog)
    {
        // Clear flag.
        AppUtils.selectionDialogOpen = false;
    }

    private void attachTextListener()
    {
        // Observado para actualizar el dataset en cada cambio (modificación por escritura).
        inputField.addTextChangedListener(new FilterWatcher(this));
    }
}
