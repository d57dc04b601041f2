/*
 * Lists point grades stored in a local database. Each row shows a grade name and its start-end
 * range. The list is created empty in onCreate and is cleared and refilled from
 * Integral_grade_Dao.queryAll on every onResume, so each return to the screen reloads it. If the
 * query throws SQLException, the stack trace is printed and the list stays cleared.
 */
package com.sellenex.my.integral;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.bean.Integral_grade_Dao;
import com.sellenex.bean.bean.Integral_grade;
import com.sellenex.yijiamen.R;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 等级
 */
public class IntegralGrade extends Activity implements View.OnClickListener {

    private ImageView back;
    private ListView mlistView;
    private ArrayList<Integral_grade> list;
    private ListViewAdapter adapter;
    /**
     * This DAO is created in onCreate and queried on each onResume.
     */
    Integral_grade_Dao InDao;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_integral_grade);
        InDao = new Integral_grade_Dao(this);
        // init must run before onResume, which fills the list and notifies the adapter it creates.
        // initView sets the back button and context.
        init();
        initView();
        initListerner();
    }

    private void initListerner() {
        back.setOnClickListener(this);
    }

    private void initView() {
        back = (ImageView) findViewById(io.rong.callkit.R.id.back);
        context = this;
    }

    private void init() {
        mlistView = (ListView) findViewById(R.id.listview);
        list = new ArrayList<Integral_grade>();
        // The adapter keeps this same list instance, so onResume only has to change its contents
        // and call notifyDataSetChanged.
        adapter = new ListViewAdapter(list);
        mlistView.setAdapter(adapter);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == io.rong.callkit.R.id.back) {
            finish();
        }
    }

    /**
     * Each row comes straight from the shared list, and getItemId returns the row position as the
     * id.
     */
    class ListViewAdapter extends BaseAdapter {
        ArrayList<Integral_grade> list;

        public ListViewAdapter(ArrayList<Integral_grade> list) {
            super();
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertview,
                            ViewGroup parent) {

            ViewHoder holder;
            // A row is inflated only when no recycled view is given. Its TextViews are cached in a
            // holder stored in the view's tag, so recycled rows skip findViewById.
            if (convertview == null) {
                holder = new ViewHoder();
                // With a null parent, the row's root layout parameters from XML are not applied.
                convertview = LayoutInflater.from(IntegralGrade.this).inflate(
                        R.layout.my_integral_grade_item, null);
                holder.grade_name = (TextView) convertview
                        .findViewById(R.id.grade_name);
                holder.integral = (TextView) convertview
                        .findViewById(R.id.integral);
                convertview.setTag(holder);
            } else {
                holder = (ViewHoder) convertview.getTag();
            }
            holder.grade_name.setText(list.get(position).getGrade_name());
            // The start and end values are joined by "-": a grade running from 0 to 100 shows
            // "0-100".
            holder.integral.setText(list.get(position).getStart_integral()
                    + "-" + list.get(position).getEnd_integral());
            return convertview;

        }

        class ViewHoder {
            TextView grade_name;
            TextView integral;

        }

    }

    /**
     * Clears the list and refills it from the DAO each time the screen resumes, then calls
     * super.onResume last.
     */
    @Override
    protected void onResume() {

        if (list.size() > 0) {
            list.clear();
        }
        try {
            list.addAll(InDao.queryAll());
            adapter.notifyDataSetChanged();
        } catch (SQLException e) {

            e.printStackTrace();
        }
        super.onResume();
    }
}
