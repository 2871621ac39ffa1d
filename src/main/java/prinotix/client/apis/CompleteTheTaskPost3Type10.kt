/*
 * A TypeToken subclass that captures BaseRsp<CompleteTheTaskRsp> so Gson builds the typed payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CompleteTheTaskRsp

import com.google.gson.reflect.TypeToken

class CompleteTheTaskPost3Type10 : TypeToken<BaseRsp<CompleteTheTaskRsp>>()
