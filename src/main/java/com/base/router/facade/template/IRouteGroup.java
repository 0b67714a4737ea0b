package com.base.router.facade.template;

import com.base.annotation.model.RouteMeta;

import java.util.Map;

/**
 * One group's routes, keyed by path; loaded the first time a path of the group is asked for.
 */
public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
