/*
 * Adapter that turns a list of Baidu map transit routes into rows showing vehicle names, distance
 * and duration. getCount treats a null list as empty. getView reuses rows through a ViewHolder
 * stored as the view tag. It joins the titles of all non-walking steps with the strigula string,
 * then formats distance and duration with string resources.
 */
package com.galvito.mf.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.example.TimeConstant;
import com.galvito.mf.R;

import java.util.List;

public class TransitRouteLineAdapter extends BaseAdapter {

    private final Context context;
    private final List<TransitRouteLine> transitRouteLines;


    public TransitRouteLineAdapter(Context context, List<TransitRouteLine> transitRouteLines) {
        this.context = context;
        this.transitRouteLines = transitRouteLines;
    }


    @Override
    public int getCount() {
        // A null route list shows no rows instead of failing.
        return transitRouteLines == null ? 0 : transitRouteLines.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder view;
        // A new row is inflated only when there is no recycled view; the holder in its tag saves
        // repeating the findViewById lookups.
        if (convertView == null) {
            view = new ViewHolder();
            convertView = View.inflate(context, R.layout.activity_house_rout_search_item, null);
            view.name = (TextView) convertView.findViewById(R.id.name);
            view.time = (TextView) convertView.findViewById(R.id.time);
            view.distance = (TextView) convertView.findViewById(R.id.distance);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }

        TransitRouteLine transitRouteLine = transitRouteLines.get(position);
        List<TransitRouteLine.TransitStep> transitSteps = transitRouteLine.getAllStep();
        StringBuilder title = new StringBuilder();

        // 拼接除步行外各段交通工具的名称
        for (TransitRouteLine.TransitStep transitStep : transitSteps) {
            if (TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING != transitStep.getStepType()) {
                // The separator goes only between names; for two bus steps around a walk, that
                // gives first title, separator, second title.
                if (title.length() != 0) {
                    title.append(context.getString(R.string.strigula)); 
                }
                title.append(transitStep.getVehicleInfo().getTitle());
            }
        }

        view.name.setText(title.toString());
        // The distance is divided by 1000.0, so 12500 is passed as 12.5 to the distanceKilometre
        // format.
        view.distance.setText(context.getString(R.string.distanceKilometre, transitRouteLine.getDistance() / 1000.0));
        // The duration is divided by TimeConstant.getPerMinuteNumberOfSeconds() before going into
        // the durationMinutes format.
        view.time.setText(context.getString(R.string.durationMinutes, transitRouteLine.getDuration() / TimeConstant.getPerMinuteNumberOfSeconds()));
        return convertView;
    }

    /**
     * Holds one row's three TextViews, attached to the row as its tag.
     */
    class ViewHolder {
        public TextView name;
        public TextView time;
        public TextView distance;
    }
}
