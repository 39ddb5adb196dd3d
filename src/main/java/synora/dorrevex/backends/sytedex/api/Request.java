package synora.dorrevex.backends.sytedex.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Body of a request to the reader. Sent as it is for requests that carry no data, such as cancel.
 */
@NoProguard
public class Request {
}
