/*
 * Keeps a static table from lower-cased command names to printer byte sequences, plus a table of
 * extra names that point at those commands, both filled once in the static block. getCommand is
 * the only reader: it resolves a name through the alias table first and then looks the result up
 * among the commands, so lookups ignore letter case.
 */
package app.printing2;

import java.util.HashMap;
import java.util.Map;

import org.x3y.ainformes.template.TextRenderer;

public class EscPosFormatCodes implements TextRenderer {

    private static final Map<String, String> ALIASES = new HashMap<>();
    /**
     * Values are the arrays built by registerCommand, and getCommand hands back the same array
     * instance rather than a copy.
     */
    private static final Map<String, byte[]> COMMANDS = new HashMap<>();
    public static final String[] SIZE_TAGS = {
            "1x1", "1x2", "2x1", "2x2",
            "b1x1", "b1x2", "b2x1", "b2x2"};

    static {
        registerCommand("1x1", 0x1B, 0x21, 0x00);
        registerCommand("1x2", 0x1B, 0x21, 0x10);
        registerCommand("2x1", 0x1B, 0x21, 0x20);
        registerCommand("2x2", 0x1B, 0x21, 0x30);
        registerCommand("b1x1", 0x1B, 0x21, 0x01);
        registerCommand("b1x2", 0x1B, 0x21, 0x11);
        registerCommand("b2x1", 0x1B, 0x21, 0x21);
        registerCommand("b2x2", 0x1B, 0x21, 0x31);
        registerCommand("ENFASISSI", 0x1B, 0x45, 1);
        registerCommand("ENFASISNO", 0x1B, 0x45, 0);
        registerCommand("IMPRIMIRLOGO", 0x1C, 0x70, 1, 0);
        registerCommand("CADENACORTE", 0x1B, 0x6D);
        registerCommand("CADENACORTECASIO", 0x1B, 0x69);
        registerCommand("INICIALIZAR", 0x1B, 0x40);
        registerCommand("ALINEACIONIZQUIERDA", 0x1B, 0x61, 0);
        registerCommand("ALINEACIONCENTRO", 0x1B, 0x61, 1);
        registerCommand("ALINEACIONDERECHA", 0x1B, 0x61, 2);
        // Alias targets must be command keys, because getCommand resolves only one alias step and
        // an alias pointing at another alias would find no command.
        registerAlias("LETRA1", "2x1");
        registerAlias("LETRA2", "b1x1");
        registerAlias("LETRA3", "1x1");
        registerAlias("LETRA4", "1x2");
        registerAlias("LETRA5", "ENFASISSI");
    }

    public EscPosFormatCodes() {
    }

    public static byte[] getCommand(String alias) {
        String lower = alias.toLowerCase();
        // Example: "Letra2" lowers to "letra2", resolves to "b1x1" and returns the bytes
        // registered for b1x1; an unknown name falls back to itself and yields null when no
        // command has that key.
        String aliasResolved = ALIASES.get(lower);
        if (aliasResolved == null)
            aliasResolved = alias;
        byte[] command = COMMANDS.get(aliasResolved.toLowerCase());
        if (command == null)
            return null;
        return command;
    }

    private static void registerCommand(String aliasNombre, int... bytesComando) {
        byte[] command = new byte[bytesComando.length];
        // Each int keeps only its low eight bits after the cast.
        for (int i = 0; i < bytesComando.length; i++)
            command[i] = (byte) bytesComando[i];
        COMMANDS.put(aliasNombre.toLowerCase(), command);

    }

    private static void registerAlias(String aliasNombre, String target) {
        ALIASES.put(aliasNombre.toLowerCase(), target.toLowerCase());

    }
}
