/*
 * Captures the Any type for decoding -4 decrypt or parse error objects.
 */
package prinotix.client.infrastructure

class DecryptErrorBodyType : com.google.gson.reflect.TypeToken<Any>()
