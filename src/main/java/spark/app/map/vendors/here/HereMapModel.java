/*
 * Static helpers that add HERE SDK objects to a Map and remove them again: polylines, polygons,
 * markers, view overlays and the position indicator. Bitmap routines paint price text onto marker
 * icons. Markers start as a SparkAnnotation: getCarParkAnnotation builds one, addCarParkAnnotation
 * may stamp the price onto a mutable copy of its bitmap and sets its anchor, and addAnnotation
 * turns it into a MapMarker on the map. The class holds no state, so callers must keep the
 * returned objects and pass them back to the remove and clear methods. The marker id
 * "spark_dest_id" links addDestinationAnnotation to removeCarParks, which skips that entry.
 */
package spark.app.map.vendors.here;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.collect.Lists;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolygon;
import com.here.android.mpa.common.GeoPolyline;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.mapping.AndroidXMapFragment;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapOverlay;
import com.here.android.mpa.mapping.MapPolygon;
import com.here.android.mpa.mapping.MapPolyline;
import com.spark.network.models.lot.ParkingLot;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import spark.app.parking.R;
import spark.app.pojos.local.LocalGraphicResource;
import spark.app.pojos.local.annotations.CarParkAnnotation;
import spark.app.pojos.local.annotations.DestinationAnnotation;
import spark.app.pojos.local.annotations.SparkAnnotation;
import spark.app.utils.ImageUtils;

import timber.log.Timber;

public class HereMapModel {



    /**
     * A null polyline is ignored, so callers can pass a reference that was never drawn.
     */
    public static void clearPolyLine(Map map, MapPolyline mapPolyline) {
        if(null != mapPolyline) {
            map.removeMapObject(mapPolyline);
        }
    }

    /**
     * Returns null when coords is null, empty or holds a single point, because a polyline needs
     * two points. Otherwise it returns a list holding exactly one MapPolyline that is already on
     * the map.
     */
    public static ArrayList<MapPolyline> drawPolyLine(Map map, ArrayList<GeoCoordinate> coords, int color, int width) {

        if(coords == null || coords.size() == 0) {
            return null;
        }

        ArrayList<MapPolyline> polylines = Lists.newArrayList();

        GeoPolyline gp = new GeoPolyline();
        for (GeoCoordinate gc: coords) {
            gp.add(gc);
        }

        if(gp.getNumberOfPoints() < 2) {
            return null;
        }

        MapPolyline mp = new MapPolyline(gp);
        mp.setLineColor(color);
        mp.setLineWidth(width);
        map.addMapObject(mp);
        polylines.add(mp);

        return polylines;

    }


    /**
     * Removes every polyline from the map, then empties the caller's list so it can be reused for
     * the next draw. A null or empty list does nothing.
     */
    public static void clearPolyLine(Map map, List<MapPolyline> mapPolylineList) {
        if(mapPolylineList != null && mapPolylineList.size() > 0) {
            for (MapPolyline mP: mapPolylineList) {
                map.removeMapObject(mP);
            }
            mapPolylineList.clear();
        }

    }

    /**
     * Needs at least two points, or it returns null. The outline keeps the red, green and blue of
     * color with alpha 100 of 255. The fill is transparent, so only a 40-pixel border shows. Any
     * exception is logged and gives null.
     */
    public static MapPolygon drawPolygon(Map map, int color, GeoPolygon polygon) {
        if (polygon == null || polygon.getNumberOfPoints() < 2) {
            return null;
        }

        try {
            MapPolygon mapPolygon = new MapPolygon();
            mapPolygon.setGeoPolygon(polygon);
            mapPolygon.setLineColor(Color.argb(100, Color.red(color), Color.green(color), Color.blue(color)));
            mapPolygon.setLineWidth(40);
            mapPolygon.setFillColor(Color.TRANSPARENT);
            map.addMapObject(mapPolygon);
            return mapPolygon;
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e("drawPolygon: Exception: " + e.getMessage());
        }

        return null;
    }

    public static MapMarker addDestinationAnnotation(Map map, Location destination) {
        Timber.e("addDestinationAnnotation");
        // Uses the fixed id "spark_dest_id", which removeCarParks skips, so the destination marker
        // survives car park removal.
        DestinationAnnotation destinationAnnotation = new DestinationAnnotation("spark_dest_id", destination);
        return addAnnotation(map, destinationAnnotation);
    }

    /**
     * Marks the lot equal to destinationParkingLot as selected, so destinationParkingLot must be
     * non-null. With a null map nothing is added and an empty list is returned.
     */
    @Deprecated
    public static ArrayList<MapMarker> addParkingLotsList(Context context, Map map, List<ParkingLot> parkingLotList,
                                                          ParkingLot destinationParkingLot) {
        ArrayList<MapMarker> markerArrayList = Lists.newArrayList();
        if (map != null) {
            int index = 0;
            for (ParkingLot parkingLot : parkingLotList) {
                boolean isSelected = false;
                if (destinationParkingLot.equals(parkingLot)) {
                    isSelected = true;
                }
                MapMarker mapMarker = getParkingLotAnnotation(context, parkingLot, index, isSelected);
                markerArrayList.add(mapMarker);
                map.addMapObject(mapMarker);
                index++;
            }
        }

        return markerArrayList;
    }

    @Deprecated
    public static void removeParkingLotsList(Map map, List<MapMarker> markerArrayList) {
        for (MapMarker mapMarker : markerArrayList
                ) {
            removeMapObject(map, mapMarker);
        }
    }

    /**
     * Only takes markers off the map; every entry stays in carParkIdToMapMarkerMap, including the
     * skipped destination entry.
     */
    public static void removeCarParks(java.util.Map<String, MapMarker> carParkIdToMapMarkerMap, Map map) {
        for (String id : carParkIdToMapMarkerMap.keySet()) {
            if (!id.equals("spark_dest_id")) {
                HereMapModel.removeMapObject(map, carParkIdToMapMarkerMap.get(id));
            }
        }
    }

    public static MapMarker addCarParkAnnotation(Context context, SparkAnnotation annotation, Map map) {
        try {
            // The tag must be a String; any other type throws ClassCastException, which the catch
            // below turns into a null result. A null or empty price skips the drawing, and the
            // icon is only anchored and added.
            String price = (String) annotation.getTag();

            if (!TextUtils.isEmpty(price)) {
                Bitmap bmp = annotation.getBitmapIcon();

                // getConfig can return null for some bitmaps, and ARGB_8888 is used for the copy
                // in that case.
                Bitmap.Config bitmapConfig = bmp.getConfig();
                if (bitmapConfig == null) {
                    bitmapConfig = Bitmap.Config.ARGB_8888;
                }

                // Canvas needs a mutable bitmap, so the text goes onto a mutable copy, which then
                // replaces the annotation's icon through setBitmapIcon.
                bmp = bmp.copy(bitmapConfig, true);

                Canvas canvas = new Canvas(bmp);

                // Scales sizes by the system display density rather than by the passed context's
                // resources.
                final float scale = Resources.getSystem().getDisplayMetrics().density;
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

                //bold text
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                float canvasWidth = (float) bmp.getWidth();
                RectF rectF = null;
                float[] textSizes = new float[2];

                // textSizes[0] divides the text width for horizontal placement, textSizes[1] the height for vertical placement
                switch (price) {
                    case "1":
                        textSizes[0] = annotation.isSelected() ? 1.0F : 0.75F;
                        break;
                    case "2":
                        textSizes[0] = annotation.isSelected() ? 1.6F : 1.15F;
                        break;
                    case "3":
                        textSizes[0] = annotation.isSelected() ? 1.6F : 1.15F;
                        break;
                    case "4":
                        textSizes[0] = annotation.isSelected() ? 1.5F : 1.05F;
                        break;
                    case "5":
                        textSizes[0] = annotation.isSelected() ? 1.5F : 1.05F;
                        break;
                    case "6":
                        textSizes[0] = annotation.isSelected() ? 1.5F : 1.05F;
                        break;
                    case "7":
                        textSizes[0] = annotation.isSelected() ? 1.7F : 1.15F;
                        break;
                    case "8":
                        textSizes[0] = annotation.isSelected() ? 1.5F : 1.15F;
                        break;
                    default:
                        textSizes[0] = annotation.isSelected() ? 1.6F : 1.15F;
                }

                // Both branches place the text box on both axes from 20% of the width, less a
                // margin, to 40% of the width. With width 100 and density 2, the selected margin
                // of 3 gives edges 14 to 40 and centre 27; the unselected margin of 2 gives 16 to
                // 40 and centre 28.
                if (annotation.isSelected()) {
                    textPaint.setColor(ContextCompat.getColor(context, R.color.color_back_6));

                    float hotSpotXPercentage = 0.2f; //Used for Canvas mapping
                    float barMarginHorizontal = 3.0F;
                    rectF = new RectF(canvasWidth * hotSpotXPercentage - barMarginHorizontal * scale,
                            canvasWidth * hotSpotXPercentage - barMarginHorizontal * scale,
                            canvasWidth * 0.4f,
                            canvasWidth * 0.4f);
                    textPaint.setTextSize((int) (14 * scale)); //14sp for 1-2 digits text

                    textSizes[1] = 1.3F;
                } else {
                    textPaint.setColor(ContextCompat.getColor(context, R.color.color_back_12));

                    float hotSpotXPercentage = 0.2f; //Used for Canvas mapping
                    float barMarginHorizontal = 2.0F;
                    rectF = new RectF(canvasWidth * hotSpotXPercentage - barMarginHorizontal * scale,
                            canvasWidth * hotSpotXPercentage - barMarginHorizontal * scale,
                            canvasWidth * 0.4f,
                            canvasWidth * 0.4f);
                    textPaint.setTextSize((int) (12 * scale)); //12sp for 1-2 digits text
                    textSizes[1] = 1.8F;
                }

                Rect textBounds = new Rect();
                textPaint.getTextBounds(price, 0, price.length(), textBounds);
                // x is the centre minus the text width divided by textSizes[0], and the baseline
                // is the centre plus the text height divided by textSizes[1]. For a selected "2"
                // on the 100-wide icon at density 2, with text 20 by 10: 27 - 20/1.6 = 14.5 for x,
                // and 27 + 10/1.3 ≈ 34.7 for the baseline.
                canvas.drawText(price, rectF.centerX() - textBounds.width() / textSizes[0], rectF.centerY() + textBounds.height() / textSizes[1], textPaint);


                annotation.setBitmapIcon(bmp);
            }


            // Anchors the marker at its horizontal centre and 80% down the icon; addAnnotation
            // converts this ratio into pixels.
            annotation.setAnchorRatio(new PointF(0.5f, 0.8f));
            return addAnnotation(map, annotation);

        } catch (Exception e) {
            Timber.e("addCarParkAnnotation: Exception: " + e);
            e.printStackTrace();
        }

        return null;
    }

    public static SparkAnnotation getCarParkAnnotation(ParkingLot parkingLot) {
        // Starts unselected, with the default car park drawable and no bitmap.
        return new CarParkAnnotation(parkingLot.getModelID(), parkingLot.getLocation(), R.drawable.carpark_map, false);
    }


    @Deprecated
    public static MapMarker getParkingLotAnnotation(Context context, ParkingLot parkingLot, int index, boolean isSelected) {
        Timber.e("getParkingLotAnnotation");
        MapMarker mapMarker = new MapMarker();

        // If setImageResource throws IOException, the later setters are skipped and the marker is
        // still returned, with no icon, description or coordinate set.
        try {
            Image parkingLotImage = new Image();
            ImageUtils imageUtils = new ImageUtils(context);
            int resourceId = imageUtils.getLocalGraphicResourceDrawable(parkingLot.getOwner(), LocalGraphicResource.OWNER_PIN);
            parkingLotImage.setImageResource(resourceId);

            mapMarker.setIcon(parkingLotImage);
            mapMarker.setDescription(parkingLot.getModelID());
            mapMarker.setCoordinate(new GeoCoordinate(parkingLot.getLat(), parkingLot.getLon()));
            mapMarker.setZIndex(15);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return mapMarker;
    }

    @Deprecated
    public static void updateCurrentPositionIndicator(Map map, int resourceId) {
    }


    static public void updateCurrentPositionIndicator(AndroidXMapFragment mapFragment, int resourceId) {

        // Returns early when the fragment has no position indicator. Both exception types are only
        // logged, and a failed image load leaves the current indicator marker in place.
        if (mapFragment.getPositionIndicator() == null) {
            return;
        }

        try {
            Image parkingLotImage = new Image();
            parkingLotImage.setImageResource(resourceId);
            mapFragment.getPositionIndicator().setMarker(parkingLotImage);
            // Z index 45 is higher than the 15 given to parking lot markers by
            // getParkingLotAnnotation.
            mapFragment.getPositionIndicator().setZIndex(45);
        } catch (IOException e) {
            Timber.e("updateCurrentPositionIndicator: IOException: " + e.getMessage());
        } catch (Exception e) {
            Timber.e("updateCurrentPositionIndicator: Exception: " + e.getMessage());
        }
    }

    @Deprecated
    static public Bitmap drawPriceToParkingLotIcon(Context context, int iconRes, String ch, boolean isFree) {
        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap icon = BitmapFactory.decodeResource(resources,
                iconRes);
        Bitmap.Config bitmapConfig = icon.getConfig();
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        icon = icon.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(icon);
       /* Map marker text */
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // When isFree, the text argument is replaced by the localized free-price string and drawn
        // in green.
        if(isFree) {
            textPaint.setColor(ActivityCompat.getColor(context, R.color.availability_green));
            ch = context.getString(R.string.parking_lot_list_price_free);
        } else {
            textPaint.setColor(Color.WHITE);
        }
        textPaint.setTextSize((int) (10 * scale));
        textPaint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
       /* Map marker background */
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        Rect textRect = new Rect();
        textPaint.getTextBounds(ch, 0, ch.length(), textRect);
        // Places the label near the top-right corner. For an icon of width 100 at density 2 with
        // text 20 by 10: x = 100 - 20 - 16 = 64, padding is 4, and the oval is (60, 4, 88, 24)
        // with centre (74, 14). The text starts at 74 - 10 = 64 with its baseline at 14 + 5 = 19.
        // The divisions by 2 are integer divisions.
        int x = (int) (icon.getWidth() - textRect.width() - 8 * scale);
        int y = textRect.height();
        int padding = (int) (2f * scale);
        RectF textOvalRect = new RectF(x - padding,
                y - textRect.height() + padding,
                x + textRect.width() + padding,
                y + textRect.height() + padding
        );
        canvas.drawOval(
                textOvalRect,
                paint
        );

        canvas.drawText(ch, textOvalRect.centerX() - textRect.width() / 2, textOvalRect.centerY() + textRect.height() / 2, textPaint);

        return icon;
    }

    @Deprecated
    static public Bitmap addTextToImage(Context context, int iconRes, String ch) {
        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap icon = BitmapFactory.decodeResource(resources,
                iconRes);
        Bitmap.Config bitmapConfig = icon.getConfig();
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        icon = icon.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(icon);
       /* Map marker text */
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setColor(Color.WHITE);

        textPaint.setTextSize((int) (10 * scale));
        textPaint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
       /* Map marker background */
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        Rect textRect = new Rect();
        textPaint.getTextBounds(ch, 0, ch.length(), textRect);
        int x = (int) (icon.getWidth() - textRect.width() - 8 * scale);
        int y = textRect.height();
        int padding = (int) (2f * scale);
        RectF textOvalRect = new RectF(x - padding,
                y - textRect.height() + padding,
                x + textRect.width() + padding,
                y + textRect.height() + padding
        );
        canvas.drawOval(
                textOvalRect,
                paint
        );

        canvas.drawText(ch, textOvalRect.centerX() - textRect.width() / 2, textOvalRect.centerY() + textRect.height() / 2, textPaint);

        return icon;
    }


    /*
     * -----------------------
     * Marker Draws functions
     * -----------------------
     */
    public static MapMarker addAnnotation(Map map, SparkAnnotation sparkAnnotation) {
        // A bitmap set on the annotation takes precedence over its resource id. An IOException
        // while loading the image gives null; other exceptions reach the caller.
        try {
            MapMarker mapMarker = new MapMarker();

            Image mapImage = new Image();
            if (sparkAnnotation.hasBitmap()) {
                mapImage.setBitmap(sparkAnnotation.getBitmapIcon());
            } else {
                mapImage.setImageResource(sparkAnnotation.getIconRes());
            }
            mapMarker.setIcon(mapImage);

            PointF anchorRatio = sparkAnnotation.getAnchorRatio();
            if (anchorRatio != null) {
                // Converts the ratio into pixels of the loaded image, so 0.5 and 0.8 on a 60 by 80
                // icon give anchor (30, 64). Without a ratio no anchor is set here.
                mapMarker.setAnchorPoint(new PointF(anchorRatio.x * mapImage.getWidth(), anchorRatio.y * mapImage.getHeight()));
            }

            GeoCoordinate coordinate = new GeoCoordinate(sparkAnnotation.getLocation().getLatitude(),
                    sparkAnnotation.getLocation().getLongitude());
            mapMarker.setCoordinate(coordinate);
            mapMarker.setDescription(sparkAnnotation.getModelId());

            mapMarker.setZIndex(sparkAnnotation.getzIndex());

            map.addMapObject(mapMarker);

            return mapMarker;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Remove object from Here Map view
     *
     * @param map       HereMapView
     * @param mapObject Object to remove
     */
    public static void removeMapObject(Map map, MapObject mapObject) {
        map.removeMapObject(mapObject);
    }

    public static void removeMapOverlay(Map map, MapOverlay mapOverlay) {
        map.removeMapOverlay(mapOverlay);
    }

    /**
     * Converts the locations through HereMapUtils and sets only the fill colour before adding the
     * polygon to the map.
     */
    public static MapPolygon addPolygon(Map map, List<Location> locations, int transparentWhiteColor) {
        GeoPolygon geoPolygon = new GeoPolygon(HereMapUtils.convertLocationArrayToGeoCoordinateArray(locations));

        MapPolygon mapPolygon = new MapPolygon(geoPolygon);
        mapPolygon.setFillColor(transparentWhiteColor);
        map.addMapObject(mapPolygon);

        return mapPolygon;
    }

    /**
     * Unlike the list form of clearPolyLine, this leaves the caller's list unchanged, so it still
     * holds the removed objects.
     */
    public static void clearMapObjects(Map map, List<MapObject> mapObjects) {
        if(mapObjects != null && mapObjects.size() > 0) {
            for(MapObject mapObject : mapObjects) {
                map.removeMapObject(mapObject);
            }
        }
    }

    /**
     * Places the view as an overlay at the annotation's location; the returned overlay is what
     * removeMapOverlay needs later.
     */
    public static MapOverlay addCarParkOverlayAnnotation(View view, Map map, SparkAnnotation sparkAnnotation) {
        GeoCoordinate coordinate = new GeoCoordinate(sparkAnnotation.getLocation().getLatitude(),
                sparkAnnotation.getLocation().getLongitude());

        MapOverlay mapOverlay = new MapOverlay(view, coordinate);

        MapMarker mapMarker = new MapMarker(10.2f);

        map.addMapOverlay(mapOverlay);

        return mapOverlay;
    }

    public static boolean updateCarParkOverlay(Context context, MapOverlay mapOverlay, SparkAnnotation sparkAnnotation) {
        return false;
    }

    /**
     * Sets the zoom without animation, which changes the map itself. It then measures the ground
     * distance covered by 300 screen pixels straight down from a fixed coordinate and divides it
     * by 300. The result is only logged.
     */
    public static void printMetersPerPixel(Map map, float zoomLevel) {
        map.setZoomLevel(zoomLevel, Map.Animation.NONE);


        GeoCoordinate geoCoordinate1 = new GeoCoordinate(32.0852999,34.7817676);
        Map.PixelResult pixelResult = map.projectToPixel(geoCoordinate1);
        PointF pointF = pixelResult.getResult();
        pointF.y += 300;
        GeoCoordinate geoCoordinate2 = map.pixelToGeo(pointF);

        // For example, 600 metres over 300 pixels gives 2 metres per pixel.
        double meterPerPixel = geoCoordinate1.distanceTo(geoCoordinate2) / 300;

        Timber.d(String.format("meter per pixel value = %f zoomLevel= %f", meterPerPixel, zoomLevel));
    }

}
