/*
 * Captures BaseRsp<*> as a Gson Type for serialising generic responses.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class DailyCheckApiInstallSignInPost3Type11 :
    TypeToken<BaseRsp<*>>()
