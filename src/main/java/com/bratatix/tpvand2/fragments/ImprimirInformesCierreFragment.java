/*
 * Dialog in which the user picks print options with checkboxes and an employee spinner, then hands
 * itself to a PrintListener, which reads the choices through the getters. The boolean fields
 * mirror the checkboxes. onCheckedChanged copies every checkbox into them, and updateCheckboxes
 * copies them back when a view is created, so the choices last beyond the current view of this
 * instance. The populating flag is raised during onCreateView to stop the listeners from
 * overwriting fields while the view is being filled. The employee list gets a null at index 0, so
 * spinner position 0 means no employee.
 */
package com.bratatix.tpvand2.fragments;

import adapters.OperarioSpinnerAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.bratatix.winex_pda3.R;

import java.sql.SQLException;
import java.util.List;

import listeners.PrintListener;

import model.Operario;

import viewhelper.ViewInjector;

import viewutil.ViewScaler;

public class ImprimirInformesCierreFragment extends DialogFragment {

    /**
     * Loaded in onCreateView, with the null placeholder at index 0. With two employees A and B it
     * holds [null, A, B], so its size is one more than the number of employees.
     */
    private List<Operario> operarios;
    @BindView(R.id.cancelButton) Button cancelButton;
    @BindView(R.id.printButton) Button printButton;
    @BindView(R.id.desgloseIvaCheck) CheckBox desgloseIvaCheck;
    @BindView(R.id.articulosFamiliasCheck) CheckBox articulosFamiliasCheck;
    @BindView(R.id.articulosMasVendidosCheck) CheckBox articulosMasVendidosCheck;
    @BindView(R.id.familiasMasVendidasCheck) CheckBox familiasMasVendidasCheck;
    @BindView(R.id.gruposFamiliasCheck) CheckBox gruposFamiliasCheck;
    @BindView(R.id.cobrosPagosCheck) CheckBox cobrosPagosCheck;
    @BindView(R.id.pendienteCobroCheck) CheckBox pendienteCobroCheck;
    @BindView(R.id.ventasZonasCheck) CheckBox ventasZonasCheck;
    @BindView(R.id.rotacionMesasCheck) CheckBox rotacionMesasCheck;
    @BindView(R.id.DetalleDorrevex) CheckBox detalleDorrevexCheck;
    @BindView(R.id.ventasHorariasCheck) CheckBox ventasHorariasCheck;
    @BindView(R.id.ventasOperarioCheck) CheckBox ventasOperarioCheck;
    @BindView(R.id.ventasOperarioSpinner) Spinner ventasOperarioSpinner;
    @BindView(R.id.produccionOperarioCheck) CheckBox produccionOperarioCheck;
    @BindView(R.id.produccionOperarioDetalleArticuloCheck) CheckBox produccionOperarioDetalleArticuloCheck;
    @BindView(R.id.ConsumicionesCheck) CheckBox ConsumicionesCheck;
    @BindView(R.id.BorradosCheck) CheckBox BorradosCheck;
    @BindView(R.id.AnulacionesCheck) CheckBox AnulacionesCheck;
    @BindView(R.id.DescuentosCheck) CheckBox DescuentosCheck;
    @BindView(R.id.entradasSalidasEfectivoCheck) CheckBox entradasSalidasEfectivoCheck;
    /**
     * Null until onCreateView binds the views. The handlers and updateCheckboxes return early
     * while it is null.
     */
    View                 rootView;
    PrintListener        printListener;
    /**
     * Selection state kept apart from the checkboxes so it outlives any one view. Each getter
     * below returns one of these fields.
     */
    boolean desgloseIva;
    boolean articulosFamilias;
    boolean articulosMasVendidos;
    boolean familiasMasVendidas;
    boolean gruposFamilias;
    boolean cobrosPagos;
    boolean pendienteCobro;
    boolean ventasZonas;
    boolean rotacionMesas;
    boolean detalleDorrevex;
    boolean ventasHorarias;
    boolean ventasOperario;
    /**
     * Null means no employee is chosen, which is the state shown by spinner position 0.
     */
    Integer selectedOperarioId;
    boolean produccionOperario;
    boolean produccionOperarioDetalleArticulo;
    boolean entradasSalidasEfectivo;
    boolean consumiciones;
    boolean borrados;
    boolean anulaciones;
    boolean descuentos;
    boolean populating;

    public boolean getAnulaciones() {
        return anulaciones;
    }

    public boolean getArticulosFamilias() {
        return articulosFamilias;
    }

    public boolean getArticulosMasVendidos() {
        return articulosMasVendidos;
    }

    /**
     * Cancel only calls Y1, and the print listener is not told.
     */
    @OnClick(R.id.cancelButton)
    void onCancelButtonClick() {
        Y1();
    }

    public boolean getBorrados() {
        return borrados;
    }

    public boolean getCobrosPagos() {
        return cobrosPagos;
    }

    public boolean getConsumiciones() {
        return consumiciones;
    }

    /**
     * One handler serves every checkbox listed here. Each change re-reads all of them, not only
     * the one that changed.
     */
    @OnCheckedChanged({R.id.desgloseIvaCheck, R.id.articulosFamiliasCheck, R.id.articulosMasVendidosCheck, R.id.familiasMasVendidasCheck, R.id.gruposFamiliasCheck, R.id.cobrosPagosCheck, R.id.pendienteCobroCheck, R.id.ventasZonasCheck, R.id.rotacionMesasCheck, R.id.DetalleDorrevex, R.id.ventasHorariasCheck, R.id.ventasOperarioCheck, R.id.produccionOperarioCheck, R.id.produccionOperarioDetalleArticuloCheck, R.id.ConsumicionesCheck, R.id.BorradosCheck, R.id.AnulacionesCheck, R.id.DescuentosCheck, R.id.entradasSalidasEfectivoCheck})
    void onCheckedChanged() {
        if(rootView == null) {
            return;
        }
        // updateCheckboxes calls setChecked, which fires this handler. Without this return, the
        // first setChecked would copy the other checkboxes' layout defaults into their fields
        // before those fields were restored.
        if(populating) {
            return;
        }
        desgloseIva = desgloseIvaCheck.isChecked();
        articulosFamilias = articulosFamiliasCheck.isChecked();
        articulosMasVendidos = articulosMasVendidosCheck.isChecked();
        familiasMasVendidas = familiasMasVendidasCheck.isChecked();
        gruposFamilias = gruposFamiliasCheck.isChecked();
        cobrosPagos = cobrosPagosCheck.isChecked();
        pendienteCobro = pendienteCobroCheck.isChecked();
        ventasZonas = ventasZonasCheck.isChecked();
        rotacionMesas = rotacionMesasCheck.isChecked();
        detalleDorrevex = detalleDorrevexCheck.isChecked();
        ventasHorarias = ventasHorariasCheck.isChecked();
        ventasOperario = ventasOperarioCheck.isChecked();
        produccionOperario = produccionOperarioCheck.isChecked();
        produccionOperarioDetalleArticulo = produccionOperarioDetalleArticuloCheck.isChecked();
        consumiciones = ConsumicionesCheck.isChecked();
        borrados = BorradosCheck.isChecked();
        anulaciones = AnulacionesCheck.isChecked();
        descuentos = DescuentosCheck.isChecked();
        entradasSalidasEfectivo = entradasSalidasEfectivoCheck.isChecked();
        // Runs after produccionOperario has been read, so the detail checkbox is enabled exactly
        // when producción is checked. Its stored value is not cleared while it is disabled.
        updateProduccionDetalleEnabled();
    }

    @OnItemSelected(R.id.ventasOperarioSpinner)
    void onOperarioSelected() {
        if(rootView == null) {
            return;
        }
        if(populating) {
            return;
        }
        int position = ventasOperarioSpinner.getSelectedItemPosition();
        // Position 0 is the null placeholder and gives null. Positions at or past the list size
        // also give null. With [null, A, B], position 2 gives B's id.
        if(position <= 0 || position >= operarios.size()) {
            selectedOperarioId = null;
        }
        else {
            selectedOperarioId = operarios.get(position).getId();
        }
    }

    @OnClick(R.id.printButton)
    void onPrintButtonClick() {
        // Y1 is called before the listener is notified. The fragment passes itself so the listener
        // can read the getters.
        Y1();
        // The listener is optional. When none is set, the print button behaves like cancel.
        if(printListener != null) {
            printListener.onPrint(this);
        }
    }

    public boolean getDescuentos(){
        return descuentos;
    }

    public boolean getDesgloseIva() {
        return desgloseIva;
    }

    public boolean getDetalleDorrevex() {
        return detalleDorrevex;
    }

    public boolean getEntradasSalidasEfectivo() {
        return entradasSalidasEfectivo;
    }

    public boolean getFamiliasMasVendidas() {
        return familiasMasVendidas;
    }

    public boolean getGruposFamilias() {
        return gruposFamilias;
    }

    public boolean getPendienteCobro() {
        return pendienteCobro;
    }

    public boolean getProduccionOperario() {
        return produccionOperario;
    }

    public boolean getProduccionOperarioDetalleArticulo() {
        return produccionOperarioDetalleArticulo;
    }

    public boolean getRotacionMesas() {
        return rotacionMesas;
    }

    public boolean getVentasHorarias() {
        return ventasHorarias;
    }

    public boolean getVentasOperario() {
        return ventasOperario;
    }

    public Integer getSelectedOperarioId() {
        return selectedOperarioId;
    }

    public boolean getVentasZonas() {
        return ventasZonas;
    }

    public void setPrintListener(PrintListener printListener) {
        this.printListener = printListener;
    }

    /**
     * Follows the field rather than the checkbox state, so callers must update produccionOperario
     * first.
     */
    private void updateProduccionDetalleEnabled() {
        produccionOperarioDetalleArticuloCheck.setEnabled(produccionOperario);
    }

    /**
     * Requires operarios to be loaded, because the loop reads its size. In onCreateView it runs
     * only after the query.
     */
    private void updateCheckboxes() {
        if(rootView == null) {
            return;
        }
        desgloseIvaCheck.setChecked(desgloseIva);
        articulosFamiliasCheck.setChecked(articulosFamilias);
        articulosMasVendidosCheck.setChecked(articulosMasVendidos);
        familiasMasVendidasCheck.setChecked(familiasMasVendidas);
        gruposFamiliasCheck.setChecked(gruposFamilias);
        cobrosPagosCheck.setChecked(cobrosPagos);
        pendienteCobroCheck.setChecked(pendienteCobro);
        BorradosCheck.setChecked(borrados);
        AnulacionesCheck.setChecked(anulaciones);
        DescuentosCheck.setChecked(descuentos);
        ConsumicionesCheck.setChecked(consumiciones);
        ventasZonasCheck.setChecked(ventasZonas);
        rotacionMesasCheck.setChecked(rotacionMesas);
        detalleDorrevexCheck.setChecked(detalleDorrevex);
        ventasHorariasCheck.setChecked(ventasHorarias);
        ventasOperarioCheck.setChecked(ventasOperario);

        // Entry 0 is the null placeholder meaning no operator selected
        for(int i = 0; i < operarios.size(); i++) {
            // The spinner moves only when an entry matches. If selectedOperarioId is 7 and no
            // employee has id 7, the spinner keeps its current position and the field keeps 7.
            if(i == 0) {
                if(selectedOperarioId == null) {
                    ventasOperarioSpinner.setSelection(0);
                }
            }
            else {
                if(selectedOperarioId != null && selectedOperarioId.intValue() == operarios.get(i).getId()) {
                    ventasOperarioSpinner.setSelection(i);
                }
            }
        }
        // The producción values are set before updateProduccionDetalleEnabled runs, so the enabled
        // state matches the restored field.
        produccionOperarioCheck.setChecked(produccionOperario);
        produccionOperarioDetalleArticuloCheck.setChecked(produccionOperarioDetalleArticulo);
        entradasSalidasEfectivoCheck.setChecked(entradasSalidasEfectivo);
        updateProduccionDetalleEnabled();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Raised before any view exists, because setAdapter and the setChecked calls below can
        // fire the bound listeners.
        populating = true;
        b2().getWindow().requestFeature(1);
        View view = inflater.inflate(R.layout.fragment_imprimir_informes_cierre, container, false);
        // Views are bound under R.id.root, not under the inflated top view, but the full inflated
        // view is what gets returned.
        rootView = view.findViewById(R.id.root);
        ButterKnife.bind(this, rootView);
        ViewScaler.scaleView(rootView, 540.0d, 810.0d, 0.9d);
        ViewInjector.apply(rootView);
        try {
            // Only rows with tipo EMPLEADO are loaded, ordered by name. A SQLException is rethrown
            // unchecked, so view creation fails instead of showing an empty spinner.
            operarios = Operario.query("tipo = 'EMPLEADO'", null, "nombre ASC", null);
            // The placeholder goes in before the adapter is built, so spinner positions line up
            // with list indexes.
            operarios.add(0, null);
        }
        catch(SQLException e) {
            throw new RuntimeException(e);
        }
        ventasOperarioSpinner.setAdapter(new OperarioSpinnerAdapter(getActivity(),
                android.R.layout.simple_spinner_item, operarios, new OperarioSelectionCallback(this)));

        // Restores any choices kept from an earlier view of this instance. On the first creation
        // it writes the fields' initial values.
        updateCheckboxes();
        // Cleared only after every view has been filled, so later user changes update the fields.
        populating = false;
        return view;
    }
}
