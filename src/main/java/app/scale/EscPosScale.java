package app.scale;

import escpos.backend.PrintBackend;

import java.io.UnsupportedEncodingException;

/**
 * Parses a continuous stream of kilogram lines from the backend. The first non-empty line after
 * construction or close is skipped as a header.
 */
public class EscPosScale implements ScaleDevice {

    PrintBackend backend;
    StringBuilder buf;
    double pesoGramos;
    boolean encabezadoSaltado;

    public EscPosScale(PrintBackend backend) {
        this.backend = backend;
        buf = new StringBuilder();
    }

    // Extrae el siguiente peso del buffer. Devuelve true si hay un peso nuevo
    private boolean extraerLinea() {
        // The earlier of LF and CR ends the line, so LF, CR and CRLF terminators all work.
        int posLf = buf.indexOf("\n");
        int posCr = buf.indexOf("\r");
        int pos = -1;
        if (posLf != -1) {
            if (posCr == -1 || posLf < posCr) {
                pos = posLf;
            } else {
                pos = posCr;
            }
        } else {
            pos = posCr;
        }
        if (pos != -1) {
            String linea = buf.substring(0, pos).trim();
            // pos+1 also removes the terminator itself.
            buf.delete(0, pos+1);
            // An empty line, such as the LF left over from a CRLF pair, is skipped and parsing
            // continues with the next line.
            if (linea.isEmpty()) {
                return extraerLinea();
            }
            if (!encabezadoSaltado) {
                encabezadoSaltado = true;
                return extraerLinea();
            }
            // A non-numeric line throws NumberFormatException out of readWeightAt. Example:
            // "1.250" becomes 1250.0 grams.
            pesoGramos = Double.parseDouble(linea) * 1000;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Blocks until a complete line has been parsed and the last read did not fill the byte array.
     * Returns the weight of the last line seen.
     */
    @Override
    public double readWeightAt(int flags) {
        // Lee de la báscula en modo de impresión continua
        // y convierte a gramos. La línea recibida está en KG's

        byte [] tmp = new byte[1024];

        for (;;) {
            int nbytes = backend.read(tmp);
            if (nbytes < 0) {
                // Error en comunicación con backend
                throw new RuntimeException("leerPesoEnGramos: Recibido EOF desde backend");
            }
            try {
                // A read of zero bytes appends nothing and loops to read again.
                buf.append(new String(tmp, 0, nbytes, "US-ASCII"));
            } catch (UnsupportedEncodingException e) {
                // Debería ser soportado siempre
                throw new RuntimeException(e);
            }
            // Acota el buffer a 10k caracteres
            if (buf.length() > 10 * 1024) {
                // Truncation keeps the oldest 10240 characters and drops the tail just appended.
                buf.setLength(10 * 1024);
            }

            if (!buf.toString().contains("\n") && !buf.toString().contains("\r")) {
                continue;
            }

            // Parsea línea a línea, y lee siempre la última leida
            boolean result = false;
            while (extraerLinea()) {
                result = true;
            }

            // Si el buffer de lectura se llenó puede haber más datos pendientes
            if (result == false || nbytes == 1024) {
                continue;
            }
            // Con el bit 1 de flags activo se descarta la primera lectura
            // completa y se vuelve a leer una vez más
            if ((flags & 1) == 0) {
                break;
            }
            // Clearing the bit allows exactly one extra round.
            flags &= ~1;
        }

        // Devuelve el peso leido desde linea
        return pesoGramos;
    }

    @Override
    public void close() {
        backend.close();
        // Reset so the next open skips a header line again.
        encabezadoSaltado = false;
        pesoGramos = 0.0;
    }

    @Override
    public double readWeight() {
        return WeightReader.readWeight(this);
    }

    @Override
    public void open() {
        backend.open();
    }
}
