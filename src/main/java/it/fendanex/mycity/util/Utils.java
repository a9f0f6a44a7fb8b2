package it.fendanex.mycity.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSizePx(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static BitmapDescriptor getMarkerIconFromDrawable(int size, Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * True when the user accepted the policy at or after its last update ("yyyy-MM-dd HH:mm:ss",
     * so the texts compare as dates). A town without an update date asks for nothing.
     */
    public static boolean checkPrivacyUser(String lastAcceptance, String lastUpdate) {
        if (lastUpdate == null || lastUpdate.isEmpty()) return true;
        return lastAcceptance != null && lastAcceptance.compareTo(lastUpdate) >= 0;
    }

    /** Asks the user to accept the updated policy; each button closes the dialog first. */
    public static void showPrivacyUser(Activity activity, View.OnClickListener accept, View.OnClickListener refuse) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_user, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        view.findViewById(R.id.dialog_privacy_user_accept).setOnClickListener(v -> {
            dialog.dismiss();
            accept.onClick(v);
        });
        view.findViewById(R.id.dialog_privacy_user_refuse).setOnClickListener(v -> {
            dialog.dismiss();
            refuse.onClick(v);
        });
        dialog.show();
    }

    /** Tells a guest that the service needs an account, offering the login. */
    public static void showNoAuthFragment(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Attenzione")
                .setMessage("Per prenotare questo servizio è necessario accedere con il proprio profilo.")
                .setPositiveButton("Accedi", (dialog, which) -> activity.startActivityForResult(new Intent(activity, WelcomeActivity.class)
                        .putExtra(Env.INTENT_EXTRAS_COMMAND, WelcomeActivity.WELCOME_COMMAND_LOGIN), NavigationManager.REQUEST_LOGIN))
                .setNegativeButton("Annulla", null)
                .create().show();
    }

    /**
     * Path of a local file holding the Uri's content: a file Uri's own path, otherwise a copy in
     * the cache directory under the document's name.
     */
    public static String getFileFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }
}
