/*
 * Static helpers that join strings and StringBuilders, check arguments for null before returning
 * an iterator or a length, restore a Canvas, log through HMSLog, and create lists stored under map
 * keys. The methods share no state and work only on their arguments. Several of them append to a
 * StringBuilder the caller passes in, so any text the builder already held stays at the front of
 * the result. The two address helpers append the application's IP address, then a context path,
 * then a path. One passes the joined text to an uploader and the other returns it.
 */
package app.util.misc;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.selrania.wds.MyApplication;
import com.selrania.wds.ui.WebActivity;
import com.huawei.hms.support.log.HMSLog;

import app.image.PrefUtils;
import app.image.AppUtils;
import app.image.PicUploader;
import app.api.AppServerApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.InlineMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

public class MiscUtilKt {
    /**
     * Both arguments go through checkNotNullParameter, which throws with itName or functionName as
     * the reported parameter name when a value is null. The iterator returned is the sequence's
     * own.
     */
    public static Iterator iterateSequence(Sequence it, String itName, Function1 function, String functionName) {
        Intrinsics.checkNotNullParameter(it, itName);
        Intrinsics.checkNotNullParameter(function, functionName);
        return it.iterator();
    }

    /**
     * The three calls run in this fixed order around restoreToCount, which pops saved canvas
     * states down to saveCount.
     */
    public static void restoreCanvas(int startDepth, Canvas canvas, int saveCount, int endDepth) {
        InlineMarker.finallyStart(startDepth);
        canvas.restoreToCount(saveCount);
        InlineMarker.finallyEnd(endDepth);
    }

    /**
     * Nothing is inserted between the three parts, so any separators must already be in
     * contextPath and path. The builder is not cleared first, so text already in sb is sent as
     * well.
     */
    public static void uploadToServer(MyApplication myApplication, StringBuilder sb, String contextPath, String path, PicUploader picUploader) {
        sb.append(myApplication.getIpAddress());
        sb.append(contextPath);
        sb.append(path);
        picUploader.upload(sb.toString());
    }

    /**
     * The value PrefUtils.getString returns for key, with defaultValue passed as its fallback
     * argument, is appended, followed by separator. The builder is changed in place and nothing is
     * returned.
     */
    public static void appendWebContext(WebActivity webActivity, String key, String defaultValue, StringBuilder sb, String separator) {
        sb.append(PrefUtils.getString(webActivity.context, key, defaultValue));
        sb.append(separator);
    }

    /**
     * The exception message is appended after whatever prefix sb already holds, so a null message
     * adds the text "null". The whole builder is then logged as an error under tag.
     */
    public static void logHmsError(Exception exc, StringBuilder sb, String tag) {
        sb.append(exc.getMessage());
        HMSLog.e(tag, sb.toString());
    }

    /**
     * The index is joined straight onto message with no separator, so message "item " and index 3
     * log "item 3".
     */
    public static void logInfoWithIndex(String message, int index, String tag) {
        HMSLog.i(tag, message + index);
    }

    /**
     * The id from getInfo is appended to sb, and the full builder text is passed to
     * AppUtils.readSerializable. This makes sb's earlier contents a prefix of that lookup string.
     */
    public static Serializable loadSerializable(AppServerApi appServerApi, StringBuilder sb, Context context) {
        sb.append(appServerApi.getInfo().getId());
        return AppUtils.readSerializable(context, sb.toString());
    }

    /**
     * With first 2, separator ":", second 30 and suffix "", the builder gains "2:30". Nothing is
     * returned because sb is changed in place.
     */
    public static void appendSegments(StringBuilder sb, int first, String separator, int second, String suffix) {
        sb.append(first);
        sb.append(separator);
        sb.append(second);
        sb.append(suffix);
    }

    public static void appendWithChar(StringBuilder sb, String prefix, char ch, String suffix) {
        sb.append(prefix);
        sb.append(ch);
        sb.append(suffix);
    }

    /**
     * Trimming happens before replacing, so only outer whitespace is removed. For example, "  ab "
     * with target "ab" and replacement "" becomes "" and returns true.
     */
    public static boolean isBlankAfterReplace(String text, String target, String replacement) {
        return TextUtils.isEmpty(text.trim().replace(target, replacement));
    }

    /**
     * charAt throws IndexOutOfBoundsException when index is negative or not below the length. The
     * char is boxed as a Character before function receives it.
     */
    public static Object mapCharAt(CharSequence charSequence, int index, Function1 function) {
        return function.invoke(Character.valueOf(charSequence.charAt(index)));
    }

    /**
     * The index counts back from the end, so fromEnd 1 gives the last element, and size 5 with
     * fromEnd 2 reads index 3. A fromEnd of 0 or one above the size makes List.get throw
     * IndexOutOfBoundsException.
     */
    public static Object getFromEnd(List list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }

    /**
     * Maps value from a range starting at start onto one starting at base. For example, value 15,
     * start 10, factor 2 and base 100 give (15 - 10) * 2 + 100 = 110.
     */
    public static float scaleAndOffset(float value, float start, float factor, float base) {
        return ((value - start) * factor) + base;
    }

    /**
     * Both arguments are null-checked in the same way as in iterateSequence, and then the
     * character count is returned.
     */
    public static int checkedLength(CharSequence charSequence, String charSequenceName, Function1 function, String functionName) {
        Intrinsics.checkNotNullParameter(charSequence, charSequenceName);
        Intrinsics.checkNotNullParameter(function, functionName);
        return charSequence.length();
    }

    /**
     * Builds the same text as uploadToServer but returns it instead of uploading it. Earlier
     * contents of sb are included in the result.
     */
    public static String buildAppString(MyApplication myApplication, StringBuilder sb, String contextPath, String path) {
        sb.append(myApplication.getIpAddress());
        sb.append(contextPath);
        sb.append(path);
        return sb.toString();
    }

    public static String concatWithInt(String prefix, int number) {
        return prefix + number;
    }

    public static String concatWithIntBetween(String prefix, int number, String suffix) {
        return prefix + number + suffix;
    }

    public static String concatWithLong(String prefix, long value) {
        return prefix + value;
    }

    /**
     * The fragment becomes text through its toString, or "null" when fragment is null.
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    /**
     * Delegates to concatTwo, so both methods always give the same result.
     */
    public static String concatString(String first, String second) {
        return concatTwo(first, second);
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Returns the whole builder text, not only the two appended parts. For example, sb holding "v"
     * with 2 and '.' gives "v2.".
     */
    public static String appendIntAndChar(StringBuilder sb, int number, char ch) {
        sb.append(number);
        sb.append(ch);
        return sb.toString();
    }

    public static String appendTwoAndGet(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    /**
     * field must be a Calendar field constant such as Calendar.YEAR, and the result also contains
     * everything sb held before.
     */
    public static String appendCalendarField(Calendar calendar, int field, StringBuilder sb, String suffix) {
        sb.append(calendar.get(field));
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * A null text appends "null" rather than throwing.
     */
    public static StringBuilder newBuilderFrom(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder buildWithInt(String prefix, int number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    /**
     * prefix "(", first 3, separator ", ", second 4 and suffix ")" build "(3, 4)".
     */
    public static StringBuilder buildWithTwoInts(String prefix, int first, String separator, int second, String suffix) {
        return new StringBuilder().append(prefix).append(first).append(separator).append(second).append(suffix);
    }

    /**
     * The constructor form throws NullPointerException for a null first, while buildPair appends
     * "null" instead.
     */
    public static StringBuilder newBuilderWith(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder buildPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder buildTriple(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /**
     * Any list already stored under key is replaced, not reused. In a LinkedHashMap the replaced
     * key keeps its original iteration position. The returned list is the one held in the map, so
     * adding to it fills that entry.
     */
    public static ArrayList putNewLinkedList(LinkedHashMap linkedHashMap, Object key) {
        ArrayList arrayList = new ArrayList();
        linkedHashMap.put(key, arrayList);
        return arrayList;
    }

    /**
     * Does the same as putNewLinkedList for any Map. Any earlier list under key is replaced, and
     * the iteration position of a replaced key depends on the map type.
     */
    public static ArrayList putNewList(Map map, Object key) {
        ArrayList arrayList = new ArrayList();
        map.put(key, arrayList);
        return arrayList;
    }

    /**
     * Works like iterateSequence but for an Iterable. A null iterable or function throws before
     * iterator is called.
     */
    public static Iterator iterateIterable(Iterable iterable, String iterableName, Function1 function, String functionName) {
        Intrinsics.checkNotNullParameter(iterable, iterableName);
        Intrinsics.checkNotNullParameter(function, functionName);
        return iterable.iterator();
    }
}
