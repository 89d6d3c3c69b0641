package spark.app.utils;

import android.net.Uri;

import java.util.Map;

public class MapUtils {

    /**
     * The map as URL query text, "key1=value1&key2=value2", each key and value encoded. A null
     * map gives "".
     */
    public String mapToString(Map<String, ?> map) {
        StringBuilder stringBuilder = new StringBuilder();
        if (map == null) {
            return "";
        }

        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append('&');
            }
            stringBuilder.append(Uri.encode(entry.getKey()))
                    .append('=')
                    .append(Uri.encode(String.valueOf(entry.getValue())));
        }
        return stringBuilder.toString();
    }
}
