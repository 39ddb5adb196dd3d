/*
 * Spinner entry that pairs a display label with a column name. toString gives the label that the
 * ArrayAdapter shows, and getColumnName gives the column used in the copy statement.
 */
package app.dialogs;

class TariffOption {

    final CopyTariffDialog owner;
    private String label;
    private String columnName;

    public TariffOption(CopyTariffDialog owner, String label, String columnName) {
        this.owner = owner;
        this.label = label;
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }

    @Override
    public String toString() {
        return label;
    }
}
