/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.prisavo.beibuwan.bean;

public class PukeyData {
}
