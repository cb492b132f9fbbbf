package com.zenmedor.wallpaper.alonebestwallpaper;

/**
 * Parses a comma-separated line that needs at least eight fields. A shorter line, or one that
 * fails the checks, leaves every number at 0 and every string empty.
 */
public class ParsedConfig {

    long first, second, third, fourth, minimum, fifth;
    String colorName, suffix;

    /**
     * parseLong accepts an optional sign and rejects empty text and values outside the long range.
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

        String[] dataSet = data.split(",");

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
                first = Long.parseLong(dataSet[0].replace(" ", ""));
                second = Long.parseLong(dataSet[1].replace(" ", ""));
                third = Long.parseLong(dataSet[2].replace(" ", ""));
                fourth = Long.parseLong(dataSet[3].replace(" ", ""));
                minimum = Long.parseLong(dataSet[4].replace(" ", ""));

                // The clamp applies only to parsed input. For example, "1,2,3,4,0,5, Red ,x" gives
                // minimum 1 and colorName "red", while rejected input keeps minimum 0.
                if (minimum < 1)
                {
                    minimum = 1;
                }

                fifth = Long.parseLong(dataSet[5].replace(" ", ""));
                colorName = dataSet[6].replace(" ", "").toLowerCase();
                suffix = dataSet[7].replace(" ", "");
            }
            else
            {
                first = 0;
                second = 0;
                third = 0;
                fourth = 0;
                minimum = 0;
                fifth = 0;
                colorName = "";
                suffix = "";
            }
        }
        else
        {
            first = 0;
            second = 0;
            third = 0;
            fourth = 0;
            minimum = 0;
            fifth = 0;
            colorName = "";
            suffix = "";
        }
    }
}
