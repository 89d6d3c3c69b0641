package spark.app.pojos.local;

import spark.app.parking.R;

/**
 * Pictures kept in the app for things the server names by id: parking lot owners and credit card
 * types. The items array holds the ids and the drawables array their pictures, in the same order;
 * the default drawable is for an id not in the list.
 */
public enum LocalGraphicResource {
    OWNER_ICON(R.array.owner_ids, R.array.owner_icons, R.drawable.owner_icon_default),
    OWNER_PIN(R.array.owner_ids, R.array.owner_pins, R.drawable.owner_pin_default),
    CREDIT_CARD_SMALL(R.array.credit_card_types, R.array.credit_card_small_icons, R.drawable.credit_card_small_default),
    CREDIT_CARD_BIG(R.array.credit_card_types, R.array.credit_card_big_icons, R.drawable.credit_card_big_default);

    private final int itemsArray;
    private final int drawablesArray;
    private final int defaultDrawable;

    LocalGraphicResource(int itemsArray, int drawablesArray, int defaultDrawable) {
        this.itemsArray = itemsArray;
        this.drawablesArray = drawablesArray;
        this.defaultDrawable = defaultDrawable;
    }

    public int getItemsArray() {
        return itemsArray;
    }

    public int getDrawablesArray() {
        return drawablesArray;
    }

    public int getDefaultDrawable() {
        return defaultDrawable;
    }
}
