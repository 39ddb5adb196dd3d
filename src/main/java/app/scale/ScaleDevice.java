package app.scale;

/**
 * Interfaz que abstrae la comunicación con la báscula.
 */

public interface ScaleDevice {

    /**
     * Lee el peso actual en gramos aplicando los flags indicados.
     */
    public double readWeightAt(int flags);

    /**
     * EscPosScale implements this as readWeightAt(0) through WeightReader.
     */
    public double readWeight();

    public void close();

    public void open();

}
