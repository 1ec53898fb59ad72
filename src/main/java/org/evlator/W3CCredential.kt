package org.evlator

import uniffi.kapun_dcql_rust.W3cCredentialInterface
import uniffi.kapun_dcql_w3c_rust.W3cSdJwt

/**
 * The credential that [W3CParser] hands to the host: the parsed W3C SD-JWT.
 */
class W3CCredential(val sdJwt: W3cSdJwt) : W3cCredentialInterface
