/*
 * Keeps the picked attachment Uris in order and shows each one's last path segment as a line of
 * text. The button only launches the picker. The activity must pass each returned Uri to addFile,
 * which fills both the list and the view.
 */
package it.fendanex.mycity.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.fendanex.mycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The attachments row of the booking form: its button opens the system file picker, whose result
 * (request 39) the activity hands back through addFile.
 */
public class LayoutFileUploader {

    private final Activity activity;
    private final LinearLayout filesLayout;
    /**
     * getFiles returns this list itself, not a copy, so callers see later additions and can change
     * it.
     */
    private final List<Uri> files = new ArrayList<>();

    public LayoutFileUploader(Activity activity) {
        this.activity = activity;
        filesLayout = activity.findViewById(R.id.layout_file_uploader_files);
        activity.findViewById(R.id.layout_file_uploader_button).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Any MIME type is allowed. CATEGORY_OPENABLE limits the results to content that can
            // be opened as a stream.
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, 39);
        });
    }

    /**
     * Adding the same Uri twice keeps two entries and two lines.
     */
    public void addFile(Uri uri) {
        files.add(uri);
        TextView name = new TextView(activity);
        name.setText(uri.getLastPathSegment());
        filesLayout.addView(name);
    }

    public List<Uri> getFiles() {
        return files;
    }
}
