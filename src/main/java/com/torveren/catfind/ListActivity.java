/*
 * Shows a grid with one cell per entry of Datas.LIST_IMG and opens ResultActivity for a tapped
 * stage. Stage 0 always opens; any later stage opens only if the previous stage's key is true in
 * the "PrefName" preferences. ListAdapter reads the same keys to draw each cell's marks. onResume
 * redraws the grid, so preference changes made while the grid was hidden show when it returns.
 */
package com.torveren.catfind;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

public class ListActivity extends Activity{
	
	public static ListActivity LIST_ACTIVITY;
	GridView gridView;
	
	ListAdapter listAdapter;

	@Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_list);
          // The static field points to the most recently created instance.
          LIST_ACTIVITY = this;
          
          // activity에 있는 gridView라는 id를 가진 객체를 가져옵니다.
          
          gridView = findViewById(R.id.grid_view);
          
          // GridView에 adapter를 설정합니다.
          listAdapter = new ListAdapter(this, Datas.LIST_IMG.length);
          
          gridView.setAdapter(listAdapter);
          gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Log.d("TestActivity", "position:" + position);
				
				// A stage is unlocked by the key of the stage before it. For example, tapping
				// position 3 reads SAVE_NAME[2].
				if(position != 0){
	 				SharedPreferences prefs = getSharedPreferences("PrefName", Activity.MODE_PRIVATE);
					boolean previousCleared = prefs.getBoolean(Datas.SAVE_NAME[position-1], false);
					if(previousCleared){
						Intent it = new Intent(ListActivity.this, ResultActivity.class);
						// The tapped position is passed to ResultActivity as the "mPositionNumber"
						// extra.
						it.putExtra("mPositionNumber", position);
						startActivity(it);
					}else{
						Toast.makeText(ListActivity.this, "앞 스테이지를 먼저 클리어 해주세요", Toast.LENGTH_SHORT).show();
					}
				
				}else{
					Intent it = new Intent(ListActivity.this, ResultActivity.class);
					it.putExtra("mPositionNumber", position);
					startActivity(it);
				}
				
				
			}});
          
        }
	
	 public void onResume()
 {
          super.onResume();        
          
          // Rebuilds the visible cells so the cleared and locked marks match the current
          // preferences.
          listAdapter.notifyDataSetChanged();
 }
}
