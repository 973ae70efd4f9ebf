/*
 * Shows one slide at a time through Universal Image Loader, which it initializes with the default
 * configuration if that has not been done yet. A posted timer moves to the next slide, wrapping to
 * the first, after the current slide's seconds. No timer runs for a single slide, and detaching
 * the view stops it.
 */
package ir.apend.slider.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import ir.apend.slider.model.Slide;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ir.apend.slider library's Slider (not served by any registry here): shows its slides' images
 * in turn, each for its seconds, and reports a tap with the shown slide's position.
 */
public class Slider extends FrameLayout
{
    private final ImageView image;
    private final List<Slide> slides = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener;
    private int position;

    private final Runnable next = new Runnable()
    {
        @Override
        public void run()
        {
            show((position + 1) % slides.size());
        }
    };

    public Slider(Context context)
    {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        image.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (itemClickListener != null && !slides.isEmpty())
                {
                    itemClickListener.onItemClick(null, Slider.this, position, slides.get(position).getId());
                }
            }
        });
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public void addSlides(List<Slide> slides)
    {
        this.slides.addAll(slides);
        if (!this.slides.isEmpty())
        {
            show(0);
        }
    }

    private void show(int position)
    {
        this.position = position;
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited())
        {
            loader.init(ImageLoaderConfiguration.createDefault(getContext()));
        }
        loader.displayImage(slides.get(position).getImageUrl(), image);
        removeCallbacks(next);
        if (slides.size() > 1)
        {
            postDelayed(next, slides.get(position).getSeconds() * 1000L);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
