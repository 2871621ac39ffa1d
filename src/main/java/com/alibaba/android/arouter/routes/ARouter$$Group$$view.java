/*
 * Fills the route table of group "view" with one entry per screen, each mapping a path string to
 * the activity class opened for it. The root table in ARouter$$Root$$app names this class under
 * the key "view", and these entries go into the atlas map passed to loadInto. The group string in
 * every RouteMeta and the "/view/" prefix of every path both match that key. All 22 entries are
 * activity routes with no parameter map and the same two trailing numbers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/**
 * The routes of group "view", in the form arouter-compiler generates from the {@code @Route} annotations.
 */
public class ARouter$$Group$$view implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each map key repeats the path argument, so a lookup by that path finds a meta naming the
    // same path; a change to one must be made to the other as well.
    atlas.put("/view/activity/balance_record", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.BalanceOfPaymentsRecordsActivity.class, "/view/activity/balance_record", "view", null, -1, -2147483648));
    atlas.put("/view/activity/bind_alipay", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.BindAlipayInfoActivity.class, "/view/activity/bind_alipay", "view", null, -1, -2147483648));
    // Keys match only as whole strings, so bind_alipay above and binding_invitation_code here are
    // separate routes despite the shared start.
    atlas.put("/view/activity/binding_invitation_code", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.BindingInvitationCodeActivity.class, "/view/activity/binding_invitation_code", "view", null, -1, -2147483648));
    atlas.put("/view/activity/channel_manager", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.ChannelManagerActivity.class, "/view/activity/channel_manager", "view", null, -1, -2147483648));
    atlas.put("/view/activity/classify_detail", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.ClassifyDetailActivity.class, "/view/activity/classify_detail", "view", null, -1, -2147483648));
    // Path and class name differ here: /view/activity/collection opens ArticleCollectionActivity,
    // so a search by class name won't turn up the path.
    atlas.put("/view/activity/collection", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.ArticleCollectionActivity.class, "/view/activity/collection", "view", null, -1, -2147483648));
    atlas.put("/view/activity/edit_profile", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.EditProfileActivity.class, "/view/activity/edit_profile", "view", null, -1, -2147483648));
    atlas.put("/view/activity/home", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.HomeActivity.class, "/view/activity/home", "view", null, -1, -2147483648));
    atlas.put("/view/activity/invited_to_earn", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.InvitedToEarnActivity.class, "/view/activity/invited_to_earn", "view", null, -1, -2147483648));
    atlas.put("/view/activity/login", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.LoginActivity.class, "/view/activity/login", "view", null, -1, -2147483648));
    atlas.put("/view/activity/message_box", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.MessageBoxActivity.class, "/view/activity/message_box", "view", null, -1, -2147483648));
    // /view/activity/permission opens PermissionCheckActivity; the path names the screen only in
    // part.
    atlas.put("/view/activity/permission", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.PermissionCheckActivity.class, "/view/activity/permission", "view", null, -1, -2147483648));
    atlas.put("/view/activity/setting", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.SettingActivity.class, "/view/activity/setting", "view", null, -1, -2147483648));
    atlas.put("/view/activity/short_video_detail", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.ShortVideoDetailActivity.class, "/view/activity/short_video_detail", "view", null, -1, -2147483648));
    // storage and storage_short_video_detail are separate keys; the longer path does not fall
    // under the shorter one.
    atlas.put("/view/activity/storage", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.StorageActivity.class, "/view/activity/storage", "view", null, -1, -2147483648));
    atlas.put("/view/activity/storage_short_video_detail", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.StorageShortVideoDetailActivity.class, "/view/activity/storage_short_video_detail", "view", null, -1, -2147483648));
    atlas.put("/view/activity/submit_withdraw", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.SubmitWithdrawActivity.class, "/view/activity/submit_withdraw", "view", null, -1, -2147483648));
    // Not the same screen as /ui/activity/web in the ui group, which opens GeneralWebViewActivity
    // from another package; the two web screens are reached by different paths and groups.
    atlas.put("/view/activity/tbs_general_web_view", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.TbsGeneralWebViewActivity.class, "/view/activity/tbs_general_web_view", "view", null, -1, -2147483648));
    atlas.put("/view/activity/upload_works", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.UploadWorksActivity.class, "/view/activity/upload_works", "view", null, -1, -2147483648));
    // The path shortens the class name: video_task_des opens VideoTaskDescriptionActivity.
    atlas.put("/view/activity/video_task_des", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.VideoTaskDescriptionActivity.class, "/view/activity/video_task_des", "view", null, -1, -2147483648));
    // withdraw, withdraw_record and submit_withdraw are three separate routes to three activities.
    atlas.put("/view/activity/withdraw", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.WithdrawActivity.class, "/view/activity/withdraw", "view", null, -1, -2147483648));
    // A later put with an existing key replaces the earlier meta in the atlas, so each path here
    // must stay unique within the group.
    atlas.put("/view/activity/withdraw_record", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.mvp.view.activity.WithdrawRecordActivity.class, "/view/activity/withdraw_record", "view", null, -1, -2147483648));
  }
}
