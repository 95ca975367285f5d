/*
 * Utils gathers helpers that share no state. An instance picks a collection type from its kind.
 * The static functions split a URI query into a map, test MotionEvent source bits, and parse JSON,
 * reporting any failure with its elapsed time. They also convert a nullable Boolean to and from a
 * byte.
 */
package app.serial

import android.content.SharedPreferences
import android.view.MotionEvent
import app.units.CommonUtils
import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URLDecoder
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Scanner
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

class Utils(val kind: Int) {

    /**
     * Kind 11 yields an insertion-ordered LinkedHashSet and any other kind a ConcurrentHashMap, so
     * callers must cast the Any result themselves.
     */
    fun createCollection(): Any {
        return when (kind) {
            11 -> LinkedHashSet<Any?>()
            else -> ConcurrentHashMap<Any, Any>()
        }
    }

    companion object {
        fun parseQuery(uri: URI?, map: HashMap<String?, String?>) {
            val query = uri!!.rawQuery
            val queryScanner = Scanner(query)
            queryScanner.useDelimiter("&")
            try {
                while (queryScanner.hasNext()) {
                    // Java-style split: trailing empty parts are dropped
                    val queryParam = Pattern.compile("=").split(queryScanner.next())
                    // Examples: "a=1" splits into two parts; "flag" or "flag=" gives one part and
                    // maps flag to null; "a=b=c" gives three and throws. A repeated key keeps its
                    // last value.
                    if (queryParam.size == 1) {
                        map[URLDecoder.decode(queryParam[0], "UTF-8")] = null
                    } else if (queryParam.size == 2) {
                        map[URLDecoder.decode(queryParam[0], "UTF-8")] =
                            URLDecoder.decode(queryParam[1], "UTF-8")
                    } else {
                        // Only UnsupportedEncodingException is caught, so this escapes to the
                        // caller, and entries already added stay in map.
                        throw IllegalArgumentException("query parameter invalid")
                    }
                }
            } catch (ignored: UnsupportedEncodingException) {
            }
        }

        fun hasSource(event: MotionEvent, source: Int): Boolean {
            // True only when every bit of source is set, so a mask of two bits needs both present.
            return (event.source and source) == source
        }

        @JvmStatic
        fun parseJsonOrLog(preferences: SharedPreferences?, response: String?): JSONObject? {
            // The start time lets a failure report carry how long parsing ran.
            val startTime = System.currentTimeMillis()
            try {
                return JSONObject(response)
            } catch (e: JSONException) {
                val map: HashMap<String, String?> = HashMap()
                map["DURATION"] = (System.currentTimeMillis() - startTime).toString()
                map["URL"] = null
                CommonUtils.reportError(e, map, preferences)
                return null
            } catch (e: Throwable) {
                val map: HashMap<String, String?> = HashMap()
                map["DURATION"] = (System.currentTimeMillis() - startTime).toString()
                map["URL"] = null
                CommonUtils.reportError(e, map, preferences)
                return null
            }
        }

        fun booleanToByte(value: Boolean?): Byte {
            return when (value) {
                // Null maps to -1, true to 1 and false to 0. byteToBoolean reverses this and turns
                // any other byte into null.
                null -> -1
                true -> 1
                false -> 0
            }
        }

        fun byteToBoolean(value: Byte): Boolean? {
            return when (value.toInt()) {
                -1 -> null
                0 -> false
                1 -> true
                else -> null
            }
        }
    }

}
