/*
 * The TypeToken subclass captures BaseRsp<*>, keeping its type argument at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

private class PrefectUserInformationPost2Type6: TypeToken<BaseRsp<*>>()
