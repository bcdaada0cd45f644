/*
 * Drives an order confirmation screen: it prices goods passed by intent with either a coupon or
 * the user's points, collects a contact and one sampling form per unit, submits the order and then
 * opens the payment screen. onCreate runs init, which binds views, starts a background parse of
 * province data through mHandler and requests price and point rates with jyinfo; initView then
 * adds the first form. The points toggle, the quantity listener, jyinfo and the coupon popup all
 * rewrite the same price views from shared fields. Choosing points clears the coupon, and
 * confirming a coupon turns points off.
 */
package io.dcloud.app.more;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.Manager.DisLimManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.CityAdapter;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.adapter.packpopbAdapter;
import io.dcloud.H52F0AEB7.adapter.packpopjyaAdapter;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.bean.JsonBean;
import io.dcloud.H52F0AEB7.block.utils;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiRepPackavaDis;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.ApiResponseCityLocal;
import io.dcloud.H52F0AEB7.module.ApiResponsePhypay;
import io.dcloud.H52F0AEB7.module.ApiResponseQxjyinfo;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.pay.MD5;
import io.dcloud.H52F0AEB7.util.AmountView;
import io.dcloud.H52F0AEB7.util.DateUtil;
import io.dcloud.H52F0AEB7.util.DoubleClickUtil;
import io.dcloud.H52F0AEB7.util.GetJsonDataUtil;
import io.dcloud.H52F0AEB7.util.KeyboardUtil;
import io.dcloud.H52F0AEB7.util.SoftKeyboardUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views registered with setOnClickListener(this) are routed to the switch in onClick below, which
 * first calls BaseActivity's onClick.
 */
public class QxjyInfoOrderConActivity extends BaseActivity {
    private LinearLayout ly_all;
    private LinearLayout back;
    private TextView tit;
    private ImageView img;
    private TextView name;
    private TextView tv_price;
    private EditText ed_name;
    private EditText tv_phone;
    private AmountView amount;
    private TextView sex_man;
    private TextView tv_sex_b;
    private EditText ed_beizhu;
    private CheckBox log_cb;
    private TextView tv_dd_pay;
    private TextView tv_buy;
    private TextView tv_dd_allprice;
    private TextView tvagree;
    private TextView tv_lest_dis;
    private TextView tv_all_pri;
    private RelativeLayout re_send_code;
    private ImageView img_send_code;
    private LinearLayout ly_code;
    private EditText ed_code;
    private TextView tv_send_code;
    private View vi_code;
    /**
     * Quantity chosen in the AmountView; starts at 1 and multiplies one_mon and prices in every
     * total.
     */
    private int num = 1;
    /**
     * Province list for the address picker, replaced by initJsonData on the worker thread;
     * options2Items and options3Items are filled in place with indices matching this list.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Contact sex sent to getinfo, "1" or "2" as set by the tv_sex_a and tv_sex_b buttons in
     * onClick.
     */
    String sex = "1";
    String sexa = "1";
    /**
     * Whether the phone field and code row are open; starts false and is flipped by re_send_code.
     */
    private boolean isOpen;
    /**
     * Agreement state: "2" lets tv_buy proceed and "1" blocks it with a toast; log_cb sets it.
     */
    private String state = "2";
    private TextView tv_redpack;
    /**
     * Index of the newest sampling form in myLinearLayout: the first form goes in at 0, each add
     * increments it before inserting and each delete decrements it.
     */
    private int mark = 0;
    /**
     * Quantity last reported by the AmountView; tv_buy goes ahead only when it equals cynum, the
     * number of sampling forms.
     */
    private int check_num = 1;
    /**
     * Passed to getinfo as the remark argument: 1 when the typed phone equals the saved user
     * phone, 0 once a code was sent to a different number.
     */
    private int isType = 1;
    String st_name = "";
    String st_tel = "";
    String st_iccard = "";
    String st_add = "";
    /**
     * Number of sampling forms, recomputed as mark + 1 whenever a form is added or deleted.
     */
    int cynum = 0;
    /**
     * Selected coupon id as text, "0" meaning none; with popredpack (its reduction) and full (its
     * minimum total) it decides whether getinfo receives coupon arrays.
     */
    private String couid = "0";
    private String popredpack = "0";
    private int full = 0;
    private TextView tv_add_cy;

    private LinearLayout myLinearLayout;
    private View childView;
    private LayoutInflater inflater;
    private List<ViewHolder> ls_vh;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager layoutManagerb;
    private RecyclerView rc_city;
    private packpopjyaAdapter adaptera;
    private packpopbAdapter adapterb;

    private CityAdapter cityAdapter;

    //读取后台返回的城市数据
    private List<Entity.citylist> cityList;
    private LinearLayout ly_dis;
    /**
     * Coupons the popup lists as usable (mLista) and unusable (mListb); both are emptied each time
     * showBottomDialog opens and refilled by getavadis.
     */
    private List<Entity.pack_avaidis> mLista = new ArrayList<>();
    private List<Entity.pack_avaidis> mListb = new ArrayList<>();
    /**
     * Position of the coupon last tapped in the popup.
     */
    int pos;
    private View yl_view_cy;
    private LinearLayout ly_loc;
    /**
     * True while points are applied to the price; the coin row toggles it, and confirming a coupon
     * sets it false.
     */
    private boolean isClick = true;
    private ImageView img_check;

    //总价格
    private String one_mon = "0";
    /**
     * User's point balance, taken from the jyinfo response.
     */
    private double all_coins = 0;
    /**
     * Largest discount per unit in money: price times the discount rate, truncated to two decimals
     * in jyinfo.
     */
    private double prices = 0;
    /**
     * Money value of one point, from utils.coin_to_mon in jyinfo; it stays 0 until jyinfo
     * succeeds, as do all_coins, prices and one_mon.
     */
    private double exchangeRates = 0;
    private double disexchangeRates = 0;
    private LinearLayout lin_coin;
    private TextView tv_islivea;
    private TextView tv_isliveb;
    /**
     * Last computed points result: integral is the point amount, and deduction is "1" when the
     * whole balance is spent and "0" when only the points for the capped discount are used or
     * points are off.
     */
    private String integral="0";
    private String deduction="0";

    /**
     * Messages for mHandler: LOAD_DATA starts the parse thread, LOAD_SUCCESS sets isLoaded and
     * LOAD_FAILED does nothing.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;
    /**
     * Worker running initJsonData; created on the first LOAD_DATA only, later ones see it non-null
     * and do nothing.
     */
    private Thread thread;


    private String[] targetAry = {"目标1", "目标2", "目标3"};//选择目标
    private String[] workAry = {"工作说明1", "工作说明2", "工作说明3"};//选择工作

    View.OnClickListener tv_resetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    View.OnClickListener workListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qxjy_info_order_con);
        App.getInstance().addActivity(this);
        // init has to run first: it binds lin_coin, img_check and tv_buy, which the listeners
        // below use, and starts the data requests; initView then creates ls_vh and the first
        // sampling form that tv_buy reads.
        init();
        initView();
        initListener();
        // Hides the buy button while the soft keyboard is up and shows it again when the keyboard
        // goes down.
        KeyboardUtil.getKeyboardStateObserver(QxjyInfoOrderConActivity.this).setKeyboardVisibilityListener(new KeyboardUtil.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow() {
                log("弹出");
                tv_buy.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHide() {
                log("收回");
                tv_buy.setVisibility(View.VISIBLE);
            }
        });
        // Points toggle. Turning points off shows the full price, one_mon times num, with no
        // discount; turning them on first drops any coupon, then spends points up to the cap,
        // prices times num.
        lin_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick) {
                    //选中改变未选中
                    //钱赋值
                    img_check.setBackgroundResource(R.drawable.doc_check_no);
                    isClick = false;
                    // With points off, pay, total and bottom total all equal one_mon * num; for
                    // example "100" with num 2 gives 200.
                    double ondis = Double.parseDouble(one_mon) * num;
                    tv_lest_dis.setText("已优惠  ¥" + "0");
                    tv_dd_allprice.setText(DateUtil.subZeroAndDot("" + ondis));
                    tv_dd_pay.setText(DateUtil.subZeroAndDot("" + ondis));
                    tv_all_pri.setText(DateUtil.subZeroAndDot("" + ondis));
                    integral="0";
                    deduction="0";
                } else {
                    img_check.setBackgroundResource(R.drawable.doc_check_yes);
                    isClick = true;
                    // The coupon is reset here, so a coupon and points are not both applied.
                    tv_redpack.setText("0");
                    couid = "0";
                    popredpack = "0";
                    double ondis = prices * num;
                    //默认全用 优惠积分
                    //如果优惠积分大于原价 则用总积分
                    double exCoin = all_coins * exchangeRates;
                    // exCoin is the money value of the whole balance. Example: one_mon "100",
                    // prices 20, num 1, exchangeRates 0.5 and all_coins 30 give exCoin 15 ≤ 20, so
                    // 15 is deducted, pay is 85, and all 30 points are used with deduction "1".
                    if (exCoin <= ondis) {
                        //用给积分
                        BigDecimal b = new BigDecimal(exCoin);
                        // ROUND_DOWN truncates the discount to two decimals, so 15.678 becomes
                        // 15.67 before it is subtracted from the total.
                        String dah = b.setScale(2, BigDecimal.ROUND_DOWN) + "";
                        String mH = DateUtil.subZeroAndDot(dah);
                        double co = Double.parseDouble(one_mon) * num - Double.parseDouble(mH);
                        tv_dd_pay.setText("" + co);
                        double dd = Double.parseDouble(one_mon) * num;
                        String d=DateUtil.subZeroAndDot("" + dd);
                        tv_dd_allprice.setText(d);
                        tv_all_pri.setText(tv_dd_pay.getText().toString());
                        tv_lest_dis.setText("已优惠  ¥" + mH);
                        // The points used are the full balance, truncated to six decimals.
                        String subZeroAndDot = DateUtil.subZeroAndDot(BigDecimal.valueOf(all_coins).setScale(6, BigDecimal.ROUND_DOWN).toString());
                        tv_islivea.setText(subZeroAndDot);
                        tv_isliveb.setText(mH);
                        integral=subZeroAndDot;
                        deduction="1";
                    } else {
                        //用回收积分 再该改变支付价格
                        double d = ondis;
                        // Balance worth more than the cap: the discount is the cap itself. With
                        // all_coins 50 and the figures above, exCoin 25 > 20, so 20 is deducted,
                        // pay is 80 and the points used are 20 / 0.5 = 40, with deduction "0".
                        double co = Double.parseDouble(one_mon) * num - d;
                        tv_dd_pay.setText("" + co);
                        double dd = Double.parseDouble(one_mon) * num;
                        tv_dd_allprice.setText("" + dd);
                        tv_all_pri.setText(tv_dd_pay.getText().toString());
                        tv_lest_dis.setText("已优惠  ¥" + d);
                        // Turns the capped money discount back into points, truncated to six
                        // decimals below.
                        double dad = d / exchangeRates;
                        BigDecimal b = new BigDecimal(dad);
                        String subZeroAndDot = DateUtil.subZeroAndDot(b.setScale(6, BigDecimal.ROUND_DOWN).toString());

                        BigDecimal ba = new BigDecimal(d);
                        String integral_ba = DateUtil.subZeroAndDot(ba.setScale(2, BigDecimal.ROUND_DOWN).toString());
                        tv_islivea.setText(subZeroAndDot);
                        tv_isliveb.setText(integral_ba);
                        integral=subZeroAndDot;
                        deduction="0";
                    }
                }
            }
        });

    }

    /**
     * Reads the intent extras, binds the top-level views and wires their listeners, fills the
     * first price values, checks for a login token and finally requests price and point data with
     * jyinfo. The "price" extra must be a numeric string and "redpack" a whole-number string,
     * because both are parsed below without checks.
     */
    public void init() {
        cityList = new ArrayList<>();
        tv_add_cy = (TextView) findViewById(R.id.tv_add_cy);
        tv_add_cy.setOnClickListener(this);
        lin_coin = (LinearLayout) findViewById(R.id.lin_coin);
        img_check = (ImageView) findViewById(R.id.img_check);
        tv_islivea = (TextView) findViewById(R.id.tv_islivea);
        tv_isliveb = (TextView) findViewById(R.id.tv_isliveb);
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        String goodsName = intent.getStringExtra("name");
        String price = intent.getStringExtra("price");
        String imgUrl = intent.getStringExtra("img");
        String redpack = intent.getStringExtra("redpack");
        String cateid = intent.getStringExtra("cateid");
        String couponInfoId = intent.getStringExtra("couponInfoId");
        String userId = SPUtils.get("id", "");
        // The coupon passed in (its reduction and id) becomes the current selection; a "redpack"
        // of "0" means no coupon, so points start on, otherwise they start off.
        popredpack = redpack;
        couid = couponInfoId;
        // "redpack" must be present, since a null extra would fail on equals here.
        if (redpack.equals("0")) {
            isClick = true;
            img_check.setBackgroundResource(R.drawable.doc_check_yes);
        } else {
            isClick = false;
            img_check.setBackgroundResource(R.drawable.doc_check_no);
        }
        Log.i("iipp", id + "/" + goodsName + "/" + price + "/" + imgUrl);
        // City panel for the sampling area; rc_city shows cityList through cityAdapter, and
        // getcity fills the list.
        rc_city = (RecyclerView) findViewById(R.id.loc_city_rc);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_city.setLayoutManager(manager);
        cityAdapter = new CityAdapter(this, cityList);
        yl_view_cy = (View) findViewById(R.id.yl_view_cy);
        ly_loc = (LinearLayout) findViewById(R.id.ly_loc);
        ly_all = (LinearLayout) findViewById(R.id.ly_master);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tit = (TextView) findViewById(R.id.name);
        ly_all.setVisibility(View.VISIBLE);
        tit.setText(R.string.ord_con);
        img = (ImageView) findViewById(R.id.img_head);
        img.setOnClickListener(this);
        name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        amount = (AmountView) findViewById(R.id.amount_view);
        sex_man = (TextView) findViewById(R.id.tv_sex_a);
        sex_man.setOnClickListener(this);
        tv_sex_b = (TextView) findViewById(R.id.tv_sex_b);
        tv_sex_b.setOnClickListener(this);
        log_cb = (CheckBox) findViewById(R.id.log_cb);
        // Glide loads the goods image from the "img" extra into the header image.
        Glide.with(this).load(imgUrl).into(img);
        tvagree = (TextView) findViewById(R.id.tvagree);
        tvagree.setOnClickListener(this);
        tv_all_pri = (TextView) findViewById(R.id.tv_all_pri);
        tv_lest_dis = (TextView) findViewById(R.id.tv_lest_dis);
        re_send_code = (RelativeLayout) findViewById(R.id.re_send_code);
        img_send_code = (ImageView) findViewById(R.id.img_send_code);
        ly_code = (LinearLayout) findViewById(R.id.ly_code);
        ly_code.setOnClickListener(this);
        ed_code = (EditText) findViewById(R.id.ed_code);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        vi_code = (View) findViewById(R.id.vi_code);
        tv_dd_allprice = (TextView) findViewById(R.id.tv_dd_allprice);
        tv_redpack = (TextView) findViewById(R.id.tv_redpack);
        ly_dis = (LinearLayout) findViewById(R.id.ly_dis);
        tv_redpack.setText(popredpack);
        // Opens the coupon popup with the goods id, the reduction now shown, the current coupon id
        // and the category from the intent.
        ly_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("qxjycon", id + "/" + tv_dd_allprice.getText().toString() + "/" + couid + "/" + cateid);
                showBottomDialog(id, tv_redpack.getText().toString(), couid, cateid);
            }
        });

        // Each tap flips isOpen: closing disables the phone field and hides the code row and its
        // divider, opening enables the phone and shows both.
        re_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭

                if (isOpen) {
                    isOpen = false;
                    tv_phone.setEnabled(false);
                    ly_code.setVisibility(View.GONE);
                    vi_code.setVisibility(View.GONE);
                    img_send_code.setBackgroundResource(R.drawable.plcy_compile);

                } else {
                    isOpen = true;
                    //打开
                    tv_phone.setEnabled(true);
                    ly_code.setVisibility(View.VISIBLE);
                    vi_code.setVisibility(View.VISIBLE);
                    img_send_code.setBackgroundResource(R.drawable.down_1);

                }
            }
        });
        tv_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a verification code. Taps within DoubleClickUtil's window only show a
                // toast, and the phone must be 11 characters. The logged-in user's own number
                // (SPUtils "user") sets isType to 1 and sends nothing; any other number sets
                // isType to 0, hides the keyboard and calls send_code with an MD5.LogCode digest
                // of the number.
                if (!DoubleClickUtil.isDoubleClick()) {
                    //正常点击
                    if (tv_phone.getText().toString().length() == 11) {
                        if (tv_phone.getText().toString().equals(SPUtils.get("user", "").toString())) {
                            //不能为上传人
                            isType = 1;
                            showToast(R.string.pack_con_tels);
                        } else {
                            isType = 0;
                            SoftKeyboardUtils.hideSoftKeyboard(QxjyInfoOrderConActivity.this);
                            send_code(tv_phone.getText().toString(), MD5.LogCode(tv_phone.getText().toString()));
                        }


                    } else {
                        showToast(R.string.doc_log_code_tips);
                    }
                } else {
                    showToast(R.string.tos_click_tit);
                }

            }
        });

        // The agreement link is styled with HTML; tapping tvagree opens QxjyAgreeActivity through
        // onClick.
        tvagree.setText(Html.fromHtml("《<font color='#17E6B3'>基因检测协议</font>》"));
        name.setText(goodsName);
        name.getPaint().setFakeBoldText(true);
        tv_price.setText("￥ " + price);
        // Caps the quantity the AmountView allows at 50.
        amount.setGoods_storage(50);

        // Recomputes every price view when the quantity changes, in three cases: no coupon with
        // points on, no coupon with points off, or a coupon. It also sets check_num and shows the
        // add-form button only when more than one unit is ordered.
        amount.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                                             @Override
                                             public void onAmountChange(View view, int amount) {
                                                 num = amount;
                                                 //点击+ -更改价格
                                                 float price_num = Float.parseFloat(price);
                                                 float ac = price_num * num;
                                                 //拿到总金额后  优惠券 优惠积分都考虑
                                                 if (tv_redpack.getText().toString().equals("0")) {
                                                     if (isClick) {
                                                         //全用积分
                                                         double ondis = prices * amount;
                                                         //如果优惠积分大于原价 则用总积分

                                                         double exCoin = all_coins * exchangeRates;
                                                         if (exCoin <= ondis) {
                                                             //用给积分
                                                             String mH = new BigDecimal(exCoin).setScale(2, BigDecimal.ROUND_DOWN).toString();
                                                             mH = DateUtil.subZeroAndDot(mH);
                                                             double co = Double.parseDouble(one_mon) * amount - Double.parseDouble(mH);
                                                             tv_dd_pay.setText("" + co);
                                                             Double dd = Double.parseDouble(one_mon) * amount;
                                                             tv_dd_allprice.setText(DateUtil.subZeroAndDot(dd.toString()));
                                                             tv_all_pri.setText(tv_dd_pay.getText().toString());
                                                             tv_lest_dis.setText("已优惠  ¥" + mH);
                                                             // Unlike the coin toggle, this shows the points as
                                                             // the plain double text of all_coins, not truncated
                                                             // to six decimals.
                                                             tv_islivea.setText(all_coins + "");
                                                             tv_isliveb.setText(mH);
                                                             integral= all_coins + "";
                                                             deduction="1";
                                                         } else {
                                                             //用回收积分 再该改变支付价格
                                                             double d = ondis;
                                                             double co = Double.parseDouble(one_mon) * amount - d;
                                                             tv_dd_pay.setText(DateUtil.subZeroAndDot("" + co));
                                                             double dd = Double.parseDouble(one_mon) * amount;
                                                             tv_dd_allprice.setText(DateUtil.subZeroAndDot("" + dd));
                                                             tv_all_pri.setText(tv_dd_pay.getText().toString());
                                                             tv_lest_dis.setText("已优惠  ¥" + d);

                                                             double dad = d / exchangeRates;
                                                             String integral = DateUtil.subZeroAndDot(new BigDecimal(dad).setScale(6, BigDecimal.ROUND_DOWN).toString());
                                                             String m = DateUtil.subZeroAndDot(new BigDecimal(d).setScale(2, BigDecimal.ROUND_DOWN).toString());
                                                             tv_islivea.setText(integral);
                                                             tv_isliveb.setText(m);
                                                             QxjyInfoOrderConActivity.this.integral=integral;
                                                             QxjyInfoOrderConActivity.this.deduction="0";
                                                         }
                                                     } else {
                                                         // Points off and no coupon: integral and deduction
                                                         // reset, and all three totals equal one_mon times
                                                         // amount.
                                                         integral="0";
                                                         deduction="0";
                                                         double co = Double.parseDouble(one_mon) * amount;
                                                         tv_dd_allprice.setText(DateUtil.subZeroAndDot(co + ""));
                                                         tv_dd_pay.setText(DateUtil.subZeroAndDot(co + ""));
                                                         tv_all_pri.setText(DateUtil.subZeroAndDot(co + ""));

                                                     }
                                                 } else {
                                                     // Coupon case: the reduction is parsed as a whole
                                                     // number and taken off ac. Example: price "100",
                                                     // amount 2, reduction 30 and full 150 give ac 200 ≥
                                                     // 150, so pay is 170; with amount 1, ac 100 < 150,
                                                     // so the coupon is dropped (couid, popredpack, full
                                                     // and tv_redpack reset) and pay equals the total of
                                                     // 100.
                                                     NumberFormat ddf1 = new DecimalFormat("#.#");
                                                     double dis = ac - Integer.parseInt(tv_redpack.getText().toString());
                                                     String zhif = ddf1.format(dis) + "";
                                                     tv_dd_allprice.setText(ddf1.format(ac) + "");
                                                     tv_dd_pay.setText(zhif);
                                                     tv_all_pri.setText(tv_dd_pay.getText().toString());
                                                     //优惠券
                                                     tv_lest_dis.setText("已优惠  ¥" + tv_redpack.getText().toString());
                                                     Log.i("num", amount + "/" + price);
                                                     if (ac >= full) {
                                                         tv_dd_pay.setText("" + dis);
                                                         //优惠券
                                                         tv_lest_dis.setText("已优惠  ¥" + tv_redpack.getText().toString());
                                                         tv_all_pri.setText(tv_dd_pay.getText().toString());
                                                     } else {
                                                         couid = "0";
                                                         popredpack = "0";
                                                         full = 0;
                                                         tv_redpack.setText("0");
                                                         tv_dd_pay.setText(tv_dd_allprice.getText().toString());
                                                         tv_lest_dis.setText("已优惠  ¥" + tv_redpack.getText().toString());
                                                         tv_all_pri.setText(tv_dd_allprice.getText().toString());
                                                     }

                                                 }
                                                 // check_num always follows the quantity; the
                                                 // add-form button shows only when more than one unit
                                                 // is ordered.
                                                 if (amount > 1) {
                                                     check_num = amount;
                                                     tv_add_cy.setVisibility(View.VISIBLE);
                                                 } else {
                                                     check_num = amount;
                                                     tv_add_cy.setVisibility(View.GONE);
                                                 }


                                             }
                                         }
        );

        // Starts the province parse; mHandler runs on the main thread, launches the worker once,
        // and isLoaded later gates the address picker.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        ed_name = (EditText) findViewById(R.id.ed_name);

        tv_phone = (EditText) findViewById(R.id.tv_phone);
        ed_beizhu = (EditText) findViewById(R.id.ed_beizhu);
        tv_dd_pay = (TextView) findViewById(R.id.tv_dd_pay);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(this);
        // First totals for one unit: the total is the raw price and pay is price minus the
        // whole-number reduction, e.g. "100" and "30" give 70. jyinfo can overwrite these when no
        // coupon was passed.
        tv_dd_allprice.setText(price);
        String ac = Double.parseDouble(price) - Integer.parseInt(redpack) + "";
        tv_dd_pay.setText(DateUtil.subZeroAndDot("" + ac));
        tv_all_pri.setText(tv_dd_pay.getText().toString());
        //优惠券
        tv_lest_dis.setText("已优惠  ¥" + tv_redpack.getText().toString());


        String token = SPUtils.get("token", "");
        // With no saved token the stale key is removed and the login screen opened with
        // FLAG_ACTIVITY_CLEAR_TOP; this activity does not finish here. Otherwise the contact phone
        // is filled with the saved user phone.
        if (token == null || token.length() <= 0) {
            SPUtils.remove(QxjyInfoOrderConActivity.this, "token");
            showToast(R.string.reply_log);
            Intent intent1 = new Intent(QxjyInfoOrderConActivity.this, LogbinActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
        } else {
            tv_phone.setText(SPUtils.get("user", ""));
        }
        log_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means agreed ("2") and unchecked "1"; tv_buy refuses to go on while
                // state is "1".
                if (isChecked) {
                    state = "2";
                } else {
                    state = "1";
                }
            }
        });

        //底部收起
        yl_view_cy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dim area closes the city panel and empties cityList, so the next
                // getcity call starts from an empty list.
                ly_loc.setVisibility(View.GONE);
                cityList.clear();
            }
        });
        // The response sets one_mon, prices, all_coins and exchangeRates, which every later price
        // calculation reads.
        jyinfo(userId, id);
    }

    /**
     * Creates the holder list and inserts the first sampling form at index mark, which is 0 here;
     * saveViewInstance wires it and appends its holder to ls_vh.
     */
    private void initView() {
        myLinearLayout = (LinearLayout) findViewById(R.id.ll_dongtai_main);
        ls_vh = new ArrayList<>();
        inflater = LayoutInflater.from(getApplicationContext());

        childView = inflater.inflate(R.layout.view, null);
        myLinearLayout.addView(childView, mark);
        saveViewInstance(childView);

    }

    /**
     * Shows a long Snackbar anchored to view with the given text, a fixed background colour and a
     * white action text colour.
     */
    public void dia(View view, String value) {
        Snackbar snackBar = Snackbar.make(view, value, Snackbar.LENGTH_LONG);
        snackBar.getView().setBackgroundColor(Color.parseColor("#05C1AC"));
        snackBar.setActionTextColor(Color.parseColor("#FFFFFF"));
        snackBar.show();

    }

    /**
     * Requests price and point data for goods pid and user uid. On code 1 it stores one_mon,
     * all_coins, prices, exchangeRates and disexchangeRates, and, when no coupon was passed in,
     * fills the price views for one unit with points already applied. Other codes and request
     * failures leave the fields and views unchanged.
     */
    public void jyinfo(String uid, String pid) {
        api.getinsrance().qxjy_info(this, pid, uid, new ApiCallBack<ApiResponseQxjyinfo>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseQxjyinfo res) {
                Log.i("qxjyord", "shuju" + res.getCode() + "/" + res.getMsg());
                if (res.getCode() == 1) {
                    // Example: price "100" and discount rate 0.2 give mH "20", the per-unit cap;
                    // with coin_to_mon giving 0.5, hba = 20 / 0.5 = 40 points cover the cap, and a
                    // balance of 50 is worth iha = 25.
                    double actual = Double.parseDouble(res.getPrice()) * res.getDisexchangeRate();
                    BigDecimal dxd = new BigDecimal(actual);
                    String mH = DateUtil.subZeroAndDot(dxd.setScale(2, BigDecimal.ROUND_DOWN).toString());
                    String u_c = utils.coin_to_mon(res.getTotalUser(), res.getExchangeRate());
                    // u_c is divided into mH, so a zero rate gives an infinite or NaN f, and new
                    // BigDecimal then throws.
                    double f = Double.parseDouble(mH) / Double.parseDouble(u_c);
                    BigDecimal b = new BigDecimal(f);
                    String hba = DateUtil.subZeroAndDot(b.setScale(6, BigDecimal.ROUND_DOWN).toString());
                    double dha = res.getIntegral();
                    double inc = Double.parseDouble(utils.coin_to_mon(res.getTotalUser(), res.getExchangeRate())) * dha;
                    BigDecimal bb = new BigDecimal(inc);
                    String iha = DateUtil.subZeroAndDot(bb.setScale(2, BigDecimal.ROUND_DOWN) + "");
                    one_mon = res.getPrice();
                    all_coins = dha;
                    prices = Double.parseDouble(mH);
                    exchangeRates = Double.parseDouble(utils.coin_to_mon(res.getTotalUser(), res.getExchangeRate()));
                    disexchangeRates = res.getDisexchangeRate();

                    // The "redpack" extra is read again; "0" means no coupon, so points are
                    // applied now.
                    String redpack = getIntent().getStringExtra("redpack");
                    if (redpack.equals("0")) {
                        double co;
                        tv_dd_allprice.setText(one_mon);
                        // Enough points for the whole cap: a balance of 50 ≥ 40 shows 40 points,
                        // deducts 20, pays 80 and sets deduction "0". A balance of 30 < 40 takes
                        // the else branch and uses all 30 points, worth 15, paying 85 with
                        // deduction "1".
                        if (dha >= Double.parseDouble(hba)) {
                            tv_islivea.setText(hba);
                            tv_isliveb.setText(mH);
                            co = Double.parseDouble(one_mon) - Double.parseDouble(mH);
                            BigDecimal bc = new BigDecimal(co);
                            String dah = DateUtil.subZeroAndDot(bc.setScale(2, BigDecimal.ROUND_DOWN).toString());
                            tv_dd_pay.setText("" + dah);
                            tv_lest_dis.setText("已优惠 ¥" + mH);
                            tv_all_pri.setText(tv_dd_pay.getText().toString());
                            integral=hba;
                            deduction="0";
                            Log.i("qxjyord", "shujua" + redpack);
                        } else {
                            tv_islivea.setText(dha + "");
                            tv_isliveb.setText(iha);
                            co = Double.parseDouble(one_mon) - Double.parseDouble(iha);
                            BigDecimal bc = new BigDecimal(co);
                            String dah = DateUtil.subZeroAndDot(bc.setScale(2, BigDecimal.ROUND_DOWN).toString());
                            tv_dd_pay.setText("" + dah);
                            tv_all_pri.setText(tv_dd_pay.getText().toString());
                            tv_lest_dis.setText("已优惠 ¥" + iha);
                            integral=dha+"";
                            deduction="1";
                            Log.i("qxjyord", "shujub" + redpack);
                        }
                    }
                    Log.i("qxjyord", "shuju" + res.getPrice() + "/" + one_mon + "/" + all_coins + "/" + prices + "/" + exchangeRates + "/" + disexchangeRates);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**
     * Finds the inputs of one inflated sampling form, wires its reset, delete, sex, time, city,
     * copy and address controls, and records them in a new ViewHolder appended to ls_vh, which
     * tv_buy walks to build the order's form list. The holder id and label number come from mark,
     * so mark must already hold this form's index.
     */
    private void saveViewInstance(View childView) {

        ViewHolder vh = new ViewHolder();
        vh.setId(mark);
        TextView tv_num = (TextView) childView.findViewById(R.id.tv_num);
        TextView tv_reset = (TextView) childView.findViewById(R.id.tv_reset);
        TextView tv_delete = (TextView) childView.findViewById(R.id.tv_delete);
        EditText eda_name = (EditText) childView.findViewById(R.id.eda_name);
        EditText eda_phone = (EditText) childView.findViewById(R.id.eda_phone);
        EditText eda_id = (EditText) childView.findViewById(R.id.eda_id);
        TextView tva_a = (TextView) childView.findViewById(R.id.tva_a);
        TextView tva_b = (TextView) childView.findViewById(R.id.tva_b);
        TextView tv_sex_type = (TextView) childView.findViewById(R.id.tv_sex_type);
        TextView tva_time = (TextView) childView.findViewById(R.id.tva_time);
        TextView tv_loccity = (TextView) childView.findViewById(R.id.tv_loccity);
        TextView tv_cy_id = (TextView) childView.findViewById(R.id.tv_cy_id);
        EditText eda_cy_add = (EditText) childView.findViewById(R.id.eda_cy_add);
        ToggleButton tglSound = (ToggleButton) childView.findViewById(R.id.tglSound);
        EditText eda_email = (EditText) childView.findViewById(R.id.eda_email);
        TextView tva_add = (TextView) childView.findViewById(R.id.tva_add);
        TextView eda_xx_add = (TextView) childView.findViewById(R.id.eda_xx_add);

        //性别
        tv_sex_type.setText("1");

        // aa is fixed for this form. For the third form mark is 2, so aa and cynum are 3 and the
        // label ends in 3.
        int aa = mark + 1;
        cynum = aa;
        tv_num.setText("采样" + aa);

        //重置
        tv_reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the text fields and sets the city back to a fixed default text; sex,
                // appointment time, city id and the copy toggle are left as they were.
                eda_name.setText("");
                eda_phone.setText("");
                eda_id.setText("");
                tv_loccity.setText("成都");
                eda_cy_add.setText("");
                eda_email.setText("");
                tva_add.setText("");
                eda_xx_add.setText("");

            }
        });
        // 删除
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // aa is this form's own number, fixed when the form was created, so the first form
                // can never be deleted. The view and holder removed are those of the tapped form.
                if (aa > 1) {
                    if (myLinearLayout.getChildCount() > 0) {

                        // mark and cynum each drop by one, e.g. three forms with one deleted give
                        // mark 1 and cynum 2; the labels of the remaining forms are not
                        // renumbered.
                        myLinearLayout.removeView(childView);
                        mark--;
                        //更新 采样人数
                        int dd = mark;
                        dd = dd + 1;
                        cynum = dd;

                        if (ls_vh.size() > 0) {
                            //当前
                            ls_vh.remove(vh);
                        }
                    }
                } else {
                    toast("采样人信息不能为空");

                }
            }
        });
        //性别

        View.OnClickListener tva_aListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores "1" in tv_sex_type, whose text tv_buy sends as this form's sex, and
                // highlights tva_a over tva_b.
                tv_sex_type.setText("1");
                tva_a.setBackgroundResource(R.drawable.phy_buy_item);
                tva_a.setTextColor(getResources().getColor(R.color.white));
                tva_b.setBackgroundResource(R.drawable.light_gray_bg);
                tva_b.setTextColor(getResources().getColor(R.color.black));
            }
        };

        tva_a.setOnClickListener(tva_aListener);
        View.OnClickListener tva_bListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores "2" in tv_sex_type and highlights tva_b over tva_a.
                tv_sex_type.setText("2");
                tva_b.setBackgroundResource(R.drawable.phy_buy_item);
                tva_b.setTextColor(getResources().getColor(R.color.white));
                tva_a.setBackgroundResource(R.drawable.light_gray_bg);
                tva_a.setTextColor(getResources().getColor(R.color.black));
            }
        };

        tva_b.setOnClickListener(tva_bListener);
        //选择时间
        tva_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                // The picker writes the chosen date into this form's tva_time, which tv_buy sends
                // as appointmentTime.
                checktime(textView);
            }
        });

        //采样地区选择
        View.OnClickListener tv_loccityListener;
        tv_loccityListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                // Opens the city panel at half opacity and reloads cityList, so a pick writes this
                // form's city text and city id view.
                ly_loc.setVisibility(View.VISIBLE);
                yl_view_cy.setAlpha(0.5f);
                cityList.clear();

                getcity(textView, tv_cy_id);
            }
        };
        tv_loccity.setOnClickListener(tv_loccityListener);
        //点击开启同上
        tglSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Copies the sampling city and address into the mailing fields once when checked;
                // later edits are not mirrored, and unchecking clears the mailing fields.
                if (isChecked) {
                    tva_add.setText(tv_loccity.getText().toString());
                    eda_xx_add.setText(eda_cy_add.getText().toString());
                } else {
                    tva_add.setText("");
                    eda_xx_add.setText("");

                }


            }
        });
        //省市区选择
        tva_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                // The picker opens only after the worker has filled the province lists and
                // MSG_LOAD_SUCCESS has set isLoaded.
                if (isLoaded) {
                    showPickerView(textView);
                } else {
                    Toast.makeText(QxjyInfoOrderConActivity.this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }

            }
        });
        vh.setTv_num(tv_num);
        vh.setEda_name(eda_name);
        vh.setEda_phone(eda_phone);
        vh.setEda_id(eda_id);
        vh.setTva_a(tva_a);
        vh.setTv_b(tva_b);
        vh.setTv_sex_type(tv_sex_type);
        vh.setTva_time(tva_time);
        vh.setTv_loccity(tv_loccity);
        vh.setTv_cy_id(tv_cy_id);
        vh.setEda_cy_add(eda_cy_add);
        vh.setTglSound(tglSound);
        vh.setEda_email(eda_email);
        vh.setTva_add(tva_add);
        vh.setEda_xx_add(eda_xx_add);


        // Holders are appended in creation order, and tv_buy numbers the JSON entries in this
        // order.
        ls_vh.add(vh);

    }

    /**
     * References to the input views of one sampling form plus its id (mark at creation). tv_buy
     * reads the views, and the delete handler removes the holder from ls_vh by identity, as equals
     * is not overridden.
     */
    private class ViewHolder implements Serializable {
        private static final long serialVersionUID = 1L;
        public int id;
        public TextView tv_num;
        public EditText eda_name;
        public EditText eda_id;
        public EditText eda_phone;
        public TextView tva_a;
        public TextView tv_b;
        public TextView tv_sex_type;
        public TextView tva_time;
        public TextView tv_loccity;
        public TextView tva_add;
        public EditText eda_cy_add;
        public ToggleButton tglSound;
        public TextView tv_cy_id;
        public EditText eda_email;
        public TextView eda_xx_add;

        public TextView getTv_cy_id() {
            return tv_cy_id;
        }

        public void setTv_cy_id(TextView tv_cy_id) {
            this.tv_cy_id = tv_cy_id;
        }

        public TextView getTv_num() {
            return tv_num;
        }

        public void setTv_num(TextView tv_num) {
            this.tv_num = tv_num;
        }

        public TextView getTv_sex_type() {
            return tv_sex_type;
        }

        public void setTv_sex_type(TextView tv_sex_type) {
            this.tv_sex_type = tv_sex_type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public EditText getEda_name() {
            return eda_name;
        }

        public void setEda_name(EditText eda_name) {
            this.eda_name = eda_name;
        }

        public EditText getEda_phone() {
            return eda_phone;
        }

        public void setEda_phone(EditText eda_phone) {
            this.eda_phone = eda_phone;
        }

        public EditText getEda_id() {
            return eda_id;
        }

        public void setEda_id(EditText eda_id) {
            this.eda_id = eda_id;
        }

        public TextView getTva_a() {
            return tva_a;
        }

        public void setTva_a(TextView tva_a) {
            this.tva_a = tva_a;
        }

        public TextView getTv_b() {
            return tv_b;
        }

        public void setTv_b(TextView tv_b) {
            this.tv_b = tv_b;
        }

        public TextView getTva_time() {
            return tva_time;
        }

        public void setTva_time(TextView tva_time) {
            this.tva_time = tva_time;
        }

        public TextView getTv_loccity() {
            return tv_loccity;
        }

        public void setTv_loccity(TextView tv_loccity) {
            this.tv_loccity = tv_loccity;
        }

        public EditText getEda_cy_add() {
            return eda_cy_add;
        }

        public void setEda_cy_add(EditText eda_cy_add) {
            this.eda_cy_add = eda_cy_add;
        }

        public ToggleButton getTglSound() {
            return tglSound;
        }

        public void setTglSound(ToggleButton tglSound) {
            this.tglSound = tglSound;
        }

        public EditText getEda_email() {
            return eda_email;
        }

        public void setEda_email(EditText eda_email) {
            this.eda_email = eda_email;
        }

        public TextView getTva_add() {
            return tva_add;
        }

        public void setTva_add(TextView tva_add) {
            this.tva_add = tva_add;
        }

        public TextView getEda_xx_add() {
            return eda_xx_add;
        }

        public void setEda_xx_add(TextView eda_xx_add) {
            this.eda_xx_add = eda_xx_add;
        }
    }

    /**
     * Countdown for the code button; created on the first successful send_code, reused afterwards
     * and cancelled in onDestroy.
     */
    private MyCount mc;

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_buy:
                // Checks run in order: agreement, then form count equal to the quantity, then the
                // contact name, then each form's name, phone, id and email; the first failure
                // shows a message and no request is sent.
                if (state.equals("1")) {
                    //不同意协议
                    showToast(R.string.qxjy_buy_info_check);
                } else {
                    log("oopp" + cynum + "/" + check_num);
                    if (cynum == check_num) {
                        if (!ed_name.getText().toString().isEmpty()) {
                            String oid = getIntent().getStringExtra("id");
                            //采样人
                            JSONArray vcon = new JSONArray();
                            // Each form becomes one JSON object at the same index; the city id
                            // goes into both samplingCoverage and areaCoverage, and setSame is
                            // always false.
                            for (int i = 0; i < ls_vh.size(); i++) {
                                ViewHolder vh = ls_vh.get(i);
                                JSONObject vjs = new JSONObject();
                                try {
                                    if (vh.getEda_name().getText().toString().isEmpty() || vh.getEda_phone().getText().toString().isEmpty() || vh.getEda_id().getText().toString().isEmpty() || vh.getEda_email().getText().toString().isEmpty()) {
                                        toast("采样人信息填写不完整");
                                        // return leaves onClick, so a single incomplete form stops
                                        // the whole order.
                                        return;
                                    } else {
                                        vjs.put("userName", vh.getEda_name().getText().toString());
                                        vjs.put("phone", vh.getEda_phone().getText().toString());
                                        vjs.put("idCard", vh.getEda_id().getText().toString());
                                        vjs.put("sex", vh.getTv_sex_type().getText().toString());
                                        vjs.put("appointmentTime", vh.getTva_time().getText().toString());
                                        vjs.put("email", vh.getEda_email().getText().toString());
                                        vjs.put("samplingName", vh.getTva_add().getText().toString());
                                        vjs.put("mailAddress", vh.getEda_xx_add().getText().toString());
                                        vjs.put("samplingCoverage", vh.getTv_cy_id().getText().toString());
                                        vjs.put("areaName", vh.getTv_loccity().getText().toString());
                                        vjs.put("detectionAddress", vh.getEda_cy_add().getText().toString());
                                        vjs.put("areaCoverage", vh.getTv_cy_id().getText().toString());
                                        vjs.put("setSame", false);
                                        vcon.put(i, vjs);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            String userId = SPUtils.get("id", "");
                            String token = SPUtils.get("token", "");
                            String areaId = SPUtils.get("areaid", "");

                            // Request signature built by MD5.JyCon from the saved user id and
                            // token.
                            String sing = MD5.JyCon(userId, token);

                            //优惠券
                            if (couid.equals("0")) {
                                //直接生单
                                JSONArray vcona = new JSONArray();
                                // No coupon: both coupon arrays are sent empty.
                                JSONArray vconb = new JSONArray();
                                //防快速点击
                                if (!DoubleClickUtil.isDoubleClick()) {
                                    // Disabling tv_buy blocks repeat submits until getinfo
                                    // re-enables it after a failure.
                                    tv_buy.setEnabled(false);
                                    getinfo(oid, num + "", ed_name.getText().toString(), SPUtils.get("id", ""), tv_phone.getText().toString(), ed_code.getText().toString(), sex, ed_beizhu.getText().toString(), isType, vcon, vcona, sing, vconb);
                                } else {
                                    showToast(R.string.tos_click_tit);
                                }

                            } else {
                                //有优惠券
                                if (Double.parseDouble(tv_dd_allprice.getText().toString()) >= full) {
                                    // The total still meets the coupon's minimum: vcona carries
                                    // the coupon id with the saved area and user ids, and vconb
                                    // the bare id.
                                    JSONArray vcona = new JSONArray();
                                    JSONObject cona = new JSONObject();
                                    JSONArray vconb = new JSONArray();
                                    try {
                                        cona.put("id", couid);
                                        cona.put("areaId", areaId);
                                        cona.put("userId", userId);
                                        vcona.put(cona);
                                        vconb.put(0, couid);

                                        if (!DoubleClickUtil.isDoubleClick()) {
                                            tv_buy.setEnabled(false);
                                            getinfo(oid, num + "", ed_name.getText().toString(), SPUtils.get("id", ""), tv_phone.getText().toString(), ed_code.getText().toString(), sex, ed_beizhu.getText().toString(), isType, vcon, vcona, sing, vconb);
                                        } else {
                                            showToast(R.string.tos_click_tit);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    //未达到满减金额，不使用优惠券
                                    couid = "0";
                                    // Total below the coupon's minimum, e.g. 100 against full 150:
                                    // the coupon is cleared from the screen and the order goes out
                                    // without it.
                                    popredpack = "0";
                                    tv_redpack.setText("0");
                                    tv_dd_pay.setText(tv_dd_allprice.getText().toString());
                                    tv_all_pri.setText(tv_dd_pay.getText().toString());
                                    tv_lest_dis.setText("已优惠  ¥" + tv_redpack.getText().toString());

                                    JSONArray vcona = new JSONArray();
                                    JSONArray vconb = new JSONArray();
                                    if (!DoubleClickUtil.isDoubleClick()) {
                                        tv_buy.setEnabled(false);
                                        getinfo(oid, num + "", ed_name.getText().toString(), SPUtils.get("id", ""), tv_phone.getText().toString(), ed_code.getText().toString(), sex, ed_beizhu.getText().toString(), isType, vcon, vcona, sing, vconb);
                                    } else {
                                        showToast(R.string.tos_click_tit);
                                    }
                                }
                            }
                        } else {
                            //联系人姓名为空
                            toast("联系人姓名不能为空");
                        }
                    } else {
                        //提示用户
                        showToast(R.string.qxjy_num_fail);
                    }
                }

                break;
            case R.id.tvagree:
                startActivity(new Intent(QxjyInfoOrderConActivity.this, QxjyAgreeActivity.class));
                break;
            case R.id.tv_sex_a:
                // Contact sex buttons: each sets sex and swaps the highlighted and plain styles of
                // the two buttons.
                sex = "1";
                sex_man.setBackgroundResource(R.drawable.phy_buy_item);
                sex_man.setTextColor(getResources().getColor(R.color.white));
                tv_sex_b.setBackgroundResource(R.drawable.light_gray_bg);
                tv_sex_b.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.tv_sex_b:
                sex = "2";
                tv_sex_b.setBackgroundResource(R.drawable.phy_buy_item);
                tv_sex_b.setTextColor(getResources().getColor(R.color.white));
                sex_man.setBackgroundResource(R.drawable.light_gray_bg);
                sex_man.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.tv_add_cy:
                //增加采样人信息
                mark++;
                childView = inflater.inflate(R.layout.view, null);
                myLinearLayout.addView(childView, mark);
                saveViewInstance(childView);

                break;
        }

    }

    //获取城市
    public void getcity(TextView textView, TextView tv_id) {
        // Loads the sub-cities of a fixed parent id and appends them to cityList, which callers
        // empty first. A pick hides the panel, writes a fixed prefix plus the city name into
        // textView and the city id into tv_id.
        int pid = 5101;
        String id = pid + "";
        api.getinsrance().getCityLocal(this, id, new ApiCallBack<ApiResponseCityLocal>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseCityLocal res) {
                if (res.getCode() == 1) {
                    rc_city.setVisibility(View.VISIBLE);
                    List<ApiResponseCityLocal.city> list = res.getCityList();
                    for (int i = 0; i < list.size(); i++) {
                        ApiResponseCityLocal.city cityg = list.get(i);
                        String cName = cityg.getName();
                        String cID = cityg.getId();
                        cityList.add(new Entity.citylist(cName, cID));
                    }
                    // The adapter is attached only when at least one city came back.
                    if (cityList.size() > 0) {
                        rc_city.setAdapter(cityAdapter);
                    }
                    // The item listener is registered again on each load, so the pick goes to the
                    // views of the form that opened the panel last.
                    cityAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            ly_loc.setVisibility(View.GONE);


                            textView.setText("成都" + cityList.get(position).getName());
                            tv_id.setText(cityList.get(position).getId());

                        }

                        @Override
                        public void setOnClick(View itemView, int postion) {

                        }
                    });
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request only shows a network error toast; the panel stays open with an
                // empty list.
                showToast(R.string.net_tip_err);

            }
        });
    }

    /**
     * Builds a new date-time picker showing year through second as a bottom dialog and writes the
     * chosen date, formatted by DateUtil.getDate, into textView. pvTime is replaced on each call.
     */
    public void checktime(TextView textView) {
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                textView.setText(DateUtil.getDate(date));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, true})
                .isDialog(true)//是否显示为对话框样式
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                }).build();
        Dialog mDialog = pvTime.getDialog();
        // The dialog exists because isDialog(true) was set; its container is stretched to full
        // width at the bottom with a slide animation and a light dim.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
        pvTime.show();
    }

    /**
     * Joins the names of the picked province, city and area into one string with no separator,
     * each part empty when its list is empty, and writes it into textView.
     */
    private void showPickerView(TextView textView) {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                tx += options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(option2) : "";

                tx += options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0 ?
                        options3Items.get(options1).get(option2).get(options3) : "";
                textView.setText(tx);


            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * Runs on the worker thread. Builds parallel lists in which options2Items.get(p).get(c) is
     * city c of province p and options3Items.get(p).get(c) is that city's areas, as the picker
     * expects. It posts MSG_LOAD_SUCCESS at the end even if parseData hit an error, in which case
     * the lists hold only what was parsed.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        //添加省份数据
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            //添加城市数据
            options2Items.add(CityList);

            //添加地区数据
            options3Items.add(Province_AreaList);
        }

        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Parses a JSON array text and converts each object to a JsonBean with Gson; on any exception
     * it posts MSG_LOAD_FAILED and returns the entries parsed so far, possibly none.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Set once this instance has finished parsing the province data.
     */
    private boolean isLoaded;

    OptionsPickerView pvOptions;

    TimePickerView pvTime;


    /**
     * Created with the default constructor while the activity is built on the main thread, so
     * handleMessage runs there and isLoaded is set on the main thread after the worker has filled
     * the lists.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    break;

            }
        }
    };

    /**
     * Shows the coupon popup for the current total. It empties both coupon lists and has getavadis
     * refill them, preselecting couponInfoId. Tapping a usable coupon updates couid, popredpack
     * and full; confirm applies popredpack and turns points off, while close restores couid and
     * popredpack to the values passed in.
     */
    public void showBottomDialog(String order, String redpack, String couponInfoId, String cateid) {
        View view = View.inflate(this, R.layout.pack_order_dis_pop, null);
        ImageView img_cancle = (ImageView) view.findViewById(R.id.img_cancle);
        LinearLayout ly_check_a = (LinearLayout) view.findViewById(R.id.ly_check_a);
        TextView tv_check_a = (TextView) view.findViewById(R.id.tv_check_a);
        View vi_check_a = (View) view.findViewById(R.id.vi_check_a);
        LinearLayout ly_check_b = (LinearLayout) view.findViewById(R.id.ly_check_b);
        TextView tv_check_b = (TextView) view.findViewById(R.id.tv_check_b);
        View vi_check_b = (View) view.findViewById(R.id.vi_check_b);
        RecyclerView rca = (RecyclerView) view.findViewById(R.id.rca);
        RecyclerView rcb = (RecyclerView) view.findViewById(R.id.rcb);
        TextView tv_con = (TextView) view.findViewById(R.id.tv_con);
        RelativeLayout re_nodata = (RelativeLayout) view.findViewById(R.id.re_nodata);

        // Full-width popup sized to its content, shown at the bottom of the window below.
        final PopupWindow popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popWindow.isFocusable();
        popWindow.isOutsideTouchable();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rca.setLayoutManager(layoutManager);
        layoutManagerb = new LinearLayoutManager(this);
        layoutManagerb.setOrientation(LinearLayoutManager.VERTICAL);
        rcb.setLayoutManager(layoutManagerb);
        adaptera = new packpopjyaAdapter(this, mLista);
        adapterb = new packpopbAdapter(this, mListb);

        adaptera.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int postion) {

            }

            @Override
            public void setOnClick(View itemView, int position) {
                // Single selection: the tapped coupon flips its selected flag and every other
                // coupon is rebuilt unselected. Selecting sets couid and popredpack to the
                // coupon's id and reduction, deselecting sets both to "0", and full takes the
                // tapped coupon's minimum either way.
                Entity.pack_avaidis bean = null;
                for (int i = 0; i < mLista.size(); i++) {
                    int couponInfoId = mLista.get(i).getCouponInfoId();
                    String categoryName = mLista.get(i).getCategoryName();
                    int full = mLista.get(i).getFull();
                    int reduce = mLista.get(i).getReduce();
                    String couponName = mLista.get(i).getCouponName();
                    String areaName = mLista.get(i).getAreaName();
                    String endTime = mLista.get(i).getEndTime();
                    int share = mLista.get(i).getShare();
                    int category = mLista.get(i).getCategory();
                    int areaId = mLista.get(i).getAreaId();
                    boolean scale = mLista.get(i).getScale();
                    if (position == i) {
                        pos = position;
                        //点击设置为选中
                        if (scale) {
                            //选中->未选中
                            bean = new Entity.pack_avaidis(couponInfoId, categoryName, full, reduce, couponName, areaName, endTime, share, category, areaId, false);
                            mLista.set(i, bean);
                            couid = "0";
                            popredpack = "0";
                        } else {
                            //未选中->选中
                            bean = new Entity.pack_avaidis(couponInfoId, categoryName, full, reduce, couponName, areaName, endTime, share, category, areaId, true);
                            mLista.set(i, bean);
                            couid = couponInfoId + "";
                            popredpack = reduce + "";
                        }
                        QxjyInfoOrderConActivity.this.full = full;

                    } else {
                        bean = new Entity.pack_avaidis(couponInfoId, categoryName, full, reduce, couponName, areaName, endTime, share, category, areaId, false);
                        mLista.set(i, bean);
                    }
                }
                adaptera.notifyDataSetChanged();
            }
        });

        String userId = SPUtils.get("id", "");
        //请求数据
        String areaId = getIntent().getStringExtra("areaid");
        mLista.clear();
        mListb.clear();

        //总价格
        String totalPrice = tv_dd_allprice.getText().toString();
        // The current total is sent as the payment amount, together with the category, goods id
        // and the "areaid" extra.
        getavadis(userId, cateid, totalPrice, order, areaId, rca, re_nodata, couponInfoId, tv_check_a, tv_check_b, rcb);
        img_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without confirming restores the coupon id and reduction passed in; full
                // keeps the value of the last tapped coupon.
                couid = couponInfoId + "";
                popredpack = redpack;
                popWindow.dismiss();
            }
        });
        ly_check_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Usable tab: shows rca when mLista has entries, otherwise the empty view.
                tv_check_a.setTypeface(Typeface.DEFAULT_BOLD);
                vi_check_a.setVisibility(View.VISIBLE);
                tv_check_b.setTypeface(Typeface.DEFAULT);
                vi_check_b.setVisibility(View.INVISIBLE);

                if (mLista.size() > 0) {
                    rca.setVisibility(View.VISIBLE);
                    re_nodata.setVisibility(View.GONE);
                    rcb.setVisibility(View.GONE);
                } else {
                    rca.setVisibility(View.GONE);
                    re_nodata.setVisibility(View.VISIBLE);
                    rcb.setVisibility(View.GONE);
                }
            }
        });
        ly_check_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unusable tab: shows rcb when mListb has entries, otherwise the empty view.
                tv_check_b.setTypeface(Typeface.DEFAULT_BOLD);
                vi_check_b.setVisibility(View.VISIBLE);
                tv_check_a.setTypeface(Typeface.DEFAULT);
                vi_check_a.setVisibility(View.INVISIBLE);
                if (mListb.size() > 0) {
                    rca.setVisibility(View.GONE);
                    re_nodata.setVisibility(View.GONE);
                    rcb.setVisibility(View.VISIBLE);
                } else {
                    rca.setVisibility(View.GONE);
                    re_nodata.setVisibility(View.VISIBLE);
                    rcb.setVisibility(View.GONE);
                }
            }
        });
        tv_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中改变未选中
                //钱赋值
                img_check.setBackgroundResource(R.drawable.doc_check_no);
                isClick = false;
                integral="0";
                deduction="0";
                //优惠
                tv_redpack.setText(popredpack);
                Double pay = Double.parseDouble(tv_dd_allprice.getText().toString()) - Integer.parseInt(popredpack);
                tv_dd_pay.setText(DateUtil.subZeroAndDot("" + pay));
                tv_all_pri.setText(tv_dd_pay.getText().toString());
                tv_lest_dis.setText("已优惠  ¥" + tv_redpack.getText().toString());
                popWindow.dismiss();
                img_check.setBackgroundResource(R.drawable.doc_check_no);
                isClick = false;

            }
        });

        popWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置背景颜色变暗
        setBackgroundAlpha(0.5f);
        //监听
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming set when the popup opened, on any kind of dismissal.
                setBackgroundAlpha(1f);
            }
        });
        //显示位置
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    //设置屏幕的背景透明度
    public void setBackgroundAlpha(float alpha) {
        // Sets the alpha of the whole activity window: 0.5 while the popup shows, 1 to restore.
        WindowManager.LayoutParams param = getWindow().getAttributes();
        param.alpha = alpha;
        getWindow().setAttributes(param);
    }

    //可用优惠券
    public void getavadis(String user, String categoryId, String payment, String orderId, String areaId, RecyclerView rc, RelativeLayout re, String couponInfoIds, TextView tv_check_a, TextView tv_check_b, RecyclerView rcb) {
        // Fetches coupons for the user, category, payment, goods and area. On code 1 usable ones
        // go to mLista, marked selected when their id equals couponInfoIds, and the rest to mListb
        // unselected, with counts shown in the tab titles. Code 4 shows the empty view, and other
        // codes or failures show the message.
        api.getinsrance().pack_avaidis(this, user, categoryId, payment, orderId, areaId, new ApiCallBack<ApiRepPackavaDis>() {
            @Override
            public void onReqSuccess(Context context, ApiRepPackavaDis res) {

                if (res.getCode() == 1) {
                    List<ApiRepPackavaDis.myinfo> myinfo = res.getmList();
                    List<ApiRepPackavaDis.myinfos> myinfos = res.getmListb();

                    for (int i = 0; i < myinfo.size(); i++) {
                        int couponInfoId = myinfo.get(i).getCouponInfoId();
                        String categoryName = myinfo.get(i).getCategoryName();
                        int full = myinfo.get(i).getFull();
                        int reduce = myinfo.get(i).getReduce();
                        String couponName = myinfo.get(i).getCouponName();
                        String areaName = myinfo.get(i).getAreaName();
                        String endTime = myinfo.get(i).getEndTime();
                        int share = myinfo.get(i).getShare();
                        int category = myinfo.get(i).getCategory();
                        int areaId = myinfo.get(i).getAreaId();
                        // The coupon applied when the popup opened comes back preselected, so
                        // confirming without a tap keeps it.
                        if ((couponInfoId + "").equals(couponInfoIds)) {
                            Entity.pack_avaidis bean = new Entity.pack_avaidis(couponInfoId, categoryName, full, reduce, couponName, areaName, endTime, share, category, areaId, true);
                            mLista.add(bean);
                        } else {
                            Entity.pack_avaidis bean = new Entity.pack_avaidis(couponInfoId, categoryName, full, reduce, couponName, areaName, endTime, share, category, areaId, false);
                            mLista.add(bean);
                        }

                    }
                    for (int i = 0; i < myinfos.size(); i++) {
                        int couponInfoId = myinfos.get(i).getCouponInfoId();
                        String categoryName = myinfos.get(i).getCategoryName();
                        int full = myinfos.get(i).getFull();
                        int reduce = myinfos.get(i).getReduce();
                        String couponName = myinfos.get(i).getCouponName();
                        String areaName = myinfos.get(i).getAreaName();
                        String endTime = myinfos.get(i).getEndTime();
                        int share = myinfos.get(i).getShare();
                        int category = myinfos.get(i).getCategory();
                        int areaId = myinfos.get(i).getAreaId();
                        Entity.pack_avaidis bean = new Entity.pack_avaidis(couponInfoId, categoryName, full, reduce, couponName, areaName, endTime, share, category, areaId, false);
                        mListb.add(bean);
                    }
                    Log.i("qxjyinfo", mLista.size() + "/" + mListb.size() + "/" + myinfo.size() + "/" + myinfos.size());
                    tv_check_a.setText("可用优惠券(" + mLista.size() + ")");
                    tv_check_b.setText("不可用优惠券(" + mListb.size() + ")");
                    // Adapters are attached only to non-empty lists; with none usable the empty
                    // view shows instead.
                    if (mLista.size() > 0) {
                        rc.setAdapter(adaptera);
                        rc.setVisibility(View.VISIBLE);
                        re.setVisibility(View.GONE);
                    } else {
                        rc.setVisibility(View.GONE);
                        re.setVisibility(View.VISIBLE);
                    }
                    adaptera.notifyDataSetChanged();

                    if (mListb.size() > 0) {
                        rcb.setAdapter(adapterb);
                    }
                    adapterb.notifyDataSetChanged();

                } else if (res.getCode() == 4) {
                    //无可用优惠券
                    rc.setVisibility(View.GONE);
                    re.setVisibility(View.VISIBLE);
                    rcb.setVisibility(View.GONE);
                } else {
                    //失败
                    toast(res.getMsg());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                toast(errorMsg);

            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // skipType is set to 1 by getinfo after an order is created.
        if (DisLimManager.getinsrance().getSkipType() == 1) {
            tv_buy.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 100);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        // Cancels the countdown so it stops updating this activity's views and removes pending
        // handler messages; the parse thread is not stopped.
        super.onDestroy();
        if (mc != null) {
            mc.cancel();
        }
        // 移除消息队列中所有消息和所有的Runnable。
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    private void initListener() {

    }

    /**
     * Countdown for the send-code button: while it runs, the button and phone field are disabled
     * and show the remaining seconds, and on finish both are enabled again with the resend text.
     * With the 60000 and 1000 from send_code, the seconds count down by one about every second
     * from about 60.
     */
    private class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_send_code.setEnabled(true);
            tv_send_code.setText(R.string.phy_log_code_send_repa);
            tv_phone.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_send_code.setEnabled(false);
            tv_phone.setEnabled(false);
            tv_send_code.setText((millisUntilFinished / 1000) + "秒");
        }
    }

    //获取验证码
    public void send_code(String phone, String token) {
        // On code 1 the timer is created once and started; start on an existing timer restarts the
        // full count. Other codes show the server message, and request failures are silent.
        api.getinsrance().log_send_code(this, phone, token, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse res) {
                if (res.getCode() == 1) {
                    //验证码成功
                    if (mc == null) {
                        mc = new MyCount(60000, 1000);
                    }
                    mc.start();
                    showToast(R.string.doc_send_code_tip);

                } else {

                    toast(res.getMsg());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    //生成订单
    public void getinfo(String pid, String number, String name, String userid, String phone, String code, String sex, String re, int remark, JSONArray csformJson, JSONArray useInfoIds, String sign, JSONArray newUseInfoIds) {
        // Submits the order. On code 1 it sets DisLimManager's skipType and init_dis to 1, opens
        // QxjyPayActivity with the order number, total price and id from the response, and
        // finishes. Any other result re-enables tv_buy; the tokenlose failure clears the saved
        // token and opens LogsinActivity, and other failures show the message.
        api.getinsrance().qxjy_pay_info(this, pid, number, name, userid, phone, code, sex, re, remark, csformJson, useInfoIds, sign, newUseInfoIds, new ApiCallBack<ApiResponsePhypay>() {
            @Override
            public void onReqSuccess(Context context, ApiResponsePhypay res) {
                Log.i("yyuu", res.getOrder() + "/" + res.getTot_price() + "/" + res.getId());

                if (res.getCode() == 1) {
                    //成功
                    DisLimManager.getinsrance().setSkipType(QxjyInfoOrderConActivity.this, 1);
                    DisLimManager.getinsrance().setInit_dis(QxjyInfoOrderConActivity.this, 1);
                    Intent intent = new Intent(QxjyInfoOrderConActivity.this, QxjyPayActivity.class);
                    intent.putExtra("order", res.getOrder());
                    intent.putExtra("price", res.getTot_price());
                    intent.putExtra("id", res.getId());
                    startActivity(intent);
                    finish();

                } else {
                    tv_buy.setEnabled(true);
                    toast(res.getMsg());
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                tv_buy.setEnabled(true);
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip);
                    SPUtils.remove(QxjyInfoOrderConActivity.this, "token");
                    Intent intent = new Intent(QxjyInfoOrderConActivity.this, LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {

                    toast(errorMsg);
                }
            }
        });

    }
}
