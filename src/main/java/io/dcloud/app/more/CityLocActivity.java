/*
 * Three server calls feed two lists. getpro fills the province list once at start, while a
 * province tap (getcity) and the search box (search) both refill the one cityList behind
 * cityAdapter, so the answer that arrives last decides which cities are shown. A search answer
 * hides the province list, and emptying the box brings it back with no cities. A tapped city goes
 * to choose, which writes the preferences and closes the screen. Answers whose code is not 1 toast
 * the server message, except in search, which shows an empty list instead.
 */
package io.dcloud.app.more;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.Manager.DataManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.CityAdapter;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResCityLocalEdit;
import io.dcloud.H52F0AEB7.module.ApiResponseCity;
import io.dcloud.H52F0AEB7.module.ApiResponseCityLocal;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.util.actionbar;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Picks the city of the home feed: a province list, the cities of the tapped province, or the
 * cities whose name matches the search box. The chosen city is stored as "citys"/"city" with its
 * id as "areaid", which the home tab reads in onStart, and DataManager's state is set, so that the
 * home tab shows the choice instead of locating again; the screen closes.
 */
public class CityLocActivity extends BaseActivity {
    private LinearLayout bar_ly, bar_back;
    private TextView bar_name;
    private EditText ed_search;
    private RecyclerView rc_pro, rc_city;
    /**
     * Both lists are cleared and refilled in place, never reassigned, because each adapter was
     * built in init on these same list objects.
     */
    private List<Entity.citylist> proList = new ArrayList<>();//省
    private List<Entity.citylist> cityList = new ArrayList<>();//市
    private CityAdapter proAdapter, cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_loc);
        App.getInstance().addActivity(this);
        actionbar.invisbar(this, true);
        init();
        // init must run before getpro, because the getpro callback calls proAdapter, which init
        // creates.
        getpro();
    }

    public void init() {
        bar_ly = (LinearLayout) findViewById(R.id.bar_ly);
        bar_back = (LinearLayout) findViewById(R.id.bar_back);
        // The activity itself is the click listener here; the back bar is handled in onClick at
        // the end.
        bar_back.setOnClickListener(this);
        bar_name = (TextView) findViewById(R.id.bar_name);
        bar_ly.setVisibility(View.VISIBLE);
        bar_name.setText("选择城市");

        rc_pro = (RecyclerView) findViewById(R.id.rc_pro);
        rc_pro.setLayoutManager(new LinearLayoutManager(this));
        rc_city = (RecyclerView) findViewById(R.id.rc_city);
        rc_city.setLayoutManager(new LinearLayoutManager(this));

        proAdapter = new CityAdapter(this, proList);
        proAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position outside the current list is ignored. This matters because a later
                // answer can clear or shorten the list while a tap is pending.
                if (position >= 0 && position < proList.size()) {
                    getcity(proList.get(position).getId());
                }
            }

            @Override
            public void setOnClick(View view, int position) {
            }
        });
        rc_pro.setAdapter(proAdapter);

        cityAdapter = new CityAdapter(this, cityList);
        cityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same bounds check as the province list. The cities here may come from either a
                // province or a search.
                if (position >= 0 && position < cityList.size()) {
                    choose(cityList.get(position));
                }
            }

            @Override
            public void setOnClick(View view, int position) {
            }
        });
        rc_city.setAdapter(cityAdapter);

        ed_search = (EditText) findViewById(R.id.ed_search);
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a box holding only spaces counts as empty and restores
                // the province view instead of searching.
                String key = s.toString().trim();
                // An emptied box goes back to browsing by province.
                if (key.length() > 0) {
                    search(key);
                } else {
                    // The cities of the last province or search are dropped, so the screen starts
                    // over with only the province list.
                    cityList.clear();
                    cityAdapter.notifyDataSetChanged();
                    rc_pro.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //选中城市
    public void choose(Entity.citylist city) {
        SPUtils.put("citys", city.getName());
        SPUtils.put("city", city.getName());
        SPUtils.put("areaid", city.getId());
        DataManager.getinsrance(this).setState(this, "1");
        finish();
    }

    //省列表
    public void getpro() {
        api.getinsrance().getCity(this, new ApiCallBack<ApiResponseCity>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseCity result) {
                // Code 1 is success. Any other code toasts the message and leaves the province
                // list as it was.
                if (result.getCode() == 1) {
                    proList.clear();
                    List<ApiResponseCity.city> list = result.getCityList();
                    for (int i = 0; i < list.size(); i++) {
                        proList.add(new Entity.citylist(list.get(i).getName(), list.get(i).getId()));
                    }
                    proAdapter.notifyDataSetChanged();
                } else {
                    toast(result.getMsg());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request only toasts, and both lists keep their earlier content.
                Toast.makeText(CityLocActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //省下的市
    public void getcity(String proId) {
        api.getinsrance().getCityLocal(this, proId, new ApiCallBack<ApiResponseCityLocal>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseCityLocal result) {
                if (result.getCode() == 1) {
                    // A newly tapped province replaces whatever cities were shown before,
                    // including those of an earlier province.
                    cityList.clear();
                    List<ApiResponseCityLocal.city> list = result.getCityList();
                    for (int i = 0; i < list.size(); i++) {
                        cityList.add(new Entity.citylist(list.get(i).getName(), list.get(i).getId()));
                    }
                    cityAdapter.notifyDataSetChanged();
                } else {
                    toast(result.getMsg());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(CityLocActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //按名字搜城市
    public void search(final String key) {
        api.getinsrance().getCityEdit(this, key, new ApiCallBack<ApiResCityLocalEdit>() {
            @Override
            public void onReqSuccess(Context context, ApiResCityLocalEdit result) {
                // A late answer for text that has changed since is dropped.
                if (!key.equals(ed_search.getText().toString().trim())) {
                    return;
                }
                // The list is emptied before the code is checked. A search answering with a code
                // other than 1 therefore shows no cities rather than old matches, and it shows no
                // message.
                cityList.clear();
                if (result.getCode() == 1) {
                    List<ApiResCityLocalEdit.city> list = result.getCityList();
                    for (int i = 0; i < list.size(); i++) {
                        cityList.add(new Entity.citylist(list.get(i).getName(), list.get(i).getId()));
                    }
                }
                // The province list is hidden only when a search answer arrives, so the matches
                // take the screen. afterTextChanged shows the province list again once the box is
                // empty.
                rc_pro.setVisibility(View.GONE);
                cityAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed search toasts the error and leaves the lists and the province list's
                // visibility as they were.
                Toast.makeText(CityLocActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(@Nullable View v) {
        // The base class handles the click first; the only extra case here is the back bar, which
        // closes the screen.
        super.onClick(v);
        if (v.getId() == R.id.bar_back) {
            finish();
        }
    }
}
