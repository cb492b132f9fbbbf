/*
 * Parses one comma-separated line of at least eight fields into six long values, a lower-cased
 * type and an ad id. A line with fewer fields, or with a non-number in any of the first six,
 * leaves every number at 0 and both strings empty. Spaces are removed from each field before it is
 * parsed or stored.
 */
package com.zenmedor.wallpaper.alonebestwallpaper;

public class ParsedConfig {

    long id, dailyShowLimit, dailyClickLimit, skipFirst, showEvery, thresholdLimit;
    String type, adId;

    /**
     * Accepts any string Long.parseLong accepts, including a leading sign. Values outside the long
     * range, and null, fail with NumberFormatException and return false.
     */
    public boolean isNumeric(String strValue) {
        try {
            Long.parseLong(strValue);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public ParsedConfig(String data) {

        // String.split drops trailing empty fields. So "1,2,3,4,5,6,t," yields seven fields and is
        // rejected.
        String[] dataSet = data.split(",");

        // Only the first eight fields are read. Any extra fields are ignored.
        if (dataSet.length > 7)
        {
            // Fields 0–5 are tested as numbers, so a non-number in any of them is rejected.
            if (isNumeric(dataSet[0].replace(" ", "")) &&
                    isNumeric(dataSet[1].replace(" ", "")) &&
                    isNumeric(dataSet[2].replace(" ", "")) &&
                    isNumeric(dataSet[3].replace(" ", "")) &&
                    isNumeric(dataSet[4].replace(" ", "")) &&
                    isNumeric(dataSet[5].replace(" ", "")))
            {
                id = Long.parseLong(dataSet[0].replace(" ", ""));
                dailyShowLimit = Long.parseLong(dataSet[1].replace(" ", ""));
                dailyClickLimit = Long.parseLong(dataSet[2].replace(" ", ""));
                skipFirst = Long.parseLong(dataSet[3].replace(" ", ""));
                showEvery = Long.parseLong(dataSet[4].replace(" ", ""));

                // The clamp applies only to parsed input. For example, "1,2,3,4,0,5, Red ,x" gives
                // showEvery 1 and type "red", while rejected input keeps showEvery 0.
                if (showEvery < 1)
                {
                    showEvery = 1;
                }

                thresholdLimit = Long.parseLong(dataSet[5].replace(" ", ""));
                // Lower-casing makes the type case-insensitive. For example, " Red " becomes
                // "red".
                type = dataSet[6].replace(" ", "").toLowerCase();
                adId = dataSet[7].replace(" ", "");
            }
            else
            {
                id = 0;
                dailyShowLimit = 0;
                dailyClickLimit = 0;
                skipFirst = 0;
                showEvery = 0;
                thresholdLimit = 0;
                type = "";
                adId = "";
            }
        }
        else
        {
            id = 0;
            dailyShowLimit = 0;
            dailyClickLimit = 0;
            skipFirst = 0;
            showEvery = 0;
            thresholdLimit = 0;
            type = "";
            adId = "";
        }
    }
}
