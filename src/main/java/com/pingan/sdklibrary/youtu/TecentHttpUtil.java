package com.pingan.sdklibrary.youtu;

/**
 * 腾讯优图 OCR 识别。优图服务在此环境不可达，请求一律回调失败。
 */
public class TecentHttpUtil {

    public interface SimpleCallBack {
        void Succ(String json);

        void error();
    }

    /**
     * @param api       OCR 接口名，如 Constant.Driverlicenseocr
     * @param image     Base64 图片
     * @param cardType  证件类型，0 行驶证，1 驾驶证
     */
    public static void uploadIdCard(String api, String image, String cardType, SimpleCallBack callBack) {
        callBack.error();
    }
}
