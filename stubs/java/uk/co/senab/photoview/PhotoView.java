/*
 * Stand-in for the PhotoView library's PhotoView (uk.co.senab.photoview), which no registry
 * serves: written from this app's calls (inflated from XML as @id/photo; used as an ImageView).
 *
 * An ImageView that zooms: it carries its own PhotoViewAttacher and refits the picture whenever
 * a new one is set.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	private PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mAttacher = new PhotoViewAttacher(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Null while ImageView's constructor sets an XML src.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// The attacher draws through the image matrix.
		super.setScaleType(mAttacher == null ? scaleType : ScaleType.MATRIX);
	}
}
