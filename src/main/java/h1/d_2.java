package h1;

import A0.w_2;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class d_2 extends Drawable {

	public final w_2 a;
	public final Paint b;
	public final Rect c;
	public final Matrix d;

	/**
	 * Shimmer configuration data object.
	 */
	public c_2 f;
	/**
	 * Animator tied to the shimmer
	 */
	public ValueAnimator e;

	public d_2() {
		a = new w_2(3, this);
		b = new Paint();
		c = new Rect();
		d = new Matrix();
		b.setAntiAlias(true);
	}

	@Override
	public void setAlpha(int alpha) {
		//NO-OP
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	/**
	 * Translucent when the config has n or p set; opaque otherwise, including when there is no
	 * config yet.
	 */
	@Override
	public int getOpacity() {
		if (f != null && (f.n || f.p)) {
			return PixelFormat.TRANSLUCENT;
		}
		return PixelFormat.OPAQUE;
	}

	@Override
	public void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		int width = bounds.width();
		int height = bounds.height();
		Rect rect = this.c;
		// c keeps only the size at origin 0,0, and draw fills exactly this rect.
		rect.set(0, 0, width, height);

		// The shader is rebuilt before the animation may start, because its size depends on the
		// new bounds.
		b();
		a();
	}

	/**
	 * Starts the animation if the conditions are appropriate
	 */
	public void a() {
		// Starts at most once, and only with a config that has o set and an attached callback.
		if (e == null || e.isStarted()) {
			return;
		}

		if (f == null || !f.o || getCallback() == null) {
			return;
		}

		e.start();
	}

	/**
	 * Creates the shader for the current bounds
	 */
	public void b() {
		Rect bounds = getBounds();
		int boundsWidth = bounds.width();
		int boundsHeight = bounds.height();
		// With empty bounds or no config the previous shader stays, and it may still be null.
		if (boundsWidth == 0 || boundsHeight == 0) {
			return;
		}

		if (f == null) {
			return;
		}
		// Fixed width or height if set, otherwise relative to the bounds.
		int width = f.g > 0 ? f.g :
				Math.round(f.i * boundsWidth);
		int height = f.h > 0 ? f.h :
				Math.round(f.j * boundsHeight);

		Shader shader;
		// f equal to 1 selects a radial gradient. Otherwise the gradient is linear, along y for
		// directions 1 and 3 and along x for the rest.
		if (f.f != 1) {
			boolean vertical = f.c == 1
					|| f.c == 3;
			float endX = vertical ? 0 : width;
			float endY = vertical ? height : 0;

			shader = new LinearGradient(
					0, 0, endX, endY,
					f.b,
					f.a,
					Shader.TileMode.CLAMP);
		} else {
			// The radius is the larger side divided by sqrt 2. For 100 by 60 this is about 70.7.
			shader = new RadialGradient(
					width / 2f, height / 2f,
					(float) (Math.max(width, height) / Math.sqrt(2)),
					f.b,
					f.a,
					Shader.TileMode.CLAMP);
		}
		b.setShader(shader);
	}

	@Override
	public void draw(Canvas canvas) {
		if (f == null) {
			return;
		}

		// Nothing is drawn until b() has built a shader from non-empty bounds.
		if (b.getShader() == null) {
			return;
		}

		float dx = 0f;
		float dy = 0f;

		// The tilt angle
		float tiltTan = (float) Math.tan(Math.toRadians(f.m));

		// How far to move in either direction, depending on the orientation,
		// enlarged to account for the tilt angle
		float yRange = c.width() * tiltTan + c.height();
		// Example: m is 20 degrees, so tan is about 0.364. With a 200 by 100 rect, xRange is 0.364
		// * 100 + 200, about 236.4.
		float xRange = tiltTan * c.height() + c.width();

		// Without an animator the fraction stays 0, so the shimmer is drawn fixed at one end of
		// its range.
		float fraction = e != null ? e.getAnimatedFraction() : 0f;

		// Translate up/down by yRange (dy) or left/right by xRange (dx)
		int direction = f.c;
		if (direction == 1) {
			dy = C3.a_2.d(yRange, -yRange, fraction, -yRange);
		} else if (direction == 2) {
			dx = C3.a_2.d(-xRange, xRange, fraction, xRange);
		} else if (direction == 3) {
			dy = C3.a_2.d(-yRange, yRange, fraction, yRange);
		} else {
			dx = C3.a_2.d(xRange, -xRange, fraction, -xRange);
		}

		// The rotation is about the rect centre, and the translation is applied after it, so the
		// shift follows canvas axes.
		d.reset();
		d.setRotate(f.m, c.width() / 2f, c.height() / 2f);
		d.postTranslate(dx, dy);
		b.getShader().setLocalMatrix(d);
		canvas.drawRect(c, b);
	}
}
