/*
 * Gson type token subclass capturing the star-projected BaseRsp type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class BaseRspToken10 : TypeToken<BaseRsp<*>>(){}
