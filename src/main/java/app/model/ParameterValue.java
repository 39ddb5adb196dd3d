/*
 * Holds one configuration parameter: a built-in default and a local value, plus up to three
 * optional setting rows (group, machine, point of sale) that override them. Every getter and
 * setter uses the first override present, in the order group, machine, point of sale, and
 * otherwise falls back to the local fields. Typed reads parse the text once and cache the result
 * until setValue or reset clears it. resolve attaches the setting row the parameter's scope calls
 * for when none is attached, then saves every attached row; save makes the same call.
 */
package app.model;

import android.widget.EditText;

import com.bratatix.tpvand2.Tpvand2Application;

import app.migration.ParameterStore;
import util.IntParser;
import util.TextFormat;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

public class ParameterValue {

    public Parametro pointOfSaleSetting;
    public Parametros2 machineSetting;
    public ParamPorGrupo groupSetting;
    /**
     * One flag per typed cache; getInt and getIntParsed keep separate caches because they use
     * different parsers.
     */
    private boolean integerCached, numberCached, doubleCached, dateCached;
    private int integerValue, numberValue;
    private double doubleValue;
    private Date dateValue;

    public boolean resolved;

    private String name;
    public String alias;

    boolean editable;
    private boolean initialEditable;
    String value;
    /**
     * The value given to the constructor, kept as the fallback when the current text does not
     * parse.
     */
    private String defaultValue;
    public boolean visible;
    public String label;
    public AssignmentScope scope;
    public String hint;

    public ParameterValue(String name, String alias, boolean editable, String value, boolean visible, String label, AssignmentScope scope, String hint) {
        this.name = name;
        this.alias = alias;
        this.editable = editable;
        this.initialEditable = editable;
        this.value = value;
        this.defaultValue = value;
        this.visible = visible;
        this.label = label;
        this.scope = scope;
        this.hint = hint;
    }

    /**
     * Detaches all overrides and empties the caches, so reads go back to the local value until new
     * settings are attached.
     */
    public void reset() {
        integerCached = doubleCached = numberCached = dateCached = false;
        groupSetting = null;
        machineSetting = null;
        pointOfSaleSetting = null;
    }

    public boolean isEditable() {
        if (groupSetting != null) {
            return groupSetting.isActivo();
        } else if (machineSetting != null) {
            return machineSetting.isActivo();
        } else if (pointOfSaleSetting != null) {
            return pointOfSaleSetting.isActivo();
        }
        return editable;
    }

    /**
     * A point-of-sale row with puesto 0 applies to the whole point of sale and a nonzero puesto to
     * one station; a group row reports the declared scope.
     */
    public AssignmentScope getScope() {
        if (groupSetting != null) {
            return this.scope;
        } else if (machineSetting != null) {
            return AssignmentScope.POR_MAQUINA;
        } else if (pointOfSaleSetting != null) {
            if (pointOfSaleSetting.getPuesto() != 0) {
                return AssignmentScope.POR_PUESTO;
            } else {
                return AssignmentScope.POR_PUNTOVENTA;
            }
        }
        return AssignmentScope.NONE;
    }

    public String getValue() {
        if (groupSetting != null) {
            return groupSetting.getValor();
        } else if (machineSetting != null) {
            return machineSetting.getValor();
        } else if (pointOfSaleSetting != null) {
            return pointOfSaleSetting.getValor();
        } else {
            return value;
        }
    }

    /**
     * Parses the trimmed value; if it is null or not a number, the trimmed default is tried, and
     * if that also fails the result is 0. The outcome is cached either way, so a value of " 12 "
     * returns 12 and later calls skip parsing.
     */
    public int getInt() {
        if (integerCached) return integerValue;
        String val = getValue();
        Integer ival = val == null ? null : IntParser.parseInteger(val.trim());
        if (ival == null) {
            ival = IntParser.parseInteger(defaultValue.trim());
        }
        if (ival != null) {
            integerCached = true;
            integerValue = ival;
            return integerValue;
        } else {
            integerCached = true;
            integerValue = 0;
            return integerValue;
        }
    }

    /**
     * Shared by getDate and setDate so stored dates round-trip with milliseconds; FastDateFormat
     * instances can be shared between threads.
     */
    public static final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Text that does not match the pattern gives null, and that null is cached like a parsed date,
     * so it is not retried until setValue or reset.
     */
    public Date getDate() {
        if (dateCached) return dateValue;
        Date temp = null;
        try {
            temp = dateFormat.parse(getValue());
        } catch (ParseException ignored) {
        }
        dateValue = temp;
        dateCached = true;
        return dateValue;
    }

    public double getDouble() {
        if (doubleCached) return doubleValue;
        // The default is parsed first and passed as the fallback, with 0 as the fallback for the
        // default itself.
        doubleValue = IntParser.parseDouble(getValue(), IntParser.parseDouble(defaultValue, 0));
        doubleCached = true;
        return doubleValue;
    }

    public int getIntParsed() {
        if (numberCached) return numberValue;
        numberValue = IntParser.parseInt(getValue(), IntParser.parseInt(defaultValue, 0));
        numberCached = true;
        return numberValue;
    }

    /**
     * It only creates a row when no override is attached, and it builds that row from the current
     * local fields. Per point of sale needs a known point-of-sale id (not -1) and uses puesto 0.
     * Per station needs both ids, and per machine uses the application's machine id. Group scope
     * throws IllegalStateException, and scope NONE or a missing id creates nothing, so nothing is
     * saved.
     */
    public ParameterValue resolve() throws SQLException {

        if (resolved) return this;

        if (pointOfSaleSetting == null && machineSetting == null && groupSetting == null) {
            if (scope == AssignmentScope.POR_PUNTOVENTA && ParameterStore.getPuntoVentaId() != -1)
                pointOfSaleSetting = new Parametro(getName(), getAlias(), isVisible(), isEditable(), getValue(), getLabel(), 0, ParameterStore.getPuntoVentaId());
            else if (scope == AssignmentScope.POR_PUESTO && ParameterStore.getPuntoVentaId() != -1 && ParameterStore.getPuestoId() != -1)
                pointOfSaleSetting = new Parametro(getName(), getAlias(), isVisible(), isEditable(), getValue(), getLabel(), ParameterStore.getPuestoId(), ParameterStore.getPuntoVentaId());
            else if (scope == AssignmentScope.POR_MAQUINA)
                machineSetting = new Parametros2(getName(), getAlias(), isVisible(), isEditable(), getValue(), getLabel(), Tpvand2Application.getMachineId(), ParameterStore.getPuntoVentaId());
            else if (scope == AssignmentScope.POR_GRUPO) {
                throw new IllegalStateException("tipoPorDefecto no debe ser POR_GRUPO, en parametro: " + getName());
            }
        }

        // Saves every attached row, not only the one that wins for reads.
        if (groupSetting != null) {
            groupSetting.save();
        }

        if (machineSetting != null) {
            machineSetting.save();
        }


        if (pointOfSaleSetting != null) {
            pointOfSaleSetting.save();
        }

        return this;
    }

    public ParameterValue setEditable(boolean editable) {
        if (groupSetting != null) {
            groupSetting.setActivo(editable);
        } else if (machineSetting != null) {
            machineSetting.setActivo(editable);
        } else if (pointOfSaleSetting != null) {
            pointOfSaleSetting.setActivo(editable);
        }
        // The local flag is updated too, so it still holds after reset drops the override.
        this.editable = editable;
        return this;
    }

    public void setVisible(boolean visible) {
        if (groupSetting != null) {
            groupSetting.setOculto(visible);
        } else if (machineSetting != null) {
            machineSetting.setOculto(visible);
        } else if (pointOfSaleSetting != null) {
            pointOfSaleSetting.setOculto(visible);
        }
        this.visible = visible;
    }

    public ParameterValue setValue(String newValue) {
        if (groupSetting != null) {
            groupSetting.setValor(newValue);
        } else if (machineSetting != null) {
            machineSetting.setValor(newValue);
        } else if (pointOfSaleSetting != null) {
            pointOfSaleSetting.setValor(newValue);
        }
        this.value = newValue;
        // All four caches are dropped, since any of them may describe the old text.
        integerCached = false;
        dateCached = false;
        doubleCached = false;
        numberCached = false;
        return this;
    }

    public ParameterValue setInt(int val) {
        setValue(TextFormat.format(val));
        // Set after setValue, which clears every cache, so the next getInt returns val without
        // parsing the formatted text.
        integerCached = true;
        integerValue = val;
        return this;
    }

    public ParameterValue setDate(Date date) {
        if (date == null) {
            setValue(new String());
        } else {
            setValue(dateFormat.format(date));
        }
        dateValue = date;
        dateCached = true;
        return this;
    }

    /**
     * Stripping works only on the end of the text form of the double: 2.50 prints as 2.5 and
     * stays, and 3.0 becomes 3. and then 3. Likewise 100.0 becomes 100, because stripping stops at
     * the point before reaching the integer zeros.
     */
    public ParameterValue setDouble(double val) {
        doubleCached = true;
        doubleValue = val;
        // drop trailing zeros and then a trailing decimal point
        String str = "" + val;
        while (str.endsWith("0")) str = str.substring(0, str.length() - 1);
        while (str.endsWith(".")) str = str.substring(0, str.length() - 1);
        setValue(str);

        return this;
    }

    public ParameterValue setIntParsed(int val) {
        numberCached = true;
        numberValue = val;
        setValue("" + val);
        return this;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getFormattedInt() {
        return TextFormat.format(getInt());
    }

    public String getAlias() {
        return alias;
    }

    public ParameterValue setValueFromText(EditText text) {
        setValue(text.getText().toString());
        return this;
    }

    public ParameterValue setDoubleFromText(EditText text) {
        // The current numeric value is passed as the fallback for text that does not parse.
        setDouble(IntParser.parseDouble(text.getText().toString(), getDouble()));
        return this;
    }

    public ParameterValue setIntFromText(EditText text) {
        setIntParsed(IntParser.parseInt(text.getText().toString().trim(), getIntParsed()));
        return this;
    }

    public ParameterValue setIntFromString(String text) {
        setIntParsed(IntParser.parseInt(text.trim(), getIntParsed()));
        return this;
    }

    /**
     * The value as a colour: "#RRGGBB"/"#AARRGGBB" or a decimal colour int (as the colour fields
     * write it). Falls back to the built-in default, then to 0 (transparent).
     */
    public int getColor() {
        Integer color = IntParser.parseColor(getValue());
        if (color == null) {
            color = IntParser.parseColor(defaultValue);
        }
        return color == null ? 0 : color;
    }

    // Other names under which callers know the accessors above.

    public String getString() { return getValue(); }
    public ParameterValue setString(String newValue) { return setValue(newValue); }
    public String stringValue() { return getValue(); }
    public String asString() { return getValue(); }
    public String value() { return getValue(); }
    public int intValue() { return getInt(); }
    public int getIntValue() { return getInt(); }
    public int colorValue() { return getColor(); }
    public int toColor() { return getColor(); }
    public boolean isEnabled() { return isEditable(); }
    /**
     * These boolean aliases read and write the editable flag, not the text value.
     */
    public boolean getBoolean() { return isEditable(); }
    public boolean getBool() { return isEditable(); }
    public boolean asBoolean() { return isEditable(); }
    public ParameterValue setBoolean(boolean value) { return setEditable(value); }
    public String get() { return getValue(); }
    public int numberValue() { return getIntParsed(); }

    /** Writes the value to its setting row (as ParameterStore.persistAll does for all). */
    public ParameterValue save() throws SQLException { return resolve(); }
}
