// Stand-in for the navigation library's NavHostFragment: reads app:navGraph, makes the controller, sets it on
// its view under nav_controller_view_tag and shows the start destination.
package androidx.navigation.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import b.p.e_2;

public class NavHostFragment extends Fragment {
    public int graphId;

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("navGraph".equals(attrs.getAttributeName(i))) {
                graphId = attrs.getAttributeResourceValue(i, 0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        // Each view built here gets a new controller at the start destination and
        // savedInstanceState is ignored, whereas the library's NavHostFragment restores the saved
        // back stack.
        e_2 controller = new e_2(this, graphId);
        view.setTag(b.p.p.nav_controller_view_tag, controller);
        controller.a(controller.startDestination);
        return view;
    }
}
