/*
 * Plays one video chosen by the "id" intent extra, shows its title, date, play count and comments,
 * lets a logged-in user post a comment, and asks the server for a points reward once the user has
 * watched long enough. onCreate runs init, which calls getinfo. When getinfo succeeds it sets up
 * the IjkVideoView, stores the category in cate_id, rebuilds the comment adapter and starts the
 * MyCount timer. Each tick of the timer is counted in num, and past the threshold the chain
 * getallcoin → getcoin → dialog or pop runs. Posting goes onClick → sendCommetn → sendpj, and
 * sendpj needs the adapter and layout manager that getinfo builds.
 */
package io.dcloud.app.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.CommentPartAdapter;
import io.dcloud.H52F0AEB7.block.rsa.RSAUtils;
import io.dcloud.H52F0AEB7.block.utils;
import io.dcloud.H52F0AEB7.comment.Comment;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.ApiResponseMasterPlay;
import io.dcloud.H52F0AEB7.module.ApiResponseMasterquerct;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.util.DateUtil;
import io.dcloud.H52F0AEB7.util.dialog;
import io.dcloud.videocontroller.StandardVideoController;
import io.dcloud.videoplayer.player.IjkVideoView;
import io.dcloud.videoplayer.player.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayActivity extends BaseActivity {

    private LinearLayout ly_all,back;
    private TextView tit;
    /**
     * Total comment count from the server, shown in tv_pl_num. getinfo sets it, and getcom
     * overwrites it without updating the label.
     */
    private int total_all ;
    /**
     * Count of timer ticks with a known video duration. MyCount compares it with half the duration
     * in seconds.
     */
    private int num =0;
    private TextView tv_play_num,tv_time,tv_name;
    private TextView tv_pl_num;
    private RecyclerView commentPartRecyclerView;
    private  EditText sendComment;
    private CommentPartAdapter commentPartAdapter;
    private LinearLayoutManager commentLayoutManager;
    private RoundedImageView account_head_photo;
    private ImageView img_send;
    private IjkVideoView ijkVideoView;
    /**
     * Made on the first successful getinfo, reused after that, and cancelled in onDestroy so no
     * tick runs after the activity is gone.
     */
    private MyCount mc;
    /**
     * Category of the current video, taken from the play response. sendCommetn posts it, so it
     * stays null until getinfo has succeeded.
     */
    private String cate_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        App.getInstance().addActivity(PlayActivity.this);
        init();
    }

    private void init() {
        // Pan mode shifts the window when the keyboard opens instead of resizing it, so the player
        // keeps its size while the comment field has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ly_all = (LinearLayout)findViewById(R.id.ly_master);
        back = (LinearLayout)findViewById(R.id.back);
        // Both back and img_send use the activity as their listener, so their clicks are handled
        // by the switch in onClick.
        back.setOnClickListener(this);
        tit= (TextView)findViewById(R.id.name);
        tit.setText(R.string.master_info_tit);
        ly_all.setVisibility(View.VISIBLE);
        ijkVideoView = (IjkVideoView) findViewById(R.id.player);
        tv_play_num = (TextView)findViewById(R.id.tv_play_num);
        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_pl_num = (TextView)findViewById(R.id.tv_pl_num);
        commentPartRecyclerView = (RecyclerView) findViewById(R.id.player_comment_list);
        img_send = (ImageView)findViewById(R.id.tv_show_blog_send_comment);
        img_send.setOnClickListener(this);
        sendComment =(EditText)findViewById(R.id.send_comment_ed);
        account_head_photo = (RoundedImageView)findViewById(R.id.account_head_photo);
        // A stored literal "null" string means the user has no avatar, so Glide is called only for
        // a real stored value.
        if (!SPUtils.get("headPortrait", "").equals("null") && SPUtils.get("headPortrait", "") != null) {
            Glide.with(this).load(SPUtils.get("headPortrait", "")).into(account_head_photo);
        }

        // The "id" extra names the video. sendCommetn and MyCount read it again later rather than
        // saving it here.
        Intent intent = getIntent();
        if(intent!=null){
            getinfo(intent.getStringExtra("id"));
        }
    }

    /**
     * Attaches the sample comment list and lets the keyboard's action key post the typed text
     * locally. The listener returns true for every action, so the editor's default handling never
     * runs.
     */
    private void initData(){
        initCommentList();
        sendComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // It reacts only when a KeyEvent comes with the action, such as a hardware Enter
                // press. Actions that arrive without an event are consumed but change nothing.
                if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH)
                        && event != null) {
                    if (v.getText().length() > 0) {
                        // This only adds the text through the adapter and sends nothing to the
                        // server, unlike the img_send path, which goes through sendCommetn.
                        commentPartAdapter.sendSelfComment(v.getText().toString());
                        v.setText("");
                    }
                    commentLayoutManager.scrollToPositionWithOffset(0, 0);
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
        });
    }

    /**
     * Binds a fresh adapter over the fixed list from getComment, using a vertical linear layout.
     */
    private void initCommentList() {
        List<Comment> comment = getComment();
        commentPartAdapter = new CommentPartAdapter(PlayActivity.this, comment);
        commentLayoutManager = new LinearLayoutManager(PlayActivity.this);
        commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentPartRecyclerView.setLayoutManager(commentLayoutManager);
        commentPartRecyclerView.setAdapter(commentPartAdapter);
    }



    /**
     * Fetches the video detail. Everything in the success branch needs code 1, and any other code
     * is ignored with no message.
     */
    public void getinfo(String id) {
        api.getinsrance().master_play(this, id, new ApiCallBack<ApiResponseMasterPlay>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseMasterPlay response) {
                if (response.getCode() == 1) {

                    tv_name.setText(response.getTitle());
                    String time = response.getCreate_on();
                    Log.i("aaaa",response.getData().toString());
                    // create_on is parsed as a long before formatting. A non-numeric value throws
                    // inside the callback, and then none of the player setup below runs.
                    String d = DateUtil.getDate2String(Long.parseLong(time), "yyyy-MM-dd");
                    tv_time.setText(d);
                    tv_play_num.setText(response.getPlay_num()+"次");
                    StandardVideoController controller = new StandardVideoController(PlayActivity.this);
                    // The config and controller are set before playback starts so that
                    // auto-rotation and the controller's thumbnail apply from the first frame.
                    ijkVideoView.setPlayerConfig(new PlayerConfig.Builder()
                            .autoRotate()
                            .build());
                    // The server returns relative paths for the video and the cover. Both get the
                    // same host prefix.
                    ijkVideoView.setUrl("http://media.example" + response.getVideo_path());
                    ijkVideoView.setVideoController(controller);
                    Glide.with(PlayActivity.this)
                            .load("http://media.example" + response.getImg_path())
                            .crossFade()
                            .placeholder(android.R.color.darker_gray)
                            .into(controller.getThumb());
                    ijkVideoView.setTitle(response.getTitle());
                    ijkVideoView.start();
                    Log.i("aaaa","https://api.example"+response.getImg_path()+"/https://api.example"+response.getVideo_path());


                    // 6,000,000 ms at 1000 ms per tick gives at most 6000 ticks. A reward can
                    // therefore only fire when half the duration is under 6000 s, which means
                    // videos shorter than 12,000,000 ms (200 minutes). A later successful getinfo
                    // calls start again on the same timer.
                    if(mc == null){
                        mc = new MyCount(6000000, 1000);
                    }
                        mc.start();

                    String t_id = getIntent().getStringExtra("id");
                    // The category is saved for sendCommetn, which must send it along with the
                    // comment.
                    String cate = response.getCate();
                    cate_id = cate;
                    List<ApiResponseMasterPlay.num> getnumList = response.getNumList();
                    // The total is shown in parentheses, for example 12 becomes "(12)".
                    total_all = response.getAll_tot();
                    tv_pl_num.setText("(" + total_all+")");

                    // Maps each server comment into a Comment. The nickname field goes into
                    // userId, and the like and reply counts are the fixed values 5632 and 3, not
                    // server data.
                    List<Comment> comment = new ArrayList<>();
                    for(int i=0;i<getnumList.size();i++){
                        String image = getnumList.get(i).getImg();
                        String name = getnumList.get(i).getNickName();
                        String nickname = getnumList.get(i).getName();
                        String content = getnumList.get(i).getContent();
                        String create_on= getnumList.get(i).getTime();
                        Comment comment1 = new Comment();
                        comment1.setUserId(name);
                        comment1.setTime(create_on);
                        comment1.setImg(image);
                        comment1.setContent(content);
                        comment1.setLikeCount(5632);
                        comment1.setReplyCount(3);
                        comment1.setLikeBySelf(false);
                        comment.add(comment1);
                    }

                    // Replaces the adapter and layout manager that init may have set. sendpj and
                    // the editor listener then work on these new instances, and they need getinfo
                    // to have reached this point first.
                    commentPartAdapter = new CommentPartAdapter(PlayActivity.this, comment);
                    commentLayoutManager = new LinearLayoutManager(PlayActivity.this);
                    commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    commentPartRecyclerView.setLayoutManager(commentLayoutManager);
                    commentPartRecyclerView.setAdapter(commentPartAdapter);
                    }
            }


            @Override
            public void onReqFailed(String errorMsg) {

                // "tokenlose" marks an expired session. The stored token is removed and the login
                // screen opens with CLEAR_TOP, which drops any activities above it.
                if (errorMsg.equals("tokenlose")) {
                    showToast(R.string.token_tip);
                    SPUtils.remove(PlayActivity.this, "token");
                    Intent intent = new Intent(PlayActivity.this,LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    toast(errorMsg);
                }


            }
        });

    }

    /**
     * Loads one page of comments for the video id, with the page index passed as a string. The
     * adapter is replaced with only this page, so a new page replaces what was shown instead of
     * adding to it.
     */
    public void getcom(String id,String pagindex) {
        api.getinsrance().master_play_comment(this,  id, pagindex, new ApiCallBack<ApiResponseMasterquerct>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseMasterquerct response) {
                if (response.getCode() == 1) {
                    total_all = response.getCount();

                    List<ApiResponseMasterquerct.comment> mList = response.getmList();


                    List<Comment> comment = new ArrayList<>();
                    // Same mapping as in getinfo, but from the comment-page fields, with the same
                    // fixed like and reply counts.
                    for(int i=0;i<mList.size();i++){
                        String image = mList.get(i).getImg_pic();
                        String name = mList.get(i).getName();
                        String content = mList.get(i).getContent();
                        String create_on= mList.get(i).getCreate_on();
                        Comment comment1 = new Comment();
                        comment1.setUserId(name);
                        comment1.setTime(create_on);
                        comment1.setImg(image);
                        comment1.setContent(content);
                        comment1.setLikeCount(5632);
                        comment1.setReplyCount(3);
                        comment1.setLikeBySelf(false);
                        comment.add(comment1);
                    }

                    commentPartAdapter = new CommentPartAdapter(PlayActivity.this, comment);
                    commentLayoutManager = new LinearLayoutManager(PlayActivity.this);
                    commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    commentPartRecyclerView.setLayoutManager(commentLayoutManager);
                    commentPartRecyclerView.setAdapter(commentPartAdapter);

                }
            }


            @Override
            public void onReqFailed(String errorMsg) {

                if (errorMsg.equals("tokenlose")) {
                    showToast(R.string.token_tip);
                    SPUtils.remove(PlayActivity.this, "token");
                    Intent intent = new Intent(PlayActivity.this,LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    toast(errorMsg);
                }


            }
        });

    }
    /**
     * Runs after the server has accepted a comment. It appends the text locally, clears the field,
     * scrolls to the first row and hides the keyboard. commentPartAdapter and commentLayoutManager
     * must already be set.
     */
    public void sendpj(){
        if (sendComment.getText().length() > 0) {
            commentPartAdapter.sendSelfComment(sendComment.getText().toString());
            sendComment.setText("");
        }
        commentLayoutManager.scrollToPositionWithOffset(0, 0);
        sendComment.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sendComment.getWindowToken(), 0);
    }
    /**
     * Gathers the user id and user from preferences, the video id, the category and the typed
     * text. The field is cleared only on success, through sendpj, so a failed post keeps the text
     * for another try.
     */
    public void sendCommetn(){
        String userId =SPUtils.get("id","");
        String relationId = getIntent().getStringExtra("id");
        String cate = cate_id;
        String comment = sendComment.getText().toString();
        String user = SPUtils.get("user","");
        Log.i("play",userId+"/"+relationId+"/"+cate+"/"+comment+"/"+user);
        api.getinsrance().master_play_Sendcomment(this,  cate, relationId, userId, comment,user, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse response) {
                // Only code 1 counts as success. Any other code shows the server's message and
                // leaves the text in place.
                if (response.getCode() == 1) {
                    showToast(R.string.master_infos_pl);
                    sendpj();


                } else {
                    toast(response.getMsg());

                }
            }


            @Override
            public void onReqFailed(String errorMsg) {

                if (errorMsg.equals("tokenlose")) {
                    showToast(R.string.token_tip);
                    SPUtils.remove(PlayActivity.this, "token");
                    Intent intent = new Intent(PlayActivity.this,LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    toast(errorMsg);
                }


            }
        });

    }

    /**
     * Asks the server for the user's reward stats for this coin type, works out the points,
     * encrypts the claim and passes it to getcoin. JSON or number-parsing errors are logged and
     * swallowed, so a bad response simply means no claim is sent.
     */
    public void getallcoin(final String userid, final String coin_type, final String releationId) {
        api.getinsrance().coin_allcoin(this, userid, coin_type, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse response) {
                if (response.getCode() == 1) {
                    JSONObject json = null;
                    String dayFrequency = null;
                    int totalUser = 0;
                    String integral = null;
                    try {
                        json = new JSONObject(response.getData().toString());
                        dayFrequency = json.optString("dayFrequency");//观影次数
                        totalUser = json.optInt("totalUser");//一共多少人
                        // optString returns an empty string for a missing key, and
                        // Integer.parseInt then throws, which the catch below absorbs. The +1
                        // counts the current viewing, so a dayFrequency of "2" passes 3.
                        integral = utils.daycoin(Double.parseDouble("" + totalUser), 2, Integer.parseInt(dayFrequency) + 1);
                        // The claim is built as JSON and encrypted whole with the public key.
                        // getcoin then gets only the ciphertext plus the plain amount for its
                        // message.
                        JSONObject obj = new JSONObject();
                        obj.put("userId", userid);
                        obj.put("getTypeId", coin_type);
                        obj.put("integral", integral);
                        obj.put("relationId", releationId);
                        obj.put("source", "2");
                        obj.put("totalUser", totalUser);
                        String paramTest = obj.toString();
                        Log.i("masterlog", "shuju" + dayFrequency + "/" + totalUser + "/" + integral);
                        // No claim is sent when the computed points are zero or negative.
                        if (Double.parseDouble(integral) > 0) {
                            getcoin(RSAUtils.encryptByPublic(paramTest), integral);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else if (response.getCode() == 7) {
                    dialog.dia(ijkVideoView, "异常操作");
                }
            }


            @Override
            public void onReqFailed(String errorMsg) {

                if (errorMsg.equals("tokenlose")) {
                    showToast(R.string.token_tip);
                    SPUtils.remove(PlayActivity.this, "token");
                    // This path opens LogbinActivity without CLEAR_TOP, unlike the comment
                    // requests, which open LogsinActivity.
                    Intent intent = new Intent(PlayActivity.this, LogbinActivity.class);
                    startActivity(intent);
                } else {
                    toast(errorMsg);
                }

            }
        });


    }
    /**
     * Posts the encrypted claim. coin is used only in the success message. Code 1 and code 7 show
     * dialogs, and any other code shows the blocking pop after a delay.
     */
    public void getcoin( String sd, final String coin){

        api.getinsrance().coin_addrecord(this, sd, new ApiCallBack<ApiResponse>() {

            @Override
            public void onReqSuccess(Context context, ApiResponse response) {
                Log.i("yyuu", response.getMsg() + "/" + response.getCode() + "/" + response.getData());
                if (response.getCode() == 1) {
                    dialog.dia(ijkVideoView, "恭喜你获得" + coin + "积分奖励");
                } else if(response.getCode() == 7){
                    dialog.dia(ijkVideoView, "异常操作");
                }else {

                    // new Handler() binds to the looper of the thread running this callback. pop
                    // then runs 500 ms later on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pop();
                        }
                    }, 500);


                }

            }

            @Override
            public void onReqFailed(final String errorMsg) {
                if (errorMsg.equals("tokenlose")) {
                    showToast(R.string.token_tip);
                    SPUtils.remove(PlayActivity.this, "token");
                    Intent intent = new Intent(PlayActivity.this, LogbinActivity.class);
                    startActivity(intent);
                } else {
                    toast(errorMsg);

                }

            }
        });


    }
    /**
     * Shows a centered popup that is neither focusable nor closed by outside touches. The window
     * behind it is dimmed while it shows. Its confirm button is the only way out: it goes to the
     * home screen, finishes this activity and calls App.exit.
     */
    public void pop() {
        // 一个自定义的布局，作为显示的内容
        View contentView = View.inflate(PlayActivity.this, R.layout.abn_oper_item, null);
        TextView tv_con = (TextView) contentView.findViewById(R.id.tv_confir);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);


        tv_con.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A MAIN intent with the HOME category opens the launcher. NEW_TASK is needed
                // because the launcher runs in its own task.
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                PlayActivity.this.finish();
                App.getInstance().exit(PlayActivity.this);
            }

        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the whole activity window to half opacity. The dismiss listener below puts it back
        // to 1 so the screen does not stay dimmed.
        setBackgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 设置背景透明
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // The alpha applies to the activity's whole window, so the popup's own window is not
        // dimmed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.tv_show_blog_send_comment:
                String token = SPUtils.get("token", "");
                // Posting needs a non-empty stored token. Without one the user is prompted and
                // sent to login, and an empty comment shows a prompt instead of a request.
                if (token.length()>0&&token!= null) {
                    if(sendComment.getText().toString().length()>0){
                        sendCommetn();
                    }else{
                        showToast(R.string.master_lead_pl_send);
                    }
                } else {
                    showToast(R.string.reply_log);
                    Intent itent = new Intent(PlayActivity.this, LogsinActivity.class);

                    itent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(itent);
                }
                break;
        }
    }
    /**
     * Builds the ten fixed sample comments shown before any server data arrives, each with preset
     * user, text and counts. Only the ninth is marked as liked by the user.
     */
    private List<Comment> getComment() {
        List<Comment> comment = new ArrayList<>();
        Comment comment1 = new Comment();
        comment1.setUserId("爱豆");
            comment1.setContent("好看好看，太好看了");
            comment1.setLikeCount(5632);
            comment1.setReplyCount(3);
            comment1.setLikeBySelf(false);
            comment.add(comment1);

            Comment comment2 = new Comment();
            comment2.setUserId("这个杀手不太冷");
            comment2.setContent("一点都没有意思，还不如出去散步");
            comment2.setLikeCount(0);
            comment2.setReplyCount(2);
            comment2.setLikeBySelf(false);
            comment.add(comment2);

        Comment comment3 = new Comment();
        comment3.setUserId("窗外下着雨");
        comment3.setContent("电影里的角色都很好，很喜欢");
        comment3.setLikeCount(0);
            comment3.setReplyCount(0);
        comment3.setLikeBySelf(false);
        comment.add(comment3);

        Comment comment4 = new Comment();
        comment4.setUserId("~夜猫子~");
        comment4.setContent("不知道为什么居然有这么多人看，我觉得一般般");
        comment4.setLikeCount(21);
        comment4.setReplyCount(56);
        comment4.setLikeBySelf(false);
        comment.add(comment4);

        Comment comment5 = new Comment();
        comment5.setUserId("(:3[▓▓]快醒醒开学了");
        comment5.setContent("那个婊子真的贱，很讨人厌！");
        comment5.setLikeCount(94);
        comment5.setReplyCount(0);
        comment5.setLikeBySelf(false);
        comment.add(comment5);

        Comment comment6 = new Comment();
        comment6.setUserId("吃猫的鱼");
        comment6.setContent("令人深思啊");
        comment6.setLikeCount(0);
        comment6.setReplyCount(0);
        comment6.setLikeBySelf(false);
        comment.add(comment6);

        Comment comment7 = new Comment();
        comment7.setUserId("kiwi77");
        comment7.setContent("美术生看了会沉默，金融生看了怀疑人生，以及主角这个编故事的能力，大概更适合去知乎答题。最后想说，李问的职业不应该是制造假钞，他明明更适合去当一名脆皮鸭文学作家。\n");
        comment7.setLikeCount(5648363);
        comment7.setReplyCount(56314);
        comment7.setLikeBySelf(false);
        comment.add(comment7);

        Comment comment8 = new Comment();
        comment8.setUserId("re尘埃");
        comment8.setContent("影片看完是酣畅淋漓！这部电影真的是一部良心好片，剧情紧凑，一路高歌猛进。影片本身讲的就是假钞犯罪，也算是高科技犯罪，比较烧脑，再加上不少的暴力元素，最后剧情又来了一个大反转，确实是一部精彩的犯罪电影。不过个人认为剧情处理方面还是有些不足。比如李问为什么会在泰国被抓？在他编的故事中，他是因为要回国去救阮文，使用了假钞，被泰国警方抓获。然而现实是他就是画家，所以这成了一个问题。还有就是为什么他的其他同伙会和他火拼，难道是因为他杀了鑫叔？这没有交代清楚。也许是影片时间有限，不能完全交代清楚，不过这并不能妨碍它成为一部良心佳作。而且演员们演的都非常棒，尤其是发哥，演老大真是绝了，心狠手辣，喜怒无常，你永远不知道他在想什么。😎😎😎永远的小马哥！");
        comment8.setLikeCount(0);
        comment8.setReplyCount(0);
        comment8.setLikeBySelf(false);
        comment.add(comment8);

            Comment comment9 = new Comment();
            comment9.setUserId("此处应有掌声来~");
            comment9.setContent("差评！");
            comment9.setLikeCount(23);
            comment9.setReplyCount(3);
            comment9.setLikeBySelf(true);
            comment.add(comment9);

        Comment comment10 = new Comment();
        comment10.setUserId("9527驾到");
        comment10.setContent("可以滴，大佬");
        comment10.setLikeCount(10);
        comment10.setReplyCount(3);
        comment10.setLikeBySelf(false);
        comment.add(comment10);

        return comment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home or up button finishes the activity, and the item is still passed to the
        // superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Pauses playback with the activity. The MyCount timer is not touched here, so ticks keep
        // counting while the activity is paused.
        super.onPause();
        ijkVideoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ijkVideoView.resume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ijkVideoView.release();
        if(mc != null){
            mc.cancel();
        }

    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the player reports that it did not handle back itself.
        if (!ijkVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
    /* 定义一个倒计时的内部类 */
    private class MyCount extends CountDownTimer {
        /**
         * Passes the total time and tick interval straight to CountDownTimer. getinfo uses
         * 6,000,000 ms and 1000 ms.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Nothing happens when the timer runs out on its own. Reaching the end without passing the
         * threshold means no reward is requested.
         */
        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // once ticks exceed half the video length in seconds, request the viewing reward
            int min=(int)ijkVideoView.getDuration()/2000;
            // Example: a 300,000 ms video gives min = 150, so the claim starts on the 151st
            // counted tick, about 151 s in. A duration under 2000 ms, which includes an unknown
            // duration of 0, gives min = 0, so those ticks are not counted.
            if(min>0){
                num = num+1;
                if(num>min){
                    // Cancelling stops further ticks, so the claim is requested only once per
                    // timer run. The onFinish call does nothing.
                    mc.cancel();
                    mc.onFinish();
                    String userId =SPUtils.get("id","");
                    String relationId = getIntent().getStringExtra("id");
                    // Asks for the reward with coin type "2" and the video id from the intent.
                    getallcoin(userId,"2",relationId);
                }
            }
        }
    }
}
