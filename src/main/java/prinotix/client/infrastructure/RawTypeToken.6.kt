/*
 * A separate TypeToken subclass that also captures the plain Any type for Gson.
 */
package prinotix.client.infrastructure

class RawTypeToken : com.google.gson.reflect.TypeToken<Any>()
