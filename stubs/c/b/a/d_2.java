// Stand-in for the swipe-list library's menu creator (shrunk name c.b.a.d_2): fills a fresh menu for a swiped row.
package c.b.a;

public interface d_2 {
    void a(b_2 menu);
}
