package com.prisavo.beibuwan.server;

/** The card area's endpoints. */
final class CardRoutes {
    private CardRoutes() {
    }

    static void register(Router router, State state) {
    }
}
