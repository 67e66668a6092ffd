package com.rennotec.zw.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennotec.hardsdkdemo.ProductNeed.entity.Clock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class Utils {
    /**
     * The FileProvider declared in the manifest; the shared picture lies in its cache-path root.
     */
    private static final String FILE_PROVIDER = "com.rennotec.zw.fileProvider";

    /**
     * Reads back an alarm list that AppArgs stored with new Gson().toJson(List<Clock>).
     */
    public static List<Clock> parseClock(String json) {
        return new Gson().fromJson(json, new TypeToken<List<Clock>>() {
        }.getType());
    }

    /**
     * Saves the picture of view (bitmap, its drawing cache; when that is null the view is drawn
     * afresh) as a PNG in the app's cache and offers it to the system share sheet.
     */
    public static void shareImage(Context context, Bitmap bitmap, View view) {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new android.graphics.Canvas(bitmap));
        }
        File dir = new File(context.getCacheDir(), "share");
        dir.mkdirs();
        File file = new File(dir, "share.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Logy.e("shareImage: " + e);
            return;
        }
        Uri uri = FileProvider.getUriForFile(context.getApplicationContext(), FILE_PROVIDER, file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
