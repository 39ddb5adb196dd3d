/*
 * Drag callback for the pendientes button grid. canMove decides from the identity of the button at
 * the target position whether it can receive a drop, and onMove passes the move on to the screen's
 * moveButton.
 */
package com.bratatix.tpvand2;

import app.tables.select.DragCallback;

class GridDragListener implements DragCallback {
    final pendientes pendientesScreen;

    @Override
    public boolean canMove(int src, int dst) {
        String button_id;
        try {
            // The identity comes first from the target's resource entry name, e.g. "pkg:id/ABC"
            // becomes "ABC". If the id has no resource name, the view's String tag is used
            // instead.
            int v_id=this.pendientesScreen.buttonGrid.getChildAt(dst).getId();
            String packageName = this.pendientesScreen.getResources().getResourceName(v_id);
            String id_name = packageName.replaceFirst("^[^/:]*:id/", "");
            button_id = id_name;
        }
        catch(Exception idEx) {
            Object tag = null;
            try {
                tag = this.pendientesScreen.buttonGrid.getChildAt(dst).getTag();
                button_id = (String) tag;
            } catch (Exception tagEx) { button_id = null; }
        }
        // With neither an id name nor a tag, the drop is refused, so ButtonCodeParser never sees
        // null.
        if(button_id == null) return false;
        ButtonSpec panelButtonSpec = ButtonCodeParser.parse(button_id);
        // TICKET, TICKET_DIRECTO_DORREVEX and MAS_OPCIONES buttons can never be a drop target.
        if ((panelButtonSpec.getType().equals("TICKET")) || (panelButtonSpec.getType().equals("TICKET_DIRECTO_DORREVEX")) || (panelButtonSpec.getType().equals("MAS_OPCIONES"))) {
            return false;
        }
        else { return true; }
    }

    GridDragListener(pendientes pendientes) {
        this.pendientesScreen = pendientes;
    }


    @Override
    public void onMove(int src, int dst) {
        this.pendientesScreen.moveButton(src, dst);
    }
}
