/*
 * Captures the Any type for decoding the -6 null-response error object.
 */
package prinotix.client.infrastructure

class SystemErrorBodyType : com.google.gson.reflect.TypeToken<Any>()
