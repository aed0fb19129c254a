/*
 * Hosts the editor fragment in a full-screen activity and implements the PlatformCallbacks the
 * editor calls for photo picking and capture, dialogs, toasts, permissions, the power lock, file
 * saving and ads. onCreate requests consent, then buildLayout adds a banner frame, the editor
 * frame and two hidden native-ad layouts. A photo choice sets currAction and photoInfoUpdated
 * through the result launchers or cameraHelper. onResume or hideBanner later reads those flags,
 * decodes the photo on the editor's thread, rewrites it as a hidden JPEG and hands the editor a
 * Texture. The static LIMIT_SIZE bounds each decode; getScreenHeight sets it from the heap size
 * and limitSize can lower it.
 */
package photo.smile.comic.ninja;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import app.core.PlatformCallbacks;
import app.dialog3.CreditDialog;
import app.dialog3.DetectEyesDialog;
import app.dialog3.ExitDialog;
import app.dialog3.LocateLibsDialog;
import app.dialog3.MoreAppsDialog;
import app.dialog3.RatingDialog;
import app.dialog3.SetSizeDialog;
import app.files.LocalFile;
import app.media.BitmapLoader;
import app.media.CameraHelper;
import app.media.PowerLock;
import app.media.ScreenCapture;
import app.ui2.AnimeFragment;
import app.ui2.R;
import app.util.FileUtils;
import app.util.StatusChecks;
import app.util.UriUtils;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badlogic.gdx.graphics.Texture;
import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public class AndroidLauncher extends AppCompatActivity implements PlatformCallbacks, AndroidFragmentApplication.Callbacks {

	/**
	 * Banner view created in initAdViews. It is wrapped in adFrameLayout, and fragmentLp refers to
	 * its id with a BELOW rule.
	 */
	protected AdView adView;
	/**
	 * Holds adView and is pinned bottom-centre in mainLayout. buildAdSize reads its width; before
	 * layout that width is 0, and the window width is used instead.
	 */
	private FrameLayout adFrameLayout;

	/**
	 * Replaced on each initAdViews call. setGridVisible posts 1 or 0 to it to show or hide the
	 * banner.
	 */
	protected static Handler messageHandler;

	/**
	 * setGridVisible sends 1 and 0 directly, so these two values must stay equal to those
	 * literals.
	 */
	private final int ON_VALUE = 1;
	private final int OFF_VALUE = 0;

	/**
	 * Assigned only in buildLayout, so a consent answer that arrives later leaves it unchanged.
	 * When false, no banner, interstitial or native ad loads, setGridVisible does nothing and
	 * getSelectedIndex returns 5.
	 */
	private boolean ADS_ON = false;
	/**
	 * Created in initDialogs. showAlert opens these three for ids 1, 2 and 3.
	 */
	private DetectEyesDialog landmarkFimDialog;
	private SetSizeDialog editSizeDialog;
	private LocateLibsDialog rateDialog;

	/**
	 * Created in initDialogs: credit for id 4, exit through showExitDialog, more-apps for id 1000,
	 * and rating when setCameraEnabled(true) is called.
	 */
	private CreditDialog creditDialog;
	private ExitDialog exitDialog;
	private MoreAppsDialog moreDialog;
	private RatingDialog ratingDialog;

	/**
	 * A loaded native ad for each slot, bound into adLayout1 and adLayout2. A slot's layout
	 * becomes visible only while its ad is non-null, and an ad is destroyed before it is replaced.
	 */
	private NativeAd nativeAd1;
	private NativeAd nativeAd2;
	private LinearLayout adLayout1;
	private LinearLayout adLayout2;

	/**
	 * Null until buildLayout. After recreation it is the fragment the fragment manager restored,
	 * so handleCallbackOnResume checks it for null.
	 */
	AnimeFragment editorFragment;

	//info variable
	private boolean photoInfoUpdated = false;
	/**
	 * 0 means nothing is pending, 1 means a picked uri in currUri, 2 means a camera result read
	 * from cameraHelper's file. handleCallbackOnResume resets it to 0 when it loads.
	 */
	private int currAction = 0;
	/**
	 * Read only when currAction is 1.
	 */
	private Uri currUri = null;

	//Ads variable
	private InterstitialAd mInterstitialAd ;
	private RelativeLayout mainLayout;
	/**
	 * Longest side, in pixels, requested when decoding photos. getScreenHeight() sets it from the heap size and
	 * limitSize() can lower it to 1280.
	 */
	private static int LIMIT_SIZE = 1756;

	/**
	 * requestConsent and onConsentUpdate can both call initMobileAds, and getAndSet lets only the
	 * first call reach MobileAds.initialize.
	 */
	private final AtomicBoolean adsInitStarted = new AtomicBoolean(false);
	private void initMobileAds() {
		if (adsInitStarted.getAndSet(true)) return;
		MobileAds.initialize(this, AndroidLauncher::onAdsInitialized);
	}
	/**
	 * Empty completion callback; nothing waits on the initialization result.
	 */
	private static void onAdsInitialized(@NonNull InitializationStatus initializationStatus) {}

	@SuppressLint("HandlerLeak")
	private final Handler showAdHandler = new Handler(Looper.myLooper()) {
		@Override public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					refreshAd1();
					break;
				case 1:
					if(nativeAd1!=null) adLayout1.setVisibility(View.VISIBLE);
					break;
			}
		}
	};

	/**
	 * Loading is asynchronous. setMyNativeAd1 stores the new ad when it arrives, and the layout
	 * stays hidden until a later message 1.
	 */
	private void refreshAd1() {
		if (this.nativeAd1 != null) {
			this.nativeAd1.destroy();
			this.nativeAd1 = null;
		}
		loadNativeAds(true);
		adLayout1.setVisibility(View.GONE);
	}

	private void refreshAd2() {
		if (nativeAd2 != null) {
			nativeAd2.destroy();
			nativeAd2 = null;
		}
		loadNativeAds(false);

		adLayout2.setVisibility(View.GONE);
	}

	@SuppressLint("HandlerLeak")
	private final Handler hideAdHandler = new Handler(Looper.myLooper()) {
		// Define how to handle any messages coming in.
		@Override public void handleMessage(Message msg) {
			if(msg.what==0){
				refreshAd2();
			}
			else if(msg.what==1){
				if(nativeAd2!=null) adLayout2.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Registered while the activity is being constructed, because result launchers must be
	 * registered before the activity starts. A null uri means the picker returned nothing, so both
	 * flags are cleared. Otherwise the uri and action 1 are stored for onResume.
	 */
	public androidx.activity.result.ActivityResultLauncher<androidx.activity.result.PickVisualMediaRequest> imagePicker = registerForActivityResult(
			new PickVisualMedia(),
			new androidx.activity.result.ActivityResultCallback<Uri>() {
				@Override
				public void onActivityResult(Uri uri) {
					if (uri == null) {
						currAction=0;
						photoInfoUpdated =false;
						Toast.makeText(AndroidLauncher.this, "No image Selected",Toast.LENGTH_SHORT).show();
					} else {
						// Action 1 makes handleCallbackOnResume call loadPhotoFromPicker(currUri).
						currAction =1;
						photoInfoUpdated =true;
						currUri=uri;
						Toast.makeText(AndroidLauncher.this, currAction+" image Selected",Toast.LENGTH_SHORT).show();
					}
				}
			});


	/**
	 * Order matters here. initAdViews must create adView before fragmentLp refers to its id, and
	 * initDialogs must create cameraHelper before onFilterChanged can run.
	 */
	private void buildLayout(Bundle savedInstanceState) {
		mainLayout =new RelativeLayout(this);

		// requestConsent has already run, so canRequestAds reflects consent stored from an earlier
		// session.
		ADS_ON = StatusChecks.canShowAds(this) && UserMessagingPlatform.getConsentInformation(this).canRequestAds();
		initAdViews();

		if(ADS_ON){
			loadInterstitialAd();
		}

		FrameLayout gdxParentFrameLayout = new FrameLayout(this);
		// A fixed id: the fragment manager puts a restored fragment back into the view of the id it
		// was added to.
		gdxParentFrameLayout.setId(R.id.gdxFrame);

		RelativeLayout.LayoutParams fragmentLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		fragmentLp.addRule(RelativeLayout.BELOW, adView.getId());
		mainLayout.addView(gdxParentFrameLayout, fragmentLp);

		// The banner frame is added after the editor frame, so it draws on top of it at the bottom
		// centre.
		RelativeLayout.LayoutParams adPageLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		adPageLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adPageLp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		mainLayout.addView(adFrameLayout, adPageLp);

		// Both native layouts start GONE and are added last, so they draw over the editor when
		// shown. setMyNativeAd1 and setMyNativeAd2 later give them bottom-aligned params.
		adLayout1=(LinearLayout) this.getLayoutInflater().inflate(R.layout.layout7,null);
		adLayout1.setVisibility(View.GONE);
		mainLayout.addView(adLayout1);

		adLayout2=(LinearLayout) this.getLayoutInflater().inflate(R.layout.layout8,null);
		adLayout2.setVisibility(View.GONE);
		mainLayout.addView(adLayout2);

		this.setContentView(mainLayout);

		initDialogs();

		// Preloads slot 2 only (false selects the OutTro unit). Slot 1 loads when showAdHandler
		// gets message 0.
		loadNativeAds(false);

		// Only a fresh start creates and adds the editor fragment. A recreated activity gets the
		// one the fragment manager restored.
		if (savedInstanceState == null) {
			editorFragment=AnimeFragment.newInstance(this);
			FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
			transaction.replace(gdxParentFrameLayout.getId(), editorFragment);
			transaction.commit();
		} else editorFragment=(AnimeFragment) this.getSupportFragmentManager().findFragmentById(gdxParentFrameLayout.getId());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature and fullscreen flags are set before super.onCreate and setContentView,
		// because a window feature cannot be requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().getDecorView();

		super.onCreate(savedInstanceState);
		// Runs before buildLayout so that canRequestAds can already be true when ADS_ON is
		// computed.
		requestConsent();//init ads
		buildLayout(savedInstanceState);
	}


	private void initDialogs() {
		landmarkFimDialog=new DetectEyesDialog(this);
		editSizeDialog=new SetSizeDialog(this);
		rateDialog=new LocateLibsDialog(this);
		creditDialog=new CreditDialog(this);
		exitDialog=new ExitDialog(this);
		moreDialog=new MoreAppsDialog(this);
		ratingDialog=new RatingDialog(this);
		// onPhotoReady only sets the flag. handleCallbackOnResume also needs currAction to be 1 or
		// 2 before it loads anything.
		cameraHelper=new CameraHelper(this) {
			@Override
			public void onPhotoReady(boolean isOk) {
				AndroidLauncher.this.photoInfoUpdated =isOk;
			}
		};
	}

	@Override
	public void layoutPreview(int x, int y, int width, int height, boolean snapshot, boolean actor){
		// Passes the rectangle and both flags to ScreenCapture.capture unchanged.
		ScreenCapture.capture(this, x, y, width, height, snapshot, actor);
	}

	@Override
	public void showDialog(int x, int y, int width, int height, String name, boolean snapshot, Runnable onDone){
		// Passes the rectangle, the name, the flag and the completion callback to
		// ScreenCapture.captureNamed.
		ScreenCapture.captureNamed(this, x, y, width, height, name, snapshot, onDone);
	}

	/**
	 * Created in initDialogs, so it is null until buildLayout has run.
	 */
	private CameraHelper cameraHelper;
	@Override
	public void onFilterChanged(int option) {
		// Lowers LIMIT_SIZE under memory pressure before a new photo is fetched. Option 1 opens
		// the picker and option 2 the camera; any other value only runs limitSize.
		limitSize();
		if(option==1){
			cameraHelper.pickPhoto();
		}else if(option==2){
			try{
				cameraHelper.takePhoto();
			}catch (Throwable e){
				cameraHelper.pickPhoto();
				AndroidLauncher.this.txt("Security Policy Prevents Use of Camera !");
			}
		}
	}



	/**
	 * Loads the camera photo. The decode runs on the editor's thread via postRunnable, and
	 * future.get blocks that thread until Glide finishes. The request is 80% of LIMIT_SIZE fitted
	 * into a square: with 1756, (int)(0.8f*1756) gives 1404. Any decode failure leaves bitmap
	 * null, saveBitmapFile then returns false, and the user sees a toast.
	 */
	private void loadPhotoAsync(){
		resetState();
		// The photo file is read on the calling thread, before the runnable is posted.
		File lastCamera =cameraHelper.getPhotoFile();
		editorFragment.postRunnable(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap=null;
				com.bumptech.glide.request.FutureTarget<Bitmap> future=null;
				try {
					int reqSize=(int)(0.8f*LIMIT_SIZE);
					com.bumptech.glide.request.RequestOptions glideOptions = new com.bumptech.glide.request.RequestOptions().fitCenter();
					future= Glide.with(AndroidLauncher.this).asBitmap()
							.load(lastCamera)
							.apply(glideOptions)
							.submit(reqSize, reqSize);
					try {
						bitmap = future.get();
					}catch (ExecutionException e){
						e.printStackTrace();
					}catch (InterruptedException e) {
						e.printStackTrace();
					}
				}catch (Throwable e){
					e.printStackTrace();
				}
				if(photoTexture!=null){
					photoTexture.dispose();
					photoTexture=null;
				}
				// The same hidden file is used by all three loaders, and each load overwrites it.
				File writeTarget=new File(FileUtils.externalFilesDir(AndroidLauncher.this, Environment.DIRECTORY_PICTURES),".IMGSelfComic_Ninja/.bad0.jpg");
				FileUtils.makeDirs(writeTarget);
				// The photo is re-encoded as a reduced-size JPEG, and the texture is built from
				// that file rather than from the full-size original.
				if(saveBitmapFile(bitmap,writeTarget)){
					try {
						photoTexture=new Texture(new LocalFile(FileUtils.externalFilesDir(AndroidLauncher.this, Environment.DIRECTORY_PICTURES).toString()+"/.IMGSelfComic_Ninja/.bad0.jpg") );
						editorFragment.getAnime().showPhoto(photoTexture,true);
					}catch (Throwable e){
						photoTexture=new Texture(new LocalFile(lastCamera) );
						editorFragment.getAnime().showPhoto(photoTexture,true);
					}
				}else {
					AndroidLauncher.this.txt("This photo cannot be used. Please try again !");
				}
				try {
					// The camera file is deleted after each attempt, whether the load succeeded or
					// not.
					cameraHelper.getPhotoFile().delete();
				}catch (Throwable e){
					e.printStackTrace();
				}
				// The texture was built from the file, so the bitmap is no longer needed and is
				// recycled.
				if(bitmap!=null) bitmap.recycle();
				try {
					// Releases the resources Glide holds for this request. The call is wrapped
					// because future may still be null.
					Glide.with(AndroidLauncher.this).clear(future);
				}catch (Throwable error){
					error.printStackTrace();
				}
			}
		});
	}

	/**
	 * The fallback runs only when scheduleImageLoad throws while posting. Failures inside the
	 * posted decode are handled in decodeAndLoadPhoto.
	 */
	private void loadPhotoFromPicker(Uri uri){
		resetState();
		try {
			scheduleImageLoad(uri);
		}catch (Throwable e){
			// fall back to loading the picked photo through its file path
			try {
				// Resolves the uri to a file path. From N on it first tries a FileProvider uri
				// with the package name plus ".provider" as authority, and then a plain file uri.
				File aFile=new File(UriUtils.getPath(AndroidLauncher.this,uri));
				if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
					try {
						loadPhotoFromUri(FileProvider.getUriForFile(this, AndroidLauncher.this.getPackageName() + ".provider", aFile));
					}catch (Throwable error){
						loadPhotoFromUri(Uri.fromFile(aFile));
					}
				}else {
					loadPhotoFromUri(Uri.fromFile(aFile));
				}
			}catch (Throwable error){
				error.printStackTrace();
			}
		}
	}
	/**
	 * Unlike the Glide loaders, this decodes on the calling thread through BitmapLoader with the
	 * full LIMIT_SIZE on both sides. It ignores the save result and recycles the bitmap inside the
	 * posted runnable, after the texture is made. Its IOException is caught by
	 * loadPhotoFromPicker.
	 */
	private void loadPhotoFromUri(Uri uri) throws IOException {
		Bitmap bitmap= BitmapLoader.loadScaled(this,uri, LIMIT_SIZE, LIMIT_SIZE);
		File writeTarget=new File(FileUtils.externalFilesDir(this, Environment.DIRECTORY_PICTURES),".IMGSelfComic_Ninja/.bad0.jpg");
		FileUtils.makeDirs(writeTarget);
		saveBitmapFile(bitmap, writeTarget);
		editorFragment.postRunnable(new Runnable() {
			@Override
			public void run() {
				if(photoTexture!=null){
					photoTexture.dispose();
					photoTexture=null;
				}
				try {
					photoTexture=new Texture(new LocalFile(FileUtils.externalFilesDir(AndroidLauncher.this, Environment.DIRECTORY_PICTURES).toString()+"/.IMGSelfComic_Ninja/.bad0.jpg") );
					editorFragment.getAnime().showPhoto(photoTexture,true);
				}catch (Throwable e){
					photoTexture=new Texture(new LocalFile(writeTarget) );
					editorFragment.getAnime().showPhoto(photoTexture,true);
				}
				bitmap.recycle();
			}
		});
	}

	private void scheduleImageLoad(Uri uri) {
		// The directory is created on the calling thread, and the decode itself runs later on the
		// editor's thread.
		File writeTarget = new File(FileUtils.externalFilesDir(this, Environment.DIRECTORY_PICTURES),".IMGSelfComic_Ninja/.bad0.jpg");
		FileUtils.makeDirs(writeTarget);
		editorFragment.postRunnable(() -> decodeAndLoadPhoto(uri, writeTarget));
	}

	/**
	 * Requests 70% of LIMIT_SIZE: with 1756, (int)(0.7f*1756) gives 1229. An interrupted or failed
	 * decode sets bitmap to null, which makes saveBitmapFile return false and shows the toast.
	 */
	private void decodeAndLoadPhoto(Uri uri, File writeTarget){
		Bitmap bitmap;
		int reqSize=(int)(0.7f*LIMIT_SIZE);
		com.bumptech.glide.request.RequestOptions glideOptions = new com.bumptech.glide.request.RequestOptions().fitCenter();
		com.bumptech.glide.request.FutureTarget<Bitmap> future= Glide.with(AndroidLauncher.this).asBitmap()
				.load(uri)
				.apply(glideOptions)
				.submit(reqSize, reqSize);
		try {
			bitmap = future.get();
		}catch (ExecutionException error){
			error.printStackTrace();
			bitmap = null;
		}catch (InterruptedException error) {
			error.printStackTrace();
			bitmap = null;
		}

		if(photoTexture!=null){
			photoTexture.dispose();
			photoTexture=null;
		}
		if(saveBitmapFile(bitmap,writeTarget)){
			try {
				photoTexture=new Texture(new LocalFile(FileUtils.externalFilesDir(AndroidLauncher.this, Environment.DIRECTORY_PICTURES).toString()+
						"/.IMGSelfComic_Ninja/.bad0.jpg") );
				editorFragment.getAnime().showPhoto(photoTexture,true);
			}catch (Throwable error){
				photoTexture=new Texture(new LocalFile(writeTarget) );
				editorFragment.getAnime().showPhoto(photoTexture,true);
			}
		}else {
			AndroidLauncher.this.txt("This photo cannot be used. Please choose another photo !");
		}
		if(bitmap!=null) bitmap.recycle();
		try {
			Glide.with(AndroidLauncher.this).clear(future);
		}catch (Throwable error){
			error.printStackTrace();
		}
	}

	/**
	 * The one photo texture handed to the editor. Each loader disposes the previous texture before
	 * replacing it, and it is only touched inside runnables posted to the editor's thread.
	 */
	private Texture photoTexture;

	private void resetState(){
	}
	/**
	 * Compares the heap allocated so far with the maximum heap. For example, 180 MB out of 256 MB
	 * gives about 0.70, so LIMIT_SIZE is clamped to 1280. This method only lowers the value;
	 * getScreenHeight can raise it again.
	 */
	private void limitSize() {
		try {
			if((float) Runtime.getRuntime().totalMemory()/Runtime.getRuntime().maxMemory()>=0.7f){
				if(LIMIT_SIZE>1280) LIMIT_SIZE=1280;
			}
		}catch (Throwable error){
			error.printStackTrace();
		}
	}

	@Override
	public void setCameraEnabled(boolean isFree) {
		 if(isFree){
			 runOnUiThread(new Runnable() {
				 @Override
				 public void run() {
					 ratingDialog.show();
				 }
			 });
		 }else {
			 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
			 startActivity(intent);
		}
	}
	/**
	 * The banner loads only when ADS_ON. The handler has no explicit looper, so it uses the looper
	 * of the thread that calls this method. Message 0 hides the banner and message 1 shows it.
	 */
	public void initAdViews() {
		adFrameLayout = new FrameLayout(this);
		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.BANNER_ADS_ID));

		//Build Frame layout for banner ad
		adFrameLayout.addView(adView);

		if(ADS_ON) loadBannerAd();

		messageHandler =new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(final Message msg) {
				if(msg.what==OFF_VALUE){
					//Just hide ads
					adView.setVisibility(View.GONE);
				}
				else if(msg.what==ON_VALUE){
					resetState();
					adView.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});
	}
	@Override
	public void setGridVisible(boolean show) {
		if(ADS_ON){
			messageHandler.sendEmptyMessage(show ? 1 : 0);
		}
	}
	@Override
	public void onModeChanged(int dialogId) {
		// The editor may call this from another thread, so the dialog is opened on the UI thread.
		runOnUiThread(() -> showAlert(dialogId));
	}
	/**
	 * Maps ids to dialogs: 1, 2, 3, 4 and 1000 open the prepared dialogs, and 0 opens a plain
	 * alert. Any other id is ignored, and an exception thrown while showing is only logged.
	 */
	private void showAlert(int dialogId){
		try {
			if(dialogId==1){
				landmarkFimDialog.show();
			}
			else if(dialogId==2){
				editSizeDialog.show();
			}
			else if(dialogId==3){
				rateDialog.show();
			}
			else if(dialogId==4){
				creditDialog.show();
			}
			else if(dialogId==0){
                showAlertDialog("-->> Eyes/List");
            }
			else if(dialogId==1000){
				moreDialog.show();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	@Override
	public void showExitDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				exitDialog.show();
			}
		});
	}
	public void showAlertDialog(String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Uses the two-string overload, which shows an alert with the fixed title "!!!".
				showDialog(message,"!!!");
			}
		});
	}
	@Override
	public void exit(){
		// Ends the whole process immediately, without going through onPause or onDestroy.
		System.exit(0);
	}

	@Override
	public int getSdkVersion() {
		return Build.VERSION.SDK_INT ;
	}
	@Override
	public int getScreenHeight() {
		try {
			int memoryClass;
			if(getSdkVersion() <Build.VERSION_CODES.O) {
				final ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
				if(am!=null){
					memoryClass = am.getMemoryClass();
				}else {
					memoryClass = (int) (Runtime.getRuntime().maxMemory()/(1024 * 1024));
				}
			}else {
				final Runtime rt = Runtime.getRuntime();
				memoryClass = (int) (rt.maxMemory()/(1024*1024));
			}

			if (memoryClass <= 90) {
				if(memoryClass<=30){
					LIMIT_SIZE=512;
					FileUtils.CONST_LETTER_LIMIT = 500;
				}else if (memoryClass<=40){
					LIMIT_SIZE=750;
					FileUtils.CONST_LETTER_LIMIT = 600;
				}else if (memoryClass<=60) {
					LIMIT_SIZE=1024;
					FileUtils.CONST_LETTER_LIMIT = 800;
				}else {
					LIMIT_SIZE=1280;
					FileUtils.CONST_LETTER_LIMIT = 1000;
				}

			} else if (memoryClass <= 150) {
				LIMIT_SIZE=1756;
				FileUtils.CONST_LETTER_LIMIT = 1200;

			} else {
				LIMIT_SIZE=2048;
				FileUtils.CONST_LETTER_LIMIT = 1500;
			}
		} catch (Throwable e) {
			LIMIT_SIZE=1024;
			FileUtils.CONST_LETTER_LIMIT = 800;
		}
		return LIMIT_SIZE;
	}

	@Override
	public String getAppVersion(){
		// Returns the app's external Pictures directory, the folder that holds the hidden working
		// JPEG.
		return FileUtils.externalFilesDir(this,Environment.DIRECTORY_PICTURES).toString();
	}
	@Override
	public void txt(String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Toast.makeText(AndroidLauncher.this, text, Toast.LENGTH_LONG).show();
				}catch (Throwable error){
				}
			}
		});
	}
	@Override
	public void showToast(String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Toast.makeText(AndroidLauncher.this, text, Toast.LENGTH_SHORT).show();
				}catch (Throwable error){
				}
			}
		});
	}

	@Override
	public boolean isCameraReady() {
		// Reports whether a photo choice is still waiting to be loaded.
		return photoInfoUpdated;
	}

	@Override
	public int getCurrentMode() {
		return currAction;
	}

	@Override
	public boolean isPremiumUser() {
		// Delegates to StatusChecks.isEnabled.
		return StatusChecks.isEnabled(this);
	}

	@Override
	public boolean confirmAction(boolean show) {
		// Read before posting: refreshAd2 clears nativeAd2 on the main thread.
		boolean loaded = nativeAd2 != null;
		hideAdHandler.sendEmptyMessage(show ? 1 : 0);
		return loaded;
	}

	@Override
	public int getSelectedIndex(){
		if(ADS_ON){
			int heightInPixels;
			try {
				AdSize adSize = this.buildAdSize();
                heightInPixels = adSize.getHeightInPixels(AndroidLauncher.this);
            }catch (Throwable e){
                return (int) (80.0f * getDPI());
            }
			if (heightInPixels > 10) {
				return heightInPixels;
			}
			return 90;
		}
		return 5;
	}

	@Override
	public void setFlashEnabled(boolean slock){
		if(slock){
			PowerLock.acquire(this);
		}else {
			PowerLock.release(this);
		}

	}
	/**
	 * A no-op click listener. The dialog still closes on the click because AlertDialog buttons
	 * dismiss it.
	 */
	private static void ignoreDialogClick(DialogInterface dialogInterface, int which){

	}
	private void showDialog(String message, String title) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes, AndroidLauncher::ignoreDialogClick)
				.setIcon(android.R.drawable.ic_dialog_info)
				.show();
	}

	@Override
	public boolean isFeatureEnabled(int opMode) {
		if(getSdkVersion()>Build.VERSION_CODES.LOLLIPOP_MR1){
			boolean permPass=true;
			int cameraPermission =
					androidx.core.content.ContextCompat.checkSelfPermission( this, Manifest.permission.CAMERA);

			int extPermission =
					androidx.core.content.ContextCompat.checkSelfPermission( this , Manifest.permission.WRITE_EXTERNAL_STORAGE);


			List<String> listPermissionsNeeded=new ArrayList<>();
			if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(Manifest.permission.CAMERA);
				permPass=false;
			}
			// From API 33 on, storage permissions are neither checked nor requested.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
				if (extPermission != PackageManager.PERMISSION_GRANTED) {
					listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					permPass=false;
				}
			}
			// The read permission is requested only on API 26 through 32.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O && Build.VERSION.SDK_INT<Build.VERSION_CODES.TIRAMISU){
				if(androidx.core.content.ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
					listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
					permPass=false;
				}
			}

			if(!listPermissionsNeeded.isEmpty()) {
				ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 333);
			}

			return permPass;
		}
		return true;
	}

	/**
	 * Loading is asynchronous. The callback either stores the ad or clears the field, and
	 * showInterstitial checks that field.
	 */
	private void loadInterstitialAd() {
		if(!ADS_ON) return;
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this,getString(R.string.EnterToPlayLarge_ID), adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						mInterstitialAd = interstitialAd;
						Log.i(TAG, "onAdLoaded");
					}

					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						Log.d(TAG, loadAdError.toString());
						mInterstitialAd = null;
					}
				});
	}
	@Override
	public boolean showInterstitial() {
		if(ADS_ON && mInterstitialAd!=null){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdClicked() {
							// Called when a click is recorded for an ad.
							Log.d(TAG, "Ad was clicked.");
						}

						@Override
						public void onAdDismissedFullScreenContent() {
							// Called when ad is dismissed.
							// Set the ad reference to null so you don't show the ad a second time.
							Log.d(TAG, "Ad dismissed fullscreen content.");
							mInterstitialAd = null;
							loadInterstitialAd ();
						}

						@Override
						public void onAdFailedToShowFullScreenContent(AdError adError) {
							// Called when ad fails to show.
							Log.e(TAG, "Ad failed to show fullscreen content.");
							mInterstitialAd = null;
							loadInterstitialAd ();
						}
					});
					mInterstitialAd.show(AndroidLauncher.this);

				}
			});

			return true;
		}

		return  false;
	}

	/**
	 * Returns the display density. On R and later the window metrics call's result is discarded
	 * and the density comes from the resources.
	 */
	private float getDPI(){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
			getSystemService(WindowManager.class).getCurrentWindowMetrics();
			return getResources().getDisplayMetrics().density;
		}else{
			Display display= getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			return outMetrics.density;
		}

	}

	/**
	 * The adaptive banner needs its width in dp, which is the frame's width in pixels divided by
	 * the density. For example, 1080 px at density 2.625 gives 411 dp. Before layout the frame is
	 * 0 wide, so the window width is used.
	 */
	private AdSize buildAdSize() {
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
			Rect bounds = this.getWindowManager().getCurrentWindowMetrics().getBounds();
			float widthPixels1 = this.adFrameLayout.getWidth();
			if (widthPixels1 == 0.0f) {
				widthPixels1 = bounds.width();
			}
			return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,(int)(widthPixels1/ this.getResources().getDisplayMetrics().density));
		}else{
			Display display= getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);

			float density = outMetrics.density;
			float widthPixels2 =this.adFrameLayout.getWidth();
			if (widthPixels2 == 0.0f) {
				widthPixels2 = outMetrics.widthPixels;
			}
			return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels2/ density));
		}
	}

	private void loadBannerAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		AdSize adSize = buildAdSize();
		// The size is set before loadAd, because an AdView needs its size before the first load.
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);
	}


	/**
	 * Any return sets action 2, but only RESULT_OK sets the flag. A cancelled capture therefore
	 * leaves the flag false, and onResume loads nothing.
	 */
	public androidx.activity.result.ActivityResultLauncher<Intent> activityLauncher=registerForActivityResult(
			new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
			new androidx.activity.result.ActivityResultCallback<ActivityResult>() {
				@Override
				public void onActivityResult(ActivityResult result) {
					currAction=2;
					if (result.getResultCode() == RESULT_OK) photoInfoUpdated =true;
					else photoInfoUpdated =false;
				}
			});

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==333){
            Map<String,Integer> mapPermission=new HashMap<String, Integer>();
            mapPermission.put(Manifest.permission.CAMERA,0);

            int sdk = Build.VERSION.SDK_INT;
            if (sdk < Build.VERSION_CODES.TIRAMISU) {
                mapPermission.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
            }
            if(sdk>=Build.VERSION_CODES.O ){
                if(sdk < Build.VERSION_CODES.TIRAMISU) mapPermission.put(Manifest.permission.READ_EXTERNAL_STORAGE,0);
                if(grantResults.length>0){
                    for(int i=0;i<permissions.length;i++){
                        mapPermission.put(permissions[i],grantResults[i]);
                    }
                    // From API 33 on, only the camera result decides. Otherwise, on API 26 to 32,
                    // camera, write and read all count: for example, a request for write and read
                    // granted as [0, -1] triggers the toast.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                        if( mapPermission.get(Manifest.permission.CAMERA)!=0
                        ){
                            if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)
									|| ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE
									)){
								txt("Not permissions enough. Restart app and choose again!!");
							}else{
								txt( "Enable permissions in Settings/Apps/FoxEyes");
							}
                        }

                    }else if(mapPermission.get(Manifest.permission.CAMERA)!=0
                            ||mapPermission.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=0 ||mapPermission.get(Manifest.permission.READ_EXTERNAL_STORAGE)!=0
                    ){
                        if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)
								|| ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE
								)){
							txt( "Not permissions enough. Restart app and choose again!!");
						}else{
							txt("Enable permissions in Settings/Apps/FoxEyes");
						}

                    }
                }
            }else{
                // This branch covers API 23 to 25, where camera and write decide.
                if(grantResults.length>0){
                    for(int i=0;i<permissions.length;i++){
                        mapPermission.put(permissions[i],grantResults[i]);
                    }

                    if( mapPermission.get(Manifest.permission.CAMERA)!=0
                                || mapPermission.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=0
                            ){
                        if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)
								|| ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE
								)){
							txt("Not permissions enough. Restart app and choose again!!");
						}else{
							txt("Enable permissions in Settings/Apps/FoxEyes");
						}

                    }

                }
            }
        }
    }

	/**
	 * InputDialog is a Runnable that builds and shows its dialog when run on the UI thread.
	 */
	public void showInputDialog(Input.TextInputListener hintSender, String title, String hint){
		runOnUiThread(new InputDialog(this,title,hint,hintSender));
	}

	/**
	 * Called by AdLoader when slot 1's ad arrives. It replaces and destroys the previous ad and
	 * binds the new one to the template, but leaves the layout's visibility to showAdHandler.
	 */
	private void setMyNativeAd1(NativeAd nativead){
		if(this.nativeAd1!=null) this.nativeAd1.destroy();
		this.nativeAd1=nativead;
		TemplateView template1 = adLayout1.findViewById(R.id.icon10);
		template1.setNativeAd(nativeAd1);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adLayout1.setLayoutParams(params);
	}
	/**
	 * The slot 2 counterpart of setMyNativeAd1; the layout's visibility is left to hideAdHandler.
	 */
	private void setMyNativeAd2(NativeAd nativead){
		if(this.nativeAd2!=null) this.nativeAd2.destroy();
		this.nativeAd2=nativead;
		Log.e("native load",nativead+"+++"+ nativeAd2);
		TemplateView template2 = adLayout2.findViewById(R.id.icon11);
		template2.setNativeAd(nativeAd2);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adLayout2.setLayoutParams(params);

	}
	/**
	 * left=true fills slot 1 from the IntroAds unit, and false fills slot 2 from the OutTro unit.
	 * It does nothing when ads are off.
	 */
	private void loadNativeAds(boolean left){
		if(!ADS_ON) return;
		if(left){
			AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.IntroAds_ID))
					.forNativeAd(this::setMyNativeAd1);

			AdLoader adLoader = builder.build();

			adLoader.loadAd(new AdRequest.Builder().build());
		}else {
			AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.OutTroAds_ID))
					.forNativeAd(this::setMyNativeAd2);

			AdLoader adLoader = builder.build();

			adLoader.loadAd(new AdRequest.Builder().build());
		}


	}

	@Override
	public void requestTextInput(Input.TextInputListener ask, String txt) {
		// Opens the input dialog titled "Input", with txt as its initial text.
		showInputDialog(ask,"Input",txt);
	}

	@Override
	public void hideBanner() {
		// Runs the same pending-photo check that onResume runs.
		handleCallbackOnResume();
	}

	@Override
	protected void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
		// A NullPointerException while loading the pending photo is reported as a toast instead of
		// ending onResume.
		try {
			handleCallbackOnResume();
		}catch (NullPointerException error){
			txt("This photo cannot be used. Please choose another photo !");
		}
	}

	/**
	 * Loads only when the editor fragment exists, a photo is pending, and the editor state is
	 * neither null nor Anime.Ty.F. The flag is cleared before loading, so a later resume does not
	 * load the photo again. currAction 1 loads the picked uri and 2 the camera file; any other
	 * value only logs, and the flag stays cleared.
	 */
	private void handleCallbackOnResume() {
		if(editorFragment!=null ) {
			if(photoInfoUpdated && editorFragment.getAnime().getState()!= Anime.Ty.F
					&& editorFragment.getAnime().getState()!=null){
				photoInfoUpdated =false;
				if(currAction==1 ){
					currAction=0;
					loadPhotoFromPicker(currUri);
				}else if(currAction==2){
					currAction=0;
					loadPhotoAsync();
				}
				else Log.e("onActivityResult","");
			}
			else Log.e("onActivityResult","");
		}
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Writes the bitmap as a JPEG at quality 90. If anything fails, it closes the stream, deletes
	 * the file and tries exactly once more. For example, a null bitmap makes both compress calls
	 * throw NullPointerException, so it returns false and leaves an empty file behind.
	 */
	public boolean saveBitmapFile(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Throwable e) {
			if (out != null) {
				try { out.close(); } catch (IOException closeError) { closeError.printStackTrace(); }
			}
			// retry once after removing the old file
			try {
				if (file.exists()) {
					file.delete();
				}
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (FileNotFoundException | NullPointerException error) {
				error.printStackTrace();
				return false;
			} finally {
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (IOException error) {
						error.printStackTrace();
					}
				}
			}
			return true;
		}
		try {
			out.flush();
			out.close();
		} catch (IOException error) {
			error.printStackTrace();
		}
		return true;
	}

	/**
	 * Below Q, the method writes to the given file and always returns null. From Q on, it inserts
	 * into MediaStore and returns the content uri, or null on an IOException. A file name ending in
	 * .png is written as PNG, any other as JPEG.
	 */
	public Uri saveBitmap(Bitmap bitmap, File file) {
		// The extension check is case-sensitive: "a.png" is saved as PNG, but "a.PNG" is saved as
		// JPEG.
		Bitmap.CompressFormat format = file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				bitmap.compress(format, 90, out);
			} catch (Throwable e) {
				// retry once after removing the old file
				try {
					if (file.exists()) {
						file.delete();
					}
					out = new FileOutputStream(file);
					bitmap.compress(format, 90, out);
				} catch (FileNotFoundException | NullPointerException error) {
					error.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.flush();
							out.close();
						} catch (IOException error) {
							error.printStackTrace();
						}
					}
				}
				return null;
			}
			try {
				out.flush();
				out.close();
			} catch (IOException error) {
				error.printStackTrace();
			}
			return null;
		}
		try {
			return saveToMediaStore(this, bitmap, format, format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg", file);
		} catch (IOException error) {
			error.printStackTrace();
			return null;
		}
	}

	/**
	 * Inserts a MediaStore row with the display name, mime type and Pictures relative path, then
	 * compresses the bitmap into that row's stream at quality 90, which PNG ignores. On an
	 * IOException the new row is deleted and the error is rethrown, and the stream is always
	 * closed.
	 */
	private Uri saveToMediaStore(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String mimeType, File file) throws IOException {
		String relativePath = Environment.DIRECTORY_PICTURES + "/SelfComic_Ninja";
		ContentValues values = new ContentValues();
		values.put("_display_name", file.getName());
		values.put("mime_type", mimeType);
		values.put("relative_path", relativePath);
		ContentResolver contentResolver = context.getContentResolver();
		OutputStream stream = null;
		Uri uri = null;
		try {
			uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			stream = contentResolver.openOutputStream(uri);
			bitmap.compress(format, 90, stream);
		} catch (IOException error) {
			// drop the half-written media entry
			if (uri != null) {
				contentResolver.delete(uri, null, null);
			}
			throw error;
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
		return uri;
	}


	private static void logConsentError(FormError error) {
		// Consent errors are only logged, and ads then depend on canRequestAds alone.
		Log.w(TAG, String.format("%s: %s", error.getErrorCode(), error.getMessage()));
	}

	/**
	 * The consent update is asynchronous. canRequestAds is also checked at once, so consent from
	 * an earlier session can start ads without waiting. The guard in initMobileAds keeps the two
	 * paths from initializing twice.
	 */
	public void requestConsent() {
		ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();

		ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
		consentInformation.requestConsentInfoUpdate( this, params, () -> this.showConsentForm(consentInformation),
				error -> logConsentError(error));
		if(consentInformation.canRequestAds()){
			initMobileAds();
		}

	}

	private void showConsentForm(ConsentInformation consentInformation){
		// Shows the consent form only if one is required. The callback runs after the form closes,
		// or at once when no form is needed.
		UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> this.onConsentUpdate(consentInformation, formError));
	}
	private void onConsentUpdate(ConsentInformation consentInformation, @Nullable FormError formError){
		if (formError != null) {
			Log.w(TAG, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
		}
		// Verify if it is possible to request the ad.
		if (consentInformation.canRequestAds()) {
			initMobileAds();
		}
	}


}
