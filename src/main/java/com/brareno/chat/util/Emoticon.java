/*
 * Maps bracketed emoticon names to their positions in a fixed table and turns them into image
 * spans drawn from asset GIFs named by that position. editableFromString scans plain text for
 * bracketed names and puts a span over each name it recognises. stringFromEditable walks the spans
 * back into plain text using each span's source. The input filter sends typed or pasted String
 * text through editableFromString. All shared state is the static name table and its reverse
 * index, built once when the class loads.
 */
package com.brareno.chat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Emoticon {
	
	/**
	 * Position in this array is the emoticon's index: it picks the asset file and is what
	 * indexFromName returns, so reordering entries changes which image each name shows.
	 */
	public static final String[] EMOTICON_DATA = {
			"[惊讶]",
			"[撇嘴]",
			"[色]",
			"[发呆]",
			"[得意]",
			"[流泪]",
			"[害羞]",
			"[闭嘴]",
			"[睡]",
			"[大哭]",
			"[尴尬]",
			"[发怒]",
			"[调皮]",
			"[呲牙]",
			"[微笑]",
			"[难过]",
			"[酷]",
			"[冷汗]",
			"[抓狂]",
			"[吐]",
			"[偷笑]",
			"[可爱]",
			"[白眼]",
			"[傲慢]",
			"[饥饿]",
			"[困]",
			"[惊恐]",
			"[流汗]",
			"[憨笑]",
			"[大兵]",
			"[奋斗]",
			"[咒骂]",
			"[疑问]",
			"[嘘]",
			"[晕]"
	};
	
	private static final Map<String, Integer> EMOTICON_DATA_INDEX = new HashMap<>();
	
	static {
		// The names are distinct, so each one maps to its own array position.
		for (int i = 0; i < EMOTICON_DATA.length; ++i) {
			EMOTICON_DATA_INDEX.put(EMOTICON_DATA[i], i);
		}
	}
	
	public static ImageSpan emoticonFromName(TextView holder, String constName) {
		int index = indexFromName(constName);
		// Unknown names yield null rather than a span, so callers leave the text as it is.
		if (index == -1) {
			return null;
		}
		return emoticonFromIndex(holder, index);
 	}
	
	public static ImageSpan emoticonFromIndex(TextView holder, int index) {
		Bitmap bitmap = emoticonBitmapFromIndex(holder.getContext(), index);
		if (bitmap != null) {
			Drawable d = new BitmapDrawable(holder.getResources(), bitmap);
			Paint.FontMetrics fm = holder.getPaint().getFontMetrics();
			// Sizes the image to a square as tall as the font's top-to-bottom extent, so it lines
			// up with the surrounding text; for example, top -20 and bottom 5 give a 25-pixel
			// square.
			int fontHeight = (int) Math.abs(fm.top - fm.bottom);
			Rect r = new Rect();
			r.set(0, 0, fontHeight, fontHeight);
			d.setBounds(r);
			// The name is kept as the span's source, which stringFromEditable writes back when
			// converting to plain text.
			return new ImageSpan(d, EMOTICON_DATA[index], ImageSpan.ALIGN_BOTTOM);
		}
		return null;
	}
	
	public static ImageSpan emoticonFromIndex(Context context, int index) {
		Bitmap bitmap = emoticonBitmapFromIndex(context, index);
		if (bitmap != null) {
			return new ImageSpan(context, bitmap, ImageSpan.ALIGN_BOTTOM);
		}
		return null;
	}
	
	public static Bitmap emoticonBitmapFromIndex(Context context, int index) {
		// For example, index 14 becomes the asset path emoticon/14.gif.
		String src = String.format(Locale.US, "emoticon/%d.gif", index);
		try (InputStream in = context.getAssets().open(src)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * faceIndex must lie within the table, from 0 to one less than its length.
	 */
	public static byte[] dataFromIndex(int faceIndex) {
		try {
			return EMOTICON_DATA[faceIndex].getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Lookup is exact, brackets included; null, empty or unknown names give -1.
	 */
	public static int indexFromName(String emoj) {
		if (emoj != null && !emoj.isEmpty()) {
			Integer index = EMOTICON_DATA_INDEX.get(emoj);
			if (index != null) {
				return index;
			}
		}
		return -1;
	}
 	
	/**
	 * Replaces each span's covered text with its source. This assumes the spans do not overlap.
	 */
	public static String stringFromEditable(Editable edit) {
		ImageSpan[] emoticons = edit.getSpans(0, edit.length(), ImageSpan.class);
		// Sorting by start makes the walk go left to right, copying the text between spans and
		// putting each span's source in place of the text it covers.
		Arrays.sort(emoticons, (a, b) -> edit.getSpanStart(a) - edit.getSpanStart(b));
		StringBuilder builder = new StringBuilder();
		int idx = 0;
		for (ImageSpan imageSpan : emoticons) {
			int start = edit.getSpanStart(imageSpan);
			int end = edit.getSpanEnd(imageSpan);
			if (idx < start) {
				CharSequence subSequence = edit.subSequence(idx, start);
				builder.append(subSequence.toString());
			}
			builder.append(imageSpan.getSource());
			idx = end;
		}
		if (idx < edit.length()) {
			CharSequence subSequence = edit.subSequence(idx, edit.length());
			builder.append(subSequence.toString());
		}
		return builder.toString();
	}
	
	public static Editable editableFromString(TextView holder, String string) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		StringBuilder nameBuilder = new StringBuilder();
		int startIndex = -1;
		
		// A name starts at '[' and ends at ']' or at the fourth character from it, so at most two
		// characters fit between brackets. For example, "[ab]" closes on ']' at offset 3, while
		// "[abcd]" closes after "[abc", which matches no name and so stays plain text.
		for (int i = 0; i < string.length(); ++i) {
			char c = string.charAt(i);
			if (startIndex == -1) {
				if (c != '[') {
					builder.append(c);
					continue;
				}
				nameBuilder.setLength(0);
				nameBuilder.append(c);
				startIndex = i;
			} else if (i == startIndex + 3 || c == ']') {
				startIndex = -1;
				nameBuilder.append(c);
				String name = nameBuilder.toString();
				int start = builder.length();
				builder.append(name);
				ImageSpan emoticon = Emoticon.emoticonFromName(holder, name);
				if (emoticon != null) {
					// The name text stays in the builder and the span only covers it, so the
					// readable text remains even without the span.
					builder.setSpan(emoticon, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}  else if (c == '[' ) {
				builder.append(nameBuilder);
				nameBuilder.setLength(0);
				nameBuilder.append(c);
				startIndex = i;
			} else {
				nameBuilder.append(c);
			}
		}

		// An unclosed name at the end is kept as plain text.
		if (startIndex != -1) {
			builder.append(nameBuilder);
		}
		return builder;
	}

	public static InputFilter emoticonInputFilter(TextView textView) {
		return new EmoticonInputFilter(textView);
	}

	private static class EmoticonInputFilter implements InputFilter {
		/**
		 * The view is held weakly, so the filter does not keep it alive; once the view is gone,
		 * input passes unchanged.
		 */
		private final WeakReference<TextView> mHolder;

		private EmoticonInputFilter(TextView holder) {
			mHolder = new WeakReference<>(holder);
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			TextView holder = mHolder.get();
			if (holder == null) {
				return null;
			}
			// 一个表情占3个字符
			if (source.length() < 3) {
				return null;
			}
			// Only plain String input is converted; returning null keeps the source as typed.
			if (source instanceof String) {
				String string = source.toString();
				return editableFromString(holder, string);
			}
			return null;
		}
	}
}
