/*
 * Captures the Any type for decoding -3 not-found error objects.
 */
package prinotix.client.infrastructure

class NotFoundBodyType : com.google.gson.reflect.TypeToken<Any>()
