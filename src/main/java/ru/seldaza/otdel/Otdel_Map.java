/*
 * Shows branch points on a Google map with clustering and lets the user pick one branch from it.
 * onCreateView inflates the layout, binds the views and asks the child map fragment for its map.
 * When the map is ready, initGoogleMaps wires up the controls, and loadMarkers fetches a token,
 * then the point list, adds each point to a ClusterManager and fits the camera around all of them.
 * Tapping a point fetches its branch and fills the info panel; the next button saves that branch
 * under "branch_key" with Hawk and passes it to a host that implements onMapClickInterface. Failed
 * requests show MessageDialog alerts, and the callbacks at the end of the class decide what their
 * retry does.
 */
package ru.seldaza.otdel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.seldaza.R;
import ru.seldaza.StaticResources.StaticConstant;
import ru.seldaza.VVEL;
import ru.seldaza.activities.MainActivity;
import ru.seldaza.api.ApiFacade;
import ru.seldaza.api.TokenUtility;
import ru.seldaza.constants.ApiConstants;
import ru.seldaza.events.MessageDialog;
import ru.seldaza.models.Branch;
import ru.seldaza.models.Poi;

public class Otdel_Map extends SupportMapFragment implements ClusterManager.OnClusterItemClickListener
{
    private String TAG = "FragmentActivity";
    /**
     * Padding in pixels between the fitted bounds of all points and the map edge, passed to
     * newLatLngBounds.
     */
    public static final int CAMERA_ZOOM_PADDING = 10;
    /**
     * Last point list from the server, replaced on each successful load and searched by
     * markerClickListener. It starts empty, so a tap before the first load matches nothing.
     */
    private ArrayList<Poi> mPoiList = new ArrayList<Poi>();
    /**
     * Child map fragment taken from the inflated layout; onDestroyView removes it and sets this
     * field to null.
     */
    private SupportMapFragment mapFragment;
    /**
     * Null until onMapReady, so anything that reads it must run after that callback.
     */
    private GoogleMap map;
    @Bind(R.id.otd_next) Button otd_next;
    @Bind(R.id.otd_info) TextView otd_info;
    @Bind(R.id.otd_phone) TextView phone;
    @Bind(R.id.otd_text) TextView otd_text;
    @Bind(R.id.Sup_Layout) RelativeLayout Sup_Layout;
    private Location location;
    private Context mContext;
    private ClusterManager mClusterManager;
    /**
     * The single highlight marker added by showMarker, kept so the previous one can be removed
     * before the next is drawn.
     */
    private Marker mChosenMarker;
    /**
     * Point of the last cluster tap, read by clusterCallback to repeat that branch request.
     */
    private Poi mClickedPoi;

    /**
     * The host activity when it implements onMapClickInterface, otherwise null.
     */
    private onMapClickInterface mInterface;
    /**
     * Branch from the last branch response. It becomes null when a response has no body, and the
     * next button acts only while it is non-null.
     */
    Branch mChosenBranch;
    private String city;


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The child map fragment is removed only while the child FragmentManager still holds it.
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws once
        // state has been saved, and clearing the field makes a second call skip this block.
        if (mapFragment != null && getChildFragmentManager().findFragmentById(mapFragment.getId()) != null)
        {
            getChildFragmentManager().beginTransaction()
                    .remove(mapFragment)
                    .commitAllowingStateLoss();
            mapFragment = null;
        }

    }

    public static Otdel_Map instance(Otdel_Map_List.OnHeadlineSelectedListener callback)
    {
        return new Otdel_Map();
    }
    /**
     * Stores the flag under "showDialog" in the arguments, which the framework keeps when the
     * fragment is recreated.
     */
    public static Otdel_Map instance(boolean forceShowDialog)
    {
        Otdel_Map fragment = new Otdel_Map();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("showDialog",forceShowDialog);
        fragment.setArguments(mBundle);
        return  fragment;
    }


    /**
     * Both onAttach overloads keep the host as mInterface only when it implements
     * onMapClickInterface. Depending on the platform either or both of them run, and assigning the
     * same host twice changes nothing.
     */
    @Override
    public void onAttach(Context context)
    {
        if (context instanceof Otdel_Map.onMapClickInterface)
        {
            mInterface = (Otdel_Map.onMapClickInterface) context;
        }

        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (activity instanceof Otdel_Map.onMapClickInterface)
        { mInterface = (Otdel_Map.onMapClickInterface) activity; }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
               // The superclass view is discarded and the inflated layout is shown instead. Its
               // child map fragment with id otd_map_fragment must exist, because initializeMap
               // uses it straight away.
               super.onCreateView(inflater, container, savedInstanceState);

               View rootView = inflater.inflate(R.layout.otdel_map_tab, container, false);
               // Binding happens before initializeMap because the map-ready code sets listeners on
               // the bound views.
               ButterKnife.bind(this,rootView);
               mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.otd_map_fragment);
               // The point list is loaded once the map is ready, so the markers have a map to go on.
               initializeMap();
               mContext = rootView.getContext();
               return rootView;
    }


    /**
     * A two-step request: first a token from TokenUtility, then getAllPoi with that token.
     * Retrofit delivers the response on the main thread, where the map is changed.
     */
    private void loadMarkers()
    {

        TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
            @Override
            public void onTokenReceived(String token)
            {

                        ApiFacade.instance().api.getAllPoi(token).enqueue(new Callback<ArrayList<Poi>>() {
                            @Override
                            public void onResponse(Call<ArrayList<Poi>> call, Response<ArrayList<Poi>> response)
                            {

                                // The fragment may have left its activity while the request ran;
                                // in that case the response is dropped.
                                if (getActivity() != null &&  !isDetached())
                                {
                                    if (map != null && response.code() == ApiConstants.CODE_OK)
                                    {
                                        // Each successful load builds a new ClusterManager. As the
                                        // camera listener it regroups points when the view moves,
                                        // and as the marker listener it routes item taps to
                                        // onClusterItemClick. It also replaces the marker listener
                                        // set in initGoogleMaps.
                                        mClusterManager = new ClusterManager(getActivity(), map);
                                        mClusterManager.setOnClusterItemClickListener(Otdel_Map.this);
                                        map.setOnCameraChangeListener(mClusterManager);
                                        map.setOnMarkerClickListener(mClusterManager);
                                        LatLngBounds mBounds;
                                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                        mPoiList = response.body();

                                        // Latitude and longitude arrive as strings and must parse
                                        // as doubles.
                                        for (Poi poi : response.body())
                                        {
                                                Double latitude = Double.parseDouble(poi.latitude);
                                                Double longitude = Double.parseDouble(poi.longitude);
                                                mClusterManager.addItem(poi);
                                                builder.include(new LatLng(latitude, longitude));
                                        }

                                        // builder.build() throws with no point included, so an
                                        // empty list leaves the camera where it is.
                                        if (!mPoiList.isEmpty())
                                        {
                                            // Example: points at (55.70, 37.50) and (55.80, 37.70)
                                            // give bounds from southwest (55.70, 37.50) to
                                            // northeast (55.80, 37.70). The camera then animates
                                            // to show that box with 10 px padding.
                                            mBounds = builder.build();
                                            map.animateCamera(CameraUpdateFactory.newLatLngBounds(mBounds, CAMERA_ZOOM_PADDING));
                                        }
                                    }
                                    else if (response.code() != ApiConstants.CODE_OK)
                                    {
                                        // The retry alert, which can be closed as the server may
                                        // keep refusing; retry reloads the points.
                                        MessageDialog.showAlert(getContext(), loadMarkersCallback, true);
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<ArrayList<Poi>> call, Throwable t)
                            {
                                // The alert's retry goes through loadMarkersCallback, which calls
                                // loadMarkers again.
                                MessageDialog.showAlert(getContext(), loadMarkersCallback);
                                Log.d(TAG, "onFailure: ");
                            }
                        });
                }
            @Override
            public void onTokenFailed() {Log.d(TAG, "onFailure: "); MessageDialog.showAlert(getContext(), loadMarkersCallback); }

        });
    }

    private void initializeMap()
    {
        // map is set only when this callback fires and stays null until then; the points are
        // asked for only then.
        mapFragment.getMapAsync(new OnMapReadyCallback()
        {
        // initGoogleMaps runs before loadMarkers, so the panel and the listeners are set up before
        // any point arrives.
        @Override public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                initGoogleMaps();
                loadMarkers();
        }});
    }

    private void initGoogleMaps() {
        try
        {
            try
            {
            map.getUiSettings().setZoomControlsEnabled(true);
            // setMyLocationEnabled throws SecurityException when location permission is missing;
            // the inner try keeps that from skipping the rest of the setup.
            map.setMyLocationEnabled(true);
            }catch (Exception e){Log.v("map.getUiSettings()"," NULL");e.printStackTrace();}

            try
            {
                // A failure here is caught by its own try, so location keeps its previous value
                // and setup continues.
                location = StaticConstant.GetLocation(getActivity());
            }catch (Exception e){e.printStackTrace(); }



            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Dials whatever number the panel currently shows, which the branch response
                    // fills in.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone.getText())));
                }
            });


             // The info panel stays hidden until a branch response arrives.
             Sup_Layout.setVisibility(View.GONE);

            // Swallows clicks so they do not reach the map below the info panel
            Sup_Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    return;
                }
            });


            if (map != null)
            {
                // This listener is active only until loadMarkers sets the ClusterManager as the
                // marker listener.
                map.setOnMarkerClickListener(markerClickListener());
                map.getUiSettings().setMapToolbarEnabled(false);
            }

            otd_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does nothing before a branch has loaded. When there is no host interface,
                    // the branch is still stored under "branch_key".
                    if (mChosenBranch != null)
                    {
                        Hawk.put("branch_key", mChosenBranch);
                        if (mInterface != null)
                        {
                            mInterface.OnBranchSelected(mChosenBranch);
                        }
                    }

                }
            });
        }
        catch (Exception e){VVEL.m("onResume","EXAPTION"); e.printStackTrace();}
    }

    /**
     * Matches the tapped marker to a loaded point by equal title and exactly equal latitude and
     * longitude parsed from the point's strings; if several points match, the last one in mPoiList
     * wins. For example, a marker at 55.75, 37.59 matches a point whose strings parse to exactly
     * those doubles. Returning false leaves the map's default tap handling in place.
     */
    public GoogleMap.OnMarkerClickListener markerClickListener()
    {
      return new GoogleMap.OnMarkerClickListener()
      {
            public boolean onMarkerClick(Marker marker)
            {
                Sup_Layout.setVisibility(View.GONE);
             Poi mPoi = null;
                try
                {
                    for (Poi poi : mPoiList)
                    {
                        if (marker.getTitle().equals(poi.title) &&
                                marker.getPosition().latitude == Double.parseDouble(poi.latitude) &&
                                marker.getPosition().longitude == Double.parseDouble(poi.longitude))
                        {
                            mPoi = poi;
                        }
                    }

               if (mPoi != null)
               {
                   ((MainActivity) getActivity()).showDialog();
                   // The match is copied into an effectively final local so the anonymous
                   // callbacks can use it.
                   Poi finalMPoi = mPoi;
                   TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
                       @Override
                       public void onTokenReceived(String token)
                       {
                           ApiFacade.instance().api.getBranch(finalMPoi.id, token).enqueue(new Callback<Branch>() {
                               @Override
                               public void onResponse(Call<Branch> call, Response<Branch> response)
                               {
                                   ((MainActivity) getActivity()).hideDialog();
                                   Sup_Layout.setVisibility(View.VISIBLE);
                                   mChosenBranch = response.body();
                                   otd_text.setText(response.body().title);
                                   phone.setText(response.body().phone);
                                   otd_info.setText(response.body().short_address);
                               }

                               @Override
                               public void onFailure(Call<Branch> call, Throwable t)
                               {
                                   ((MainActivity) getActivity()).hideDialog();
                                   Sup_Layout.setVisibility(View.GONE);
                                   MessageDialog.showAlert(getContext(), t.getMessage(), t.getLocalizedMessage());
                               }
                           });
                       }

                       @Override
                       public void onTokenFailed() {
                           // dialogCallback's retry is empty, so this alert only reports the token
                           // failure.
                           MessageDialog.showAlert(getContext(), dialogCallback); }

                   });

               }
                }catch (Exception e){e.printStackTrace();}
                return false;
            }
        };
    }

    /**
     * Items come only from loadMarkers, so each one is a Poi. The highlight marker is drawn and
     * the panel hidden at once, then the branch is loaded. Returning false leaves the map's
     * default tap handling in place.
     */
    @Override
    public boolean onClusterItemClick(ClusterItem clusterItem) {
        Poi mPoi = (Poi) clusterItem;
        showMarker(mPoi);
        Sup_Layout.setVisibility(View.GONE);

        if (mPoi != null)
        {
            try
            {
                ((MainActivity) getActivity()).showDialog();
                // Saved so that clusterCallback can repeat the request for this same point.
                mClickedPoi = mPoi;
                TokenUtility.getTokenAsync(new TokenUtility.TokenCallback() {
                    @Override
                    public void onTokenReceived(String token)
                    {
                        ApiFacade.instance().api.getBranch(mPoi.id, token).enqueue(new Callback<Branch>() {
                            @Override
                            public void onResponse(Call<Branch> call, Response<Branch> response)
                            {
                                Log.d(TAG, "onResponse: ");
                                // Nothing is shown once the fragment has left its activity.
                                if (getActivity() == null || isDetached()) return;
                                // This is assigned before the status check. An error response,
                                // whose body Retrofit leaves null, therefore clears the chosen
                                // branch and disables the next button.
                                mChosenBranch = response.body();
                                ((MainActivity) getActivity()).hideDialog();
                                // Any status other than 200 has no branch: the retry alert, which
                                // can be closed as the server may keep refusing.
                                if (response.code() != ApiConstants.CODE_OK)
                                {
                                    Sup_Layout.setVisibility(View.GONE);
                                    MessageDialog.showAlert(getContext(),clusterCallback, true);
                                    return;
                                }
                                Sup_Layout.setVisibility(View.VISIBLE);
                                city = response.body().city_name;
                                otd_text.setText(response.body().title);
                                phone.setText(response.body().phone);
                                otd_info.setText(response.body().short_address);
                            }

                            @Override
                            public void onFailure(Call<Branch> call, Throwable t) {
                                Log.d(TAG, "onFailure: ");
                                if (getActivity() == null || isDetached()) return;
                                ((MainActivity) getActivity()).hideDialog();
                                Sup_Layout.setVisibility(View.GONE);
                                MessageDialog.showAlert(getContext(),clusterCallback);
                            }
                        });
                    }

                    @Override
                    public void onTokenFailed()
                    {
                        // Same guard as the responses: no alert is shown once the fragment has
                        // left its activity.
                        if (getActivity() == null || isDetached()) return;
                        ((MainActivity) getActivity()).hideDialog();
                        MessageDialog.showAlert(getContext(),clusterCallback);
                    }
                });
            }catch (Exception e){e.printStackTrace();}
        }

        return false;
    }

    /**
     * At most one highlight marker exists: the previous one is removed before the new one is added
     * at the point's position. This marker goes straight onto the map, not into the
     * ClusterManager.
     */
    private void showMarker(Poi mPoi)
    {
        if (mChosenMarker != null)
        {
            mChosenMarker.remove();
        }
        MarkerOptions mop = new MarkerOptions()
                .title(mPoi.title)
                .position(mPoi.getPosition());

        mChosenMarker = map.addMarker(mop);
    }



    /**
     * Retry reloads the whole point list and builds a new ClusterManager on success.
     */
    MessageDialog.DialogCallback loadMarkersCallback = new MessageDialog.DialogCallback(){
        @Override
        public void onRetry() { loadMarkers();}
    };
    /**
     * Its retry does nothing; it is used when the token for a marker tap cannot be fetched.
     */
    MessageDialog.DialogCallback dialogCallback = new MessageDialog.DialogCallback(){
        @Override
        public void onRetry() {}
    };
    /**
     * Used when the branch of a tapped point fails to load; retry asks for that branch again.
     */
    MessageDialog.DialogCallback clusterCallback = new MessageDialog.DialogCallback() {
        // mClickedPoi is read when retry is pressed, so the retry repeats the most recent cluster
        // tap.
        @Override
        public void onRetry() { onClusterItemClick(mClickedPoi);}
    };

    /**
     * Hosts implement this to receive the branch confirmed with the next button; onAttach checks
     * for it.
     */
    public interface onMapClickInterface {
        public void OnBranchSelected(Branch mChosenBranch);
    }
}
