/*
 * Models a JSON-LD string that may carry language tags.
 */
package uniffi.kapun_dcql_w3c_rust

/**
 * A plain string, one language-tagged value, or several of them.
 */
public sealed class LocalizableString {
    /**
     * The nested class named String shadows kotlin.String inside this class, so v1 names
     * kotlin.String in full.
     */
    public data class String(public val v1: kotlin.String) : LocalizableString()

    public data class OneLvo(public val v1: LanguageValueObject) : LocalizableString()

    public data class ManyLvo(public val v1: List<LanguageValueObject>) : LocalizableString()
}
