/*
 * This TypeToken subclass captures the unparameterized Any type for Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeTokenE : TypeToken<Any>()
