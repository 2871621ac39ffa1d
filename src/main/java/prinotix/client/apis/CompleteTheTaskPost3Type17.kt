/*
 * A TypeToken subclass that captures BaseRsp<*>, keeping the generic response type at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class CompleteTheTaskPost3Type17 : TypeToken<BaseRsp<*>>()
