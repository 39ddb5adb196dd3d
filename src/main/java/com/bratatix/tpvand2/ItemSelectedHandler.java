/*
 * Applies the result of the item selector to the static pendientes state. It stores the chosen id,
 * applies it, updates the label and ticket list, then runs the optional onDone callback. There are
 * three paths: loomis mode, confirm-selection mode and the default path. Any non-negative index
 * can finally press the continue button when autoContinue and continueReady are both set.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.widget.BaseAdapter;

public class ItemSelectedHandler implements ResultCallback3 {
    private final Context context;
    private Runnable onDone;

    public ItemSelectedHandler(Context context, Runnable onDone) {
        this.context = context;
        this.onDone = onDone;
    }

    @Override
    public void onResult(int selectedIndex, boolean skipConfirmation, String confirmResult) {
        // Cleared first, so the selector counts as closed even when the index is negative and
        // nothing else happens.
        pendientes.selectorOpen = false;

        if (selectedIndex >= 0) {

            // The note is dropped only when a different item is picked and neither
            // skipConfirmation nor an "OK" result came with it.
            if (!pendientes.selectedItemId.equals(pendientes.selectorItems[selectedIndex][0]) && !skipConfirmation && !confirmResult.equals("OK")) {
                pendientes.selectedItemNote = "";
            }

            // Rows with a null name in column 1 are not applied, though the auto-continue check
            // below still runs.
            if (pendientes.selectorItems[selectedIndex][1] != null) {
                String selectedId;
                if (AppFlags.loomis) {
                    // In loomis mode only an "OK" result applies the item. The ticket list adapter
                    // is not refreshed on this path.
                    if (confirmResult.equals("OK")) {
                        selectedId = pendientes.selectorItems[selectedIndex][0];
                        pendientes.selectedItemId = selectedId;
                        pendientes.pendingItemId = selectedId;
                        pendientes.applySelectedItem(pendientes.selectedItemId);
                        if (pendientes.selectorLabelMode > 0) {
                            pendientes.selectorLabel.setText(pendientes.selectorItems[selectedIndex][1]);
                        }

                        if (onDone != null) {
                            onDone.run();
                        }
                    }
                } else if (pendientes.confirmSelectionMode) {
                    String itemName;
                    if (!skipConfirmation) {
                        // When the flag check passes and skipSelectionCheck is off, the item is
                        // only staged in pendingItemId. confirmSelection receives onDone, and
                        // selectedItemId stays unchanged here.
                        if (Database.checkFlagString(pendientes.selectorItems[selectedIndex][0]) && !pendientes.skipSelectionCheck) {
                            pendientes.pendingItemId = selectedId = pendientes.selectorItems[selectedIndex][0];
                            itemName = pendientes.selectorItems[selectedIndex][1];
                            pendientes.selectorLabel.setText(itemName);
                            pendientes.confirmSelection(context, "", onDone);
                        } else {
                            selectedId = pendientes.selectorItems[selectedIndex][0];
                            pendientes.selectedItemId = selectedId;
                            pendientes.applySelectedItem(pendientes.selectedItemId);
                            if (pendientes.selectorLabelMode > 0) {
                                pendientes.selectorLabel.setText(pendientes.selectorItems[selectedIndex][1]);
                            }

                            ((BaseAdapter) pendientes.ticketList.getAdapter()).notifyDataSetChanged();
                            if (onDone != null) {
                                onDone.run();
                            }
                        }
                    } else {
                        selectedId = pendientes.selectorItems[selectedIndex][0];
                        pendientes.selectedItemId = selectedId;
                        pendientes.applySelectedItem(pendientes.selectedItemId);
                        if (pendientes.selectorLabelMode > 0) {
                            pendientes.selectorLabel.setText(pendientes.selectorItems[selectedIndex][1]);
                        }

                        ((BaseAdapter) pendientes.ticketList.getAdapter()).notifyDataSetChanged();
                        if (onDone != null) {
                            onDone.run();
                        }
                    }
                } else {

                    // On the default path the id is stored before any prompt and applied right
                    // after it, so the prompt does not delay the selection.
                    pendientes.selectedItemId = selectedId = pendientes.selectorItems[selectedIndex][0];

                    // The prompt opens only when prompting is enabled, the row's column 2 is
                    // non-empty and promptMode is set.
                    if (pendientes.itemPromptEnabled && !skipConfirmation) {
                        String itemName = pendientes.selectorItems[selectedIndex][2];
                        if (!AppUtils.nullToEmpty(itemName).equals("")) {
                            pendientes.pendingItemId = pendientes.selectorItems[selectedIndex][0];
                            if (pendientes.promptMode || pendientes.confirmSelectionMode) {
                                pendientes.promptSelection(context, "");
                            }
                        }
                    }

                    pendientes.applySelectedItem(pendientes.selectedItemId);
                    if (pendientes.selectorLabelMode > 0) {
                        pendientes.selectorLabel.setText(pendientes.selectorItems[selectedIndex][1]);
                    }

                    ((BaseAdapter) pendientes.ticketList.getAdapter()).notifyDataSetChanged();
                    if (onDone != null) {
                        onDone.run();
                    }
                }
            }

            // Simulates a tap on the continue button after any non-negative selection, including
            // rows that were not applied.
            if (pendientes.autoContinue && pendientes.continueReady) {
                pendientes.continueButton.performClick();
            }
        }
    }
}
