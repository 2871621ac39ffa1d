// Stand-in for arouter-register, ARouter's Gradle plugin, which a Maven build can't run. At build time the plugin
// writes into LogisticsCenter.loadRouterMap one register call per route class; these are those calls (ARouter's own
// services and the app's route table), loading each class where LogisticsCenter.register puts it. Run before
// ARouter.init, as loadRouterMap is, so that init finds ARouter's interceptor service.
package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;

public class RegisterByPlugin {
    public static void loadRouterMap() {
        new ARouter$$Root$$arouterapi().loadInto(Warehouse.groupsIndex);
        new ARouter$$Providers$$arouterapi().loadInto(Warehouse.providersIndex);
        new ARouter$$Root$$app().loadInto(Warehouse.groupsIndex);
    }
}
