/*
 * Maps group name "adjust" to Router$$Group$$adjust, the class that fills in that group's routes.
 */
package com.base.router.routes;

import com.base.router.facade.template.IRouteGroup;
import com.base.router.facade.template.IRouteRoot;

import java.util.Map;

public class Router$$Root$$adjustLib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Stores the class, not an instance.
    routes.put("adjust", Router$$Group$$adjust.class);
  }
}
