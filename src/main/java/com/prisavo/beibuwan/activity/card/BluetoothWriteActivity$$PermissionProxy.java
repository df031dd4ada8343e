/*
 * Routes permission results to BluetoothWriteActivity. Request code 2 is the only one handled: a
 * grant calls onLocationGranted and a denial calls onLocationDenied. Other codes are ignored, and
 * no rationale is ever shown.
 */
package com.prisavo.beibuwan.activity.card;

import com.zhy.m.permission.PermissionProxy;

public class BluetoothWriteActivity$$PermissionProxy implements PermissionProxy<BluetoothWriteActivity> {
  @Override
  public void grant(BluetoothWriteActivity source, int requestCode) {
    if (requestCode != 2) return;
    source.onLocationGranted();
  }

  @Override
  public void denied(BluetoothWriteActivity source, int requestCode) {
    if (requestCode != 2) return;
    source.onLocationDenied();
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }

  @Override
  public void rationale(BluetoothWriteActivity source, int requestCode) {
  }
}
