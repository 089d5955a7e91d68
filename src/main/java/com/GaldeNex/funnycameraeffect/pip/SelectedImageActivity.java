/*
 * Displays the bitmap held by the application object in a code-built ImageView. No intent extras
 * are read, so the bitmap must be stored through setImage before this screen starts.
 */
package com.GaldeNex.funnycameraeffect.pip;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.ais.application.AdApplication;

/**
 * Shows the bitmap that ActivityHome handed over through AdApplication.
 */
public class SelectedImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(((AdApplication) getApplication()).getImage());
        setContentView(imageView);
    }
}
