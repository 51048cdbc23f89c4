/*
 * Base class for the app's screens. onCreate runs a fixed sequence of subclass hooks (layout, view
 * setup, locale, theme, presenter creation, setup) and then reports the screen through the
 * presenter. It implements the view interface that presenters call for progress dialogs, toasts,
 * alerts, the toolbar, navigation, fragment loading and starting or stopping services. One set of
 * banner fields (two image views, the ad list, an index and a handler) is shared by showBanner,
 * showBannerForFrag, the rotating runnable and removeAds, so one carousel runs per activity. The
 * theme color is resolved once and cached in a static field that fragments also read.
 */
package com.torbevo.backend.core.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.activities.DataFetchService;
import com.torbevo.activities.WebViewActivity;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.backend.services.PubNubService;
import com.torbevo.data.AdData;
import com.torbevo.prefs.Preferences;
import com.mtssxdbc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import es.dmoral.toasty.Toasty;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity<Presenter> extends AppCompatActivity implements IBaseView{
	public static final String TAG="EventHub";
	private Toolbar toolbar;
	static {
		// Runs once when the class loads, before any subclass instance exists, so vector drawable
		// resources can be used through compat drawable containers on older platform versions.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	/**
	 * Hook that runs before the layout is set. The default starts Crashlytics, so a subclass that
	 * overrides it drops that setup unless it calls super.
	 */
	protected void doBeforeLayout(){
		Fabric.with(this, new Crashlytics());
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen opens, even if a text field takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		doBeforeLayout();
		setContentView(getLayout());
		// initViews must run before setlocale and the theme steps, because they find and color
		// views in the inflated layout. Views added to viewsColorList here or in setThemeColors
		// are colored by setThemeColorForView.
		initViews();
		initializeViews();
		setlocale();
		setThemeColors();
		setThemeColorForView();
		// Creates the presenter. setUp and sendReport come after this step because they rely on
		// it, and sendReport does nothing while the presenter is null.
		listenerHandler(true);
		setUp();
		sendReport(getScreenName());
	}

	/**
	 * Set by setPresenter through listenerHandler. It is generic, but every use casts it to
	 * BasePresenter, so setPresenter must return a BasePresenter subclass or null.
	 */
	private Presenter presenter;

	@LayoutRes
	public abstract int getLayout();

	public abstract void initViews();

	public abstract void setUp();

	@Override
	public void setlocale(){
		// Sets text only on a view with id emptyView, and only when the layout has one.
		if(findViewById(R.id.emptyView) != null){
			((TextView) findViewById(R.id.emptyView)).setText(getLocale("NO_DATA_AVAILABLE"));
		}
	}

	public abstract Presenter setPresenter();

	public abstract void setThemeColors();

	public abstract String [] getScreenName();

	/**
	 * Used only by loadFragment to delay fragment transactions. It is bound to the looper of the
	 * thread that constructs the activity, which is the main thread.
	 */
	private Handler handler=new Handler();

	@Override
	protected void onDestroy() {
		// Calls destroyView on the presenter, dismisses any open dialog so it does not leak the
		// destroyed window, then stops the banner rotation.
		super.onDestroy();
		if(presenter != null){
			((BasePresenter)presenter).destroyView();
		}
		// dismiss can throw if the window is already gone; the error is only logged.
		try{
			if(mProgressDialog != null && mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}catch(Exception e1){
			e1.printStackTrace();
		}
		removeAds();
	}

	/**
	 * Creates the presenter. A subclass that overrides this to register listeners must call super,
	 * or the presenter stays null. The register flag is not used here.
	 */
	@CallSuper
	public void listenerHandler(boolean register){
		presenter = setPresenter();
	}

	private ProgressDialog mProgressDialog;

	@Override
	public void showProgress(String msg){
		// Shows a new non-cancelable dialog only when none exists, so repeated calls keep the
		// first message. Unlike hideProgress, it does not switch threads, so it must be called on
		// the UI thread.
		if (mProgressDialog == null){
			setProgressDialog(msg);
			mProgressDialog.show();
		}
	}

	@Override
	public void hideProgress(){
		// Posted to the UI thread so presenters can call it from background work. Clearing the
		// field lets the next showProgress create a fresh dialog.
		runOnUiThread(()->{
			if((mProgressDialog != null) && mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		});
	}


	private void setProgressDialog(String msg){
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage(msg);
	}

	@Override
	public void onFailure(String msg, int type){
		// Switches to the UI thread so failures can be reported from any thread.
		runOnUiThread(()-> {
			// type 1 shows a toast, anything else an alert
			if (type == 1)
				showToast(msg);
			else
				showAlert(msg);
		});
	}

	@Override
	public void showAlert(@NonNull String msg){
		CustomDialog.getDialog(this).singledBtnDialog(true).show(msg);
	}

	@Override
	public void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showErrorToast(String msg){
		Toasty.error(this,msg).show();
	}

	@Override
	public void setToolbar(){
		// An empty string is not null, so the title area stays enabled with a blank title and a
		// back arrow.
		setToolbar("", true);
	}

	@Override
	public void setToolbar(@NonNull String title){
		setToolbar(title, false);
	}

	/**
	 * Requires a Toolbar with id toolbar. It becomes the support action bar and is kept in the
	 * field that invalidateMenu uses. A null title hides the title area. With enableBack, the
	 * navigation icon calls onBackPressed.
	 */
	@Override
	public void setToolbar(@NonNull String title, boolean enableBack){
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (title != null){
			getSupportActionBar().setTitle(Utility.capitalize(title));
		}
		getSupportActionBar().setDisplayShowTitleEnabled(title != null);
		if (enableBack){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					onBackPressed();
				}
			});
		}
	}

	@Override
	public void onRequestPermissionsResult(int reqcode, @NonNull String permissions[], @NonNull int [] grantResults){
		super.onRequestPermissionsResult(reqcode, permissions, grantResults);
	}

	protected Presenter getPresenter(){
		return presenter;
	}

	/**
	 * Menu creation and item clicks are routed to menuSetup and menuClick, which subclasses can
	 * override; the defaults keep the framework behavior.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		return menuSetup(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		return menuClick(item);
	}

	public boolean menuSetup(Menu menu){
		return super.onCreateOptionsMenu(menu);
	}

	public boolean menuClick(MenuItem item){
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void loadFragment(Fragment fragment, Bundle bundle, String tag){
		if(bundle != null){
			fragment.setArguments(bundle);
		}
		// The transaction is built now but committed 400 ms later on the main-thread handler,
		// replacing whatever is in the container view. commitNowAllowingStateLoss then runs it at
		// once and does not throw if state was saved during the delay.
		handler.postDelayed(getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag)::commitNowAllowingStateLoss, 400);
	}

	@Override
	public void startDataService(){
		startDataService(null);
	}

	@Override
	public void startDataService(Bundle bundle){
		Intent intent = new Intent(this, DataFetchService.class);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		startService(intent);
	}

	@Override
	public void startPubNubService(){
		startService(new Intent(this, PubNubService.class));
	}

	@Override
	public void stopPubNubService(){
		// Stops the service only when its static isRunning flag says it is up.
		if(PubNubService.isRunning){
			stopService(new Intent(this, PubNubService.class));
		}
	}

	public Fragment getFragment(int resourceId){
		return getSupportFragmentManager().findFragmentById(resourceId);
	}

	/**
	 * Returns the fragment currently in the container that loadFragment fills, or null if there is
	 * none.
	 */
	public Fragment getFragment(){
		return getFragment(R.id.container);
	}

	@Override
	public void finishActivity(){
		finish();
	}

	/**
	 * The result code is RESULT_OK whatever status is passed. The bundle becomes the extras of the
	 * result intent that the caller reads in onActivityResult.
	 */
	@Override
	public void activityResponse(int status, Bundle bundle){
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void invalidateMenu(){
		// Needs the toolbar set by setToolbar and a Spinner with id spinner. The menu is cleared
		// and the spinner hiding is posted to the UI thread before invalidateOptionsMenu rebuilds
		// the menu through menuSetup.
		toolbar.getMenu().clear();
		Spinner spn = ((Spinner) findViewById(R.id.spinner));
		spn.post(() -> {
			spn.setVisibility(View.GONE);
		});
		invalidateOptionsMenu();
	}

	protected Bundle getBundle(){
		return getIntent().getExtras();
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task. It closes
	 * the screens above it and delivers the intent to onNewIntent instead of creating a new
	 * instance.
	 */
	@Override
	public void bringActivityToFront(@NonNull Class<?> activityClass, @Nullable Bundle bundle){
		intentForActivity(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, activityClass, bundle);
	}

	public void bringActivityToFront(@NonNull Class<?> activityClass, @Nullable Bundle bundle, int flag){
		intentForActivity(flag, activityClass, bundle);
	}


	@Override
	public void goToNextScreen(@NonNull Class<?> activityClass, @Nullable Bundle bundle){
		intentForActivity(-1, activityClass, bundle);
	}

	@Override
	public void goToNextScreen(@NonNull Class<?> activityClass, @Nullable Bundle bundle, int flag){
		intentForActivity(flag, activityClass, bundle);
	}

	/**
	 * A flag of -1 means no flags are set and the intent keeps the default launch behavior. Any
	 * other value replaces all flags.
	 */
	private void intentForActivity(int flag, @NonNull Class<?> activityClass, @Nullable Bundle bundle){
		Intent intent = new Intent(this, activityClass);
		if(flag != -1) intent.setFlags(flag);
		if(bundle != null) intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * The request code comes back in onActivityResult so results can be told apart.
	 */
	public void intentStartActivityForResult(@NonNull Class<?> activityClass, @Nullable Bundle bundle, int request){
		Intent intent = new Intent(this, activityClass);
		if(bundle != null) intent.putExtras(bundle);
		startActivityForResult(intent, request);
	}

	@Override
	public void hideKeyboard(){
		// Does nothing when no view has focus, because the window token is taken from the focused
		// view.
		View view = getCurrentFocus();
		if(view != null){
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Shows exactly one of the content view and the view with emptyViewId. That id must exist in
	 * this activity's layout.
	 */
	public void showEmptyView(View contentView, @IdRes int emptyViewId, boolean showEmptyView){
		contentView.setVisibility(showEmptyView?View.GONE:View.VISIBLE);
		findViewById(emptyViewId).setVisibility(showEmptyView?View.VISIBLE:View.GONE);
	}


	public void showEmptyView(@Nullable String msg){

	}

	@Override
	public void switchEvent() {

	}

	protected String getLocale(@NonNull String key){
		// Until a presenter exists, or if setPresenter returned null, the text is read straight
		// from LocaleDAO; otherwise the presenter resolves it.
		return presenter == null ? LocaleDAO.getInstance(this).getValue(key) : ((BasePresenter) presenter).getLocale(this, key);
	}

	public void sendReport(String[] values){
		// Skipped when values is null or empty or when there is no presenter, so screens with an
		// empty name array send no report.
		if(values != null && values.length > 0 && presenter != null){
			((BasePresenter) presenter).handleReportsAndBanner(values, this);
		}
	}

	public void handleBanner(String[] values){
		if(values != null && values.length > 0 && presenter != null){
			((BasePresenter) presenter).handleBanner(values, this);
		}
	}

	/**
	 * Shared by the activity's own banners and those set up through showBannerForFrag. Whichever
	 * was set up last is the one that rotates and that removeAds clears.
	 */
	private ImageView banner1, banner2;
	private LinearLayout bannerLay;
	private Animation fadeIn, fadeOut;
	/**
	 * Views listed here are painted with the theme color once, during onCreate right after
	 * setThemeColors. Views added later are not colored.
	 */
	public ArrayList<View> viewsColorList = new ArrayList<>();


	private void initializeViews(){
		// Each fade lasts 2000 ms, a third of the 6000 ms rotation interval.
		fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(2000);
		fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(2000);
	}


	// Alternates the two banner views, showing the next ad every 6 seconds
	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// An empty list ends the loop, because the runnable is not posted again.
			if(adsData.isEmpty()) return;

			// Wraps after the last ad; for example, with 3 ads the indexes run 0, 1, 2, 0.
			if(bannerIndex >= adsData.size()){
				bannerIndex = 0;
			}

			// Odd indexes load into banner1 and even ones into banner2, so one view fades in with
			// the new ad while the other fades out. Index 0 shows banner2 and index 1 shows
			// banner1. The AdData is stored as the view's tag for bannerTouch.
			if(bannerIndex % 2 != 0){
				banner1.setTag(adsData.get(bannerIndex));
				ImageLoader.getInstance().displayImage(adsData.get(bannerIndex).imageUrl, banner1, Utility.getDisplayOptions(false));
				banner1.startAnimation(fadeIn);
				banner1.setVisibility(View.VISIBLE);
				banner2.startAnimation(fadeOut);
				banner2.setVisibility(View.GONE);
			}else {
				banner2.setTag(adsData.get(bannerIndex));
				ImageLoader.getInstance().displayImage(adsData.get(bannerIndex).imageUrl, banner2, Utility.getDisplayOptions(false));
				banner2.startAnimation(fadeIn);
				banner2.setVisibility(View.VISIBLE);
				banner1.startAnimation(fadeOut);
				banner1.setVisibility(View.GONE);
			}
			bannerIndex++;
			bannerHandler.postDelayed(this, 6000);
		}
	};

	/**
	 * Index of the next ad to show; reset to 0 whenever a new list arrives.
	 */
	private int bannerIndex = 0;
	/**
	 * Drives the rotation; removeCallbacks on this handler is what stops the carousel.
	 */
	private Handler bannerHandler = new Handler();

	/**
	 * The carousel's own list, refilled from the caller's list with clear and addAll, so later
	 * changes to the caller's list do not affect it.
	 */
	private List<AdData> adsData = new ArrayList<>();


	@Override
	public void showBanner(List<AdData> adsData){
		try {


			// Removing the pending runnable first keeps a single rotation loop when this is called
			// again. If the banner views are missing from the layout, the exception is caught and
			// logged before any rotation is posted.
			bannerHandler.removeCallbacks(runnable);
			this.bannerLay = (LinearLayout) findViewById(R.id.banners);
			this.banner1 = (ImageView) findViewById(R.id.banner1);
			this.banner2 = (ImageView) findViewById(R.id.banner2);
			this.banner1.setOnTouchListener(bannerTouch);
			this.banner2.setOnTouchListener(bannerTouch);
			ImageLoader.getInstance().displayImage("", banner1, Utility.getDisplayOptions(false));
			ImageLoader.getInstance().displayImage("", banner2, Utility.getDisplayOptions(false));
			this.adsData.clear();
			this.adsData.addAll(adsData);
			bannerIndex = 0;
			bannerLay.setVisibility(View.VISIBLE);
			// Posted immediately, so the first ad appears without waiting 6 seconds.
			bannerHandler.post(runnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final View.OnTouchListener bannerTouch= new View.OnTouchListener() {
		@Override
		public boolean onTouch( View v, MotionEvent event) {
			// Acts only on ACTION_DOWN: it reports an AD_CLICK with the visible banner's ad id and
			// opens the ad's URL in WebViewActivity. It returns false only when no visible banner
			// has an ad tag, and consumes every other event.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				AdData ad = null;
				if(banner1.getVisibility() == View.VISIBLE){
					ad = (AdData) banner1.getTag();
				}else if(banner2.getVisibility() == View.VISIBLE){
					ad = (AdData) banner2.getTag();
				}
				if(ad == null) return false;

				sendReport(new String[] { "AD_CLICK", "", ad.adId });
				Bundle bundle = new Bundle();
				bundle.putString("url", ad.gotoUrl);
				bundle.putString("header",EventDAO.getInstance(BaseActivity.this).getValue("event_name"));

				goToNextScreen(WebViewActivity. class, bundle);
			}
			return true;
		}
	};

	/**
	 * Hides the banner strip, stops the rotation and drops the view references.
	 * BaseFragment.onDestroy also calls this.
	 */
	protected void removeAds(){
		if(bannerLay != null){
			bannerLay.setVisibility(View.GONE);
		}
		bannerHandler.removeCallbacks(runnable);
		bannerLay = null;
		banner1 = banner2 = null;
	}

	private void setThemeColorForView(){

		if (viewsColorList.size() > 0){
			for (View v:viewsColorList) {
				if (v!=null)
					v.setBackgroundColor(getThemeColor());
			}
		}
	}


	/**
	 * Resolves the color once and caches it in a static field shared by every screen. The order is
	 * the event's color_theme value, then the saved preference, then #3F51B5. Color.parseColor
	 * throws IllegalArgumentException for a string that is not a valid color.
	 */
	public int getThemeColor(){


		if(TextUtils.isEmpty(Constants.EventResource.eventColor)) {
			Constants.EventResource.eventColor = EventDAO.getInstance(this).getValue("color_theme");
			if(TextUtils.isEmpty(Constants.EventResource.eventColor))
				Constants.EventResource.eventColor = Preferences.getInstances(this).getThemeColor();
		}

		if (TextUtils.isEmpty(Constants.EventResource.eventColor))
			Constants.EventResource.eventColor = "#3F51B5" ;
		return Color.parseColor(Constants.EventResource.eventColor);
	}


	/**
	 * Same steps as showBanner, but the banner views are looked up inside the given fragment root
	 * view instead of the activity's content.
	 */
	public void showBannerForFrag(List<AdData> adsData,View rootView) {
		try {
			bannerHandler.removeCallbacks(runnable);
			this.bannerLay = (LinearLayout) rootView.findViewById(R.id.banners);
			this.banner1 = (ImageView) rootView.findViewById(R.id.banner1);
			this.banner2 = (ImageView) rootView.findViewById(R.id.banner2);
			this.banner1.setOnTouchListener(bannerTouch);
			this.banner2.setOnTouchListener(bannerTouch);
			ImageLoader.getInstance().displayImage("", banner1, Utility.getDisplayOptions(false));
			ImageLoader.getInstance().displayImage("", banner2, Utility.getDisplayOptions(false));
			this.adsData.clear();
			this.adsData.addAll(adsData);
			bannerIndex = 0;
			bannerLay.setVisibility(View.VISIBLE);
			bannerHandler.post(runnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
