// Stand-in for the lifecycle library's ViewModel base (shrunk name b.m.t).
package b.m;

public abstract class t {
}
