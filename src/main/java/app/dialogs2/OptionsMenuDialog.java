/*
 * Builds a simple options menu dialog from MenuEntry objects added before it is shown. onCreate
 * inflates one row per entry, in the order added, and binds each row through a MenuEntryViewHolder
 * tied to this dialog. A pick goes through notifySelected to whichever listener kind the
 * constructor received. Options added after onCreate are not displayed, since the rows are built
 * only once.
 */
package app.dialogs2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.migration.ViewStyler;
import app.ui2.DisplayUtils;
import app.ui2.ViewUtils;

import com.bratatix.winex_pda3.R;

import java.util.ArrayList;
import java.util.List;

public class OptionsMenuDialog extends Dialog  {

    //Listener
    private OptionListener selectionListener;
    private MenuItemListener itemListener;

    Context context;

    //Las opciones del menu
    private List<MenuEntry> options = new ArrayList<MenuEntry>();

    ViewGroup root;
    ViewGroup itemList;

    //Avisa a los listeners de que se ha seleccionado una cosa
    final void notifySelected(MenuEntry entry) {
        int id = entry.getItemId();
        if (selectionListener != null) {
            selectionListener.onOptionSelected(entry);
        }
        if (itemListener != null) {
            itemListener.onMenuItemSelected(new MenuEntryItem(entry));
        }
    }

    private void buildOptions(){
        // The title feature must be requested before setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_options_menu);
        root = (ViewGroup)findViewById(R.id.root);
        itemList = (ViewGroup)findViewById(R.id.itemList);

        //Construir las configuraciones
        boolean first = true;
        for(MenuEntry entry : options){
            MenuEntryViewHolder holder = new MenuEntryViewHolder(this);
            View view = ViewUtils.inflate(getLayoutInflater(), R.layout.layout_options_menu_line, itemList);

            holder.initViews(context, view);
            // Only the first row is bound with first set to true, so it can be styled apart from
            // the rest.
            holder.bind(entry, first);
            first=false;
        }

        //Tema oscurito
        ViewStyler.styleDialog(this);

        // Minimum width is 28% of the screen width rounded, so a 1280 px wide screen gives 358 px.
        root.setMinimumWidth(Math.round(DisplayUtils.screenWidth() * 0.28F));
    }

    /** Construir una opcion */
    @Deprecated
    public MenuEntry addOption(int group, int id, int priority, String name){
        // The group and priority arguments are ignored; the returned entry lets callers set
        // further fields.
        MenuEntry entry = new MenuEntry(this);
        entry.itemId = id;
        entry.title = name;
        options.add(entry);
        return entry;
    }

    /** Construir una opcion con datos */
    public void addOptionWithData(int id, String name, int icon, Object data){
        // Unlike addOption, this also stores an icon resource and an arbitrary data object as the
        // entry's tag.
        MenuEntry entry = new MenuEntry(this);
        entry.itemId = id;
        entry.title = name;
        entry.iconRes = icon;
        entry.tag = data;
        options.add(entry);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        buildOptions();
    }

    /**
     * The two constructors differ only in which listener kind they store.
     */
    public OptionsMenuDialog(Context context, OptionListener listener) {
        super(context);
        this.context = context;
        this.selectionListener = listener;
    }
    public OptionsMenuDialog(Context context, MenuItemListener listener) {
        super(context);
        this.context = context;
        this.itemListener = listener;
    }

    // Other names under which callers know addOption.

    public MenuEntry add(int group, int id, int priority, String name) { return addOption(group, id, priority, name); }
    public MenuEntry addItem(int group, int id, int priority, String name) { return addOption(group, id, priority, name); }
    public MenuEntry agregarOpcion(int group, int id, int priority, String name) { return addOption(group, id, priority, name); }
}
