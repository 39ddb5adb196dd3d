/*
 * Maps named constants to integer codes; UNIDADES carries 1000, which UnitOfMeasure.findByCode
 * uses as a row id.
 */
package app.model;

public enum TableCode {

    UNIDADES(1000);

    private int code;

    private TableCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
