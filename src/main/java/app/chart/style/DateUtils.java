/*
 * Wraps SimpleDateFormat so that it parses, formats and reformats dates without throwing. Any
 * exception is swallowed and a fallback value is returned instead.
 */
package app.chart.style;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Falls back to the current time, not null, when either argument is null or parsing fails.
     */
    public static Date parseDate(String strDate, SimpleDateFormat sdf) {
        Date date = new Date();
        if(strDate != null && sdf != null) {
            try {
                date = sdf.parse(strDate);
            } catch(Exception e) {}
        }
        return date;
    }

    public static String formatDate(Date date, SimpleDateFormat sdf) {
        if(date != null && sdf != null) {
            try {
                return sdf.format(date);
            } catch(Exception e) {}
        }
        return "";
    }

    /**
     * Parses with sdfObj and then formats with sdfReq; a null argument or a parse failure yields
     * an empty string.
     */
    public static String convertDate(String strDate, SimpleDateFormat sdfObj, SimpleDateFormat sdfReq) {
        String strTime = "";
        if(strDate != null && sdfObj != null && sdfReq != null) {
            try {
                Date date = sdfObj.parse(strDate);
                if(date != null) {
                    strTime = sdfReq.format(date);
                }
            } catch(Exception e) {}
        }
        return strTime;
    }

}
