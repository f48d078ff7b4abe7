// Stand-in for the Baidu OCR UI's com.baidu.ocr.ui.camera.CameraNativeHelper: no native camera module to release.
package com.baidu.ocr.ui.camera;

public class CameraNativeHelper {
    public static void release() {
    }
}
