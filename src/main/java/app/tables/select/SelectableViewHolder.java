/*
 * Binds zone rows in the table book. initView looks up and styles the views once, and bind sets
 * the zone name. The row whose position equals the owner's selectedZoneIndex is painted white on a
 * fixed blue.
 */
package app.tables.select;

import app.model.Zone;
import app.migration.ViewStyler;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.winex_pda3.R;

import adapters.BaseListAdapter;

// Para mostrar zonas en el libro de mesas.
public class SelectableViewHolder extends BaseListAdapter<Zone>
{
    // Propietario.
    final TableSelectController owner;

    // Vistas.
    ViewGroup root;
    TextView nameText;

    @Override
    public void initView(Context context, View v, final int position)
    {
        root = v.findViewById(R.id.root);
        nameText = v.findViewById(R.id.nombre);

        ViewStyler.styleView(v);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.fontSizeD*1.5));
        nameText.setTextColor(ViewStyler.listTextColor());
        nameText.setPadding(4, 0, 4, 0);
        // Both the TextView minimum height and the View minimum height are set to zero, so the row
        // can shrink to fit its text.
        nameText.setMinHeight(0);
        nameText.setMinimumHeight(0);
    }

    @Override
    public void bind(int position, Zone item)
    {
        nameText.setText(item.getName());
        // Both branches set the text and background colors, so a recycled row never keeps the
        // selected look.
        if(owner.selectedZoneIndex == position)
        {
            nameText.setTextColor(Color.WHITE);
            nameText.setBackgroundColor(Color.parseColor("#325aa8"));
        }//if
        else
        {
            nameText.setBackgroundColor(ViewStyler.listBgColor());
            nameText.setTextColor(ViewStyler.listTextColor());
        }//else
    }//bind

    // Constructor.
    public SelectableViewHolder(TableSelectController owner)
    {
        super();
        this.owner = owner;
    }
}
