/*
 * Shows a one-time styled dialog. Its texts, colors, font asset paths and crypto algorithm names
 * all come from slices of one packed short array, which the helper decoder classes turn back into
 * strings. show checks and bumps a counter in SharedPreferences and, if the check passes, builds a
 * vertical card: a bold title, a body text, and a row of two clickable labels. Those labels are
 * wired to external click listeners. The texts are ciphertexts run through decrypt, which derives
 * a key by hashing a seed string and Base64-decodes and deciphers the input, yielding an empty
 * string on any failure.
 */
package botX.mod.codec;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.Base64;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Has only static members, so callers use FirstRunDialog.show(context) directly and never create
 * an instance.
 */
public class FirstRunDialog
{

	/**
	 * Packed storage for every literal the class needs; each decoder call reads it using three
	 * computed ints, so entries must not be reordered or edited on their own.
	 */
	private final static short encodedStrings[] = {
        1406, 1402, 1388, 2878, 2821, 2818, 2842, 2863, 2817, 2828, 2821, 2863, 2817, 2828, 2821, 2863, 2818, 2841, 2869, 2846, 2853, 2850, 2874, 2831, 2849, 2860, 2853, 2831, 2849, 2860, 2853, 2831, 2850, 2873, 2837, 505, 450, 453, 477, 488, 454, 459, 450, 488, 454, 459, 450, 488, 453, 478, 498, 873, 847, 893, 809, 891, 877, 842, 888, 862, 845, 837, 871, 813, 873, 837, 848, 875, 882, 860, 812, 870, 862, 802, 802, 3199, 3154, 3159, 3163, 3152, 3102, 
        3187, 3153, 3162, 3149, 3102, -11261, -11742, 2978, 3001, 2945, 3017, 2998, 2949, 3010, 3015, 3034, 3005, 2973, 2983, 2967, 2992, 2946, 
        2944, 2951, 2945, 3000, 2953, 2976, 2977, 2974, 2951, 2970, 2977, 2992, 2977, 2964, 2996, 2944, 3012, 2976, 2944, 2977, 2963, 3011, 
        2971, 3005, 3010, 2994, 2964, 3000, 2998, 2999, 2962, 2997, 2975, 3012, 2992, 2981, 2992, 2975, 2972, 2978, 3005, 2947, 2984, 2981, 
        2978, 3011, 2955, 2992, 2980, 1195, 1166, 1160, 1167, 1217, 1198, 1172, 1171, 1217, 1205, 1156, 1165, 1156, 1158, 1171, 1152, 1164, 
        1217, 1186, 1161, 1152, 1167, 1167, 1156, 1165, 1217, 1159, 1166, 1171, 1217, 1196, 1166, 1157, 1157, 1156, 1157, 1217, 1217, 1184, 
        1169, 1169, 1170, 3176, 3073, 3136, 3075, 3168, 3138, 3138, 3097, 3143, 3165, 3147, 3142, 3179, 3152, 3169, 3077, 3152, 3077, 3179, 
        3072, 3178, 3187, 3087, 3087, 2397, 2428, 2385, 2351, 2344, 2328, 2325, 2312, 2362, 2348, 2328, 2318, 2379, 2330, 2343, 2393, 2389, 
        2308, 2306, 2339, 2325, 2322, 2305, 2337, 2397, 2397, 489, 460, 458, 461, 387, 503, 454, 463, 454, 452, 465, 450, 462, 995, 982, 961, 
        961, 970, 2729, 2740, 2729, 2737, 2744, 2803, 2729, 2729, 2747, 3291, 3283, 3269, 3269, 3287, 3281, 3283, 3224, 3266, 3266, 3280, 2902, 
        2881, 2880, 2880, 2907, 2906, 2842, 2880, 2880, 2898, 1773, 1786, 1787, 1787, 1760, 1761, 1697, 1787, 1787, 1769, 2233, 2214, 2215, 
        2234, 2219, 2199, 2176, 2177, 2048, 2071, 2070, 493, 483, 494, 492, 484, 3018, 3025, 3032, 2996, 2987, 2988, 2991, 916, 917, 903, 
        1004, 1017, 1221, 1217, 1239
    };
    private static final int VERSION = 1;

    /**
     * Must run on the UI thread with a Context able to host a dialog, since it creates views and
     * calls dialog.show() synchronously.
     */
    public static void show(Context context)
	{
        // Mode 0 is Context.MODE_PRIVATE.
        final SharedPreferences prefs1 = context.getSharedPreferences("", 0);
        short[] result32 = encodedStrings;
        // Computed up front and passed as the last argument of the decoder call on the next line.
        int i32 = 0x1ab6c1 ^ BaseDecoder.decodeKey("\u06E5\u06E0\u06E7");
        // A preference that has never been written reads as the default 0, so a fresh install
        // passes this check; only a stored value of exactly 1 suppresses the dialog.
        if (prefs1.getInt(ByteDecoder.decode(result32, 0x1aa778 ^ BaseDecoder.decodeKey("\u06DF\u06E3\u06DF"), 0x1ac935 ^ BaseDecoder.decodeKey("\u06E8\u06E2\u06DF"), i32), 0) != 1) {
            // Writes the value read from preferences plus one and uses commit(), which writes
            // synchronously. The count is stored before the dialog is shown, so it is updated even
            // if building the views throws later.
            context.getSharedPreferences("", 0).edit().putInt(TableDecoder.decode(encodedStrings, 0x1abe1a ^ BaseDecoder.decodeKey("\u06E5\u06E3\u06E7"), 0x1aba78 ^ BaseDecoder.decodeKey("\u06E4\u06E4\u06E8"), 0x1ab1eb ^ BaseDecoder.decodeKey("\u06E4\u06E6\u06E8")), context.getSharedPreferences("", 0).getInt(TableDecoder.decode(encodedStrings, 0x1ac1a9 ^ BaseDecoder.decodeKey("\u06E6\u06E1\u06E5"), 0x1aae97 ^ BaseDecoder.decodeKey("\u06E1\u06DF\u06E5"), 0x1ac408 ^ BaseDecoder.decodeKey("\u06E7\u06E4\u06DF")), 0) + 1).commit();
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            LinearLayout linearLayout = new LinearLayout(context);
            TextView textView1 = new TextView(context);
            TextView textView2 = new TextView(context);
            LinearLayout linearLayout2 = new LinearLayout(context);
            TextView textView3 = new TextView(context);
            TextView textView4 = new TextView(context);
            TextView textView5 = new TextView(context);
            // Each label's text is a decrypted ciphertext paired with its own seed string. If
            // decryption fails, decrypt returns "", so the view is silently empty rather than
            // crashing.
            textView1.setText(decrypt(TableDecoder.decode(encodedStrings, 0x1ac8d4 ^ BaseDecoder.decodeKey("\u06E8\u06E0\u06DF"), 0x1aa7e0 ^ BaseDecoder.decodeKey("\u06DF\u06E7\u06E0"), 0x1ac6db ^ BaseDecoder.decodeKey("\u06E7\u06E5\u06E2")), ByteDecoder.decode(encodedStrings, 0x1aaf0f ^ BaseDecoder.decodeKey("\u06E1\u06E5\u06E8"), 0x1aaf92 ^ BaseDecoder.decodeKey("\u06E1\u06E8\u06E6"), 0x1ac975 ^ BaseDecoder.decodeKey("\u06E7\u06E1\u06E5"))));
            textView2.setText(decrypt(TableDecoder.decode(encodedStrings, 0x1ac1b1 ^ BaseDecoder.decodeKey("\u06E6\u06E4\u06E7"), 0x1ab284 ^ BaseDecoder.decodeKey("\u06E2\u06E3\u06E5"), 0x1ac292 ^ BaseDecoder.decodeKey("\u06E8\u06E4\u06DF")), HexDecoder.decode(encodedStrings, 0x1aafba ^ BaseDecoder.decodeKey("\u06E1\u06E4\u06E5"), 0x1ab331 ^ BaseDecoder.decodeKey("\u06E2\u06E6\u06DF"), 0x1ab967 ^ BaseDecoder.decodeKey("\u06E5\u06DF\u06E0"))));
            textView3.setText(decrypt(ByteDecoder.decode(encodedStrings, 0x1aba84 ^ BaseDecoder.decodeKey("\u06E4\u06E3\u06E5"), 0x1ab707 ^ BaseDecoder.decodeKey("\u06E3\u06E8\u06E4"), 0x1aa78f ^ BaseDecoder.decodeKey("\u06E0\u06E7\u06E4")), HexDecoder.decode(encodedStrings, 0x1abebe ^ BaseDecoder.decodeKey("\u06E5\u06E6\u06E5"), 0x1abe05 ^ BaseDecoder.decodeKey("\u06E5\u06E3\u06E5"), 0x1acb30 ^ BaseDecoder.decodeKey("\u06E6\u06E6\u06E3"))));
            textView4.setText(decrypt(HexDecoder.decode(encodedStrings, 0x1ac835 ^ BaseDecoder.decodeKey("\u06E8\u06E0\u06E1"), 0x1ac1d3 ^ BaseDecoder.decodeKey("\u06E6\u06E3\u06E8"), 0x1ab302 ^ BaseDecoder.decodeKey("\u06E4\u06E4\u06E2")), ShortDecoder.decode(encodedStrings, 0x1ac6eb ^ BaseDecoder.decodeKey("\u06E7\u06E8\u06E0"), 0x1aaec8 ^ BaseDecoder.decodeKey("\u06E1\u06E1\u06E5"), 0x1aa9ba ^ BaseDecoder.decodeKey("\u06DF\u06E8\u06E2"))));
            textView1.setPadding(0, 0, 0, 50);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            textView1.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            textView2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            // Gravity 3 is Gravity.LEFT.
            textView1.setGravity(3);
            textView2.setGravity(3);
            textView2.setPadding(0, 0, 0, 50);
            textView1.setTextSize(18.0f);
            // Color.parseColor throws IllegalArgumentException for an unparseable string, and this
            // call sits outside the try below, so a bad decoded color aborts show.
            textView1.setTextColor(Color.parseColor(HexDecoder.decode(encodedStrings, 0x1ac701 ^ BaseDecoder.decodeKey("\u06E7\u06E7\u06E0"), 0x1ac9a1 ^ BaseDecoder.decodeKey("\u06E8\u06E6\u06E2"), 0x1aa480 ^ BaseDecoder.decodeKey("\u06DF\u06E0\u06E5"))));
            try {
                // The style argument 1 is Typeface.BOLD and 0 is Typeface.NORMAL. createFromAsset
                // throws when the asset is missing or unreadable.
                textView1.setTypeface(Typeface.createFromAsset(context.getAssets(), TableDecoder.decode(encodedStrings, 0x1aaf8f ^ BaseDecoder.decodeKey("\u06E1\u06DF\u06E7"), 0x1ab289 ^ BaseDecoder.decodeKey("\u06E2\u06E1\u06DF"), 0x1ab842 ^ BaseDecoder.decodeKey("\u06E2\u06E2\u06DF")), 1));
                textView2.setTypeface(Typeface.createFromAsset(context.getAssets(), ShortDecoder.decode(encodedStrings, 0x1ab7cf ^ BaseDecoder.decodeKey("\u06E3\u06E5\u06E2"), 0x1ac580 ^ BaseDecoder.decodeKey("\u06E7\u06E3\u06E7"), 0x1ac569 ^ BaseDecoder.decodeKey("\u06E8\u06E8\u06DF")), 0));
                textView3.setTypeface(Typeface.createFromAsset(context.getAssets(), TableDecoder.decode(encodedStrings, 0x1ac49e ^ BaseDecoder.decodeKey("\u06E7\u06E3\u06E0"), 0x1ab30e ^ BaseDecoder.decodeKey("\u06E2\u06E5\u06E7"), 0x1ab13f ^ BaseDecoder.decodeKey("\u06E4\u06E1\u06E8")), 0));
                textView4.setTypeface(Typeface.createFromAsset(context.getAssets(), ByteDecoder.decode(encodedStrings, 0x1abf61 ^ BaseDecoder.decodeKey("\u06E5\u06E5\u06E5"), 0x1ab329 ^ BaseDecoder.decodeKey("\u06E2\u06E6\u06E7"), 0x1ab0ea ^ BaseDecoder.decodeKey("\u06E3\u06E2\u06E4")), 0));
            } catch (Exception e) {
                // Runs when any one of the four font loads fails, and resets all four views,
                // including ones that already got their custom font. This keeps the title bold and
                // the rest normal.
                textView1.setTypeface(Typeface.SANS_SERIF, 1);
                textView2.setTypeface(Typeface.SANS_SERIF, 0);
                textView3.setTypeface(Typeface.SANS_SERIF, 0);
                textView4.setTypeface(Typeface.SANS_SERIF, 0);
            }
            textView2.setTextSize(16.0f);
            textView2.setTextColor(Color.parseColor(TableDecoder.decode(encodedStrings, 0x1aa6b2 ^ BaseDecoder.decodeKey("\u06DF\u06E4\u06E1"), 0x1aab18 ^ BaseDecoder.decodeKey("\u06E0\u06E2\u06DF"), 0x1aa7f3 ^ BaseDecoder.decodeKey("\u06E1\u06E5\u06E1"))));
            textView3.setTextSize(15.0f);
            textView3.setPadding(20, 0, 20, 0);
            textView3.setTextColor(Color.parseColor(TableDecoder.decode(encodedStrings, 0x1aaa4f ^ BaseDecoder.decodeKey("\u06E0\u06E5\u06E1"), 0x1abaa6 ^ BaseDecoder.decodeKey("\u06E4\u06E6\u06E7"), 0x1aca87 ^ BaseDecoder.decodeKey("\u06E6\u06E8\u06E4"))));
            textView4.setTextSize(15.0f);
            textView4.setPadding(30, 0, 30, 0);
            textView4.setTextColor(Color.parseColor(ByteDecoder.decode(encodedStrings, 0x1ab7b2 ^ BaseDecoder.decodeKey("\u06E3\u06E3\u06E4"), 0xdc9d ^ BaseDecoder.decodeKey("\u06E5\u06E3"), 0x1aafd3 ^ BaseDecoder.decodeKey("\u06DF\u06E4\u06E6"))));
            // Orientation 0 is horizontal; the two clickable labels sit side by side in this row.
            linearLayout2.setOrientation(0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            // 16 is Gravity.CENTER_VERTICAL; these params go to the outer card at the end of the
            // layout setup.
            layoutParams.gravity = 16;
            layoutParams.weight = 1.0f;
            layoutParams.setMargins(20, 0, 20, 0);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
            // 5 is Gravity.RIGHT. This single params object is shared by the row and by textView3,
            // so changing it affects both.
            layoutParams2.gravity = 5;
            layoutParams2.weight = 1.0f;
            linearLayout2.setLayoutParams(layoutParams2);
            textView3.setLayoutParams(layoutParams2);
            textView3.setGravity(3);
            // textView5 gets no text or styling and is placed first in the row, ahead of the two
            // clickable labels.
            linearLayout2.addView(textView5, 0);
            linearLayout2.addView(textView3, 1);
            linearLayout2.addView(textView4, 2);
            // Children are added with explicit indices in order 0, 1, 2, so the card reads title,
            // body, then the button row.
            linearLayout.addView(textView1, 0);
            linearLayout.addView(textView2, 1);
            linearLayout.addView(linearLayout2, 2);
            linearLayout.setPadding(50, 50, 50, 50);
            linearLayout.setElevation(0.0f);
            // Orientation 1 is vertical, stacking title, body and row.
            linearLayout.setOrientation(1);
            // RoundedBackgroundFactory.create gets 25 and a decoded string; the drawable it
            // returns becomes the card's background.
            linearLayout.setBackgroundDrawable(new RoundedBackgroundFactory().create(25, ShortDecoder.decode(encodedStrings, 0x1abb5d ^ BaseDecoder.decodeKey("\u06E4\u06E4\u06E4"), 0xdcd8 ^ BaseDecoder.decodeKey("\u06E7\u06E4"), 0x1aaaa9 ^ BaseDecoder.decodeKey("\u06E0\u06E2\u06E8"))));
            linearLayout.setLayoutParams(layoutParams);
            // 设置对话框背景
            dialog.getWindow().setBackgroundDrawable(new InsetDrawable(new ColorDrawable(Color.TRANSPARENT), 20));
            // 设置对话框间距
            dialog.setView(linearLayout, 20, 0, 20, 0);
            // Back presses and outside touches cannot dismiss it; only the handlers attached to
            // the two labels below can act on the dialog.
            dialog.setCancelable(false);
            // 1 is Window.FEATURE_NO_TITLE. This must be requested before show() installs the
            // content, or the platform throws.
            dialog.requestWindowFeature(1);
            // 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, keeping the keyboard closed while the dialog is
            // up.
            dialog.getWindow().setSoftInputMode(3);
            // textView4's handler gets both the dialog and the context; textView3's handler gets
            // only the dialog.
            textView4.setOnClickListener(new DialogClickListener(dialog, context));
            textView3.setOnClickListener(new CloseClickListener(dialog));
            dialog.show();
        }
    }

    // The key is the message digest of the seed string
    private static SecretKey createKey(String seed) throws Exception {
        // The digest algorithm name is decoded at run time; getInstance throws
        // NoSuchAlgorithmException if the provider lacks it, and decrypt turns that into an empty
        // result.
        MessageDigest md = MessageDigest.getInstance(ByteDecoder.decode(encodedStrings, 0x1ac079 ^ BaseDecoder.decodeKey("\u06E6\u06DF\u06E0"), 0xdcd8 ^ BaseDecoder.decodeKey("\u06E7\u06E6"), 0x1ace9e ^ BaseDecoder.decodeKey("\u06E7\u06DF\u06DF")));
        // Uses an explicit decoded charset name, so the key bytes do not depend on the platform
        // default encoding.
        byte[] data = seed.getBytes(ByteDecoder.decode(encodedStrings, 0x1ac4a0 ^ BaseDecoder.decodeKey("\u06E7\u06E6\u06E4"), 0x1ab282 ^ BaseDecoder.decodeKey("\u06E2\u06E1\u06E6"), 0x1ab986 ^ BaseDecoder.decodeKey("\u06E4\u06E3\u06E6")));
        md.update(data, 0, data.length);
        // The key is exactly as long as the digest output, so the cipher chosen in decrypt must
        // accept that key length.
        byte[] keyBytes = md.digest();
        return new SecretKeySpec(keyBytes, ByteDecoder.decode(encodedStrings, 0x1ab70f ^ BaseDecoder.decodeKey("\u06E3\u06E1\u06E3"), 0x1aaf9f ^ BaseDecoder.decodeKey("\u06E1\u06E8\u06E3"), 0x1ac163 ^ BaseDecoder.decodeKey("\u06E7\u06E6\u06E6")));
    }

    /**
     * Takes Base64 ciphertext and a seed, not raw bytes and a key. Any failure yields "": an
     * unknown algorithm, bad Base64, a wrong seed giving a padding error, or a null argument.
     */
    private static String decrypt(String text, String key) {
        String decryptedText = "";
        try
        {
            SecretKeySpec key1 = (SecretKeySpec) createKey(key);
            // The transformation string is decoded, and init is called without an IV or
            // parameters, so the cipher mode must not need one for decryption.
            Cipher c = Cipher.getInstance(TableDecoder.decode(encodedStrings, 0x1ac8f0 ^ BaseDecoder.decodeKey("\u06E8\u06E0\u06E8"), 0x1ab303 ^ BaseDecoder.decodeKey("\u06E2\u06E5\u06E3"), 0x1abf7a ^ BaseDecoder.decodeKey("\u06E4\u06E3\u06E4")));
            c.init(Cipher.DECRYPT_MODE, key1);
            // Base64.DEFAULT accepts line breaks in the input; malformed input throws
            // IllegalArgumentException, which the catch absorbs.
            byte decodedValue[] = Base64.decode(text, Base64.DEFAULT);
            byte[] decryptedVal = c.doFinal(decodedValue);
            // Built with the platform default charset, which on Android is UTF-8.
            decryptedText = new String(decryptedVal);
            
        }
        catch (Exception ignore) 
        {

        }
        // Still the initial empty string whenever any step above threw.
        return decryptedText;
    }


}
