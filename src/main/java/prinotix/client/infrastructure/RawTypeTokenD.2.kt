/*
 * Subclassing TypeToken records plain Any as the type Gson sees.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeTokenD : TypeToken<Any>()
