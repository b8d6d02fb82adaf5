/*
 * Keeps one shared filter panel: a list of titles where a tapped row is highlighted and reported
 * to a Handler as message 819, carrying the matching TemailListModle. init must run first, because
 * it stores the activity and handler and builds the view and adapter that setRealDataList and the
 * click listener use. Titles are copied from each model's getTitleStr, so positions in
 * titleDataList and realDataList line up. release clears the shared instance when asked with the
 * same handler.
 */
package com.talrazo.ftemai;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvifen.appui.BaseActivity;
import com.ixveria.xinhuiyoux.R;

import java.util.ArrayList;
import java.util.List;

public class TemaiObjShowView {
    private BaseActivity activity;
    /**
     * Single shared instance. It holds the activity, handler and views until release drops it.
     */
    private static TemaiObjShowView storeView;
    private View shaiXuanView;
    private ListView shuaXuanListView;
    private StoreShuaXuanAdapter shuaXuanAdapter;
    private List<TemailListModle> realDataList;
    private List<String> titleDataList;

    private Handler handler;

    private TemaiObjShowView() {
    }


    public static TemaiObjShowView getInstance() {
        if (storeView == null) {
            synchronized (TemaiObjShowView.class) {
                if (storeView == null) {
                    storeView = new TemaiObjShowView();
                }
            }
        }
        return storeView;
    }

    public void init(BaseActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // A fresh list on each init. The adapter built next shares this same list, so later edits
        // to it show after notifyDataSetChanged.
        titleDataList = new ArrayList<String>();
        initShuaXuanView();
    }

    void initShuaXuanView() {
        shaiXuanView = LayoutInflater.from(activity).inflate(R.layout.popup_store_shuaxuan,
                null);
        shuaXuanListView = shaiXuanView.findViewById(R.id.listView);
        titleDataList.clear();
        shuaXuanAdapter = new StoreShuaXuanAdapter(activity, titleDataList);
        shuaXuanListView.setAdapter(shuaXuanAdapter);
        shuaXuanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Relies on titleDataList and realDataList having the same order and size, which
                // setRealDataList keeps.
                shuaXuanAdapter.setItem(titleDataList.get(position));
                shuaXuanAdapter.notifyDataSetChanged();
                Message msg = Message.obtain();
                msg.what = 819;
                // Before any data is set, the message is still sent, with a null obj.
                if (realDataList != null) {
                    msg.obj = realDataList.get(position);
                }
                handler.sendMessage(msg);

            }
        });
    }

    /**
     * The fragment that owns the handler calls this when it is destroyed, so the activity, handler
     * and views are not kept; the next getInstance creates a new one.
     */
    public static void release(Handler handler) {
        // Only the handler that was passed to init can clear the instance. A later owner that
        // called init with its own handler is therefore not dropped by an earlier owner.
        if (storeView != null && storeView.handler == handler) {
            storeView = null;
        }
    }

    public View getShaiXuanView() {
        return shaiXuanView;
    }


    public List<TemailListModle> getRealDataList() {
        return realDataList;
    }

    public void setRealDataList(List<TemailListModle> realDataList) {
        // Titles are rebuilt inside the same list instance the adapter holds, rather than
        // replaced, so the adapter sees the change. A null argument throws at the loop.
        titleDataList.clear();
        for (TemailListModle tmp : realDataList) {
            titleDataList.add(tmp.getTitleStr());
        }
        shuaXuanAdapter.notifyDataSetChanged();
        this.realDataList = realDataList;
    }


}
