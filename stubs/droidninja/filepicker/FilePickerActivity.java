// Stand-in for FilePicker's picker screen (com.droidninja:filepicker, not served): opens the system
// document picker (ACTION_OPEN_DOCUMENT, several at once when the max count allows, limited to the
// MIME types of the requested extensions) and finishes with the picked Uris (at most max count) under
// FilePickerConst.KEY_SELECTED_DOCS. Declared in the app's manifest.
package droidninja.filepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;

public class FilePickerActivity extends Activity {
    private static final int REQUEST_DOCS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(FilePickerBuilder.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        ArrayList<String> mimeTypes = new ArrayList<>();
        ArrayList<String> extensions = getIntent().getStringArrayListExtra(FilePickerBuilder.EXTRA_EXTENSIONS);
        if (extensions != null) {
            for (String ext : extensions) {
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
                if (mime != null && !mimeTypes.contains(mime)) {
                    mimeTypes.add(mime);
                }
            }
        }
        if (!mimeTypes.isEmpty()) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(FilePickerBuilder.EXTRA_MAX_COUNT, 1) > 1);
        try {
            startActivityForResult(intent, REQUEST_DOCS);
        } catch (android.content.ActivityNotFoundException e) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, REQUEST_DOCS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_DOCS) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int maxCount = getIntent().getIntExtra(FilePickerBuilder.EXTRA_MAX_COUNT, 1);
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            // Picks past the max count are dropped silently here, while FilePicker's own screen
            // refuses further selection once the max count is reached.
            for (int i = 0; i < clip.getItemCount() && uris.size() < maxCount; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Only the new picks are returned, while FilePicker's result also holds the files given to
        // setSelectedFiles, which start out selected there.
        Intent result = new Intent();
        result.putParcelableArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS, uris);
        setResult(RESULT_OK, result);
        finish();
    }
}
