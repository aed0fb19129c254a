package app.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import java.io.File;

import app.util.FileUtils;
import photo.smile.comic.ninja.AndroidLauncher;

/**
 * Starts the photo picker and the camera through the activity's result launchers. The results
 * come back to those launchers' callbacks in AndroidLauncher.
 */
public class CameraHelper {

    private final AndroidLauncher activity;
    private final File folder;
    private File photoFile;

    public CameraHelper(AndroidLauncher activity) {
        this.activity = activity;
        folder = FileUtils.externalFilesDir(activity, Environment.DIRECTORY_PICTURES);
        // An activity recreated while the camera app was in front finds the newest shot's file
        // (named by its time, so it sorts last).
        photoFile = new File(folder, "camera.jpg");
        File[] shots = folder.listFiles();
        if (shots != null) for (File shot : shots) {
            if (shot.getName().startsWith("camera") && shot.getName().compareTo(photoFile.getName()) > 0) photoFile = shot;
        }
    }

    /**
     * Told whether a photo is ready to load. takePhoto reports false before the camera starts,
     * because the new shot replaces any earlier one.
     */
    public void onPhotoReady(boolean isOk) {
    }

    /**
     * Opens the system photo picker for one image.
     */
    public void pickPhoto() {
        activity.imagePicker.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    /**
     * Opens the camera app, which writes the shot to getPhotoFile() through a FileProvider uri.
     * Throws when the file cannot be shared or no camera app is installed.
     */
    public void takePhoto() {
        // A file of its own for each shot: Glide caches a file by its path, and would show the
        // earlier shot again under the same name.
        photoFile.delete();
        photoFile = new File(folder, "camera" + System.currentTimeMillis() + ".jpg");
        File file = photoFile;
        FileUtils.makeDirs(file);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        onPhotoReady(false);
        activity.activityLauncher.launch(intent);
    }

    /**
     * The file the camera app writes the shot to.
     */
    public File getPhotoFile() {
        return photoFile;
    }
}
