// Stand-in for the swipe-list library's menu item (shrunk name c.b.a.e): a title, a background and a width in px.
package c.b.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class e {
    private String title;
    private Drawable background;
    private int width;

    public e(Context context) {
    }

    public void a(String title) {
        this.title = title;
    }

    public void a(Drawable background) {
        this.background = background;
    }

    public void a(int widthPx) {
        this.width = widthPx;
    }

    public String b() {
        return title;
    }

    public Drawable c() {
        return background;
    }

    public int d() {
        return width;
    }
}
