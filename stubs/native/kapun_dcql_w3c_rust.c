/* Stand-in for the native component kapun_dcql_w3c_rust, the library that UniffiLib loads with
 * JNA. It exports what the Kotlin bindings declare and does the work that ../shared/DESIGN.md
 * describes, with libjansson (JSON) and libsodium (base64url, SHA-256, Ed25519). */
#include <ctype.h>
#include <jansson.h>
#include <sodium.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct { int64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;

/* A buffer being written, big-endian; Kotlin frees it once it has read it. */
typedef struct { uint8_t *p; size_t len, cap; } W;

static void put(W *w, const void *src, size_t n) {
    if (w->len + n > w->cap) {
        w->cap = 2 * (w->len + n) + 64;
        w->p = realloc(w->p, w->cap);
    }
    memcpy(w->p + w->len, src, n);
    w->len += n;
}
static void put_u8(W *w, uint8_t v) { put(w, &v, 1); }
static void put_u32(W *w, uint32_t v) {
    uint8_t b[4] = { v >> 24, v >> 16, v >> 8, v };
    put(w, b, 4);
}
static void put_str(W *w, const char *s, size_t n) { put_u32(w, (uint32_t)n); put(w, s, n); }
static void put_jstr(W *w, json_t *s) { put_str(w, json_string_value(s), json_string_length(s)); }
static RustBuffer to_buffer(W *w) {
    RustBuffer b = { (int64_t)w->cap, (int64_t)w->len, w->p };
    w->p = NULL;
    return b;
}

/* A buffer being read; reading past its end gives zeros. */
typedef struct { const uint8_t *p; size_t len, pos; } R;

static uint8_t get_u8(R *r) { return r->pos < r->len ? r->p[r->pos++] : 0; }
static uint32_t get_u32(R *r) {
    uint32_t v = 0;
    for (int i = 0; i < 4; i++) v = v << 8 | get_u8(r);
    return v;
}
static json_t *get_str(R *r) {
    size_t n = get_u32(r);
    if (n > r->len - r->pos) n = r->len - r->pos;
    json_t *s = json_stringn((const char *)r->p + r->pos, n);
    r->pos += n;
    return s;
}

/* Value: i32 tag 1 Null, 2 Bool, 3 Number (f64), 4 String, 5 Array, 6 Object. */
static void put_value(W *w, json_t *j) {
    const char *k;
    json_t *v;
    size_t i;
    switch (json_typeof(j)) {
    case JSON_OBJECT:
        put_u32(w, 6);
        put_u32(w, json_object_size(j));
        json_object_foreach(j, k, v) { put_str(w, k, strlen(k)); put_value(w, v); }
        break;
    case JSON_ARRAY:
        put_u32(w, 5);
        put_u32(w, json_array_size(j));
        json_array_foreach(j, i, v) put_value(w, v);
        break;
    case JSON_STRING: put_u32(w, 4); put_jstr(w, j); break;
    case JSON_INTEGER:
    case JSON_REAL: {
        double d = json_number_value(j);
        uint64_t u;
        memcpy(&u, &d, 8);
        put_u32(w, 3); put_u32(w, u >> 32); put_u32(w, (uint32_t)u);
        break;
    }
    case JSON_TRUE:
    case JSON_FALSE: put_u32(w, 2); put_u8(w, json_is_true(j)); break;
    default: put_u32(w, 1);
    }
}

static json_t *get_value(R *r) {
    json_t *v, *k;
    uint32_t n;
    switch (get_u32(r)) {
    case 2: return json_boolean(get_u8(r));
    case 3: {
        uint64_t u = (uint64_t)get_u32(r) << 32;
        double d;
        u |= get_u32(r);
        memcpy(&d, &u, 8);
        return d > -9e15 && d < 9e15 && d == (double)(json_int_t)d ? json_integer((json_int_t)d) : json_real(d);
    }
    case 4: return get_str(r);
    case 5:
        v = json_array();
        for (n = get_u32(r); n > 0 && r->pos < r->len; n--) json_array_append_new(v, get_value(r));
        return v;
    case 6:
        v = json_object();
        for (n = get_u32(r); n > 0 && r->pos < r->len; n--) {
            k = get_str(r);
            json_object_setn_new(v, json_string_value(k), json_string_length(k), get_value(r));
            json_decref(k);
        }
        return v;
    default: return json_null();
    }
}

/* Sets an error status: the error enum's i32 tag and its one string. */
static void fail(RustCallStatus *st, uint32_t tag, const char *message) {
    W e = { 0 };
    put_u32(&e, tag);
    put_str(&e, message, strlen(message));
    st->code = 1;
    st->error_buf = to_buffer(&e);
}

/* A top-level string argument as a C string; the argument is freed. */
static char *take_string(RustBuffer b) {
    char *s = malloc(b.len + 1);
    memcpy(s, b.data, b.len);
    s[b.len] = 0;
    free(b.data);
    return s;
}

/* Decodes base64url (no padding) JSON: 0 done, 1 not base64url, 2 not JSON. */
static int decode_part(const char *b64, size_t n, json_t **out) {
    unsigned char *bin = malloc(n + 1);
    size_t len;
    int rc = 1;
    if (sodium_base642bin(bin, n + 1, b64, n, NULL, &len, NULL, sodium_base64_VARIANT_URLSAFE_NO_PADDING) == 0)
        rc = (*out = json_loadb((const char *)bin, len, 0, NULL)) ? 0 : 2;
    free(bin);
    return rc;
}

enum { SD_JWT = 1, JSON = 2, IRI = 3 };

/* `<JWT>~<disclosure>~...~` to the W3cSdJwt record: payload, then disclosures by digest. */
RustBuffer uniffi_kapun_dcql_w3c_rust_fn_func_parse_w3c_sd_jwt(RustBuffer arg, RustCallStatus *st) {
    char *s = take_string(arg), *tilde = strchr(s, '~'), *dot1 = strchr(s, '.'), *dot2, *seg;
    json_t *payload = NULL, *d = NULL;
    W out = { 0 }, map = { 0 };
    uint32_t count = 0;
    RustBuffer result = { 0 };
    int rc;
    dot2 = dot1 ? strchr(dot1 + 1, '.') : NULL;
    if (!tilde || !dot2 || dot2 > tilde || memchr(dot2 + 1, '.', tilde - dot2 - 1)) {
        fail(st, SD_JWT, "not an SD-JWT: expected <header>.<payload>.<signature>~<disclosures>~");
        goto done;
    }
    if ((rc = decode_part(dot1 + 1, dot2 - dot1 - 1, &payload)) != 0 || !json_is_object(payload)) {
        fail(st, rc == 1 ? SD_JWT : JSON, rc == 1 ? "the JWT payload is not base64url" : "the JWT payload is not a JSON object");
        goto done;
    }
    for (seg = tilde + 1; *seg;) {
        char *end = strchr(seg, '~');
        size_t n = end ? (size_t)(end - seg) : strlen(seg), size;
        unsigned char digest[crypto_hash_sha256_BYTES];
        char b64[64];
        json_t *salt, *key;
        if (!end && memchr(seg, '.', n)) break; /* the key-binding JWT */
        if (n > 0) {
            if ((rc = decode_part(seg, n, &d)) == 1) {
                fail(st, SD_JWT, "a disclosure is not base64url");
                goto done;
            }
            size = json_array_size(d);
            salt = json_array_get(d, 0);
            key = size == 3 ? json_array_get(d, 1) : NULL;
            if (rc == 2 || (size != 2 && size != 3) || !json_is_string(salt) || (size == 3 && !json_is_string(key))) {
                fail(st, JSON, "a disclosure is not a JSON array [salt, key, value] or [salt, value]");
                goto done;
            }
            crypto_hash_sha256(digest, (const unsigned char *)seg, n);
            sodium_bin2base64(b64, sizeof b64, digest, sizeof digest, sodium_base64_VARIANT_URLSAFE_NO_PADDING);
            put_str(&map, b64, strlen(b64));
            put_jstr(&map, salt);
            put_u8(&map, key != NULL);
            if (key) put_jstr(&map, key);
            put_value(&map, json_array_get(d, size - 1));
            count++;
            json_decref(d);
            d = NULL;
        }
        seg += n + (end != NULL);
    }
    put_value(&out, payload);
    put_u32(&out, count);
    if (count) put(&out, map.p, map.len);
    result = to_buffer(&out);
done:
    free(s);
    free(map.p);
    free(out.p);
    json_decref(payload);
    json_decref(d);
    return result;
}

/* The record's fields in declaration order with their JSON names; other members are extensions.
 * On the wire: c Sequence<Value>, i Optional<String> that is an IRI, t Sequence<String>,
 * l Optional<LocalizableString>, s Optional<String>, v Optional<Value>. */
static const char *const FIELDS[] = { "@context", "id", "type", "name", "description", "issuer",
    "credentialSubject", "validFrom", "validUntil", "credentialStatus", "credentialSchema",
    "refreshService", "termsOfUse", "evidence", "proof" };
static const char KINDS[] = "citllvvssvvvvvv";
#define NFIELDS 15

static int is_absolute_iri(json_t *v) {
    const char *s = json_string_value(v);
    if (!s || !isalpha((unsigned char)*s)) return 0;
    while (isalnum((unsigned char)*s) || *s == '+' || *s == '-' || *s == '.') s++;
    return *s == ':';
}

/* LanguageValueObject: @value, then optional @language and @direction. */
static int put_lvo(W *w, json_t *o) {
    static const char *const optional[] = { "@language", "@direction" };
    json_t *value = json_object_get(o, "@value"), *x;
    if (!json_is_string(value)) return 0;
    put_jstr(w, value);
    for (int i = 0; i < 2; i++) {
        x = json_object_get(o, optional[i]);
        if (x && !json_is_string(x)) return 0;
        put_u8(w, x != NULL);
        if (x) put_jstr(w, x);
    }
    return 1;
}

/* LocalizableString: 1 String, 2 OneLvo, 3 ManyLvo. */
static int put_localizable(W *w, json_t *v) {
    json_t *item;
    size_t i;
    if (json_is_string(v)) { put_u32(w, 1); put_jstr(w, v); return 1; }
    if (json_is_object(v)) { put_u32(w, 2); return put_lvo(w, v); }
    if (!json_is_array(v)) return 0;
    put_u32(w, 3);
    put_u32(w, json_array_size(v));
    json_array_foreach(v, i, item) if (!put_lvo(w, item)) return 0;
    return 1;
}

RustBuffer uniffi_kapun_dcql_w3c_rust_fn_func_parse_canonicalized_w3c_json_ld(RustBuffer arg, RustCallStatus *st) {
    char *s = take_string(arg);
    json_error_t error;
    json_t *doc = json_loads(s, 0, &error), *rest = NULL, *v, *item;
    const char *k;
    W out = { 0 };
    RustBuffer result = { 0 };
    free(s);
    if (!json_is_object(doc)) {
        fail(st, JSON, doc ? "the credential is not a JSON object" : error.text);
        goto done;
    }
    rest = json_copy(doc);
    for (int f = 0; f < NFIELDS; f++) {
        v = json_object_get(doc, FIELDS[f]);
        json_object_del(rest, FIELDS[f]);
        switch (KINDS[f]) {
        case 'c':
        case 't': {
            size_t n = json_is_array(v) ? json_array_size(v) : v != NULL;
            put_u32(&out, n);
            for (size_t i = 0; i < n; i++) {
                item = json_is_array(v) ? json_array_get(v, i) : v;
                if (KINDS[f] == 'c') {
                    put_value(&out, item);
                } else if (json_is_string(item)) {
                    put_jstr(&out, item);
                } else {
                    fail(st, JSON, "type is not a string or an array of strings");
                    goto done;
                }
            }
            break;
        }
        case 'i':
            if (v && !is_absolute_iri(v)) {
                fail(st, IRI, "id is not an absolute IRI");
                goto done;
            }
            /* fall through */
        case 's':
            if (v && !json_is_string(v)) {
                fail(st, JSON, "validFrom and validUntil must be strings");
                goto done;
            }
            put_u8(&out, v != NULL);
            if (v) put_jstr(&out, v);
            break;
        case 'l':
            put_u8(&out, v != NULL);
            if (v && !put_localizable(&out, v)) {
                fail(st, JSON, "name and description must be a string, a value object or an array of them");
                goto done;
            }
            break;
        default:
            put_u8(&out, v != NULL);
            if (v) put_value(&out, v);
        }
    }
    put_u8(&out, json_object_size(rest) > 0);
    if (json_object_size(rest) > 0) {
        put_u32(&out, json_object_size(rest));
        json_object_foreach(rest, k, v) { put_str(&out, k, strlen(k)); put_value(&out, v); }
    }
    result = to_buffer(&out);
done:
    free(out.p);
    json_decref(doc);
    json_decref(rest);
    return result;
}

static json_t *get_lvo(R *r) {
    json_t *o = json_object();
    json_object_set_new(o, "@value", get_str(r));
    if (get_u8(r)) json_object_set_new(o, "@language", get_str(r));
    if (get_u8(r)) json_object_set_new(o, "@direction", get_str(r));
    return o;
}

static json_t *get_localizable(R *r) {
    uint32_t tag = get_u32(r), n;
    json_t *a;
    if (tag == 1) return get_str(r);
    if (tag == 2) return get_lvo(r);
    a = json_array();
    for (n = get_u32(r); n > 0 && r->pos < r->len; n--) json_array_append_new(a, get_lvo(r));
    return a;
}

/* The record back to JSON: absent fields are left out, extensions are merged in. */
RustBuffer uniffi_kapun_dcql_w3c_rust_fn_func_w3c_credential_as_json(RustBuffer arg, RustCallStatus *st) {
    R r = { arg.data, (size_t)arg.len, 0 };
    json_t *doc = json_object(), *v, *k;
    uint32_t n;
    W out = { 0 };
    (void)st;
    for (int f = 0; f < NFIELDS; f++) {
        v = NULL;
        switch (KINDS[f]) {
        case 'c':
        case 't':
            n = get_u32(&r);
            if (n > 0) v = json_array();
            for (; n > 0 && r.pos < r.len; n--) json_array_append_new(v, KINDS[f] == 'c' ? get_value(&r) : get_str(&r));
            break;
        case 'l': if (get_u8(&r)) v = get_localizable(&r); break;
        case 'i':
        case 's': if (get_u8(&r)) v = get_str(&r); break;
        default: if (get_u8(&r)) v = get_value(&r);
        }
        if (v) json_object_set_new(doc, FIELDS[f], v);
    }
    if (get_u8(&r)) {
        for (n = get_u32(&r); n > 0 && r.pos < r.len; n--) {
            k = get_str(&r);
            json_object_setn_new(doc, json_string_value(k), json_string_length(k), get_value(&r));
            json_decref(k);
        }
    }
    free(arg.data);
    put_value(&out, doc);
    json_decref(doc);
    return to_buffer(&out);
}

/* The builder object: the SD-JWT's claims, and its disclosures by digest as [salt, key?, value]. */
typedef struct { json_t *claims, *disclosures; } SdJwtBuilder;

void *uniffi_kapun_dcql_w3c_rust_fn_func_sdjwt_builder_from_w3c(RustBuffer arg, RustCallStatus *st) {
    R r = { arg.data, (size_t)arg.len, 0 };
    SdJwtBuilder *b = malloc(sizeof *b);
    json_t *digest, *d;
    (void)st;
    b->claims = get_value(&r);
    b->disclosures = json_object();
    for (uint32_t n = get_u32(&r); n > 0 && r.pos < r.len; n--) {
        digest = get_str(&r);
        d = json_array();
        json_array_append_new(d, get_str(&r));
        if (get_u8(&r)) json_array_append_new(d, get_str(&r));
        json_array_append_new(d, get_value(&r));
        json_object_setn_new(b->disclosures, json_string_value(digest), json_string_length(digest), d);
        json_decref(digest);
    }
    free(arg.data);
    return b;
}

static const char B58[] = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

/* base58btc text to exactly `want` bytes; 0 on success. */
static int base58_decode(const char *s, size_t n, unsigned char *out, size_t want) {
    unsigned char num[80] = { 0 }; /* little-endian */
    size_t len = 0, zeros = 0, i, j;
    for (i = 0; i < n; i++) {
        const char *p = s[i] ? strchr(B58, s[i]) : NULL;
        unsigned carry;
        if (!p) return -1;
        carry = (unsigned)(p - B58);
        if (carry == 0 && len == 0) { zeros++; continue; }
        for (j = 0; j < len; j++) { carry += num[j] * 58u; num[j] = carry & 0xff; carry >>= 8; }
        for (; carry; carry >>= 8) {
            if (len == sizeof num) return -1;
            num[len++] = carry & 0xff;
        }
    }
    if (zeros + len != want) return -1;
    memset(out, 0, zeros);
    for (j = 0; j < len; j++) out[zeros + j] = num[len - 1 - j];
    return 0;
}

static int is(json_t *o, const char *key, const char *want) {
    const char *s = json_string_value(json_object_get(o, key));
    return s && strcmp(s, want) == 0;
}

/* SHA-256 of JCS: compact JSON with sorted keys. */
static void hash_jcs(json_t *j, unsigned char *out) {
    char *text = json_dumps(j, JSON_COMPACT | JSON_SORT_KEYS);
    crypto_hash_sha256(out, (const unsigned char *)text, strlen(text));
    free(text);
}

/* An eddsa-jcs-2022 Data Integrity proof by a did:key Ed25519 key. */
static int8_t verify(const uint8_t *text, size_t n) {
    json_t *doc = json_loadb((const char *)text, n, 0, NULL);
    json_t *proof = json_incref(json_object_get(doc, "proof"));
    const char *vm = json_string_value(json_object_get(proof, "verificationMethod"));
    const char *pv = json_string_value(json_object_get(proof, "proofValue"));
    unsigned char key[34], sig[64], hashes[64];
    int8_t ok = 0;
    if (is(proof, "type", "DataIntegrityProof") && is(proof, "cryptosuite", "eddsa-jcs-2022")
        && vm && strncmp(vm, "did:key:z", 9) == 0
        && base58_decode(vm + 9, strcspn(vm + 9, "#"), key, sizeof key) == 0 && key[0] == 0xed && key[1] == 0x01
        && pv && pv[0] == 'z' && base58_decode(pv + 1, strlen(pv + 1), sig, sizeof sig) == 0
        && sodium_init() >= 0) {
        json_object_del(proof, "proofValue");
        json_object_del(doc, "proof");
        hash_jcs(proof, hashes);
        hash_jcs(doc, hashes + 32);
        ok = crypto_sign_verify_detached(sig, hashes, sizeof hashes, key + 2) == 0;
    }
    json_decref(proof);
    json_decref(doc);
    return ok;
}

/* The future's result is computed in the call itself; the handle points at it. */
uint64_t uniffi_kapun_dcql_w3c_rust_fn_func_verify_secured_document_string(RustBuffer arg) {
    int8_t *result = malloc(1);
    *result = verify(arg.data, arg.len);
    free(arg.data);
    return (uint64_t)(uintptr_t)result;
}

void ffi_kapun_dcql_w3c_rust_rust_future_poll_i8(uint64_t handle, void (*callback)(uint64_t, int8_t), uint64_t data) {
    (void)handle;
    callback(data, 0);
}

int8_t ffi_kapun_dcql_w3c_rust_rust_future_complete_i8(uint64_t handle, RustCallStatus *st) {
    (void)st;
    return *(int8_t *)(uintptr_t)handle;
}

void ffi_kapun_dcql_w3c_rust_rust_future_free_i8(uint64_t handle) { free((void *)(uintptr_t)handle); }

void ffi_kapun_dcql_w3c_rust_rust_future_cancel_i8(uint64_t handle) { (void)handle; }

/* The handshake: the contract version and the checksums that uniffiCheckApiChecksums expects. */
uint32_t ffi_kapun_dcql_w3c_rust_uniffi_contract_version(void) { return 30; }
uint16_t uniffi_kapun_dcql_w3c_rust_checksum_func_verify_secured_document_string(void) { return 49907; }
uint16_t uniffi_kapun_dcql_w3c_rust_checksum_func_parse_canonicalized_w3c_json_ld(void) { return 20221; }
uint16_t uniffi_kapun_dcql_w3c_rust_checksum_func_parse_w3c_sd_jwt(void) { return 58301; }
uint16_t uniffi_kapun_dcql_w3c_rust_checksum_func_sdjwt_builder_from_w3c(void) { return 27206; }
uint16_t uniffi_kapun_dcql_w3c_rust_checksum_func_w3c_credential_as_json(void) { return 36823; }
uint16_t uniffi_kapun_dcql_w3c_rust_checksum_method_signaturecreator_alg(void) { return 43293; }
uint16_t uniffi_kapun_dcql_w3c_rust_checksum_method_signaturecreator_sign(void) { return 6695; }
