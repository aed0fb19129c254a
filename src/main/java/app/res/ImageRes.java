package app.res;

/**
 * The id is not final, so it can be reassigned at runtime.
 */
public final class ImageRes {
    // Android resource id.
    public static int previewIconId = 2131231071;
}
