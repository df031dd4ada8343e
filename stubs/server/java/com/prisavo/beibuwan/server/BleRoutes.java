package com.prisavo.beibuwan.server;

/** The ble area's endpoints. */
final class BleRoutes {
    private BleRoutes() {
    }

    static void register(Router router, State state) {
    }
}
