/*
 * Hosts the five tab fragments in R.id.id_content and swaps between them. init wires the click
 * targets, and each tab click runs resetImgs and then selectTab. selectTab hides every fragment
 * created so far and then adds or shows the chosen one, all in one transaction. Fragments are
 * created on the first visit and kept in fields, so later visits reuse the same instance. The back
 * key goes through a two-press exit guarded by a timed flag. The raised centre image reaches HRV
 * only after the runtime permissions are granted and a token is stored.
 */
package io.dcloud.H52F0AEB7;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yanzhenjie.permission.AndPermission;

import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.util.actionbar;
import io.dcloud.app.fragment.FragmentA;
import io.dcloud.app.fragment.FragmentB;
import io.dcloud.app.fragment.FragmentC;
import io.dcloud.app.fragment.FragmentD;
import io.dcloud.app.fragment.FragmentE;
import io.dcloud.app.more.HrvActivity;
import io.dcloud.app.more.LogsinActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.Nullable;

/**
 * The other main screen (timecontro.getstate() true): five bottom tabs, Home (FragmentA), Exam
 * (FragmentB), Health (FragmentC, the centre column), Wellness (FragmentD) and Me (FragmentE), in
 * the layout of MainsaActivity. The raised centre image opens the HRV screen as MainsaActivity's
 * does. Only one tab fragment is visible at a time.
 */
public class MainsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each tab's fragment once created; null means the tab has never been opened, which both
     * selectTab and hideFragments check before touching it.
     */
    FragmentA maina;
    FragmentB mainb;
    FragmentC mainc;
    FragmentD maind;
    FragmentE maine;
    ImageView img_Home_a;
    ImageView img_Home_b;
    ImageView img_Home_c;
    /**
     * The raised centre image, which opens HRV rather than selecting a tab.
     */
    ImageView img_Home_c_b;
    ImageView img_Home_d;
    ImageView img_Home_e;
    TextView tv_Home_a;
    TextView tv_Home_b;
    TextView tv_Home_c;
    TextView tv_Home_d;
    TextView tv_Home_e;
    // 连续按两次返回键退出
    private boolean EXIT = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mainsa);
        // Registers this screen on App's activity stack so clearAllActivity can finish it later.
        App.getInstance().addActivity(this);

        actionbar.invisbar(this, false);

        init();
    }

    private void init() {
        img_Home_a = (ImageView) findViewById(R.id.img_Home_a);
        img_Home_b = (ImageView) findViewById(R.id.img_Home_b);
        img_Home_c = (ImageView) findViewById(R.id.img_Home_c);
        img_Home_c_b = (ImageView) findViewById(R.id.img_Home_c_b);
        img_Home_d = (ImageView) findViewById(R.id.img_Home_d);
        img_Home_e = (ImageView) findViewById(R.id.img_Home_e);

        tv_Home_a = (TextView) findViewById(R.id.tv_Home_a);
        tv_Home_b = (TextView) findViewById(R.id.tv_Home_b);
        tv_Home_c = (TextView) findViewById(R.id.tv_Home_c);
        tv_Home_d = (TextView) findViewById(R.id.tv_Home_d);
        tv_Home_e = (TextView) findViewById(R.id.tv_Home_e);

        ((LinearLayout) findViewById(R.id.Home_a)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.Home_b)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.Home_d)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.Home_e)).setOnClickListener(this);
        // The centre column: its icon and label pick the Health tab, the raised image opens HRV.
        img_Home_c.setOnClickListener(this);
        tv_Home_c.setOnClickListener(this);
        img_Home_c_b.setOnClickListener(this);

        // All tabs are greyed before selectTab(0), so only the Home tab starts highlighted.
        resetImgs();
        selectTab(0);
    }

    @Override
    public void onClick(@Nullable View v) {
        // Each tab case runs resetImgs first, clearing the previous tab's highlight before
        // selectTab marks the new one.
        switch (v.getId()) {
            case R.id.Home_a:
                resetImgs();
                selectTab(0);
                break;
            case R.id.Home_b:
                resetImgs();
                selectTab(1);
                break;
            case R.id.img_Home_c:
            case R.id.tv_Home_c:
                resetImgs();
                selectTab(2);
                break;
            case R.id.Home_d:
                resetImgs();
                selectTab(3);
                break;
            case R.id.Home_e:
                resetImgs();
                selectTab(4);
                break;
            // Opens HRV without changing the selected tab or its highlight.
            case R.id.img_Home_c_b:
                gohrv();
                break;
        }
    }

    /**
     * 处理布局: the first visit to a tab adds its fragment, later visits show it again.
     */
    private void selectTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding happens in the same transaction before add or show, so after commit only the
        // chosen fragment is visible; e.g. the first visit to tab 1 from tab 0 hides FragmentA and
        // adds FragmentB in one commit.
        hideFragments(ft);
        switch (index) {
            case 0:
                // Tabs 0 and 4 highlight their label with colour fbca, while tabs 1 to 3 use
                // home_click.
                img_Home_a.setBackgroundResource(R.drawable.maina_year_icon_home);
                tv_Home_a.setTextColor(getResources().getColor(R.color.fbca));
                if (maina == null) {
                    maina = new FragmentA();
                    ft.add(R.id.id_content, maina);
                } else {
                    ft.show(maina);
                }
                break;
            case 1:
                img_Home_b.setBackgroundResource(R.drawable.icon_physical);
                tv_Home_b.setTextColor(getResources().getColor(R.color.home_click));
                if (mainb == null) {
                    mainb = new FragmentB();
                    ft.add(R.id.id_content, mainb);
                } else {
                    ft.show(mainb);
                }
                break;
            case 2:
                // The Health tab only recolours its label; its icon keeps the plc_greyb background
                // that resetImgs set.
                tv_Home_c.setTextColor(getResources().getColor(R.color.home_click));
                if (mainc == null) {
                    mainc = new FragmentC();
                    ft.add(R.id.id_content, mainc);
                } else {
                    ft.show(mainc);
                }
                break;
            case 3:
                img_Home_d.setBackgroundResource(R.drawable.health_green);
                tv_Home_d.setTextColor(getResources().getColor(R.color.home_click));
                if (maind == null) {
                    maind = new FragmentD();
                    ft.add(R.id.id_content, maind);
                } else {
                    ft.show(maind);
                }
                break;
            case 4:
                img_Home_e.setBackgroundResource(R.drawable.maina_year_my);
                tv_Home_e.setTextColor(getResources().getColor(R.color.fbca));
                if (maine == null) {
                    maine = new FragmentE();
                    ft.add(R.id.id_content, maine);
                } else {
                    ft.show(maine);
                }
                break;
        }
        // commit schedules the transaction, so the fragment swap takes effect after this method
        // returns.
        ft.commit();
    }

    /**
     * 隐藏所有的fragment
     */
    private void hideFragments(FragmentTransaction ft) {
        if (maina != null) {
            ft.hide(maina);
        }
        if (mainb != null) {
            ft.hide(mainb);
        }
        if (mainc != null) {
            ft.hide(mainc);
        }
        if (maind != null) {
            ft.hide(maind);
        }
        if (maine != null) {
            ft.hide(maine);
        }
    }

    /**
     * Puts every icon and label back to its unselected look; selectTab then highlights one tab.
     */
    private void resetImgs() {
        img_Home_a.setBackgroundResource(R.drawable.home);
        img_Home_b.setBackgroundResource(R.drawable.physical);
        img_Home_c.setBackgroundResource(R.drawable.plc_greyb);
        img_Home_d.setBackgroundResource(R.drawable.health_grey);
        img_Home_e.setBackgroundResource(R.drawable.my_greyb);
        tv_Home_a.setTextColor(getResources().getColor(R.color.black));
        tv_Home_b.setTextColor(getResources().getColor(R.color.black));
        tv_Home_c.setTextColor(getResources().getColor(R.color.black));
        tv_Home_d.setTextColor(getResources().getColor(R.color.black));
        tv_Home_e.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Back is always consumed here and routed to exit(), so the default back handling never
     * finishes this screen directly.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A second back press within 1.5 s leaves the app, as on MainsaActivity.
     */
    public void exit() {
        // Second press while the flag is still set: finish, move the task to the back, then end
        // the process with System.exit(0).
        if (EXIT) {
            finish();
            this.moveTaskToBack(true);
            System.exit(0);
        } else {
            // First press sets the flag and starts a Timer whose task clears it after 1500 ms and
            // cancels the timer. A press after that counts as a first press again.
            EXIT = true;
            showToast(R.string.tos_outlog);
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    EXIT = false;
                    timer.cancel();
                }
            }, 1500);
        }
    }

    /**
     * Storage and camera must both be granted; a logged-out user goes to the login screen.
     */
    public void gohrv() {
        // If either permission is denied, nothing happens and the user stays on this screen.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA")
                .onDenied((permissions) -> {
                    //没有拒绝权限留在首页
                })
                .onGranted((permissions) -> {
                    // The empty default means a missing or empty token is treated as logged out.
                    String token = SPUtils.get("token", "");
                    if (token != null && token.length() > 0) {
                        startActivity(new Intent(MainsActivity.this, HrvActivity.class));
                        // HRV slides in with the push_up animations.
                        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    } else {
                        // Removes the stored token, shows the reply_log toast and opens login.
                        // CLEAR_TOP finishes any activities above an existing login screen in the
                        // task.
                        SPUtils.remove(this, "token");
                        Toast.makeText(MainsActivity.this, R.string.reply_log, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(MainsActivity.this, LogsinActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                })
                .start();
    }

    @Override
    protected void onDestroy() {
        // Destroying this screen also finishes every activity still on App's stack.
        super.onDestroy();
        App.getInstance().clearAllActivity();
    }
}
