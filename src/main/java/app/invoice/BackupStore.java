package app.invoice;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import javax.net.ssl.KeyManagerFactory;

import app.core.AppInfo;

/**
 * The electronic certificate that signs the tax records and identifies the program to the tax
 * agency: an imported PKCS#12 file (.pfx/.p12) kept as a copy (the primary file) with its
 * password (the secondary file) in the program's folder. Opening it uses Android's KeyStore
 * classes.
 */
public class BackupStore {
    public static File primaryFile() {
        return new File(AppInfo.appDir, "certificado/certificado.p12");
    }

    public static File secondaryFile() {
        return new File(AppInfo.appDir, "certificado/certificado.pwd");
    }

    public static File getFile() {
        return primaryFile();
    }

    public static boolean isImported() {
        return primaryFile().exists() && secondaryFile().exists();
    }

    /**
     * Keeps a copy of currentFile as primary and the password as secondary.
     */
    public static void writeWithBackups(File currentFile, String password, File primary, File secondary) {
        try {
            primary.getParentFile().mkdirs();
            secondary.getParentFile().mkdirs();
            Files.copy(currentFile.toPath(), primary.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Files.write(secondary.toPath(), password.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("No se puede guardar el certificado " + currentFile, e);
        }
    }

    public static BackupResult load(File primary, File secondary) {
        try {
            String password = new String(Files.readAllBytes(secondary.toPath()), StandardCharsets.UTF_8);
            BackupResult result = loadCertificate(primary, password);
            if (result == null) throw new IllegalStateException("No se puede abrir el certificado " + primary);
            return result;
        } catch (java.io.IOException e) {
            throw new IllegalStateException("No se puede leer el certificado " + primary, e);
        }
    }

    /**
     * The imported certificate; throws when there is none or it does not open.
     */
    public static BackupResult load() {
        return load(primaryFile(), secondaryFile());
    }

    public static void delete() {
        primaryFile().delete();
        secondaryFile().delete();
    }

    /**
     * Opens a PKCS#12 file with its password: the first entry with a private key (else the first
     * certificate). Null when the file or password is wrong. The key store returned holds the
     * entry again under an empty password, as the signer opens it.
     */
    public static BackupResult loadCertificate(File file, String password) {
        try (InputStream in = new FileInputStream(file)) {
            KeyStore source = KeyStore.getInstance("PKCS12");
            source.load(in, password.toCharArray());
            BackupResult result = new BackupResult();
            for (Enumeration<String> aliases = source.aliases(); aliases.hasMoreElements(); ) {
                String alias = aliases.nextElement();
                Key key = source.isKeyEntry(alias) ? source.getKey(alias, password.toCharArray()) : null;
                if (key instanceof PrivateKey || result.alias == null) {
                    result.alias = alias;
                    result.privateKey = (PrivateKey) (key instanceof PrivateKey ? key : null);
                    result.certificate = (X509Certificate) source.getCertificate(alias);
                    result.certificateChain = source.getCertificateChain(alias);
                    if (key instanceof PrivateKey) break;
                }
            }
            if (result.certificate == null) return null;
            if (result.certificateChain == null) result.certificateChain = new Certificate[] { result.certificate };
            result.keyStore = KeyStore.getInstance("PKCS12");
            result.keyStore.load(null, null);
            if (result.privateKey != null) {
                result.keyStore.setKeyEntry(result.alias, result.privateKey, new char[0], result.certificateChain);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(result.keyStore, new char[0]);
                result.credentials = kmf.getKeyManagers();
            } else {
                result.keyStore.setCertificateEntry(result.alias, result.certificate);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Holder, issuer, serial number and validity, one per line.
     */
    public static String describe(X509Certificate cert) {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return "Titular: " + cert.getSubjectX500Principal().getName() + "\n"
                + "Emisor: " + cert.getIssuerX500Principal().getName() + "\n"
                + "Número de serie: " + getSerial(cert) + "\n"
                + "Válido desde: " + f.format(cert.getNotBefore()) + "\n"
                + "Válido hasta: " + f.format(cert.getNotAfter());
    }

    /**
     * The serial number in upper-case hexadecimal.
     */
    public static String getSerial(X509Certificate cert) {
        return cert.getSerialNumber().toString(16).toUpperCase();
    }

    /**
     * The agency's test certificates say so in their holder or issuer ("PRUEBAS").
     */
    public static boolean isTestCertificate() {
        X509Certificate cert = load().certificate;
        return (cert.getSubjectX500Principal().getName() + " " + cert.getIssuerX500Principal().getName()).toUpperCase().contains("PRUEBAS");
    }

    /**
     * The end of validity of the imported certificate, or null when there is none or it does not
     * open.
     */
    public static Date getCertificateDate() {
        try {
            return isImported() ? load().certificate.getNotAfter() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
