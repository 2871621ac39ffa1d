/*
 * Captures the generic type BaseRsp<BoxNumberDTO> so Gson can deserialize typed responses.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.BoxNumberDTO

import com.google.gson.reflect.TypeToken

class GetBoxNumberPost2Type14 : TypeToken<BaseRsp<BoxNumberDTO>>(){}
