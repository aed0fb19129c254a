package app.links;

/**
 * Store addresses opened by the Store buttons of the exit and more-apps dialogs.
 */
public class StoreLinks {

    /**
     * The developer's page on Google Play, the same page AndroidLauncher.setCameraEnabled(false)
     * opens.
     */
    public static String storeUrl = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
}
