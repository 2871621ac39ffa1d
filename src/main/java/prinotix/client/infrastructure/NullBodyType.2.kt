/*
 * Captures the Any type for decoding -9 null-body error objects.
 */
package prinotix.client.infrastructure

class NullBodyType : com.google.gson.reflect.TypeToken<Any>()
