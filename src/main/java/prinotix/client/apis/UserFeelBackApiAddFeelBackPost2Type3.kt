/*
 * Holds the nullable BaseRsp<Any?>? type as a TypeToken for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class UserFeelBackApiAddFeelBackPost2Type3 : TypeToken<BaseRsp<Any?>?>()
