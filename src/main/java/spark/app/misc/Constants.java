/*
 * Holds the shared constants of the app: names for screens and subscreens, with an older legacy
 * name for many of them, strings for reading incoming intents and links, event names with their
 * parameter keys and values, two result codes and a distance limit. Every value is a public static
 * final field inside nested static classes, so callers reach it by its full path, for example
 * Constants.Events.Nav.USER_PARKED. Each field is a compile-time constant, so Java copies its
 * value into every class that reads it, and a changed value only takes effect in classes that are
 * recompiled. Several nested class names repeat at different depths (DL, Params, Values, Opngo,
 * OS, Legacy), so code that imports one by its simple name must qualify the other.
 */
package spark.app.misc;

/**
 * Final with a private constructor, so the outer class can be neither subclassed nor instantiated
 * and serves only as a namespace for its nested classes.
 */
public final class Constants {

    /**
     * Held as a String rather than a number, so it can be compared with or used in place of other
     * phone-number text directly, with no parsing and no risk of overflowing an int.
     */
    public static final String DEFAULT_PHONE_NUMBER = "330111111111";

    /**
     * Blocks instantiation from outside; nothing in this class needs an instance, since every
     * member is static.
     */
    private Constants(){}

    /**
     * Names for parts of a screen, one field per subscreen, grouped by the comments below. Most
     * values repeat their field's name but not all do, so code should compare against the field
     * itself rather than a string typed by hand. Every subscreen here has a matching entry in the
     * nested Legacy class.
     */
    public static class Subscreens {

        // Main subscreens
        public static final String SUBSCREEN_SELECT_DESTINATION =   "SUBSCREEN_SELECT_DESTINATION";
        /**
         * Has its own value here, although its legacy counterpart shares one value with the
         * destination selection subscreen.
         */
        public static final String SUBSCREEN_START_SEARCH =         "SUBSCREEN_START_SEARCH";
        public static final String SUBSCREEN_CAR_PARKS_INFO =       "SUBSCREEN_CAR_PARKS_INFO";
        public static final String SUBSCREEN_CAR_PARK_INFO =        "SUBSCREEN_CAR_PARK_INFO";
        public static final String SUBSCREEN_CAR_PARK_IMAGE =       "SUBSCREEN_CAR_PARK_IMAGE";
        public static final String SUBSCREEN_STREET_PARKING_INFO =  "SUBSCREEN_STREET_PARKING_INFO";
        public static final String SUBSCREEN_PEDESTRIAN_NAVIGATION ="SUBSCREEN_PEDESTRIAN_NAVIGATION";
        public static final String SUBSCREEN_PARKING_INFO =         "SUBSCREEN_PARKING_INFO";
        public static final String SUBSCREEN_RECOMMENDATION_INFO =  "SUBSCREEN_RECOMMENDATION_INFO";
        public static final String SUBSCREEN_FAQ =                  "SUBSCREEN_FAQ";

        // On street parking subscreens
        public static final String SUBSCREEN_ONSTREET_PAYMENT =             "SCREEN_ONSTREET_PAYMENT";
        public static final String SUBSCREEN_ONSTREET_TIME_EXTENSION =      "SUBSCREEN_ONSTREET_TIME_EXTENSION";
        public static final String SUBSCREEN_ONSTREET_CONFIRM_LOCATION =    "SCREEN_ONSTREET_CONFIRM_LOCATION";
        public static final String SUBSCREEN_ONSTREET_ACTIVE_SESSIONS =     "SCREEN_ONSTREET_ACTIVE_SESSIONS";
        public static final String SUBSCREEN_ONSTREET_SESSION =             "SCREEN_ONSTREET_SESSION";

        // Reservation subscreens
        public static final String SUBSCREEN_NEW_RESERVATION =          "SUBSCREEN_NEW_RESERVATION";
        public static final String SUBSCREEN_NEW_RESERVATION_DETAILS =  "SUBSCREEN_NEW_RESERVATION_DETAILS";
        public static final String SUBSCREEN_EXISTING_RESERVATION_DETAILS = "SUBSCREEN_EXISTING_RESERVATION_DETAILS";

        // Settings subscreens
        public static final String SUBSCREEN_CAR_PARK_ACCESS_TYPE = "SUBSCREEN_CAR_PARK_ACCESS_TYPE";
        public static final String SUBSCREEN_PARKING_RESTRICTIONS = "SUBSCREEN_PARKING_RESTRICTIONS";


        /**
         * Gives each subscreen an older name, linked to the modern field only by a matching field
         * name; nothing in the code ties the two together. Several fields share one value, so the
         * mapping from modern to legacy name is many-to-one, and a legacy name cannot be turned
         * back into a single subscreen.
         */
        public static class Legacy {
            public static final String LEGACY_SUBSCREEN_SELECT_DESTINATION =    "FG_SEARCH_ADDRESS_SCREEN";
            /**
             * Same value as the field above, so the destination selection and start search
             * subscreens report under one legacy name.
             */
            public static final String LEGACY_SUBSCREEN_START_SEARCH =          "FG_SEARCH_ADDRESS_SCREEN";
            /**
             * This value is shared by six fields in this class: the car park list, single car
             * park, car park image, street parking, parking and recommendation subscreens.
             */
            public static final String LEGACY_SUBSCREEN_CAR_PARKS_INFO =        "FG_ROUTE_INFO_SCREEN";
            public static final String LEGACY_SUBSCREEN_CAR_PARK_INFO =         "FG_ROUTE_INFO_SCREEN";
            public static final String LEGACY_SUBSCREEN_CAR_PARK_IMAGE =        "FG_ROUTE_INFO_SCREEN";
            public static final String LEGACY_SUBSCREEN_STREET_PARKING_INFO =   "FG_ROUTE_INFO_SCREEN";
            /**
             * Unlike its neighbours, pedestrian navigation keeps a legacy name of its own.
             */
            public static final String LEGACY_SUBSCREEN_PEDESTRIAN_NAVIGATION = "FG_PEDESTRIAN_NAVIGATION_SCREEN";
            public static final String LEGACY_SUBSCREEN_PARKING_INFO =          "FG_ROUTE_INFO_SCREEN";
            public static final String LEGACY_SUBSCREEN_RECOMMENDATION_INFO =   "FG_ROUTE_INFO_SCREEN";

            /**
             * This field has the same simple name as the FAQ field in the enclosing Subscreens
             * class; inside Legacy the bare name means this one, so outside code must write
             * Subscreens.SUBSCREEN_FAQ or Subscreens.Legacy.SUBSCREEN_FAQ to pick which value it
             * gets.
             */
            public static final String SUBSCREEN_FAQ =                          "FG_FAQ";

            public static final String LGEACY_SUBSCREEN_ONSTREET_PAYMENT =          "FG_ON_STREET_PAYMENT";
            /**
             * The five on-street fields each map to a distinct legacy value, so these subscreens
             * stay distinguishable under their older names.
             */
            public static final String LEGACY_SUBSCREEN_ONSTREET_TIME_EXTENSION =   "FG_ON_STREET_TIME_EXTENSION";
            public static final String LEGACY_SUBSCREEN_ONSTREET_CONFIRM_LOCATION = "FG_ON_STREET_CONFIRM_ZONE";
            public static final String LEGACY_SUBSCREEN_ONSTREET_ACTIVE_SESSIONS =  "FG_ON_STREET_ACTIVE_SESSIONS";
            public static final String LEGACY_SUBSCREEN_ONSTREET_SESSION =          "FG_ON_STREET_SHOW_SESSION";

            /**
             * The three reservation fields also map to three distinct legacy values.
             */
            public static final String LEGACY_SUBSCREEN_NEW_RESERVATION =                   "FG_BOOKING_NEW_BOOKING";
            public static final String LEGACY_SUBSCREEN_NEW_RESERVATION_DETAILS =           "FG_BOOKING_OREDER";
            public static final String LEGACY_SUBSCREEN_EXISTING_RESERVATION_DETAILS =      "FG_BOOKING_DETAILS";

            /**
             * The two settings subscreens keep distinct legacy names as well.
             */
            public static final String LEGACY_SUBSCREEN_CAR_PARK_ACCESS_TYPE =              "FG_PARKING_ACCESS_TYPE_ON_BOARDING";
            public static final String LEGACY_SUBSCREEN_PARKING_RESTRICTIONS =              "FG_PARKING_RESTRICTIONS";
        }

    }

    /**
     * Names for top-level screens, in the same style as Subscreens: every value here equals its
     * field name, and the nested Legacy class gives older names for some of them.
     */
    public static class Screens {

        // Top level screens
        public static final String SCREEN_MAIN  =           "SCREEN_MAIN";
        public static final String SCREEN_NAVIGATION =      "SCREEN_NAVIGATION";
        public static final String SCREEN_END_OF_NAVIGATION = "SCREEN_END_OF_NAVIGATION";
        public static final String SCREEN_SPLASH =          "SCREEN_SPLASH";
        public static final String SCREEN_AFFAIR =          "SCREEN_AFFAIR";
        public static final String SCREEN_ONBOARDING =      "SCREEN_ONBOARDING";
        public static final String SCREEN_FIND_PARKING =    "SCREEN_FIND_PARKING";
        public static final String SCREEN_PARKING_GUIDE =   "SCREEN_PARKING_GUIDE";
        public static final String SCREEN_RESULTS =         "SCREEN_RESULTS";
        public static final String SCREEN_PAYMENT_OPTIONS = "SCREEN_PAYMENT_OPTIONS";
        public static final String SCREEN_PAY_ONSTREET =    "SCREEN_PAY_ONSTREET";
        public static final String SCREEN_RESERVE_PARKING = "SCREEN_RESERVE_PARKING";
        public static final String SCREEN_SETTINGS =        "SCREEN_SETTINGS";

        /**
         * One of the screens that does have a legacy name, alongside find parking, navigation, end
         * of navigation, results, payment options, on-street payment, reservation and settings.
         */
        public static final String SCREEN_WHERE_IS_MY_CAR = "SCREEN_WHERE_IS_MY_CAR";

        // Opngo screens
        public static final String SCREEN_OPNGO_SIGN_IN =               "SCREEN_OPNGO_SIGN_IN";
        public static final String SCREEN_OPNGO_SIGN_UP =               "SCREEN_OPNGO_SIGN_UP";
        public static final String SCREEN_OPNGO_FORGOT_PASSWORD =       "SCREEN_OPNGO_FORGOT_PASSWORD";
        public static final String SCREEN_OPNGO_CONTINUE_REGISTRATION = "SCREEN_OPNGO_CONTINUE_REGISTRATION";
        public static final String SCREEN_OPNGO_ADD_PHONE =             "SCREEN_OPNGO_ADD_PHONE";
        public static final String SCREEN_OPNGO_ADD_VEHICLE =           "SCREEN_OPNGO_ADD_VEHICLE";
        public static final String SCREEN_OPNGO_ADD_CARD =              "SCREEN_OPNGO_ADD_CARD";
        public static final String SCREEN_OPNGO_EDIT_ACCOUNT =          "SCREEN_OPNGO_EDIT_ACCOUNT";
        public static final String SCREEN_OPNGO_TERMS_OF_USE =          "SCREEN_OPNGO_TERMS_OF_USE";
        public static final String SCREEN_OPNGO_UNSIGNED =              "SCREEN_OPNGO_UNSIGNED";
        public static final String SCREEN_OPNGO_MENU =                  "SCREEN_OPNGO_MENU";
        public static final String SCREEN_OPNGO_HISTORY_LIST =          "SCREEN_OPNGO_HISTORY_LIST";
        public static final String SCREEN_OPNGO_HISTORY_ITEM =          "SCREEN_OPNGO_HISTORY_ITEM";
        public static final String SCREEN_OPNGO_MY_CARDS =              "SCREEN_OPNGO_MY_CARDS";
        public static final String SCREEN_OPNGO_VIEW_CARD =             "SCREEN_OPNGO_VIEW_CARD";
        public static final String SCREEN_OPNGO_MY_VEHICLES =           "SCREEN_OPNGO_MY_VEHICLES";
        public static final String SCREEN_OPNGO_VIEW_VEHICLE =          "SCREEN_OPNGO_VIEW_VEHICLE";

        /**
         * Covers only some screens: main, splash, affair, onboarding and parking guide have no
         * legacy field, and neither do eight of the Opngo screens (add phone, menu, both history
         * screens, both card screens and both vehicle screens). Unlike the subscreen legacy names,
         * every value here is distinct, and none repeats a subscreen legacy value, so each legacy
         * screen name maps back to exactly one screen.
         */
        public static class Legacy {
            public static final String LEGACY_SCREEN_FIND_PARKING =         "FG_FIND";
            public static final String LEGACY_SCREEN_WHERE_IS_MY_CAR =      "FG_WHERE_MY_CAR";
            public static final String LEGACY_SCREEN_NAVIGATION =           "FG_NAVIGATION_SCREEN";
            public static final String LEGACY_SCREEN_END_OF_NAVIGATION =    "FG_USER_PARKED_SCREEN";
            public static final String LEGACY_SCREEN_RESULTS=               "FG_MAP_ACTIVITY";
            public static final String LEGACY_SCREEN_PAYMENT_OPTIONS =      "FG_PAYMENT_SCREEN";
            public static final String LEGACY_SCREEN_PAY_ONSTREET =         "FG_PAY";
            public static final String LEGACY_SCREEN_RESERVE_PARKING =      "FG_BOOK";
            public static final String LEGACY_SCREEN_SETTINGS =             "FG_SETTING_SCREEN";

            public static final String LEGACY_SCREEN_OPNGO_SIGN_IN =                "FG_REGISTRATION_SIGN_IN";
            public static final String LEGACY_SCREEN_OPNGO_SIGN_UP =                "FG_REGISTRATION_SIGN_UP";
            public static final String LEGACY_SCREEN_OPNGO_FORGOT_PASSWORD =        "FG_REGISTRATION_FORGOT_PASSWORD";
            public static final String LEGACY_SCREEN_OPNGO_EDIT_ACCOUNT =           "FG_OPNGO_EDIT_PROFILE";
            public static final String LEGACY_SCREEN_OPNGO_ADD_VEHICLE =            "FG_REGISTRATION_ADD_A_VEHICLE";
            public static final String LEGACY_SCREEN_OPNGO_ADD_CARD =               "FG_REGISTRATION_SET_A_CREDIT_CARD";
            public static final String LEGACY_SCREEN_OPNGO_UNSIGNED =               "FG_REGISTRATION_ON_BOARDING";
            public static final String LEGACY_SCREEN_OPNGO_TERMS_OF_USE =           "FG_TERMS_OF_USE";
            /**
             * The continue registration screen is the one Opngo screen whose legacy value is a
             * status name rather than a step name; it is still unique in this class.
             */
            public static final String LEGACY_SCREEN_OPNGO_CONTINUE_REGISTRATION =   "FG_REGISTRATION_STATUS";


        }
    }

    /**
     * Strings used with Android intents and URIs: an action, a path, host names, and in Params and
     * Values the keys and values carried with them. This class shares its simple name with
     * Events.DL, which holds event names instead, so the two must be told apart by their outer
     * class.
     */
    public static class DL {

        /**
         * Holds the same string as Android's Intent.ACTION_VIEW, so it can be compared with an
         * intent's action using equals.
         */
        public static final String ACTION_VIEW = "android.intent.action.VIEW";
        /**
         * Includes the leading slash, so it matches a path string taken as a whole, such as the
         * value Uri.getPath returns, rather than a single path segment.
         */
        public static final String PATH_3RD = "/3rd";
        /**
         * Host strings are lower case, and String.equals is case-sensitive, so a host compared
         * with these fields has to arrive in the same case to match.
         */
        public static final String HOST_BOOKING = "booking";
        public static final String HOST_NAVIGATION = "navigation";
        public static final String HOST_ONELINK = "polly.onelink.me";


        /**
         * Keys mix three styles: snake_case for the first group, camelCase for account and vehicle
         * fields, and short keys for a lot. Lookups by key are exact, so each key must be used as
         * written, including its case.
         */
        public static class Params {
            public static final String FIRST_LAUNCH = "is_first_launch";
            public static final String PROVIDER = "provider";
            public static final String STATUS = "af_status";

            public static final String EMAIL = "mail";
            public static final String PASSWORD = "password";
            public static final String FIRST_NAME = "firstName";
            public static final String LAST_NAME = "lastName";
            public static final String PHONE_NUMBER = "phoneNumber";
            public static final String VEHICLE_PLATE = "vehiclePlate";
            public static final String VEHICLE_NAME = "vehicleName";

            /**
             * The lot keys are short and generic, so the id key here is just the text id and could
             * collide with another parameter of that name carried alongside it.
             */
            public static final String LOT_ID = "id";
            public static final String LOT_LONGITUDE = "lon";
            /**
             * Longitude and latitude have separate keys declared next to each other; swapping the
             * two fields would swap the coordinates with no error raised.
             */
            public static final String LOT_LATITUDE = "lat";
            public static final String PARKING_START_TIME = "startTime";
            public static final String PARKING_DURATION = "duration";
        }

        /**
         * The two values differ in case, one capitalised and one all lower case, so a comparison
         * using equals must keep that exact spelling.
         */
        public static class Values {
            public final static String ORGANIC = "Organic";
            public final static String SPARKLY = "sparkly";
        }
    }

    /**
     * Names used when reporting events, grouped by area. Counters, Params and Values hold counter
     * names, parameter keys and parameter values, while each of the other nested classes holds the
     * event names for one area of the app.
     */
    public static class Events {

        /**
         * Counter names are lower snake_case ending in _counter, unlike the upper-case event names
         * elsewhere in Events, so the two kinds of string never coincide.
         */
        public static class Counters {
            // Global counters
            public static final String USAGE =              "usage_counter";
            public static final String NAVIGATION =         "navigation_counter";
            public static final String PARKING =            "parking_counter";
            public static final String BOOKING =            "booking_counter";
            public static final String ON_STREET =          "on_street_counter";
        }



        /**
         * Parameter keys sent with events; each value here equals its field name. Several keys
         * have their allowed values listed under a matching heading in Values, for example
         * FLOW_TYPE with SCREEN and POPUP, CLIENT_TYPE with VISITOR and RESIDENT, and
         * NAVIGATION_TYPE with the three navigation type values.
         */
        public static class Params {

            // Global params
            public static final String TYPE =                   "TYPE";
            public static final String SESSION_ID =             "SESSION_ID";
            public static final String TIMESTAMP =              "TIMESTAMP";
            public static final String STATE =                  "STATE";
            /**
             * Values listed under the flow type heading in Values are SCREEN and POPUP.
             */
            public static final String FLOW_TYPE =              "FLOW_TYPE";
            /**
             * Values listed under the client type heading in Values are VISITOR and RESIDENT.
             */
            public static final String CLIENT_TYPE =            "CLIENT_TYPE";

            // App related params
            public static final String PLATFORM =               "PLATFORM";
            public static final String REGISTER_SOURCE =        "REGISTER_SOURCE";

            // Navigation type params
            public static final String NAVIGATION_TYPE =        "NAVIGATION_TYPE";

            // Car parks's related params
            public static final String PARKING_SERVICE =        "PARKING_SERVICE";
            public static final String SORT_INDEX =             "SORT_INDEX";
            public static final String PRICE =                  "PRICE";
            public static final String DURATION =               "DURATION";
            public static final String DIRECT_ROUTE_LENGTH =    "DIRECT_ROUTE_LENGTH";
            public static final String SPARKLY_ROUTE_LENGTH =   "SPARKLY_ROUTE_LENGTH";
            public static final String PROBABILITY =            "PROBABILITY";
            public static final String RING_DURATION_TIME =     "RING_DURATION_TIME";
            public static final String PROBABILITY_CONFIDENCE = "PROBABILITY_CONFIDENCE";
            /**
             * Separate from both WALKING_DISTANCE_FROM_CAR_PARK and ROUNDED_WALKING_DISTANCE, so
             * the three walking distances are reported under three different keys.
             */
            public static final String WALKING_DISTANCE =       "WALKING_DISTANCE";
            public static final String CAR_PARK_COST =          "CAR_PARK_COST";
            public static final String BIG_PRICE =              "BIG_PRICE";
            public static final String BIG_DURATION =           "BIG_DURATION";
            public static final String STREET_ROUTE_AVAILABLE = "STREET_ROUTE_AVAILABLE";

            /**
             * Besides the three values named at the end of this line, Values also lists
             * NO_RECOMMENDATION under the same heading.
             */
            public static final String WHISPER_RECOMMENDATION = "WHISPER_RECOMMENDATION";   //IDEAL/ CHEAPEST/ CLOSEST
            /**
             * Values listed under the whisper type heading in Values are POLLY and OTHER.
             */
            public static final String WHISPER_TYPE =           "WHISPER_TYPE";
            public static final String AERIAL_DISTANCE_TO_DESTINATION = "AERIAL_DISTANCE_TO_DESTINATION";
            public static final String PARKING_LOT_ROUTE_LENGTH = "PARKING_LOT_ROUTE_LENGTH";
            public static final String ROUNDED_WALKING_DISTANCE = "ROUNDED_WALKING_DISTANCE"; //Distance from car park to destination

            // navigation related params
            public static final String NEW_DISPLAY =            "NEW_DISPLAY";
            public static final String FROM_NAVIGATION =        "FROM_NAVIGATION";

            //results screen related params
            public static final String SHOW =                   "SHOW";
            /**
             * A different key from WALKING_DISTANCE above, so a report that sends both carries two
             * separate entries rather than one overwriting the other.
             */
            public static final String WALKING_DISTANCE_FROM_CAR_PARK =   "WALKING_DISTANCE_FROM_CAR_PARK";

            public static final String REASON =                 "REASON";

            public static final String CUSTOM =                 "CUSTOM";
            public static final String RESULTS =              "RESULTS";               //boolean if has results

        }

        /**
         * Values for the keys in Params, grouped by comments that name the key they belong to. The
         * last four (MAP, LIST, SIGN_UP and SIGN_IN) sit under no heading, so which key each one
         * is sent with is decided where it is used.
         */
        public static class Values {
            // Flow Type values
            public static final String SCREEN =             "SCREEN";
            public static final String POPUP =              "POPUP";

            // Client type values
            public static final String VISITOR =            "VISITOR";
            public static final String RESIDENT =           "RESIDENT";

            // Platform values
            public static final String ANDROID =            "Android";

            // Navigation type values
            public static final String PARKING_LOT =        "PARKING_LOT";
            /**
             * The navigation type values also read as labels, so one string such as PARKING_LOT
             * may appear both as a value here and in text elsewhere without clashing.
             */
            public static final String PARKING_LOT_OPNGO =  "PARKING_LOT_OPNGO";
            public static final String STREET_ROUTE =       "STREET_ROUTE";

            // Parking service values
            public static final String NO_CAR_PARK =      "NO_P_LOT";
            /**
             * Parking service values do not equal their field names: NO_CAR_PARK and CAR_PARK_FULL
             * are sent with P_LOT wording, so anyone searching reports should search for the
             * value, not the field name.
             */
            public static final String CAR_PARK_FULL =    "P_LOT_FULL";
            public static final String OPNGO =              "OPNGO";

            // Whisper recommendation values
            public static final String CHEAPEST =           "CHEAPEST";
            public static final String CLOSEST =            "CLOSEST";
            public static final String IDEAL =              "IDEAL";
            /**
             * Sent when none of the three recommendation values above applies.
             */
            public static final String NO_RECOMMENDATION =  "NO_RECOMMENDATION";

            // Whisper type values
            public static final String POLLY =              "POLLY";
            public static final String OTHER =              "OTHER";

            /**
             * MAP and LIST read as the two display modes of a results screen, but the code
             * attaches neither to a key here.
             */
            public static final String MAP =    "MAP";
            public static final String LIST =   "LIST";
            public static final String SIGN_UP = "SIGN_UP";
            public static final String SIGN_IN = "SIGN_IN";
        }

        /**
         * Event names with the same simple name as the top-level DL class; these two values are
         * event names, not keys or values taken from a link.
         */
        public static class DL {
            public static final String INSTALL_CONVERSION_DATA_LOADED = "INSTALL_CONVERSION_DATA_LOADED";
            public static final String INSTALL_CONVERSION_FAILURE = "INSTALL_CONVERSION_FAILURE";
        }

        /**
         * Each launch event value starts with APP_, so all three group together when reports are
         * sorted by name.
         */
        public static class Launch {
            public static final String FIRST_LAUNCH =   "APP_FIRST_LAUNCH";
            public static final String LAUNCH =         "APP_LAUNCH";
            public static final String UPDATED =        "APP_UPDATED";
        }

        /**
         * Each value is FIND_ followed by the field name, except FIND_PARKING_CLICK, whose name
         * already starts with FIND_; for example KEYBOARD_SEARCH_CLICK is sent as
         * FIND_KEYBOARD_SEARCH_CLICK.
         */
        public static class Find {
            public static final String FIND_PARKING_CLICK =                             "FIND_PARKING_CLICK";
            public static final String MAP_MY_LOCATION_CLICK =                          "FIND_MAP_MY_LOCATION_CLICK";
            public static final String GO_TO_MAP_DESTINATION_SELECTION_CLICK =          "FIND_GO_TO_MAP_DESTINATION_SELECTION_CLICK";
            public static final String DESTINATION_SELECTED_ON_MAP =                    "FIND_DESTINATION_SELECTED_ON_MAP";
            public static final String MAP_DESTINATION_SELECTION_MAP_PANNED =           "FIND_MAP_DESTINATION_SELECTION_MAP_PANNED";
            public static final String SEARCH_BAR_INITIAL_CLICK =                       "FIND_SEARCH_BAR_INITIAL_CLICK";
            public static final String KEYBOARD_SEARCH_CLICK =                          "FIND_KEYBOARD_SEARCH_CLICK";
            public static final String VOICE_SEARCH_IN_START_SEARCH_CLICK =             "FIND_VOICE_SEARCH_IN_START_SEARCH_CLICK";
            public static final String VOICE_SEARCH_IN_DESTINATION_SELECTION_CLICK =    "FIND_VOICE_SEARCH_IN_DESTINATION_SELECTION_CLICK";
            public static final String DESTINATION_SELECTED_FROM_SUGGESTIONS =          "FIND_DESTINATION_SELECTED_FROM_SUGGESTIONS";
            public static final String DESTINATION_SELECTED_FROM_RECENT_DESTINATIONS =  "FIND_DESTINATION_SELECTED_FROM_RECENT_DESTINATIONS";
            public static final String DESTINATION_SELECTED_FROM_RESULTS =              "FIND_DESTINATION_SELECTED_FROM_RESULTS";
        }

        /**
         * Most values are NAVIGATION_ followed by the field name, so USER_PARKED is sent as
         * NAVIGATION_USER_PARKED. NAVIGATION_STARTED and NAVIGATION are sent as written, and the
         * end-of-navigation answers start with END_OF_NAVIGATION_ instead.
         */
        public static class Nav {
            public static final String NAVIGATION_STARTED =                             "NAVIGATION_STARTED";
            public static final String SOUND_TURN_OFF =                                 "NAVIGATION_SOUND_TURN_OFF";
            public static final String SOUND_TURN_ON =                                  "NAVIGATION_SOUND_TURN_ON";
            public static final String PARKING_BUTTON_CLICK =                           "NAVIGATION_PARKING_BUTTON_CLICK";
            public static final String PARKING_BUTTON_DID_YOU_FIND_PARKING_YES =       "NAVIGATION_PARKING_BUTTON_DID_YOU_FIND_PARKING_YES";
            public static final String PARKING_BUTTON_DID_YOU_FIND_PARKING_NO =         "NAVIGATION_PARKING_BUTTON_DID_YOU_FIND_PARKING_NO";
            public static final String FOLLOW_MY_LOCATION_CLICK =                       "NAVIGATION_FOLLOW_MY_LOCATION_CLICK";
            public static final String SHOW_DESTINATION_CLICK =                         "NAVIGATION_SHOW_DESTINATION_CLICK";
            public static final String SHARED_DESTINATION_MIDWAY =                      "NAVIGATION_SHARED_DESTINATION_MIDWAY";
            public static final String EXIT_CLICK =                                     "NAVIGATION_EXIT_CLICK";
            public static final String NEARBY_CAR_PARKS_LIST_OPEN =                     "NAVIGATION_NEARBY_CAR_PARKS_LIST_OPEN";
            public static final String NEARBY_CAR_PARK_CLICK_EXPAND =                   "NAVIGATION_NEARBY_CAR_PARK_CLICK_EXPAND";
            public static final String GO_TO_NEARBY_CAR_PARK_FROM_LIST_MIDWAY =         "NAVIGATION_GO_TO_NEARBY_CAR_PARK_FROM_LIST_MIDWAY";
            public static final String NEARBY_CAR_PARK_CLICK_SHRINK =                   "NAVIGATION_NEARBY_CAR_PARK_CLICK_SHRINK";
            public static final String GO_TO_NEAREST_CAR_PARK_MIDWAY =                  "NAVIGATION_GO_TO_NEAREST_CAR_PARK_MIDWAY";
            public static final String NEARBY_CAR_PARKS_LIST_CLOSE =                    "NAVIGATION_NEARBY_CAR_PARKS_LIST_CLOSE";
            public static final String ENTERED_RING =                                   "NAVIGATION_ENTERED_RING";
            public static final String STOPPED_BY_USER_DID_YOU_FIND_PARKING_YES =       "NAVIGATION_STOPPED_BY_USER_DID_YOU_FIND_PARKING_YES";
            public static final String STOPPED_BY_USER_DID_YOU_FIND_PARKING_NO =        "NAVIGATION_STOPPED_BY_USER_DID_YOU_FIND_PARKING_NO";
            public static final String REACHED_CAR_PARK_SHOW_INFO =                     "NAVIGATION_REACHED_CAR_PARK_SHOW_INFO";
            public static final String REACHED_CAR_PARK_NEXT_CAR_PARK =                 "NAVIGATION_REACHED_CAR_PARK_NEXT_CAR_PARK";
            public static final String GO_TO_NEXT_CAR_PARK =                            "NAVIGATION_GO_TO_NEXT_CAR_PARK";
            public static final String REACHED_DESTINATION_GO_TO_CAR_PARK =             "NAVIGATION_REACHED_DESTINATION_GO_TO_CAR_PARK";
            public static final String REACHED_DESTINATION_KEEP_SEARCHING =             "NAVIGATION_REACHED_DESTINATION_KEEP_SEARCHING";
            public static final String USER_PARKED =                                    "NAVIGATION_USER_PARKED";
            /**
             * The field name starts with END_ but the value starts with END_OF_NAVIGATION_, so the
             * field name cannot be used to predict the reported text.
             */
            public static final String END_DID_YOU_FIND_PARKING_YES =                   "END_OF_NAVIGATION_DID_YOU_FIND_PARKING_YES";
            public static final String END_DID_YOU_FIND_PARKING_NO =                    "END_OF_NAVIGATION_DID_YOU_FIND_PARKING_NO";
            public static final String END_OF_NAVIGATION_DID_YOU_FIND_PARKING_DISMISSED="END_OF_NAVIGATION_DID_YOU_FIND_PARKING_DISMISSED";
            public static final String NAVIGATION =                                     "NAVIGATION";
        }

        /**
         * Every value here is RESULTS_ followed by the field name, for example SHARED_SPARKLY sent
         * as RESULTS_SHARED_SPARKLY.
         */
        public static class Results {
            public static final String CAR_PARKS_SWITCHED_DISPLAY =                     "RESULTS_CAR_PARKS_SWITCHED_DISPLAY";
            public static final String CAR_PARK_MARKER_CLICKED =                        "RESULTS_CAR_PARK_MARKER_CLICKED";
            public static final String CAR_PARKS_SORTING_MODE_CHANGED =                 "RESULTS_CAR_PARKS_SORTING_MODE_CHANGED";
            public static final String SHARED_SPARKLY =                                 "RESULTS_SHARED_SPARKLY";
            public static final String NO_SPARKLY_SHOW_CAR_PARKS =                      "RESULTS_NO_SPARKLY_SHOW_CAR_PARKS";
        }

        /**
         * WHISPER is sent bare, and the others are WHISPER_ followed by the field name. The
         * related parameter keys sit in Params under WHISPER_RECOMMENDATION and WHISPER_TYPE.
         */
        public static class Whisper {
            public static final String WHISPER =                                        "WHISPER";
            public static final String RECOMMENDED_CAR_PARK_SHOW_SPARKLY_CLICK =        "WHISPER_RECOMMENDED_CAR_PARK_SHOW_SPARKLY_CLICK";
            public static final String RECOMMENDED_CAR_PARK_SHOW_CAR_PARKS_CLICK =      "WHISPER_RECOMMENDED_CAR_PARK_SHOW_CAR_PARKS_CLICK";
            public static final String RECOMMENDED_CAR_PARK_GO_CLICK =                  "WHISPER_RECOMMENDED_CAR_PARK_GO_CLICK";
            public static final String RECOMMENDED_SPARKLY_SHOW_CAR_PARKS_CLICK =       "WHISPER_RECOMMENDED_SPARKLY_SHOW_CAR_PARKS_CLICK";
            public static final String RECOMMENDED_SPARKLY_GO_CLICK =                   "WHISPER_RECOMMENDED_SPARKLY_GO_CLICK";
        }

        public static class Misc {
            public static final String PROMPT_OPEN_GPS = "PROMPT_OPEN_GPS";
        }

        /**
         * Values start with OPNGO_ but do not always repeat the field name: CARD_ADDED is sent as
         * OPNGO_CREDIT_CARD_ADDED and FORGOT_PASSWORD as OPNGO_FORGOT_PASS.
         */
        public static class Opngo {

            // OpnGO
            public static final String REGISTER =                     "OPNGO_REGISTER";
            public static final String VEHICLE_ADDED =                "OPNGO_VEHICLE_ADDED";
            public static final String CARD_ADDED =                   "OPNGO_CREDIT_CARD_ADDED";
            public static final String PHONE_ADDED =                  "OPNGO_PHONE_ADDED";
            public static final String BOOKING =                      "OPNGO_BOOKING";
            public static final String BOOKING_CANCEL =               "OPNGO_BOOKING_CANCEL";
            public static final String BOOKING_CONFIRMATION_CANCEL =  "OPNGO_BOOKING_CONFIRMATION_CANCEL";
            public static final String FORGOT_PASSWORD =              "OPNGO_FORGOT_PASS";
            public static final String REFERRAL =                     "OPNGO_REFERRAL";

            /**
             * Nested inside Events.Opngo, yet its values start with ON_STREET_ rather than OPNGO_,
             * and PAYMENT_CANCEL is sent as ON_STREET_CONFIRMATION_CANCEL. It also shares its
             * simple name with Constants.Opngo.OS, which holds a number instead.
             */
            public static class OS {
                public static final String PAYMENT_START =              "ON_STREET_PAYMENT_START";
                public static final String PAYMENT_EXTEND =             "ON_STREET_PAYMENT_EXTEND";
                public static final String PAYMENT_STOP =               "ON_STREET_PAYMENT_STOP";
                public static final String PAYMENT_CANCEL =             "ON_STREET_CONFIRMATION_CANCEL";
            }

        }

        /**
         * Six errors come as a pair of a shown event and an ACTION_CLICKED event: general,
         * network, spark, no parking, no results and no reception. The on-street payment, Opngo,
         * missing location and area-not-supported errors each have a single event with no action
         * partner.
         */
        public static class Error {

            // General errors
            public static final String WHOOPS =                  "ERROR_GENERAL_SHOW";
            /**
             * Field names are WHOOPS but the value says GENERAL, so reports show
             * ERROR_GENERAL_SHOW and ERROR_GENERAL_ACTION_CLICKED.
             */
            public static final String WHOOPS_ACTION =           "ERROR_GENERAL_ACTION_CLICKED";

            // Network errors
            public static final String NETWORK =                  "ERROR_NETWORK_SHOW";
            /**
             * The shown field is NETWORK while its partner is NO_NETWORK_ACTION; both values still
             * share the ERROR_NETWORK_ prefix.
             */
            public static final String NO_NETWORK_ACTION =        "ERROR_NETWORK_ACTION_CLICKED";

            // Spark data errors
            public static final String SPARK =                    "ERROR_SPARK";
            /**
             * Unlike the other shown events, SPARK has no _SHOW suffix, while its partner here
             * keeps the usual _ACTION_CLICKED ending.
             */
            public static final String SPARK_ACTION =             "ERROR_SPARK_ACTION_CLICKED";

            // Amex on street payment errors
            public static final String AMEX_ON_STREET =           "ERROR_AMEX_ON_STREET_PAYMENT";

            // Opngo errors
            public static final String OPNGO =                    "ERROR_OPNGO";

            // Missing location errors
            public static final String MISSING_LOCATION =        "ERROR_MISSING_LOCATION";

            /**
             * NO_PARKING is reported with ADDRESS_NOT_SUPPORTED wording, which differs from
             * NOT_SUPPORTED below, whose value says AREA; the two are separate events.
             */
            public static final String NO_PARKING =               "ERROR_ADDRESS_NOT_SUPPORTED_SHOW";
            public static final String NO_PARKING_ACTION =        "ERROR_ADDRESS_NOT_SUPPORTED_ACTION_CLICKED";

            public static final String NOT_SUPPORTED =            "ERROR_AREA_NOT_SUPPORTED";

            // No results on search
            public static final String NO_RESULTS =               "ERROR_ADDRESS_NOT_FOUND_SHOW";
            /**
             * The no-results pair is reported as ADDRESS_NOT_FOUND, so the field name and the
             * value do not match.
             */
            public static final String NO_RESULTS_ACTION =        "ERROR_ADDRESS_NOT_FOUND_ACTION_CLICKED";

            // No reception
            public static final String NO_RECEPTION =             "ERROR_SLOW_INTERNET_CONNECTION_SHOW";
            /**
             * The no-reception pair is reported as a slow connection rather than a lack of
             * reception.
             */
            public static final String NO_RECEPTION_ACTION =      "ERROR_SLOW_INTERNET_CONNECTION_ACTION_CLICKED";
        }
    }

    /**
     * Holds only the nested class SP, which declares no members, so DB contributes no values.
     */
    public static class DB {

        public static class SP {
        }
    }

    /**
     * The only numeric constants in this file, unlike the string names above. The class shares its
     * simple name with Events.Opngo.
     */
    public static class Opngo {

        public static class Registration {

            /**
             * The two codes are distinct ints, so a receiver comparing a returned code can tell
             * account creation from vehicle addition; changing either value means every comparison
             * against it must use the field, not the literal.
             */
            public static final int RESULT_ACCOUNT_CREATED = 2;
            public static final int RESULT_VEHICLE_ADDED = 3;
        }

        public static class OS {

            /**
             * Held as an int, so comparing it with a double distance widens it to 50.0. A distance
             * of exactly 50 passes a <= check but fails a < check, so the operator chosen at the
             * comparison decides that edge case.
             */
            public static final int MAX_DISTANCE_FROM_CLOSEST_POLYGON = 50;
        }
    }
}
