package com.prisavo.beibuwan.server;

/** The life area's endpoints. */
final class LifeRoutes {
    private LifeRoutes() {
    }

    static void register(Router router, State state) {
    }
}
