/*
 * Pairs a record id with its date string, and also serves as a Comparator that orders such pairs
 * by date. When sorting, a RecordDate instance acts only as the comparator: compare casts both
 * arguments and parses each one's toString(), which is the stored date, so the comparator's own
 * fields play no part.
 */
package com.selnoria.tuinatabs;

import java.util.Comparator;

public class RecordDate implements Comparator
{
    private int recordId;
    /**
     * Kept in the month/day/year form that DatePickerFragment writes; toString returns it
     * unchanged for parsing.
     */
    private String date;

    RecordDate(int recordId, String date)
    {
        this.recordId = recordId;
        this.date = date;
    }

    public int getRecordId()
    {
        return this.recordId;
    }

    /**
     * Dates must be three slash-separated integers, or parseInt throws. For "5/7/9" the last
     * field 9 is compared first, then the first field 5, then the middle 7.
     */
    public int compareDates(RecordDate obj1, RecordDate obj2)
    {
        int month1Slash = obj1.toString().indexOf("/", 0);
        int day1Slash = obj1.toString().indexOf("/", month1Slash + 1);

        int month2Slash = obj2.toString().indexOf("/", 0);
        int day2Slash = obj2.toString().indexOf("/", month2Slash + 1);

        int year1 = Integer.parseInt(obj1.toString().substring(day1Slash + 1,
                obj1.toString().length()));
        int year2 = Integer.parseInt(obj2.toString().substring(day2Slash + 1,
                obj2.toString().length()));

        int month1 = Integer.parseInt(obj1.toString().substring(0, month1Slash));
        int month2 = Integer.parseInt(obj2.toString().substring(0, month2Slash));

        int day1 = Integer.parseInt(obj1.toString().substring(month1Slash + 1,
                day1Slash));
        int day2 = Integer.parseInt(obj2.toString().substring(month2Slash + 1,
                day2Slash));

        if (year1 <= year2)
        {
            if (year1 < year2)
            {
                return -1;
            }
            // years are equal, move to months
            if (month1 <= month2)
            {
                if (month1 < month2)
                {
                    return -1;
                }
                // months are equal, move to days
                if (day1 <= day2)
                {
                    if (day1 < day2)
                    {
                        return -1;
                    }
                    // Reached only when year, month and day all match, e.g. "1/2/8" against
                    // "1/2/8". Record ids are ignored, so two records on the same date compare
                    // equal.
                    return 0;
                }
                // Same year and month, later day: "1/3/8" against "1/2/8" returns 1.
                return 1;
            }
            return 1;
        }
        // Reached when year1 is greater, whatever the months and days are.
        return 1;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareDates((RecordDate) lhs, (RecordDate) rhs);
    }

    @Override
    public String toString()
    {
        return date;
    }
}
