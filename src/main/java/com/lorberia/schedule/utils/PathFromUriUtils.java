/*
 * Resolves a Uri from a picker to a file path. Document Uris are routed by provider authority:
 * primary external-storage ids map onto the external storage directory, downloads ids onto the
 * public downloads content Uri, and media ids onto the MediaStore table for their type.
 * Non-document Uris go straight to RxPhotoUtils.getRealFilePath. Document Uris from other
 * authorities, and non-primary storage volumes, yield null.
 */
package com.lorberia.schedule.utils;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册/文件选择器返回的 Uri 转本地路径（含 4.4 起的文档 Uri）
 */
public class PathFromUriUtils {

	public static String getPath(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// The document id has the form "volume:relative/path", for example
				// "primary:DCIM/a.jpg".
				String[] split = docId.split(":");
				if ("primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				// A "raw:" id already holds the file path after the prefix.
				if (docId.startsWith("raw:")) {
					return docId.substring(4);
				}
				try {
					// Numeric ids become rows of the public downloads table; a non-numeric id
					// falls back to resolving the original Uri.
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.parseLong(docId));
					return RxPhotoUtils.getRealFilePath(context, contentUri);
				} catch (NumberFormatException e) {
					return RxPhotoUtils.getRealFilePath(context, uri);
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				// An id such as "image:42" selects the table by its type and row 42; any type
				// other than video or audio uses the images table.
				String[] split = docId.split(":");
				Uri contentUri;
				if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				} else {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				}
				// A non-numeric part after the colon makes Long.parseLong throw
				// NumberFormatException, which is not caught here.
				return RxPhotoUtils.getRealFilePath(context,
						ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
			}
			return null;
		}
		return RxPhotoUtils.getRealFilePath(context, uri);
	}
}
