/*
 * Holds the nullable type BaseRsp<Any?>? in a TypeToken subclass for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class UserFeelBackApiAddFeelBackPost3Type15 : TypeToken<BaseRsp<Any?>?>()
