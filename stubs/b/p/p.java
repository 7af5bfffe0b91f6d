// Stand-in for the navigation library's R.id (shrunk name b.p.p): the view tag that carries the controller.
package b.p;

public final class p {
    public static final int nav_controller_view_tag = com.privetix.luxmeter.R.id.nav_controller_view_tag;
}
