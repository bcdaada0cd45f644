/*
 * A quantity stepper that inflates a layout holding a minus button, a text field and a plus
 * button, sizes them from styled attributes, and keeps an integer count between 1 and a stock
 * limit. Button clicks step the count and write it into the field. Edits to the field are parsed
 * back into the count and capped at the stock limit. Both paths report the current count to an
 * optional listener.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.dcloud.H52F0AEB7.R;

public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    private static final String TAG = "AmountView";
    private EditText etAmount;
    private Button btnDecrease;
    private Button btnIncrease;
    /**
     * Optional receiver of count changes; while it is null, clicks and edits still update the
     * count but report nothing.
     */
    private OnAmountChangeListener mListener;

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
    public AmountView(Context context) {
        this(context,null);
    }
    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as the root attaches the children to this view, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);

        etAmount = (EditText) findViewById(R.id.etAmount);
        btnDecrease = (Button) findViewById(R.id.btnDecrease);
        btnIncrease = (Button) findViewById(R.id.btnIncrease);

        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);

        //获取自定义属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.dueeeke.dkplayer.R.styleable.AmountView);
        // Attributes are read by index into the AmountView styleable array; a missing button width
        // falls back to WRAP_CONTENT.
        int cell_width = typedArray.getDimensionPixelSize(0,WindowManager.LayoutParams.WRAP_CONTENT);
        // A missing field width falls back to 80 pixels.
        int edit_width = typedArray.getDimensionPixelSize(1,80);

        // A default of 0 marks an unset text size, so the checks below keep the layout's own size.
        int edit_text_size = typedArray.getDimensionPixelSize(2,0);
        int cell_text_size = typedArray.getDimensionPixelSize(3,0);

        typedArray.recycle();

        //按钮的大小
        LayoutParams parameter = new LayoutParams(cell_width, LayoutParams.MATCH_PARENT);

        btnDecrease.setLayoutParams(parameter);
        btnIncrease.setLayoutParams(parameter);

        //按钮字号大小
        if(cell_text_size!=0){
            btnDecrease.setTextSize(TypedValue.COMPLEX_UNIT_PX,cell_text_size);
            btnIncrease.setTextSize(TypedValue.COMPLEX_UNIT_PX,cell_text_size);
        }

        //文本框的大小
        LayoutParams textParameter = new LayoutParams(edit_width, LayoutParams.MATCH_PARENT);
        etAmount.setLayoutParams(textParameter);

        //文字号大小
        if(edit_text_size!=0){
            etAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,edit_text_size);
        }
    }

    public void setOnAmountChangeListener(OnAmountChangeListener mListener) {
        this.mListener = mListener;
    }

    //商品库存
    private int goods_storage = 1;
    //已选商品数量
    private int amount = 1;

    /**
     * Sets only the upper bound; an amount already above the new limit is left as it is until the
     * next click or edit.
     */
    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btnDecrease:
                if (amount > 1) {
                    amount--;
                    // setText fires afterTextChanged, which parses the new text back into amount.
                    etAmount.setText(""+amount);
                }
                break;

            case R.id.btnIncrease:
                if(amount < goods_storage){
                    amount++;
                    etAmount.setText(""+amount);
                }

                break;
        }
        // The listener runs even when a bound blocked the change, e.g. pressing minus at amount 1
        // still reports 1.
        etAmount.clearFocus();
        //设置了@Listener,会处理回调
        if(mListener!=null){
            mListener.onAmountChange(this, amount);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field keeps the previous amount and sends no callback, so the user can clear
        // the box and type a new number.
        if(s.toString().isEmpty()){
            return;
        }
        amount = Integer.valueOf(s.toString());
        // With a limit of 5 and typed text 9, amount is briefly 9, then setText("5") re-enters
        // this method, which sets amount to 5 and reports 5; the outer call returns without
        // reporting 9.
        if(amount>goods_storage){
            etAmount.setText(""+goods_storage);
            return;
        }
        //设置了@Listener,会处理回调
        if(mListener!=null){
            mListener.onAmountChange(this, amount);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
