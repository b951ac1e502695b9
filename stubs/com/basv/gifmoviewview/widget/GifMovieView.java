// Stand-in for the GifMovieView widget: a View that plays an animated GIF resource with
// android.graphics.Movie, scaled to fit its bounds (aspect ratio kept, centred). It animates
// while not paused and resumes from where it was paused. It draws nothing while no movie is
// set or the resource does not decode (Movie.decodeStream may return null).
package com.basv.gifmoviewview.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifMovieView extends View {
    /** Frame time used for a GIF that reports no duration (a still image). */
    private static final int DEFAULT_DURATION_MS = 1000;

    private Movie movie;
    /** Uptime at which the movie's time 0 was (valid while playing). */
    private long movieStart;
    /** Movie time shown while paused. */
    private long pausedTime;
    private boolean paused;

    public GifMovieView(Context context) {
        this(context, null);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Movie draws only on a software canvas
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** Plays the GIF in raw/drawable resource resId from its start; 0 clears the movie. */
    public void setMovieResource(int resId) {
        movie = null;
        if (resId != 0) {
            InputStream in = null;
            try {
                in = getResources().openRawResource(resId);
                movie = Movie.decodeStream(in);
            } catch (Resources.NotFoundException e) {
                movie = null;
            } catch (RuntimeException e) {
                movie = null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        pausedTime = 0;
        movieStart = SystemClock.uptimeMillis();
        requestLayout();
        invalidate();
    }

    /** Stops (true) or resumes (false) the animation; resuming continues from the paused frame. */
    public void setPaused(boolean paused) {
        if (paused == this.paused) {
            return;
        }
        if (paused) {
            pausedTime = SystemClock.uptimeMillis() - movieStart;
        } else {
            movieStart = SystemClock.uptimeMillis() - pausedTime;
        }
        this.paused = paused;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int h = 0;
        if (movie != null) {
            w = movie.width();
            h = movie.height();
        }
        w = Math.max(w + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        h = Math.max(h + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Movie m = movie;
        if (m == null) {
            return;
        }
        int mw = m.width();
        int mh = m.height();
        if (mw <= 0 || mh <= 0) {
            return;
        }
        int duration = m.duration();
        if (duration <= 0) {
            duration = DEFAULT_DURATION_MS;
        }
        long elapsed = paused ? pausedTime : SystemClock.uptimeMillis() - movieStart;
        if (elapsed < 0) {
            elapsed = 0;
        }
        m.setTime((int) (elapsed % duration));

        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (availW <= 0 || availH <= 0) {
            return;
        }
        float scale = Math.min(availW / mw, availH / mh);
        float dx = getPaddingLeft() + (availW - mw * scale) / 2f;
        float dy = getPaddingTop() + (availH - mh * scale) / 2f;

        int save = canvas.save();
        canvas.translate(dx, dy);
        canvas.scale(scale, scale);
        m.draw(canvas, 0, 0);
        canvas.restoreToCount(save);

        if (!paused) {
            invalidate();
        }
    }
}
