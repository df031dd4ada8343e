/*
 * Opens and pre-downloads mini programs. A launch link is parsed into an AppletModel, and the
 * server is asked for the program's status, type and package URL. An RN program is then fetched as
 * a zip, unpacked on a worker thread and started in CustomReactActivity; an H5 program opens in a
 * web page activity. Both entry points share the path fields and the openMiniProgram flag, so the
 * flag set by the latest call decides whether a finished download is launched. The constructor
 * registers a broadcast receiver, so onDestroy is needed to unregister it, dispose the pending
 * query and cancel the download.
 */
package com.pingan.sdklibrary.rn.applet;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;
import com.pingan.sdklibrary.activity.CustomReactActivity;
import com.pingan.sdklibrary.activity.WebViewActivity;
import com.pingan.sdklibrary.model.MsgEvent;
import com.pingan.sdklibrary.net.net.BaseObserver;
import com.pingan.sdklibrary.net.net.CRequest;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.rn.model.AppletModel;
import com.pingan.sdklibrary.rn.model.RequestBeanMiniProgramUpdate;
import com.pingan.sdklibrary.utils.ApiFactory;
import com.pingan.sdklibrary.utils.FileUtils;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.JsBundleUtils;
import com.pingan.sdklibrary.utils.LogUtil;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.RxBus;
import com.pingan.sdklibrary.utils.StringUtil;
import com.pingan.sdklibrary.utils.ToastUtil;
import com.pingan.sdklibrary.utils.ZipUtil;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * AppletManager
 * 小程序管理打开类
 */
public class AppletManager {

    /**
     * Model of the program being downloaded or opened; set by downLoadBundleZip and read by
     * excuteMiniProgram.
     */
    private AppletModel mAppletModel;
    private String mzipFolderPath;
    private String muncompressFolderPath;
    private String mjsBundleRootPath;
    /**
     * The path fields below are all derived per program and version in downLoadBundleZip, and read
     * later by the download listener and the handler.
     */
    private String mjsBundleFullPath;
    private String mzipFullPath;
    private String mmoduleName;

    private Activity mActivity;
    /**
     * Current download, kept so onDestroy can cancel it.
     */
    private DownloadTask task;
    private BaseObserver<AppletModel> mBaseObserver;
    private AppletCallBack appletCallBack;

    /**
     * True when the flow came from openMiniProgram and false for a pre-download. It is checked
     * after unzipping, and when a bundle already exists, to decide whether to launch.
     */
    private boolean openMiniProgram = true;

    public AppletManager(Activity activity, AppletCallBack callBack) {
        this.mActivity = activity;
        this.appletCallBack = callBack;

        registerDownloadBroadcast();
    }

    /**
     * Progress of the query and the download is reported to the caller through this interface;
     * tokenInvalid is called when the user-invalid broadcast arrives.
     */
    public interface AppletCallBack {

        void queryAppletStatus(boolean success, String msg);

        void downloadAppletStart();

        void downloadAppletComplete(boolean success, String msg);

        void authorizationResult(boolean success);

        void tokenInvalid();
    }

    /**
     * 注册下载完成及用户失效广播
     */
    private void registerDownloadBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction("com.pa.citycard.user.invalid.web.action");
        // The receiver acts only on the user-invalid action; the priority matters only for ordered
        // broadcasts.
        intentFilter.setPriority(100);
        mActivity.registerReceiver(receiver, intentFilter);
    }

    /**
     * 卸载广播
     */
    public void unRegisterDownloadBroadcast() {
        // Guarded so a second call does nothing. Nulling mActivity also keeps the handler from
        // launching after destroy.
        if (receiver != null && mActivity != null) {
            mActivity.unregisterReceiver(receiver);
            receiver = null;
            mActivity = null;
        }
    }

    /**
     * Runs on the main thread once the worker thread has finished unzipping; the message content
     * is ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For a pre-download nothing happens here, so the unzipped bundle is kept for a later
            // open and the zip is not deleted.
            if (openMiniProgram) {
                if (mActivity != null) {                    //onDestroy 后不再打开
                    excuteMiniProgram();
                }
                FileUtils.deleteFile(mzipFullPath);         //解压后删掉已下载的原始ZIP包
            }
        }
    };

    /**
     * 预下载小程序
     */
    public void downloadMiniProgram(AppletModel appletModel) {
        // Clearing the flag makes the download path stop after unzipping instead of launching.
        // judgeMiniProgramUpdate queries the API's default endpoint rather than a URL taken from a
        // link.
        openMiniProgram = false;
        judgeMiniProgramUpdate(appletModel);
    }

    /**
     * 打开小程序主入口
     */
    public void openMiniProgram(String openUrl) {

        // An empty link is ignored without any message.
        if (StringUtil.isNotEmpty(openUrl)) {

            openMiniProgram = true;
            AppletModel appletModel = new AppletModel();

            //解析链接拿到http请求路径
            String requestUrl = CRequest.UrlPage(openUrl);
            // The request URL extracted by CRequest.UrlPage is stored only when non-empty.
            if (StringUtil.isNotEmpty(requestUrl)) {
                appletModel.setRequestUrl(requestUrl);
            }

            //解析请求参数
            Map<String, String> params = CRequest.URLRequest(openUrl);

            // The index page is URL-decoded and saved in preferences; for example "%2Fhome"
            // becomes "/home". An empty index clears the saved value, while a link with no index
            // key leaves the preference untouched.
            if (params.containsKey("index")) {
                String indexPageUrl = params.get("index");
                if (StringUtil.isNotEmpty(indexPageUrl)) {
                    indexPageUrl = URLDecoder.decode(indexPageUrl);
                    appletModel.setIndexPageUri(indexPageUrl);
                    PreferenceUtils.setPrefString(mActivity, "aplet_index_url", indexPageUrl);
                } else {
                    PreferenceUtils.setPrefString(mActivity, "aplet_index_url", "");
                }
            }

            // The code key is required: without it a toast is shown and no request is made. A
            // present but empty code still continues, just without a program code.
            if (params.containsKey("code")) {
                String code = params.get("code");
                if (StringUtil.isNotEmpty(code)) {
                    appletModel.setProgramCode(code);
                }
            } else {
                ToastUtil.showShort("非法地址");
                return;
            }

            // The remaining optional parameters are copied only when they are non-empty.
            if (params.containsKey("type")) {
                String type = params.get("type");
                if (StringUtil.isNotEmpty(type)) {
                    appletModel.setProgramType(type);
                }
            }

            if (params.containsKey("mCode")) {
                String mCode = params.get("mCode");
                if (StringUtil.isNotEmpty(mCode)) {
                    appletModel.setMerchantCode(mCode);
                }
            }

            if (params.containsKey("token")) {
                String token = params.get("token");
                if (StringUtil.isNotEmpty(token)) {
                    appletModel.setToken(token);
                }
            }

            if (params.containsKey("class_type")) {
                String class_type = params.get("class_type");
                if (StringUtil.isNotEmpty(class_type)) {
                    appletModel.setClassType(class_type);
                }
            }

            queryMiniProgramInfo(appletModel);
        }
    }

    /**
     * 查询小程序信息
     */
    private void queryMiniProgramInfo(AppletModel appletModel) {

        // The body carries merchant code, program code, index and type, serialized by
        // GsonUtils.getSignString and sent as UTF-8 JSON.
        RequestBeanMiniProgramUpdate requestBeanMiniProgramUpdate = new RequestBeanMiniProgramUpdate();
        requestBeanMiniProgramUpdate.setMerchantCode(appletModel.getMerchantCode());
        requestBeanMiniProgramUpdate.setProgramCode(appletModel.getProgramCode());
        requestBeanMiniProgramUpdate.setIndex(appletModel.getIndexPageUri());
        requestBeanMiniProgramUpdate.setType(appletModel.getProgramType());
        String jsonRequest = GsonUtils.getSignString(requestBeanMiniProgramUpdate);

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonRequest);
        // Posts to the request URL taken from the link.
        Observable observable = ApiFactory
                .getAppApi()
                .queryMiniProgramUpdate(appletModel.getRequestUrl(), body);

        // Kept in a field so onDestroy can dispose it while the request is pending.
        mBaseObserver = new BaseObserver<AppletModel>(mActivity) {

            @Override
            public void onSucess(AppletModel data) {

                // Status "disable" means the program has been withdrawn. Any other non-empty
                // status counts as available, while null data or an empty status is reported as a
                // failure.
                if (data != null && !StringUtil.isEmpty(data.getStatus())) {
                    if (data.getStatus().equals("disable")) {
                        appletCallBack.queryAppletStatus(false, "该服务已下架");
                        ToastUtil.showShort("该服务已下架");
                    } else {
                        appletCallBack.queryAppletStatus(true, "");
                        // The response model is used from here on, so the index from the link is
                        // copied into it. The names go the other way, into the link model, which
                        // the H5 branch passes on.
                        data.setIndexPageUri(appletModel.getIndexPageUri());
                        appletModel.setProgramName(data.getProgramName());
                        appletModel.setMerchantName(data.getMerchantName());

                        // RN downloads the bundle, using the merchant code from the link. For H5,
                        // one fixed program code is opened through an implicit intent carrying its
                        // URL, and every other code opens WebViewActivity with the package URL.
                        // Any other type does nothing.
                        if (data.getProgramType().equals("RN")) {
                            data.setMerchantCode(appletModel.getMerchantCode());
                            downLoadBundleZip(data);
                        } else if (data.getProgramType().equals("H5")) {
                            if (data.getProgramCode().equals("5C939D6A9EECA4039CDD9ADD")) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.gxecad.webpage");
                                Bundle bundle = new Bundle();
                                bundle.putString("url", data.getAndroidVersionUrl());
                                intent.putExtras(bundle);
                                mActivity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mActivity, WebViewActivity.class);
                                appletModel.setRequestUrl(data.getAndroidVersionUrl());
                                intent.putExtra("mini_app_info", appletModel);
                                mActivity.startActivity(intent);
                            }
                        }
                    }
                } else {
                    appletCallBack.queryAppletStatus(false, "获取小程序信息失败");
                    ToastUtil.showShort("获取小应用信息失败");
                }
            }

            // Only failures show the server message; auto-login and error callbacks are left
            // empty.
            @Override
            public void onFail(String message) {
                ToastUtil.showShort(message);
            }

            @Override
            public void onAutoLogin() {
            }

            @Override
            public void onError() {
            }
        };

        observable.compose(RxSchedulers.<AppletModel>compose()).subscribe(mBaseObserver);
    }

    /**
     * 查询小程序信息
     */
    private void judgeMiniProgramUpdate(AppletModel appletModel) {

        // Same body as queryMiniProgramInfo, but it is sent to the default endpoint and the
        // observer is built with false. No toasts are shown, and onFail is silent.
        Observable observable;

        RequestBeanMiniProgramUpdate requestBeanMiniProgramUpdate = new RequestBeanMiniProgramUpdate();
        requestBeanMiniProgramUpdate.setMerchantCode(appletModel.getMerchantCode());
        requestBeanMiniProgramUpdate.setProgramCode(appletModel.getProgramCode());
        requestBeanMiniProgramUpdate.setIndex(appletModel.getIndexPageUri());
        requestBeanMiniProgramUpdate.setType(appletModel.getProgramType());
        String jsonRequest = GsonUtils.getSignString(requestBeanMiniProgramUpdate);

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonRequest);
        observable = ApiFactory
                .getAppApi()
                .queryMiniProgramUpdate(body);

        observable.compose(RxSchedulers.<AppletModel>compose()).subscribe(new BaseObserver<AppletModel>(mActivity, false) {

            @Override
            public void onSucess(AppletModel data) {
                if (data != null && !StringUtil.isEmpty(data.getStatus())) {
                    if (data.getStatus().equals("disable")) {
                        appletCallBack.queryAppletStatus(false, "小程序已下架");
                    } else {
                        appletCallBack.queryAppletStatus(true, "");

                        data.setIndexPageUri(appletModel.getIndexPageUri());
                        // The RN check reads the type from the caller's model, while the H5 check
                        // reads the type from the response.
                        if (appletModel.getProgramType().equals("RN")) {
                            downLoadBundleZip(data);
                        } else if (data.getProgramType().equals("H5")) {
                            Intent intent = new Intent(mActivity, WebViewActivity.class);
                            appletModel.setRequestUrl(data.getAndroidVersionUrl());
                            intent.putExtra("mini_app_info", appletModel);
                            mActivity.startActivity(intent);
                        }
                    }
                } else {
                    appletCallBack.queryAppletStatus(false, "获取小程序信息失败");
                }
            }

            @Override
            public void onAutoLogin() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFail(String message) {
            }
        });
    }


    /**
     * 先查询版本，如果本地有jsBundle文件，则跳过下载过程，直接进activity打开
     * 未预下载或预下载失败时，先走下载过程在进activity打开
     */
    private void downLoadBundleZip(AppletModel appletModel) {
        // Paths are built from code and version. For example, code "A1" with version 2 gives
        // zip/pA1_v2.zip and the bundle work/pA1_v2/index.android.bundle. A new version code
        // therefore gets its own folder and a fresh download.
        this.mAppletModel = appletModel;
        String code = appletModel.getProgramCode();
        String storageFolderName = "p" + code + "_v" + appletModel.getVersionCode();
        String storageZipName = storageFolderName + ".zip";

        mmoduleName = code;                                 //模块名和项目id一致
        mjsBundleRootPath = FileUtils.getDestinationInExternalFilesDir(mActivity, "work");
        mzipFolderPath = FileUtils.getDestinationInExternalFilesDir(mActivity, "zip");

        //parent
        File diskRootFile = new File(mjsBundleRootPath);
        if (!diskRootFile.exists()) {
            diskRootFile.mkdirs();
        }
        //download
        File downloadFile = new File(mzipFolderPath);
        if (!downloadFile.exists()) {
            downloadFile.mkdirs();
        }

        muncompressFolderPath = mjsBundleRootPath + File.separator + storageFolderName;
        mjsBundleFullPath = muncompressFolderPath + File.separator + "index.android.bundle";
        mzipFullPath = mzipFolderPath + File.separator + storageZipName;

        File jsBundle = new File(mjsBundleFullPath);

        // A non-empty bundle skips the download. When opening it launches at once; a pre-download
        // has nothing more to do.
        if (jsBundle.exists() && jsBundle.length() > 0) {                   //只判断JsBundle是否存在，不判断文件夹是否存在
            if (openMiniProgram) {
                excuteMiniProgram();
            }
        } else {
            String downUrl = appletModel.getAndroidVersionUrl();
            if (TextUtils.isEmpty(downUrl)) {
                appletCallBack.downloadAppletComplete(false, "小程序下载地址为空");
                ToastUtil.showShort("小程序下载地址为空");
            } else {
                // Appends "?v=" and the current time in milliseconds so each request URL differs.
                downUrl += "?v=" + System.currentTimeMillis();
                download(downUrl, storageZipName, mzipFolderPath);
            }
        }
    }

    private void download(String url, String filename, String savePath) {

        File file = new File(savePath);
        // Progress callbacks come at most once per second. setPassIfAlreadyCompleted(false) makes
        // the file download again even if okdownload has it recorded as complete.
        task = new DownloadTask.Builder(url, file)
                .setFilename(filename)
                .setMinIntervalMillisCallbackProcess(1000)
                .setPassIfAlreadyCompleted(false)
                .build();
        task.enqueue(downloadListener);
    }

    private DownloadListener3 downloadListener = new DownloadListener3() {
        @Override
        protected void started(@NonNull DownloadTask task) {
            appletCallBack.downloadAppletStart();
        }

        @Override
        public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
            LogUtil.i("下载进度：" + currentOffset);
        }

        @Override
        protected void completed(@NonNull DownloadTask task) {
            // Success is reported and the bundle path and module name are saved before unzipping
            // starts, so they are stored even if unzipping later fails.
            appletCallBack.downloadAppletComplete(true, "下载成功");
            PreferenceUtils.setPrefString(mActivity, JsBundleUtils.JS_BUNDEL_FILE_PATH, mjsBundleFullPath);
            PreferenceUtils.setPrefString(mActivity, JsBundleUtils.JS_MODULE_NAME, mmoduleName);

            //解压子线程分出
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        ZipUtil.unZipFiles(mzipFullPath, muncompressFolderPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Deleting the partial bundle makes the existence check in
                        // downLoadBundleZip download again next time. Returning here sends no
                        // message, so nothing is launched.
                        FileUtils.deleteFile(mjsBundleFullPath);    //解压不全的包不当作已下载，也不打开
                        return;
                    }
                    // Passes control back to the main-thread handler, which launches the program
                    // and deletes the zip.
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }

        @Override
        protected void canceled(@NonNull DownloadTask task) {
            // A cancel, for example from onDestroy, only logs; the callback gets no completion
            // report.
            LogUtil.i("取消下载");
        }

        @Override
        protected void error(@NonNull DownloadTask task, @NonNull Exception e) {
            LogUtil.i("下载失败");
            // Download errors report failure without a toast.
            appletCallBack.downloadAppletComplete(false, "下载失败");
        }

        @Override
        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
        }

        @Override
        protected void warn(@NonNull DownloadTask task) {
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //user_unvalid_action
            if ("com.pa.citycard.user.invalid.web.action".equals(intent.getAction())) {
                appletCallBack.tokenInvalid();
            }
        }
    };

    /**
     * 打开小程序
     */
    private void excuteMiniProgram() {
        // Reads mAppletModel and the paths set by downLoadBundleZip, so it must run after that
        // method. The index page is passed only when non-empty.
        Intent intent = new Intent(mActivity, CustomReactActivity.class);
        String indexPageUrl = mAppletModel.getIndexPageUri();
        if (StringUtil.isNotEmpty(indexPageUrl)) {      //认为首页地址有效
            intent.putExtra("web_url", indexPageUrl);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString(JsBundleUtils.JS_BUNDEL_FILE_PATH, mjsBundleFullPath);
        bundle.putString(JsBundleUtils.JS_MODULE_NAME, mmoduleName);
        bundle.putSerializable("mini_app_info", mAppletModel);
        // Path, module name and model travel in a nested Bundle under APPLET_BUNDLE_NAME; the
        // activity is started with request code 1000.
        intent.putExtra(JsBundleUtils.APPLET_BUNDLE_NAME, bundle);
        mActivity.startActivityForResult(intent, 1000);
    }

    /**
     * 关闭当前小程序
     */
    public void closeMiniProgram() {
        // Only broadcasts the close action; the closing is done by whatever receives it.
        mActivity.sendBroadcast(new Intent("com.pa.citycard.close.action"));
    }

    public void onDestroy() {
        // Unregistering first also clears mActivity. Cancelling the task afterwards ends in the
        // canceled callback, which only logs.
        unRegisterDownloadBroadcast();
        if (mBaseObserver != null && !mBaseObserver.isDisposed()) {
            mBaseObserver.dispose();
            mBaseObserver = null;
        }
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * 清除SDK保存信息
     */
    public void clearSaveData() {
        // Removes only these two preference keys.
        PreferenceUtils.clearPrefByKey(mActivity, "sdk_user_info");
        PreferenceUtils.clearPrefByKey(mActivity, "aplet_index_url");
    }

    /**
     * SDK传token到小程序
     */
    public void setToken(String token) {

        // Delivers the token to RxBus subscribers as a type 1 MsgEvent.
        MsgEvent msgEvent = new MsgEvent();
        msgEvent.setType(1);
        msgEvent.setMsg(token);
        RxBus.getInstance().post(msgEvent);
    }

}
