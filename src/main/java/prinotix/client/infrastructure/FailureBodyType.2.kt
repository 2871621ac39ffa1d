/*
 * Captures the Any type for decoding -8 request-failure error objects.
 */
package prinotix.client.infrastructure

class FailureBodyType : com.google.gson.reflect.TypeToken<Any>()
