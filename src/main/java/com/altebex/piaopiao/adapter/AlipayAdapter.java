/*
 * Feeds a list view from a list of Alipay title and value pairs. The count and items come straight
 * from the list, and the item id is the row position. Each row puts one pair's title and value
 * into the two text views of item_alipay. The list is kept by reference, so the caller's later
 * edits change what redrawn rows show.
 */
package com.altebex.piaopiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.bean.Alipay;

import java.util.List;

/**
 * Rows of title and value.
 */
public class AlipayAdapter extends BaseAdapter {

    private Context context;
    private List<Alipay> list;

    public AlipayAdapter(Context context, List<Alipay> list) {
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the layout, so inflation happens only when none is passed in;
        // both texts are overwritten below either way.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alipay, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_title)).setText(list.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.item_value)).setText(list.get(position).getValue());
        return convertView;
    }
}
