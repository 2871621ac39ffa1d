/*
 * Subclassing TypeToken records BaseRsp<*> as a reflectable generic type for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AccountApiCheckPhonePost3_13 : TypeToken<BaseRsp<*>>()
