/*
 * Feeds a list view from PayBean pay types, and each row of item_pay shows the type's name. The
 * mark view is visible only for beans whose flag is set, and otherwise invisible, so it still
 * keeps its space. The list is kept by reference, so a caller that changes the flags must have the
 * list view redraw before the marks move.
 */
package com.altebex.piaopiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.bean.PayBean;

import java.util.List;

/**
 * Rows of pay types; the chosen one shows its mark.
 */
public class PayAdapter extends BaseAdapter {

    private Context context;
    private List<PayBean> list;

    public PayAdapter(Context context, List<PayBean> list) {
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
        if (convertView == null) {
            // A recycled row keeps its layout; its name and mark are reset below for the new
            // position.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.pay_name)).setText(list.get(position).getStr());
        convertView.findViewById(R.id.pay_mark).setVisibility(list.get(position).isBo() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
