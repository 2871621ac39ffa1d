package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserAccountInfoRsp
import com.google.gson.reflect.TypeToken

/** Gson type of the getUserAccountInfo response. */
class UserAccountInfoRspTypeToken4 : TypeToken<BaseRsp<UserAccountInfoRsp>>()
