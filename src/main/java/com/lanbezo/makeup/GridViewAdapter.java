/*
 * Binds a list of RssItem entries to grid cells. Each cell shows the item's subtitle, an image
 * loaded from a URL built from part of the item's link, and a name strip tinted by position.
 * setXMLList swaps in the list that every other method reads. It stores the reference, not a copy,
 * so later changes to that list show on the next bind. Cells are reused through a ViewHolder kept
 * in each view's tag.
 */
package com.lanbezo.makeup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbezo.makeup.entity.RssItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter{

    private Context mContext;
    private DisplayImageOptions mOptions;
    private List<RssItem> list;
    
    public GridViewAdapter(Context c, DisplayImageOptions options){
        mContext = c;
        mOptions = options;
        
        //创建list对象
        list = new ArrayList<RssItem>();
    }
    
    //设置list
    public void setXMLList(List<RssItem> xmllist){
    	list = xmllist;
    }

    @Override
    //获取列表长度
    public int getCount() {
        return list.size();
    }

    @Override
    //返回当前项
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    //返回当前项Id
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }
    
    private class ViewHolder{
        TextView itemName;
        ImageView itemPic;
        LinearLayout itemNameBg;
    }
    /**
     * The id of the row being bound, null when its link is too short to hold one.
     */
    private String imageId;
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A fresh holder is built either way; on reuse it is replaced by the one tagged on the
    	// recycled view.
    	ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            // With a null parent, the layout attributes on the item layout's root are not applied
            // against the grid.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_main_item, null);
            viewHolder.itemName = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.itemPic = (ImageView) convertView.findViewById(R.id.item_pic);
            viewHolder.itemNameBg = (LinearLayout) convertView.findViewById(R.id.textviewbg);
            
            // The tag carries the holder, so a recycled view skips the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        //设置名称
        viewHolder.itemName.setText(list.get(position).subTitle());
        //截取链接中第31到44位的视频ID
        String imgLink = list.get(position).getLink();
        // The field is shared across rows, so it is reset on each bind; otherwise a short link
        // would reuse the id left by an earlier row.
        imageId = null;
        // A link of exactly 44 characters yields characters 31 to 43, thirteen in all; a link of
        // 43 yields no id.
        if(imgLink.length() >= 44){
        	imageId = imgLink.substring(31, 44);
        }
        String imageUrl = "http://v.youku.com/player/getPlayList/VideoIDS/";
        // No id gives no URI, so the empty-URI placeholder shows.
        String realImageUrl = imageId == null ? null : imageUrl + imageId;
        //加载图片
        ImageLoader.getInstance().displayImage(realImageUrl, viewHolder.itemPic, mOptions);
        
        // Colors repeat every eight positions: position 10 gives 10 % 8 = 2, the third color. The
        // default branch repeats case 0's color.
        switch (position % 8) {
            case 0:
                viewHolder.itemNameBg.setBackgroundResource(R.color.item_name_bg1);
                break;
            case 1:
                viewHolder.itemNameBg.setBackgroundResource(R.color.item_name_bg2);
                break;
            case 2:
                viewHolder.itemNameBg.setBackgroundResource(R.color.item_name_bg3);
                break;
            case 3:
                viewHolder.itemNameBg.setBackgroundResource(R.color.item_name_bg4);
                break;
            case 4:
                viewHolder.itemNameBg.setBackgroundResource(R.color.item_name_bg5);
                break;
            case 5:
                viewHolder.itemNameBg.setBackgroundResource(R.color.item_name_bg6);
                break;
            case 6:
                viewHolder.itemNameBg.setBackgroundResource(R.color.item_name_bg7);
                break;
            case 7:
                viewHolder.itemNameBg.setBackgroundResource(R.color.item_name_bg8);
                break;
            default:
                viewHolder.itemNameBg.setBackgroundResource(R.color.item_name_bg1);
                break;
        }
        // Resource 0 clears any background on the cell, whether it is new or recycled.
        convertView.setBackgroundResource(0);
        return convertView;
    }

}
