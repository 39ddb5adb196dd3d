/*
 * Toggles the templates screen between the account list and the used-templates list on each click.
 * The used templates are reloaded only when switching to them; switching back just swaps
 * visibility.
 */
package com.bratatix.tpvand2;

import android.view.View;

/** Listener that switches between the two template lists */
class OpenUsedTemplatesListener implements View.OnClickListener {
    final plantillas templates;

    @Override
    public void onClick(View v) {
        if (templates.accountListView.getVisibility() == View.VISIBLE) {
            templates.loadUsedTemplates();

            templates.accountListView.setVisibility(View.GONE);
            templates.usedTemplatesList.setVisibility(View.VISIBLE);
        } else {
            templates.accountListView.setVisibility(View.VISIBLE);
            templates.usedTemplatesList.setVisibility(View.GONE);
        }
    }

    OpenUsedTemplatesListener(plantillas templates) {
        this.templates = templates;
    }
}
