/*
 * Gson type token for BaseRsp<Any>, used where generic response types are serialized.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class BannerApiPostClickCountType2_14: TypeToken<BaseRsp<Any>>()
