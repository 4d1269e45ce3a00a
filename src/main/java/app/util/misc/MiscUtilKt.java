package app.util.misc;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.ViewManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrania.wds.MyApplication;
import com.selrania.wds.ui.WebActivity;
import com.huawei.hms.support.log.HMSLog;

import d.b.k.d_2;

import app.image.PrefUtils;
import app.image.AppUtils;
import app.image.PicUploader;
import app.api.AppServerApi;
import e.i.e.a.a.h.g.g_2;

import i.a2;
import i.c3.v.l_2;
import i.c3.w.h0;
import i.c3.w.k0;
import i.f2;
import i.g2;
import i.i3.m_2;
import i.r1;
import i.s1;
import i.v1;
import i.w1;
import i.x;
import i.z1;

import j.b.k4.k_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import m.r.e_2;

public class MiscUtilKt {
    public static Iterator iterateSequence(m_2 it, String str, l_2 function, String str2) {
        k0.p(it, str);
        k0.p(function, str2);
        return it.iterator();
    }

    public static x createDefault() {
        k_2.h1();
        return new x();
    }

    /**
     * The three calls run in this fixed order around restoreToCount, which pops saved canvas
     * states down to count i3.
     */
    public static void restoreCanvas(int i2, Canvas canvas, int i3, int i4) {
        h0.d(i2);
        canvas.restoreToCount(i3);
        h0.c(i4);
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

    public static void logErrorMessage(Exception exc, StringBuilder sb, String str) {
        sb.append(exc.getMessage());
        g_2.f(str, sb.toString());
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

    public static void logThrowable(String str, Throwable th, String str2) {
        d_2.j(str2, new StringBuilder(str).append(th).toString());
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

    public static void reportThrowable(Throwable th) {
        e_2.c().b().a(th);
    }

    public static void logThrowableMessage(Throwable th, StringBuilder sb, String str) {
        sb.append(th.getMessage());
        d_2.j(str, sb.toString());
    }

    public static void logErrorThrowable(Throwable th, StringBuilder sb, String str) {
        sb.append(th.getMessage());
        d.b.d1.a_2.e(str, sb.toString());
    }

    /**
     * Trimming happens before replacing, so only outer whitespace is removed. For example, "  ab "
     * with str2 "ab" and str3 "" becomes "" and returns true.
     */
    public static boolean isBlankAfterReplace(String str, String str2, String str3) {
        return TextUtils.isEmpty(str.trim().replace(str2, str3));
    }

    public static Object mapCharAt(CharSequence charSequence, int i2, l_2 function) {
        return function.Q(Character.valueOf(charSequence.charAt(i2)));
    }

    /**
     * The index counts back from the end, so i2 of 1 gives the last element, and size 5 with i2 of
     * 2 reads index 3. An i2 of 0 or one above the size makes List.get throw
     * IndexOutOfBoundsException.
     */
    public static Object getFromEnd(List list, int i2) {
        return list.get(list.size() - i2);
    }

    public static Object mapViewIndex(l.e.a.c2.a_2 internals, ViewManager viewManager, int i2, l_2 function) {
        return function.Q(internals.r(internals.i(viewManager), i2));
    }

    public static Object mapByteAt(byte[] bytes, int i2, l_2 function) {
        return function.Q(r1.b(s1.E(bytes, i2)));
    }

    public static Object mapIntAt(int[] ints, int i2, l_2 function) {
        return function.Q(v1.b(w1.E(ints, i2)));
    }

    /**
     * This is a linear remap of value relative to start: value 15, start 10, factor 2 and base 100
     * give (5 * 2) + 100 = 110.
     */
    public static float scaleAndOffset(float value, float start, float factor, float base) {
        return ((value - start) * factor) + base;
    }

    public static int checkedLength(CharSequence charSequence, String str, l_2 function, String str2) {
        k0.p(charSequence, str);
        k0.p(function, str2);
        return charSequence.length();
    }

    public static Object mapLongAt(long[] longs, int i2, l_2 function) {
        return function.Q(z1.b(a2.E(longs, i2)));
    }

    public static Object mapShortAt(short[] shorts, int i2, l_2 function) {
        return function.Q(f2.b(g2.E(shorts, i2)));
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.exceptionLabel());
        return sb.toString();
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

    public static String concatThree(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static int addUnsignedOffset(v1 value, int i2) {
        return v1.h(value.h0() + i2);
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

    public static int offsetAndStore(i.s2.k_2 index, int offset, i.s2.k_2 result) {
        return i.s2.k_2.C(result, i.s2.k_2.y(index) + offset);
    }

    /**
     * This works like putNewLinkedList for any Map, and a duplicate key loses its previous value.
     */
    public static ArrayList putNewList(Map map, Object obj) {
        ArrayList arrayList = new ArrayList();
        map.put(obj, arrayList);
        return arrayList;
    }

    public static Iterator iterateIterable(Iterable iterable, String str, l_2 function, String str2) {
        k0.p(iterable, str);
        k0.p(function, str2);
        return iterable.iterator();
    }
}
