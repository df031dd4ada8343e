/*
 * Declares the client's HTTP endpoints for Retrofit, covering the home page, mall, user account,
 * wallet, cards, orders, vehicles, intercity tickets, articles and payments. Retrofit builds an
 * implementation at runtime, so no request is sent until the returned RxJava Observable is
 * subscribed. Most endpoints post form-urlencoded fields, usually including the session token, to
 * paths resolved against the configured base URL. The result comes back wrapped in ApiResponse,
 * with a ListResponse inside where the server returns a list. The two scenic-payment calls are the
 * exception: they post a raw RequestBody to absolute URLs, which override the base URL, and are
 * decoded as BaseCallModel instead.
 */
package com.prisavo.beibuwan.api;

import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.AddressData;
import com.prisavo.beibuwan.bean.AppInfoData;
import com.prisavo.beibuwan.bean.BBSAfficheData;
import com.prisavo.beibuwan.bean.BBSBroadData;
import com.prisavo.beibuwan.bean.BalancePayData;
import com.prisavo.beibuwan.bean.BalanceQueryBean;
import com.prisavo.beibuwan.bean.BranchData;
import com.prisavo.beibuwan.bean.CarData;
import com.prisavo.beibuwan.bean.CarDataWithAuthorized;
import com.prisavo.beibuwan.bean.CardListData;
import com.prisavo.beibuwan.bean.CardOrderEditData;
import com.prisavo.beibuwan.bean.CommonProblemData;
import com.prisavo.beibuwan.bean.DepartCityData;
import com.prisavo.beibuwan.bean.ErWeiMaSMSData;
import com.prisavo.beibuwan.bean.ExpressInfoData;
import com.prisavo.beibuwan.bean.GKXOderDetailsData;
import com.prisavo.beibuwan.bean.GkxBBSBroadData;
import com.prisavo.beibuwan.bean.GkxQuestionData;
import com.prisavo.beibuwan.bean.GoodsCommentData;
import com.prisavo.beibuwan.bean.GoodsInfoBean;
import com.prisavo.beibuwan.bean.GoodsListItemData;
import com.prisavo.beibuwan.bean.GoodsOnSaleData;
import com.prisavo.beibuwan.bean.GoodsTypeItemData;
import com.prisavo.beibuwan.bean.HighWayDetailData;
import com.prisavo.beibuwan.bean.HighWayRangeData;
import com.prisavo.beibuwan.bean.HighwayPursePayType;
import com.prisavo.beibuwan.bean.HuoDongData;
import com.prisavo.beibuwan.bean.InformationItemData;
import com.prisavo.beibuwan.bean.InformationTypeList;
import com.prisavo.beibuwan.bean.MetroData;
import com.prisavo.beibuwan.bean.NewsData;
import com.prisavo.beibuwan.bean.OrderListData;
import com.prisavo.beibuwan.bean.OrderListItemData;
import com.prisavo.beibuwan.bean.PayPasswordData;
import com.prisavo.beibuwan.bean.PrefectureGoodsData;
import com.prisavo.beibuwan.bean.PukeyData;
import com.prisavo.beibuwan.bean.PurseTradeData;
import com.prisavo.beibuwan.bean.QrCordOnLineDivisor;
import com.prisavo.beibuwan.bean.QrCoreOnLineDivisorKeyData;
import com.prisavo.beibuwan.bean.ReachStationsData;
import com.prisavo.beibuwan.bean.SchedulesData;
import com.prisavo.beibuwan.bean.ServSupData;
import com.prisavo.beibuwan.bean.UserData;
import com.prisavo.beibuwan.bean.UserPersonData;
import com.prisavo.beibuwan.bean.UserPhotoData;
import com.prisavo.beibuwan.bean.YKTCardConsumeListData;
import com.prisavo.beibuwan.bean.YKTCardData;
import com.prisavo.beibuwan.bean.YKTCardRechargeListData;
import com.prisavo.beibuwan.bean.YKTWriteStateData;
import com.pingan.sdklibrary.net.net.BaseCallModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * 首页——实惠商品
     */
    @GET("web_index/getgoods_area")
    Observable<ApiResponse<ListResponse<GoodsOnSaleData>>> getGoodsOnSale();

    /**
     * 首页——专区商品
     */
    @GET("web_index/index_goods_area_app")
    Observable<ApiResponse<PrefectureGoodsData>> getPrefectureGoods();

    /**
     * 首页——论坛公告
     */
    @GET("web_index/index_bbs_affiche_app")
    Observable<ApiResponse<ListResponse<BBSAfficheData>>> getBbsAnnouncements();

    /**
     * 首页——论坛播报
     */
    @GET("web_index/index_bbs_broad_app")
    Observable<ApiResponse<ListResponse<BBSBroadData>>> getBbsBroadcasts();

    /**
     * 商城——分类
     */
    @FormUrlEncoded
    @POST("web_goods/card_goods_type_app")
    Observable<ApiResponse<ListResponse<GoodsTypeItemData>>> getCardGoodsTypes(@Field("listtype") String listType);

    /**
     * 商城——分类树
     */
    @FormUrlEncoded
    @POST("web_goods/treeData_app")
    Observable<ApiResponse<ListResponse<GoodsTypeItemData>>> getGoodsTypeTree(@Field("pid") String typeId);

    /**
     * 商城——商品详情
     */
    @FormUrlEncoded
    @POST("web_goods/goods_details_app")
    Observable<ApiResponse<GoodsInfoBean>> getGoodsDetails(@Field("goods_no") String goodsId);

    /**
     * 商城——获取商品列表
     */
    @FormUrlEncoded
    @POST("web_goods/card_goods_list_app")
    Observable<ApiResponse<ListResponse<GoodsListItemData>>> getGoodsList(@Field("id") String categoryId, @Field("pid") String categoryPid, @Field("pageIndex") int pageIndex, @Field("pageSize") int pageSize);

    /**
     * 用户——登录（账号密码）
     */
    @FormUrlEncoded
    @POST("app/user_base/login")
    Observable<ApiResponse<UserData>> loginWithPassword(@Field("phone") String phone, @Field("password") String passWord, @Field("loginMachine") String loginMachine, @Field("loginMachineVersion") String loginMachineVersion, @Field("loginAppVersion") String loginAppVersion);

    /**
     * 用户——登录（手机号+短信）
     */
    @FormUrlEncoded
    @POST("malls_web/user/smslogin")
    Observable<ApiResponse<UserData>> loginWithSms(@Field("login_phone") String phone, @Field("login_sms") String smscode);

    /**
     * 用户——获取短信验证码
     */
    @FormUrlEncoded
    @POST("app/user/getSMS")
    Observable<ApiResponse<String>> sendSmsCode(@Field("phone") String phone, @Field("sms_tpye") String verificationType);

    /**
     * 用户——注册
     */
    @FormUrlEncoded
    @POST("app/user/reg")
    Observable<ApiResponse<UserData>> register(@Field("phone") String phone, @Field("msgCode") String smsCode, @Field("password") String password);

    /**
     * 用户——重置密码
     */
    @FormUrlEncoded
    @POST("app/user/forgetPwd")
    Observable<ApiResponse<UserData>> resetPassword(@Field("phone") String phone, @Field("msgCode") String smsCode, @Field("password") String password);

    /**
     * 用户——退出登录
     */
    @FormUrlEncoded
    @POST("app/user/logout")
    Observable<ApiResponse<String>> logout(@Field("token") String token);

    /**
     * 用户——获取用户信息
     */
    @FormUrlEncoded
    @POST("app/user/getUserInfo")
    Observable<ApiResponse<UserData>> getUserInfo(@Field("token") String token);

    /**
     * 用户——上传用户头像
     */
    @FormUrlEncoded
    @POST("app/user/uploadPhoto4App")
    Observable<ApiResponse<UserPhotoData>> uploadUserPhoto(@Field("token") String token, @Field("img") String image, @Field("name") String name);

    /**
     * 用户——修改昵称
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @POST("app/user/modify")
    Observable<ApiResponse<String>> modifyNickName(@Field("token") String token, @Field("nick_name") String nickName);

    /**
     * 用户——电子钱包校验
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @POST("app/wallet/check")
    Observable<ApiResponse<PayPasswordData>> checkWalletPassword(@Field("token") String token, @Field("ecard_msgType") String ecardMsgType, @Field("ecard_sign") String ecardSign, @Field("ecard_localTime") long ecardLocalTime, @Field("ecard_randnum") String ecardRandnum, @Field("ecard_userIndex") String ecardUserIndex, @Field("ecard_retType") String ecardRetType);

    /**
     * 用户——上传交易公钥
     */
    @FormUrlEncoded
    @POST("app/wallet/uploadPublicKey")
    Observable<ApiResponse<PukeyData>> uploadWalletPublicKey(@Field("token") String token, @Field("publicKey") String rsaKey, @Field("msgNo") String msgNo, @Field("expireTime") String expireTime, @Field("sign") String sign);

    /**
     * 用户——申请电子钱包管理
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @POST("app/wallet/applyManage")
    Observable<ApiResponse<PayPasswordData>> applyWalletManage(@Field("token") String token, @Field("ecard_msgType") String ecardMsgType, @Field("ecard_sign") String ecardSign, @Field("ecard_localTime") long ecardLocalTime, @Field("ecard_randnum") String ecardRandnum, @Field("ecard_userIndex") String ecardUserIndex, @Field("ecard_retType") String ecardRetType, @Field("ecard_manageType") String ecardManageType);

    /**
     * 用户——重置/修改密码
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @POST("app/wallet/manage")
    Observable<ApiResponse<PayPasswordData>> modifyWalletPassword(@Field("token") String token, @Field("ecard_msgType") String msgType, @Field("ecard_sign") String sign, @Field("ecard_localTime") long localTime, @Field("ecard_randnum") String randomNum, @Field("ecard_userIndex") String userIndex, @Field("ecard_retType") String retType, @Field("ecard_manageType") String manageType, @Field("ecard_attr0") String password, @Field("ecard_pwold") String oldPayPassword, @Field("ecard_pwnew") String newPayPassword, @Field("ecard_crc16") String checkCode);

    /**
     * 用户——OCR识别身份证
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @POST("app/userinfo/idCardOcr_app")
    Observable<ApiResponse<UserData>> recognizeIdCard(@Field("token") String token, @Field("img") String img, @Field("img_name") String imgName, @Field("name") String name, @Field("nation") String nation, @Field("idcard") String idCard, @Field("user_sex") String userSex, @Field("birth_day") String birthDay, @Field("address") String address);

    /**
     * 用户——获取我的卡片列表
     */
    @FormUrlEncoded
    @POST("app/user_card/myCardList")
    Observable<ApiResponse<ListResponse<CardListData>>> getMyCardList(@Field("token") String token);

    /**
     * 用户——获取dczk卡片列表
     */
    @FormUrlEncoded
    @POST("app/user_card/dczkList")
    Observable<ApiResponse<ListResponse<CardListData>>> getDczkCardList(@Field("token") String token);

    /**
     * 用户——查询地铁信息
     */
    @GET("malls_web/serv_office/getdt")
    Observable<ApiResponse<ListResponse<MetroData>>> getMetroData();

    /**
     * 用户——绑定卡片
     */
    @FormUrlEncoded
    @POST("app/card_bind/simpleBinding")
    Observable<ApiResponse<String>> bindCardSimple(@Field("token") String token, @Field("cardNo") String cardNo, @Field("charge") String charge);

    /**
     * 用户——获取一卡通详情
     */
    @FormUrlEncoded
    @POST("app/user_card/yktCard")
    Observable<ApiResponse<YKTCardData>> getYktCardInfo(@Field("token") String token, @Field("cardNo") String cardNo, @Field("charge") String charge);

    /**
     * 用户——一卡通写卡申请
     */
    @FormUrlEncoded
    @POST("app/userinfo/applyWrite")
    Observable<ApiResponse<YKTWriteStateData>> applyYktCardWrite(@Field("token") String token, @Field("card_no") String cardNo, @Field("order_no") String orderNo, @Field("str") String str);

    /**
     * 用户——一卡通写卡确认
     */
    @FormUrlEncoded
    @POST("app/userinfo/affirmWrite")
    Observable<ApiResponse<YKTWriteStateData>> confirmYktCardWrite(@Field("token") String token, @Field("card_no") String cardNo, @Field("order_no") String orderNo, @Field("str") String str);

    /**
     * 用户——一卡通充值列表
     */
    @FormUrlEncoded
    @POST("app/user_card/queryExpense")
    Observable<ApiResponse<YKTCardRechargeListData>> queryCardRechargeRecords(@Field("token") String token, @Field("cardNo") String cardNo, @Field("beginTime") String beginTime, @Field("endTime") String endTime, @Field("pageNo") String page, @Field("pageSize") String pageSize, @Field("opt") String opt);

    /**
     * 用户——一卡通消费列表
     */
    @FormUrlEncoded
    @POST("app/user_card/queryExpense")
    Observable<ApiResponse<YKTCardConsumeListData>> queryCardConsumeRecords(@Field("token") String token, @Field("cardNo") String cardNo, @Field("beginTime") String beginTime, @Field("endTime") String endTime, @Field("pageNo") String page, @Field("pageSize") String pageSize, @Field("opt") String opt);

    /**
     * 用户——获取二维码在线因子
     */
    @FormUrlEncoded
    @POST("app/code/getQrCoreoOnLineDivisor_new")
    Observable<ApiResponse<QrCordOnLineDivisor>> getQrCodeDivisor(@Field("token") String token, @Field("msgType") String msgType, @Field("localTime") long localTime, @Field("randnum") String randnum, @Field("userIndex") long userIndex, @Field("sign") String sign);

    /**
     * 用户——获取二维码在线因子密钥
     */
    @FormUrlEncoded
    @POST("app/code/getQrCoreoOnLineDivisorKey_new")
    Observable<ApiResponse<QrCoreOnLineDivisorKeyData>> getQrCodeDivisorKey(@Field("token") String token, @Field("msgType") String msgType, @Field("localTime") long localTime, @Field("randnum") String randnum, @Field("userIndex") long userIndex, @Field("sign") String sign);

    /**
     * 用户——获取二维码短信验证码
     */
    @FormUrlEncoded
    @POST("app/code/getSMS")
    Observable<ApiResponse<ErWeiMaSMSData>> sendQrSmsCode(@Field("token") String token, @Field("phone") String phone);

    /**
     * 用户——获取服务器时间
     */
    @GET("app/code/getDate")
    Observable<ApiResponse<String>> getServerDate();

    /**
     * 用户——修改卡片昵称
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("app/user_card/modify")
    Observable<ApiResponse<BalanceQueryBean>> modifyCardNickname(@Field("token") String token, @Field("card_no") String cardNo, @Field("card_nick") String nickName);

    /**
     * 用户——查询电子钱包余额
     */
    @FormUrlEncoded
    @POST("app/account/balance")
    Observable<ApiResponse<BalanceQueryBean>> getAccountBalance(@Field("token") String token);

    /**
     * 用户——交易明细
     */
    @FormUrlEncoded
    @POST("app/account/details")
    Observable<ApiResponse<PurseTradeData>> getAccountDetails(@Field("token") String token, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * 用户——获取订单列表
     */
    @FormUrlEncoded
    @POST("app/order/list")
    Observable<ApiResponse<OrderListData>> getOrderList(@Field("token") String token, @Field("type") String type, @Field("type_id") String typeId, @Field("pageIndex") int page, @Field("pageSize") int pageSize);

    /**
     * 用户——申请退款
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("app/order/order_tksq")
    Observable<ApiResponse<String>> applyOrderRefund(@Field("token") String token, @Field("order_no") String orderNo, @Field("sqly") String reason);

    /**
     * 用户——订单评价
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("app/order/order_Evaluate")
    Observable<ApiResponse<String>> submitOrderEvaluation(@Field("token") String token, @Field("order_no") String orderNo, @Field("message") String remark, @Field("photo1") String photo1, @Field("photo2") String photo2, @Field("photo3") String photo3, @Field("photo4") String photo4);

    /**
     * 用户——订单确认收货
     */
    @FormUrlEncoded
    @POST("app/order/order_qrsh")
    Observable<ApiResponse<String>> confirmOrderReceipt(@Field("token") String token, @Field("order_no") String orderNo);

    /**
     * 用户——订单提醒
     */
    @FormUrlEncoded
    @POST("app/order/remind_time")
    Observable<ApiResponse<String>> remindOrder(@Field("token") String token, @Field("order_no") String orderNo);

    /**
     * 用户——删除订单
     */
    @FormUrlEncoded
    @POST("app/order/delete")
    Observable<ApiResponse<String>> deleteOrder(@Field("token") String token, @Field("order_no") String orderNo);

    /**
     * 用户——获取订单详情
     */
    @FormUrlEncoded
    @POST("malls_web/order/details")
    Observable<ApiResponse<OrderListItemData>> getOrderDetails(@Field("token") String token, @Field("order_no") String orderNo);

    /**
     * 用户——获取快递信息
     */
    @FormUrlEncoded
    @POST("app/order/expressInfo")
    Observable<ApiResponse<ExpressInfoData>> getExpressInfo(@Field("token") String token, @Field("order_no") String orderNo);

    /**
     * 用户——获取商品评论
     */
    @FormUrlEncoded
    @POST("app/order/getEvaluate")
    Observable<ApiResponse<ListResponse<GoodsCommentData>>> getGoodsEvaluations(@Field("goods_no") String goodsId, @Field("pageSize") String pageSize, @Field("pageIndex") String pageIndex);

    /**
     * 用户——获取充值订单详情
     */
    @FormUrlEncoded
    @POST("malls_web/recharge/details")
    Observable<ApiResponse<OrderListItemData>> getRechargeDetails(@Field("token") String token, @Field("order_no") String orderNo);

    /**
     * 用户——创建充值订单
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("malls_web/recharge/create")
    Observable<ApiResponse<CardOrderEditData>> createRechargeOrder(@Field("token") String token, @Field("card_no") String cardNo, @Field("orderPrice") String orderPrice);

    /**
     * 用户——修改充值订单
     */
    @FormUrlEncoded
    @POST("malls_web/recharge/update")
    Observable<ApiResponse<String>> updateRechargeOrder(@Field("order_no") String orderNo, @Field("token") String token);

    /**
     * 用户——删除充值订单
     */
    @FormUrlEncoded
    @POST("malls_web/recharge/delete")
    Observable<ApiResponse<String>> deleteRechargeOrder(@Field("token") String token, @Field("order_no") String orderNo);

    /**
     * 用户——申请充值退款
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("malls_web/recharge/applyRefund")
    Observable<ApiResponse<String>> applyRechargeRefund(@Field("token") String token, @Field("order_no") String scanCode);

    /**
     * 用户——提交意见反馈
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("malls_web/user/propose")
    Observable<ApiResponse<String>> submitProposal(@Field("txt") String proposalContent);

    /**
     * 用户——设置免密支付
     */
    @FormUrlEncoded
    @POST("app/wallet/setNoPasswdPay")
    Observable<ApiResponse<String>> setNoPasswordPay(@Field("token") String token, @Field("type") String type, @Field("isAgree") String isAgree);

    /**
     * 用户——新增乘车人
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @POST("app/persons/add")
    Observable<ApiResponse<String>> addPerson(@Field("token") String token, @Field("name") String name, @Field("idcard") String idCartNo, @Field("mobile") String tel);

    /**
     * 用户——删除乘车人
     */
    @FormUrlEncoded
    @POST("app/persons/delete")
    Observable<ApiResponse<String>> deletePerson(@Field("token") String token, @Field("service_no") String id);

    /**
     * 用户——编辑乘车人信息
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @POST("app/persons/edit")
    Observable<ApiResponse<String>> editPerson(@Field("token") String token, @Field("service_no") String id, @Field("name") String name, @Field("idcard") String idCartNo, @Field("mobile") String tel);

    /**
     * 用户——查询乘车人列表
     */
    @FormUrlEncoded
    @POST("app/persons/list")
    Observable<ApiResponse<ListResponse<UserPersonData>>> getPersonList(@Field("token") String token);

    /**
     * 用户——带支付授权信息的车辆列表
     */
    @FormUrlEncoded
    @POST("app/thruway/carListPay")
    Observable<ApiResponse<ListResponse<CarDataWithAuthorized>>> payCarList( @Field("token") String token,
                                                                            @Field("payType") String payType,
                                                                            @Field("type") String type,
                                                                            @Field("subOpenId") String alipayId,
                                                                            @Field("openId") String wechatPayId);

    /**
     * 用户——获取服务支持信息
     */
    @FormUrlEncoded
    @POST("app/userinfo/getServSup")
    Observable<ApiResponse<ServSupData>> getServiceSupplier(@Field("token") String token, @Field("card_no") String cardNo);

    /**
     * 用户——高速消息通知
     */
    @FormUrlEncoded
    @POST("app/thruway/listMsg")
    Observable<ApiResponse<ListResponse<NewsData>>> getThruwayMessages(@Field("token") String token, @Field("pageNum") String pageNum, @Field("pageSize") String pageSize);

    /**
     * 用户——获取应用版本信息
     */
    @FormUrlEncoded
    @POST("malls_web/app_down/getapp_version")
    Observable<ApiResponse<AppInfoData>> getAppVersion(@Field("app") String app, @Field("app_type") String appType, @Field("code") String code);

    /**
     * 用户——查询活动
     */
    @FormUrlEncoded
    @POST("app/share/queryActivity")
    Observable<ApiResponse<ListResponse<HuoDongData>>> getActivities(@Field("flag") String userNo);

    /**
     * 用户——统计消息数
     */
    @FormUrlEncoded
    @POST("app/msg/countMsg")
    Observable<ApiResponse<String>> countMessages(@Field("token") String token, @Field("userNo") String userNo);

    /**
     * 用户——获取出发城市
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @POST("app/guikexing/getDepartCity")
    Observable<ApiResponse<ListResponse<DepartCityData>>> getDepartCities(@Field("word") String name, @Field("start") int page, @Field("count") int pageSize);

    /**
     * 用户——获取高速支付方式
     */
    @FormUrlEncoded
    @POST("app/thruway/getPayType")
    Observable<ApiResponse<HighwayPursePayType>> getThruwayPayType(@Field("token") String token);

    /**
     * 用户——设置高速支付方式
     */
    @FormUrlEncoded
    @POST("app/thruway/setPayType")
    Observable<ApiResponse<String>> setThruwayPayType(@Field("token") String token, @Field("payType") String payType);

    /**
     * 用户——绑定车辆（普通）
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("app/user_car/bind")
    Observable<ApiResponse<String>> bindCar(@Field("token") String token,
                                            @Field("plateNumber") String plateNumber,
                                            @Field("plateColor") String plateColor,
                                            @Field("carImg") String carImg,
                                            @Field("carColor") String carColor,
                                            @Field("carType") String carType,
                                            @Field("driLisName") String driLisName,
                                            @Field("driLisNo") String driLisNo,
                                            @Field("driLisImg") String driLisImg,
                                            @Field("driLisSubImg") String driLisSubImg,
                                            @Field("isNewEnergy") String isNewEnergy,
                                            @Field("isForce") String isForce);

    /**
     * 用户——绑定车辆（企业）
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("app/user_car/bindEnterprise")
    Observable<ApiResponse<String>> bindEnterpriseCar(@Field("token") String token,
                                                      @Field("plateNumber") String plateNumber,
                                                      @Field("plateColor") String plateColor,
                                                      @Field("carImg") String carImg,
                                                      @Field("carColor") String carColor,
                                                      @Field("carType") String carType,
                                                      @Field("driLisName") String driLisName,
                                                      @Field("driLisNo") String driLisNo,
                                                      @Field("driLisImg") String driLisImg,
                                                      @Field("driLisSubImg") String driLisSubImg,
                                                      @Field("isNewEnergy") String isNewEnergy,
                                                      @Field("businessLicense") String businessLicense);

    /**
     * 用户——车辆列表
     */
    @FormUrlEncoded
    @POST("app/user_car/list")
    Observable<ApiResponse<ListResponse<CarData>>> getCarList(@Field("token") String token);

    /**
     * 用户——设置车辆自动支付
     */
    @FormUrlEncoded
    @POST("app/user_car/setAutoPay")
    Observable<ApiResponse<ListResponse<CarData>>> setCarAutoPay(@Field("token") String token, @Field("carNo") String carNo, @Field("isAutoPay") String isAutoPay);

    /**
     * 用户——车辆解绑
     */
    @FormUrlEncoded
    @POST("app/user_car/unbind")
    Observable<ApiResponse<String>> unbindCar(@Field("token") String token, @Field("serviceNo") String serviceNo);

    /**
     * 用户——服务网点
     */
    @FormUrlEncoded
    @POST("malls_web/serv_office/getData_app")
    Observable<ApiResponse<ListResponse<BranchData>>> getBranchOffices(@Field("pageIndex") int page, @Field("pageSize") int pageSize);

    /**
     * 用户——获取用户默认地址
     */
    @FormUrlEncoded
    @POST("app/user_addr/getDefAddr")
    Observable<ApiResponse<AddressData>> getDefaultAddress(@Field("token") String token);

    /**
     * 用户——设置默认地址
     */
    @FormUrlEncoded
    @POST("app/user_addr/changeflag")
    Observable<ApiResponse<String>> setDefaultAddress(@Field("token") String token, @Field("addr_no") String addressId);

    /**
     * 用户——删除地址
     */
    @FormUrlEncoded
    @POST("app/user_addr/delete")
    Observable<ApiResponse<String>> deleteAddress(@Field("token") String token, @Field("addr_no") String addressId);

    /**
     * 用户——地址列表
     */
    @FormUrlEncoded
    @POST("app/user_addr/getData")
    Observable<ApiResponse<ListResponse<AddressData>>> getAddressList(@Field("token") String token);

    /**
     * 用户——按地址编号修改地址
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("app/user_addr/modify")
    Observable<ApiResponse<String>> modifyAddressById(@Field("token") String token, @Field("addr_no") String addressId, @Field("opt") String opt, @Field("dak_name") String name, @Field("dak_phone") String tel, @Field("dak_no") String location, @Field("dak_addr") String address);

    /**
     * 用户——编辑/新增地址
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("app/user_addr/modify")
    Observable<ApiResponse<String>> modifyAddress(@Field("token") String token, @Field("opt") String opt, @Field("dak_name") String name, @Field("dak_phone") String tel, @Field("dak_no") String location, @Field("dak_addr") String address);

    /**
     * 用户——修改登录密码
     */
    @FormUrlEncoded
    @POST("malls_web/user/setpasw")
    Observable<ApiResponse<UserData>> setPassword(@Field("token") String token, @Field("primary_pasw") String primaryPasw, @Field("new_pasw") String newPasw);

    /**
     * 用户——订购商品
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("malls_web/order/place/index")
    Observable<ApiResponse<String>> placeGoodsOrder(@Field("token") String token, @Field("sendee") String receiver, @Field("mobile") String receiverPhone, @Field("sendee_addr") String receiverAddress, @Field("remark") String orderRemark, @Field("goods_no") String goodsId, @Field("amount") int buyCount, @Field("group_id") String colorSizeId, @Field("color") String colorSizeRemark, @Field("image_path") String imgUrl, @Field("dak_id") String addressNo);

    /**
     * 用户——查询高速支持城市
     */
    @GET("pro/others/support_city")
    Observable<ApiResponse<ListResponse<HighWayRangeData>>> getSupportedCities();

    /**
     * 用户——常见问题
     */
     @GET("pro/others/gkx_question?type=2")
     Observable<ApiResponse<ListResponse<CommonProblemData>>> getCommonProblems();

    /**
     * 用户——小程序常见问题
     */
    @FormUrlEncoded
    @POST("mina/thruway/miniProgramCommProblems")
    Observable<ApiResponse<ListResponse<CommonProblemData>>> getMiniProgramProblems(@Field("service_type") String type);

    /**
     * 用户——高速公路订单详情
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("app/thruway/orderDetail")
    Observable<ApiResponse<HighWayDetailData>> getHighwayOrderDetail(@Field("token") String token, @Field("orderNo") String orderNo);

    /**
     * 用户——申请城际退票
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("app/guikexing/returnTickets")
    Observable<ApiResponse<GKXOderDetailsData>> returnTrainTickets(@Field("token") String token, @Field("payKey") String phoneSerial, @Field("orderNo") String orderNo, @Field("tickets") String tickets);

    /**
     * 用户——申请城际退单
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("app/guikexing/returnOrder")
    Observable<ApiResponse<GKXOderDetailsData>> returnTrainOrder(@Field("token") String token, @Field("order_no") String orderNo);

    /**
     * 用户——更新高速消息状态
     */
    @FormUrlEncoded
    @POST("app/thruway/updateMsgStatus")
    Observable<ApiResponse<String>> updateMessageStatus(@Field("token") String token, @Field("serviceNo") String serviceNo);

    /**
     * 用户——获取城际到达站点
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @POST("app/guikexing/getReachStations")
    Observable<ApiResponse<ListResponse<ReachStationsData>>> searchReachStations(@Field("word") String key, @Field("departcityid") int id, @Field("start") int page, @Field("count") int pageSize);

    /**
     * 用户——搜索城际班次
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("app/guikexing/searchSchedules")
    Observable<ApiResponse<ListResponse<SchedulesData>>> searchSchedules(@Field("departdate") String departDate, @Field("departcityid") int departCityId, @Field("reachstationname") String reachStationName, @Field("start") int page, @Field("count") int pageSize);

    /**
     * 用户——创建城际订单
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("app/guikexing/createOrder")
    Observable<ApiResponse<GKXOderDetailsData>> createTrainOrder(@Field("token") String token, @Field("user_person_id") String personId, @Field("departorgcode") String startOrgCode, @Field("schedulecode") String scheduleCode, @Field("reachstationcode") String reachStationCode, @Field("departdate") String runTime, @Field("seattype") String seatType, @Field("phonenum") String tel, @Field("ticketcount") int count, @Field("tickettype") String ticketType, @Field("price") String price, @Field("contact") String realName, @Field("departtime") String departTime, @Field("vehicletype") String vehicleType);

    /**
     * 用户——查询城际订单详情
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @FormUrlEncoded
    @POST("app/guikexing/orderDetail")
    Observable<ApiResponse<GKXOderDetailsData>> getTrainOrderDetail(@Field("token") String token, @Field("order_no") String orderNo);

    /**
     * 用户——查询城际信息播报
     */
    @FormUrlEncoded
    @POST("pro/others/index_gkx_broad")
    Observable<ApiResponse<ListResponse<GkxBBSBroadData>>> getGkxBroadcasts(@Field("type") String type);

    /**
     * 用户——查询热门城市
     */
    @GET("pro/others/getgkx_rmcs")
    Observable<ApiResponse<ListResponse<DepartCityData>>> getHotDepartCities();

    /**
     * 用户——查询城际常见问题
     */
    @FormUrlEncoded
    @POST("pro/others/gkx_question")
    Observable<ApiResponse<ListResponse<GkxQuestionData>>> getGkxQuestions(@Field("type") String index);

    /**
     * 用户——查询信息文章类型
     */
    @GET("news_web/gettype_of_article")
    Observable<ApiResponse<ListResponse<InformationTypeList>>> getInformationTypes();

    /**
     * 用户——查询信息文章内容
     */
    @FormUrlEncoded
    @POST("news_web/getcontent_of_the_article")
    Observable<ApiResponse<ListResponse<InformationItemData>>> getArticleContents(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize, @Field("type_no") String typeNo);

    /**
     * 用户——卡片修复
     */
    @FormUrlEncoded
    @POST("app/userinfo/repairCard")
    Observable<ApiResponse<String>> repairCard(@Field("token") String token, @Field("card_no") String cardNo, @Field("order_no") String orderNo, @Field("str") String str);

    /**
     * 支付——cnp支付
     */
    @FormUrlEncoded
    @POST("pay/cnpPay/toPay_app")
    Observable<ApiResponse<String>> payCnp(@Field("order_no") String orderNo, @Field("type") String type);

    /**
     * 支付——获取支付链接令牌
     */
    @FormUrlEncoded
    @POST("web/pay/getUrlToken_app")
    Observable<ApiResponse<String>> getPayUrlToken(@Field("token") String token, @Field("rechargeAmount") String rechargeAmount, @Field("payType") String payType);

    /**
     * 支付——充值订单支付
     */
    @FormUrlEncoded
    @POST("pay/cnpPay/rec_pay_app")
    Observable<ApiResponse<String>> payRecharge(@Field("order_no") String orderNo, @Field("type") String type);

    /**
     * 支付——车票订单支付
     */
    @FormUrlEncoded
    @POST("pay/cnpPay/carticket_pay_app")
    Observable<ApiResponse<String>> payCarTicket(@Field("token") String token, @Field("order_no") String orderNo, @Field("type") String type);

    /**
     * 支付——电子钱包初始化支付
     */
    @FormUrlEncoded
    @POST("app/wallet/walletInitPay")
    Observable<ApiResponse<BalancePayData>> initWalletPay(@Field("token") String token, @Field("paykey") String payKey, @Field("paySecret") String paySec, @Field("orderPrice") String orderPrice, @Field("orderNo") String orderNo, @Field("productName") String productName, @Field("remark") String remark);

    /**
     * 支付——电子钱包支付
     */
    @FormUrlEncoded
    @POST("app/wallet/walletPay")
    Observable<ApiResponse<BalancePayData>> payWithBalance(@Field("token") String token, @Field("payKey") String payKey, @Field("paySecret") String paySec, @Field("orderPrice") String orderPrice, @Field("outTradeNo") String outTradeNo, @Field("payTime") String payTime, @Field("nonceStr") String nonceStr, @Field("sign") String sign);

    /**
     * 获取应用功能列表
     */
    @FormUrlEncoded
    @POST("index/getAppFunctions")
    Observable<ApiResponse<String>> getAppFunctions(@Field("os_type") String osType, @Field("versionCode") String versionCode, @Field("number") String number, @Field("moreFlag") String moreFlag);

    /**
     * 景区支付——商户单号生成
     */
    @POST("http://scenic.example:8781/bbw-scenic-front/scenic/order/initPayOrderNo")
    Observable<BaseCallModel<Object>> initScenicPayOrder(@Body RequestBody body);

    /**
     * 景区支付——商户支付
     */
    @POST("http://scenic.example:8781/bbw-scenic-front/scenic/order/payOrder")
    Observable<BaseCallModel<Object>> payScenicOrder(@Body RequestBody body);

    /**
     * 用户——身份证正面识别
     */
    @FormUrlEncoded
    @POST("app/ocr/idcardFront")
    Observable<ApiResponse<String>> recognizeIdCardFront(@Field("token") String userNo,@Field("image") String image);

}
