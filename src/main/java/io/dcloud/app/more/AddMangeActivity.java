/*
 * Shows the user's saved addresses in a vertical list and lets the user delete or edit an entry,
 * or add a new one. Each onStart empties mList and calls getlist with the id stored in SPUtils.
 * getlist refills mList from the server and switches between the list, empty-state and bottom-bar
 * views. mList is the same list handed to AddManageAdapter, so each path that changes it ends with
 * a notify call. Delete and list requests fail the same way: a "tokenlose" error drops the stored
 * token and opens LogbinActivity.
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
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.AddManageAdapter;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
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

public class AddMangeActivity extends BaseActivity {

    private LinearLayout bar_ly, bar_back;
    private TextView bar_name;
    private RecyclerView rc;
    private LinearLayoutManager layoutManager;
    /**
     * Backing data for the adapter. It is created once in init, emptied in onStart and refilled by
     * getlist, so it holds only the result of the latest fetch.
     */
    private List<Entity.addmanges> mList;
    private AddManageAdapter adapter;
    private TextView tv_add, tv_log;
    /**
     * re_nodata is shown when there are no addresses; re_bot is visible only together with a
     * non-empty list.
     */
    private RelativeLayout re_nodata, re_bot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mange);
        actionbar.invisbar(this, true);
        App.getInstance().addActivity(this);
        init();
    }

    /**
     * Binds views and wires the RecyclerView, called once from onCreate before onStart, so mList
     * and adapter exist by the time getlist runs. The adapter is attached to the RecyclerView
     * later, in getlist's success path, not here.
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
        tv_log = (TextView) findViewById(R.id.tv_log);
        tv_log.setOnClickListener(this);
        re_bot = (RelativeLayout) findViewById(R.id.re_bot);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc.setLayoutManager(layoutManager);
        rc.addItemDecoration(new RecycleViewDivider(AddMangeActivity.this, LinearLayoutManager.VERTICAL, 40));
        rc.setItemAnimator(new DefaultItemAnimator());
        adapter = new AddManageAdapter(this, mList);
        // The adapter reports two kinds of row click: onItemClick starts a delete confirmation,
        // and setOnClick opens the edit screen for that row.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Nothing is sent to the server until the dialog's confirm button is pressed;
                // cancel only closes the dialog.
                final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(AddMangeActivity.this);
                rxDialogSureCancel.setTitle("温馨提示");
                rxDialogSureCancel.setContent("是否删除该条地址?");
                rxDialogSureCancel.getContentView().setTextSize(18);
                rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogSureCancel.cancel();
                        // Uses the position captured when the dialog opened. The dialog closes
                        // first, and the row leaves the adapter only after the server answers with
                        // code 1.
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
                Intent in = new Intent(AddMangeActivity.this, RecsAddActivity.class);
                in.putExtra("name", mList.get(position).getName());
                in.putExtra("tel", mList.get(position).getTel());
                in.putExtra("pro", mList.get(position).getPro());
                in.putExtra("add", mList.get(position).getAdd());
                in.putExtra("mode", mList.get(position).getMod());
                in.putExtra("id", mList.get(position).getId());
                in.putExtra("areaid", mList.get(position).getAreid());
                // The edit path sends "0" while both add buttons send "1", which is how the two
                // ways into RecsAddActivity differ.
                in.putExtra("key", "0");
                startActivity(in);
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
            case R.id.tv_log:
                if (getIntent().getStringExtra("key").equals("1")) {
                    Intent in1 = new Intent(AddMangeActivity.this, RecsAddActivity.class);
                    in1.putExtra("key", "1");
                    startActivity(in1);
                    finish();
                } else {
                    Intent in = new Intent(AddMangeActivity.this, RecsAddActivity.class);
                    in.putExtra("key", "1");
                    startActivity(in);
                }
                break;
        }
    }

    /**
     * Sends a delete request for id. On code 1 it removes row p through the adapter and redraws
     * the whole list; any other code shows the server message as a toast.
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
                // "tokenlose" means the session ended: the token is removed from SPUtils and the
                // login screen starts. Any other error text is shown as a toast.
                if (error.equals("tokenlose")) {
                    showToast(R.string.token_tip);
                    SPUtils.remove(AddMangeActivity.this, "token");
                    Intent in = new Intent(AddMangeActivity.this, LogbinActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing LogbinActivity in the task
                    // forward and clears the activities above it, rather than stacking a new one.
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }else {
                    toast(error);
                }

            }
        });
    }

    /**
     * Fetches the addresses for the given user id and appends each returned entry to mList. It
     * does not clear mList itself; onStart does that before calling it.
     */
    public void getlist(String id) {
        api.getinsrance().qxvz_addlist(this, id, new ApiCallBack<ApiResQxvzAddlist>() {
            @Override
            public void onReqSuccess(Context mContext, ApiResQxvzAddlist mT) {
                if (mT.getCode() == 1) {
                    List<ApiResQxvzAddlist.useinfo> l = mT.getmList();
                    // Copies each server record into an Entity.addmanges; the record's getAreaId
                    // becomes the last field, read back later as getAreid.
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
                    // For example, 3 returned entries attach the adapter and show the list and
                    // bottom bar. Code 1 with an empty list takes the else branch and shows the
                    // empty state.
                    if (mList.size() > 0) {
                        rc.setAdapter(adapter);
                        re_nodata.setVisibility(View.GONE);
                        rc.setVisibility(View.VISIBLE);
                        re_bot.setVisibility(View.VISIBLE);

                    } else {
                        re_nodata.setVisibility(View.VISIBLE);
                        rc.setVisibility(View.GONE);
                        re_bot.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } else if (mT.getCode() == 4) {
                    re_nodata.setVisibility(View.VISIBLE);
                    rc.setVisibility(View.GONE);
                    re_bot.setVisibility(View.GONE);
                } else {
                    toast(mT.getMsg());
                }
            }

            @Override
            public void onReqFailed(String error) {
                if (error.equals("tokenlose")) {
                    showToast(R.string.token_tip);
                    SPUtils.remove(AddMangeActivity.this, "token");
                    Intent in = new Intent(AddMangeActivity.this, LogbinActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
