/*
 * Holds the app's network addresses as public static final Strings: base hosts, relative API
 * endpoint paths and H5 page routes. The class only stores these pieces and joins none of them,
 * apart from ALL_ADDRESS and ALL_ADDRESSB, which are built from ALL_ADDRESS_LOCAL. Most values are
 * plain string literals, so the compiler copies them into every class that reads them. TOKEN, ID,
 * OPENID and UNIONID are different: they call SPUtils.get once, when the class is first
 * initialized, and keep that result from then on. Many constants share the same value, so editing
 * one path does not change the others that hold it.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.db.SPUtils;

/**
 * 接口信息
 */
public class config {
    //-------------------------------------接口地址------------------------------------------
    public static final String ALL_ADDRESS_RELESE="http://zy.app-service.example";//正式服
    public static final String ALL_ADDRESS_LOCAL="https://wxapi.app-service.example";//测试服
    public static final String ALL_ADDRESS=ALL_ADDRESS_LOCAL+"/v1";
    //-------------------------------------h5地址------------------------------------------
    public static final String H5_OFF = "http://weixin.app-service.example";
    public static final String H5_ALL = "http://apph5.app-service.example";
    //-------------------------------------全局变量------------------------------------------
    public static final String ALL_ADDRESSB=ALL_ADDRESS_LOCAL;
    /**
     * Because of the method call, these four fields are not compile-time constants. Each is read
     * from SPUtils once, during class initialization, with "" as the second argument. Later writes
     * under "token", "id", "openId" or "unionid" are not reflected here for the rest of the
     * process, so code that needs the current value has to call SPUtils itself.
     */
    public static final String  TOKEN = SPUtils.get("token","");
    public static final String  ID = SPUtils.get("id","");
    public static final String  OPENID = SPUtils.get("openId","");
    public static final String  UNIONID = SPUtils.get("unionid","");
    /**
     * A separate host with no "/v1" suffix, so paths meant for ALL_ADDRESS do not carry over to
     * it.
     */
    public static final String ALL_BLOCK_CHAIN = "http://hylk.app-service.example";//区块链接口地址

    //-------------------------------------主页------------------------------------------
    public static final String HOME = "home/queryHome";
    public static final String MAIN_SIGN_DED = "reduceVelterenNumber";
    public static final String NEW_PLC_TEMSET = "plc/OneHealthInfo/queryBodyHome";
    public static final String NEW_OXY_TEMSET = "plc/OneHealthInfo/queryBoHome";
    public static final String NEW_BLOC_TEMSET = "plc/OneHealthInfo/queryBloodSugarHome";
    public static final String BIAAH_CON_SIGN = "plc/pinah/queryVelterenContinuity";
    public static final String MAIN_VIP_DIA = "queryUserShareRegisterRemind";

    public static final String KY_LIST_TOP = "queryRecoveryCategory";//康养集团列表类型查询

    public static final String KY_LIST = "queryRecoveryInfo";//查询康养机构列表

    public static final String REC_ORG = "queryOrganizationDetail";//我要康养机构详情

    public static final String REC_ORG_PIC = "queryRecoveryService";//康养服务查询

    public static final String REC_ORG_LIST = "home/queryOrganizationInfo";//康养更多查询

    public static final String KYYZ_APP_CHECK = "queryApplyStationmaster";//申请康养站长查询
    public static final String KYYZ_APP = "insertApplyStationmaster";//康养申请站长入驻

    /**
     * Binding and unbinding both live under plc/watchUserInfo/, the same prefix the SOS and family
     * contact paths use further down.
     */
    public static final String ADD_EQU = "plc/watchUserInfo/bindDevice";//绑定手表
    public static final String REL_EQU = "plc/watchUserInfo/unBindDevice";//解绑设备
    /**
     * BIND_EQU_IMEI and ADD_EQU_STATE hold the identical path "plc/watchUserInfo/queryByUser", so
     * the same request serves both purposes.
     */
    public static final String BIND_EQU_IMEI = "plc/watchUserInfo/queryByUser";//查询用户绑定设备
    public static final String ADD_EQU_STATE = "plc/watchUserInfo/queryByUser";//查询用户绑定设备绑定状态

    //-------------------------------------专家班消息------------------------------------------
    public static final String MASTER_LEAD = "home/queryLeads";//专家班

    //------------------------------------康复套餐---------------------------------------------
    public static final String PHY_MAIN = "queryOrgRecommendInfo";//康复套餐  首页

    /**
     * Same value as HOT_ORG_LISTB and MAIN_SEAR_JG. REC_ORG_LIST differs from them only by its
     * "home/" prefix, which makes it a different endpoint.
     */
    public static final String PHY_LIST = "queryOrganizationInfo";//康复套餐  列表

    /**
     * "selfCenter/order/getOrderDetail" is also the value of PHY_PAY_INFO_FU, PHY_PAY_INFO_CANCL,
     * PHY_PAY_INFO_YTK and MAINE_DD_E.
     */
    public static final String PHY_PAY_INFO = "selfCenter/order/getOrderDetail";//康复套餐  订单详情

    /**
     * Identical to DOC_MAIN_JY_INFO ("home/detail").
     */
    public static final String SER_JG_INFO_PAY = "home/detail";

    //-------------------------------------专家班------------------------------------------------
    public static final String MASTER_PLAY = "home/queryVideoId";//视频

    public static final String MASTER_LIST ="video/queryVideo";//专家班  视频分类

    public static final String MASTER_ART_LIST ="article/queryArticle";//专家班   文章列表

    /**
     * An H5 route, not an API path, even though it sits among the endpoint paths.
     */
    public static final String MASTER_ARTIC_INFO ="/#/detailsArticle";//专家班   文章详情

    /**
     * Shares its value with QXJY_INFO_PJ. Posting goes to different endpoints: comment/addComment
     * here, comment/addAppComment in GENPJ_CON.
     */
    public static final String MASTER_PLAY_COMMENT ="comment/queryComment";//专家班  视频评论

    public static final String MASTER_PLAY_SENDCOMMENT ="comment/addComment";//专家班  发送视频评论

    //------------------------------------个人中心-------------------------------------------------
    public static final String PER_NUM = "user/queryUserByToken";//当前用户账号查询

    public static final String PER_ORDERB_ = "detectionOrder/queryOrderList";//基因套餐订单查询

    public static final String PER_ORDER_ = "selfCenter/order/getOrderData";//康复套餐订单列表

    public static final String SMS_LIST = "queryUserMssageCenterByUserId";//消息列表

    //-----------------------------*************设置*************--------------------------------------------
    public static final String SET_PER_DATA = "user/queryUserById";//根据Id查询用户信息

    public static final String SET_UPDATE_LOG = "user/uploadHeadPortrait";//修改用户头像

    public static final String SET_FIXPHONE = "user/queryByPhone";//根据手机号查询用户

    /**
     * Profile-editing and package screens are H5 routes, so changing them affects which web page
     * opens, not which API is called.
     */
    public static final String PER_FIX_ADD = "/#/checkAddress";//选择地址
    public static final String PER_NICK = "/#/changeNick";//设置昵称
    public static final String PER_FIX_EMAIL = "/#/changeEmail";//设置邮箱
    public static final String PER_FIX_NAME = "/#/changeName";//设置真实姓名
    public static final String PER_FIX_AGE = "/#/changeAge";//设置年龄
    public static final String PER_FIX_SIX = "/#/changeGender";//设置性别
    public static final String PER_FIX_ID = "/#/changeIdcard";//设置身份证
    public static final String PHY_TJ_PACK = "/#/significance";//送自己/送亲友
    public static final String PHY_TJ_PACK_YY = "/#/details";//套餐预约详情
    public static final String PHY_TJ_PACK_AGREE = "/#/agreement";//预约须知

    public static final String SET_UPDATE_LOGA = "file/uploadFile";//上传文件

    /**
     * SET_GEN_CODE, SET_GEN_ALPAY and SET_GEN_NOPAY all hold "detectionOrder/queryByOrderCode".
     */
    public static final String SET_GEN_CODE = "detectionOrder/queryByOrderCode";//基因订单详情

    public static final String SET_GEN_ALPAY = "detectionOrder/queryByOrderCode";//基因付款信息

    public static final String SET_FIXPHONE_CON = "wechatAuthor/untying";//改绑手机号解绑微信
    public static final String SET_FIXPHONE_CONB = "user/updateUserPhone";//改绑手机号

    public static final String SET_FIX_ON = "user/updateAppUserPwd";//直接修改密码

    public static final String SET_GEN_NOPAY =  "detectionOrder/queryByOrderCode";//未付款订单详情、取消

    /**
     * Detection-order refunds use this weixin path. Package refunds use PHY_PAY_INFO_TK or the
     * publicAppRefund and zfb refund paths, which are separate endpoints.
     */
    public static final String SET_GEN_WXTK =  "payment/app/weixin/wechatRefundByDetection";//申请退款

    public static final String SET_BIND_WX =  "wechatAuthorApp/bindingUnionid";//绑定微信

    //-----------------------------*************预约登录*************--------------------------------------------
    public static final String LOG_SEND_CODE = "user/sendCode";//发送验证码

    public static final String LOG_SET_PASS = "user/retrievePwd";//找回密码

    public static final String LOG_PHYPACK_EVA = "estimate/selectEstimateList";//评价列表

    /**
     * Same path as REC_ORG.
     */
    public static final String LOG_PHYPACK_ORG = "queryOrganizationDetail";//机构详情

    public static final String LOG_WX_UNIONID = "wechatAuthorApp/queryUnionid";//根据微信Code获取unionId

    public static final String LOG_WX_BIND = "user/bindingPhone";//绑定手机号

    /**
     * user/updateUserPwd is a different endpoint from SET_FIX_ON's user/updateAppUserPwd. The two
     * differ only by "App", so mixing them up calls the other endpoint.
     */
    public static final String LOG_SET_PASS_NO =  "user/updateUserPwd";//未登录状态找回密码

    public static final String LOG_CHECK_CODE =  "user/checkImgCode";//校验图片验证码

    //-----------------------------*************康复套餐*************--------------------------------------------

    public static final String HOT_ORG_LIST = "home/queryPopularOrganization";//预约首页热门城市

    public static final String HOT_ORG_LISTB = "queryOrganizationInfo";//找套餐

    public static final String PHY_PACK = "home/selectMedicalPlanList";//预约首页套餐列表

    /**
     * Cancel and refund post to their own paths, while the related detail lookups (FU, CANCL, YTK)
     * all reuse getOrderDetail.
     */
    public static final String PHY_PAY_INFO_CANCLE = "selfCenter/order/cancel";//取消预约

    public static final String PHY_PAY_INFO_TK = "selfCenter/order/refund";//申请退款

    public static final String PHY_PAY_INFO_FU = "selfCenter/order/getOrderDetail";//申请付款

    public static final String PHY_PAY_INFO_CANCL = "selfCenter/order/getOrderDetail";//申请取消

    public static final String PHY_PAY_INFO_TJM = "selfCenter/order/getPhysicalCode";//获取体检码

    public static final String PHY_PAY_INFO_YTK = "selfCenter/order/getOrderDetail";//已退款订单详情

    public static final String PHY_PAY = "selfCenter/order/shopNow";//套餐下单

    /**
     * Alipay paths sit under payCenter/app/zfb/, and WeChat paths under payment/app/weixin/.
     */
    public static final String PHY_PAY_ZFB = "payCenter/app/zfb/pay";//支付宝下单

    public static final String PHY_PAY_WX = "payment/app/weixin/publicAppPay";//微信下单

    public static final String PHY_PAY_INFO_ZFB_REFUND = "payCenter/app/zfb/refund";//支付宝退款

    public static final String PHY_PAY_INFO_WX_REFUND = "payment/app/weixin/publicAppRefund";//微信退款

    public static final String PHY_PJ_CON = "estimate/addAppEstimate";//套餐评论接口

    //---------------------------------------**********基因酱套餐********----------------------------------
    public static final String QXJY_LIST = "home/queryGeneDetectionProduct";

    public static final String QXJY_INFO = "geneDetectionProduct/detail";

    public static final String QXJY_INFO_PJ = "comment/queryComment";

    public static final String GENPJ_CON = "comment/addAppComment";

    /**
     * The gene-package order is created with QXJY_PAY_CON (detectionOrder/insertOrder). This path
     * is the separate detectionOrder/payOrderApp endpoint.
     */
    public static final String QXJY_PAY_WX = "detectionOrder/payOrderApp";

    public static final String QXJY_PAY_CON = "detectionOrder/insertOrder";

    public static final String PER_QXJY_INFO =  "/#/commodityDetails";

    //----------------------------------------设备------------------------------------------------
    public static final String SOS_ADD_CONTACT = "plc/watchUserInfo/querySosOrFamily";

    public static final String SOS_ADD_CONTACT_ = "plc/watchUserInfo/addSosApp";

    public static final String SOS_BOOK_RESP = "plc/watchUserInfo/querySosOrFamily";

    public static final String SOS_BOOK_DELETE = "plc/watchUserInfo/deleteFamily";

    public static final String SOS_BOOK_UPDATE = "plc/watchUserInfo/updateFamily";

    public static final String SOS_BOOK_ADD = "plc/watchUserInfo/addFamily";

    /**
     * Health-data paths follow one pattern under plc/OneHealthInfo/: queryXHome for the summary,
     * queryXList for history and addX for a new reading.
     */
    public static final String NEW_PLC_MAIN = "plc/OneHealthInfo/queryPlcOneHealthInfo";

    public static final String NEW_PLC_EDIT = "user/perfectInformation";

    public static final String NEW_PLC_HERT_SET = "plc/OneHealthInfo/queryPulseHome";

    public static final String NEW_PLC_OXY_HIS = "plc/OneHealthInfo/queryBloodOxygenList";

    public static final String NEW_PLC_HERT_HIS = "plc/OneHealthInfo/queryHeartRateList";

    public static final String NEW_PLC_BLOOD_HIS = "plc/OneHealthInfo/queryBloodPressureList";

    /**
     * The value is the blood-pressure home query. The height and weight paths are NEW_PLC_HEI_HIS,
     * NEW_PLC_HEI_EDIT and NEW_PLC_HEI_MAIN under plc/heightWeightInfo/.
     */
    public static final String NEW_PLC_HEI_SET = "plc/OneHealthInfo/queryBloodPressureHome";

    /**
     * Goal settings (weight here, steps in NEW_PLC_STEP_SET) go to user/, not to plc/.
     */
    public static final String NEW_PLC_HEI_SETS = "user/setGoalsWeight";

    public static final String NEW_PLC_TEM_HIS = "plc/OneHealthInfo/queryBodyList";

    public static final String NEW_PLC_BLOC_HIS = "plc/OneHealthInfo/queryBloodSugarList";

    public static final String NEW_PLC_TEM_EDIT = "plc/OneHealthInfo/addBody";

    public static final String NEW_PLC_OXY_EDIT = "plc/OneHealthInfo/addBloodOxygen";

    public static final String NEW_PLC_HERT_EDIT = "plc/OneHealthInfo/addHeartRate";

    public static final String NEW_PLC_BLOOD_EDIT = "plc/OneHealthInfo/addBloodPressure";

    public static final String NEW_PLC_BLOC_EDIT = "plc/OneHealthInfo/addBloodSugar";

    public static final String NEW_PLC_STEP_SET = "user/setGoalsStep";

    public static final String NEW_PLC_STEP_MAIN = "plc/step/queryStepHome";

    public static final String NEW_PLC_STEP_HIS = "plc/step/queryStepList";

    public static final String NEW_PLC_HEI_HIS = "plc/heightWeightInfo/queryHeightWeightList";

    public static final String NEW_PLC_HEI_EDIT = "plc/heightWeightInfo/addHeightWeightInfo";

    public static final String NEW_PLC_HEI_MAIN = "plc/heightWeightInfo/queryHeightWeightHome";

    public static final String NEW_PLC_STEP_UP = "plc/step/insertStep";

    public static final String QXVZ_INFO = "/#/verticaldetails";

    /**
     * The H5 routes for the health detail pages.
     */
    public static final String PLC_TW = "/#/animalHeat";

    public static final String PLC_XY = "/#/bloodPressure";

    public static final String PLC_XY_B = "/#/bloodOxygen";

    public static final String PLC_XL = "/#/heartRate";

    public static final String PLC_HEIGHT = "/#/BMIDetail";

    //----------------------登录----------------------//
    public static final String LOG_B = "user/doLogin.json";//密码登录

    /**
     * COIN_LIST and COIN_RECORD end in the same segment, but COIN_RECORD and COIN_ADD add a
     * "token/" prefix, so they are distinct endpoints.
     */
    public static final String COIN_LIST = "bt/queryBtIntegralRecord";//代币列表

    public static final String LOG = "user/codeLogin";//验证码登录

    public static final String COIN_RECORD = "token/bt/queryBtIntegralRecord";//积分代表查询

    public static final String COIN_ADD =  "token/bt/integralRecord";//积分添加

    //----------------------优惠券----------------------//
    public static final String DIS_APPTICK = "couponGrantRecord/grantRecordUpdate";//app修改领券记录为点击

    /**
     * The "2" belongs to the server path and is kept exactly as the server expects.
     */
    public static final String DIS_LIST = "coupon/queryList2";//优惠券列表

    public static final String DIS_HISLIST = "coupon/queryHistoryCoupon";//历史优惠券

    public static final String DIS_HISLIMSHOP = "coupon/queryCouponCommodity";//优惠券适用商品

    public static final String PACK_AVAIDIS = "coupon/queryUnavailableOrAvailable";//可用/不可用优惠券

    //----------------------签到----------------------//
    public static final String NAT_MAIN_SIGN = "nationalDaySignin";

    public static final String MAIN_SIGN = "signin";

    /**
     * Same path as MAIN_SEAR.
     */
    public static final String TJ_RZ = "medicalPlan/selectMedicalPlanList";

    //----------------------城市----------------------//
    public static final String CITY_LIST = "queryProvinces";

    public static final String CITYLOCAL_LIST = "queryCitys";

    public static final String CITYLOCAL_EDIT = "queryCityName";

    /**
     * A separate medicalPlan query from the province and city lookups above.
     */
    public static final String CITYLOCAL_LIST_CHECK = "medicalPlan/selectMedicalPLanSix";

    //----------------------定制服务首页切换----------------------//
    public static final String NAT_SHARE_ = "/#/register";//服务体验官注册

    public static final String LOG_USER_AGREE = "/#/userProtocol";//用户协议

    public static final String VELTEREN_HEART_INFO = "/#/boehnerParticulars";//老友记

    public static final String MAIN_DOCTOR = "/#/doctor";//服务体验官

    /**
     * Share routes are H5 fragments. QXVZ_INFO_SHARE and NEWQX_VZ_SHARE are both
     * "/#/goodsdetails".
     */
    public static final String DOC_MAIN_PHY_SHARE_URL = "/#/packageDetail";//分享用
    public static final String DOC_MAIN_QRC_SHARE_URL = "/#/shareQR";//分享用二维码

    public static final String DOC_MAIN_JY_SHARE_URL = "/#/genePackDetail";//分享用

    public static final String QXVZ_INFO_SHARE = "/#/goodsdetails";//详情用

//----------------------商品----------------------//
    public static final String HOME_HEAL = "/#/familyIndex";//家事首页
    public static final String NEWQX_VZ_LISTS = "vertical/product/queryVerticalProduct";//列表
    public static final String NEWQX_VZ_INFO = "vertical/product/queryVerticalProductId";//详情
    public static final String NEWQX_VZ_INFOS = "vertical/order/queryVerticalOrderById";//查看订单
    public static final String NEWQX_VZ_INFO_BUIDORDER = "vertical/order/generateOrder";//生成订单接口
    public static final String NEWQX_VZ_INFO_PJLIST = "vertical/comment/queryVerticalComment";//评价列表
    public static final String NEWQX_VZ_HOSPLOCAL = "map/queryHospital";//附近药店查询
    public static final String NEWQX_VZ_LOGSSHOW = "user/address/queryLogistics";//物流查询
    public static final String NEWQX_VZ_ADDLIST = "user/address/queryAddressByUserId";//收货地址查询
    public static final String NEWQX_VZ_ADDADD = "user/address/add";//收货地址添加
    public static final String NEWQX_VZ_ADDEDIT = "user/address/update";//收货地址修改
    public static final String NEWQX_VZ_ADDDELETE = "user/address/delete";//收货地址删除
    /**
     * NEWQX_VZ_CONREC and NEWQX_VZ_MYORDLIST_RECSHOP both hold "vertical/order/confirmOrder".
     */
    public static final String NEWQX_VZ_CONREC = "vertical/order/confirmOrder";//确认收货地址
    public static final String NEWQX_VZ_PAY = "vertical/order/appOrderPay";//支付
    public static final String NEWQX_VZ_PJ = "vertical/comment/addVerticalComment";//评价
    public static final String NEWQX_VZ_MYORDLIST = "vertical/order/queryVerticalOrder";//我的订单列表
    public static final String NEWQX_VZ_MYORDLIST_RECSHOP = "vertical/order/confirmOrder";//确认收货
    public static final String NEWQX_VZ_MYORDLIST_CANLE = "vertical/order/cancelOrder";//取消订单
    public static final String NEWQX_VZ_REFUN = "vertical/order/publicRefund";//申请退款
    public static final String NEWQX_VZ_SHARE = "/#/goodsdetails";//分享用
    public static final String NEWDOC_POP = "doctorDepartment/queryDoctorDepartment";//新服务医生科室查询
    /**
     * Carries its own "v1/" prefix, unlike DOC_CHECKIN_NEXT's "doctor/settledIn". Joined to
     * ALL_ADDRESS, it would contain v1 twice.
     */
    public static final String NEWDOC_APPLY = "v1/doctor/settledIn";//新服务医生入驻
    public static final String NEWQX_VZ_MYSUG = "v1/insertProposal";//投诉建议

    //----------------------服务体验官----------------------//

    public static final String DOC_LOG_PS = "doctor/doctorLogin";//医生登录

    public static final String DOC_LOG_CODE = "doctor/doctorCodeLogin";//医生登录

    public static final String DOC_SEND_CODE = "doctor/doctorObtainCode";//医生发送验证码

    public static final String DOC_CHECKIN_NEXT = "doctor/settledIn";//医生入驻

    public static final String DOC_VER_FAIL_GETINFO = "doctor/queryDoctor";//医生审核未通过信息查询

    public static final String DOC_LOG_WX = "doctor/queryUnionid";//医生微信登录查询

    public static final String DOC_LOG_WX_BIND = "doctor/bindingPhone";//医生绑定手机号

    public static final String DOC_FOR_PS = "doctor/forgetPassword";//医生忘记密码

    public static final String DOC_LOG_PS_SET = "doctor/updatePassword";//医生登录设置密码

    public static final String DOC_CER_CONFIR = "doctor/aitleAuthentication";//医生身份认证

    public static final String DOC_MYWALLET_GETINFO = "doctor/myWallet";//我的钱包信息查询

    public static final String DOC_MYWALLET_TEAM = "doctor/teamMmbers";//我的医生团队

    public static final String DOC_MYWALLET_DEAL = "doctor/revenueRecord";//我的工资流水

    public static final String DOC_MYWALLET_DEBILL = "doctor/profitOrder";//收益订单

    public static final String DOC_MYWALLET_TX = "payment/app/weixin/doctorExtract";//提现

    public static final String DOC_MYWALLET_WX_BIND = "doctor/bindingUnionid";//提现绑定微信


    public static final String DOC_MAIN_JY_LIST = "doctor/querygeneDetectionProduct";//基因酱套餐列表

    public static final String DOC_MAIN_JY_INFO = "home/detail";//套餐详情

    public static final String DOC_MAIN_PHY_LIST = "doctor/queryMedicalPlanList";//康养套餐列表

    /**
     * A static HTML page path rather than a "/#/" route or an API path.
     */
    public static final String DOC_MAINB_QY =  "/static/imNew/doChatList.html";//聊天列表

    public static final String APP_ZZ_ = "/#/qualificationAudit";

    public static final String APP_ZZ_B= "/#/kangyang";

    public static final String DOC_USER_AGREE= "/#/physicianAgreement";

    public static final String TX_SUC_ = "payment/app/weixin/cashWithdrawal";//提现完成

    /**
     * Membership purchase paths mix bare names, velteren/, velterenPay/ and plc/pinah/ prefixes.
     */
    public static final String ALL_PAY_LIST =  "queryVelterenUserPrice";
    public static final String VELTEREN_PAY_INFO =  "velteren/order";
    public static final String VELTEREN_PAY_Wx_INFO =  "velterenPay/payOrder";
    public static final String VELTEREN_UPDATE =  "plc/pinah/insertPlcVelteren";
    public static final String VELTEREN_SHARE_ADD =  "insertUserShare";

    //----------------------搜索----------------------//
    public static final String MAIN_SEAR =  "medicalPlan/selectMedicalPlanList";
    public static final String MAIN_SEAR_TC =  "medicalPlan/selectMedicalPlanById";
    public static final String MAIN_SEAR_YS =  "queryKeysDoctor";
    public static final String MAIN_SEAR_YS_INFO =  "queryDoctorInfoDetail";
    public static final String MAIN_SEAR_JG =  "queryOrganizationInfo";
    public static final String MAINB_JC_INFO =  "medicalPlan/selectMedicalPlanById";
    public static final String MAINE_DD_E =  "selfCenter/order/getOrderDetail";


}
