package uniffi.kapun_dcql_w3c_rust

/**
 * A JSON-LD value object: `@value` with its optional `@language` and `@direction`.
 */
public data class LanguageValueObject (
    public val `value`: String,
    public val `language`: String? = null,
    public val `direction`: String? = null,
)
