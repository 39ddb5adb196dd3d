package app.cardreader;

import app.pago.Dorrevex;

import artemis.ArtemisBackend;

import backend.loomis.LoomisWebLinkBackend;

import com.bratatix.sofydataf.error.CardReaderError;

import sytedex.SytedexBackend;

import synora.dorrevex.BackendType;

/**
 * Makes the backend that drives a configured terminal (a datafonos row). The host field holds
 * "host" or "host:port"; each backend has its own default port.
 */
public class BackendFactory {
    public CardReaderBackend create(BackendType backendType, Dorrevex dorrevex) {
        switch (backendType) {
            case ARTEMIS:
                return new ArtemisBackend(dorrevex.backendHost);
            case OBLARIX:
                return new app.dorrevex.oblarix.OblarixBackend(dorrevex.backendHost);
            case OBLARIX_AGNOSTIC:
                return new oblarix.OblarixBackend(dorrevex.backendHost);
            case LOOMIS_WEBLINK:
                return new LoomisWebLinkBackend(dorrevex.backendHost, dorrevex.backendTerminalId, dorrevex.backendAccessToken);
            case SYTEDEX:
                return new SytedexBackend(dorrevex.backendHost);
            default:
                throw new CardReaderError("Tipo de datáfono no disponible en este equipo: " + backendType.getLabel());
        }
    }
}
