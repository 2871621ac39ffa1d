/*
 * Subclassing TypeToken captures plain Any, with no generic arguments.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeTokenJ : TypeToken<Any>()
