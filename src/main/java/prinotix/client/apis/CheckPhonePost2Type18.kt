/*
 * Gson TypeToken subclass that keeps the wildcard type BaseRsp<*> available at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class CheckPhonePost2Type18 : TypeToken<BaseRsp<*>>() {
}
