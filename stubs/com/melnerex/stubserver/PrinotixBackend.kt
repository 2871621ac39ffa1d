// Stand-in for the account and reward API behind prinotix.client (part of StubServer): users, tokens, gold,
// balance, sign-in, tasks, treasure box, reading rewards, withdrawals, invitations, messages, feedback,
// global setting and H5 ads, all kept in memory; configuration comes from seed.json ("prinotix").
package com.melnerex.stubserver

import com.google.gson.JsonObject
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.UUID

/** The BaseRsp envelope of prinotix and news: Code, Msg, IsSuccess, RspTime, ReqId, BusParam. */
fun baseRsp(data: Any?, code: String = "Success", msg: String = ""): JsonObject = obj(null,
    "Code" to code, "Msg" to msg, "IsSuccess" to (code in setOf("Success", "UserRegisterSuccess", "UserLoginSuccess")),
    "RspTime" to StubServer.time(), "ReqId" to UUID.randomUUID().toString(), "BusParam" to data)

/** BasePageRsp: the envelope plus Total, HasNext and the page's Rows (PageNum counts from 1). */
fun pageRsp(all: List<Any?>, pageNum: Int, pageSize: Int): JsonObject {
    val size = pageSize.coerceAtLeast(1)
    val from = ((pageNum.coerceAtLeast(1) - 1) * size).coerceAtMost(all.size)
    val to = (from + size).coerceAtMost(all.size)
    return obj(baseRsp(null), "Total" to all.size, "HasNext" to (to < all.size), "Rows" to all.subList(from, to))
}

fun money(x: Double) = Math.round(x * 100) / 100.0

class PrinotixBackend(seed: JsonObject) : Backend("des-key-placeholder", "sign-salt-placeholder") {
    private val cfg = seed.getAsJsonObject("prinotix")

    class GoldFlow(val id: Long, val onPrice: Long, val afterPrice: Long, val type: String, val reason: String, val time: LocalDateTime)
    class CashFlow(val id: Long, val onPrice: Double, val type: String, val reason: String, val time: LocalDateTime)
    class Withdrawal(val id: Long, val amount: Double, val fees: Double, val channel: String, val account: String?,
                     val realName: String?, val time: LocalDateTime, val remark: String, var state: String = "Auditing")
    class Message(val id: Long, val cls: String, val temp: String, val content: String, val cover: String?, val url: String?,
                  val time: LocalDateTime, var read: Boolean = false)
    class Feedback(val id: Long, val type: String, val content: String, val imgs: List<String?>, val time: LocalDateTime,
                   var reply: String? = null, var read: Boolean = false)

    class User(val id: Long, val openId: String, val code: String, val registered: LocalDateTime) {
        var token = ""
        var nickName = "用户$id"
        var head = ""
        var sex = "Unknown"
        var job: String? = null; var education: String? = null; var hobby: String? = null; var birthday: String? = null
        var parentId = 0L
        var gold = 0L; var totalGold = 0L
        var balance = 0.0; var totalAmount = 0.0; var toCard = 0.0
        val goldFlows = mutableListOf<GoldFlow>()
        val cashFlows = mutableListOf<CashFlow>()
        val signIns = mutableListOf<LocalDate>(); var streak = 0; var doubledOn: LocalDate? = null
        val videoSignIns = mutableListOf<LocalDate>(); var videoStreak = 0
        val boxes = mutableListOf<Pair<LocalDateTime, Long>>(); var doubledBox: LocalDateTime? = null
        val done = mutableSetOf<String>()                 // one-off and per-day rewards already given
        val readRewards = mutableListOf<Pair<String, LocalDate>>()
        var nextVideoScore = 0; var lastVideo: LocalDateTime? = null
        var aliName: String? = null; var aliAccount: String? = null; var wxName: String? = null; var wxAccount: String? = null
        val withdrawals = mutableListOf<Withdrawal>()
        val messages = mutableListOf<Message>()
        val feedbacks = mutableListOf<Feedback>()
    }

    companion object {
        const val GOLD_PER_RMB = 10000
        val SIGN_IN_GOLD = listOf(100L, 200, 300, 400, 500, 600, 1000)
        val WATCH_SIGN_IN_GOLD = listOf(300L, 400, 500, 600, 700, 800, 1500)
        const val BOXES_PER_DAY = 10
        const val BOX_INTERVAL_SECONDS = 600L
        // the period the reward floats time before the server has named one (a guest's, paid after login)
        const val READ_SECONDS = 20
        const val READ_REWARDS_PER_DAY = 20
        const val REWARDS_PER_ARTICLE = 2
        const val VIDEOS_PER_DAY = 10
        const val VIDEO_INTERVAL_SECONDS = 60
        const val NEWBIE_PRIZE = 3000L
        const val WELCOME_GOLD = 500L
        const val RED_ENVELOPE_RMB = 0.3
        const val INVITE_GOLD = 2000L
    }

    val users = mutableListOf<User>()
    private var nextId = 1000L
    private fun id() = ++nextId
    private fun now() = StubServer.now()
    private fun today() = now().toLocalDate()

    private fun user(c: Call): User = users.firstOrNull { it.token.isNotEmpty() && it.token == c.envStr("AuthToken") }
        ?: fail("Unauthorization", "请先登录")

    private fun User.addGold(n: Long, type: String, reason: String) {
        gold += n
        if (n > 0) totalGold += n
        goldFlows += GoldFlow(id(), n, gold, type, reason, now())
    }

    private fun User.addCash(x: Double, type: String, reason: String) {
        balance = money(balance + x)
        if (x > 0 && type != "GoldCoinEXchange") totalAmount = money(totalAmount + x)
        cashFlows += CashFlow(id(), x, type, reason, now())
    }

    private fun User.message(cls: String, temp: String, content: String, cover: String? = null, url: String? = null) {
        messages += Message(id(), cls, temp, content, cover, url, now())
    }

    /** Gives a reward once per [key] (per day when the key holds the date); false when already given. */
    private fun User.once(key: String, gold: Long, type: String, reason: String): Boolean {
        if (!done.add(key)) return false
        if (gold > 0) addGold(gold, type, reason)
        return true
    }

    private fun User.goldToday(type: String) = goldFlows.filter { it.type == type && it.time.toLocalDate() == today() }
    private fun apprentices(u: User) = users.filter { it.parentId == u.id }
    private fun taskPrize(type: String) = (cfg.arr("newGuyTasks") + cfg.arr("dailyTasks")).firstOrNull { it.s("UrlType") == type }?.d("RewardPrice")?.toLong() ?: 0L

    private fun taskDone(u: User, type: String): Boolean = when (type) {
        "ImprovingPersonal" -> "profile" in u.done
        "BandingInvicationCode" -> u.parentId != 0L
        "BrowseStrategy" -> "strategy" in u.done
        "FirstInvication" -> apprentices(u).isNotEmpty()
        "ShareInvitationLink" -> "share:${today()}" in u.done
        "SameDayFrisShareBill" -> "bill:${today()}" in u.done
        "DayReadArticle" -> u.goldToday("BrowseReward").isNotEmpty()
        "LookVideoTimeNumber" -> u.goldToday("IncentiveVideo").isNotEmpty()
        else -> false
    }

    private fun User.watchSignedToday() = videoSignIns.lastOrNull() == today()

    // ---- account ----

    private fun login(c: Call, source: String): Any {
        val openId = c.str("OpenId")?.takeIf { it.isNotBlank() } ?: fail("ParamsError", "缺少OpenId")
        var u = users.firstOrNull { it.openId == "$source:$openId" }
        val code = if (u == null) "UserRegisterSuccess" else "UserLoginSuccess"
        if (u == null) {
            val id = id()
            u = User(id, "$source:$openId", (100000 + id * 7919 % 900000).toString(), now())
            users += u
            cfg.arr("messages").forEach { m -> u.message(m.s("MessageClassification"), m.s("MessageTemp"), m.s("MessageContent"), m.s("MessageConver"), m.s("MessageUrl")) }
        }
        u.token = UUID.randomUUID().toString().replace("-", "")
        return baseRsp(baseInfo(u), code, if (code == "UserRegisterSuccess") "注册成功" else "登录成功")
    }

    private fun baseInfo(u: User) = mapOf("Id" to u.id, "ChannelId" to 1, "AppId" to 1, "NickName" to u.nickName, "UserHead" to u.head,
        "UserPhone" to null, "UserSex" to u.sex, "RegisterTime" to StubServer.time(u.registered), "State" to "Normal", "ParentUserId" to u.parentId,
        "InvitationCode" to u.code, "PushRegistrationId" to null, "AuthToken" to u.token, "UserJob" to u.job,
        "UserEducationBackground" to u.education, "UserHobby" to u.hobby, "UserBirthday" to u.birthday,
        "IsAward" to ("welcome" in u.done), "RewardAmount" to WELCOME_GOLD, "IsNewbieTaskCompleted" to (if ("newbieTask" in u.done) 1 else 0),
        "IsNewbiePacket" to (if ("redEnvelope" in u.done) 1 else 0))

    private fun accountInfo(u: User) = mapOf("UserId" to u.id, "UserBalance" to u.balance, "TotalAmount" to u.totalAmount,
        "MissionAmount" to money(u.goldFlows.filter { it.onPrice > 0 }.sumOf { it.onPrice } / GOLD_PER_RMB.toDouble()),
        "ToCardAmount" to u.toCard, "UserGoldCoinBalance" to u.gold, "TotalGoldCoinAmount" to u.totalGold)

    private fun editProfile(c: Call): Any {
        val u = user(c)
        c.str("UserSex")?.let { u.sex = it }
        c.str("UserJob")?.let { u.job = it }
        c.str("UserEducationBackground")?.let { u.education = it }
        c.str("UserHobby")?.let { u.hobby = it }
        c.str("UserBirthday")?.let { u.birthday = it }
        if (u.sex != "Unknown" && listOf(u.job, u.education, u.hobby, u.birthday).all { !it.isNullOrBlank() })
            u.once("profile", taskPrize("ImprovingPersonal"), "ImprovingPersonal", "完善个人资料")
        return baseRsp(null)
    }

    private fun goldToRmb(c: Call): Any {
        val u = user(c)
        val count = c.int("ChanngeCount")
        if (count <= 0) fail("ParamsError", "兑换数量错误")
        if (count > u.gold) fail("NotEnoughMoney", "金币不足")
        u.addGold(-count.toLong(), "GoldCoinEXchange", "金币兑换")
        u.addCash(money(count.toDouble() / GOLD_PER_RMB), "GoldCoinEXchange", "金币兑换")
        return baseRsp(null)
    }

    private fun todayEarn(c: Call): Any {
        val u = user(c)
        val today = u.goldFlows.filter { it.onPrice > 0 && it.time.toLocalDate() == today() }
        fun sum(types: Set<String>?) = today.filter { types == null || it.type in types }.sumOf { it.onPrice }.toDouble()
        return baseRsp(mapOf("UserEarn" to sum(null), "GameEarn" to sum(setOf("PlayGame")),
            "InvitationEarn" to sum(setOf("InvicationFirstPrize", "InviteesFirstPrize", "SharedInvitationUrl")), "ReadEarn" to sum(setOf("BrowseReward"))))
    }

    // ---- sign-in ----

    private fun streakNow(days: List<LocalDate>, streak: Int) = if (days.lastOrNull()?.let { it >= today().minusDays(1) } == true) streak else 0
    private fun signGold(day: Int) = SIGN_IN_GOLD[(day - 1).mod(7)]
    private fun watchGold(day: Int) = WATCH_SIGN_IN_GOLD[(day - 1).mod(7)]

    private fun doSignIn(u: User): Any {
        u.streak = if (u.signIns.lastOrNull() == today().minusDays(1)) u.streak + 1 else 1
        u.signIns += today()
        val gold = signGold(u.streak)
        u.addGold(gold, "DailyCheck", "第${u.streak}天签到")
        return baseRsp(mapOf("SignGold" to gold))
    }

    private fun signIn(c: Call): Any {
        val u = user(c)
        val last = u.signIns.lastOrNull()
        if (last == today()) fail("DenyGet", "今日已签到")
        // A broken streak is not made up: the client restarts the cycle (/daily/sign_in/restart).
        if (last != null && last < today().minusDays(1)) return baseRsp(null, msg = "不允许补签，请重新开始签到")
        return doSignIn(u)
    }

    private fun restartSignIn(c: Call): Any {
        val u = user(c)
        if (u.signIns.lastOrNull() == today()) fail("DenyGet", "今日已签到")
        u.streak = 0
        u.signIns.clear()
        return doSignIn(u)
    }

    private fun installSignIn(c: Call): Any {
        val u = user(c)
        if (u.signIns.isNotEmpty()) fail("DenyGet", "已签到")
        return doSignIn(u)
    }

    private fun doubleSignIn(c: Call): Any {
        val u = user(c)
        if (u.signIns.lastOrNull() != today()) fail("NotReachPrizeCondition", "今日未签到")
        if (u.doubledOn == today()) fail("DenyGet", "今日已翻倍")
        u.doubledOn = today()
        val gold = signGold(u.streak)
        u.addGold(gold, "DailyCheck", "签到翻倍")
        return baseRsp(mapOf("SignGold" to gold))
    }

    private fun todaySignInfo(c: Call): Any {
        val u = user(c)
        val signed = u.signIns.lastOrNull() == today()
        val count = streakNow(u.signIns, u.streak)
        val tomorrow = signGold(if (signed) count + 1 else count + 2)
        return baseRsp(mapOf("TodayIsSignIn" to signed, "SignInDayCount" to count, "TomorrowSignInGold" to tomorrow,
            "TomorrowSignInCash" to tomorrow.toDouble() / GOLD_PER_RMB))
    }

    private fun watchVideoSignIn(c: Call): Any {
        val u = user(c)
        if (u.watchSignedToday()) fail("DenyGet", "今日已签到")
        u.videoStreak = if (u.videoSignIns.lastOrNull() == today().minusDays(1)) u.videoStreak + 1 else 1
        u.videoSignIns += today()
        val gold = watchGold(u.videoStreak)
        u.addGold(gold, "WatchReward", "看视频签到第${u.videoStreak}天")
        return baseRsp(mapOf("SignGold" to gold))
    }

    private fun todayWatchInfo(c: Call): Any {
        val u = user(c)
        val count = streakNow(u.videoSignIns, u.videoStreak)
        val next = count + 1
        return baseRsp(mapOf("TodayIsSignIn" to u.watchSignedToday(), "SignInDayCount" to count,
            "FutureSignInInfos" to (next until next + 7).map { mapOf("DayOrder" to it, "PriceUnit" to "Gold", "RewardPrice" to watchGold(it).toDouble()) }))
    }

    private fun dailyWatchCheck(c: Call): Any {
        val u = user(c)
        val count = streakNow(u.videoSignIns, u.videoStreak)
        val inCycle = if (count == 0) 0 else (count - 1) % 7 + 1
        return baseRsp((1..7).map {
            mapOf("DayOrder" to it, "DailyCount" to it, "PriceUnit" to "Gold", "RewardPrice" to watchGold(it).toDouble(),
                "SignType" to if (it <= inCycle) 1 else 0)
        })
    }

    // ---- tasks, box, rewards ----

    private fun jobCenter(c: Call): Any {
        val u = user(c)
        val newGuy = cfg.arr("newGuyTasks").map { obj(it) }
        return baseRsp(mapOf(
            "NewGuyTask" to mapOf("IsAllTasksCompleted" to newGuy.all { taskDone(u, it.s("UrlType")) }, "NewGuyTasks" to newGuy),
            "DailyTasks" to cfg.arr("dailyTasks").map { obj(it, "IsCompleted" to taskDone(u, it.s("UrlType"))) }))
    }

    private fun boxState(u: User): Map<String, Any> {
        val todays = u.boxes.filter { it.first.toLocalDate() == today() }
        val wait = u.boxes.lastOrNull()?.let { BOX_INTERVAL_SECONDS - Duration.between(it.first, now()).seconds }?.coerceAtLeast(0) ?: 0L
        return mapOf("OpenBoxNumber" to todays.size, "CloseBoxNumber" to BOXES_PER_DAY - todays.size,
            "NextBoxTime" to (if (todays.size >= BOXES_PER_DAY) 0L else wait), "AllGold" to todays.sumOf { it.second })
    }

    private fun openBox(c: Call): Any {
        val u = user(c)
        val state = boxState(u)
        if (state["CloseBoxNumber"] == 0) return baseRsp(mapOf("Coin" to 0, "State" to "BoxLimit"))
        if ((state["NextBoxTime"] as Long) > 0) return baseRsp(mapOf("Coin" to 0, "State" to "NotOpenBoxTime"))
        val coin = 50L + 10L * (state["OpenBoxNumber"] as Int)
        u.boxes += now() to coin
        u.addGold(coin, "TreasureBox", "开宝箱")
        return baseRsp(mapOf("Coin" to coin, "State" to "Success"))
    }

    private fun doubleOpenBox(c: Call): Any {
        val u = user(c)
        val last = u.boxes.lastOrNull()?.takeIf { it.first.toLocalDate() == today() } ?: fail("NotReachPrizeCondition", "未开宝箱")
        if (u.doubledBox == last.first) fail("DenyGet", "已翻倍")
        u.doubledBox = last.first
        u.addGold(last.second, "TreasureBox", "宝箱翻倍")
        return baseRsp(mapOf("Coin" to last.second))
    }

    private fun readState(u: User, key: String): Map<String, Any> {
        val todayCount = u.readRewards.count { it.second == today() }
        val hasToday = todayCount < READ_REWARDS_PER_DAY
        val hasNext = hasToday && u.readRewards.count { it.first == key } < REWARDS_PER_ARTICLE
        return mapOf("IsContinuousTiming" to hasNext, "SingleTimes" to READ_SECONDS, "HasNextReward" to hasNext,
            "RewardConfig" to true, "HasTodayReward" to hasToday)
    }

    private fun reportBrowsing(c: Call): Any {
        val u = user(c)
        return baseRsp(readState(u, "${c.str("ArticleType")}:${c.long("ArticleId")}"))
    }

    private fun browseReward(c: Call): Any {
        val u = user(c)
        val type = c.str("ArticleType") ?: fail("ParamsError", "缺少ArticleType")
        val key = "$type:${c.long("ArticleId")}"
        if (u.readRewards.count { it.second == today() } >= READ_REWARDS_PER_DAY) fail("TodayArticleHasReceived", "今日阅读奖励已领完")
        if (u.readRewards.count { it.first == key } >= REWARDS_PER_ARTICLE) fail("CurrentArticleHasReceived", "本篇奖励已领取")
        if (c.int("Duration") < READ_SECONDS) fail("NotReachPrizeCondition", "阅读时间不足")
        val price = if (type == "Video") 30 else 20
        u.readRewards += key to today()
        u.addGold(price.toLong(), "BrowseReward", if (type == "Video") "观看视频奖励" else "阅读文章奖励")
        return baseRsp(obj(StubServer.gson.toJsonTree(readState(u, key)).asJsonObject, "RewardPrice" to price))
    }

    private fun reportScore(c: Call): Any {
        val u = user(c)
        val score = c.int("Score")
        val watched = u.goldToday("IncentiveVideo").size
        fun next() = 100 + 20 * (u.goldToday("IncentiveVideo").size)
        if (score > 0) {
            if (watched >= VIDEOS_PER_DAY) fail("DrawCountExhaust", "今日视频次数已用完")
            if (score != u.nextVideoScore) fail("ParamsError", "奖励金额不符")
            u.lastVideo?.let { if (Duration.between(it, now()).seconds < VIDEO_INTERVAL_SECONDS) fail("DenyGet", "请稍后再看") }
            u.addGold(score.toLong(), "IncentiveVideo", "看激励视频")
            u.lastVideo = now()
        }
        u.nextVideoScore = if (u.goldToday("IncentiveVideo").size >= VIDEOS_PER_DAY) 0 else next()
        val wait = u.lastVideo?.let { VIDEO_INTERVAL_SECONDS - Duration.between(it, now()).seconds.toInt() }?.coerceAtLeast(0) ?: 0
        return baseRsp(mapOf("NextScore" to u.nextVideoScore, "TaskInterval" to wait))
    }

    private fun newbieState(u: User) = mapOf("IsReceiveNewbieTaskReward" to ("newbieTask" in u.done), "IsOpenBox" to u.boxes.isNotEmpty(),
        "IsWatchVideoCompleted" to (u.goldFlows.any { it.type == "IncentiveVideo" } || u.videoSignIns.isNotEmpty()),
        "IsBrowseReward" to u.readRewards.isNotEmpty())

    private fun receiveNewbieReward(c: Call): Any {
        val u = user(c)
        val s = newbieState(u)
        if (listOf("IsOpenBox", "IsWatchVideoCompleted", "IsBrowseReward").any { s[it] != true }) fail("NotReachPrizeCondition", "新手任务未完成")
        if (!u.once("newbieTask", NEWBIE_PRIZE, "NoviceUserActivityReward", "新手任务奖励")) fail("DenyGet", "已领取")
        return baseRsp(null)
    }

    private fun browseStrategyPrize(c: Call): Any {
        val u = user(c)
        val prize = taskPrize("BrowseStrategy")
        if (!u.once("strategy", prize, "BrowseStrategyPrize", "浏览攻略奖励")) fail("DenyGet", "已领取")
        return baseRsp(mapOf("UserId" to u.id, "PrizeMoney" to prize.toDouble()))
    }

    private fun shareBill(c: Call): Any {
        val u = user(c)
        if (!u.once("bill:${today()}", taskPrize("SameDayFrisShareBill"), "SameDayFrisShareBill", "晒收入")) fail("DenyGet", "今日已领取")
        return baseRsp(null)
    }

    private fun shareLink(c: Call): Any {
        val u = user(c)
        u.once("share:${today()}", taskPrize("ShareInvitationLink"), "SharedInvitationUrl", "分享邀请链接")
        return baseRsp(null)
    }

    private fun welcome(c: Call): Any {
        val u = user(c)
        if (!u.once("welcome", WELCOME_GOLD, "WelcomeAward", "新人欢迎奖励")) fail("DenyGet", "已领取")
        return baseRsp(null)
    }

    private fun redEnvelope(c: Call): Any {
        val u = user(c)
        if (!u.done.add("redEnvelope")) fail("DenyGet", "已领取")
        u.addCash(RED_ENVELOPE_RMB, "NoviceGuideReward", "新人红包")
        return baseRsp(mapOf("UserId" to u.id, "AddTime" to StubServer.time(), "GetPrice" to RED_ENVELOPE_RMB, "PriceUnit" to "Rmb"))
    }

    // ---- withdrawal ----

    private fun ruleDone(u: User, type: String): Int = when (type) {
        "ContinuousSignInDays" -> streakNow(u.signIns, u.streak)
        "ReadArticle" -> u.readRewards.size
        "InviteFriendNumber", "Invite" -> apprentices(u).size
        "IsWatchVideoSignIn" -> streakNow(u.videoSignIns, u.videoStreak)
        "IsImprovingPersonal" -> if ("profile" in u.done) 1 else 0
        "NewbieTask" -> if ("newbieTask" in u.done) 1 else 0
        "IncentiveVideo" -> u.goldFlows.count { it.type == "IncentiveVideo" }
        else -> 0
    }

    private fun activityList(u: User) = cfg.arr("activityWithdrawals").map { a ->
        mapOf("Id" to a.l("Id"), "WithdrawalSill" to a.d("WithdrawalSill"), "ShowOrder" to a.i("ShowOrder"), "CashRemark" to a.s("CashRemark"),
            "Fees" to a.d("Fees"), "AuditType" to a.s("AuditType"), "RouleList" to a.arr("Rules").map { r ->
                obj(r, "ActivityWithdrawalId" to a.l("Id"), "FinshedTaskCount" to ruleDone(u, r.s("FinshTaskType")).coerceAtMost(r.i("FinshTaskCount")))
            })
    }

    private fun payee(u: User, channel: String): Pair<String?, String?> = when (channel) {
        "AliPay" -> u.aliAccount to u.aliName
        "WeChatPay" -> u.wxAccount to u.wxName
        else -> fail("ParamsError", "提现渠道错误")
    }.also { if (it.first.isNullOrBlank()) fail("ParamsError", "请先绑定提现账户") }

    /** Takes the amount off the balance; an auto-audited withdrawal is paid at once, any other waits in Auditing. */
    private fun withdraw(u: User, amount: Double, fees: Double, channel: String, remark: String, autoAudit: Boolean): Withdrawal {
        if (u.balance < amount) fail("NotEnoughMoney", "余额不足")
        val (account, name) = payee(u, channel)
        val w = Withdrawal(id(), amount, fees, channel, account, name, now(), remark, if (autoAudit) "DrawCashSuccess" else "Auditing")
        u.withdrawals += w
        u.addCash(-amount, "Cash", "提现")
        if (autoAudit) u.toCard = money(u.toCard + amount - fees)
        u.message("SysMessage", "Withdraw", if (autoAudit) "您申请的${amount}元提现已到账" else "您申请的${amount}元提现已提交，正在审核")
        return w
    }

    private fun launchActivityWithdrawal(c: Call): Any {
        val u = user(c)
        val a = activityList(u).firstOrNull { it["Id"] == c.long("Id") } ?: fail("NotFound", "活动不存在")
        @Suppress("UNCHECKED_CAST")
        if ((a["RouleList"] as List<JsonObject>).any { it.i("FinshedTaskCount") < it.i("FinshTaskCount") }) fail("NotReachPrizeCondition", "未满足提现条件")
        if ("activityWithdrawal:${a["Id"]}" in u.done) fail("DenyGet", "该活动已提现")
        val w = withdraw(u, a["WithdrawalSill"] as Double, a["Fees"] as Double, c.str("ThirdChannel") ?: "", "活动提现", a["AuditType"] == "AutoAudit")
        u.done += "activityWithdrawal:${a["Id"]}"
        return baseRsp(mapOf("Id" to w.id, "EstimatedArrivalTime" to StubServer.time(w.time.plusDays(1))))
    }

    private fun submitWithdraw(c: Call): Any {
        val u = user(c)
        val item = cfg.arr("withdrawItems").firstOrNull { it.l("Id") == c.long("AppWithdrawSettingId") } ?: fail("NotFound", "提现档位不存在")
        if (u.withdrawals.count { it.time.toLocalDate() == today() && it.amount == item.d("Amount") } >= item.i("PerDayLimitCount"))
            fail("DenyGet", "今日该档位提现次数已用完")
        val w = withdraw(u, item.d("Amount"), item.d("Fees"), c.str("ThirdChannel") ?: "", item.s("CashRemark"), false)
        return baseRsp(mapOf("Id" to w.id, "EstimatedArrivalTime" to StubServer.time(w.time.plusDays(1))))
    }

    private fun withdrawItem(w: Withdrawal) = mapOf("Id" to w.id, "Amount" to w.amount, "CreateTime" to StubServer.time(w.time),
        "State" to w.state, "ThirdChannel" to w.channel, "Remark" to w.remark, "CashState" to w.state)

    private fun withdrawDetail(c: Call): Any {
        val u = user(c)
        val w = u.withdrawals.firstOrNull { it.id == c.long("WithdrawId") } ?: fail("NotFound", "提现记录不存在")
        return baseRsp(mapOf("Id" to w.id, "UserId" to u.id, "BatchNo" to "W${w.id}", "Amount" to w.amount, "Fees" to w.fees,
            "AmountToCredit" to money(w.amount - w.fees), "CreateTime" to StubServer.time(w.time), "CashState" to w.state, "State" to w.state,
            "AuditedTime" to null, "Remark" to w.remark, "ThirdChannel" to w.channel, "ThirdPayeeAccount" to w.account,
            "ThirdPayeeNickName" to u.nickName, "ThirdPayeeRealName" to w.realName, "GetCashTime" to null))
    }

    private fun setAccount(c: Call, ali: Boolean): Any {
        val u = user(c)
        val name = c.str(if (ali) "AliPayRealName" else "WeChatRealName")
        val account = c.str(if (ali) "AliPayAccount" else "WeChatAccount")
        if (name.isNullOrBlank() || account.isNullOrBlank()) fail("ParamsError", "请填写姓名和账号")
        if (ali) { u.aliName = name; u.aliAccount = account } else { u.wxName = name; u.wxAccount = account }
        return baseRsp(null)
    }

    // ---- invitation ----

    private fun bindInvitation(c: Call): Any {
        val u = user(c)
        val parent = users.firstOrNull { it.code == c.str("InvitationCode")?.trim() } ?: fail("ParamsError", "邀请码不存在")
        if (parent == u) fail("ParamsError", "不能填写自己的邀请码")
        if (u.parentId != 0L) fail("DenyGet", "已绑定邀请码")
        if (generateSequence(parent) { p -> users.firstOrNull { it.id == p.parentId } }.any { it == u }) fail("ParamsError", "不能绑定下级的邀请码")
        u.parentId = parent.id
        u.addGold(taskPrize("BandingInvicationCode"), "InviteesFirstPrize", "绑定邀请码")
        parent.addGold(INVITE_GOLD, "InvicationFirstPrize", "邀请好友${u.nickName}")
        parent.message("HotActivity", "Text", "${u.nickName}填写了您的邀请码，奖励${INVITE_GOLD}金币")
        return baseRsp(null)
    }

    private fun invitationBase(c: Call): Any {
        val u = user(c)
        val base = cfg.getAsJsonObject("invitation")
        return baseRsp(obj(base, "InvitationShare" to base.arr("InvitationShare").map { obj(it, "LinkUrl" to it.s("LinkUrl").replace("{code}", u.code)) }))
    }

    private fun inviteIncome(u: User) = u.goldFlows.filter { it.type == "InvicationFirstPrize" }.sumOf { it.onPrice } / GOLD_PER_RMB.toDouble()

    private fun rankList(c: Call): Any {
        val ranked = users.filter { apprentices(it).isNotEmpty() }.sortedWith(compareByDescending<User> { apprentices(it).size }.thenBy { it.id })
        val me = users.firstOrNull { it.token.isNotEmpty() && it.token == c.envStr("AuthToken") }
        return baseRsp(mapOf("MyRank" to (ranked.indexOf(me) + 1), "RankDate" to today().toString(), "Rank" to ranked.take(50).map {
            mapOf("Name" to it.nickName, "HeadUrl" to it.head, "Income" to money(inviteIncome(it)), "Apprentice" to apprentices(it).size)
        }))
    }

    private fun apprenticeList(c: Call): Any = baseRsp(mapOf("ApprenticeInfos" to apprentices(user(c)).map {
        mapOf("UserId" to it.id, "HeadUrl" to it.head, "NickName" to it.nickName, "RegisterTime" to StubServer.time(it.registered))
    }))

    /** Marquee lines from the latest flows of the given types across all users. */
    private fun marquee(types: Set<String>) = baseRsp(mapOf("PrizeMarquee" to users.flatMap { u -> u.goldFlows.filter { it.type in types }.map { u to it } }
        .sortedByDescending { it.second.id }.take(20).map { (u, f) -> "${u.nickName.take(1)}**${f.reason}获得${f.onPrice}金币" }))

    // ---- messages, feedback ----

    private fun messageDto(u: User, m: Message) = mapOf("UserToMessageId" to m.id, "UserId" to u.id, "MessageId" to m.id,
        "MessageClassification" to m.cls, "MessageTemp" to m.temp, "MessageContent" to m.content, "MessageConver" to m.cover,
        "MessageUrl" to m.url, "ReceiveTime" to StubServer.time(m.time), "HaveRead" to m.read)

    private fun messages(c: Call): Any {
        val u = user(c)
        val list = u.messages.filter { it.cls == c.str("MessageClaEnum") }.sortedByDescending { it.id }
        val page = pageRsp(list.map { messageDto(u, it) }, c.int("PageNum"), c.int("PageSize"))
        val size = c.int("PageSize").coerceAtLeast(1)
        list.drop((c.int("PageNum").coerceAtLeast(1) - 1) * size).take(size).forEach { it.read = true }
        return page
    }

    private fun addFeedback(c: Call): Any {
        val u = user(c)
        val content = c.str("TopicContent")?.takeIf { it.isNotBlank() } ?: fail("ParamsError", "请填写反馈内容")
        if (content.length > 300) fail("ParamsError", "反馈内容过长")
        u.feedbacks += Feedback(id(), c.str("TopicType") ?: "Other", content, listOf(c.str("TopicImg1"), c.str("TopicImg2"), c.str("TopicImg3")), now())
        return baseRsp(null)
    }

    // ---- setting, ads ----

    private fun globalSetting(c: Call): Any {
        val g = cfg.getAsJsonObject("appGlobalSetting")
        val latest = cfg.getAsJsonObject("latestVersion")
        val appVer = c.env.get("AppVer")?.takeUnless { it.isJsonNull }?.asInt ?: 0
        return baseRsp(obj(g, "UpGrande" to obj(latest, "IsUpGrande" to (latest.i("NewVersionNo") > appVer)),
            "AppSetting" to obj(g.getAsJsonObject("AppSetting"), "GoldToRmb" to GOLD_PER_RMB),
            "NewbieTaskPrizeUnit" to "Gold", "NewbieTaskPrize" to NEWBIE_PRIZE.toFloat()))
    }

    private val adTurns = mutableMapOf<String, Int>()

    private fun ads(c: Call): List<JsonObject> = cfg.arr("h5Ads").filter { it.s("AdveringSpaceName") == c.str("AdveringSpaceName") }

    /** One ad of the space, taking turns per device. */
    private fun h5Ad(c: Call): Any {
        val list = ads(c)
        if (list.isEmpty()) return baseRsp(null)
        val key = c.envStr("DeviceNo") + "/" + c.str("AdveringSpaceName")
        val turn = adTurns.merge(key, 1, Int::plus)!! - 1
        return baseRsp(list[turn % list.size])
    }

    override fun failure(f: Fail) = baseRsp(null, f.code, f.message ?: "")

    override val routes: Map<String, (Call) -> Any?> = mapOf(
        "/account/login_by_wechat" to { c -> login(c, "wx") },
        "/account/login_by_qq" to { c -> login(c, "qq") },
        "/account/base_info" to { c -> baseRsp(baseInfo(user(c))) },
        "/account/account_info" to { c -> baseRsp(accountInfo(user(c))) },
        "/account/flow" to { c -> user(c).let { u -> pageRsp(u.cashFlows.reversed().map { mapOf("Id" to it.id, "UserId" to u.id,
            "AddTime" to StubServer.time(it.time), "OnPrice" to it.onPrice, "Reason" to it.reason, "FlowType" to it.type) }, c.int("PageNum"), c.int("PageSize")) } },
        "/account/gold_flow" to { c -> user(c).let { u -> pageRsp(u.goldFlows.reversed().map { mapOf("Id" to it.id, "AppId" to 1, "UserId" to u.id,
            "OnPrice" to it.onPrice, "AfterPrice" to it.afterPrice, "FlowType" to it.type, "Reason" to it.reason, "AddTime" to StubServer.time(it.time)) },
            c.int("PageNum"), c.int("PageSize")) } },
        "/account/newbie_surprise" to ::redEnvelope,
        "/account/gold_2_rmb" to ::goldToRmb,
        "/account/logout" to { c -> user(c).token = ""; baseRsp(null) },
        "/account/welcome" to ::welcome,
        "/account/edit_profile" to ::editProfile,
        "/account/today_earn" to ::todayEarn,
        "/activity/unpack_no" to { c -> baseRsp(boxState(user(c))) },
        "/activity/unpack" to ::openBox,
        "/activity/double_unpack" to ::doubleOpenBox,
        "/activity/missions" to ::jobCenter,
        "/activity/read_strategy_prize" to ::browseStrategyPrize,
        "/activity/share_prize" to ::shareBill,
        "/activity/check_share" to { c -> baseRsp(mapOf("IsCompleted" to ("bill:${today()}" in user(c).done))) },
        "/activity/invite_prize_marquee" to { _ -> marquee(setOf("InvicationFirstPrize")) },
        "/activity/game_prize_marquee" to { _ -> marquee(setOf("PlayGame", "IncentiveVideo")) },
        "/activity/invitation_rank_list" to ::rankList,
        "/activity/check_newbie_task_completed" to { c -> baseRsp(newbieState(user(c))) },
        "/activity/receive_newbie_task_award" to ::receiveNewbieReward,
        "/activity/my_aprentice_rank_list" to ::apprenticeList,
        "/withdraw/activity/list" to { c -> baseRsp(activityList(user(c))) },
        "/withdraw/activity/can" to { c -> baseRsp(mapOf("CanWithdrawal" to user(c).withdrawals.none { it.state == "Auditing" })) },
        "/withdraw/activity/launch" to ::launchActivityWithdrawal,
        "/ad/h5" to ::h5Ad,
        "/ad/h5_2" to { c -> baseRsp(ads(c)) },
        "/app/report" to ::globalSetting,
        "/article/report" to ::reportBrowsing,
        "/article/prize" to ::browseReward,
        "/daily/watch_video_sign_in/infos" to ::dailyWatchCheck,
        "/daily/watch_video_sign_in/today_info" to ::todayWatchInfo,
        "/daily/watch_video_sign_in" to ::watchVideoSignIn,
        "/daily/sign_in/today_info" to ::todaySignInfo,
        "/daily/sign_in" to ::signIn,
        "/daily/sign_in/double" to ::doubleSignIn,
        "/daily/sign_in/install" to ::installSignIn,
        "/daily/sign_in/restart" to ::restartSignIn,
        "/daily/share/url" to ::shareLink,
        "/incentive_video/report" to ::reportScore,
        "/invite/base_info" to ::invitationBase,
        "/invite/binding" to ::bindInvitation,
        "/invite/share" to ::shareLink,
        "/msg/no" to { c -> user(c).messages.filter { !it.read }.let { m -> baseRsp(mapOf("AllMessageCount" to m.size,
            "SystemMessageCount" to m.count { it.cls == "SysMessage" }, "ActivityMessageCount" to m.count { it.cls == "HotActivity" })) } },
        "/msg" to ::messages,
        "/msg/quick" to { c -> user(c).let { u -> baseRsp(u.messages.filter { it.cls == c.str("MessageClaEnum") }.sortedByDescending { it.id }
            .take(c.int("Num")).map { messageDto(u, it) }) } },
        "/withdraw/account_info" to { c -> user(c).let { u -> baseRsp(mapOf("UserId" to u.id, "AliPayRealName" to u.aliName,
            "AliPayAccount" to u.aliAccount, "WeChatRealName" to u.wxName, "WeChatAccount" to u.wxAccount, "WeChatNickName" to u.wxName)) } },
        "/withdraw/info" to { c -> user(c); baseRsp(mapOf("List" to cfg.arr("withdrawItems").map { obj(it, "AmountToCredit" to money(it.d("Amount") - it.d("Fees"))) })) },
        "/withdraw/set_alipay" to { c -> setAccount(c, true) },
        "/withdraw/set_wechat2" to { c -> setAccount(c, false) },
        "/withdraw/apply" to ::submitWithdraw,
        "/withdraw/records" to { c -> pageRsp(user(c).withdrawals.reversed().map(::withdrawItem), c.int("PageNum"), c.int("PageSize")) },
        "/withdraw/detail" to ::withdrawDetail,
        "/feedback/add" to ::addFeedback,
        "/feedback/not_read_count" to { c -> baseRsp(mapOf("NotReadCount" to user(c).feedbacks.count { it.reply != null && !it.read })) },
    )
}
