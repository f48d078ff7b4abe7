/*
 * Turns forwarded push extras into a page. When the user is logged in, onCreate converts the
 * infoType, secondType and infoId string extras to ints and passes them with infoUrl to
 * AppPageDispatch.beginMsgDetail. It finishes on every path, so it only acts as a relay.
 * clickMsgDetail2 is a separate static router that maps the same four values onto a specific
 * screen by infoType and then secondType.
 */
package com.telvivo.lady.beauty.ui.push;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;

public class UmengPushActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without a login it posts a logout event and closes at once, ignoring the extras.
        if (!AccountUtil.getInstance().hasLogin()) {
            DispatchEventBusUtils.sendMsgLogout();
            finish();
            return;
        }
        String infoTypeStr = getIntent().getStringExtra("infoType");
        String infoUrl = getIntent().getStringExtra("infoUrl");
        String infoIdStr = getIntent().getStringExtra("infoId");
        String secondTypeStr = getIntent().getStringExtra("secondType");
        // Each extra is converted with DateUtil.isInteger into an int. An extra that was never put
        // arrives here as null.
        int infoType = DateUtil.isInteger(infoTypeStr);
        int secondType = DateUtil.isInteger(secondTypeStr);
        int infoId = DateUtil.isInteger(infoIdStr);
        AppPageDispatch.beginMsgDetail(this, infoType, secondType, infoId, infoUrl);
        finish();
    }


    /**
     * Routes on infoType first, then on secondType for types 3, 4, 5, 67 and 68. For example,
     * infoType 3 with secondType 85 opens the order detail for infoId, while infoType 3 with an
     * unlisted secondType such as 10 falls to the trade record list. Unmatched secondTypes under
     * 4, 5, 67 or 68, and any infoType not listed here, open nothing.
     */
    public static void  clickMsgDetail2(Context context,int infoType, int secondType, int infoId, String infoUrl) {
        if (infoType == 1) {
            //1:系统通知
            AppPageDispatch.beginWebviewActivity(context, "系统通知", infoUrl);
        } else if (infoType == 2) {
            //2:团队主页
            AppPageDispatch.beginTeamDetailActivity(context, infoId);
        } else if (infoType == 3) {
            // The type 3 branches test distinct values, so their order does not change the result.
            // The final else catches every other secondType.
            if (secondType == 91 || secondType == 92) {
                //积分记录
                AppPageDispatch.beginScoreRecordDetailActivity(context, infoId);
            } else if (secondType == 85 || secondType == 86) {
                AppPageDispatch.beginMineOrderDetailActivity(context, infoId);
            } else if (secondType == 38) {
                AppPageDispatch.beginSupplyOrderDetailActivity(context, infoId);
            } else if (secondType == 39) {
                AppPageDispatch.beginMineOrderDetailActivity(context, infoId);
            } else if (secondType == 40) {
                AppPageDispatch.beginCashDepositActivity(context);
            } else if (secondType == 723 || secondType == 724) {
                // Only these two codes pass infoType and secondType on to the detail page along
                // with infoId.
                AppPageDispatch.beginTraderRecordDetailActivity(context, infoType, secondType, infoId);
            } else {
                //交易记录
                AppPageDispatch.beginTraderRecordActivity(context);
            }
        } else if (infoType == 4) {
            if (secondType == 41) {
                AppPageDispatch.beginOrderReceiveList1Activity(context);
            } else if (secondType == 42) {
                AppPageDispatch.beginOrderReceiveList2Activity(context);
            } else if (secondType == 43) {
                AppPageDispatch.beginOrderReceiveActivity(context);
            }
        } else if (infoType == 5) {
            if (secondType == 51) {
                AppPageDispatch.beginMineOrderDetailActivity(context, infoId);
            } else if (secondType == 52) {
                AppPageDispatch.beginMineOrderDetailActivity(context, infoId);
            } else if (secondType == 53) {
                AppPageDispatch.beginSupplyOrderDetailActivity(context, infoId);
            }
        } else if (infoType == 6) {
            AppPageDispatch.beginFeedbackListActivity(context);
        } else if (infoType == 7) {
            // Here infoType is always 7, and that value is what the message list receives.
            AppPageDispatch.beginMsgListActivity(context,infoType);
        } else if (infoType == 101) {
            AppPageDispatch.beginMineClassActivity(context);
        } else if (infoType == 21) {
            AppPageDispatch.beginMineCourseScoreActivity(context);
        } else if (infoType == 68) {
            if (secondType == 681) {
                AppPageDispatch.beginTransferOrderListActivity(context);
            }
        } else if (infoType == 67) {
            if (secondType == 671 || secondType == 672) {
                AppPageDispatch.beginCourseScoreDetailActivity(context,infoId);
            }
        }
    }
}
