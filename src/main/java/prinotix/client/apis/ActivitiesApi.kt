/*
 * Wraps the server's activity endpoints as calls on one object: box counts and openings, daily and
 * task-centre missions, share and notification rewards, the lucky wheel, prize marquees, ranking
 * lists and the newbie task. Every method takes the same three steps: make a client, take a base
 * request from the ApiConfig singleton, and post it to a fixed path under /activity. Only the
 * lucky-wheel pair adds a business parameter to that request; every other method posts the base
 * request as createBaseReq returned it. The two overloads of one endpoint repeat the same path and
 * response type, so a change to either must be made in both.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.BoxNumberDTO
import prinotix.client.models.CheckNewbieTaskCompletedRsp
import prinotix.client.models.CheckUserCompleteBaskIncomeTaskRsp
import prinotix.client.models.DoubleOpenBoxRsp
import prinotix.client.models.GetBrowseStrategyPrizeRsp
import prinotix.client.models.GetDailyTaskDTO
import prinotix.client.models.GetInvitationRankListRsp
import prinotix.client.models.GetJobCenterList
import prinotix.client.models.GetMyApprenticeRankListRsp
import prinotix.client.models.GetPrizeHorseraceLampsRsp
import prinotix.client.models.OpenBoxRsp
import prinotix.client.models.RunLuckyWheelReq
import prinotix.client.models.RunLuckyWheelRsp
import prinotix.client.models.SameDayTaskDTO

/**
 * Every endpoint here comes in two forms: a callback form that posts through ApiClient.post and
 * reports on the main thread, and a suspend form that returns the response. Each call creates a
 * fresh ApiClient, so no client state is shared between requests.
 */
object ActivitiesApi {


/**
     * 
     * 获取宝箱次数数据
     * 
     * @param callBack (BaseRsp<BoxNumberDTO>) -> Unit 
     */
fun getBoxNumber(callBack: (BaseRsp<BoxNumberDTO>) -> Unit){
    val client = ApiClient()
    // createBaseReq is called on ApiConfig.instance at request time, so the request carries
    // whatever that singleton holds at that moment; this endpoint sets no busParam.
    val baseReq = ApiConfig.instance.createBaseReq()
    // The callback's parameter type, BaseRsp<BoxNumberDTO>, is the only place the expected body
    // type is stated here, and the path must match the one in the suspend overload below.
    client.post("/activity/unpack_no", baseReq, callBack)
}

/**
     * 
     * 获取宝箱次数数据
     */
suspend fun getBoxNumber(): BaseRsp<BoxNumberDTO> {
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // Here the declared return type does the job the callback type does above, and the result of
    // post is returned as is, with no check of its fields in this method.
    return client.post("/activity/unpack_no", baseReq)
}

/**
     * 
     * 开宝箱
     * 
     * @param callBack (BaseRsp<OpenBoxRsp>) -> Unit 
     */
fun openBox(callBack: (BaseRsp<OpenBoxRsp>) -> Unit){
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // Opening a box goes to /activity/unpack, while the count comes from /activity/unpack_no;
    // nothing in this method re-reads the count after an opening.
    client.post("/activity/unpack", baseReq, callBack)
}

/**
     * 
     * 开宝箱
     */
suspend fun openBox(): BaseRsp<OpenBoxRsp> {
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    return client.post("/activity/unpack", baseReq)
}

/**
     * 
     * 双倍奖励
     * 
     * @param callBack (BaseRsp<DoubleOpenBoxRsp>) -> Unit 
     */
fun doubleOpenBox(callBack: (BaseRsp<DoubleOpenBoxRsp>) -> Unit){
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // No box identifier or earlier opening result is sent, only the base request, so whatever ties
    // a double reward to a previous openBox call is not done in this method.
    client.post("/activity/double_unpack", baseReq, callBack)
}

/**
     * 
     * 双倍奖励
     */
suspend fun doubleOpenBox(): BaseRsp<DoubleOpenBoxRsp> {
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // Keeps the same path and response type as the callback form above; the two are only
    // interchangeable while they agree.
    return client.post("/activity/double_unpack", baseReq)
}

/**
     * 
     * 今日任务
     * 
     * @param callBack (BaseRsp<List<SameDayTaskDTO>>) -> Unit 
     */
fun getTodayTask(callBack: (BaseRsp<List<SameDayTaskDTO>>) -> Unit){
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // The body is typed as a List, so BaseRsp wraps an array of SameDayTaskDTO rather than a
    // single object.
    client.post("/activity/today_mission", baseReq, callBack)
}

/**
     * 
     * 今日任务
     */
suspend fun getTodayTask(): BaseRsp<List<SameDayTaskDTO>> {
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    return client.post("/activity/today_mission", baseReq)
}

/**
     * 
     * 任务中心
     * 
     * @param callBack (BaseRsp<GetJobCenterList>) -> Unit 
     */
fun getJobCenterList(callBack: (BaseRsp<GetJobCenterList>) -> Unit){
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // Posts to /activity/missions, which is a different path from today_mission and
    // unfinished_missions, and each is read into its own response type.
    client.post("/activity/missions", baseReq, callBack)
}

/**
     * 
     * 任务中心
     */
suspend fun getJobCenterList(): BaseRsp<GetJobCenterList> {
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    return client.post("/activity/missions", baseReq)
}

/**
     * 
     * 领取浏览策略奖励
     * 
     * @param callBack (BaseRsp<GetBrowseStrategyPrizeRsp>) -> Unit 
     */
fun getBrowseStrategyPrize(callBack: (BaseRsp<GetBrowseStrategyPrizeRsp>) -> Unit){
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // Like the other claim endpoints here, nothing says which strategy was read; the base request
    // alone is what the server receives.
    client.post("/activity/read_strategy_prize", baseReq, callBack)
}

/**
     * 
     * 领取浏览策略奖励
     */
suspend fun getBrowseStrategyPrize(): BaseRsp<GetBrowseStrategyPrizeRsp> {
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    return client.post("/activity/read_strategy_prize", baseReq)
}

/**
     * 
     * 获取未完成的日常任务
     * 
     * @param callBack (BaseRsp<GetDailyTaskDTO>) -> Unit 
     */
fun getUnCompletedDailyTask(callBack: (BaseRsp<GetDailyTaskDTO>) -> Unit){
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // The body is typed as a single GetDailyTaskDTO, not a list, even though the endpoint name
    // refers to several missions.
    client.post("/activity/unfinished_missions", baseReq, callBack)
}

/**
     * 
     * 获取未完成的日常任务
     */
suspend fun getUnCompletedDailyTask(): BaseRsp<GetDailyTaskDTO> {
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    return client.post("/activity/unfinished_missions", baseReq)
}

/**
     * 
     * 分享任务上报
     * 
     * @param callBack (BaseRsp<Any>) -> Unit 
     */
fun reportShareTask(callBack: (BaseRsp<Any>) -> Unit){
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // BaseRsp<Any> leaves the payload untyped, so a caller can use only the fields of BaseRsp
    // itself unless it casts the data.
    client.post("/activity/share_prize", baseReq, callBack)
}

/**
     * 
     * 分享任务上报
     */
suspend fun reportShareTask(): BaseRsp<Any> {
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    return client.post("/activity/share_prize", baseReq)
}

/**
     * 
     * 赚钱分享任务领取检查
     * 
     * @param callBack (BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>) -> Unit 
     */
fun checkUserCompleteBaskIncomeTask(callBack: (BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>) -> Unit){
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // Only checks, and claims nothing itself; the result arrives as
    // CheckUserCompleteBaskIncomeTaskRsp through the callback.
    client.post("/activity/check_share", baseReq, callBack)
}

/**
     * 
     * 赚钱分享任务领取检查
     */
suspend fun checkUserCompleteBaskIncomeTask(): BaseRsp<CheckUserCompleteBaskIncomeTaskRsp> {
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    return client.post("/activity/check_share", baseReq)
}

/**
     * 
     * 开启系统通知
     * 
     * @param callBack (BaseRsp<Any>) -> Unit 
     */
fun openSystemNotice(callBack: (BaseRsp<Any>) -> Unit){
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // Posts nothing about the notification setting itself, only the base request, and the payload
    // is untyped as with reportShareTask.
    client.post("/activity/open_notice_prize", baseReq, callBack)
}

/**
     * 
     * 开启系统通知
     */
suspend fun openSystemNotice(): BaseRsp<Any> {
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    return client.post("/activity/open_notice_prize", baseReq)
}

/**
     * 
     * 转动幸运大转盘
     * 
     * @param req RunLuckyWheelReq 
     * @param callBack (BaseRsp<RunLuckyWheelRsp>) -> Unit 
     */
fun runLuckyWheel(req: RunLuckyWheelReq, callBack: (BaseRsp<RunLuckyWheelRsp>) -> Unit){
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // busParam is assigned after createBaseReq and before post, so req travels inside the base
    // request; it is attached as given, with no checks in this method.
    baseReq.busParam = req
    client.post("/activity/run_lucky_wheel", baseReq, callBack)
}

/**
     * 
     * 转动幸运大转盘
     * 
     * @param req [RunLuckyWheelReq] 
     */
suspend fun runLuckyWheel(req: RunLuckyWheelReq): BaseRsp<RunLuckyWheelRsp> {
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // Both overloads must attach req the same way; without this line the wheel endpoint would
    // receive a base request with no wheel parameters.
    baseReq.busParam = req
    return client.post("/activity/run_lucky_wheel", baseReq)
}

/**
     * 
     * 获取邀请奖励跑马灯通知
     * 
     * @param callBack (BaseRsp<GetPrizeHorseraceLampsRsp>) -> Unit 
     */
fun getInvitationPrizeHorseraceLamps(callBack: (BaseRsp<GetPrizeHorseraceLampsRsp>) -> Unit){
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // Shares GetPrizeHorseraceLampsRsp with the game marquee below, so only the path tells the two
    // feeds apart.
    client.post("/activity/invite_prize_marquee", baseReq, callBack)
}

/**
     * 
     * 获取邀请奖励跑马灯通知
     */
suspend fun getInvitationPrizeHorseraceLamps(): BaseRsp<GetPrizeHorseraceLampsRsp> {
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    return client.post("/activity/invite_prize_marquee", baseReq)
}

/**
     * 
     * 获取游戏中奖跑马灯通知
     * 
     * @param callBack (BaseRsp<GetPrizeHorseraceLampsRsp>) -> Unit 
     */
fun getGamePrizeHorseraceLamps(callBack: (BaseRsp<GetPrizeHorseraceLampsRsp>) -> Unit){
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // Same response type as the invitation marquee; a change to that model affects both feeds at
    // once.
    client.post("/activity/game_prize_marquee", baseReq, callBack)
}

/**
     * 
     * 获取游戏中奖跑马灯通知
     */
suspend fun getGamePrizeHorseraceLamps(): BaseRsp<GetPrizeHorseraceLampsRsp> {
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    return client.post("/activity/game_prize_marquee", baseReq)
}

/**
     * 
     * 邀请榜单
     * 
     * @param callBack (BaseRsp<GetInvitationRankListRsp>) -> Unit 
     */
fun getInvitationRankList(callBack: (BaseRsp<GetInvitationRankListRsp>) -> Unit){
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // No page or range argument is sent, so the whole list is whatever the server returns for the
    // base request.
    client.post("/activity/invitation_rank_list", baseReq, callBack)
}

/**
     * 
     * 邀请榜单
     */
suspend fun getInvitationRankList(): BaseRsp<GetInvitationRankListRsp> {
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    return client.post("/activity/invitation_rank_list", baseReq)
}

/**
     * 
     * 检查是否完成新手任务
     * 
     * @param callBack (BaseRsp<CheckNewbieTaskCompletedRsp>) -> Unit 
     */
fun checkNewbieTaskCompleted(callBack: (BaseRsp<CheckNewbieTaskCompletedRsp>) -> Unit){
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // Only reads completion; claiming the reward is the separate receive_newbie_task_award call
    // below.
    client.post("/activity/check_newbie_task_completed", baseReq, callBack)
}

/**
     * 
     * 检查是否完成新手任务
     */
suspend fun checkNewbieTaskCompleted(): BaseRsp<CheckNewbieTaskCompletedRsp> {
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    return client.post("/activity/check_newbie_task_completed", baseReq)
}

/**
     * 
     * 领取新手任务奖励
     * 
     * @param callBack (BaseRsp<Any>) -> Unit 
     */
fun receiveNewbieTaskReward(callBack: (BaseRsp<Any>) -> Unit){
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // Nothing here checks completion first, so a caller that wants checkNewbieTaskCompleted before
    // this must call it itself.
    client.post("/activity/receive_newbie_task_award", baseReq, callBack)
}

/**
     * 
     * 领取新手任务奖励
     */
suspend fun receiveNewbieTaskReward(): BaseRsp<Any> {
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    return client.post("/activity/receive_newbie_task_award", baseReq)
}

/**
     * 
     * 我的徒弟排行榜
     * 
     * @param callBack (BaseRsp<GetMyApprenticeRankListRsp>) -> Unit 
     */
fun getMyApprenticeRankList(callBack: (BaseRsp<GetMyApprenticeRankListRsp>) -> Unit){
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // The path literal and the method name are spelled differently, so search by the literal to
    // find both overloads of this endpoint.
    client.post("/activity/my_aprentice_rank_list", baseReq, callBack)
}

/**
     * 
     * 我的徒弟排行榜
     */
suspend fun getMyApprenticeRankList(): BaseRsp<GetMyApprenticeRankListRsp> {
    val client = ApiClient()
    val baseReq = ApiConfig.instance.createBaseReq()
    // Returns the same GetMyApprenticeRankListRsp the callback form delivers, from the same path.
    return client.post("/activity/my_aprentice_rank_list", baseReq)
}

}
