package prinotix.client.apis

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

/**
 * 反馈已读
*/
class FeelBackReadPost3Token3 : TypeToken<BaseReq<Any>>(){
}
