/*
 * Static helpers that build strings by concatenation or StringBuilder appends, plus a few
 * unrelated one-liners for integer scaling, the clock and reading a binder from a parcel. No
 * method keeps state and each works only on its arguments. The methods that take a builder append
 * to the caller's builder in place and return its whole content, not just the part they appended.
 */
package app.util;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import b.s.v;

import com.ironsource.adapters.supersonicads.SupersonicAdsAdapter;

import d.d.b.a.i.a.bo1;
import d.d.b.a.i.a.h72;

import java.util.Date;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shared static helpers, mostly for building and concatenating strings.
 */
public class Strings {

    /**
     * Multiplies before dividing, so integer truncation happens once at the end: value 7,
     * multiplier 3, divisor 2 and offset 1 give 21 / 2 = 10, plus 1 is 11. A divisor of 0 throws
     * ArithmeticException, and a large product can overflow int before the division.
     */
    public static int scaleAndOffset(int value, int multiplier, int divisor, int offset) {
        return value * multiplier / divisor + offset;
    }

    /**
     * Returns the length of the string form of the given value plus the given offset.
     */
    public static int lengthWithOffset(String value, int offset) {
        // A String argument resolves to String.valueOf(Object), which yields "null" for a null
        // reference, so a null value counts as length 4 rather than throwing.
        return String.valueOf(value).length() + offset;
    }

    /**
     * Returns the current time in millis.
     */
    public static long currentTimeMillis() {
        return new Date().getTime();
    }

    /**
     * Hands the message and throwable to v.c, then returns a new RemoteException that carries
     * neither of them; the caller decides whether to throw it.
     */
    public static RemoteException logAndCreateRemoteException(String message,
            Throwable throwable) {
        v.c(message, throwable);
        return new RemoteException();
    }

    /**
     * The binder is read and wrapped through a_3.a before the parcel is recycled, because
     * recycling releases the parcel's data; the caller must not use the parcel after this returns.
     */
    public static d.d.b.a.f.a_2 readBinderFromParcel(Parcel parcel) {
        d.d.b.a.f.a_2 wrapper = d.d.b.a.f.a_2.a_3.a(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    /**
     * The capacity only presizes the builder and it still grows as needed, so any non-negative
     * capacity gives the same text, while a negative one throws NegativeArraySizeException.
     */
    public static String buildStringWithInt(int capacity, String text, int number) {
        return new StringBuilder(capacity).append(text).append(number).toString();
    }

    /**
     * Parts are appended in argument order, so ("w=", 3, " h=", 4) gives "w=3 h=4".
     */
    public static String buildStringWithInts(int capacity, String first, int firstNumber, String second, int secondNumber) {
        return new StringBuilder(capacity).append(first).append(firstNumber).append(second).append(secondNumber).toString();
    }

    public static String buildStringFromTwo(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String buildStringFromThree(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    /**
     * A recycler view with no layout manager appends "null". The returned text also includes
     * whatever the builder held before.
     */
    public static String appendRecyclerLayout(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(recyclerView.getLayoutManager());
        return builder.toString();
    }

    /**
     * The suffix goes after the provider name, and the builder keeps both, so later calls with the
     * same builder see them.
     */
    public static String appendProviderName(SupersonicAdsAdapter adapter, StringBuilder builder, String suffix) {
        builder.append(adapter.getProviderName());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * String concatenation turns a null uri into "null" instead of throwing.
     */
    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * The builder is changed in place, so calling again with the same builder returns the earlier
     * text as well.
     */
    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Appends the parser's current position description, then the suffix, and returns the
     * builder's full text.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Unlike buildFourStrings, this returns the builder itself so the caller can keep appending.
     */
    public static StringBuilder newFourStringBuilder(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static StringBuilder newBuilderWith(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * If either v.b call throws, the put is skipped because it comes last. A LinkedHashMap keeps
     * insertion order, and putting an existing key replaces its value but keeps its original
     * position.
     */
    public static void putValidatedEntry(String value, String valueMessage, bo1 checked, String checkedMessage, LinkedHashMap map, String key, bo1 entry) {
        v.b(value, valueMessage);
        v.b(checked, checkedMessage);
        map.put(key, entry);
    }

    /**
     * The three parts are joined first, so h72.h receives the tag and one combined string.
     */
    public static void sendConcatenated(String first, String second, String third, String tag) {
        h72.h(tag, first + second + third);
    }

    public static String buildFourStrings(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    /**
     * For example ("id", 5) gives "id5".
     */
    public static String concatInt(String text, int number) {
        return text + number;
    }

}
