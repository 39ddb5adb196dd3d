package app.scale;

/**
 * Receives each weight the continuous reader reads, in grams, on its thread.
 */
public interface WeightListener {
    public void onWeight(double grams);
}
