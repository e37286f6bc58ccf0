/*
 * Binds videoListModel items to videolistrow rows showing a name and a thumbnail. Row views are
 * reused through a ViewHolder kept in each view's tag. An empty list appears as a single "No Video
 * Available" row with no image, so getCount never returns zero. getItem and getItemId return the
 * position rather than the model.
 */
package com.priderix.videovoicechanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class videoListAdapter extends BaseAdapter {
    Context context;
    ArrayList<videoListModel> arrayList;
    videoListModel tempValues = null;
    /**
     * The inflater is static and replaced by each constructor call, so it always comes from the
     * most recently passed context.
     */
    private static LayoutInflater inflater = null;

    public videoListAdapter(Context context, ArrayList<videoListModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // one placeholder row when the list is empty
        if(arrayList.size()<=0)
            return 1;
        return arrayList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the model at that position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null){

            convertView = inflater.inflate(R.layout.videolistrow,viewGroup,false);
            viewHolder = new ViewHolder();
            viewHolder.name = convertView.findViewById(R.id.FilePath);
            viewHolder.imageView = convertView.findViewById(R.id.Thumbnail);
            // Storing the holder in the tag lets recycled rows skip findViewById.
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder)convertView.getTag();
        // In this branch getCount is 1, so only position 0 reaches it.
        if( arrayList.size()<=0 )
        {
            viewHolder.name.setText("No Video Available");
            viewHolder.imageView.setImageBitmap(null);

        }
        else{
            // tempValues only ever holds the most recently bound item.
            tempValues=null;
            tempValues = arrayList.get(i);
            viewHolder.name.setText(tempValues.getName());
            viewHolder.imageView.setImageBitmap(tempValues.getImage());

        }

        return convertView;
    }

    public static class ViewHolder {
        private TextView name;
        private ImageView imageView;
    }
}
