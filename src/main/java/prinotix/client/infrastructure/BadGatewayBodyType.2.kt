/*
 * Captures the Any type for Gson when decoding 502 error objects.
 */
package prinotix.client.infrastructure

class BadGatewayBodyType : com.google.gson.reflect.TypeToken<Any>()
