package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/**
 * The routes of group "ui", in the form arouter-compiler generates from the {@code @Route} annotations.
 */
public class ARouter$$Group$$ui implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group "ui" must match the path's first segment and the key ARouter$$Root$$app maps to
    // this class.
    atlas.put("/ui/activity/web", RouteMeta.build(RouteType.ACTIVITY, com.melnerex.desktop.webview.GeneralWebViewActivity.class, "/ui/activity/web", "ui", null, -1, -2147483648));
  }
}
