/*
 * Plays an animated GIF as a full-screen view. Construction reads the display size and pixel
 * density, picks a density bracket, decodes a Movie from the stream field and records the screen
 * width and height plus the movie duration. Most brackets also show Toast messages with the
 * bracket name or these values. onMeasure then reports the screen size as the view size, and
 * onDraw picks a frame from elapsed uptime, stretches it over the view and invalidates so drawing
 * repeats while the view is shown.
 */
package com.telritro.sorry9.english;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;

class GifViewImageSplash extends View {

    private InputStream gifInputStream;

    private Movie gifMovie;
    /**
     * Holds the screen size in pixels, not the GIF's own size, and becomes the measured size of
     * the view.
     */
    private int movieWidth, movieHeight;
    private long movieDuration;
    /**
     * Uptime in milliseconds of the first onDraw; 0 means the animation clock has not started.
     */
    private long movieStart;


    public GifViewImageSplash(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public GifViewImageSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GifViewImageSplash(Context context) {
        super(context);
        init(context);
    }

    /**
     * Casting the context to Activity requires the view to be created with an Activity context,
     * otherwise ClassCastException is thrown.
     */
    private void init(Context context) {

        setFocusable(true);

        /********* USED TO GET SCREEN WIDTH AND HEIGHT SIZE */
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int finalWidthScreen = width;
        int finalHeightScreen = height;

        double density = context.getResources().getDisplayMetrics().density;

        // Double.compare gives a positive result when density is above the bracket value, so each
        // test below, together with its near-equality check, means density at or above that value;
        // for example 2.625 fails the 3.0 test and takes the 2.0 branch.
        int xxxhdpi = Double.compare(density, 4.0);
        int xxhdpi = Double.compare(density,3.0);
        int xhdpi = Double.compare(density, 2.0);
        int hdpi = Double.compare(density, 1.5);
        int mdpi = Double.compare(density, 1.0);

        if (Math.abs(density -4.0)<0.00000001 || xxxhdpi>0) {
            // Max resolution
            // Phone/tablet: density >= 4.0
            gifMovie = Movie.decodeStream(gifInputStream);

            movieWidth = finalWidthScreen;
            movieHeight = finalHeightScreen;


            movieDuration = gifMovie != null ? gifMovie.duration() : 0;


        } else if (Math.abs(density -3.0)<0.00000001 || xxhdpi>0) {
            // xxhdpi
            // Phone/tablet: 3.0 <= density < 4.0
            Toast.makeText(getContext(),"XXHDPI",Toast.LENGTH_SHORT).show();
            gifMovie = Movie.decodeStream(gifInputStream);


            movieWidth = finalWidthScreen;
            movieHeight = finalHeightScreen;

            movieDuration = gifMovie != null ? gifMovie.duration() : 0;
            Toast.makeText(getContext(),"VALUES GIF WxH "+movieWidth+" "+movieHeight+" DURATION "+movieDuration,Toast.LENGTH_LONG).show();

        } else if (Math.abs(density -2.0)<0.00000001 || xhdpi>0) {
            // xhdpi
            // Phone/tablet: 2.0 <= density < 3.0

            Toast.makeText(getContext(),"XHDPI",Toast.LENGTH_SHORT).show();
            gifMovie = Movie.decodeStream(gifInputStream);


            movieWidth = finalWidthScreen;
            movieHeight = finalHeightScreen;

            movieDuration = gifMovie != null ? gifMovie.duration() : 0;
            Toast.makeText(getContext(),"VALUES GIF W x H "+movieWidth+" "+movieHeight,Toast.LENGTH_LONG).show();


        } else if (Math.abs(density -1.5)<0.00000001 || hdpi>0) {
            // hdpi
            // Phone/tablet: 1.5 <= density < 2.0
            Toast.makeText(getContext(),"HDPI",Toast.LENGTH_SHORT).show();
            gifMovie = Movie.decodeStream(gifInputStream);

            movieWidth = finalWidthScreen;
            movieHeight = finalHeightScreen;

            movieDuration = gifMovie != null ? gifMovie.duration() : 0;



        } else if (Math.abs(density -1.0)<0.00000001 || mdpi>0) {
            //mdpi
            // Phone/tablet: 1.0 <= density < 1.5
            Toast.makeText(getContext(),"MDPI",Toast.LENGTH_SHORT).show();
            gifMovie = Movie.decodeStream(gifInputStream);

            movieWidth = finalWidthScreen;
            movieHeight = finalHeightScreen;
            movieDuration = gifMovie != null ? gifMovie.duration() : 0;
            Toast.makeText(getContext(),"VALUES GIF W x H "+movieWidth+" "+movieHeight,Toast.LENGTH_LONG).show();

        }else if(mdpi<0){
            // ldpi
            // Phone/tablet: density < 1.0
            Toast.makeText(getContext(),"LDPI",Toast.LENGTH_SHORT).show();
            gifMovie = Movie.decodeStream(gifInputStream);


            movieWidth = finalWidthScreen;
            movieHeight = finalHeightScreen;
            movieDuration = gifMovie != null ? gifMovie.duration() : 0;
            Toast.makeText(getContext(),"VALUES GIF W x H "+movieWidth+" "+movieHeight,Toast.LENGTH_LONG).show();
        }else {
            //NONE
            Toast.makeText(getContext(),"NONE",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns the duration recorded in init, or 0 when no movie was decoded.
     */
    public long getMovieDuration() {
        return movieDuration;
    }

    public int getMovieHeight() {
        return movieHeight;
    }

    public int getMovieWidth() {
        return movieWidth;
    }

    @Override protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();

        // Zero marks the first draw, so elapsed time is counted from this frame.
        if (movieStart == 0) {
            movieStart = now;
        }

        if (gifMovie != null) {
            int duration = gifMovie.duration();
            // A zero duration is replaced by one second so the modulo below never divides by zero.
            if (duration == 0) {
                duration = 1000;
            }
            // Wraps elapsed time into one loop: 2500 ms after start with a 1000 ms duration gives
            // frame time 500.
            int relTime = (int)((now - movieStart) % duration);


            //*********************************
            //THIS IS TO STRETCH THE GIF TO THE CANVAS SIZE
            gifMovie.setTime(relTime);
            // Scale canvas
            canvas.scale(getWidth()/(1.0f*gifMovie.width()), getHeight()/(1.0f*gifMovie.height()));

            // The canvas was scaled just before so the GIF's own size fills the view; a 270 px
            // wide GIF in a 1080 px wide view is drawn at 4x horizontally.
            gifMovie.draw(canvas, 0, 0);
            // Draw next frame again
            invalidate();
            //*********************************
        }
    }

    /**
     * Ignores the parent's measure specs and always asks for the screen width and height recorded
     * in init.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(movieWidth, movieHeight);
    }

}
