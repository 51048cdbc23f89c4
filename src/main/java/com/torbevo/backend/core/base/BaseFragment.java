/*
 * Base class for fragments hosted by a BaseActivity. onCreateView inflates the layout and runs
 * subclass hooks in a fixed order, creating the presenter before setUp and then sending a screen
 * report through the host. Most view-interface calls are forwarded by casting getActivity(), so
 * the host must be a BaseActivity and these calls work only while the fragment is attached.
 * Banners are drawn into this fragment's root view but use the host's single carousel state, and
 * the theme color comes from the host's static cache.
 */
package com.torbevo.backend.core.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.AdData;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment<Presenter> extends Fragment implements IBaseView{
	public static final String TAG="EventHub";
	private View rootView, infaltedView;
	public ArrayList<View> viewsColorList = new ArrayList<>();

	@Nullable
	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState){
		// Inflated without attaching to the container, because the fragment manager adds the
		// returned view itself.
		rootView = inflater.inflate(getLayout(), container, false);
		// Stored before initViews so the overridden getView already returns it inside initViews
		// and setUp.
		setView(rootView);
		initViews(rootView);
		setThemeColors();
		// Runs right after setThemeColors, so views must be added to viewsColorList in initViews
		// or setThemeColors to get the theme color.
		setThemeColorForView();
		registerListeners(true);

		// setUp runs after the presenter exists. The report that follows uses the host activity's
		// presenter, not this fragment's, and is skipped for the default empty array from
		// setScreenName.
		setUp();
		((BaseActivity) getActivity()).sendReport(setScreenName());
		setlocale();
		return rootView;
	}

	public void handlerBanner(String [] values) {
		((BaseActivity)getActivity()).handleBanner(values);
	}


	public abstract void initViews(View inflaterView);

	@LayoutRes
	public abstract int getLayout();

	public abstract void setUp();
	public abstract void setThemeColors();

	@Override
	public void setlocale(){

	}

	public abstract Presenter setPresenter();

	@Override
	public View getView(){
		return infaltedView;
	}

	private void setView(View view){
		infaltedView=view;
	}

	/**
	 * The register flag is only passed on to handleListeners, the hook that runs once the
	 * presenter exists.
	 */
	private void registerListeners(boolean register){
		presenter = setPresenter();
		handleListeners(register);
	}

	public void handleListeners(boolean register){}

	private Presenter presenter;

	public String[] setScreenName(){
		return new String[0];
	}

	@Override
	public void showProgress(String msg){
		((BaseActivity) getActivity()).showProgress(msg);
	}

	@Override
	public void hideProgress(){
		((BaseActivity) getActivity()).hideProgress();
	}

	public void showEmptyView(@Nullable String msg){

	}

	@Override
	public void onFailure(String msg, int type){
		((BaseActivity) getActivity()).onFailure(msg, type);
	}
	/**
	 * The banners go into this fragment's root view, but the rotation state lives in the host, so
	 * a later banner setup by the host or another fragment takes over.
	 */
	@Override
	public void showBanner(List<AdData> adsData){
		((BaseActivity) getActivity()).showBannerForFrag(adsData,rootView);
	}

	@Override
	public void showToast(String msg){
		// This forwarder checks whether the fragment is detached and drops the toast in that case.
		if (getActivity() != null)
			((BaseActivity) getActivity()).showToast(msg);
	}

	@Override
	public void loadFragment(Fragment fragment, Bundle bundle, String tag){
		((BaseActivity) getActivity()).loadFragment(fragment, bundle, tag);
	}

	public Presenter getPresenter(){
		return presenter;
	}

	@Override
	public void startDataService(){
		((BaseActivity) getActivity()).startDataService();
	}

	@Override
	public void startDataService(Bundle bundle){
		((BaseActivity) getActivity()).startDataService(bundle);
	}

	@Override
	public void startPubNubService(){
		((BaseActivity) getActivity()).startPubNubService();
	}

	@Override
	public void stopPubNubService(){
		((BaseActivity) getActivity()).stopPubNubService();
	}

	@Override
	public void goToNextScreen(@NonNull Class<?> cls, @Nullable Bundle bundle){
		((BaseActivity) getActivity()).goToNextScreen(cls, bundle);
	}

	@Override
	public void setToolbar(){
		((BaseActivity) getActivity()).setToolbar();
	}

	@Override
	public void setToolbar(@NonNull String title){
		((BaseActivity) getActivity()).setToolbar(title);
	}

	@Override
	public void setToolbar(@NonNull String title, boolean enableBack){
		((BaseActivity) getActivity()).setToolbar(title, enableBack);
	}

	@Override
	public void finishActivity(){
		((BaseActivity) getActivity()).finishActivity();
	}

	@Override
	public void switchEvent(){
		((BaseActivity) getActivity()).switchEvent();
	}

	@Override
	public void activityResponse(int status, Bundle bundle){
		((BaseActivity) getActivity()).activityResponse(status, bundle);
	}

	@Override
	public void invalidateMenu(){
		((BaseActivity) getActivity()).invalidateMenu();
	}

	protected Bundle getBundle(){
		return getArguments();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void bringActivityToFront(@NonNull Class<?> cls, @Nullable Bundle bundle){
		((BaseActivity) getActivity()).bringActivityToFront(cls, bundle);
	}

	/**
	 * Swaps the visibility of the content and text views, then sets the no-data text. If textView
	 * is not a TextView, the ClassCastException is caught after the visibility change has already
	 * applied.
	 */
	public void showEmptyView(View parentView, View contentView, View textView, boolean isEmpty){
		contentView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		textView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		try {
			((TextView) textView).setText(getLocale("NO_DATA_AVAILABLE"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showAlert(@NonNull String msg){
		((BaseActivity) getActivity()).showAlert(msg);
	}

	@Override
	public void onActivityResult(int reqcode, int respcode, Intent intent){
		super.onActivityResult(reqcode, respcode, intent);
	}

	@Override
	public void onDestroy(){
		// Also calls the host's removeAds, which stops whatever carousel the host is running,
		// including one started by the activity itself.
		super.onDestroy();
		if(presenter != null){
			((BasePresenter) presenter).destroyView();
		}
		((BaseActivity) getActivity()).removeAds();
	}

	protected String getLocale(@NonNull String key){
		// Reads text from LocaleDAO until a presenter exists, then through the presenter.
		return presenter == null ? LocaleDAO.getInstance(getActivity()).getValue(key) : ((BasePresenter) presenter).getLocale(getActivity(), key);
	}

	@Override
	public void goToNextScreen(@NonNull Class<?> activityClass, @Nullable Bundle bundle, int flag){
		((BaseActivity) getActivity()).goToNextScreen(activityClass, bundle, flag);
	}

	@Override
	public void hideKeyboard(){
		((BaseActivity) getActivity()).hideKeyboard();
	}

	private void setThemeColorForView(){

		if (viewsColorList.size() > 0){
			for (View v:viewsColorList) {
				if (v!=null)
					v.setBackgroundColor(getThemeColor());
			}
		}
	}

	public int getThemeColor(){
		return ((BaseActivity) getActivity()).getThemeColor();
	}
}
