/*
 * Shows the doctor's invite code as text and as a 400×400 QR image with a logo, and copies the
 * code to the clipboard on tap. init builds both after the activity is created, and onDestroy
 * recycles the bitmap. showDatePicker can overwrite the code text with a year-month string, and
 * the copy button copies whatever that text view shows.
 */
package io.dcloud.app.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.view.TimePickerView;

import io.dcloud.H52F0AEB7.Manager.DocManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.util.CreateCodeUtil;
import io.dcloud.H52F0AEB7.util.DatePickerDialog;

import java.util.Calendar;

public class FragmentDocD extends Fragment implements View.OnClickListener {

    private View mdBaseView;
    private TextView tv_code,tv_copy;
    Bitmap bitmap;
    private ImageView img_qrc;
    TimePickerView pvTime;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mdBaseView = inflater.inflate(R.layout.fragmentdoc4, container, false);

        return mdBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here, after onCreateView has stored mdBaseView.
        init();
    }

    public void init() {
        img_qrc = (ImageView) mdBaseView.findViewById(R.id.img_qrc);
        img_qrc.setOnClickListener(this);

        tv_code = (TextView) mdBaseView.findViewById(R.id.tv_code);
        tv_copy = (TextView) mdBaseView.findViewById(R.id.tv_copy);
        tv_copy.setOnClickListener(this);

        // The text view shows the same invite code that the QR image encodes.
        tv_code.setText(DocManager.getinsrance().getInvite_code());

        // The QR content is a share address with the invite code as a query parameter; any
        // exception while building it is caught, and the image view then keeps its layout default.
        try {
            bitmap = CreateCodeUtil.createQRImage("http://share.example/#/shareQR?invitationCode="+DocManager.getinsrance().getInvite_code(), 400, 400, CreateCodeUtil.getLogo(getActivity()));
            img_qrc.setImageBitmap(bitmap);
        } catch (Exception e) {

        }
    }


    /**
     * Opens a date dialog preset to today; on selection it writes the year and the 1-based month,
     * so month index 0 becomes 1, followed by a newline.
     */
    public void showDatePicker() {

        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int dayOfMonth) {
                String text = String.format("%d-%d\n", year,
                        (month + 1));//日期格式
                tv_code.setText(text);


            }
        },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles only a bitmap that exists and is not already recycled, which frees its pixel
        // memory when the fragment is destroyed.
        if (bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Copies the current text of tv_code, which is the invite code unless showDatePicker
            // has replaced it.
            case R.id.tv_copy:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", tv_code.getText().toString());
// 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                // The toast confirms the copy after the clip has been set.
                Toast.makeText(getActivity(),R.string.doc_main_qrc_copy_suc,Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
