package com.telvivo.base.lib.retrofit;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds multipart pieces for the upload calls.
 */
public class OkHttps {

	/**
	 * A text part, e.g. the token next to the uploaded files.
	 */
	public static RequestBody createPartFromString(String value) {
		return RequestBody.create(MultipartBody.FORM, value == null ? "" : value);
	}

	/**
	 * A file part named partName; the media type follows the file extension.
	 */
	public static MultipartBody.Part prepareFilePart(Context context, String partName, String path) {
		File file = new File(path);
		String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
		String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
		MediaType type = MediaType.parse(mime == null ? "application/octet-stream" : mime);
		return MultipartBody.Part.createFormData(partName, file.getName(), RequestBody.create(type, file));
	}
}
