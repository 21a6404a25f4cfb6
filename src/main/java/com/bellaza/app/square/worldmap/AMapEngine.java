/*
 * Wraps an AMap TextureMapView behind the IMapEngine interface: it creates the view, forwards
 * lifecycle calls, styles the map, and reports clicks, camera moves and zoom limits to a
 * MapListener. Positions cross the interface as PointF with x = longitude and y = latitude, and
 * pointToLatLng and latLngToPoint convert between that form and LatLng. Callers must call
 * setMapListener before init to receive onMapReady, then init, then onCreate; most map operations
 * dereference the map field that onCreate sets. City markers and their text labels are shown only
 * at zoom 7 or more, and camera changes clamp the zoom to at most 7.5.
 */
package com.bellaza.app.square.worldmap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.bellaza.app.square.R;
import com.bellaza.app.square.worldmap.data.BeanCustomCityMarker;
import com.bellaza.app.square.worldmap.data.CityNode;
import com.bellaza.app.square.worldmap.interfaces.IMapEngine;
import com.bellaza.app.square.worldmap.interfaces.MapListener;
import com.bellaza.app.square.worldmap.interfaces.MapMarker;
import com.bellaza.infashion.lib.config.InFolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AMapEngine implements AMap.OnMarkerClickListener, IMapEngine {
	/**
	 * Every public and private method first asks PatchProxy whether a redirect is registered for
	 * its numeric id; if so the call is dispatched there and the body below is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Camera target used by onCreate and resetCamera, and the reference point for
	 * getDistanceOffset.
	 */
	public static final LatLng DEFAULT_LAT_LNG = new LatLng(31.238068, 121.501654);
	/**
	 * Position of the ferris wheel marker, also stored as that marker's object so onMarkerClick
	 * can tell it apart from city markers.
	 */
	public static final LatLng SHANGHAI = new LatLng(31.238068, 121.501654);

	private TextureMapView mapView;
	private MapListener mapListener;
	/**
	 * Camera state from the latest camera callback or reset; cameraChangeListener compares its
	 * zoom with the new zoom to report the change type.
	 */
	private CameraPosition lastCameraPosition;

	private AMap map;
	private MarkerOptions markerOptions;

	/**
	 * True from the first camera change or animation start until onCameraChangeFinish, so
	 * onMapMoveStart is sent once per move rather than once per frame.
	 */
	private boolean moving;
	private boolean addFerrisWheel;
	private Marker ferrisWheelMarker;

	private Context context;
	/**
	 * City markers in the order they were added; each carries a BeanCustomCityMarker whose text
	 * label is shown and hidden along with it.
	 */
	private List<Marker> cityMarkers = new ArrayList<Marker>();
	/**
	 * Nodes already drawn, used to skip duplicates; membership follows CityNode's equals and
	 * hashCode.
	 */
	private Set<CityNode> drawnCityNodes = new HashSet<CityNode>();

	@Override
	public void init(Context context) {
	}

	/**
	 * Must run before onCreate, which returns early while mapView is still null.
	 */
	@Override
	public void init(Context context, FrameLayout layout) {
		if (PatchProxy.isSupport(new Object[]{ context, layout }, this, changeQuickRedirect, false, 2141, new Class[]{ Context.class, FrameLayout.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ context, layout }, this, changeQuickRedirect, false, 2141, new Class[]{ Context.class, FrameLayout.class }, void.class);
			return;
		}

		this.context = context;
		mapView = new TextureMapView(this.context);
		FrameLayout.LayoutParams linearLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Inserted at index 0 so the map sits behind any views already in the container.
		layout.addView(mapView, 0, linearLayout);
		// The listener is told the map is ready here, although the AMap object is only fetched
		// later in onCreate.
		if (mapListener != null) {
			mapListener.onMapReady();
		}
	}

	@Override
	public void removeContainer(FrameLayout layout) {
		if (PatchProxy.isSupport(new Object[]{ layout }, this, changeQuickRedirect, false, 2144, new Class[]{ FrameLayout.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ layout }, this, changeQuickRedirect, false, 2144, new Class[]{ FrameLayout.class }, void.class);
			return;
		}

		layout.removeView(mapView);
	}

	/**
	 * Fetches and configures the AMap object once; later calls only forward savedInstanceState to
	 * the view because map is then non-null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{ savedInstanceState }, this, changeQuickRedirect, false, 2145, new Class[]{ Bundle.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ savedInstanceState }, this, changeQuickRedirect, false, 2145, new Class[]{ Bundle.class }, void.class);
			return;
		}

		if (mapView == null) {
			return;
		}
		mapView.onCreate(savedInstanceState);
		if (map == null) {
			map = mapView.getMap();
			map.getUiSettings().setZoomControlsEnabled(false);
			map.getUiSettings().setRotateGesturesEnabled(false);
			map.getUiSettings().setTiltGesturesEnabled(false);
			map.getUiSettings().setLogoPosition(2);

			// Starts at the default target at zoom 5, below the city threshold of 7, so city
			// markers start hidden.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_LAT_LNG, 5));
			// 地图的缩放level
			lastCameraPosition = CameraPosition.builder().zoom(5).build();

			map.setOnCameraChangeListener(cameraChangeListener);

			map.setOnMapClickListener(new AMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {
					if (PatchProxy.isSupport(new Object[]{ latLng }, this, changeQuickRedirect, false, 2174, new Class[]{ LatLng.class }, void.class)) {
						PatchProxy.accessDispatch(new Object[]{ latLng }, this, changeQuickRedirect, false, 2174, new Class[]{ LatLng.class }, void.class);
						return;
					}

					// Map clicks reach the listener as a PointF in the same x = longitude, y =
					// latitude form as the other methods.
					PointF pointF = latLngToPoint(latLng);
					if (mapListener != null) {
						mapListener.onMapClick(pointF);
					}
				}
			});

			// Needs map to be assigned above, since it sets the style path on it.
			changeMapStyle(context);
		}
	}

	/**
	 * Copies the bundled style_json.json asset into the cache folder and points the map at that
	 * file, then enables the custom style.
	 */
	private void changeMapStyle(Context context) {
		if (PatchProxy.isSupport(new Object[]{ context }, this, changeQuickRedirect, false, 2142, new Class[]{ Context.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ context }, this, changeQuickRedirect, false, 2142, new Class[]{ Context.class }, void.class);
			return;
		}

		/** 改变地图的样式 */
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		String filePath = null;
		try {
			inputStream = context.getAssets().open("style_json.json");
			// The whole asset is read into one buffer sized by available().
			byte[] bytes = new byte[inputStream.available()];
			inputStream.read(bytes);
			filePath = InFolder.FOLDER_IN_CACHE + File.separator + "style_json.json";
			File file = new File(filePath);
			// Any existing cached copy is deleted and rewritten, so each onCreate picks up the
			// asset's current content.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			outputStream = new FileOutputStream(file);
			outputStream.write(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (PatchProxy.isSupport(new Object[]{ filePath }, this, changeQuickRedirect, false, 2143, new Class[]{ String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ filePath }, this, changeQuickRedirect, false, 2143, new Class[]{ String.class }, void.class);
			return;
		}
		map.setCustomMapStylePath(filePath); // 设置自定义样式文件
		map.showMapText(true);

		map.setMapCustomEnable(true); // 加载自定义样式
	}

	public boolean isAddFerrisWheel() {
		return addFerrisWheel;
	}

	/**
	 * Adds the marker on true and destroys it on false; repeated true calls keep the single
	 * existing marker, and the map must already exist from onCreate.
	 */
	public void addOrDestroyFerrisWheel(boolean addFerrisWheel) {
		if (PatchProxy.isSupport(new Object[]{ new Byte(addFerrisWheel ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 2146, new Class[]{ boolean.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ new Byte(addFerrisWheel ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 2146, new Class[]{ boolean.class }, void.class);
			return;
		}

		this.addFerrisWheel = addFerrisWheel;
		if (this.addFerrisWheel) {
			if (ferrisWheelMarker == null) {
				MarkerOptions markerOption = new MarkerOptions().position(SHANGHAI).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.f1))).draggable(false);
				ferrisWheelMarker = map.addMarker(markerOption);
				ferrisWheelMarker.setClickable(true);
				// The LatLng object is what onMarkerClick uses to route this marker's click to
				// onMapClick.
				ferrisWheelMarker.setObject(SHANGHAI);
				// This engine only becomes the marker click listener once the ferris wheel is
				// first added.
				map.setOnMarkerClickListener(this);
			}
		} else {
			if (ferrisWheelMarker != null) {
				ferrisWheelMarker.destroy();
				ferrisWheelMarker = null;
			}
		}
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2147, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2147, new Class[0], void.class);
			return;
		}

		if (mapView == null) {
			return;
		}
		mapView.onResume();
	}

	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2148, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2148, new Class[0], void.class);
			return;
		}

		if (mapView == null) {
			return;
		}
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2149, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2149, new Class[0], void.class);
			return;
		}

		if (mapView == null) {
			return;
		}
		mapView.onDestroy();
	}

	@Override
	public ViewGroup getMapView() {
		return mapView;
	}

	@Override
	public void setMapListener(MapListener mapListener) {
		this.mapListener = mapListener;
	}

	/**
	 * Returns the current zoom, falling back to 5 when the camera position is null.
	 */
	@Override
	public float getLevel() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2150, new Class[0], float.class)) {
			return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2150, new Class[0], float.class);
		}
		float level = 5.0f;
		CameraPosition cameraPosition = map.getCameraPosition();
		if (cameraPosition != null) {
			level = cameraPosition.zoom;
		}
		return level;
	}

	/**
	 * Returns the far-left corner of the visible region as longitude in x and latitude in y.
	 */
	@Override
	public PointF getLeftTop() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2151, new Class[0], PointF.class)) {
			return (PointF) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2151, new Class[0], PointF.class);
		}

		PointF pointF = new PointF();
		Projection projection = map.getProjection();
		VisibleRegion visibleRegion = projection.getVisibleRegion();
		pointF.x = (float) visibleRegion.farLeft.longitude;
		pointF.y = (float) visibleRegion.farLeft.latitude;
		return pointF;
	}

	/**
	 * Returns the near-right corner of the visible region, pairing with getLeftTop to bound the
	 * view.
	 */
	@Override
	public PointF getRightBottom() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2152, new Class[0], PointF.class)) {
			return (PointF) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2152, new Class[0], PointF.class);
		}

		PointF pointF = new PointF();
		Projection projection = map.getProjection();
		VisibleRegion visibleRegion = projection.getVisibleRegion();
		pointF.x = (float) visibleRegion.nearRight.longitude;
		pointF.y = (float) visibleRegion.nearRight.latitude;
		return pointF;
	}

	private PointF latLngToPoint(LatLng latLng) {
		if (PatchProxy.isSupport(new Object[]{ latLng }, this, changeQuickRedirect, false, 2153, new Class[]{ LatLng.class }, PointF.class)) {
			return (PointF) PatchProxy.accessDispatch(new Object[]{ latLng }, this, changeQuickRedirect, false, 2153, new Class[]{ LatLng.class }, PointF.class);
		}

		PointF pointF = new PointF();
		pointF.x = (float) latLng.longitude;
		pointF.y = (float) latLng.latitude;
		return pointF;
	}

	/**
	 * Swaps axes back: y becomes latitude and x becomes longitude, so PointF(121.5, 31.2) gives
	 * LatLng(31.2, 121.5).
	 */
	public LatLng pointToLatLng(PointF pointF) {
		if (PatchProxy.isSupport(new Object[]{ pointF }, this, changeQuickRedirect, false, 2154, new Class[]{ PointF.class }, LatLng.class)) {
			return (LatLng) PatchProxy.accessDispatch(new Object[]{ pointF }, this, changeQuickRedirect, false, 2154, new Class[]{ PointF.class }, LatLng.class);
		}

		return new LatLng(pointF.y, pointF.x);
	}

	@Override
	public Point getScreenPoint(double lng, double lat) {
		if (PatchProxy.isSupport(new Object[]{ lng, lat }, this, changeQuickRedirect, false, 2155, new Class[]{ double.class, double.class }, Point.class)) {
			return (Point) PatchProxy.accessDispatch(new Object[]{ lng, lat }, this, changeQuickRedirect, false, 2155, new Class[]{ double.class, double.class }, Point.class);
		}

		// Returns (0, 0) instead of projecting while the map has not been created.
		return map != null ? map.getProjection().toScreenLocation(new LatLng(lat, lng)) : new Point(0, 0);
	}

	/**
	 * Drives the zoom from start to end over duration milliseconds, for example 5 to 7 over 500
	 * ms, issuing a zoomTo on each animation frame; each step also passes through
	 * cameraChangeListener, so the zoom clamp and city visibility apply during the animation.
	 */
	@Override
	public void animation(float start, float end, long duration) {
		if (PatchProxy.isSupport(new Object[]{ start, end, duration }, this, changeQuickRedirect, false, 2156, new Class[]{ float.class, float.class, long.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ start, end, duration }, this, changeQuickRedirect, false, 2156, new Class[]{ float.class, float.class, long.class }, void.class);
			return;
		}
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end).setDuration(duration);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (PatchProxy.isSupport(new Object[]{ animation }, this, changeQuickRedirect, false, 2175, new Class[]{ ValueAnimator.class }, void.class)) {
					PatchProxy.accessDispatch(new Object[]{ animation }, this, changeQuickRedirect, false, 2175, new Class[]{ ValueAnimator.class }, void.class);
					return;
				}
				Float value = (Float) animation.getAnimatedValue();
				map.animateCamera(CameraUpdateFactory.zoomTo(value));
			}
		});
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (PatchProxy.isSupport(new Object[]{ animation }, this, changeQuickRedirect, false, 2176, new Class[]{ Animator.class }, void.class)) {
					PatchProxy.accessDispatch(new Object[]{ animation }, this, changeQuickRedirect, false, 2176, new Class[]{ Animator.class }, void.class);
					return;
				}
				// moving is set only when a listener is present.
				if (mapListener != null) {
					moving = true;
					mapListener.onMapMoveStart();
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (PatchProxy.isSupport(new Object[]{ animation }, this, changeQuickRedirect, false, 2177, new Class[]{ Animator.class }, void.class)) {
					PatchProxy.accessDispatch(new Object[]{ animation }, this, changeQuickRedirect, false, 2177, new Class[]{ Animator.class }, void.class);
					return;
				}
				if (mapListener != null) {
					mapListener.onMapMoveEnd();
				}
			}
		});
		valueAnimator.start();
	}

	/**
	 * Animates back to the default target at zoom 5 and records the resulting camera on finish; a
	 * cancelled animation leaves lastCameraPosition unchanged.
	 */
	@Override
	public void resetCamera(long duration) {
		if (PatchProxy.isSupport(new Object[]{ duration }, this, changeQuickRedirect, false, 2157, new Class[]{ long.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ duration }, this, changeQuickRedirect, false, 2157, new Class[]{ long.class }, void.class);
			return;
		}
		if (map != null) {
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_LAT_LNG, 5), duration, new AMap.CancelableCallback() {
				@Override
				public void onFinish() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2178, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2178, new Class[0], void.class);
						return;
					}

					lastCameraPosition = map.getCameraPosition();
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}

	/**
	 * Both points are converted with pointToLatLng, so they must be in x = longitude, y = latitude
	 * form.
	 */
	@Override
	public double calculateLineDistance(PointF startPoint, PointF endPoint) {
		if (PatchProxy.isSupport(new Object[]{ startPoint, endPoint }, this, changeQuickRedirect, false, 2158, new Class[]{ PointF.class, PointF.class }, double.class)) {
			return (Double) PatchProxy.accessDispatch(new Object[]{ startPoint, endPoint }, this, changeQuickRedirect, false, 2158, new Class[]{ PointF.class, PointF.class }, double.class);
		}
		return AMapUtils.calculateLineDistance(pointToLatLng(startPoint), pointToLatLng(endPoint));
	}

	/**
	 * Measures how far the last recorded camera target is from DEFAULT_LAT_LNG; returns 0 before
	 * any camera position is recorded.
	 */
	@Override
	public double getDistanceOffset() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2159, new Class[0], double.class)) {
			return (Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2159, new Class[0], double.class);
		}

		if (lastCameraPosition == null) {
			return 0;
		}

		return AMapUtils.calculateLineDistance(lastCameraPosition.target, DEFAULT_LAT_LNG);
	}

	/**
	 * Recenters on the point without animation and keeps the current zoom.
	 */
	@Override
	public void movoToPoint(PointF pointF) {
		if (PatchProxy.isSupport(new Object[]{ pointF }, this, changeQuickRedirect, false, 2160, new Class[]{ PointF.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ pointF }, this, changeQuickRedirect, false, 2160, new Class[]{ PointF.class }, void.class);
			return;
		}

		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pointF.y, pointF.x), map.getCameraPosition().zoom));
	}

	/**
	 * Like movoToPoint(PointF) but jumps to the given zoom level as well.
	 */
	public void movoToPoint(PointF pointF, float target) {
		if (PatchProxy.isSupport(new Object[]{ pointF, target }, this, changeQuickRedirect, false, 2161, new Class[]{ PointF.class, float.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ pointF, target }, this, changeQuickRedirect, false, 2161, new Class[]{ PointF.class, float.class }, void.class);
			return;
		}

		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pointF.y, pointF.x), target));
	}

	/**
	 * Places a flag marker at the point and wraps it in a MapMarker; the object stays attached to
	 * the marker for later lookup.
	 */
	@Override
	public MapMarker addMaker(PointF pointF, Object object) {
		if (PatchProxy.isSupport(new Object[]{ pointF, object }, this, changeQuickRedirect, false, 2162, new Class[]{ PointF.class, Object.class }, MapMarker.class)) {
			return (MapMarker) PatchProxy.accessDispatch(new Object[]{ pointF, object }, this, changeQuickRedirect, false, 2162, new Class[]{ PointF.class, Object.class }, MapMarker.class);
		}

		// The options field is replaced on every call and holds only the latest marker's options.
		markerOptions = new MarkerOptions();
		markerOptions.position(pointToLatLng(pointF));
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_world_map_flag)));
		Marker marker = map.addMarker(markerOptions);
		marker.setObject(object);
		return new MapMarker(marker);
	}

	/**
	 * The MapMarker must wrap an AMap Marker, as returned by addMaker, or the cast below fails.
	 */
	@Override
	public void setMarkerPosition(MapMarker marker, PointF pointF) {
		if (PatchProxy.isSupport(new Object[]{ marker, pointF }, this, changeQuickRedirect, false, 2163, new Class[]{ MapMarker.class, PointF.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ marker, pointF }, this, changeQuickRedirect, false, 2163, new Class[]{ MapMarker.class, PointF.class }, void.class);
			return;
		}

		Marker amakMarker = (Marker) marker.maker;
		amakMarker.setPosition(pointToLatLng(pointF));
	}

	@Override
	public void setMarkerObject(MapMarker marker, Object object) {
		if (PatchProxy.isSupport(new Object[]{ marker, object }, this, changeQuickRedirect, false, 2164, new Class[]{ MapMarker.class, Object.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ marker, object }, this, changeQuickRedirect, false, 2164, new Class[]{ MapMarker.class, Object.class }, void.class);
			return;
		}

		Marker amakMarker = (Marker) marker.maker;
		amakMarker.setObject(object);
	}

	/**
	 * Cached city icon, decoded and scaled once on first use, then shared by every city marker.
	 */
	private Bitmap cityMarkBitmap;

	/**
	 * Draws each node that is flagged is_draw and not yet drawn; nodes whose gps fails to parse
	 * get no marker and are not recorded, so a later call tries them again.
	 */
	@Override
	public void addCityMarker(List<CityNode> cityNodes) {
		if (PatchProxy.isSupport(new Object[]{ cityNodes }, this, changeQuickRedirect, false, 2166, new Class[]{ List.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ cityNodes }, this, changeQuickRedirect, false, 2166, new Class[]{ List.class }, void.class);
			return;
		}

		for (CityNode cityNode : cityNodes) {
			if (!cityNode.is_draw || isDrawnCity(cityNode)) {
				continue;
			}
			Marker cityMarker = addCityMarker(cityNode);
			if (cityMarker != null) {
				cityMarkers.add(cityMarker);
				drawnCityNodes.add(cityNode);
			}
		}
	}

	private boolean isDrawnCity(CityNode cityNode) {
		if (PatchProxy.isSupport(new Object[]{ cityNode }, this, changeQuickRedirect, false, 2165, new Class[]{ CityNode.class }, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{ cityNode }, this, changeQuickRedirect, false, 2165, new Class[]{ CityNode.class }, boolean.class);
		}

		return drawnCityNodes.contains(cityNode);
	}

	/**
	 * Builds a text label and an icon marker at the node's parsed position and links them through
	 * a BeanCustomCityMarker; returns null when gps cannot be parsed.
	 */
	private Marker addCityMarker(CityNode cityNode) {
		if (PatchProxy.isSupport(new Object[]{ cityNode }, this, changeQuickRedirect, false, 2170, new Class[]{ CityNode.class }, Marker.class)) {
			return (Marker) PatchProxy.accessDispatch(new Object[]{ cityNode }, this, changeQuickRedirect, false, 2170, new Class[]{ CityNode.class }, Marker.class);
		}

		Marker marker = null;
		PointF pointF = parseGps(cityNode.gps);
		if (pointF != null) {
			if (cityMarkBitmap == null) {
				cityMarkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.city_mark);
				int w = context.getResources().getDimensionPixelOffset(R.dimen.city_mark_icon_size);
				// Scaled to a square of city_mark_icon_size pixels per side.
				cityMarkBitmap = Bitmap.createScaledBitmap(cityMarkBitmap, w, w, false);
			}
			LatLng latLng = new LatLng(pointF.y, pointF.x);
			// The label is added at zIndex 1 at the same position as the icon.
			Text text = map.addText(new TextOptions().position(latLng).text(cityNode.name).backgroundColor(0).fontColor(context.getResources().getColor(R.color.city_mark_text_color)).fontSize(context.getResources().getDimensionPixelOffset(R.dimen.city_font_size)).typeface(Typeface.MONOSPACE).align(4, 8).zIndex(1.f));
			marker = mapView.getMap().addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(cityMarkBitmap)).position(latLng));
			BeanCustomCityMarker poiWrapper = new BeanCustomCityMarker();
			poiWrapper.text = text;
			poiWrapper.cityNode = cityNode;
			marker.setObject(poiWrapper);
			if (map == null) {
				return marker;
			}
			CameraPosition cameraPosition = map.getCameraPosition();
			if (cameraPosition == null) {
				return marker;
			}
			// A marker added while zoomed out below 7 starts hidden, together with its label, to
			// match markers already on the map.
			boolean visible = isZoomShowingCities(cameraPosition.zoom);
			if (!visible) {
				marker.setVisible(false);
				text.setVisible(false);
			}
		}
		return marker;
	}

	/**
	 * Applies the same visibility to every city marker and to the text label stored in its
	 * BeanCustomCityMarker.
	 */
	private void setCityMarkersVisible(boolean visible) {
		if (PatchProxy.isSupport(new Object[]{ new Byte(visible ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 2169, new Class[]{ boolean.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ new Byte(visible ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 2169, new Class[]{ boolean.class }, void.class);
			return;
		}

		for (Marker cityMarker : cityMarkers) {
			cityMarker.setVisible(visible);
			Object object = cityMarker.getObject();
			if (object != null) {
				BeanCustomCityMarker poiWrapper = (BeanCustomCityMarker) object;
				poiWrapper.text.setVisible(visible);
			}
		}
	}

	/**
	 * City markers show at zoom 7 and above; since the camera clamps at 7.5, they are visible only
	 * between 7 and 7.5.
	 */
	private static boolean isZoomShowingCities(float zoom) {
		return zoom >= 7.0f;
	}

	/**
	 * Parses "lng,lat" into PointF(lng, lat): "121.5,31.2" gives (121.5, 31.2); null, empty, a
	 * missing comma or an unparsable part give null, and "1,2,3" fails because "2,3" is not a
	 * number.
	 */
	public static PointF parseGps(String gpsString) {
		if (PatchProxy.isSupport(new Object[]{ gpsString }, null, changeQuickRedirect, true, 2140, new Class[]{ String.class }, PointF.class)) {
			return (PointF) PatchProxy.accessDispatch(new Object[]{ gpsString }, null, changeQuickRedirect, true, 2140, new Class[]{ String.class }, PointF.class);
		}

		PointF gps = null;
		if (!TextUtils.isEmpty(gpsString)) {
			int separatorIndex = gpsString.indexOf(',');
			if (separatorIndex != -1) {
				try {
					float lng = Float.valueOf(gpsString.substring(0, separatorIndex));
					float lat = Float.valueOf(gpsString.substring(separatorIndex + 1, gpsString.length()));
					gps = new PointF(lng, lat);
				} catch (NumberFormatException ignore) {
				}
			}
		}
		return gps;
	}

	// ///////////////////// 乐园事件 ///////////////////////

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Consumes clicks on city markers, sends a click on the ferris wheel marker to the
		// listener as a map click at its stored position, and otherwise returns false so the map
		// applies its default handling.
		if (PatchProxy.isSupport(new Object[]{ marker }, this, changeQuickRedirect, false, 2171, new Class[]{ Marker.class }, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{ marker }, this, changeQuickRedirect, false, 2171, new Class[]{ Marker.class }, boolean.class);
		}

		Object object = marker.getObject();
		if (object != null) {
			if (object instanceof BeanCustomCityMarker) {
				return true;
			} else if (object instanceof LatLng) {
				LatLng latLng = (LatLng) object;
				PointF pointF = latLngToPoint(latLng);
				if (mapListener != null) {
					mapListener.onMapClick(pointF);
				}
			}
		}
		return false;
	}

	/**
	 * Reports move start and change type on the first callback of a move, clamps zoom above 7.5,
	 * and keeps city visibility in step with the zoom.
	 */
	AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
		@Override
		public void onCameraChange(CameraPosition cameraPosition) {
			if (PatchProxy.isSupport(new Object[]{ cameraPosition }, this, changeQuickRedirect, false, 2172, new Class[]{ CameraPosition.class }, void.class)) {
				PatchProxy.accessDispatch(new Object[]{ cameraPosition }, this, changeQuickRedirect, false, 2172, new Class[]{ CameraPosition.class }, void.class);
				return;
			}

			if (cameraPosition == null) {
				return;
			}

			// Change type 1 is reported when the zoom differs from the last recorded one, and type
			// 0 otherwise.
			if (!moving) {
				moving = true;
				if (mapListener != null) {
					mapListener.onMapMoveStart();
				}

				if (lastCameraPosition != null && cameraPosition.zoom != lastCameraPosition.zoom) {
					if (mapListener != null) {
						mapListener.onMapChangeType(1);
					}
				} else {
					if (mapListener != null) {
						mapListener.onMapChangeType(0);
					}
				}

			}

			// For example, a pinch to zoom 8 is moved back to 7.5 and the listener gets
			// onMapLimited with 3 and 7.5.
			if (cameraPosition.zoom > 7.5) {
				map.moveCamera(CameraUpdateFactory.zoomTo(7.5f));
				if (mapListener != null) {
					mapListener.onMapLimited(3, 7.5f);
				}
			}
			// Visibility follows the zoom seen here: at 8 the cities are shown even though the
			// camera is being clamped, and at 6.5 they are hidden.
			if (isZoomShowingCities(cameraPosition.zoom)) {
				setCityMarkersVisible(true);
			} else {
				setCityMarkersVisible(false);
			}

			// Updated on every frame, so later comparisons within the same move are against the
			// previous frame.
			lastCameraPosition = cameraPosition;
		}

		@Override
		public void onCameraChangeFinish(CameraPosition cameraPosition) {
			if (PatchProxy.isSupport(new Object[]{ cameraPosition }, this, changeQuickRedirect, false, 2173, new Class[]{ CameraPosition.class }, void.class)) {
				PatchProxy.accessDispatch(new Object[]{ cameraPosition }, this, changeQuickRedirect, false, 2173, new Class[]{ CameraPosition.class }, void.class);
				return;
			}

			// Clearing moving after onMapMoveEnd lets the next camera change start a new move and
			// send onMapMoveStart again.
			lastCameraPosition = cameraPosition;
			if (mapListener != null) {
				mapListener.onMapMoveEnd();
			}
			moving = false;
		}
	};
}
