/*
 * Checked-change handler on each row's radio button that selects its CompanyItem through the
 * adapter's EmpresaStep, whether the button turned on or off.
 */
package dbsync.install.pages;

import android.widget.CompoundButton;

class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final EmpresaAdapter owner;
    final CompanyItem item;

    RadioCheckedListener(EmpresaAdapter owner, CompanyItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        owner.page.select(item);
    }
}
