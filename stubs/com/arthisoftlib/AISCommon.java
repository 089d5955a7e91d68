// Stand-in for the maker's helper library (com.arthisoftlib, not served): screen size and the
// camera's output file.
package com.arthisoftlib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.File;

public class AISCommon {

    private final Activity activity;

    public AISCommon(Activity activity) {
        this.activity = activity;
    }

    /** The display's real size as {width, height} in pixels. */
    public int[] getScreenSizeInPixels() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** Asks a camera app to write a photo to getContentUriForCamera(). */
    public void getImageFromCamera(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getContentUriForCamera());
        activity.startActivityForResult(intent, requestCode);
    }

    /** The camera's output file, in the app's own pictures folder. */
    public Uri getContentUriForCamera() {
        return Uri.fromFile(new File(
                activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera.jpg"));
    }
}
