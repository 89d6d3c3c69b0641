/*
 * Puts recommendations whose action is Probability, Affair or Modal after all others, and sorts
 * each group by rank from highest to lowest.
 */
package spark.app.misc;

import com.spark.network.models.whisper.Recommendation;

import java.util.Comparator;

public class RecommendationComparator implements Comparator<Recommendation> {
    @Override
    public int compare(Recommendation o1, Recommendation o2) {
        boolean last1 = "Probability".equals(o1.getAction()) || "Affair".equals(o1.getAction()) || "Modal".equals(o1.getAction());
        boolean last2 = "Probability".equals(o2.getAction()) || "Affair".equals(o2.getAction()) || "Modal".equals(o2.getAction());
        if (last1 && !last2) {
            return 1;
        }

        if (last2 && !last1) {
            return -1;
        }

        // The arguments are swapped to get descending order, so rank 0.9 comes before 0.4.
        return Double.compare(o2.getRank(), o1.getRank());
    }
}
