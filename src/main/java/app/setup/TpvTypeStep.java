/*
 * Shows two radio buttons for choosing between a main and a secondary TPV; hasSelection only
 * reports whether either one is chosen.
 */
package app.setup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.bratatix.tpvand2.primerarranqueloomis.PrimerArranqueLoomisActivity;
import com.bratatix.winex_pda3.R;

public class TpvTypeStep implements SetupStep {
    private PrimerArranqueLoomisActivity activity;

    public TpvTypeStep(PrimerArranqueLoomisActivity activity) {
        this.activity = activity;
    }

    View root;

    public RadioButton mainTpvRadio;
    public RadioButton secondaryTpvRadio;

    public void attachTo(ViewGroup container) {
        root = LayoutInflater.from(activity).inflate(R.layout.primerarranqueloomis_type, container, false);
        container.addView(root);

        mainTpvRadio = (RadioButton)root.findViewById(R.id.mainTpvRadio);
        secondaryTpvRadio = (RadioButton)root.findViewById(R.id.secondaryTpvRadio);

        // Starts hidden; setVisible relies on attachTo having created root first.
        setVisible(false);
    }

    private boolean visible;

    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.visible = visible;
    }

    @Override
    public boolean isValid() {
        return StepDefaults.alwaysValid(this);
    }

    @Override
    public boolean hasSelection() {
        // True once either radio is checked; with neither checked it returns false without showing
        // any warning.
        return mainTpvRadio.isChecked() || secondaryTpvRadio.isChecked();
    }

}
