/*
 * Lets a user enter a card code, fetches that card's JSON over HTTPS, stores its fields in shared
 * preferences and then opens MainActivity. onCreate first checks the connection on the UI thread.
 * With a connection it sizes the layout by screen density bucket, limits what can be typed and
 * sets up the buttons; without one it hides every control. Submitting starts ReadCardFeedTask,
 * which downloads through readJSONFeed in the background. Back on the UI thread it writes each
 * field under a key prefixed by the code, adds fixed pointer keys, and starts SendUsedCode to
 * report the code as used. The code, the derived keys and the toast are fields shared by the click
 * handler and the tasks, so the task reads the code held when it finishes.
 */
package com.telritro.sorry9.english;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class VerificationCardID extends Activity {

    private static final String TAG = "VerificationCardID";

    /**
     * Holds the last bucket computed by getDeviceDensity. It is static, so it keeps that value
     * across calls and instances.
     */
    public static String theDensity;
    /**
     * Maps the display density factor to a bucket name by testing ranges from the top down. Each
     * range includes its lower bound (within a small epsilon) and excludes its upper bound. For
     * example, 2.625 falls between 2 and 3 and gives "XHDPI", 4.0 or above gives "XXXHDPI", and
     * 0.75 gives "LDPI". The context is cast to Activity, so passing any other Context throws
     * ClassCastException.
     */
    public static String getDeviceDensity(Context context) {

        DisplayMetrics metrics = new DisplayMetrics();
        Activity mainActivity = (Activity) context;
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The bucket is chosen from this resources density alone. The metrics filled just above
        // take no part in it.
        float density  = context.getResources().getDisplayMetrics().density;

        // Exact float equality is replaced by an epsilon test, so a value such as 3.0 lands in its
        // own bucket rather than the one below.
        boolean equals4 = Math.abs(density - 4.0f) < 0.00000001f;
        boolean equals3 = Math.abs(density - 3.0f)<0.00000001f;
        boolean equals2 = Math.abs(density - 2.0f) < 0.00000001f;
        boolean equals1_5 = Math.abs(density - 1.5f) < 0.00000001f;
        boolean equals1 = Math.abs(density - 1.0f) < 0.00000001f;
        if (equals4 || (Double.compare(density, 4.0) > 0)) {
            theDensity = "XXXHDPI";
        } else if (equals3 || (Double.compare(density, 3.0) > 0 && Double.compare(density, 4.0) < 0)) {
            theDensity = "XXHDPI";
        } else if (equals2 || (Double.compare(density, 2.0) > 0 && Double.compare(density, 3.0) < 0)) {
            theDensity = "XHDPI";
        } else if (equals1_5 || (Double.compare(density, 1.5) > 0 && Double.compare(density, 2.0) < 0)) {
            theDensity = "HDPI";
        } else if (equals1 || (Double.compare(density, 1.0) > 0 && Double.compare(density, 1.5) < 0)) {
            theDensity = "MDPI";
        } else if (Double.compare(density, 1.0) < 0) {
            theDensity= "LDPI";
        }


        return theDensity;
    }
    Toast toast;
    ProgressBar spinner;
    Animation slideInAnimation;
    Animation slideOutAnimation;
    Animation buttonAnimation;
    Animation zoomAnimation;
    Animation textAnimation;
    Animation loadingAnimation;
    Animation fadeOutAnimation;
    Animation fadeInAnimation;
    Animation shakeAnimation;
    Animation resetAnimation;
    TextView titleText;
    EditText codeInput;
    String imageUrl,imageKey,soundKey,colorHexKey;
    String soundUrl;
    String colorHex;
    String doneKey;
    String cardTo;
    String cardFrom;

    /**
     * Each preference helper opens a separate preferences file named after the key itself and
     * stores the single value under that same key. A read must therefore use the same key string
     * that the write used.
     */
    public static boolean getBoolPref(String key, Context ctx)
    {
        SharedPreferences pSharedPref = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Returns false when this key was never written.
        return pSharedPref.getBoolean(key, false);
    }

    public static String getPref(String key, Context ctx)
    {
        SharedPreferences pSharedPref = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Returns an empty string, not null, when the key is absent.
        return pSharedPref.getString(key, "");
    }

    public static void putBoolPref(String key, boolean value, Context ctx)
    {
        SharedPreferences boolSharedPref = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor boolprefsEditor = boolSharedPref.edit();
        boolprefsEditor.putBoolean(key, value);
        // apply() commits the change in memory at once and writes it to disk asynchronously, so a
        // read right after it sees the new value.
        boolprefsEditor.apply();
    }

    public static void putPref(String key, String value, Context ctx)
    {
        SharedPreferences prefs = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    String message;
    String toNameKey;
    String fromNameKey;
    String messageKey;
    RelativeLayout rootLayout;
    int textSize;
    /**
     * Downloads the whole response body as text with a GET request and a 15 s read timeout. Each
     * line gets a trailing "\n", so a one-line body comes back with a newline at its end. Any
     * failure is printed and rethrown to the caller. The reader is closed in every case.
     */
    final String readJSONFeed(String feedUrl) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;

        try {
            URL url = new URL(feedUrl);
            // The cast requires an https URL; any other scheme makes it throw ClassCastException,
            // which the catch block rethrows.
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setReadTimeout( 15000 );
            connection.connect();

            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String field = "";
            while (true) {
                field = reader.readLine();
                if (field == null) {
                    break;
                }
                stringBuilder.append(field + "\n");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            throw exception;
        } finally {
            if (reader != null) {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Converts dp to pixels with the current density and truncates the result to a whole number.
     * For example, 140 dp at density 2.625 is 367.5 px, which becomes 367.
     */
    public float convertDpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if ( v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw coordinates are used because getGlobalVisibleRect returns bounds in screen
                // space, not view-local space.
                if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent( event );
    }

    /**
     * Treats the network as working only when a GET to a fixed HTTPS address answers with 200. Any
     * other status code, or any IOException such as a timeout, returns false. Each timeout is 10
     * s, so a call can block for up to roughly 20 s.
     */
    public boolean isInternetWorking() {
        boolean success = false;

        try {
            URL url = new URL("https://google.com");
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.connect();

            if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                success = true;
            } else {
                success = false;
            }
            urlConnection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    String code;
    String codeUrl;
    String usedUrl;
    String appCodeKey;

    Button submitButton;
    Button clearButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, otherwise Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ver_card);

        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out);
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.button_anim);
        zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        textAnimation = AnimationUtils.loadAnimation(this, R.anim.text_anim);
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_anim);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
        resetAnimation = AnimationUtils.loadAnimation(this, 2130968589);

        // With everything permitted, the connectivity check below can run on the main thread.
        // Without this, API 11+ would throw NetworkOnMainThreadException.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // This probe blocks the UI thread for up to the 10 s connect and read timeouts.
        if (isInternetWorking()) {
            // The spinner starts hidden and becomes visible only once a code is submitted.
            spinner = findViewById(R.id.progressBarVerCard);
            spinner.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
            spinner.setVisibility(View.GONE);

            titleText = findViewById(R.id.submitCodeText);

            Typeface typeface = Typeface.createFromAsset(this.getAssets(), MainActivity.FontInitial);
            titleText.setTypeface(typeface);

            submitButton = findViewById(R.id.codeButton);
            clearButton = findViewById(R.id.clearVerButton);
            codeInput = findViewById(R.id.codeInput);

            resetAnimation.reset();
            titleText.clearAnimation();
            titleText.startAnimation(textAnimation);

            codeInput.clearAnimation();
            codeInput.startAnimation(textAnimation);

            submitButton.startAnimation(buttonAnimation);
            clearButton.startAnimation(buttonAnimation);

            // These two layout params objects are changed in place by the density switch below.
            // Each case sets both the spinner and title top margins, and the textSize used for the
            // lookup toast.
            RelativeLayout.LayoutParams spinnerLayout = (RelativeLayout.LayoutParams) spinner.getLayoutParams();
            spinnerLayout.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();

            // Layout depends on the density bucket. LDPI takes the MDPI sizes and margins.
            switch (getDeviceDensity(VerificationCardID.this)) {
                case "XXHDPI":
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29);
                    // textSize is passed to tToastCustomide when the user submits, so it must be
                    // set in every density case.
                    textSize = 20;

                    spinnerLayout.setMargins(0, (int)convertDpToPx(140), 0, 0);
                    titleParams.setMargins(0, (int)convertDpToPx(150), 0, 0);
                    break;
                case "XXXHDPI":
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                    textSize = 20;

                    spinnerLayout.setMargins(0, (int)convertDpToPx(140), 0, 0);
                    titleParams.setMargins(0, (int)convertDpToPx(150), 0, 0);
                    break;
                case "HDPI":
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                    textSize = 18;

                    spinnerLayout.setMargins(0, (int)convertDpToPx(90), 0, 0);
                    titleParams.setMargins(0, (int)convertDpToPx(130), 0, 0);
                    break;
                case "LDPI":
                case "MDPI":
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                    textSize = 18;

                    spinnerLayout.setMargins(0, (int)convertDpToPx(80), 0, 0);
                    titleParams.setMargins(0, (int)convertDpToPx(120), 0, 0);
                    break;

                case "XHDPI":
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29);

                    textSize = 20;

                    spinnerLayout.setMargins(0, (int)convertDpToPx(130), 0, 0);
                    titleParams.setMargins(0, (int)convertDpToPx(150), 0, 0);
                    break;
            }
            // this filter is replaced by the filters set right after it
            InputFilter filter = new InputFilter.LengthFilter(20) {
                boolean sawValidChar = false;

                public CharSequence filter(CharSequence src, int start, int end,
                                           Spanned dest, int dstart, int dend) {

                    if (codeInput.getText().toString().equals("")) {
                        sawValidChar = false;
                    }
                    StringBuilder filtered = new StringBuilder();
                    for (int i = start; i < end; i++) {
                        char c = src.charAt(i);
                        if (Character.isLetterOrDigit(c) || c == '_') {
                            filtered.append(c);
                            sawValidChar = true;
                        }
                        if (Character.isWhitespace(c)) {
                            if (sawValidChar) {
                                filtered.append(c);
                            }
                        }
                    }
                    return filtered.toString();
                }
            };
            codeInput.setFilters(new InputFilter[] { filter });

            // Caps input at 20 characters. Each inserted chunk is accepted whole only if every
            // character is an ASCII letter or digit; otherwise nothing is inserted. For example,
            // pasting "AB-12" adds nothing, while deletions, which arrive as an empty source, pass
            // through.
            codeInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20), new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (source.equals("")) {
                        return source;
                    }

                    if (source.toString().matches("[a-zA-Z0-9]+")){
                        return source;
                    }

                    return "";
                }
            }});

            submitButton.startAnimation(loadingAnimation);

            // An empty field only shows a prompt. Otherwise the code is appended straight into the
            // lookup path; the input filter keeps it to letters and digits, so no encoding is
            // applied.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty check runs before the id check, so an empty field never starts a
                    // request.
                    if (codeInput.getText().toString().equals("")) {
                        Toast toast = Toast.makeText(VerificationCardID.this, getString(R.string.pleaseInputCode), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    } else if (v.getId() == R.id.codeButton) {
                        // The code is saved in a field because ReadCardFeedTask reads it again
                        // when it builds the preference keys and the error message.
                        code = codeInput.getText().toString();
                        codeUrl = "https://www.ecards.example/ecard/api/getcode/" + code + "/?format=json";
                        // tToastCustomide also stores the toast in the field that the failure path
                        // of ReadCardFeedTask later cancels.
                        tToastCustomide(getString(2131099723), textSize);

                        // The spinner stays visible until the task either moves on to MainActivity
                        // or hides it in its failure path.
                        spinner.setVisibility(View.VISIBLE);

                        // The "used" POST is sent by the lookup once the card is stored.
                        new ReadCardFeedTask().execute(codeUrl);
                    }
                }
            });
            clearButton.startAnimation(loadingAnimation);

            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing only empties the field; it does not cancel a lookup already
                    // running.
                    codeInput.setText("");
                }
            });

            codeInput.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enter hides the keyboard but returns false, so the key is still handled
                    // normally by the EditText.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager imm =
                                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return false;
                }
            });
        } else {
            // Without a connection the screen stays up but shows no usable control, leaving only
            // the message and the default background.
            tToast(getString(R.string.netShould));
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Views are looked up again here because the connected branch, which normally finds
            // them, did not run.
            spinner = findViewById(R.id.progressBarVerCard);
            submitButton = findViewById(R.id.codeButton);
            clearButton = findViewById(R.id.clearVerButton);
            titleText = findViewById(R.id.submitCodeText);
            codeInput = findViewById(R.id.codeInput);
            rootLayout = findViewById(R.id.verLayout);

            submitButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            codeInput.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.INVISIBLE);
            spinner.setVisibility(View.INVISIBLE);
            rootLayout.setBackgroundResource(R.drawable.default_background);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back on its first press (repeat count 0) sends the whole task to the background instead
        // of only finishing this activity. The event is then still passed to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            if (event.getRepeatCount() == 0)
            {
                moveTaskToBack(true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Context context = getApplicationContext();

            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if(!tasks.isEmpty()){
                // the result of this comparison is not used
                tasks.get(0).getTaskInfo().equals(context.getPackageName());
            }
            super.onPause();
        } else {
            Context context = getApplicationContext();

            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if(!tasks.isEmpty()) {
                // the result of this comparison is not used
                tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
            }

            super.onPause();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Shows a plain long toast centred on the screen. It uses the application context, so it can
     * outlive this activity.
     */
    public void tToast(String msg) {
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * Builds a long toast with the app font, a white multi-line message and a custom background,
     * centred horizontally. It is stored in the toast field so that the failure path in
     * ReadCardFeedTask can cancel it. txtSize goes to setTextSize(float), so it is read in sp.
     */
    public void tToastCustomide(String msg, int txtSize) {
        final Context context = getApplicationContext();
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), MainActivity.FontInitial);

        toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        View view = toast.getView();

        TextView messageView = view.findViewById(android.R.id.message);
        messageView.setTypeface(typeface);
        messageView.setTextSize(txtSize);
        messageView.setSingleLine(false);
        messageView.setTextColor(Color.parseColor("#FFFFFF"));

        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        view.setBackgroundResource(R.drawable.toast_bkgrd);
        toast.show();
    }

    /**
     * Fetches the card for the entered code, saves it to preferences, marks the code used and
     * switches to MainActivity.
     * On any failure it shows an error that includes the code and hides the spinner.
     */
    private class ReadCardFeedTask extends AsyncTask {

        /**
         * Runs the download off the UI thread. On any exception it returns the current doneKey
         * value instead of a body, leaving onPostExecute to deal with the parse.
         */
        protected String doInBackground(Object[] urls) {
            String cardJson;

            try {
                cardJson = readJSONFeed((String) urls[0]);
            } catch (Exception e) {
                e.printStackTrace();
                cardJson = doneKey;
            }
            return cardJson;
        }

        protected void onPostExecute(Object result) {

            try {
                // Every getString below throws if its field is missing or the text is not a JSON
                // object. Nothing is written to preferences unless all six fields are present.
                JSONObject jsonRootObject = new JSONObject(((String) result));

                cardTo = jsonRootObject.getString("card_to");
                cardFrom = jsonRootObject.getString("card_from");
                message = jsonRootObject.getString("message");
                imageUrl = jsonRootObject.getString("image");
                soundUrl = jsonRootObject.getString("sound");
                colorHex = jsonRootObject.getString("color_hex");

                // Every stored value gets a key made from the code plus a suffix. For example,
                // code "AB12" stores the recipient under "AB12toName", so cards with different
                // codes do not overwrite each other.
                toNameKey = code + "toName";
                fromNameKey = code + "fromName";
                messageKey = code + "message";
                imageKey = code + "image";
                soundKey = code + "sound";
                colorHexKey = code + "colorHex";
                appCodeKey = code +"appCode";

                putPref(toNameKey, cardTo, getApplicationContext());
                putPref(fromNameKey, cardFrom, getApplicationContext());
                putPref(messageKey, message, getApplicationContext());
                putPref(imageKey, imageUrl, getApplicationContext());
                putPref(soundKey, soundUrl, getApplicationContext());
                putPref(colorHexKey, colorHex, getApplicationContext());
                putPref(appCodeKey, code, getApplicationContext());

                // Each fixed key stores the name of the matching per-code key rather than the
                // value itself. A reader looks up the fixed key first, then reads the value from
                // the key name it gets back.
                putPref("mykeyToName", toNameKey, getApplicationContext());
                putPref("mykeyFromName", fromNameKey, getApplicationContext());
                putPref("mykeyMessage", messageKey, getApplicationContext());
                putPref("mykeyImage", imageKey, getApplicationContext());
                putPref("mykeyRecordMessage", soundKey, getApplicationContext());
                putPref("mykeyColorMsgHex", colorHexKey, getApplicationContext());
                putPref("myAppCode", appCodeKey, getApplicationContext());

                // Marks this code as fetched with a boolean, and records that flag's key name
                // under the fixed "mykeyIsDone" key, using the same indirection as above.
                doneKey = code +"done";

                putBoolPref(doneKey, true, getApplicationContext());
                putPref("mykeyIsDone", doneKey, getApplicationContext());

                usedUrl = "https://www.ecards.example/ecard/api/used/";

                JSONObject jsonParam = new JSONObject();

                try {
                    // The used-code request is started without waiting for its result. A failure
                    // there does not stop the switch to MainActivity.
                    jsonParam.put("code", code);
                    new SendUsedCode().execute(usedUrl, jsonParam.toString());
                } catch (JSONException e) {

                    e.printStackTrace();
                }

                // The button's loading animation is stopped before leaving, so it is not still
                // running when this activity is destroyed.
                submitButton.clearAnimation();
                loadingAnimation.cancel();
                loadingAnimation.reset();

                Intent launchNewIntent = new Intent(VerificationCardID.this, MainActivity.class);
                // finish() only schedules this activity's destruction, so startActivity after it
                // still runs and opens MainActivity.
                finish();
                startActivity(launchNewIntent);

            } catch (Exception e) {
                // The error string must contain an "@"; the code is put where the first one
                // appears. For a message of the form "A @ B" and code X1, the toast reads "A X1
                // B".
                String error = getString(R.string.appcodeError);
                String[] codeError = error.split("@", 2);
                tToast(codeError[0]+code+codeError[1]);

                spinner.setVisibility(View.GONE);
                // Cancels the lookup toast saved by tToastCustomide, so only the error message
                // stays on screen.
                toast.cancel();
            }
        }
    }

    /**
     * Posts the JSON body given as the second parameter to the URL given as the first, then reads
     * the whole reply. It returns the reply text, or whatever was read before an exception, which
     * is an empty string if the failure came first.
     */
    private class SendUsedCode extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... param) {

            String result = "";
            HttpsURLConnection urlConnection = null;

            try {
                urlConnection = (HttpsURLConnection) new URL(param[0]).openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                Log.d(TAG,"INFO SENT TO SERVER IS: "+param[1]);
                // writeBytes keeps only the low byte of each char; this matches the body exactly
                // only while it is ASCII, as a letters-and-digits code is.
                wr.writeBytes(param[1]);
                wr.flush();
                wr.close();

                InputStream in = urlConnection.getInputStream();
                Log.d(TAG,"INFO InputStream: "+in.toString());
                InputStreamReader reader = new InputStreamReader(in);
                Log.d(TAG,"INFO InputStreamREADER: "+reader);
                int data = reader.read();
                Log.d(TAG,"INFO inputStreamData: "+data);
                // Reads the reply one character at a time until read() returns -1 at end of
                // stream, adding each to result and logging it.
                while (data != -1) {
                    char current = (char) data;
                    Log.d(TAG,"INFO current: "+current);
                    data = reader.read();
                    result += current;
                    Log.d(TAG,"INFO data: "+result.toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is disconnected on both the success and the failure path.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result;
        }

        /**
         * Only logs the reply; nothing on screen depends on it, and by this point the activity may
         * already have finished.
         */
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            Log.d(TAG,"INFO RESULT= "+result);
            Log.e("TAG", result);
        }
    }
}
