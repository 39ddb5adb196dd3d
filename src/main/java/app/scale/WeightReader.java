package app.scale;

/**
 * Reads a weight with flags 0, so the first complete reading is kept.
 */
public final class WeightReader {

    public static double readWeight(ScaleDevice scale) {
        return scale.readWeightAt(0);
    }
}
