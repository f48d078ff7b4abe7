/*
 * Dialog-style screen for editing a goods quantity. It reads the starting number from "key_id"
 * (default 1) and an optional BaseModel from "KEY_BEAN", then shows the number in an edit box. OK
 * parses the entry and rejects values below 1. Otherwise it reports the number and model through
 * the static listener and closes. Callers must set listener before starting the activity.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;

import java.io.Serializable;

public class DialogGoodsNumActivity extends AppCompatActivity {
    private int mNum;

    private EditText et_idnum;
    private Button ok_btn;
    private BaseModel mBaseModel;

    /**
     * Static and shared by every instance; if it is null, a valid number is dropped but the screen
     * still closes.
     */
    public static GoodNumDialogListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNum = getIntent().getIntExtra("key_id", 1);
        Serializable serializableExtra = getIntent().getSerializableExtra("KEY_BEAN");
        if (null != serializableExtra) {
            mBaseModel = (BaseModel) serializableExtra;
        }
        // Lets the dialog show over the lock screen, wake the display and keep it on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.dialog_alert_goods_num);
        // Tapping outside closes the dialog without calling the listener.
        setFinishOnTouchOutside(true);
        et_idnum = (EditText) Views.find(this, R.id.et_idnum);
        et_idnum.setText(mNum + "");
        ok_btn = (Button) Views.find(this, R.id.ok_btn);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGoodsNum();
            }
        });
    }

    /**
     * An empty, non-numeric or out-of-int-range entry becomes 0 and is refused with a toast, as is
     * "-3". An entry of "5" calls setGoodNum(5, model) and finishes.
     */
    public void setGoodsNum() {
        String num = et_idnum.getText().toString();
        int goodNum = 0;
        if (!TextUtils.isEmpty(num)) {
            try {
                goodNum = Integer.parseInt(num);
            } catch (NumberFormatException e) {
                goodNum = 0;
            }
        }
        if (goodNum <= 0) {
            Toast.makeText(DialogGoodsNumActivity.this, "数量不能小于0", Toast.LENGTH_SHORT).show();
            return;
        }
        if (null != listener) {
            listener.setGoodNum(goodNum, mBaseModel);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            extras.getInt("key_id", 1);
        }
    }

    /**
     * Receives the accepted quantity together with the model passed in "KEY_BEAN", which may be
     * null.
     */
    public interface GoodNumDialogListener {
        void setGoodNum(int numberInt, BaseModel mBaseModel);
    }
}
