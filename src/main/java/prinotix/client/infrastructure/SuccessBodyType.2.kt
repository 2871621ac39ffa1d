/*
 * The Gson target type for parsing a 200 body into T.
 */
package prinotix.client.infrastructure

class SuccessBodyType : com.google.gson.reflect.TypeToken<Any>()
