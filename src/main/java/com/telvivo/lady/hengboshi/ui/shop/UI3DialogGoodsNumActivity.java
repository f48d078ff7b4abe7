/*
 * Shows a quantity entry dialog as an activity, prefilled from the `key_id` extra, and hands a
 * positive quantity plus the optional `KEY_BEAN` model to the static `listener` before closing.
 * Callers set `listener` before starting the activity, because results leave only through that
 * callback.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;

import java.io.Serializable;

public class UI3DialogGoodsNumActivity extends AppCompatActivity{
    private EditText et_idnum;
    private Button ok_btn;
    private BaseModel mBaseModel;
    private int mNum;

    public interface GoodNumDialogListener {
        void setGoodNum(int num, BaseModel bean);
    }
    /**
     * Static, so it is shared by every instance and stays set after this activity finishes until a
     * caller replaces it.
     */
    public static GoodNumDialogListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the field starts at 1.
        mNum = getIntent().getIntExtra("key_id", 1);
        Serializable bean = getIntent().getSerializableExtra("KEY_BEAN");
        // Without `KEY_BEAN`, `mBaseModel` stays null and null is passed to the listener.
        if (bean != null) {
            mBaseModel = (BaseModel) bean;
        }

        final Window window = getWindow();
        // Lets the dialog appear over the lock screen, turn the screen on and keep it on while
        // shown.
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        setContentView(R.layout.ui3_dialog_alert_goods_num);
        // Touching outside closes the dialog without calling the listener.
        setFinishOnTouchOutside(true);

        et_idnum = Views.find(this, R.id.et_idnum);
        et_idnum.setText(mNum + "");
        ok_btn = Views.find(this, R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGoodsNum();
            }
        });
    }

    /**
     * Blank or non-numeric input becomes 0, as does a value out of int range. Any result of 0 or
     * below shows a toast and keeps the dialog open. For example, "3" calls `setGoodNum(3,
     * mBaseModel)` and finishes, while "-2" or "abc" only shows the toast.
     */
    public void setGoodsNum() {
        String s = et_idnum.getText().toString();
        int num = 0;
        if (!TextUtils.isEmpty(s)) {
            try {
                num = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                num = 0;
            }
        }
        if (num <= 0) {
            Toast.makeText(this, "数量不能小于0", Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) {
            listener.setGoodNum(num, mBaseModel);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is looked at, and a result with no extras returns
        // early.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            bundle.getInt("key_id", 1);
        }
    }
}
