package spark.app.background.database;

/**
 * How car parks are ranked for the user. The ordinal is what the settings store, as text, under
 * select_parking_lot_preferred_from_list.
 */
public enum RecommendationPriority {
    CHEAPEST,
    CLOSEST
}
