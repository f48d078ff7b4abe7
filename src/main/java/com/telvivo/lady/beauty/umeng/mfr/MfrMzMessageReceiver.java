package com.telvivo.lady.beauty.umeng.mfr;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * Manufacturer channel receivers
 */
public class MfrMzMessageReceiver extends MeizuPushReceiver {
}
