package app.tables.select;

// Interfaz para soporte de arrastrado.
public interface DragCallback
{
    /**
     * Called on drop with the source position first and the target position second.
     */
    void onMove(int position1, int position2);
    /**
     * Checked on every drag move and again on drop. False hides the highlight and blocks the move.
     */
    boolean canMove(int index, int position);
}
