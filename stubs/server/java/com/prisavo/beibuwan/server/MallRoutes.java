package com.prisavo.beibuwan.server;

/** The mall area's endpoints. */
final class MallRoutes {
    private MallRoutes() {
    }

    static void register(Router router, State state) {
    }
}
