package spark.app.pojos.local.annotations;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.location.Location;

/**
 * A marker the app asks a map to show: where, with which icon (a drawable or a bitmap), how it
 * is anchored and stacked, and which model it stands for.
 */
public class SparkAnnotation {

    public enum AnnotationType {
        PARKING_LOT, DESTINATION
    }

    /**
     * The hash of the model id, so annotations for the same model share it.
     */
    private final int id;
    private final String modelId;
    private Location location;
    private int iconRes;
    private Bitmap bitmapIcon;
    /**
     * The icon point on the location, as fractions of the icon's width and height. Null leaves
     * the map's default.
     */
    private PointF anchorRatio;
    private int zIndex;
    private boolean selected;
    private Object tag;
    private AnnotationType type;

    public SparkAnnotation(String modelId) {
        this.modelId = modelId;
        this.id = modelId != null ? modelId.hashCode() : 0;
    }

    public SparkAnnotation(String modelId, Location location, int zIndex, int iconRes) {
        this(modelId);
        this.location = location;
        this.zIndex = zIndex;
        this.iconRes = iconRes;
    }

    public int getId() {
        return id;
    }

    public String getModelId() {
        return modelId;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public Bitmap getBitmapIcon() {
        return bitmapIcon;
    }

    public void setBitmapIcon(Bitmap bitmapIcon) {
        this.bitmapIcon = bitmapIcon;
    }

    public boolean hasBitmap() {
        return bitmapIcon != null;
    }

    public PointF getAnchorRatio() {
        return anchorRatio;
    }

    public void setAnchorRatio(PointF anchorRatio) {
        this.anchorRatio = anchorRatio;
    }

    public int getzIndex() {
        return zIndex;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public AnnotationType getType() {
        return type;
    }

    public void setType(AnnotationType type) {
        this.type = type;
    }
}
