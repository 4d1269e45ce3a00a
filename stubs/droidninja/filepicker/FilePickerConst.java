// Stand-in for FilePicker (com.droidninja:filepicker 2.2.x, not served): FilePickerConst, the keys of
// the picker's extras and result.
package droidninja.filepicker;

public class FilePickerConst {
    /** Result extra: ArrayList<Uri> of the picked documents. */
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";
}
