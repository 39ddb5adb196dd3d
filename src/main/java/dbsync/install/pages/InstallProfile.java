package dbsync.install.pages;

/**
 * One value per ProfileStep radio; getProfile and selectProfile map between them.
 */
public enum InstallProfile {
    INSTALL_SALE_POINT,      // punto de venta
    RESTORE_SALE_POINT,      // recuperar punto de venta
    INSTALL_CENTRAL,         // central
    INSTALL_REPLICA,         // replica
    RESTORE_FROM_REPLICA     // recuperar desde replica
}
