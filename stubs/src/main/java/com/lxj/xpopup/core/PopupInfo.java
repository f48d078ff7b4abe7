// Stand-in for the XPopup library (not served by any registry): only the members this app calls.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    public boolean hasShadowBg = true, dismissOnTouchOutside = true, dismissOnBackPressed = true, autoOpenSoftInput;
    public SimpleCallback xPopupCallback;
    public View atView;
    public int offsetY;
}
