package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/**
 * The route groups of module "app", in the form arouter-compiler generates.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Each key is a group name and must equal the group string used in that class's entries.
    routes.put("ui", ARouter$$Group$$ui.class);
    routes.put("view", ARouter$$Group$$view.class);
  }
}
