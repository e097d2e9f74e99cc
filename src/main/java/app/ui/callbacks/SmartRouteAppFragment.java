/*
 * Shows one list of apps for smart routing. onCreateView builds an empty adapter linked to the
 * owner as route state, and setAppList later replaces its contents. Lists passed before the view
 * exists are dropped.
 */
package app.ui.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import android.support.v4.app.Fragment;

import app.ui.AppListAdapter;

import com.caberawitvpn.bukablokirgratis.R;

import vpn.model.AppEntry;

import java.util.ArrayList;
import java.util.List;

public class SmartRouteAppFragment extends Fragment {
    public AppListAdapter adapter;
    public SmartRouteHolder owner;

    public void setAppList(List<AppEntry> appList) {
        // Before onCreateView the adapter is null and the list is ignored, so callers must pass it
        // again once the view exists.
        if (this.adapter != null) {
            this.adapter.apps.clear();
            // The list is cleared and refilled in place, so the adapter keeps the same backing
            // list.
            this.adapter.apps.addAll(appList);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.smart_route_app_fragment, container, false);
        ListView appList = (ListView) root.findViewById(R.id.list_app);
        this.adapter = new AppListAdapter(getActivity(), new ArrayList<AppEntry>());
        // owner must be set before the view is created, because it is copied here.
        this.adapter.routeState = this.owner;
        appList.setAdapter(this.adapter);
        return root;
    }

    public static AppListAdapter getAdapter(SmartRouteAppFragment fragment) {
        return fragment.adapter;
    }

}
