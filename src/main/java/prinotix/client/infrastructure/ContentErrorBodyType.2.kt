/*
 * Captures the Any type that Gson uses to decode the -5 error object.
 */
package prinotix.client.infrastructure

class ContentErrorBodyType : com.google.gson.reflect.TypeToken<Any>()
