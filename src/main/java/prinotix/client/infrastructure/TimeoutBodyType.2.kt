/*
 * Captures the Any type for decoding -7 timeout error objects.
 */
package prinotix.client.infrastructure

class TimeoutBodyType : com.google.gson.reflect.TypeToken<Any>()
