package synora.dorrevex.backends.ecopaynet.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Body of a request to the Ecopaynet POS service (ecopayPOS). No field is set here yet.
 */
@NoProguard
public class Request {
}
