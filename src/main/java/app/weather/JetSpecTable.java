/*
 * Builds, during class initialisation, a shared map from four-digit year strings ("1990" through
 * "2025") to lists of EngineConfig rows, and provides a lookup of one row by year and model. Each
 * year has its own block that creates a fresh ArrayList, appends one constructor call per row in a
 * fixed order and stores the list under that year's key. findSpec reads the same map. It fetches
 * one year's list, then scans it with a probe EngineConfig that carries the caller's year and
 * model, so EngineConfig.equals decides what counts as a match. The map field has to be
 * initialised before the static block runs. findSpec returns null when the year key or a matching
 * row is missing.
 */
package app.weather;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The class is final and has only static members, so callers use it directly as a table through
 * JetSpecTable.specsByYear or JetSpecTable.findSpec and never create an instance.
 */
public final class JetSpecTable {

    /**
     * The key is the year as a String, so a lookup must pass text such as "2004", not an int. Each
     * value is the ArrayList built by one block of loadSpecs. The final modifier fixes only the
     * reference. The map and every list in it stay mutable, and any code that adds, removes or
     * replaces entries changes what findSpec returns afterwards.
     */
    public static final HashMap<String, List<EngineConfig>> specsByYear = new HashMap<>();

    static {
        // Static initialisers and static field initialisers run in textual order, so the map field
        // above already holds an empty HashMap when this call runs. If the static block were moved
        // above the field declaration, specsByYear would still be null here and the first put
        // would throw NullPointerException.
        loadSpecs();
    }

    /**
     * Fills the map with 36 keys, one per year from "1990" to "2025", in ascending order. The
     * method is public, so it can be called again. A second call builds brand-new lists, and each
     * put replaces the existing mapping for that year. References fetched earlier keep pointing at
     * the old lists. Keys outside 1990-2025 that other code added are left alone, because nothing
     * clears the map first.
     */
    public static void loadSpecs() {
        // One local variable is reused for every year. Each block must reassign it to a new
        // ArrayList before adding rows. Without that reassignment, consecutive years would share
        // one list object, and rows would pile up across years.
        ArrayList<EngineConfig> yearSpecs;
        {
            // Every year block follows the same three steps: a new list, one add per row, then put
            // under the year key. Row order within a list matters to findSpec, because indexOf
            // returns the first match when more than one row in a year compares equal to the
            // probe.
            yearSpecs = new ArrayList<>();
            // In every call in this table the arguments come in this order: the year string
            // (always the same text as the block's map key), a model label, a second label, seven
            // double values, a String array with one or two entries, and a final numeric string.
            // Nothing checks the first argument against the key passed to put, so the two must be
            // kept in step by hand when a block is copied for a new year.
            yearSpecs.add(new EngineConfig("1990", "YZ80", "Mikuni VM 26",
                87.61900329589844d, 180.64999389648438d, 9.491999626159668d, 23.41200065612793d, -4.223400115966797d, -3.6507999897003174d, 5.914599895477295d,
                new String[] { "5H22" }, "3.0"));
            // The second 1990 row has third and fourth doubles of 6.706 and 13.062, the smallest
            // values those positions take for this row until 2001. Its final string is "5.5",
            // which it keeps through 1992.
            yearSpecs.add(new EngineConfig("1990", "YZ125", "Mikuni",
                102.22000122070312d, 195.58999633789062d, 6.705999851226807d, 13.062000274658203d, -4.223400115966797d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "6EN15-56" }, "5.5"));
            // In the third 1990 row the second double is 242.59 and the fifth is -3.8234. Both
            // shift in later years, as the following blocks note.
            yearSpecs.add(new EngineConfig("1990", "YZ250", "Mikuni",
                102.22000122070312d, 242.58999633789062d, 14.019000053405762d, 29.624000549316406d, -3.8234000205993652d, -3.6507999897003174d, 5.764599800109863d,
                new String[] { "6EJ33-61" }, "4.0"));
            // This fourth row exists only in the lists for 1990 to 1993. Its second double, 303.3,
            // is the largest second double anywhere in the table. No list from 1994 on contains a
            // row with this model label.
            yearSpecs.add(new EngineConfig("1990", "WR500", "Mikuni",
                125.58999633789062d, 303.29998779296875d, 14.019000053405762d, 29.624000549316406d, -4.223400115966797d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "stock" }, "3.5"));
            // The values in this row are the same in every year from 1990 to 2025. Its sixth
            // double, -3.308, differs from the -3.6508 that almost every other row uses. From 2014
            // on it is the last row in each list.
            yearSpecs.add(new EngineConfig("1990", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            // This row appears with the same values in every year from 1990 to 2013. Its sixth
            // double, -3.808, appears in no other row. It is left out of the lists from 2014
            // onwards.
            yearSpecs.add(new EngineConfig("1990", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            // Stores the six-row 1990 list. Later blocks repeat most of these literals and change
            // selected values, as the comments on each block record.
            specsByYear.put("1990", yearSpecs);
        }
        {
            // 1991 repeats all six 1990 rows with one exception. The third row's second double
            // rises from 242.59 to 252.59.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("1991", "YZ80", "Mikuni VM 26",
                87.61900329589844d, 180.64999389648438d, 9.491999626159668d, 23.41200065612793d, -4.223400115966797d, -3.6507999897003174d, 5.914599895477295d,
                new String[] { "5H22" }, "3.0"));
            yearSpecs.add(new EngineConfig("1991", "YZ125", "Mikuni",
                102.22000122070312d, 195.58999633789062d, 6.705999851226807d, 13.062000274658203d, -4.223400115966797d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "6EN15-56" }, "5.5"));
            // The only numeric difference from the 1990 third row is the second double,
            // 252.58999633789062 instead of 242.58999633789062.
            yearSpecs.add(new EngineConfig("1991", "YZ250", "Mikuni",
                102.22000122070312d, 252.58999633789062d, 14.019000053405762d, 29.624000549316406d, -3.8234000205993652d, -3.6507999897003174d, 5.764599800109863d,
                new String[] { "6EJ33-61" }, "4.0"));
            yearSpecs.add(new EngineConfig("1991", "WR500", "Mikuni",
                125.58999633789062d, 303.29998779296875d, 14.019000053405762d, 29.624000549316406d, -4.223400115966797d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "stock" }, "3.5"));
            yearSpecs.add(new EngineConfig("1991", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("1991", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            // The 1991 list also has six rows. Its fourth row is still the one that disappears
            // after 1993.
            specsByYear.put("1991", yearSpecs);
        }
        {
            // 1992 matches 1991 value for value, including the 252.59 second double in the third
            // row. A correction meant for both years has to be made in both blocks, because the
            // lists share no data.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("1992", "YZ80", "Mikuni VM 26",
                87.61900329589844d, 180.64999389648438d, 9.491999626159668d, 23.41200065612793d, -4.223400115966797d, -3.6507999897003174d, 5.914599895477295d,
                new String[] { "5H22" }, "3.0"));
            yearSpecs.add(new EngineConfig("1992", "YZ125", "Mikuni",
                102.22000122070312d, 195.58999633789062d, 6.705999851226807d, 13.062000274658203d, -4.223400115966797d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "6EN15-56" }, "5.5"));
            // This third row still uses 252.59, which separates 1991-1992 from 1990 and 1993 (both
            // 242.59).
            yearSpecs.add(new EngineConfig("1992", "YZ250", "Mikuni",
                102.22000122070312d, 252.58999633789062d, 14.019000053405762d, 29.624000549316406d, -3.8234000205993652d, -3.6507999897003174d, 5.764599800109863d,
                new String[] { "6EJ33-61" }, "4.0"));
            yearSpecs.add(new EngineConfig("1992", "WR500", "Mikuni",
                125.58999633789062d, 303.29998779296875d, 14.019000053405762d, 29.624000549316406d, -4.223400115966797d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "stock" }, "3.5"));
            yearSpecs.add(new EngineConfig("1992", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("1992", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("1992", yearSpecs);
        }
        {
            // 1993 keeps six rows but changes the first two. It also returns the third row's
            // second double to the 1990 value of 242.59.
            yearSpecs = new ArrayList<>();
            // The second double drops from 180.65 to 170.65. All other values match 1992. 1994
            // keeps 170.65, and 1995 raises it again.
            yearSpecs.add(new EngineConfig("1993", "YZ80", "Mikuni VM 26",
                87.61900329589844d, 170.64999389648438d, 9.491999626159668d, 23.41200065612793d, -4.223400115966797d, -3.6507999897003174d, 5.914599895477295d,
                new String[] { "5H22" }, "3.0"));
            // The second row changes its second, third and fourth doubles (215.59, 4.706 and
            // 10.062). It also changes its array value, and its final string moves from "5.5" to
            // "5.0".
            yearSpecs.add(new EngineConfig("1993", "YZ125", "Mikuni",
                102.22000122070312d, 215.58999633789062d, 4.705999851226807d, 10.062000274658203d, -4.223400115966797d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "6EG35-59" }, "5.0"));
            // This third row is back to 242.59, so 1993 matches 1990 here rather than 1991-1992.
            yearSpecs.add(new EngineConfig("1993", "YZ250", "Mikuni",
                102.22000122070312d, 242.58999633789062d, 14.019000053405762d, 29.624000549316406d, -3.8234000205993652d, -3.6507999897003174d, 5.764599800109863d,
                new String[] { "6EJ33-61" }, "4.0"));
            yearSpecs.add(new EngineConfig("1993", "WR500", "Mikuni",
                125.58999633789062d, 303.29998779296875d, 14.019000053405762d, 29.624000549316406d, -4.223400115966797d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "stock" }, "3.5"));
            yearSpecs.add(new EngineConfig("1993", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("1993", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            // The 1993 list is the last one with six rows until 2010.
            specsByYear.put("1993", yearSpecs);
        }
        {
            // 1994 has five rows. The fourth row used in 1990-1993 is absent, which moves the row
            // that followed it up to index 3.
            yearSpecs = new ArrayList<>();
            // The first two rows of 1994 are identical to 1993, including the 170.65 second
            // double.
            yearSpecs.add(new EngineConfig("1994", "YZ80", "Mikuni VM 26",
                87.61900329589844d, 170.64999389648438d, 9.491999626159668d, 23.41200065612793d, -4.223400115966797d, -3.6507999897003174d, 5.914599895477295d,
                new String[] { "5H22" }, "3.0"));
            yearSpecs.add(new EngineConfig("1994", "YZ125", "Mikuni",
                102.22000122070312d, 215.58999633789062d, 4.705999851226807d, 10.062000274658203d, -4.223400115966797d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "6EG35-59" }, "5.0"));
            // In the third row the second double is 255.59 and the fifth is -4.2234, where 1993
            // had 242.59 and -3.8234. The other values are unchanged.
            yearSpecs.add(new EngineConfig("1994", "YZ250", "Mikuni",
                102.22000122070312d, 255.58999633789062d, 14.019000053405762d, 29.624000549316406d, -4.223400115966797d, -3.6507999897003174d, 5.764599800109863d,
                new String[] { "6EJ33-61" }, "4.0"));
            yearSpecs.add(new EngineConfig("1994", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("1994", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            // Five-row list. Five rows per year continues through 2001.
            specsByYear.put("1994", yearSpecs);
        }
        {
            // 1995 keeps five rows. The first three all change, while the last two stay the same
            // as in every earlier year.
            yearSpecs = new ArrayList<>();
            // The first row's third and fourth doubles fall to 8.492 and 20.412, and its second
            // double goes back to 180.65. These third and fourth values last until 1998.
            yearSpecs.add(new EngineConfig("1995", "YZ80", "Mikuni VM 26",
                87.61900329589844d, 180.64999389648438d, 8.491999626159668d, 20.41200065612793d, -4.223400115966797d, -3.6507999897003174d, 5.914599895477295d,
                new String[] { "5H22" }, "3.0"));
            // The second label changes. The second to fourth doubles rise to 240.59, 16.063 and
            // 36.236, and the final string becomes "4.0".
            yearSpecs.add(new EngineConfig("1995", "YZ125", "Mikuni TMX",
                102.22000122070312d, 240.58999633789062d, 16.062999725341797d, 36.236000061035156d, -4.223400115966797d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "6EG36-63" }, "4.0"));
            // The second label changes, and the first two doubles drop to 51.111 and 116.3 (1994
            // had 102.22 and 255.59). The fourth double becomes 31.624 instead of 29.624, while
            // the seventh stays 5.7646. The row gets a new array value.
            yearSpecs.add(new EngineConfig("1995", "YZ250", "Keihin PWM",
                51.111000061035156d, 116.30000305175781d, 14.019000053405762d, 31.624000549316406d, -4.223400115966797d, -3.6507999897003174d, 5.764599800109863d,
                new String[] { "1367" }, "4.0"));
            yearSpecs.add(new EngineConfig("1995", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("1995", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("1995", yearSpecs);
        }
        {
            // In 1996 the first row is identical to 1995, and the second and third rows change.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("1996", "YZ80", "Mikuni VM 26",
                87.61900329589844d, 180.64999389648438d, 8.491999626159668d, 20.41200065612793d, -4.223400115966797d, -3.6507999897003174d, 5.914599895477295d,
                new String[] { "5H22" }, "3.0"));
            // The second double becomes 230.59, the third 14.603, the fourth 28.941 and the
            // seventh 5.7646, with a new array value and the final string "5.0".
            yearSpecs.add(new EngineConfig("1996", "YZ125", "Mikuni TMX",
                102.22000122070312d, 230.58999633789062d, 14.602999687194824d, 28.94099998474121d, -4.223400115966797d, -3.6507999897003174d, 5.764599800109863d,
                new String[] { "6BEG9-69" }, "5.0"));
            // The second double becomes 113.3, the third 12.267 and the fourth 27.671. The row
            // gets a new array value, and its final string becomes "6.0", the first time since
            // 1990 that this row's final string is not "4.0".
            yearSpecs.add(new EngineConfig("1996", "YZ250", "Keihin PWM",
                51.111000061035156d, 113.30000305175781d, 12.267000198364258d, 27.67099952697754d, -4.223400115966797d, -3.6507999897003174d, 5.764599800109863d,
                new String[] { "N3CD" }, "6.0"));
            yearSpecs.add(new EngineConfig("1996", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("1996", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("1996", yearSpecs);
        }
        {
            // 1997 changes one value in the first row, only the final string in the second row,
            // and several values in the third.
            yearSpecs = new ArrayList<>();
            // The second double is 181.65, one above 1996's 180.65. It stays 181.65 in every year
            // through 2001.
            yearSpecs.add(new EngineConfig("1997", "YZ80", "Mikuni VM 26",
                87.61900329589844d, 181.64999389648438d, 8.491999626159668d, 20.41200065612793d, -4.223400115966797d, -3.6507999897003174d, 5.914599895477295d,
                new String[] { "5H22" }, "3.0"));
            // The doubles and the array are the same as in 1996. Only the final string differs,
            // "4.5" instead of "5.0".
            yearSpecs.add(new EngineConfig("1997", "YZ125", "Mikuni TMX",
                102.22000122070312d, 230.58999633789062d, 14.602999687194824d, 28.94099998474121d, -4.223400115966797d, -3.6507999897003174d, 5.764599800109863d,
                new String[] { "6BEG9-69" }, "4.5"));
            // The first double becomes 49.651 and the second 113.5. The third and fourth return to
            // 14.019 and 31.624, and the seventh becomes 6.0146. From this year on, this row's
            // final string is "7.0" in every later list.
            yearSpecs.add(new EngineConfig("1997", "YZ250", "Keihin PWM",
                49.6510009765625d, 113.5d, 14.019000053405762d, 31.624000549316406d, -4.223400115966797d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "N4DG" }, "7.0"));
            yearSpecs.add(new EngineConfig("1997", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("1997", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("1997", yearSpecs);
        }
        {
            // 1998 leaves the first row as in 1997 and changes the second and third rows.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("1998", "YZ80", "Mikuni VM 26",
                87.61900329589844d, 181.64999389648438d, 8.491999626159668d, 20.41200065612793d, -4.223400115966797d, -3.6507999897003174d, 5.914599895477295d,
                new String[] { "5H22" }, "3.0"));
            // The second double becomes 232.59, the third 13.143 and the fourth 29.647. The fifth
            // changes to -3.8234 and the seventh to 5.8646, with a new array value.
            yearSpecs.add(new EngineConfig("1998", "YZ125", "Mikuni TMX",
                102.22000122070312d, 232.58999633789062d, 13.142999649047852d, 29.64699935913086d, -3.8234000205993652d, -3.6507999897003174d, 5.86460018157959d,
                new String[] { "6BEF16-69" }, "5.0"));
            // The first double becomes 50.235, the second 111.32 and the fifth -4.5234, with a new
            // array value that 1999 keeps.
            yearSpecs.add(new EngineConfig("1998", "YZ250", "Keihin PWM",
                50.23500061035156d, 111.31999969482422d, 14.019000053405762d, 31.624000549316406d, -4.523399829864502d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "N3VF" }, "7.0"));
            yearSpecs.add(new EngineConfig("1998", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("1998", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("1998", yearSpecs);
        }
        {
            // 1999 changes all three of the first rows again. The last two rows are untouched.
            yearSpecs = new ArrayList<>();
            // The third and fourth doubles go back to 9.492 and 23.412, as in 1990-1994, while the
            // second stays at 181.65.
            yearSpecs.add(new EngineConfig("1999", "YZ80", "Mikuni VM 26",
                87.61900329589844d, 181.64999389648438d, 9.491999626159668d, 23.41200065612793d, -4.223400115966797d, -3.6507999897003174d, 5.914599895477295d,
                new String[] { "5H22" }, "3.0"));
            // Compared with 1998, the second double drops back to 230.59, the fourth becomes
            // 34.647 and the seventh 5.8146. The row gets a new array value, and the final string
            // becomes "6.5".
            yearSpecs.add(new EngineConfig("1999", "YZ125", "Mikuni TMX",
                102.22000122070312d, 230.58999633789062d, 13.142999649047852d, 34.64699935913086d, -3.8234000205993652d, -3.6507999897003174d, 5.814599990844727d,
                new String[] { "6DHY53-76" }, "6.5"));
            // The second double becomes 114.32, the third 14.603, the fourth 30.941 and the
            // seventh 5.7646. The array value is the same as in 1998.
            yearSpecs.add(new EngineConfig("1999", "YZ250", "Keihin PWM",
                50.23500061035156d, 114.31999969482422d, 14.602999687194824d, 30.94099998474121d, -4.523399829864502d, -3.6507999897003174d, 5.764599800109863d,
                new String[] { "N3VF" }, "7.0"));
            yearSpecs.add(new EngineConfig("1999", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("1999", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("1999", yearSpecs);
        }
        {
            // In 2000 the first row repeats 1999, while the second and third rows change.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2000", "YZ80", "Mikuni VM 26",
                87.61900329589844d, 181.64999389648438d, 9.491999626159668d, 23.41200065612793d, -4.223400115966797d, -3.6507999897003174d, 5.914599895477295d,
                new String[] { "5H22" }, "3.0"));
            // The second double becomes 225.59, the third 10.222 and the fourth 23.059. The fifth
            // becomes -4.5234 and the seventh 6.0146. The final string stays "6.5".
            yearSpecs.add(new EngineConfig("2000", "YZ125", "Mikuni TMX",
                102.22000122070312d, 225.58999633789062d, 10.222000122070312d, 23.05900001525879d, -4.523399829864502d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "6DHY53-75" }, "6.5"));
            // The second label changes. The first double becomes 51.111, the second 115.3, the
            // third 14.063 and the fourth 32.941, with the fifth at -4.2234 and the seventh at
            // 5.2646. This row keeps the third value 14.063 and the seventh value 5.2646 unchanged
            // through 2025.
            yearSpecs.add(new EngineConfig("2000", "YZ250", "Keihin PWK",
                51.111000061035156d, 115.30000305175781d, 14.062999725341797d, 32.941001892089844d, -4.223400115966797d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2000", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("2000", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("2000", yearSpecs);
        }
        {
            // 2001 is the last year in which the first row carries the 1990 model label. From 2002
            // on, a different first row takes its place.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2001", "YZ80", "Mikuni VM 26",
                87.61900329589844d, 181.64999389648438d, 9.491999626159668d, 23.41200065612793d, -4.223400115966797d, -3.6507999897003174d, 5.914599895477295d,
                new String[] { "5H22" }, "3.0"));
            // The first double, 134.35, is the largest first double in the table. The second
            // becomes 270.06, the third 7.3016 and the fourth 20.471. The fifth returns to
            // -4.2234, and the final string becomes "5.7".
            yearSpecs.add(new EngineConfig("2001", "YZ125", "Mikuni TMX",
                134.35000610351562d, 270.05999755859375d, 7.301599979400635d, 20.47100067138672d, -4.223400115966797d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "6BGK9-75" }, "5.7"));
            // The first double, 51.987, is the value this row keeps through 2025. The second
            // double becomes 112.27 and the fourth 30.941, with a new single array value.
            yearSpecs.add(new EngineConfig("2001", "YZ250", "Keihin PWK",
                51.98699951171875d, 112.2699966430664d, 14.062999725341797d, 30.94099998474121d, -4.223400115966797d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N1EK" }, "7.0"));
            yearSpecs.add(new EngineConfig("2001", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("2001", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("2001", yearSpecs);
        }
        {
            // 2002 replaces the first row with one that has a new model label, a different second
            // label and new values. Those values are repeated unchanged in every later year.
            yearSpecs = new ArrayList<>();
            // The values are 40.305, 90.418, 13.143, 27.647, -4.5234, -3.6508 and 6.1646, with the
            // final string "3.0". From 2019 the label gains a suffix, but the numbers stay the
            // same.
            yearSpecs.add(new EngineConfig("2002", "YZ85", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            // The first double becomes 122.67, the second 251.71, the third 8.7619 and the fourth
            // 18.265. The fifth becomes -3.8234, and the seventh, 6.5046, is the largest seventh
            // value in the table.
            yearSpecs.add(new EngineConfig("2002", "YZ125", "Mikuni TMX",
                122.66999816894531d, 251.7100067138672d, 8.761899948120117d, 18.264999389648438d, -3.8234000205993652d, -3.6507999897003174d, 6.5046000480651855d,
                new String[] { "6BGK9-76" }, "5.7"));
            // This is the first row with two array entries. Its sixth double, -3.2508, appears
            // nowhere else. Every other row uses -3.6508 except the two rows with -3.308 and
            // -3.808.
            yearSpecs.add(new EngineConfig("2002", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -4.223400115966797d, -3.2507998943328857d, 5.264599800109863d,
                new String[] { "N3CW", "N3EJ" }, "7.0"));
            yearSpecs.add(new EngineConfig("2002", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("2002", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("2002", yearSpecs);
        }
        {
            // 2003 changes the second row heavily and restores the third row's sixth double. The
            // first row and the last two rows repeat 2002.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2003", "YZ85", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            // The first double becomes 119.75, the second 294.12, the third 11.683 and the fourth
            // 24.853. The fifth becomes -4.3234 and the seventh 5.8646, and the final string
            // returns to "4.0".
            yearSpecs.add(new EngineConfig("2003", "YZ125", "Mikuni TMX",
                119.75d, 294.1199951171875d, 11.682999610900879d, 24.85300064086914d, -4.323400020599365d, -3.6507999897003174d, 5.86460018157959d,
                new String[] { "6CHY6-82" }, "4.0"));
            // The sixth double returns to -3.6508. Every other value matches 2002.
            yearSpecs.add(new EngineConfig("2003", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -4.223400115966797d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3CW", "N3EJ" }, "7.0"));
            yearSpecs.add(new EngineConfig("2003", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("2003", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("2003", yearSpecs);
        }
        {
            // 2004 changes only the second row. The other four rows are the same as in 2003.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2004", "YZ85", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            // The second double becomes 274.12, the fourth 24.353, the fifth -4.2234 and the
            // seventh 6.0146. The third double, 11.683, is kept by this row and its derived rows
            // through 2025.
            yearSpecs.add(new EngineConfig("2004", "YZ125", "Mikuni TMX",
                119.75d, 274.1199951171875d, 11.682999610900879d, 24.35300064086914d, -4.223400115966797d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "6CHY6-81" }, "4.0"));
            yearSpecs.add(new EngineConfig("2004", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -4.223400115966797d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3CW", "N3EJ" }, "7.0"));
            yearSpecs.add(new EngineConfig("2004", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("2004", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("2004", yearSpecs);
        }
        {
            // 2005 changes only the second row again.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2005", "YZ85", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            // Compared with 2004, only the fourth double (21.353), the fifth (-3.3234) and the
            // array value change.
            yearSpecs.add(new EngineConfig("2005", "YZ125", "Mikuni TMX",
                119.75d, 274.1199951171875d, 11.682999610900879d, 21.35300064086914d, -3.3234000205993652d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "6CHY5-80" }, "4.0"));
            yearSpecs.add(new EngineConfig("2005", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -4.223400115966797d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3CW", "N3EJ" }, "7.0"));
            yearSpecs.add(new EngineConfig("2005", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("2005", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("2005", yearSpecs);
        }
        {
            // In 2006 the second row reaches the values it keeps through 2020.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2006", "YZ85", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            // The first double becomes 125.59, the second 278.3, the fourth 25.353, the fifth
            // -3.8234 and the seventh 6.0746, with two array entries. The rows added in 2010 and
            // 2016 copy these values and differ only in the second double.
            yearSpecs.add(new EngineConfig("2006", "YZ125", "Mikuni TMX",
                125.58999633789062d, 278.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2006", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -4.223400115966797d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3CW", "N3EJ" }, "7.0"));
            yearSpecs.add(new EngineConfig("2006", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("2006", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("2006", yearSpecs);
        }
        {
            // 2007 changes only the third row. The resulting five-row list is repeated unchanged
            // in 2008 and 2009.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2007", "YZ85", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2007", "YZ125", "Mikuni TMX",
                125.58999633789062d, 278.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            // The fifth double becomes -3.8234. The array now holds a new first entry followed by
            // what was the first entry in 2006. This row then stays the same through 2025.
            yearSpecs.add(new EngineConfig("2007", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2007", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("2007", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("2007", yearSpecs);
        }
        {
            // 2008 repeats 2007 row for row.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2008", "YZ85", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2008", "YZ125", "Mikuni TMX",
                125.58999633789062d, 278.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2008", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2008", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("2008", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("2008", yearSpecs);
        }
        {
            // 2009 again repeats 2007 and 2008 exactly.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2009", "YZ85", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2009", "YZ125", "Mikuni TMX",
                125.58999633789062d, 278.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2009", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2009", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("2009", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("2009", yearSpecs);
        }
        {
            // 2010 grows to seven rows. Two new rows are inserted after the second row, and they
            // copy every value of the second row except the second double.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2010", "YZ85", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2010", "YZ125", "Mikuni TMX",
                125.58999633789062d, 278.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            // The second double is 285.3, against the second row's 278.3. All other values are
            // equal.
            yearSpecs.add(new EngineConfig("2010", "YZ134", "Mikuni TMX",
                125.58999633789062d, 285.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            // The second double is 283.33, between the two values in the rows above.
            yearSpecs.add(new EngineConfig("2010", "YZ144", "Mikuni TMX",
                125.58999633789062d, 283.3299865722656d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2010", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2010", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("2010", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("2010", yearSpecs);
        }
        {
            // 2011 has eight rows. A new second row is inserted that copies the first row except
            // for the model label and the second double.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2011", "YZ85", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            // The second double is 89.418, one less than the first row's 90.418. Because this row
            // now sits at index 1, every later row in 2011 moves up one index compared with 2010.
            yearSpecs.add(new EngineConfig("2011", "YZ112", "Keihin PWK 28",
                40.30500030517578d, 89.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2011", "YZ125", "Mikuni TMX",
                125.58999633789062d, 278.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2011", "YZ134", "Mikuni TMX",
                125.58999633789062d, 285.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2011", "YZ144", "Mikuni TMX",
                125.58999633789062d, 283.3299865722656d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2011", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2011", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("2011", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("2011", yearSpecs);
        }
        {
            // 2012 repeats 2011 exactly, eight rows.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2012", "YZ85", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2012", "YZ112", "Keihin PWK 28",
                40.30500030517578d, 89.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2012", "YZ125", "Mikuni TMX",
                125.58999633789062d, 278.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2012", "YZ134", "Mikuni TMX",
                125.58999633789062d, 285.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2012", "YZ144", "Mikuni TMX",
                125.58999633789062d, 283.3299865722656d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2012", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2012", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("2012", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("2012", yearSpecs);
        }
        {
            // 2013 repeats 2011 and 2012 exactly. It is the last year whose list has a row with
            // the -3.808 sixth double.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2013", "YZ85", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2013", "YZ112", "Keihin PWK 28",
                40.30500030517578d, 89.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2013", "YZ125", "Mikuni TMX",
                125.58999633789062d, 278.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2013", "YZ134", "Mikuni TMX",
                125.58999633789062d, 285.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2013", "YZ144", "Mikuni TMX",
                125.58999633789062d, 283.3299865722656d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2013", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2013", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            yearSpecs.add(new EngineConfig("2013", "PW80 (YZINGER)", "Mikuni VM15",
                31.30500030517578d, 82.21800231933594d, 5.64300012588501d, 13.147000312805176d, -4.523399829864502d, -3.808000087738037d, 6.014599800109863d,
                new String[] { "21W-1490J" }, "2.5"));
            specsByYear.put("2013", yearSpecs);
        }
        {
            // 2014 drops the last row that had been present since 1990, leaving seven rows. No
            // year from 2014 on has a row with that model label.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2014", "YZ85", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2014", "YZ112", "Keihin PWK 28",
                40.30500030517578d, 89.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2014", "YZ125", "Mikuni TMX",
                125.58999633789062d, 278.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2014", "YZ134", "Mikuni TMX",
                125.58999633789062d, 285.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2014", "YZ144", "Mikuni TMX",
                125.58999633789062d, 283.3299865722656d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2014", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2014", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            specsByYear.put("2014", yearSpecs);
        }
        {
            // The 2015 list has the same seven rows as 2014.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2015", "YZ85", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2015", "YZ112", "Keihin PWK 28",
                40.30500030517578d, 89.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2015", "YZ125", "Mikuni TMX",
                125.58999633789062d, 278.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2015", "YZ134", "Mikuni TMX",
                125.58999633789062d, 285.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2015", "YZ144", "Mikuni TMX",
                125.58999633789062d, 283.3299865722656d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2015", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2015", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            specsByYear.put("2015", yearSpecs);
        }
        {
            // 2016 has nine rows. The two new rows are each placed directly after the row they
            // copy.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2016", "YZ85", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2016", "YZ112", "Keihin PWK 28",
                40.30500030517578d, 89.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2016", "YZ125", "Mikuni TMX",
                125.58999633789062d, 278.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            // This row copies the row before it except for the second double, 286.63.
            yearSpecs.add(new EngineConfig("2016", "YZ125X", "Mikuni TMX",
                125.58999633789062d, 286.6300048828125d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2016", "YZ134", "Mikuni TMX",
                125.58999633789062d, 285.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2016", "YZ144", "Mikuni TMX",
                125.58999633789062d, 283.3299865722656d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2016", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            // This row copies the row before it except for the second double, 118.94 instead of
            // 117.27.
            yearSpecs.add(new EngineConfig("2016", "YZ250X", "Keihin PWK",
                51.98699951171875d, 118.94000244140625d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2016", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            specsByYear.put("2016", yearSpecs);
        }
        {
            // The 2017 list has the same nine rows as 2016.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2017", "YZ85", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2017", "YZ112", "Keihin PWK 28",
                40.30500030517578d, 89.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2017", "YZ125", "Mikuni TMX",
                125.58999633789062d, 278.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2017", "YZ125X", "Mikuni TMX",
                125.58999633789062d, 286.6300048828125d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2017", "YZ134", "Mikuni TMX",
                125.58999633789062d, 285.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2017", "YZ144", "Mikuni TMX",
                125.58999633789062d, 283.3299865722656d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2017", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2017", "YZ250X", "Keihin PWK",
                51.98699951171875d, 118.94000244140625d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2017", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            specsByYear.put("2017", yearSpecs);
        }
        {
            // 2018 has ten rows. A new first row is placed at the front, so every other row's
            // index goes up by one compared with 2017.
            yearSpecs = new ArrayList<>();
            // This row shares the first, third, fifth and sixth doubles and the second label with
            // the next row. Its second double is 94.218, its fourth 33.647 and its seventh 6.0146,
            // and it has a different array value.
            yearSpecs.add(new EngineConfig("2018", "YZ65", "Keihin PWK 28",
                40.30500030517578d, 94.21800231933594d, 13.142999649047852d, 33.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "NAPF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2018", "YZ85", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2018", "YZ112", "Keihin PWK 28",
                40.30500030517578d, 89.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2018", "YZ125", "Mikuni TMX",
                125.58999633789062d, 278.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2018", "YZ125X", "Mikuni TMX",
                125.58999633789062d, 286.6300048828125d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2018", "YZ134", "Mikuni TMX",
                125.58999633789062d, 285.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2018", "YZ144", "Mikuni TMX",
                125.58999633789062d, 283.3299865722656d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2018", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2018", "YZ250X", "Keihin PWK",
                51.98699951171875d, 118.94000244140625d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2018", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            specsByYear.put("2018", yearSpecs);
        }
        {
            // 2019 has eleven rows. The row that followed the first one now appears twice, under
            // two labels that share a base and carry different suffixes.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2019", "YZ65", "Keihin PWK 28",
                40.30500030517578d, 94.21800231933594d, 13.142999649047852d, 33.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "NAPF" }, "3.0"));
            // Only the label text changed: the values equal the unsuffixed row used in 2002-2018.
            yearSpecs.add(new EngineConfig("2019", "YZ85 (NBKF needle)", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            // The first double becomes 41.005, the second 94.218, the fourth 28.247, the fifth
            // -4.1234 and the seventh 6.0146, with a different array value. The third and sixth
            // doubles match the previous row.
            yearSpecs.add(new EngineConfig("2019", "YZ85 (stock needle)", "Keihin PWK 28",
                41.005001068115234d, 94.21800231933594d, 13.142999649047852d, 28.246999740600586d, -4.1234002113342285d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "NAPG" }, "3.0"));
            yearSpecs.add(new EngineConfig("2019", "YZ112", "Keihin PWK 28",
                40.30500030517578d, 89.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2019", "YZ125", "Mikuni TMX",
                125.58999633789062d, 278.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2019", "YZ125X", "Mikuni TMX",
                125.58999633789062d, 286.6300048828125d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2019", "YZ134", "Mikuni TMX",
                125.58999633789062d, 285.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2019", "YZ144", "Mikuni TMX",
                125.58999633789062d, 283.3299865722656d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2019", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2019", "YZ250X", "Keihin PWK",
                51.98699951171875d, 118.94000244140625d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2019", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            specsByYear.put("2019", yearSpecs);
        }
        {
            // 2020 repeats 2019 row for row, eleven rows.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2020", "YZ65", "Keihin PWK 28",
                40.30500030517578d, 94.21800231933594d, 13.142999649047852d, 33.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "NAPF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2020", "YZ85 (NBKF needle)", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2020", "YZ85 (stock needle)", "Keihin PWK 28",
                41.005001068115234d, 94.21800231933594d, 13.142999649047852d, 28.246999740600586d, -4.1234002113342285d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "NAPG" }, "3.0"));
            yearSpecs.add(new EngineConfig("2020", "YZ112", "Keihin PWK 28",
                40.30500030517578d, 89.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2020", "YZ125", "Mikuni TMX",
                125.58999633789062d, 278.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2020", "YZ125X", "Mikuni TMX",
                125.58999633789062d, 286.6300048828125d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2020", "YZ134", "Mikuni TMX",
                125.58999633789062d, 285.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2020", "YZ144", "Mikuni TMX",
                125.58999633789062d, 283.3299865722656d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2020", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2020", "YZ250X", "Keihin PWK",
                51.98699951171875d, 118.94000244140625d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2020", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            specsByYear.put("2020", yearSpecs);
        }
        {
            // 2021 keeps the eleven rows of 2020 and raises the second double of two rows.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2021", "YZ65", "Keihin PWK 28",
                40.30500030517578d, 94.21800231933594d, 13.142999649047852d, 33.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "NAPF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2021", "YZ85 (NBKF needle)", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2021", "YZ85 (stock needle)", "Keihin PWK 28",
                41.005001068115234d, 94.21800231933594d, 13.142999649047852d, 28.246999740600586d, -4.1234002113342285d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "NAPG" }, "3.0"));
            yearSpecs.add(new EngineConfig("2021", "YZ112", "Keihin PWK 28",
                40.30500030517578d, 89.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            // The second double is 280.3, two above the 278.3 used from 2006 to 2020. Later years
            // keep 280.3.
            yearSpecs.add(new EngineConfig("2021", "YZ125", "Mikuni TMX",
                125.58999633789062d, 280.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            // The second double is 287.63, one above the 286.63 of 2016-2020. In 2022 and later
            // this row goes back to 286.63.
            yearSpecs.add(new EngineConfig("2021", "YZ125X", "Mikuni TMX",
                125.58999633789062d, 287.6300048828125d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2021", "YZ134", "Mikuni TMX",
                125.58999633789062d, 285.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2021", "YZ144", "Mikuni TMX",
                125.58999633789062d, 283.3299865722656d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2021", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2021", "YZ250X", "Keihin PWK",
                51.98699951171875d, 118.94000244140625d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2021", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            specsByYear.put("2021", yearSpecs);
        }
        {
            // 2022 has fifteen rows, the most of any year. The four rows that share the first
            // double 125.59 get a suffix on their labels, and four rows with a different suffix
            // and a different second label follow them.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2022", "YZ65", "Keihin PWK 28",
                40.30500030517578d, 94.21800231933594d, 13.142999649047852d, 33.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "NAPF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2022", "YZ85 (NBKF needle)", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2022", "YZ85 (stock needle)", "Keihin PWK 28",
                41.005001068115234d, 94.21800231933594d, 13.142999649047852d, 28.246999740600586d, -4.1234002113342285d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "NAPG" }, "3.0"));
            yearSpecs.add(new EngineConfig("2022", "YZ112", "Keihin PWK 28",
                40.30500030517578d, 89.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            // The values match 2021's row. Only the label now has a suffix.
            yearSpecs.add(new EngineConfig("2022", "YZ125 (Mikuni)", "Mikuni TMX",
                125.58999633789062d, 280.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            // The second double is back to 286.63 rather than 2021's 287.63.
            yearSpecs.add(new EngineConfig("2022", "YZ125X (Mikuni)", "Mikuni TMX",
                125.58999633789062d, 286.6300048828125d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2022", "YZ134 (Mikuni)", "Mikuni TMX",
                125.58999633789062d, 285.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2022", "YZ144 (Mikuni)", "Mikuni TMX",
                125.58999633789062d, 283.3299865722656d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            // This row starts the second suffixed group. The first double is 46.487, the second
            // 108.77, the third 22.063 and the fourth 47.941. The fifth is -4.8234 and the seventh
            // 4.2646, with two array entries and the final string "7.0". The third and fourth
            // values are the largest in their positions in the table, and the fifth and seventh
            // are the smallest.
            yearSpecs.add(new EngineConfig("2022", "YZ125 (Keihin)", "Keihin PWK38S",
                46.48699951171875d, 108.7699966430664d, 22.062999725341797d, 47.941001892089844d, -4.823400020599365d, -3.6507999897003174d, 4.264599800109863d,
                new String[] { "NYDF", "NYEF" }, "7.0"));
            // This row is the same as the previous one except for the second double, 110.77.
            yearSpecs.add(new EngineConfig("2022", "YZ125X (Keihin)", "Keihin PWK38S",
                46.48699951171875d, 110.7699966430664d, 22.062999725341797d, 47.941001892089844d, -4.823400020599365d, -3.6507999897003174d, 4.264599800109863d,
                new String[] { "NYDF", "NYEF" }, "7.0"));
            // Same as the previous row, except that the second double is 109.76.
            yearSpecs.add(new EngineConfig("2022", "YZ134 (Keihin)", "Keihin PWK38S",
                46.48699951171875d, 109.76000213623047d, 22.062999725341797d, 47.941001892089844d, -4.823400020599365d, -3.6507999897003174d, 4.264599800109863d,
                new String[] { "NYDF", "NYEF" }, "7.0"));
            // The second double is 109.36. Ranked by second double, the four rows of this group
            // fall in the same order as the four earlier suffixed rows (280.3, 286.63, 285.3,
            // 283.33 against 108.77, 110.77, 109.76, 109.36).
            yearSpecs.add(new EngineConfig("2022", "YZ144 (Keihin)", "Keihin PWK38S",
                46.48699951171875d, 109.36000061035156d, 22.062999725341797d, 47.941001892089844d, -4.823400020599365d, -3.6507999897003174d, 4.264599800109863d,
                new String[] { "NYDF", "NYEF" }, "7.0"));
            yearSpecs.add(new EngineConfig("2022", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2022", "YZ250X", "Keihin PWK",
                51.98699951171875d, 118.94000244140625d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2022", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            // Stores the fifteen-row 2022 list. The next three years repeat it value for value.
            specsByYear.put("2022", yearSpecs);
        }
        {
            // 2023 repeats 2022 row for row.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2023", "YZ65", "Keihin PWK 28",
                40.30500030517578d, 94.21800231933594d, 13.142999649047852d, 33.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "NAPF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2023", "YZ85 (NBKF needle)", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2023", "YZ85 (stock needle)", "Keihin PWK 28",
                41.005001068115234d, 94.21800231933594d, 13.142999649047852d, 28.246999740600586d, -4.1234002113342285d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "NAPG" }, "3.0"));
            yearSpecs.add(new EngineConfig("2023", "YZ112", "Keihin PWK 28",
                40.30500030517578d, 89.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2023", "YZ125 (Mikuni)", "Mikuni TMX",
                125.58999633789062d, 280.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2023", "YZ125X (Mikuni)", "Mikuni TMX",
                125.58999633789062d, 286.6300048828125d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2023", "YZ134 (Mikuni)", "Mikuni TMX",
                125.58999633789062d, 285.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2023", "YZ144 (Mikuni)", "Mikuni TMX",
                125.58999633789062d, 283.3299865722656d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2023", "YZ125 (Keihin)", "Keihin PWK38S",
                46.48699951171875d, 108.7699966430664d, 22.062999725341797d, 47.941001892089844d, -4.823400020599365d, -3.6507999897003174d, 4.264599800109863d,
                new String[] { "NYDF", "NYEF" }, "7.0"));
            yearSpecs.add(new EngineConfig("2023", "YZ125X (Keihin)", "Keihin PWK38S",
                46.48699951171875d, 110.7699966430664d, 22.062999725341797d, 47.941001892089844d, -4.823400020599365d, -3.6507999897003174d, 4.264599800109863d,
                new String[] { "NYDF", "NYEF" }, "7.0"));
            yearSpecs.add(new EngineConfig("2023", "YZ134 (Keihin)", "Keihin PWK38S",
                46.48699951171875d, 109.76000213623047d, 22.062999725341797d, 47.941001892089844d, -4.823400020599365d, -3.6507999897003174d, 4.264599800109863d,
                new String[] { "NYDF", "NYEF" }, "7.0"));
            yearSpecs.add(new EngineConfig("2023", "YZ144 (Keihin)", "Keihin PWK38S",
                46.48699951171875d, 109.36000061035156d, 22.062999725341797d, 47.941001892089844d, -4.823400020599365d, -3.6507999897003174d, 4.264599800109863d,
                new String[] { "NYDF", "NYEF" }, "7.0"));
            yearSpecs.add(new EngineConfig("2023", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2023", "YZ250X", "Keihin PWK",
                51.98699951171875d, 118.94000244140625d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2023", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            specsByYear.put("2023", yearSpecs);
        }
        {
            // 2024 repeats 2022 and 2023 row for row.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2024", "YZ65", "Keihin PWK 28",
                40.30500030517578d, 94.21800231933594d, 13.142999649047852d, 33.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "NAPF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2024", "YZ85 (NBKF needle)", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2024", "YZ85 (stock needle)", "Keihin PWK 28",
                41.005001068115234d, 94.21800231933594d, 13.142999649047852d, 28.246999740600586d, -4.1234002113342285d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "NAPG" }, "3.0"));
            yearSpecs.add(new EngineConfig("2024", "YZ112", "Keihin PWK 28",
                40.30500030517578d, 89.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2024", "YZ125 (Mikuni)", "Mikuni TMX",
                125.58999633789062d, 280.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2024", "YZ125X (Mikuni)", "Mikuni TMX",
                125.58999633789062d, 286.6300048828125d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2024", "YZ134 (Mikuni)", "Mikuni TMX",
                125.58999633789062d, 285.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2024", "YZ144 (Mikuni)", "Mikuni TMX",
                125.58999633789062d, 283.3299865722656d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2024", "YZ125 (Keihin)", "Keihin PWK38S",
                46.48699951171875d, 108.7699966430664d, 22.062999725341797d, 47.941001892089844d, -4.823400020599365d, -3.6507999897003174d, 4.264599800109863d,
                new String[] { "NYDF", "NYEF" }, "7.0"));
            yearSpecs.add(new EngineConfig("2024", "YZ125X (Keihin)", "Keihin PWK38S",
                46.48699951171875d, 110.7699966430664d, 22.062999725341797d, 47.941001892089844d, -4.823400020599365d, -3.6507999897003174d, 4.264599800109863d,
                new String[] { "NYDF", "NYEF" }, "7.0"));
            yearSpecs.add(new EngineConfig("2024", "YZ134 (Keihin)", "Keihin PWK38S",
                46.48699951171875d, 109.76000213623047d, 22.062999725341797d, 47.941001892089844d, -4.823400020599365d, -3.6507999897003174d, 4.264599800109863d,
                new String[] { "NYDF", "NYEF" }, "7.0"));
            yearSpecs.add(new EngineConfig("2024", "YZ144 (Keihin)", "Keihin PWK38S",
                46.48699951171875d, 109.36000061035156d, 22.062999725341797d, 47.941001892089844d, -4.823400020599365d, -3.6507999897003174d, 4.264599800109863d,
                new String[] { "NYDF", "NYEF" }, "7.0"));
            yearSpecs.add(new EngineConfig("2024", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2024", "YZ250X", "Keihin PWK",
                51.98699951171875d, 118.94000244140625d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2024", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            specsByYear.put("2024", yearSpecs);
        }
        {
            // 2025 repeats 2022-2024 row for row. It is the last key, so findSpec with "2026" or
            // any later year returns null.
            yearSpecs = new ArrayList<>();
            yearSpecs.add(new EngineConfig("2025", "YZ65", "Keihin PWK 28",
                40.30500030517578d, 94.21800231933594d, 13.142999649047852d, 33.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "NAPF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2025", "YZ85 (NBKF needle)", "Keihin PWK 28",
                40.30500030517578d, 90.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2025", "YZ85 (stock needle)", "Keihin PWK 28",
                41.005001068115234d, 94.21800231933594d, 13.142999649047852d, 28.246999740600586d, -4.1234002113342285d, -3.6507999897003174d, 6.014599800109863d,
                new String[] { "NAPG" }, "3.0"));
            yearSpecs.add(new EngineConfig("2025", "YZ112", "Keihin PWK 28",
                40.30500030517578d, 89.41799926757812d, 13.142999649047852d, 27.64699935913086d, -4.523399829864502d, -3.6507999897003174d, 6.164599895477295d,
                new String[] { "NBKF" }, "3.0"));
            yearSpecs.add(new EngineConfig("2025", "YZ125 (Mikuni)", "Mikuni TMX",
                125.58999633789062d, 280.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2025", "YZ125X (Mikuni)", "Mikuni TMX",
                125.58999633789062d, 286.6300048828125d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2025", "YZ134 (Mikuni)", "Mikuni TMX",
                125.58999633789062d, 285.29998779296875d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2025", "YZ144 (Mikuni)", "Mikuni TMX",
                125.58999633789062d, 283.3299865722656d, 11.682999610900879d, 25.35300064086914d, -3.8234000205993652d, -3.6507999897003174d, 6.0746002197265625d,
                new String[] { "6BFY44-74", "6BFY43-74" }, "4.0"));
            yearSpecs.add(new EngineConfig("2025", "YZ125 (Keihin)", "Keihin PWK38S",
                46.48699951171875d, 108.7699966430664d, 22.062999725341797d, 47.941001892089844d, -4.823400020599365d, -3.6507999897003174d, 4.264599800109863d,
                new String[] { "NYDF", "NYEF" }, "7.0"));
            yearSpecs.add(new EngineConfig("2025", "YZ125X (Keihin)", "Keihin PWK38S",
                46.48699951171875d, 110.7699966430664d, 22.062999725341797d, 47.941001892089844d, -4.823400020599365d, -3.6507999897003174d, 4.264599800109863d,
                new String[] { "NYDF", "NYEF" }, "7.0"));
            yearSpecs.add(new EngineConfig("2025", "YZ134 (Keihin)", "Keihin PWK38S",
                46.48699951171875d, 109.76000213623047d, 22.062999725341797d, 47.941001892089844d, -4.823400020599365d, -3.6507999897003174d, 4.264599800109863d,
                new String[] { "NYDF", "NYEF" }, "7.0"));
            yearSpecs.add(new EngineConfig("2025", "YZ144 (Keihin)", "Keihin PWK38S",
                46.48699951171875d, 109.36000061035156d, 22.062999725341797d, 47.941001892089844d, -4.823400020599365d, -3.6507999897003174d, 4.264599800109863d,
                new String[] { "NYDF", "NYEF" }, "7.0"));
            yearSpecs.add(new EngineConfig("2025", "YZ250", "Keihin PWK",
                51.98699951171875d, 117.2699966430664d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2025", "YZ250X", "Keihin PWK",
                51.98699951171875d, 118.94000244140625d, 14.062999725341797d, 32.941001892089844d, -3.8234000205993652d, -3.6507999897003174d, 5.264599800109863d,
                new String[] { "N3EW", "N3CW" }, "7.0"));
            yearSpecs.add(new EngineConfig("2025", "PW50 (YZINGER)", "Mikuni VM12",
                16.30500030517578d, 42.21799850463867d, 9.142999649047852d, 21.64699935913086d, -4.523399829864502d, -3.308000087738037d, 6.014599800109863d,
                new String[] { "36R-1490J" }, "4.0"));
            // This is the last put. After it the map holds 36 keys, each mapped to its own list of
            // five to fifteen rows.
            specsByYear.put("2025", yearSpecs);
        }
    }

    /**
     * Finds the row for one year and model in the map built by loadSpecs. It returns the list
     * element itself or null. A year argument of null gives null from the map, because no null key
     * is ever stored, so no scan takes place.
     */
    public static EngineConfig findSpec(String year, String model) {
        // An exact String key lookup. "2004" finds the 2004 list, while "04" or " 2004" find
        // nothing and leave specs null.
        List<EngineConfig> specs = specsByYear.get(year);
        if (specs != null) {
            // Probe entry for the equals()-based lookup in indexOf
            EngineConfig dummy = new EngineConfig(0);
            // These three enum fields and the custom flag get the same constants on every call,
            // whatever the arguments are. The outcome therefore depends on how EngineConfig.equals
            // treats these fields against the stored rows, and changing the constants may change
            // whether any row matches.
            dummy.fuelGrade = EngineConfig.FuelGrade.RON_98;
            dummy.mixQualityType = EngineConfig.MixQualityType.AIR_FUEL_RATIO;
            dummy.sparkPlugType = EngineConfig.SparkPlugType.NGK_EG;
            dummy.custom = false;
            // The year and model are the only fields on the probe that come from the caller. The
            // year has already chosen the list through the map lookup.
            dummy.year = year;
            dummy.model = model;
            // ArrayList.indexOf calls the probe's equals with each element, starting at index 0,
            // and stops at the first true result. It returns -1 if there is none. For one of the
            // largest (fifteen-row) years that is at most fifteen calls.
            int idx = specs.indexOf(dummy);
            if (idx >= 0) {
                // Returns the row object stored in the shared list, not a copy, so any change a
                // caller makes to it is also seen by later lookups of the same year.
                return specs.get(idx);
            }
        }
        // Reached for a year with no key, such as "1989", or when no element of that year's list
        // equals the probe. Callers must check the result for null before using it.
        return null;
    }
}
