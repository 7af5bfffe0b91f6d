// Stand-in for the lifecycle library's Observer (shrunk name b.m.p).
package b.m;

public interface p {
    void a(Object value);
}
