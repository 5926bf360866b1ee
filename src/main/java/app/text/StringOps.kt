/*
 * Gathers one-line helpers that build strings with StringBuilder chains or + concatenation, put
 * values into maps, and pass composed messages to logging and reporting calls. Most builder
 * helpers take the caller's StringBuilder and add to it, so one builder can pass through several
 * helpers before a final toString. The new* variants start a fresh builder, and the build* and
 * concat* variants return a finished String. The object holds no fields of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.text

import android.graphics.Canvas
import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.hihonor.hianalytics.hnha.j2
import com.hihonor.hianalytics.util.SystemUtils
import com.hihonor.secure.android.common.encrypt.utils.b
import com.kwad.sdk.core.d.c_2
import com.umeng.commonsdk.debug.UMLogUtils
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import org.conscrypt.OpenSSLProvider
import org.json.JSONException
import org.json.JSONObject

/**
 * Short helpers for StringBuilder chains, string concatenation, logging and map puts.
 */
object StringOps {

    fun newBuilderOne(a: String): StringBuilder = StringBuilder().append(a)
    fun newBuilderTwoStrings(a: String, b: String): StringBuilder = StringBuilder().append(a).append(b)
    fun newBuilderThreeStrings(a: String, b: String, c: String): StringBuilder = StringBuilder().append(a).append(b).append(c)
    /**
     * cap only sets the starting capacity and is never appended, so newBuilderFourStrings(16, "a",
     * "b", "c", "d") holds "abcd".
     */
    fun newBuilderFourStrings(cap: Int, a: String, b: String, c: String, d: String): StringBuilder =
        StringBuilder(cap).append(a).append(b).append(c).append(d)
    fun newBuilderFiveStrings(a: String, b: String, c: String, d: String, e: String): StringBuilder =
        StringBuilder().append(a).append(b).append(c).append(d).append(e)
    fun newBuilderStringIntString(a: String, i: Int, b: String): StringBuilder = StringBuilder().append(a).append(i).append(b)
    fun newBuilderStringLongString(a: String, l: Long, b: String): StringBuilder = StringBuilder().append(a).append(l).append(b)
    fun newBuilderStringIntStringIntString(a: String, i: Int, b: String, j: Int, c: String): StringBuilder =
        StringBuilder().append(a).append(i).append(b).append(j).append(c)
    /**
     * The builder starts with x's content, so ("x", "a", "b") gives "xab".
     */
    fun newBuilderFromStringThree(x: String, a: String, b: String): StringBuilder = StringBuilder(x).append(a).append(b)
    fun newBuilderStringStringStringIntString(a: String, b: String, c: String, i: Int, d: String): StringBuilder =
        StringBuilder().append(a).append(b).append(c).append(i).append(d)

    /**
     * These helpers add to the caller's builder, so it keeps the new text after the call and the
     * returned String is a snapshot: sb holding "n=", with i=3 and c=';', returns "n=3;" and sb
     * now holds "n=3;" too.
     */
    fun appendCharAfterInt(sb: StringBuilder, i: Int, c: Char): String = sb.append(i).append(c).toString()
    fun appendStringAfterInt(sb: StringBuilder, i: Int, s: String): String = sb.append(i).append(s).toString()
    fun appendTwoStrings(sb: StringBuilder, a: String, b: String): String = sb.append(a).append(b).toString()
    fun appendThreeStrings(sb: StringBuilder, a: String, b: String, c: String): String = sb.append(a).append(b).append(c).toString()
    fun appendFourStrings(sb: StringBuilder, a: String, b: String, c: String, d: String): String = sb.append(a).append(b).append(c).append(d).toString()
    fun appendTwoCharsAfterString(sb: StringBuilder, s: String, c1: Char, c2: Char): String = sb.append(s).append(c1).append(c2).toString()
    /**
     * The url goes through makeUrl before it is appended, so the result of that call, not url
     * itself, ends up in sb.
     */
    fun appendUrl(url: String, sb: StringBuilder): String = sb.append(UMLogUtils.makeUrl(url)).toString()

    fun concatTwoStrings(a: String, b: String): String = a + b
    fun concatThreeStrings(a: String, b: String, c: String): String = a + b + c
    fun concatFour(a: String, b: String, c: String, d: String): String = a + b + c + d
    fun concatFive(a: String, b: String, c: String, d: String, e: String): String = a + b + c + d + e
    /**
     * Int, Long, Boolean, Uri and object operands are turned into text by toString, and a null
     * Fragment, Class or Any becomes "null", so concatObject("v=", null) gives "v=null".
     */
    fun concatStringInt(a: String, i: Int): String = a + i
    fun concatStringIntStringString(a: String, i: Int, b: String, c: String): String = a + i + b + c
    fun concatStringLong(a: String, l: Long): String = a + l
    fun concatUri(a: String, u: Uri): String = a + u
    fun concatStringIntStringInt(a: String, i1: Int, b: String, i2: Int): String =
        a + i1 + b + i2
    fun concatBoolean(a: String, d: Boolean): String = a + d
    fun concatFragment(a: String, f: Fragment?, b: String): String = a + f + b
    fun concatObject(a: String, o: Any?): String = a + o
    fun concatClass(a: String, c: Class<*>?): String = a + c
    fun concatStringIntString(a: String, i: Int, b: String): String = a + i + b
    /**
     * cap is only a sizing hint, so buildStringIntStringInt(8, "id", 5) returns "id5".
     */
    fun buildStringIntStringInt(cap: Int, a: String, b: Int): String = StringBuilder(cap).append(a).append(b).toString()
    fun buildStringIntTwoStrings(cap: Int, a: String, b: String): String = StringBuilder(cap).append(a).append(b).toString()
    fun buildStringThree(cap: Int, a: String, b: String, c: String): String = StringBuilder(cap).append(a).append(b).append(c).toString()
    fun buildStringFour(cap: Int, a: String, b: String, c: String, d: String): String =
        StringBuilder(cap).append(a).append(b).append(c).append(d).toString()
    /**
     * StringBuilder(a) copies a as the starting text, so buildStringStringIntString("x", 2, "y")
     * gives "x2y".
     */
    fun buildStringTwo(a: String, b: String): String = StringBuilder(a).append(b).toString()
    fun buildStringStringInt(a: String, b: Int): String = StringBuilder(a).append(b).toString()
    fun buildStringStringIntString(a: String, i: Int, b: String): String = StringBuilder(a).append(i).append(b).toString()

    // A null string counts as "null", like String.valueOf
    fun lengthPlusInt(a: String?, b: Int): Int = a.toString().length + b
    /**
     * Int arithmetic wraps on overflow without an exception. With a.hashCode()=10, add=2 and
     * mul=3, the result is (10+2)*3 = 36.
     */
    fun hashMixMultiply(a: String, add: Int, mul: Int): Int = (a.hashCode() + add) * mul
    /**
     * Only existence is checked, so the result is false for a missing path and true for a file or
     * a directory alike.
     */
    fun fileExists(path: String): Boolean = File(path).exists()
    /**
     * The result comes only from the isVip flag of the DataSaveUtils singleton.
     */
    fun isVipUser(expression: String): Boolean = DataSaveUtils.getInstance().isVip
    /**
     * default is parsed with toInt before the lookup, so a non-numeric default throws
     * NumberFormatException even when name is present. optInt returns that parsed default when
     * name is missing or cannot be converted.
     */
    fun parseOptIntOrDefault(default: String, obj: JSONObject, name: String): Int = obj.optInt(name, default.toInt())

    /**
     * This is a linear map from the threshold: progress=0.6, threshold=0.5, range=200 and base=10
     * give 10 + 0.1*200 = 30. Progress below the threshold gives a result below base.
     */
    fun scaleOffset(progress: Float, threshold: Float, range: Float, base: Float): Float =
        base + (progress - threshold) * range

    /**
     * b.toUInt() keeps the bit pattern, so a negative b acts as a large unsigned value and the sum
     * wraps modulo 2^32: 5u plus -1 gives 4u.
     */
    fun addUIntInt(a: UInt, b: Int): UInt = a + b.toUInt()

    /**
     * The value is stored as text: value 7 with suffix "px" puts "7px" under key, replacing any
     * earlier value while the key keeps its first insertion position.
     */
    fun putIntConcatString(value: Int, suffix: String, map: LinkedHashMap<Any, Any>, key: String) {
        map[key] = value.toString() + suffix
    }

    /**
     * Both pairs go into the provider through put, the second after the first, so if keyA equals
     * keyB then valueB is kept. The returned builder is new and empty.
     */
    fun putPairReturnBuilder(map: OpenSSLProvider, keyA: String, valueA: String, keyB: String, valueB: String): StringBuilder {
        map.put(keyA, valueA)
        map.put(keyB, valueB)
        return StringBuilder()
    }

    /**
     * Keys are written in the order A, B, C, D, so a repeated key keeps the later int.
     */
    fun putFourIntEntries(a: Int, target: HashMap<Any, Any>, keyA: String, b: Int, keyB: String, c: Int, keyC: String, d: Int, keyD: String) {
        target[keyA] = a
        target[keyB] = b
        target[keyC] = c
        target[keyD] = d
    }

    /**
     * The empty list is stored under key before it is returned, so elements the caller adds later
     * show through the map. Any existing value for key is replaced.
     */
    fun newListPutLinked(list: LinkedHashMap<Any, Any>, key: Any): ArrayList<Any> {
        return ArrayList<Any>().also { list[key] = it }
    }

    fun newListPutMap(list: MutableMap<Any, Any>, key: Any): ArrayList<Any> {
        return ArrayList<Any>().also { list[key] = it }
    }

    fun newMapSingle(key: String, value: String): LinkedHashMap<Any, Any> {
        return LinkedHashMap<Any, Any>().also { it[key] = value }
    }

    /**
     * The provider receives the whole builder text, including anything sb held before first and
     * second were appended.
     */
    fun appendToProvider(sb: StringBuilder, first: String, second: String, provider: OpenSSLProvider, key: String) {
        sb.append(first).append(second)
        provider.put(key, sb.toString())
    }

    /**
     * The canvas save stack is popped back to save count a, which undoes every save made after
     * that point.
     */
    fun restoreCanvasCount(value: Int, canvas: Canvas, a: Int, b: Int) {
        canvas.restoreToCount(a)
    }

    fun appendIntAndTwo(sb: StringBuilder, first: String, tail: String, num: Int, end: String) {
        sb.append(first).append(tail).append(num).append(end)
    }

    fun appendFourStringsInner(sb: StringBuilder, first: String, second: String, third: String, fourth: String) {
        sb.append(first).append(second).append(third).append(fourth)
    }

    /**
     * The two strings are appended first, and then entry.value is returned as it is, which may be
     * null.
     */
    fun appendTwoAndGetEntryValue(sb: StringBuilder, a: String, b: String, entry: Map.Entry<*, *>): Any? {
        sb.append(a).append(b)
        return entry.value
    }

    fun appendCharBetween(sb: StringBuilder, first: String, c: Char, rest: String) {
        sb.append(first).append(c).append(rest)
    }

    /**
     * exceptionLabel is reached through the file-level suppression of invisible-member checks. Its
     * text is appended and the whole builder text is returned.
     */
    fun appendExceptionLabel(rv: RecyclerView, sb: StringBuilder): String {
        sb.append(rv.exceptionLabel())
        return sb.toString()
    }

    /**
     * When message is null, StringBuilder appends the text "null".
     */
    fun appendExceptionMessage(e: Exception, sb: StringBuilder): String {
        sb.append(e.message)
        return sb.toString()
    }

    /**
     * The message is appended in the same way, then the whole builder text is passed with tag to
     * b.f.
     */
    fun appendExceptionAndReport(e: Exception, sb: StringBuilder, tag: String) {
        sb.append(e.message)
        b.f(tag, sb.toString())
    }

    fun appendThrowableMessage(t: Throwable, sb: StringBuilder): String {
        sb.append(t.message)
        return sb.toString()
    }

    fun appendIOExceptionMessage(ex: IOException, sb: StringBuilder): String {
        sb.append(ex.message)
        return sb.toString()
    }

    fun appendJsonExceptionMessage(ex: JSONException, sb: StringBuilder): String {
        sb.append(ex.message)
        return sb.toString()
    }

    fun appendToHonor(sb: StringBuilder, first: String, tag: String) {
        sb.append(first)
        com.hihonor.adsdk.common.b.b.hnadsa(tag, sb.toString())
    }

    fun reportConcat(a: String, b: String, key: String) {
        c_2.d(key, a + b)
    }

    /**
     * i is appended in lowercase hex without a prefix. Negative values use two's complement, so -1
     * adds "ffffffff".
     */
    fun logHexAndSend(i: Int, sb: StringBuilder, tag: String) {
        sb.append(Integer.toHexString(i))
        c_2.d(tag, sb.toString())
    }

    fun reportBooleanConcat(a: String, b: Boolean, tag: String) {
        c_2.d(tag, a + b.toString())
    }

    /**
     * b.toString() gives the exception class name and message only, so the stack trace does not
     * reach the log.
     */
    fun logErrorConcat(a: String, b: Exception, tag: String) {
        Log.e(tag, a + b.toString())
    }

    /**
     * This goes through the player library's Log.w rather than android.util.Log.
     */
    fun logWarnConcat(a: String, b: Int, tag: String) {
        com.google.android.exoplayer2.util.Log.w(tag, a + b)
    }

    /**
     * The throwable is turned into text by SystemUtils.getDesensitizedException, and the combined
     * builder text is passed under key.
     */
    fun reportThrowableDesensitized(t: Throwable, sb: StringBuilder, key: String) {
        sb.append(SystemUtils.getDesensitizedException(t))
        j2.g(key, sb.toString())
    }

    fun logDebugConcat(a: String, b: Int, tag: String) {
        Log.d(tag, a + b)
    }

    /**
     * The array checks the index, so an i outside 0 until size throws IndexOutOfBoundsException
     * before block runs.
     */
    fun invokeWithUIntAt(arr: UIntArray, i: Int, block: (UInt) -> Any?): Any? = block(arr[i])

    fun invokeWithULongAt(arr: ULongArray, i: Int, block: (ULong) -> Any?): Any? = block(arr[i])

    fun logWarningConcat(a: String, b: String, tag: String) {
        com.google.android.exoplayer2.util.Log.w(tag, a + b)
    }

    /**
     * s[i] throws for an index outside the sequence, and then block is never called.
     */
    fun invokeWithCharAt(s: CharSequence, i: Int, block: (Char) -> Any?): Any? = block(s[i])

    fun logErrorThrowable(a: String, b: Throwable, tag: String) {
        Log.e(tag, a + b.toString())
    }

    fun invokeWithUShortAt(arr: UShortArray, i: Int, block: (UShort) -> Any?): Any? = block(arr[i])

    fun invokeWithUByteAt(arr: UByteArray, i: Int, block: (UByte) -> Any?): Any? = block(arr[i])

    /**
     * cancelConsumed cancels rc, wrapping a non-null cause that is not already a
     * CancellationException into one. A null cause cancels without a cause.
     */
    fun cancelConsumedChannel(marker: Int, rc: ReceiveChannel<*>, cause: Throwable?, value: Int) {
        rc.cancelConsumed(cause)
    }


}
