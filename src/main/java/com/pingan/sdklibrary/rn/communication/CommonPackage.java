/*
 * Registers CameraModule and CommonModule with React Native and supplies no view managers.
 * createNativeModules creates fresh instances on each call and saves them in public fields so host
 * code can reach them.
 */
package com.pingan.sdklibrary.rn.communication;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 对外提供：常规模块
 */
public class CommonPackage implements ReactPackage {
    /**
     * Null until createNativeModules runs, and afterwards set to the latest instances.
     */
    public CameraModule mCameraModule;
    public CommonModule mCommonModule;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        mCameraModule = new CameraModule(reactContext);
        mCommonModule = new CommonModule(reactContext);

        modules.add(mCameraModule);
        modules.add(mCommonModule);

        return modules;

    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

}
