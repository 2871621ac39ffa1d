/*
 * A Gson TypeToken subclass that keeps the generic type BaseRsp<*> available at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class CompleteTheTaskPost2Type16 : TypeToken<BaseRsp<*>>()
