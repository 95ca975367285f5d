/*
 * Gathers stateless helpers for Android views, animators, themed resources and app-op permission
 * checks, together with unit conversions, chart coordinate mapping, interval arithmetic and small
 * string builders. The class instance only picks which collection to create from its kind. The
 * companion holds everything else and keeps no mutable state, so calls can be made in any order.
 * Length and pressure conversions go through a base unit (meters, hectopascals) before scaling to
 * the target. valueToPoint builds on valueToPixel, and both reporting helpers start from the map
 * made by buildStatisticsParams.
 */
package app.units

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.AppOpsManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Binder
import android.os.Build
import android.util.Log
import android.view.View
import compat.AppOpsApi23
import compat.AppOpsApi29
import java.io.Closeable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TreeSet
import java.util.concurrent.ConcurrentSkipListMap
import org.json.JSONObject
import kotlin.math.exp
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.pow
import objects.DefaultCollection
import objects.InstanceFactory
import kotlin.random.Random as RandomSource
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import kotlin.ranges.LongRange as LongInterval
import androidx.appcompat.content.res.AppCompatResources as CompatResources
import result.Failure
import androidx.transition.R.id as TransitionIds

/**
 * Collection factory whose kind code decides the created type: 14 gives a ConcurrentSkipListMap,
 * 13 gives a TreeSet, and any other value, including the 27 used by FACTORY, gives a
 * DefaultCollection.
 */
class CommonUtils(val kind: Int) : InstanceFactory
{
    // Writes the four edges straight onto the view without a measure or layout pass, so a later
    // layout can overwrite them.
    fun setBounds(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        view.apply {
            setLeft(left)
            setTop(top)
            setRight(right)
            setBottom(bottom)
        }
    }

    // When androidx.transition has stored an alpha under its save tag, dividing by it removes that
    // factor from the current alpha. For example, a current alpha of 0.4 with a saved 0.8 gives
    // 0.5; with no tag the raw alpha is returned.
    fun nonTransitionAlpha(view: View): Float {
        val alphaSaved = view.getTag(TransitionIds.save_non_transition_alpha) as Float?
        val alpha = view.getAlpha()
        return if (alphaSaved != null) alpha / alphaSaved else alpha
    }

    override fun createCollection(): Any = when (kind) {
        // TreeSet orders by natural ordering, so elements added to it must be mutually Comparable.
        14 -> ConcurrentSkipListMap<Any, Any>()
        13 -> TreeSet<Any>()
        else -> DefaultCollection<Any>()
    }

    companion object
    {
        val FACTORY = CommonUtils(27)

        // An unrecognised unit returns 20 whatever the input. For example, 212 with "ºF" gives
        // (212 - 32) / 1.8 = 100.
        @JvmStatic
        fun toCelsius(temperature: Float, unit: String)
                = when {
                    "ºF".equals(unit, ignoreCase = true) -> (temperature - 32.0f) / 1.8f
                    "ºC".equals(unit, ignoreCase = true) -> temperature
                    else -> 20.0f
                }

        @JvmStatic
        fun toFahrenheit(temperatureCelsius: Float): Float {
            return temperatureCelsius * 1.8f + 32.0f
        }

        // Builds the base statistics map, adds an ERROR entry from the message and toString, then
        // merges stats, whose keys overwrite any base key of the same name. Any throwable raised
        // on the way is logged, not rethrown.
        @JvmStatic
        fun reportError(throwable: Throwable, stats: HashMap<String, String?>, prefs: SharedPreferences?) {
            try {
                val statisticsParams = buildStatisticsParams(prefs)
                statisticsParams.put("ERROR", throwable.message + "--" + throwable.toString())
                statisticsParams.putAll(stats as Map<out String, String?>)
            } catch (e: Throwable) {
                Log.e("JalvaTec",
                    "Error in StatisticsService registering error with params: $throwable")
            }
        }

        // Same as reportError but without the ERROR entry; failures are logged with the caught
        // exception.
        @JvmStatic
        fun reportEvent(stats: HashMap<String, String?>, prefs: SharedPreferences?) {
            try {
                buildStatisticsParams(prefs).apply {
                    putAll(stats as Map<out String, String?>)
                }
            } catch (e: Throwable) {
                Log.e("JalvaTec",
                    "Error in StatisticsService registering event with params: $e")
            }
        }

        // a must be as long as b or one char longer, since the loop runs over a and adds b's char
        // only while one exists. For example, "abc" and "xy" give "axbyc".
        fun interleave(a: String, b: String): String {
            val difference = a.length - b.length
            require(difference >= 0 && difference <= 1) { "Invalid input received" }

            return buildString(a.length + b.length) {
                for (i in a.indices) {
                    append(a[i])
                    if (b.length > i) { append(b[i]) }
                }
            }
        }

        // range.last is inclusive despite the local name. When last is below Long.MAX_VALUE it is
        // bumped to an exclusive bound: 5..9 calls nextLong(5, 10). When last is MAX_VALUE the
        // window shifts down one and the result shifts back up. Only the full Long range uses the
        // unbounded nextLong().
        fun nextLongInRange(random: RandomSource, range: LongInterval): Long {
            require(!range.isEmpty()) { "Cannot get random in empty range: $range" }

            val fromInclusive = range.first
            val toExclusive = range.last
            return when {
                toExclusive < Long.MAX_VALUE -> random.nextLong(fromInclusive, toExclusive + 1L)
                fromInclusive > Long.MIN_VALUE -> random.nextLong(fromInclusive - 1L, toExclusive) + 1L
                else -> random.nextLong()
            }
        }

        fun pixelToValue(pixelPosition: Float, lower: Double, upper: Double, pixelCount: Float, invertY: Boolean): Double {
            require(pixelPosition >= 0.0f) { "pixel values cannot be negative." }
            require(pixelCount > 0.0f) { "Length in pixels must be greater than 0." }

            // With invertY the position is measured from the far end, because screen y grows
            // downward.
            var value = pixelPosition
            if (invertY) { value = pixelCount - value }

            // Linear map of [0, pixelCount] onto [lower, upper]. For example, position 50 of 200
            // pixels over 0..100 gives 25, or 75 when inverted (200 - 50 = 150).
            return (upper-lower)/pixelCount*value + lower
        }

        // Mutates the caller's list by inserting at index 0 a do-nothing 0-to-0 animator. Its
        // duration is the longest start delay plus duration among the animators, so the set runs
        // at least that long. For example, 100+300 and 0+250 give 400 ms.
        fun playTogetherWithDelay(anim: AnimatorSet, animators: ArrayList<Animator>) {
            var maxRuntime = 0L
            val c = animators.size
            for (i in 0 until c)
            {
                val animation = animators[i]
                maxRuntime = max(maxRuntime, animation.getStartDelay() + animation.getDuration())
            }

            val animator = ValueAnimator.ofInt(0, 0)
            animator.setDuration(maxRuntime)
            animators.add(0, animator)
            anim.playTogether(animators)
        }

        // Returns normally for anything that is not a Failure and rethrows the wrapped exception
        // otherwise.
        fun unwrapFailure(obj: Any?) {
            if (obj is Failure) {
                throw obj.exception
            }
        }

        // Inverse of pixelToValue. For example, value 25 over 0..100 on 200 pixels gives 50, or
        // 150 when inverted.
        fun valueToPixel(value: Double, lower: Double, upper: Double, length: Float, invertY: Boolean): Float {
            require(length > 0.0f) { "Length in pixels must be greater than 0." }

            val delta = upper - lower
            val pixels = ((value - lower) * (length / delta)).toFloat()

            return if (invertY) -pixels + length else pixels
        }

        // x is mapped upright and y inverted, so larger y values sit higher on screen; both are
        // then offset by the bounds' top-left corner.
        fun valueToPoint(xValue: Number, yValue: Number,
                vpBounds: RectF,
                xLower: Number, xUpper: Number, yLower: Number, yUpper: Number): PointF {
            val x = valueToPixel(xValue.toDouble(), xLower.toDouble(), xUpper.toDouble(),
                vpBounds.width(), false)
            val y = valueToPixel(yValue.toDouble(), yLower.toDouble(), yUpper.toDouble(),
                vpBounds.height(), true)
            return PointF(vpBounds.left + x, vpBounds.top + y)
        }

        // Writes a flat JSON object in HashMap iteration order, so key order is not stable.
        // JSONObject.quote escapes each string; its added quotes are stripped and re-added around
        // the escaped text. Null values become the literal null, and an empty map gives {}.
        fun appendJsonMap(strb: StringBuilder, map: HashMap<String, String?>) {
            strb.append("{")
            var first = true
            for (key in map.keys) {
                if (!first) {
                    strb.append(",")
                }

                val value = map[key]
                strb.append("\"")
                      .append(JSONObject.quote(key).removeSurrounding("\""))
                      .append("\":")
                if (value == null) {
                    strb.append("null")
                } else {
                    strb.append("\"")
                          .append(JSONObject.quote(value).removeSurrounding("\""))
                          .append("\"")
                }
                first = false
            }
            strb.append("}")
        }

        // Any code other than 0, 1 or 2 throws IllegalArgumentException.
        fun granularityName(g: Int)
                = when (g) {
                    1 -> "GRANULARITY_COARSE"
                    2 -> "GRANULARITY_FINE"
                    0 -> "GRANULARITY_PERMISSION_LEVEL"
                    else -> throw IllegalArgumentException()
                }

        // Appends the short class name, an opening brace and the identity hash in hex; no closing
        // brace is written. Anonymous classes have an empty simple name, so the full name is used
        // with its package prefix cut after the last dot.
        fun appendSummary(obj: Any?, strb: StringBuilder) {
            if (obj == null) {
                strb.append("null")
            } else {
                val name = obj.javaClass.simpleName
                val camelName = if (name.isNotEmpty()) name else obj.javaClass.name
                val lastCamel = camelName.lastIndexOf('.')
                strb.append(if (lastCamel > 0) camelName.substring(lastCamel + 1) else camelName)
                strb.append('{')
                strb.append(Integer.toHexString(System.identityHashCode(obj)))
            }
        }

        fun checkRadix(radix: Int) {
            // The progression's last element is 36, so accepted radixes are 2 through 36.
            require(radix in 2..(IntProgression.fromClosedRange(2, 36, 1).last)) { "radix $radix was not in valid range ${IntProgression.fromClosedRange(2, 36, 1)}" }
        }

        // Returns 0 when granted, -1 when the permission is denied and -2 when the app op is not allowed.
        fun checkAppPermission(context: Context, permission: String): Int {
            val myPid = android.os.Process.myPid()
            val myUid = android.os.Process.myUid()
            var pkgName: String? = context.packageName
            // -1 matches PackageManager.PERMISSION_DENIED, so a denied runtime permission returns
            // before any app-op lookup.
            val op = context.checkPermission(permission, myPid, myUid)
            if (op == -1) {
                return -1
            }
            val apiLevel = Build.VERSION.SDK_INT
            // Below API 23 no op is looked up, and permissions with no matching app op also give
            // null; both skip to the granted result.
            val permOp = if (apiLevel >= Build.VERSION_CODES.M) AppOpsApi23.permissionToOp(permission) else null
            if (permOp != null) {
                if (pkgName == null) {
                    // With no package name from the context, the first package registered for this
                    // UID is used, and a UID with no packages counts as denied.
                    val packagesForUid = context.packageManager.getPackagesForUid(myUid)
                    if (packagesForUid == null || packagesForUid.isEmpty()) {
                        return -1
                    }
                    pkgName = packagesForUid[0]
                }
                val mode = when {
                    myUid == android.os.Process.myUid() && context.packageName == pkgName -> {
                        if (apiLevel >= Build.VERSION_CODES.Q)
                            // On API 29+ the op is checked for the calling UID first, and only an
                            // allowed result goes on to a second check for this process's UID and
                            // op package name.
                            AppOpsApi29.getAppOpsManager(context).let { opm ->
                                AppOpsApi29.checkOp(opm, permOp, Binder.getCallingUid(), pkgName!!)
                                        .let { m -> if (m != AppOpsManager.MODE_ALLOWED) m
                                                     else AppOpsApi29.checkOp(opm, permOp, myUid, AppOpsApi29.getOpPackageName(context))}
                            }
                        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            AppOpsApi23.checkOp(AppOpsApi23.getSystemService(context, AppOpsManager::class.java), permOp, pkgName!!)
                        } else 1
                    }
                    apiLevel >= Build.VERSION_CODES.M ->
                        AppOpsApi23.checkOp(AppOpsApi23.getSystemService(context, AppOpsManager::class.java), permOp, pkgName!!)
                    else -> 1
                }

                // Any mode other than MODE_ALLOWED, such as ignored or errored, maps to -2.
                if (mode != AppOpsManager.MODE_ALLOWED)
                    return -2
            }

            return 0
        }

        // With no pending cause, a close failure propagates. Otherwise it is attached to the cause
        // as suppressed, and the identity check is needed because a throwable cannot suppress
        // itself.
        fun closeWithSuppressed(closeable: Closeable, cause: Throwable?) {
            if (cause == null) {
                closeable.close()
            } else {
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    if (cause !== closeException) {
                        cause.addSuppressed(closeException)
                    }
                }
            }
        }

        // Bounds are inclusive; a value already between min and max comes back unchanged.
        fun clamp(i: Int, min: Int, max: Int)
            = if (i < min) min else if (i > max) max else i

        // Multiplies by a per-unit factor; kg/m3 and any unrecognised unit use 1.0, leaving the
        // input unchanged.
        @JvmStatic
        fun toKilogramsPerCubicMeter(density: Float, unit: String)
            = density * when {
                    "kg/m3".equals(unit, ignoreCase = true) -> 1.0f
                    "lb/ft3".equals(unit, ignoreCase = true) -> 0.0624f
                    "lb/gal (US)".equals(unit, ignoreCase = true) -> 0.00835f
                    else -> 1.0f
            }

        // Goes through meters. An unknown source unit makes toMeters return 0, and an unknown
        // target falls back to meters. For example, 10 ft gives 3.048037 m, then ×3.2808 ≈ 10.0
        // ft.
        @JvmStatic
        fun convertLength(len: Float, from: String, to: String) = toMeters(len, from).let {
                if ("m".equals(to, ignoreCase = true)) {
                    it
                } else if ("ft".equals(to, ignoreCase = true)) {
                    it * 3.2808f
                } else it
        }

        fun convertDuration(duration: Double, from: DurationUnit, to: DurationUnit): Double {
            // TimeUnit.convert truncates, so the ratio is zero when converting to a coarser unit,
            // and the code then divides by the reverse ratio. For example, seconds to ms gives a
            // ratio of 1000 (2.5 → 2500), while ms to seconds gives 0, so 2500 / 1000 = 2.5.
            val ratio = to.toTimeUnit().convert(1L, from.toTimeUnit()).toDouble()
            return if (ratio > 0) duration * ratio else duration / (from.toTimeUnit().convert(1L, to.toTimeUnit()).toDouble())
        }

        fun convertDurationLong(duration: Long, from: DurationUnit, to: DurationUnit): Long {
            // Truncates toward zero and, per TimeUnit.convert, saturates at Long.MIN_VALUE or
            // Long.MAX_VALUE instead of overflowing.
            return to.toTimeUnit().convert(duration, from.toTimeUnit())
        }

        // Goes through hectopascals; an unknown target returns hPa. An unknown source becomes 1013
        // hPa regardless of the input. For example, 30 inHg ≈ 1015.9 hPa ≈ 762 mmHg.
        @JvmStatic
        fun convertPressure(pres: Float, from: String, to: String) = toHectopascals(pres, from).let {
                when {
                    "hPa".equals(to, ignoreCase = true) -> it
                    "inHg".equals(to, ignoreCase = true) -> it * 0.029529981f
                    "mmHg".equals(to, ignoreCase = true) -> it * 0.75006163f
                    "mb".equals(to, ignoreCase = true) -> it
                    else -> it
                }
        }

        // The input is taken as Celsius. Any target other than "ºF" passes it through toCelsius
        // with "ºC", which returns it unchanged.
        @JvmStatic
        fun convertTemperature(temp: Float, to: String)
            = if (to.equals("ºF", ignoreCase = true)) {
                    toFahrenheit(temp)
                }
                else {
                    toCelsius(temp, "ºC")
                }

        // Distances are measured to the corners of the rectangle from (0,0) to (right,bottom).
        // With strict comparisons a tie falls through to a later corner, which has the same value.
        fun maxCornerDistance(x: Float, y: Float, right: Float, bottom: Float): Float {
            val dst1 = hypot((0f - x).toDouble(), (0f - y).toDouble()).toFloat()
            val dst2 = hypot((right - x).toDouble(), (0f - y).toDouble()).toFloat()
            val dst3 = hypot((right - x).toDouble(), (bottom - y).toDouble()).toFloat()
            val dst4 = hypot((0f - x).toDouble(), (bottom - y).toDouble()).toFloat()

            return when {
                dst1 > dst2 && dst1 > dst3 && dst1 > dst4 -> dst1
                dst2 > dst3 && dst2 > dst4 -> dst2
                dst3 > dst4 -> dst3
                else -> dst4
            }
        }

        // After comparing upper cases, the lower case of each upper form is also compared, which
        // catches characters whose upper cases differ but whose lower cases match.
        fun charsEqualIgnoreCase(a: Char, b: Char, ignoreCase: Boolean)
            = if (a.equals(b))
                true
            else if (!ignoreCase)
                false
            else Character.toUpperCase(a).let { it == Character.toUpperCase(b) || Character.toLowerCase(it) == Character.toLowerCase(
                    Character.toUpperCase(b)
            ) }

        // Any unit other than m or ft returns 0, which is why convertLength then yields 0.
        @JvmStatic
        fun toMeters(length: Float, unit: String)
            = when {
                "m".equals(unit, ignoreCase = true) -> length
                "ft".equals(unit, ignoreCase = true) -> length * 0.3048037f
                else -> 0.0f
        }

        // A resource reference is resolved through AppCompatResources. The TypedArray's own value
        // is the fallback when the attribute is absent, has no resource id (an inline color) or
        // resolves to null.
        fun getColorStateList(context: Context, atts: TypedArray, resourceId: Int): ColorStateList? {
            if (atts.hasValue(resourceId)) {
                val resolvedId = atts.getResourceId(resourceId, 0)
                if (resolvedId != 0) {
                    val value = CompatResources.getColorStateList(context, resolvedId)
                    if (value != null) {
                        return value
                    }
                }
            }
            return atts.getColorStateList(resourceId)
        }

        fun buildStatisticsParams(prefs: SharedPreferences?): HashMap<String, String?> {
            val statisticsParams = HashMap<String, String?>()
            // "UNKNOWN" means preferences exist but lack the key; "NO_PREFERENCES" means none were
            // passed.
            statisticsParams.put("ID_INSTALL", if (prefs != null) prefs.getString("installIdPref", "UNKNOWN") else "NO_PREFERENCES")
            statisticsParams.put("ID_SESSION", if (prefs != null) prefs.getString("sessionIdPref", "UNKNOWN") else "NO_PREFERENCES")
            // A new formatter is made on each call in the default locale and time zone, so the
            // timestamp is local time with milliseconds.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
            val date = Date()
            statisticsParams.put("DATE", dateFormat.format(date))
            return statisticsParams
        }

        // Same resolution order as getColorStateList, applied to drawables.
        fun getDrawable(context: Context, atts: TypedArray, resourceId: Int): Drawable? {
            if (atts.hasValue(resourceId)) {
                val resolvedId = atts.getResourceId(resourceId, 0)
                if (resolvedId != 0) {
                    val d = CompatResources.getDrawable(context, resolvedId)
                    if (d != null) {
                        return d
                    }
                }
            }
            return atts.getDrawable(resourceId)
        }


        // Unknown units return 1013 whatever the input; mb is treated the same as hPa.
        @JvmStatic
        fun toHectopascals(pressure: Float, unit: String)
            = when {
                    "hPa".equals(unit, ignoreCase = true) -> pressure
                    "inHg".equals(unit, ignoreCase = true) -> pressure * 33.863888f
                    "mmHg".equals(unit, ignoreCase = true) -> pressure * 1.3332238f
                    "mb".equals(unit, ignoreCase = true) -> pressure
                    else -> 1013.0f
            }

        // Last value reached when stepping from n towards origin by step.
        fun alignToStep(n: Int, origin: Int, step: Int): Int = when {
            step > 0 -> {
                if (n < origin) {
                    // Every % is followed by adding step back when negative, so remainders stay in
                    // [0, step). For example, n=3, origin=10, step=4: (2 - 3) mod 4 = 3, giving 7.
                    origin - (((origin % step).let { r -> if (r < 0) r + step else r } - (n % step).let { r -> if (r < 0) r + step else r })
                            % step).let { r -> if (r < 0) r + step else r }
                } else {
                    origin
                }
            }
            step < 0 -> {
                // Mirror case for negative steps. For example, n=10, origin=3, step=-4: (2 - 3)
                // mod 4 = 3, plus 3 gives 6. When n is already on the far side of origin, origin
                // itself is returned.
                if (n > origin) {
                    (((n % -step).let { r -> if (r < 0) r + -step else r } -
                            (origin % -step).let { r -> if (r < 0) r + -step else r })
                            % -step).let { r -> if (r < 0) r + -step else r } + origin
                } else {
                    origin
                }
            }
            else -> throw IllegalArgumentException("Step is zero.")
        }

        // Scales by an exponential factor in altitude, with temperature shifted from Celsius to
        // kelvin by adding 273.15; at altitude 0 the factor is 1.
        @JvmStatic
        fun pressureAtAltitudeAndTemp(seaLevelPressure: Float, altitude: Float, temperature: Float)
                = seaLevelPressure*(exp((altitude * -0.28404373f / ((temperature + 273.15f) * 8.31432f)).toDouble()).toFloat())

        // Power-law factor with a fixed base of 288 instead of a temperature argument; altitude 0
        // leaves the pressure unchanged.
        @JvmStatic
        fun pressureAtAltitude(seaLevelPressure: Float, altitude: Float)
                = seaLevelPressure*(((288-0.0065f*altitude)/288).pow(5.2561f))

        // Divides by the same factor that pressureAtAltitudeAndTemp multiplies by, so the two undo
        // each other for equal altitude and temperature.
        @JvmStatic
        fun seaLevelPressure(pressureAtAltitude: Float, altitude: Float, temperature: Float)
                = pressureAtAltitude / (exp((altitude * -0.28404373f / ((temperature + 273.15f) * 8.31432f)).toDouble()).toFloat())

        // Inverse of pressureAtAltitude, dividing by the same power-law factor.
        @JvmStatic
        fun seaLevelPressureAtAltitude(pressureAtAltitude: Float, altitude: Float)
                = pressureAtAltitude / (((288-0.0065f*altitude)/288).pow(5.2561f))
    }
}
