/*
 * Type token subclass exposing the BaseRsp star-projected type to Gson.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class BaseRspToken13 : TypeToken<BaseRsp<*>>(){}
