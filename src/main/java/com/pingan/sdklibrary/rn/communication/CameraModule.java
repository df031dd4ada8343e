/*
 * Gives JavaScript a promise-based call that opens the system camera and resolves with the URI of
 * the photo it took. openCamera first inserts an empty image row into the shared media store so
 * the camera has somewhere to write. It then saves the promise and that URI in fields and starts
 * the capture activity. onActivityResult, registered in the constructor, settles the saved promise
 * when the matching request code comes back. Only one capture is tracked at a time, so a second
 * openCamera replaces the saved promise and URI. The lifecycle callbacks do nothing.
 */
package com.pingan.sdklibrary.rn.communication;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class CameraModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {


    private static final String MODULE_NAME = "CameraModule";
    /**
     * Results of other requests also reach this listener, so onActivityResult acts only on this
     * code.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE = 100;

    /**
     * These codes go as the first argument of Promise.reject, so JavaScript can tell the failures
     * apart.
     */
    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
    private static final String E_FAILED_TO_CAPTURE = "E_FAILED_TO_CAPTURE";
    private static final String E_NO_IMAGE_DATA_FOUND = "E_NO_IMAGE_DATA_FOUND";
    private static final String E_CAPTURE_CANCELLED = "E_CAPTURE_CANCELLED";

    private ReactApplicationContext mReactContext;
    /**
     * Pending promise of the capture in flight. It is null when none is pending, and
     * onActivityResult then ignores late results.
     */
    private Promise mPickerPromise;
    /** Where the camera app writes the photo of the capture in flight. */
    private Uri mPhotoUri;

    public CameraModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactContext = reactContext;
        mReactContext.addActivityEventListener(this);
        mReactContext.addLifecycleEventListener(this);
    }

    @ReactMethod
    public void openCamera(Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            // Rejects at once without touching the fields, so an earlier pending capture is left
            // as it was.
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
            return;
        }
        // Store the promise to resolve/reject when the camera returns data
        mPickerPromise = promise;
        try {
            final Intent captureIntent =
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mPhotoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            activity.startActivityForResult(captureIntent, REQUEST_CODE_TAKE_PICTURE);
        } catch (Exception e) {
            // If insert or the launch throws, the error goes to JavaScript and the promise is
            // cleared, so a later result for this code is ignored.
            mPickerPromise.reject(E_FAILED_TO_CAPTURE, e);
            mPickerPromise = null;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Results with other request codes, or with no pending promise, pass through untouched.
        if (requestCode == REQUEST_CODE_TAKE_PICTURE && mPickerPromise != null) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if (mPhotoUri != null) {
                    // Removes the empty row inserted by openCamera, so a cancelled capture leaves
                    // no blank media entry.
                    activity.getContentResolver().delete(mPhotoUri, null, null);
                }
                mPickerPromise.reject(E_CAPTURE_CANCELLED, "Capture was cancelled");
            } else if (resultCode == Activity.RESULT_OK) {
                // The camera writes to mPhotoUri and may return no intent, or one without data.
                Uri uri = intent != null && intent.getData() != null ? intent.getData() : mPhotoUri;
                // Null only when the result carries no URI and the earlier insert also gave none.
                if (uri == null) {
                    mPickerPromise.reject(E_NO_IMAGE_DATA_FOUND, "No image data found");
                } else {
                    mPickerPromise.resolve(uri.toString());
                }
            }
            // Cleared after any matching result, including result codes other than OK or
            // cancelled, which settle nothing.
            mPickerPromise = null;
        }
    }

    @Override
    public String getName() {
        // JavaScript finds the module under this name.
        return MODULE_NAME;
    }


    @Override
    public void onNewIntent(Intent intent) {

    }


    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
    }

}
