package com.GaldeNex.funnycameraeffect.pip;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    /**
     * The file behind a picked image: a file: URI gives its own file, any other URI is copied
     * into a new file in the cache folder.
     */
    public static File getFile(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // A new name each time, so that Glide, which keys its cache on the file, loads this image.
        File file = File.createTempFile("picked", null, context.getCacheDir());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }
}
