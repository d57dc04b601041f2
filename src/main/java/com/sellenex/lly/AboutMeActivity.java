/*
 * Shows an about screen with a back button and a five-row list. The list is fed by two parallel
 * lists: one holds an empty BinForAboutMe for each row, and the other holds that row's drawable
 * id. Every branch of the loop picks the same drawable, so all five rows get one icon.
 */
package com.sellenex.lly;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sellenex.adapter.LlyAboutAdapter;
import com.sellenex.yijiamen.R;

import java.util.ArrayList;

public class AboutMeActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_me_activity);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    /**
     * Must run after setContentView, since it looks up views in that layout. Index i of
     * binForAboutMe pairs with index i of viewIdList, and the loop keeps both lists at five
     * entries.
     */
    private void init() {
        back = (ImageView) findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.listView);
        ArrayList<BinForAboutMe> binForAboutMe = new ArrayList<BinForAboutMe>();
        ArrayList<Integer> viewIdList = new ArrayList<Integer>();
        for (int i = 0; i < 5; i++) {
            binForAboutMe.add(new BinForAboutMe());
            if (i == 0)
            {
                viewIdList.add(R.drawable.dl1x_101);
            }
            else if (i == 1)
            {
                viewIdList.add(R.drawable.dl1x_101);
            }
            else
            {
                viewIdList.add(R.drawable.dl1x_101);
            }
        }
        LlyAboutAdapter adapter= new LlyAboutAdapter(binForAboutMe, viewIdList,handler);
        listView.setAdapter(adapter);
    }
    /**
     * Field initializers run while the activity is being constructed, before onCreate, so this is
     * already non-null when init passes it to the adapter.
     */
    private Handler handler = new Handler() {
    };

    @Override
    public void onClick(View v) {
            // Only the back view is registered with this listener, so other ids never reach this
            // switch.
            switch (v.getId())
            {
                case R.id.back:
                    finish();
                    break;

            }
    }
}
