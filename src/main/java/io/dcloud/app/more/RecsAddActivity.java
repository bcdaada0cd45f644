/*
 * Lets the user create or edit a recipient address and submit it to the server. The launching
 * intent's "key" extra picks the mode: "0" prefills the form from extras and saves through
 * "user/address/update" with the given id, while any other value starts blank and saves through
 * "user/address/add". Tapping tv_citys opens a bottom sheet of three chained lists: a province tap
 * loads its cities, the first city's areas load automatically, and an area tap fills tv_citys and
 * are_code. The confirm handler checks the name and phone, then con_fir sends the form and closes
 * the activity once the server answers with code 1.
 */
package io.dcloud.app.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.Manager.AddManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.AddAreaAdapter;
import io.dcloud.H52F0AEB7.adapter.AddCityAdapter;
import io.dcloud.H52F0AEB7.adapter.AddProAdapter;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.ApiResponseCity;
import io.dcloud.H52F0AEB7.module.ApiResponseCityLocal;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.picker.Area;
import io.dcloud.H52F0AEB7.picker.City;
import io.dcloud.H52F0AEB7.picker.Province;
import io.dcloud.H52F0AEB7.util.actionbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The three list fields are shared between the adapters, the network callbacks and the sheet's
 * click listeners, so the sheet shows whatever the latest callback left in them.
 */
public class RecsAddActivity extends BaseActivity {
    private TextView tv_con,tv_tit;
    private TextView tv_citys;
    private EditText ed_name,ed_tel,ed_add;
    private ToggleButton tglSound;
    /**
     * Holds "1" when the toggle is checked and "0" otherwise; con_fir sends it as the mod
     * argument.
     */
    String isCheck="0";
    private LinearLayout bar_ly,bar_back;
    private LinearLayoutManager layoutManager,layoutManagerb,layoutManagerc;
    /**
     * These lists are created once in init and handed to the adapters there. Later code only
     * clears and appends to them and never reassigns them.
     */
    private List<Entity.citylist> proList;
    private List<Entity.citylist> cityList;
    private List<Entity.citylist> areaList;
    private AddProAdapter adapterPro;
    private AddCityAdapter adapterCity;
    private AddAreaAdapter adapterArea;
    private String selectedArea;
    private String selectedCity,selectedPro;
    private Province[] mProvinceDatas;
    private City[] mCitiesDatas;
    private Area[] mAreaDatas;
    private ArrayAdapter<Object> mProvinceAdapter;
    private ArrayAdapter<Object> mCityAdapter;
    private Spinner sp_city,sp_province,sp_area;
    private ArrayAdapter<Object> mAreaAdapter;
    private Map<String, City[]> mCitiesDataMap = new HashMap();
    private Map<String, Area[]> mAreaDataMap = new HashMap();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recs_add);
        App.getInstance().addActivity(this);
        actionbar.invisbar(this,true);


        init();



    }

    /**
     * Binds the views and builds the adapters over the still-empty lists. It registers this
     * activity as the click listener for bar_back, tv_citys and tv_con, and onClick tells them
     * apart by view id.
     */
    public  void init(){
        proList = new ArrayList<>();
        cityList= new ArrayList<>();
        areaList= new ArrayList<>();
        bar_ly = findViewById(R.id.bar_ly);
        bar_back = findViewById(R.id.bar_back);
        bar_back.setOnClickListener(this);
        tv_tit = findViewById(R.id.bar_name);
        bar_ly.setVisibility(View.VISIBLE);
        ed_name = findViewById(R.id.ed_name);
        ed_tel =findViewById(R.id.ed_tel);

        tv_citys =findViewById(R.id.tv_citys);
        tv_citys.setOnClickListener(this);

        ed_add =findViewById(R.id.ed_add);
        tglSound = (ToggleButton) findViewById(R.id.tglSound);


        tv_con = findViewById(R.id.tv_con);
        tv_con.setOnClickListener(this);

        adapterPro = new AddProAdapter(this,proList);
        adapterCity = new AddCityAdapter(this,cityList);
        adapterArea = new AddAreaAdapter(this,areaList);


        Intent intent = getIntent();
        String s = intent.getStringExtra("key");


        // Key "0" means edit mode, where the name, tel, pro, add, mode and id extras prefill the
        // form.
        if (s.equals("0")) {
            String name = intent.getStringExtra("name");
            String tel = intent.getStringExtra("tel");
            String pro = intent.getStringExtra("pro");
            String add = intent.getStringExtra("add");
            String mode = intent.getStringExtra("mode");
             String id = intent.getStringExtra("id");
            tv_tit.setText(R.string.newqx_my_edit_add);
            Log.i("ooppa",id);
            ed_name.setText(name);
            ed_tel.setText(tel);
            tv_citys.setText(pro);
            ed_add.setText(add);
            // A mode of "1" starts the toggle checked. isCheck is assigned here by hand because
            // the change listener is only attached further down, so these setChecked calls never
            // reach it.
            if (mode.equals("1")){
                tglSound.setChecked(true);
                isCheck ="1";
            }else{
                tglSound.setChecked(false);
                isCheck ="0";
            }

            // In edit mode the incoming values and type "2" are recorded in AddManager before any
            // save. A successful update in con_fir later overwrites them with the edited field
            // texts.
            AddManager.getinsrance().setPro(RecsAddActivity.this,pro);
            AddManager.getinsrance().setAdd(RecsAddActivity.this,add);
            AddManager.getinsrance().setName(RecsAddActivity.this,name);
            AddManager.getinsrance().setTel(RecsAddActivity.this,tel);
            AddManager.getinsrance().setId(RecsAddActivity.this,id);
            AddManager.getinsrance().setType(RecsAddActivity.this,"2");
        }else {
            tv_tit.setText(R.string.add_new_cre);
        }

        // This listener keeps isCheck in step with every later toggle by the user.
        tglSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    isCheck ="1";
                }else {
                    isCheck ="0";
                }
            }
        });
    }

    /**
     * Posts the form to the given path through qxvz_addplus, with code carrying the area code and
     * mod the isCheck flag. On code 1 it shows a success toast, stores the saved values in edit
     * mode, and finishes. Any other code shows the server's message and leaves the form open.
     */
    public  void con_fir(String token, String name, String tel, String code, String address, String mod, String id, String path){
        api.getinsrance().qxvz_addplus(RecsAddActivity.this, token, name , tel, code ,address  , mod ,id, path, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse data) {
                if (data.getCode()==1){
                    Log.i("ooppa",data.getData()+"/"+data.getCode());
                    // The mode is read again from the launching intent so the success toast and
                    // the AddManager update match the mode the form was opened in.
                    Intent intent = getIntent();
                    String s = intent.getStringExtra("key");
                    if (s.equals("0")) {

                        showToast(R.string.fix_suc);
                        // The values are read from the views when the response arrives, so
                        // AddManager receives what the fields show at that moment, not the values
                        // that were sent.
                        AddManager.getinsrance().setPro(RecsAddActivity.this,tv_citys.getText().toString());
                        AddManager.getinsrance().setAdd(RecsAddActivity.this,ed_add.getText().toString());
                        AddManager.getinsrance().setName(RecsAddActivity.this,ed_name.getText().toString());
                        AddManager.getinsrance().setTel(RecsAddActivity.this,ed_tel.getText().toString());
                        AddManager.getinsrance().setId(RecsAddActivity.this,id);
                        AddManager.getinsrance().setType(RecsAddActivity.this,"2");


                    }else {
                        showToast(R.string.sos_add_suc);
                    }
                    finish();
                }else{
                    toast(data.getMsg());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On the "tokenlose" reply the stored token is removed and the login screen is
                // opened. This activity is not finished, so returning from login shows the form
                // again.
                if (errorMsg=="tokenlose"){
                    showToast(R.string.token_tip);
                    SPUtils.remove(RecsAddActivity.this,"token");

                    Intent intent1 = new Intent(RecsAddActivity.this, LogsinActivity.class);
                    startActivity(intent1);
                }else {
                    toast(errorMsg);
                }
            }
        });
    }



    /**
     * Fetches the provinces and appends them to proList, which showBottomDialoga clears first. The
     * adapter is attached to rc only when at least one province arrived, so an empty reply leaves
     * the list blank and the next opening of the sheet fetches again.
     */
    public  void getpro(RecyclerView rc) {

        api.getinsrance().getCity(RecsAddActivity.this, new ApiCallBack<ApiResponseCity>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseCity data) {
                if (data.getCode()==1){
                    List<ApiResponseCity.city> cityList =data.getCityList();
                    for (int i = 0; i < cityList.size(); i++) {
                        ApiResponseCity.city city =cityList.get(i);
                        String name = city.getName();
                        String id= city.getId();

                        proList.add(new Entity.citylist(name,id));
                        Log.i("eee",name+"/"+id);
                    }
                    if (proList.size()>0){
                        rc.setAdapter(adapterPro);

                    }

                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                showToast(R.string.net_tip_err);
                // A failure clears the list, so the next opening of the sheet fetches the
                // provinces again.
                proList.clear();

            }
        });
    }

    /**
     * Loads the cities of province id into the cityList field. It then selects the first city and
     * loads that city's areas at once, so a province tap fills all three columns without a second
     * tap.
     */
    public  void getallcity( String id,RecyclerView rc,RecyclerView rcarea,TextView tv_city,TextView tv_area) {

        api.getinsrance().getCityLocal(RecsAddActivity.this,id, new ApiCallBack<ApiResponseCityLocal>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseCityLocal data) {
                if (data.getCode()==1){
                    List<ApiResponseCityLocal.city> cityList =data.getCityList();
                    for (int i = 0; i < cityList.size(); i++) {
                        ApiResponseCityLocal.city city =cityList.get(i);
                        String name = city.getName();
                        String ids= city.getId();

                        // The local cityList holding the response shadows the field, so the field
                        // is reached through RecsAddActivity.this.
                        RecsAddActivity.this.cityList.add(new Entity.citylist(name,ids));
                        // For the first city, for example index 0 of a reply of five, the city is
                        // shown in tv_city and its areas are loaded. areaList is cleared first
                        // because getcity only appends.
                        if (i==0){
                            tv_city.setText(name);
                            areaList.clear();
                            getcity(ids,rcarea,tv_area);
                        }

                    }

                    // This checks the size of the response list, not the field.
                    if (cityList.size()>0){
                        rc.setAdapter(adapterCity);

                    }

                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                showToast(R.string.net_tip_err);
                // Inside this callback cityList is the activity field, not the response list from
                // onReqSuccess, so this clears the cities shown in the sheet; tapping the province
                // again fetches them afresh.
                cityList.clear();
                adapterCity.notifyDataSetChanged();

            }
        });
    }


    /**
     * Loads the areas of city id into areaList, which each caller clears first. It shows the first
     * area's name in tv_area without selecting it.
     */
    public  void getcity( String id,RecyclerView rc,TextView tv_area) {

        api.getinsrance().getCityLocal(RecsAddActivity.this,id, new ApiCallBack<ApiResponseCityLocal>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseCityLocal data) {
                if (data.getCode()==1){
                    List<ApiResponseCityLocal.city> cityList =data.getCityList();
                    for (int i = 0; i < cityList.size(); i++) {
                        ApiResponseCityLocal.city city =cityList.get(i);
                        String name = city.getName();
                        String ids= city.getId();

                        areaList.add(new Entity.citylist(name,ids));
                        if (i==0){
                            tv_area.setText(name);
                        }

                    }
                    if (areaList.size()>0){
                        rc.setAdapter(adapterArea);


                    }

                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                showToast(R.string.net_tip_err);
                // Clearing the list and notifying the adapter removes the stale areas of the
                // previous city from the view.
                areaList.clear();
                adapterArea.notifyDataSetChanged();

            }
        });
    }



    /**
     * Builds a new sheet with newly inflated views on every call, so the three item listeners are
     * set again here to update this sheet's headers. The lists and are_code are fields, so they
     * carry over from earlier openings.
     */
    public  void showBottomDialoga() {
        BottomSheetDialog bott_dialog = new BottomSheetDialog(this);

        View contentView = LayoutInflater.from(this).inflate(R.layout.recadd_fixa_item, null);
        TextView tv_pro = contentView.findViewById(R.id.tv_pro);
        RecyclerView rc_pro = contentView.findViewById(R.id.rc_pro);

        TextView tv_city = contentView.findViewById(R.id.tv_city);
        RecyclerView rc_city = contentView.findViewById(R.id.rc_city);

        TextView tv_area = contentView.findViewById(R.id.tv_area);
        RecyclerView rc_area = contentView.findViewById(R.id.rc_area);

        // Each RecyclerView gets its own new LinearLayoutManager, because a layout manager cannot
        // be attached to two RecyclerViews and every opening inflates new ones.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(layoutManager.VERTICAL);
        rc_pro.setLayoutManager(layoutManager);

        layoutManagerb = new LinearLayoutManager(this);
        layoutManagerb.setOrientation(layoutManagerb.VERTICAL);
        rc_city.setLayoutManager(layoutManagerb);

        layoutManagerc = new LinearLayoutManager(this);
        layoutManagerc.setOrientation(layoutManagerc.VERTICAL);
        rc_area.setLayoutManager(layoutManagerc);




        // Provinces fetched on an earlier opening are reused without a new request.
        if (proList.size()>0){
            rc_pro.setAdapter(adapterPro);

        }else{
            proList.clear();
            getpro(rc_pro);

        }

        adapterPro.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                tv_pro.setText(RecsAddActivity.this.proList.get(position).getName());
                tv_pro.getPaint().setFakeBoldText(true);
                tv_pro.setTextColor(getResources().getColor(R.color.home_click) );
                // Old cities are dropped before getallcity appends the new province's cities.
                cityList.clear();
                getallcity(proList.get(position).getId(),rc_city,rc_area,tv_city,tv_area);
            }

            @Override
            public void setOnClick(View view, int position) {

            }
        });
        adapterCity.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                tv_city.setText(RecsAddActivity.this.cityList.get(position).getName());
                tv_city.getPaint().setFakeBoldText(true);
                tv_city.setTextColor(getResources().getColor(R.color.home_click) );
                // Old areas are dropped before getcity appends the chosen city's areas.
                areaList.clear();
                getcity(cityList.get(position).getId(),rc_area,tv_area);

            }

            @Override
            public void setOnClick(View view, int position) {

            }
        });
        adapterArea.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                tv_area.setText(RecsAddActivity.this.areaList.get(position).getName());
                tv_area.getPaint().setFakeBoldText(true);
                tv_area.setTextColor(getResources().getColor(R.color.home_click) );
                // Only an area tap sets are_code, together with tv_citys, so the two always name
                // the same region; the first area shown automatically by getcity leaves both
                // unchanged.
                are_code =areaList.get(position).getId();
                // The three header texts are joined with no separator; for example, province "A",
                // city "B" and area "C" give "ABC".
                tv_citys.setText(tv_pro.getText().toString()+tv_city.getText().toString()+tv_area.getText().toString());




            }

            @Override
            public void setOnClick(View view, int position) {

            }
        });


        // Cancel only closes the sheet, and tv_citys and are_code keep whatever the last area tap
        // set.
        contentView.findViewById(R.id.tv_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bott_dialog != null) {
                    bott_dialog.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.tv_con).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sheet is dismissed before the check, so an empty are_code shows the toast
                // with the sheet already closed. tv_citys is not rewritten from the sheet's
                // headers here: the area tap already set it with are_code, and a province or city
                // tapped after that would put another region's name beside the old code.
                if (bott_dialog != null) {
                    bott_dialog.dismiss();
                }
                // This runs only when no area has been tapped in this or any earlier opening of
                // the sheet.
                if (are_code.length()==0){
                    toast("请选择区地址");
                }



            }
        });

        // With cancelable set to false, back presses and taps outside do not close the sheet, so
        // only tv_can or tv_con can close it.
        bott_dialog.setCancelable(false);
        bott_dialog.setContentView(contentView);
        bott_dialog.show();
    }
    /**
     * Starts empty and is set only by an area tap. onClick sends it as the area code, and in edit
     * mode an empty value falls back to the intent's "areaid" extra.
     */
    private String are_code="";

    @Override
    public void onClick(@Nullable View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_citys:
                showBottomDialoga();
                break;

            case R.id.tv_con:
                Intent intent = getIntent();
                String s = intent.getStringExtra("key");


                // The token comes from SPUtils and defaults to "" when none is stored.
                String token = SPUtils.get("token", "");
                String tel= ed_tel.getText().toString();
                // The checks run in order: the name must be non-empty, then the phone must have
                // exactly 11 characters starting with "1". For example, "13800001111" passes,
                // while "2380000111" fails on its length of 10.
                if (ed_name.getText().toString().length()>0){
                    if (tel.length()==11){
                        if (tel.substring(0,1).equals("1")){

                            if (s.equals("0")){
                                String id = intent.getStringExtra("id");
                                // When editing without choosing a new area, the area code from the
                                // launching intent is kept. Because are_code is a field, the
                                // fallback also sticks for later submissions.
                                if (are_code.length()==0) are_code = intent.getStringExtra("areaid");
                                Log.i("ooppa",id);
                                // Edit mode sends the record id from the intent to the update
                                // path.
                                con_fir(token, ed_name.getText().toString() ,ed_tel.getText().toString(), are_code ,ed_add.getText().toString()  , isCheck ,id,"user/address/update");
                            }else{
                                // Add mode sends an empty id to the add path.
                                con_fir(token, ed_name.getText().toString() ,ed_tel.getText().toString(), are_code ,ed_add.getText().toString()  , isCheck ,"","user/address/add");

                            }
                        }else{
                            showToast(R.string.is_tel_err);
                        }

                    }else{
                        showToast(R.string.is_tel_err);

                    }
                }else{
                    // An empty name stops the submission before the phone is checked.
                    toast("姓名不能为空");
                }
                break;

            case R.id.bar_back:
                // Back closes the screen without sending anything.
                finish();
                break;

        }
    }
}
