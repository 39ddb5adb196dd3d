package picker;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nononsenseapps.filepicker.FilePickerActivity;

import files.FileHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a picker screen (FilePickerActivity or one of its subclasses) and hands its answer to a
 * listener. The answer comes back to a small fragment without a view that FilePicker adds to the
 * calling activity, so callers need no onActivityResult of their own.
 */
public class FilePicker {
    private static final int REQUEST_PICK = 0x7e11;
    private static final String TAG = "picker.FilePicker";

    /**
     * Opens the picker.
     *
     * @param pickerClass   the picker screen
     * @param allowMultiple several entries may be chosen (the answer goes to onFilesSelected)
     * @param allowCreateDir the picker may create folders
     * @param allowExisting the picker may choose an existing file (kept for the callers; the screens
     *                      used here always can)
     * @param mode          FilePickerActivity.MODE_FILE, MODE_DIR or MODE_FILE_AND_DIR
     * @param startPath     folder shown first
     */
    public static void open(Context context, Class<? extends Activity> pickerClass, boolean allowMultiple,
            boolean allowCreateDir, boolean allowExisting, int mode, String startPath, FilePickerListener listener) {
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, pickerClass);
        intent.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        intent.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, allowCreateDir);
        intent.putExtra(FilePickerActivity.EXTRA_MODE, mode);
        intent.putExtra(FilePickerActivity.EXTRA_START_PATH, startPath);

        FragmentManager fragments = activity.getFragmentManager();
        ResultFragment fragment = new ResultFragment();
        fragment.listener = listener;
        fragments.beginTransaction().add(fragment, TAG).commitNow();
        fragment.startActivityForResult(intent, REQUEST_PICK);
    }

    public static void launch(Context context, Class<? extends Activity> pickerClass, boolean allowMultiple,
            boolean allowCreateDir, boolean allowExisting, int mode, String startPath, FilePickerListener listener) {
        open(context, pickerClass, allowMultiple, allowCreateDir, allowExisting, mode, startPath, listener);
    }

    public static void pick(Context context, Class<? extends Activity> pickerClass, boolean allowMultiple,
            boolean allowCreateDir, boolean allowExisting, int mode, String startPath, FilePickerListener listener) {
        open(context, pickerClass, allowMultiple, allowCreateDir, allowExisting, mode, startPath, listener);
    }

    public static void show(Context context, Class<? extends Activity> pickerClass, boolean allowMultiple,
            boolean allowCreateDir, boolean allowExisting, int mode, String startPath, FilePickerListener listener) {
        open(context, pickerClass, allowMultiple, allowCreateDir, allowExisting, mode, startPath, listener);
    }

    public static void showPicker(Context context, Class<? extends Activity> pickerClass, boolean allowMultiple,
            boolean allowCreateDir, boolean allowExisting, int mode, String startPath, FilePickerListener listener) {
        open(context, pickerClass, allowMultiple, allowCreateDir, allowExisting, mode, startPath, listener);
    }

    public static void chooseFromDirectory(Context context, Class<? extends Activity> pickerClass, boolean allowMultiple,
            boolean allowCreateDir, boolean allowExisting, int mode, String startPath, FilePickerListener listener) {
        open(context, pickerClass, allowMultiple, allowCreateDir, allowExisting, mode, startPath, listener);
    }

    /**
     * Lets the user choose an existing file, starting in the folder of the given one.
     */
    public static void chooseExistingFile(Context context, FileHandle start, boolean allowCreateDir,
            FilePickCallback callback) {
        open(context, FilePickerActivity.class, false, allowCreateDir, true, FilePickerActivity.MODE_FILE,
                startFolder(start), new CallbackListener(callback, null));
    }

    /**
     * Lets the user choose where a file is written: choosing a folder gives the target's name in that
     * folder, choosing a file gives that file.
     */
    public static void chooseSaveTarget(Context context, FileHandle target, boolean allowCreateDir,
            FilePickCallback callback) {
        open(context, FilePickerActivity.class, false, allowCreateDir, true, FilePickerActivity.MODE_FILE_AND_DIR,
                startFolder(target), new CallbackListener(callback, target.getName()));
    }

    public static void pick(Context context, FileHandle start, boolean allowCreateDir, FilePickCallback callback) {
        chooseSaveTarget(context, start, allowCreateDir, callback);
    }

    public static void show(Context context, FileHandle start, boolean allowCreateDir, FilePickCallback callback) {
        chooseSaveTarget(context, start, allowCreateDir, callback);
    }

    public static void pickFile(Context context, FileHandle start, boolean allowCreateDir, FilePickCallback callback) {
        chooseExistingFile(context, start, allowCreateDir, callback);
    }

    public static FileHandle fromUri(Uri uri) {
        return new FileHandle(uri);
    }

    private static String startFolder(FileHandle file) {
        if (file.isDirectory()) {
            return file.getPath();
        }
        FileHandle parent = file.getParent();
        return parent != null ? parent.getPath() : file.getPath();
    }

    /** Turns the picked Uri into a FileHandle for a FilePickCallback; a cancelled pick calls nothing. */
    static class CallbackListener implements FilePickerListener {
        private final FilePickCallback callback;
        private final String targetName;

        CallbackListener(FilePickCallback callback, String targetName) {
            this.callback = callback;
            this.targetName = targetName;
        }

        @Override
        public void onFileSelected(Uri uri) {
            FileHandle picked = fromUri(uri);
            if (targetName != null && picked.isDirectory()) {
                picked = new FileHandle(picked, targetName);
            }
            callback.onFileReady(picked);
        }

        @Override
        public void onFilesSelected(List<Uri> uris) {
            if (!uris.isEmpty()) {
                onFileSelected(uris.get(0));
            }
        }

        @Override
        public void onCancelled() {
        }
    }

    /** Receives the picker's result for the activity and removes itself afterwards. */
    public static class ResultFragment extends Fragment {
        FilePickerListener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_PICK) {
                return;
            }
            FilePickerListener target = listener;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (target == null) {
                return;
            }
            if (resultCode != Activity.RESULT_OK || data == null) {
                target.onCancelled();
                return;
            }
            ClipData clip = data.getClipData();
            if (clip != null) {
                List<Uri> uris = new ArrayList<>();
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
                target.onFilesSelected(uris);
            } else if (data.getData() != null) {
                target.onFileSelected(data.getData());
            } else {
                target.onCancelled();
            }
        }
    }
}
