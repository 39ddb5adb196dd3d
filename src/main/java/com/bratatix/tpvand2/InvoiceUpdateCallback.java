package com.bratatix.tpvand2;

/**
 * The concept typed in EntradasDialog becomes the entry's observation (saved with the entry) and
 * is shown in its header.
 */
class InvoiceUpdateCallback implements TripleStringCallback {
    final albcpra owner;

    InvoiceUpdateCallback(albcpra owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String concept, String number, String date) {
        owner.observation = concept;
        owner.accountNameView.setText(concept);
    }
}
