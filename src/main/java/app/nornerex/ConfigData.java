/*
 * Mutable result entry. Its status starts at ERROR, its text fields are empty, its index is -1,
 * enabled is true, and its warnings and errors lists start empty.
 */
package app.nornerex;

import java.util.ArrayList;
import java.util.List;

public class ConfigData {
    public LogLevel status = LogLevel.ERROR;
    public String label = "";
    public String message = "";
    public String detail = "";
    public int index = -1;
    public boolean enabled = true;
    public String url = "";
    public String path = "";
    public List<String> warnings = new ArrayList<String>();
    public List<String> errors = new ArrayList<String>();
}
