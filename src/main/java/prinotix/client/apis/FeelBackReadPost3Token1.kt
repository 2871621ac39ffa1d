package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * 反馈已读
*/
class FeelBackReadPost3Token1 : TypeToken<BaseRsp<*>>(){
}
