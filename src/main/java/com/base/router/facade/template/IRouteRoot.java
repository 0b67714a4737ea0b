package com.base.router.facade.template;

import java.util.Map;

/**
 * A module's root table: each group name with the class that loads that group's routes.
 */
public interface IRouteRoot {
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
