package com.melnerex.client2.apis;

import com.melnerex.client2.models.base.BaseRsp;
import com.melnerex.client2.models.req.GetGameListReq;
import com.melnerex.client2.models.req.InformAdultLimitReq;
import com.melnerex.client2.models.req.ShortVideoDataByCategoryTypeIdReq;
import com.melnerex.client2.models.req.ShortVideoDataReq;
import com.melnerex.client2.models.rsp.GameListBean;
import com.melnerex.client2.models.rsp.GameListTypeBean;
import com.melnerex.client2.models.rsp.GlobalSettingBean;
import com.melnerex.client2.models.rsp.NewsRowBean;
import com.melnerex.client2.models.rsp.ShortVideoRowBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * API请求接口
 */
public interface APIService {

    /**
     * 百度
     */
    @GET("/")
    @Headers({"real_url:http://www.baidu.com"})
    Call<String> getBaidu();

    /**
     * 百度
     */
    @GET("/")
    @Headers({"real_url:http://www.baidu.com"})
    Flowable<String> getFlowableBaidu();

    /*==================================================== 下面为业务应用======================================================*/

    /**
     * 获取游戏类型列表
     */
    @POST("api/game/types")
    Observable<ArrayList<GameListTypeBean>> getGameTypes(@Body String req);
    /**
     * 获取游戏列表
     *
     * @return json格式的游戏数据
     */
    @POST("api/game/list")
    Observable<ArrayList<GameListBean>> getGameList(@Body GetGameListReq req);

    /**
     * 最新视频
     *
     * @return json格式的视频封面数据
     */
    @POST("api/short_video/get_short_video_data")
    Observable<ArrayList<ShortVideoRowBean>> getShortVideoData(@Body ShortVideoDataReq req);

    /**
     * 精彩推荐
     *
     * @return json格式的视频封面数据
     */
    @POST("api/short_video/get_optimization_data")
    Observable<ArrayList<ShortVideoRowBean>> getOptimizationData(@Body ShortVideoDataReq req);

    /**
     * 获取全局设置
     */
    @POST("api/report")
    Flowable<BaseRsp<GlobalSettingBean>> getGlobalSetting(@Body String req);

    /**
     * 新闻列表
     */
    @POST("api/news/list")
    @FormUrlEncoded
    Flowable<ArrayList<NewsRowBean>> getNewsList(@Field("page") Integer page, @Field("size") Integer size);

    /**
     * 最新数据
     *
     * @return json格式的视频封面数据
     */
    @POST("api/short_video/get_newest_data_by_type")
    Observable<ArrayList<ShortVideoRowBean>> getNewestDataByCategoryType(@Body ShortVideoDataByCategoryTypeIdReq req);

    /**
     * 通报会员类型
     */
    @POST("api/short_video/inform_adult_limit")
    Observable<Boolean> informAdultLimit(@Body InformAdultLimitReq req);

}
