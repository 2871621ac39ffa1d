/*
 * Gson type token for BaseRsp with a star-projected payload, for generic deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class BannerApiPostClickCountType2_3: TypeToken<BaseRsp<*>>()
