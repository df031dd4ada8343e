package com.prisavo.beibuwan.server;

/** The sdk area's endpoints. */
final class SdkRoutes {
    private SdkRoutes() {
    }

    static void register(Router router, State state) {
    }
}
