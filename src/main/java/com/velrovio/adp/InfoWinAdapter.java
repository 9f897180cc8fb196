/*
 * Builds the AMap info window for a marker from the marker's title and snippet, plus a navigate
 * button. The view is inflated fresh from the application context on every call. A click on the
 * button passes that marker's position to the listener set through setiOnItemClick.
 */
package com.velrovio.adp;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.velrovio.AppContext;
import com.velrovio.R;

/**
 * Info window of a customer marker: name, address and a navigate button that hands the marker's
 * position to the listener.
 */
public class InfoWinAdapter implements AMap.InfoWindowAdapter {

  private IOnItemClick iOnItemClick;

  public interface IOnItemClick {
    void onNav(LatLng latLng);
  }

  public void setiOnItemClick(IOnItemClick iOnItemClick) {
    this.iOnItemClick = iOnItemClick;
  }

  @Override
  public View getInfoWindow(final Marker marker) {
    View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.layout_info_window, null);
    TextView name = (TextView) view.findViewById(R.id.tv_name);
    TextView address = (TextView) view.findViewById(R.id.tv_address);
    name.setText(marker.getTitle());
    // A null or empty snippet shows a fixed placeholder text instead of a blank address line.
    address.setText(TextUtils.isEmpty(marker.getSnippet()) ? "暂无地址" : marker.getSnippet());
    view.findViewById(R.id.tv_navigation).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no listener set, the navigate button does nothing; the marker is captured, so the
        // position reported is that of the marker whose window was built.
        if (iOnItemClick != null) {
          iOnItemClick.onNav(marker.getPosition());
        }
      }
    });
    return view;
  }

  @Override
  public View getInfoContents(Marker marker) {
    // Returns null; the window view comes from getInfoWindow.
    return null;
  }
}
