// Stand-in for the maker's ad library (com.ais.application), which is not rebuilt: it shows no
// ads. It also hands a bitmap between screens and opens the store and Facebook links.
package com.ais.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.LinearLayout;

public class AdApplication extends Application {

    public interface AdLoadedListener {
        void onAdLoaded(boolean isAdLoaded);
    }

    private Bitmap image;

    public void setAdToLayout(LinearLayout adLayout, Activity activity) {
    }

    public void setOnAdLoadedListener(AdLoadedListener listener) {
        listener.onAdLoaded(false);
    }

    public void destroy() {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public Bitmap getImage() {
        return image;
    }

    public void rateApp(Context context) {
        openLink(context, "market://details?id=" + context.getPackageName());
    }

    public void showMoreApps(Context context) {
        openLink(context, "market://search?q=pub:GaldeNex");
    }

    public void likeOnFacebook(Context context) {
        openLink(context, "https://www.facebook.com/GaldeNex");
    }

    private static void openLink(Context context, String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
