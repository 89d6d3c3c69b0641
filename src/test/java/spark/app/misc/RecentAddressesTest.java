/*
 * Checks SharedManager's recent-address list. After 40 distinct places are added to an emptied
 * list, 35 remain, newest first. Adding a kept place again moves it to the front without a second
 * copy.
 */
package spark.app.misc;

import static org.junit.Assert.assertEquals;

import com.spark.network.models.Place;
import com.spark.network.models.SparkAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import spark.app.AppHost;

/** The recent addresses the destination screen lists: the latest first, each once, up to the limit. */
@RunWith(RobolectricTestRunner.class)
public class RecentAddressesTest {

    /**
     * Each number gives its own display name, house number and latitude; place(5), for example,
     * sits at 44.7305. The assertions compare places built anew, so they rely on Place equality by
     * value.
     */
    private static Place place(int number) {
        Place place = new Place();
        place.setDisplayName(number + " Rue Haute");
        SparkAddress address = new SparkAddress();
        address.setStreet("Rue Haute");
        address.setHouseNumber(String.valueOf(number));
        place.setAddress(address);
        place.setCoordinates(Arrays.asList(4.5890, 44.7300 + number / 10000.0));
        return place;
    }

    @Test
    public void aChosenAddressComesFirstOnceAndTheOldestGoPastTheLimit() throws Exception {
        AppHost.installProviders();
        SharedManager recent = SharedManager.getInstance();
        // Emptied first, so addresses saved by earlier runs take no room under the limit.
        recent.saveAddresses(new ArrayList<>());
        for (int i = 0; i < 40; i++) {
            recent.addAddress(place(i));
        }
        List<Place> kept = recent.getAddresses();
        assertEquals(35, kept.size());
        assertEquals(place(39), kept.get(0));
        // 40 added, 35 kept: places 39 down to 5 remain, and 0 to 4 are dropped.
        assertEquals(place(5), kept.get(34));

        // Place 20 is already in the list, so the size stays 35 and nothing older is dropped.
        recent.addAddress(place(20));
        kept = recent.getAddresses();
        assertEquals(35, kept.size());
        assertEquals(place(20), kept.get(0));
        assertEquals(1, Collections.frequency(kept, place(20)));
    }
}
