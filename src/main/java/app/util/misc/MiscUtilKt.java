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
    public static Iterator iterateSequence(Sequence it, String str, Function1 function, String str2) {
        Intrinsics.checkNotNullParameter(it, str);
        Intrinsics.checkNotNullParameter(function, str2);
        return it.iterator();
    }

    /**
     * The three calls run in this fixed order around restoreToCount, which pops saved canvas
     * states down to count i3.
     */
    public static void restoreCanvas(int i2, Canvas canvas, int i3, int i4) {
        InlineMarker.finallyStart(i2);
        canvas.restoreToCount(i3);
        InlineMarker.finallyEnd(i4);
    }

    /**
     * The caller's builder is extended in place and keeps any earlier content, which goes into the
     * uploaded text ahead of the address.
     */
    public static void logAppMessage(MyApplication myApplication, StringBuilder sb, String str, String str2, PicUploader picUploader) {
        sb.append(myApplication.getIpAddress());
        sb.append(str);
        sb.append(str2);
        picUploader.upload(sb.toString());
    }

    public static void appendWebContext(WebActivity webActivity, String str, String str2, StringBuilder sb, String str3) {
        sb.append(PrefUtils.getString(webActivity.context, str, str2));
        sb.append(str3);
    }

    public static void logHmsError(Exception exc, StringBuilder sb, String str) {
        sb.append(exc.getMessage());
        HMSLog.e(str, sb.toString());
    }

    public static void logInfoWithIndex(String str, int i2, String str2) {
        HMSLog.i(str2, str + i2);
    }

    /**
     * The lookup key is whatever sb already holds followed by the id, so the caller's prefix
     * selects the stored entry.
     */
    public static Serializable loadSerializable(AppServerApi appServerApi, StringBuilder sb, Context context) {
        sb.append(appServerApi.getInfo().getId());
        return AppUtils.readSerializable(context, sb.toString());
    }

    public static void appendSegments(StringBuilder sb, int i2, String str, int i3, String str2) {
        sb.append(i2);
        sb.append(str);
        sb.append(i3);
        sb.append(str2);
    }

    public static void appendWithChar(StringBuilder sb, String str, char ch, String str2) {
        sb.append(str);
        sb.append(ch);
        sb.append(str2);
    }

    /**
     * Trimming happens before replacing, so only outer whitespace is removed. For example, "  ab "
     * with str2 "ab" and str3 "" becomes "" and returns true.
     */
    public static boolean isBlankAfterReplace(String str, String str2, String str3) {
        return TextUtils.isEmpty(str.trim().replace(str2, str3));
    }

    public static Object mapCharAt(CharSequence charSequence, int i2, Function1 function) {
        return function.invoke(Character.valueOf(charSequence.charAt(i2)));
    }

    /**
     * The index counts back from the end, so i2 of 1 gives the last element, and size 5 with i2 of
     * 2 reads index 3. An i2 of 0 or one above the size makes List.get throw
     * IndexOutOfBoundsException.
     */
    public static Object getFromEnd(List list, int i2) {
        return list.get(list.size() - i2);
    }

    /**
     * This is a linear remap of value relative to start: value 15, start 10, factor 2 and base 100
     * give (5 * 2) + 100 = 110.
     */
    public static float scaleAndOffset(float value, float start, float factor, float base) {
        return ((value - start) * factor) + base;
    }

    public static int checkedLength(CharSequence charSequence, String str, Function1 function, String str2) {
        Intrinsics.checkNotNullParameter(charSequence, str);
        Intrinsics.checkNotNullParameter(function, str2);
        return charSequence.length();
    }

    public static String buildAppString(MyApplication myApplication, StringBuilder sb, String str, String str2) {
        sb.append(myApplication.getIpAddress());
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String concatWithInt(String str, int i2) {
        return str + i2;
    }

    public static String concatWithIntBetween(String str, int i2, String str2) {
        return str + i2 + str2;
    }

    public static String concatWithLong(String str, long value) {
        return str + value;
    }

    public static String concatFragment(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    public static String concatTwo(String str, String str2) {
        return str + str2;
    }

    public static String concatString(String str, String str2) {
        return concatTwo(str, str2);
    }

    public static String concatThree(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static String appendIntAndChar(StringBuilder sb, int i2, char ch) {
        sb.append(i2);
        sb.append(ch);
        return sb.toString();
    }

    public static String appendTwoAndGet(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * i2 must be a Calendar field constant such as Calendar.YEAR, and the result also contains
     * everything sb held before.
     */
    public static String appendCalendarField(Calendar calendar, int i2, StringBuilder sb, String str) {
        sb.append(calendar.get(i2));
        sb.append(str);
        return sb.toString();
    }

    public static StringBuilder newBuilderFrom(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder buildWithInt(String str, int i2, String str2) {
        return new StringBuilder().append(str).append(i2).append(str2);
    }

    public static StringBuilder buildWithTwoInts(String str, int i2, String str2, int i3, String str3) {
        return new StringBuilder().append(str).append(i2).append(str2).append(i3).append(str3);
    }

    /**
     * The constructor form throws NullPointerException for a null str, while buildPair appends
     * "null" instead.
     */
    public static StringBuilder newBuilderWith(String str, String str2) {
        return new StringBuilder(str).append(str2);
    }

    public static StringBuilder buildPair(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static StringBuilder buildTriple(String str, String str2, String str3) {
        return new StringBuilder().append(str).append(str2).append(str3);
    }

    /**
     * Any list already stored under obj is replaced, not reused. In a LinkedHashMap the replaced
     * key keeps its original iteration position. The returned list is the one held in the map, so
     * adding to it fills that entry.
     */
    public static ArrayList putNewLinkedList(LinkedHashMap linkedHashMap, Object obj) {
        ArrayList arrayList = new ArrayList();
        linkedHashMap.put(obj, arrayList);
        return arrayList;
    }

    /**
     * This works like putNewLinkedList for any Map, and a duplicate key loses its previous value.
     */
    public static ArrayList putNewList(Map map, Object obj) {
        ArrayList arrayList = new ArrayList();
        map.put(obj, arrayList);
        return arrayList;
    }

    public static Iterator iterateIterable(Iterable iterable, String str, Function1 function, String str2) {
        Intrinsics.checkNotNullParameter(iterable, str);
        Intrinsics.checkNotNullParameter(function, str2);
        return iterable.iterator();
    }
}
