/*
 * Callbacks a reader uses to open host menus, plus openPage, which asks for a page to be loaded
 * and captured.
 */
package app.ui3;

public abstract interface ReaderListener {
	public abstract void showTitle();

	public abstract void showShop();

	public abstract void showGallery();

	public abstract void showOptions();

	public abstract void openPage(boolean reusePage, boolean flip, boolean navigation, boolean closeWhenDone);

	public abstract void showHelp();

	public abstract void showCredits();

	public abstract void showRanking();
}
