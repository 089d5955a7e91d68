/*
 * Displays one picked or captured image full screen. onCreate builds a bare ImageView as the whole
 * content view and reads a URI string from the "IMAGEURI" extra. It decodes the bitmap through the
 * content resolver, and an I/O failure leaves the view empty and shows a short toast.
 */
package com.GaldeNex.funnycameraeffect;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the image whose URI string ActivityHome sends under the key "IMAGEURI".
 */
public class ActivityEdit extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView imageView = new ImageView(this);
        setContentView(imageView);

        Uri imageUri = Uri.parse(getIntent().getStringExtra("IMAGEURI"));
        // Try-with-resources closes the stream once decoding ends. A URI that cannot be opened
        // throws into the catch below.
        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.alt_message_load_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
