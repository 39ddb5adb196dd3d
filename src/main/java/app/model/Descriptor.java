/*
 * Declares six getters, four strings plus hidden and active flags, and no setters.
 */
package app.model;

public interface Descriptor {
    public String getClave();

    public boolean isOculto();

    public boolean isActivo();

    public String getValor();

    public String getObservaciones();

    public String getWa();
}
