/*
 * A TypeToken subclass that keeps the plain Any type for Gson at runtime.
 */
package prinotix.client.infrastructure

class ObjectTypeToken : com.google.gson.reflect.TypeToken<Any>()
