// Stand-in for the PictureSelector library's PictureSelector: opens the system content picker
// for images, video or audio from an activity or support fragment, and turns the picker's answer
// into LocalMedia backed by readable copies in the app's cache directory.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    // The picker's answer carries none of the request's settings, so the last request's settings
    // are kept here for obtainMultipleResult.
    static Context appContext;
    static int requestedMimeType = PictureMimeType.ofImage();
    static boolean requestedCompress;
    static int requestedMaxSelectNum = 1;
    static List<LocalMedia> requestedSelection = new ArrayList<>();

    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        appContext = fragment.requireContext().getApplicationContext();
        return new PictureSelector(null, fragment);
    }

    /** Starts a selection of one media kind (PictureMimeType.ofImage(), ofVideo() or ofAudio()). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The selection handed in, then the picked items of a picker result; empty when there is no answer. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || appContext == null) {
            return result;
        }
        result.addAll(requestedSelection);
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ContentResolver resolver = appContext.getContentResolver();
        for (Uri uri : uris) {
            if (result.size() >= requestedMaxSelectNum) {
                break;
            }
            String type = resolver.getType(uri);
            if (type == null) {
                type = defaultType(requestedMimeType);
            }
            File copy = copyToCache(resolver, uri, type, result.size());
            if (copy == null) {
                continue;
            }
            LocalMedia media = new LocalMedia(copy.getAbsolutePath(), 0, requestedMimeType, type);
            media.setCompressPath(requestedCompress ? copy.getAbsolutePath() : null);
            result.add(media);
        }
        return result;
    }

    /** The MIME filter for the system picker. */
    static String pickerType(int mimeType) {
        if (mimeType == PictureMimeType.ofVideo()) {
            return "video/*";
        }
        return mimeType == PictureMimeType.ofAudio() ? "audio/*" : "image/*";
    }

    private static String defaultType(int mimeType) {
        if (mimeType == PictureMimeType.ofVideo()) {
            return "video/mp4";
        }
        return mimeType == PictureMimeType.ofAudio() ? "audio/mpeg" : "image/jpeg";
    }

    private static File copyToCache(ContentResolver resolver, Uri uri, String type, int index) {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File dir = new File(appContext.getCacheDir(), "picked");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "media_" + System.currentTimeMillis() + "_" + index
                + (ext == null ? "" : "." + ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
    }
}
