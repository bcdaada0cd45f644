/*
 * Lists the user's saved addresses as a picker. A row's select action stores that address in
 * AddManager with type "2" and closes the screen. Other row actions delete the address after
 * confirmation or open RecsAddActivity to edit it. onStart empties mList, and getlist refills it
 * from the server for the id in SPUtils, switching between the list and the empty-state view. Both
 * the edit and the add paths to RecsAddActivity finish this screen. On a "tokenlose" failure, the
 * stored token is removed and a login screen opens.
 */
package io.dcloud.app.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vondear.rxui.view.dialog.RxDialogSureCancel;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.Manager.AddManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.AddsManageAdapter;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResQxvzAddlist;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.util.RecycleViewDivider;
import io.dcloud.H52F0AEB7.util.actionbar;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class AddsMangeActivity extends BaseActivity {

    private LinearLayout bar_ly, bar_back;
    private TextView bar_name, tv_add;
    private RecyclerView rc;
    private LinearLayoutManager layoutManager;
    /**
     * Shared with AddsManageAdapter. It is emptied in onStart and refilled by getlist, so it
     * reflects only the latest fetch.
     */
    private List<Entity.addmanges> mList;
    private AddsManageAdapter adapter;
    private RelativeLayout re_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adds_mange);
        actionbar.invisbar(this, true);
        App.getInstance().addActivity(this);
        init();
    }

    /**
     * Runs once from onCreate, before onStart's first getlist call needs mList and adapter. The
     * adapter is attached to the RecyclerView only when getlist finds entries.
     */
    public void init() {
        mList = new ArrayList<>();
        bar_ly = (LinearLayout) findViewById(R.id.bar_ly);
        bar_back = (LinearLayout) findViewById(R.id.bar_back);
        bar_back.setOnClickListener(this);
        bar_name = (TextView) findViewById(R.id.bar_name);
        bar_name.setText(R.string.qxvz_add_mang_tit);
        bar_ly.setVisibility(View.VISIBLE);

        rc = (RecyclerView) findViewById(R.id.rc);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        re_nodata = (RelativeLayout) findViewById(R.id.re_nodata);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc.setLayoutManager(layoutManager);
        rc.addItemDecoration(new RecycleViewDivider(AddsMangeActivity.this, LinearLayoutManager.VERTICAL, 40));
        rc.setItemAnimator(new DefaultItemAnimator());
        adapter = new AddsManageAdapter(this, mList);
        // AddsManageAdapter reports three row actions: delete (setOnItemClick), edit (setOnClick)
        // and select (setOnAllClick).
        adapter.setOnClickListener(new AddsManageAdapter.OnClickListener() {
            @Override
            public void setOnItemClick(View v, int position) {
                // The delete request is sent only from the dialog's confirm button, using the
                // position captured when the dialog opened.
                final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(AddsMangeActivity.this);
                rxDialogSureCancel.setTitle("温馨提示");
                rxDialogSureCancel.setContent("是否删除该条地址?");
                rxDialogSureCancel.getContentView().setTextSize(18);
                rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogSureCancel.cancel();
                        // The dialog closes before the request. The row is removed from the
                        // adapter only after the server returns code 1.
                        delete(mList.get(position).getId(), position);
                    }
                });
                rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogSureCancel.cancel();
                    }
                });
                rxDialogSureCancel.show();
            }

            @Override
            public void setOnClick(View v, int position) {
                Intent in = new Intent(AddsMangeActivity.this, RecsAddActivity.class);
                in.putExtra("name", mList.get(position).getName());
                in.putExtra("tel", mList.get(position).getTel());
                in.putExtra("pro", mList.get(position).getPro());
                in.putExtra("add", mList.get(position).getAdd());
                in.putExtra("mode", mList.get(position).getMod());
                in.putExtra("id", mList.get(position).getId());
                in.putExtra("areaid", mList.get(position).getAreid());
                in.putExtra("key", "0");
                startActivity(in);
                // This screen closes instead of staying beneath the editor, so a fresh instance is
                // needed to see the edited list.
                finish();
            }

            @Override
            public void setOnAllClick(View v, int position) {
                String pro=mList.get(position).getPro();
                String add=mList.get(position).getAdd();
                String name=mList.get(position).getName();
                String tel=mList.get(position).getTel();
                // The value stored through setId is the entry's getId, even though the local
                // variable is named areaid.
                String areaid=mList.get(position).getId();
                AddManager.getinsrance().setPro(AddsMangeActivity.this,pro);
                AddManager.getinsrance().setAdd(AddsMangeActivity.this,add);
                AddManager.getinsrance().setName(AddsMangeActivity.this,name);
                AddManager.getinsrance().setTel(AddsMangeActivity.this,tel);
                AddManager.getinsrance().setId(AddsMangeActivity.this,areaid);
                // Type "2" is written after the five fields, and then this screen closes.
                AddManager.getinsrance().setType(AddsMangeActivity.this,"2");
                finish();
            }
        });

    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bar_back:
                finish();
                break;
            case R.id.tv_add:
                Intent in = new Intent(AddsMangeActivity.this, RecsAddActivity.class);
                in.putExtra("key", "1");
                startActivity(in);
                finish();
                break;
        }
    }

    /**
     * Deletes the address with this id on the server. On code 1 it removes row p through the
     * adapter and redraws the list; any other code shows the server message.
     */
    public void delete(String id, final int p) {
        api.getinsrance().qxvz_adddelete(this, id, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context mContext, ApiResponse mT) {
                if (mT.getCode() == 1) {
                    adapter.remove(p);
                    adapter.notifyDataSetChanged();
                    toast("删除成功");
                } else {
                    toast(mT.getMsg());
                }
            }

            @Override
            public void onReqFailed(String error) {
                // On "tokenlose", the token is removed and LogbinActivity starts with no extra
                // flags, so it is stacked on top of this screen.
                if (error.equals("tokenlose")) {
                    showToast(R.string.token_tip);
                    SPUtils.remove(AddsMangeActivity.this, "token");
                    Intent in = new Intent(AddsMangeActivity.this, LogbinActivity.class);
                    startActivity(in);
                }else {
                    toast(error);
                }

            }
        });
    }

    /**
     * Appends each returned record to mList as an Entity.addmanges; it relies on onStart having
     * cleared the list first.
     */
    public void getlist(String id) {
        api.getinsrance().qxvz_addlist(this, id, new ApiCallBack<ApiResQxvzAddlist>() {
            @Override
            public void onReqSuccess(Context mContext, ApiResQxvzAddlist mT) {
                if (mT.getCode() == 1) {
                    List<ApiResQxvzAddlist.useinfo> l = mT.getmList();
                    for (int i = 0; i < l.size(); i++) {
                        String name = l.get(i).getName();
                        String tel = l.get(i).getTel();
                        String mod = l.get(i).getMod();
                        String pro = l.get(i).getPro();
                        String add = l.get(i).getAdd();
                        String id = l.get(i).getId();
                        String areid = l.get(i).getAreaId();
                        Entity.addmanges entry = new Entity.addmanges(name, tel, mod, pro, add, id, areid);
                        mList.add(entry);
                    }
                    // For example, 2 entries attach the adapter and show the list; code 1 with
                    // none shows only re_nodata. This screen has no bottom bar to toggle.
                    if (mList.size() > 0) {
                        rc.setAdapter(adapter);
                        re_nodata.setVisibility(View.GONE);
                        rc.setVisibility(View.VISIBLE);

                    } else {
                        re_nodata.setVisibility(View.VISIBLE);
                        rc.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } else if (mT.getCode() == 4) {
                    re_nodata.setVisibility(View.VISIBLE);
                    rc.setVisibility(View.GONE);
                } else {
                    toast(mT.getMsg());
                }
            }

            @Override
            public void onReqFailed(String error) {
                if (error.equals("tokenlose")) {
                    showToast(R.string.token_tip);
                    SPUtils.remove(AddsMangeActivity.this, "token");
                    Intent in = new Intent(AddsMangeActivity.this, LogbinActivity.class);
                    startActivity(in);
                }else {
                    toast(error);
                }

            }
        });
    }

    /**
     * Posts a new address with the given fields through qxvz_addplus. On code 1 it closes this
     * screen, and any other code shows the server message.
     */
    public void con_fir(String name, String tel, String mode, String pro, String city, String addr, String provinceid, String areaid) {
        api.getinsrance().qxvz_addplus(this, name, tel, mode, pro, city, addr, provinceid, areaid, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context mContext, ApiResponse mT) {
                if (mT.getCode() == 1) {
                    finish();
                } else {
                    toast(mT.getMsg());
                }
            }

            @Override
            public void onReqFailed(String error) {
                // The constant is compared first here, so the check works even if error is null.
                // Token loss opens LogsinActivity, a different login screen from the other two
                // callbacks.
                if ("tokenlose".equals(error)) {
                    showToast(R.string.token_tip);
                    SPUtils.remove(AddsMangeActivity.this, "token");
                    Intent in = new Intent(AddsMangeActivity.this, LogsinActivity.class);
                    startActivity(in);
                }else {
                    toast(error);
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mList.clear();
        getlist(SPUtils.get("id", ""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mList.clear();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
