package com.prisavo.beibuwan.d;

/** EventBus event without data: the Bluetooth service is connected. */
public class Placeholder {
}
