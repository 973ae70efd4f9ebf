package ir.apend.slider.model;

/**
 * Stand-in for the ir.apend.slider library's Slide (not served by any registry here): one image of the Slider,
 * with its id and the seconds it stays shown.
 */
public class Slide
{
    private final int id;
    private final String imageUrl;
    private final int seconds;

    public Slide(int id, String imageUrl, int seconds)
    {
        this.id = id;
        this.imageUrl = imageUrl;
        this.seconds = seconds;
    }

    public int getId()
    {
        return id;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public int getSeconds()
    {
        return seconds;
    }
}
