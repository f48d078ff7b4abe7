package com.telvivo.base.lib;

import androidx.core.content.FileProvider;

//FileProvider ：用来在应用之间共享文件
public class UpdateFileProvider extends FileProvider {
}
