package com.prisavo.beibuwan.server;

/** The highway area's endpoints. */
final class HighwayRoutes {
    private HighwayRoutes() {
    }

    static void register(Router router, State state) {
    }
}
