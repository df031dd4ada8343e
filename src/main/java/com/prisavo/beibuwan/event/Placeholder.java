package com.prisavo.beibuwan.event;

/** EventBus event without data: the Bluetooth service is connected. */
public class Placeholder {
}
