// Stand-in for FilePicker (com.droidninja:filepicker 2.2.x, not served): FilePickerBuilder. pickFile
// starts FilePickerActivity, which lets the user pick documents of the added types through the
// system picker and returns their Uris under FilePickerConst.KEY_SELECTED_DOCS (RESULT_OK).
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class FilePickerBuilder {
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_EXTENSIONS = "EXTENSIONS";
    static final String EXTRA_THEME = "THEME";

    private int maxCount = 9;
    private ArrayList<Uri> selectedFiles = new ArrayList<>();
    private boolean docSupport = true;
    private boolean selectAll = false;
    private int theme = 0;
    private final ArrayList<String> extensions = new ArrayList<>();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Documents already picked: they count against the max count. */
    public FilePickerBuilder setSelectedFiles(ArrayList<Uri> selectedFiles) {
        this.selectedFiles = selectedFiles == null ? new ArrayList<Uri>() : selectedFiles;
        return this;
    }

    public FilePickerBuilder enableDocSupport(boolean status) {
        docSupport = status;
        return this;
    }

    /** Adds a file type tab: its title and the extensions it lists. */
    public FilePickerBuilder addFileSupport(String title, String[] extensions) {
        // The title is ignored here, since the system picker has no tabs; in FilePicker it names a
        // tab listing files of these extensions.
        for (String ext : extensions) {
            if (ext != null && ext.length() > 0 && !this.extensions.contains(ext)) {
                this.extensions.add(ext);
            }
        }
        return this;
    }

    /** Kept only: the system picker offers its own select-all. */
    public FilePickerBuilder enableSelectAll(boolean status) {
        selectAll = status;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public void pickFile(Activity context, int requestCode) {
        Intent intent = new Intent(context, FilePickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, Math.max(1, maxCount - selectedFiles.size()));
        if (docSupport) {
            intent.putStringArrayListExtra(EXTRA_EXTENSIONS, extensions);
        }
        intent.putExtra(EXTRA_THEME, theme);
        context.startActivityForResult(intent, requestCode);
    }
}
