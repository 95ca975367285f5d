package app.serial

import a3.x_2
import a6.e_2
import a6.f_2
import android.content.SharedPreferences
import android.view.MotionEvent
import androidx.cardview.widget.CardView
import app.units.CommonUtils
import c3.b0_2
import com.google.android.gms.internal.location.zzee
import com.google.android.gms.location.LastLocationRequest
import e5.l_2
import e5.s_2
import g2.n_2
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.net.URI
import java.net.URLDecoder
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Scanner
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import kotlin.jvm.functions.Function0
import m4.j_2
import org.json.JSONException
import org.json.JSONObject
import z2.k0_2
import z2.o_2

class Utils(val kind: Int) : j_2, n_2 {

    override fun a(client: Any?, result: Any?) {
        val taskSource = result as j3.e_2
        val locationClient = client as o_2
        val request = LastLocationRequest(Long.MAX_VALUE, 0, false, null)

        // Use the call that the connected service supports
        if (locationClient.D(b0_2.b)) {
            // The b0_2.b call is preferred over b0_2.a. Without either, the result of R()
            // completes the task directly, with no listener.
            val service = locationClient.v() as k0_2
            val listener = z2.h_2(taskSource)
            service.G(request, zzee(4, null, listener, null, null))
        } else {
            val supportsRequest = locationClient.D(b0_2.a)
            val service = locationClient.v() as k0_2
            if (supportsRequest) {
                service.w(request, z2.h_2(taskSource))
            } else {
                taskSource.a(service.R())
            }
        }
    }

    override fun d(): Any {
        return when (kind) {
            // Only kind 11 yields an insertion-ordered set. Every other kind, including FACTORY's
            // 14, yields a ConcurrentHashMap.
            11 -> LinkedHashSet<Any?>()
            else -> ConcurrentHashMap<Any, Any>()
        }
    }

    companion object {
        var cachedMethod: Method? = null

        var callback: x_2? = null

        var initialized = false

        val FACTORY = Utils(14)

        /**
         * The raw query is split first and each part decoded afterwards, so an encoded "&" or "="
         * stays inside its part. For example, "a=1&b&c=x%3Dy" maps a to "1", b to null and c to
         * "x=y". A null uri, or a uri without a query, throws NullPointerException. Later
         * duplicate keys overwrite earlier ones.
         */
        fun parseQuery(uri: URI?, map: HashMap<String?, String?>) {
            val query = uri!!.rawQuery
            val queryScanner = Scanner(query)
            queryScanner.useDelimiter("&")
            try {
                while (queryScanner.hasNext()) {
                    // Java-style split: trailing empty parts are dropped
                    val queryParam = Pattern.compile("=").split(queryScanner.next())
                    // "a=" also splits into one part, so it stores a null value just like a bare
                    // "a".
                    if (queryParam.size == 1) {
                        map[URLDecoder.decode(queryParam[0], "UTF-8")] = null
                    } else if (queryParam.size == 2) {
                        map[URLDecoder.decode(queryParam[0], "UTF-8")] =
                            URLDecoder.decode(queryParam[1], "UTF-8")
                    } else {
                        // "a=b=c" throws here, and pairs read before it stay in the map.
                        throw IllegalArgumentException("query parameter invalid")
                    }
                }
            } catch (ignored: UnsupportedEncodingException) {
            }
        }

        fun requireJsonEncoder(encoder: f_2) {
            encoder as? c6.q_2
                ?: throw IllegalStateException("This serializer can be used only with Json format." +
                        "Expected Encoder to be JsonEncoder, got ${encoder::class}")
        }

        fun requireJsonDecoder(decoder: e_2): c6.g_2 {
            return decoder as? c6.g_2
                ?: throw IllegalStateException("This serializer can be used only with Json format." +
                        "Expected Decoder to be JsonDecoder, got ${decoder::class}")
        }

        fun checkKind(kind: z5.k_2) {
            if (kind is z5.k_2.b) {
                throw IllegalStateException("Enums cannot be serialized polymorphically with 'type' parameter. You can use 'JsonBuilder.useArrayPolymorphism' instead")
            }
            if (kind is z5.d_2) {
                throw IllegalStateException("Primitives cannot be serialized polymorphically with 'type' parameter. You can use 'JsonBuilder.useArrayPolymorphism' instead")
            }
            if (kind is z5.c_2) {
                throw IllegalStateException("Actual serializer for polymorphic cannot be polymorphic itself")
            }
        }

        /**
         * @return name of the class discriminator property which should be used for given serializer or default one if none specified
         */
        fun findDiscriminator(json: c6.a_2, deserializer: z5.e_2): String {
            // The first c6.e_2 annotation on the descriptor takes precedence over the json
            // default.
            deserializer.annotations.forEach { annotation ->
                if (annotation is c6.e_2) return annotation.discriminator
            }
            return json.a.j
        }

        fun decodePolymorphic(decoder: c6.g_2, deserializer: x5.a_2<*>): Any? {
            // Only a b6.b deserializer is resolved through the discriminator, and only while a.i
            // is false. Every other case decodes directly.
            if (deserializer is b6.b<*> && !decoder.e().a.i) {
                val discriminator = findDiscriminator(decoder.e(), deserializer.descriptor)

                val jsonElement = decoder.n()
                val descriptor = deserializer.descriptor
                // Any body other than a c6.x_2 is rejected before the discriminator is read.
                if (jsonElement !is c6.x_2) {
                    throw t2.a_2.c(-1,
                        "Expected ${c6.x_2::class} as the serialized body of ${descriptor.c()}, but had ${jsonElement::class}")
                }
                val element = jsonElement
                // A missing discriminator leaves type null. The lookup still runs, and its failure
                // message then reports the missing discriminator.
                val type = element[discriminator]?.let { typeElement ->
                    (typeElement as? c6.z_2 ?: run {
                        c6.i_2.c(typeElement, "JsonPrimitive")
                        throw NullPointerException()
                    }).g()
                }

                val actualSerializer =
                    decoder.b().P(type, deserializer.a())
                        ?: throw t2.a_2.e(-1,
                            com.revenuecat.purchases.a_2.c("Polymorphic serializer was not found for ",
                                type?.let { "class discriminator '$it'" }
                                    ?: "missing class discriminator ('null')"),
                            element.toString())

                // Decodes the same object again with the resolved serializer, repeating this
                // lookup if that serializer is also a b6.b.
                val copy = decoder.e()
                return decodePolymorphic(d6.z_2(copy, element, discriminator, actualSerializer.descriptor), actualSerializer)
            } else {
                return deserializer.deserialize(decoder)
            }
        }

        fun getCardState(view: m.a_2?): m.b {
            return ((view as CardView.a).a as m.b)
        }

        /**
         * True only when every bit of source is set in the event's source, so a source of 0 always
         * matches.
         */
        fun hasSource(event: MotionEvent, source: Int): Boolean {
            return (event.source and source) == source
        }

        fun createLazy(initializer: Function0<Any?>): e5.e_2<Any?> {
            val lazy = e5.k_2<Any?>(0)
            lazy.c = initializer
            lazy.d = s_2.a
            return lazy
        }

        inline fun <T> createLazyValue(noinline initializer: Function0<T>) = l_2(initializer)

        /**
         * Any failure, not only a JSONException, is reported with the elapsed milliseconds and a
         * null URL, and yields null instead of throwing.
         */
        fun parseJsonOrLog(preferences: SharedPreferences?, response: String?): JSONObject? {
            System.currentTimeMillis()
            System.currentTimeMillis()
            val startTime = System.currentTimeMillis()
            try {
                return JSONObject(response)
            } catch (e: JSONException) {
                val map: HashMap<String?, String?> = HashMap()
                map["DURATION"] = (System.currentTimeMillis() - startTime).toString()
                map["URL"] = null
                CommonUtils.reportError(e, map, preferences)
                return null
            } catch (e: Throwable) {
                val map: HashMap<String?, String?> = HashMap()
                map["DURATION"] = (System.currentTimeMillis() - startTime).toString()
                map["URL"] = null
                CommonUtils.reportError(e, map, preferences)
                return null
            }
        }

        fun booleanToByte(value: Boolean?): Byte {
            return when (value) {
                null -> -1
                true -> 1
                false -> 0
            }
        }

        /**
         * Inverse of booleanToByte; any byte other than -1, 0 or 1 also reads as null.
         */
        fun byteToBoolean(value: Byte): Boolean? {
            return when (value.toInt()) {
                -1 -> null
                0 -> false
                1 -> true
                else -> null
            }
        }
    }

    fun applyRadius(value: Float, other: Float, target: y3.b) {
        target.b(value)
    }

    fun setRadiusAndPadding(view: m.a_2?, radius: Float) {
        val state = getCardState(view)
        val useCompatPadding = (view as CardView.a).cardView.useCompatPadding
        val preventCornerOverlap = view.cardView.preventCornerOverlap
        // The drawable state is rebuilt and invalidated only when the radius or a padding flag
        // changed; padding is recomputed every time.
        if (radius != state.e || state.f != useCompatPadding || state.g != preventCornerOverlap) {
            state.e = radius
            state.f = useCompatPadding
            state.g = preventCornerOverlap
            state.b(null)
            state.invalidateSelf()
        }
        updatePadding(view)
    }

    fun updatePadding(view: m.a_2?) {
        val acs = view as CardView.a
        // Without compat padding, all four sides are zeroed and the inset calculation is skipped.
        if (!acs.cardView.useCompatPadding) {
            acs.a(0, 0, 0, 0)
            return
        }
        val radius = getCardState(view).e
        val elevation = getCardState(view).a
        val preventCornerOverlap = acs.cardView.preventCornerOverlap
        // Rounded up so fractional insets are never truncated, for example 4.2 becomes 5. The
        // horizontal value applies to left and right, the vertical value to top and bottom.
        val hPadding = Math.ceil(m.c_2.a(radius, elevation, preventCornerOverlap).toDouble()).toInt()
        val vPadding = Math.ceil(m.c_2.b(radius, elevation, preventCornerOverlap).toDouble()).toInt()
        acs.a(hPadding, vPadding, hPadding, vPadding)
    }
}
