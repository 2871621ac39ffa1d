/*
 * Captures BaseRsp with a star-projected payload type, kept through the subclass's generic
 * supertype.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class CashCarouselType15 : TypeToken<BaseRsp<*>>()
