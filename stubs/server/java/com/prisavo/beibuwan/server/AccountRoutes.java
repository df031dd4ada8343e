package com.prisavo.beibuwan.server;

/** The account area's endpoints. */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(Router router, State state) {
    }
}
