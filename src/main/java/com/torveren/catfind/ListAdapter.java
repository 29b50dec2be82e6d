/*
 * Supplies the grid's cells for positions 0 to count minus 1, using the position itself as both
 * item and id. Each cell shows the stage image and a success mark when that stage's key is true in
 * "PrefName". A box covers the cell while the previous stage's key is false, the same rule
 * ListActivity applies on a tap.
 */
package com.torveren.catfind;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Supplied by the caller. Each position indexes both Datas.LIST_IMG and Datas.SAVE_NAME, so
     * this must not exceed either array's length.
     */
    private int mListSize;

    public ListAdapter( Context context, int mListSize )
    {
         mContext = context;
         this.mListSize = mListSize;
    }

// Adapter의 필수 Method
    @Override
    public int getCount() {
         return mListSize;
    }

    @Override
    public Object getItem(int position) {
         return position;
    }

    @Override
    public long getItemId(int position) {
         return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         View v = convertView;
         
         // A new row is inflated only when there is no recycled view to reuse.
         if ( v == null )
         {
              LayoutInflater vi;
              vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              v = vi.inflate(R.layout.layout_row, null);
         }
         
         RelativeLayout img_list = v.findViewById(R.id.img_list);
         ImageView img_success = v.findViewById(R.id.img_success);
         ImageView img_box = v.findViewById(R.id.img_box);

         img_list.setBackgroundResource(Datas.LIST_IMG[position]);
         
         SharedPreferences prefs = mContext.getSharedPreferences("PrefName", Activity.MODE_PRIVATE);
			boolean cleared = prefs.getBoolean(Datas.SAVE_NAME[position], false);
         
         // Both branches set visibility because a recycled row still carries the state of the
         // stage it showed before.
         if(cleared){
        	 img_success.setVisibility(View.VISIBLE);
         }else{
        	 img_success.setVisibility(View.GONE);
         }
         // Position 2, for example, shows the box until SAVE_NAME[1] is true. Position 0 never
         // shows a box.
         if(position != 0){
				boolean previousCleared = prefs.getBoolean(Datas.SAVE_NAME[position-1], false);
				if(previousCleared){
					img_box.setVisibility(View.GONE);
				}else{
					img_box.setVisibility(View.VISIBLE);
				}
					
			}else{
				img_box.setVisibility(View.GONE);
			}
         
         
         
         
         
         return v;
    }
}
