/*
 * Shows repair bills in a ListView and refetches them from repair_list on every onResume. The
 * request uses the member id and session key from shared preferences, the host's room_id and the
 * status argument. The reply goes to handler, which replaces bills and notifies the adapter. A tap
 * opens RepairInfoActivity with the bill, its room id and a state from Fragment1.repairState. The
 * host must be a RepairsbillActivity1, because onResume casts to it.
 */
package com.sellenex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.RepairInfoActivity;
import com.sellenex.wuye.RepairsbillActivity1;
import com.sellenex.wuye.real.RepairBill;
import com.sellenex.yijiamen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * One page of the repair records: the records of one status (title, status code "0" all, "1".."4")
 * for the room in use of RepairsbillActivity1, reloaded each time the page resumes.
 */
public class BaoXiuListFragment extends Fragment {

    /**
     * The adapter, the tap listener and handler all share this list, and only handler's success
     * path rewrites it.
     */
    private final List<RepairBill> bills = new ArrayList<>();
    /**
     * Set in onCreateView, which runs before onResume sends the request, so handler finds it set
     * when a reply arrives.
     */
    private BaseAdapter adapter;

    /**
     * The values go into the arguments bundle rather than a constructor, because the system
     * recreates fragments through the no-argument constructor and keeps their arguments.
     */
    public static BaoXiuListFragment newInstance(String title, String status) {
        BaoXiuListFragment fragment = new BaoXiuListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bao_xiu_list, container, false);
        ListView list = view.findViewById(R.id.baoxiu_list);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return bills.size();
            }

            @Override
            public Object getItem(int position) {
                return bills.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is given. All four text fields are set on every
                // call, so a reused row never shows another bill's text.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.baoxiu_item, parent, false);
                }
                RepairBill bill = bills.get(position);
                ((TextView) convertView.findViewById(R.id.baoxiu_sort)).setText(bill.getSort_class());
                ((TextView) convertView.findViewById(R.id.baoxiu_status)).setText(bill.getRepair_status());
                ((TextView) convertView.findViewById(R.id.baoxiu_description)).setText(bill.getDescription());
                ((TextView) convertView.findViewById(R.id.baoxiu_time)).setText(bill.getRepair_time());
                return convertView;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added, so the tapped position indexes bills directly.
                RepairBill bill = bills.get(position);
                // Passing the bill as an extra needs RepairBill to be Serializable or Parcelable.
                startActivity(new Intent(getContext(), RepairInfoActivity.class).putExtra("data", bill)
                        .putExtra("room_id", bill.getRoom_id()).putExtra("state", Fragment1.repairState(bill.getRepair_status())));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // The request runs on every resume, so the page reloads when the user comes back from a
        // bill's details.
        super.onResume();
        HashMap<String, String> map = new HashMap<>();
        // A missing preference is sent as an empty string rather than null.
        map.put("user_id", SharedPreUtils.getString("member_id", "", getContext()));
        map.put("session_key", SharedPreUtils.getString("session_key", "", getContext()));
        // getActivity is cast without a check, so any other host throws ClassCastException here.
        map.put("room_id", ((RepairsbillActivity1) getActivity()).room_id);
        map.put("status", getArguments().getString("status"));
        Encrypt.setMap(map, "ml_api", "repair", "repair_list");
        Futil.xutils(Command.TextUrl, map, handler, -301);
    }

    /** Only state "1" replaces the rows; any other reply leaves them as they were. */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject reply = (JSONObject) msg.obj;
            // optString gives "" for a missing state and optJSONArray gives null for a missing or
            // non-array return_data, so either case fails the check and keeps the old rows.
            if (reply.optString("state").equals("1") && reply.optJSONArray("return_data") != null) {
                // Clearing first means the page shows only the latest reply's bills, never a mix
                // with earlier ones.
                bills.clear();
                bills.addAll(new Gson().<List<RepairBill>>fromJson(reply.optJSONArray("return_data").toString(),
                        new TypeToken<List<RepairBill>>() {}.getType()));
                adapter.notifyDataSetChanged();
            }
        }
    };
}
