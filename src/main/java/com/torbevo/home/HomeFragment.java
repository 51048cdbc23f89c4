/*
 * Shows the current event's details: name, dates, venue, address, HTML description, static map and
 * logo. setUp asks HomePresenter to fetch the event data, and the presenter calls the show methods
 * here one after another, so every view they touch must already be bound in initViews. Taps on the
 * website button and the map open WebViewActivity or MapsActivity with Bundle extras, and the
 * options menu's update item starts DataFetchService and moves to Gridhome.
 */
package com.torbevo.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Utility;
import com.torbevo.activities.DataFetchService;
import com.torbevo.activities.Gridhome;
import com.torbevo.activities.WebViewActivity;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.db.dao.EventDAO;
import com.mtssxdbc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeContract.View, View.OnClickListener {

    private RelativeLayout evenNameBar;
    private TextView txtEventDate, txtEventName, txtVenue, txtAddress, txtDescription, mapLabel;
    private SimpleDraweeView imgStaticMap;
    private ImageView btnGetDirection, btnEventWebsite, imgEventLogo;
    private View viewDescriptionLocaleHome, viewHomeFragment;
    private AppBarLayout appBarLayout;
    private TextView addressLocaleHome, infoLocaleHome, venueLocaleHome, descriptionLocaleHome;
    private LinearLayout cardMap, cardDescription;
    /**
     * Wrapper views that are hidden as a whole when the venue or address is blank.
     */
    private View venueContainer, addresscontainer, mapContainer;

    @Override
    public int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public String[] setScreenName() {
        return new String[]{"HOME_VIEW", "detail"};
    }

    @Override
    public HomePresenter setPresenter() {
        return new HomePresenter(this);
    }

    @Override
    public void setThemeColors() {
        // Adds these three views to the inherited viewsColorList used for theme colouring.
        viewsColorList.add(viewHomeFragment);
        viewsColorList.add(viewDescriptionLocaleHome);
        viewsColorList.add(evenNameBar);
    }

    @Override
    public void initViews(View v) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenHeight = displaymetrics.heightPixels;
        int screenWidth = displaymetrics.widthPixels;

        venueContainer = v.findViewById(R.id.venueContainer);
        addresscontainer = v.findViewById(R.id.addresscontainer);
        txtEventDate = v.findViewById(R.id.event_date);
        txtEventName = v.findViewById(R.id.event_name);
        btnEventWebsite = v.findViewById(R.id.event_website);
        btnGetDirection = v.findViewById(R.id.event_location);
        txtVenue = v.findViewById(R.id.venue);
        txtAddress = v.findViewById(R.id.address);
        txtDescription = v.findViewById(R.id.description);
        imgEventLogo = v.findViewById(R.id.event_image);
        cardDescription = v.findViewById(R.id.descriptionCard);
        imgStaticMap = v.findViewById(R.id.map);
        viewDescriptionLocaleHome = v.findViewById(R.id.viewDescriptionLocaleHome);
        viewHomeFragment = v.findViewById(R.id.viewHomeFragment);
        addressLocaleHome = v.findViewById(R.id.addressLocaleHome);
        infoLocaleHome = v.findViewById(R.id.infoLocaleHome);
        venueLocaleHome = v.findViewById(R.id.venueLocaleHome);
        descriptionLocaleHome = v.findViewById(R.id.descriptionLocaleHome);
        appBarLayout = v.findViewById(R.id.appbar);
        evenNameBar = v.findViewById(R.id.evenNameBar);
        // The logo is sized to half the screen width, so a 1080 px wide display gives a 540 px
        // tall image; requestLayout makes the changed height take effect.
        imgEventLogo.getLayoutParams().height = screenWidth / 2;
        imgEventLogo.requestLayout();

        // Runs after the lookups above because it writes into the label views they assign.
        setLocale();

    }


    @Override
    public void setUp() {
        // setHasOptionsMenu is needed for onCreateOptionsMenu to be called; the fetch then fills
        // the views through the presenter's callbacks.
        setHasOptionsMenu(true);
        getPresenter().fetchEventData(getActivity());
    }

    private void setLocale() {
        infoLocaleHome.setText(getLocale("INFORMATION"));
        addressLocaleHome.setText(getLocale("ADDRESS") + " : ");
        venueLocaleHome.setText(getLocale("VENUE") + " : ");
        descriptionLocaleHome.setText(getLocale("DESCRIPTION"));
    }

    @Override
    public void handleListeners(boolean add) {
        super.handleListeners(add);
        // All three views share this fragment as their listener, and onClick tells them apart by
        // view id.
        btnEventWebsite.setOnClickListener(this);
        btnGetDirection.setOnClickListener(this);
        imgStaticMap.setOnClickListener(this);
    }

    @Override
    public void showEventDate(String date) {
        txtEventDate.setText(date);
    }

    @Override
    public void showEventName(String name) {
        txtEventName.setText(name);
    }

    @Override
    public void showVenue(String venue) {
        // Whitespace-only text counts as blank, so "  " hides the venue row instead of showing an
        // empty value.
        if (venue == null || venue.trim().equals("")) {
            venueContainer.setVisibility(View.GONE);
        } else {
            txtVenue.setText(venue);
        }
    }

    @Override
    public void showAddress(String address) {

        // HomeInteractor never passes null here; when none of the address parts is set it passes
        // an empty string, which hides the row.
        if (address == null || address.trim().isEmpty()) {
            addresscontainer.setVisibility(View.GONE);
        } else {
            txtAddress.setText(address);
        }
    }

    @Override
    public void showDescription(String description) {
        // The card is made visible only here. HomeInteractor calls this only with a non-empty
        // description that has "</br>" in place of newlines, and fromHtml renders those as line
        // breaks.
        cardDescription.setVisibility(View.VISIBLE);
        // API 24 and later use the overload that takes a flag; older versions only have the
        // single-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtDescription.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtDescription.setText(Html.fromHtml(description));
        }
    }

    @Override
    public void showMap(String label, String url) {

        // An empty URL hides the static map; otherwise Fresco loads the image from the parsed URI.
        if (url.equalsIgnoreCase("")) {
            imgStaticMap.setVisibility(View.GONE);
        } else {
            imgStaticMap.setImageURI(Uri.parse(url));

        }
        // Reads the same lattitude and longitude keys that MapsActivity parses into its marker
        // position.
        String lattitude = EventDAO.getInstance(getActivity()).getValue("lattitude");
        String longitude = EventDAO.getInstance(getActivity()).getValue("longitude");
        if (lattitude.equals("") && longitude.equals("")) {
            btnGetDirection.setVisibility(View.GONE);
        } else {
            btnGetDirection.setVisibility(View.GONE);

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.update_events, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.update:

                // Update needs a network: it shows a progress indicator, starts DataFetchService
                // and then opens Gridhome without extras. Offline, it only shows a toast.
                if (Utility.hasNetwork(getContext())) {
                    showProgress("Updating");
                    Intent i = new Intent(getActivity(), DataFetchService.class);
                    getActivity().startService(i);
                    goToNextScreen(Gridhome.class, null);
                } else {
                    showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
                }
                break;
        }
        return false;
    }

    @Override
    public void onFailure(String errorMessage, int id) {
        super.onFailure(errorMessage, id);
    }

    @Override
    public void eventWebsite(String website) {
        // The URL is kept as the button's tag and read back in onClick, so the button only appears
        // once a non-empty website has been reported.
        btnEventWebsite.setVisibility(View.VISIBLE);
        btnEventWebsite.setTag(website);
    }

    @Override
    public void showEventLogo(String logo) {
        // The logo is loaded through Universal Image Loader with the display options from
        // Utility.getDisplayOptions(false).
        ImageLoader.getInstance().displayImage(logo, imgEventLogo, Utility.getDisplayOptions(false));

    }

    @Override
    public void showAttendees(String attendees) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.event_website:

                // Opening the website needs a network; the web screen gets the event name as its
                // header and the URL from the button's tag.
                if (Utility.hasNetwork(getContext())) {
                    String url = (String) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putString("header", getPresenter().getEventElement(getActivity(), "event_name"));
                    bundle.putString("url", url);
                    goToNextScreen(WebViewActivity.class, bundle);
                } else {
                    showAlert(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
                }
                break;
            case R.id.event_location:
                break;
            case R.id.map:
                // Builds a directions query with an empty start and a destination joined as
                // "address1 city, state zipcode, country". For example, parts A, B, C, D, E give
                // "A B, C D, E". MapsActivity opens this query from its direction button.
                String map_url = "http://maps.google.com/maps?saddr=&daddr=" + getPresenter().getEventElement(getActivity(), "address1") + " " + getPresenter().getEventElement(getActivity(), "city") + ", " + getPresenter().getEventElement(getActivity(), "state") + " " + getPresenter().getEventElement(getActivity(), "zipcode") + ", " + getPresenter().getEventElement(getActivity(), "country");
                Bundle bundle = new Bundle();
                bundle.putString("mapUrl", map_url);
                bundle.putString("HEADER","MTSS x DBC");
                goToNextScreen(MapsActivity.class, bundle);
                break;
        }
    }
}
