package spark.app.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import spark.app.pojos.local.LocalGraphicResource;

public class ImageUtils {

    private Context context;

    public ImageUtils(Context context) {
        // The application context is kept so that no Activity is held by this object.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the drawable resource id that matches the given id in the items array of a LocalGraphicResource.
     * If the id is empty or no match is found, the default drawable is returned.
     *
     * @param itemId - id to look up in the items array (case insensitive)
     * @param localGraphicResource - holds the items array, the drawables array and the default drawable
     * @return - a drawable resource id
     */
    public int getLocalGraphicResourceDrawable(String itemId, LocalGraphicResource localGraphicResource){
        int res = localGraphicResource.getDefaultDrawable();

        if (TextUtils.isEmpty(itemId)) return res;

        // The items array and the drawables array are matched by index, so both must have the same
        // order and length.
        TypedArray ta = context.getResources().obtainTypedArray(localGraphicResource.getDrawablesArray());
        String[] itemIds = context.getResources().getStringArray(localGraphicResource.getItemsArray());


        // The first case-insensitive match wins. A drawable entry without a resource id also
        // yields the default.
        for (int i = 0; i < itemIds.length; i++)
            if (itemIds[i].equalsIgnoreCase(itemId)) {
                res = ta.getResourceId(i, res);
                break;
            }
        // The TypedArray must be recycled after use.
        ta.recycle();

        return res;
    }
}
