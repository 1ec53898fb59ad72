/*
 * Holds a W3C verifiable credential as a record that kotlinx.serialization can read and write as
 * JSON. Only context and types have no default, so decoding input that lacks either of them fails.
 * Every other field becomes null when it is absent. Free-form members are carried as Value through
 * ValuePolySerializer, and name and description go through LocalizableStringPolySerializer.
 */
package uniffi.kapun_dcql_w3c_rust

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames
import uniffi.kapun_util_rust.Value
import uniffi.kapun_util_rust.ValuePolySerializer

/**
 * Each property's SerialName is the key written on encode, and its JsonNames entry is also
 * accepted on decode when the Json instance allows alternative names. For example,
 * credentialSubject is written as credential_subject but is read from either credentialSubject or
 * credential_subject, and the other snake_case keys work the same way. extensions is an ordinary
 * key holding a map, not a catch-all for unknown keys.
 */
@Serializable
public data class W3cVerifiableCredential (
    @JsonNames("context")
    @SerialName("context")
    public 
    val context: List<@Serializable(with=ValuePolySerializer::class)Value>, 
    @JsonNames("id")
    @SerialName("id")
    public 
    val id: String? = null, 
    @JsonNames("types")
    @SerialName("types")
    public 
    val types: List<String>, 
    /**
     * Localizable strings
    */
    @JsonNames("name")
    @SerialName("name")
    public 
    val name: @Serializable(with=LocalizableStringPolySerializer::class)LocalizableString? = null, 
    @JsonNames("description")
    @SerialName("description")
    public 
    val description: @Serializable(with=LocalizableStringPolySerializer::class)LocalizableString? = null, 
    /**
     * The remaining fields are free-form and kept as [Value].
    */
    @JsonNames("issuer")
    @SerialName("issuer")
    public 
    val issuer: @Serializable(with=ValuePolySerializer::class)Value? = null, 
    @JsonNames("credentialSubject")
    @SerialName("credential_subject")
    public 
    val credentialSubject: @Serializable(with=ValuePolySerializer::class)Value? = null, 
    @JsonNames("validFrom")
    @SerialName("valid_from")
    public 
    val validFrom: String? = null, 
    @JsonNames("validUntil")
    @SerialName("valid_until")
    public 
    val validUntil: String? = null, 
    @JsonNames("status")
    @SerialName("status")
    public 
    val status: @Serializable(with=ValuePolySerializer::class)Value? = null, 
    @JsonNames("credentialSchema")
    @SerialName("credential_schema")
    public 
    val credentialSchema: @Serializable(with=ValuePolySerializer::class)Value? = null, 
    @JsonNames("refreshService")
    @SerialName("refresh_service")
    public 
    val refreshService: @Serializable(with=ValuePolySerializer::class)Value? = null, 
    @JsonNames("termsOfUse")
    @SerialName("terms_of_use")
    public 
    val termsOfUse: @Serializable(with=ValuePolySerializer::class)Value? = null, 
    @JsonNames("evidence")
    @SerialName("evidence")
    public 
    val evidence: @Serializable(with=ValuePolySerializer::class)Value? = null, 
    @JsonNames("embeddedProof")
    @SerialName("embedded_proof")
    public 
    val embeddedProof: @Serializable(with=ValuePolySerializer::class)Value? = null, 
    @JsonNames("extensions")
    @SerialName("extensions")
    public 
    val extensions: Map<String, @Serializable(with=ValuePolySerializer::class)Value>? = null
    ) {

    // Empty companion that other code can attach extension members to, called as
    // W3cVerifiableCredential.member.
    public companion object
}
