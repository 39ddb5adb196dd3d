package app.migration;

import app.model.AppParamDefinitions;

import java.io.IOException;

/**
 * The link of this terminal with Sinqro, the online-orders service. Orders from Sinqro arrive as
 * accounts in its orders zones (SINQRO_ZONA_PEDIDOS, SINQRO_ZONA_PEDIDOS_DOMICILIO).
 */
public class SinqroSync {

    /**
     * An account was moved from one zone to another (account transfer screen). Without an API key
     * (SINQRO_API_KEY) Sinqro is not in use and nothing is told. Orders accepted automatically
     * (SINQRO_AUTO_ACEPTAR_PEDIDOS) need nothing either; otherwise moving an order out of the
     * orders zones accepts it on Sinqro, which this terminal cannot reach: that case fails, and the
     * caller tells the user to do it by hand.
     */
    public void notifyTransfer(int accountId, int fromZoneId, int toZoneId) throws IOException {
        if (AppParamDefinitions.sinqroApiKey.getString().trim().isEmpty()) return;
        if (AppParamDefinitions.sinqroAutoAccept.isEnabled()) return;
        if (!isOrdersZone(fromZoneId) || isOrdersZone(toZoneId)) return;
        throw new IOException("Sinqro no disponible: no se ha aceptado el pedido de la cuenta " + accountId);
    }

    private static boolean isOrdersZone(int zoneId) {
        return String.valueOf(zoneId).equals(AppParamDefinitions.sinqroOrdersZone.getString().trim())
                || String.valueOf(zoneId).equals(AppParamDefinitions.sinqroHomeDeliveryZone.getString().trim());
    }
}
