package com.zaltero.fsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.zaltero.general.ObjectRef;
import com.zaltero.general.PdfPageNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static com.zaltero.fsdk.FsdkEngine.*;

/**
 * Engine stand-in (see FsdkEngine, PdfFile): the PdfPageNative calls. A page has the size of its
 * MediaBox and is drawn as a plain page, framed, with its number.
 */
@Implements(value = PdfPageNative.class, isInAndroidSdk = false)
public class ShadowPdfPageNative {
	static final class Page {
		final PdfFile file;
		final int index;

		Page(PdfFile file, int index) {
			this.file = file;
			this.index = index;
		}
	}

	static final class Renderer {
		final Page page;
		final Bitmap bitmap;
		int background = Color.WHITE, foreground = Color.BLACK;

		Renderer(Page page, Bitmap bitmap) {
			this.page = page;
			this.bitmap = bitmap;
		}
	}

	@Implementation
	public static int getPageCount(ObjectRef doc) {
		PdfFile f = get(doc, PdfFile.class);
		return f == null ? 0 : f.sizes.size();
	}

	@Implementation
	public static ObjectRef loadPage(ObjectRef doc, int pageIndex) {
		PdfFile f = get(doc, PdfFile.class);
		return f == null || pageIndex < 0 || pageIndex >= f.sizes.size() ? null : ref(new Page(f, pageIndex));
	}

	@Implementation
	public static int closePage(ObjectRef parseObj) {
		return free(parseObj);
	}

	@Implementation
	public static int getPageSize(ObjectRef page, PointF point) {
		Page p = get(page, Page.class);
		if (p == null || point == null)
			return PARAM;
		float[] size = p.file.sizes.get(p.index);
		point.set(size[0], size[1]);
		return OK;
	}

	@Implementation
	public static int getPageDisplayingMatrix(ObjectRef page, Rect rect, int deviceWidth, Matrix matrix) {
		Page p = get(page, Page.class);
		if (p == null || rect == null || matrix == null)
			return PARAM;
		float[] size = p.file.sizes.get(p.index);
		matrix.setScale(rect.width() / size[0], rect.height() / size[1]);
		matrix.postTranslate(rect.left, rect.top);
		return OK;
	}

	@Implementation
	public static int createPageRenderer(ObjectRef page, Bitmap bitmap, ObjectRef render) {
		Page p = get(page, Page.class);
		return p == null || bitmap == null ? PARAM : fill(render, new Renderer(p, bitmap));
	}

	/** Caller's meaning (Pdf.getPagebmpByPageRef): (renderer, background colour, text colour). */
	@Implementation
	public static int setRenderingPageOptions(ObjectRef renderObj, int background, int foreground) {
		Renderer r = get(renderObj, Renderer.class);
		if (r == null)
			return PARAM;
		r.background = background;
		r.foreground = foreground;
		return OK;
	}

	/** Fills the renderer's whole bitmap: the matrix is not used (the page has no content to place). */
	@Implementation
	public static int startRenderingPage(ObjectRef renderObj, Matrix matrix, int clipping, Rect rect, int size) {
		Renderer r = get(renderObj, Renderer.class);
		if (r == null)
			return PARAM;
		int w = r.bitmap.getWidth(), h = r.bitmap.getHeight();
		r.bitmap.eraseColor(r.background);
		Canvas c = new Canvas(r.bitmap);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(r.foreground);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(Math.max(1, w / 200f));
		c.drawRect(w / 20f, h / 20f, w - w / 20f, h - h / 20f, p);
		p.setStyle(Paint.Style.FILL);
		p.setTextSize(Math.max(8, h / 8f));
		p.setTextAlign(Paint.Align.CENTER);
		c.drawText(String.valueOf(r.page.index + 1), w / 2f, h / 2f + h / 24f, p);
		return OK;
	}

	@Implementation
	public static int stopRenderingPage(ObjectRef renderObj) {
		return free(renderObj);
	}
}
