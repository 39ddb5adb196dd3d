/*
 * ArrayAdapter for spinners that keeps the default item views and restyles any that are TextViews,
 * setting black text and a pixel size derived from ScreenMetrics.baseFontSize. getView (the closed
 * spinner) and getDropDownView (the open list) apply the same styling, so the selected item
 * matches the rows.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

             class PriceSpinnerAdapter extends ArrayAdapter
       {
           PriceSpinnerAdapter(android.app.Activity owner, Context context, int resource, List objects)
           {
              // The base class inflates resource for each item and fills it from objects.
              super(context, resource, objects);
              this.owner=owner;
           }
           final android.app.Activity owner;


          @Override
          public View getDropDownView (int position, View convertView, ViewGroup parent)
          {
          View view=super.getDropDownView(position, convertView, parent);

                        // Views that are not TextViews are returned unchanged.
                        if (view instanceof TextView)
                        {
                            TextView textView=(TextView) view;
                            // The factor is 8/7, so a base of 21 px gives 24 px; COMPLEX_UNIT_PX
                            // takes the value as raw pixels, with no further scaling.
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize * 1.1428571428571428));
                            textView.setTextColor(Color.BLACK);
                        }
                        return view;
                }
           @Override
           public View getView (int position, View convertView, ViewGroup parent)
           {
           View view=super.getView(position, convertView, parent);

                        if (view instanceof TextView)
                          {
                            TextView textView=(TextView) view;
                            // Must stay the same as the dropdown sizing, or the closed spinner and
                            // its list show different text sizes.
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize * 1.1428571428571428));
                            textView.setTextColor(Color.BLACK);
                          }
                          return view;
               }

       }
