// Stand-in for MPermissions (com.zhy.m.permission): routes a request code to the target's annotated methods.
package com.zhy.m.permission;

public interface PermissionProxy<T> {

    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
