package uniffi.kapun_dcql_w3c_rust

import uniffi.kapun_dcql_sdjwt_rust.Disclosure
import uniffi.kapun_util_rust.Value

/**
 * A parsed W3C SD-JWT: the issuer JWT's payload, and its disclosures keyed by their digest.
 */
public data class W3cSdJwt (
    public val `json`: Value,
    public val `disclosures`: Map<String, Disclosure>,
)
