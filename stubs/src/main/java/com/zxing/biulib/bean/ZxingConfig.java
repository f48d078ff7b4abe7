// Stand-in for zxing biulib's com.zxing.biulib.bean.ZxingConfig: options handed to CaptureActivity.
package com.zxing.biulib.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {
    public boolean playBeep = true, shake = true, decodeBarCode = true, fullScreenScan = true;
    /**
     * These colours are stored only; nothing in this stub draws with them.
     */
    public int reactColor, frameLineColor;

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
        this.decodeBarCode = decodeBarCode;
    }

    public void setReactColor(int reactColor) {
        this.reactColor = reactColor;
    }

    public void setFrameLineColor(int frameLineColor) {
        this.frameLineColor = frameLineColor;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }
}
