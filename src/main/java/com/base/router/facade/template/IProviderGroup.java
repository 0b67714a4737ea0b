package com.base.router.facade.template;

import com.base.annotation.model.RouteMeta;

import java.util.Map;

/**
 * A module's providers, keyed by the full name of the service interface.
 */
public interface IProviderGroup {
    void loadInto(Map<String, RouteMeta> providers);
}
