package com.prisavo.beibuwan.server;

/** The wallet area's endpoints. */
final class WalletRoutes {
    private WalletRoutes() {
    }

    static void register(Router router, State state) {
    }
}
