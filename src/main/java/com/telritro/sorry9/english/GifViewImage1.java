/*
 * Plays an animated GIF from a raw resource as a custom View. Every constructor calls init, which
 * decodes the resource into a Movie and fixes the view size from the density label and screen size
 * that MainActivity reports. onMeasure reports that size unchanged, and onDraw picks the frame
 * from elapsed uptime, stretches the movie over the view and asks for the next frame at once.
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

class GifViewImage1 extends View
{
  private InputStream gifInputStream;
  private Movie gifMovie;
  private long movieDuration;
  private int movieHeight;
  /**
   * Uptime in milliseconds of the first drawn frame; 0 means not started, and the first onDraw
   * sets it.
   */
  private long movieStart;
  private int movieWidth;

  public GifViewImage1(Context context)
  {
    super(context);
    init(context);
  }

  public GifViewImage1(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }

  public GifViewImage1(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * A density label other than the six matched leaves gifMovie null and both sizes 0, so the view
   * measures 0 by 0 and onDraw draws nothing.
   */
  private void init(Context context)
  {
    setFocusable(true);
    // Only the density branches below decode the stream; it is closed after them.
    this.gifInputStream = context.getResources().openRawResource(2130837611);

    // The view size depends on the screen density and size
    if (MainActivity.getDeviceDensity(context).equals("XXXHDPI"))
    {
      this.gifMovie = Movie.decodeStream(this.gifInputStream);
      // The margin scales from a 1440 by 2560 reference with integer division: on a 1080 by 1920
      // screen 123 * 1080 / 1440 = 92 and 50 * 1920 / 2560 = 37, so this branch gives a width of
      // 92 + movie width + 250.
      int extraWidth = 123 * MainActivity.getDeviceWidthScreen(context) / 1440;
      int extraHeight = 50 * MainActivity.getDeviceHeightScreen(context) / 2560;
      this.movieWidth = (extraWidth + this.gifMovie.width() + 250);
      this.movieHeight = (extraHeight + this.gifMovie.height() + 150);
      this.movieDuration = this.gifMovie.duration();
    }
    else if (MainActivity.getDeviceDensity(context).equals("XXHDPI"))
    {
      this.gifMovie = Movie.decodeStream(this.gifInputStream);
      int extraWidth = 123 * MainActivity.getDeviceWidthScreen(context) / 1440;
      int extraHeight = 50 * MainActivity.getDeviceHeightScreen(context) / 2560;
      // The branches share the margin formulas and differ only in the constant pixel offset added
      // to the movie size.
      this.movieWidth = (extraWidth + this.gifMovie.width() + 90);
      this.movieHeight = (extraHeight + this.gifMovie.height() + 50);
      this.movieDuration = this.gifMovie.duration();
    }
    else if (MainActivity.getDeviceDensity(context).equals("XHDPI"))
    {
      this.gifMovie = Movie.decodeStream(this.gifInputStream);
      int extraWidth = 123 * MainActivity.getDeviceWidthScreen(context) / 1440;
      int extraHeight = 50 * MainActivity.getDeviceHeightScreen(context) / 2560;
      this.movieWidth = (extraWidth + this.gifMovie.width() - 50);
      this.movieHeight = (extraHeight + this.gifMovie.height() - 10);
      this.movieDuration = this.gifMovie.duration();
    }
    else if (MainActivity.getDeviceDensity(context).equals("HDPI"))
    {
      this.gifMovie = Movie.decodeStream(this.gifInputStream);
      int extraWidth = 123 * MainActivity.getDeviceWidthScreen(context) / 1440;
      int extraHeight = 50 * MainActivity.getDeviceHeightScreen(context) / 2560;
      this.movieWidth = (extraWidth + this.gifMovie.width() - 60);
      this.movieHeight = (extraHeight + this.gifMovie.height() - 60);
      this.movieDuration = this.gifMovie.duration();
    }
    else if (MainActivity.getDeviceDensity(context).equals("MDPI"))
    {
      this.gifMovie = Movie.decodeStream(this.gifInputStream);
      int extraWidth = 123 * MainActivity.getDeviceWidthScreen(context) / 1440;
      int extraHeight = 50 * MainActivity.getDeviceHeightScreen(context) / 2560;
      this.movieWidth = (extraWidth + this.gifMovie.width() - 80);
      this.movieHeight = (extraHeight + this.gifMovie.height() - 80);
      this.movieDuration = this.gifMovie.duration();
    }
    else if (MainActivity.getDeviceDensity(context).equals("LDPI"))
    {
      this.gifMovie = Movie.decodeStream(this.gifInputStream);
      int extraWidth = 123 * MainActivity.getDeviceWidthScreen(context) / 1440;
      int extraHeight = 50 * MainActivity.getDeviceHeightScreen(context) / 2560;
      this.movieWidth = (extraWidth + this.gifMovie.width());
      this.movieHeight = (extraHeight + this.gifMovie.height());
      this.movieDuration = this.gifMovie.duration();
    }
    try
    {
      // The stream is closed whether or not a branch decoded it; a failure to close is only
      // printed.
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
      // A duration of 0 is replaced by 1000 ms so the modulo below never divides by zero.
      if (duration == 0)
        duration = 1000;
      // Elapsed time wraps around the duration, so the GIF loops: 2500 ms after the first frame
      // with a 1000 ms movie gives frame time 500.
      int relTime = (int)((now - this.movieStart) % duration);
      this.gifMovie.setTime(relTime);
      paramCanvasScale(canvas);
      this.gifMovie.draw(canvas, 0.0F, 0.0F);
      // Invalidating from inside onDraw schedules the next draw, which keeps the animation running
      // while the view is drawn.
      invalidate();
    }
  }

  // Stretches the movie to the size of the view
  private void paramCanvasScale(Canvas canvas)
  {
    // The ratios are computed in double so a view smaller than the movie does not truncate to 0: a
    // 300 px wide view over a 200 px wide movie scales by 1.5.
    canvas.scale((float)((double)getWidth() / this.gifMovie.width()), (float)((double)getHeight() / this.gifMovie.height()));
  }

  /**
   * Reports the size from init and ignores the parent's measure specs, so layout width and height
   * settings do not change it.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    setMeasuredDimension(this.movieWidth, this.movieHeight);
  }
}
