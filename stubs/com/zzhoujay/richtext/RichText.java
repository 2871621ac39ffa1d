// Stand-in for RichText (com.zzhoujay.richtext, not served): renders HTML into a TextView through
// android.text.Html; images stay as placeholders (no image loading), each one clickable when asked.
package com.zzhoujay.richtext;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.Callback;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.ArrayList;
import java.util.List;

public class RichText {
    private final String source;
    /**
     * Stored and never read again: with no images loaded, fix, autoplay, single-load and scale
     * type change nothing, while the library applies them to the images it loads.
     */
    private boolean autoFix = true;
    private boolean autoPlay;
    private boolean singleLoad = true;
    private ImageHolder.ScaleType scaleType = ImageHolder.ScaleType.none;
    private boolean clickable;
    private OnImageClickListener imageClickListener;
    private Callback callback;

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public static RichText fromHtml(String source) {
        return new RichText(source);
    }

    public RichText autoFix(boolean autoFix) {
        this.autoFix = autoFix;
        return this;
    }

    public RichText autoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public RichText singleLoad(boolean singleLoad) {
        this.singleLoad = singleLoad;
        return this;
    }

    public RichText scaleType(ImageHolder.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public RichText clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public RichText imageClick(OnImageClickListener listener) {
        this.imageClickListener = listener;
        return this;
    }

    public RichText done(Callback callback) {
        this.callback = callback;
        return this;
    }

    public RichText into(TextView textView) {
        Spanned spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        final List<String> urls = new ArrayList<>();
        for (ImageSpan image : images) urls.add(image.getSource());
        if (clickable && imageClickListener != null) {
            for (int i = 0; i < images.length; i++) {
                final int position = i;
                int start = text.getSpanStart(images[i]);
                int end = text.getSpanEnd(images[i]);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        imageClickListener.imageClicked(urls, position);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
        // Reports done at once with true; the library calls back after its images finish loading.
        if (callback != null) callback.done(true);
        return this;
    }
}
