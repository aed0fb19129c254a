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
    private File photoFile;

    public CameraHelper(AndroidLauncher activity) {
        this.activity = activity;
        // The same file for every shot, so that an activity recreated while the camera app was in
        // front still finds the shot.
        photoFile = new File(FileUtils.externalFilesDir(activity, Environment.DIRECTORY_PICTURES), "camera.jpg");
    }

    /**
     * Told whether a photo is ready to load. takePhoto reports false before the camera starts,
     * because the new shot replaces the file of any earlier one.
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
