/*
 * A small activity shown after payment that lights the screen and appears over the lock screen;
 * its OK button or a touch outside the window closes it.
 */
package com.telvivo.lady.beauty.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;

public class DialogPaySuccessActivity extends AppCompatActivity {
    private Button ok_btn;
    private int mNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持亮屏，锁屏时也显示，点亮屏幕并解除锁屏
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );

        setContentView(R.layout.dialog_alert_pay_success);

        // When the window is shown as a dialog, a touch outside it finishes the activity.
        this.setFinishOnTouchOutside(true);
        ok_btn = Views.find(this,R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setGoodsNum only calls finish, so the button just closes the screen.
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
        Bundle bundle = null;

        // Only request code 100 with RESULT_OK is handled here; a missing intent or extras bundle
        // returns early.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data == null || (bundle = data.getExtras()) == null) {
                return;
            }

            bundle.getInt("key_id", 1);

        }
    }

    public interface GoodNumDialogListener {
        void setGoodNum(int num, BaseModel model);
    }

}
