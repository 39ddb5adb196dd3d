/*
 * Click handler that makes a whole company row select its item through the adapter's EmpresaStep,
 * the same call the radio listener makes.
 */
package dbsync.install.pages;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final EmpresaAdapter owner;
    final CompanyItem item;

    ItemClickListener(EmpresaAdapter owner, CompanyItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        owner.page.select(item);
    }
}
