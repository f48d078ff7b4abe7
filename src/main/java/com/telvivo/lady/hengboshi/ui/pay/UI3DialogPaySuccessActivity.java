/*
 * Dialog-style activity that confirms a payment. It turns the screen on, keeps it on and shows
 * over the keyguard, and it closes when touched outside or when the OK button is pressed.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;

public class UI3DialogPaySuccessActivity extends AppCompatActivity{

    private int mNum;
    private Button ok_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags let the dialog appear and wake the device even while it is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        setContentView(R.layout.ui3_dialog_alert_pay_success);

        setFinishOnTouchOutside(true);

        ok_btn = (Button) Views.find(this,R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGoodsNum();
            }
        });
    }

    public void setGoodsNum() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 100 with RESULT_OK. A result without extras returns early, and
        // key_id falls back to 1 when absent.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null)
                return;
            int key_id = bundle.getInt("key_id",1);
        }
    }


    /**
     * Callback shape for passing a chosen quantity together with a BaseModel.
     */
    public interface GoodNumDialogListener {
        void setGoodNum(int num, BaseModel model);
    }
}
