package listeners;

/**
 * Told what became of a "more options" menu: an option was chosen, or it was closed without one.
 */
public interface MasOpcionesListener {

    void onOptionSelected();

    void onDismiss();
}
