package com.base.annotation.enums;

/**
 * Kinds of route destination; a PROVIDER is a service started once and shared.
 */
public enum RouteType {
    PROVIDER
}
