package ini;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An ini file held in memory: "[section]" headers and "key=value" lines, in file order.
 * Lines starting with ';' or '#' are comments and are not kept. Text is UTF-8.
 */
public class IniFile implements IniReader {

    /** How the file is read and written. */
    public static class Options {
        boolean strict;
        boolean sorted;
        boolean indent;

        /** A line that is no header, key or comment makes load fail. */
        public Options setStrict(boolean strict) { this.strict = strict; return this; }

        /** Sections and keys are written in alphabetical order. */
        public Options setSorted(boolean sorted) { this.sorted = sorted; return this; }

        /** Keys are written indented under their section. */
        public Options setIndent(boolean indent) { this.indent = indent; return this; }
    }

    private final Map<String, Map<String, String>> sections = new LinkedHashMap<>();
    private final Options options = new Options();

    public IniFile() {
    }

    public IniFile(File file) throws IOException {
        load(file);
    }

    public void load(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            load(in);
        }
    }

    public void load(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        Map<String, String> current = null;
        String line;
        int number = 0;
        while ((line = reader.readLine()) != null) {
            number++;
            String t = line.trim();
            if (t.isEmpty() || t.startsWith(";") || t.startsWith("#")) continue;
            if (t.startsWith("[") && t.endsWith("]")) {
                current = section(t.substring(1, t.length() - 1).trim());
                continue;
            }
            int eq = t.indexOf('=');
            if (eq <= 0 || current == null) {
                if (options.strict) throw new IOException("ini: line " + number + " is not valid: " + t);
                continue;
            }
            current.put(t.substring(0, eq).trim(), t.substring(eq + 1).trim());
        }
    }

    private Map<String, String> section(String name) {
        Map<String, String> s = sections.get(name);
        if (s == null) {
            s = new LinkedHashMap<>();
            sections.put(name, s);
        }
        return s;
    }

    /** The value, or null when the section or key is missing. */
    @Override
    public String get(String section, String key) {
        Map<String, String> s = sections.get(section);
        return s == null ? null : s.get(key);
    }

    public void put(String section, String key, Object value) {
        section(section).put(key, value == null ? "" : value.toString());
    }

    public void remove(String section, String key) {
        Map<String, String> s = sections.get(section);
        if (s != null) s.remove(key);
    }

    /** Removes a whole section. */
    public void remove(String section) {
        sections.remove(section);
    }

    /** The section names, in file order. */
    public Set<String> keySet() {
        return sections.keySet();
    }

    public Options getOptions() {
        return options;
    }

    public void store(OutputStream out) throws IOException {
        Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        List<String> names = new ArrayList<>(sections.keySet());
        if (options.sorted) java.util.Collections.sort(names);
        for (String name : names) {
            w.write("[" + name + "]\n");
            Map<String, String> s = sections.get(name);
            List<String> keys = new ArrayList<>(s.keySet());
            if (options.sorted) java.util.Collections.sort(keys);
            for (String key : keys) {
                w.write((options.indent ? "    " : "") + key + "=" + s.get(key) + "\n");
            }
            w.write("\n");
        }
        w.flush();
    }

    // Other names under which callers know the functions above.

    public String getValue(String section, String key) { return get(section, key); }
    public void setValue(String section, String key, Object value) { put(section, key, value); }
    public void set(String section, String key, Object value) { put(section, key, value); }
    public void save(OutputStream out) throws IOException { store(out); }
    public void write(OutputStream out) throws IOException { store(out); }
    public Options getConfig() { return options; }
    public Options options() { return options; }
}
