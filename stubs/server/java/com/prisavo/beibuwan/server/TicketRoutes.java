package com.prisavo.beibuwan.server;

/** The ticket area's endpoints. */
final class TicketRoutes {
    private TicketRoutes() {
    }

    static void register(Router router, State state) {
    }
}
