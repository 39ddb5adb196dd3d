/*
 * Lists four fixed corrective invoice types, R1 to R4, each with a Spanish title and explanation.
 * The constructor builds the options once. getView inflates the rectificativas_desplegable row
 * layout when no view is recycled, then fills its title and description text views from the option
 * at that position.
 */
package ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.util.ArrayList;
import java.util.List;

public class TipoRectificativaAdapter extends BaseAdapter {

    /**
     * The order of this list is the display order, so positions 0 to 3 hold ids 1 to 4.
     */
    private final List<RectificativeOption> options = new ArrayList<RectificativeOption>();

    public TipoRectificativaAdapter() {
        this.options.add(new RectificativeOption(this, 1, "R1 - Factura rectificativa (Error fundado de derecho o art. 80.1, 80.2, 80.6 LIVA)", "Devoluciones, anulaciones, o cambios de precio. (art 80.2)\nDevolución de envases o embalajes. (art 80.1.1)\nDescuentos o bonificaciones posteriores a la operación. (art 80.1.2)\nRectificación de precio provisional si no se conocia en el momento de la venta. (art 80.6)"));
        this.options.add(new RectificativeOption(this, 2, "R2 - Factura rectificativa (art. 80.3 LIVA, impago con concurso de acreedores)", "Impago de la factura, cuando el cliente haya entrado en concurso de acreedores con posterioridad a la venta y se cumplan las condiciones establecidas en la ley.\nVer ley del IVA, art. 80.3 para mas información."));
        this.options.add(new RectificativeOption(this, 3, "R3 - Factura rectificativa (art. 80.4 LIVA, impago con crédito incobrable)", "Impago de la factura, cuando se considera que es incobrable según las condiciones establecidas en la ley.\nVer ley del IVA, art. 80.4 para mas información."));
        this.options.add(new RectificativeOption(this, 4, "R4 - Factura rectificativa (resto)", "Errores en datos no monetarios de la factura (datos empresa, datos cliente, etc).\nModificación de la base imponible del IVA por causas distintas a las previstas en la ley del IVA, artículo 80, y no se deba a un error fundado de derecho."));
    }

    @Override
    public int getCount() {
        return this.options.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.options.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Returns the option's id, so position 0 gives 1 and position 3 gives 4, which is the
        // number in each title's R prefix.
        return this.options.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Inflating with attachToRoot set to false lets the list attach the row itself.
        if (vi == null)
            vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.rectificativas_desplegable, parent, false);

        // getItem is declared to return Object, so the option is cast back here.
        final RectificativeOption option = (RectificativeOption) this.getItem(position);
        // The row layout must contain both ids. A recycled view already holds them, so only their
        // text is refreshed.
        final TextView textViewTitle = (TextView) vi.findViewById(R.id.TV_R1);
        final TextView textViewDescription = (TextView) vi.findViewById(R.id.TV_Descripcion_R1);
        textViewTitle.setText(option.getTitle());
        textViewDescription.setText(option.getDescription());
        return vi;
    }
}
