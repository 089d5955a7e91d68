/*
 * Home screen that sends the user into one of four flows: take a photo, pick a gallery photo for
 * editing, pick a photo for the picture-in-picture screen, or open a settings dialog. Taps go
 * through onClick, which either hands off to a camera helper, asks for permission and then opens a
 * picker, or shows a dialog. Picked images come back in onActivityResult, keyed by request code.
 * Most images go to ActivityEdit as a URI string, but the picture-in-picture image is decoded into
 * a bitmap, stored on the shared application object, and then SelectedImageActivity is opened.
 * Both dialogs are built once in onCreate with fixed sizes and only shown later.
 */
package com.GaldeNex.funnycameraeffect;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.GaldeNex.funnycameraeffect.pip.FileUtils;
import com.GaldeNex.funnycameraeffect.pip.SelectedImageActivity;
import com.ais.application.AdApplication;
import com.aispermission.PermissionUtils;
import com.arthisoftlib.AISCommon;
import com.arthisoftlib.ArthisoftActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

public class ActivityHome extends ArthisoftActivity implements
        View.OnClickListener {

    /**
     * Set to this in onCreate so anonymous listeners and callbacks can pass the activity itself.
     */
    protected ActivityHome context;

    /**
     * Points to the same application object as myApp; it is assigned last in onCreate and used
     * only when handing the picture-in-picture bitmap over.
     */
    AdApplication mGlobal;
    /**
     * Request codes for startActivityForResult; each value must stay distinct because
     * onActivityResult picks its branch by matching on them.
     */
    private final int PICK_GALLERY = 110;
    private final int PICK_CAMERA = 120;
    private final int RESULT_CROP = 115;
    private final int PICK_GALLERY_PIP = 130;
    private LinearLayout home_camera, home_gallery,home_pip,home_settings;
    private Dialog dialog_settings,dialog_exit_alert;
    private WindowManager.LayoutParams lp_dialog_settings,lp_dialog_exit_alert;

    Bitmap m_bitmap1;
    /**
     * File resolved from the picture-in-picture URI; Glide loads the image from it.
     */
    File f;
    private String TEMP_FOLDERNAME = ".temp";

    AdApplication myApp;
    private AISCommon aisCommon;

    private String imageFilename;

    private String ROOT_PATH = "" + Environment.getExternalStorageDirectory();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both dialog builders and DefineViews look up views by id, so the layout must be set
        // before they run.
        setContentView(R.layout.activity_home);
        context = this;

        aisCommon = new AISCommon(context);

        DefineViews();

        DialogSettings();

        DialogExitAlert();

        mGlobal = (AdApplication) getApplication();
    }

    /**
     * Runs from onCreate, and onResume calls loadAd again, so on first launch the ad is attached
     * twice.
     */
    private void DefineViews() {

        myApp = (AdApplication) getApplication();
        loadAd();

        home_camera = findViewById(R.id.home_camera);
        home_gallery = findViewById(R.id.home_gallery);
        home_pip = findViewById(R.id.home_pip);
        home_settings = findViewById(R.id.home_settings);

        home_camera.setOnClickListener(this);
        home_gallery.setOnClickListener(this);
        home_pip.setOnClickListener(this);
        home_settings.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Disables the tapped view for 1500 ms so quick repeat taps cannot launch a picker, the
        // camera or a dialog twice.
        v.setEnabled(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 1500);

        switch (v.getId()) {

            case R.id.home_camera:
                // The same request code is matched in onActivityResult, which gets the photo from
                // getContentUriForCamera instead of from the returned intent.
                new AISCommon(context)
                        .getImageFromCamera(PICK_CAMERA);

                break;

            case R.id.home_gallery:
                PermissionUtils.requestPermission(context,
                        24,
                        new PermissionUtils.OnRequestedPermissionListener() {
                            @Override
                            public void onPermissionResult(int responsePermission,
                                                           boolean isPermissionGranted) {
                                // The picker opens only when the response carries the same code 24
                                // that was requested and permission was granted; if permission is
                                // denied, nothing happens.
                                if (responsePermission == 24) {
                                    if (isPermissionGranted) {
                                        Intent i = new Intent(Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(i, PICK_GALLERY);
                                    }
                                }
                            }
                        });

                break;

            case R.id.home_pip:

                PermissionUtils.requestPermission(context, 24, new PermissionUtils.OnRequestedPermissionListener() {
                    @Override
                    public void onPermissionResult(int responsePermission, boolean isPermissionGranted) {
                        if (responsePermission == 24) {
                            if (isPermissionGranted) {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                // Unlike the plain gallery pick, this narrows the picker to images
                                // and wraps it in a chooser, and it uses its own request code so
                                // the result takes the bitmap path.
                                intent.setType("image/*");

                                startActivityForResult(Intent.createChooser(intent, "Select File"), PICK_GALLERY_PIP);
                            }
                        }
                    }
                });

                break;

            case R.id.home_settings:
                ShowSettings();
                break;

            default:
                break;
        }
    }

    /**
     * The ad listener is empty, so whether the ad loads does not change anything on this screen.
     */
    void loadAd()
    {
        LinearLayout adLayout = findViewById(R.id.adLayout);
        myApp.setAdToLayout(adLayout, context);
        myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {
            @Override
            public void onAdLoaded(boolean isAdLoaded) {
            }
        });
    }

    private void DialogSettings() {
        dialog_settings = new Dialog(this);
        dialog_settings.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_settings.setContentView(R.layout.dialog_settings);

        LinearLayout ll_st_more = dialog_settings.findViewById(R.id.ll_st_more);
        LinearLayout ll_st_like = dialog_settings.findViewById(R.id.ll_st_like);
        LinearLayout ll_st_rate = dialog_settings.findViewById(R.id.ll_st_rate);

        // Applies the bundled font asset to every text view whose id is listed, which here is only
        // the dialog title.
        int[] tvID = new int[]{  R.id.tv_setting_title };
        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/ARLRDBD.ttf");
        for (int i = 0; i < tvID.length; i++) {
            ((TextView) dialog_settings.findViewById(tvID[i])).setTypeface(tf);
        }

        ll_st_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each settings action passes the work to the application object and then closes
                // the dialog.
                myApp.showMoreApps(context);
                dialog_settings.cancel();
            }
        });

        ll_st_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myApp.likeOnFacebook(context);
                dialog_settings.cancel();
            }
        });

        ll_st_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myApp.rateApp(context);
                dialog_settings.cancel();
            }
        });

        lp_dialog_settings = new WindowManager.LayoutParams();
        lp_dialog_settings.copyFrom(dialog_settings.getWindow().getAttributes());

        int[] size = new AISCommon(context).getScreenSizeInPixels();

        // Width keeps three quarters of the first screen dimension and height is a third of the
        // second; for a 1080 by 1920 screen that is 1080 - 270 = 810 by 640 pixels.
        lp_dialog_settings.width = size[0] - size[0] / 4;
        lp_dialog_settings.height = size[1] / 3;
    }

    /**
     * The background is made transparent and the sizes prepared in DialogSettings are applied on
     * every show, after the window exists.
     */
    private void ShowSettings() {
        dialog_settings.show();
        dialog_settings.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog_settings.getWindow().setAttributes(lp_dialog_settings);

    }

    /**
     * Back press no longer leaves directly; the activity closes only through the exit dialog's
     * done button.
     */
    @Override
    public void onBackPressed() {
        ShowExitAlert();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAd();
    }

    @Override
    protected void onDestroy() {
        // The application's destroy is called before the bitmap is released and super.onDestroy
        // runs.
        myApp.destroy();

        // The catch keeps a failed recycle from skipping super.onDestroy.
        try {
            m_bitmap1.recycle();
            m_bitmap1 = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        super.onDestroy();
    }

    private void DialogExitAlert() {
        dialog_exit_alert = new Dialog(this);
        dialog_exit_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_exit_alert.setContentView(R.layout.dialog_exit_alert);

        TextView tv_dialog_alert_message = dialog_exit_alert.findViewById(R.id.tv_dialog_alert_message);
        tv_dialog_alert_message.setText(getResources().getString(R.string.alt_message_exit));

        LinearLayout ll_dialog_alert_done = dialog_exit_alert.findViewById(R.id.ll_dialog_alert_done);
        LinearLayout ll_dialog_alert_cancel = dialog_exit_alert.findViewById(R.id.ll_dialog_alert_cancel);

        int[] tvID = new int[]{   R.id.tv_dialog_alert};
        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/ARLRDBD.ttf");
        for (int i = 0; i < tvID.length; i++) {
            ((TextView) dialog_exit_alert.findViewById(tvID[i])).setTypeface(tf);
        }

        ll_dialog_alert_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() is called before the dialog is cancelled, so the dialog is closed even
                // while the activity is finishing.
                finish();
                dialog_exit_alert.cancel();
            }
        });
        ll_dialog_alert_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit_alert.cancel();
            }
        });

        lp_dialog_exit_alert = new WindowManager.LayoutParams();
        lp_dialog_exit_alert.copyFrom(dialog_exit_alert.getWindow().getAttributes());

        int[] size = new AISCommon(context).getScreenSizeInPixels();

        // Same sizing rule as the settings dialog: three quarters of the width and a third of the
        // height.
        lp_dialog_exit_alert.width = size[0] - size[0] / 4;
        lp_dialog_exit_alert.height = size[1] / 3;
    }

    private void ShowExitAlert() {
        dialog_exit_alert.show();
        dialog_exit_alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog_exit_alert.getWindow().setAttributes(lp_dialog_exit_alert);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("CHECK_ONACTIVITY", "ON_ACTIVITY_FOR_RESULT");
        Uri selectedImage = null;
        // Results other than RESULT_OK, such as a cancelled pick, are ignored and the user stays
        // on this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case PICK_GALLERY:
                    selectedImage = data.getData();

                    Intent intent = new Intent(this, ActivityEdit.class);
                    // ActivityEdit receives the image as a URI string under the IMAGEURI key, and
                    // this screen stays open beneath it.
                    intent.putExtra("IMAGEURI", selectedImage.toString());

                    startActivity(intent);

                    break;
                case PICK_CAMERA:
                    Log.e("NOTNULL","NOT_NULL_CAMERA");
                    // The camera result is read from the helper's stored content URI, so data is
                    // not read in this branch.
                    selectedImage = new AISCommon(context).getContentUriForCamera();

                    Intent intent1 = new Intent(this, ActivityEdit.class);
                    intent1.putExtra("IMAGEURI", selectedImage.toString());

                    startActivity(intent1);
                    break;
                case PICK_GALLERY_PIP:

                    selectedImage = data.getData();

                    // Built before the asynchronous load so the Glide callback can start it once
                    // the bitmap is ready.
                    final Intent i = new Intent(this,SelectedImageActivity.class);

                    try {

                        // Turns the content URI into a File that Glide can load; an exception here
                        // or while setting up the load is caught below and shows the same failure
                        // toast.
                        f = FileUtils.getFile(this,selectedImage);

                        // The picture is decoded asynchronously and scaled to fit 400 by 400
                        // pixels. SelectedImageActivity is started and this screen finished only
                        // once the bitmap is ready; if the load fails, the user stays here and is
                        // told so.
                        Glide.with(this)
                                .load(f)
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>(400,400) {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {

                                        // The bitmap goes to SelectedImageActivity through the
                                        // shared application object rather than through the
                                        // intent, so it must be stored before that activity
                                        // starts.
                                        mGlobal.setImage(bitmap);
                                        startActivity(i);

                                        // Unlike the edit paths, this path finishes the home
                                        // screen, so back from SelectedImageActivity does not
                                        // return here.
                                        finish();
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        // A failed decode shows only a toast; the home screen
                                        // stays open and the user can pick again.
                                        Toast.makeText(context, R.string.alt_message_load_failed, Toast.LENGTH_SHORT).show();
                                    }
                                });


                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.alt_message_load_failed, Toast.LENGTH_SHORT).show();

                    }

                    break;
                default:
                    break;
            }
        }
    }
}
