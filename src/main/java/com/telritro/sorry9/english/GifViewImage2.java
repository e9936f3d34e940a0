/*
 * Draws a looping animated GIF from a raw resource in a custom View. Every constructor runs init,
 * which decodes the resource into a Movie once and stores a fixed size built from MainActivity's
 * density label and screen size. onMeasure reports that size, and onDraw selects the frame by
 * elapsed uptime, stretches it over the view and invalidates to draw the next one.
 */
package com.telritro.sorry9.english;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

class GifViewImage2 extends View
{
  private InputStream gifInputStream;
  private Movie gifMovie;
  private long movieDuration;
  private int movieHeight;
  /**
   * Uptime in milliseconds when the first frame was drawn; 0 until the first onDraw call sets it.
   */
  private long movieStart;
  private int movieWidth;

  public GifViewImage2(Context context)
  {
    super(context);
    init(context);
  }

  public GifViewImage2(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }

  public GifViewImage2(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * If the density label matches none of the six branches, gifMovie stays null and the size stays
   * 0 by 0, so nothing is drawn.
   */
  private void init(Context context)
  {
    setFocusable(true);
    this.gifInputStream = context.getResources().openRawResource(2130837612);

    // The view size depends on the screen density and size
    if (MainActivity.getDeviceDensity(context).equals("XXXHDPI"))
    {
      this.gifMovie = Movie.decodeStream(this.gifInputStream);
      // Integer division against a 1440 by 2560 reference: on a 1080 by 1920 screen 300 * 1080 /
      // 1440 = 225 and 150 * 1920 / 2560 = 112, so this branch gives a width of 225 + movie width
      // + 200.
      int extraWidth = 300 * MainActivity.getDeviceWidthScreen(context) / 1440;
      int extraHeight = 150 * MainActivity.getDeviceHeightScreen(context) / 2560;
      this.movieWidth = (extraWidth + this.gifMovie.width() + 200);
      this.movieHeight = (extraHeight + this.gifMovie.height() + 150);
      this.movieDuration = this.gifMovie.duration();
    }
    else if (MainActivity.getDeviceDensity(context).equals("XXHDPI"))
    {
      this.gifMovie = Movie.decodeStream(this.gifInputStream);
      int extraWidth = 300 * MainActivity.getDeviceWidthScreen(context) / 1440;
      int extraHeight = 150 * MainActivity.getDeviceHeightScreen(context) / 2560;
      // XXHDPI and LDPI add no offset; the other branches add or subtract a fixed number of
      // pixels.
      this.movieWidth = (extraWidth + this.gifMovie.width());
      this.movieHeight = (extraHeight + this.gifMovie.height());
      this.movieDuration = this.gifMovie.duration();
    }
    else if (MainActivity.getDeviceDensity(context).equals("XHDPI"))
    {
      this.gifMovie = Movie.decodeStream(this.gifInputStream);
      int extraWidth = 300 * MainActivity.getDeviceWidthScreen(context) / 1440;
      int extraHeight = 150 * MainActivity.getDeviceHeightScreen(context) / 2560;
      this.movieWidth = (extraWidth + this.gifMovie.width() - 80);
      this.movieHeight = (extraHeight + this.gifMovie.height() - 20);
      this.movieDuration = this.gifMovie.duration();
    }
    else if (MainActivity.getDeviceDensity(context).equals("HDPI"))
    {
      this.gifMovie = Movie.decodeStream(this.gifInputStream);
      int extraWidth = 300 * MainActivity.getDeviceWidthScreen(context) / 1440;
      int extraHeight = 150 * MainActivity.getDeviceHeightScreen(context) / 2560;
      this.movieWidth = (extraWidth + this.gifMovie.width() - 200);
      this.movieHeight = (extraHeight + this.gifMovie.height() - 60);
      this.movieDuration = this.gifMovie.duration();
    }
    else if (MainActivity.getDeviceDensity(context).equals("MDPI"))
    {
      this.gifMovie = Movie.decodeStream(this.gifInputStream);
      int extraWidth = 300 * MainActivity.getDeviceWidthScreen(context) / 1440;
      int extraHeight = 150 * MainActivity.getDeviceHeightScreen(context) / 2560;
      this.movieWidth = (extraWidth + this.gifMovie.width() - 340);
      this.movieHeight = (extraHeight + this.gifMovie.height() - 50);
      this.movieDuration = this.gifMovie.duration();
    }
    else if (MainActivity.getDeviceDensity(context).equals("LDPI"))
    {
      this.gifMovie = Movie.decodeStream(this.gifInputStream);
      int extraWidth = 300 * MainActivity.getDeviceWidthScreen(context) / 1440;
      int extraHeight = 150 * MainActivity.getDeviceHeightScreen(context) / 2560;
      this.movieWidth = (extraWidth + this.gifMovie.width());
      this.movieHeight = (extraHeight + this.gifMovie.height());
      this.movieDuration = this.gifMovie.duration();
    }
    try
    {
      // Runs after every branch, matched or not; an IOException on close is only printed.
      this.gifInputStream.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public long getMovieDuration()
  {
    return this.movieDuration;
  }

  public int getMovieHeight()
  {
    return this.movieHeight;
  }

  public int getMovieWidth()
  {
    return this.movieWidth;
  }

  protected void onDraw(Canvas canvas)
  {
    long now = SystemClock.uptimeMillis();
    if (this.movieStart == 0L)
      this.movieStart = now;
    if (this.gifMovie != null)
    {
      int duration = this.gifMovie.duration();
      // A zero duration falls back to 1000 ms so the modulo below cannot divide by zero.
      if (duration == 0)
        duration = 1000;
      // Example: 3700 ms after the first frame with a 1200 ms movie, the frame time is 3700 % 1200
      // = 100, so the GIF loops.
      int relTime = (int)((now - this.movieStart) % duration);
      this.gifMovie.setTime(relTime);
      // Stretch the movie to the size of the view
      canvas.scale((float)((double)getWidth() / this.gifMovie.width()), (float)((double)getHeight() / this.gifMovie.height()));
      this.gifMovie.draw(canvas, 0.0F, 0.0F);
      // Asking for a redraw inside onDraw keeps frames coming for as long as the view is drawn.
      invalidate();
    }
  }

  /**
   * Uses the size from init and ignores the measure specs, so the parent's constraints do not
   * change it.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    setMeasuredDimension(this.movieWidth, this.movieHeight);
  }
}
