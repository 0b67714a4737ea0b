/*
 * Maps a service interface name string to AdjustServiceImpl, so the provider can be found by type
 * instead of path.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IProviderGroup;
import com.gs.android.adjustlib.AdjustServiceImpl;

import java.util.Map;

public class Router$$Providers$$adjustLib implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path and group match the "adjust" group's entry for the same class.
    providers.put("com.gs.android.base.service.IAdJustService", RouteMeta.build(RouteType.PROVIDER, AdjustServiceImpl.class, "/adjust/service", "adjust", null, -1, Integer.MIN_VALUE));
  }
}
