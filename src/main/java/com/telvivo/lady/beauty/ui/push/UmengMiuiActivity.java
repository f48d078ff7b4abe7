/*
 * Handles a click on an Umeng push notification by parsing the message body JSON into
 * UmengBodyMsgVO and forwarding its extra fields to UmengPushActivity, which chooses the screen.
 * onMessage does the work, and it finishes this activity after the parse whether or not anything
 * was forwarded.
 */
package com.telvivo.lady.beauty.ui.push;

import android.content.Intent;
import android.os.Bundle;

import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.lady.beauty.model.bean.UmengBodyMsgVO;
import com.umeng.message.UmengNotifyClickActivity;

public class UmengMiuiActivity extends UmengNotifyClickActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        String infoType = getIntent().getStringExtra("infoType");
        super.onCreate(bundle);
        infoType = getIntent().getStringExtra("infoType");
        String infoUrl = getIntent().getStringExtra("infoUrl");
        String infoId = getIntent().getStringExtra("infoId");
        String secondType = getIntent().getStringExtra("secondType");

    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        LogUtil.LogI("UmengPushActivity", body);
        UmengBodyMsgVO vo = Gsons.get().fromJson(body, UmengBodyMsgVO.class);
        // If the body does not parse to an object, or has no extra section, no page is started and
        // the activity just finishes.
        if (vo != null && vo.extra != null) {
            Intent startIntent = new Intent(this, UmengPushActivity.class);
            startIntent.putExtra("infoType", vo.extra.infoType);
            startIntent.putExtra("infoUrl", vo.extra.infoUrl);
            startIntent.putExtra("infoId", vo.extra.infoId);
            startIntent.putExtra("secondType", vo.extra.secondType);
            startActivity(startIntent);
        }
        finish();
    }



    public void clickMsg(int infoType, int secondType, int infoId, String infoUrl) {


    }

}
