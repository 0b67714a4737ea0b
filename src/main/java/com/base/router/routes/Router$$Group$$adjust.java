/*
 * Adds provider route "/adjust/service", group "adjust", backed by AdjustServiceImpl, to the
 * caller's map.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;
import com.gs.android.adjustlib.AdjustServiceImpl;

import java.util.Map;

public class Router$$Group$$adjust implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key repeats the path given to RouteMeta.build, so an existing entry under that key
    // is replaced.
    atlas.put("/adjust/service", RouteMeta.build(RouteType.PROVIDER, AdjustServiceImpl.class, "/adjust/service", "adjust", null, -1, Integer.MIN_VALUE));
  }
}
