/*
 * This TypeToken subclass records Any, which carries no generic parameters.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeTokenG : TypeToken<Any>()
