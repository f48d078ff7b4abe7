// Stand-in for Umeng push's Meizu channel receiver (org.android.agoo.mezu.MeizuPushReceiver): no Meizu push service here, broadcasts are ignored.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
