/*
 * Subclasses FileProvider to give the app its own provider class, and builds its authority as the
 * application package name followed by ".fileProvider".
 */
package com.telvivo.lady.beauty.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

public class UmengFileProvider extends FileProvider {
    /**
     * FileProvider的getUriForFile方法
     * 第二个参数authority（android:authorities="XXX"）的代码
     * @param context
     * @return
     */
    public static String getAuthority(Context context){
        return context.getApplicationContext().getPackageName() + ".fileProvider";
    }
}
