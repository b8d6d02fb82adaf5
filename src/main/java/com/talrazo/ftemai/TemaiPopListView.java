/*
 * Shows the category tree as a side popup list, four fifths of the screen wide. Tapping a parent
 * toggles its expansion, and tapping a leaf makes it the single current choice. realDataList holds
 * the tree, and mylist is the flattened visible list that the adapter draws. updataMarray rebuilds
 * mylist from the tree after each tap and after setRealDataList. The two buttons report back
 * through ClickItemBack, one with null and one with the current leaf, and then close the popup.
 */
package com.talrazo.ftemai;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvifen.appui.BaseActivity;
import com.lanvifen.apputility.AndroidUtil;
import com.ixveria.xinhuiyoux.R;

import java.util.ArrayList;
import java.util.List;

public class TemaiPopListView extends PopupWindow implements View.OnClickListener{
    private View v;
    private List<TemaiModle.TemaiSubselectlist> realDataList;
    private ListView listView;
    private TemaiPopListAdapter adapter;
    /**
     * Shared with the adapter as its data. It is reassigned in the constructor before the adapter
     * is built, and after that it is only cleared and refilled, never replaced.
     */
    private List<TemaiModle.TemaiSubselectlist> mylist  = new ArrayList<>();
    ClickItemBack mylistener;
    /**
     * Last tapped leaf. It stays null until a leaf is tapped and is what z_button2 reports.
     */
    TemaiModle.TemaiSubselectlist currentSelect;
    public TemaiPopListView(BaseActivity context,ClickItemBack listener)
    {
        this.mylistener=listener;
        v = LayoutInflater.from(context).inflate(R.layout.z_temai_popwindow, null);
        this.setContentView(v);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The value from getScreenSize is divided by 5 before multiplying by 4, in integer math.
        // For example, 1080 gives 864.
        this.setWidth(AndroidUtil.getScreenSize(context,1)/5*4);
        v.findViewById(R.id.z_button1).setOnClickListener(this);
        v.findViewById(R.id.z_button2).setOnClickListener(this);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable();
        this.setBackgroundDrawable(dw);
        mylist=new ArrayList<>();

        listView=v.findViewById(R.id.listView);
        adapter=new TemaiPopListAdapter(context,mylist);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index into mylist, the flattened list, so they match the rows the
                // adapter shows.
                TemaiModle.TemaiSubselectlist modle= mylist.get(position);
                // Toggles the flag, which expands or collapses a parent. For a leaf, the value is
                // then overridden by the single-selection pass in updataMarray.
                modle.setIsSelect( modle.getIsSelect().equals("1")?"":"1");
                // Only leaves become currentSelect. Tapping the chosen leaf again still sets it
                // back to "1" in updataMarray, so a tap cannot clear it.
                if(modle.getChild()==null||modle.getChild().size()==0){
                    currentSelect=modle;
                }
                updataMarray();
            }
        });
    }

    /**
     * Fills the visible list directly, without flattening. A later tap or setRealDataList replaces
     * it with the flattened tree.
     */
    public void setData(List<TemaiModle.TemaiSubselectlist> cList){
        mylist.clear();
        if(cList!=null&&cList.size()>0){
            mylist.addAll(cList);
        }
        adapter.notifyDataSetChanged();
    }
    // Rebuilds the visible list: expanded categories show their children, indented per level
    private void updataMarray(){
        // Does nothing until setRealDataList has supplied a tree.
        if(mylist!=null&&realDataList!=null) {
            mylist.clear();
            for(TemaiModle.TemaiSubselectlist modle : realDataList){
                // Lists at most three levels. Each top item is added; its children follow with two
                // spaces when it is expanded, and grandchildren follow with four spaces when the
                // child is expanded too. Deeper levels are not shown.
                modle.setCengciNumber("");
                mylist.add(modle);
                if("1".equals(modle.getIsSelect())&&modle.getChild()!=null){
                    for(TemaiModle.TemaiSubselectlist modle2 : modle.getChild()){
                        modle2.setCengciNumber("  ");
                        mylist.add(modle2);
                        if("1".equals(modle2.getIsSelect())&&modle2.getChild()!=null){
                            for(TemaiModle.TemaiSubselectlist modle3 : modle2.getChild()){
                                modle3.setCengciNumber("    ");
                                mylist.add(modle3);
                            }
                        }
                    }
                }
            }
            // Only one leaf item stays selected
            for(TemaiModle.TemaiSubselectlist modle: mylist){
                // Parents keep their expand flag. Each visible leaf is set to "1" only if it is
                // currentSelect, which clears the previous choice. A leaf under a collapsed parent
                // is not in mylist, so its flag is left unchanged.
                if(modle.getChild()==null||modle.getChild().size()==0)
                if(modle==currentSelect){
                    modle.setIsSelect("1");
                }else{
                    modle.setIsSelect("");
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
    public void setRealDataList(List<TemaiModle.TemaiSubselectlist> realDataList) {
        this.realDataList = realDataList;
        updataMarray();
    }

    public List<TemaiModle.TemaiSubselectlist> getRealDataList() {
        return realDataList;
    }

    @Override
    public void onClick(View view) {
        // The listener is called before dismiss. z_button1 passes null, and z_button2 passes the
        // current leaf, which is still null if no leaf was tapped.
        switch (view.getId()){
            case R.id.z_button1:
                mylistener.onClick(null);
                this.dismiss();
                break;
            case R.id.z_button2:
                mylistener.onClick(currentSelect);
                this.dismiss();
                break;
        }
    }
    /**
     * Receives the chosen category, or null from z_button1 or when no leaf was chosen.
     */
    public interface ClickItemBack {
        void onClick(TemaiModle.TemaiSubselectlist item);
    }
}
