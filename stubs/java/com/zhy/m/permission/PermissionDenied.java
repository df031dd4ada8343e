// Stand-in for MPermissions (com.zhy.m.permission): marks the method run when a request code is denied.
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface PermissionDenied {
    int value();
}
