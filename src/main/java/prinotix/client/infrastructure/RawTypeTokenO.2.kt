/*
 * Subclassing TypeToken records plain Any as the captured type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeTokenO : TypeToken<Any>()
